package com.vs.vsplayer.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Where work runs: handler() posts to the main thread, runOnQueue runs tasks one at a time in
 * order on a single background thread, runOnThreadPool runs them in parallel.
 */
public class TaskUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static ExecutorService queue = Executors.newSingleThreadExecutor();
    private static ExecutorService pool = Executors.newCachedThreadPool();

    public static Handler handler() {
        return HANDLER;
    }

    public static synchronized void runOnQueue(Runnable runnable) {
        if (queue.isShutdown()) {
            queue = Executors.newSingleThreadExecutor();
        }
        queue.execute(wrap(runnable));
    }

    public static synchronized void runOnThreadPool(Runnable runnable) {
        if (pool.isShutdown()) {
            pool = Executors.newCachedThreadPool();
        }
        pool.execute(wrap(runnable));
    }

    /**
     * Runs at once when already on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            HANDLER.post(runnable);
        }
    }

    public static synchronized void stopThreadPool() {
        queue.shutdownNow();
        pool.shutdownNow();
    }

    /**
     * A task that throws is logged and does not kill the queue thread.
     */
    private static Runnable wrap(final Runnable runnable) {
        return () -> {
            try {
                runnable.run();
            } catch (Exception e) {
                LogUtils.e("task failed: " + e);
                e.printStackTrace();
            }
        };
    }
}
