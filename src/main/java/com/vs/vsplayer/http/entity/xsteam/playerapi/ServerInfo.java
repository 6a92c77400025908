package com.vs.vsplayer.http.entity.xsteam.playerapi;

/**
 * server_info of the player api reply. timezone is a Java time zone id such as "Europe/London";
 * catch-up URLs are built in it.
 */
public class ServerInfo {

    private String timezone;

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }
}
