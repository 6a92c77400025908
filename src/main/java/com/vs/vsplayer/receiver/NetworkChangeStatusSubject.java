/*
 * Process-wide observable that holds the last reported network state; receivers push a new state,
 * and every registered observer is told of it.
 */
package com.vs.vsplayer.receiver;

import java.util.Observable;

public class NetworkChangeStatusSubject extends Observable {
    private boolean mNetworkStatus = true;
    private static NetworkChangeStatusSubject INSTANCE;

    private NetworkChangeStatusSubject() {

    }

    public static NetworkChangeStatusSubject getInstance() {
        if (INSTANCE == null) {
            synchronized (NetworkChangeStatusSubject.class) {
                INSTANCE = new NetworkChangeStatusSubject();
            }
        }
        return INSTANCE;
    }

    public boolean ismNetworkStatus() {
        return mNetworkStatus;
    }

    public void notifyNetworkStatus(boolean status) {
        mNetworkStatus = status;
        // Observable.notifyObservers does nothing unless the changed flag is set first.
        setChanged();
        notifyObservers(status);
    }




}
