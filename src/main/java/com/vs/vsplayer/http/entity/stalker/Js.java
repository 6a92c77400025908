/*
 * Wraps any payload found under the JSON key "js"; because T is erased, Gson needs the full
 * generic type to build it.
 */
package com.vs.vsplayer.http.entity.stalker;

import com.google.gson.annotations.SerializedName;

public class Js<T> {

    @SerializedName("js")
    private T js;

    public T getJs() {
        return js;
    }

    public void setJs(T js) {
        this.js = js;
    }

    @Override
    public String toString() {
        return "Js{" +
                "js=" + js +
                '}';
    }
}
