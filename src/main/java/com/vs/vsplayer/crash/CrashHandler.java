/*
 * Installs one process-wide handler for uncaught exceptions. init must run before a crash for
 * anything to be written; it keeps the application context and the handler that was installed
 * before. On a crash the handler logs to logcat, writes the thread, device facts and stack trace
 * to a file, and then calls the earlier handler. Any failure while writing is caught, so the
 * earlier handler still runs.
 */
package com.vs.vsplayer.crash;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Catches uncaught exceptions of every thread, writes the stack trace with the device facts to
 * {files}/crash/crash-{time}.log, then hands the exception on to the handler that was there
 * before, so the process still ends as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeping the application context stops the singleton from holding on to an Activity. The
        // passed context is used only when no application context is available.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // This check makes a second init call harmless. Without it, the handler would store itself
        // as the earlier handler, and a crash would call uncaughtException on itself again and
        // again.
        if (current != this) {
            defaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        // Throwable is caught, not just Exception, so that even an Error raised while writing
        // cannot skip the hand-off below.
        try {
            saveToFile(thread, ex);
        } catch (Throwable t) {
            Log.e(TAG, "could not write the crash log", t);
        }
        // When no handler was installed before init, this method simply returns, and the crashing
        // thread ends.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveToFile(Thread thread, Throwable ex) throws Exception {
        // Before init there is no context, so nothing is written.
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), "crash");
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file name only goes down to the second. Two crashes within the same second get the
        // same name, and FileWriter then overwrites the first file.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(dir, "crash-" + time + ".log");
        PrintWriter writer = new PrintWriter(new FileWriter(file));
        try {
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            writer.println("model: " + Build.MODEL + ", brand: " + Build.BRAND + ", sdk: " + Build.VERSION.SDK_INT);
            writer.println("fingerprint: " + Build.FINGERPRINT);
            ex.printStackTrace(writer);
        } finally {
            // The finally block closes the writer even when printing fails, so the file handle is
            // not left open.
            writer.close();
        }
    }
}
