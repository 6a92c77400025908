package com.vs.vsplayer.base;

import java.util.List;

/**
 * One category group of the VOD or series lists: its title and its items. VodData (movies) and
 * SeriesData (series) are the two kinds.
 */
public abstract class VodSeriesBase {

    /** Title of the category. */
    public abstract String getCategroy();

    /** Items of the category (movies or series). */
    public abstract List getData();
}
