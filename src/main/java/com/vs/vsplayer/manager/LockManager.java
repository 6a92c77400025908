/*
 * Static flag for a shared unlock state, initially false.
 */
package com.vs.vsplayer.manager;

public class LockManager {

    public static boolean unlockStatus = false;
}
