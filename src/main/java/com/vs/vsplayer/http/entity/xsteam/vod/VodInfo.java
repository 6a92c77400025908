package com.vs.vsplayer.http.entity.xsteam.vod;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of get_vod_info: {"info":{..},"movie_data":{..}}.
 */
public class VodInfo<I, M> {

    private I info;
    @SerializedName("movie_data")
    private M movieData;

    public I getInfo() {
        return info;
    }

    public void setInfo(I info) {
        this.info = info;
    }

    public M getMovieData() {
        return movieData;
    }

    public void setMovieData(M movieData) {
        this.movieData = movieData;
    }
}
