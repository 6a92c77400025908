/*
 * Top-level reply for a category list, pairing the content list with its cache block.
 */
package com.vs.vsplayer.http.entity.OneStream;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetCategoryListResponse {

    @SerializedName("content")
    private List<CategoryInfo> CategoryList;
    /**
     * Read from the "cache" key. Gson fills fields directly, so setter names that differ from the
     * field do not matter.
     */
    @SerializedName("cache")
    private ResponseCacheInfo fr_ResponseCacheInfo;

    public void setCategoryList(List<CategoryInfo> CategoryList) {
        this.CategoryList = CategoryList;
    }

    public List<CategoryInfo> getCategoryList() {
        return CategoryList;
    }

    public void setResponseCacheInfo(ResponseCacheInfo ResponseCacheInfo) {
        this.fr_ResponseCacheInfo = ResponseCacheInfo;
    }

    public ResponseCacheInfo getResponseCacheInfo() {
        return fr_ResponseCacheInfo;
    }
}
