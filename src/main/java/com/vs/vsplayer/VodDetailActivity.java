/*
 * Shows the detail screen for one video-on-demand movie on a key-driven UI. On create or on a new
 * intent, a worker task turns the passed Movie into a full one through VodSeriesActions, then sets
 * the lock, favourite and replay buttons and asks the HTTP layer for details. A VodDetialsEvent
 * arriving on the EventBus fills the screen. A SVodVideoIDInfo event swaps the movie's cmd and
 * asks again, and a missing id or a VodCmdRetry event repeats the request. Events received while
 * paused are held and replayed in onResume. Favourite and lock toggles run in background tasks,
 * and lock changes and locked playback are gated by LockManager.unlockStatus and a password
 * dialog. Play buttons open PlaybackActivity with the loaded details.
 */
package com.vs.vsplayer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.common.widget.LockDialog;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.event.VodDetialsEvent;
import com.vs.vsplayer.event.retry.VodCmdRetry;
import com.vs.vsplayer.http.entity.stalker.vod.SVodVideoIDInfo;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.manager.KeyCodeManager;
import com.vs.vsplayer.manager.KeyCodeResumer;
import com.vs.vsplayer.manager.LockManager;
import com.vs.vsplayer.manager.ThreadPoolManager;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.VodSeriesActions;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.view.ActionStateView;
import com.vs.vsplayer.view.DonutProgress;
import com.vs.vsplayer.view.MoreInforDilaog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click and focus listener for both the action buttons and the two similar-movie
 * cards, and as an EventBus subscriber for several event types. Registration happens in onCreate
 * and is removed in onDestroy.
 */
