/*
 * Leanback presenter for watch-history cards of Movie and Series items. bind first sizes the card
 * by type (320×180 dp for movies, 220×140 dp for series) and then fills the title, overlay, image
 * and a progress bar with watched and total time labels. Clicks pass the bound item to an optional
 * listener set through setOnItemClickListener. Items of any other type leave the card's content
 * unchanged.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.utils.Utils;

public class HistoryPresenter extends Presenter {
    /**
     * Typed as BottomChannelPresenter's listener interface, so callers supply that type.
     */
    private BottomChannelPresenter.OnItemClickListener listener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.history_main_item_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, final Object item) {

        ((ViewHolder)viewHolder).bind(item);

        // Replaced on every bind, so each click reports the item of the most recent bind; nothing
        // happens while the listener is null.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onItemClick(v,item);
                }
            }
        });
    }

    public void setOnItemClickListener(BottomChannelPresenter.OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }


    public static class ViewHolder extends Presenter.ViewHolder{

        private final TextView tv_progress;
        private final TextView tv_total;
        private final ProgressBar progress;
        private final View fade_ovlery;
        public final TextView tv_name;
        private final ImageView image;
        private final View ovlay;

        public ViewHolder(View view) {
            super(view);
            tv_progress = (TextView) view.findViewById(R.id.tv_progress);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            progress = (ProgressBar) view.findViewById(R.id.progress);
            fade_ovlery = (View) view.findViewById(R.id.fade_ovlery);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            image = (ImageView) view.findViewById(R.id.image);
            ovlay = view.findViewById(R.id.ovlay);
            TextView tv_progress = (TextView) view.findViewById(R.id.tv_progress);
            TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
            // Both time labels are dimmed to 60% opacity once, at creation.
            tv_progress.setAlpha(0.6f);
            tv_total.setAlpha(0.6f);
            // The card's background is removed once, at creation.
            view.setBackground(null);
        }

        public void bind(Object item){
            // Sizing runs first, but the getWidth and getHeight values used below reflect the
            // current laid-out size, which changes only after the next layout pass.
            setItemViewSize(item);
            if (item instanceof Movie) {
                tv_name.setText(((Movie) item).getTitle());

                ovlay.setBackgroundResource(R.drawable.ovaly_horization_big);

                // The movie image area is 5 dp narrower and 6 dp shorter than the card.
                DrawableUtils.handleImgAndFocus(false , view.getWidth() - DrawableUtils.dip2px(view.getContext(), 5),
                        view.getHeight() - DrawableUtils.dip2px(view.getContext(), 6), view, image, ((Movie) item).getCardImageUrl(), fade_ovlery);
                // The watched position is divided by 1000 before being compared with the duration
                // on the bar. For example, a duration of 5400 and a position of 2,700,000 give a
                // progress of 2700, which fills half the bar. The long-to-int casts truncate.
                int total = (int) ((Movie) item).getDuration();
                progress.setMax((int) ((Movie) item).getDuration());
                int progress_int = (int) (((Movie) item).getWatchedPosition() / 1000);
                progress.setProgress(progress_int);
                tv_progress.setText(Utils.getTimeString(progress_int));
                tv_total.setText(Utils.getTimeString(total));
            } else if (item instanceof Series) {
                ovlay.setBackgroundResource(R.drawable.ovlay_history_small);
                tv_name.setText(((Series) item).getTitle());
                ovlay.setBackgroundResource(R.drawable.ovlay_history);

                DrawableUtils.handleImgAndFocus(false , view.getWidth(),
                        view.getHeight(), view, image, ((Series) item).getCardImageUrl(), fade_ovlery);

                // Same calculation as the movie branch, applied to the series values.
                int total = (int) ((Series) item).getDuration();
                progress.setMax((int) ((Series) item).getDuration());
                int progress_int = (int) (((Series) item).getWatchedPosition() / 1000);
                progress.setProgress(progress_int);
                tv_progress.setText(Utils.getTimeString(progress_int));
                tv_total.setText(Utils.getTimeString(total));
            }
        }

        private void setItemViewSize(Object item) {
            // These casts require the overlay to sit inside a RelativeLayout and the card inside a
            // RecyclerView.
            RelativeLayout.LayoutParams ovlayParams = (RelativeLayout.LayoutParams) ovlay.getLayoutParams();
            RecyclerView.LayoutParams itemViewParams = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (item instanceof Movie) {
                int w = DrawableUtils.dip2px(view.getContext(), 320);
                int h = DrawableUtils.dip2px(view.getContext(), 180);
                itemViewParams.width = w;
                itemViewParams.height = h;
                ovlayParams.height = DrawableUtils.dip2px(view.getContext(), 120);
            } else if (item instanceof Series) {
                int w = DrawableUtils.dip2px(view.getContext(), 220);
                int h = DrawableUtils.dip2px(view.getContext(), 140);
                itemViewParams.width = w;
                itemViewParams.height = h;
                ovlayParams.height = DrawableUtils.dip2px(view.getContext(), 100);
            }
            // The params are reapplied even for other item types, which leaves their sizes
            // unchanged.
            ovlay.setLayoutParams(ovlayParams);
            view.setLayoutParams(itemViewParams);
        }
    }

    /**
     * Click callback with the same shape as the listener type used by setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }
}
