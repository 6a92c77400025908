/*
 * Wraps the vendor class com.droidlogic.app.SubtitleManager through reflection, so the player
 * neither compiles against that class nor needs it at run time. getAmSubtitleManagerObject creates
 * an instance, and every other method except getHardwareIsAmlogic receives that instance as a
 * plain Object, looks up the class and the named method again on each call, then invokes it. No
 * state is kept here: the caller owns the instance and decides the call order. Every failure is
 * logged and swallowed, so callers never see an exception; total returns 0 and getCurName returns
 * "" when the call fails.
 */
package com.vs.vsplayer.amlogic_player;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Holds only static helpers and a log tag. Each wrapper repeats the same Class.forName and
 * getDeclaredMethod lookup instead of caching it, so a missing class or method shows up as a log
 * line on every call.
 */
public class AmSubtitleManager
{
    /**
     * Shared log tag, so all entry and error lines from these wrappers can be filtered together.
     */
    private static final String TAG = "AmSubtitleManager";

    public static boolean getHardwareIsAmlogic(){
        // Logging Build.HARDWARE is the only effect besides the constant result, so a log shows
        // what the device reported even though the answer does not depend on it.
        Log.d(TAG, "getHardwareIsAmlogic: Build.HARDWARE==" + Build.HARDWARE);
        // The hardware check result is ignored; Amlogic support is always reported as unavailable.
        Build.HARDWARE.equalsIgnoreCase("amlogic");
        return false;
    }

