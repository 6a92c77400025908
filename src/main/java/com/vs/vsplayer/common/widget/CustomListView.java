/*
 * A ListView that registers itself as its own key and scroll listener so it can track the first
 * visible row, the visible row count and the selected position, and then use them to page and wrap
 * the selection. onScroll refreshes that state on each scroll callback. onKey consumes the
 * navigation keys it handles and passes everything else to an optional outside key listener, while
 * scroll callbacks go to an optional outside scroll listener. Callers must use
 * setCustomKeyListener and setCustomScrollListener, because the standard setters would replace the
 * view as its own listener.
 */
package com.vs.vsplayer.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class CustomListView extends ListView implements View.OnKeyListener, AbsListView.OnScrollListener {
    private static final String TAG = "CustomListView";
    private int mFirstVisibleItem = 0;
    private int mVisibleItemCount = 0;
    /**
     * Last known selected position, kept in step by the setCustomSelection methods, onScroll and
     * onKey, and read by onSizeChanged to restore the row.
     */
    private int mCurrentSelectId = 0;
    /**
     * Outside listeners that receive forwarded events; while null nothing is forwarded.
     */
    private View.OnKeyListener mOnKeyListener = null;
    private AbsListView.OnScrollListener mOnScrollListener = null;
    private OnKeyLongPressListener mOnKeyLongPressListener;

    /**
     * Every constructor registers the view as its own key and scroll listener, so the tracking
     * below works however the view is created.
     */
    public CustomListView(Context context) {
        super(context);
        this.setOnKeyListener(this);
        this.setOnScrollListener(this);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOnKeyListener(this);
        this.setOnScrollListener(this);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnKeyListener(this);
        this.setOnScrollListener(this);
    }

    /**
     * onScroll overwrites this with the real count, so the value only holds until the first scroll
     * callback.
     */
    public void setVisibleItemCount(int count) {
        mVisibleItemCount = count;
    }

    public void setCustomKeyListener(View.OnKeyListener listener) {
        mOnKeyListener = listener;
    }

    public void setCustomScrollListener(AbsListView.OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    /**
     * Selecting through these methods also records the position, so paging and resize restoring
     * start from it.
     */
    public void setCustomSelection(int position) {
        super.setSelection(position);
        mCurrentSelectId = position;
    }

    public void setCustomSelectionFromTop(int position, int y) {
        super.setSelectionFromTop(position, y);
        mCurrentSelectId = position;
    }

    /**
     * A set long-press listener consumes the event, and the superclass handler is then skipped.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.e(TAG, "key long press");
        if (mOnKeyLongPressListener != null) {
            mOnKeyLongPressListener.onKeyLongPress(keyCode, event);
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    public void setOnKeyLongPressListener(OnKeyLongPressListener listener) {
        mOnKeyLongPressListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "======onSizeChanged() mCurrentSelectId " + mCurrentSelectId + " mVisibleItemCount " + mVisibleItemCount + " h " + h);
        // Position 0 needs no restoring, and a zero visible count would divide by zero below.
        if (mCurrentSelectId != 0 && mVisibleItemCount > 0 && h > 0) {
            // The row goes back to the same slot on its page; e.g. position 7, 5 visible rows, h
            // 500 gives (7 % 5) * (500 / 5) = 200 px from the top.
            int offset = (mCurrentSelectId % mVisibleItemCount) * (h / mVisibleItemCount);
            Log.d(TAG, "======onSizeChanged() " + offset);
            setSelectionFromTop(mCurrentSelectId, offset);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
        // getSelectedItemPosition returns -1 when no row is selected, which the UP and PAGE_UP
        // branches treat as being at the top.
        mCurrentSelectId = view.getSelectedItemPosition();
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are handled here; key-up events go straight to the outside
        // listener.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                // From the last row PAGE_DOWN wraps to 0; otherwise it jumps a page and is
                // clamped, e.g. 20 rows, 6 visible, at 16 gives 22, clamped to 19.
                case KeyEvent.KEYCODE_PAGE_DOWN:
                    if (mCurrentSelectId >= getCount() - 1) {
                        mCurrentSelectId = 0;
                    } else {
                        mCurrentSelectId += mVisibleItemCount;
                        if (mCurrentSelectId > (getCount() - 1)) {
                            mCurrentSelectId = getCount() - 1;
                        }
                    }
                    setSelection(mCurrentSelectId);
                    ((BaseAdapter)getAdapter()).notifyDataSetChanged();
                    return true;
                case KeyEvent.KEYCODE_PAGE_UP:
                    // From row 0 or no selection PAGE_UP wraps to the last row; otherwise it moves
                    // back a page, clamped at 0.
                    if (mCurrentSelectId <= 0) {
                        mCurrentSelectId = getCount() - 1;
                    } else {
                        mCurrentSelectId -= mVisibleItemCount;
                        if (mCurrentSelectId < 0) {
                            mCurrentSelectId = 0;
                        }
                    }
                    setSelection(mCurrentSelectId);
                    ((BaseAdapter)getAdapter()).notifyDataSetChanged();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (mCurrentSelectId >= getCount() - 1) {
                        Log.e(TAG, "[KEYCODE_DPAD_DOWN] 1>>>");
                        mCurrentSelectId = 0;
                        setSelection(mCurrentSelectId);
                        return true;
                    } else if ((mCurrentSelectId + 1) == (mFirstVisibleItem + mVisibleItemCount) && mCurrentSelectId < getCount() - 1) {
                        Log.e(TAG, "[KEYCODE_DPAD_DOWN] 2>>>");
                        setSelection(mCurrentSelectId + 1);
                        return true;
                    } else {
                        Log.e(TAG, "[KEYCODE_DPAD_DOWN] 1>>>");
                        // The list moves the selection itself; this records the position read
                        // before the list processes the key.
                        mCurrentSelectId = getSelectedItemPosition();
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (mCurrentSelectId <= 0) {
                        mCurrentSelectId = getCount() - 1;
                        setSelection(mCurrentSelectId);
                        return true;
                    } else if (mCurrentSelectId == mFirstVisibleItem && mCurrentSelectId > 0) {
                        setSelection(mCurrentSelectId - 1);
                        return true;
                    } else {
                        mCurrentSelectId = getSelectedItemPosition();
                    }
                    break;
            }
        }
        // Keys not consumed above reach the outside listener; with none, false lets the list
        // handle the key normally.
        if (mOnKeyListener != null) {
            return mOnKeyListener.onKey(v, keyCode, event);
        }
        return false;
    }

    public interface OnKeyLongPressListener {
        public void onKeyLongPress(int keyCode, KeyEvent event);
    }
}
