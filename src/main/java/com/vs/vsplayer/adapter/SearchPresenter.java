/*
 * Presents Movie and Series search results as fixed-size cards in a Leanback grid.
 * onCreateViewHolder inflates the shared VOD card layout. onBindViewHolder calls ViewHolder.bind
 * to size the card and fill in the rating, title and image, then adds a click handler that
 * forwards to one shared listener. The ViewHolder constructor hides the donut rating bar, swaps in
 * the search overlay and sets up focus styling, so each card shows only the text rating.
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

public class SearchPresenter extends Presenter {

    /**
     * Shared click callback, read when the click happens; while it is null, clicks do nothing.
     */
    private BottomChannelPresenter.OnItemClickListener listener;
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vod_series_main_item_content, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        ((SearchPresenter.ViewHolder) holder).bind(item);

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                   listener.onItemClick(v, item);
            }
        });
    }

    static class ViewHolder extends Presenter.ViewHolder {

        private final TextView tv_rating_vertical;
        private final TextView tv_name;
        private final ImageView image;
        private final View ovlay;
        private final View fade_ovlery;//上拉的黑色阴影

        public ViewHolder(View view) {
             super(view);
             // The donut rating bar is hidden here and never shown again, so tv_rating_vertical is
             // the only rating display.
             DonutProgress ratingbar = (DonutProgress) view.findViewById(R.id.ratingbar);
             ratingbar.setVisibility(View.GONE);
             tv_rating_vertical = (TextView) view.findViewById(R.id.tv_rating_vertical);
             tv_name = (TextView) view.findViewById(R.id.tv_name);
             image = (ImageView) view.findViewById(R.id.image);
             ovlay = view.findViewById(R.id.ovlay);//半透明的黑色其他遮罩
             ovlay.setBackgroundResource(R.drawable.ovaly_search);
             fade_ovlery = view.findViewById(R.id.fade_ovlery);
            // Pressing up from any card moves focus to the view with id title_gridview.
            view.setNextFocusUpId(R.id.title_gridview);
            view.setBackground(null);
            // Unfocused titles are drawn at 80% opacity, and the focus handler raises this to full
            // opacity.
            tv_name.setAlpha(0.8f);
             view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                 @Override
                 public void onFocusChange(View view, boolean b) {
                     ViewHolder.this.tv_name.setAlpha(b? 1f : 0.8f);
                     tv_name.setSelected(b);
                     if(b) {
                         // The focused card gets the common focus background, which is removed
                         // again on blur.
                         ViewHolder.this.view.setBackgroundResource(R.drawable.common_focus_bg);
                     }else {
                         ViewHolder.this.view.setBackground(null);
                     }
                 }
             });
         }

        public void bind(Object object) {

            // These casts require the overlay to sit in a RelativeLayout and the card in a
            // RecyclerView; any other parent throws ClassCastException.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ovlay.getLayoutParams();
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();

            // Every bind forces the overlay to 136 dp wide and the card to 136 by 170 dp,
            // converted to pixels by DrawableUtils.dip2px. As a result every card has the same
            // size, whatever the layout declares.
            layoutParams.width = DrawableUtils.dip2px(view.getContext(), 136);
            ovlay.setLayoutParams(layoutParams);
            params.width =DrawableUtils.dip2px(view.getContext(), 136);
            params.height = DrawableUtils.dip2px(view.getContext(), 170);
            view.setLayoutParams(params);

            if(object instanceof Movie){
                Movie movie = (Movie) object;
                String rating = movie.getRating();
                // Empty or "N/A" ratings clear tv_rating_vertical.
                if(!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)){
                    // The pattern keeps one decimal place and at least one integer digit. For
                    // example, "8" becomes 8.0 and "7.56" becomes 7.6. Text that is not a number,
                    // such as "abc", falls into the catch and shows 0.0.
                    DecimalFormat format = new DecimalFormat("##0.0");
                    try {
                        tv_rating_vertical.setText(format.format(Float.valueOf(rating)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        tv_rating_vertical.setText("0.0");
                    }
                }else{
                    tv_rating_vertical.setText("");
                }
                tv_name.setText(""+movie.getTitle());
                // Image loading and the fade overlay are handed to DrawableUtils, along with the
                // card's current width and height.
                DrawableUtils.handleImgAndFocus(view.getWidth(), view.getHeight(),view, image, movie.getCardImageUrl(), fade_ovlery);
            }else{
                // Any item that is not a Movie is cast to Series, so any other item type throws
                // ClassCastException here.
                Series series = (Series) object;
                String rating = series.getRating();
                // The rating rules are the same as in the Movie branch: a blank or N/A rating
                // clears the text, and an unparsable rating shows 0.0.
                if(!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)){
                    DecimalFormat format = new DecimalFormat("##0.0");
                    try {
                        tv_rating_vertical.setText(format.format(Float.valueOf(rating)));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        tv_rating_vertical.setText("0.0");
                    }
                }else{
                    tv_rating_vertical.setText("");
                }
                tv_name.setText(""+series.getTitle());
                DrawableUtils.handleImgAndFocus(view.getWidth(), view.getHeight(), view, image, series.getCardImageUrl(), fade_ovlery);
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
