/*
 * Builds one page of Movie or Series objects from the local greenDAO tables for the active
 * account, filtered by category, keyword, favourite and history flags and ordered by a sort mode.
 * queryPageByFilterFromDb chooses the Xtream/OneStream tables or the combined order-list table by
 * source type, runs one of three query builders, and converts each row into a model object.
 * VodSeriesPageUtils.forFavrouteOrHistory decides from the category id whether a query returns
 * every match, newest watched first, or one offset/limit page; the isFavourite and isHistory flags
 * do not decide this. removeMyHttpSubDataListener separately cancels the HttpPaging subscription.
 */
package com.vs.vsplayer.utils;

import android.text.TextUtils;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.db.gen.TSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TSVodSeriesOrderListDao;
import com.vs.vsplayer.db.gen.TXCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSeriesStreamListDao;
import com.vs.vsplayer.db.gen.TXVodStreamListDao;
import com.vs.vsplayer.http.retrofit.HttpPaging;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.view.CustomTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class VodSeriesQueryUtils {
    /**
     * 清除当前分页请求订阅，在切换列表时，需要调用，以免多次添加监听
     */
    public static void removeMyHttpSubDataListener() {
        HttpPaging.getInstance().cancelDisposable();
    }

    /**
     * 根据过滤条件查询获得分页数据，采用同步，无回调，分页时需要在子线程调用
     *
     * @param categoryId    当前查询的分类
     * @param keyword       当前页面过滤关键字
     * @param sort          当前页面排序方式
     * @param isFavourite   收藏
     * @param isHistory     历史记录
     */
    public static List<?> queryPageByFilterFromDb(boolean isVod ,int page, long categoryId, String keyword, int sort, boolean isFavourite, boolean isHistory)  {
        // Start time for the duration logged after each query.
        long currentTimeMillis = System.currentTimeMillis();

        List<?> childList = null;

        // The active account scopes every query below; all three query helpers read its account
        // id.
        Account account = AccountDaoHelper.getIsActivieAccount();
        // Xtream and OneStream accounts keep vod and series in separate tables; any other source
        // uses the shared order-list table in the else branch.
        if (CommUtils.isXstreamSoruce() || CommUtils.isOneStreamSoruce()) {
            LogUtils.i("queryPageByFilter, xtream");

            if (isVod) {
                List<TXVodStreamList> result = queryTXVod(page, categoryId, keyword, sort, account, isFavourite, isHistory);
                LogUtils.i("queryPageByFilter, xtram vod result size ->" + (result == null ? 0 : result.size()));
                LogUtils.i("queryPageByFilter, spend -> " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                if (result != null && !result.isEmpty()) {
                    ArrayList<Movie> movies = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        // A new TXCategory carrying only the requested category id is passed to
                        // createMovie, together with the movies list that becomes the result.
                        TXCategory category = new TXCategory();
                        category.setCategoryId(""+categoryId);
                        TXCategoryDaoHelper.createMovie(category, movies, result.get(i));
                    }
                    childList = movies;
                } else {
                    // Null and empty results both become Collections.emptyList(), which is
                    // immutable, so callers cannot add to the returned list.
                    childList = Collections.emptyList();
                }
            } else {
                List<TXSeriesStreamList> result = queryTXSeries(page, categoryId, keyword, sort, account, isFavourite, isHistory);
                LogUtils.i("queryPageByFilter, xream series size -> " + (result == null ? 0 : result.size()));
                LogUtils.i("queryPageByFilter, spend -> " + (System.currentTimeMillis() - currentTimeMillis) + "ms");
                if (result != null && !result.isEmpty()) {
                    ArrayList<Series> series = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        TXCategory category = new TXCategory();
                        category.setCategoryId(""+categoryId);
                        TXCategoryDaoHelper.createSeries(category, series, result.get(i));
                    }
                    childList = series;
                } else {
                    childList = Collections.emptyList();
                }
            }
        } else {
            LogUtils.i("queryPageByFilter, stalker");

            // isVod is passed down so the combined table can be narrowed by category type, and it
            // is used again below to choose Movie or Series conversion.
            List<TSVodSeriesOrderList> temp = queryTSVodSeries(isVod, page, categoryId, keyword, sort, account, isFavourite, isHistory);

            LogUtils.i("queryPageByFilter, stalker " + (isVod ? "vod" : "series")+" size -> " + (temp == null ? 0 : temp.size()));
            LogUtils.i("queryPageByFilter, spend -> " + (System.currentTimeMillis() - currentTimeMillis) + "ms");


            if (temp != null && !temp.isEmpty()) {
                if (isVod) {
                    List<Movie> movies = new ArrayList<>();
                    for (int i = 0; i < temp.size(); i++) {
                        movies.add(TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(temp.get(i)));
                    }
                    childList = movies;
                } else {
                    List<Series> series = new ArrayList<>();
                    for (int i = 0; i < temp.size(); i++) {
                        series.add(TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(temp.get(i)));
                    }
                    childList = series;
                }
            } else {
                childList = Collections.emptyList();
            }

        }
        return childList;
    }

    private static List<TXSeriesStreamList> queryTXSeries(int page, long categoryId, String keyword, int sort, Account account, boolean isFavourite, boolean isHistory) {
        LogUtils.i("queryTXVod, page=" + page + ", categoryId=" + categoryId + ", keyword=" + keyword + ", sorted=" + sort + ", queryFavorurited=" + isFavourite + ", queryHistory=" + isHistory);
        QueryBuilder<TXSeriesStreamList> builder = DBService.getTXSeriesStreamListDao().queryBuilder();
        builder.where(TXSeriesStreamListDao.Properties.AccountId.eq(account.getAccountId()));
        // The category filter applies only to a plain browse: favourites and history span all
        // categories, and CATEGORY_ALL_ID also skips it. All where() calls are combined with AND.
        if (!isFavourite && !isHistory && categoryId != Constant.CATEGORY_ALL_ID) {
            builder.where(TXSeriesStreamListDao.Properties.CategoryID.eq(categoryId));
        }
        // Substring match on the name; a null or empty keyword adds no filter. The characters %
        // and _ in the keyword act as LIKE wildcards.
        if (!TextUtils.isEmpty(keyword)) {
            builder.where(TXSeriesStreamListDao.Properties.StreamName.like("%" + keyword + "%"));
        }
        if (isFavourite) {
            builder.where(TXSeriesStreamListDao.Properties.IsFav.eq("1"));
        }
        if (isHistory) {
            // History means a saved position greater than Constant.HISTORY_GRATE_THAN_MS, so
            // titles that were only briefly started are left out.
            builder.where(TXSeriesStreamListDao.Properties.WatchedPosition.gt(Constant.HISTORY_GRATE_THAN_MS));
        }


        // Favourite/history lists return every row in one call, ordered newest watch time first,
        // as the vod and stalker queries do.
        if (VodSeriesPageUtils.forFavrouteOrHistory(categoryId)) {
            builder.orderDesc(TXSeriesStreamListDao.Properties.WatchedTime);
            return builder.list();
        }

        // ADD_TIME adds no ORDER BY for series, so the rows come in SQLite's unspecified order;
        // the vod and stalker queries order by Added instead.
        if (sort != CustomTitleView.SortedBy.ADD_TIME) {
            if (sort == CustomTitleView.SortedBy.TITLE) {
                builder.orderAsc(TXSeriesStreamListDao.Properties.StreamName);
            } else if (sort == CustomTitleView.SortedBy.RATING) {
                // The cast makes SQLite sort ratings as numbers, e.g. 10 before 9.5, which a text
                // comparison would reverse. Values that don't parse as numbers cast to 0 and fall
                // toward the end.
                builder.orderRaw("cast(rating as double) DESC");
            } else {
                // Any other sort value falls back to most recently watched first.
                builder.orderDesc(TXSeriesStreamListDao.Properties.WatchedTime);
            }
        }

        // Paging is zero-based: with a page size of 20, page 0 returns rows 0–19, and page 2 skips
        // 40 rows and returns up to 20. A page shorter than PAGE_SIZE is the last one.
        return builder.offset(page * VodSeriesPageUtils.PAGE_SIZE).limit(VodSeriesPageUtils.PAGE_SIZE).list();
    }

    private static List<TXVodStreamList> queryTXVod(int page, long categoryId, String keyword, int sort, Account account, boolean isFavourite, boolean isHistory) {
        LogUtils.i("queryTXVod, page=" + page + ", categoryId=" + categoryId + ", keyword=" + keyword + ", sorted=" + sort + ", queryFavorurited=" + isFavourite + ", queryHistory=" + isHistory);
        QueryBuilder<TXVodStreamList> builder = DBService.getTXVodStreamListDao().queryBuilder();
        builder.where(TXVodStreamListDao.Properties.AccountId.eq(account.getAccountId()));
        // Same filter rules as queryTXSeries, applied to the vod table.
        if (!isFavourite && !isHistory && categoryId != Constant.CATEGORY_ALL_ID) {
            builder.where(TXVodStreamListDao.Properties.CategoryID.eq(categoryId));
        }
        if (!TextUtils.isEmpty(keyword)) {
            builder.where(TXVodStreamListDao.Properties.StreamName.like("%"+keyword+"%"));
        }
        if (isFavourite) {
            builder.where(TXVodStreamListDao.Properties.IsFav.eq("1"));
        }
        if (isHistory) {
            builder.where(TXVodStreamListDao.Properties.WatchedPosition.gt(Constant.HISTORY_GRATE_THAN_MS));
        }


        if (VodSeriesPageUtils.forFavrouteOrHistory(categoryId)) {
            LogUtils.v("query favourite/history, no page limit.");
            builder.orderDesc(TXVodStreamListDao.Properties.WatchedTime);
            return builder.list();
        }

        // Newest added first for ADD_TIME.
        if (sort == CustomTitleView.SortedBy.ADD_TIME) {
            builder.orderDesc(TXVodStreamListDao.Properties.Added);
        } else if (sort == CustomTitleView.SortedBy.TITLE) {
            builder.orderAsc(TXVodStreamListDao.Properties.StreamName);
        } else if (sort == CustomTitleView.SortedBy.RATING) {
            builder.orderRaw("cast(rating as double) DESC");
        } else {
            builder.orderDesc(TXVodStreamListDao.Properties.WatchedTime);
        }

        return builder.offset(page * VodSeriesPageUtils.PAGE_SIZE).limit(VodSeriesPageUtils.PAGE_SIZE).list();
    }

    private static List<TSVodSeriesOrderList> queryTSVodSeries(boolean isVod, int page, long categoryId, String keyword, int sort, Account account, boolean isFavourite, boolean isHistory) {
        QueryBuilder<TSVodSeriesOrderList> builder = DBService.getTSVodSeriesOrderListDao().queryBuilder();
        builder.where(TSVodSeriesOrderListDao.Properties.AccountID.eq(account.getAccountId()));
        // When the account's seriesInMovie value is 1, movies and series share one list and no
        // type filter is applied. Otherwise category_type 1 selects vod rows and 2 selects series
        // rows.
        if (account.getSeriesInMovie() != 1) {
            Integer category_type = isVod ? 1 : 2;
            builder.where(TSVodSeriesOrderListDao.Properties.Category_type.eq(category_type));
        }
        if (!isFavourite && !isHistory && categoryId != Constant.CATEGORY_ALL_ID) {
            builder.where(TSVodSeriesOrderListDao.Properties.CategoryID.eq(categoryId));
        }
        if (!TextUtils.isEmpty(keyword)) {
            builder.where(TSVodSeriesOrderListDao.Properties.StreamName.like("%"+keyword+"%"));
        }
        if (isFavourite) {
            builder.where(TSVodSeriesOrderListDao.Properties.IsFav.eq("1"));
        }
        if (isHistory) {
            builder.where(TSVodSeriesOrderListDao.Properties.WatchedPosition.gt(Constant.HISTORY_GRATE_THAN_MS));
        }

        LogUtils.e(" xxm  current  sort  --->>>  " + sort);

        // The favourite/history branch returns all matches unpaged, newest watch first; the sort
        // argument is ignored there.
        if (VodSeriesPageUtils.forFavrouteOrHistory(categoryId)) {
            builder.orderDesc(TSVodSeriesOrderListDao.Properties.WatchedTime);
            return builder.list();
        }

        if (sort == CustomTitleView.SortedBy.ADD_TIME) {
            builder.orderDesc(TSVodSeriesOrderListDao.Properties.Added);
        } else if (sort == CustomTitleView.SortedBy.TITLE) {
            builder.orderAsc(TSVodSeriesOrderListDao.Properties.StreamName);
        } else if (sort == CustomTitleView.SortedBy.RATING) {
            // Stalker rows rank by the rating_imdb column, cast to a number as in the Xtream
            // queries.
            builder.orderRaw("cast(rating_imdb as double) DESC");
        } else {
            builder.orderDesc(TSVodSeriesOrderListDao.Properties.WatchedTime);
        }

        // Paged the same way as the Xtream queries.
        return builder.offset(page * VodSeriesPageUtils.PAGE_SIZE).limit(VodSeriesPageUtils.PAGE_SIZE).list();
    }
}
