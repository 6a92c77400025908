/*
 * Leanback presenter for episode-number tiles. It binds only SeriesData.Episodes items and passes
 * clicks, together with the bound item, to an optional OnItemClickListener. Tiles zoom on focus
 * through FocusUtils, with a listener attached once for each holder, and unbinding clears the
 * title text.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.util.FocusUtils;

public class EpisodePresenter extends Presenter {

    private OnItemClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.season_num_grid_item, parent, false);
        return new ViewHolder(view);
    }


    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        // Items of any other type are ignored, so they get neither a title nor a new click
        // listener.
        if (item instanceof SeriesData.Episodes) {
            ((ViewHolder) viewHolder).tvTitle.setText(((SeriesData.Episodes) item).getEpisode_num() + "");
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The listener is read at click time, so one set after binding is still
                        // used; a null listener makes clicks do nothing.
                        listener.onItemClick(v, item);
                    }
                }
            });
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ((ViewHolder) viewHolder).tvTitle.setText(null);
    }


    public static class ViewHolder extends Presenter.ViewHolder {
        public TextView tvTitle;
        public ImageView imageView;
        /**
         * Refers to the same object as the inherited view field.
         */
        public View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            imageView = (ImageView) view.findViewById(R.id.iv_bottom);
            // Attached once at creation, so it applies to every episode later bound to this tile.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    FocusUtils.onViewFocused(FocusUtils.ZOOM_FACTOR_MEDIUM, v, hasFocus);
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }

}
