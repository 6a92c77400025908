/*
 * Wraps one public boolean, isConnect, set by the only constructor and writable afterwards.
 */
package com.vs.vsplayer.entity;

public class SmbConnectResult {

    public SmbConnectResult(boolean isConnect) {
        this.isConnect = isConnect;
    }
    public boolean isConnect;
}
