package com.vs.vsplayer.utils;

import android.util.Log;

/**
 * App-wide log helper: every message goes out under the one tag "VSPlayer", at the level of
 * the method called.
 */
public class LogUtils {
    private static final String TAG = "VSPlayer";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
