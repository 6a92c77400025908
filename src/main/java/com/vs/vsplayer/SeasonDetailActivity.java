/*
 * Shows one season's episodes in a seven-column TV grid next to the season's cover, genre, actors,
 * air date, director, rating, paging totals and watch-history progress. The caller goes through
 * enter(), which puts the series, its data and the chosen season into the SeasonDataManager
 * singleton. onCreate reads them back before the layout is set, then builds the views, attaches
 * the key, scroll, selection and click handlers, and fills the grid. Further pages are fetched
 * through startLoadMore and loadMore into the same adapter, and the startLoad flag and the
 * progress view keep a second request from starting while one is running. EventBus messages update
 * the series' watch history in place. Clicking an episode hands the shared state to SeriesManager,
 * opens SeriesPlayActivity and closes this screen.
 */
package com.vs.vsplayer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.BaseGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.adapter.EpisodePresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.series.SeriesPlayActivity;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.manager.KeyCodeManager;
import com.vs.vsplayer.manager.KeyCodeResumer;
import com.vs.vsplayer.manager.SeasonDataManager;
import com.vs.vsplayer.manager.SeriesManager;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.EpisodeLoadUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.view.LoopVerticalGridView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 季 的 详情
 */
public class SeasonDetailActivity extends BaseActivity {

    /**
     * Label for the most recently watched episode. updateRecent shows it only when the watched
     * season number matches this season and hides it otherwise.
     */
    private TextView tv_recent;

    private static final String BUNDLE_SERIES = "series";
    private static final String BUNDLE_SERIES_DETAIL = "series_detail";
    private static final String BUNDLE_SEASON = "season";
    private static final long DURATION = 1000L;

    private TextView tv_season;
    private TextView tv_progress;
    private TextView tv_duration;
    private TextView tv_total;
    private TextView tv_page;
    private TextView tv_episode_name;
    private TextView tv_rating;
    private TextView tv_genre;
    private TextView tv_actor;
    private TextView tv_year;
    private TextView tv_director;


    private View history_layout;
    private ProgressBar time_progress;
    private ImageView imageview;
    private LoopVerticalGridView episodes_gridview;
    private ProgressBar bottom_progressbar;

    /**
     * Seven episodes per row. The key handlers use the literal 14 for two rows, so changing this
     * value means changing that as well.
     */
    private static final int COLUMS_COUNT = 7;
    /**
     * Jump distance of 28 items, which is four rows of seven. pageDownIfNeed and pageUpIfNeed move
     * the selection by this amount.
     */
    private static final int visiableCount = 4 * COLUMS_COUNT;

    private EpisodePresenter presenter;
    private ArrayObjectAdapter episodeArrayObjectAdapter;

    /**
     * Next page number to request. It starts at 1, initData replaces it with the stored PageData
     * page, and startLoadMore increments it before each request, so page 1 leads to a request for
     * page 2.
     */
    private volatile AtomicInteger page = new AtomicInteger(1);
    private Series series;
    /**
     * Episode that the back-key path hands to gotoPlay. It is set from the launching intent, from
     * a play result in onActivityResult, or from a grid click.
     */
    private SeriesData.Episodes currentEpisodes;


    private View progress;
    /**
     * Snapshot of every item in the adapter, loaded pages included. Only the click handler fills
     * it, and gotoPlay passes it on to SeriesManager.
     */
    private ArrayList<SeriesData.Episodes> currrentEpisodesList;
    /**
     * Set in onActivityResult when the player returns SEASON_CODE. onKeyDown consumes it on the
     * next back press.
     */
    private boolean returnFormPlay;

    private KeyCodeManager keyCodeManager;
    /**
     * Guards startLoadMore against running twice. It is cleared when a load finishes or fails,
     * when there is nothing more to load, and in onPause. It is also reported to the key manager
     * as keyForbidden.
     */
    private boolean startLoad;

    private SeriesData seriesData;
    private CommSeason commSeason;
    /**
     * Grid index to select after returning from play. updateRecent uses it instead of the watched
     * episode only when it is greater than 0.
     */
    private int currentPlayPosition;
    /**
     * Index of the watched episode within episodesList. updateRecent's search and the presenter's
     * bind step both write it, and a posted runnable reads it later.
     */
    private volatile int episodePosition;
    /**
     * The current season's episodes, taken from seriesData's map under commSeason's season number.
     * onResume may clear and refill it.
     */
    private List<SeriesData.Episodes> episodesList;


    /**
     * Nothing goes into the intent itself, so on this path the SEASON_DATA and SEASON_POSITION
     * extras read in initIntentData are absent and fall back to null and 0. All three objects
     * reach the new activity through SeasonDataManager instead.
     */
    public static void enter(Activity activity, Series series, SeriesData seriesData, CommSeason commSeason) {
        LogUtils.e("xxm enter season data  is " + series);
        Intent intent = new Intent(activity, SeasonDetailActivity.class);
        SeasonDataManager.getInstance().setSeries(series);
        SeasonDataManager.getInstance().setSeriesData(seriesData);
        SeasonDataManager.getInstance().setCommSeason(commSeason);
        activity.startActivity(intent);
    }

    /**
     * Extra keys and the result code shared with the player screen. onActivityResult reads
     * SEASON_DATA, SEASON_POSITION and SEASON_ANTHOLOGY only when the result code equals
     * SEASON_CODE, which is 168.
     */
    public static String SEASON_DATA = "series_data";
    public static String SEASON_POSITION = "series_play_position";
    public static int SEASON_CODE = 168;
    public static String SEASON_ANTHOLOGY = "series_anthology";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initIntentData may call finish(), but onCreate still continues. initData repeats the
        // empty-list check and finishes again, so a missing season never reaches the Glide and
        // text code.
        super.onCreate(savedInstanceState);
        // 注册
        EventBus.getDefault().register(this);

        // Marks the first onResume, which follows straight after onCreate, so that it skips the
        // reload initData has just done.
        firstEnter = true;
        //从SeasonDataManager和Intent中加载数据
        initIntentData();
        setContentView(R.layout.activity_season_detail);

