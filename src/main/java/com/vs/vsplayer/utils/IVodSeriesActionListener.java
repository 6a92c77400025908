/*
 * Callbacks for marking series and movies as favourite or locked, recording them to play history
 * and querying those states. Flags are passed in as strings but read back as booleans.
 * getSeriesFrom and getMovieFrom take an item and return one of the same type.
 */
package com.vs.vsplayer.utils;

import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

public interface IVodSeriesActionListener {
    void setSeriesFavourited(Series series, String favourited);

    void setSeriesLocked(Series series, String isLock);

    void setSeriesPlayHistory(Series series);

    boolean isSeriesFavourited(Series series);

    boolean isSeriesLocked(Series series);

    void setMovieFavourited(Movie movie, String favourited);

    void setMovieLocked(Movie movie, String isLock);

    void setMoviePlayHistory(Movie movie);

    boolean isMovieFavourited(Movie movie);

    boolean isMovieLocked(Movie movie);

    Series getSeriesFrom(Series series);
    Movie getMovieFrom(Movie movie);
}
