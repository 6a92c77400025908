/*
 * Bridges the category table and the UI models. Category rows for an account are inserted, queried
 * by type or deleted through the DAO from DBService. Stream rows, fetched a page at a time by the
 * VOD and series stream helpers, are turned into Movie and Series objects. createMovie and
 * createSeries convert one row each and append it to a list the caller owns, so the page methods
 * only build a category holding the requested id and loop. All methods are static and keep no
 * state of their own.
 */
package com.vs.vsplayer.db.gen;

import android.util.Log;

import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

import java.util.ArrayList;
import java.util.List;

public class TXCategoryDaoHelper {
    /**
     * insertInTx writes the whole list inside one database transaction.
     */
    public static void insertTXCategoryList(List<TXCategory> tXCategoryList) {
        DBService.getTXCategoryDao().insertInTx(tXCategoryList);
    }

    /**
     * Movie categories are stored with type 1. Only rows for this account whose Lock column equals
     * "unlock" are returned, so locked categories never reach the caller.
     */
    public static List<TXCategory> getVodTxCategory(Long accountId) {
        return DBService.getTXCategoryDao().queryBuilder().where(TXCategoryDao.Properties.AccountId.eq(accountId), TXCategoryDao.Properties.CategoryType.eq(1), TXCategoryDao.Properties.Lock.eq("unlock")).list();
    }

    /**
     * Same account and unlock filter as getVodTxCategory, but selecting type 2 rows.
     */
    public static List<TXCategory> getSeriesTxCategory(Long accountId) {
        return DBService.getTXCategoryDao().queryBuilder().where(TXCategoryDao.Properties.AccountId.eq(accountId), TXCategoryDao.Properties.CategoryType.eq(2), TXCategoryDao.Properties.Lock.eq("unlock")).list();
    }

    public static void clearTXCategory(long accountId, String type) {
        // Deletes in SQL every row for the account whose CategoryType equals type. TXCategory
        // objects already loaded stay in the DAO's identity scope, because the delete does not
        // detach them.
        DBService.getTXCategoryDao().queryBuilder().where(TXCategoryDao.Properties.AccountId.eq(Long.valueOf(accountId)), TXCategoryDao.Properties.CategoryType.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Copies one VOD stream row, plus the category id and name, into a new Movie and appends it to
     * movieList, which must be non-null. Nothing is returned.
     */
    public static void createMovie(TXCategory txCategory,List<Movie> movieList,TXVodStreamList tXVodStreamList){
        Movie movie = new Movie();
        movie.setId(tXVodStreamList.getTableID());
        movie.setVideoUrl(tXVodStreamList.getStreamIcon());
        movie.setBackgroundImageUrl(tXVodStreamList.getStreamIcon());
        movie.setCardImageUrl(tXVodStreamList.getStreamIcon());
        movie.setDescription(tXVodStreamList.getDirectSource());
        movie.setId(tXVodStreamList.getTableID());
        movie.setVod_id( tXVodStreamList.getStreamID());
        movie.setIsFav(tXVodStreamList.getIsFav());
        movie.setTitle(tXVodStreamList.getStreamName());

        movie.setCategoryId(txCategory.getCategoryId());
        movie.setCategoryName(txCategory.getCategoryName());

        movie.setWatchedPosition(tXVodStreamList.getWatchedPosition());
        movie.setWatchedTime(tXVodStreamList.getWatchedTime());
        movie.setDuration(tXVodStreamList.getDuration());
        movie.setRating(tXVodStreamList.getRating());
        movie.setAddtime(tXVodStreamList.getAdded());
        movie.setYear(tXVodStreamList.getYear());
        movieList.add(movie);
    }

    public static void createSeries(TXCategory txCategory, List<Series> seriesList, TXSeriesStreamList tXSeriesStreamList) {
        Series series = new Series();
        series.setId(tXSeriesStreamList.getTableID());
        series.setVideoUrl(tXSeriesStreamList.getStreamIcon());
        series.setBgImageUrl(tXSeriesStreamList.getCover());
        series.setCardImageUrl(tXSeriesStreamList.getBackdrop_path());
        series.setDescription(tXSeriesStreamList.getPlot());
        series.setId(tXSeriesStreamList.getTableID());
        series.setSeries_id(tXSeriesStreamList.getStreamID());
        series.setIsFav(tXSeriesStreamList.getIsFav());
        series.setTitle(tXSeriesStreamList.getStreamName());
        series.setGenres_str(tXSeriesStreamList.getGenre());
        series.setDirector(tXSeriesStreamList.getDirector());

        series.setCategoryId(txCategory.getCategoryId());
        series.setCategoryName(txCategory.getCategoryName());

        series.setWatchedPosition(tXSeriesStreamList.getWatchedPosition());
        series.setWatchedTime(tXSeriesStreamList.getWatchedTime());
        series.setDuration(tXSeriesStreamList.getDuration());
        series.setRating(tXSeriesStreamList.getRating());
        series.setWatchedSeasonNum(tXSeriesStreamList.getWatchedSeasonNum());
        series.setWatchedEspNum(tXSeriesStreamList.getWatchedEspNum());
        seriesList.add(series);
    }

    /**
     * start and end are handed unchanged to TXVodStreamListDaoHelper, which decides the page
     * bounds. An empty page yields an empty list.
     */
    public static List<Movie> getMoveListByCategoryIdForPage(long accountId, long categoryId,int start,int end) {
        List<TXVodStreamList> listVodStreamById = TXVodStreamListDaoHelper.getListVodStreamForPage(accountId, categoryId,start,end);
        List<Movie> movieList = new ArrayList<>();
        for (TXVodStreamList tXVodStreamList : listVodStreamById) {
            // Only the id is set on this TXCategory, so categoryId 12 becomes "12". Each Movie
            // gets that id, while its category name is whatever an unset TXCategory returns.
            TXCategory txCategory = new TXCategory();
            txCategory.setCategoryId(""+categoryId);
            createMovie(txCategory,movieList,tXVodStreamList);
        }
        return movieList;
    }

    /**
     * Series counterpart of getMoveListByCategoryIdForPage, with the same page arguments and the
     * same id-only category per row.
     */
    public static List<Series> getSeriesListByCategoryIdForPage(long accountId, long categoryId,int start,int end) {
        List<TXSeriesStreamList> seriesStreamList = TXSeriesStreamListDaoHelper.getListSeriesStreamForPage(accountId, categoryId,start,end);
        // Logs the fetched list's toString under the tag "TAG" before conversion.
        Log.d("TAG", "getSeriesListByCategoryIdForPage: listc=="+seriesStreamList);
        List<Series> seriesList = new ArrayList<>();
        for (TXSeriesStreamList tXSeriesStreamList : seriesStreamList) {
            TXCategory txCategory = new TXCategory();
            txCategory.setCategoryId(""+categoryId);
            createSeries(txCategory, seriesList, tXSeriesStreamList);
        }
        return seriesList;
    }
}
