/*
 * Answers movie and series lookups, favourite and lock checks, and lock, favourite and
 * play-history writes from a local greenDAO table of per-account rows. Every overriding method
 * starts with ThreadManager's worker-thread check and finds its row through queryItem, keyed by
 * account, category id and vod or series id. Readers prefer the stored row's values and fall back
 * to the object passed in. Writers first insert a row built from that object when none exists,
 * then re-query it for its table ID. They then set flags through DataBaseUtils or write watch
 * progress with the DAO's update.
 */
package com.vs.vsplayer.utils;

import android.text.TextUtils;

import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.db.gen.TSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TSVodSeriesOrderListDaoHelper;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

/**
 * vod/series 基本信息采用http请求，用户数据采用数据库存储
 */
public class VodSeiresActionsHttp extends VodSeriesActions {
    /**
     * Lazily created shared instance; assigned only inside the synchronized getInstance.
     */
    private static VodSeiresActionsHttp instance;

    /**
     * Synchronized so two threads calling at once cannot both see null and create two instances.
     */
    public static synchronized VodSeiresActionsHttp getInstance() {
        if (instance == null) {
            instance = new VodSeiresActionsHttp();
        }
        return instance;
    }

    @Override
    public Movie getMovieFrom(Movie movie) {
        ThreadManager.checkRunOnWrokThread("getMovieFrom");
        LogUtils.e("getMovieFrom, http -> " + movie);
        TSVodSeriesOrderList vodSeriesOrderList = queryItem(movie);
        // When a stored row matches the movie's account, category and vod id, a new Movie is built
        // from it, so the saved favourite, lock and watch fields replace those on the argument;
        // otherwise the argument is returned unchanged.
        if (vodSeriesOrderList != null) {
            movie = TSCategoryDaoHelper.createMovieFromTSVodSeriesOrderList(vodSeriesOrderList);
        }
        return movie;
    }

    @Override
    public com.vs.vsplayer.model.Series getSeriesFrom(com.vs.vsplayer.model.Series series) {
        ThreadManager.checkRunOnWrokThread("getSeriesFrom");
        LogUtils.i("getSeriesFrom, http -> " + series);

        com.vs.vsplayer.model.Series find = series;

        // Same lookup as getMovieFrom, but keyed on the series id with the vod flag false.
        TSVodSeriesOrderList vodSeriesOrderList = queryItem(series);

        if (vodSeriesOrderList != null) {
            find = TSCategoryDaoHelper.createSeriesFromTSVodSeriesOrderList(vodSeriesOrderList);
        }

        return find;
    }

    @Override
    public boolean isMovieFavourited(Movie movie) {
        ThreadManager.checkRunOnWrokThread("isMovieFavourited");

        LogUtils.i("isMovieFavourited, movie= " + movie);
        TSVodSeriesOrderList tsVodSeriesOrderList = queryItem(movie);
        LogUtils.i("isMovieFavourited, tsVodSeriesOrderList= " + tsVodSeriesOrderList);
        // The stored flag wins whenever the row exists and its value is non-null; the argument's
        // own flag is only a fallback. Example: a row with isFav "0" and a movie with isFav "1"
        // gives false. Only the exact string "1" counts as favourite, so null or "true" read as
        // false.
        if (tsVodSeriesOrderList != null && tsVodSeriesOrderList.getIsFav() != null) {
            return TextUtils.equals(tsVodSeriesOrderList.getIsFav(), "1");
        }
        return TextUtils.equals(movie.getIsFav(), "1");
    }

    @Override
    public boolean isSeriesFavourited(Series series) {
        ThreadManager.checkRunOnWrokThread("isSeriesFavourited");

        LogUtils.i("isSeriesFavourited, Series= " + series);
        TSVodSeriesOrderList tsVodSeriesOrderList = queryItem(series);
        LogUtils.i("isSeriesFavourited, tsVodSeriesOrderList= " + tsVodSeriesOrderList);
        // Same precedence as isMovieFavourited: a non-null stored flag first, then the series' own
        // flag.
        if (tsVodSeriesOrderList != null && tsVodSeriesOrderList.getIsFav() != null) {
            return TextUtils.equals(tsVodSeriesOrderList.getIsFav(), "1");
        }
        return TextUtils.equals(series.getIsFav(), "1");
    }

    @Override
    public boolean isMovieLocked(Movie movie) {
        ThreadManager.checkRunOnWrokThread("isMovieLocked");

        LogUtils.i("isMovieLocked, movie= " + movie);
        TSVodSeriesOrderList tsVodSeriesOrderList = queryItem(movie);
        LogUtils.i("isMovieLocked, tsVodSeriesOrderList= " + tsVodSeriesOrderList);
        // Locked only when the value is exactly "lock"; any other string, or null in both places,
        // means unlocked. A non-null stored value overrides the argument even when the two differ.
        if (tsVodSeriesOrderList != null && tsVodSeriesOrderList.getLock() != null) {
            return TextUtils.equals(tsVodSeriesOrderList.getLock(), "lock");
        }
        return TextUtils.equals(movie.getLock(), "lock");
    }

