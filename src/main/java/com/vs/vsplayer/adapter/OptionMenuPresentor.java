/*
 * Renders icon-and-title entries of an option menu for a leanback list, giving each bound item
 * view its MenuItem's id. The item width is computed once through the base class's getItemWidth
 * and reused for every later holder. On focus a holder scales its icon, forwards the event to the
 * optional shared listener, marks the title selected and swaps the icon among normal, selected,
 * checked and checked-selected resources.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.CheckableImageButton;
import com.vs.vsplayer.entity.MenuItem;
import com.vs.vsplayer.utils.LogUtils;

public class OptionMenuPresentor extends MenuPresentor {

    private OnFocusChangeListener mOnFocusChangeListener;

    /**
     * Zero until the first holder is created; after that the cached width applies to every new
     * holder, even if the parent's context or size differs.
     */
    private int mItemWidth;

    public interface OnFocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_option_menu_item, parent, false);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // A non-positive value means not yet computed, so a getItemWidth result of zero or less is
        // recomputed on the next creation.
        if (mItemWidth <= 0) {
            mItemWidth = getItemWidth(parent.getContext());
        } else {
            LogUtils.i("mItemWidth= " + mItemWidth);
        }
        layoutParams.width = mItemWidth;
        view.setLayoutParams(layoutParams);
        return new MenuItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        if (item == null || !(item instanceof MenuItem)) {
            return;
        }
        MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) viewHolder;
        menuItemViewHolder.bind((MenuItem) item, mOnFocusChangeListener);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        MenuItemViewHolder menuItemViewHolder = (MenuItemViewHolder) viewHolder;
        menuItemViewHolder.unbind();
    }

    private static class MenuItemViewHolder extends ViewHolder {

        private final CheckableImageButton mImageButton;
        private final TextView mTvTtitle;

        public MenuItemViewHolder(View view) {
            super(view);
            mImageButton = view.findViewById(R.id.icon);
            mTvTtitle = view.findViewById(R.id.tv_title);
        }

        public void bind(MenuItem item, OnFocusChangeListener onFocusChangeListener) {
            // The view handed to the external focus listener carries this id, letting the receiver
            // tell entries apart; unbind resets it to NO_ID.
            view.setId(item.getId());
            view.setOnFocusChangeListener((v, hasFocus) -> {
                mImageButton.animate()
                        .scaleX(hasFocus ? 1.2f : 1.0f)
                        .scaleY(hasFocus ? 1.2f : 1.0f)
                        .start();
                LogUtils.i("onFocusChange -> " + hasFocus);
                // Unlike OptionEpisodePresentor, the external listener runs before the title and
                // icon are updated for the new focus state.
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }

                mTvTtitle.setSelected(hasFocus);
                applyImage(item, mImageButton, hasFocus);
            });
            // Sets the icon for the current focus state right away, since a recycled view may
            // already be focused.
            applyImage(item, mImageButton, view.isFocused());
            mTvTtitle.setText(item.getTitle());
        }

        private void applyImage(MenuItem item, ImageButton imageButton, boolean focused) {
            // Checked artwork is used only when the item is checked and both checked resource ids
            // are positive; otherwise the plain pair is used even for a checked item, e.g. a
            // checked item with a checked-selected id of 0 falls back to its selected and normal
            // images.
            if (item.isChecked()
                    && item.getCheckedSelectedImageResId() > 0
                    && item.getCheckedImageResId() > 0) {
                imageButton.setImageResource(focused
                        ? item.getCheckedSelectedImageResId()
                        : item.getCheckedImageResId());
            } else {
                imageButton.setImageResource(focused
                        ? item.getSelectedImageResId()
                        : item.getImageResId());
            }
        }

        /**
         * The focus listener is left in place; the next bind overwrites it.
         */
        public void unbind() {
            mTvTtitle.setText(null);
            mImageButton.setImageDrawable(null);
            view.setId(View.NO_ID);
        }
    }
}
