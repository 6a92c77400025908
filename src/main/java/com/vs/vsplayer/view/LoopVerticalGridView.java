/*
 * Makes a leanback vertical grid report selection and edge focus events to listeners, so a caller
 * can load more items or move focus elsewhere. A selection listener added in every constructor
 * stores the selected position in lastFocusPos and forwards each selection to the
 * OnChildSelectedListener and OnLoadMoreSelectOrKeyListener. focusSearch reads lastFocusPos when
 * no focusable view lies further in that direction inside the grid. If the selection is among the
 * last numColumns positions, it fires onLoad and the select-or-key callback. If the selection is
 * not the last item, Down returns the last attached child and Left notifies the OnLeftListener.
 * Callers must set the column count through setNumColumns so the row arithmetic matches the
 * layout.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.FocusFinder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.utils.LogUtils;

public class LoopVerticalGridView extends VerticalGridView {

    private OnLoadMoreContinueListener onLoadMoreContinueListener;
    private OnLoadMoreSelectOrKeyListener onLoadMoreSelectOrKeyListener;

    public LoopVerticalGridView(Context context) {
        super(context);
        initView(context);
    }

    public LoopVerticalGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoopVerticalGridView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private boolean supportedPageKey = false;

    /**
     * Stays -1 until the first selection; both edge branches in focusSearch are skipped while it
     * is -1.
     */
    private int lastFocusPos = -1;
    /**
     * Copy of the column count, kept by the override below because the grid's own value is not
     * read back; defaults to 1.
     */
    private int numColumns = 1;

    public void setSupportedPageKey(boolean supportedPageKey) {
        this.supportedPageKey = supportedPageKey;
    }

    @Override
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    private static final int PAGE_SIZE = 14;

    private void initView(Context context) {
        addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // Updated before the callbacks run, so a listener that triggers a focus search
                // sees the new position.
                lastFocusPos = position;
                if (LoopVerticalGridView.this.listener != null) {
                    LoopVerticalGridView.this.listener.onChildSelected(parent, child, position, subposition);
                }
                if (LoopVerticalGridView.this.onLoadMoreSelectOrKeyListener != null) {
                    LoopVerticalGridView.this.onLoadMoreSelectOrKeyListener.onSelectedOrKey(parent, child, position, subposition);
                }
            }
        });

    }

    private OnChildSelectedListener listener;

    public void setListener(OnChildSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnLoadMoreContinueListener(OnLoadMoreContinueListener onLoadMoreContinueListener) {
        this.onLoadMoreContinueListener = onLoadMoreContinueListener;
    }

    public void setOnLoadMoreSelectOrKeyListener(OnLoadMoreSelectOrKeyListener onLoadMoreSelectOrKeyListener) {
        this.onLoadMoreSelectOrKeyListener = onLoadMoreSelectOrKeyListener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocusView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        LogUtils.i("focusSearch, nextFocusView= " + nextFocusView);
        LogUtils.i("focusSearch, lastFocusPos= " + lastFocusPos);
        LogUtils.e(" xxm current count ==> " + getAdapter().getItemCount());
        if (nextFocusView == null) {
            // E.g. 20 items in 4 columns: positions 16 to 19 fire onLoad. The select-or-key
            // callback then gets a null view holder, the current selected position and subposition
            // 0.
            if (lastFocusPos != -1 && lastFocusPos >= getAdapter().getItemCount() - numColumns) {
                LogUtils.e(" xxm current count ==> " + (getAdapter().getItemCount() - numColumns));
                LogUtils.i("onLoadMoreContinueListener: " + onLoadMoreContinueListener);
                if (onLoadMoreContinueListener != null) {
                    LogUtils.e(" xxm current count ==>  load " );
                    onLoadMoreContinueListener.onLoad();
                }
                if (onLoadMoreSelectOrKeyListener != null) {
                    onLoadMoreSelectOrKeyListener.onSelectedOrKey(LoopVerticalGridView.this, null, getSelectedPosition(), 0);
                }
            }
        }

        if (nextFocusView == null) {
            // Skips the last item; e.g. with 20 items, position 19 never enters this block.
            if (lastFocusPos != -1 && lastFocusPos < getAdapter().getItemCount() - 1) {
                LogUtils.i("focusSearch, enter --> " + lastFocusPos);
                if (direction == FOCUS_LEFT || direction == FOCUS_DOWN) {
                    if (direction == FOCUS_DOWN) {
                        // E.g. 20 items, 4 columns, lastFocusPos 13: rows is 5 and rowOfPosition
                        // is 3, so Down returns the last child now attached.
                        int rows = getAdapter().getItemCount() / numColumns;
                        int rowOfPosition = lastFocusPos / numColumns;

                        Log.i("LoopVerticalGridView", "focusSearch: rows= " + rows + ",rowOfPosition = " + rowOfPosition);

                        if (rowOfPosition <= rows) {
                            // The last attached child, which is not always the last adapter item
                            // when items are recycled.
                            return getChildAt(getChildCount() - 1);
                        }
                    }
                    LogUtils.i("focusSearch, left");
                    // Left notifies the listener, but the search still continues to
                    // super.focusSearch.
                    if (leftListener != null) {
                        leftListener.onNextLeft();
                    }
                }
            }
        }


        return super.focusSearch(focused, direction);


    }

    public void setLeftListener(OnLeftListener leftListener) {
        this.leftListener = leftListener;
    }

    private OnLeftListener leftListener;

    /**
     * Pairs the given focus scroll strategy with fixed alignment: both edges, an offset of 30
     * pixels added to a point 70% down the grid.
     */
    public void setScrollStrategy(int strategy) {
        setFocusScrollStrategy(strategy);
        setWindowAlignment(WINDOW_ALIGN_BOTH_EDGE);
        setWindowAlignmentOffset(30);
        setWindowAlignmentOffsetPercent(70);
    }

    public interface OnChildSelectedListener {
        void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition);
    }

    /**
     * Fired from focusSearch when focus cannot move on from one of the last numColumns positions.
     */
    public interface OnLoadMoreContinueListener {
        void onLoad();
    }

    /**
     * Receives every selection, and also edge hits from focusSearch with a null view holder.
     */
    public interface OnLoadMoreSelectOrKeyListener {
        void onSelectedOrKey(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition);
    }

    public interface OnLeftListener {
        void onNextLeft();
    }
}
