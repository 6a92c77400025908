/*
 * Static helpers on top of TSCategoryDao, all reached through the DAO that DBService provides.
 * They clear or list one account's categories by type, and set the two item counts on a single
 * stored category. They also turn paged TSVodSeriesOrderList rows, loaded through
 * TSVodSeriesOrderListDaoHelper, into Movie or Series view models. Type "1" is used for VOD
 * category lists and "2" for series lists; the Series builder sets category_type to "2" to match.
 */
package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.stalker.TSCategory;
import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

import java.util.ArrayList;
import java.util.List;

public class TSCategoryDaoHelper {
    /**
     * Deletes every category row for this account and type in a single SQL DELETE. Because
     * entities are not detached, TSCategory objects already cached in the session's identity scope
     * stay there after their rows are gone.
     */
    public static void clearTSCategory(long accountId, String categoryType) {
        DBService.getTSCategoriesDao()
                .queryBuilder()
                .where(TSCategoryDao.Properties.AccountID.eq(accountId),
                        TSCategoryDao.Properties.CategoryType.eq(categoryType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns only VOD categories (type "1") whose lock is exactly "unlock"; under SQL equality, a
     * row with a NULL lock never matches. If nothing matches, the result is an empty list.
     */
    public static List<TSCategory> getTsVodCategory(long accountid) {
        return DBService.getTSCategoriesDao()
                .queryBuilder()
                .where(TSCategoryDao.Properties.AccountID.eq(accountid),
                        TSCategoryDao.Properties.CategoryType.eq(String.valueOf(1)),
                        TSCategoryDao.Properties.Lock.eq("unlock"))
                .list();
    }

    /**
     * Same filter as the VOD query but with type "2", so it returns the series categories that are
     * not locked.
     */
    public static List<TSCategory> getTSSeriesCategory(long accountId) {
        return DBService.getTSCategoriesDao()
                .queryBuilder()
                .where(TSCategoryDao.Properties.AccountID.eq(accountId),
                        TSCategoryDao.Properties.CategoryType.eq(String.valueOf(2)),
                        TSCategoryDao.Properties.Lock.eq("unlock"))
                .list();
    }

    /**
     * Builds a Movie by copying fields from one order-list row. Nothing is read back from the
     * database here, so the Movie shows the row as it was when loaded.
     */
    public static Movie createMovieFromTSVodSeriesOrderList(TSVodSeriesOrderList tsVodSeriesOrderList) {
        Movie montMovie=new Movie();
        // The id is copied only when tableID is non-null, so a row that was never stored leaves
        // the Movie's default id in place.
        if (tsVodSeriesOrderList.getTableID() != null)
            montMovie.setId(tsVodSeriesOrderList.getTableID());
        // The screenshots value becomes the video, background and card image URL all at once.
        montMovie.setVideoUrl(tsVodSeriesOrderList.getScreenshots());
        montMovie.setBackgroundImageUrl(tsVodSeriesOrderList.getScreenshots());
        montMovie.setCardImageUrl(tsVodSeriesOrderList.getScreenshots());
        montMovie.setDescription(tsVodSeriesOrderList.getDescription());
        montMovie.setVod_id(tsVodSeriesOrderList.getStreamID());
        montMovie.setIsFav(tsVodSeriesOrderList.getIsFav());
        montMovie.setLock(tsVodSeriesOrderList.getLock());
        montMovie.setTitle(tsVodSeriesOrderList.getStreamName());
        montMovie.setWatchedPosition(tsVodSeriesOrderList.getWatchedPosition());
        montMovie.setWatchedTime(tsVodSeriesOrderList.getWatchedTime());
        montMovie.setDuration(tsVodSeriesOrderList.getDuration());
        montMovie.setRating(tsVodSeriesOrderList.getRating_final());
        // String concatenation turns the category id into text, because Movie keeps it as a
        // String.
        montMovie.setCategoryId(tsVodSeriesOrderList.getCategoryID() + "");
        montMovie.setAddtime(tsVodSeriesOrderList.getAdded());
        montMovie.setYear(tsVodSeriesOrderList.getYear());
        montMovie.setIsSeries(tsVodSeriesOrderList.getIs_series_svr());
        montMovie.setCmd(tsVodSeriesOrderList.getCmd());
        montMovie.setTime(tsVodSeriesOrderList.getTime());
        montMovie.setDirector(tsVodSeriesOrderList.getDirector());
        montMovie.setActors(tsVodSeriesOrderList.getActors());
        montMovie.setAccountId(tsVodSeriesOrderList.getAccountID());
        montMovie.setAge(tsVodSeriesOrderList.getAge());
        montMovie.setWeek_and_more(tsVodSeriesOrderList.getWeek_and_more());
        montMovie.setAccessed(tsVodSeriesOrderList.getAccessed());
        montMovie.setSeries(tsVodSeriesOrderList.getSeries());
        return montMovie;
    }

    public static void updateItemCountFromServer(long id, int mainCount) {
        // Loads the row by primary key. If no row has this id, load returns null and the next line
        // throws NullPointerException.
        TSCategory installTSCategory = DBService.getTSCategoriesDao().load(id);
        installTSCategory.setItemCountFromServer(mainCount);
        // Rewrites every column of the loaded row, so any other changes to it since the load are
        // written as well.
        DBService.getTSCategoriesDao().update(installTSCategory);
    }

    public static void updateItemCountFromDb(long id,int mainCount){
        // Same load, set and update sequence as updateItemCountFromServer, applied to the
        // database-side count.
        TSCategory installTSCategory = DBService.getTSCategoriesDao().load(id);
        installTSCategory.setItemCountFromDb(mainCount);
        DBService.getTSCategoriesDao().update(installTSCategory);
    }

    public static List<Movie> getMoveListByCategoryIdForPage(long accountId, long categoryId, int limit, int countPerPage) {
        List<Movie> tempMovies = new ArrayList<>();

        // Fetches one page from the order-list helper and passes limit and countPerPage straight
        // through, unchanged. The Movies keep the order of the returned rows.
        List<TSVodSeriesOrderList> tempTSOrders = TSVodSeriesOrderListDaoHelper.loadVodCategoryOrderListForPage(accountId, categoryId, limit, countPerPage);
        for (TSVodSeriesOrderList tempTS : tempTSOrders) {
            new TSCategory().setCategoryID(categoryId + "");
            tempMovies.add(createMovieFromTSVodSeriesOrderList(tempTS));
        }

        return tempMovies;
    }

    public static List<Series> getSeriesListByCategoryIdForPage(long accountId, long categoryId, int limit, int countPerPage) {
        List<Series> tempSeries = new ArrayList<>();

        // Uses the series variant of the paged loader and maps each row with
        // createSeriesFromTSVodSeriesOrderList, keeping the rows' order.
        List<TSVodSeriesOrderList> tempTSOrders = TSVodSeriesOrderListDaoHelper.loadSeriesCategoryOrderListForPage(accountId, categoryId, limit, countPerPage);
        for (TSVodSeriesOrderList tempTS : tempTSOrders) {
            tempSeries.add(createSeriesFromTSVodSeriesOrderList(tempTS));
        }

        return tempSeries;
    }

    /**
     * Builds a Series from one order-list row. Besides the fields Movie also takes, it copies the
     * genres, the watched season and episode numbers and the watch-series id.
     */
    public static Series createSeriesFromTSVodSeriesOrderList(TSVodSeriesOrderList tsVodSeriesOrderList) {
        Series montSeries=new Series();
        if (tsVodSeriesOrderList.getTableID() != null)
            montSeries.setId(tsVodSeriesOrderList.getTableID());
        montSeries.setVideoUrl(tsVodSeriesOrderList.getScreenshots());
        montSeries.setBgImageUrl(tsVodSeriesOrderList.getScreenshots());
        montSeries.setCardImageUrl(tsVodSeriesOrderList.getScreenshots());
        montSeries.setDescription(tsVodSeriesOrderList.getDescription());
        montSeries.setSeries_id(tsVodSeriesOrderList.getStreamID());
        montSeries.setIsFav(tsVodSeriesOrderList.getIsFav());
        // Studio is set to an empty string, not taken from the row.
        montSeries.setStudio("");
        montSeries.setTitle(tsVodSeriesOrderList.getStreamName());
        montSeries.setGenres_str(tsVodSeriesOrderList.getGenres_str());
        montSeries.setActors(tsVodSeriesOrderList.getActors());
        montSeries.setDirector(tsVodSeriesOrderList.getDirector());
        montSeries.setWatchedPosition(tsVodSeriesOrderList.getWatchedPosition());
        montSeries.setWatchedTime(tsVodSeriesOrderList.getWatchedTime());
        montSeries.setDuration(tsVodSeriesOrderList.getDuration());
        montSeries.setCategoryId(tsVodSeriesOrderList.getCategoryID() + "");
        montSeries.setRating(tsVodSeriesOrderList.getRating_final());
        montSeries.setWatchedSeasonNum(tsVodSeriesOrderList.getWatchedSeasonNum());
        montSeries.setWatchedEspNum(tsVodSeriesOrderList.getWatchedEspNum());
        montSeries.setAddtime(tsVodSeriesOrderList.getAdded());
        montSeries.setYear(tsVodSeriesOrderList.getYear());
        montSeries.setAccountId(tsVodSeriesOrderList.getAccountID());
        montSeries.setAge(tsVodSeriesOrderList.getAge());
        montSeries.setTime(tsVodSeriesOrderList.getTime());
        montSeries.setAccessed(tsVodSeriesOrderList.getAccessed());
        montSeries.setWeek_and_more(tsVodSeriesOrderList.getWeek_and_more());
        montSeries.setCmd(tsVodSeriesOrderList.getCmd());
        montSeries.setSeries(tsVodSeriesOrderList.getSeries());
        // Category type is fixed at "2", the same value getTSSeriesCategory uses to select series
        // categories.
        montSeries.setCategory_type("2");
        montSeries.setWatchSeriesId(tsVodSeriesOrderList.getWatchSeriesId());
        return montSeries;

    }
}
