/*
 * Top-level reply for a page of series. It has the same layout as the live and VOD list replies,
 * but its entries are SeriesProgramInfo.
 */
package com.vs.vsplayer.http.entity.OneStream;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSeriesProgramListResponse {

    /**
     * Bound to "content"; each entry is a SeriesProgramInfo summary with its own series_id.
     */
    @SerializedName("content")
    private List<SeriesProgramInfo> SeriesProgramList;
    /**
     * Bound to "pagination". Gson writes the field directly, so the setter and getter names, which
     * drop the fr_ prefix, do not affect mapping.
     */
    @SerializedName("pagination")
    private ListPageInfo fr_ListPageInfo;
    /**
     * Bound to "cache", which holds the bouquets_key value of ResponseCacheInfo.
     */
    @SerializedName("cache")
    private ResponseCacheInfo fr_ResponseCacheInfo;

    public void setListPageInfo(ListPageInfo ListPageInfo) {
        this.fr_ListPageInfo = ListPageInfo;
    }

    public ListPageInfo getListPageInfo() {
        return fr_ListPageInfo;
    }

    public void setSeriesProgramList(List<SeriesProgramInfo> SeriesProgramList) {
        this.SeriesProgramList = SeriesProgramList;
    }

    public List<SeriesProgramInfo> getSeriesProgramList() {
        return SeriesProgramList;
    }

    public void setResponseCacheInfo(ResponseCacheInfo ResponseCacheInfo) {
        this.fr_ResponseCacheInfo = ResponseCacheInfo;
    }

    public ResponseCacheInfo getResponseCacheInfo() {
        return fr_ResponseCacheInfo;
    }
}
