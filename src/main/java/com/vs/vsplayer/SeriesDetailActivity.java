/*
 * Shows the detail screen of one series and lets the user open a season, favourite it or lock it.
 * onCreate resolves the Series from the Intent on a ThreadManager task, then starts a
 * favourite/lock query and a details request. The details come back as a SeriesData EventBus event
 * handled by seriesDetails, which fills the views and builds the season row. Picking a season
 * queries the lock state, may ask for a PIN through the shared LockDialog, and then opens
 * SeasonDetailActivity, either directly or after loading the season's episodes page by page. Each
 * TaskRunnable does its lookup in running() and applies the result to views in updateUI(), and
 * mSeries is shared by those tasks and the event handlers.
 */
package com.vs.vsplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.adapter.SeasonPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.ConnectDialog;
import com.vs.vsplayer.common.widget.LockDialog;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.manager.KeyCodeManager;
import com.vs.vsplayer.manager.KeyCodeResumer;
import com.vs.vsplayer.manager.LockManager;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.DrawableUtils;
import com.vs.vsplayer.util.EpisodeLoadUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.VodSeriesActions;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.view.ActionStateView;
import com.vs.vsplayer.view.MoreInforDilaog;
import com.vs.vsplayer.view.WorkLoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click and focus listener for the three action buttons, which
 * initListener wires up.
 */
