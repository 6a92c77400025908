package com.vs.vsplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/**
 * Vertical list whose focus search can be steered by a listener: a non-null view from the
 * listener is where focus goes, null keeps the normal search.
 */
public class CusListView extends VerticalGridView {

    public interface OnFocusSearchListener {
        View onFocusSearch(View focused, int direction);
    }

    private OnFocusSearchListener onFocusSearchListener;

    public CusListView(Context context) {
        super(context);
    }

    public CusListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnFocusSearchListener(OnFocusSearchListener listener) {
        this.onFocusSearchListener = listener;
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (onFocusSearchListener != null) {
            View result = onFocusSearchListener.onFocusSearch(focused, direction);
            if (result != null) {
                return result;
            }
        }
        return super.focusSearch(focused, direction);
    }
}
