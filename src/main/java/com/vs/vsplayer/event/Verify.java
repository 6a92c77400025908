package com.vs.vsplayer.event;

/**
 * Bus event built by EventHub.postVerify. The field named taken holds the token string passed
 * there.
 */
public class Verify {

    private int state;
    private String taken;

    public Verify(int state, String taken) {
        this.state = state;
        this.taken = taken;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTaken() {
        return taken;
    }

    public void setTaken(String taken) {
        this.taken = taken;
    }
}
