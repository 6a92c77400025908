/*
 * Holds one integer error code, starting at zero, behind a getter and setter.
 */
package com.vs.vsplayer.event.retry;

public class VodCmdRetry {
    int ErrorCode=0;

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }
}
