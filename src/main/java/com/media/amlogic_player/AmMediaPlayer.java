package com.media.amlogic_player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Static wrappers that reach vendor classes by reflection, so this code loads and runs on devices
 * that lack them. Every failure is logged and swallowed, never thrown to the caller. The class and
 * method are looked up again on every call, and nothing is cached between calls.
 */
public class AmMediaPlayer {
    private final static String TAG = "AmMediaPlayer";

    /* get object */
    static public Object getAmMediaPlayerObject() {
        try {
            // If the class is absent on this device, forName throws ClassNotFoundException, which
            // the generic catch handles, so the caller gets null rather than an exception.
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.MediaPlayerExt");

            // This needs a no-argument constructor. A non-public one is still found, but
            // newInstance then throws IllegalAccessException, which also ends in null.
            Constructor<?> constructor =
                MediaPlayerExt_Class.getDeclaredConstructor();
            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getAmMediaPlayerObject() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "getAmMediaPlayerObject() error, err_msg=" + e.getMessage());
        }
        // The result is null on any failure, including a constructor that throws, so callers must
        // check for null before passing it on.
        return null;
    }

    /* start */
    static public void start(Object mMediaPlayer) {
        try {
            Log.d(TAG, "start()");
            // The method is looked up on SubtitleManager, so invoke needs the receiver to be an
            // instance of that class. Any other object makes invoke throw
            // IllegalArgumentException, and a null one throws NullPointerException. Both are
            // caught and logged below.
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("start");
            // Exceptions thrown inside the target arrive wrapped in InvocationTargetException,
            // whose own message is usually null, so the log may read err_msg=null.
            fun.invoke(mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "start() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "start() error, err_msg=" + e.getMessage());
        }
    }

    /* close */
    static public void close(Object mMediaPlayer) {
        try {
            Log.d(TAG, "close()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("close");
            fun.invoke(mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "close() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "close() error, err_msg=" + e.getMessage());
        }
    }

    /* release */
    static public void release(Object mMediaPlayer) {
        try {
            Log.d(TAG, "release()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("release");
            fun.invoke(mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "release() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "release() error, err_msg=" + e.getMessage());
        }
    }

    /* setSource(Uri path) */
    static public void setSource(Object mMediaPlayer, Context context, Uri path) {
        try {
            Log.d(TAG, "setSource()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // The parameter list must match the declared signature exactly, Context then Uri, or
            // the lookup fails and the call is a logged no-op.
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("setSource", Context.class, Uri.class);
            fun.invoke(mMediaPlayer, context, path);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setSource() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setSource() error, err_msg=" + e.getMessage());
        }
    }

    /* setSource(String path) */
    static public void setSource(Object mMediaPlayer, String path) {
        try {
            Log.d(TAG, "setSource()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            // The String parameter type selects the other setSource overload, distinct from the
            // (Context, Uri) one.
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("setSource", String.class);
            fun.invoke(mMediaPlayer, path);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setSource() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setSource() error, err_msg=" + e.getMessage());
        }
    }

    /* resetTrackIdx */
    static public void resetTrackIdx(Object mMediaPlayer) {
        try {
            Log.d(TAG, "resetTrackIdx()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("resetTrackIdx");
            fun.invoke(mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "resetTrackIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "resetTrackIdx() error, err_msg=" + e.getMessage());
        }
    }

    /* storeTrackIdx */
    static public void storeTrackIdx(Object mMediaPlayer, int pos) {
        try {
            Log.d(TAG, "storeTrackIdx()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("storeTrackIdx", int.class);
            // pos is boxed to Integer and unboxed by invoke to match the int parameter. No range
            // check is made here.
            fun.invoke(mMediaPlayer, pos);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "storeTrackIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "storeTrackIdx() error, err_msg=" + e.getMessage());
        }
    }

    /* resetForSeek */
    static public void resetForSeek(Object mMediaPlayer) {
        try {
            Log.d(TAG, "resetForSeek()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("resetForSeek");
            fun.invoke(mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "resetForSeek() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "resetForSeek() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle total */
    static public int total(Object mMediaPlayer) {
        try {
            Log.d(TAG, "total()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("total");
            Object ret = fun.invoke(mMediaPlayer);
            // This cast unboxes an Integer. A null result throws NullPointerException and a
            // non-Integer result throws ClassCastException, and both are caught.
            return (int)ret;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "total() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "total() error, err_msg=" + e.getMessage());
        }
        // 0 means either that the target reported zero or that the call failed. Callers cannot
        // tell the two apart.
        return 0;
    }

    /* subtitle gravity */
    static public void setGravity(Object mMediaPlayer, int gravity) {
        try {
            Log.d(TAG, "setGravity()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("setGravity", int.class);
            fun.invoke(mMediaPlayer, gravity);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setGravity() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setGravity() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle text color */
    static public void setTextColor(Object mMediaPlayer, int color) {
        try {
            Log.d(TAG, "setTextColor()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("setTextColor", int.class);
            fun.invoke(mMediaPlayer, color);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextColor() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setTextColor() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle text size */
    static public void setTextSize(Object mMediaPlayer, int size) {
        try {
            Log.d(TAG, "setTextSize()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("setTextSize", int.class);
            fun.invoke(mMediaPlayer, size);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextSize() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setTextSize() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle text style */
    static public void setTextStyle(Object mMediaPlayer, int style) {
        try {
            Log.d(TAG, "setTextStyle()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("setTextStyle", int.class);
            fun.invoke(mMediaPlayer, style);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextStyle() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setTextStyle() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle pos height */
    static public void setPosHeight(Object mMediaPlayer, int height) {
        try {
            Log.d(TAG, "setPosHeight()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("setPosHeight", int.class);
            fun.invoke(mMediaPlayer, height);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "setPosHeight() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setPosHeight() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle hide */
    static public void hide(Object mMediaPlayer) {
        try {
            Log.d(TAG, "hide()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("hide");
            fun.invoke(mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "hide() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "hide() error, err_msg=" + e.getMessage());
        }
    }

   /* subtitle display */
   static public void display(Object mMediaPlayer) {
        try {
            Log.d(TAG, "display()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("display");
            fun.invoke(mMediaPlayer);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "display() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "display() error, err_msg=" + e.getMessage());
        }
    }

    /* subtitle getCurName */
    static public String getCurName(Object mMediaPlayer) {
        try {
            Log.d(TAG, "getCurName()");
            Class<?> MediaPlayerExt_Class =
                Class.forName("com.droidlogic.app.SubtitleManager");
            Method fun =
                        MediaPlayerExt_Class.getDeclaredMethod("getCurName");
            Object ret = fun.invoke(mMediaPlayer);
            // A null from the target is returned as null. Only a failed call yields the empty
            // string below.
            return (String)ret;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getCurName() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "getCurName() error, err_msg=" + e.getMessage());
        }
        return "";
    }
}
