/*
 * Focusable action button that shows either an icon or a progress spinner next to a title. init
 * reads the text, icon and text size from attributes, inflates the content layout centered in this
 * view, and then initView binds the views and starts in the completed state. showLoading swaps the
 * icon for the spinner and blocks clicks. reset swaps them back and restores clicks, so callers
 * pair the two around a pending action.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vs.vsplayer.R;

public class IndicatorStateView extends RelativeLayout {
    /**
     * STATE_LOADING and STATE_COMPLETED are the only values setStateView accepts.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_COMPLETED= 1;

    private ProgressBar progressBar;
    private ImageView imageview;
    private TextView tv_title;

    private String text;
    private int imageRes;
    private float textSize;


    public IndicatorStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public IndicatorStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.IndicatorStateView);
        text = ta.getString(R.styleable.IndicatorStateView_isvText);
        // -1 marks a missing icon attribute; initView checks for it before setting the image.
        imageRes =ta.getResourceId(R.styleable.IndicatorStateView_isvIcon, -1);
        // Without the attribute the size is 14 sp; the value is in pixels, applied as such in initView.
        textSize =ta.getDimension(R.styleable.IndicatorStateView_isvTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
        ta.recycle();

        View inflate = inflate(getContext(), R.layout.layout_indicator_view, null);
        // Content wraps its width and fills the height, centered in this layout, so the background
        // selector spans the whole view.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        addView(inflate, layoutParams);

        initView();
    }

    private void initView() {
        // Focusable in both key and touch mode, with a selector background drawn for its states.
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundResource(R.drawable.action_item_round_bg_selector);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        imageview = (ImageView) findViewById(R.id.imageview);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);


        if (imageRes!=-1) {
            imageview.setImageResource(imageRes);
        }
        if (!TextUtils.isEmpty(text)) {
            tv_title.setText(text);
        }
        // Starts with the icon shown and the spinner hidden.
        setStateView(STATE_COMPLETED);
    }

    /**
     * 设置加载进度控件是否显示
     */
    public void showLoading() {
        setStateView(STATE_LOADING);
        // Unclickable while loading, so the action cannot fire again until reset is called.
        setClickable(false);
    }

    /**
     * 加载完毕
     */
    public void reset() {
        setStateView(STATE_COMPLETED);
        setClickable(true);
    }

    /**
     * 动态设置图片控件的资源
     */
    public void setImageRes(int resId) {
        if (imageview != null) {
            imageview.setImageResource(resId);
        }
    }

    /**
     * 设置进度加载状态,
     */
    private void setStateView(int state) {
        // Until initView has found both views they are null, and the call does nothing.
        if (progressBar != null && imageview != null) {
            if (state == STATE_LOADING) {
                progressBar.setVisibility(VISIBLE);
                imageview.setVisibility(GONE);
            } else if (state == STATE_COMPLETED) {
                progressBar.setVisibility(GONE);
                imageview.setVisibility(VISIBLE);
            } else {
                throw new ArithmeticException("state must be 0 or 1");
            }
        }
    }

}
