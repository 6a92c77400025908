/*
 * Shows the user's favourite live channels, movies and series as tabs in a horizontal tab row,
 * with one content grid visible per tab. onCreate builds the views, wires the listeners and then
 * calls initData. initData starts three independent loads: movies and series reload on the
 * TaskUtils queue, and live channels are queried on a one-off executor. Each load posts its result
 * to the main-thread handler, where a setup method fills the matching ArrayObjectAdapter and
 * toggles the shared no-data/loading panel only if its own tab is selected. A
 * FavouriteHistoryEvent with id collect_state_changed reruns all three loads.
 */
package com.vs.vsplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.adapter.BaseAdapter;
import com.vs.vsplayer.adapter.BaseViewHolder;
import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.adapter.HistoryAdapter;
import com.vs.vsplayer.adapter.LoveFavPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.itemdecoration.HistoryItemDecoratic;
import com.vs.vsplayer.manager.LockManager;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.view.LoopVerticalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavouriteActivity extends BaseActivity {
    /**
     * Bound to the main looper; every background load posts its result through it, so adapters and
     * views are only changed on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView tv_title_live;
    private TextView tv_title_vod;
    private TextView tv_title_series;
    private View layout_content;
    private View layout_live;
    private View layout_vod;

    /**
     * Assigned on the executor thread in updateLiveCollectData and read on the main thread by
     * setupLiveUI after the handler post.
     */
    private List<TXSProgramList> mLiveCollectList;
    /**
     * Flattened movies from every VodData group, rebuilt by setupVodUI; the tab focus handler
     * reads it to decide whether the no-data panel shows.
     */
    private volatile List<Movie> movieList;
    private volatile List<Series> seriesList;

    private View loading;
    private View empty_image;
    private View tv_empty;
    private ArrayObjectAdapter liveArrayDataAdapter;
    private ItemBridgeAdapter liveItemBridgeAdapter;
    private ArrayObjectAdapter loveObjectAdapter;
    private ItemBridgeAdapter loveItemBridgeAdapter;
    private ArrayObjectAdapter mLoveSeriesObjectAdapter;


    private View layout_series;
    private HorizontalGridView series_gridview;
    /**
     * Lets the tab focus handler ignore the first unselected focus event, so the initial focus on
     * a tab does not run the grid-switching logic.
     */
    private boolean firstEnter;
    private HistoryAdapter historyAdapter;
    private LoopVerticalGridView mLiveGridView;
    private LoopVerticalGridView mSeiresGridview;
    private TextView mCleanHistoryTv;
    private LoopVerticalGridView mSeriesAndVodGridView;
    private HorizontalGridView mDateGridView;
    private LoveFavPresenter loveFavPresenter;
    private TextView m3uTitleTv;
    private LinearLayout favTitleDataLl;
    private HorizontalGridView live_gridview;
    private HorizontalGridView vod_gridview;
    /**
     * Keys are the view ids of the three horizontal grids; selectedListener looks up the overlay
     * by the parent grid's id.
     */
    private Map<Integer, View> ovlay2Map;
    private View layout_no_data;
    private View rl_top;
    /**
     * Read from the intent extra "type", defaulting to -1; initView builds a single Live tab when
     * it is 3 and three tabs otherwise.
     */
    private int type;
    /**
     * These three flags are reset by initData and set by the matching setup method; the delayed
     * check in initData reads them to decide whether to show the spinner.
     */
    private boolean isSeriesLoadFinish;
    private boolean isVodLoadFinish;
    private boolean isLiveLoadFinish;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockManager.unlockStatus = false;
        // Registered before initData, so reload events that arrive during the first load still
        // reach onEvent; onDestroy unregisters.
        EventBus.getDefault().register(this);
        firstEnter = true;
        setContentView(R.layout.activity_favourite);
        // Must be read before initView, which chooses the tab list from it.
        type = getIntent().getIntExtra("type", -1);
        initView();
        // The three horizontal sections start hidden; the tabbed grids are what gets shown.
        setLiveVisable(false);
        setVodVisible(false);
        setSeriesVisible(false);
        // Created before initData because setupVodUI and setupSeriesUI call clear() on these lists
        // without a null check.
        movieList = new ArrayList<>();
        seriesList = new ArrayList<>();
        // Must run before initData because it creates loveObjectAdapter and
        // mLoveSeriesObjectAdapter, which the movie and series setup methods fill without a null
        // check.
        initListener();
        initData(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FavouriteHistoryEvent eventMessage) {
        Logger.i("event --> " + eventMessage);
        // Only this event id triggers work; the spinner shows at once and every category is
        // reloaded with flag true.
        if ("collect_state_changed".equals(eventMessage.getEventId())) {
            showLoading();
            initData(true);
        }
    }

    /**
     * Hides the grid's overlay while the selection is near the start. The series grid hides it for
     * positions 0–2 and the others for 0–1. For example, position 2 shows the overlay in the movie
     * grid but hides it in the series grid.
     */
    private final OnChildViewHolderSelectedListener selectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position,
                int subposition) {
            int id = parent.getId();
            if (id == R.id.series_gridview) {
                ovlay2Map.get(parent.getId()).setVisibility(position < 3 ? View.GONE : View.VISIBLE);
            } else {
                ovlay2Map.get(parent.getId()).setVisibility(position < 2 ? View.GONE : View.VISIBLE);
            }
        }
    };


    private void initListener() {
        live_gridview.setOnChildViewHolderSelectedListener(selectedListener);
        vod_gridview.setOnChildViewHolderSelectedListener(selectedListener);
        series_gridview.setOnChildViewHolderSelectedListener(selectedListener);
        // Must run after initView, because it uses historyAdapter and the grids created there.
        historyAdapter.setFocusListener(new BaseAdapter.OnItemFocusListener() {
            @Override
            public void onItemFocus(View view, Object o, final int position, BaseViewHolder mHolder) {
                view.animate().scaleX(1.05f).scaleY(1.05f).start();
                // The tab is marked selected by the key listener when focus moves down into a
                // grid; on the refocus that follows, the flag is cleared and the grid switch is
                // skipped, so the visible grid stays unchanged.
                if (view.isSelected()) {
                    view.setSelected(false);
                } else {
                    if (firstEnter) {
                        firstEnter = false;
                        return;
                    }
                    // The tab position picks the grid: 0 is live, 1 is movies and 2 is series, and
                    // only that grid is made visible.
                    switch (position) {
                        case 0:
                            mSeriesAndVodGridView.setVisibility(View.GONE);
                            mLiveGridView.setVisibility(View.VISIBLE);
                            mSeiresGridview.setVisibility(View.GONE);
                            // The live tab tests the grid's laid-out child count, while the movie
                            // and series tabs test their data lists.
                            if (mLiveGridView.getChildCount() > 0) {
                                layout_no_data.setVisibility(View.INVISIBLE);
                            } else {
                                layout_no_data.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 1:
                            mSeriesAndVodGridView.setVisibility(View.VISIBLE);
                            mLiveGridView.setVisibility(View.GONE);
                            mSeiresGridview.setVisibility(View.GONE);
                            if (movieList != null && movieList.size() > 0) {
                                layout_no_data.setVisibility(View.INVISIBLE);
                            } else {
                                layout_no_data.setVisibility(View.VISIBLE);
                            }
                            break;
                        case 2:
                            mSeriesAndVodGridView.setVisibility(View.GONE);
                            mLiveGridView.setVisibility(View.GONE);
                            mSeiresGridview.setVisibility(View.VISIBLE);
                            if (seriesList != null && seriesList.size() > 0) {
                                layout_no_data.setVisibility(View.INVISIBLE);
                            } else {
                                layout_no_data.setVisibility(View.VISIBLE);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onItemMissFocus(View view, Object o, int position, BaseViewHolder mHolder) {
                view.animate().scaleX(1f).scaleY(1f).start();
            }
        });
        // Keeps focus inside the tab row except when moving down into a non-empty grid. Right on
        // tab 2, left on tab 0 and every up press are consumed.
        historyAdapter.setKeyListener(new BaseAdapter.OnItemKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (position == 2 && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (position == 0 && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        // Returning true consumes the key, so focus stays on the tab when the
                        // target grid has no children.
                        if (position > 0) {
                            if (mSeriesAndVodGridView.getChildCount() > 0 && position == 1) {
                                // Marks the tab so the focus handler skips the switch when focus
                                // later returns to it, and takes the clean-history text out of
                                // focus search.
                                view.setSelected(true);
                                mCleanHistoryTv.setFocusable(false);
                            } else if (mSeiresGridview.getChildCount() > 0 && position == 2) {
                                view.setSelected(true);
                                mCleanHistoryTv.setFocusable(false);
                            } else {
                                return true;
                            }
                        } else {
                            if (mLiveGridView.getChildCount() > 0) {
                                view.setSelected(true);
                                mCleanHistoryTv.setFocusable(false);
                            } else {
                                return true;
                            }
                        }
                    } else if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        return true;
                    }
                }
                // Key releases and other keys are left for the default handling.
                return false;
            }
        });
        // A single presenter backs both the movie and series adapters; a click opens the detail
        // screen that matches the item's runtime type.
        loveFavPresenter = new LoveFavPresenter(2,
                new LoveFavPresenter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, Object data) {
                        if (data instanceof Movie) {
                            VodDetailActivity.enter(FavouriteActivity.this, (Movie) data);
                        } else if (data instanceof Series) {
                            SeriesDetailActivity.enter(FavouriteActivity.this, (Series) data);
                        }
                    }
                });
        loveObjectAdapter = new ArrayObjectAdapter(loveFavPresenter);
        loveItemBridgeAdapter = new ItemBridgeAdapter(loveObjectAdapter);
        mSeriesAndVodGridView.setAdapter(loveItemBridgeAdapter);
        mLoveSeriesObjectAdapter = new ArrayObjectAdapter(loveFavPresenter);
        // The loveItemBridgeAdapter field is overwritten with the series bridge, while the movie
        // grid keeps the bridge it was already given.
        loveItemBridgeAdapter = new ItemBridgeAdapter(mLoveSeriesObjectAdapter);
        mSeiresGridview.setAdapter(loveItemBridgeAdapter);
        mSeriesAndVodGridView.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp18));
        mSeiresGridview.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dp18));
        // Long press is accepted but does nothing.
        loveFavPresenter.setmLongClickListener(new LoveFavPresenter.OnLongListener() {
            @Override
            public void onLongClick(Object o, View view) {

            }
        });
        loveFavPresenter.setKeyListener(new LoveFavPresenter.OnKeyListener() {
            @Override
            public void onKey(int keyCode, KeyEvent event) {
                // Measures the position of the currently focused view in whichever of the movie or
                // series grids is visible.
                View focusView = getCurrentFocus();
                boolean inSeries = mSeiresGridview.getVisibility() == View.VISIBLE;
                int pos = (inSeries ? mSeiresGridview : mSeriesAndVodGridView).getChildLayoutPosition(focusView);
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // With 7 columns, a position above 6 means focus is past the first row, and
                    // more than 14 items means at least a third row exists. For example, position
                    // 7 of 20 items hides the top bar, while position 10 of 12 items shows it.
                    if (pos > 6 && (inSeries ? mLoveSeriesObjectAdapter : loveObjectAdapter).size() > 14) {
                        rl_top.setVisibility(View.GONE);
                    } else {
                        rl_top.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    /**
     * flag true forces a reload from storage; false reuses cached, non-empty data. The flags are
     * reset before the loaders start, because a cached path calls its setup method immediately,
     * and that method sets its flag to true.
     */
    private void initData(boolean flag) {
        isSeriesLoadFinish = false;
        isVodLoadFinish = false;
        isLiveLoadFinish = false;
        updateVodCollectData(flag);
        updateSeriesCollectData(flag);
        updateLiveCollectData(flag);

        // These panel views must be assigned before any setup method calls hideLoading; both
        // callers pass true, so the setups always run later through the handler.
        loading = layout_no_data.findViewById(R.id.loading);
        empty_image = layout_no_data.findViewById(R.id.iv_error_image);
        tv_empty = layout_no_data.findViewById(R.id.tv_error_name);

        // After 200 ms, shows the spinner only if the selected tab's list is still empty and its
        // loader has not finished, so a fast load does not flash it.
        TaskUtils.handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A selected position of -1 (no selection) is treated as the live tab.
                if (mDateGridView.getSelectedPosition() <= 0) {
                    if (mLiveCollectList == null || mLiveCollectList.isEmpty()) {
                        if (!isLiveLoadFinish) {
                            showLoading();
                        }
                    }
                } else if (mDateGridView.getSelectedPosition() == 1) {
                    if (movieList == null || movieList.isEmpty()) {
                        if (!isVodLoadFinish) {
                            showLoading();
                        }
                    }
                } else if (mDateGridView.getSelectedPosition() == 2) {
                    if (seriesList == null || seriesList.isEmpty()) {
                        if (!isSeriesLoadFinish) {
                            showLoading();
                        }
                    }
                }
            }
        }, 200);


    }

    /**
     * Shows the spinner in place of the error image and text and makes the whole panel visible.
     */
    private void showLoading() {
        loading.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
        empty_image.setVisibility(View.GONE);
        layout_no_data.setVisibility(View.VISIBLE);
    }

    private void updateVodCollectData(boolean asy) {
        List<VodData> favData = MoveDataList.getInstance().getFavData();
        Logger.d("favourite movie data......" + (favData == null ? 0 : favData.size()));
        // A null or empty cache also forces a reload, even when asy is false.
        if (asy || favData == null || favData.isEmpty()) {
            TaskUtils.runOnQueue(() -> {
                // The reloaded favourites are read back from the MoveDataList singleton after this
                // call, not taken from a return value.
                DataBaseUtils.loadVodFavList();
                List<VodData> newDatas = MoveDataList.getInstance().getFavData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupVodUI(newDatas);
                    }
                });
            });
        } else {
            setupVodUI(favData);
        }
    }

    private void updateSeriesCollectData(boolean flag) {
        List<SeriesData> favData = SeriesDataList.getInstance().getFavData();
        Logger.d("colction series data......" + (favData == null ? 0 : favData.size()));
        // Uses the same rule as the movie load: reload when forced or when the SeriesDataList
        // cache is null or empty, otherwise reuse the cache synchronously.
        if (flag || favData == null || favData.isEmpty()) {
            TaskUtils.runOnQueue(() -> {
                DataBaseUtils.loadSeriesFavList();
                List<SeriesData> newDatas = SeriesDataList.getInstance().getFavData();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setupSeriesUI(newDatas);
                    }
                });
            });
        } else {
            setupSeriesUI(favData);
        }
    }

    private void updateLiveCollectData(boolean flag) {
        // Live favourites are stored per account, so the helper is built for the current account
        // type on every call.
        int accountIndex = CommUtils.getAccountType();
        TXSProgramListDaoHelper programListDaoHelper = new TXSProgramListDaoHelper(accountIndex);
        if (flag || mLiveCollectList == null || mLiveCollectList.isEmpty()) {
            // A new single-thread executor is created for each call; shutdown() after submit still
            // lets the queued query finish, and then the thread ends.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    mLiveCollectList = programListDaoHelper.quertyFavorites();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setupLiveUI();
                        }
                    });
                }
            });
            executor.shutdown();
        } else {
            setupLiveUI();
        }
    }

    /**
     * The flag is set first, so the delayed check cannot show the spinner once a result has
     * arrived, even an empty one.
     */
    private void setupLiveUI() {
        isLiveLoadFinish = true;
        // When there are no live favourites, the adapter is emptied, and the panel shows the error
        // image instead of the spinner, but only while the live tab is selected.
        if (mLiveCollectList == null || mLiveCollectList.isEmpty()) {
            if (liveArrayDataAdapter != null && liveArrayDataAdapter.size() > 0) {
                liveArrayDataAdapter.clear();
            }
            if (mDateGridView.getSelectedPosition() <= 0) {
                hideLoading();
                layout_no_data.setVisibility(View.VISIBLE);
            }
            return;
        }

        if (mDateGridView.getSelectedPosition() <= 0) {
            hideLoading();
            layout_no_data.setVisibility(View.INVISIBLE);
        }
        // The presenter, adapter and bridge are created once, on the first non-empty result, and
        // later calls reuse them.
        if (liveArrayDataAdapter == null) {
            final BottomChannelPresenter presenter = new BottomChannelPresenter() {
                @Override
                public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                    // Each bind resets the background and dims the title to 0.6 alpha; focus
                    // restores full alpha and scales the item to 1.05.
                    super.onBindViewHolder(viewHolder, item);
                    BottomChannelPresenter.ViewHolder holder = ((BottomChannelPresenter.ViewHolder) viewHolder);
                    holder.view.setBackgroundResource(R.drawable.account_list_bg_no_stroke_selector);
                    holder.tvTitle.setAlpha(0.6f);
                    holder.tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            holder.tvTitle.setAlpha(hasFocus ? 1.0f : 0.6f);
                            if (hasFocus) {
                                ViewCompat.animate(holder.view).scaleY(1.05f).scaleX(1.05f)
                                        .start();
                            } else {
                                ViewCompat.animate(holder.view).scaleY(1f).scaleX(1f).start();
                            }
                        }
                    });
                }
            };
            presenter.setMenuListener(new BottomChannelPresenter.OnKeyMenuListener() {
                @Override
                public boolean onKey(int keyCode, KeyEvent event, Object data) {
                    // Pressing the menu key opens playback for the item, just as a click does.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MENU:
                                // The chosen program is passed through CacheUtils, since
                                // LivePlayActivity is started without extras.
                                CacheUtils.saveCurrentProgram(getApplicationContext(), (TXSProgramList) data);
                                startActivity(new Intent(getApplicationContext(), LivePlayActivity.class));
                                return true;
                        }
                    }
                    return false;
                }
            });

            liveArrayDataAdapter = new ArrayObjectAdapter(presenter);
            liveItemBridgeAdapter = new ItemBridgeAdapter(liveArrayDataAdapter);
            mLiveGridView.setAdapter(liveItemBridgeAdapter);
            presenter.setOnItemClickListener(new BottomChannelPresenter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, Object data) {
                    CacheUtils.saveCurrentProgram(getApplicationContext(), (TXSProgramList) data);
                    startActivity(new Intent(getApplicationContext(), LivePlayActivity.class));
                }
            });
        }
        // The contents are replaced as a whole, so items dropped from favourites disappear.
        liveArrayDataAdapter.clear();
        liveArrayDataAdapter.addAll(0, mLiveCollectList);
    }

    private void setupVodUI(List<VodData> favData) {
        isVodLoadFinish = true;
        // The list is cleared before the empty check, so an empty result also empties movieList
        // for the tab focus test.
        movieList.clear();
        if (favData == null || favData.isEmpty()) {
            if (mDateGridView.getSelectedPosition() == 1) {
                hideLoading();
                layout_no_data.setVisibility(View.VISIBLE);
            }
            if (loveObjectAdapter != null && loveObjectAdapter.size() > 0) {
                loveObjectAdapter.clear();
            }
        } else {
            if (mDateGridView.getSelectedPosition() == 1) {
                hideLoading();
                layout_no_data.setVisibility(View.INVISIBLE);
            }
            // Concatenates every group's movies in order; two groups of 3 and 4 movies give 7 grid
            // items.
            for (VodData data : favData) {
                movieList.addAll(data.getList());
            }
            loveObjectAdapter.clear();
            loveObjectAdapter.addAll(0, movieList);
        }
    }

    private void setupSeriesUI(List<SeriesData> favData) {
        isSeriesLoadFinish = true;
        // Same flow as setupVodUI, but the panel is tied to tab 2 and the items go to
        // mLoveSeriesObjectAdapter.
        seriesList.clear();
        if (favData == null || favData.isEmpty()) {
            if (mLoveSeriesObjectAdapter != null && mLoveSeriesObjectAdapter.size() > 0) {
                mLoveSeriesObjectAdapter.clear();
            }
            if (mDateGridView.getSelectedPosition() == 2) {
                hideLoading();
                layout_no_data.setVisibility(View.VISIBLE);
            }
        } else {
            if (mDateGridView.getSelectedPosition() == 2) {
                hideLoading();
                layout_no_data.setVisibility(View.INVISIBLE);
            }
            // Flattens each SeriesData group's list into seriesList in order.
            for (SeriesData data : favData) {
                seriesList.addAll(data.getList());
            }
            mLoveSeriesObjectAdapter.clear();
            mLoveSeriesObjectAdapter.addAll(0, seriesList);
        }
    }

    /**
     * Swaps the spinner for the error image and text but leaves layout_no_data's own visibility to
     * the caller, which sets it right after.
     */
    private void hideLoading() {
        loading.setVisibility(View.GONE);
        empty_image.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.VISIBLE);
    }

    /**
     * onCreate calls these three section toggles only with false.
     */
    private void setLiveVisable(boolean isShow) {
        tv_title_live.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_live.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setVodVisible(boolean isShow) {
        tv_title_vod.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_vod.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void setSeriesVisible(boolean isShow) {
        tv_title_series.setVisibility(isShow ? View.VISIBLE : View.GONE);
        layout_series.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds the tab list from type, so type must already be set.
     */
    private void initView() {
        layout_no_data = findViewById(R.id.layout_no_data);
        layout_content = findViewById(R.id.layout_content);
        View btn_change_account = findViewById(R.id.btn_change_account);
        btn_change_account.setVisibility(View.GONE);

        TextView tv_error_name = findViewById(R.id.tv_error_name);

        tv_title_live = findViewById(R.id.tv_title_live);
        layout_live = findViewById(R.id.layout_live);
        layout_vod = findViewById(R.id.layout_vod);
        layout_series = findViewById(R.id.layout_series);
        tv_title_vod = findViewById(R.id.tv_title_vod);
        tv_title_series = findViewById(R.id.tv_title_series);
        live_gridview = findViewById(R.id.live_gridview);
        vod_gridview = findViewById(R.id.vod_gridview);
        series_gridview = findViewById(R.id.series_gridview);
        live_gridview.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_14));
        vod_gridview.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_12));
        series_gridview.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_12));
        m3uTitleTv = (TextView) findViewById(R.id.m3u_title_tv);
        favTitleDataLl = (LinearLayout) findViewById(R.id.fav_title_data_ll);
        ovlay2Map = new HashMap<>();
        // Each of the three horizontal grids is paired with its own overlay view for
        // selectedListener.
        ovlay2Map.put(live_gridview.getId(), findViewById(R.id.ovlay1));
        ovlay2Map.put(vod_gridview.getId(), findViewById(R.id.ovlay2));
        ovlay2Map.put(series_gridview.getId(), findViewById(R.id.ovlay3));

        final View mLayouHistoryVod = findViewById(R.id.layout_history_content);
        mLayouHistoryVod.setVisibility(View.VISIBLE);
        mDateGridView = (HorizontalGridView) findViewById(R.id.gridview_date);
        historyAdapter = new HistoryAdapter();
        ArrayList<String> types = new ArrayList<>();
        // With type 3 only the Live tab exists; otherwise the tabs are Live, Vod and Series,
        // matching focus positions 0, 1 and 2.
        if (type == 3) {
            showM3uTitle();
            types.add(getString(R.string.live));
        } else {
            hideM3uTitle();
            types.add(getString(R.string.live));
            types.add(getString(R.string.vod));
            types.add(getString(R.string.series));
        }

        historyAdapter.setData(types);
        mDateGridView.setAdapter(historyAdapter);
        // Starting on tab 0 makes the live grid the one the setup methods report on first.
        mDateGridView.setSelectedPosition(0);
        mSeriesAndVodGridView = (LoopVerticalGridView) findViewById(R.id.gridview_vod_series);
        mSeiresGridview = (LoopVerticalGridView) findViewById(R.id.gridview_series);
        // Seven columns for the movie and series grids; the top-bar thresholds of 6 and 14 in the
        // key listener assume this width.
        mSeiresGridview.setNumColumns(7);
        mSeriesAndVodGridView.setNumColumns(7);
        mSeriesAndVodGridView.addItemDecoration(new HistoryItemDecoratic());
        mSeiresGridview.addItemDecoration(new HistoryItemDecoratic());
        mCleanHistoryTv = (TextView) findViewById(R.id.tv_clean_history);
        mLiveGridView = (LoopVerticalGridView) findViewById(R.id.gridview_live);
        // The live grid uses four columns.
        mLiveGridView.setNumColumns(4);
        rl_top = findViewById(R.id.rl_top);
    }

    private void hideM3uTitle() {
        m3uTitleTv.setVisibility(View.GONE);
        favTitleDataLl.setVisibility(View.VISIBLE);
    }

    private void showM3uTitle() {
        m3uTitleTv.setVisibility(View.VISIBLE);
        favTitleDataLl.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so no events are delivered after destruction.
        EventBus.getDefault().unregister(this);
    }
}
