/*
 * Wraps the list of catch-up EPG entries under epg_listings, with a plain setter and getter; the
 * list is stored exactly as given.
 */
package com.vs.vsplayer.model;

import java.util.List;

public class LiveCatchupEPGRoot {
    private List<LiveCatchupEPGItem> epg_listings;

    public void setEpg_listings(List<LiveCatchupEPGItem> epgItems) {
        this.epg_listings = epgItems;
    }

    public List<LiveCatchupEPGItem> getEpg_listings() {
        return this.epg_listings;
    }
}
