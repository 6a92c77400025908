/*
 * Holds a server info block with one field, time_now, kept as a string.
 */
package com.vs.vsplayer.http.entity.OneStream;

public class ServerInfoItem {

    private String time_now;


    public void setTime_now(String time_now) {
        this.time_now = time_now;
    }

    public String getTime_now() {
        return time_now;
    }
}