public class SeriesDetailActivity extends BaseActivity
        implements View.OnClickListener, View.OnFocusChangeListener {

    /**
     * Intent extra key, written by enter and read back in onCreate with getSerializableExtra.
     */
    private static final String BUNDLE_SERIES = "series";

    /**
     * One LockDialog is shared by season clicks and lock toggles. onCreate and lockSeries each
     * install a dismiss listener on it.
     */
    private LockDialog lockDialog;

    /**
     * Upper bound on episode pages fetched in requestEpisodeList. Page 1 and page 2 can each chain
     * to the next page, but page 3 never does, even if the server reports more.
     */
    private static final int MAX_PAGE_COUNT = 3;
    /**
     * Read once, when the class loads, from a system property, and false when the property is not
     * set.
     */
    private static final boolean AppDebug = BuildPropUtils.getBoolean("persist.sys.vs_iptv.debug", false);
    /**
     * Null until the onCreate task resolves the full series. Most handlers below dereference it
     * without a null check, so they rely on that task having finished.
     */
    private Series mSeries;
    private View mLoadingLayout;
    private View mContentLayout;
    private TextView mTitleTv;
    private TextView mAgeTv;
    private RatingBar mRatingBar;
    private TextView mRatingValueTv;
    private TextView mCountryTv;
    private TextView mDirectorTv;
    private TextView mActorTv;
    private TextView mDescriptionTv;
    private SeasonPresenter mPresenter;
    private ArrayObjectAdapter mSeasonObjectAdapter;
    /**
     * Last successful details payload, kept for the more-info dialog. It stays null until
     * seriesDetails receives status 0.
     */
    private SeriesData mSeriesData;
    /**
     * Shows the grid's overlay once the selected card is at position 4 or later: position 3 hides
     * it and position 4 shows it. The grid's id must have an entry in mOverlayMap, which initView
     * adds.
     */
    private final OnChildViewHolderSelectedListener mChildListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position,
                                              int subposition) {

            View ovlay = mOverlayMap.get(parent.getId());
            ovlay.setVisibility(position >= 4 ? View.VISIBLE : View.GONE);
        }
    };
    private volatile boolean enterSeason;
    private ImageView img_background;
    /**
     * Holds the more-intro, favourite and lock buttons in that order, and findActionButton
     * searches it by id.
     */
    private List<View> mActionBtnList;
    private ActionStateView btnFav;
    private boolean firstEnter;
    /**
     * Keyed by the grid view's id, so mChildListener can find the overlay that belongs to the grid
     * that reported the selection.
     */
    private Map<Integer, View> mOverlayMap;
    private HorizontalGridView season_gridview;
    private View layout_season;
    /**
     * Maps remote-control key codes onto the KeyCodeResumer callbacks supplied in onKeyUp.
     */
    private KeyCodeManager keyCodeManager;
    /**
     * The last clicked season card. Its tag holds the clicked item so repeated clicks are ignored,
     * and onPause and the lock dialog's dismiss clear that tag.
     */
    private View presenterView;

    /**
     * The Series must round-trip as a Serializable extra, because onCreate reads it with
     * getSerializableExtra and casts it.
     */
    public static void enter(Context context, Series series) {
        Intent it = new Intent(context, SeriesDetailActivity.class);
        it.putExtra(BUNDLE_SERIES, series);
        context.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstEnter = true;
        // Empties the per-season episode page cache, so gotoSeriesDetailPlay cannot reuse pages
        // cached for an earlier series.
        EpisodeLoadUtils.clearAllEpisodes();
        keyCodeManager = new KeyCodeManager();
        Series seriesItem = (Series) getIntent().getSerializableExtra(BUNDLE_SERIES);
        lockDialog = new LockDialog();
        // Clears the clicked card's tag when the PIN dialog closes, so the same season can be
        // clicked again after a cancel.
        lockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                if (presenterView != null) {
                    presenterView.setTag(null);
                }
            }
        });
        // Registered before initData sends the request, because the details arrive only as an
        // event to seriesDetails.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_series_detail);
        // initView must come before initListener, because the listener loop reads mActionBtnList
        // and the grid that initView fills in.
        initView();
        initListener();
        setStateView(true);

        // The series lookup runs on a worker thread. Both follow-up queries start from updateUI,
        // once mSeries has been set.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                LogUtils.i("seriesItem -> " + seriesItem);
                mSeries = VodSeriesActions.getInstance().getSeriesFrom(seriesItem);
                LogUtils.i("series ----------------------------------------------------> " + mSeries);
                if (mSeries == null) {
                    finish();
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                // Checked again here so that a failed lookup finishes the screen without starting
                // the fav/lock or details requests with a null series.
                if (mSeries == null) {
                    finish();
                    return;
                }
                initFavAndLockedState(mSeries);
                initData(true);

            }
        });

    }


    @Override
    public void onStart() {
        super.onStart();
        Log.i("SeriesLeakFragment", "onStart firstEnter==" + firstEnter);
        // The flag only feeds the log line above and is cleared on the first start.
        if (firstEnter) {
            firstEnter = false;
        }
    }

    /**
     * Handles Map payloads whose "event" entry is "collect_state_changed". An "isFavouritedState"
     * of exactly "true" marks the series favourited, and any other value, including a missing one,
     * unmarks it. Events that arrive before initAddFav has set btnFav are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(java.util.Map<String, String> event) {
        LogUtils.i("onCollectEvent: " + event);
        if (event == null || btnFav == null) {
            return;
        }

        if (event.containsKey("event") && "collect_state_changed".equals(event.get("event"))) {
            if ("true".equals(event.get("isFavouritedState"))) {
                mSeries.setIsFav("1");
                btnFav.setImageResource(R.drawable.detail_fav_selector);
            } else {
                mSeries.setIsFav("0");
                btnFav.setImageResource(R.drawable.detail_unfav_selector);
            }
        }

    }


    /**
     * For "series_watched_history" events, copies only the watched position and time.
     * onSeriesWatched receives the same event type and applies its own one-minute filter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEvent(FavouriteHistoryEvent event) {
        LogUtils.i("onHistoryEvent --> " + event);

        if (event == null) {
            return;
        }

        LogUtils.i("onHistoryEvent -->2 ");
        if ("series_watched_history".equals(event.getEventId())) {
            LogUtils.i("onHistoryEvent --> 3 ");
            Series watched = (Series) event.getData();
            if (watched == null) return;
            mSeries.setWatchedPosition(watched.getWatchedPosition());
            mSeries.setWatchedTime(watched.getWatchedTime());

        }

    }


    /**
     * The anonymous task's fields carry both flags from the worker lookup in running() to the view
     * update in updateUI().
     */
    private void initFavAndLockedState(final Series series) {
        LogUtils.i("initFavAndLockedState -> ");
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isLockedState;
            private boolean isFavourited;

            @Override
            protected void running() throws InterruptedException {
                LogUtils.i("##running##");
                isLockedState = VodSeriesActions.getInstance().isSeriesLocked(series);
                isFavourited = VodSeriesActions.getInstance().isSeriesFavourited(series);
                LogUtils.i("isFavouritedState: " + isLockedState);
                LogUtils.i("isLockedStated: " + isFavourited);
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                initAddFav(series, isFavourited);
                initLock(series, isLockedState);
            }
        });


    }

    /**
     * The series argument is used only in the null guard. The icon follows isLockedState alone.
     */
    private void initLock(Series series, boolean isLockedState) {
        ActionStateView lock_iv = (ActionStateView) findActionButton(R.id.img_btn_lock);
        if (lock_iv == null) {
            return;
        }

        if (series == null && mSeries == null) {
            return;
        }

        Log.d("BaseActivity", "initLock: VodSeriesActions.getInstance().isSeriesLocked==" + isLockedState);
        if (isLockedState) {
            lock_iv.setImageResource(R.drawable.detail_lock_selector);
        } else {
            lock_iv.setImageResource(R.drawable.detail_unlock_selector);
        }

    }


    /**
     * Also caches the button in btnFav, which onCollectEvent needs. When series is non-null the
     * icon follows its isFav value, so "1" shows the favourite icon whatever the flag says. The
     * flag is used only when series is null.
     */
    private void initAddFav(Series series, boolean isFavouritedState) {
        btnFav = (ActionStateView) findActionButton(R.id.img_btn_fav);
        LogUtils.i("btnFav --> " + btnFav);
        LogUtils.i("series --> " + series);
        if (btnFav == null) {
            return;
        }

        if (series == null) {
            if (!isFavouritedState) {
                btnFav.setImageResource(R.drawable.detail_unfav_selector);
            } else {
                btnFav.setImageResource(R.drawable.detail_fav_selector);
            }
        } else {

            btnFav.setImageResource(TextUtils.equals(series.getIsFav(), "1") ? R.drawable.detail_fav_selector : R.drawable.detail_unfav_selector);
        }

    }

    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus and cancels the pending program load, so no late event or
        // response reaches a destroyed screen.
        EventBus.getDefault().unregister(this);
        ApiUtils.getInstance().getHttpUtils().cancelProgramLoad();
    }

    /**
     * Returns nothing: the result is posted as a SeriesData event to seriesDetails. If no HTTP
     * helper exists yet, it first initialises one for the active account and then sends the same
     * request.
     */
    private void initData(boolean loading) {
        setStateView(loading);
        if (mSeries == null)
            LogUtils.e("  xxm series is null " + mSeries);

        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                if (ApiUtils.getInstance().getHttpUtils() != null) {
                    ApiUtils.getInstance().getHttpUtils().getSeriesDetailsData(mSeries);
                } else {
                    LogUtils.e(" xxm api utils is null  ");
                    ApiUtils.getInstance().initHttp(AccountDaoHelper.getIsActivieAccount());
                    ApiUtils.getInstance().getHttpUtils().getSeriesDetailsData(mSeries);
                }
            }
        });

    }

    /**
     * Status 0 stores the payload and renders it. Any other status shows a toast and finishes the
     * screen 500 ms later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void seriesDetails(SeriesData seriesData) {
        int status = seriesData.getStatus();
        LogUtils.e(" xxm series data event   ");
        if (status == 0) {
            mSeriesData = seriesData;
            ConnectDialog.stop();
            setUpUi(seriesData);
        } else {
            ToastUtils.showToast(getString(R.string.no_series_data));
            TaskUtils.handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);
        }
    }

    /**
     * Ignores progress under 60 000 ms: 45 000 is dropped and 90 000 is copied. After copying, it
     * notifies the whole season range so every card is rebound against the new watched values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeriesWatched(FavouriteHistoryEvent event) {
        if ("series_watched_history".equalsIgnoreCase(event.getEventId())) {
            if (event.getData() == null) {
                return;
            }
            Series data = (Series) event.getData();
            if (data.getWatchedPosition() < 60 * 1000) {
                return;
            }
            LogUtils.e("  xxxxxxxxxxxm ----> ");
            mSeries.setWatchedEspNum(data.getWatchedEspNum());
            mSeries.setWatchedSeasonNum(data.getWatchedSeasonNum());
            mSeries.setWatchedPosition(data.getWatchedPosition());
            mSeries.setDuration(data.getDuration());
            mSeries.setWatchedTime(data.getWatchedTime());
            mSeries.setWatchSeriesId(data.getWatchSeriesId());
            mSeasonObjectAdapter.notifyArrayItemRangeChanged(0, mSeasonObjectAdapter.size());
        }
    }

    /**
     * Kept as a field so the Glide failure callback can tell whether the URL that failed was the
     * cover itself.
     */
    String imgUrl;

    /**
     * Switches to the content layout, which happens 700 ms later via setStateView. It then loads
     * the background, fills each text field with its own fallback chain and builds the season row.
     */
    private void setUpUi(SeriesData seriesData) {
        setStateView(false);

        List<String> back_paths = seriesData.getInfo().getBackdrop_path();
        imgUrl = seriesData.getInfo().getCover();
        Logger.i("cover_bg -> " + imgUrl);
        Logger.i("backdrop_paths -> " + back_paths);
        // The first backdrop path, when there is one, takes precedence over the cover.
        if (back_paths != null && !back_paths.isEmpty()) {
            imgUrl = back_paths.get(0);
        }
        // Glide.with(Activity) rejects an activity that has already been destroyed, so the load is
        // skipped in that case.
        if (!isDestroyed()) {
            Glide.with(this).load(imgUrl).centerCrop().addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // Returns false, which leaves the failure to Glide, when there is no cover or
                    // the failed URL already was the cover. This stops the fallback from retrying
                    // the same image.
                    if (TextUtils.isEmpty(seriesData.getInfo().getCover()) || seriesData.getInfo().getCover().equals(imgUrl)) {
                        return false;
                    } else {
                        // fall back to the cover image when the backdrop fails to load
                        TaskUtils.handler().post(new Runnable() {
                            @Override
                            public void run() {
                                Glide.with(VSApplication.application).load(seriesData.getInfo().getCover())
                                        .centerCrop().transition(DrawableTransitionOptions
                                        .withCrossFade()).into(img_background);
                            }
                        });

                        // Returning true tells Glide the failure has been handled, so the failed
                        // request does not touch img_background while the cover load posted above
                        // runs.
                        return true;
                    }

                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).transition(DrawableTransitionOptions
                    .withCrossFade()).into(img_background);
        }


        mTitleTv.setText(mSeries.getTitle());
        // Hidden when the age is empty or just "+".
        if (!TextUtils.isEmpty(mSeries.getAge()) && !"+".equals(mSeries.getAge())) {
            mAgeTv.setVisibility(View.VISIBLE);
            mAgeTv.setText(mSeries.getAge());
        } else {
            mAgeTv.setVisibility(View.GONE);
        }
        // Uses the year first, then the release date unless it is empty or "N/A", and "--" when
        // neither is usable.
        if (!TextUtils.isEmpty(seriesData.getInfo().getYear())) {
            mCountryTv.setText(String.format(getString(R.string.release_date), seriesData.getInfo().getYear()));
        } else {
            if (seriesData.getInfo() != null && !TextUtils.isEmpty(seriesData.getInfo().getReleaseDate())
                    && !"N/A".equalsIgnoreCase(seriesData.getInfo().getReleaseDate())) {
                mCountryTv.setText(String.format(getString(R.string.release_date), seriesData.getInfo().getReleaseDate()));
            } else {
                mCountryTv.setText(String.format(getString(R.string.release_date), "--"));
            }
        }

        // An empty director or "N/A" falls back to the "unknown" string.
        if (!TextUtils.isEmpty(seriesData.getInfo().getDirector()) && !"N/A".equalsIgnoreCase(seriesData.getInfo().getDirector())) {
            mDirectorTv.setText(seriesData.getInfo().getDirector());
        } else {
            mDirectorTv.setText(R.string.unknown);
        }

        String rating = mSeries.getRating();
        Logger.i("rating -> " + rating);
        if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {
            // The source rating is on a 10-point scale and the bar shows five stars in half steps
            // (set in initView). For example "7.4" becomes 3.7, which the bar snaps to 3.5 stars,
            // while the text keeps 7.4.
            // "##0.0" always prints one decimal. For example "8" shows as "8.0", and 7.25 shows as
            // "7.2" because DecimalFormat rounds half-even by default.
            DecimalFormat df = new DecimalFormat("##0.0");
            // A non-numeric rating such as "abc" throws here and is shown as 0 stars and "0.0".
            try {
                mRatingBar.setRating(Float.valueOf(rating) / 2);
                mRatingValueTv.setText(df.format(Float.valueOf(rating)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                mRatingBar.setRating(0);
                mRatingValueTv.setText("0.0");
            }
        } else {
            mRatingBar.setRating(0);
            mRatingValueTv.setText("0.0");
        }
        // The description comes from mSeries, not from the details payload, and falls back to the
        // "no introduction" string.
        if (!TextUtils.isEmpty(mSeries.getDescription()) && !"N/A".equalsIgnoreCase(mSeries.getDescription())) {
            mDescriptionTv.setText(mSeries.getDescription());
        } else {
            mDescriptionTv.setText(R.string.no_introduction);
        }
        // Actors come from mSeries first, then from the payload's cast, and otherwise the
        // "unknown" string.
        if (!TextUtils.isEmpty(mSeries.getActors()) && !"N/A".equalsIgnoreCase(mSeries.getActors())) {
            mActorTv.setText(mSeries.getActors());
        } else {
            if (seriesData.getInfo() != null && !TextUtils.isEmpty(seriesData.getInfo().getCast())
                    && !"N/A".equalsIgnoreCase(seriesData.getInfo().getCast())) {
                mActorTv.setText(seriesData.getInfo().getCast());
            } else {
                mActorTv.setText(R.string.unknown);
            }
        }

        initSeason(seriesData.getSeasonList(), seriesData);
    }


    /**
     * Returns first unchanged when second is null. Otherwise, first needs a '/' after its first
     * 'w', and second must be at least as long as that 'w' index, or substring throws.
     */
    private String converImageUrl(String first, String second) {

        if (second == null) {
            return first;
        }

        if (first.contains("w") && first.contains("w")) {
            String before = first.substring(first.indexOf("w"));
            String xibianStr = before.substring(before.indexOf("/"));
            String later = second.substring(first.indexOf("w"));
            LogUtils.w("before cover is " + before + " " + later);
            first = first.replace(before, later);
            first = first + xibianStr;

            LogUtils.w("after cover is " + first);
        }
        return first;
    }

    /**
     * Always puts the enter-season icon on the right and the given drawable on the left when it is
     * non-null. Bounds are set first because setCompoundDrawables draws nothing without them.
     */
    public void setDrawableLeft(TextView textView, Drawable drawable) {
        Drawable d_moreOption = getDrawable(R.drawable.ic_enter_season);
        d_moreOption.setBounds(0, 0, d_moreOption.getMinimumWidth(), d_moreOption.getMinimumHeight());

        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(drawable, null, d_moreOption, null);
        } else {
            textView.setCompoundDrawables(null, null, d_moreOption, null);
        }

    }

    /**
     * An empty or null list hides the season row and moves focus to the more-intro button, so
     * focus does not stay on a hidden view. Otherwise it builds the presenter, bridges it into the
     * grid, then attaches listeners and adds the items.
     */
    private void initSeason(List<CommSeason> seasonList, SeriesData seriesData) {
        LogUtils.i("seasonList= " + seasonList);
        if (seasonList == null || seasonList.isEmpty()) {
            layout_season.setVisibility(View.GONE);
            View view = findActionButton(R.id.btn_more_intro);
            if (view != null) {
                view.requestFocus();
            }
            LogUtils.e(" xxm init season data is null ");
            return;
        } else {
            layout_season.setVisibility(View.VISIBLE);
        }

        mPresenter = new SeasonPresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                SeasonPresenter.ViewHolder spViewHolder = (SeasonPresenter.ViewHolder) viewHolder;
                CommSeason season = (CommSeason) item;
                if (mSeries.getWatchedPosition() <= 0 || mSeries.getWatchedSeasonNum() <= 0) {
                    spViewHolder.iv.setVisibility(View.INVISIBLE);
                } else {
                    if (season.getSeason_number().equalsIgnoreCase(mSeries.getWatchedSeasonNum() + "")) {
                        spViewHolder.iv.setVisibility(View.INVISIBLE);
                    } else {
                        spViewHolder.iv.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };

        mSeasonObjectAdapter = new ArrayObjectAdapter(mPresenter);
        ItemBridgeAdapter programAdapter = new ItemBridgeAdapter(mSeasonObjectAdapter);
        season_gridview.setAdapter(programAdapter);

        // A second click on a card whose tag is the same item object is ignored until the tag is
        // cleared in onPause or on dialog dismiss. This keeps a double press from opening the
        // season twice.
        mPresenter.setOnItemClickListener(new SeasonPresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                if (view.getTag() != null && item == view.getTag()) {
                    LogUtils.w("the click item same as before");
                    return;
                }
                view.setTag(item);
                SeriesDetailActivity.this.presenterView = view;
                CommSeason season = (CommSeason) item;
                Log.d("BaseActivity", "onItemClick: seriesInMovie==" + AccountDaoHelper.getIsActivieAccount().getSeriesInMovie());
                seasonItemClick(season, seriesData);
            }
        });
        // A focused card is fully opaque and an unfocused one is drawn at half alpha.
        mPresenter.setFocusListener(new SeasonPresenter.OnItemFocusListener() {
            @Override
            public void onItemFocus(View view, Object item) {
                view.setAlpha(1.0f);
            }

            @Override
            public void onItemMissFocus(View view, Object item) {
                view.setAlpha(0.5f);
            }
        });
        // Items are added last, after the click and focus listeners are set on the presenter.
        mSeasonObjectAdapter.addAll(0, seasonList);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the clicked card's tag when leaving the screen, so returning from the season
        // screen allows the same season to be opened again.
        if (presenterView != null) {
            presenterView.setTag(null);
        }
    }

    /**
     * Shows a loading dialog while the lock state is read off the main thread, then dismisses it
     * and branches on the active account's setting. A value of 1 goes through the episode-loading
     * path, and any other value opens the season screen directly. An active account must exist.
     */
    private void seasonItemClick(final CommSeason commSeason, SeriesData seriesData) {
        final WorkLoadingDialog workLoadingDialog = new WorkLoadingDialog();
        workLoadingDialog.show(getSupportFragmentManager());
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isSeriesLocked;

            @Override
            protected void running() throws InterruptedException {
                isSeriesLocked = VodSeriesActions.getInstance().isSeriesLocked(mSeries);
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                workLoadingDialog.dismiss();
                if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
                    handleSeriesInMovie(commSeason, seriesData, isSeriesLocked);
                } else {
                    LogUtils.i("map->" + seriesData.getEpisodesList());
                    handleSeriesInMovieDivider(commSeason, seriesData, isSeriesLocked);
                }
            }
        });


    }

    private void handleSeriesInMovieDivider(final CommSeason commSeason, final SeriesData seriesData, boolean isSeriesLocked) {

        // LockManager.unlockStatus is a static flag that lasts for the process. Once a valid PIN
        // sets it, later locked series skip the dialog, and an invalid PIN leaves the dialog open
        // without acting.
        if (isSeriesLocked && !LockManager.unlockStatus) {
            lockDialog.showDialog(getFragmentManager(), new LockDialog.onDialogClickLisener() {
                @Override
                public void onConfirmClick(boolean isVaild) {
                    if (isVaild) {
                        lockDialog.dismiss();
                        LockManager.unlockStatus = true;
                        SeasonDetailActivity.enter(SeriesDetailActivity.this, mSeries, seriesData, commSeason);
                    }
                }
            });
        } else {
            SeasonDetailActivity.enter(SeriesDetailActivity.this, mSeries, seriesData, commSeason);
        }
    }

    private void handleSeriesInMovie(final CommSeason commSeason, final SeriesData seriesData, boolean isSeriesLocked) {

        // Same PIN gate as handleSeriesInMovieDivider, but a pass continues to
        // gotoSeriesDetailPlay instead of opening the season screen.
        if (isSeriesLocked && !LockManager.unlockStatus) {
            lockDialog.showDialog(getFragmentManager(), new LockDialog.onDialogClickLisener() {
                @Override
                public void onConfirmClick(boolean isVaild) {
                    if (isVaild) {
                        lockDialog.dismiss();
                        LockManager.unlockStatus = true;
                        gotoSeriesDetailPlay(commSeason, seriesData);
                    }
                }
            });
        } else {
            gotoSeriesDetailPlay(commSeason, seriesData);
        }
    }

    /**
     * Chooses a path from mSeries.getSeries(). A digits-only count pads the episode list, while
     * null, empty or non-numeric values load this season's episodes from the cache or the server.
     */
    private void gotoSeriesDetailPlay(CommSeason commSeason, SeriesData seriesData) {

        // Read from the "1" key of the episode map. It is only used on the numeric path, which
        // needs that list to be present.
        List<SeriesData.Episodes> episodes = seriesData.getEpisodesList().get("1");

        String seriesStr = mSeries.getSeries();
        if (mSeries.getSeries() == null || mSeries.getSeries().isEmpty() || !mSeries.getSeries().matches("^[0-9]*$")) {

            // Pages are cached by season id. A non-empty cache is copied into a fresh list and
            // used without a server request.
            PageData pageData = EpisodeLoadUtils.getPageData(commSeason.getId());
            if (pageData != null && pageData.getData() != null && !pageData.getData().isEmpty()) {
                List<SeriesData.Episodes> cachedEpisodes = new ArrayList<>();
                for (SeriesData.Episodes episode : (List<SeriesData.Episodes>) pageData.getData()) {
                    cachedEpisodes.add(episode);
                }
                setEpisodeList(cachedEpisodes, commSeason, seriesData);

            } else {

                progress.setVisibility(View.VISIBLE);

                // Resets the shared accumulator and page counter, so requestEpisodeList starts
                // from page 1.
                data = new ArrayList<>();
                pageIndex = 1;
                requestEpisodeList(commSeason, seriesData, pageIndex);
            }
            return;
        }

        // The regex lets only digits through, but a count beyond int range still throws
        // NumberFormatException here.
        int seriesNum = Integer.parseInt(seriesStr);

        // pad the episode list with placeholder entries up to the declared episode count
        if (seriesNum > episodes.size()) {
            // With 3 episodes and a count of 5, entries for episodes 4 and 5 are built from the
            // series command. The list is changed in place inside seriesData's map.
            for (int i = episodes.size() + 1; i <= seriesNum; i++) {
                episodes.add(StalkerHttpUtils.cmdEpisode(mSeries.getCmd(), i));
            }
        }

        // When the screen is not flagged visible, the padded list stays in seriesData but the
        // season screen is not opened.
        if (!isVisiableToUser) {
            LogUtils.e(" current is not foreground for episoce not require with http. ");
            return;
        }

        SeasonDetailActivity.enter(SeriesDetailActivity.this, mSeries, seriesData, commSeason);
    }

    /**
     * Loading indicator for paged episode loading, shown by gotoSeriesDetailPlay and hidden when
     * paging ends or in onStop.
     */
    private View progress;
    /**
     * Collects the episodes of every page fetched so far in the current paged load.
     */
    private List<SeriesData.Episodes> data;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int pageIndex;


    /**
     * Calls itself from the success callback, so pages load one after another. Page 1 reporting
     * more leads to page 2, and page 2 reporting more leads to page 3. Page 3 then stops because
     * page < 3 fails, and all collected episodes are handed to setEpisodeList.
     */
    private void requestEpisodeList(CommSeason commSeason, SeriesData seriesData, int page) {
        EpisodeLoadUtils.loadEpisodeByPage(mSeries.getCategoryId(), mSeries.getSeries_id(), commSeason.getId(), commSeason.getSeason_number(), page, new VodSeriesPageUtils.OnSubDataListener() {
            @Override
            public void onSuccess(List<?> datas, long totalCount) {
                LogUtils.i("requestEpisodeList, data= " + datas);
                data.addAll((List<SeriesData.Episodes>) datas);
                // The has-more flag is read from the PageData stored for this season id, and a
                // missing PageData is treated as the last page.
                PageData pageData = EpisodeLoadUtils.getPageData(commSeason.getId());
                if (pageData != null) {
                    if (pageData.isHasMore() && page < MAX_PAGE_COUNT) {
                        pageIndex++;
                        requestEpisodeList(commSeason, seriesData, pageIndex);
                    } else {
                        progress.setVisibility(View.GONE);
                        setEpisodeList(data, commSeason, seriesData);
                    }
                } else {
                    progress.setVisibility(View.GONE);
                    setEpisodeList(data, commSeason, seriesData);
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg) {
                progress.setVisibility(View.GONE);
                if (data == null || data.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.data_empty));
                    finish();
                } else {
                    setEpisodeList(data, commSeason, seriesData);
                }
            }
        });
    }

    /**
     * Replaces seriesData's whole episode map with one entry keyed by season number, so season "2"
     * yields {"2": episodes} and any earlier lists in that map are dropped.
     */
    private void setEpisodeList(List<SeriesData.Episodes> episodes, CommSeason commSeason, SeriesData seriesData) {
        HashMap<String, List<SeriesData.Episodes>> hashMap = new HashMap<>();
        hashMap.put(commSeason.getSeason_number(), episodes);
        seriesData.setEpisodesList(hashMap);
        // The episodes stay stored in seriesData even when the screen is not visible, but the
        // season screen is only opened while it is.
        if (!isVisiableToUser) {
            LogUtils.e(" current is not in foreground for stalker series in movide.");
            return;
        }
        SeasonDetailActivity.enter(SeriesDetailActivity.this, mSeries, seriesData, commSeason);
    }


    /**
     * Loading is shown at once, while switching to content waits 700 ms on the main handler.
     */
    private void setStateView(boolean isLoading) {
        if (isLoading) {
            mLoadingLayout.setVisibility(View.VISIBLE);
            mContentLayout.setVisibility(View.GONE);
        } else {
            TaskUtils.handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setVisibility(View.GONE);
                    mContentLayout.setVisibility(View.VISIBLE);
                }
            }, 700);
        }
    }

    private void initListener() {
        season_gridview.setOnChildViewHolderSelectedListener(mChildListener);
        // Each action button routes its clicks and focus changes to this activity and starts
        // dimmed at 0.6, the same alpha onFocusChange uses for an unfocused button.
        for (View view : mActionBtnList) {
            view.setOnClickListener(this);
            view.setOnFocusChangeListener(this);
            view.setAlpha(0.6f);
        }
    }

    private void initView() {
        progress = findViewById(R.id.progress);
        mAgeTv = (TextView) findViewById(R.id.tv_age);
        season_gridview = (HorizontalGridView) findViewById(R.id.season_gridview);
        layout_season = findViewById(R.id.layout_season);
        // 20 dp, converted to pixels for the current screen density, used as the gap between
        // season cards.
        final int padding20 = DrawableUtils.dip2px(this, 20);
        season_gridview.setHorizontalSpacing(padding20);

        mOverlayMap = new HashMap<>();
        // Registers the grid's overlay under the grid's id, which mChildListener uses for its
        // lookup.
        mOverlayMap.put(season_gridview.getId(), (View) findViewById(R.id.ovlay1));
        mLoadingLayout = findViewById(R.id.layout_loading);
        // A local ProgressBar for the full-screen loading layout, separate from the progress field
        // used during episode paging.
        ProgressBar progress = (ProgressBar) findViewById(R.id.progressbar);
        progress.setIndeterminate(true);
        findViewById(R.id.tv_progress_text).setVisibility(View.VISIBLE);
        mContentLayout = findViewById(R.id.layout_content);
        img_background = (ImageView) findViewById(R.id.img_background);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mRatingBar = (RatingBar) findViewById(R.id.ratingbar);
        // Half-star steps, which the rating halving in setUpUi relies on.
        mRatingBar.setStepSize(0.5f);
        mRatingValueTv = (TextView) findViewById(R.id.tv_rating_value);
        mCountryTv = (TextView) findViewById(R.id.tv_country);
        mDirectorTv = (TextView) findViewById(R.id.tv_director);
        mActorTv = (TextView) findViewById(R.id.tv_actor);
        mDescriptionTv = (TextView) findViewById(R.id.tv_description);
        mActionBtnList = new ArrayList<>();
        mActionBtnList.add(findViewById(R.id.btn_more_intro));
        mActionBtnList.add(findViewById(R.id.img_btn_fav));
        mActionBtnList.add(findViewById(R.id.img_btn_lock));
        // The more-intro button, added first, takes the initial focus.
        mActionBtnList.get(0).requestFocus();
    }

    /**
     * Linear search through the three action buttons, returning null when no button has the id.
     */
    private View findActionButton(int viewId) {
        for (View view : mActionBtnList) {
            if (view.getId() == viewId) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_more_intro:
                showMoreInfoDialog();
                break;

            case R.id.img_btn_fav:
                collectSeries();
                break;
            case R.id.img_btn_lock:
                lockSeries();
                break;

            default:
                break;
        }
    }

    /**
     * Toggles the favourite state. It shows a spinner, reads the current state off the main
     * thread, and writes the opposite state to mSeries, VodSeriesActions and CacheUtils. Then it
     * updates the icon, shows a toast, and posts a "collect_state_changed" FavouriteHistoryEvent.
     * On error the button is reset.
     */
    private void collectSeries() {


        final ActionStateView btnFav = (ActionStateView) findActionButton(R.id.img_btn_fav);
        if (btnFav == null) {
            return;
        }
        btnFav.showLoading();
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavouritedState = false;

            @Override
            protected void running() throws InterruptedException {

                // Example: a series that is already favourited gets "0" and its cache entry
                // deleted, while one that is not gets "1" and is saved with its title.
                boolean isFavourited = VodSeriesActions.getInstance().isSeriesFavourited(mSeries);
                if (!isFavourited) {
                    mSeries.setIsFav("1");

                    VodSeriesActions.getInstance().setSeriesFavourited(mSeries, "1");

                    CacheUtils.saveSeriesFav(getApplicationContext(), mSeries.getSeries_id(), mSeries.getTitle());

                    isFavouritedState = true;
                } else {
                    mSeries.setIsFav("0");

                    VodSeriesActions.getInstance().setSeriesFavourited(mSeries, "0");

                    CacheUtils.deleteSeriesFav(getApplicationContext(), mSeries.getSeries_id());

                    isFavouritedState = false;
                }


            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (isFavouritedState)
                    btnFav.setImageResource(R.drawable.detail_fav_selector);
                else
                    btnFav.setImageResource(R.drawable.detail_unfav_selector);

                // The toast reflects the value just written to mSeries, so it matches the icon
                // chosen above.
                if (mSeries.getIsFav() != null && "1".equals(mSeries.getIsFav()))
                    ToastUtils.showToast(getString(R.string.add_fav));
                else
                    ToastUtils.showToast(getString(R.string.remove_fav));
                // This is a FavouriteHistoryEvent, not a Map, so onCollectEvent does not receive
                // it. onHistoryEvent and onSeriesWatched do receive it, but ignore it because its
                // id differs.
                EventBus.getDefault().post(new FavouriteHistoryEvent("collect_state_changed", mSeries));


            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (btnFav != null) {
                    btnFav.reset();
                }
            }
        });
    }

    /**
     * isLockedState is always the target state, the opposite of the stored one. If the session is
     * already unlocked, the change is written at once; otherwise it waits for a valid PIN and
     * actionUnLock.
     */
    private void lockSeries() {

        final ActionStateView btnLock = (ActionStateView) findActionButton(R.id.img_btn_lock);

        if (btnLock == null) {
            return;
        }
        LogUtils.e(" xxxxxxxxxxxxxxxm  current is lock series ");

        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isLockedState = false;
            private boolean showInputPwdDialog = false;
            private boolean mLockConfirm = false;

            @Override
            protected void running() throws InterruptedException {

                boolean isLocked = VodSeriesActions.getInstance().isSeriesLocked(mSeries);
                // Writes happen here only for an unlocked session. Otherwise nothing is stored
                // until the PIN dialog succeeds.
                if (LockManager.unlockStatus) {
                    if (!isLocked) {
                        mSeries.setLock("lock");
                        VodSeriesActions.getInstance().setSeriesLocked(mSeries, "lock");

                        CacheUtils.saveSeriesLock(getApplicationContext(), mSeries.getSeries_id(), mSeries.getTitle());
                        EventBus.getDefault().post("lock_state_changed");
                    } else {
                        mSeries.setLock("unlock");
                        VodSeriesActions.getInstance().setSeriesLocked(mSeries, "unlock");

                        CacheUtils.deleteSeriesLock(getApplicationContext(), mSeries.getSeries_id());
                    }
                }
                if (!isLocked) {
                    isLockedState = true;
                } else {
                    isLockedState = false;
                }

            }

            @Override
            protected void updateUI() {
                super.updateUI();

                if (!LockManager.unlockStatus) {
                    mLockConfirm = false;
                    // On dismiss, a confirmed PIN shows the target-state icon and a cancel shows
                    // the stored-state icon. Example: an unlocked series has target locked, so a
                    // cancel keeps the unlock icon.
                    lockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            if (mLockConfirm) {
                                LogUtils.w(" xxm  mLockConfirm" + mLockConfirm);
                                btnLock.setImageResource(isLockedState ? R.drawable.detail_lock_selector : R.drawable.detail_unlock_selector);
                            } else {
                                btnLock.setImageResource(!isLockedState ? R.drawable.detail_lock_selector : R.drawable.detail_unlock_selector);
                            }
                        }
                    });
                    lockDialog.showDialog(getFragmentManager(), new LockDialog.onDialogClickLisener() {
                        @Override
                        public void onConfirmClick(boolean isVaild) {
                            if (isVaild) {
                                // Set before actionUnLock dismisses the dialog, so the dismiss
                                // listener sees the confirmation.
                                mLockConfirm = true;
                                if (isLockedState) {
                                    actionUnLock(btnLock, true);
                                } else {
                                    actionUnLock(btnLock, false);
                                }

                            }
                        }
                    });
                } else {
                    // The state was already written in running(), so only the icon and the toast
                    // remain.
                    if (isLockedState) {
                        btnLock.setImageResource(R.drawable.detail_lock_selector);
                        ToastUtils.showToast(getResources().getString(R.string.lock_str));
                    } else {
                        btnLock.setImageResource(R.drawable.detail_unlock_selector);
                        ToastUtils.showToast(getResources().getString(R.string.unlock_succceed));
                        EventBus.getDefault().post("lock_state_changed");
                    }
                }

            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (btnLock != null) {
                    btnLock.reset();
                }
            }
        });

    }

    /**
     * islock true stores "lock" and saves the cache entry, and false stores "unlock" and deletes
     * it. Afterwards it sets the session-wide unlockStatus, so later lock toggles skip the PIN
     * dialog.
     */
    private void actionUnLock(final ActionStateView btnLock, final boolean islock) {
        lockDialog.dismiss();
        btnLock.showLoading();
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                if (islock) {
                    mSeries.setLock("lock");
                    VodSeriesActions.getInstance().setSeriesLocked(mSeries, "lock");

                    CacheUtils.saveSeriesLock(getApplicationContext(), mSeries.getSeries_id(), mSeries.getTitle());
                    EventBus.getDefault().post("lock_state_changed");
                } else {
                    mSeries.setLock("unlock");
                    VodSeriesActions.getInstance().setSeriesLocked(mSeries, "unlock");
                    CacheUtils.deleteSeriesLock(getApplicationContext(), mSeries.getSeries_id());
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (islock) {
                    btnLock.setImageResource(R.drawable.detail_lock_selector);
                    ToastUtils.showToast(getResources().getString(R.string.lock_str));
                } else {
                    btnLock.setImageResource(R.drawable.detail_unlock_selector);
                    ToastUtils.showToast(getResources().getString(R.string.unlock_succceed));
                    EventBus.getDefault().post("lock_state_changed");
                }
                LockManager.unlockStatus = true;
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                if (btnLock != null) {
                    btnLock.reset();
                }
            }
        });
    }

    /**
     * mSeriesData is still null if the details have not yet arrived.
     */
    private void showMoreInfoDialog() {
        MoreInforDilaog dilaog = new MoreInforDilaog();
        dilaog.setData(false, mSeries, null, mSeriesData);
        dilaog.show(getFragmentManager(), "series_detail");
    }

    /**
     * Focused buttons are opaque and scaled to 110 percent, while unfocused ones return to 0.6
     * alpha and normal size.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        view.setAlpha(hasFocus ? 1.0f : 0.6f);
        if (hasFocus) {
            ViewCompat.animate(view).scaleY(1.1f).scaleX(1.1f).start();
        } else {
            ViewCompat.animate(view).scaleY(1.0f).scaleX(1.0f).start();
        }
    }

    /**
     * The menu and favourite keys always report the key as handled, but act only once the loading
     * layout is hidden. Every other callback returns false, so those keys fall through to the
     * superclass.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        boolean isHandler = keyCodeManager.diapacherKeyResume(keyCode, new KeyCodeResumer() {
            @Override
            public boolean prePage() {
                return false;
            }

            @Override
            public boolean nextPage() {
                return false;
            }

            @Override
            public boolean menu() {
                if (mLoadingLayout.getVisibility() != View.VISIBLE) {
                    showMoreInfoDialog();
                }
                return true;
            }

            @Override
            public boolean audio() {
                return false;
            }

            @Override
            public boolean favAfter() {

                if (mLoadingLayout.getVisibility() != View.VISIBLE) {
                    collectSeries();
                }

                return true;
            }

            @Override
            public boolean backWordAfter() {
                return false;
            }

            @Override
            public boolean reWordAfter() {
                return false;
            }

            @Override
            public boolean pausePlay() {
                return false;
            }

            @Override
            public boolean nextEpisode() {
                return false;
            }

            @Override
            public boolean preEpisode() {
                return false;
            }

            @Override
            public boolean subTitle() {
                return false;
            }

            @Override
            public boolean keyForbidden() {
                return false;
            }

            @Override
            public boolean pause() {
                return false;
            }
        });


        if (isHandler) {
            return isHandler;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Stops any season episode request in flight and hides the paging indicator if it is still
     * showing.
     */
    protected void onStop() {
        super.onStop();
        StalkerHttpUtils.getInstance().stopGetSeasonEpisode();

        if (progress != null && progress.isShown()) {
            LogUtils.i("hide progress.");
            progress.setVisibility(View.GONE);
        }
    }

}
