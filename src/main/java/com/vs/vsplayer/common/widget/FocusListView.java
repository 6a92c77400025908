/*
 * A ListView that returns to its selected row when it regains focus, by reading the selected
 * position before the superclass handles the focus change and reselecting that position
 * afterwards.
 */
package com.vs.vsplayer.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ListView;

public class FocusListView extends ListView {
    public static final  String TAG= "FocusListView";

    public FocusListView(Context context) {
        super(context);
    }

    public FocusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // remember the selection before super handles the focus change
        int selectedPosition = getSelectedItemPosition();
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        Log.d(TAG, "onFocusChanged-----> gainFocus= "+gainFocus);
        Log.d(TAG, "lastSelectedItem= "+selectedPosition);
        getChildAt(selectedPosition);
        // Only a focus gain reselects; on loss the superclass result stands, and the stored row is
        // picked up again on the next gain.
        if (gainFocus) {
            setSelection(selectedPosition);
        }
    }
}
