/*
 * Makes focus wrap around a horizontal leanback grid. When no focusable view lies further left or
 * right inside the grid, Left returns the last attached child and Right returns the first. Other
 * directions, and moves that find a target, use the default search.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

public class MenuGridView extends HorizontalGridView {

    public MenuGridView(Context context) {
        this(context, null);
    }

    public MenuGridView(Context context, AttributeSet attrs) {
        // The -1 style value is passed on to the leanback constructor unchanged.
        this(context, attrs, -1);
    }

    public MenuGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocus = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        switch (direction) {
            case FOCUS_LEFT:
                if (nextFocus == null) {
                    // Children are the attached views, so this is the rightmost on-screen item,
                    // not necessarily the last adapter item.
                    return getChildAt(getChildCount() - 1);
                }
                break;
            case FOCUS_RIGHT:
                if (nextFocus == null) {
                    return getChildAt(0);
                }
                break;
        }
        return super.focusSearch(focused, direction);
    }
}
