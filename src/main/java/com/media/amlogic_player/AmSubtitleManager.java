package com.media.amlogic_player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/*
 * android 版本定义说明:
 * val SDK_INT = getSdkVersion();
 * val KITKAT = 19
 * val LOLLIPOP = 21
 * val LOLLIPOP_MR1 = 22
 * val M = 23
 * val N = 24
 * val O = 26
 * val R = 30
 * val S = 31
 */
public class AmSubtitleManager {
    /**
     * Every wrapper below takes the handle from getAmSubtitleManagerObject as its receiver. Errors
     * are logged and swallowed, so void methods give the caller no sign of success. The class and
     * method are resolved again on each call.
     */
    private final static String TAG = "AmSubtitleManager";

    /**
     * The hardware check result is ignored; this always reports a non-Amlogic platform.
     */
    static public boolean getHardwareIsAmlogic() {
        Build.HARDWARE.equalsIgnoreCase("amlogic");
        return false;
    }

    /* get object */
    static public Object getAmSubtitleManagerObject(Context context) {
        try {
            // A class missing on this device throws ClassNotFoundException here, which falls to
            // the generic catch and returns null.
            Class<?> SubtitleManager =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // The constructor must take exactly one Context. The context is passed on unchecked,
            // so a null context reaches the constructor as null.
            Constructor<?> constructor =
                SubtitleManager.getDeclaredConstructor(Context.class);
            Object am_sub_m = constructor.newInstance(context);
            return am_sub_m;
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getAmSubtitleManagerObject() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "getAmSubtitleManagerObject() error, err_msg=" + e.getMessage());
        }
        // On any failure the handle is null. Every other wrapper then hits NullPointerException
        // inside invoke, so each later call becomes a logged no-op instead of a crash.
        return null;
    }

    /* start */
    static public void start(Object mSubtitleManager) {
        try {
            Log.d(TAG, "start()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // Only methods declared directly on SubtitleManager are found. Inherited ones raise
            // NoSuchMethodException.
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("start");
            // A receiver of the wrong type throws IllegalArgumentException. Exceptions from the
            // target come wrapped in InvocationTargetException, whose message is usually null.
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "start() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "start() error, err_msg=" + e.getMessage());
        }
    }

    /* startSubtitle */
    static public void startSubtitle(Object mSubtitleManager) {
        // Below API 30 (R in the table above), this returns before any reflection, so on older
        // systems the call does nothing beyond a debug log. start() has no such gate.
        if(Build.VERSION.SDK_INT < 30){
            Log.d(TAG, "startSubtitle() it add in android11");
            return;
        }
        try {
            Log.d(TAG, "startSubtitle()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("startSubtitle");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "startSubtitle() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "startSubtitle() error, err_msg=" + e.getMessage());
        }
    }

    /* stopSubtitle */
    static public void stopSubtitle(Object mSubtitleManager) {
        // Uses the same API 30 gate as startSubtitle, so on older systems start and stop are both
        // skipped.
        if(Build.VERSION.SDK_INT < 30){
            Log.d(TAG, "stopSubtitle() it add in android11");
            return;
        }
        try {
            Log.d(TAG, "stopSubtitle()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("stopSubtitle");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "stopSubtitle() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "stopSubtitle() error, err_msg=" + e.getMessage());
        }
    }

    /* close */
    static public void close(Object mSubtitleManager) {
        try {
            Log.d(TAG, "close()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("close");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "close() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "close() error, err_msg=" + e.getMessage());
        }
    }

    /* release */
    static public void release(Object mSubtitleManager) {
        try {
            Log.d(TAG, "release()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("release");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "release() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "release() error, err_msg=" + e.getMessage());
        }
    }

    /* setSource(Uri path) */
    static public void setSource(Object mSubtitleManager, Context context, Uri path) {
        try {
            Log.d(TAG, "setSource()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // The parameter types must be exactly Context then Uri. A different declared signature
            // makes this lookup fail.
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setSource", Context.class, Uri.class);
            fun.invoke(mSubtitleManager, context, path);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setSource() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setSource() error, err_msg=" + e.getMessage());
        }
    }

    /* setSource(String path) */
    static public void setSource(Object mSubtitleManager, String path) {
        try {
            Log.d(TAG, "setSource()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // The String parameter type picks the other setSource overload, not the (Context, Uri)
            // one.
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setSource", String.class);
            fun.invoke(mSubtitleManager, path);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setSource() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setSource() error, err_msg=" + e.getMessage());
        }
    }

    /* resetTrackIdx */
    static public void resetTrackIdx(Object mSubtitleManager) {
        try {
            Log.d(TAG, "resetTrackIdx()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("resetTrackIdx");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "resetTrackIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "resetTrackIdx() error, err_msg=" + e.getMessage());
        }
    }

    /* storeTrackIdx */
    static public void storeTrackIdx(Object mSubtitleManager, int pos) {
        try {
            Log.d(TAG, "storeTrackIdx()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // pos is boxed here and unboxed by invoke to the int parameter. No range check is
            // made.
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("storeTrackIdx", int.class);
            fun.invoke(mSubtitleManager, pos);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "storeTrackIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "storeTrackIdx() error, err_msg=" + e.getMessage());
        }
    }

    /* openIdx */
    static public void openIdx(Object mSubtitleManager, int idx) {
        try {
            Log.d(TAG, "openIdx()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // idx is passed through unchecked. Any range rule belongs to the target method.
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("openIdx", int.class);
            fun.invoke(mSubtitleManager, idx);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "openIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "openIdx() error, err_msg=" + e.getMessage());
        }
    }

    /* resetForSeek */
    static public void resetForSeek(Object mSubtitleManager) {
        try {
            Log.d(TAG, "resetForSeek()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("resetForSeek");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "resetForSeek() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "resetForSeek() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle total */
    static public int total(Object mSubtitleManager) {
        try {
            Log.d(TAG, "total()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("total");
            Object ret = fun.invoke(mSubtitleManager);
            // The cast unboxes an Integer. A null result causes NullPointerException and a
            // non-Integer result causes ClassCastException, and both are caught and lead to 0.
            return (int)ret;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "total() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "total() error, err_msg=" + e.getMessage());
        }
        // 0 covers both a real count of zero and a failed call. Callers cannot distinguish them.
        return 0;
    }

    /* subtitle gravity */
    static public void setGravity(Object mSubtitleManager, int gravity) {
        try {
            Log.d(TAG, "setGravity()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setGravity", int.class);
            fun.invoke(mSubtitleManager, gravity);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setGravity() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setGravity() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle text color */
    static public void setTextColor(Object mSubtitleManager, int color) {
        try {
            Log.d(TAG, "setTextColor()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setTextColor", int.class);
            fun.invoke(mSubtitleManager, color);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextColor() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setTextColor() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle text size */
    static public void setTextSize(Object mSubtitleManager, int size) {
        try {
            Log.d(TAG, "setTextSize()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setTextSize", int.class);
            fun.invoke(mSubtitleManager, size);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextSize() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setTextSize() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle text style */
    static public void setTextStyle(Object mSubtitleManager, int style) {
        try {
            Log.d(TAG, "setTextStyle()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setTextStyle", int.class);
            fun.invoke(mSubtitleManager, style);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextStyle() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setTextStyle() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle pos height */
    static public void setPosHeight(Object mSubtitleManager, int height) {
        try {
            Log.d(TAG, "setPosHeight()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setPosHeight", int.class);
            fun.invoke(mSubtitleManager, height);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setPosHeight() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setPosHeight() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle hide */
    static public void hide(Object mSubtitleManager) {
        try {
            Log.d(TAG, "hide()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("hide");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hide() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "hide() error, err_msg=" + e.getMessage());
        }
    }

   /* subtitle display */
   static public void display(Object mSubtitleManager) {
        try {
            Log.d(TAG, "display()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("display");
            fun.invoke(mSubtitleManager);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "display() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "display() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle getCurName */
    static public String getCurName(Object mSubtitleManager) {
        try {
            Log.d(TAG, "getCurName()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("getCurName");
            Object ret = fun.invoke(mSubtitleManager);
            // A null from the target passes through as null. Only failures return the empty string
            // below.
            return (String)ret;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getCurName() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "getCurName() error, err_msg=" + e.getMessage());
        }
        return "";
    }

    /* setMediaPlayer */
    static public void setMediaPlayer(Object mSubtitleManager, Object mMediaPlayer) {
        try {
            Log.d(TAG, "setMediaPlayer()");
            Class<?> SubtitleManager_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // Both classes must load. If either is missing, ClassNotFoundException is caught and
            // nothing is set.
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.MediaPlayerExt");
            // The lookup uses MediaPlayerExt as the exact parameter type, so only a setMediaPlayer
            // declared with that type matches.
            Method fun =
                        SubtitleManager_Class.getDeclaredMethod("setMediaPlayer",MediaPlayerExt_Class);
            // mMediaPlayer must be a MediaPlayerExt instance or null, otherwise invoke throws
            // IllegalArgumentException. The object returned by
            // AmMediaPlayer.getAmMediaPlayerObject has that type.
            fun.invoke(mSubtitleManager,mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setMediaPlayer() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setMediaPlayer() error, err_msg=" + e.getMessage());
        }
    }
}
