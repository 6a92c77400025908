package com.vs.vsplayer.http.entity.xsteam.series;

import com.vs.vsplayer.event.series.SeriesData;

import java.util.List;

/**
 * One series of the Xtream get_series array, values kept as text: a series' description with its
 * number and id. backdrop_path is a list of image URLs, which may be empty.
 */
public class SeriesSteam extends SeriesData.InfoBean {

    private String num;
    private String series_id;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSeries_id() {
        return series_id;
    }

    public void setSeries_id(String series_id) {
        this.series_id = series_id;
    }

    public List<String> getBackdrop_path2() {
        return getBackdrop_path();
    }
}
