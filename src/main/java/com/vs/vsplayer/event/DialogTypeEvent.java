package com.vs.vsplayer.event;

/**
 * Asks the account screens to show the dialog of the given type.
 */
public class DialogTypeEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public DialogTypeEvent(int type) {
        this.type = type;
    }
}
