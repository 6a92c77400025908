/*
 * Renders episode entries of an option menu as leanback presenter items, each showing an
 * "E"-prefixed episode number. onCreateViewHolder fixes every item's width from the base class's
 * getItemWidth. onBindViewHolder hands a PlayEpisodeItem and the presenter's shared focus listener
 * to the holder, and onUnbindViewHolder clears its texts. Focus drives the look: the holder scales
 * the number, marks both texts selected and picks a background, then forwards the event to the
 * optional external listener.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.entity.PlayEpisodeItem;
import com.vs.vsplayer.utils.LogUtils;

public class OptionEpisodePresentor extends MenuPresentor {

    /**
     * Captured by each holder at bind time, so holders bound before this is set keep the listener
     * they already captured.
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    public interface OnFocusChangeListener {
        void onFocusChange(View view, boolean hasFocus);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dialog_option_menu_episode_item, parent, false);

        // Inflating against the parent without attaching gives the view layout params of the
        // parent's type, which must be RecyclerView.LayoutParams for this cast to hold.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The width is recomputed for every created holder, unlike OptionMenuPresentor, which
        // caches it.
        layoutParams.width = getItemWidth(parent.getContext());
        view.setLayoutParams(layoutParams);
        return new EpisodeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Null and non-PlayEpisodeItem items are skipped, leaving the holder unbound.
        if (item == null || !(item instanceof PlayEpisodeItem)) {
            return;
        }
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) viewHolder;
        episodeViewHolder.bind((PlayEpisodeItem) item, mOnFocusChangeListener);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        EpisodeViewHolder episodeViewHolder = (EpisodeViewHolder) viewHolder;
        episodeViewHolder.unbind();
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        mOnFocusChangeListener = onFocusChangeListener;
    }

    public static class EpisodeViewHolder extends ViewHolder {

        public final TextView mTvEpisode;
        public final TextView mTvTtitle;

        public EpisodeViewHolder(View view) {
            super(view);
            mTvEpisode = view.findViewById(R.id.tv_episode);
            mTvTtitle = view.findViewById(R.id.tv_title);
        }

        public void bind(PlayEpisodeItem item, OnFocusChangeListener onFocusChangeListener) {
            LogUtils.v("bind: " + item);
            // The listener is replaced on every bind, so a recycled view reacts only for the item
            // bound last, with that bind's item and external listener captured.
            view.setOnFocusChangeListener((v, hasFocus) -> {
                LogUtils.i("onFocusChange -> " + hasFocus);
                mTvTtitle.setSelected(hasFocus);
                mTvEpisode.setSelected(hasFocus);
                mTvEpisode.animate()
                        .scaleX(hasFocus ? 1.2f : 1.0f)
                        .scaleY(hasFocus ? 1.2f : 1.0f)
                        .start();
                // Recomputed on each focus change because the checked state decides the unfocused
                // look.
                applyBackground(hasFocus, item.isChecked());
                if (onFocusChangeListener != null) {
                    onFocusChangeListener.onFocusChange(v, hasFocus);
                }
            });
            // Applies the background at once, since a recycled view may already hold focus or a
            // stale background from an earlier item.
            applyBackground(view.isFocused(), item.isChecked());
            // For episode 3 this shows "E3"; the title view is not set here and stays as unbind
            // left it.
            mTvEpisode.setText("E" + item.getEpisode());
        }

        /**
         * Focus wins over checked: focused gives the button selector, unfocused and checked gives
         * the check background, otherwise no background; e.g. hasFocus=false, checked=true yields
         * the check drawable.
         */
        private void applyBackground(boolean hasFocus, boolean checked) {
            LogUtils.i("applyBackground, hasFocus= " + hasFocus + ", checked= " + checked);
            if (hasFocus) {
                mTvEpisode.setBackgroundResource(R.drawable.media_button_bg_selector);
            } else if (checked) {
                mTvEpisode.setBackgroundResource(R.drawable.option_menu_item_episode_check_bg);
            } else {
                mTvEpisode.setBackground(null);
            }
        }

        /**
         * Only the texts are cleared; the focus listener and background stay until the next bind
         * replaces them.
         */
        public void unbind() {
            mTvTtitle.setText(null);
            mTvEpisode.setText(null);
        }
    }
}
