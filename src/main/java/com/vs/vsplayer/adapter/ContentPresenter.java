/*
 * Renders Movie and Series cards in a Leanback grid, with a rating, a year or date line, a
 * watch-progress bar, an optional Series/Vods badge and a rounded-corner poster loaded with Glide.
 * Clicks on a card go to the listener passed to the constructor. After BACK is released, every key
 * on every card of the same presenter is consumed for 500 ms. The static handleImgAndFocus chooses
 * the image URL, falls back from a Series card image to its background image when the card URL is
 * empty or fails to load, and shows an empty-state view when no image can be shown.
 */
package com.vs.vsplayer.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.view.CornerTransform;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ContentPresenter extends Presenter {

    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_COMMON = 2;
    /**
     * This flag is static, so it is shared by every presenter instance. Only the first image load
     * failure in the process is reported to BizErrorManager, and later failures are not reported.
     */
    private static boolean imgLoadFlag;
    private final int type;

    public ContentPresenter(int type, OnItemClickListener listener) {

        this.listener = listener;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vod_series_page_grid_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items of other types get no binding and no listeners, so a recycled holder keeps
        // whatever it showed before.
        if (item instanceof Movie || item instanceof Series) {
            ContentViewHolder holder = (ContentViewHolder) viewHolder;
            holder.bind(item);
            // The listener is replaced on each bind so that the click reports the item currently
            // bound, not the one the view held earlier.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, item);
                    }
                }
            });

            // The currentAnim field belongs to the presenter, so the 500 ms lock covers all cards,
            // not just the one that received BACK. Returning true consumes the key. The BACK
            // release that sets the flag returns false and is still handled normally.
            holder.view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (currentAnim) {
                        return true;
                    }

                    if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            currentAnim = true;
                            v.postOnAnimationDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    currentAnim = false;
                                }
                            }, 500);
                        }
                    }

                    return false;
                }
            });
        }
    }

    /**
     * Cases by object: null shows the placeholder and the empty view. A Series uses its card URL
     * and can fall back to its background URL. A String is used as the URL. Any other type becomes
     * "" and takes the no-image branch. Tagging the view with "img falied" marks the card as
     * having no image.
     */
    public static void handleImgAndFocus(final View view,
                                         final ImageView imageView,
                                         final Object object,
                                         final View emptyView) {
        final String cardImageUrl;
        if (object == null) {
            view.setTag("img falied");
            Glide.with(VSApplication.application.getApplicationContext()).clear(imageView);
            imageView.setImageResource(R.drawable.item_placeholder_left_top_right_corner);
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else if (object instanceof Series) {
            Series series = (Series) object;
            cardImageUrl = series.getCardImageUrl();
            LogUtils.w(" xxm test bg image is " + series.getBgImageUrl() + "  xx " + cardImageUrl);
        } else if (object instanceof String) {
            cardImageUrl = (String) object;
        } else {
            cardImageUrl = "";
        }

        if (view.getContext() == null) return;

        // The corner transform runs after CenterCrop in the transform chain, so the corners are
        // rounded on the already-cropped image, with a radius of dp_4.
        CornerTransform t = new CornerTransform(view.getContext(),
                view.getResources().getDimensionPixelSize(R.dimen.dp_4));
        t.setExceptCorner(false, false, true, true);
        LogUtils.w(" xxm test bg image is  xx " + cardImageUrl);
        if (!TextUtils.isEmpty(cardImageUrl)) {
            LogUtils.w(" xxm test bg image is  xx " + cardImageUrl);
            emptyView.setVisibility(View.GONE);
            Glide.with(VSApplication.application.getApplicationContext())
                    .load(cardImageUrl).placeholder(R.drawable.item_placeholder_left_top_right_corner)
                    .error(R.drawable.item_placeholder_left_top_right_corner)
                    .transform(new CenterCrop(), t)
                    .transition(DrawableTransitionOptions.withCrossFade()).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (!imgLoadFlag) {
                        imgLoadFlag = true;
                        BizErrorManager.sendBizException("VOD SERIES Item Image Load Failed",
                                e.getMessage());
                    }
                    if (object instanceof Series && !TextUtils.isEmpty(((Series) object).getBgImageUrl())
                            && !((Series) object).getBgImageUrl().equals(((Series) object).getCardImageUrl())) {
                        final Request failedRequest = target.getRequest();
                        TaskUtils.handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // The retry is posted to a handler instead of being made inside
                                // Glide's callback. If the target's request changed before the
                                // post runs, for example because the card was rebound, the stale
                                // fallback is dropped.
                                if (target.getRequest() != failedRequest) return;
                                handleImgAndFocus(view, imageView, ((Series) object).getBgImageUrl(), emptyView);
                            }
                        });
                        LogUtils.w(" xxm test next image is " + ((Series) object).getBgImageUrl());
                        return true;
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        return false;
                    }
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide put the loaded drawable into the ImageView
                    // itself.
                    return false;
                }
            }).dontAnimate().into(imageView);
            LogUtils.w(" xxm test image is " + cardImageUrl);
        } else {
            // With an empty card URL, a Series tries its background image directly through a
            // synchronous recursive call. The same-URL check prevents endless recursion.
            if (object instanceof Series && !TextUtils.isEmpty(((Series) object).getBgImageUrl()) && !((Series) object).getBgImageUrl().equals(((Series) object).getCardImageUrl())) {
                handleImgAndFocus(view, imageView, ((Series) object).getBgImageUrl(), emptyView);
            } else {
                LogUtils.w(" xxm fail is image null ");
                view.setTag("img falied");
                Glide.with(VSApplication.application.getApplicationContext()).clear(imageView);
                imageView.setImageResource(R.drawable.item_placeholder_left_top_right_corner);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * Declared as an inner, non-static class, so each holder is tied to the presenter that creates
     * it.
     */
    public class ContentViewHolder extends ViewHolder {
        private final TextView tv_rating_vertical;
        private final TextView tv_genre_year;
        public final TextView tv_name;
        private final ImageView image;
        private final TextView tv_data_type;
        private final ProgressBar progress;
        private final View iv_empty;

        public ContentViewHolder(View itemView) {
            super(itemView);
            progress = itemView.findViewById(R.id.progress);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_genre_year = itemView.findViewById(R.id.tv_genre_year);
            tv_rating_vertical = itemView.findViewById(R.id.tv_rating_vertical);
            ViewGroup tv_rating_group = (ViewGroup) tv_rating_vertical.getParent();
            // An alpha of 160 out of 255 makes the rating's container background about 63% opaque.
            tv_rating_group.getBackground().setAlpha(160);
            image = itemView.findViewById(R.id.image);
            tv_data_type = itemView.findViewById(R.id.tv_data_type);
            iv_empty = itemView.findViewById(R.id.iv_empty);

            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // A focused card raises the genre/year line from 0.4 to 0.6 alpha.
                        tv_genre_year.setAlpha(0.6f);
                    } else {
                        tv_genre_year.setAlpha(0.4f);
                    }
                }
            });
        }

        public void bind(Object raw) {
            if (raw instanceof Movie) {
                Movie item = (Movie) raw;
                String rating = item.getRating();
                // An empty or "N/A" rating shows "0.0". A numeric rating is formatted with one
                // decimal, so "8" becomes "8.0" and "7.46" becomes "7.5". A rating that does not
                // parse shows "0.0" here, and the Series branch below shows "0" in that case.
                if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {
                    DecimalFormat df = new DecimalFormat("##0.0");
                    try {
                        float rating_flt = Float.valueOf(rating);
                        tv_rating_vertical.setText(df.format(rating_flt));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        tv_rating_vertical.setText("0.0");
                    }
                } else {
                    tv_rating_vertical.setText("0.0");
                }

                // The year line stays visible in both cases and shows "--" when there is no year.
                if (!TextUtils.isEmpty(item.getYear())) {
                    tv_genre_year.setText(parseDate(item.getYear()));
                    tv_genre_year.setVisibility(View.VISIBLE);
                } else {
                    tv_genre_year.setText("--");
                    tv_genre_year.setVisibility(View.VISIBLE);
                }
                // The watched position is divided by 1000 while the duration is used as the max
                // unchanged. For example, a watched position of 90000 with a duration of 180 fills
                // 90 of 180. A position of 0 or less hides the bar.
                if (item.getWatchedPosition() > 0) {
                    int max = (int) item.getDuration();
                    progress.setMax(max);
                    int current = (int) (item.getWatchedPosition() / 1000l);
                    progress.setProgress(current);
                    progress.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                }
                tv_name.setText(item.getTitle() + "");
                setDataType(item.getIsSeries());
                // Movies pass only their card URL as a String, so they never take the Series
                // background-image fallback.
                handleImgAndFocus(view, image, item.getCardImageUrl(), iv_empty);
            } else if (raw instanceof Series) {
                Series item = (Series) raw;
                String rating = item.getRating();
                if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {
                    DecimalFormat df = new DecimalFormat("##0.0");
                    try {
                        float rating_flt = Float.valueOf(rating);
                        tv_rating_vertical.setText(df.format(rating_flt));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        tv_rating_vertical.setText("0");
                    }
                } else {
                    tv_rating_vertical.setText("0.0");
                }

                Log.d("TAG", "bind: series===" + raw.toString());
                if (!TextUtils.isEmpty(item.getYear())) {
                    tv_genre_year.setText(parseDate(item.getYear()));
                    tv_genre_year.setVisibility(View.VISIBLE);
                } else {
                    tv_genre_year.setText("--");
                    tv_genre_year.setVisibility(View.VISIBLE);
                }

                if (item.getWatchedPosition() > 0) {
                    int max = (int) item.getDuration();
                    progress.setMax(max);
                    int current = (int) (item.getWatchedPosition() / 1000l);
                    progress.setProgress(current);
                    progress.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                }
                tv_name.setText(item.getTitle() + "");
                handleImgAndFocus(view, image, raw, iv_empty);
            }
        }

        /**
         * The Series/Vods badge appears only when an active account exists and its seriesInMovie
         * equals 1. A dataType of exactly "1" gives "Series", and anything else, including empty,
         * gives "Vods". Only Movie cards call this method, so Series cards keep whatever badge
         * state their view had.
         */
        private void setDataType(String dataType) {
            // series or movies flag
            if (AccountDaoHelper.getIsActivieAccount() == null ||
                    AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() != 1) {
                tv_data_type.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(dataType) && "1".equals(dataType)) {
                    tv_data_type.setText("Series");
                } else {
                    tv_data_type.setText("Vods");
                }
                tv_data_type.setVisibility(View.VISIBLE);
            }
        }

        /**
         * For an Xstream source the value is read as epoch seconds and formatted with the user's
         * date format. A non-numeric value falls through to the next step. Otherwise the text
         * before the first space is parsed with DateUtils.yyyyMMdd and reformatted. Text with no
         * space, such as "2015", is returned unchanged.
         */
        private String parseDate(String target) {
            if (CommUtils.isXstreamSoruce()) {
                try {
                    return DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application)).format(new Date(Long.parseLong(target) * 1000l));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (target.contains(" ")) {
                SimpleDateFormat sdf = DateUtils.yyyyMMdd;
                String tok[] = target.split(" ");
                // The length check matters because a string made only of spaces splits into an
                // empty array. A leading space gives an empty first token, which fails to parse,
                // so the raw string is returned.
                if (tok.length > 0) {
                    String day = tok[0];
                    try {
                        return DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application)).format(sdf.parse(day));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
            return target;
        }
    }

    /**
     * Set on BACK release and cleared 500 ms later by the posted runnable. While it is set, every
     * card's key listener swallows input.
     */
    private boolean currentAnim;
    /**
     * The listener may be null, and the click handler checks for that before calling it.
     */
    private final OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }
}