        initView();
        initListener();
        initData();
        // Created last, but onKeyDown only needs it once the activity is receiving keys.
        keyCodeManager = new KeyCodeManager();
    }

    /**
     * 观看历史，收藏等 都会发送通知过来
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeriesWatched(FavouriteHistoryEvent event) {
        // Copies all six watch fields from the event's Series into the shared series and redraws
        // every bound item so the presenter can move the watched marker. It then selects the first
        // adapter item with the same episode number, without checking its season, and refreshes
        // the recent label. onHistoryEvent also subscribes to FavouriteHistoryEvent, so both run
        // for the same event.
        LogUtils.e(" xxxxxxxxxxxxxxxxxxxxxxx  " + event);
        if ("series_watched_history".equalsIgnoreCase(event.getEventId())) {
            if (event.getData() == null)
                return;
            // The event data is cast unchecked. Any payload other than a Series throws
            // ClassCastException here.
            Series watched = (Series) event.getData();
            series.setWatchedEspNum(watched.getWatchedEspNum());
            series.setWatchedSeasonNum(watched.getWatchedSeasonNum());
            series.setWatchedPosition(watched.getWatchedPosition());
            series.setDuration(watched.getDuration());
            series.setWatchedTime(watched.getWatchedTime());
            series.setWatchSeriesId(watched.getWatchSeriesId());
            episodeArrayObjectAdapter.notifyArrayItemRangeChanged(0, episodeArrayObjectAdapter.size());
            for (int i = 0; i < episodeArrayObjectAdapter.size(); i++) {
                if (((SeriesData.Episodes) episodeArrayObjectAdapter.get(i)).getEpisode_num() == series.getWatchedEspNum()) {
                    episodes_gridview.setSelectedPosition(i);
                    break;
                }
            }
            updateRecent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(Map<String, String> event) {
        // Only the collect_state_changed event is acted on. A favourite state of exactly "true"
        // stores "1", and any other value, including a missing one, stores "0".
        LogUtils.i("onCollectEvent: " + event);
        if (event == null) return;
        if (event.containsKey("event") && "collect_state_changed".equals(event.get("event"))) {
            String isFav = event.get("isFavouritedState");
            if ("true".equals(isFav)) {
                series.setIsFav("1");
            } else {
                series.setIsFav("0");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryEvent(FavouriteHistoryEvent event) {
        // Second subscriber for the same event type. It copies only position, duration and watch
        // time, and it does no UI refresh. The local variable series shadows the field, which is
        // why the field is written through this.
        LogUtils.e(" xxxxxxxxxxxxxxxxxxxxxxx  " + event);
        if (event == null) return;

        if ("series_watched_history".equals(event.getEventId())) {
            Series series = (Series) event.getData();
            if (series == null) return;
            this.series.setWatchedPosition(series.getWatchedPosition());
            this.series.setDuration(series.getDuration());
            this.series.setWatchedTime(series.getWatchedTime());
        }
    }


    /**
     * If any of the three singleton values is null, this returns without finishing and
     * episodesList stays null. initData then shows the empty-data toast and finishes.
     */
    private void initIntentData() {
        LogUtils.i("======initIntentData====");
        series = SeasonDataManager.getInstance().getSeries();
        seriesData = SeasonDataManager.getInstance().getSeriesData();
        commSeason = SeasonDataManager.getInstance().getCommSeason();
        currentEpisodes = (SeriesData.Episodes) getIntent().getParcelableExtra(SEASON_DATA);
        currentPlayPosition = getIntent().getIntExtra(SEASON_POSITION, 0);
        if (series == null || seriesData == null || commSeason == null) {
            return;
        }
        // The map is keyed by season number as a string, so commSeason.getSeason_number() must
        // match a key exactly. For example, "1" finds key "1" but not "01".
        Map<String, List<SeriesData.Episodes>> season2EpisodesListMap = seriesData.getEpisodesList();
        LogUtils.i("initIntentData, season2EpisodesListMap= " + season2EpisodesListMap);

        if (season2EpisodesListMap == null || season2EpisodesListMap.isEmpty()) {
            ToastUtils.showToast(getString(R.string.data_empty));
            finish();
            return;
        }
        String seasonNumber = commSeason.getSeason_number();
        LogUtils.i("initIntentData, Season= " + commSeason);
        LogUtils.i("initIntentData, index = " + seasonNumber);
        if (!season2EpisodesListMap.containsKey(seasonNumber)) {
            ToastUtils.showToast(getString(R.string.data_empty));
            finish();
            return;
        }
        LogUtils.i("initIntentData111, episodesList= " + episodesList);
        episodesList = season2EpisodesListMap.get(seasonNumber);
        LogUtils.i("initIntentData2222, episodesList= " + episodesList);
        if (episodesList == null || episodesList.isEmpty()) {
            ToastUtils.showToast(getString(R.string.data_empty));
            finish();
            return;
        }
    }

    /**
     * Called once from onCreate and again from onResume after returning to the screen. It rebinds
     * the adapter, the cover and all text fields from the current fields.
     */
    private void initData() {
        LogUtils.i("=====initData======");
        if (episodesList == null || episodesList.isEmpty()) {
            ToastUtils.showToast(getString(R.string.data_empty));
            finish();
            return;
        }
        // Clearing first keeps repeated calls from onResume from appending the same episodes
        // twice.
        episodeArrayObjectAdapter.clear();
        episodeArrayObjectAdapter.addAll(0, episodesList);

        // Glide.with(Activity) throws on a destroyed activity, so the image request is skipped in
        // that state.
        if (!isDestroyed()) {
            LogUtils.w(" xxm curent cover is  " + series.getCardImageUrl() + " " + series.getBgImageUrl() + " \n"
                    + commSeason.getCover());
            // Uses the season cover when it is non-empty and otherwise the series card image.
            Glide.with(this).load(!TextUtils.isEmpty(commSeason.getCover()) ? commSeason.getCover() : series.getCardImageUrl()).
                    addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                    boolean isFirstResource) {
                            // On failure this posts a second request for the background image, so
                            // it starts after the current Glide callback has returned. Returning
                            // true stops Glide from applying its own error handling to the target
                            // for this first request.
                            TaskUtils.handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The retry runs only when the background URL is non-empty and
                                    // differs from the card URL. For example, if the season cover
                                    // failed and the background equals the card image, no retry
                                    // happens and the placeholder remains.
                                    if (!TextUtils.isEmpty(series.getBgImageUrl()) && !series.getBgImageUrl().equals(series.getCardImageUrl())) {
                                        LogUtils.w(" xxm curent cover is  " + series.getCardImageUrl());
                                        Glide.with(imageview.getContext()).load(series.getBgImageUrl()).
                                                placeholder(R.drawable.item_placeholder)
                                                .error(R.drawable.item_placeholder)
                                                .transform(new CenterCrop(), new RoundedCorners(getResources().getDimensionPixelSize(R.dimen.dp_6)))
                                                .into(imageview);
                                    }
                                }
                            });
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                       DataSource dataSource, boolean isFirstResource) {
                            // Returning false lets Glide put the loaded drawable into imageview as
                            // usual.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.item_placeholder)
                    .error(R.drawable.item_placeholder)
                    .transform(new CenterCrop(), new
                            RoundedCorners(getResources().getDimensionPixelSize(R.dimen.dp_6)))
                    .into(imageview);
        }
        if (!TextUtils.isEmpty(series.getGenres_str())) {
            tv_genre.setText(String.format(getString(R.string.genre_xx), series.getGenres_str()));
        } else {
            tv_genre.setText(String.format(getString(R.string.genre_xx), "--"));
        }
        // Actors, air date, director and rating all treat an empty value or "N/A" (in any case) as
        // missing and show "--".
        if (!TextUtils.isEmpty(series.getActors()) && !"N/A".equalsIgnoreCase(series.getActors())) {
            tv_actor.setText(String.format(getString(R.string.actors_xx), series.getActors()));
        } else {
            tv_actor.setText(String.format(getString(R.string.actors_xx), "--"));
        }
        // A season name that starts with "season" in any case is shown alone. Otherwise the
        // formatted season number is put in front of it. For example, the name "Season 2" shows as
        // is, while "Finale" shows as the season_xx text followed by " Finale".
        String season_number_str = String.format(getString(R.string.season_xx), commSeason.getSeason_number());
        if (commSeason.getName() != null) {
            //如果是 season 开头的 就不显示
            if(commSeason.getName().toLowerCase(Locale.ENGLISH).startsWith("season") ){
                tv_season.setText(commSeason.getName());
            }else {
                tv_season.setText(season_number_str + " " + commSeason.getName());
            }
        } else {
            tv_season.setText(season_number_str);
        }
        String airDate;
        //先使用season的上映时间，如果为空，则使用剧集的
        if (!TextUtils.isEmpty(commSeason.getAir_date())) {
            airDate = commSeason.getAir_date();
        } else {
            airDate = seriesData.getInfo().getReleaseDate();
        }
        if (!TextUtils.isEmpty(airDate) && !"N/A".equalsIgnoreCase(airDate)) {
            try {
                // Parses the date with DateUtils.yyyyMMdd and reformats it with the date format
                // the user picked, using the index stored by CacheUtils. If parsing throws
                // ParseException, the raw string is shown instead.
                String format = DateUtils.getDateFormat(CacheUtils.getDateformatIndex(VSApplication.application))
                        .format(DateUtils.yyyyMMdd.parse(airDate));
                tv_year.setText(String.format(getString(R.string.year_xx), format));
            } catch (ParseException e) {
                e.printStackTrace();
                tv_year.setText(String.format(getString(R.string.year_xx), airDate));
            }
        } else {
            tv_year.setText(String.format(getString(R.string.year_xx), "--"));
        }


        //Director
        if (!TextUtils.isEmpty(seriesData.getInfo().getDirector()) && !"N/A".equalsIgnoreCase(seriesData.getInfo().getDirector())) {
            tv_director.setText(String.format(getString(R.string.directors_xx), seriesData.getInfo().getDirector()));
        } else {
            tv_director.setText(String.format(getString(R.string.directors_xx), "--"));
        }



        // The pattern "##0.0" always gives one fractional digit and at least one integer digit,
        // using the default locale's symbols. For example, "8" becomes "8.0" and "7.46" becomes
        // "7.5". Text that is not a number throws NumberFormatException and is shown unchanged.
        String rating = series.getRating();
        Logger.i("rating -> " + rating);
        if (!TextUtils.isEmpty(rating) && !"N/A".equalsIgnoreCase(rating)) {

            DecimalFormat df = new DecimalFormat("##0.0");
            try {
                rating = df.format(Float.valueOf(rating));
                tv_rating.setText(String.format(getString(R.string.rating_xx), rating));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                tv_rating.setText(String.format(getString(R.string.rating_xx), rating));
            }
        } else {
            tv_rating.setText(String.format(getString(R.string.rating_xx), "--"));
        }
        // A null PageData means this season has no paging state, so the totals show count/count
        // and the page shows 1/1. Otherwise the page counter continues from the stored page.
        PageData pageData = getPageData();

        if (pageData == null) {
            tv_total.setText(Html.fromHtml(getString(R.string.total) + " <font'>" + episodeArrayObjectAdapter.size() + "/" + episodeArrayObjectAdapter.size() + "</font>"));
            tv_page.setText(Html.fromHtml(String.format(getString(R.string.page) + " <font color='#1FC8F2'>" + "1/1" + "</font>")));
        } else {
            updatePage(pageData);
            page = new AtomicInteger(pageData.getPage());
        }
        // Runs after the adapter is filled, so the index it selects already exists in the grid.
        updateRecent();
    }

    /**
     * The condition compares the watched season number as a string with this season's number
     * string. Inside it, a currentPlayPosition of 0 or less selects the watched episode's index. A
     * positive position is selected only when it is below the adapter's item count. Otherwise
     * nothing new is selected, but the label stays visible.
     */
    private void updateRecent() {
        if (series != null && series.getWatchedEspNum() > 0 &&
                TextUtils.equals(commSeason.getSeason_number(), series.getWatchedSeasonNum() + "")) {
            //如果用户之前看过该季，则显示最近观看的集并选中
            try {
                tv_recent.setVisibility(View.VISIBLE);
                String espNum = getString(R.string.anthology) + " " + series.getWatchedEspNum();
                tv_recent.setText(Html.fromHtml(getString(R.string.recent_xx) + " <font color='#1FC8F2'>" + espNum + "</font>"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rebinding every item lets the presenter redraw the watched-episode marker.
            episodeArrayObjectAdapter.notifyArrayItemRangeChanged(0, episodeArrayObjectAdapter.size());
            LogUtils.e("xxm current position is " + episodePosition);
            if (currentPlayPosition <= 0) {
                // Searches only episodesList, not pages appended later. If no episode matches,
                // episodePosition keeps its previous value.
                for (int i = 0; i < episodesList.size(); i++) {
                    if (episodesList.get(i).getEpisode_num() == series.getWatchedEspNum()) {
                        episodePosition = i;
                        break;
                    }
                }
                // Posted so the selection applies after the grid has laid out the newly added
                // items.
                episodes_gridview.post(new Runnable() {
                    @Override
                    public void run() {
                        episodes_gridview.setSelectedPosition(episodePosition);
                    }
                });
                return;
            }

            if (episodes_gridview.getAdapter() != null && currentPlayPosition < episodes_gridview.getAdapter().getItemCount()) {
                episodes_gridview.post(new Runnable() {
                    @Override
                    public void run() {
                        episodes_gridview.setSelectedPosition(currentPlayPosition);
                    }
                });
                return;
            }
        } else {
            tv_recent.setVisibility(View.GONE);
        }
    }

    /**
     * The page count rounds up. For example, 95 total items with 30 per page gives ceil(3.17) = 4,
     * and with 60 items loaded the view shows "60/95", page 2/4. The bottom bar uses the total
     * item count as its maximum and the loaded count as its progress.
     */
    private void updatePage(PageData pageData) {
        //分页更新
        int pageCount = (int) Math.ceil(pageData.getTotalItem() * 1.0 / pageData.getMaxItem());
        tv_total.setText(Html.fromHtml(getString(R.string.total) + " <font '>" + episodeArrayObjectAdapter.size() + "/" + pageData.getTotalItem() + "</font>"));
        bottom_progressbar.setMax(pageData.getTotalItem());
        bottom_progressbar.setProgress(episodes_gridview.getAdapter().getItemCount());
        tv_page.setText(Html.fromHtml(String.format(getString(R.string.page) + " <font color='#1FC8F2'>" + pageData.getPage() + "/" + pageCount + "</font>")));
    }

    /**
     * Looked up again from EpisodeLoadUtils by season id on every call, so callers always work
     * from whatever that store currently holds.
     */
    private PageData getPageData() {
        return EpisodeLoadUtils.getPageData(commSeason.getId());
    }

    /**
     * Relies on initView having already created the presenter and the grid. The click listener is
     * skipped when presenter is null.
     */
    private void initListener() {
        //页面加载更多的Listener
        addLoadMoreListener();
        //播放 Item选中 监听
        addItemSelectedListener();
        //播放 Item 点击事件。
        addItemClickListener();
        //上下左右，不同位置的按键情况处理。
        addOnKeyListener();
    }


    /**
     * Only ACTION_DOWN is handled. Returning true consumes the key so the grid's own focus
     * movement does not run, and false lets the grid handle it. Because left and right already
     * step one item across row boundaries, pageUpIfNeed is reached only at position 0 and
     * pageDownIfNeed only at the last item.
     */
    private void addOnKeyListener() {
        episodes_gridview.setLongClickable(false);
        episodes_gridview.setOnKeyInterceptListener(new BaseGridView.OnKeyInterceptListener() {
            @Override
            public boolean onInterceptKeyEvent(KeyEvent event) {
                LogUtils.i("onInterceptKeyEvent---> keyCode= " + event.getKeyCode() + ", action= " + event.getAction());
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    PageData pageData = getPageData();
                    //获取Item的总数目
                    int itemCount = episodes_gridview.getAdapter().getItemCount();
                    //最后一个 Item 的坐标
                    int currentLoadIndex = itemCount - 1;
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // For example, left from position 7 (the first cell of the second row)
                            // selects 6 (the last cell of the first row) rather than leaving the
                            // grid.
                            if (episodes_gridview.getSelectedPosition() - 1 >= 0) {
                                episodes_gridview.setSelectedPosition(episodes_gridview.getSelectedPosition() - 1);
                                return true;
                            } else {
                                Boolean handled = pageUpIfNeed(event.getKeyCode());
                                if (handled != null)
                                    return handled;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (episodes_gridview.getSelectedPosition() + 1 < episodes_gridview.getAdapter().getItemCount()) {
                                episodes_gridview.setSelectedPosition(episodes_gridview.getSelectedPosition() + 1);
                                return true;
                            }
                            if (pageDownIfNeed(event.getKeyCode(), pageData))
                                return true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (focusEndIfNeed(pageData, currentLoadIndex)) return true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (focusStartIfNeed(pageData)) return true;
                            break;
                    }
                }
                return false;
            }
        });
    }

    /**
     * The branch runs when the last focus is at or past the final item, in the seventh column, or
     * the key is PAGE_UP. From the last item it may start the next page, then selects the current
     * position plus 28, clamped to the last index. For example, with 30 items and position 29
     * selected, 57 is clamped to 29, so the selection holds while the page loads. Any exception
     * gives false.
     */
    private boolean pageDownIfNeed(int keyCode, PageData pageData) {
        try {
            LogUtils.i("onInterceptKeyEvent right ---->");
            int itemCount = episodes_gridview.getAdapter().getItemCount();
            int currentLoadIndex = itemCount - 1;
            if (lastFocusPos >= currentLoadIndex || (lastFocusPos + 1) % COLUMS_COUNT == 0 || keyCode == KeyEvent.KEYCODE_PAGE_UP) {
                int index = episodes_gridview.getSelectedPosition() + visiableCount;
                if (episodes_gridview.getSelectedPosition() >= currentLoadIndex) {
                    if (pageData != null) {
                        if (pageData.isHasMore()) {
                            if (!loadPage) {
                                // loadPage is set here before the request. The loadMore callbacks
                                // clear it, so a second press on the last item does not queue
                                // another request.
                                loadPage = true;
                                startLoadMore(false);
                            }
                        }
                    }
                }
                if (index >= currentLoadIndex) {
                    index = currentLoadIndex;
                }
                episodes_gridview.setSelectedPosition(index);
                return true;
            } else {
                LogUtils.i("onInterceptKeyEvent right ---->ignore");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns a tri-state value: true means the key was consumed, false means the grid should
     * handle it, and null means the caller falls through. In the caller, false and null both end
     * with the key not consumed. For example, with lastFocusPos 14 (column 0) and position 14
     * selected, the selection moves to max(14 - 28, 0) = 0.
     */
    private Boolean pageUpIfNeed(int keyCode) {
        try {
            LogUtils.i("onInterceptKeyEvent left --->");
            if (lastFocusPos > 0) {
                int i = lastFocusPos % COLUMS_COUNT;

                LogUtils.i("onInterceptKeyEvent, index= " + i);
                // A non-zero remainder means the focus is not in the first column. Unless the key
                // is PAGE_DOWN, the key goes back to the grid.
                if (i > 0 && keyCode != KeyEvent.KEYCODE_PAGE_DOWN) return false;
                if (episodes_gridview.getSelectedPosition() > 0) {
                    int index = episodes_gridview.getSelectedPosition() - visiableCount;
                    if (index < 0) {
                        index = 0;
                    }
                    episodes_gridview.setSelectedPosition(index);
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Down from the last row wraps to the first item only when there are no more pages to load.
     * When more pages exist, it returns false so the grid scrolls and the scroll listener can
     * load.
     */
    private boolean focusStartIfNeed(PageData pageData) {
        //向下
        try {
            LogUtils.i("onInterceptKeyEvent down---> 2");
            int itemCount = episodes_gridview.getAdapter().getItemCount();
            // Compares rows with integer division. For example, with 30 items (itemCount - 1) / 7 is 4
            // and positions 28 and 29 are in row 4, so only they wrap.
            if (lastFocusPos / COLUMS_COUNT >= ((itemCount - 1) / COLUMS_COUNT)) {
                LogUtils.i("pageData= " + pageData);
                LogUtils.i("hasMore -> " + (pageData != null && pageData.isHasMore()));
                if (pageData == null || !pageData.isHasMore()) {
                    LogUtils.i("onInterceptKeyEvent --> 2.1");
                    episodes_gridview.setSelectedPosition(0);
                    return true;
                }
            }
        } catch (Exception xx) {
            xx.printStackTrace();
        }
        return false;
    }

    /**
     * Up from any cell in the first row (positions 0 to 6) jumps to the last loaded item and
     * starts the next page if one exists. For example, with 30 items, up from position 3 selects
     * 29. Duplicate requests are held off by startLoad and by the progress-view check in loadMore.
     */
    private boolean focusEndIfNeed(PageData pageData, int currentLoadIndex) {
        //向上
        try {
            LogUtils.i("onInterceptKeyEvent up---> 1");
            if (episodes_gridview.getSelectedPosition() < COLUMS_COUNT) {
                LogUtils.i("onInterceptKeyEvent, setSelectedPosition -> " + currentLoadIndex);
                episodes_gridview.setSelectedPosition(currentLoadIndex);
                if (pageData != null) {
                    if (pageData.isHasMore()) {
                        startLoadMore(false);
                    }
                }
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Copies every adapter item at click time, so episodes from pages loaded later are included in
     * the list handed to the player.
     */
    private void addItemClickListener() {
        if (presenter == null) {
            return;
        }
        presenter.setOnItemClickListener(new EpisodePresenter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                currrentEpisodesList = new ArrayList<>();
                for (int i = 0; i < episodeArrayObjectAdapter.size(); i++) {
                    currrentEpisodesList.add(((SeriesData.Episodes) episodeArrayObjectAdapter.get(i)));
                }
                currentEpisodes = (SeriesData.Episodes) item;
                gotoPlay(currentEpisodes, currrentEpisodesList);
            }
        });
    }

    /**
     * 选中集时更新集名称，
     * 如果是最近观看的集则显示观看进度
     */
    private void addItemSelectedListener() {
        // Records lastFocusPos, which the page and wrap helpers rely on. Titles that already start
        // with "episode" in any case are shown as they are. Other titles are formatted with the
        // episode number.
        if (episodes_gridview == null) {
            return;
        }
        episodes_gridview.setListener(new LoopVerticalGridView.OnChildSelectedListener() {
            @Override
            public void onChildSelected(RecyclerView parent, RecyclerView.ViewHolder view, int position, int id) {
                lastFocusPos = position;
                SeriesData.Episodes episodes = (SeriesData.Episodes) episodeArrayObjectAdapter.get(position);
                if(episodes.getTitle()!= null &&episodes.getTitle().toLowerCase(Locale.ENGLISH).startsWith("episode")){
                    tv_episode_name.setText(episodes.getTitle());
                }else {
                    tv_episode_name.setText(String.format(getString(R.string.episode_xx_xx), episodes.getEpisode_num(), episodes.getTitle()));
                }


                // Shows the history bar only for the watched episode, and only when the watched
                // season equals the season of the first episode. get(0) is valid because initData
                // finishes the activity on an empty list.
                if (series.getWatchedPosition() > 0 && series.getWatchedEspNum() > 0 &&
                        series.getWatchedSeasonNum() == episodesList.get(0).getSeason()) {
                    //如果选中的是用户之前看过的集，则显示历史记录栏和进度条
                    if (episodes.getEpisode_num() == series.getWatchedEspNum()) {
                        history_layout.setVisibility(View.VISIBLE);
                        int duration = ((int) series.getDuration());
                        time_progress.setMax(duration);
                        // The watched position is divided by 1000 before use, while the duration
                        // is used as is. For example, a watched position of 90500 gives 90, which
                        // sets the bar's progress and is formatted by Utils.getTimeString.
                        int time = ((int) (series.getWatchedPosition() / 1000));
                        time_progress.setProgress(time);
                        tv_progress.setText(Utils.getTimeString(time));
                        tv_duration.setText(Utils.getTimeString(duration));
                    } else {
                        history_layout.setVisibility(View.GONE);
                    }
                } else {
                    history_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 加载更多 播放列表的集。 后续
     */
    private void addLoadMoreListener() {
        // Two triggers load the next page. The first is the scroll listener, which fires when
        // scrolling stops with the final adapter item's bottom edge at the grid's bottom minus
        // padding, and only for accounts whose getSeriesInMovie() is 1. The second is the grid's
        // own load-more callback, which has no account check.
        if (episodes_gridview == null) {
            return;
        }
        episodes_gridview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.i("======onScrollStateChanged===");
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Accounts whose getSeriesInMovie() is not 1 never page through this listener.
                    if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() != 1) {
                        LogUtils.i("onScrollStateChanged, account type not fit");
                        return;
                    }
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    View lastChildView = layoutManager.getChildAt(layoutManager.getChildCount() - 1);
                    int lastChildBottom = lastChildView.getBottom();
                    LogUtils.i("onScrollStateChanged, recyclerView.getBottom()= " + recyclerView.getBottom());
                    LogUtils.i("onScrollStateChanged, recyclerView.getPaddingBottom()= " + recyclerView.getPaddingBottom());

                    int recyclerViewBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                    LogUtils.i("onScrollStateChanged, lastChildBottom= " + lastChildBottom);
                    LogUtils.i("onScrollStateChanged, recyclerBottom= " + recyclerViewBottom);

                    int lastChildPosition = layoutManager.getPosition(lastChildView);
                    //最后一个Item到达底部时加载下一页
                    if (lastChildBottom == recyclerViewBottom && lastChildPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                        LogUtils.i("onScrollStateChanged, ==============bottom============");
                        startLoadMore(false);
                    }
                }
            }
        });
        episodes_gridview.setOnLoadMoreContinueListener(new LoopVerticalGridView.OnLoadMoreContinueListener() {
            @Override
            public void onLoad() {
                loadPage = true;
                LogUtils.i("==> load continue with scroll state change");
                startLoadMore(false);
                // lastLoadingTime is only recorded and logged here, since startLoadMore has
                // already been called above. Repeated loads are held off by startLoad and the
                // progress check.
                if (System.currentTimeMillis() - lastLoadingTime > 1000) {
                    lastLoadingTime = System.currentTimeMillis();
                } else {
                    LogUtils.i("==> prevent repeat event");
                }
            }
        });
    }

    /**
     * Written only by the load-more callback above.
     */
    private long lastLoadingTime;

    /**
     * The fastKey argument comes from the nextPage key. When nothing is loaded (no PageData, or no
     * more pages), the selection still moves two rows or to the last item. When a page is
     * requested, startLoad stays set until a loadMore callback clears it.
     */
    private void startLoadMore(boolean fastKey) {
        if (startLoad) return;
        startLoad = true;
        PageData pageData = getPageData();
        if (pageData == null) {
            startLoad = false;
            if (fastKey && episodes_gridview != null) {
                // For example, with 30 items, position 10 moves to 24, while position 20 would
                // reach 34, so it goes to 29 instead.
                if (episodes_gridview.getSelectedPosition() + 14 < episodeArrayObjectAdapter.size()) {
                    episodes_gridview.setSelectedPosition(episodes_gridview.getSelectedPosition() + 14);
                } else {
                    episodes_gridview.setSelectedPosition(episodeArrayObjectAdapter.size() - 1);
                }
            }
            return;
        }
        if (pageData.isHasMore()) {
            // For example, if page is 1, it becomes 2 here and page 2 is requested.
            loadMore(page.incrementAndGet(), fastKey);
        } else {
            startLoad = false;
            if (fastKey && episodes_gridview != null) {
                if (episodes_gridview.getSelectedPosition() + 14 < episodeArrayObjectAdapter.size()) {
                    episodes_gridview.setSelectedPosition(episodes_gridview.getSelectedPosition() + 14);
                } else {
                    episodes_gridview.setSelectedPosition(episodeArrayObjectAdapter.size() - 1);
                }
            }
            ToastUtils.showToast(getString(R.string.no_more_data));
        }
    }

    /**
     * Clearing the flag means a request still running when the screen is left does not keep
     * startLoadMore or keyForbidden blocked after the user returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        startLoad = false;
    }

    /**
     * Set by the page-down path, the grid's load-more callback and nextPage, and cleared by the
     * loadMore callbacks. pageDownIfNeed is the only place that reads it.
     */
    private volatile boolean loadPage;

    /**
     * 加载下一页的播放列表文件。
     *
     * @param pageIndex 第几页
     */
    private void loadMore(int pageIndex, boolean fastKey) {
        // A visible progress view means a request is already running, so it acts as the in-flight
        // lock.
        if (progress.getVisibility() == View.VISIBLE) {
            return;
        }
        progress.setVisibility(View.VISIBLE);

        EpisodeLoadUtils.
                loadEpisodeByPage(series.getCategoryId(), series.getSeries_id(),
                        commSeason.getId(), commSeason.getSeason_number()
                        , pageIndex, new VodSeriesPageUtils.OnSubDataListener() {
                            @Override
                            public void onSuccess(List<?> episodesList, long totalCount) {
                                LogUtils.i("{loadMore}onSuccess, data size -> " + (episodesList == null ? 0 : episodesList.size()));
                                progress.setVisibility(View.GONE);
                                // The parameter shadows the episodesList field. New items are
                                // appended to the adapter only, so lookups against the field in
                                // updateRecent and the presenter see only the initial list.
                                episodeArrayObjectAdapter.addAll(episodeArrayObjectAdapter.size(), episodesList);
                                PageData pageData = getPageData();
                                if (pageData != null) {
                                    int maxItem = pageData.getMaxItem();
                                    // A full page means more may follow. For example, with 30
                                    // items per page, a reply of 30 keeps paging on, while a reply
                                    // of 12 stops it.
                                    pageData.setHasMore(episodesList.size() >= maxItem);
                                    updatePage(pageData);
                                }
                                loadPage = false;
                                startLoad = false;
                                // The fastKey jump runs after the new items are appended, so two
                                // rows down can land inside the page that just arrived.
                                if (fastKey && episodes_gridview != null) {
                                    if (episodes_gridview.getSelectedPosition() + 14 < episodeArrayObjectAdapter.size()) {
                                        episodes_gridview.setSelectedPosition(episodes_gridview.getSelectedPosition() + 14);
                                    } else {
                                        episodes_gridview.setSelectedPosition(episodeArrayObjectAdapter.size() - 1);
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int code, String message) {
                                LogUtils.i("{loadMore}onFailed, code= " + code + ", message= " + message);
                                progress.setVisibility(View.GONE);

                                PageData pageData = getPageData();
                                if (pageData != null) {
                                    // A failed request marks the season as having no more pages,
                                    // so later triggers show the no-more-data toast instead of
                                    // retrying.
                                    pageData.setHasMore(false);
                                }
                                ToastUtils.showToast(getString(R.string.no_more_data));
                                if (fastKey && episodes_gridview != null) {
                                    if (episodes_gridview.getSelectedPosition() + 14 < episodeArrayObjectAdapter.size()) {
                                        episodes_gridview.setSelectedPosition(episodes_gridview.getSelectedPosition() + 14);
                                    } else {
                                        episodes_gridview.setSelectedPosition(episodeArrayObjectAdapter.size() - 1);
                                    }
                                }
                                loadPage = false;
                                startLoad = false;
                            }
                        });
    }

    private void gotoPlay(SeriesData.Episodes episodes, ArrayList<? extends Parcelable> episodeList) {
        /**
         * 跳转播放器前进行校验，如果历史记录的集和要播放的集不一致，则重置历史播放记录
         */
        Logger.i("gotoPlay, watchedPosition= " + series.getWatchedPosition());
        Logger.i("gotoPlay, season= " + series.getWatchedSeasonNum() + ", espnum=" + series.getWatchedEspNum());
        Logger.i("gotoPlay, currentEsp= " + episodes);
        // If a saved position exists but belongs to a different season or episode number, all
        // watch fields are zeroed so the player does not resume the wrong episode.
        if (series.getWatchedPosition() > 0) {
            if (episodes.getSeason() != series.getWatchedSeasonNum() || episodes.getEpisode_num() != series.getWatchedEspNum()) {
                Logger.i("gotoPlay, reset history");
                series.setWatchedPosition(0);
                series.setDuration(0);
                series.setWatchedTime(0);
                series.setWatchedEspNum(0);
                series.setWatchedSeasonNum(0);
            }
        } else {
            Logger.i("gotoPlay, watchedPosition<0");
        }

        // The player reads season, series, episode list, paging state and series data from the
        // SeriesManager singleton. Only the series and the chosen episode travel as intent extras.
        SeriesManager.getInstance().setCommonSeason(commSeason);
        SeriesManager.getInstance().setCurrentSeries(series);
        SeriesManager.getInstance().setEpisodes(currrentEpisodesList);
        SeriesManager.getInstance().setPageData(getPageData());
        SeriesManager.getInstance().setSeriesData(seriesData);
        Intent intent = new Intent(this, SeriesPlayActivity.class);
        intent.putExtra("SERIES", series);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        LogUtils.e("    xxxxxxxxxxxxxxxxxxxxxxxx    current esp is  " + episodes);
        intent.putExtra("current_esp", (Parcelable) episodes);
        startActivity(intent);
        //关闭当前页面
        finish();
    }

    /**
     * Binds all views, then sets the grid to seven columns with dp_14 spacing and child layout
     * animation off. It also defines a presenter that draws the watched marker.
     */
    private void initView() {
        tv_recent = findViewById(R.id.tv_recent);
        history_layout = findViewById(R.id.history_layout);
        time_progress = findViewById(R.id.time_progress);
        tv_progress = findViewById(R.id.tv_progress);
        tv_duration = findViewById(R.id.tv_duration);
        tv_actor = findViewById(R.id.tv_actor);
        tv_total = findViewById(R.id.tv_total);
        tv_page = findViewById(R.id.tv_page);
        tv_episode_name = findViewById(R.id.tv_episode_name);
        tv_rating = findViewById(R.id.tv_rating);
        tv_genre = findViewById(R.id.tv_genre);
        tv_year = findViewById(R.id.tv_year);
        tv_director = findViewById(R.id.tv_director);
        imageview = findViewById(R.id.imageview);
        episodes_gridview = findViewById(R.id.episodes_gridview);
        episodes_gridview.setAnimateChildLayout(false);
        tv_season = findViewById(R.id.tv_season);
        progress = findViewById(R.id.progress);
        bottom_progressbar = findViewById(R.id.progressbar_bottom);
        int spaceSize = VSApplication.application.getResources().getDimensionPixelSize(R.dimen.dp_14);
        episodes_gridview.setVerticalSpacing(spaceSize);
        episodes_gridview.setHorizontalSpacing(spaceSize);
        episodes_gridview.setNumColumns(COLUMS_COUNT);
        presenter = new EpisodePresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                EpisodePresenter.ViewHolder mViewHolder = (EpisodePresenter.ViewHolder) viewHolder;

                if (series.getWatchedPosition() > 0 && series.getWatchedEspNum() > 0) {
                    LogUtils.e(" xxm   ##############   test  " + series.getWatchedEspNum());
                }

                String watchSeriesId = series.getWatchSeriesId();
                SeriesData.Episodes episode = (SeriesData.Episodes) item;
                LogUtils.e(" xxm   ##############   test 2 " + watchSeriesId + "   " + episode.getId());
                
                //使用watchSeriesId作为唯一标识
                if (series.getWatchedEspNum() > 0 && TextUtils.equals(series.getWatchedSeasonNum() + "",
                        commSeason.getSeason_number()) && TextUtils.equals(series.getWatchSeriesId() + "", episode.getId())) {
                    if (episode.getEpisode_num() == series.getWatchedEspNum()) {
                        //如果剧的ID与episode的seriesId 一致，则说明是当前历史播放最新的视频
                        mViewHolder.imageView.setVisibility(View.VISIBLE);
                        // indexOf returns -1 for episodes appended by loadMore, because they are
                        // not in episodesList.
                        episodePosition = episodesList.indexOf(episode);
                    } else {
                        mViewHolder.imageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mViewHolder.imageView.setVisibility(View.INVISIBLE);
                }
            }
        };
        // ArrayObjectAdapter holds the episodes and ItemBridgeAdapter exposes them to the grid.
        // This is why the grid adapter's item count always equals
        // episodeArrayObjectAdapter.size().
        episodeArrayObjectAdapter = new ArrayObjectAdapter(presenter);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(episodeArrayObjectAdapter);
        episodes_gridview.setAdapter(itemBridgeAdapter);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so EventBus stops
        // delivering events to this activity and drops its reference to it.
        super.onDestroy();
        // 注销
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the SEASON_CODE result sets the episode, the position and the anthology flag, and
        // the data intent must be non-null in that case. Other results leave these fields
        // unchanged.
        if (resultCode == SEASON_CODE) {
            returnFormPlay = true;
            currentEpisodes = data.getParcelableExtra(SEASON_DATA);
            currentPlayPosition = data.getIntExtra(SEASON_POSITION, 0);
            isAnthology = data.getBooleanExtra(SEASON_ANTHOLOGY, false);
        }
        LogUtils.e(" return form play " + currentPlayPosition);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private boolean isAnthology;
    private int lastFocusPos;
    /**
     * Cleared by the first onResume after onCreate.
     */
    private boolean firstEnter;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back after the player returned with the anthology flag reopens the player on the
        // returned episode. This clears returnFormPlay first, so a later back press behaves
        // normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && returnFormPlay && isAnthology) {
            LogUtils.e("  ccccccccccccccccccccccc                ");
            returnFormPlay = false;
            gotoPlay(currentEpisodes, currrentEpisodesList);
            return true;
        }
        //按键补漏 ，补漏上下键
        if (keyCodeManager.diapacherKeyResume(keyCode, new KeyCodeResumer() {
            @Override
            public boolean subTitle() {
                return false;
            }

            @Override
            public boolean favAfter() {
                return false;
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
            public boolean menu() {
                return false;
            }

            @Override
            public boolean nextPage() {
                // Moves two rows down (14 items) when they exist. At the end, accounts whose
                // getSeriesInMovie() is not 1 jump to the last item, and other accounts start a
                // fastKey load that moves the selection once the load finishes.
                if (episodes_gridview == null) return true;

                int currentPosition = episodes_gridview.getSelectedPosition();
                LogUtils.e(" current position is  " + currentPosition + " episodeArrayObjectAdapter.size() " + episodeArrayObjectAdapter.size());
                if (currentPosition + 14 < episodeArrayObjectAdapter.size()) {
                    episodes_gridview.setSelectedPosition(currentPosition + 14);
                } else {
                    if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() != 1) {
                        LogUtils.i("onScrollStateChanged, account type not fit");
                        episodes_gridview.setSelectedPosition(episodeArrayObjectAdapter.size() - 1);
                        return true;
                    }
                    loadPage = true;
                    LogUtils.i("==> load continue with scroll state change");
                    startLoadMore(true);
                }

                return true;
            }

            @Override
            public boolean prePage() {
                if (episodes_gridview == null) return true;
                int currentPosition = episodes_gridview.getSelectedPosition();
                // Moves two rows up. For example, position 20 goes to 6 and position 10 goes to 0.
                int target = currentPosition - 14;
                if (target >= 0) {
                    episodes_gridview.setSelectedPosition(target);
                } else {
                    episodes_gridview.setSelectedPosition(0);
                }
                return true;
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
            public boolean audio() {
                return false;
            }

            @Override
            public boolean pause() {
                return false;
            }

            @Override
            public boolean keyForbidden() {
                // Reports whether a page load is in progress.
                return startLoad;
            }
        })) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The first resume follows onCreate, which has already bound the data, so it is skipped.
        if (firstEnter) {
            firstEnter = false;
            return;
        }
        LogUtils.e(" season detail update status  " + currentEpisodes);
        // For accounts whose getSeriesInMovie() is 1, episodesList is replaced with the stored
        // page data when that data is non-empty, then everything is rebound. Other accounts only
        // refresh the recent label and the selection.
        if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
            //需要重新初始化 页面数据
            PageData pagingList = EpisodeLoadUtils.getPageData(commSeason.getId());
            LogUtils.e(" season detail update status 1 ");
            if (pagingList != null && pagingList.getData() != null && !pagingList.getData().isEmpty()) {
                episodesList.clear();
                for (Object value : pagingList.getData()) {
                    episodesList.add((SeriesData.Episodes) value);
                }
            }
            //重新绑定 ui数据
            initData();
        } else {
            LogUtils.e(" season detail update status 2 ");
            updateRecent();
        }
    }
}
