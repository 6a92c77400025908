/*
 * Fixes the "js" payload to a paged list of SLiveInfo entries, so Gson can bind it without being
 * given a generic type at runtime.
 */
package com.vs.vsplayer.http.entity.stalker;

import com.google.gson.annotations.SerializedName;
import com.vs.vsplayer.http.entity.stalker.live.SLiveInfo;

public class JsCustom {

    @SerializedName("js")
    private OrderList<SLiveInfo> js;

    public OrderList<SLiveInfo> getJs() {
        return js;
    }

    public void setJs(OrderList<SLiveInfo> js) {
        this.js = js;
    }
}
