/*
 * Category type for the vod package; toString returns the SCategories text unchanged.
 */
package com.vs.vsplayer.http.entity.stalker.vod;

import com.vs.vsplayer.http.entity.stalker.SCategories;

public class SvodCategories extends SCategories {

    @Override
    public String toString() {
        return super.toString();
    }

}
