/*
 * A grid that watches key events before passing every one on unchanged to the parent grid, and
 * turns them into long-press and triple-click signals for the up direction. Key-down events arm an
 * 800 ms long-press timer. Key-up events cancel that timer and count clicks, with a 500 ms window
 * that resets the count. Both timers run on the main looper, so they interleave with key dispatch
 * in order. A listener is told about an up-key long press, an up-key triple click, and every
 * key-down of any other key.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;

import com.vs.vsplayer.utils.LogUtils;

import java.util.concurrent.atomic.AtomicInteger;

public class SupportKeyGridView extends LoopVerticalGridView{

    private int mCurrentKeyCode = 0;

    private AtomicInteger mClickCount = new AtomicInteger(0);

    private CheckForLongPress mPendingCheckForLongPress = null;
    private CheckForDoublePress mPendingCheckForDoublePress = null;
    /**
     * Posting to the main looper makes the long-press and click-window runnables run on the same
     * thread as dispatchKeyEvent, so the count and flags are never changed concurrently.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnKeyIntentListener mOnKeyIntentListener;

    private Context mContext = null;
    private String TAG = "";

    public SupportKeyGridView(Context context) {
        super(context);
    }

    public SupportKeyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SupportKeyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static, so one long-press flag is shared by every instance: it is set when the long-press
     * timer fires and consumed by the next key-up.
     */
    private static Boolean sIsLongClick = false;
    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        LogUtils.i("dispatchKeyEvent -> " + event);
        final int keyCode = event.getKeyCode();
        // Fires on each key-down, repeats included, for any key other than up, before any
        // long-press or click handling.
        if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode != KeyEvent.KEYCODE_DPAD_UP){
            if(mOnKeyIntentListener != null)
                mOnKeyIntentListener.onNotUpDirectionPress();
        }
        // mCurrentKeyCode only changes on a first key-down (repeat count 0), so pressing a
        // different key drops any pending long press and restarts the click count from zero.
        if(mCurrentKeyCode != keyCode){
            removeLongPressCallback();
            mClickCount.set(0);
        }
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            checkForLongClick(event);
        }else if(event.getAction() == KeyEvent.ACTION_UP) {
            checkForMutilpClick(event);
        }
        return super.dispatchKeyEvent(event);
    }


    private void removeLongPressCallback(){
        if(mPendingCheckForLongPress != null){
            mHandler.removeCallbacks(mPendingCheckForLongPress);
        }
    }

    private void checkForLongClick(KeyEvent event){
        int repeatCount = event.getRepeatCount();
        int keyCode = event.getKeyCode();
        if(repeatCount == 0){
            mCurrentKeyCode = keyCode;
        }else if(keyCode != KeyEvent.KEYCODE_DPAD_UP){
            // 只处理向上按键长按
            return;
        }
        // One runnable is reused. Its key code is refreshed on every accepted down event, so the
        // timer reports the most recent key.
        if(mPendingCheckForLongPress == null){
            mPendingCheckForLongPress = new CheckForLongPress();
        }
        mPendingCheckForLongPress.setKeycode(event.getKeyCode());
        // While a long press is already pending, repeats of a held key do not restart the 800 ms
        // wait. Holding up therefore fires once, 800 ms after the first down. Handler.hasCallbacks
        // needs API 29 or later.
        if(mHandler.hasCallbacks(mPendingCheckForLongPress)){
            return;
        }
        mHandler.postDelayed(mPendingCheckForLongPress, 800);
    }


    private void longPress(int keyCode){
        Log.i(TAG, "--longPress 长按事件--" + keyCode);
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            if(mOnKeyIntentListener != null)
                mOnKeyIntentListener.onUpDirectionLongPress();
        }
    }

    /**
     *  单击事件
     */
    private void singleClick(int keyCode){
        Log.i(TAG, "--singleClick 单击事件--" + keyCode);
    }


    /**
     * 双击事件
     */
    private void doubleClick(int keyCode){
        Log.i(TAG,"---doubleClick 双击事件--"+keyCode);
    }


    /**
     * 三击事件
     */
    private void threeClick(int keyCode){
        Log.i(TAG,"---threeClick 三击事件--"+keyCode);
        if(keyCode == KeyEvent.KEYCODE_DPAD_UP){
            if(mOnKeyIntentListener != null)
                mOnKeyIntentListener.onUpDirectionThreeClick();
        }
    }

    public void setOnKeyIntentListener(OnKeyIntentListener listener){
        this.mOnKeyIntentListener = listener;
    }

    private void checkForMutilpClick(KeyEvent event){
        removeLongPressCallback();
        // A release that ends a long press is not counted as a click. The flag is cleared here so
        // the next release counts normally.
        if(sIsLongClick){
            sIsLongClick = false;
            return;
        }
        // Counts 0 and 1 advance and restart the 500 ms window. A release while the count is
        // already 2 is the third click. For example, three up releases each within 500 ms of the
        // last go 0→1, 1→2, and then reset to 0 with threeClick.
        if(mClickCount.get() == 0 || mClickCount.get() == 1){
            mClickCount.set(mClickCount.get() + 1);
            if(mPendingCheckForDoublePress == null){
                mPendingCheckForDoublePress = new CheckForDoublePress();
            }
            mPendingCheckForDoublePress.setKeycode(event.getKeyCode());
            mHandler.removeCallbacks(mPendingCheckForDoublePress);
            // Each click pushes the reset back 500 ms from that release, so the window is measured
            // between clicks, not from the first one.
            mHandler.postDelayed(mPendingCheckForDoublePress, 500);
            if(mClickCount.get() == 1){
                singleClick(event.getKeyCode());
            }else if(mClickCount.get() == 2){
                doubleClick(event.getKeyCode());
            }
        }else {
            mClickCount.set(0);
            threeClick(event.getKeyCode());
        }
    }

    private void removeDoublePressCallback(){
        if(mPendingCheckForDoublePress != null){
            mHandler.removeCallbacks(mPendingCheckForDoublePress);
        }
    }

    public interface OnKeyIntentListener{
        void onUpDirectionLongPress();
        void onUpDirectionThreeClick();
        void onNotUpDirectionPress();
    }

    class CheckForLongPress implements Runnable {

        int mCurrentKeyCode = 0;


        @Override
        public void run() {
            sIsLongClick = true;
            longPress(mCurrentKeyCode);
        }

        public void setKeycode(int keycode){
            mCurrentKeyCode = keycode;
        }
    }


    class CheckForDoublePress implements Runnable {
        int mCurrentKeyCode = 0;
        @Override
        public void run() {
            // When the window expires after exactly one click, singleClick runs a second time. The
            // count always returns to 0, so the next release starts a new sequence.
            if(mClickCount.get() == 1){
                singleClick(mCurrentKeyCode);
            }
            mClickCount.set(0);
        }

        public void setKeycode(int keycode){
            mCurrentKeyCode = keycode;
        }
    }


}
