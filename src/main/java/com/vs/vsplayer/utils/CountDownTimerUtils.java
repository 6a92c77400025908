package com.vs.vsplayer.utils;

import android.os.CountDownTimer;

/**
 * One shared countdown (the auto-confirm of the prompt dialogs): set the length, the tick
 * interval and the delegates, then start. Starting again or cancel() stops the countdown that
 * runs, so cancel() from anywhere reaches the one a dialog started. Must be started on a thread
 * with a looper (the main thread).
 */
public class CountDownTimerUtils {
    private static final CountDownTimerUtils INSTANCE = new CountDownTimerUtils();

    private long millisInFuture;
    private long countDownInterval = 1000;
    private TickDelegate tickDelegate;
    private FinishDelegate finishDelegate;
    private CountDownTimer timer;

    public interface TickDelegate {
        void onTick(long millisUntilFinished);
    }

    public interface FinishDelegate {
        void onFinish();
    }

    private CountDownTimerUtils() {
    }

    public static CountDownTimerUtils getInstance() {
        return INSTANCE;
    }

    public CountDownTimerUtils setMillisInFuture(long millisInFuture) {
        this.millisInFuture = millisInFuture;
        return this;
    }

    public CountDownTimerUtils setCountDownInteerval(long countDownInterval) {
        this.countDownInterval = countDownInterval;
        return this;
    }

    public CountDownTimerUtils setTickDelegate(TickDelegate tickDelegate) {
        this.tickDelegate = tickDelegate;
        return this;
    }

    public CountDownTimerUtils setFinishDelegate(FinishDelegate finishDelegate) {
        this.finishDelegate = finishDelegate;
        return this;
    }

    public synchronized void start() {
        cancel();
        final TickDelegate tick = tickDelegate;
        final FinishDelegate finish = finishDelegate;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tick != null) {
                    tick.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                synchronized (CountDownTimerUtils.this) {
                    if (timer == this) {
                        timer = null;
                    }
                }
                if (finish != null) {
                    finish.onFinish();
                }
            }
        };
        timer.start();
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
