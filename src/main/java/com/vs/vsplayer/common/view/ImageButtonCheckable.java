/*
 * An ImageButton that also implements Checkable by keeping a single boolean flag. setChecked only
 * stores the value, and toggle inverts it through setChecked. Nothing here refreshes the drawable
 * state or notifies anyone, so callers read isChecked themselves.
 */
package com.vs.vsplayer.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageButton;

import androidx.annotation.Nullable;

public class ImageButtonCheckable extends ImageButton implements Checkable {
    private boolean isChecked;

    public ImageButtonCheckable(Context context) {
        super(context);
    }

    public ImageButtonCheckable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageButtonCheckable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageButtonCheckable(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Routing through setChecked and isChecked means a subclass that overrides either one also
        // changes how toggle behaves.
        setChecked(!isChecked());
    }
}
