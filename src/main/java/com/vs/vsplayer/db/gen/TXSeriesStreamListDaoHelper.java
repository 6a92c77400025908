/*
 * Provides static database access for series stream rows, turning TXSeriesStreamList entities into
 * Series view models, titled SeriesData rows and Search results. Every public method except
 * searchKeyWords first calls ThreadManager.checkRunOnWrokThread with its own name before it uses
 * the DAO from DBService. Single-row readers and updaters call detachAll before load, so the row
 * is read from the database and not taken from an instance cached in the session. Favourite,
 * history and paging queries filter by accountId, and the favourite and history lists share the
 * createSeries mapper and wrap its output in one titled SeriesData.
 */
package com.vs.vsplayer.db.gen;

import android.util.Log;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.search.Search;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class TXSeriesStreamListDaoHelper {

    /**
     * Inserts every entity inside one transaction, which avoids a separate transaction per row for
     * a large batch.
     */
    public static void insertTXSeriesStreamList(List<TXSeriesStreamList> list) {
        ThreadManager.checkRunOnWrokThread("insertTXSeriesStreamList");
        DBService.getTXSeriesStreamListDao().insertInTx(list);
    }


    /**
     * Returns null when no row has this primary key. Otherwise it copies the stored fields into a
     * new Series whose id is the table key: streamIcon becomes the video URL, cover the background
     * image and backdrop_path the card image. The copy also includes the watch-progress fields and
     * watchSeriesId.
     */
    public static Series getSeriesByKey(long key) {
        ThreadManager.checkRunOnWrokThread("getSeriesByKey");
        // Clearing the identity scope forces load to read the current column values instead of
        // returning an entity cached earlier in the session.
        DBService.getTXSeriesStreamListDao().detachAll();
        TXSeriesStreamList entity = DBService.getTXSeriesStreamListDao().load(key);
        if (entity == null)
            return null;
        Series series = new Series();
        series.setId(entity.getTableID());
        series.setVideoUrl(entity.getStreamIcon());
        series.setBgImageUrl(entity.getCover());
        series.setCardImageUrl(entity.getBackdrop_path());
        series.setDescription(entity.getPlot());
        series.setId(entity.getTableID());
        series.setSeries_id(entity.getStreamID());
        series.setIsFav(entity.getIsFav());
        series.setLock(entity.getLock());

        series.setStudio("");
        series.setTitle(entity.getStreamName());
        series.setWatchedPosition(entity.getWatchedPosition());
        series.setWatchedTime(entity.getWatchedTime());
        series.setDuration(entity.getDuration());
        series.setRating(entity.getRating());
        series.setWatchedSeasonNum(entity.getWatchedSeasonNum());
        series.setWatchedEspNum(entity.getWatchedEspNum());
        series.setWatchSeriesId(entity.getWatchSeriesId());
        return series;
    }


    public static void clearTxSeriesStreamList(long accountId) {
        ThreadManager.checkRunOnWrokThread("clearTxSeriesStreamList");
        // Deletes all of the account's rows with a single DELETE statement; entities already held
        // in the session's identity scope are left there.
        DBService.getTXSeriesStreamListDao().queryBuilder().where(TXSeriesStreamListDao.Properties.AccountId.eq(accountId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Reloads the row by primary key, sets its favourite flag and writes the whole entity back;
     * getSeriesFav counts only the value "1" as a favourite.
     */
    public static void updateFav(long row_id, String fav) {
        ThreadManager.checkRunOnWrokThread("updateFav");
        DBService.getTXSeriesStreamListDao().detachAll();
        TXSeriesStreamList entity = DBService.getTXSeriesStreamListDao().load(row_id);
        entity.setIsFav(fav);
        DBService.getTXSeriesStreamListDao().update(entity);

    }

    /**
     * Returns at most one SeriesData, titled with the favourites string, holding the account's
     * rows whose IsFav is exactly "1"; with no match the result is an empty list, not a row with
     * an empty list.
     */
    public static List<SeriesData> getSeriesFav(long accountId) {
        ThreadManager.checkRunOnWrokThread("getSeriesFav");
        DBService.getTXSeriesStreamListDao().detachAll();
        List<TXSeriesStreamList> list = DBService.getTXSeriesStreamListDao().queryBuilder().where(TXSeriesStreamListDao.Properties.IsFav.eq("1"), TXSeriesStreamListDao.Properties.AccountId.eq(accountId)).list();
        List<SeriesData> seriesDataArrayList = new ArrayList<>();
        List<Series> seriesArrayList = new ArrayList<>();
        for (TXSeriesStreamList entity : list) {
            createSeries(seriesArrayList, entity);
        }

        if (!seriesArrayList.isEmpty()) {
            SeriesData seriesData = new SeriesData();
            seriesData.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_fav_list));
            seriesData.setList(seriesArrayList);
            seriesDataArrayList.add(seriesData);
        }
        return seriesDataArrayList;
    }

    /**
     * Appends a new Series to the given list, using the same field mapping as getSeriesByKey, with
     * the table key as the Series id.
     */
    private static void createSeries(List<Series> seriesArrayList, TXSeriesStreamList entity) {
        Series series = new Series();
        series.setVideoUrl(entity.getStreamIcon());
        series.setBgImageUrl(entity.getCover());
        series.setCardImageUrl(entity.getBackdrop_path());
        series.setDescription(entity.getPlot());

        series.setId(entity.getTableID());
        series.setSeries_id(entity.getStreamID());
        series.setIsFav(entity.getIsFav());
        series.setLock(entity.getLock());

        series.setStudio("");
        series.setTitle(entity.getStreamName());
        series.setWatchedPosition(entity.getWatchedPosition());
        series.setWatchedTime(entity.getWatchedTime());
        series.setDuration(entity.getDuration());
        series.setRating(entity.getRating());
        series.setWatchedSeasonNum(entity.getWatchedSeasonNum());
        series.setWatchedEspNum(entity.getWatchedEspNum());

        seriesArrayList.add(series);
    }


    /**
     * Follows the same reload, modify and update steps as updateFav, but for the lock flag.
     */
    public static void updateLock(long row_id, String lock) {
        ThreadManager.checkRunOnWrokThread("updateLock");
        DBService.getTXSeriesStreamListDao().detachAll();
        TXSeriesStreamList entity = DBService.getTXSeriesStreamListDao().load(row_id);
        entity.setLock(lock);
        DBService.getTXSeriesStreamListDao().update(entity);
    }

    /**
     * Copies only the six watch-progress fields onto the row found by series.getId(), so that id
     * must be the table key. Other columns, such as favourite and lock, keep their stored values.
     */
    public static void updateSeriesWatchedHistory(Series series) {
        ThreadManager.checkRunOnWrokThread("updateSeriesWatchedHistory");
        DBService.getTXSeriesStreamListDao().detachAll();
        TXSeriesStreamList entity = DBService.getTXSeriesStreamListDao().load(series.getId());

        entity.setWatchedPosition(series.getWatchedPosition());
        entity.setWatchedTime(series.getWatchedTime());
        entity.setDuration(series.getDuration());
        entity.setWatchedSeasonNum(series.getWatchedSeasonNum());
        entity.setWatchedEspNum(series.getWatchedEspNum());
        entity.setWatchSeriesId(series.getWatchSeriesId());
        DBService.getTXSeriesStreamListDao().update(entity);

    }


    /**
     * A row counts as history only when WatchedPosition is greater than 1000L * 60 = 60000, so a
     * position of 60000 is left out and 60001 is included. Matches are sorted by WatchedTime in
     * descending order and wrapped in one SeriesData titled with the history string, or an empty
     * list when there are none.
     */
    public static List<SeriesData> getSeriesHistory(long accountId) {
        ThreadManager.checkRunOnWrokThread("getSeriesHistory");
        List<TXSeriesStreamList> list = DBService.getTXSeriesStreamListDao().queryBuilder().where(TXSeriesStreamListDao.Properties.WatchedPosition.gt(1000L * 60), TXSeriesStreamListDao.Properties.AccountId.eq(accountId)).orderDesc(TXSeriesStreamListDao.Properties.WatchedTime).list();

        List<Series> seriesArrayList = new ArrayList<>();
        List<SeriesData> seriesDataArrayList = new ArrayList<>();
        for (TXSeriesStreamList entity : list) {
            createSeries(seriesArrayList, entity);
        }

        if (!seriesArrayList.isEmpty()) {
            SeriesData seriesData = new SeriesData();
            seriesData.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_history_list));
            seriesData.setList(seriesArrayList);
            seriesDataArrayList.add(seriesData);
        }
        return seriesDataArrayList;
    }

    /**
     * Selects the same rows as getSeriesHistory, zeroes position, duration, watched time, episode
     * and season, and saves them in one transaction. With position 0 they fail the
     * greater-than-60000 test, so later history queries no longer return them.
     */
    public static void clearSeriesHistory(long accountId) {
        ThreadManager.checkRunOnWrokThread("clearSeriesHistory");
        List<TXSeriesStreamList> list = DBService.getTXSeriesStreamListDao().queryBuilder().where(TXSeriesStreamListDao.Properties.WatchedPosition.gt(1000L * 60), TXSeriesStreamListDao.Properties.AccountId.eq(accountId)).orderDesc(TXSeriesStreamListDao.Properties.WatchedTime).list();
        Log.e("TAG", "clearSeriesHistory: xxxm " + list.size());

        for (TXSeriesStreamList entity : list) {
            entity.setWatchedPosition(0);
            entity.setDuration(0);
            entity.setWatchedTime(0);
            entity.setWatchedEspNum(0);
            entity.setWatchedSeasonNum(0);
        }
        DBService.getTXSeriesStreamListDao().updateInTx(list);
    }


    /**
     * Matches the keyword anywhere in StreamName by wrapping it in % for LIKE, returns at most 10
     * rows and does not filter by account. Each hit becomes a Search whose intent data is the
     * table key as text.
     */
    public static List<Search> searchKeyWords(String keyWord) {
        List<TXSeriesStreamList> list = DBService.getTXSeriesStreamListDao().queryBuilder().where(TXSeriesStreamListDao.Properties.StreamName.like("%" + keyWord + "%")).limit(10).list();

        List<Search> searchList = new ArrayList<>();
        for (TXSeriesStreamList entity : list) {
            Search search = new Search();
            search.setText1(entity.getStreamName());
            search.setText2(entity.getCast());
            search.setCard_image(entity.getStreamIcon());
            search.setIntent_action("com.vs.vsplayer.txseriesstreamlist");
            search.setIntentData(entity.getTableID() + "");
            search.setExtraData("2");
            search.setContent_type("series");
            search.setIs_live(false);
            search.setVideoWidth("");
            search.setVideoHeight("");
            search.setDuration("50");
            searchList.add(search);
        }
        return searchList;
    }

    /**
     * Pages are zero-based: the offset is pageNum * pageSize, so pageNum 2 with pageSize 20 skips
     * 40 rows and returns at most the next 20. A categoryID of -1 pages through all of the
     * account's rows; any other value also filters on CategoryID.
     */
    public static List<TXSeriesStreamList> getListSeriesStreamForPage(long accountId, long categoryID, int pageNum, int pageSize) {
        ThreadManager.checkRunOnWrokThread("getListSeriesStreamForPage");
        Log.d("TAG", "getListSeriesStreamForPage: categoryID==" + categoryID);
        if (categoryID == -1) {
            Log.d("TAG", "getListSeriesStreamForPage: ");
            List<TXSeriesStreamList> list = DBService.getTXSeriesStreamListDao().queryBuilder()
                    .where(TXSeriesStreamListDao.Properties.AccountId.eq(accountId))
                    .offset(pageNum * pageSize)
                    .limit(pageSize)
                    .list();
            for (int i = 0; i < list.size(); i++) {
                Log.d("TAG", "getListSeriesStreamForPage: data==" + list.get(i));
            }
            return list;
        } else {
            return DBService.getTXSeriesStreamListDao().queryBuilder()
                    .where(TXSeriesStreamListDao.Properties.CategoryID.eq(categoryID), TXSeriesStreamListDao.Properties.AccountId.eq(accountId))
                    .offset(pageNum * pageSize)
                    .limit(pageSize)
                    .list();
        }


    }

}
