/*
 * Reads and writes the table of VOD and series entries through the greenDAO DAO from DBService,
 * and turns its rows into the Movie, Series, VodData, SeriesData and Search models. Rows are
 * scoped by account id and split by Category_type: 1 is the VOD case and 2 the series case, the
 * same mapping queryTSVodSeriesOrderList uses for isVod. Most methods first call
 * ThreadManager.checkRunOnWrokThread, so callers are expected to run them on a worker thread.
 * Several readers call detachAll before loading, so greenDAO returns rows read fresh from the
 * database instead of cached instances; this matters because cleaTsOrderList deletes rows without
 * detaching them.
 */
package com.vs.vsplayer.db.gen;

import android.util.Log;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.search.Search;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TSVodSeriesOrderListDaoHelper {
    private static final String TAG = "TSVodSeriesOrderListDaoHelper";

    /**
     * 插入点播列表
     * @param tsVodSeriesOrderList
     */
    public static long insertTSVodSeries(TSVodSeriesOrderList tsVodSeriesOrderList){
        ThreadManager.checkRunOnWrokThread("insertTSVodSeries");
        // insertOrReplace overwrites any row with the same primary key instead of failing, and
        // returns the SQLite row id of the written row.
        return DBService.getTSVodSeriesOrderListDao().insertOrReplace(tsVodSeriesOrderList);
    }

    public static TSVodSeriesOrderList queryTSVodSeriesOrderList(long accountId, long categoryId, String streamId, boolean isVod){
        ThreadManager.checkRunOnWrokThread("queryTSVodSeriesOrderList");
        LogUtils.i("queryTSVodSeriesOrderList, categoryId= " + categoryId + ", streamId= " + streamId + ", isVod= " + isVod);

        // All four conditions are ANDed; isVod picks category type 1, otherwise 2, so the same
        // stream id can exist once per type.
        List<TSVodSeriesOrderList> resultList = DBService
                .getTSVodSeriesOrderListDao()
                .queryBuilder()
                .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                        TSVodSeriesOrderListDao.Properties.CategoryID.eq(categoryId),
                        TSVodSeriesOrderListDao.Properties.StreamID.eq(streamId),
                        TSVodSeriesOrderListDao.Properties.Category_type.eq(isVod?1:2))
                .list();
        LogUtils.i("queryTSVodSeriesOrderList, result size -> " + (resultList == null ? 0 : resultList.size()));
        // Returns the first match, or null when nothing matches; any further matches are ignored.
        return resultList!= null && !resultList.isEmpty() ? resultList.get(0): null;
    }

    public static void insertTSVodSeriesOrderList(List<TSVodSeriesOrderList> list){
        ThreadManager.checkRunOnWrokThread("insertTSVodSeriesOrderList");
        // Plain insert in a single transaction, unlike insertTSVodSeries, so a row whose key
        // already exists is not replaced.
        DBService.getTSVodSeriesOrderListDao().insertInTx(list);
    }

    public static Movie getMovieByKey(long key){
        ThreadManager.checkRunOnWrokThread("getMovieByKey");
         // load looks the row up by primary key; a missing key yields null, which is passed
         // straight back to the caller.
         TSVodSeriesOrderList tsVodSeriesOrderList = DBService.getTSVodSeriesOrderListDao().load(key);
         if(tsVodSeriesOrderList== null){
             return null;
         }
        // Conversion to Movie is left to TSCategoryDaoHelper, so Movie fields follow that helper's
        // mapping rather than a mapping in this class.
        return TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(tsVodSeriesOrderList);
    }

    public static Series getSeriesByKey(long key){
        ThreadManager.checkRunOnWrokThread("getSeriesByKey");
        // Clears greenDAO's identity cache so the following load reads the current row from the
        // database, not an instance cached earlier.
        DBService.getTSVodSeriesOrderListDao().detachAll();
         TSVodSeriesOrderList tsVodSeriesOrderList = DBService.getTSVodSeriesOrderListDao().load(key);
        if(tsVodSeriesOrderList == null){
            return null;
        }
        Series series = new Series();
        series.setId(tsVodSeriesOrderList.getTableID());
        // The screenshots value is reused for the video, background and card image URLs.
        series.setVideoUrl(tsVodSeriesOrderList.getScreenshots());
        series.setBgImageUrl(tsVodSeriesOrderList.getScreenshots());
        series.setCardImageUrl(tsVodSeriesOrderList.getScreenshots());


        series.setDescription(tsVodSeriesOrderList.getDescription());
        // The numeric category id is stored as text, e.g. 42 becomes "42".
        series.setCategoryId(String.valueOf(tsVodSeriesOrderList.getCategoryID()));
        series.setSeries_id(tsVodSeriesOrderList.getStreamID());
        series.setIsFav(tsVodSeriesOrderList.getIsFav());
        // Studio is always set to an empty string, since the row supplies no value for it.
        series.setStudio("");
        series.setLock(tsVodSeriesOrderList.getLock());

        series.setTitle(tsVodSeriesOrderList.getStreamName());
        series.setGenres_str(tsVodSeriesOrderList.getGenres_str());
        series.setActors(tsVodSeriesOrderList.getActors());
        series.setDirector(tsVodSeriesOrderList.getDirector());

        series.setWatchedPosition(tsVodSeriesOrderList.getWatchedPosition());
        series.setWatchedTime(tsVodSeriesOrderList.getWatchedTime());
        series.setDuration(tsVodSeriesOrderList.getDuration());
        series.setRating(tsVodSeriesOrderList.getRating_imdb());

        series.setWatchedSeasonNum(tsVodSeriesOrderList.getWatchedSeasonNum());
        series.setWatchedEspNum(tsVodSeriesOrderList.getWatchedEspNum());

        series.setAddtime(tsVodSeriesOrderList.getAdded());
        series.setYear(tsVodSeriesOrderList.getYear());

        return series;
    }

    /**清除tsVodSeriesOrderList
     * @param aid
     * @param categoryType
     */
    public static void cleaTsOrderList(long aid, String categoryType) {
        ThreadManager.checkRunOnWrokThread("cleaTsOrderList");
        // Deletes every row of the account whose Category_type equals the given string. Cached
        // entities stay in the identity scope, so readers that skip detachAll can still see
        // deleted rows.
        DBService.getTSVodSeriesOrderListDao().queryBuilder()
                .where(
                        TSVodSeriesOrderListDao.Properties.AccountID.eq(aid),
                        TSVodSeriesOrderListDao.Properties.Category_type.eq(categoryType)
                ).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**更新是否喜欢
     * @param streamId
     * @param isfav
     */
    public static void updateFav(long streamId, String isfav) {
        ThreadManager.checkRunOnWrokThread("updateFav");
        // The cache is cleared first so that the loaded instance reflects the database row being
        // changed.
        DBService.getTSVodSeriesOrderListDao().detachAll();
         // streamId is passed to load as the primary key; the row must exist, because a null
         // result would fail on the setter below.
         TSVodSeriesOrderList dbOrder = DBService.getTSVodSeriesOrderListDao().load(streamId);
        dbOrder.setIsFav(isfav);
        DBService.getTSVodSeriesOrderListDao().update(dbOrder);
    }

    public static List<VodData> getVodFavList(long accountId) {
        ThreadManager.checkRunOnWrokThread("getVodFavList");

        DBService.getTSVodSeriesOrderListDao().detachAll();
        // IsFav is compared as the string "1"; type 1 limits the result to VOD rows of this
        // account.
        List<TSVodSeriesOrderList> tsVodSeriesOrderLists = DBService
                .getTSVodSeriesOrderListDao()
                .queryBuilder()
                .where(TSVodSeriesOrderListDao.Properties.IsFav.eq("1"),
                        TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                        TSVodSeriesOrderListDao.Properties.Category_type.eq(1))
                .list();
        List<VodData> vodDataList = new ArrayList<>();
        List<Movie> movieList = new ArrayList<>();
        for(TSVodSeriesOrderList tsVodSeriesOrderList : tsVodSeriesOrderLists){
            createMovie(movieList, tsVodSeriesOrderList);
        }
        // The result holds one favourites row when any movie matched and is empty otherwise, never
        // more than one element.
        if(!movieList.isEmpty()){
            VodData vodData = new VodData();
            vodData.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_fav_list));
            vodData.setList(movieList);
            vodDataList.add(vodData);
        }

        return vodDataList;
    }

    public static List<VodData> getVodHistoryList(long accountId) {
        ThreadManager.checkRunOnWrokThread("getVodHistoryList");

        DBService.getTSVodSeriesOrderListDao().detachAll();
        // Only rows with WatchedPosition above 60000 count as history, newest WatchedTime first; a
        // row at 90000 is listed, one at 30000 is not.
        List<TSVodSeriesOrderList> tsVodSeriesOrderLists = DBService
                .getTSVodSeriesOrderListDao()
                .queryBuilder()
                .where(TSVodSeriesOrderListDao.Properties.WatchedPosition.gt(60000L),
                        TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                        TSVodSeriesOrderListDao.Properties.Category_type.eq(1))
                .orderDesc(TSVodSeriesOrderListDao.Properties.WatchedTime)
                .list();
        List<VodData> vodDataList = new ArrayList<>();
        List<Movie> movieList = new ArrayList<>();
        for(TSVodSeriesOrderList tsVodSeriesOrderList : tsVodSeriesOrderLists){
            createMovie(movieList, tsVodSeriesOrderList);
        }
        if(!movieList.isEmpty()){
            VodData vodData = new VodData();
            // The history row title comes from a string resource, so it follows the device locale.
            vodData.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_history_list));
            vodData.setList(movieList);
            vodDataList.add(vodData);
        }

        return vodDataList;
    }

    public static void clearVodHistoryList(long accountId) {
        ThreadManager.checkRunOnWrokThread("clearVodHistoryList");

        DBService.getTSVodSeriesOrderListDao().detachAll();
        // There is no Category_type condition here, so history entries of both VOD and series rows
        // of the account are reset.
        List<TSVodSeriesOrderList> resultList = DBService
                .getTSVodSeriesOrderListDao()
                .queryBuilder()
                .where(TSVodSeriesOrderListDao.Properties.WatchedPosition.gt(60000L),
                        TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId))
                .orderDesc(TSVodSeriesOrderListDao.Properties.WatchedTime)
                .list();
        Log.e(TAG, "clearVodHistoryList: count " + resultList.size() );

        // Setting WatchedPosition to 0 puts the row below the 60000 threshold, which removes it
        // from every history query in this class.
        for(TSVodSeriesOrderList tsVodSeriesOrderList : resultList){
            tsVodSeriesOrderList.setWatchedTime(0L);
            tsVodSeriesOrderList.setDuration(0L);
            tsVodSeriesOrderList.setWatchedPosition(0L);

            tsVodSeriesOrderList.setWatchedEspNum(0);
            tsVodSeriesOrderList.setWatchedSeasonNum(0);
        }

        // updateInTx writes all changed rows in one transaction.
        DBService.getTSVodSeriesOrderListDao().updateInTx(resultList);
    }

    /**
     * Converts one row with TSCategoryDaoHelper and appends it, keeping the query's order in the
     * output list.
     */
    private static void createMovie(List<Movie> movieList, TSVodSeriesOrderList tsVodSeriesOrderList) {
        ThreadManager.checkRunOnWrokThread("createMovie");

        movieList.add(TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(tsVodSeriesOrderList));
    }

    public static List<SeriesData> getSeriesFavList(long accountId) {
        ThreadManager.checkRunOnWrokThread("getSeriesFavList");

        DBService.getTSVodSeriesOrderListDao().detachAll();
        // Type 2 selects series favourites; IsFav is again compared with the string "1".
        List<TSVodSeriesOrderList> tsVodSeriesOrderLists = DBService
                .getTSVodSeriesOrderListDao()
                .queryBuilder()
                .where(TSVodSeriesOrderListDao.Properties.IsFav.eq("1"),
                        TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                        TSVodSeriesOrderListDao.Properties.Category_type.eq(2))
                .list();
        List<SeriesData> seriesDataList = new ArrayList<>();
        List<Series> seriesList = new ArrayList<>();
        for(TSVodSeriesOrderList tsVodSeriesOrderList : tsVodSeriesOrderLists){
            // Series here come from TSCategoryDaoHelper, not from the field mapping written out in
            // getSeriesByKey.
            seriesList.add(TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(tsVodSeriesOrderList));
        }
        if(!seriesList.isEmpty()){
            SeriesData vodSeries = new SeriesData();
            vodSeries.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_fav_list));
            vodSeries.setList(seriesList);
            seriesDataList.add(vodSeries);
        }

        return seriesDataList;
    }

    public static List<SeriesData> getSeriesHistoryList(long accountId) {
        ThreadManager.checkRunOnWrokThread("getSeriesHistoryList");

        DBService.getTSVodSeriesOrderListDao().detachAll();
        // Same history rule as the VOD list: WatchedPosition above 60000 and the newest
        // WatchedTime first, limited to type 2.
        List<TSVodSeriesOrderList> tsVodSeriesOrderLists = DBService
                .getTSVodSeriesOrderListDao()
                .queryBuilder()
                .where(TSVodSeriesOrderListDao.Properties.WatchedPosition.gt(60000L),
                        TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                        TSVodSeriesOrderListDao.Properties.Category_type.eq(2))
                .orderDesc(TSVodSeriesOrderListDao.Properties.WatchedTime)
                .list();
        List<SeriesData> seriesDataList = new ArrayList<>();
        List<Series> seriesList = new ArrayList<>();
        for(TSVodSeriesOrderList tsVodSeriesOrderList : tsVodSeriesOrderLists){
            seriesList.add(TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(tsVodSeriesOrderList));
        }
        if(!seriesList.isEmpty()){
            SeriesData vodSeries = new SeriesData();
            vodSeries.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_history_list));
            vodSeries.setList(seriesList);
            seriesDataList.add(vodSeries);
        }

        return seriesDataList;
    }



    public static TSVodSeriesOrderList getTsbyID(long streamId) {
        ThreadManager.checkRunOnWrokThread("getTsbyID");
        // Returns the row for the given primary key, or null when none exists; no detachAll is
        // done, so a cached instance may be returned.
        return DBService.getTSVodSeriesOrderListDao().load(streamId);
    }

    public static void updateLock(long streamId, String lock) {
        ThreadManager.checkRunOnWrokThread("updateLock");
        // The row must exist. Without a prior detachAll, the loaded object may be the cached
        // instance shared with other callers, and they see the new lock value too.
        TSVodSeriesOrderList dbOrder = DBService.getTSVodSeriesOrderListDao().load(streamId);
        dbOrder.setLock(lock);
        DBService.getTSVodSeriesOrderListDao().update(dbOrder);
    }

    /**
     * 更新VOD或Series的观看记录
     * @param mTableID
     * @param watchedPosition
     * @param watchedTime
     * @param duration
     * @param seasonNum
     * @param episodeNum
     * @param series_id
     */
    public static void updateVodSeriesWatchedHistory(
            long mTableID,
            long watchedPosition,
            long watchedTime,
            long duration,
            int seasonNum,
            int episodeNum,
            String series_id){
        ThreadManager.checkRunOnWrokThread("updateVodSeriesWatchedHistory");

        // The row must exist; all watch-progress fields, including the series id stored with
        // setWatchSeriesId, are written back together in one update.
        TSVodSeriesOrderList dbOrder =  DBService.getTSVodSeriesOrderListDao().load(mTableID);

        dbOrder.setWatchedPosition(watchedPosition);
        dbOrder.setWatchedTime(watchedTime);
        dbOrder.setDuration(duration);

        dbOrder.setWatchedSeasonNum(seasonNum);
        dbOrder.setWatchedEspNum(episodeNum);
        dbOrder.setWatchSeriesId(series_id);

        DBService.getTSVodSeriesOrderListDao().update(dbOrder);
    }

    public static List<Search> searchKeyWords(String query) {
        // Substring match on StreamName across all accounts and both category types, returning at
        // most 10 rows.
        List<TSVodSeriesOrderList>  list= DBService.getTSVodSeriesOrderListDao().queryBuilder()
                .where(TSVodSeriesOrderListDao.Properties.StreamName.like("%"+query+"%")).limit(10).list();
        List<Search> searchList=new ArrayList<>();
        for(TSVodSeriesOrderList item:list){
            Search search=new Search();
            search.setText1(item.getStreamName());
            search.setText2(item.getDescription());
            search.setCard_image(item.getScreenshots());
            search.setIntent_action("com.vs.vsplayer.tsvodseriesorderlist");
            // The intent data carries the table id and the extra data carries the category type,
            // so a receiver can reload the row and tell VOD from series.
            search.setIntentData(item.getTableID()+"");
            search.setExtraData(item.getCategory_type()+"");
            search.setContent_type("movie");
            search.setIs_live(false);
            search.setVideoWidth("");
            search.setVideoHeight("");
            search.setDuration("50");
            searchList.add(search);

        }
        return  searchList;
    }

    public static List<TSVodSeriesOrderList> loadVodCategoryOrderListForPage(long accountId, long categoryId, int currentPage, int sizePerPage) {
        ThreadManager.checkRunOnWrokThread("loadVodCategoryOrderListForPage");

        QueryBuilder<TSVodSeriesOrderList> queryBuilder;
        // categoryId -1 means all categories
        if(categoryId == -1L){
            queryBuilder = DBService
                    .getTSVodSeriesOrderListDao()
                    .queryBuilder()
                    .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                            TSVodSeriesOrderListDao.Properties.Category_type.eq(1));
        }else{
            queryBuilder = DBService
                    .getTSVodSeriesOrderListDao()
                    .queryBuilder()
                    .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                            TSVodSeriesOrderListDao.Properties.CategoryID.eq(categoryId),
                            TSVodSeriesOrderListDao.Properties.Category_type.eq(1));
        }

        // The shared sort mode picks the order: 1 newest Added first, 2 StreamName ascending, 3
        // Rate ascending; any other value adds no ordering, leaving the database order.
        if(TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 1){
            queryBuilder = queryBuilder.orderDesc(TSVodSeriesOrderListDao.Properties.Added);
        }else if(TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 2){
            queryBuilder = queryBuilder.orderAsc(TSVodSeriesOrderListDao.Properties.StreamName);
        }else if(TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 3){
            queryBuilder = queryBuilder.orderAsc(TSVodSeriesOrderListDao.Properties.Rate);
        }

        // Pages are zero-based: page 2 with 20 per page skips 40 rows and returns rows 41 to 60,
        // or fewer at the end.
        return queryBuilder
                .offset(currentPage * sizePerPage)
                .limit(sizePerPage)
                .list();
    }

    /**
     * Same paging and sorting as the VOD version, including the shared sort mode, but limited to
     * series rows (type 2).
     */
    public static List<TSVodSeriesOrderList> loadSeriesCategoryOrderListForPage(long accountId, long categoryId, int currentPage, int sizePerPage) {
        ThreadManager.checkRunOnWrokThread("loadSeriesCategoryOrderListForPage");

        QueryBuilder<TSVodSeriesOrderList> queryBuilder;
        // categoryId -1 means all categories
        if(categoryId == -1L){
            queryBuilder = DBService
                    .getTSVodSeriesOrderListDao()
                    .queryBuilder()
                    .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                            TSVodSeriesOrderListDao.Properties.Category_type.eq(2));
        }else{
            queryBuilder = DBService
                    .getTSVodSeriesOrderListDao()
                    .queryBuilder()
                    .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(accountId),
                            TSVodSeriesOrderListDao.Properties.CategoryID.eq(categoryId),
                            TSVodSeriesOrderListDao.Properties.Category_type.eq(2));
        }

        if(TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 1){
            queryBuilder = queryBuilder.orderDesc(TSVodSeriesOrderListDao.Properties.Added);
        }else if(TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 2){
            queryBuilder = queryBuilder.orderAsc(TSVodSeriesOrderListDao.Properties.StreamName);
        }else if(TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 3){
            queryBuilder = queryBuilder.orderAsc(TSVodSeriesOrderListDao.Properties.Rate);
        }

        return queryBuilder
                .offset(currentPage * sizePerPage)
                .limit(sizePerPage)
                .list();
    }

}
