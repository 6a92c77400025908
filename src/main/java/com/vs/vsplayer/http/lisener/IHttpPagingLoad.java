package com.vs.vsplayer.http.lisener;

import com.vs.vsplayer.utils.VodSeriesPageUtils.MyHttpSubDataListener;

/**
 * Loading VOD and series categories and pages straight from the server. Two kinds of paging
 * exist: the Stalker portal pages with keyword, sort order and growing lists (HttpPaging's
 * instance), and the Xtream one, which fetches a category whole and pages it locally. Each
 * implementation supports only its own page methods; the other kind's throw
 * UnsupportedOperationException.
 */
public interface IHttpPagingLoad {

    void getAllVodCategory(HttpCategoryListener listener);

    void getAllSeriesCategory(HttpCategoryListener listener);

    /**
     * Stalker paging. sortOrder is the list's sort choice; increase tells whether the page extends
     * the list shown (true) or replaces it.
     */
    default void getVodsOfCategroyPage(long categoryId, int page, String keyword, int sortOrder, MyHttpSubDataListener dataListener, boolean increase) {
        throw new UnsupportedOperationException("keyword paging is not supported by " + getClass().getSimpleName());
    }

    default void getSeriesOfCategoryPage(long categoryId, int page, String keyword, int sortOrder, MyHttpSubDataListener dataListener, boolean increase) {
        throw new UnsupportedOperationException("keyword paging is not supported by " + getClass().getSimpleName());
    }

    /** Xtream paging: page category_page of the category (-1 for all). */
    default void getVodsOfCategroyPage(long categoryId, int category_page, HttpSubDataListener dataListener) {
        throw new UnsupportedOperationException("plain paging is not supported by " + getClass().getSimpleName());
    }

    default void getSeriesOfCategoryPage(long categoryId, int category_page, HttpSubDataListener dataListener) {
        throw new UnsupportedOperationException("plain paging is not supported by " + getClass().getSimpleName());
    }

    /** Xtream paging of the items whose filterKey field equals filterValue. */
    default void getVodsForPageQueryFilter(long categoryId, int category_page, String filterKey, String filterValue, HttpSubDataListener dataListener) {
        throw new UnsupportedOperationException("filtered paging is not supported by " + getClass().getSimpleName());
    }

    default void getSeriesForPageQueryFilter(long categoryId, int category_page, String filterKey, String filterValue, HttpSubDataListener dataListener) {
        throw new UnsupportedOperationException("filtered paging is not supported by " + getClass().getSimpleName());
    }

    /** Stops the requests in flight and drops their pending callbacks; nothing to do by default. */
    default void cancelDisposable() {
    }
}
