/*
 * Lists the storage paths that are treated as USB storage. When the vs_iptv internal-flash system
 * property reads true, "/sdcard" is listed first. Then every volume path that StorageManager
 * reports as mounted, and whose path does not contain "emulated", is added through reflection on
 * the hidden getVolumePaths and getVolumeState methods. If reflection or a state lookup fails, the
 * paths gathered so far are returned. The raw List holds only Strings.
 */
package com.vs.vsplayer.utils;

import android.content.Context;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {
    private static final String TAG="StorageUtils";
    public static List getUSBPaths(Context context) {
        List result = new ArrayList();
        boolean bUsedInternalFlash = BuildPropUtils.getBoolean("persist.sys.vs_iptv.used_interal_flash", false);
        Log.d(TAG,"getUSBPaths() UsedInternalFlash=" + bUsedInternalFlash);
        if (bUsedInternalFlash) {
            result.add("/sdcard");
            Log.d(TAG,"getUSBPaths() add sdcard to usb.");
        }
        StorageManager storage = ((StorageManager) context.getApplicationContext().getSystemService(Context.STORAGE_SERVICE));
        try {
            Method method = StorageManager.class.getMethod("getVolumePaths");
            String[] paths = (String[]) method.invoke(storage);
            for (String path : paths) {
                Method state = StorageManager.class.getMethod("getVolumeState", String.class);
                if (((String) state.invoke(storage, path)).equals(Environment.MEDIA_MOUNTED) && !path.contains("emulated")) {
                    result.add(path);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
