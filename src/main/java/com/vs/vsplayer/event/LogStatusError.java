/*
 * Event holding one int login status in a package-private field, with no getter.
 */
package com.vs.vsplayer.event;

public class LogStatusError {

    int logStatus;

    public LogStatusError(int status) {
        this.logStatus = status;
    }
}
