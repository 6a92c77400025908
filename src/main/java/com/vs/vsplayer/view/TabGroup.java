/*
 * A horizontal or vertical focus container that remembers which direct child last held focus. When
 * focus re-enters the group, it offers only that child, so directional navigation returns to the
 * previously chosen tab instead of the one nearest the moving focus.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabGroup extends LinearLayout {
    /**
     * Focus the last view to get focus before the focus leaves TabGroup.
     */
    private View lastFocusedView;


    public TabGroup(Context context) {
        super(context);
    }

    public TabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);

        if (child != null) {
            // child is the direct child that contains the focused view, so the group records the
            // tab, not a nested view inside it.
            lastFocusedView = child;
        }
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        // This applies only while focus is outside the group, and only if the remembered view is
        // still a direct child and can take focus. Otherwise every focusable child is offered as
        // usual.
        if (hasFocus() == false && lastFocusedView != null && lastFocusedView.getParent() == this
                && lastFocusedView.isFocusable()) {
            views.add(lastFocusedView);
        } else {
            super.addFocusables(views, direction, focusableMode);
        }

    }
}
