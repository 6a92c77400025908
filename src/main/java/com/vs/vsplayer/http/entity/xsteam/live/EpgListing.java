package com.vs.vsplayer.http.entity.xsteam.live;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * EPG reply {"epg_listings":[...]}; the list is null when the key is missing.
 */
public class EpgListing<T> {

    @SerializedName("epg_listings")
    private List<T> egplist;

    public List<T> getEgplist() {
        return egplist;
    }

    public void setEgplist(List<T> egplist) {
        this.egplist = egplist;
    }
}
