/*
 * Pairs an integer state with a player URL string. SUCCESS (0) and FAIL (1) name the intended
 * state values, but the constructor and setter accept any int.
 */
package com.vs.vsplayer.event.CustomApiCA01;

public class GetStreamDataEvent {
    public static final int SUCCESS = 0;
    public static final int FAIL = 1;

    private int state;
    private String PlayerUrl;

    public GetStreamDataEvent(int state, String playerUrl) {
        this.state = state;
        this.PlayerUrl = playerUrl;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPlayerUrl() {
        return PlayerUrl;
    }

    public void setPlayerUrl(String playerUrl) {
        PlayerUrl = playerUrl;
    }
}
