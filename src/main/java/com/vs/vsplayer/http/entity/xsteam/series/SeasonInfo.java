package com.vs.vsplayer.http.entity.xsteam.series;

import com.vs.vsplayer.event.series.SeriesData;

/**
 * The "info" object of get_series_info: the fields of a series' description.
 */
public class SeasonInfo extends SeriesData.InfoBean {
}
