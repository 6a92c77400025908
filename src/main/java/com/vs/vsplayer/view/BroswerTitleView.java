/*
 * Acts as a leanback title bar that inflates a text title and an image into itself. Leanback's
 * calls reach it through a TitleViewAdapter: titles go to the text view, and the search-visibility
 * flag shows or hides the image. Badge, search-affordance and search-click calls on the adapter do
 * nothing. Callers can also toggle the text and the image directly with showTitleText and
 * showImageLogo.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.TitleViewAdapter;

import com.vs.vsplayer.R;

public class BroswerTitleView extends LinearLayout implements TitleViewAdapter.Provider {
    private final TextView mTitleView;

    private final TitleViewAdapter mTitleViewAdapter = new TitleViewAdapter() {
        @Override
        public void setTitle(CharSequence titleText) {
            // Routes through the outer setTitle, so a null title from leanback is ignored.
            BroswerTitleView.this.setTitle(titleText);
        }

        @Override
        public void setBadgeDrawable(Drawable drawable) {

        }

        @Override
        public View getSearchAffordanceView() {
            return null;
        }

        @Override
        public void setOnSearchClickedListener(OnClickListener listener) {

        }

        @Override
        public void updateComponentsVisibility(int flags) {

            // bit 4 marks the search view as visible
            int visibility = (flags & TitleViewAdapter.SEARCH_VIEW_VISIBLE) == TitleViewAdapter.SEARCH_VIEW_VISIBLE
                    ? View.VISIBLE : View.INVISIBLE;
            // The search flag controls the image rather than a search view; INVISIBLE keeps its
            // space.
            imageview.setVisibility(visibility);
        }

        private void updateBadgeVisibility(boolean isEmpty) {
            if (isEmpty) {
                mTitleView.setVisibility(View.VISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
            }
        }
    };
    private final ImageView imageview;

    public BroswerTitleView(Context context) {
        this(context, null);
    }

    public BroswerTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BroswerTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_broswer_titlebiew, this);
        mTitleView = (TextView) inflate.findViewById(R.id.title_tv);
        imageview = inflate.findViewById(R.id.imageview);

        // Left dp_36, top dp_21, right dp_56, no bottom padding.
        setPadding(getContext().getResources().getDimensionPixelSize(R.dimen.dp_36),
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_21),
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_56),
                0);
    }

    /**
     * A null title leaves the text and visibility unchanged; any non-null title, even an empty
     * one, makes the text visible.
     */
    public void setTitle(CharSequence title) {
        if (title != null) {
            mTitleView.setText(title);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    public void showTitleText(boolean show){
        if (mTitleView == null) {
            return;
        }

        mTitleView.setVisibility(show?VISIBLE:GONE);
    }

    public void showImageLogo(boolean show){
        if (imageview != null) {
            imageview.setVisibility(show?VISIBLE:GONE);
        }
    }

    /**
     * Hides the title only when a drawable is given; the adapter's setBadgeDrawable does not call
     * this method.
     */
    public void setBadgeDrawable(Drawable drawable) {
        if (drawable != null) {
            mTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public TitleViewAdapter getTitleViewAdapter() {
        return mTitleViewAdapter;
    }
}
