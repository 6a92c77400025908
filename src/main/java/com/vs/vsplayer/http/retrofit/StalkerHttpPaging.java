/*
 * Fetches Stalker portal VOD and series categories and paged item lists through StalkerHttpUtils,
 * converts the responses into TSCategory, Movie and Series objects, and hands results to listeners
 * through the inherited handler. A category fetch should come first: it rebuilds the static
 * censored-category id list and reloads favourite, lock and watched-history data from CacheUtils,
 * which the item converters later read to set lock, favourite and resume fields. Page requests map
 * the server data on an io thread; on refresh they chain further pages until enough items are
 * gathered, while load more delivers only the new page. cancelDisposable stops all four request
 * kinds and drops queued listener callbacks.
 */
package com.vs.vsplayer.http.retrofit;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.stalker.TSCategory;
import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TSCategoryDaoHelper;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.JsList;
import com.vs.vsplayer.http.entity.stalker.OrderList;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesCategories;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SVodInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SvodCategories;
import com.vs.vsplayer.http.lisener.HttpCategoryListener;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils.MyHttpSubDataListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StalkerHttpPaging extends HttpPaging {

    /**
     * Favourite VOD ids loaded by getAllVodCategory; any entry for a stream id makes that item's
     * isFav "1", and the map's values are never read here.
     */
    public HashMap<String, String> hashMapVodFav = new HashMap<>();
    /**
     * VOD lock overrides keyed by stream id; an entry keeps the item locked whatever the server
     * reports (see createTSVodSeriesOrderListFromVodInfo).
     */
    public HashMap<String, String> hashMapVodLock = new HashMap<>();
    /**
     * Watched VOD history, searched by stream id to copy resume position, watched time and
     * duration into new movies; replaced, not merged, on each VOD category fetch.
     */
    public List<Movie> vodWatchedHistoryList = new ArrayList<>();
    /**
     * Series counterparts of the three VOD fields above, loaded by getAllSeriesCategory and read
     * by createTSVodSeriesOrderListFromSeriesInfo.
     */
    public HashMap<String, String> hashMapSeriesFav = new HashMap<>();
    public HashMap<String, String> hashMapSeriesLock = new HashMap<>();
    public List<Series> seriesWatchedHistoryList = new ArrayList<>();

    /**
     * Accumulates every movie built since the last getVodsOfCategroyPage call, so chained refresh
     * pages can be delivered as one list; only that entry point clears it, the wrapper only
     * appends.
     */
    private List<Movie> mPageFullMovies = new ArrayList<>();
    /**
     * Same accumulator for series, cleared only by getSeriesOfCategoryPage.
     */
    private List<Series> mPageFullSeries = new ArrayList<>();

    /**
     * Static, so shared by all instances: ids of VOD categories that the server marks censored or
     * that are locked locally, rebuilt on each VOD category fetch. It is null until the first
     * fetch, and then no item is locked because of its category.
     */
    private static ArrayList<Integer> vodCensortedArray;
    /**
     * Series counterpart, rebuilt by getAllSeriesCategory.
     */
    private static ArrayList<Integer> seriesCensotedArray;

    /**
     * Subscriptions kept so cancelDisposable can dispose them; the series category and both
     * order-list requests also dispose their previous one before starting.
     */
    private Disposable getVodCategoryDisposable;
    private Disposable getSeriesCategoryDisposable;
    private Disposable getVodOrderListDisposable;
    private Disposable getSeriesOrderListDisposable;

    /**
     * Loads VOD categories, throwing ArithmeticException for a null listener. Inside the io-thread
     * map step it skips the "*" entry, builds a TSCategory for each other entry, which also
     * refills vodCensortedArray, reloads favourites, locks and history, then posts onSuccess with
     * the list. A response holding only "*" counts as empty and posts onFailed with CODE_EMPTY.
     */
    @Override
    public void getAllVodCategory(final HttpCategoryListener listener) {
        if (listener == null) {
            throw new ArithmeticException("HttpCategoryListener must not be null");
        }
        Observable<JsList<SvodCategories>> vodCategory = StalkerHttpUtils.getInstance().stalkerGetVodCategories();
        // A null observable ends the call without notifying the listener.
        if (vodCategory == null) return;
        vodCategory.map(new Function<JsList<SvodCategories>, Object>() {
            @Override
            public Object apply(JsList<SvodCategories> sVodCategoriesJsList) throws Exception {
                Log.d("TAG", "apply: getAllVodCategory");
                if (sVodCategoriesJsList != null) {
                    final List<TSCategory> list = new ArrayList<>();
                    // Recreated on every fetch so ids from an earlier response do not survive;
                    // createVodCategory appends to it as a side effect.
                    vodCensortedArray = new ArrayList<>();
                    for (SvodCategories sVodCategories : sVodCategoriesJsList.getJs()) {
                        // "*" is never turned into a category; only when it is the sole entry does
                        // the response count as empty. Example: entries "*", "5", "9" give two
                        // categories, "*" alone gives onFailed.
                        if (sVodCategories.getId().equals("*")) {
                            if (sVodCategoriesJsList.getJs().size() == 1) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailed(Constant.CODE_EMPTY, VSApplication.applicationBaseContext.getString(R.string.data_empty));
                                    }
                                });
                                // apply returns this Observable as an ordinary emitted value, not
                                // as an end of stream; it only stops the loop so no success is
                                // posted. The observer below just logs whatever is emitted.
                                return Observable.empty();
                            }
                        } else {
                            TSCategory vodCategory = createVodCategory(sVodCategories);
                            list.add(vodCategory);
                            Log.d("TAG", "apply: getAllVodCategory==>" + vodCensortedArray);
                        }
                    }
                    /** get Vod history */
                    hashMapVodFav = CacheUtils.getVodFav(VSApplication.applicationBaseContext);
                    // Assigned before success is posted, so by the time the listener runs and can
                    // start page requests, the converters see the current favourites, locks and
                    // history.
                    hashMapVodLock = CacheUtils.getVodLock(VSApplication.applicationBaseContext);
                    vodWatchedHistoryList = CacheUtils.getVodWatchedHistories(VSApplication.applicationBaseContext);
                    // Posted through the inherited handler so the listener runs on that handler's
                    // thread, and cancelDisposable can still drop the call if it has not run yet.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    Log.d("TAG", "apply: listener.onFailed");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(Constant.CODE_EMPTY, VSApplication.applicationBaseContext.getString(R.string.data_empty));
                        }
                    });
                }
                // The returned value carries nothing; results reach the listener only through the
                // posted runnables.
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                Log.d("TAG", "onSuccess: getAllVodCategory");
            }

            // Network or mapping errors; unlike the success path this calls the listener directly,
            // already on the main thread because of observeOn.
            @Override
            public void onFail(int code, String msg) {
                Log.d("TAG", "onFail: getAllVodCategory");

                listener.onFailed(code, msg);
            }

            @Override
            public void onSubscribe(Disposable d) {
                Log.d("TAG", "onSubscribe: getAllVodCategory");
                super.onSubscribe(d);
                // Kept so cancelDisposable can stop this request.
                getVodCategoryDisposable = d;
            }
        });
    }

    /**
     * Disposes each live request subscription and nulls its field, then removes every pending
     * runnable and message from the handler, so results already posted but not yet run never reach
     * a listener.
     */
    @Override
    public void cancelDisposable() {
        if (getVodCategoryDisposable != null && !getVodCategoryDisposable.isDisposed()) {
            getVodCategoryDisposable.dispose();
            getVodCategoryDisposable = null;
        }
        if (getSeriesCategoryDisposable != null && !getSeriesCategoryDisposable.isDisposed()) {
            getSeriesCategoryDisposable.dispose();
            getSeriesCategoryDisposable = null;
        }
        if (getVodOrderListDisposable != null && !getVodOrderListDisposable.isDisposed()) {
            getVodOrderListDisposable.dispose();
            getVodOrderListDisposable = null;
        }
        if (getSeriesOrderListDisposable != null && !getSeriesOrderListDisposable.isDisposed()) {
            getSeriesOrderListDisposable.dispose();
            getSeriesOrderListDisposable = null;
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Entry point for a fresh VOD page load: clears the accumulator so chained refresh pages start
     * from empty, then maps sortOrder to a server sort key through parseOrderBy.
     */
    @Override
    public void getVodsOfCategroyPage(final long categoryId, final int page, final String keyword, int sortOrder, final MyHttpSubDataListener dataListener, final boolean increase) {
        if (mPageFullMovies != null && !mPageFullMovies.isEmpty()) {
            mPageFullMovies.clear();
        }
        getVodsOfCategroyPageWrapper(categoryId, page, keyword, parseOrderBy(sortOrder), dataListener, increase);
    }

    /**
     * Requests one page of a category's VOD list and converts it on an io thread, throwing
     * ArithmeticException when dataListener is null. Any earlier VOD order-list request still
     * running is disposed first, so only the latest one delivers. Outcomes: converted movies go to
     * postVodResult, a page past the last gives NO_MORE_DATA, an empty data list gives CODE_EMPTY.
     */
    public void getVodsOfCategroyPageWrapper(final long categoryId, final int page,
                                             final String keyword, final String sortby,
                                             final MyHttpSubDataListener dataListener, final boolean increase) {
        if (dataListener == null) {
            throw new ArithmeticException("HttpSubDataListener can't be null");
        }
        LogUtils.v("mPageFullMovies size -> " + mPageFullMovies.size());

        if (getVodOrderListDisposable != null && !getVodOrderListDisposable.isDisposed()) {
            getVodOrderListDisposable.dispose();
            getVodOrderListDisposable = null;
        }
        Logger.i("stakle == category_id ==" + categoryId + "=== page ===" + page);
        Logger.i("stakle == keyword == " + keyword + "== sortby ==" + sortby);
        LogUtils.e("start sort : getVodsOfCategroyPageWrapper " + sortby);
        // All request arguments are strings: the category id, with -1 sent as "*", the keyword,
        // the page number and the sort key.
        StalkerHttpUtils.getInstance().stalkerGetVodOrderList(
                categoryId == -1 ? "*" : String.valueOf(categoryId),
                keyword, String.valueOf(page), sortby).map(new Function<Js<OrderList<SVodInfo>>, Object>() {
            @Override
            public Object apply(final Js<OrderList<SVodInfo>> sVodInfoOrderListJs) throws Exception {
                OrderList<SVodInfo> orderList = sVodInfoOrderListJs.getJs();
                List<SVodInfo> orderItems = orderList.getData();
                // Ceiling division of total items by the server's page size. Example: 30 items at
                // 14 per page gives 30 / 14 = 2 with remainder 2, so 3 pages; 28 items gives
                // exactly 2.
                int vodCategoryPageMax = orderList.getTotal_items() / orderList.getMax_page_items();
                if (orderList.getTotal_items() % orderList.getMax_page_items() != 0) {
                    vodCategoryPageMax = vodCategoryPageMax + 1;
                }
                // Checked before the page bound, so an empty page reports CODE_EMPTY even when
                // page is out of range; during a chained refresh the movies gathered so far are
                // then not delivered.
                if (orderItems.size() != 0) {
                    final List<Movie> list = new ArrayList<>();
                    Log.d("TAG", "onSuccess: page==" + page + "vodCategoryPageMax==" + vodCategoryPageMax);
                    // The last valid page number equals the page count; with 3 pages, page 3 is
                    // converted and page 4 gives NO_MORE_DATA.
                    if (page <= vodCategoryPageMax) {
                        for (SVodInfo sVodInfo : orderItems) {
                            LogUtils.e(" xxm http origin vod is  " + sVodInfo);
                            // Each item passes through TSVodSeriesOrderList before becoming a
                            // Movie; that step applies censorship, lock, favourite and
                            // watch-history data.
                            TSVodSeriesOrderList tsVodSeriesOrderList = createTSVodSeriesOrderListFromVodInfo(sVodInfo, categoryId);
                            Movie movie = TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(tsVodSeriesOrderList);
                            list.add(movie);
                            // Added both to this page's list, used for load more, and to the
                            // accumulator, used for refresh.
                            mPageFullMovies.add(movie);
                        }
                        // Conversion ran on the io thread; the result is posted to the handler so
                        // postVodResult and any chained request start from there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                postVodResult(page, dataListener, orderList, categoryId, keyword, sortby, list, increase);
                            }
                        });
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dataListener.onFailed(Constant.NO_MORE_DATA, VSApplication.applicationBaseContext.getString(R.string.no_more_data));
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataListener.onFailed(Constant.CODE_EMPTY, VSApplication.applicationBaseContext.getString(R.string.data_empty));
                        }
                    });
                    // Only ends this apply call; the observer ignores the emitted value.
                    return Observable.empty();
                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            // Posted through the handler as well, so cancelDisposable can drop it.
            @Override
            public void onFail(final int code, final String msg) {
                Log.e("TAG", "fail xxm : " + msg);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onFailed(code, msg);
                    }
                });
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Replaces the field so the next page request or cancelDisposable can dispose this
                // one.
                getVodOrderListDisposable = d;
            }
        });
    }

    /**
     * On refresh, keeps loading following pages until at least 14 movies are collected
     * or the category has no more than 14 items; on load more, delivers only the new page.
     */
    private void postVodResult(final int page, final MyHttpSubDataListener dataListener, final OrderList<SVodInfo> orderList,
                               final long categoryId, final String keyword, final String sortby,
                               final List<Movie> list, final boolean increase) {

        // Refresh path: setPage reports to the listener the last page fetched so far, which grows
        // with each chained request.
        if (increase) {
            LogUtils.v("check vod loaded pagesize when refreshing");
            dataListener.setPage(page);
            LogUtils.d("total items : " + orderList.getTotal_items());
            LogUtils.d("mPageFullMovies size : " + mPageFullMovies.size());
            // Chains another page only when the category holds more than STALKER_PAGE_SIZE items
            // and the accumulator is still below that size. Example, if STALKER_PAGE_SIZE is 14
            // and the server returns 10 items per page out of 50: page 1 leaves 10, page 2 is
            // requested, then 20 are delivered after setPage(2). A category of 8 items is
            // delivered at once.
            if (orderList.getTotal_items() > Constant.STALKER_PAGE_SIZE && mPageFullMovies.size() < Constant.STALKER_PAGE_SIZE) {
                LogUtils.d("load next page for increase to 14 pagesize");
                // Passes increase true so the next result also comes back here; mPageFullMovies is
                // kept because the wrapper, not getVodsOfCategroyPage, is called.
                getVodsOfCategroyPageWrapper(categoryId, page + 1, keyword, sortby, dataListener, true);
            } else {
                LogUtils.d("total items < 14 or first pagesize==14");
                dataListener.onSuccess(orderList.getTotal_items(), mPageFullMovies);
            }
        } else {
            LogUtils.v("loadmore action");
            // Load more delivers just this page's movies; the accumulator still grew but is
            // delivered only on refresh.
            dataListener.onSuccess(orderList.getTotal_items(), list);
        }
    }

    /**
     * Series counterpart of getAllVodCategory with the same "*" handling, throwing
     * ArithmeticException for a null listener and returning silently on a null observable. It
     * disposes any earlier series category request first, and when the response holds only "*" it
     * also posts EventHub.postSeriesStremEvent before reporting CODE_EMPTY. Errors reach the
     * listener through the handler.
     */
    @Override
    public void getAllSeriesCategory(final HttpCategoryListener listener) {
        if (listener == null) {
            throw new ArithmeticException("HttpCategoryListener can't be null");
        }
        if (getSeriesCategoryDisposable != null && !getSeriesCategoryDisposable.isDisposed()) {
            getSeriesCategoryDisposable.dispose();
            getSeriesCategoryDisposable = null;
        }
        Observable<JsList<SSeriesCategories>> seriesCategories = StalkerHttpUtils.getInstance().stalkerGetSeriesCategories();
        if (seriesCategories == null) return;
        seriesCategories.map(new Function<JsList<SSeriesCategories>, Object>() {
            @Override
            public Object apply(final JsList<SSeriesCategories> sSeriesCategoriesJsList) throws Exception {
                Log.d("TAG", "apply: map getAllSeriesCategory");
                if (sSeriesCategoriesJsList != null) {
                    final List<TSCategory> list = new ArrayList<>();
                    // Rebuilt per fetch; createSeriesCategory appends censored or locked ids to
                    // it.
                    seriesCensotedArray = new ArrayList<>();
                    for (SSeriesCategories sSeriesCategories : sSeriesCategoriesJsList.getJs()) {
                        if (sSeriesCategories.getId().equals("*")) {
                            if (sSeriesCategoriesJsList.getJs().size() == 1) {
                                EventHub.postSeriesStremEvent(2, 0, 0);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onFailed(Constant.CODE_EMPTY, VSApplication.applicationBaseContext.getString(R.string.data_empty));
                                    }
                                });
                                // As in the VOD version, this emitted value only ends the loop;
                                // nothing downstream uses it.
                                return Observable.empty();
                            }
                        } else {
                            TSCategory seriesCategory = createSeriesCategory(sSeriesCategories);
                            list.add(seriesCategory);
                        }
                    }
                    /** get Series HttpHistory */
                    hashMapSeriesFav = CacheUtils.getSeriesFav(VSApplication.applicationBaseContext);
                    // Replaces the series favourites, locks and history before success is posted,
                    // so items converted afterwards see the current data.
                    hashMapSeriesLock = CacheUtils.getSeriesLock(VSApplication.applicationBaseContext);

                    seriesWatchedHistoryList = CacheUtils.getSeriesWatchedHistories(VSApplication.applicationBaseContext);
                    Log.d("TAG", "apply: map after getAllSeriesCategory");
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(list);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(Constant.CODE_EMPTY, VSApplication.applicationBaseContext.getString(R.string.data_empty));
                        }
                    });
                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {

            }

            @Override
            public void onFail(final int code, final String msg) {
                Log.d("TAG", "onFail: getSeriesCategoryDisposable");
                // Posted through the handler so cancelDisposable can drop it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(code, msg);
                    }
                });

            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Kept for cancelDisposable and for disposal by the next series category request.
                getSeriesCategoryDisposable = d;
            }
        });
    }

    /**
     * Entry point for a fresh series page load: clears the series accumulator, then delegates with
     * the sort key from parseOrderBy.
     */
    @Override
    public void getSeriesOfCategoryPage(long categoryId, int page, String keyword, int sortOrder, final MyHttpSubDataListener dataListener, boolean increase) {
        if (mPageFullSeries != null && !mPageFullSeries.isEmpty()) {
            mPageFullSeries.clear();
        }
        getSeriesOfCategoryPageWrapper(categoryId, page, keyword, parseOrderBy(sortOrder), dataListener, increase);
    }

    /**
     * Series counterpart of getVodsOfCategroyPageWrapper: throws ArithmeticException when
     * dataListener is null, disposes any running series order-list request, sends -1 as "*",
     * converts items on an io thread and passes them to postSeriesResult, or reports NO_MORE_DATA
     * or CODE_EMPTY.
     */
    public void getSeriesOfCategoryPageWrapper(final long categoryId, final int page,
                                               final String keyword, final String sortby,
                                               final MyHttpSubDataListener dataListener, final boolean increase) {
        if (dataListener == null) {
            throw new ArithmeticException("HttpSubDataListener can't be null");
        }
        LogUtils.v("mPageFullSeries size --> " + mPageFullSeries.size());

        if (getSeriesOrderListDisposable != null && !getSeriesOrderListDisposable.isDisposed()) {
            getSeriesOrderListDisposable.dispose();
            getSeriesOrderListDisposable = null;
        }
        Logger.i("stakle == category_id ==" + categoryId + "=== page ===" + page);
        Logger.i("stakle == keyword == " + keyword + "== sortby ==" + sortby);
        StalkerHttpUtils.getInstance().stalkerGetSeriesOrderList(
                categoryId == -1 ? "*" : String.valueOf(categoryId),
                keyword, String.valueOf(page), sortby).map(new Function<Js<OrderList<SSeriesInfo>>, Object>() {
            @Override
            public Object apply(final Js<OrderList<SSeriesInfo>> sSeriesInfoOrderListJs) throws Exception {
                final OrderList<SSeriesInfo> orderList = sSeriesInfoOrderListJs.getJs();
                List<SSeriesInfo> orderItems = orderList.getData();
                if (orderItems.size() != 0) {
                    // Page count here is total divided by page size plus one, with no remainder
                    // check. Example: 28 items at 14 per page gives 28 / 14 + 1 = 3, and 30 items
                    // also gives 3, so page 4 of either gives NO_MORE_DATA below.
                    int seriesCategoryPageMax = orderList.getTotal_items() / orderList.getMax_page_items() + 1;
                    final List<Series> list = new ArrayList<>();
                    if (page <= seriesCategoryPageMax) {
                        for (SSeriesInfo sSeriesInfo : orderItems) {
                            // Same conversion path as for movies: first a TSVodSeriesOrderList,
                            // then a Series.
                            TSVodSeriesOrderList tsVodSeriesOrderList = createTSVodSeriesOrderListFromSeriesInfo(sSeriesInfo, categoryId);
                            Log.d("TAG", "getSeriesOfCategoryPageWrapper: categoryId==" + categoryId + "lock==" + sSeriesInfo.getLock());
                            Series series = TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(tsVodSeriesOrderList);

                            list.add(series);
                            // Appended to both the page list and the accumulator, as for movies.
                            mPageFullSeries.add(series);
                        }
                        // Posted so postSeriesResult and any chained request run from the handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                postSeriesResult(increase, dataListener, page, orderList, categoryId, keyword, sortby, list);
                            }
                        });
                    } else {
                        Log.e("TAG", "onSuccess: page > seriesCategoryPageMax ");
                        Log.e("TAG", "onSuccess: page --> " + page + ", seriesCategoryPageMax --> " + seriesCategoryPageMax);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                dataListener.onFailed(Constant.NO_MORE_DATA, VSApplication.applicationBaseContext.getString(R.string.no_more_data));
                            }
                        });
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dataListener.onFailed(Constant.CODE_EMPTY, VSApplication.applicationBaseContext.getString(R.string.data_empty));
                        }
                    });
                    return Observable.empty();
                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFail(final int code, final String msg) {
                Log.e("TAG", "fail: xxm series " + msg);
                // Posted through the handler so cancelDisposable can drop it.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataListener.onFailed(code, msg);
                    }
                });
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Replaces the field so the next series page request or cancelDisposable can
                // dispose this one.
                getSeriesOrderListDisposable = d;

            }
        });
    }

    /**
     * On refresh, keeps loading following pages until at least 14 series are collected
     * or the category has no more than 14 items; on load more, delivers only the new page.
     */
    private void postSeriesResult(boolean increase, MyHttpSubDataListener dataListener, int page,
                                  OrderList<SSeriesInfo> orderList, long categoryId, String keyword,
                                  String sortby, List<Series> list) {
        // Refresh path: reports the page to the listener, then either chains page + 1 or delivers
        // the accumulator, using the same rule as postVodResult.
        if (increase) {
            LogUtils.v("check series loaded pagesize when refresh");
            dataListener.setPage(page);
            LogUtils.d("total items : " + orderList.getTotal_items());
            LogUtils.d("mPageFullSeries size : " + mPageFullSeries.size());
            if (orderList.getTotal_items() > Constant.STALKER_PAGE_SIZE && mPageFullSeries.size() < Constant.STALKER_PAGE_SIZE) {
                LogUtils.d("load next page for increase to 14 pagesize");
                // Calls the wrapper, so mPageFullSeries keeps the series already gathered.
                getSeriesOfCategoryPageWrapper(categoryId, page + 1, keyword, sortby, dataListener, true);
            } else {
                LogUtils.d("total items < 14 or first pagesize==14");
                dataListener.onSuccess(orderList.getTotal_items(), mPageFullSeries);
            }
        } else {
            LogUtils.v("loadmore action");
            // Load more delivers only this page's series.
            dataListener.onSuccess(orderList.getTotal_items(), list);
        }
    }

    /**
     * Builds a series TSCategory for the active account, leaving the table id null. As a side
     * effect it appends the numeric category id to seriesCensotedArray when the server marks it
     * censored ("1") or CommUtils.getLock on the category's name returns "lock"; the category
     * itself is always marked "unlock", and locking is applied per item through that array.
     */
    private TSCategory createSeriesCategory(SSeriesCategories sSeriesCategories) {
        TSCategory seriesCategory = new TSCategory();
        seriesCategory.setAccountID(AccountDaoHelper.getIsActivieAccount().getAccountId());
        seriesCategory.setTableID(null);
        seriesCategory.setCategoryTitle(sSeriesCategories.getTitle());
        seriesCategory.setCategoryID(sSeriesCategories.getId());
        seriesCategory.setCategoryAlias(sSeriesCategories.getAlias());
        seriesCategory.setCategoryType(String.valueOf(Constant.CategoryType.SERIES));
        seriesCategory.setCensored(String.valueOf(sSeriesCategories.getCensored()));
        if ((seriesCategory.getCensored()).equals("1") || CommUtils.getLock(seriesCategory.getName(), "0").equals("lock")) {
            // Integer.parseInt throws NumberFormatException for a non-numeric id; "*" never
            // reaches here because the caller skips it.
            seriesCensotedArray.add(Integer.parseInt(sSeriesCategories.getId()));
        }
        seriesCategory.setLock("unlock");
        return seriesCategory;
    }

    /**
     * VOD counterpart of createSeriesCategory: types the category as MOVIE and fills
     * vodCensortedArray under the same censored-or-locked rule.
     */
    private TSCategory createVodCategory(SvodCategories sVodCategories) {
        TSCategory vodCategory = new TSCategory();
        vodCategory.setAccountID(AccountDaoHelper.getIsActivieAccount().getAccountId());
        vodCategory.setTableID(null);
        vodCategory.setCategoryTitle(sVodCategories.getTitle());
        vodCategory.setCategoryID(sVodCategories.getId());
        vodCategory.setCategoryAlias(sVodCategories.getAlias());
        vodCategory.setCategoryType(String.valueOf(Constant.CategoryType.MOVIE));
        vodCategory.setCensored(String.valueOf(sVodCategories.getCensored()));
        if ((vodCategory.getCensored()).equals("1") || CommUtils.getLock(vodCategory.getName(), "0").equals("lock")) {
            vodCensortedArray.add(Integer.parseInt(sVodCategories.getId()));
        }
        vodCategory.setLock("unlock");
        return vodCategory;
    }

    /**
     * Converts one server VOD record into a TSVodSeriesOrderList, which TSCategoryDaoHelper turns
     * into a Movie. It reads the data loaded by getAllVodCategory: watched history for resume
     * fields, the lock map and vodCensortedArray for locking, the favourite map for isFav.
     */
    private TSVodSeriesOrderList createTSVodSeriesOrderListFromVodInfo(SVodInfo sVodInfo, long categoryId) {
        LogUtils.i("createTSVodSeriesOrderListFromVodInfo, " + sVodInfo.getName() + " -> " + sVodInfo.getCategory_id());

        Movie movieTmp = CommUtils.findMovieById(vodWatchedHistoryList, sVodInfo.getId());
        LogUtils.i("createTSVodSeriesOrderListFromVodInfo, movie= " + movieTmp);

        TSVodSeriesOrderList tsVodSeriesOrderList = new TSVodSeriesOrderList();
        // The record's own category id wins; a missing or non-numeric value falls back to the
        // requested categoryId, which may be -1 when browsing all categories.
        try {
            tsVodSeriesOrderList.setCategoryID(Long.parseLong(sVodInfo.getCategory_id()));
        } catch (Exception e) {
            e.printStackTrace();
            tsVodSeriesOrderList.setCategoryID(categoryId);
        }
        LogUtils.i("createTSVodSeriesOrderListFromVodInfo, 3>>>>>");
        tsVodSeriesOrderList.setAccountID(AccountDaoHelper.getIsActivieAccount().getAccountId());
        tsVodSeriesOrderList.setStreamID(sVodInfo.getId());
        tsVodSeriesOrderList.setStreamName(sVodInfo.getName());
        tsVodSeriesOrderList.setOwner(sVodInfo.getOwner());
        tsVodSeriesOrderList.setDescription(sVodInfo.getDescription());
        tsVodSeriesOrderList.setTime("" + sVodInfo.getTime());
        tsVodSeriesOrderList.setDirector(sVodInfo.getDirector());
        tsVodSeriesOrderList.setActors(sVodInfo.getActors());
        tsVodSeriesOrderList.setGenres_str(sVodInfo.getGenres_str());

        // Absolute screenshot URLs are kept as they are.
        if (sVodInfo.getScreenshot_uri().startsWith("http")) {
            tsVodSeriesOrderList.setScreenshots(sVodInfo.getScreenshot_uri());
        } else {
            // relative screenshot path: prefix with the host of the API server
            String serverUrl = StalkerHttpUtils.getHttpApiServerUrl();
            String[] stringList = serverUrl.split("/");
            String serverRoot = "http://" + stringList[2];
            tsVodSeriesOrderList.setScreenshots(serverRoot + sVodInfo.getScreenshot_uri());
        }

        tsVodSeriesOrderList.setCmd(sVodInfo.getCmd());
        tsVodSeriesOrderList.setWeek_and_more(sVodInfo.getWeek_and_more());
        tsVodSeriesOrderList.setComments(sVodInfo.getComments());
        tsVodSeriesOrderList.setRating_imdb(CommUtils.parseRating(sVodInfo.getRating_imdb()));
        tsVodSeriesOrderList.setRating_kinopoisk(CommUtils.parseRating(sVodInfo.getRating_kinopoisk()));
        // rating_final takes the IMDb rating when it parses as non-zero, otherwise the Kinopoisk
        // one when non-zero; when both are zero it is left unset here.
        if (Float.valueOf(tsVodSeriesOrderList.getRating_imdb()) != 0) {
            tsVodSeriesOrderList.setRating_final(tsVodSeriesOrderList.getRating_imdb());
        } else if (Float.valueOf(tsVodSeriesOrderList.getRating_kinopoisk()) != 0) {
            tsVodSeriesOrderList.setRating_final(tsVodSeriesOrderList.getRating_kinopoisk());
        }

        tsVodSeriesOrderList.setAge(sVodInfo.getAge());
        tsVodSeriesOrderList.setPic(sVodInfo.getPic());
        tsVodSeriesOrderList.setAccessed("" + sVodInfo.getAccessed());
        tsVodSeriesOrderList.setProtocol(sVodInfo.getProtocol());
        tsVodSeriesOrderList.setCensored("" + sVodInfo.getCensored());

        // Items of a censored or locally locked category are forced to censored "1" and "lock",
        // overriding the server flags.
        if (VodCensortedArrayContainsCategoryId(tsVodSeriesOrderList.getCategoryID())) {
            tsVodSeriesOrderList.setCensored("1");
            tsVodSeriesOrderList.setLock("lock");
        } else {
            // Starts as "lock" and stays so only when the lock map has an entry for this stream
            // id; otherwise the server's flag decides. Example: an entry for stream 42 locks it
            // even if the server reports it unlocked, while stream 43 without an entry gets
            // getLockedFromStalkServer's answer.
            String lock = "lock";
            if (hashMapVodLock != null) {
                if (hashMapVodLock.get(sVodInfo.getId()) == null) {
                    lock = SVodInfo.getLockedFromStalkServer(sVodInfo);
                }
            } else {
                lock = SVodInfo.getLockedFromStalkServer(sVodInfo);
            }
            tsVodSeriesOrderList.setLock(lock);
        }

        tsVodSeriesOrderList.setIs_series_svr(sVodInfo.getIs_series());
        tsVodSeriesOrderList.setSeries("" + sVodInfo.getSeries());
        // A record not flagged as series whose series field is a non-empty list is treated as one:
        // is_series_svr becomes "1" and series the element count. Example: is_series "0" with
        // series [1, 2, 3] gives series "3".
        if (!sVodInfo.getIs_series().equals("1")) {
            Object seriesObject = sVodInfo.getSeries();
            if (seriesObject instanceof List) {
                List series = (List) seriesObject;
                if (series.size() > 0) {
                    tsVodSeriesOrderList.setIs_series_svr("1");
                    tsVodSeriesOrderList.setSeries("" + (series).size());
                    LogUtils.e(" xxm is series");

                    // Only logs when the first element is neither Integer nor String; the stored
                    // count is the same either way.
                    Object firstItem = series.get(0);
                    if (!(firstItem instanceof Integer) && !(firstItem instanceof String)) {
                        LogUtils.e(" xxm has diff series " + sVodInfo.toString());
                    }
                }
            }
        }
        // "1" marks a VOD entry; the series converter uses "2".
        tsVodSeriesOrderList.setCategory_type("1");
        tsVodSeriesOrderList.setRate("" + sVodInfo.getRate());
        tsVodSeriesOrderList.setFor_sd_stb("" + sVodInfo.getFor_sd_stb());
        tsVodSeriesOrderList.setHigh_quality("" + sVodInfo.getHigh_quality());
        tsVodSeriesOrderList.setHd("" + sVodInfo.getHd());
        // Favourite when the map exists and holds any entry for this id.
        tsVodSeriesOrderList.setIsFav(hashMapVodFav != null && hashMapVodFav.get(sVodInfo.getId()) != null ? "1" : "0");
        LogUtils.e(" xxm movie data after is " + tsVodSeriesOrderList.getLock());
        tsVodSeriesOrderList.setAutocomplete_provider("" + sVodInfo.getAutocomplete_provider());

        // No history entry gives zero position, watched time and duration.
        tsVodSeriesOrderList.setWatchedPosition(movieTmp == null ? 0 : movieTmp.getWatchedPosition());
        tsVodSeriesOrderList.setWatchedTime(movieTmp == null ? 0 : movieTmp.getWatchedTime());
        tsVodSeriesOrderList.setDuration(movieTmp == null ? 0 : movieTmp.getDuration());
        tsVodSeriesOrderList.setAdded(sVodInfo.getAdded());
        Log.d("TAG", "createTSVodSeriesOrderListFromVodInfo: sVodInfo.getYear()==" + sVodInfo.getYear());
        // Normalised to yyyy-MM-dd when one of the three accepted formats parses, see formatYear.
        tsVodSeriesOrderList.setYear(formatYear(sVodInfo.getYear()));
        return tsVodSeriesOrderList;
    }

    /**
     * @param date date as yyyy-MM-dd, MM-dd-yyyy or dd-MM-yyyy
     * @return the date reformatted as yyyy-MM-dd, the input itself if it cannot be parsed,
     * or "" when it is empty or "N/A"
     */
    private static synchronized String formatYear(String date) {
        LogUtils.i("formatYear: " + date);
        if (TextUtils.isEmpty(date) || "N/A".equals(date)) {
            return "";
        }
        // synchronized because the three SimpleDateFormat instances are static and
        // SimpleDateFormat is not thread-safe, while conversions run on io threads;
        // parseString2Date is only called from here, so it runs under the same lock.
        Date d = parseString2Date(date);
        return d != null ? yyyy_mm_dd.format(d) : date;
    }

    /**
     * Shared parsers, reached only through formatYear's lock.
     */
    private static final SimpleDateFormat yyyy_mm_dd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private static final SimpleDateFormat mm_dd_yyyy = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat dd_mm_yyyy = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);

    /**
     * Tries yyyy-MM-dd, then MM-dd-yyyy, then dd-MM-yyyy, each non-lenient so out-of-range fields
     * fail instead of rolling over, and returns the first success or null. Example: "20-05-2015"
     * fails the first (day 2015) and the second (month 20) and parses as 20 May 2015; "03-04-2015"
     * matches MM-dd-yyyy first and becomes 2015-03-04; "2015" fails all three and formatYear
     * returns it unchanged.
     */
    private static Date parseString2Date(String date) {
        LogUtils.i("parseString2Date: " + date);
        Date d = null;
        try {
            yyyy_mm_dd.setLenient(false);
            // DateFormat.parse(String) needs a match only at the start, so trailing text such as a
            // time after the date is ignored.
            d = yyyy_mm_dd.parse(date);
        } catch (ParseException e) {
            LogUtils.w(date + "-> parsed failed by format: yyyyMMdd");
        }
        if (d != null) {
            LogUtils.i(date + "-> parse successed by format: yyyyMMdd");
            return d;
        }

        try {
            mm_dd_yyyy.setLenient(false);
            d = mm_dd_yyyy.parse(date);
        } catch (ParseException e) {
            LogUtils.w(date + "-> parsed failed by format: MMddyyyy");
        }
        if (d != null) {
            LogUtils.i(date + "-> parse successed by format: MMddyyyy");
            return d;
        }

        try {
            dd_mm_yyyy.setLenient(false);
            d = dd_mm_yyyy.parse(date);
        } catch (ParseException e) {
            LogUtils.w(date + "-> parsed failed by format: ddMMyyyy");
        }
        if (d != null) {
            LogUtils.i(date + "-> parse successed by format: ddMMyyyy");
            return d;
        }
        return null;
    }

    /**
     * Linear search of the static VOD censored ids; each Integer is unboxed and widened for
     * comparison with the long id. False when no VOD category fetch has run yet.
     */
    private boolean VodCensortedArrayContainsCategoryId(long tmpVodCategoryId) {
        if (vodCensortedArray != null) {
            for (int i = 0; i < vodCensortedArray.size(); i++) {
                if (vodCensortedArray.get(i) == tmpVodCategoryId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Series counterpart of the VOD converter, reading the series history, lock and favourite maps
     * and seriesCensotedArray. Besides resume position it copies the watched season and episode,
     * defaulting to 1 when there is no history entry, and sets category_type "2". The series field
     * is copied as it is, without the list check the VOD converter does.
     */
    private TSVodSeriesOrderList createTSVodSeriesOrderListFromSeriesInfo(SSeriesInfo sSeriesInfo, long categoryId) {
        LogUtils.i("createTSVodSeriesOrderListFromSeriesInfo, " + sSeriesInfo.getName() + " -> " + sSeriesInfo.getCategory_id());
        Series seriesTmp = CommUtils.findSeriesById(seriesWatchedHistoryList, sSeriesInfo.getId());

        TSVodSeriesOrderList tsVodSeriesOrderList = new TSVodSeriesOrderList();
        try {
            tsVodSeriesOrderList.setCategoryID(Long.parseLong(sSeriesInfo.getCategory_id()));
        } catch (Exception e) {
            e.printStackTrace();
            tsVodSeriesOrderList.setCategoryID(categoryId);
        }
        tsVodSeriesOrderList.setAccountID(AccountDaoHelper.getIsActivieAccount().getAccountId());
        tsVodSeriesOrderList.setStreamID(sSeriesInfo.getId());
        tsVodSeriesOrderList.setStreamName(sSeriesInfo.getName());
        tsVodSeriesOrderList.setOwner(sSeriesInfo.getOwner());
        tsVodSeriesOrderList.setDescription(sSeriesInfo.getDescription());
        tsVodSeriesOrderList.setTime("" + sSeriesInfo.getTime());
        tsVodSeriesOrderList.setDirector(sSeriesInfo.getDirector());
        tsVodSeriesOrderList.setActors(sSeriesInfo.getActors());
        tsVodSeriesOrderList.setGenres_str(sSeriesInfo.getGenres_str());
        tsVodSeriesOrderList.setScreenshots(sSeriesInfo.getScreenshot_uri());

        if (sSeriesInfo.getScreenshot_uri().startsWith("http")) {
            tsVodSeriesOrderList.setScreenshots(sSeriesInfo.getScreenshot_uri());
        } else {
            String serverUrl = StalkerHttpUtils.getHttpApiServerUrl();
            String[] stringList = serverUrl.split("/");
            String serverRoot = "http://" + stringList[2];
            tsVodSeriesOrderList.setScreenshots(serverRoot + sSeriesInfo.getScreenshot_uri());
        }

        tsVodSeriesOrderList.setCmd(sSeriesInfo.getCmd());
        tsVodSeriesOrderList.setWeek_and_more(sSeriesInfo.getWeek_and_more());
        tsVodSeriesOrderList.setComments(sSeriesInfo.getComments());
        tsVodSeriesOrderList.setRating_imdb(CommUtils.parseRating(sSeriesInfo.getRating_imdb()));
        tsVodSeriesOrderList.setRating_kinopoisk(CommUtils.parseRating(sSeriesInfo.getRating_kinopoisk()));
        if (Float.valueOf(tsVodSeriesOrderList.getRating_imdb()) != 0) {
            tsVodSeriesOrderList.setRating_final(tsVodSeriesOrderList.getRating_imdb());
        } else if (Float.valueOf(tsVodSeriesOrderList.getRating_kinopoisk()) != 0) {
            tsVodSeriesOrderList.setRating_final(tsVodSeriesOrderList.getRating_kinopoisk());
        }

        tsVodSeriesOrderList.setAge(sSeriesInfo.getAge());
        tsVodSeriesOrderList.setPic(sSeriesInfo.getPic());
        tsVodSeriesOrderList.setAccessed("" + sSeriesInfo.getAccessed());
        tsVodSeriesOrderList.setProtocol(sSeriesInfo.getProtocol());
        tsVodSeriesOrderList.setCensored("" + sSeriesInfo.getCensored());

        // Same lock rule as for movies: a censored category forces "lock", else a lock map entry
        // keeps "lock", else the server flag decides.
        if (SeriesCensotedArrayContainsCategoryId(tsVodSeriesOrderList.getCategoryID())) {
            tsVodSeriesOrderList.setCensored("1");
            tsVodSeriesOrderList.setLock("lock");
        } else {
            String lock = "lock";
            if (hashMapSeriesLock != null) {
                if (hashMapSeriesLock.get(sSeriesInfo.getId()) == null) {
                    lock = SSeriesInfo.getLockedFromStalkServer(sSeriesInfo);
                }
            } else {
                lock = SSeriesInfo.getLockedFromStalkServer(sSeriesInfo);
            }
            tsVodSeriesOrderList.setLock(lock);
        }

        tsVodSeriesOrderList.setIs_series_svr("" + sSeriesInfo.getIs_series());
        tsVodSeriesOrderList.setCategory_type("2");
        tsVodSeriesOrderList.setSeries("" + sSeriesInfo.getSeries());
        tsVodSeriesOrderList.setRate("" + sSeriesInfo.getRate());
        tsVodSeriesOrderList.setFor_sd_stb("" + sSeriesInfo.getFor_sd_stb());
        tsVodSeriesOrderList.setHigh_quality("" + sSeriesInfo.getHigh_quality());
        tsVodSeriesOrderList.setHd("" + sSeriesInfo.getHd());
        tsVodSeriesOrderList.setIsFav(hashMapSeriesFav != null && hashMapSeriesFav.get(sSeriesInfo.getId()) != null ? "1" : "0");
        tsVodSeriesOrderList.setAutocomplete_provider("" + sSeriesInfo.getAutocomplete_provider());

        tsVodSeriesOrderList.setWatchedPosition(seriesTmp == null ? 0 : seriesTmp.getWatchedPosition());
        tsVodSeriesOrderList.setWatchedTime(seriesTmp == null ? 0 : seriesTmp.getWatchedTime());
        tsVodSeriesOrderList.setDuration(seriesTmp == null ? 0 : seriesTmp.getDuration());
        tsVodSeriesOrderList.setWatchedSeasonNum(seriesTmp == null ? 1 : seriesTmp.getWatchedSeasonNum());
        tsVodSeriesOrderList.setWatchedEspNum(seriesTmp == null ? 1 : seriesTmp.getWatchedEspNum());
        tsVodSeriesOrderList.setAdded(sSeriesInfo.getAdded());
        tsVodSeriesOrderList.setYear(formatYear(sSeriesInfo.getYear()));
        return tsVodSeriesOrderList;
    }

    /**
     * Same search as VodCensortedArrayContainsCategoryId, over the series ids.
     */
    private boolean SeriesCensotedArrayContainsCategoryId(long tmpSeriesCategoryId) {
        if (seriesCensotedArray != null) {
            for (int i = 0; i < seriesCensotedArray.size(); i++) {
                if (seriesCensotedArray.get(i) == tmpSeriesCategoryId) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps sortOrder to the server sort key: 1 gives "name", 2 gives "rating", and any other
     * value, including 0 or negatives, gives "added".
     */
    private String parseOrderBy(int sort) {
        switch (sort) {
            case 1:
                return "name";
            case 2:
                return "rating";
            default:
                return "added";
        }
    }
}
