package com.vs.vsplayer.http.entity.xsteam.series;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;

/**
 * Reply of get_series_info: {"seasons":[..],"info":{..},"episodes":{"1":[..],"2":[..]}}. The episodes
 * are keyed by season number.
 */
public class SeasonsListing<S, I, E> {

    @SerializedName("seasons")
    private List<S> seasonList;
    @SerializedName("info")
    private I seasonInfo;
    /**
     * A HashMap keeps no order, so listing seasons needs the keys sorted by number; as text, "10"
     * sorts before "2".
     */
    @SerializedName("episodes")
    private HashMap<String, List<E>> episodesInfo;

    public List<S> getSeasonList() {
        return seasonList;
    }

    public void setSeasonList(List<S> seasonList) {
        this.seasonList = seasonList;
    }

    public I getSeasonInfo() {
        return seasonInfo;
    }

    public void setSeasonInfo(I seasonInfo) {
        this.seasonInfo = seasonInfo;
    }

    public HashMap<String, List<E>> getEpisodesInfo() {
        return episodesInfo;
    }

    public void setEpisodesInfo(HashMap<String, List<E>> episodesInfo) {
        this.episodesInfo = episodesInfo;
    }
}
