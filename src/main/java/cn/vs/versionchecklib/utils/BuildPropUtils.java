/*
 * Reads Android system properties through reflection on the hidden android.os.SystemProperties
 * class, so each getter returns the caller's default when that class or method cannot be reached.
 * BuildKey and SaveAccountFlag hold property names and flag values for callers, and
 * CheckShowCategoryCount pairs one key with a default. The class also calls a hidden Activity
 * method reflectively, using a user id looked up the same way.
 */
package cn.vs.versionchecklib.utils;

import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Method;

@SuppressWarnings("unused")
public class BuildPropUtils {

    /**
     * Property name constants; interface fields are implicitly public static final.
     */
    public interface BuildKey {
        String APP_DEBUG_FLAG = "persist.sys.vs_iptv.debug";
        String APP_UPGRADE_URL = "persist.sys.versionlib.upgrade";
        String HTTP_MSG_SAVE_FILE = "persist.sys.vs_iptv.http_msg.save_file";
        String PROP_SET_HTTP_HEADER = "persist.sys.vs_iptv.set_header";
        String SAVE_ACCOUNT_FALG = "persist.sys.vs_iptv.save_account";

        String CATEGORY_LIMIT_NUM = "persist.vendor.vs_player.category.limit";
        String CATEGORY_ID_SHOW = "persist.vendor.vs_player.category_id.show";
        String CATEGORY_ITEMS_COUNT_SHOW = "persist.vendor.vs_player.category_count.show";
        String LOAD_CATEGORY_IDS = "persist.vendor.vs_player.load.category_id";
        String LOAD_TV_DATA_LIST_CONTINUE_WHEN_ERROR = "persist.vendor.load_list.continue_on_error";

        String HARDWARE_VERSION = "persist.sys.versionlib.hwversion";
    }

    public interface SaveAccountFlag {
        int SAVE_ACCOUNT_FLAG_NORMAL = 0x00;
        int SAVE_ACCOUNT_FLAG_SAVE_WHEN_VERIFY_FAIL = 0x01;
    }

    /**
     * A mutable public static, so changing it changes the fallback CheckShowCategoryCount returns
     * when the property cannot be read.
     */
    public static boolean PROP_CATEGORY_COUNT_SHOW_DEFAULT = true;
    public static boolean CheckShowCategoryCount() {
        return getBoolean(BuildKey.CATEGORY_ITEMS_COUNT_SHOW, PROP_CATEGORY_COUNT_SHOW_DEFAULT);
    }


    public static String getString(String key, String defaultValue) {
        try {

            //建议用try {}包含起来
            String val;
            // The inner catch handles reflection exceptions, and the outer Throwable catch also
            // covers errors such as a failed class load, so nothing escapes this method.
            try {
                Class clazz = Class.forName("android.os.SystemProperties");
                Method method = clazz.getMethod("get", String.class, String.class);
                // The class is passed as the receiver, which reflection ignores for a static
                // method such as SystemProperties.get.
                val = (String) (method.invoke(clazz, key, defaultValue));
            } catch (Exception e) {
                e.printStackTrace();
                val = defaultValue;
            }

            return val;
        } catch (Throwable e) {
        }
        return defaultValue;

    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        try {
        Class clazz = Class.forName("android.os.SystemProperties");
        Method method = clazz.getMethod("getBoolean", String.class, boolean.class);
        // Unlike getString, this method and getInt catch only Exception, so an Error raised while
        // loading the class would propagate.
        boolean val = ((Boolean) (method.invoke(clazz, key, defaultValue))).booleanValue();
        return val;
        } catch (Exception e) {
        }
        return defaultValue;

    }

    public static int getInt(String key, int defaultValue) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("getInt", String.class, int.class);
            int val = (Integer) (method.invoke(clazz, key, defaultValue));
            return val;
        } catch (Exception e) {
            return defaultValue;
        }

    }

    // 直接使用hidden的API
    public static void startActivityAsCaller(Intent intent) {
        try {
            Class<?> ActivityClazz = Class.forName("android.app.Activity");
            Method s = ActivityClazz.getMethod("startActivityAsCaller",
                    Intent.class, Bundle.class, boolean.class, int.class);
            // The call goes to a newly constructed Activity with no options bundle; any failure,
            // including an exception from the invoked method itself, is logged and swallowed.
            s.invoke(ActivityClazz.newInstance(), intent, null, false, getCallingUID());
        } catch (Exception e) {
            ALog.e( "occur exception -> " + e.getMessage());
        }
    }

    private static int getCallingUID() {
        try {
            Class<?> userHandler = Class.forName("android.os.UserHandle");
            Method s = userHandler.getMethod("getCallingUserId");
            Object result = s.invoke(userHandler);
            // The cast unboxes the returned Integer; a result of another type throws
            // ClassCastException, which the catch turns into the fallback value.
            return (int) result;
        } catch (Exception e) {
        }

        // fallback when the hidden API is not reachable
        return -10000;
    }
}