public class VodDetailActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Intent extra key under which enter stores the serialized Movie, read back in onCreate and
     * onNewIntent.
     */
    public static final String BUNDLE_VOD = "vod";
    private View layout_content, layout_loading;
    /**
     * The two similar-movie cards, keyed by their view ids. Iteration order follows the HashMap,
     * not the layout order, so initSamiller may fill either card first.
     */
    private Map<Integer, View> focusMap;
    private ProgressBar progressbar;
    private TextView tv_play, tv_age, tv_country;
    private View layout_samiller;
    private ImageView image, img_background;
    /**
     * Written by the worker task started in onCreate or onNewIntent and read both on the main
     * thread and in later worker tasks, hence volatile.
     */
    private volatile Movie movie;
    private TextView tv_description, tv_member_1, tv_actor, tv_director, tv_title, tv_rating_value;
    /**
     * Holds the movie's cmd as captured in initData, before vodVideoIDInfo can overwrite the
     * movie's cmd with a video id.
     */
    public static String ORIGIN_CMD;
    private RatingBar ratingbar;
    /**
     * Last details event accepted with status 0. While it is null the screen counts as still
     * loading, and paused events are then stored for replay. It is also passed to PlaybackActivity
     * and the more-info dialog.
     */
    private VodDetialsEvent vodDetialsEvent;
    private List<View> actionBtnList;
    /**
     * True between onPause and onResume. While it is set, both detail subscribers defer their work
     * instead of touching the views.
     */
    private boolean onPaused;
    /**
     * Details event received while paused before any details were loaded. onResume delivers it
     * once and clears it.
     */
    private VodDetialsEvent pendingDetailsEvent;
    /**
     * Video-id event held under the same rule as pendingDetailsEvent and replayed after it in
     * onResume.
     */
    private SVodVideoIDInfo pendingVideoIDInfo;
    /**
     * Cached by initaddFav. Until that runs it stays null, so onCollectEvent ignores favourite
     * changes that arrive before the buttons are initialised.
     */
    private ActionStateView btnFav;
    private KeyCodeManager keyCodeManager;
    private View btn_replay;
    private LockDialog lockDialog;
    private boolean firstEnter;


    /**
     * Starts this screen carrying the movie as a serializable extra. Android requires
     * FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context, such as the application
     * context that onClick uses for similar-movie cards.
     */
    public static void enter(Context context, Movie vodItem) {
        Intent intent = new Intent(context, VodDetailActivity.class);
        intent.putExtra(BUNDLE_VOD, vodItem);
        LogUtils.e(" xxm vod data ");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Runs the same load sequence as onCreate for a new movie on an existing instance. It does not
     * re-inflate the layout or re-register with the EventBus, since both were done in onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        firstEnter = true;
        Movie vod = (Movie) intent.getSerializableExtra(BUNDLE_VOD);
        LogUtils.i("vod start ->" + vod);
        // Shows the loading layer again until the new details arrive and setUpUI hides it.
        setStateView(true);
        // running() resolves the full movie and updateUI() applies it. A null result closes the
        // screen.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() {
                LogUtils.e(" xxm movie start");
                VodDetailActivity.this.movie = VodSeriesActions.getInstance().getMovieFrom(vod);
                LogUtils.e(" xxm movie start " + vod);
                LogUtils.e(" xxm movie start " + movie);
                if (VodDetailActivity.this.movie == null) {
                    LogUtils.e(" xxm movie is null ");
                    finish();
                }
                LogUtils.e(" xxm movie end" + movie);

            }

            @Override
            protected void updateUI() {
                super.updateUI();
                // The order here matters: the button states need a resolved movie, and initData
                // reads the movie's cmd and category id to start both the details request and the
                // similar-movie query.
                if (movie == null) {
                    LogUtils.e(" xxm movie is null ");
                    finish();
                } else {
                    LogUtils.e(" xxm movie is not null ");
                    initFavAndLockedState(movie);
                    updateReplayVisiable(movie);
                    initData();
                }
            }
        });
    }

    /**
     * The lock dialog and the EventBus registration are set up before the worker is submitted, so
     * no details event posted by the request is missed. initView must run before initListener,
     * because the listeners are attached by walking focusMap and actionBtnList, which initView
     * builds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstEnter = true;
        Movie vod = (Movie) getIntent().getSerializableExtra(BUNDLE_VOD);
        LogUtils.i("vod start ->" + vod);
        lockDialog = new LockDialog();
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_vod_detail);
        keyCodeManager = new KeyCodeManager();
        initView();
        initListener();
        // The loading layer stays visible until a details event with status 0 reaches setUpUI.
        setStateView(true);

        // Same resolve-then-apply task as in onNewIntent: the stored movie is replaced by the one
        // VodSeriesActions returns, and a null result finishes the activity.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {

            @Override
            protected void running() {
                LogUtils.e(" xxm movie start");
                VodDetailActivity.this.movie = VodSeriesActions.getInstance().getMovieFrom(vod);
                if (VodDetailActivity.this.movie == null) {
                    LogUtils.e(" xxm movie is null ");
                    finish();
                }
                LogUtils.e(" xxm movie end");

            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (movie == null) {
                    LogUtils.e(" xxm movie is null ");
                    finish();
                } else {
                    LogUtils.e(" xxm movie is not null ");
                    initFavAndLockedState(movie);
                    updateReplayVisiable(movie);
                    initData();
                }
            }
        });


    }

    /**
     * Handles plain Map events. Only an "event" value of "collect_state_changed" is acted on. An
     * isFavouritedState of exactly "true" marks the movie as favourited ("1"); any other value,
     * including a missing key, marks it as not favourited ("0") and shows the unfavourited icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(Map<String, String> data) {
        LogUtils.e("xxm onCollectEvent  *************************************************** ");
        LogUtils.i("onCollectEvent: " + data);
        if (data == null || btnFav == null || !data.containsKey("event")) {
            return;
        }
        if ("collect_state_changed".equals(data.get("event"))) {
            String isFavouritedState = data.get("isFavouritedState");
            if ("true".equals(isFavouritedState)) {
                movie.setIsFav("1");
                btnFav.setImageResource(R.drawable.detail_fav_selector);
            } else {
                movie.setIsFav("0");
                btnFav.setImageResource(R.drawable.detail_unfav_selector);
            }
        }
    }

    /**
     * Only "vod_watched_history" events are used. The watched position, duration and time are
     * copied from the event's Movie onto the current movie, and the replay button is re-evaluated,
     * so returning from playback can reveal it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEvent(FavouriteHistoryEvent event) {
        LogUtils.i("onHistoryEvent --> " + event);
        if (event == null) {
            return;
        }
        if ("vod_watched_history".equals(event.getEventId())) {
            Movie data = (Movie) event.getData();
            movie.setWatchedPosition(data.getWatchedPosition());
            movie.setDuration(data.getDuration());
            movie.setWatchedTime(data.getWatchedTime());
            updateReplayVisiable(movie);
        }
    }

    /**
     * The replay button is shown only for a watched position above zero. For example, 120000 shows
     * it, while 0 or a negative value hides it.
     */
    private void updateReplayVisiable(Movie movie) {
        if (movie.getWatchedPosition() > 0) {
            btn_replay.setVisibility(View.VISIBLE);
        } else {
            btn_replay.setVisibility(View.GONE);
        }

    }


    /**
     * Reads the lock and favourite flags from VodSeriesActions in the background, then sets both
     * icons. Because a non-null movie is always passed here, initLock and initaddFav use the
     * movie's own lock and isFav values, and the looked-up flags serve only their null-movie
     * branch.
     */
    private void initFavAndLockedState(Movie movie) {
        LogUtils.i("initFavAndLockedState --> " + movie);
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isLockedStated = false;
            private boolean isFavouritedState = false;

            @Override
            protected void running() throws InterruptedException {
                isLockedStated = VodSeriesActions.getInstance().isMovieLocked(movie);
                isFavouritedState = VodSeriesActions.getInstance().isMovieFavourited(movie);
                LogUtils.i("isFavouritedState: " + isFavouritedState);
                LogUtils.i("isLockedStated: " + isLockedStated);
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                initLock(movie, isLockedStated);
                initaddFav(movie, isFavouritedState);
            }
        });

    }

    /**
     * The lock icon shows locked only when the movie's lock string equals "lock". Null, "unlock"
     * or any other value shows unlocked. When the movie is null, the boolean flag decides instead.
     * If the lock button is not among the action buttons, nothing happens.
     */
    private void initLock(Movie result, boolean isLockedStated) {
        ActionStateView btnLock = (ActionStateView) findActionButton(R.id.btn_lock);
        if (btnLock == null) return;
        int resLockSelected = R.drawable.detail_lock_selector;
        if (result == null) {
            if (!isLockedStated) {
                btnLock.setImageResource(R.drawable.detail_unlock_selector);
            } else {
                btnLock.setImageResource(resLockSelected);
            }
        } else {
            btnLock.setImageResource(TextUtils.equals(result.getLock(), "lock") ? resLockSelected : R.drawable.detail_unlock_selector);
        }
    }


    /**
     * Besides setting the icon, this stores the favourite button in the btnFav field, which
     * onCollectEvent needs. An isFav of "1" counts as favourited, and anything else, null
     * included, counts as not favourited.
     */
    private void initaddFav(Movie result, boolean isFavouritedState) {
        LogUtils.i("initaddFav, isFavouritedState: " + isFavouritedState);
        LogUtils.i("movie: " + result);
        btnFav = (ActionStateView) findActionButton(R.id.btn_fav);
        if (btnFav == null) return;
        int resFavoutedSelected = R.drawable.detail_fav_selector;
        if (result == null) {
            if (!isFavouritedState) {
                btnFav.setImageResource(R.drawable.detail_unfav_selector);
            } else {
                btnFav.setImageResource(R.drawable.detail_fav_selector);
            }
        } else {
            btnFav.setImageResource(TextUtils.equals(result.getIsFav(), "1") ? resFavoutedSelected : R.drawable.detail_unfav_selector);
        }

    }

    /**
     * Receives the details loaded for the current movie. Status 0 fills the screen; any other
     * status shows a data-empty toast and closes the screen after a 500 ms delay.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vodDetails(VodDetialsEvent event) {
        LogUtils.e(" **************************************** xxm ");
        if (onPaused) {
            // While this screen still loads, kept until onResume, which hands it back to this
            // method. A loaded screen ignores the details of a screen opened on top of it.
            if (vodDetialsEvent == null) {
                pendingDetailsEvent = event;
            }
            return;
        }
        LogUtils.e(" **************************************** xxm ");
        // Storing the event before setUpUI marks the screen as loaded, so later paused events are
        // no longer queued, and gives gotoPlay and the info dialog their data.
        if (event.getStatus() == 0) {
            LogUtils.e(" **************************************** xxm ");
            vodDetialsEvent = event;
            setUpUI(event);
        } else {
            LogUtils.e("  xxm event bus get status is null ");
            ToastUtils.showToast(getString(R.string.data_empty));
            TaskUtils.handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        }


    }

    /**
     * Sets the flag that makes both detail subscribers queue their events instead of updating the
     * views.
     */
    @Override
    protected void onPause() {
        super.onPause();
        onPaused = true;
    }

    /**
     * Each pending field is copied and cleared before it is re-delivered, so it is handled exactly
     * once. Because onPaused is already false, the handlers process it immediately. Details are
     * replayed before the video-id info.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("######onResume######");
        onPaused = false;
        if (pendingDetailsEvent != null) {
            VodDetialsEvent pending = pendingDetailsEvent;
            pendingDetailsEvent = null;
            vodDetails(pending);
        }
        if (pendingVideoIDInfo != null) {
            SVodVideoIDInfo pending = pendingVideoIDInfo;
            pendingVideoIDInfo = null;
            vodVideoIDInfo(pending);
        }
    }

    /**
     * Fills the views from the current movie (age, title, rating) and from the event (images,
     * director, description, actors, dates). Text fields treat an empty value or "N/A", in any
     * case, as missing and show a fallback string.
     */
    private void setUpUI(VodDetialsEvent event) {
        // The loading layer is removed only after a 700 ms delay in setStateView, not at once.
        setStateView(false);
        // Age text is hidden when it is empty or just "+".
        if (!TextUtils.isEmpty(movie.getAge()) && !"+".equals(movie.getAge())) {
            tv_age.setVisibility(View.VISIBLE);
            tv_age.setText(movie.getAge());
        } else {
            tv_age.setVisibility(View.GONE);
        }

        tv_title.setText(movie.getTitle());
        int imgWidth = getResources().getDimensionPixelSize(R.dimen.dp_124);
        int imgHeight = getResources().getDimensionPixelSize(R.dimen.dp_180);
        // Glide throws when asked to load for a destroyed activity, so both image loads are
        // skipped once the screen is gone.
        if (!isDestroyed()) {
            Glide.with(this).load(event.getMovie_image())
                    .placeholder(R.drawable.item_placeholder)
                    .error(R.drawable.item_placeholder)
                    .override(imgWidth, imgHeight)
                    .transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.dp_8)))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(image);
            Glide.with(this).load(event.getCover_big()).centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(img_background);
        }

        if (!TextUtils.isEmpty(event.getDirector()) && !"N/A".equalsIgnoreCase(event.getDirector())) {
            tv_director.setText(event.getDirector());
        } else {
            tv_director.setText(R.string.unknown);
        }
        String rating = movie.getRating();
        Logger.i("rating -> " + rating);
        // The rating is treated as a 10-point value and halved for the bar, which steps in 0.1.
        // For example, "7.6" sets the bar to 3.8 and the label to "7.6", and "8" shows "8.0". A
        // non-numeric rating falls into the catch block and shows 0.
        if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {
            try{
                ratingbar.setRating(Float.valueOf(rating) / 2);
                DecimalFormat df = new DecimalFormat("##0.0");
                tv_rating_value.setText(df.format(Float.valueOf(rating)));
            }catch (NumberFormatException e){
                e.printStackTrace();
                ratingbar.setRating(0);
                tv_rating_value.setText("0.0");
            }
        } else {
            ratingbar.setRating(0);
            tv_rating_value.setText("0.0");
        }
        if (!TextUtils.isEmpty(event.getDescription()) && !"N/A".equalsIgnoreCase(event.getDescription())) {
            tv_description.setText(event.getDescription());
        } else {
            tv_description.setText(R.string.no_introduction);
        }

        if (!TextUtils.isEmpty(event.getActors()) && !"N/A".equalsIgnoreCase(event.getActors())) {
            tv_actor.setText(event.getActors());
        } else {
            tv_actor.setText(R.string.unknown);
        }
        LogUtils.i("releaseDate= " + event.getReleasedate());
        // Year is preferred over release date. If both are empty, the release-date string is
        // filled with "--".
        if (!TextUtils.isEmpty(event.getYear())) {
            tv_country.setText(String.format(getString(R.string.release_date), event.getYear()));
        } else if (!TextUtils.isEmpty(event.getReleasedate())) {
            tv_country.setText(String.format(getString(R.string.release_date), event.getReleasedate()));
        } else {
            tv_country.setText(String.format(getString(R.string.release_date), "--"));
        }

        // Moves focus to the play button so D-pad navigation starts there once the content
        // appears.
        findViewById(R.id.btn_play).requestFocus();

    }

    /**
     * Receives the video id for the movie. A null event or null id simply repeats the details
     * request with the current cmd. Otherwise the movie's cmd is replaced by the id and the
     * details are requested again, off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void vodVideoIDInfo(SVodVideoIDInfo info) {
        LogUtils.e("xxm  get event  *************************************************** ");
        if (onPaused) {
            // Kept like the details event while this screen still loads.
            if (vodDetialsEvent == null) {
                pendingVideoIDInfo = info;
            }
            return;
        }
        LogUtils.e("xxm vodVideoIDInfo() fr_SVodVideoIDInfo=" + info);
        Log.d("BaseActivity", "vodVideoIDInfo() fr_SVodVideoIDInfo=" + info);
        if (info == null || info.getId() == null) {
            requestCnd();
            return;
        }
        // From this point on, the movie carries the video id as its cmd. The earlier value
        // survives only in ORIGIN_CMD.
        movie.setCmd(info.getId());
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // If the shared HTTP helper has not been created yet, it is initialised for the
                // active account before the request. requestCnd and initData follow the same
                // pattern.
                if (ApiUtils.getInstance().getHttpUtils() != null) {
                    ApiUtils.getInstance().getHttpUtils().getVodDetailsData(movie);
                } else {
                    LogUtils.e(" xxm api utils is null  ");
                    ApiUtils.getInstance().initHttp(AccountDaoHelper.getIsActivieAccount());
                    ApiUtils.getInstance().getHttpUtils().getVodDetailsData(movie);
                }
            }
        });
    }

    /**
     * A VodCmdRetry event only re-issues the details request for the current movie.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryRequestCmd(VodCmdRetry event) {
        requestCnd();
    }

    /**
     * Re-issues the details request for the current movie on a thread-pool worker, with the same
     * lazy HTTP initialisation as vodVideoIDInfo.
     */
    private void requestCnd() {
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.e(" xxm retry");
                if (ApiUtils.getInstance().getHttpUtils() != null) {
                    ApiUtils.getInstance().getHttpUtils().getVodDetailsData(movie);
                } else {
                    LogUtils.e(" xxm api utils is null  ");
                    ApiUtils.getInstance().initHttp(AccountDaoHelper.getIsActivieAccount());
                    ApiUtils.getInstance().getHttpUtils().getVodDetailsData(movie);
                }

            }
        });
    }

    /**
     * Starts the two loads a resolved movie needs: the details request, whose answer comes back
     * through the EventBus subscribers, and a similar-movie query by category.
     */
    private void initData() {
        LogUtils.e(" start init data  ");
        AccountDaoHelper.getIsActivieAccount();
        // Captured before any video-id event can change the movie's cmd.
        ORIGIN_CMD = movie.getCmd();
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (ApiUtils.getInstance().getHttpUtils() != null) {
                    ApiUtils.getInstance().getHttpUtils().getVodDetailsData(movie);
                } else {
                    LogUtils.e(" xxm api utils is null  ");
                    ApiUtils.getInstance().initHttp(AccountDaoHelper.getIsActivieAccount());
                    ApiUtils.getInstance().getHttpUtils().getVodDetailsData(movie);
                }
            }
        });

        Logger.i("find smalier...");
        // The category id is parsed as a long, so a null or non-numeric id throws
        // NumberFormatException here. The last int is 0 when CommUtils.useDatabaseForVodSeries()
        // is true and 1 otherwise.
        VodSeriesPageUtils.getSubDataByCategoryIdForPage(true,Long.parseLong(movie.getCategoryId()), null, 0,
                CommUtils.useDatabaseForVodSeries() ? 0 : 1, new VodSeriesPageUtils.OnSubDataListener() {
                    @Override
                    public void onSuccess(List<? extends Object> data, long total) {
                        Logger.i( "move size -> " + data.size());
                        // Skips the update once the activity is destroyed, because initSamiller
                        // touches views and starts Glide loads.
                        if(isDestroyed())return;
                        Log.d("BaseActivity", "onSuccess: initSamiller");
                        initSamiller(data);
                    }

                    @Override
                    public void onFailed(int status, String msg) {

                    }

                });


    }

    /**
     * Fills up to two similar-movie cards from the category results. Series entries (isSeries "1")
     * are removed first, and an empty or all-series list leaves the section untouched.
     */
    private void initSamiller(List<? extends Object> raw_data) {
        if (raw_data == null || raw_data.isEmpty()) return;
        List<Movie> user_data = new ArrayList<>();
        List<Movie> raw_data_movie = new ArrayList<>();
        for (int i = 0; i < raw_data.size(); i++) {
            Movie movie = (Movie) raw_data.get(i);
            if ("1".equals(movie.getIsSeries())) continue;
            raw_data_movie.add(movie);
        }
        if (raw_data_movie.isEmpty()) {
            LogUtils.e(" movie list is null ");
            return;
        }
        //show all
        focusMap.get(R.id.right_item1).setVisibility(View.VISIBLE);
        // Both cards start visible. Card 2's name is set to a marker string, so that after the
        // loop an unchanged name shows card 2 received no movie.
        focusMap.get(R.id.right_item2).setVisibility(View.VISIBLE);
        TextView tv_name = focusMap.get(R.id.right_item2).findViewById(R.id.tv_name);
        String emptyMarker = "Vod2";
        tv_name.setText(emptyMarker);
        int i = 0;
        // Each card takes the movie at index i. When that movie equals the current one, the card
        // is left empty with its tag cleared, and the next card takes the next movie. For example,
        // with the list [current, A], the first card stays empty and the second shows A.
        for (View v : focusMap.values()) {
            v.setTag(null);
            if (i >= raw_data_movie.size()) break;
            Movie movie = raw_data_movie.get(i);
            if (movie.equals(this.movie)) {
                i++;
                continue;
            }
            Log.d("BaseActivity", "initSamiller: isSeries=="+ movie.getIsSeries() +"vod_id==" + movie.getVod_id() +" videoUrl==" + movie.getVideoUrl() + "category_id==" + movie.getCategoryId()
                    + "catege_name==" + movie.getCategoryName());
            LogUtils.e("  xxm similar movie is  " + movie + " \n this  " + this.movie);
            // The tag carries the Movie that onClick opens for this card. Empty cards keep a null
            // tag, which onClick ignores.
            v.setTag(movie);
            user_data.add(movie);
            ImageView image = v.findViewById(R.id.image);
            TextView tv_name1 = v.findViewById(R.id.tv_name);
            TextView tv_country = v.findViewById(R.id.tv_country);
            DonutProgress donut_progress = v.findViewById(R.id.donut_progress);
            TextView tv_date = v.findViewById(R.id.tv_date);
            String description = movie.getDescription();
            if (!TextUtils.isEmpty(description)) {
                tv_date.setText(description);
            } else {
                tv_date.setText(R.string.no_introduction);
            }
            if (!isDestroyed()) {
                Glide.with(this).load(movie.getCardImageUrl())
                        .placeholder(R.drawable.item_placeholder)
                        .error(R.drawable.item_placeholder)
                        .override(getResources().getDimensionPixelSize(R.dimen.dp_64), getResources().getDimensionPixelSize(R.dimen.dp_90))
                        .transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.dp_8)))
                        .into(image);
            }
            tv_name1.setText(movie.getTitle());
            // An empty or "N/A" rating leaves the donut as the layout set it. A non-numeric rating
            // is caught and also leaves it unchanged.
            if (TextUtils.isEmpty(movie.getRating()) || "N/A".equalsIgnoreCase(movie.getRating())) {
            } else {
                try {
                    donut_progress.setDonut_progress((movie.getRating()));
                    DecimalFormat df = new DecimalFormat("##0.0");
                    donut_progress.setText(df.format(Float.valueOf(movie.getRating())));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // With only one non-series movie, the loop stops after filling the first card.
            if (raw_data_movie.size() <= 1) {
                break;
            }
            i++;
        }
        LogUtils.e(" user movie is " + user_data);

        // No filled card hides both cards. With one filled card, the one whose name still holds
        // the marker is hidden: if card 2 still reads the marker it was never filled, and
        // otherwise card 1 is the empty one.
        if (user_data.isEmpty()) {
            focusMap.get(R.id.right_item1).setVisibility(View.GONE);
            focusMap.get(R.id.right_item2).setVisibility(View.GONE);
        } else if (user_data.size() <= 1) {
            if (tv_name.getText().equals(emptyMarker)) {
                //hide series2
                focusMap.get(R.id.right_item2).setVisibility(View.GONE);
            } else {
                //hide series1
                focusMap.get(R.id.right_item1).setVisibility(View.GONE);
            }
        }
        // The divider and the whole similar section are shown only when at least one card got a
        // movie.
        findViewById(R.id.line).setVisibility(user_data.isEmpty() ? View.GONE : View.VISIBLE);
        layout_samiller.setVisibility(user_data.isEmpty() ? View.GONE : View.VISIBLE);


    }

    /**
     * Cards and action buttons share this activity as their click and focus listener. Action
     * buttons start faded at 0.6 alpha, and focus raises them to 1.0.
     */
    private void initListener() {
        for (View v : focusMap.values()) {
            v.setOnFocusChangeListener(this);
            v.setOnClickListener(this);
        }
        for (View v : actionBtnList) {
            v.setOnClickListener(this);
            v.setOnFocusChangeListener(this);
            v.setAlpha(0.6f);
        }
        btn_replay.setOnClickListener(this);

        TextView resumePlayText = (TextView) findViewById(R.id.tv_resume_play);
        tv_play = (TextView) findViewById(R.id.tv_play);
        findViewById(R.id.tv_resume_play).setOnFocusChangeListener((view, b) -> resumePlayText.setSelected(b));
        btn_replay.setOnFocusChangeListener((view, b) -> tv_play.setSelected(b));
        // A View keeps only one focus listener, so these calls replace the earlier ones on
        // btn_play and btn_replay. Both end up with the field listener below, which sets alpha and
        // selected state together.
        findViewById(R.id.btn_play).setOnFocusChangeListener(onFocusChangeListener);
        findViewById(R.id.btn_replay).setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Shared focus listener for the play buttons: a focused button becomes fully opaque and
     * selected, and an unfocused one drops to 0.6 alpha and is deselected.
     */
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean focus) {
            LogUtils.w(" xxm  "+ view.getId() +" focus " + focus);
            view.setAlpha(focus ? 1.0f : 0.6f);
            view.setSelected(focus);
        }
    };

    /**
     * Showing loading takes effect at once. Hiding it is posted 700 ms later, so content appears
     * only after that delay.
     */
    private void setStateView(boolean show) {
        if (show) {
            layout_loading.setVisibility(View.VISIBLE);
            layout_content.setVisibility(View.GONE);
        } else {
            TaskUtils.handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    layout_loading.setVisibility(View.GONE);
                    layout_content.setVisibility(View.VISIBLE);
                }
            }, 700);

        }
    }

    /**
     * Binds the views and builds both collections. actionBtnList defines which ids
     * findActionButton can return, and focusMap holds the two similar-movie cards used by
     * initSamiller, onClick and onFocusChange.
     */
    private void initView() {
        btn_replay = findViewById(R.id.btn_replay);
        tv_age = (TextView) findViewById(R.id.tv_age);
        layout_samiller = findViewById(R.id.layout_samiller);
        layout_content = findViewById(R.id.layout_content);
        layout_loading = findViewById(R.id.layout_loading);
        focusMap = new HashMap<>();
        View r1 = findViewById(R.id.right_item1);
        View r2 = findViewById(R.id.right_item2);
        focusMap.put(r1.getId(), r1);
        focusMap.put(r2.getId(), r2);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        progressbar.setIndeterminate(true);
        findViewById(R.id.tv_progress_text).setVisibility(View.VISIBLE);
        image = (ImageView) findViewById(R.id.image);
        tv_director = (TextView) findViewById(R.id.tv_director);
        tv_member_1 = (TextView) findViewById(R.id.tv_member_1);
        tv_actor = (TextView) findViewById(R.id.tv_actor);
        tv_title = (TextView) findViewById(R.id.tv_title);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        ratingbar.setStepSize(0.1f);
        tv_rating_value = (TextView) findViewById(R.id.tv_rating_value);
        tv_country = (TextView) findViewById(R.id.tv_country);
        tv_description = (TextView) findViewById(R.id.tv_description);
        img_background = (ImageView) findViewById(R.id.img_background);
        actionBtnList = new ArrayList<>();
        actionBtnList.add(findViewById(R.id.btn_more_intro));
        actionBtnList.add(findViewById(R.id.btn_play));
        actionBtnList.add(findViewById(R.id.btn_fav));
        actionBtnList.add(findViewById(R.id.btn_lock));
        actionBtnList.add(findViewById(R.id.btn_more_samiller));
        actionBtnList.add(findViewById(R.id.btn_replay));


    }

    /**
     * Linear search over the action buttons. It returns null for any id that initView did not add.
     */
    private View findActionButton(int resId) {
        for (View v : actionBtnList) {
            if (v.getId() == resId) {
                return v;
            }
        }
        return null;
    }

    /**
     * Passes the loaded details, the movie and a resume flag to PlaybackActivity. The flag is true
     * only when the replay button was pressed.
     */
    private void gotoPlay(int viewId) {
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("voddetialsevent", vodDetialsEvent);
        intent.putExtra("Movie", movie);
        LogUtils.i("resume play --> "+(viewId == R.id.btn_replay));
        intent.putExtra("key_resume_playing", viewId == R.id.btn_replay);
        startActivity(intent);
    }


    /**
     * Dispatches clicks from the action buttons and the two similar-movie cards.
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_lock:
                lockVod();
                break;
            case R.id.btn_fav:
                collectVod();
                break;
            case R.id.btn_play:
            case R.id.btn_replay:
                // Plays directly only when the lock string is exactly "unlock" or the shared
                // unlock status is already set. Any other value, null included, opens the password
                // dialog. A passed check sets the unlock status, so later play and lock actions
                // skip the dialog.
                if ("unlock".equals(movie.getLock()) || LockManager.unlockStatus) {
                    gotoPlay(v.getId());
                } else {

                    lockDialog.showDialog(getFragmentManager(), new LockDialog.onDialogClickLisener() {
                        @Override
                        public void onConfirmClick(boolean isPass) {
                            if (isPass) {
                                lockDialog.dismiss();
                                LockManager.unlockStatus = true;
                                gotoPlay(v.getId());
                            }
                        }
                    });
                }


                break;
            case R.id.btn_more_intro:
                showMoreInfoDialog();
                break;
            case R.id.btn_more_samiller:
                LogUtils.e(" xxm samiller  ");
                RelatedVodActivity.enter(this, movie.getCategoryId());
                break;
            case R.id.right_item1:
            case R.id.right_item2:
                Object tag = v.getTag();
                if (tag == null) return;
                LogUtils.e("  xxm get similar movie is  " + tag);
                // Opens the similar movie through enter with the application context, which adds
                // FLAG_ACTIVITY_NEW_TASK.
                enter(getApplicationContext(), (Movie) tag);
                break;
        }
    }

    /**
     * Toggles the movie's lock. isLockedState always ends up as the target state, the opposite of
     * the stored one. When already unlocked, running() persists the toggle immediately. Otherwise
     * nothing is saved until the password dialog passes and unlock applies the target state.
     */
    private void lockVod() {
        ActionStateView btnLock = (ActionStateView) findActionButton(R.id.btn_lock);
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isLockedState = false;
            private boolean showInputPwdDialog = false;
            private boolean mLockConfirm = false;

            @Override
            protected void running() throws InterruptedException {
                boolean isLocked = VodSeriesActions.getInstance().isMovieLocked(movie);
                if (LockManager.unlockStatus) {
                    if (!isLocked) {
                        VodSeriesActions.getInstance().setMovieLocked(movie, "lock");
                        movie.setLock("lock");
                        CacheUtils.saveVodLock(getApplicationContext(), movie.getVod_id(), movie.getTitle());
                    } else {
                        VodSeriesActions.getInstance().setMovieLocked(movie, "unlock");
                        movie.setLock("unlock");
                        CacheUtils.deleteVodLock(getApplicationContext(), movie.getVod_id());
                    }

                }
                // The target state is computed in both branches. For example, a stored locked
                // movie gives false here, whether or not the change was saved yet.
                isLockedState = !isLocked;

                LogUtils.e("xxxxxxxxxxm ======> " + isLockedState);
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                // Without unlock status, the password dialog decides. unlock() dismisses the
                // dialog, and mLockConfirm is set just before that call, so the dismiss listener
                // sees true and shows the target icon. A cancelled dialog restores the icon for
                // the stored state.
                if (!LockManager.unlockStatus) {
                    mLockConfirm = false;
                    lockDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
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
                        public void onConfirmClick(boolean isPass) {
                            if (isPass) {
                                mLockConfirm = true;
                                if (isLockedState) {
                                    unlock(btnLock, true);
                                } else {
                                    unlock(btnLock, false);
                                }
                            }
                        }
                    });
                } else {
                    // Here running() has already saved the change, so only the icon, a toast and a
                    // "lock_state_changed" String event remain.
                    if (isLockedState) {
                        LogUtils.e("xxxxxxxxxxm ======> " + isLockedState);
                        btnLock.setImageResource(R.drawable.detail_lock_selector);
                        ToastUtils.showToast(getResources().getString(R.string.lock_str));
                        EventBus.getDefault().post("lock_state_changed");
                    } else {
                        LogUtils.e("xxxxxxxxxxm ======> " + isLockedState);
                        btnLock.setImageResource(R.drawable.detail_unlock_selector);
                        EventBus.getDefault().post("lock_state_changed");
                        ToastUtils.showToast(getResources().getString(R.string.unlock_succceed));
                    }
                }

            }

            // A failure in the task resets the lock button's visual state.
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
     * Applies the given lock state. isLock true locks, false unlocks. It closes the password
     * dialog, shows a loading state on the button and persists the state in the background through
     * VodSeriesActions, the movie and CacheUtils.
     */
    private void unlock(ActionStateView btnLock, boolean isLock) {
        lockDialog.dismiss();
        btnLock.showLoading();
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                if (isLock) {//上锁
                    VodSeriesActions.getInstance().setMovieLocked(movie, "lock");
                    movie.setLock("lock");
                    CacheUtils.saveVodLock(getApplicationContext(), movie.getVod_id(), movie.getTitle());
                } else {
                    VodSeriesActions.getInstance().setMovieLocked(movie, "unlock");
                    movie.setLock("unlock");
                    CacheUtils.deleteVodLock(getApplicationContext(), movie.getVod_id());
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                if (isLock) {
                    btnLock.setImageResource(R.drawable.detail_lock_selector);
                    ToastUtils.showToast(getResources().getString(R.string.lock_str));
                    EventBus.getDefault().post("lock_state_changed");
                } else {
                    btnLock.setImageResource(R.drawable.detail_unlock_selector);
                    EventBus.getDefault().post("lock_state_changed");
                    ToastUtils.showToast(getResources().getString(R.string.unlock_succceed));
                }
                // Marks the session as unlocked after a successful password check, so the next
                // toggle or play skips the dialog.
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
     * Toggles the favourite state based on the stored state from VodSeriesActions, not on the
     * button icon. The button shows loading until updateUI or onError runs. The change is saved to
     * VodSeriesActions, to CacheUtils and to the movie's isFav.
     */
    private void collectVod() {
        LogUtils.v("==> perform collectVod");
        ActionStateView btnFav = (ActionStateView) findActionButton(R.id.btn_fav);
        btnFav.showLoading();
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean stateFavourited = false;

            @Override
            protected void running() throws InterruptedException {
                if (!VodSeriesActions.getInstance().isMovieFavourited(movie)) {
                    movie.setIsFav("1");
                    LogUtils.i("set fav to ture");
                    VodSeriesActions.getInstance().setMovieFavourited(movie, "1");
                    CacheUtils.saveVodFav(getApplicationContext(), movie.getVod_id(), movie.getTitle());
                    stateFavourited = true;
                } else {
                    LogUtils.i("set fav to false");
                    movie.setIsFav("0");
                    VodSeriesActions.getInstance().setMovieFavourited(movie, "0");
                    CacheUtils.deleteVodFav(getApplicationContext(), movie.getVod_id());
                    stateFavourited = false;
                }
                LogUtils.i("fav set finished.");
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                LogUtils.i("====updateUI======");
                if (stateFavourited) {
                    btnFav.setImageResource(R.drawable.detail_fav_selector);
                } else {
                    btnFav.setImageResource(R.drawable.detail_unfav_selector);
                }

                // The toast follows the isFav value that running() has just written.
                if (movie.getIsFav() != null && "1".equals(movie.getIsFav())) {
                    ToastUtils.showToast(getString(R.string.add_fav));
                } else {
                    ToastUtils.showToast(getString(R.string.remove_fav));
                }

                // This activity's own onHistoryEvent also receives this event but ignores it,
                // because it only acts on "vod_watched_history".
                EventBus.getDefault().post(new FavouriteHistoryEvent("collect_state_changed", movie));
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                btnFav.reset();
            }
        });
    }


    /**
     * Before details load, vodDetialsEvent is still null when passed to the dialog. The menu key
     * avoids this by checking the loading layer, but the more-info button does not.
     */
    private void showMoreInfoDialog() {
        MoreInforDilaog moreInfoDialog = new MoreInforDilaog();
        moreInfoDialog.setData(false, movie, vodDetialsEvent, null);
        moreInfoDialog.show(getFragmentManager(), "vod_detail");
    }

    /**
     * Action buttons fade between 0.6 and 1.0 alpha with focus. Cards instead show their
     * focus_view overlay and mark their name as selected.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!focusMap.containsKey(v.getId())) {
            v.setAlpha(hasFocus ? 1.0f : 0.6f);
        } else {
            focusMap.get(v.getId()).findViewById(R.id.focus_view).setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            focusMap.get(v.getId()).findViewById(R.id.tv_name).setSelected(hasFocus);
        }
        switch (v.getId()) {
            case R.id.right_item1:
                break;
            case R.id.right_item2:
                break;
            default:
                break;
        }
    }


    /**
     * Cancels the shared HTTP helper's program load, if one exists, and unregisters from the
     * EventBus so no event reaches the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ApiUtils.getInstance().getHttpUtils() != null) {
            ApiUtils.getInstance().getHttpUtils().cancelProgramLoad();
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Routes remote-control keys through KeyCodeManager. Only the menu and favourite callbacks act
     * and report the key handled; all others return false. When the dispatcher reports the key
     * handled it is consumed, otherwise the default handling runs.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCodeManager.diapacherKeyResume(keyCode, new KeyCodeResumer() {
            @Override
            public boolean keyForbidden() {
                return false;
            }

            @Override
            public boolean prePage() {
                return false;
            }

            @Override
            public boolean nextPage() {
                return false;
            }

            @Override
            public boolean pausePlay() {
                return false;
            }

            @Override
            public boolean reWordAfter() {
                return false;
            }

            @Override
            public boolean backWordAfter() {
                return false;
            }

            @Override
            public boolean preEpisode() {
                return false;
            }

            @Override
            public boolean nextEpisode() {
                return false;
            }

            @Override
            public boolean subTitle() {
                return false;
            }

            @Override
            public boolean audio() {
                return false;
            }

            @Override
            public boolean pause() {
                return false;
            }

            @Override
            public boolean menu() {
                // Even while loading, the menu key is consumed, but the info dialog opens only
                // once the loading layer is gone.
                if (layout_loading.getVisibility() != View.VISIBLE) {
                    showMoreInfoDialog();
                }
                return true;
            }

            @Override
            public boolean favAfter() {
                // The favourite key toggles the favourite like the button does, and is likewise
                // ignored while the loading layer is visible.
                if (layout_loading.getVisibility() != View.VISIBLE) {
                    collectVod();
                }
                return true;
            }
        })) return true;
        return super.onKeyUp(keyCode, event);
    }


}
