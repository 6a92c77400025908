package com.vs.vsplayer.http.entity.stalker;

/**
 * Reply of a portal create_link request (live, VOD, series, catch-up): {"js":{"id":..,"cmd":..}}.
 * cmd usually carries a player prefix such as "ffmpeg http://..."; error is set by VOD portals,
 * for example "nothing_to_play". Values are kept as strings, numbers included.
 */
public class LinkInfo {
    private String id;
    private String cmd;
    private String error;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "LinkInfo{" +
                "id='" + id + '\'' +
                ", cmd='" + cmd + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
