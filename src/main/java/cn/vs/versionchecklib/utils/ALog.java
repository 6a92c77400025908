package cn.vs.versionchecklib.utils;

import android.util.Log;

/**
 * Log of the version-check library; debug lines only while the system property
 * persist.sys.vs_iptv.debug is true.
 */
public class ALog {
    private static final String TAG = "VersionCheck";

    public static void debug(String msg) {
        if (BuildPropUtils.getBoolean(BuildPropUtils.BuildKey.APP_DEBUG_FLAG, false)) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
