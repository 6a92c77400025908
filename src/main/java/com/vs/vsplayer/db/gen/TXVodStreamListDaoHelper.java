/*
 * Reads and writes rows of the TXVodStreamList table through DBService's DAO and turns them into
 * Movie, VodData and Search objects for the screens. Most methods first pass their own name to
 * ThreadManager's work-thread check. Favorites and history are per-account queries. createMovie
 * copies each matching row into a Movie, and the result is wrapped in a single titled VodData row.
 * Several reads call detachAll first, so the DAO's cached entities are dropped and values written
 * elsewhere are read back from the database.
 */
package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.search.Search;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class TXVodStreamListDaoHelper {
    public static void insertTXVodStreamLists(List<TXVodStreamList> list) {
        ThreadManager.checkRunOnWrokThread("insertTXVodStreamLists");
        // insertInTx writes the whole list in one transaction; an empty list inserts nothing.
        DBService.getTXVodStreamListDao().insertInTx(list);
    }

    public static Movie getMoiveByKey(long key) {
        ThreadManager.checkRunOnWrokThread("getMoiveByKey");
        // load looks the row up by primary key, the same table id that Movie.setId stores. A
        // missing row is logged and turned into a null return.
        TXVodStreamList movieItem = DBService.getTXVodStreamListDao().load(key);
        if (movieItem == null) {
            LogUtils.e("  xxxxxxxxxxxxxxxxxxxxxx xstream movie is null  ");
            return null;
        }
        Movie movie = new Movie();
        movie.setId(movieItem.getTableID());
        // The stream icon fills the video, background and card URL alike. Below, the numeric
        // category id becomes a String by concatenation, e.g. 12 becomes "12".
        movie.setVideoUrl(movieItem.getStreamIcon());
        movie.setBackgroundImageUrl(movieItem.getStreamIcon());
        movie.setCardImageUrl(movieItem.getStreamIcon());
        movie.setDescription(movieItem.getDirectSource());
        movie.setId(movieItem.getTableID());
        movie.setVod_id(movieItem.getStreamID());
        movie.setIsFav(movieItem.getIsFav());
        movie.setLock(movieItem.getLock());
        movie.setStudio("studio1");
        movie.setTitle(movieItem.getStreamName());
        movie.setWatchedPosition(movieItem.getWatchedPosition());
        movie.setWatchedTime(movieItem.getWatchedTime());
        movie.setDuration(movieItem.getDuration());
        movie.setRating(movieItem.getRating());
        movie.setCategoryId(movieItem.getCategoryID() + "");
        movie.setAddtime(movieItem.getAdded());
        movie.setYear(movieItem.getYear());
        return movie;
    }

    public static void clearTxVodStreamList(long account_id) {
        ThreadManager.checkRunOnWrokThread("clearTxVodStreamList");
        // Removes every row of the account with one SQL DELETE. Entities already cached in the DAO
        // are not detached, so a later load of a deleted key may still return the cached object.
        DBService.getTXVodStreamListDao().queryBuilder().where(TXVodStreamListDao.Properties.AccountId.eq(account_id))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void updateFav(long id, String fav) {
        ThreadManager.checkRunOnWrokThread("updateFav");
        // Dropping cached entities makes load read the stored row. The favorite flag is kept as
        // the given string, and getVodFavList later selects only rows whose flag is "1".
        DBService.getTXVodStreamListDao().detachAll();
        TXVodStreamList list = DBService.getTXVodStreamListDao().load(id);
        list.setIsFav(fav);
        DBService.getTXVodStreamListDao().update(list);
    }

    public static void updateVodWatchedHistory(Movie movie) {
        ThreadManager.checkRunOnWrokThread("updateVodWatchedHistory");
        LogUtils.e(" updateVodWatchedHistory update movie " + movie);
        // movie.getId() holds the table id set by getMoiveByKey or createMovie. Only position,
        // watched time and duration are copied back; the other columns keep their stored values.
        TXVodStreamList list = DBService.getTXVodStreamListDao().load(movie.getId());
        list.setWatchedPosition(movie.getWatchedPosition());
        list.setWatchedTime(movie.getWatchedTime());
        list.setDuration(movie.getDuration());
        DBService.getTXVodStreamListDao().update(list);
    }

    /**
     * 获取收藏列表
     */
    public static List<VodData> getVodFavList(long account_id) {
        ThreadManager.checkRunOnWrokThread("getVodFavList");
        // 防止数据库已经缓存, 而在其他地方更新了数据
        DBService.getTXVodStreamListDao().detachAll();
        // Favorites are the rows of this account whose IsFav text equals "1".
        List<TXVodStreamList> list = DBService.getTXVodStreamListDao().queryBuilder().where(TXVodStreamListDao.Properties.IsFav.eq("1"), TXVodStreamListDao.Properties.AccountId.eq(account_id)).list();
        List<Movie> movies = new ArrayList<>();
        List<VodData> vodDatas = new ArrayList<>();
        for (TXVodStreamList movieItem : list) {
            createMovie(movies, movieItem);
        }
        // With no favorites the result is an empty list rather than a VodData with no movies.
        // Otherwise the single entry is titled with the localized favorites row string.
        if (!movies.isEmpty()) {
            VodData data = new VodData();
            data.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_fav_list));
            data.setList(movies);
            vodDatas.add(data);
        }
        return vodDatas;
    }

    public static List<VodData> getVodHistoryList(long account_id) {
        ThreadManager.checkRunOnWrokThread("getVodHistoryList");
        // 防止数据库已经缓存, 而在其他地方更新了数据
        DBService.getTXVodStreamListDao().detachAll();
        // A row counts as history only if its watched position exceeds 60000 (1 * 60 * 1000). For
        // example, 59000 is left out and 61000 is kept. The most recent watched time comes first.
        List<TXVodStreamList> list = DBService.getTXVodStreamListDao().queryBuilder().where(TXVodStreamListDao.Properties.WatchedPosition.gt(1 * 60 * 1000L), TXVodStreamListDao.Properties.AccountId.eq(account_id)).orderDesc(TXVodStreamListDao.Properties.WatchedTime).list();

        List<Movie> movies = new ArrayList<>();
        List<VodData> vodDatas = new ArrayList<>();
        for (TXVodStreamList movieItem : list) {
            createMovie(movies, movieItem);
        }
        if (!movies.isEmpty()) {
            VodData data = new VodData();

            data.setCategory(VSApplication.applicationBaseContext.getString(R.string.row_title_history_list));

            data.setList(movies);
            vodDatas.add(data);
        }
        return vodDatas;
    }

    public static void clearVodHistoryList(long account_id) {
        ThreadManager.checkRunOnWrokThread("clearVodHistoryList");
        // 防止数据库已经缓存, 而在其他地方更新了数据
        DBService.getTXVodStreamListDao().detachAll();
        // Uses the same filter as getVodHistoryList, so exactly the rows it would show are reset.
        List<TXVodStreamList> list = DBService.getTXVodStreamListDao().queryBuilder().where(TXVodStreamListDao.Properties.WatchedPosition.gt(1 * 60 * 1000L), TXVodStreamListDao.Properties.AccountId.eq(account_id)).orderDesc(TXVodStreamListDao.Properties.WatchedTime).list();

        // Zeroing the position drops every row to or below the 60000 threshold, so
        // getVodHistoryList returns an empty list for this account afterwards. updateInTx then
        // writes all changes in one transaction.
        for (TXVodStreamList movieItem : list) {
            movieItem.setWatchedTime(0L);
            movieItem.setDuration(0L);
            movieItem.setWatchedPosition(0L);
        }
        DBService.getTXVodStreamListDao().updateInTx(list);
    }


    /**
     * Appends to the caller's list instead of returning a Movie, so the movies keep the query's
     * order.
     */
    private static void createMovie(List<Movie> movies, TXVodStreamList movieItem) {
        Movie movie = new Movie();
        movie.setId(movieItem.getTableID());

        movie.setVideoUrl(movieItem.getStreamIcon());
        movie.setBackgroundImageUrl(movieItem.getStreamIcon());
        movie.setCardImageUrl(movieItem.getStreamIcon());
        movie.setDescription(movieItem.getDirectSource());
        movie.setId(movieItem.getTableID());
        movie.setVod_id(movieItem.getStreamID());
        movie.setIsFav(movieItem.getIsFav());
        movie.setStudio("studio1");
        movie.setLock(movieItem.getLock());
        movie.setTitle(movieItem.getStreamName());
        movie.setWatchedPosition(movieItem.getWatchedPosition());
        movie.setWatchedTime(movieItem.getWatchedTime());
        movie.setDuration(movieItem.getDuration());
        movie.setRating(movieItem.getRating());
        movie.setAddtime(movieItem.getAdded());
        movie.setYear(movieItem.getYear());
        movies.add(movie);
    }

    public static void updateLock(long id, String lock) {
        ThreadManager.checkRunOnWrokThread("updateLock");
        TXVodStreamList list = DBService.getTXVodStreamListDao().load(id);
        list.setLock(lock);
        DBService.getTXVodStreamListDao().update(list);
    }

    /**
     * Matches names that contain key_words anywhere; a % or _ inside key_words acts as a LIKE
     * wildcard. Returns at most 10 results, with no account filter and no work-thread check.
     */
    public static List<Search> searchKeyWords(String key_words) {
        List<TXVodStreamList> list = DBService.getTXVodStreamListDao()
                .queryBuilder()
                .where(TXVodStreamListDao.Properties.StreamName.like("%" + key_words + "%"))
                .limit(10)
                .list();

        List<Search> searchList = new ArrayList<Search>();
        for (TXVodStreamList vodStreamList : list) {
            Search search = new Search();
            search.setText1(vodStreamList.getStreamName());
            search.setText2(vodStreamList.getContainer_extension());
            search.setCard_image(vodStreamList.getStreamIcon());
            search.setIntent_action("com.vs.vsplayer.txvodstreamlist");
            // The intent data carries the table id as text, the same key that load takes. The
            // remaining fields are fixed values for a non-live VOD entry.
            search.setIntentData("" + vodStreamList.getTableID());
            search.setExtraData("1");
            search.setContent_type("vod");
            search.setIs_live(false);
            search.setVideoWidth("");
            search.setVideoHeight("");
            search.setDuration("50");
            searchList.add(search);
        }
        return searchList;
    }

    public static List<TXVodStreamList> getListVodStreamForPage(long accountId, long categoryId, int page, int pageSize) {
        ThreadManager.checkRunOnWrokThread("getListVodStreamForPage");
        QueryBuilder builder;
        LogUtils.i("===getListVodStream===");
        // A categoryId of -1 selects every category of the account.
        if (categoryId == -1)
            builder = DBService.getTXVodStreamListDao().queryBuilder().where(TXVodStreamListDao.Properties.AccountId.eq(accountId));
        else
            builder = DBService.getTXVodStreamListDao().queryBuilder().where(TXVodStreamListDao.Properties.CategoryID.eq(categoryId), TXVodStreamListDao.Properties.AccountId.eq(accountId));

        // The sort mode is read from a shared static field in TXSProgramListDaoHelper: 1 gives
        // newest added first, 2 name ascending, 3 rating ascending. Any other value adds no ORDER
        // BY.
        if (TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 1) {
            LogUtils.i("getListVodStream, sorted by added");
            builder = builder.orderDesc(TXVodStreamListDao.Properties.Added);
        } else if (TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 2) {
            builder = builder.orderAsc(TXVodStreamListDao.Properties.StreamName);
        } else if (TXSProgramListDaoHelper.VOD_ORDERLIST_SORT_CURRENT == 3) {
            builder = builder.orderAsc(TXVodStreamListDao.Properties.Rating);
        }
        // page is zero-based. For example, page 2 with pageSize 20 skips 40 rows and returns up to
        // 20.
        return builder.offset(page * pageSize).limit(pageSize).list();
    }
}
