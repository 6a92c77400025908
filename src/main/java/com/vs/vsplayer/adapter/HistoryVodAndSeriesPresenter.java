/*
 * Leanback Presenter for watch-history cards that inflates vod_series_page_grid_item and binds a
 * Movie or Series through VodSeriesViewHolder. A click, or releasing the MENU key, opens the
 * matching detail screen. Long presses, focus changes and other key events go to optional
 * listeners set on the presenter. Focus enlarges the card to 1.2x, shows the delete tip and hides
 * the percent label; onUnbindViewHolder puts these back before the view is reused. The holder
 * looks up its child views once and, for a Series, falls back to the background image when the
 * card image is missing or fails to load.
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

import androidx.core.view.ViewCompat;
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

public class HistoryVodAndSeriesPresenter extends Presenter {

    /**
     * Each of these listeners is optional, and a null one is skipped.
     */
    private FocusChangeListener focusChangeListener;
    private OnLongListener mLongClickListener;
    private KeyListener keyListener;

    public void setKeyListener(KeyListener keyListener) {
        this.keyListener = keyListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflated without attaching; the parent only supplies layout parameters and Leanback adds
        // the view itself.
        return new VodSeriesViewHolder(inflater.inflate(R.layout.vod_series_page_grid_item, parent, false));

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        VodSeriesViewHolder vodSeriesViewHolder = (VodSeriesViewHolder) viewHolder;
        // bind() runs first, so the focus listener it installs is replaced by the one set below,
        // because a View keeps only one focus listener.
        vodSeriesViewHolder.bind(item);
        // The listeners set here capture this item, so each bind replaces them on the recycled
        // view.
        viewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item instanceof Movie) {
                    VodDetailActivity.enter(v.getContext(), (Movie) item);
                } else if (item instanceof Series) {
                    SeriesDetailActivity.enter(v.getContext(), (Series) item);
                }
            }
        });

        viewHolder.view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(item, v);

                    // Returning true consumes the long press, so no click follows it. Without a
                    // listener the press falls through and the release can still click.
                    return true;
                }
                return false;
            }
        });
        viewHolder.view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.e("  xxm text focus "+hasFocus);
                if (focusChangeListener != null)
                    focusChangeListener.onFocusChange(v, hasFocus);
                // The tip and the percent label trade places: the tip shows while the card is
                // focused, the label while it is not. INVISIBLE keeps the tip's space in the
                // layout.
                View tv_delete_tip = v.findViewById(R.id.tv_delete_tip);
                tv_delete_tip.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
                View tv_progress_text = v.findViewById(R.id.tv_progress_text);
                tv_progress_text.setVisibility(hasFocus ? View.GONE : View.VISIBLE);
                LogUtils.e("start animate ");
                // The scale animation is posted to the view's queue and runs after this callback
                // returns: 1.2 on focus, back to 1 on blur.
                v.post(new Runnable() {
                    @Override
                    public void run() {
                        ViewCompat.animate(v).scaleX(hasFocus ? 1.2f : 1f).scaleY(hasFocus ? 1.2f : 1f).start();

                    }
                });
            }
        });
        viewHolder.view.setOnKeyListener(new View.OnKeyListener() {


            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of MENU opens the detail screen and is consumed. The MENU press
                // itself and every other key go on to keyListener.
                if(event.getAction()==KeyEvent.ACTION_UP) {

                    if (keyCode == KeyEvent.KEYCODE_MENU) {
                        if (item instanceof Movie) {
                            VodDetailActivity.enter(v.getContext(), (Movie) item);
                        } else if (item instanceof Series) {
                            SeriesDetailActivity.enter(v.getContext(), (Series) item);
                        }
                        return true;
                    }
                }
                // If keyListener returns true the event is consumed; otherwise false leaves it to
                // default handling such as D-pad focus movement.
                if (keyListener != null) {
                    if (keyListener.onKey(v, keyCode, event))
                        return true;
                }
                return false;
            }
        });
    }



    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        View tv_delete_tip = viewHolder.view.findViewById(R.id.tv_delete_tip);
        tv_delete_tip.setVisibility(View.INVISIBLE);
        View tv_progress_text = viewHolder.view.findViewById(R.id.tv_progress_text);
        tv_progress_text.setVisibility(View.VISIBLE);
        viewHolder.view.animate().scaleX(1).scaleY(1).start();
        VodSeriesViewHolder vodSeriesViewHolder = (VodSeriesViewHolder) viewHolder;
        vodSeriesViewHolder.tv_data_type.setText("");
    }

    public void setFocusChangeListener(FocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setmLongClickListener(OnLongListener mLongClickListener) {
        this.mLongClickListener = mLongClickListener;
    }

    /**
     * Holds the card's child views, found once in the constructor, and binds item data into them.
     * It is an inner class because it reads the presenter's focusChangeListener.
     */
    public class VodSeriesViewHolder extends ViewHolder {

        private final TextView tv_genre_year;
        private final ProgressBar progress;
        private final TextView tv_delete_tip;
        private final ImageView image;
        private final TextView tv_name;
        private final TextView tv_data_type;
        private final View iv_empty;
        private final TextView tv_rating_vertical;
        private final TextView tv_progress_text;

        public VodSeriesViewHolder(View view) {
            super(view);

            tv_rating_vertical = view.findViewById(R.id.tv_rating_vertical);
            tv_genre_year = view.findViewById(R.id.tv_genre_year);
            progress = view.findViewById(R.id.progress);
            tv_delete_tip = view.findViewById(R.id.tv_delete_tip);
            image = view.findViewById(R.id.image);
            tv_name = view.findViewById(R.id.tv_name);
            tv_data_type = view.findViewById(R.id.tv_data_type);
            tv_progress_text = view.findViewById(R.id.tv_progress_text);
            // Settings applied once per inflated view: label visible, genre/year hidden, rating
            // container at 60% opacity.
            tv_progress_text.setVisibility(View.VISIBLE);
            iv_empty = view.findViewById(R.id.iv_empty);
            tv_genre_year.setVisibility(View.GONE);
            View ll_rate = view.findViewById(R.id.ll_rate);
            ll_rate.setAlpha(.6f);
        }

        /**
         * Sets rating, progress, title, type label and image for a Movie or Series. Any other item
         * type leaves the views as the previous bind left them.
         */
        public void bind(Object item) {
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (focusChangeListener != null)
                        focusChangeListener.onFocusChange(v, hasFocus);
                }
            });
            if (item instanceof Movie) {
                Log.e("TAG", "convertView: xxm  " + item);
                Movie movie = (Movie) item;
                String rating = movie.getRating();
                // Null, empty or "N/A" ratings show 0.0. Others are parsed and shown with one
                // decimal, e.g. "7.56" as 7.6, and unparseable text falls back to a fixed value.
                if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {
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
                // The progress max is the duration and the progress is the watched position
                // divided by 1000. The percent is truncated, so 1800 of 5400 gives 33%, and a zero
                // duration skips the label to avoid dividing by zero.
                if (movie.getWatchedPosition() > 0) {
                    int max = (int) movie.getDuration();
                    progress.setMax(max);
                    int watched = (int) (movie.getWatchedPosition() / 1000);
                    progress.setProgress(watched);
                    progress.setVisibility(View.VISIBLE);
                    if(max!=0) {
                        int percent = (watched * 100) / max;
                        tv_progress_text.setText(percent + "%");
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    // Clears a percent a reused holder may still show from its previous item.
                    tv_progress_text.setText("");
                }
                tv_name.setText("" + movie.getTitle());
                // Movies take the Series or Vods label from setDataType.
                setDataType(movie.getIsSeries());
                handleImgAndFocus(view, image, movie.getCardImageUrl(), iv_empty);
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
                if (series.getWatchedPosition() > 0) {
                    int max = (int) series.getDuration();
                    progress.setMax(max);
                    int watched = (int) (series.getWatchedPosition() / 1000);
                    progress.setProgress(watched);
                    progress.setVisibility(View.VISIBLE);
                    if(max!=0) {
                        int percent = (watched * 100) / max;
                        tv_progress_text.setText(percent + "%");
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    tv_progress_text.setText("");
                }
                tv_name.setText("" + series.getTitle());
                // Series always show the label, whatever the account.
                tv_data_type.setText("Series");
                tv_data_type.setVisibility(View.VISIBLE);
                // Passes the whole Series, not its URL, so handleImgAndFocus can fall back to
                // getBgImageUrl(). Movies pass a plain URL and get no fallback.
                handleImgAndFocus(view, image, item, iv_empty);
            }
        }
        /**
         * Unlike the adapter's check, this one needs only an active account. "1" shows Series and
         * anything else, null included, shows Vods; with no active account the label is hidden.
         */
        private void setDataType(String isSeries) {
            if (AccountDaoHelper.getIsActivieAccount() != null) {
                if(!TextUtils.isEmpty(isSeries)&& "1".equals(isSeries)){
                    tv_data_type.setText("Series");
                    Log.e("XXM", "series " );
                }else{
                    Log.e("XXM", "vod " );
                    tv_data_type.setText("Vods");
                }
                tv_data_type.setVisibility(View.VISIBLE);
            } else {
                Log.e("XXM", "gone " );
                tv_data_type.setVisibility(View.GONE);
            }

        }

        /**
         * Formats releaseDate with the user's chosen date format. When CommUtils.isXstreamSoruce()
         * is true it is read as epoch seconds; otherwise the part before the first space is parsed
         * with DateUtils.yyyyMMdd. Unparseable input is returned as given, while a null one
         * reaches contains and throws.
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

        /**
         * Accepts a Series, whose card image is tried first, or a String URL. Any other type ends
         * up with an empty URL and the placeholder. A null item, or a view without a context,
         * leaves the image untouched.
         */
        public void handleImgAndFocus(View view, ImageView image, Object item, View view_empty) {
            if (item == null) return;
            String url = "";
            if (item instanceof Series) {
                Series s = (Series) item;
                url = s.getCardImageUrl();
                LogUtils.w(" xxm test bg image is " + s.getBgImageUrl() + "  xx " + url);
            } else if (item instanceof String) {
                url = (String) item;
            }
            if (view.getContext() == null) return;
            CornerTransform cornerTransform = new CornerTransform(view.getContext(), view.getResources().getDimensionPixelSize(R.dimen.dp_4));
            cornerTransform.setExceptCorner(false, false, true, true);
            if (!TextUtils.isEmpty(url)) {

                // skipMemoryCache(false) keeps Glide's memory cache in use. The empty overlay is
                // hidden only once a resource is ready, not before the load.
                Glide.with(view.getContext())
                        .load(url)
                        .placeholder(R.drawable.item_placeholder_left_top_right_corner)
                        .error(R.drawable.item_placeholder_left_top_right_corner)
                        .transform(new CenterCrop(), cornerTransform)
                        .skipMemoryCache(false)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .addListener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // fall back to the background image when the card image fails
                                if (item instanceof Series && !TextUtils.isEmpty(((Series) item).getBgImageUrl()) && !((Series) item).getBgImageUrl().equals(((Series) item).getCardImageUrl())) {
                                    // Records the target's current request so the retry can tell
                                    // whether the card was rebound meanwhile. The URL checks above
                                    // stop the same failed URL being tried again: if card and
                                    // background are both "a", the overlay shows.
                                    final Request failedRequest = target.getRequest();
                                    // Glide does not allow a new load to start from inside a
                                    // RequestListener callback, so the retry is posted to run
                                    // after this one returns.
                                    TaskUtils.handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the target holds a different request by now, the
                                            // card was bound to another item and the retry is
                                            // dropped.
                                            if (target.getRequest() != failedRequest) return;
                                            // The retry passes a String, so a second failure
                                            // cannot fall back again and shows the empty overlay
                                            // instead.
                                            handleImgAndFocus(view, image, ((Series) item).getBgImageUrl(), view_empty);
                                        }
                                    });
                                    LogUtils.w(" xxm test next image is " + ((Series) item).getBgImageUrl());
                                    // True tells Glide the failure is handled, so the error
                                    // drawable is not set while the retry is pending.
                                    return true;
                                } else {
                                    view_empty.setVisibility(View.VISIBLE);
                                    // False lets Glide set the error drawable beneath the
                                    // now-visible overlay.
                                    return false;
                                }
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                view_empty.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .dontAnimate()
                        .into(image);
            } else {
                // With no card URL, a Series still tries a background image that is set and
                // differs. For example, a null card URL with background "b" loads "b" as a String.
                if (item instanceof Series && !TextUtils.isEmpty(((Series) item).getBgImageUrl()) && !((Series) item).getBgImageUrl().equals(((Series) item).getCardImageUrl())) {
                    handleImgAndFocus(view, image, ((Series) item).getBgImageUrl(), view_empty);
                } else {
                    view_empty.setVisibility(View.VISIBLE);
                    view.setTag("img falied");
                    // Cancels any pending load on this recycled ImageView so it cannot replace the
                    // placeholder set next.
                    Glide.with(view.getContext()).clear(image);
                    image.setImageResource(R.drawable.item_placeholder_left_top_right_corner);
                }
            }
        }

        /**
         * Acts on this holder's own card tip and takes a View visibility constant.
         */
        public void showDelTip(int visible) {
            tv_delete_tip.setVisibility(visible);
        }
    }

    /**
     * Told of every focus change on a card, after the presenter's own handling starts.
     */
    public interface FocusChangeListener {
        void onFocusChange(View v, boolean hasFocus);
    }

    /**
     * Receives the long-pressed item and card view; the press is then consumed.
     */
    public interface OnLongListener {
        void onLongClick(Object item, View view);
    }

    /**
     * Returning true consumes the key event; false leaves it to default handling.
     */
    public interface KeyListener {
        boolean onKey(View v, int keyCode, KeyEvent event);
    }

}
