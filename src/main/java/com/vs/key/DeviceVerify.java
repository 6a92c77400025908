/*
 * Decides whether the app may run on this device and turns stream identifiers into playable URLs,
 * using native functions from the Devicekey library alongside plain Java fallbacks. A static flag,
 * read once from the application when the class loads, chooses between the two paths.
 * verifyUrlForAll uses the native verifyUrl only when that flag is set, while verifyMovieUrlForAll
 * always builds the path in Java. verifyDeviceNew combines verifyDevice with a native security
 * level, a brand check and a firmware property, and passes if any one of them succeeds.
 */
package com.vs.key;

import android.util.Log;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.utils.DeviceBrandUtils;
import com.vs.vsplayer.utils.StringUtils;

import java.io.File;

public class DeviceVerify {
    /**
     * Read once when the class initialises, so VSApplication.application must already exist by
     * then; because the field is static final, later changes to the setting are never seen.
     */
    private static final boolean doDeviceVerify = VSApplication.application.isDoDeviceVerify();

    static {
        // Loads the native library behind every native method in this class; if the library is
        // missing, loading this class fails.
        System.loadLibrary("Devicekey");
    }

    public static native int verifyKey(String[] mdom);

    public static native String verifyLiveUrl(
            String[] mdom,
            String strTag,
            String strPath,
            String strUser,
            String strPassword
    );

    public static native String getKey();

    public static native int setKey(String valueString);

    public static native String verifyMovieUrl(
            String[] strMdom,
            String strTag,
            String strStreamId,
            String strExtension,
            String strAcKey
    );

    public static native String verifyUrl(String[] strMdom, String strUrl);

    /**
     * With verification off, verifyUrlByJava passes the URL through unchanged; with it on, the
     * native verifyUrl produces the result.
     */
    public static String verifyUrlForAll(String[] strMdom, String strUrl) {
        if (!doDeviceVerify) {
            return verifyUrlByJava(strMdom, strUrl);
        } else {
            return verifyUrl(strMdom, strUrl);
        }
    }

    public static String verifyMovieUrlForAll(
            String strTag,
            String strPath,
            String strPackageTAGID,
            String strFileName
    ) {
        return verifyMovieUrlByJava(
                strTag,
                strPath,
                strPackageTAGID,
                strFileName
        );
    }

    /**
     * Returns true when verification is disabled, or when the native verifyKey returns 0 for mdom;
     * any non-zero result returns false.
     */
    public static boolean verifyDevice(String[] mdom) {
        boolean needFinish = doDeviceVerify;
        Logger.d("verifyDevice() doDeviceVerify=" + doDeviceVerify);
        if (needFinish) {
            int ret = DeviceVerify.verifyKey(mdom);
            Logger.d("verifyDevice() verifyKey ret=" + ret);
            // a non-zero result means the key check failed
            needFinish = (ret != 0);
        }
        return !needFinish;
    }

    /**
     * The device passes if any of these holds: the key check, a non-zero DTV security level,
     * a known device brand, or an ATV/GMS firmware type.
     */
    public static boolean verifyDeviceNew() {
        // All four checks run before they are combined, so the native key check and the
        // security-level call both happen even when a later check would pass on its own.
        boolean keyDevice = verifyDevice(VSApplication.application.getKey());
        int level = VSDtvSecurity.VS_DTVSecurityKey_CheckLevel();
        Log.d("TAG", "verifyDeviceNew: level==" + level);
        boolean dtvLevel = level != 0;
        boolean isMyDevice = DeviceBrandUtils.isMyDevice();
        boolean isFwTypeNotEmpty = false;
        // The empty default leaves the firmware check false when the property is unset; the
        // comparisons ignore case, so "atv" also matches.
        String fwtype = BuildPropUtils.getString("ro.vendor.platform.fwtype", "");
        Log.d("TAG", "verifyDeviceNew: fwtype==" + fwtype);
        if (!StringUtils.isEmpty(fwtype)) {
            if ("ATV".equalsIgnoreCase(fwtype)
                    || "GMS".equalsIgnoreCase(fwtype)) {
                isFwTypeNotEmpty = true;
            }
        }
        Log.d("TAG", "verifyDeviceNew: keyDevice==" + keyDevice + " dtvLevel==" + dtvLevel + " isMyDevice==" + isMyDevice + "isFwTypeNotEmpty==" + isFwTypeNotEmpty);
        return keyDevice || dtvLevel || isMyDevice || isFwTypeNotEmpty;
    }

    /**
     * Joins the parts with the platform separator and a fixed "movie" segment, e.g. tag "a", path
     * "b", id "c" and file "d.mp4" give "a/movie/b/c/d.mp4" on Android, where the separator is
     * '/'.
     */
    public static String verifyMovieUrlByJava(String strTag, String strPath, String strPackageTAGID, String strFileName) {
        return strTag
                + File.separator
                + "movie"
                + File.separator
                + strPath
                + File.separator
                + strPackageTAGID
                + File.separator
                + strFileName;

    }

    /**
     * Ignores strMdom and returns strUrl exactly as given.
     */
    public static String verifyUrlByJava(String[] strMdom, String strUrl) {
        return strUrl;
    }
}
