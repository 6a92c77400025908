/*
 * Presents episodes in a dialog list, where each item's root view is a TextView labelled "E"
 * followed by the episode number. A checked episode gets a different colour selector and the
 * selected state, and unbinding clears the label.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.event.series.SeriesData;

public class DialogEpisodeListPresentor extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_episode_list_item,
                parent, false);
        return new EpisodeHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        EpisodeHolder epViewHolder = null;
        // Items that are not Episodes are skipped, so a recycled holder keeps its old label.
        if (item instanceof SeriesData.Episodes) {
            epViewHolder = (EpisodeHolder) viewHolder;
            epViewHolder.bind((SeriesData.Episodes) item);
        }

    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((EpisodeHolder) viewHolder).unbind();
    }

    public static class EpisodeHolder extends ViewHolder {

        private final TextView mTvEpisode;

        public EpisodeHolder(View rootView) {
            super(rootView);
            // The layout's root view must itself be a TextView, otherwise this cast throws
            // ClassCastException.
            mTvEpisode = (TextView) rootView;
        }

        public void bind(SeriesData.Episodes item) {
            mTvEpisode.setText("E" + item.getEpisode_num());
            // setSelected drives the selected state used by the colour selectors. It is set in
            // both branches so a recycled view never keeps a stale highlight.
            if (item.isChecked()) {
                mTvEpisode.setTextColor(view.getContext().getColorStateList(R.color.agree_ornot_text_color_selector));
                view.setSelected(true);
            } else {
                mTvEpisode.setTextColor(view.getContext().getColorStateList(R.color.option_menu_episode_list_item_textcolor_selector));
                view.setSelected(false);
            }
        }

        public void unbind() {
            mTvEpisode.setText(null);
        }
    }
}