    /**
     * Loads the vendor class by name, picks the constructor that takes exactly one Context, and
     * instantiates it. Returns null when the class is absent, the constructor is missing, or the
     * constructor itself throws (wrapped as InvocationTargetException). Callers should check for
     * null: passing null to the other wrappers makes invoke throw NullPointerException, which
     * those wrappers only log.
     */
    public static Object getAmSubtitleManagerObject(Context context)
    {
        try{
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Constructor constructor = clazz.getDeclaredConstructor(Context.class);
            return constructor.newInstance(context);
        }
        catch (NoSuchMethodException e) {
            Log.e(TAG, "getAmSubtitleManagerObject() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "getAmSubtitleManagerObject() error, err_msg=" + e.getMessage());
        }

        return null;
    }

    /**
     * getDeclaredMethod finds only methods declared directly on SubtitleManager, not inherited
     * ones. A start inherited from a superclass would therefore end in the logged
     * NoSuchMethodException path.
     */
    public static void start(Object amSubtitleManager)
    {
        try {
            Log.d(TAG, "start()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("start");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "start() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "start() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Gated on API level 30. On API 29 it logs and returns before any reflection; on API 30 or
     * higher it looks up and invokes startSubtitle.
     */
    public static void startSubtitle(Object amSubtitleManager)
    {
        if(Build.VERSION.SDK_INT < 30){
            Log.d(TAG, "startSubtitle() it add in android11");
            return;
        }
        try{
            Log.d(TAG, "startSubtitle()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("startSubtitle");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "startSubtitle() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "startSubtitle() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Uses the same API 30 gate as startSubtitle, so on older devices neither half of the start
     * and stop pair reaches the vendor object.
     */
    public static void stopSubtitle(Object amSubtitleManager)
    {
        if(Build.VERSION.SDK_INT < 30){
            Log.d(TAG, "stopSubtitle() it add in android11");
            return;
        }

        try{
            Log.d(TAG, "stopSubtitle()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("stopSubtitle");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "stopSubtitle() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "stopSubtitle() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Invokes the vendor close. The caller's reference stays usable here, and nothing stops a
     * later wrapper call on a closed instance.
     */
    public static void close(Object amSubtitleManager)
    {
        try {
            Log.d(TAG, "close()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("close");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "close() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "close() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Invokes the vendor release. Like close, it neither clears nor marks the caller's reference,
     * so ordering close and release is left to the caller.
     */
    public static void release(Object amSubtitleManager)
    {
        try {
            Log.d(TAG, "release()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("release");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "release() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "release() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * The lookup needs a method whose parameter types are exactly Context and Uri. A vendor
     * signature using subclasses or other types ends in NoSuchMethodException, which is only
     * logged.
     */
    public static void setSource(Object amSubtitleManager, Context context, Uri uri)
    {
        try{
            Log.d(TAG, "setSource()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("setSource", Context.class, Uri.class);
            m.invoke(amSubtitleManager, context, uri);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setSource() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "setSource() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * This overload is chosen by the single String parameter passed to getDeclaredMethod.
     * Reflection treats it as separate from the Context and Uri form, and either one may exist
     * without the other.
     */
    public static void setSource(Object amSubtitleManager, String path)
    {
        try{
            Log.d(TAG, "setSource()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("setSource", String.class);
            m.invoke(amSubtitleManager, path);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setSource() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "setSource() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Takes no arguments and returns nothing useful, so success can only be confirmed from the
     * absence of an error log line.
     */
    public static void resetTrackIdx(Object amSubtitleManager)
    {
        try {
            Log.d(TAG, "resetTrackIdx()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("resetTrackIdx");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "resetTrackIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "resetTrackIdx() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * The lookup uses the primitive int.class. invoke receives idx boxed as an Integer and unboxes
     * it for the target, so the value passes through unchanged.
     */
    public static void storeTrackIdx(Object amSubtitleManager, int idx)
    {
        try {
            Log.d(TAG, "storeTrackIdx()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("storeTrackIdx", int.class);
            m.invoke(amSubtitleManager, idx);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "storeTrackIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "storeTrackIdx() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Passes idx through as a primitive int, without checking it against total or any other bound.
     */
    public static void openIdx(Object amSubtitleManager, int idx)
    {
        try {
            Log.d(TAG, "openIdx()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("openIdx", int.class);
            m.invoke(amSubtitleManager, idx);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "openIdx() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "openIdx() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Invokes resetForSeek with no arguments. Whether it must follow a seek or precede one is up
     * to the caller.
     */
    public static void resetForSeek(Object amSubtitleManager)
    {
        try {
            Log.d(TAG, "resetForSeek()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("resetForSeek");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "resetForSeek() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "resetForSeek() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Starts at 0 and keeps that value on any failure, so 0 can mean either no tracks or a failed
     * call.
     */
    public static int total(Object amSubtitleManager)
    {
        int total = 0;
        try {
            Log.d(TAG, "total()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("total");
            // If the vendor method returns null, unboxing it for the int assignment throws
            // NullPointerException. That is caught below and total stays 0. A non-Integer result
            // throws ClassCastException and likewise leaves 0.
            total = (Integer) m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "total() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "total() error, err_msg=" + e.getMessage());
        }

        return total;
    }

    /**
     * Passes the gravity value to the vendor method unchanged. Its meaning depends entirely on the
     * vendor class.
     */
    public static void setGravity(Object amSubtitleManager, int LyricsGravity)
    {
        try {
            Log.d(TAG, "setGravity()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("setGravity", int.class);
            m.invoke(amSubtitleManager, LyricsGravity);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setGravity() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "setGravity() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Passes the int color value through unchanged, with no conversion or validation here.
     */
    public static void setTextColor(Object amSubtitleManager, int LyricsColor)
    {
        try {
            Log.d(TAG, "setTextColor()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("setTextColor", int.class);
            m.invoke(amSubtitleManager, LyricsColor);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextColor() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "setTextColor() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Passes the size as a raw int, with no unit conversion applied here.
     */
    public static void setTextSize(Object amSubtitleManager, int LyricsSize)
    {
        try {
            Log.d(TAG, "setTextSize()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("setTextSize", int.class);
            m.invoke(amSubtitleManager, LyricsSize);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextSize() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "setTextSize() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Passes the style value through unchanged.
     */
    public static void setTextStyle(Object amSubtitleManager, int LyricsStyle)
    {
        try {
            Log.d(TAG, "setTextStyle()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("setTextStyle", int.class);
            m.invoke(amSubtitleManager, LyricsStyle);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setTextStyle() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "setTextStyle() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Passes the height as a raw int, without range checks.
     */
    public static void setPosHeight(Object amSubtitleManager, int height)
    {
        try {
            Log.d(TAG, "setPosHeight()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("setPosHeight", int.class);
            m.invoke(amSubtitleManager, height);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setPosHeight() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "setPosHeight() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Invokes the vendor hide with no arguments. Calling display reverses it at the vendor level.
     */
    public static void hide(Object amSubtitleManager)
    {
        try {
            Log.d(TAG, "hide()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("hide");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "hide() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "hide() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Invokes the vendor display with no arguments.
     */
    public static void display(Object amSubtitleManager)
    {
        try {
            Log.d(TAG, "display()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("display");
            m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "display() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "display() error, err_msg=" + e.getMessage());
        }
    }

    /**
     * Returns "" when the call fails, but if the vendor method itself returns null, the cast keeps
     * null and null is returned. Callers should therefore handle both "" and null.
     */
    public static String getCurName(Object amSubtitleManager)
    {
        String curName = "";

        try {
            Log.d(TAG, "getCurName()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Method m = clazz.getDeclaredMethod("getCurName");
            curName = (String) m.invoke(amSubtitleManager);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "getCurName() ClassNotFoundException, error, err_msg=" + e.getMessage());
        }
        catch (Exception e) {
            Log.e(TAG, "getCurName() error, err_msg=" + e.getMessage());
        }

        return curName;
    }

    /**
     * The parameter type is resolved by also loading com.droidlogic.app.MediaPlayerExt, so this
     * fails if either class is absent. vsplayer must be an instance of MediaPlayerExt; otherwise
     * invoke throws IllegalArgumentException, which the generic branch logs.
     */
    public static void setMediaPlayer (Object amSubtitleManager, Object vsplayer)
    {
        try{
            Log.d(TAG, "setMediaPlayer()");
            Class<?> clazz = Class.forName("com.droidlogic.app.SubtitleManager");
            Class<?> clazz0 = Class.forName("com.droidlogic.app.MediaPlayerExt");
            Method m = clazz.getDeclaredMethod("setMediaPlayer", clazz0);
            m.invoke(amSubtitleManager, vsplayer);
        }
        catch (ClassNotFoundException e) {
            Log.e(TAG, "setMediaPlayer() ClassNotFoundException, error, err_msg=" + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "setMediaPlayer() error, err_msg=" + e.getMessage());
        }
    }
}
