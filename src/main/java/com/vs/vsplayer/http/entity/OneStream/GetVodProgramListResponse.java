/*
 * Top-level reply for a page of VOD items: a content list, pagination and cache, each mapped by
 * @SerializedName.
 */
package com.vs.vsplayer.http.entity.OneStream;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetVodProgramListResponse {

    /**
     * Bound to "content"; the getter and setter store and return the list itself, not a copy.
     */
    @SerializedName("content")
    private List<VodProgramInfo> VodProgramList;
    /**
     * Bound to "pagination"; null when the reply has no such block.
     */
    @SerializedName("pagination")
    private ListPageInfo fr_ListPageInfo;
    /**
     * Bound to "cache"; the same ResponseCacheInfo type as in the other list replies.
     */
    @SerializedName("cache")
    private ResponseCacheInfo fr_ResponseCacheInfo;

    public void setListPageInfo(ListPageInfo ListPageInfo) {
        this.fr_ListPageInfo = ListPageInfo;
    }

    public ListPageInfo getListPageInfo() {
        return fr_ListPageInfo;
    }

    public void setVodProgramList(List<VodProgramInfo> VodProgramList) {
        this.VodProgramList = VodProgramList;
    }

    public List<VodProgramInfo> getVodProgramList() {
        return VodProgramList;
    }

    public void setResponseCacheInfo(ResponseCacheInfo ResponseCacheInfo) {
        this.fr_ResponseCacheInfo = ResponseCacheInfo;
    }

    public ResponseCacheInfo getResponseCacheInfo() {
        return fr_ResponseCacheInfo;
    }
}
