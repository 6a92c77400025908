/*
 * Routes per-account VOD and series database work to one of two storage layouts. Accounts of type
 * "X" or "O" use separate TX tables for VOD streams, series streams and categories. All other
 * accounts use one shared TS order-list table, where category type "1" marks VOD rows and "2"
 * marks series rows. Every public method first checks that it runs on a worker thread, and most
 * then resolve the active account before calling the matching DAO helper. The load methods build
 * category groups and push them into the MoveDataList or SeriesDataList singletons, replacing what
 * was there, so the UI reads whatever the last load stored.
 */
package com.vs.vsplayer.db.gen;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.stalker.TSCategory;
import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataBaseUtils {

    /**
     * True only for a non-null account whose type is "X" or "O". A null account gives false, so
     * methods that skip their own null check fall through to the TS branch.
     */
    private static boolean isXStreamDB(Account account) {
        if (account != null) {
            if ("X".equals(account.getAccountType()) || "O".equals(account.getAccountType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Clears the active account's VOD rows and VOD categories (type "1") and resets the cached VOD
     * data key to 0. Returns early, leaving the cache key untouched, when no account is active.
     */
    public static void clearVoddata() {
        ThreadManager.checkRunOnWrokThread("clearVoddata");

        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            return;
        }
        if (isXStreamDB(account)) {
            TXVodStreamListDaoHelper.clearTxVodStreamList(account.getAccountId());
            TXCategoryDaoHelper.clearTXCategory(account.getAccountId(), String.valueOf(1));
        } else {
            TSVodSeriesOrderListDaoHelper.cleaTsOrderList(account.getAccountId(), String.valueOf(1));
            TSCategoryDaoHelper.clearTSCategory(account.getAccountId(), String.valueOf(1));
        }
        CacheUtils.setPresfsKeyVodData(0);
    }

    /**
     * Same clearing as the no-argument version, for a given account. There is no null check, so
     * the account must be non-null; a null one would pass isXStreamDB as false and then fail on
     * getAccountId.
     */
    public static void clearVoddata(Account account) {
        ThreadManager.checkRunOnWrokThread("clearVoddata");
        if (isXStreamDB(account)) {
            TXVodStreamListDaoHelper.clearTxVodStreamList(account.getAccountId());
            TXCategoryDaoHelper.clearTXCategory(account.getAccountId(), String.valueOf(1));
        } else {
            TSVodSeriesOrderListDaoHelper.cleaTsOrderList(account.getAccountId(), String.valueOf(1));
            TSCategoryDaoHelper.clearTSCategory(account.getAccountId(), String.valueOf(1));
        }
        CacheUtils.setPresfsKeyVodData(0);
    }

    /**
     * Series counterpart of clearVoddata(Account). It drops series streams or type "2" TS rows and
     * categories, then resets the series cache key. The account must be non-null.
     */
    public static void clearSeriesData(Account account) {
        ThreadManager.checkRunOnWrokThread("clearSeriesData");
        if (isXStreamDB(account)) {
            TXSeriesStreamListDaoHelper.clearTxSeriesStreamList(account.getAccountId());
            TXCategoryDaoHelper.clearTXCategory(account.getAccountId(), String.valueOf(2));
        } else {
            TSVodSeriesOrderListDaoHelper.cleaTsOrderList(account.getAccountId(), String.valueOf(2));
            TSCategoryDaoHelper.clearTSCategory(account.getAccountId(), String.valueOf(2));
        }
        CacheUtils.setPresfsKeySeriesData(0);

    }

    /**
     * Same as clearSeriesData(Account) for the active account; does nothing when none is active.
     */
    public static void clearSeriesData() {
        ThreadManager.checkRunOnWrokThread("clearSeriesData");
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account == null) {
            return;
        }
        if (isXStreamDB(account)) {
            TXSeriesStreamListDaoHelper.clearTxSeriesStreamList(account.getAccountId());
            TXCategoryDaoHelper.clearTXCategory(account.getAccountId(), String.valueOf(2));
        } else {
            TSVodSeriesOrderListDaoHelper.cleaTsOrderList(account.getAccountId(), String.valueOf(2));
            TSCategoryDaoHelper.clearTSCategory(account.getAccountId(), String.valueOf(2));
        }
        CacheUtils.setPresfsKeySeriesData(0);

    }

    /**
     * Sets the favourite flag of the row with this key in the active account's backend table. The
     * key alone selects the row; no account id is applied here.
     */
    public static void setVodFav(long key, String fav) {
        ThreadManager.checkRunOnWrokThread("setVodFav");
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (isXStreamDB(account)) {
            TXVodStreamListDaoHelper.updateFav(key, fav);
        } else {
            TSVodSeriesOrderListDaoHelper.updateFav(key, fav);
        }

    }

    /**
     * Replaces MoveDataList's favourite data. With no active account it stores an empty list, so
     * favourites from a previous account are cleared rather than kept.
     */
    public static void loadVodFavList() {
        ThreadManager.checkRunOnWrokThread("loadVodFavList");

        // The default is the immutable empty list, which is what MoveDataList receives when no
        // account is active.
        List<VodData> dataList = Collections.emptyList();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                dataList = TXVodStreamListDaoHelper.getVodFavList(account.getAccountId());
            } else {
                dataList = TSVodSeriesOrderListDaoHelper.getVodFavList(account.getAccountId());
            }
        }

        MoveDataList.getInstance().setFavData(dataList);
    }

    /**
     * Same pattern as loadVodFavList, for watch history, written into MoveDataList's history data.
     */
    public static void loadVodHistoryList() {
        ThreadManager.checkRunOnWrokThread("loadVodHistoryList");

        List<VodData> dataList = Collections.emptyList();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                dataList = TXVodStreamListDaoHelper.getVodHistoryList(account.getAccountId());
            } else {
                dataList = TSVodSeriesOrderListDaoHelper.getVodHistoryList(account.getAccountId());
            }
        }
        MoveDataList.getInstance().setHistoryData(dataList);
    }

    /**
     * Uses the passed movie only for its id and returns the stored row as a Movie built by the
     * backend helper, so fields not kept in the database come from the helper, not from the
     * argument.
     */
    public static Movie getVod(Movie movie) {
        ThreadManager.checkRunOnWrokThread("getVod");
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (isXStreamDB(account)) {
            LogUtils.e(" xxxxxxxxxxxxxxxxxxxxxxxxxxx  xstream get movie from db by key  ");
            return TXVodStreamListDaoHelper.getMoiveByKey(movie.getId());
        } else {
            return TSVodSeriesOrderListDaoHelper.getMovieByKey(movie.getId());
        }
    }

    /**
     * Series counterpart of getVod: the argument supplies only the id used as the lookup key.
     */
    public static Series getSeries(Series series) {
        ThreadManager.checkRunOnWrokThread("getSeries");
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (isXStreamDB(account)) {
            return TXSeriesStreamListDaoHelper.getSeriesByKey(series.getId());
        } else {
            return TSVodSeriesOrderListDaoHelper.getSeriesByKey(series.getId());
        }
    }

    /**
     * Series counterpart of setVodFav; the TS layout shares one updateFav for VOD and series
     * because both live in the same table.
     */
    public static void setSeriesFav(long key, String fav) {
        ThreadManager.checkRunOnWrokThread("setSeriesFav");
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (isXStreamDB(account)) {
            TXSeriesStreamListDaoHelper.updateFav(key, fav);
        } else {
            TSVodSeriesOrderListDaoHelper.updateFav(key, fav);
        }

    }

    /**
     * Replaces SeriesDataList's favourite data, with an empty list when no account is active.
     */
    public static void loadSeriesFavList() {
        ThreadManager.checkRunOnWrokThread("loadSeriesFavList");

        List<SeriesData> dataList = Collections.emptyList();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                dataList = TXSeriesStreamListDaoHelper.getSeriesFav(account.getAccountId());
            } else {
                dataList = TSVodSeriesOrderListDaoHelper.getSeriesFavList(account.getAccountId());
            }
        }
        SeriesDataList.getInstance().setFavData(dataList);

    }

    /**
     * Replaces SeriesDataList's history data, with an empty list when no account is active.
     */
    public static void loadSeriesHistoryList() {
        ThreadManager.checkRunOnWrokThread("loadSeriesHistoryList");

        List<SeriesData> dataList = Collections.emptyList();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                dataList = TXSeriesStreamListDaoHelper.getSeriesHistory(account.getAccountId());
            } else {
                dataList = TSVodSeriesOrderListDaoHelper.getSeriesHistoryList(account.getAccountId());
            }
        }
        SeriesDataList.getInstance().setHistoryData(dataList);

    }

    /**
     * Writes the lock value for the row with this key. The lock loaders below only pick up rows
     * whose lock equals "lock".
     */
    public static void setVodLock(long key, String lock) {
        ThreadManager.checkRunOnWrokThread("setVodLock");
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (isXStreamDB(account)) {
            TXVodStreamListDaoHelper.updateLock(key, lock);
        } else {
            TSVodSeriesOrderListDaoHelper.updateLock(key, lock);
        }

    }

    /**
     * Mirrors the movie's progress into both the cached watched history and the database. A
     * position above 0 adds it to the cache history; 0 or below removes it. For example, position
     * 120 adds the movie, and position 0 removes it. Nothing happens without an active account or
     * with a null movie.
     */
    public static void setVodWatchedHistory(Movie movie) {
        ThreadManager.checkRunOnWrokThread("setVodWatchedHistory");
        Log.d("TAG", "DataBaseUtils setVodWatchedHistory: movie==" + movie);
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null && movie != null) {

            Logger.d("set vod history -> " + movie);
            if (movie.getWatchedPosition() > 0) {
                CacheUtils.addVodToWatchedHistory(VSApplication.application, movie);
            } else {
                CacheUtils.removeVodFromWatchedHistory(VSApplication.application, movie);
            }
            if (isXStreamDB(account)) {
                TXVodStreamListDaoHelper.updateVodWatchedHistory(movie);
            } else {
                // The trailing 0, 0 and "" fill the season, episode and series-id slots that
                // setSeriesWatchedHistory fills from the series, since a movie has none.
                TSVodSeriesOrderListDaoHelper.updateVodSeriesWatchedHistory(movie.getId(), movie.getWatchedPosition(), movie.getWatchedTime(), movie.getDuration(), 0, 0, "");
            }
        }
    }

    /**
     * Series counterpart of setVodLock. The TS layout uses the same updateLock as VOD because both
     * share one table.
     */
    public static void setSeriesLock(long key, String lock) {
        ThreadManager.checkRunOnWrokThread("setSeriesLock");

        Account account = AccountDaoHelper.getIsActivieAccount();
        if (isXStreamDB(account)) {
            TXSeriesStreamListDaoHelper.updateLock(key, lock);
        } else {
            TSVodSeriesOrderListDaoHelper.updateLock(key, lock);
        }
    }

    /**
     * Series counterpart of setVodWatchedHistory. On the TS layout it also stores the watched
     * season, episode number and episode series id alongside position, time and duration.
     */
    public static void setSeriesWatchedHistory(Series series) {
        ThreadManager.checkRunOnWrokThread("setSeriesWatchedHistory");

        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null && series != null) {
            Logger.d("set series watched history -> " + series);

            // Same threshold as for movies: only a positive position keeps the series in the
            // cached history.
            if (series.getWatchedPosition() > 0) {
                CacheUtils.addSeriesToWatchedHistory(VSApplication.application, series);
            } else {
                CacheUtils.removeSeriesFromWatchedHistory(VSApplication.application, series);
            }
            if (isXStreamDB(account)) {
                TXSeriesStreamListDaoHelper.updateSeriesWatchedHistory(series);
            } else {
                TSVodSeriesOrderListDaoHelper.updateVodSeriesWatchedHistory(series.getId(), series.getWatchedPosition(), series.getWatchedTime(), series.getDuration(), series.getWatchedSeasonNum(), series.getWatchedEspNum(), series.getWatchSeriesId());
            }

        }
    }

    /**
     * Removes the account's live streams, their categories and all of its lock data. The account
     * must be non-null; a null account id makes it return without deleting anything.
     */
    public static void clearTpData(Account account) {
        ThreadManager.checkRunOnWrokThread("clearTpData");
        if (account.getAccountId() == null)
            return;

        TPLiveStreamListDaoHelper.clearTpLiveStreamByAAccountId(account.getAccountId());
        TPCategoryDaoHelper.clearDataByAccountId(account.getAccountId());
        LockDataHelper.getInstance().deleteAllLockDataInActiviteAccount(account.getAccountId());
    }

    /**
     * Same deletion as clearTpData, but it leaves the account's lock data in place.
     */
    public static void clearTpDataNotLockState(Account account) {
        ThreadManager.checkRunOnWrokThread("clearTpData");
        if (account.getAccountId() == null)
            return;

        TPLiveStreamListDaoHelper.clearTpLiveStreamByAAccountId(account.getAccountId());
        TPCategoryDaoHelper.clearDataByAccountId(account.getAccountId());

    }

    /**
     * Removes the account's M3U8 EPG programme rows. The account must be non-null, and a null id
     * is a no-op.
     */
    public static void clearM3u8EpgDataByAccoountId(Account account) {
        ThreadManager.checkRunOnWrokThread("clearM3u8EpgDataByAccoountId");
        if (account.getAccountId() == null)
            return;

        M3u8ProgramEpgDaoHelper.clearM3u8ProgramEpgByAAccountId(account.getAccountId());

    }

    /**
     * Clears the TX series history only for "X"/"O" accounts whose seriesInMovie is not 1. Every
     * other active account, whether TS or seriesInMovie equal to 1, clears the TS order list's VOD
     * history instead.
     */
    public static void clearSeriesHistory() {
        ThreadManager.checkRunOnWrokThread("clearSeriesHistory");

        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account) && (account.getSeriesInMovie() != 1)) {
                Log.e("TAG", "clearSeriesHistory:series");
                TXSeriesStreamListDaoHelper.clearSeriesHistory(account.getAccountId());
            } else {
                Log.e("TAG", "clearSeriesHistory: vod series");
                TSVodSeriesOrderListDaoHelper.clearVodHistoryList(account.getAccountId());
            }
        }
    }

    /**
     * Acts only for "X"/"O" accounts whose seriesInMovie is not 1. For TS accounts, or when
     * seriesInMovie is 1, this call deletes nothing.
     */
    public static void clearVodHistoryList() {
        ThreadManager.checkRunOnWrokThread("clearVodHistoryList");
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null && isXStreamDB(account) && (account.getSeriesInMovie() != 1)) {
            TXVodStreamListDaoHelper.clearVodHistoryList(account.getAccountId());
        }
    }

    /**
     * Loads every VOD item of the active account, grouped by its unlocked categories, into
     * MoveDataList's data.
     */
    public static void getVodData() {
        ThreadManager.checkRunOnWrokThread("getVodData");
        vodLoadData();
    }

    /**
     * Same as getVodData, and returns the groups it stored (empty without an active account).
     */
    public static List<VodData> vodLoadData() {
        ThreadManager.checkRunOnWrokThread("vodLoadData");
        List<VodData> dataList = new ArrayList<>();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                // One stream query per VOD category, matching the account id and the category's
                // numeric id. createMovie receives the movies list and adds to it itself, so the
                // loop does not add the result.
                for (TXCategory category : TXCategoryDaoHelper.getVodTxCategory(account.getAccountId())) {
                    List<Movie> movies = new ArrayList<>();
                    // The text category id is converted through parseId. A non-numeric id becomes
                    // -1, matches no rows, and still produces an empty group for that category.
                    for (TXVodStreamList row : DBService.getTXVodStreamListDao().queryBuilder()
                            .where(TXVodStreamListDao.Properties.AccountId.eq(account.getAccountId()),
                                    TXVodStreamListDao.Properties.CategoryID.eq(parseId(category.getCategoryId())))
                            .list()) {
                        TXCategoryDaoHelper.createMovie(category, movies, row);
                    }
                    // A group is added for every category returned, even when its movie list is
                    // empty, so category order and count follow the category query.
                    dataList.add(createVodData(category.getCategoryName(), movies));
                }
            } else {
                // TS categories use getId rather than getCategoryId, and rows are also limited to
                // category type "1" because series rows share this table.
                for (TSCategory category : TSCategoryDaoHelper.getTsVodCategory(account.getAccountId())) {
                    List<Movie> movies = new ArrayList<>();
                    for (TSVodSeriesOrderList row : DBService.getTSVodSeriesOrderListDao().queryBuilder()
                            .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(account.getAccountId()),
                                    TSVodSeriesOrderListDao.Properties.CategoryID.eq(parseId(category.getId())),
                                    TSVodSeriesOrderListDao.Properties.Category_type.eq("1"))
                            .list()) {
                        movies.add(TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(row));
                    }
                    dataList.add(createVodData(category.getName(), movies));
                }
            }
        }
        // Overwrites MoveDataList's data even when the list is empty, so a missing account clears
        // previously shown groups.
        MoveDataList.getInstance().setData(dataList);
        return dataList;
    }

    /**
     * Loads every series of the active account, grouped by its unlocked categories, into
     * SeriesDataList's data and returns the groups.
     */
    public static List<SeriesData> seriesLoadData() {
        ThreadManager.checkRunOnWrokThread("seriesLoadData");
        List<SeriesData> dataList = new ArrayList<>();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                // Series version of the VOD loop: one query per series category, with createSeries
                // appending into seriesList.
                for (TXCategory category : TXCategoryDaoHelper.getSeriesTxCategory(account.getAccountId())) {
                    List<Series> seriesList = new ArrayList<>();
                    for (TXSeriesStreamList row : DBService.getTXSeriesStreamListDao().queryBuilder()
                            .where(TXSeriesStreamListDao.Properties.AccountId.eq(account.getAccountId()),
                                    TXSeriesStreamListDao.Properties.CategoryID.eq(parseId(category.getCategoryId())))
                            .list()) {
                        TXCategoryDaoHelper.createSeries(category, seriesList, row);
                    }
                    dataList.add(createSeriesData(category.getCategoryName(), seriesList));
                }
            } else {
                for (TSCategory category : TSCategoryDaoHelper.getTSSeriesCategory(account.getAccountId())) {
                    List<Series> seriesList = new ArrayList<>();
                    // Rows are limited to category type "2" so VOD rows of the same category id
                    // are excluded.
                    for (TSVodSeriesOrderList row : DBService.getTSVodSeriesOrderListDao().queryBuilder()
                            .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(account.getAccountId()),
                                    TSVodSeriesOrderListDao.Properties.CategoryID.eq(parseId(category.getId())),
                                    TSVodSeriesOrderListDao.Properties.Category_type.eq("2"))
                            .list()) {
                        seriesList.add(TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(row));
                    }
                    dataList.add(createSeriesData(category.getName(), seriesList));
                }
            }
        }
        // As in vodLoadData, the stored data is replaced even when empty.
        SeriesDataList.getInstance().setData(dataList);
        return dataList;
    }

    /**
     * Puts the active account's locked movies (lock "lock") into MoveDataList's lock data, as one
     * group, or an empty list when none is locked.
     */
    public static void loadVodLockList() {
        ThreadManager.checkRunOnWrokThread("loadVodLockList");
        List<Movie> movies = new ArrayList<>();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                // detachAll drops cached entities from greenDAO's identity scope. Without it, the
                // query could return cached objects whose lock field predates a recent updateLock.
                DBService.getTXVodStreamListDao().detachAll();
                for (TXVodStreamList row : DBService.getTXVodStreamListDao().queryBuilder()
                        .where(TXVodStreamListDao.Properties.AccountId.eq(account.getAccountId()),
                                TXVodStreamListDao.Properties.Lock.eq("lock"))
                        .list()) {
                    // Locked rows can come from any category, so a placeholder category holding
                    // only the row's category id is built to reuse createMovie.
                    TXCategory category = new TXCategory();
                    category.setCategoryId("" + row.getCategoryID());
                    TXCategoryDaoHelper.createMovie(category, movies, row);
                }
            } else {
                DBService.getTSVodSeriesOrderListDao().detachAll();
                for (TSVodSeriesOrderList row : DBService.getTSVodSeriesOrderListDao().queryBuilder()
                        .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(account.getAccountId()),
                                TSVodSeriesOrderListDao.Properties.Category_type.eq("1"),
                                TSVodSeriesOrderListDao.Properties.Lock.eq("lock"))
                        .list()) {
                    movies.add(TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(row));
                }
            }
        }
        List<VodData> dataList = new ArrayList<>();
        // All locked movies go into a single group named by the localized lock string. When none
        // exist, an empty list is stored instead of an empty group.
        if (!movies.isEmpty()) {
            dataList.add(createVodData(VSApplication.applicationBaseContext.getString(R.string.lock), movies));
        }
        MoveDataList.getInstance().setLockData(dataList);
    }

    /**
     * Same as loadVodLockList for series, into SeriesDataList's lock data.
     */
    public static void loadSeriesLockList() {
        ThreadManager.checkRunOnWrokThread("loadSeriesLockList");
        List<Series> seriesList = new ArrayList<>();
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null) {
            if (isXStreamDB(account)) {
                // As in loadVodLockList, cached entities are detached first so the lock filter
                // reads current rows.
                DBService.getTXSeriesStreamListDao().detachAll();
                for (TXSeriesStreamList row : DBService.getTXSeriesStreamListDao().queryBuilder()
                        .where(TXSeriesStreamListDao.Properties.AccountId.eq(account.getAccountId()),
                                TXSeriesStreamListDao.Properties.Lock.eq("lock"))
                        .list()) {
                    // Placeholder category carrying only the row's category id, so createSeries
                    // can be reused for rows from mixed categories.
                    TXCategory category = new TXCategory();
                    category.setCategoryId("" + row.getCategoryID());
                    TXCategoryDaoHelper.createSeries(category, seriesList, row);
                }
            } else {
                DBService.getTSVodSeriesOrderListDao().detachAll();
                for (TSVodSeriesOrderList row : DBService.getTSVodSeriesOrderListDao().queryBuilder()
                        .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(account.getAccountId()),
                                TSVodSeriesOrderListDao.Properties.Category_type.eq("2"),
                                TSVodSeriesOrderListDao.Properties.Lock.eq("lock"))
                        .list()) {
                    seriesList.add(TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(row));
                }
            }
        }
        List<SeriesData> dataList = new ArrayList<>();
        // One group under the localized lock name, or an empty list when no series is locked.
        if (!seriesList.isEmpty()) {
            dataList.add(createSeriesData(VSApplication.applicationBaseContext.getString(R.string.lock), seriesList));
        }
        SeriesDataList.getInstance().setLockData(dataList);
    }

    /**
     * Wraps a display name and its items into one group entry for MoveDataList.
     */
    private static VodData createVodData(String category, List<Movie> movies) {
        VodData data = new VodData();
        data.setCategory(category);
        data.setList(movies);
        return data;
    }

    /**
     * Wraps a display name and its items into one group entry for SeriesDataList.
     */
    private static SeriesData createSeriesData(String category, List<Series> seriesList) {
        SeriesData data = new SeriesData();
        data.setCategory(category);
        data.setList(seriesList);
        return data;
    }

    /**
     * Category ids are stored as text; a non-numeric one matches no stream row (-1).
     */
    private static long parseId(String id) {
        // For example, "12" gives 12, while "abc" gives -1. A null id also gives -1, because
        // Long.parseLong throws NumberFormatException for null.
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
