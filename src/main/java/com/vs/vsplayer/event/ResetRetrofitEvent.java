package com.vs.vsplayer.event;

/**
 * Result of re-creating the Retrofit client after a server change.
 */
public class ResetRetrofitEvent {
    public static final int RESET_STATE = 0;
    public static final int RESET_FAIL_STATE = 1;

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public ResetRetrofitEvent(int state) {
        this.state = state;
    }
}
