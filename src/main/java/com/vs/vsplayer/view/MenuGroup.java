/*
 * Lets a caller redirect focus leaving this radio group in one direction to a chosen view.
 * setNextFocusView stores the direction, the target and, optionally, a child id. focusSearch
 * returns the target for a search in that direction, from any child when the id is -1, or only
 * from the child whose id matches.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.utils.LogUtils;

public class MenuGroup extends RadioGroup {

    private View focusView;
    private int direction;
    /**
     * -1 lets any focused child jump to focusView. The two-argument setter leaves an id set
     * earlier in place.
     */
    private int lastFocusedId = -1;

    public MenuGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNextFocusView(int direction, View view) {
        this.focusView = view;
        this.direction = direction;
    }

    public void setNextFocusView(int direction, int lastFocusedId, View view) {
        this.focusView = view;
        this.lastFocusedId = lastFocusedId;
        this.direction = direction;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        LogUtils.i("focusSearch down= " + View.FOCUS_DOWN + ", up= " + View.FOCUS_UP + ", left=" + View.FOCUS_LEFT + ", right=" + View.FOCUS_RIGHT);
        Logger.i("focusSearch focused= " + focused + ", direction= " + direction + ", lastFocusedId= " + lastFocusedId);
        // A different direction or a missing target always falls back to the default search.
        if (this.direction != direction || focusView == null) {
            return super.focusSearch(focused, direction);
        }
        // E.g. lastFocusedId set to a button's id: only that button jumps to focusView, and other
        // children search normally.
        if (lastFocusedId == -1 || (focused != null && focused.getId() == lastFocusedId)) {
            return focusView;
        }
        return super.focusSearch(focused, direction);
    }

}
