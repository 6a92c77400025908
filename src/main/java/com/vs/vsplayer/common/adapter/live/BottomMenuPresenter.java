/*
 * Leanback presenter for a bottom menu of BottomMenuItem entries; each shows a name, an icon and
 * an optional bottom image. Binding attaches focus and click handling to the icon view. Focus
 * changes are posted through TaskUtils.handler(); they scale the icon up or back and swap the text
 * colour and icon between selected and unselected versions. Clicks pass the bound item to the
 * DialogClickListener set through setClickListener, which is read at click time.
 */
package com.vs.vsplayer.common.adapter.live;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.entity.BottomMenuItem;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.view.LiveBottomNewDialog;

public class BottomMenuPresenter extends Presenter {

    public static class LiveBottomMenuViewHolder extends ViewHolder {
        private final ImageView iconView;
        private final TextView menuNameTv;
        private final ImageView bottomIv;

        public LiveBottomMenuViewHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.icon_view);
            menuNameTv = view.findViewById(R.id.menu_name_tv);
            bottomIv = view.findViewById(R.id.bottom_iv);
        }

        /**
         * Starts from the unselected icon; the focus handling in the presenter swaps it later.
         */
        public void bind(BottomMenuItem bottomMenuItem) {
            menuNameTv.setText(bottomMenuItem.name);
            iconView.setImageResource(bottomMenuItem.unSelectIcon);
            if (bottomMenuItem.isShowBottomIcon) {
                bottomIv.setVisibility(View.VISIBLE);
                bottomIv.setImageDrawable(bottomMenuItem.bottomIcon);
            } else {
                bottomIv.setVisibility(View.GONE);
            }
        }

        /**
         * Only the text and the bottom image are reset; the icon is replaced on the next bind.
         */
        public void unbind() {
            menuNameTv.setText("");
            bottomIv.setVisibility(View.GONE);
        }
    }

    private LiveBottomNewDialog.DialogClickListener mClickListener;

    public void setClickListener(LiveBottomNewDialog.DialogClickListener listener) {
        this.mClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View item_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_live_bottom_item, parent, false);
        return new LiveBottomMenuViewHolder(item_view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Holders that are not this presenter's type are ignored.
        if (!(viewHolder instanceof LiveBottomMenuViewHolder)) return;
        // Only a BottomMenuItem is drawn here, but the listeners and icon code below also treat
        // item as a BottomMenuItem.
        if (item != null && item instanceof BottomMenuItem) {
            ((LiveBottomMenuViewHolder) viewHolder).bind((BottomMenuItem) item);
        }

        // Built anew on each bind, so it captures this item and holder; a recycled view gets the
        // listener for its current item.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The work is posted rather than run inline, so it happens after the focus
                    // callback returns.
                    TaskUtils.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // On focus, the icon grows to 1.35 times its size, the name is marked
                            // selected, its colour brightens and the selected icon is shown.
                            ViewCompat.animate(v).scaleX(1.35f).scaleY(1.35f).start();
                            ((LiveBottomMenuViewHolder) viewHolder).menuNameTv.setSelected(true);
                            ((LiveBottomMenuViewHolder) viewHolder).menuNameTv.setTextColor(VSApplication.application.getColor(R.color.color_eeeeee));
                            ((LiveBottomMenuViewHolder) viewHolder).iconView.setImageResource(((BottomMenuItem) item).selectIcon);
                        }
                    });
                } else {
                    TaskUtils.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Losing focus reverses each step: scale back to 1, name unselected,
                            // dimmer colour and the unselected icon.
                            ViewCompat.animate(v).scaleX(1f).scaleY(1f).start();
                            ((LiveBottomMenuViewHolder) viewHolder).menuNameTv.setSelected(false);
                            ((LiveBottomMenuViewHolder) viewHolder).menuNameTv.setTextColor(VSApplication.application.getColor(R.color.color_b2eeeeee));
                            ((LiveBottomMenuViewHolder) viewHolder).iconView.setImageResource(((BottomMenuItem) item).unSelectIcon);
                        }
                    });
                }
            }
        };
        ((LiveBottomMenuViewHolder) viewHolder).iconView.setOnFocusChangeListener(focusChangeListener);
        ((LiveBottomMenuViewHolder) viewHolder).iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.d("presenter onclick mClickListener");
                // Passes the bound item itself, not the holder, to the listener.
                if (null != mClickListener) mClickListener.itemClick(item);
            }
        });

        // Only a focused, selected item shows the selected icon
        if (((LiveBottomMenuViewHolder) viewHolder).iconView.isFocused()) {
            // Checked at bind time, so a row that keeps focus while being rebound shows the icon
            // that matches isSelected without waiting for a focus change.
            if (((BottomMenuItem) item).isSelected) {
                ((LiveBottomMenuViewHolder) viewHolder).iconView.setImageResource(((BottomMenuItem) item).selectIcon);
            } else {
                ((LiveBottomMenuViewHolder) viewHolder).iconView.setImageResource(((BottomMenuItem) item).unSelectIcon);
            }
        } else {
            ((LiveBottomMenuViewHolder) viewHolder).iconView.setImageResource(((BottomMenuItem) item).unSelectIcon);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // Same holder-type guard as in binding.
        if (!(viewHolder instanceof LiveBottomMenuViewHolder)) return;

        ((LiveBottomMenuViewHolder) viewHolder).unbind();
    }

}
