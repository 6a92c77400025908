/*
 * Renders Movie and Series cards with a lock marker. A card whose lock value is present and not
 * exactly "unlock" shows the lock icon and the fade overlay. bind sizes the card by type, then
 * sets the lock state, the title and an image loaded by Glide with rounded corners.
 * onBindViewHolder sends clicks on the whole card to the listener. Focus changes on the card swap
 * in a focus background and brighten and select the title.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.vs.vsplayer.R;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.DrawableUtils;

public class LockedPresenter extends Presenter {

    /**
     * Uses BottomChannelPresenter's listener type, and null means clicks are ignored.
     */
    private BottomChannelPresenter.OnItemClickListener listener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View viewHolderView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.locked_item_content, parent, false);
        return new ViewHolder(viewHolderView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, final Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(item);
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

    /**
     * Loads url into the image, showing item_placeholder while loading and on failure. CenterCrop
     * runs before RoundedCorners, so the dp_8 radius rounds the corners of the cropped bitmap.
     */
    private static void setImage(final View parent, final ImageView mImageView, final String url, View fade_ovlery) {
        Glide.with(parent.getContext()).load(url)
                .placeholder(R.drawable.item_placeholder)
                .error(R.drawable.item_placeholder)
                .transform(new CenterCrop(), new RoundedCorners(parent.getResources().getDimensionPixelSize(R.dimen.dp_8)))
                .into(mImageView);
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private final TextView tv_name;
        private final ImageView image;
        private final View fade_ovlery;
        private final View ovlay;
        private final View iv_lock;

        public ViewHolder(View view) {
            super(view);
            iv_lock = view.findViewById(R.id.iv_lock);
            tv_name = view.findViewById(R.id.tv_name);
            image = view.findViewById(R.id.image);
            ovlay = view.findViewById(R.id.ovlay);
            ovlay.setBackgroundResource(R.drawable.ovaly_search);
            fade_ovlery = view.findViewById(R.id.fade_ovlery);
            // Pressing up from a card moves focus to the view with id title_gridview.
            view.setNextFocusUpId(R.id.title_gridview);
            // The background starts empty and is only set while the card holds focus.
            view.setBackground(null);
            tv_name.setAlpha(0.8f);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tv_name.setAlpha(hasFocus ? 1f : 0.8f);
                    tv_name.setSelected(hasFocus);
                    if (hasFocus) {
                        view.setBackgroundResource(R.drawable.common_focus_bg);
                    } else {
                        view.setBackground(null);
                    }
                }
            });
        }

        /**
         * The width and height set below are applied together by setLayoutParams at the end. The
         * cast needs params generated by the RecyclerView parent used in onCreateViewHolder.
         */
        public void bind(Object item) {
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();

            if (item instanceof Movie) {
                params.width = DrawableUtils.dip2px(view.getContext(), 200);
                params.height = DrawableUtils.dip2px(view.getContext(), 104);

                Movie tag = (Movie) item;
                String lock = tag.getLock();
                // The comparison is case-sensitive: null or exactly "unlock" hides the marker,
                // while any other value, including "UNLOCK", shows it.
                if (lock != null && !lock.equals("unlock")) {
                    iv_lock.setVisibility(View.VISIBLE);
                    fade_ovlery.setVisibility(View.VISIBLE);
                } else {
                    iv_lock.setVisibility(View.GONE);
                    fade_ovlery.setVisibility(View.GONE);
                }

                tv_name.setText("" + tag.getTitle());
                setImage(view, image, tag.getCardImageUrl(), fade_ovlery);
            } else {
                params.width = DrawableUtils.dip2px(view.getContext(), 128);
                params.height = DrawableUtils.dip2px(view.getContext(), 185);
                Series tag = (Series) item;
                String lock = tag.getLock();
                if (lock != null && !lock.equals("unlock")) {
                    iv_lock.setVisibility(View.VISIBLE);
                    fade_ovlery.setVisibility(View.VISIBLE);
                } else {
                    iv_lock.setVisibility(View.GONE);
                    fade_ovlery.setVisibility(View.GONE);
                }

                // A null title shows as the text null.
                tv_name.setText("" + tag.getTitle());
                setImage(view, image, tag.getCardImageUrl(), fade_ovlery);
            }

            view.setLayoutParams(params);
        }
    }
}
