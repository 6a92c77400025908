/*
 * Carries the progress or failure of the VOD list load to subscribers. The constructor sets state,
 * max and progress. The failure reason and error code come through setters and remain 0 unless
 * set. toString prints all five fields for logging.
 */
package com.vs.vsplayer.event;

/**
 * Progress of the VOD list load: state 0 or 1 while loading (progress out of max), 2 failed
 * (with failedReasonType and errorCode from Constant).
 */
public class VodStreamEvent {

    private int state;
    private int max;
    private int progress;
    private int failedReasonType;
    private int errorCode;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getFailedReasonType() {
        return failedReasonType;
    }

    public void setFailedReasonType(int failedReasonType) {
        this.failedReasonType = failedReasonType;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Failure details are not arguments; call the setters on a state 2 event, or they read as 0.
     */
    public VodStreamEvent(int state, int max, int progress) {
        this.state = state;
        this.max = max;
        this.progress = progress;
    }

    @Override
    public String toString() {
        // Prints the failure fields too, so progress events show them as 0.
        return "VodStreamEvent{state=" + state + ", max=" + max + ", progress=" + progress
                + ", failedReasonType=" + failedReasonType + ", errorCode=" + errorCode + '}';
    }
}
