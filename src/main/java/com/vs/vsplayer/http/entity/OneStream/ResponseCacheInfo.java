/*
 * Carries the cache block of a list reply, which here is a single bouquets_key string.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class ResponseCacheInfo {

    private String bouquets_key;

    public void setBouquets_key(String bouquets_key) {
        this.bouquets_key = bouquets_key;
    }

    public String getBouquets_key() {
        return bouquets_key;
    }
}
