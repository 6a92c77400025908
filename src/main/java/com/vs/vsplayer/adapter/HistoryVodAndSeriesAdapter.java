/*
 * Fills one recycled row of the watch-history grid from a Movie or a Series. Each row gets a
 * rating with one decimal, a progress bar with a percent label, the title, an optional type label
 * and a rounded, center-cropped card image loaded with Glide. convertView first reads every child
 * view from the holder into instance fields, so setDataType and showDelTip act on whatever row
 * those fields point at when they run. An item of any other type gets only the resets at the top
 * of convertView and the long-press listener. The image helper is static and uses no adapter
 * state.
 */
package com.vs.vsplayer.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.view.CornerTransform;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds one watch-history card for a Movie or a Series into vod_series_page_grid_item. The view
 * fields point at the row bound most recently, so anything that uses them later acts on that row;
 * a long press points the delete tip at the pressed row.
 */
public class HistoryVodAndSeriesAdapter extends BaseAdapter {

    private TextView tv_genre_year;
    private ProgressBar progress;
    private TextView tv_delete_tip;
    private ImageView image;
    private TextView tv_name;
    private TextView tv_data_type;
    private View iv_empty;
    private TextView tv_rating_vertical;
    private TextView tv_progress_text;


    /**
     * Called for each row bind. The long-press listener set here captures this position and item,
     * so rebinding a recycled row replaces it.
     */
    @Override
    protected void convertView(BaseViewHolder holder, int position, Object item) {
        // Returning false leaves the long press unconsumed; the listener gets the position, the
        // item and the row view, and showDelTip then acts on this row.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener registered the press does nothing and the delete tip field is
                // left pointing where it was.
                if (mLongClickListener != null) {
                    // Points the shared field back at this row's tip, because binds of other rows
                    // since this one may have moved it.
                    tv_delete_tip = holder.getView(R.id.tv_delete_tip);
                    mLongClickListener.onLongClick(position, item,holder.itemView);
                }
                return false;
            }
        });
        tv_rating_vertical = holder.getView(R.id.tv_rating_vertical);
        tv_genre_year = holder.getView(R.id.tv_genre_year);
        progress = holder.getView(R.id.progress);
        tv_delete_tip = holder.getView(R.id.tv_delete_tip);
        image = holder.getView(R.id.image);
        tv_name = holder.getView(R.id.tv_name);
        tv_data_type = holder.getView(R.id.tv_data_type);
        tv_progress_text = holder.getView(R.id.tv_progress_text);
        // Visible and blank by default, so a recycled row never keeps the previous item's percent.
        // It stays blank when nothing was watched or the duration is zero.
        tv_progress_text.setVisibility(View.VISIBLE);
        tv_progress_text.setText("");
        iv_empty = holder.getView(R.id.iv_empty);
        // The genre/year line is never shown on this card.
        tv_genre_year.setVisibility(View.GONE);

        View ll_rate = holder.getView(R.id.ll_rate);
        ll_rate.setAlpha(.6f);
        if (item instanceof Movie) {
            Log.e("TAG", "convertView: xxm  " + item);
            Movie movie = (Movie) item;
            String rating = movie.getRating();
            // Null, empty and "N/A" ratings (any case) show 0.0 without being parsed.
            if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {
                // The pattern ##0.0 always keeps one decimal and at least one integer digit: "8"
                // becomes 8.0 and "7.56" becomes 7.6.
                DecimalFormat df = new DecimalFormat("##0.0");
                try {
                    tv_rating_vertical.setText(df.format(Float.valueOf(rating)));
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                    tv_rating_vertical.setText("0.0");
                }

            } else {
                tv_rating_vertical.setText("0.0");
            }
            // A watched position of zero or less hides the bar, and the label keeps the blank text
            // set above.
            if (movie.getWatchedPosition() > 0) {
                // The bar's maximum is the duration and its progress is the watched position
                // divided by 1000, so both are compared on that scale. For example, duration 5400
                // with position 2,700,000 gives 2700 of 5400.
                int max = (int) movie.getDuration();
                progress.setMax(max);
                int watched = (int) (movie.getWatchedPosition() / 1000);
                progress.setProgress(watched);
                progress.setVisibility(View.VISIBLE);
                // Guards the division: with a zero duration the bar still shows but the label
                // stays blank. Watched 2700 of max 5400 gives 270000 / 5400 = 50%, truncated by
                // integer division.
                if (max != 0) {
                    int percent = (watched * 100) / max;
                    tv_progress_text.setText(percent+"%");
                }
            } else {
                progress.setVisibility(View.GONE);
            }
            tv_name.setText("" + movie.getTitle());
            // A Movie may be flagged as a series; setDataType picks its label from the active
            // account.
            setDataType(movie.getIsSeries());
            handleImgAndFocus(holder.itemView, image, movie.getCardImageUrl(), iv_empty);
        } else if (item instanceof Series) {
            Log.e("TAG", "convertView: xxm  " + item);
            Series series = (Series) item;
            String rating = series.getRating();
            if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {
                DecimalFormat df = new DecimalFormat("##0.0");
                try {
                    tv_rating_vertical.setText(df.format(Float.valueOf(rating)));
                } catch (NumberFormatException e1) {
                    e1.printStackTrace();
                    tv_rating_vertical.setText("0");
                }

            } else {
                tv_rating_vertical.setText("0.0");
            }
            if (series.getWatchedPosition()> 0) {
                int max = (int) series.getDuration();
                progress.setMax(max);
                int watched = (int) (series.getWatchedPosition() / 1000);
                progress.setProgress(watched);
                progress.setVisibility(View.VISIBLE);
                if (max != 0) {
                    int percent = (watched * 100) / max;
                    tv_progress_text.setText(percent+"%");
                }
            } else {
                progress.setVisibility(View.GONE);
            }
            tv_name.setText("" + series.getTitle());
            // Series rows never show the type label in this adapter.
            tv_data_type.setVisibility(View.GONE);
            handleImgAndFocus(holder.itemView, image, series.getCardImageUrl(), iv_empty);
        }
        initListener(holder, position);
    }

    /**
     * The label is shown only when an active account exists and its getSeriesInMovie() is 1. Then
     * "1" reads as Series and anything else, null included, as Vods; in every other case the label
     * is hidden.
     */
    private void setDataType(String isSeries) {
        if (AccountDaoHelper.getIsActivieAccount() != null) {
            if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
                if (!TextUtils.isEmpty(isSeries) && "1".equals(isSeries)) {
                    tv_data_type.setText("Series");
                } else {
                    tv_data_type.setText("Vods");
                }
                tv_data_type.setVisibility(View.VISIBLE);
            } else {
                tv_data_type.setVisibility(View.GONE);
            }
        } else {
            tv_data_type.setVisibility(View.GONE);
        }

    }
    /**
     * Formats releaseDate with the user's chosen date format index. When
     * CommUtils.isXstreamSoruce() is true the text is first read as epoch seconds, times 1000 for
     * Date's milliseconds. If that fails, or on other sources, text with a space is cut at the
     * first space and the front part is parsed with DateUtils.yyyyMMdd. Anything that cannot be
     * parsed, such as text without a space, is returned unchanged. A null releaseDate reaches
     * contains and throws.
     */
    private String parseDate(String releaseDate) {
        if (CommUtils.isXstreamSoruce()) {
            try {
                long date = Long.parseLong(releaseDate);
                SimpleDateFormat instance = DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application));
                return instance.format(new Date(date * 1000));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        //convert release date format
        if (releaseDate.contains(" ")) {
            String[] split = releaseDate.split(" ");
            if (split.length > 0) {
                try {
                    Date parse = DateUtils.yyyyMMdd.parse(split[0]);
                    SimpleDateFormat instance = DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application));
                    return instance.format(parse);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        }

        return releaseDate;
    }
    private void initListener(BaseViewHolder holder, int position) {

    }




    @Override
    protected int getLayoutResource() {
        return R.layout.vod_series_page_grid_item;
    }
    /**
     * Loads the URL into image and toggles view_empty, the overlay shown when there is no picture.
     * It returns at once if the row view has no context. The corner transform gets the dp_4
     * dimension in pixels, and CenterCrop runs before it on the bitmap.
     */
    public static void handleImgAndFocus(View view, ImageView image, String item, View view_empty) {
        if (view.getContext() == null) return;
        CornerTransform cornerTransform = new CornerTransform(view.getContext(), view.getResources().getDimensionPixelSize(R.dimen.dp_4));
        cornerTransform.setExceptCorner(false, false, true, true);
        if (!TextUtils.isEmpty(item)) {
            // The overlay is hidden before the load starts and only comes back if the load fails.
            view_empty.setVisibility(View.GONE);

            Glide.with(view.getContext())
                    .load(item)
                    .placeholder(R.drawable.item_placeholder_left_top_right_corner)
                    .error(R.drawable.item_placeholder_left_top_right_corner)
                    .transform(new CenterCrop(), cornerTransform)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                            view_empty.setVisibility(View.VISIBLE);
                            // Returning false lets Glide still show the error drawable.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .dontAnimate()
                    .into(image);
        }else {
            view_empty.setVisibility(View.VISIBLE);
            view.setTag("img falied");
            // Cancels any load still pending on this recycled ImageView, so it cannot overwrite
            // the placeholder set next.
            Glide.with(view.getContext()).clear(image);
            image.setImageResource(R.drawable.item_placeholder_left_top_right_corner);
        }
    }
    /**
     * Acts on the delete tip of the row long-pressed last, or else of the row bound last; takes a
     * View visibility constant.
     */
    public void showDelTip(int visible){
        tv_delete_tip.setVisibility(visible);
    }
    /**
     * Null until setmLongClickListener is called; until then long presses are ignored.
     */
    private OnLongListener mLongClickListener;
    public void setmLongClickListener(OnLongListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }
    /**
     * Receives the adapter position, the bound item and the row view of a long press.
     */
    public interface OnLongListener {
        void onLongClick(int position, Object item,View view);
    }
}
