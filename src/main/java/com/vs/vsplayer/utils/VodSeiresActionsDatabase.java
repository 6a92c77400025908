/*
 * Implements the movie and series actions of VodSeriesActions by delegating each call to
 * DataBaseUtils. Queries look up the stored row for the given object and read its flags as
 * strings: favourite means exactly "1", locked means exactly "lock", and a missing row means
 * false. Setters write by the object's id and store the given string as is, so only those same
 * values read back as true.
 */
package com.vs.vsplayer.utils;

import android.text.TextUtils;

import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

/**
 * 基于数据库实现的点播/剧集操作
 **/
public class VodSeiresActionsDatabase extends VodSeriesActions{

    /**
     * Created lazily under the class lock in getInstance, so one instance serves every caller.
     */
    private static VodSeiresActionsDatabase instance;

    public synchronized static VodSeiresActionsDatabase getInstance() {
        if (instance == null) {
            instance = new VodSeiresActionsDatabase();
        }
        return instance;
    }

    @Override
    public Movie getMovieFrom(Movie vod) {
        LogUtils.e("getMovieFrom, database -> " + vod);
        // Returns whatever DataBaseUtils finds for this movie; the flag checks below treat a null
        // result as no stored row.
        return DataBaseUtils.getVod(vod);
    }

    @Override
    public Series getSeriesFrom(Series series) {
        LogUtils.i("getSeriesFrom, database -> " + series);
        return DataBaseUtils.getSeries(series);
    }

    @Override
    public boolean isMovieFavourited(Movie vod) {
        // The database lookup decides whether the movie exists. The flag is then read from
        // the stored row, and only the exact string "1" counts.
        Movie movie = DataBaseUtils.getVod(vod);
        if(movie==null){
            return false;
        }

        return (movie.getIsFav()!=null&& TextUtils.equals(movie.getIsFav(),"1"));
    }

    @Override
    public boolean isSeriesFavourited(Series series) {
        // As with movies, the stored row decides existence. The flag comes from the stored
        // row.
        Series seriesInDb = DataBaseUtils.getSeries(series);
        if(seriesInDb==null){
            return false;
        }

        return (seriesInDb.getIsFav()!=null&&TextUtils.equals(seriesInDb.getIsFav(),"1"));
    }

    @Override
    public boolean isMovieLocked(Movie vod) {
        // Lock state lives in the stored row, so a movie with no row is reported as unlocked.
        Movie movie = DataBaseUtils.getVod(vod);
        if(movie==null){
            return false;
        }
        return (movie.getLock()!=null&&TextUtils.equals(movie.getLock(),"lock"));
    }

    @Override
    public boolean isSeriesLocked(Series seriesVod) {
        Series series = DataBaseUtils.getSeries(seriesVod);
        if(series==null){
            return false;
        }

        // The same rule applies here: only "lock" on the stored series counts as locked.
        return (series.getLock()!=null&&TextUtils.equals(series.getLock(),"lock"));
    }

    @Override
    public void setMovieLocked(Movie vod, String lock) {
        // Only the id is used, so vod must be non-null; any string other than "lock" makes
        // isMovieLocked return false afterwards.
        DataBaseUtils.setVodLock(vod.getId(),lock);
    }

    @Override
    public void setSeriesLocked(Series seriesVod, String lock) {
        DataBaseUtils.setSeriesLock(seriesVod.getId(),lock);
    }

    @Override
    public void setMovieFavourited(Movie vod, String isFav) {
        LogUtils.e(" xxxxxxxxxxxxxxx save fav for move in db ");
        // Passing anything but "1", for example "0", leaves isMovieFavourited false.
        DataBaseUtils.setVodFav(vod.getId(),isFav);
    }

    @Override
    public void setSeriesFavourited(Series series, String isFav) {
        // Same string rule as for movies; series must be non-null.
        DataBaseUtils.setSeriesFav(series.getId(),isFav);
    }

    @Override
    public void setMoviePlayHistory(Movie movie) {
        // The whole Movie is passed on here, unlike the flag setters, which pass only the id.
        DataBaseUtils.setVodWatchedHistory(movie);
    }

    @Override
    public void setSeriesPlayHistory(Series series) {
        DataBaseUtils.setSeriesWatchedHistory(series);
    }
}
