/*
 * A spinner that behaves like the AppCompat spinner except for its selected state. After every
 * accessibility event it sends, other than type 0x4, it clears its own selected state and logs the
 * event type.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatSpinner;

import com.vs.vsplayer.utils.LogUtils;

public class VsSpinner extends AppCompatSpinner {
    public VsSpinner(Context context) {
        super(context);
    }

    public VsSpinner(Context context, int mode) {
        super(context, mode);
    }

    public VsSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VsSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VsSpinner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        super.sendAccessibilityEvent(eventType);
        LogUtils.w(" xxxxxxxxx  sendAccessibilityEvent " + eventType);
        // Only event type 0x4 leaves the selected state unchanged. Every other type sets it to
        // false after the parent has sent the event.
        if(eventType != 0x4) {
            setSelected(false);
        }
    }
}
