package com.vs.vsplayer.http.entity.xsteam.series;

import com.vs.vsplayer.event.series.CommSeason;

/**
 * One entry of the "seasons" array of get_series_info, values kept as text: the fields of a season
 * that every server kind shares.
 */
public class Season extends CommSeason {
}
