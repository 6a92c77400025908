/*
 * Horizontal leanback grid for episode items that adds page jumps and edge handling on top of the
 * default key and focus behaviour. focusSearch records the view the focus finder would move to
 * next. dispatchKeyEvent reads that stored view when a page key would pass the last item, and asks
 * the registered listener to load more only when there is no next focus. Leaving the left edge
 * jumps the selection to the last item, and leaving the right edge again asks the listener for
 * more.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import com.vs.vsplayer.utils.LogUtils;

public class EpisodesListGridView extends HorizontalGridView {
    /**
     * Number of items one page key moves the selection by.
     */
    private static final int PAGE_SIZE = 12;
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Overwritten on every focusSearch call and may be null, meaning no view lies further in the
     * last searched direction.
     */
    private View mNextFocusView; //下一个获得焦点的view


    public EpisodesListGridView(Context context) {
        super(context, null);
    }

    public EpisodesListGridView(Context context, AttributeSet attrs) {
        super(context, attrs, -1);
    }

    public EpisodesListGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {


    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Paging runs only on key release; presses and other actions go straight to the default
        // handling.
        if (event.getAction() != KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }


        int selectPosition = getSelectedPosition(); //当前选中的位置
        int totalItems = getAdapter().getItemCount();
        LogUtils.i("totalItems: " + totalItems);


        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_PAGE_UP:
                // Example with 20 items: from 5 the target is 17, which gets selected. From 10 the
                // target 22 passes the end, so the listener loads more if no next focus exists,
                // otherwise the selection is clamped to 19.
                selectPosition += PAGE_SIZE;
                if (selectPosition > totalItems - 1 && mNextFocusView == null) {
                    //键入到最后一个的话，且没有其他的焦点可以跳到了，那么看看看可否加载更多
                    LogUtils.v("key to lastest item by KEYCODE_PAGE_UP");
                    if (mOnLoadMoreListener != null)
                        mOnLoadMoreListener.onLoadMore();
                } else
                    setSelectedPosition(Math.min(selectPosition, totalItems - 1));
                break;

            case KeyEvent.KEYCODE_PAGE_DOWN:
                selectPosition -= PAGE_SIZE;
                // Moves back by a page, stopping at the first item; for example, from 7 the result
                // -5 becomes 0.
                if (selectPosition <= 0) {
                    setSelectedPosition(0);
                } else
                    setSelectedPosition(selectPosition);
                break;
        }
        // Default handling still runs after the page jump, so the key event is not consumed here.
        return super.dispatchKeyEvent(event);
    }



    @Override
    public View focusSearch(View focused, int direction) {
        // Stored for dispatchKeyEvent; null means focus cannot move further from this view in that
        // direction.
        mNextFocusView = FocusFinder.getInstance().findNextFocus(this, focused, direction);
        int totalItems = getAdapter().getItemCount();
        LogUtils.i("itemCount: " + totalItems);
        switch (direction) {
            case FOCUS_LEFT:
                if (mNextFocusView == null) {
                    //如果左边没有焦点了，那么直接跳到最后一个位置
                    setSelectedPosition(totalItems - 1);
                }
                break;

            case FOCUS_RIGHT:
                if (mNextFocusView == null) {
                    //如果右边没有焦点了，那么尝试加载更过
                    LogUtils.v("key to lastest item by focusSearch");

                    if (mOnLoadMoreListener != null)
                        mOnLoadMoreListener.onLoadMore();

                }
                break;
        }


        return super.focusSearch(focused, direction);
    }



    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }


}
