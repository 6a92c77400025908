/*
 * Binds a "js" key that holds a JSON array into a list of T elements.
 */
package com.vs.vsplayer.http.entity.stalker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsList<T> {

    @SerializedName("js")
    private List<T> js;

    public List<T> getJs() {
        return js;
    }

    public void setJs(List<T> js) {
        this.js = js;
    }
}
