/*
 * Presents Movie and Series items as poster cards in a Leanback grid. onCreateViewHolder inflates
 * the card, FavViewHolder.bind fills in the rating, watch progress, title, type label and poster,
 * and onBindViewHolder attaches new click, long-click, focus and key listeners on every bind.
 * Posters load through the static handleImgAndFocus, which uses Glide and, for a Series, falls
 * back once to the background image URL when the card image is missing or fails. The long-click
 * and key listeners are read when an event fires, so setting them after binding still takes
 * effect.
 */
package com.vs.vsplayer.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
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
import com.vs.vsplayer.SeriesDetailActivity;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.VodDetailActivity;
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
import java.util.Date;

public class LoveFavPresenter extends Presenter {
    private final OnItemClickListener listener;
    private OnLongListener mLongClickListener;
    private final int type; //1 is recommend list
    /**
     * Static, so it is shared by every presenter and card; it is never reset here, so only the
     * first image failure in the process is reported to BizErrorManager.
     */
    private static boolean imgLoadFlag;



    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_COMMON = 2;


    public LoveFavPresenter(int type, OnItemClickListener listener) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View rootView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vod_series_page_grid_item, parent, false);
        return new FavViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Other item types leave the card untouched, so a recycled view keeps the content and
        // listeners from its previous item.
        if (!(item instanceof Movie || item instanceof Series)) {
            return;
        }
        FavViewHolder fvh = (FavViewHolder) viewHolder;
        fvh.bind(item);
        // Listeners are created again on each bind so that they capture the current item; a
        // recycled view would otherwise report the item it showed before.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, item);
                }
            }
        });

        // Returns true, which consumes the long press, only when a listener is set; otherwise
        // false lets the system go on with default handling.
        viewHolder.view.setOnLongClickListener(v->{
            if (mLongClickListener != null) {
                mLongClickListener.onLongClick(item,v);
                return true;
            }
            return false;
        });

        // This replaces the focus listener set in the FavViewHolder constructor, because a View
        // holds only one OnFocusChangeListener.
        fvh.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting runs the scale animation and the visibility change on the next
                // message-loop pass, after focus dispatch has finished.
                viewHolder.view.post(new Runnable() {
                    @Override
                    public void run() {

                        if (hasFocus) {
                            ((FavViewHolder) viewHolder).tv_progress_text.setVisibility(View.GONE);
                            viewHolder.view.animate().scaleX(1.2f).scaleY(1.2f).start();
                        } else {
                            ((FavViewHolder) viewHolder).tv_progress_text.setVisibility(View.VISIBLE);
                            viewHolder.view.animate().scaleX(1.0f).scaleY(1.0f).start();
                        }
                    }
                });

            }

        });

        viewHolder.view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of MENU opens the detail screen, and it returns before
                // mKeyListener is called, so that listener never sees a MENU release. Every other
                // event, including the MENU press, is forwarded, and false is returned so default
                // focus navigation still runs.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            if (item instanceof Movie) {
                                VodDetailActivity.enter(v.getContext(), (Movie) item);
                            } else if(item instanceof Series){
                                SeriesDetailActivity.enter(v.getContext(), (Series) item);
                            }
                            return true;
                    }
                }
                if (mKeyListener != null) {
                    mKeyListener.onKey(keyCode, event);
                }

                return false;
            }
        });
    }



    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        FavViewHolder fvh = (FavViewHolder) viewHolder;
        // Only the type label text is cleared; its visibility stays as the last bind left it.
        fvh.tv_data_type.setText("");
    }

    public static class FavViewHolder extends ViewHolder {
        public final TextView tv_name;
        private final ImageView image;
        private final View iv_empty;
        private final TextView tv_genre_year;
        private final TextView tv_data_type;
        private final TextView tv_rating_vertical;
        private final TextView tv_delete_tip;
        private final TextView tv_progress_text;
        private final ProgressBar progress;

        public FavViewHolder(View view) {
            super(view);
            progress= view.findViewById(R.id.progress);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_genre_year = view.findViewById(R.id.tv_genre_year);
            tv_rating_vertical = view.findViewById(R.id.tv_rating_vertical);
            ((ViewGroup) tv_rating_vertical.getParent()).getBackground().setAlpha(160);
            image = view.findViewById(R.id.image);
            tv_data_type = view.findViewById(R.id.tv_data_type);
            iv_empty = view.findViewById(R.id.iv_empty);
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        tv_genre_year.setAlpha(0.6f);
                    } else {
                        tv_genre_year.setAlpha(0.4f);
                    }
                }
            });
            // Hidden at construction, and bind never shows it again.
            tv_genre_year.setVisibility(View.GONE);
            tv_delete_tip = (TextView) view.findViewById(R.id.tv_delete_tip);
            tv_progress_text=view.findViewById(R.id.tv_progress_text);
            tv_progress_text.setVisibility(View.VISIBLE);
        }

        public void bind(Object item) {
            if (item instanceof Movie) {
                Movie movie = (Movie) item;
                String rate = movie.getRating();
                // Empty or "N/A" ratings show "0.0". Other values go through Float and the "##0.0"
                // pattern, which keeps one fraction digit and at least one integer digit: "8"
                // becomes "8.0" and ".5" becomes "0.5". A non-numeric value such as "abc" throws
                // NumberFormatException and shows "0.0".
                if (!TextUtils.isEmpty(rate) && !"N/A".equalsIgnoreCase(rate)) {
                    DecimalFormat df = new DecimalFormat("##0.0");

                    try {
                        String rateStr = df.format(Float.valueOf(rate));
                        tv_rating_vertical.setText(rateStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        tv_rating_vertical.setText("0.0");
                    }
                } else {
                    tv_rating_vertical.setText(("0.0"));
                }

                int max;
                int position;
                // The watched position is divided by 1000 before it is set against the duration as
                // the bar's max. Example: watched 1,800,000 and duration 3600 give position 1800
                // and 1800*100/3600 = 50%. Integer division floors, so 1799 gives 49%. A duration
                // of 0 shows 0% instead of dividing by zero.
                if (movie.getWatchedPosition()>0) {
                    max = (int) movie.getDuration();
                    progress.setMax(max);
                    position = (int) (movie.getWatchedPosition() / 1000);
                    progress.setProgress(position);
                    progress.setVisibility(View.VISIBLE);
                    int progressText = max > 0 ? position * 100 / max : 0;
                    tv_progress_text.setText(progressText + "%");

                }
                else {
                    progress.setVisibility(View.GONE);
                    tv_progress_text.setText("");
                }

                // Concatenating with "" turns a null title into the text "null".
                tv_name.setText(movie.getTitle() + "");
                setDataType(movie.getIsSeries());
                // The Movie branch passes a plain URL string, so the Series background fallback in
                // handleImgAndFocus never applies to movies.
                handleImgAndFocus(view, image, movie.getCardImageUrl(), iv_empty);
            } else if (item instanceof Series) {
                Series series = (Series) item;
                String rate = series.getRating();
                if (!TextUtils.isEmpty(rate) && !"N/A".equalsIgnoreCase(rate)) {
                    DecimalFormat df = new DecimalFormat("##0.0");

                    try {
                        String rateStr = df.format(Float.valueOf(rate));
                        tv_rating_vertical.setText(rateStr);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        // A non-numeric Series rating falls back to "0" here, while the Movie
                        // branch uses "0.0".
                        tv_rating_vertical.setText("0");
                    }
                } else {
                    tv_rating_vertical.setText("0.0");
                }

                int max;
                int position;
                if (series.getWatchedPosition()>0) {
                    max = (int) series.getDuration();
                    progress.setMax(max);
                    position = (int) (series.getWatchedPosition() / 1000);
                    progress.setProgress(position);
                    progress.setVisibility(View.VISIBLE);
                    int progressText = max > 0 ? position * 100 / max : 0;
                    tv_progress_text.setText(progressText + "%");
                }
                else {
                    progress.setVisibility(View.GONE);
                    tv_progress_text.setText("");
                }

                tv_name.setText(series.getTitle() + "");
                // The label is set only when the active account's flag is on; otherwise its
                // visibility is left as it was.
                if (AccountDaoHelper.getIsActivieAccount() != null && AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1){
                    tv_data_type.setText("Series");
                    tv_data_type.setVisibility(View.VISIBLE);
                }
                // Passes the whole Series rather than its URL, so handleImgAndFocus can retry with
                // the background image.
                handleImgAndFocus(view, image, item, iv_empty);
            }
        }

        /**
         * Shows the label only when an active account exists and its getSeriesInMovie() is 1. Then
         * "1" shows "Series", and anything else, null included, shows "Vods". In every other case
         * the label is hidden.
         */
        private void setDataType(String str) {
            if (AccountDaoHelper.getIsActivieAccount() != null && AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1){
                if (!TextUtils.isEmpty(str) && "1".equals(str)) {
                    tv_data_type.setText("Series");
                } else {
                    tv_data_type.setText("Vods");
                }
                tv_data_type.setVisibility(View.VISIBLE);
            }
            else {
                tv_data_type.setVisibility(View.GONE);
            }
        }

        /**
         * When the source is an Xstream one, the input is read as epoch seconds and multiplied by
         * 1000 for Date. If that parse fails, it falls through to the text path, which keeps the
         * part before the first space, parses it with DateUtils.yyyyMMdd and reformats it in the
         * cached format. Anything else is returned unchanged. A null input reaches contains() and
         * throws.
         */
        private String parseDate(String originDateStr) {
            if (CommUtils.isXstreamSoruce()) {
                try {
                    return DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application)).format(new Date(Long.parseLong(originDateStr) * 1000)) ;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (originDateStr.contains(" ")) {
                String[] dateStrs = originDateStr.split(" ");
                // An all-space string such as " " splits into an empty array because trailing
                // empty strings are dropped, so this check is needed before indexing [0].
                if (dateStrs.length > 0) {
                    String dateStr = dateStrs[0];
                    try {
                        return DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application)).format(DateUtils.yyyyMMdd.parse(dateStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }

            return originDateStr;
        }
    }

    public interface OnLongListener{
        void onLongClick(Object item,View view);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object vodItem);
    }

    private OnKeyListener mKeyListener;
    public void setmLongClickListener(OnLongListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }
    public interface OnKeyListener{
        void onKey(int keyCode, KeyEvent event);
    }

    public OnKeyListener getKeyListener() {
        return mKeyListener;
    }

    public void setKeyListener(OnKeyListener keyListener) {
        this.mKeyListener = keyListener;
    }

    /**
     * object may be a Series (its card URL is used) or a String URL. Any other type, such as a
     * Movie, ends up with an empty URL and gets the placeholder. A null object returns without
     * changing any view.
     */
    public static void handleImgAndFocus(View view, ImageView imageView, Object object, View emptyView) {
        if (object == null) {
            return;
        }
        String imageUrl = "";
        if (object instanceof Series) {
            Series series = (Series) object;
            imageUrl = series.getCardImageUrl();
            LogUtils.w(" xxm test bg image is " + series.getBgImageUrl() + "  xx " + imageUrl);
        } else if (object instanceof String) {
            imageUrl = (String) object;
        }
        if (view.getContext() == null) {
            return;
        }
        CornerTransform cornerTransform = new CornerTransform(view.getContext(), view.getResources().getDimensionPixelSize(R.dimen.dp_4));
        cornerTransform.setExceptCorner(false, false, true, true);
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(view.getContext()).load(imageUrl)
                    .placeholder(R.drawable.item_placeholder_left_top_right_corner)
                    .error(R.drawable.item_placeholder_left_top_right_corner)
                    .transform(new CenterCrop(), cornerTransform)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            emptyView.setVisibility(View.VISIBLE);
                            // Only the first failure ever reported sends a business exception;
                            // later failures just show the empty view.
                            if (!imgLoadFlag) {
                                imgLoadFlag = true;
                                BizErrorManager.sendBizException("VOD SERIES Item Image Load Failed", e.getMessage());
                            }
                            // fall back to the background image if the card image failed
                            if (object instanceof Series && !TextUtils.isEmpty(((Series) object).getBgImageUrl()) && !((Series) object).getBgImageUrl().equals(((Series) object).getCardImageUrl())) {
                                // The request is captured now so the posted retry can tell whether
                                // the card has since been rebound. If target.getRequest() has
                                // changed, the retry is dropped and cannot overwrite the newer
                                // item's image.
                                final Request failedRequest = target.getRequest();
                                TaskUtils.handler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (target.getRequest() != failedRequest) return;
                                        // Retries with the background URL as a plain String, so if
                                        // that load also fails there is no further fallback.
                                        handleImgAndFocus(view, imageView, ((Series) object).getBgImageUrl(), emptyView);
                                    }
                                });

                                LogUtils.w(" xxm test next image is " + ((Series) object).getBgImageUrl());
                                // Returning true tells Glide the failure is handled, so the error
                                // drawable is not set while the fallback is pending.
                                return true;
                            }
                            // Returning false lets Glide put the error placeholder into the
                            // ImageView.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide deliver the drawable to the ImageView as
                            // usual.
                            emptyView.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .dontAnimate().into(imageView);
        } else {
            // An empty card URL goes straight to the background URL when a Series has a different,
            // non-empty one. Skipping equal URLs avoids retrying the same address.
            if (object instanceof Series && !TextUtils.isEmpty(((Series) object).getBgImageUrl()) && !((Series) object).getBgImageUrl().equals(((Series) object).getCardImageUrl())) {
                handleImgAndFocus(view, imageView, ((Series) object).getBgImageUrl(), emptyView);
                return;
            }
            view.setTag("img falied");
            // Clearing cancels any pending Glide load on this ImageView, so an earlier request
            // cannot later replace the placeholder set below.
            Glide.with(view.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.item_placeholder_left_top_right_corner);
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
