/*
 * Sends the user straight on to the EPG screen that matches the current stream source, then
 * finishes itself. The rest of the class builds a two-column EPG view: dates in timer_gridview and
 * programmes in content_grid_view, each fed by an ArrayObjectAdapter through an ItemBridgeAdapter.
 * An INIT_DATA message runs initData, which loads the current channel and fills the date column.
 * For Xtream and OneStream sources the dates come from one full EPG fetch grouped by day; for
 * other sources they are seven upcoming days. Selecting a date then either shows that day's cached
 * list or issues a per-day Stalker request, and showLoading switches between the loading, content
 * and no-data views.
 */
package com.vs.vsplayer.common.view.live;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.adapter.EPGContentPresenter;
import com.vs.vsplayer.adapter.EPGTimePresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.epg.M3U8EpgActivity;
import com.vs.vsplayer.epg.StalkerCatchupEpgActivity;
import com.vs.vsplayer.epg.XCCatchupEpgActivity;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.retrofit.OneStreamHttpUtils;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.http.retrofit.XstreamHttpUtils;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * initView must run before initData, because initData and the selection listener write into the
 * adapters that initView creates.
 */
public class EpgInfoActivity extends BaseActivity {

    private VerticalGridView timer_gridview;
    private ArrayObjectAdapter timeArrayAdapter;
    private EPGTime epgTime;
    private ArrayObjectAdapter contentArrayAdapter;
    private ImageView iv_channel_icon;
    private TextView tv_channel_name;
    private TXSProgramList channel;
    /**
     * Maps a "yyyy-MM-dd" day to that day's programmes from a full Xtream or OneStream fetch. It
     * is read when a date is selected, so a selection finds programmes only after the fetch has
     * filled it.
     */
    private Map<String, List<Epg>> xtreamEpgCategory2Map;
    private VerticalGridView content_grid_view;
    private View loading;
    private View tv_no_data;
    private String[] weekDays;
    /**
     * Reset to false each time a Stalker day request starts and set to true by either of its
     * callbacks; the delayed loading runnable reads it to decide whether the spinner is still
     * needed.
     */
    private boolean stalkeCompeleted = false;

