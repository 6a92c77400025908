/*
 * Request payload that bundles a stream id with three nested parts, Lpl_data, lsr_data and
 * user_activity, each set and read through its own plain accessor. The nested objects are stored
 * by reference, and a getter returns null for any part not yet set.
 */
package com.vs.vsplayer.http.entity.xsteam.CA01Data;

import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.Lpl_data;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.lsr_data;

public class StreamDataRequestItem {

    private String stream_id;
    private Lpl_data lpl_data;
    private lsr_data lsr_data;
    /**
     * user_activity is not imported, so it resolves to a class in this same package.
     */
    private user_activity user_activity;

    public String getStream_id() {
        return stream_id;
    }

    public void setStream_id(String stream_id) {
        this.stream_id = stream_id;
    }

    public Lpl_data getLpl_data() {
        return lpl_data;
    }

    public void setLpl_data(Lpl_data lpl_data) {
        this.lpl_data = lpl_data;
    }

    public lsr_data getLsr_data() {
        return lsr_data;
    }

    public void setLsr_data(lsr_data lsr_data) {
        this.lsr_data = lsr_data;
    }

    public user_activity getUser_activity() {
        return user_activity;
    }

    public void setUser_activity(user_activity user_activity) {
        this.user_activity = user_activity;
    }
}
