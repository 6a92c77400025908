/*
 * Shows either an icon button or a progress spinner in the same centered spot. setViewState
 * switches between two modes: loading, where the box is not clickable and only the spinner is
 * visible, and completed, where it is clickable and only the icon is visible. setImageResource,
 * reset and showLoading all go through setViewState. Both children start visible until one of
 * these methods runs, because init does not set a state.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.vs.vsplayer.R;

public class ActionStateView extends RelativeLayout {

    private ImageButton imageButton;
    private ProgressBar progressBar;

    /**
     * These two values are the only ones setViewState accepts; any other value throws.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_COMPLETED = 1;

    public ActionStateView(Context context) {
        super(context);
        init(context);
    }

    public ActionStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ActionStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        imageButton = new ImageButton(context);
        // The inner button takes no clicks and mirrors the parent's state, so focus and press on
        // this container drive its drawable state.
        imageButton.setClickable(false);
        setFocusable(true);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setDuplicateParentStateEnabled(true);
        setFocusableInTouchMode(true);
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(imageButton, layoutParams);

        progressBar = new ProgressBar(context);
        int dp_2 = getResources().getDimensionPixelOffset(R.dimen.dp_2);
        // The progress bar gets its own LayoutParams, so these margins apply only to it.
        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(dp_2, dp_2, dp_2, dp_2);
        progressBar.setIndeterminateDrawable(context.getDrawable(R.drawable.button_loading_pb_style));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(progressBar, layoutParams);

    }

    /**
     * Switches to completed first, so setting an icon also ends loading. A resId of -1 still
     * switches state but leaves the current image.
     */
    public void setImageResource(int resId) {
        setViewState(STATE_COMPLETED);
        if (imageButton != null && resId != -1) {
            Drawable drawable = getResources().getDrawable(resId);
            // The drawable's bounds are set to a dp_22 square before it becomes the button
            // background.
            drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_22), getResources().getDimensionPixelSize(R.dimen.dp_22));
            imageButton.setBackground(drawable);
        }
    }

    /*
     * ********************重置ActionButton的状态为默认*********************
     * */
    public void reset() {
        setViewState(STATE_COMPLETED);
    }

    public void setImageSize(int imageWidth, int imageHeight) {
        if (imageButton != null) {
            // The cast holds because init adds the button with RelativeLayout parameters.
            LayoutParams layoutParams = (LayoutParams) imageButton.getLayoutParams();
            layoutParams.width = imageWidth;
            layoutParams.height = imageHeight;
            imageButton.setLayoutParams(layoutParams);
        }
    }

    public void showLoading() {
        setViewState(STATE_LOADING);
    }


    /***
     * 设置ActionButton的状态
     * **/
    public void setViewState(int state) {
        // The check ensures both children exist before their visibility is changed.
        if (progressBar == null || imageButton == null) {
            return;
        }
        if (state == STATE_LOADING) {
            setClickable(false);
            progressBar.setVisibility(VISIBLE);
            imageButton.setVisibility(GONE);
        } else if (state == STATE_COMPLETED) {
            setClickable(true);
            progressBar.setVisibility(GONE);
            imageButton.setVisibility(VISIBLE);
        } else {
            throw new ArithmeticException("state value must be 0 or 1");
        }
    }
}
