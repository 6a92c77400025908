package com.vs.vsplayer.http.entity.stalker.series;

import com.vs.vsplayer.http.entity.stalker.vod.SVodInfo;

/**
 * One series of a portal's paged list (get_ordered_list): the same fields as a movie of that list.
 */
public class SSeriesInfo extends SVodInfo {

    /**
     * The portal sends the episode numbers as a list; callers want how many there are, so a list
     * reads as its size (for example [1,2,3] gives 3). Any other value is returned as sent.
     */
    @Override
    public Object getSeries() {
        Object series = super.getSeries();
        if (series instanceof java.util.List) {
            return ((java.util.List) series).size();
        }
        return series;
    }
}
