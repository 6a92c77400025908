package com.vs.vsplayer.event.series;

/**
 * Play link of an episode of a series served inside the Stalker VOD list: code 1 with cmd, 0 without.
 */
public class SeriesInVod {

    private int code;
    private String cmd;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
