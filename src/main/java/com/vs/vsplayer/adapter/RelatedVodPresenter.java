/*
 * Presents related Movie and Series items as cards in a Leanback row. onCreateViewHolder inflates
 * the grid item layout. onBindViewHolder fills in the title and card image through
 * ViewHolder.bind, then attaches a click handler. The ViewHolder's focus handler restyles the
 * card. One listener field is shared by every card and is read when the click happens, so a
 * listener set after binding still gets clicks. Items that are neither Movie nor Series get a
 * click handler from bind but no text or image.
 */
package com.vs.vsplayer.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.vs.vsplayer.R;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;

public class RelatedVodPresenter extends Presenter {

    /**
     * Shared click callback for all cards; while it is null, clicks do nothing.
     */
    private BottomChannelPresenter.OnItemClickListener listener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_vod_related_grid_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        ((ViewHolder) holder).bind(item);
        // The item is captured on each bind, so a recycled view reports the item it currently
        // shows, not an earlier one.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    listener.onItemClick(view,item);
                }
            }
        });
    }

    static class ViewHolder extends Presenter.ViewHolder {

        private final TextView tv_name;
        private final View icon_play;
        private final ImageView image;

        public ViewHolder(View view) {
            super(view);
            icon_play = view.findViewById(R.id.icon_play);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            image = (ImageView) view.findViewById(R.id.image);
            // The focus handler is registered once per holder, in the constructor, so focus
            // styling keeps working after the holder is rebound to other items.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // On focus the title switches to a fixed color parsed from a hex string, to
                    // stand out on the white focus background. On blur it goes back to the
                    // light_text_color resource.
                    tv_name.setTextColor(b? Color.parseColor("#21242B") : view.getResources().getColor(R.color.light_text_color));
                    icon_play.setVisibility(b? View.VISIBLE : View.GONE);
                    tv_name.setSelected(b);
                    if(b) {
                        ViewHolder.this.view.setBackgroundResource(R.drawable.radius_8dp_white_bg);
                    }else {
                        // Clearing the background on blur removes the rounded white highlight set
                        // on focus.
                        ViewHolder.this.view.setBackground(null);
                    }
                }
            });
        }

        public void bind(Object object) {
            if(object instanceof Movie) {
                // Concatenating with an empty string means a null title is shown as the text null
                // instead of throwing.
                tv_name.setText(""+ ((Movie) object).getTitle());
                // The image is loaded at the dp_160 by dp_90 size, center-cropped, then given dp_8
                // rounded corners. item_placeholder shows while loading and also when loading
                // fails.
                Glide.with(view.getContext())
                        .load(((Movie) object).getCardImageUrl())
                        .placeholder(R.drawable.item_placeholder)
                        .error(R.drawable.item_placeholder)
                        .override(view.getResources().getDimensionPixelSize(R.dimen.dp_160),view.getResources().getDimensionPixelSize(R.dimen.dp_90))
                        .transform(new CenterCrop(), new RoundedCorners(view.getResources().getDimensionPixelSize(R.dimen.dp_8)))
                        .into(image);
            }else if(object instanceof Series) {
                tv_name.setText(""+ ((Series) object).getTitle());
                Glide.with(view.getContext())
                        .load(((Series) object).getCardImageUrl())
                        .placeholder(R.drawable.item_placeholder)
                        .error(R.drawable.item_placeholder)
                        .override(view.getResources().getDimensionPixelSize(R.dimen.dp_160),view.getResources().getDimensionPixelSize(R.dimen.dp_90))
                        .transform(new CenterCrop(), new RoundedCorners(view.getResources().getDimensionPixelSize(R.dimen.dp_8)))
                        .into(image);
            }
        }



    }



    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {

    }


    public interface OnItemClickListener {
        public void onItemClick(View view , Object o);
    }

    public void setOnItemClickListener(BottomChannelPresenter.OnItemClickListener listener) {
        this.listener = listener;
    }
}
