/*
 * Runs background work one task at a time on a single worker thread and hands completion back to
 * the main thread. Callers subclass TaskRunnable and pass it to submit on the shared instance.
 * running() then executes on the worker, and updateUI() is posted through a main-looper Handler,
 * after which the task's Future is dropped from the tracking list. clear() cancels and forgets
 * every tracked Future. destroy() shuts the pool down for good, and since getInstance returns the
 * same object, later submissions are then discarded.
 */
package com.vs.vsplayer.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池的单例, 在后台单线程执行任务, 并提供任务结束后切换到主线程更新UI的方式
 */
public class ThreadManager {

    private final ThreadPoolExecutor executors;

    /** 已提交任务的Future列表 */
    private final List<Future> mTaskList = new ArrayList<>();

    public ThreadManager() {
        // Core and maximum size 1 keep tasks in submission order. The queue holds 32 waiting
        // tasks, and with DiscardPolicy a task arriving when the worker is busy and the queue is
        // full is dropped without any exception reaching submit.
        executors = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(
                32), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardPolicy());
    }

    /**
     * Only logs: message is ignored and no thread check takes place.
     */
    public static void checkRunOnWrokThread(String message) {
        LogUtils.v("do nothing for [check run on work thead] with release mode.");
    }

    /**
     * Holder-class idiom: the instance is built on the first getInstance call, and JVM class
     * initialisation makes that happen once.
     */
    private static class ThreadManagerHolder {
        private static final ThreadManager instance = new ThreadManager();
    }

    /**
     * Bound to the main looper, so each posted updateUI and onError runs on the UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static ThreadManager getInstance() {
        return ThreadManagerHolder.instance;
    }

    /**
     * 提交任务
     */
    public void submit(TaskRunnable runnable) {
        try {
            // The FutureTask is handed to the runnable before execution so run() can later remove
            // exactly this Future. It is tracked before execute so clear() can cancel it even
            // while it is still queued.
            FutureTask<Void> future = new FutureTask<>(runnable, null);
            runnable.setFuture(future);
            mTaskList.add(future);
            executors.execute(future);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消并清空所有任务
     */
    public void clear() {
        LogUtils.v("==========clear========");
        if (mTaskList == null || mTaskList.isEmpty()) {
            LogUtils.w("#clear#, task is null or emtpy.");
            return;
        }
        LogUtils.i("==> Task list size: " + mTaskList.size());
        for (Future future : mTaskList) {
            if (future != null && !future.isCancelled()) {
                LogUtils.i("calceling -> " + future);
                // cancel(true) keeps a queued task from running and interrupts the worker if this
                // task is in progress.
                future.cancel(true);
            }
        }
        mTaskList.clear();
    }

    /**
     * 从任务列表中移除任务, 非强制时只移除已完成的任务
     *
     * @param future 要移除的任务
     * @param force  是否强制移除
     */
    private void removeFuture(Future future, boolean force) {
        LogUtils.i("future: " + future + ", force: " + force);
        if (mTaskList == null || mTaskList.isEmpty()) {
            LogUtils.w("task is null or emtpy.");
            return;
        }
        if (future == null) {
            return;
        }
        // run() calls this with force true, so a finished task is removed even if its FutureTask
        // has not yet reached the done state when the posted Runnable executes.
        if (force || future.isDone()) {
            if (mTaskList.contains(future)) {
                LogUtils.d("remove future ->" + future);
                mTaskList.remove(future);
            }
        } else {
            LogUtils.i("future is not completed for isn't force");
        }
    }


    /**
     * 销毁
     */
    public void destroy() {
        LogUtils.v("==========destroy==========");
        if (executors != null && !executors.isShutdown()) {
            // shutdown lets the running and queued tasks finish but refuses new ones.
            executors.shutdown();
        }
    }

    public abstract static class TaskRunnable implements Runnable {
        private Future future;

        public TaskRunnable() {
        }

        public void setFuture(Future future) {
            this.future = future;
        }

        /**
         * 运行任务
         */
        protected abstract void running() throws InterruptedException;

        /**
         * 任务结束后更新UI
         */
        protected void updateUI() {
            // The default body only asserts that it runs on the main thread; overrides that call
            // super keep this check.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new RuntimeException("method updateUI() must be run on UI thread.");
            }
        }

        protected void onError(Exception e) {
        }

        @Override
        public void run() {
            try {
                // Only a normal return from running() leads to updateUI and removal from the list.
                // An InterruptedException posts nothing, and any other exception posts onError; in
                // both cases the Future stays tracked until clear().
                running();
                // 切换到主线程
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateUI();
                        ThreadManager.getInstance().removeFuture(future, true);
                        future = null;
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
                handler.post(()->onError(e));
            }
        }
    }
}
