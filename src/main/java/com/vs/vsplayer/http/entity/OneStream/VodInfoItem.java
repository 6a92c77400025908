/*
 * Splits an on-demand title's detail response into two parts, which Gson binds from the JSON keys
 * "info" and "vod" rather than from the Java field names.
 */
package com.vs.vsplayer.http.entity.OneStream;

import com.google.gson.annotations.SerializedName;

public class VodInfoItem {

    /**
     * The annotation, not the field name, fixes the key, so renaming this field leaves binding
     * intact.
     */
    @SerializedName("info")
    private VodInfoSubInfoItem fr_VodInfoSubInfoItem;

    @SerializedName("vod")
    private VodInfoSubVodItem fr_VodInfoSubVodItem;

    public void setVodInfoSubInfoItem(VodInfoSubInfoItem vodInfoSubInfoItem) {
        fr_VodInfoSubInfoItem = vodInfoSubInfoItem;
    }

    public VodInfoSubInfoItem getVodInfoSubInfoItem() {
        return fr_VodInfoSubInfoItem;
    }

    public void setVodInfoSubVodItem(VodInfoSubVodItem vodInfoSubVodItem) {
        fr_VodInfoSubVodItem = vodInfoSubVodItem;
    }

    public VodInfoSubVodItem getVodInfoSubVodItem() {
        return fr_VodInfoSubVodItem;
    }

}
