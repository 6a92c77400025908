/*
 * Provides a CheckBox whose checked state never changes on a click. The state changes only when
 * code calls setChecked explicitly.
 */
package com.vs.vsplayer.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * 重写 CheckBox 控件的 toggle 方法, 不让其自动反选
 */
@SuppressLint("AppCompatCustomView")
public class MyCheckedBox extends CheckBox {
    public MyCheckedBox(Context context) {
        super(context);
    }

    public MyCheckedBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCheckedBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyCheckedBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * CompoundButton's performClick calls toggle, so click listeners still fire but the box keeps
     * its current state.
     */
    @Override
    public void toggle() {
        return;
    }
}
