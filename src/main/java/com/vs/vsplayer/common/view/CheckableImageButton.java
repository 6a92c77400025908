/*
 * Image button that keeps a checked flag, copies it into the selected state and into the custom
 * checked drawable state, and reports it to one listener. Clicks toggle the flag before the normal
 * click handling runs. The starting value comes from the first ImageButtonCheckable attribute at
 * inflation. The value survives state save and restore through a nested saved-state class that
 * writes it after the superclass fields.
 */
package com.vs.vsplayer.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatImageButton;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;

public class CheckableImageButton extends AppCompatImageButton implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(CheckableImageButton view, boolean checked);
    }

    private boolean mChecked;
    /**
     * Set while the listener runs, so a setChecked call made from inside the listener updates the
     * state but does not notify a second time.
     */
    private boolean mBroadcasting = false;
    private OnCheckedChangeListener mCheckChangelistener;
    /**
     * Extra drawable state merged in while checked, so selectors can style the checked look.
     */
    private static final int[] STATE_CHECKED_SET = {R.attr.checked};

    public CheckableImageButton(Context context) {
        this(context, null);
    }

    public CheckableImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableImageButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageButtonCheckable);
        // Index 0 is the first attribute of the styleable, and the default is unchecked.
        mChecked = ta.getBoolean(0, false);
        // mChecked already equals the value here, so this call only notifies a listener, and none
        // can be set yet inside the constructor.
        setChecked(mChecked);
        setSelected(mChecked);
        ta.recycle();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener l) {
        this.mCheckChangelistener = l;
    }

    @Override
    public void refreshDrawableState() {
        super.refreshDrawableState();
        LogUtils.i("=====refreshDrawableState====");
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked != checked) {
            mChecked = checked;
            setSelected(mChecked);
            refreshDrawableState();
        }
        // The listener is notified on every call, even when the value did not change.
        if (mBroadcasting) {
            LogUtils.w("=====mBroadcasting ====");
            return;
        }
        mBroadcasting = true;
        if (mCheckChangelistener != null)
            mCheckChangelistener.onCheckedChanged(this, mChecked);
        mBroadcasting = false;
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for one spare slot so the checked state can be merged in without overflowing the
        // array.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, STATE_CHECKED_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggled before super.performClick so click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!isChecked());
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SaveState ss = new SaveState(superState);
        ss.checked = isChecked();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SaveState ss = (SaveState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        // Restoring also notifies the listener, even when the value is unchanged.
        setChecked(ss.checked);
    }

    static class SaveState extends View.BaseSavedState {
        boolean checked;

        public SaveState(Parcelable superState) {
            super(superState);
        }

        public SaveState(Parcel in) {
            super(in);
            // Read back as a boxed Boolean to match writeValue; the read must keep the same order
            // after the superclass fields as the write.
            checked = (Boolean) in.readValue(null);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        /**
         * Lets the framework rebuild this saved state from a parcel when the view is restored.
         */
        public static final Parcelable.Creator<SaveState> CREATOR = new Parcelable.Creator<SaveState>() {
            @Override
            public SaveState createFromParcel(Parcel source) {
                return new SaveState(source);
            }

            @Override
            public SaveState[] newArray(int size) {
                return new SaveState[size];
            }
        };
    }
}
