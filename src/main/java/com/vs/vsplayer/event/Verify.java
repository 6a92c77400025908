package com.vs.vsplayer.event;

/**
 * Bus event built by EventHub.postVerify. It carries a state code and the token string passed
 * there.
 */
public class Verify {

    private int state;
    private String token;

    public Verify(int state, String token) {
        this.state = state;
        this.token = token;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
