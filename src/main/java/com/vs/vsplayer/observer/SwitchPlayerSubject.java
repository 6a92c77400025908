/*
 * A lazily created, process-wide Observable singleton; calling releaseSucceed notifies every
 * registered observer with no argument, while the separate switchSucceed flag is only stored and
 * read back, never sent with the notification.
 */
package com.vs.vsplayer.observer;

import com.vs.vsplayer.utils.LogUtils;

import java.util.Observable;

public class SwitchPlayerSubject extends Observable {

    private static volatile SwitchPlayerSubject INSTANCE;

    private boolean switchSucceed;

    private SwitchPlayerSubject(){}

    /**
     * Double-checked locking: the volatile field plus the second null check inside the lock make
     * sure only one instance is built even when several threads call this at once.
     */
    public static SwitchPlayerSubject getInstance(){
        if (INSTANCE == null){
            synchronized (SwitchPlayerSubject.class){
                if (INSTANCE == null){
                    INSTANCE = new SwitchPlayerSubject();
                }
            }
        }

        return INSTANCE;
    }

    public boolean isSwitchSucceed() {
        return switchSucceed;
    }

    public void setSwitchSucceed(boolean switchSucceed) {
        this.switchSucceed = switchSucceed;
    }

    public void releaseSucceed(){
        LogUtils.e("  xxxm   update ");
        // Observable delivers notifications only after setChanged, so without this call
        // notifyObservers would do nothing.
        setChanged();
        notifyObservers();
    }
}