    @Override
    public boolean isSeriesLocked(Series series) {
        ThreadManager.checkRunOnWrokThread("isSeriesLocked");

        LogUtils.i("isSeriesLocked, series= " + series);
        TSVodSeriesOrderList tsVodSeriesOrderList = queryItem(series);
        LogUtils.i("isSeriesLocked, tsVodSeriesOrderList= " + tsVodSeriesOrderList);
        // Same rule as isMovieLocked, applied to the series row.
        if (tsVodSeriesOrderList != null && tsVodSeriesOrderList.getLock() != null) {
            return TextUtils.equals(tsVodSeriesOrderList.getLock(), "lock");
        }
        return TextUtils.equals(series.getLock(), "lock");
    }

    @Override
    public void setMovieLocked(Movie movie, String lockState) {
        ThreadManager.checkRunOnWrokThread("setMovieLocked");

        LogUtils.i("setMovieLocked, movie= " + movie);
        TSVodSeriesOrderList tsVodSeriesOrderList = queryItem(movie);
        // A movie that was never favourited, locked or played has no row yet, so one is built from
        // the movie and inserted before the lock can be written.
        if (tsVodSeriesOrderList == null) {
            TSVodSeriesOrderList movie1 = Movie.create(movie);
            long count = TSVodSeriesOrderListDaoHelper.insertTSVodSeries(movie1);
            LogUtils.i("setMovieLocked, count= " + count);

            // The lookup runs again so that the row read back carries its stored table ID, which
            // the lock update below is keyed on.
            tsVodSeriesOrderList = queryItem(movie);
        }
        LogUtils.i("setMovieLocked, name= " + movie.getTitle() + ", tab_id= " + tsVodSeriesOrderList.getTableID() + ", lockstate= " + lockState);
        // The lock string is stored as given; isMovieLocked later treats only "lock" as locked.
        DataBaseUtils.setVodLock(tsVodSeriesOrderList.getTableID(), lockState);
    }

    @Override
    public void setSeriesLocked(Series series, String lockState) {
        ThreadManager.checkRunOnWrokThread("setSeriesLocked");

        LogUtils.i("setSeriesLocked, series= " + series);
        TSVodSeriesOrderList tsVodSeriesOrderList = queryItem(series);
        // Movie.create is given the series to build the missing row, which is then inserted and
        // re-read for its table ID, as in setMovieLocked.
        if (tsVodSeriesOrderList == null) {
            TSVodSeriesOrderList series1 = Movie.create(series);
            long count = TSVodSeriesOrderListDaoHelper.insertTSVodSeries(series1);
            LogUtils.i("setSeriesLocked, count= " + count);

            tsVodSeriesOrderList = queryItem(series);
        }
        LogUtils.i("setSeriesLocked, name= " + series.getTitle() + ", tab_id= " + tsVodSeriesOrderList.getTableID() + ", lockstate= " + lockState);
        DataBaseUtils.setSeriesLock(tsVodSeriesOrderList.getTableID(), lockState);
    }

    /**
     * Shared lookup for every method here. Movies match on account, category and vod id with the
     * flag true, and series on series id with the flag false; any other type yields null.
     * Long.parseLong throws NumberFormatException when the category id is null or not a whole
     * decimal number, e.g. "12a".
     */
    private TSVodSeriesOrderList queryItem(Object object) {
        ThreadManager.checkRunOnWrokThread("queryItem");

        // Clears greenDAO's cached entities for this DAO first, so the query returns rows read
        // fresh from the database rather than previously cached objects.
        DBService.getTSVodSeriesOrderListDao().detachAll();

        if (object instanceof Movie) {
            Movie movie = (Movie) object;
            return TSVodSeriesOrderListDaoHelper.queryTSVodSeriesOrderList(movie.getAccountId(),
                    Long.parseLong(movie.getCategoryId()),
                    movie.getVod_id(),
                    true);
        } else if (object instanceof Series) {
            Series series = (Series) object;
            return TSVodSeriesOrderListDaoHelper.queryTSVodSeriesOrderList(series.getAccountId(),
                    Long.parseLong(series.getCategoryId()),
                    series.getSeries_id(),
                    false);
        } else {
            return null;
        }
    }

