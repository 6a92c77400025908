package com.vs.vsplayer.event;

/**
 * Posted when stored data changed; state is always 0.
 */
public class DatabaseEvent {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public DatabaseEvent(int state) {
        this.state = state;
    }
}
