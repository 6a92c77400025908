/*
 * Reports itself as focused at all times, so TextView behaviour that needs focus, such as marquee
 * scrolling, runs even when the view has no real focus.
 */
package com.vs.vsplayer.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeText extends AppCompatTextView {
    public MarqueeText(Context context) {
        super(context);
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        // Always true, whatever the real focus state; callers cannot use this view's isFocused to
        // detect focus.
        return true;
    }
}
