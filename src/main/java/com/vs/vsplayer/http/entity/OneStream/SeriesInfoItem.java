/*
 * Represents a full series details reply: one info object, a list of seasons and the episodes
 * block. The first two are typed, while the episodes block is kept untyped.
 */
package com.vs.vsplayer.http.entity.OneStream;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SeriesInfoItem {
    /**
     * Bound to "info"; a SeriesInfoSubInfoItem carrying the series metadata.
     */
    @SerializedName("info")
    private SeriesInfoSubInfoItem fr_SeriesInfoSubInfoItem;
    @SerializedName("seasons")
    private List<SeriesInfoSubSeasonItem> fr_SeriesInfoSubSeasonList;
    /**
     * Declared as Object, so Gson builds generic lists or maps here rather than
     * SeriesInfoSubEpisodeItem objects. The setter accepts a nested episode list, but the getter
     * returns Object, so callers must check and convert the type themselves.
     */
    @SerializedName("episodes")
    private Object fr_SeriesInfoSubEpisodeList;

    public SeriesInfoSubInfoItem getSeriesInfoSubInfoItem() {
        return fr_SeriesInfoSubInfoItem;
    }

    public void setSeriesInfoSubInfoItem(SeriesInfoSubInfoItem MobileSeriesInfoSubInfoItem) {
        this.fr_SeriesInfoSubInfoItem = MobileSeriesInfoSubInfoItem;
    }

    public List<SeriesInfoSubSeasonItem> getSeriesInfoSubSeasonList() {
        return fr_SeriesInfoSubSeasonList;
    }

    public void setSeriesInfoSubSeasonList(List<SeriesInfoSubSeasonItem> MobileSeriesInfoSubSeasonList) {
        this.fr_SeriesInfoSubSeasonList = MobileSeriesInfoSubSeasonList;
    }

    public Object getSeriesInfoSubEpisodeList() {
        return fr_SeriesInfoSubEpisodeList;
    }

    public void setSeriesInfoSubEpisodeList(List<List<SeriesInfoSubEpisodeItem>> MobileSeriesInfoSubEpisodeList) {
        this.fr_SeriesInfoSubEpisodeList = MobileSeriesInfoSubEpisodeList;
    }
}
