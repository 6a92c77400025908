/*
 * Top-level reply for a page of live channels: the channel entries, the pagination block and the
 * cache block, each under its own JSON key.
 */
package com.vs.vsplayer.http.entity.OneStream;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetLiveProgramListResponse {

    /**
     * Bound to "content"; each element is a LiveProgramInfo, and the list stays null if the key is
     * missing.
     */
    @SerializedName("content")
    private List<LiveProgramInfo> LiveProgramList;
    /**
     * Filled from "pagination"; ListPageInfo carries the page number, page size and totals for
     * this list.
     */
    @SerializedName("pagination")
    private ListPageInfo fr_ListPageInfo;
    /**
     * Filled from "cache"; every list reply in this package uses the same ResponseCacheInfo type.
     */
    @SerializedName("cache")
    private ResponseCacheInfo fr_ResponseCacheInfo;

    public void setListPageInfo(ListPageInfo ListPageInfo) {
        this.fr_ListPageInfo = ListPageInfo;
    }

    public ListPageInfo getListPageInfo() {
        return fr_ListPageInfo;
    }

    public void setLiveProgramList(List<LiveProgramInfo> LiveProgramList) {
        this.LiveProgramList = LiveProgramList;
    }

    public List<LiveProgramInfo> getLiveProgramList() {
        return LiveProgramList;
    }

    public void setResponseCacheInfo(ResponseCacheInfo ResponseCacheInfo) {
        this.fr_ResponseCacheInfo = ResponseCacheInfo;
    }

    public ResponseCacheInfo getResponseCacheInfo() {
        return fr_ResponseCacheInfo;
    }
}
