/*
 * Event with a single package-private boolean and no constructor or accessors.
 */
package com.vs.vsplayer.event;

public class NetworkConnectChangeEvent {
    //网络是否连通
    boolean isNetWorkConned;
}