    @Override
    public void setMovieFavourited(Movie movie, String favState) {
        ThreadManager.checkRunOnWrokThread("setMovieFavourited");

        LogUtils.i("setMovieFavourited, movie= " + movie);
        TSVodSeriesOrderList vodSeries = queryItem(movie);
        // A missing row is created and re-read for its table ID, as in setMovieLocked. The
        // favourite string is then stored as given, and only "1" reads back as favourite.
        if (vodSeries == null) {
            TSVodSeriesOrderList movie1 = Movie.create(movie);
            long count = TSVodSeriesOrderListDaoHelper.insertTSVodSeries(movie1);
            LogUtils.i("setMovieFavourited, count= " + count);

            vodSeries = queryItem(movie);
        }

        LogUtils.i("setMovieFavourited, name= " + movie.getTitle() + ", tab_id= " + vodSeries.getTableID() + ", favstate= " + favState);
        DataBaseUtils.setVodFav(vodSeries.getTableID(), favState);
    }

    @Override
    public void setSeriesFavourited(Series series, String favState) {
        ThreadManager.checkRunOnWrokThread("setSeriesFavourited");

        LogUtils.i("setSeriesFavourited, series= " + series);
        TSVodSeriesOrderList vodSeries = queryItem(series);
        if (vodSeries == null) {
            TSVodSeriesOrderList series1 = Movie.create(series);
            long count = TSVodSeriesOrderListDaoHelper.insertTSVodSeries(series1);
            LogUtils.i("setSeriesFavourited, count= " + count);

            vodSeries = queryItem(series);
        }

        LogUtils.i("setSeriesFavourited, name= " + series.getTitle() + ", tab_id= " + vodSeries.getTableID() + ", favstate= " + favState);
        DataBaseUtils.setSeriesFav(vodSeries.getTableID(), favState);
    }

    @Override
    public void setMoviePlayHistory(Movie movie) {
        ThreadManager.checkRunOnWrokThread("setMoviePlayHistory");

        LogUtils.i("VodSeriesActionHttp setMoviePlayHistory, movie= " + movie.toString());
        TSVodSeriesOrderList vodSeries = queryItem(movie);
        if (vodSeries == null) {
            TSVodSeriesOrderList movie1 = Movie.create(movie);
            long count = TSVodSeriesOrderListDaoHelper.insertTSVodSeries(movie1);
            LogUtils.i("setMoviePlayHistory, count= " + count);

            vodSeries = queryItem(movie);
        }

        LogUtils.i("setMoviePlayHistory, name= " + movie.getTitle() + ", tab_id= " + vodSeries.getTableID()
                + ", duration= " + movie.getDuration()
                + ", watchedpos= " + movie.getWatchedPosition()
                + ", watchtime= " + movie.getWatchedTime());
        // Only position, watch time and duration are copied onto the stored row. Other stored
        // fields, such as favourite and lock, are kept, and update() writes the whole entity back
        // by its key.
        vodSeries.setWatchedPosition(movie.getWatchedPosition());
        vodSeries.setWatchedTime(movie.getWatchedTime());
        vodSeries.setDuration(movie.getDuration());

        DBService.getTSVodSeriesOrderListDao().update(vodSeries);
    }

    @Override
    public void setSeriesPlayHistory(Series series) {
        ThreadManager.checkRunOnWrokThread("setSeriesPlayHistory");
        LogUtils.i("before, setSeriesPlayHistory= " + series);
        TSVodSeriesOrderList vodSeries = queryItem(series);
        if (vodSeries == null) {
            TSVodSeriesOrderList series1 = Movie.create(series);
            long count = TSVodSeriesOrderListDaoHelper.insertTSVodSeries(series1);
            LogUtils.i("setSeriesPlayHistory, count= " + count);

            vodSeries = queryItem(series);
        }
        LogUtils.i("end, setSeriesPlayHistory= " + vodSeries);

        LogUtils.i("setSeriesPlayHistory, name= " + series.getTitle() + ", tab_id= " + vodSeries.getTableID()
                + ", duration= " + series.getDuration()
                + ", watchedpos= " + series.getWatchedPosition()
                + ", watchtime= " + series.getWatchedTime()
                + ", searson_num= " + series.getWatchedSeasonNum()
                + ", espisod_num= " + series.getWatchedEspNum());

        // Besides the three fields the movie version saves, the season number, episode number and
        // watched series id are written in the same update.
        vodSeries.setWatchedPosition(series.getWatchedPosition());
        vodSeries.setWatchedTime(series.getWatchedTime());
        vodSeries.setDuration(series.getDuration());
        vodSeries.setWatchedSeasonNum(series.getWatchedSeasonNum());
        vodSeries.setWatchedEspNum(series.getWatchedEspNum());
        vodSeries.setWatchSeriesId(series.getWatchSeriesId());

        DBService.getTSVodSeriesOrderListDao().update(vodSeries);
    }
}
