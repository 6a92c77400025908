/*
 * Makes a leanback vertical grid for a channel list change D-pad focus at its edges and handle
 * page keys. When no focusable view lies further in the pressed direction inside the grid, three
 * keys behave differently. Up from the first position selects the last adapter item. Down from the
 * last of totalItems selects position 0 after 100 ms, and Right moves focus to the view given to
 * setInitFocusView. On key release, Page Up and Page Down move the selection by PAGE_SIZE items.
 * Callers must call setTotalItems with the list size, because down wrapping and Page Down read
 * that field and not the adapter.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.Utils;

public class LiveChannelGridView extends VerticalGridView {


    public LiveChannelGridView(Context context) {
        super(context);
        init();
    }

    public LiveChannelGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public LiveChannelGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Items skipped by one Page Up or Page Down; e.g. from position 12, Page Up selects 3 and Page
     * Down selects 21 when totalItems is above 22.
     */
    private static final int PAGE_SIZE = 9;

    /**
     * Set from outside; while it is 0, Down at the bottom never wraps to the top.
     */
    private int totalItems;

    private void init() {
        setAnimateChildLayout(false);
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    /**
     * Target for Right when nothing lies to the right inside the grid; while null, the default
     * search runs.
     */
    private View initFocusView;

    public void setInitFocusView(View initFocusView) {
        this.initFocusView = initFocusView;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // The search is limited to this grid, so null means the focused item is at the grid's edge
        // in this direction.
        View nextFocusView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        LogUtils.i("focusSearch, nextFocusView= " + nextFocusView);
        if (nextFocusView == null) {
            switch (direction) {
                case FOCUS_UP:
                    // Only position 0 or below jumps to the last adapter item; the call still ends
                    // in super.focusSearch.
                    if (getSelectedPosition() <= 0) {
                        setSelectedPosition(getAdapter().getItemCount() - 1);
                    }
                    break;
                case FOCUS_DOWN:
                    LogUtils.i("totalItems --> " + totalItems);
                    LogUtils.i("getSelectedPosition() -> " + getSelectedPosition());
                    // E.g. totalItems 50 and selected 49: position 0 is selected after 100 ms. Any
                    // earlier position returns the focused view, so focus stays in place and does
                    // not leave the grid.
                    if (totalItems > 0 && getSelectedPosition() >= totalItems - 1) {
                        LogUtils.i("set selected position to 0");
                        focused.postDelayed(() -> setSelectedPosition(0), 100);
                    } else {
                        return focused;
                    }
                    break;
                case FOCUS_RIGHT:
                    if (initFocusView != null) {
                        return initFocusView;
                    }
            }
        }
        return super.focusSearch(focused, direction);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        LogUtils.i("dispatchKeyEvent --> " + event);
        // Only key releases are acted on; other actions go straight to the default dispatch.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }
        // Records the time of each key release in the shared Utils.lastTime.
        Utils.lastTime = System.currentTimeMillis();
        int selectedPosition = getSelectedPosition();
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_PAGE_UP:
                selectedPosition -= PAGE_SIZE;
                // E.g. from 5, Page Up gives -4, so the selection goes to the top (position 0)
                // after a delay.
                if (selectedPosition <= 0) {
                    setSelectionToTop();
                } else {
                    setSelectedPosition(selectedPosition);
                }
                break;
            case KeyEvent.KEYCODE_PAGE_DOWN:
                selectedPosition += PAGE_SIZE;
                // Clamps to the last index; e.g. with 30 items, Page Down from 25 gives 34 and
                // selects 29.
                if (selectedPosition >= totalItems - 1) {
                    setSelectedPosition(totalItems - 1);
                } else {
                    setSelectedPosition(selectedPosition);
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    protected void setSelectionToTop() {
        // Position 0 is set 100 ms later, not at once.
        postDelayed(() -> setSelectedPosition(0), 100);
    }
}
