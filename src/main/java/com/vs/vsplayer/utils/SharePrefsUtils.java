/*
 * Stores app settings and serialized objects in an MMKV instance named by FILE_NAME, handed out as
 * a SharedPreferences so callers use the usual get, put and edit calls. Every accessor goes
 * through getDefaultSharedPreferences, which on first use imports the old SharedPreferences file
 * of the same name, empties it and records that the import is done. Objects are stored by
 * Java-serializing them and keeping the Base64 text as a string value. Each write method calls
 * commit().
 */
package com.vs.vsplayer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.mmkv.MMKV;
import com.vs.vsplayer.VSApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SharePrefsUtils {

    public final static String FILE_NAME = "vsplayer_prefs";
    public final static String KEY_REDED_USER_POLICY = "readed_user_policy";
    public final static String KEY_REDED_USER_NEED = "readed_user_need";

    /**
     * A null context falls back to the application instance; the context is only needed to open
     * the old preferences during the import.
     */
    private static SharedPreferences getDefaultSharedPreferences(Context context) {

        if (context == null) {
            context = VSApplication.application;
        }
        MMKV mmkv = MMKV.mmkvWithID(FILE_NAME, Context.MODE_PRIVATE);

        // The done-flag lives in the default MMKV store, not in this one, so clearing this store
        // never runs the import again; until the flag is written it reads as true and the import
        // runs.
        if (MMKV.defaultMMKV().getBoolean("mmkv_" + FILE_NAME, true)) {
            SharedPreferences oldPrefs = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(oldPrefs); // 导入老的数据
            oldPrefs.edit().clear().apply();
            MMKV.defaultMMKV().putBoolean("mmkv_" + FILE_NAME, false);
        }
        return mmkv;
    }

    public static boolean getUserReadedPolicy(Context context) {
        return getBoolean(context, KEY_REDED_USER_POLICY, false);
    }

    public static boolean getUserNeedReadedPolicy(Context context) {
        return getBoolean(context, KEY_REDED_USER_NEED, false);
    }


    public static void setUserNeedReadedPolicy(Context context, boolean value) {
        putBoolean(context, KEY_REDED_USER_NEED, value);
    }

    public static void setUserReadedPolicy(Context context, boolean value) {
        putBoolean(context, KEY_REDED_USER_POLICY, value);
    }


    public static void putString(Context context, String key, String value) {
        getDefaultSharedPreferences(context).edit().putString(key, value).commit();
    }


    public static String getString(Context context, String key, String defValue) {
        return getDefaultSharedPreferences(context).getString(key, defValue);
    }

    public static void putInt(Context context, String key, int value) {
        getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key, int defValue) {
        return getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key,
                                     boolean defValue) {
        return getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

    /**
     * Removes every key from this store, the same effect as clearData.
     */
    public static void clearPreference(Context context) {
        final SharedPreferences.Editor editor = getDefaultSharedPreferences(context).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns null if writing fails, for example when the object or anything it references is not
     * Serializable.
     */
    public static String Object2String(Object object) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        String serStr = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            serStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            oos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return serStr;
    }


    /**
     * Reverses Object2String; string must not be null, and any decoding, stream or class-loading
     * failure gives null.
     */
    public static Object String2Object(String string) {
        byte[] mobileBytes = Base64.decode(string.getBytes(), Base64.DEFAULT);
        ByteArrayInputStream bais = new ByteArrayInputStream(mobileBytes);
        ObjectInputStream ois;
        Object object = null;
        try {
            ois = new ObjectInputStream(bais);
            object = ois.readObject();
            ois.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    public static void saveObject(Context context, String key, Object o) {
        SharedPreferences sp = getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, Object2String(o));
        editor.commit();
    }

    /**
     * An absent key returns null without attempting to deserialize.
     */
    public static Object getObject(Context context, String key) {
        SharedPreferences sp = getDefaultSharedPreferences(context);
        String stringObj = sp.getString(key, null);
        if (stringObj != null) {
            return String2Object(stringObj);
        }
        return null;
    }

    public static void clearData(Context context) {
        getDefaultSharedPreferences(context).edit().clear().commit();
    }

    public static void removeKey(Context context, String key) {
        getDefaultSharedPreferences(context).edit().remove(key).commit();
    }
}
