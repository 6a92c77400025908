/*
 * Shows category titles in a Leanback BaseGridView, with each title's text taken from an item's
 * getCategroy value. Titles are dimmed to 0.6 alpha by default. On bind, the item equal to the
 * first element of the constructor's list is drawn at full alpha, and so is any title that holds
 * focus. When focus moves to a sibling title, the focus listener dims the old one. When focus
 * leaves the grid entirely, the last focused title stays bright.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.base.VodSeriesBase;

import java.util.List;

public class GroupTitlePresenter extends Presenter {

    /**
     * Used only to find the first entry. indexOf compares with equals, so any item equal to that
     * entry is also drawn bright, and a null or empty list leaves every unfocused title dimmed.
     */
    private List<? extends VodSeriesBase> data;

    public GroupTitlePresenter(List<? extends VodSeriesBase> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_title, parent, false));
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(item);
        if (data != null && data.indexOf(item) == 0) {
            holder.tvTitle.setAlpha(1f);
        } else if (!holder.tvTitle.isFocused()) {
            holder.tvTitle.setAlpha(0.6f);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).tvTitle.setText(null);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            // The inflated item_title root must itself be a TextView.
            tvTitle = (TextView) view;
            tvTitle.setAlpha(0.6f);
            tvTitle.setBackgroundResource(R.drawable.action_item_bg_selector);

            tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // On focus loss the title is dimmed only if a sibling in the parent grid now
                    // holds focus, and otherwise it stays bright. The cast requires the title to
                    // be a direct child of a BaseGridView.
                    if (!hasFocus) {
                        BaseGridView bg = (BaseGridView) v.getParent();
                        boolean hasFocused = false;
                        for (int idx = 0; idx < bg.getChildCount(); idx++) {
                            View child = bg.getChildAt(idx);
                            if (child.isFocused()) {
                                hasFocused = true;
                                break;
                            }
                        }
                        if (hasFocused) {
                            tvTitle.setAlpha(0.6f);
                        }
                    } else {
                        tvTitle.setAlpha(1f);
                        tvTitle.setTextColor(v.getResources().getColor(R.color.light_text_color));
                    }
                }
            });
        }

        public void bind(Object obj) {
            // Other objects leave the earlier text in place, although onUnbindViewHolder clears it
            // when the view is recycled.
            if (obj instanceof VodSeriesBase) {
                VodSeriesBase movieTitle = (VodSeriesBase) obj;
                tvTitle.setText(movieTitle.getCategroy());
            }
        }
    }

}
