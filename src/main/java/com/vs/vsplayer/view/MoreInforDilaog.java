/*
 * Fills a detail popup for a movie or series. setData must be called before the dialog starts,
 * because onStart reads all four fields. onStart sizes the window to 640 by 360 dp with a
 * transparent background and no dim, looks up the views, and fills them from data. The Series
 * branch reads the Series object and falls back to seriesData.getInfo() for director, date and
 * cast. Any other data is cast to Movie, and its details come from vodDetialsEvent. Rows for
 * series and category ids are hidden unless appDebug is true.
 */
package com.vs.vsplayer.view;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.event.VodDetialsEvent;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.LogUtils;

import java.text.DecimalFormat;

public class MoreInforDilaog extends CenterDialog {


    /**
     * Expected to be a Series or a Movie; any other non-null type fails the Movie cast in onStart.
     */
    private Object data;
    private boolean AppDebug;
    private VodDetialsEvent vodDetialsEvent;
    private SeriesData seriesData;
    public void setData(boolean appDebug,Object o ,VodDetialsEvent vodDetialsEvent,SeriesData data) {
        this.data = o;
        this.AppDebug = appDebug;
        this.vodDetialsEvent = vodDetialsEvent;
        this.seriesData = data;
    }

    @Override
    public int getContentLayoutID() {
        return R.layout.dialog_vod_more_info;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_640);
        params.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_360);
        window.setAttributes(params);
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setDimAmount( 0.0f);

        ImageView image =  getRootView().findViewById(R.id.image);
        TextView view_name = getRootView().findViewById(R.id.tv_name);
        RatingBar ratingbar = getRootView().findViewById(R.id.ratingbar);
        TextView text_date = getRootView().findViewById(R.id.tv_date);
        // The selected state lets the date scroll as a marquee if the layout enables one.
        text_date.setSelected(true);
        TextView text_director = getRootView().findViewById(R.id.tv_director);
        TextView text_actor = getRootView().findViewById(R.id.tv_actor);
        TextView text_introduction = getRootView().findViewById(R.id.tv_introduction);
        TextView view_rating_value = getRootView().findViewById(R.id.tv_rating_value);

        TextView tv_series_id_value = getRootView().findViewById(R.id.tv_series_id_value);
        TextView tv_series_name_value = getRootView().findViewById(R.id.tv_series_name_value);
        TextView tv_category_id_value = getRootView().findViewById(R.id.tv_category_id_value);
        TextView tv_category_name_value = getRootView().findViewById(R.id.tv_category_name_value);

        // These rows are only hidden; their text is still set below.
        if (!AppDebug) {
            tv_series_id_value.setVisibility(View.GONE);
            tv_series_name_value.setVisibility(View.GONE);
            tv_category_id_value.setVisibility(View.GONE);
            tv_category_name_value.setVisibility(View.GONE);
        }

        if (data instanceof Series) {
            Series series = (Series)data;
            LogUtils.w(" xxm test bg image is "+series.getBgImageUrl() + "  xx "+series.getCardImageUrl());
            // The card image is used, or the background image when the card URL is empty. It is
            // scaled to 124 by 180 dp, center-cropped, then given 8 dp rounded corners, with the
            // placeholder shown while loading and on error.
            Glide.with(this)
                    .load(TextUtils.isEmpty(series.getCardImageUrl())? series.getBgImageUrl(): series.getCardImageUrl())
                    .placeholder(R.drawable.item_placeholder)
                    .error(R.drawable.item_placeholder)
                    .override(getResources().getDimensionPixelSize(R.dimen.dp_124), getResources().getDimensionPixelSize(R.dimen.dp_180))
                    .transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.dp_8))) //圆角裁剪部分
                    .into(image);
            view_name.setText(series.getTitle());
            // "N/A" in any case counts as missing. The director then comes from the series info,
            // and the unknown string is shown when that is also missing.
            if (!TextUtils.isEmpty(series.getDirector()) && !"N/A".equalsIgnoreCase(series.getDirector())) {
                text_director.setText(series.getDirector());
            } else {
                if (!TextUtils.isEmpty(seriesData.getInfo().getDirector()) && !"N/A".equalsIgnoreCase(seriesData.getInfo().getDirector())) {
                    text_director.setText(seriesData.getInfo().getDirector());
                }else
                {
                    text_director.setText(R.string.unknown);
                }
            }

            // The year wins. Otherwise a release date that is not N/A is used, otherwise "--" goes
            // into the release_date format.
            if (!TextUtils.isEmpty(seriesData.getInfo().getYear())) {
                text_date.setText( String.format(getString(R.string.release_date),  seriesData.getInfo().getYear()));
            } else {
                if (seriesData.getInfo() != null && !TextUtils.isEmpty(seriesData.getInfo().getReleaseDate()) && !"N/A".equalsIgnoreCase(seriesData.getInfo().getReleaseDate()) ) {
                    text_date.setText( String.format(getString(R.string.release_date),  seriesData.getInfo().getReleaseDate()));
                }else {
                    text_date.setText( String.format(getString(R.string.release_date),  "--"));
                }
            }

            // Ratings use a 10-point scale. E.g. "7.6" sets 3.8 stars and shows "7.6", "8" shows
            // "8.0", and text that cannot be parsed shows 0 stars and "0.0".
            String rating = series.getRating();
            Logger.i("rating -> " + rating);
            if (TextUtils.isEmpty(rating) || "N/A".equalsIgnoreCase(rating)) {
                ratingbar.setRating(0f);
                view_rating_value.setText("0.0");
            } else {
                try {
                    float ratedStar  = Float.valueOf(rating)/2f;
                    ratingbar.setRating(ratedStar);
                    DecimalFormat df = new DecimalFormat("##0.0");
                    view_rating_value.setText(df.format(Float.valueOf(rating)));
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ratingbar.setRating(0f);
                    view_rating_value.setText("0.0");
                }

            }
            // A missing description shows tip_no_description here, while the Movie branch uses
            // no_introduction.
            if (!TextUtils.isEmpty(series.getDescription()) && !"N/A".equalsIgnoreCase(series.getDescription())) {
                text_introduction.setText(series.getDescription());
            } else {
                text_introduction.setText(R.string.tip_no_description);
            }

            // Actors come from the series first, then from the cast in the series info, then the
            // unknown string.
            if (!TextUtils.isEmpty(series.getActors()) && !"N/A".equalsIgnoreCase(series.getActors())) {
                text_actor.setText(series.getActors());
            }else {
                if (seriesData.getInfo()!= null && !TextUtils.isEmpty(seriesData.getInfo().getCast()) && !"N/A".equalsIgnoreCase(seriesData.getInfo().getCast()) ) {
                    text_actor.setText(seriesData.getInfo().getCast());

                }else {
                    text_actor.setText(R.string.unknown);
                }
            }

            //for debugger
            tv_series_id_value.setText(String.format(getString(R.string.series_id),series.getSeries_id()));
            tv_series_name_value.setText(String.format(getString(R.string.series_name),series.getTitle()));
            tv_category_id_value.setText(String.format(getString(R.string.group_no),series.getCategoryId()));
            tv_category_name_value.setText(String.format(getString(R.string.group_name),series.getCategoryName()));

        }else {
            // For movies, only the title, image and rating come from the Movie object; every other
            // field comes from vodDetialsEvent.
            Movie movie = (Movie)data;
            //设置图片圆角角度
            Glide.with(this)
                    .load(TextUtils.isEmpty(movie.getCardImageUrl())? movie.getBgImageUrl(): movie.getCardImageUrl())
                    .placeholder(R.drawable.item_placeholder)
                    .error(R.drawable.item_placeholder)
                    .override(getResources().getDimensionPixelSize(R.dimen.dp_124), getResources().getDimensionPixelSize(R.dimen.dp_180))
                    .transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.dp_8))) //圆角裁剪部分
                    .into(image);
            view_name.setText(movie.getTitle());
            // The director has no second source here, unlike the series branch.
            if (vodDetialsEvent != null && !TextUtils.isEmpty(vodDetialsEvent.getDirector()) && !"N/A".equalsIgnoreCase(vodDetialsEvent.getDirector())) {
                text_director.setText(vodDetialsEvent.getDirector());
            } else {
                text_director.setText(R.string.unknown);
            }

            vodDetialsEvent.getReleasedate();
            // The year wins, then the release date, otherwise "--". Here, unlike the series
            // branch, neither value is tested against "N/A".
            if (!TextUtils.isEmpty(vodDetialsEvent.getYear())) {
                text_date.setText( String.format(getString(R.string.release_date),  vodDetialsEvent.getYear()));
            } else {

                if (!TextUtils.isEmpty(vodDetialsEvent.getReleasedate())) {
                    text_date.setText( String.format(getString(R.string.release_date),  vodDetialsEvent.getReleasedate()));
                }else {
                    text_date.setText( String.format(getString(R.string.release_date),  "--"));
                }
            }

            // Same rule as for series: half the 10-point rating for the stars, and a one-decimal
            // number for the text.
            String rating = movie.getRating();
            Logger.i("rating -> " + rating);
            if (TextUtils.isEmpty(rating) || "N/A".equalsIgnoreCase(rating)) {
                ratingbar.setRating(0f);
                view_rating_value.setText("0.0");
            } else {
                try {
                    float ratedStar  = Float.valueOf(rating)/2f;
                    ratingbar.setRating(ratedStar);
                    DecimalFormat df = new DecimalFormat("##0.0");
                    view_rating_value.setText(df.format(Float.valueOf(rating)));
                }catch (NumberFormatException e) {
                    e.printStackTrace();
                    ratingbar.setRating(0f);
                    view_rating_value.setText("0.0");
                }

            }
            if (!TextUtils.isEmpty(vodDetialsEvent.getDescription()) && !"N/A".equalsIgnoreCase(vodDetialsEvent.getDescription())) {
                text_introduction.setText(vodDetialsEvent.getDescription());

            } else {
                text_introduction.setText(R.string.no_introduction);
            }
            // A missing or "N/A" actors value shows the unknown string, with no second source.
            if (!TextUtils.isEmpty(vodDetialsEvent.getActors()) && !"N/A".equalsIgnoreCase(vodDetialsEvent.getActors())) {
                text_actor.setText(vodDetialsEvent.getActors());

            }else {
                text_actor.setText(R.string.unknown);
            }
        }

    }
}
