/*
 * Supplies a Leanback title area whose content is the inflated history title layout. Its adapter
 * exposes that view as the search affordance and ignores title, badge, visibility and search-click
 * updates.
 */
package com.vs.vsplayer.history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.leanback.widget.TitleViewAdapter;

import com.vs.vsplayer.R;

 public class HistoryTitleView extends RelativeLayout
        implements TitleViewAdapter.Provider {


    /**
     * mSearchOrbView is read only when getSearchAffordanceView is called, after the constructor
     * has assigned it.
     */
    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {

        @Override
        public View getSearchAffordanceView() {
            return mSearchOrbView;
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {
        }

        @Override
        public void setTitle(CharSequence titleText) {
        }

        @Override
        public void updateComponentsVisibility(int flags) {
        }

        @Override
        public void setOnSearchClickedListener(View.OnClickListener listener) {
        }

        private void updateBadgeVisibility(boolean show) {
        }
    };

    private final RelativeLayout mSearchOrbView;


    public HistoryTitleView(Context context) {
        this(context, null);
    }

    public HistoryTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With this view as root and attaching enabled, inflate returns the root, so
        // mSearchOrbView is this view itself, holding the layout's children.
        mSearchOrbView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_history_title_view, this);
    }


    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }
}