    private static final int INIT_DATA = 10000;
    /**
     * Network callbacks post UI work through this handler. onDestroy clears it and sets it to
     * null.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == INIT_DATA) {
                initData();
            }
            return false;
        }
    });

    /**
     * Picks the target screen in a fixed order: Stalker first, then M3U8, and the XC catch-up
     * screen for every other source.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommUtils.isStalkerStreamSource()) {
            startActivity(new Intent(this, StalkerCatchupEpgActivity.class));
        } else if (CommUtils.isM3U8StreamSource()) {
            startActivity(new Intent(this, M3U8EpgActivity.class));
        } else {
            startActivity(new Intent(this, XCCatchupEpgActivity.class));
        }
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        loading = findViewById(R.id.loading);
        tv_no_data = findViewById(R.id.tv_no_data);
        timer_gridview = (VerticalGridView) findViewById(R.id.timer_gridview);
        iv_channel_icon = (ImageView) findViewById(R.id.iv_channel_icon);
        tv_channel_name = (TextView) findViewById(R.id.tv_channel_name);
        content_grid_view = (VerticalGridView) findViewById(R.id.content_grid_view);
        EPGTimePresenter timePresenter = new EPGTimePresenter();
        // Controls leaving the date column with DPAD_RIGHT; on key-down it also marks or unmarks
        // the date item as selected.
        timePresenter.setmKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        // Returning false lets focus move right, which is allowed only while dates
                        // exist and programmes are actually on screen. Otherwise the key is
                        // consumed, so focus cannot land on an empty or loading content column.
                        if (timer_gridview.getChildCount() > 0 && !loading.isShown() && !tv_no_data.isShown()) {
                            v.setSelected(true);
                        } else {
                            return true;
                        }
                    } else {
                        // Any other key-down clears the mark, so only a date left by moving right
                        // keeps its selected look.
                        v.setSelected(false);
                    }
                }
                return false;
            }
        });
        timeArrayAdapter = new ArrayObjectAdapter(timePresenter);
        ItemBridgeAdapter timeViewAdapter = new ItemBridgeAdapter(timeArrayAdapter);
        timer_gridview.setAdapter(timeViewAdapter);
        // Each newly focused date reloads the content column.
        timer_gridview.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                if (timeArrayAdapter.size() <= 0) {
                    Log.e("BaseActivity", "onChildViewHolderSelected() size not valid, error, timeArrayAdapter.size()=" + timeArrayAdapter.size());
                    return;
                }
                epgTime = (EPGTime) timeArrayAdapter.get(position);
                // Xtream-like sources only look the day up in the map; a day with no entry shows
                // the no-data view and leaves the old content in the adapter behind the hidden
                // grid.
                if (CommUtils.isLikeXStreamSource()) {
                    List<Epg> epgs = xtreamEpgCategory2Map.get(epgTime.getDate());
                    if (epgs == null || epgs.isEmpty()) {
                        showLoading(false, false);
                    } else {
                        showLoading(false, true);
                        contentArrayAdapter.clear();
                        contentArrayAdapter.addAll(0, epgs);
                    }
                } else {
                    // The runnable below shows the spinner only if neither callback has fired
                    // within 1000 / 5 = 200 ms, so fast replies never flash it.
                    stalkeCompeleted = false;
                    //200毫秒之后，如果数据还没有回来，则显示LOADING
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!stalkeCompeleted) {
                                showLoading(true, false);
                            }
                        }
                    }, 1000 / 5);
                    // Clears the list and cancels the requests still in flight, so replies for a
                    // previously focused day are not appended once scrolling has moved on.
                    contentArrayAdapter.clear();
                    StalkerHttpUtils.getInstance().cancelAllEpgReuqest();
                    StalkerHttpUtils.getInstance().reuqestEpgList(channel.getProgramId(), epgTime.getDate(), 1, new StalkerHttpUtils.OnCatchupEPGListener() {
                        @Override
                        public void onSuccess(List<StalkerEpg> stalkerEpgList, String date) {
                            stalkeCompeleted = true;
                            LogUtils.i("onSuccess, date= " + date);
                            LogUtils.i("onSuccess, epgDate= " + epgTime.getDate());
                            // Drops a reply whose date no longer matches the focused day. For
                            // example, if the user moves from day A to day B and A's reply arrives
                            // late, it is ignored.
                            if (!TextUtils.equals(date, epgTime.getDate())) {
                                return;
                            }
                            if (stalkerEpgList != null && !stalkerEpgList.isEmpty()) {
                                LogUtils.i("====22222222222==onSuccess======" + epgTime.getDate());
                                contentArrayAdapter.addAll(0, stalkerEpgList);
                                showLoading(false, true);
                            } else {
                                showLoading(false, false);
                            }
                        }

                        @Override
                        public void onFailed(String date, int errorCode, String desc) {
                            stalkeCompeleted = true;
                            LogUtils.i("onFailed, date= " + date);
                            LogUtils.i("onFailed, epgDate= " + epgTime.getDate());
                            if (!TextUtils.equals(date, epgTime.getDate())) {
                                return;
                            }
                            LogUtils.i("===2222222222===onFailed======" + epgTime.getDate());
                            showLoading(false, false);
                        }
                    });
                }
            }
        });
        EPGContentPresenter contentPresenter = new EPGContentPresenter();
        contentArrayAdapter = new ArrayObjectAdapter(contentPresenter);
        ItemBridgeAdapter contentViewAdapter = new ItemBridgeAdapter(contentArrayAdapter);
        content_grid_view.setAdapter(contentViewAdapter);
    }

    /**
     * 显示加载的loading
     *
     * @param loadind
     * @param dataState 是否有数据，true=有数据，false=无数据
     */
    private void showLoading(boolean loadind, boolean dataState) {
        // There are three states. Loading shows only the spinner. Not loading with data shows only
        // the grid. Not loading without data shows only the no-data text. The grid is made
        // INVISIBLE rather than GONE, so it keeps its place in the layout.
        if (loadind) {
            loading.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            content_grid_view.setVisibility(View.INVISIBLE);
        } else {
            loading.setVisibility(View.GONE);
            if (dataState) {
                content_grid_view.setVisibility(View.VISIBLE);
                tv_no_data.setVisibility(View.GONE);
            } else {
                content_grid_view.setVisibility(View.INVISIBLE);
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The channel must be loaded first, because each EPG branch requests data by
     * channel.getProgramId().
     */
    private void initData() {
        initChannelInfo();
        if (CommUtils.isXstreamSoruce()) {
            initXteamEpg();
        } else if (CommUtils.isOneStreamSource()) {
            initOneStreamEpg();
        } else {
            initStalkerEpg();
        }
    }

    private void initStalkerEpg() {
        // For these sources the dates are not taken from data: there are seven upcoming days from
        // DateUtils, and each day's programmes are fetched only when that date is selected.
        List<String> days = DateUtils.getIncomingDays(7);
        List<EPGTime> epgTimes = new ArrayList<>();
        for (int i = 0; i < days.size(); i++) {
            String date = days.get(i);
            String week = DateUtils.dateToWeek(weekDays, date);
            EPGTime epgTime = new EPGTime(date, week);
            epgTimes.add(epgTime);
        }
        timeArrayAdapter.clear();
        timeArrayAdapter.addAll(0, epgTimes);
    }

    /**
     * Makes one request for the channel's whole EPG and splits it by day locally, so later date
     * changes need no network call.
     */
    private void initXteamEpg() {
        showLoading(true, false);
        XstreamHttpUtils.getInstance().requestAllEpg(channel.getProgramId(), new XstreamHttpUtils.OnEpgGetListener() {
            @Override
            public void onSuccess(List<Epg> epgList) {
                if (epgList == null || epgList.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false, false);
                        }
                    });
                    return;
                }
                // A LinkedHashMap keeps days in order of first appearance, so the date column
                // follows the order of epgList rather than sorted order.
                xtreamEpgCategory2Map = new LinkedHashMap<>(7);
                final List<EPGTime> epgTimes = new ArrayList<>();
                for (Epg epg : epgList) {
                    // The day key is derived from each programme's start, so a show that crosses
                    // midnight is filed under the day it begins.
                    String date = DateUtils.stampToDate("yyyy-MM-dd", epg.getStart_timestamp());
                    if (xtreamEpgCategory2Map.containsKey(date)) {
                        List<Epg> epgs = xtreamEpgCategory2Map.get(date);
                        // Numbers programmes from 1 within each day. The first programme of a day
                        // gets size 0 + 1 = 1, and the third gets 3.
                        epg.setShowIndex(epgs.size() + 1);
                        epgs.add(epg);
                    } else {
                        List<Epg> epgs = new ArrayList<>();
                        epg.setShowIndex(epgs.size() + 1);
                        epgs.add(epg);
                        String week = DateUtils.dateToWeek(weekDays, date);
                        EPGTime epgTime = new EPGTime(date, week);
                        epgTimes.add(epgTime);
                        xtreamEpgCategory2Map.put(date, epgs);
                    }
                }
                // The handler is null after onDestroy, so this check skips the UI update when the
                // reply arrives too late.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            timeArrayAdapter.clear();
                            timeArrayAdapter.addAll(0, epgTimes);
                        }
                    });
                }
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                showLoading(false, false);
            }
        });
    }

    /**
     * Follows the same grouping as initXteamEpg but sets no show index, and posts without checking
     * whether the handler is null.
     */
    private void initOneStreamEpg() {
        showLoading(true, false);
        OneStreamHttpUtils.getInstance().requestAllEpg(channel.getProgramId(), new OneStreamHttpUtils.OnEpgGetListener() {
            @Override
            public void onSuccess(List<Epg> epgList) {
                if (epgList == null || epgList.isEmpty()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoading(false, false);
                        }
                    });
                    return;
                }
                xtreamEpgCategory2Map = new LinkedHashMap<>(7);
                final List<EPGTime> epgTimes = new ArrayList<>();
                for (Epg epg : epgList) {
                    String date = DateUtils.stampToDate("yyyy-MM-dd", epg.getStart_timestamp());
                    if (xtreamEpgCategory2Map.containsKey(date)) {
                        List<Epg> epgs = xtreamEpgCategory2Map.get(date);
                        epgs.add(epg);
                    } else {
                        List<Epg> epgs = new ArrayList<>();
                        epgs.add(epg);
                        String week = DateUtils.dateToWeek(weekDays, date);
                        EPGTime epgTime = new EPGTime(date, week);
                        epgTimes.add(epgTime);
                        xtreamEpgCategory2Map.put(date, epgs);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        timeArrayAdapter.clear();
                        timeArrayAdapter.addAll(0, epgTimes);
                    }
                });
            }

            @Override
            public void onFailed(int errorCode, String desc) {
                showLoading(false, false);
            }
        });
    }

    /**
     * Reads the channel synchronously but posts the view updates through the handler. A channel
     * without an icon falls back to the built-in live icon.
     */
    private void initChannelInfo() {
        channel = CacheUtils.getCurrentProgram(getApplicationContext());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(channel.getProgramIcon())) {
                    ImgLoadUtils.loadImage(iv_channel_icon, channel.getProgramIcon());
                } else {
                    iv_channel_icon.setImageResource(R.drawable.ic_live_icon);
                }
                tv_channel_name.setText(channel.getProgramName());
            }
        });
    }

    /**
     * The blue programme key closes the screen and is consumed; every other key goes to the base
     * class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops pending Stalker day requests when the screen is hidden; an Xtream source has none to
     * cancel.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (!CommUtils.isXstreamSoruce()) {
            StalkerHttpUtils.getInstance().cancelAllEpgReuqest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending 200 ms loading runnable and any posted UI updates, so none of them
        // run against the destroyed views.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
