/*
 * Renders cards in a Leanback row or grid: Movie items become wide cards with a donut rating, and
 * Series items become tall posters with a text rating. onCreateViewHolder inflates one layout for
 * both kinds. onBindViewHolder has the ViewHolder resize the card for the item's type and fill in
 * its rating, title and image. It then sends clicks on the whole card to the listener given to
 * setOnItemClickListener. The listener is read at click time, so setting it after binding still
 * takes effect.
 */
package com.vs.vsplayer.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.view.DonutProgress;

import java.text.DecimalFormat;

public class CollectPresenter extends Presenter {

    /**
     * Shared by every bound card, and null means clicks are ignored. Its type is
     * BottomChannelPresenter's listener, not the interface declared in this class.
     */
    private BottomChannelPresenter.OnItemClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View viewHolderView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vod_series_main_item_content, parent, false);
        return new ViewHolder(viewHolderView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, final Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(item);
        // A fresh click listener is set on each bind so the captured item always matches what the
        // card shows after recycling.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
    }

    public void setOnItemClickListener(BottomChannelPresenter.OnItemClickListener listener) {
        this.listener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }


    static class ViewHolder extends Presenter.ViewHolder {
        private final TextView tv_name;
        private final ImageView image;
        private final View fade_ovlery;
        private final DonutProgress donutProgress;
        private final TextView tv_rating_vertical;
        private final View ovlay;

        public ViewHolder(View view) {
            super(view);
            // Both rating views start hidden. bind then shows the one that fits the item type, so
            // a card bound to a Movie or Series shows exactly one of them.
            donutProgress = view.findViewById(R.id.ratingbar);
            donutProgress.setVisibility(View.GONE);

            tv_rating_vertical = view.findViewById(R.id.tv_rating_vertical);
            tv_rating_vertical.setVisibility(View.GONE);

            tv_name = view.findViewById(R.id.tv_name);
            image = view.findViewById(R.id.image);
            ovlay = view.findViewById(R.id.ovlay);
            fade_ovlery = view.findViewById(R.id.fade_ovlery);
            view.setBackground(null);
            tv_name.setAlpha(0.8f);
        }

        /**
         * resizeView runs before the content is filled so the card has the right shape for its
         * type. An item that is neither Movie nor Series keeps the previous size and content.
         */
        public void bind(Object item) {
            resizeView(item);
            if (item instanceof Movie) {
                donutProgress.setVisibility(View.VISIBLE);
                tv_rating_vertical.setVisibility(View.GONE);
                Movie tag = (Movie) item;

                String score = tag.getRating();
                // An empty rating, or "N/A" in any case, skips the update and leaves the old
                // rating text. Any other non-numeric value shows 0.0.
                if (!TextUtils.isEmpty(score) && !"N/A".equalsIgnoreCase(score)) {
                    donutProgress.setDonut_progress(score);
                    // "##0.0" always prints one decimal and at least one integer digit: "8"
                    // becomes 8.0, "7.46" becomes 7.5 and ".5" becomes 0.5.
                    DecimalFormat df = new DecimalFormat("##0.0");
                    try {
                        donutProgress.setText(df.format(Float.valueOf(score)));
                    } catch (NumberFormatException e) {
                        donutProgress.setText("0.0");
                    }
                    // The text rating copies the donut's text, so both hold the same formatted
                    // value whichever one is visible.
                    tv_rating_vertical.setText(donutProgress.getText());
                }

                // Concatenating with "" shows a null title as the text null.
                tv_name.setText("" + tag.getTitle());
                // Movie images get the card size minus dp_5 in width and dp_6 in height, while
                // Series images get the full card size. getWidth and getHeight report the last
                // laid-out size, which does not yet reflect the params resizeView has just set.
                int padding = view.getResources().getDimensionPixelSize(R.dimen.dp_5);
                int margin = view.getResources().getDimensionPixelSize(R.dimen.dp_6);
                DrawableUtils.handleImgAndFocus(false, view.getWidth() - padding, view.getHeight() - margin, view, image, tag.getCardImageUrl(), fade_ovlery);
            } else if (item instanceof Series) {
                donutProgress.setVisibility(View.GONE);
                tv_rating_vertical.setVisibility(View.VISIBLE);
                Series tag = (Series) item;

                String score = tag.getRating();
                // Same rule as the Movie branch. The value still goes through the hidden donut
                // first because the visible text view copies its text from there.
                if (!TextUtils.isEmpty(score) && !"N/A".equalsIgnoreCase(score)) {
                    donutProgress.setDonut_progress(score);
                    DecimalFormat df = new DecimalFormat("##0.0");
                    try {
                        donutProgress.setText(df.format(Float.valueOf(score)));
                    } catch (NumberFormatException e) {
                        donutProgress.setText("0.0");
                    }
                    tv_rating_vertical.setText(donutProgress.getText());
                }

                tv_name.setText("" + tag.getTitle());
                DrawableUtils.handleImgAndFocus(false, view.getWidth(), view.getHeight(), view, image, tag.getCardImageUrl(), fade_ovlery);
            }
        }

        /**
         * Movie cards become 220x124 dp with a 69 dp overlay, and Series cards become 120x160 dp
         * with a 120 dp overlay. The casts require the overlay to sit in a RelativeLayout and the
         * card's params to come from a RecyclerView parent, which inflating against the grid in
         * onCreateViewHolder provides.
         */
        private void resizeView(Object item) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ovlay.getLayoutParams();

            RecyclerView.LayoutParams paramsItem = (RecyclerView.LayoutParams) view.getLayoutParams();
            if (item instanceof Movie) {
                ovlay.setBackgroundResource(R.drawable.ovaly_collect_h);
                paramsItem.width = DrawableUtils.dip2px(view.getContext(), 220);
                paramsItem.height = DrawableUtils.dip2px(view.getContext(), 124);

                layoutParams.height = DrawableUtils.dip2px(view.getContext(), 69);
            } else if (item instanceof Series) {
                ovlay.setBackgroundResource(R.drawable.ovlay_vertical);
                layoutParams.height = DrawableUtils.dip2px(view.getContext(), 120);

                paramsItem.width = DrawableUtils.dip2px(view.getContext(), 120);
                paramsItem.height = DrawableUtils.dip2px(view.getContext(), 160);
            }

            // Both params are reassigned so the edits made above are applied and a new layout pass
            // is requested.
            ovlay.setLayoutParams(layoutParams);
            view.setLayoutParams(paramsItem);
        }
    }
}
