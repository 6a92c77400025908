package com.vs.vsplayer.event;

/**
 * A playlist or guide could not be read while loading; status 0 is a parse failure.
 */
public class LoadingExceptionStatus {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public LoadingExceptionStatus(int status) {
        this.status = status;
    }
}
