/*
 * Shows a catch-up screen for the current channel: a column of dates, and beside it the programs
 * of the selected date, where clicking a program opens catch-up playback. initData chooses the
 * source by the active account type. For "X" every date and its items arrive in one request and
 * land in dataMap; for "S" only the date list is fetched, and each date's programs are requested
 * when that date is selected and then cached in date2EpgMap. The day grid's selection listener
 * drives all content loading and uses setContentViewState to switch between progress, the empty
 * text and the program grid. onCreate must call initView first, because initData and initListener
 * use the views and adapters it creates.
 */
package com.vs.vsplayer.common.view.live;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.adapter.BottomChannelPresenter;
import com.vs.vsplayer.adapter.CatchupEPGPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.http.entity.stalker.EpgWeekDay;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.http.retrofit.XstreamHttpUtils;
import com.vs.vsplayer.model.LiveCatchupEPGItem;
import com.vs.vsplayer.playback.CatchupPlaybackActivity;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Both grids share the date string as the link between them: the day adapter holds it, and the
 * same string keys the per-date program lists.
 */
public class CatchupActivity extends BaseActivity {

    /**
     * Bound to the main looper so the delayed finish() runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Xtream programs grouped by date, in the order the server returned them. It is assigned in
     * the same callback that fills the date list, before the dates are added, so it is set by the
     * time any date can be selected.
     */
    private LinkedHashMap<String, List<LiveCatchupEPGItem>> dataMap;

    private ImageView iv_channel_icon;
    private TextView tv_channel_info;
    private VerticalGridView day_group;
    private VerticalGridView content_grid_view;
    private View itemProgress;
    private View tv_no_data;
    /**
     * Date strings shown in day_group; the values double as keys into dataMap and date2EpgMap.
     */
    private ArrayObjectAdapter arrayObjectAdapter;
    /**
     * Programs of the selected date: LiveCatchupEPGItem for Xtream, StalkerEpg for Stalker.
     */
    private ArrayObjectAdapter subArrayAdapter;
    /**
     * 按日期缓存的Stalker EPG列表
     */
    private final LinkedHashMap<String, List<StalkerEpg>> date2EpgMap = new LinkedHashMap<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchup);
        date2EpgMap.clear();
        initView();
        initData();
        initListener();
        // The channel icon is only loaded when a current program is cached.
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(this);
        if (currentProgram != null) {
            ImgLoadUtils.loadImage(iv_channel_icon, R.drawable.ic_live_icon, currentProgram.getProgramIcon());
        }
    }

    private void initListener() {
        day_group.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                Account activieAccount = AccountDaoHelper.getIsActivieAccount();
                LogUtils.i("onChildViewHolderSelected, selected position= " + position);
                LogUtils.i("onChildViewHolderSelected, data size= " + arrayObjectAdapter.size());
                // Ignores positions outside the adapter, such as -1 when no child is selected.
                if (position >= 0 && position <= arrayObjectAdapter.size() - 1) {
                    if (arrayObjectAdapter.get(position) == null) {
                        return;
                    }
                    String keyDate = (String) arrayObjectAdapter.get(position);
                    // Xtream data is already in memory, so the progress state is replaced at once
                    // by the grid, whatever the size of the list.
                    if (activieAccount.getAccountType().equals("X")) {
                        setContentViewState(true,false);
                        List<LiveCatchupEPGItem> subData = dataMap.get(keyDate);
                        LogUtils.d("subData.size==" + subData.size());
                        setContentViewState(false,true);
                        subArrayAdapter.clear();
                        subArrayAdapter.addAll(0, subData);
                    } else if (activieAccount.getAccountType().equals("S")) {
                        setContentViewState(true,false);
                        // A date already fetched, including one whose request failed and was
                        // stored as an empty list, is shown from the cache without a new request;
                        // an empty or null list shows the no-data text.
                        if (date2EpgMap.containsKey(keyDate)) {
                            List<StalkerEpg> datas = date2EpgMap.get(keyDate);
                            boolean isEmpty = datas == null || datas.isEmpty();
                            setContentViewState(false, !isEmpty);
                            subArrayAdapter.clear();
                            subArrayAdapter.addAll(0, datas);
                        } else {
                            // The grid is cleared before the request, so programs from the
                            // previous date are not left visible while this date loads.
                            TXSProgramList currentProgram = CacheUtils.getCurrentProgram(getApplicationContext());
                            subArrayAdapter.clear();
                            ArrayList<StalkerEpg> plist = new ArrayList<>();
                            StalkerHttpUtils.getInstance().getCatchupEPG(plist,
                                    currentProgram.getProgramId(), keyDate, 1, new StalkerHttpUtils.OnCatchupEPGListener() {
                                        @Override
                                        public void onSuccess(List<StalkerEpg> data, String date) {

                                            for (int i = 0; i < data.size(); i++) {
                                                Log.d("BaseActivity", "data onSuccess: i==" + i + "data==" + data.toString());
                                            }
                                            LogUtils.i("111onSuccess,keydata= " + keyDate + ", date=" + date);

                                            LogUtils.i("111onSuccess, date index of= " + arrayObjectAdapter.indexOf(date));
                                            LogUtils.i("111onSuccess, curr date selection= " + day_group.getSelectedPosition());

                                            // The user may have moved to another date while the
                                            // request was in flight; a response whose date is no
                                            // longer at the selected position is dropped and not
                                            // cached, so returning to that date fetches it again.
                                            if (arrayObjectAdapter.indexOf(date) != day_group.getSelectedPosition()) {
                                                LogUtils.i("111onSuccess, igonr show for position diff");
                                                return;
                                            }
                                            LogUtils.i("onSuccess, subArrayAdapter size -> " + subArrayAdapter.size());
                                            // Second guard: the response date must also equal the
                                            // date this request was made for.
                                            if (!TextUtils.equals(keyDate, date)) {
                                                LogUtils.i("111onSuccess, igonr show for date diff");
                                                return;
                                            } 
                                                
                                            LogUtils.i("onSuccess, data.size=" + data.size());
                                            subArrayAdapter.clear();
                                            subArrayAdapter.addAll(0, data);
                                            // Cached only after the data is shown, so a later
                                            // selection of this date skips the network.
                                            date2EpgMap.put(keyDate, data);
                                            setContentViewState(false, !data.isEmpty());
                                        }

                                        @Override
                                        public void onFailed(String date, int statusCode, String errorMsg) {
                                            LogUtils.i("onFailed,skeydata= " + keyDate + ", date=" + date);
                                            LogUtils.i("111onFailed, date index of= " + arrayObjectAdapter.indexOf(date));
                                            LogUtils.i("111onFailed, curr date selection= " + day_group.getSelectedPosition());

                                            if (arrayObjectAdapter.indexOf(date) != day_group.getSelectedPosition()) {
                                                LogUtils.i("111onFailed, igonr show for position diff");
                                                return;
                                            }

                                            if (!TextUtils.equals(keyDate, date)) {
                                                LogUtils.i("111onFailed, igonre");
                                                return;
                                            } 
                                            // A failure is cached as an empty list, so reselecting
                                            // this date shows the no-data text without retrying
                                            // until the activity is recreated.
                                            date2EpgMap.put(keyDate, Collections.<StalkerEpg>emptyList());
                                            setContentViewState(false, false);
                                        }
                                    });

                        }
                    }
                }


            }
        });
    }

    /**
     * Maps the two flags to one of three states. (true, any) shows only the progress view; (false,
     * true) shows the program grid; (false, false) shows the no-data text. The grid is made
     * INVISIBLE rather than GONE, so it keeps its layout space.
     */
    private void setContentViewState(boolean isShowProgress, boolean isFoundData) {
        LogUtils.i("setContentViewState, loading= " + isShowProgress + ", foundData= " + isFoundData);
        LogUtils.i("setContentViewState, main thread -> " + (Looper.getMainLooper() == Looper.myLooper()));
        if (isShowProgress) {
            LogUtils.i("setContentViewState, 1>>>");
            itemProgress.setVisibility(View.VISIBLE);
            tv_no_data.setVisibility(View.GONE);
            content_grid_view.setVisibility(View.INVISIBLE);
        } else {
            LogUtils.i("setContentViewState, 2>>>");
            itemProgress.setVisibility(View.GONE);
            if (isFoundData) {
                LogUtils.i("setContentViewState, 2.1>>>");
                tv_no_data.setVisibility(View.GONE);
                content_grid_view.setVisibility(View.VISIBLE);
            } else {
                LogUtils.i("setContentViewState, 2.2>>>");
                tv_no_data.setVisibility(View.VISIBLE);
                content_grid_view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Reads the active account once and starts the matching date-list request; the result fills
     * arrayObjectAdapter asynchronously.
     */
    private void initData() {
        Account activieAccount = AccountDaoHelper.getIsActivieAccount();
        if (activieAccount.getAccountType().equals("X")) {
            Log.d("BaseActivity", "initData: initXtreamEPG");
            initXtreamEPG();
        } else if (activieAccount.getAccountType().equals("S")) {
            Log.d("BaseActivity", "initData: initStalkerEPG");
            initStalkerEPG();
        } else {
            // Any other account type gets a toast and the screen closes after 300 ms.
            ToastUtils.showToast("Only support xtream and stalker");
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    private void initXtreamEPG() {
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(this);
        XstreamHttpUtils.getInstance().getCatchupEPG(currentProgram.getProgramId(), new XstreamHttpUtils.OnCatchupEPGListener() {
            @Override
            public void onSuccess(LinkedHashMap<String, List<LiveCatchupEPGItem>> data) {
                LogUtils.d("onSuccess linkedHashMap==" + data);
                // Stored before the dates are added below, because adding them can lead to a
                // selection that reads dataMap.
                dataMap = data;
                // Copies the keys in the map's iteration order, so the date column matches the
                // server's ordering.
                Iterator<String> iterator = data.keySet().iterator();
                List<String> dateList = new ArrayList<>();
                while (iterator.hasNext()) {
                    String next = iterator.next();
                    dateList.add(next);
                }
                arrayObjectAdapter.clear();
                arrayObjectAdapter.addAll(0, dateList);
            }

            @Override
            public void onFailed(int statusCode, String errorMsg) {
                showNoDataAndFinish();
            }

        });
    }

    private void initStalkerEPG() {
        // The week-day list is fetched on the IO scheduler and delivered on the main thread, where
        // the adapter is changed.
        StalkerHttpUtils.getInstance().getStalkerEpgWeekDay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Js<List<EpgWeekDay>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                    }

                    @Override
                    public void onSuccess(Js<List<EpgWeekDay>> results) {
                        // A null body or null list leaves the date column empty and shows no
                        // toast.
                        if (results == null || results.getJs() == null)
                            return;
                        List<String> dateList = new ArrayList<>();
                        List<EpgWeekDay> epgWeekDays = results.getJs();
                        // Keeps dates up to and including the entry flagged today == 1 and drops
                        // the rest. For example, entries with today flags [0, 0, 1, 0] yield the
                        // first three dates; if no entry is flagged, every date is kept.
                        for (int i = 0; i < epgWeekDays.size(); i++) {
                            EpgWeekDay data = epgWeekDays.get(i);
                            // 只取到今天为止的日期
                            if (data.today == 1) {
                                dateList.add(data.f_mysql);
                                break;
                            }
                            dateList.add(data.f_mysql);
                        }

                        LogUtils.d("dateList==" + dateList.size());
                        arrayObjectAdapter.clear();
                        arrayObjectAdapter.addAll(0, dateList);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        showNoDataAndFinish();
                    }
                });


    }

    /**
     * Returns the date n days before now, formatted yyyy-MM-dd. Calendar's lenient mode handles
     * underflow: on March 3 with n = 5, DATE becomes -2, which normalizes to February 26 in a
     * non-leap year.
     */
    public String getDayBefore(int n) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        int day = cal.get(Calendar.DATE);
        cal.set(Calendar.DATE, day - n);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(cal.getTime());
    }

    private void initView() {
        iv_channel_icon = findViewById(R.id.iv_channel_icon);
        tv_channel_info = findViewById(R.id.tv_channel_info);
        tv_no_data = findViewById(R.id.tv_no_data);
        itemProgress = findViewById(R.id.itemProgress);

        day_group = findViewById(R.id.day_group);
        day_group.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dp12));
        BottomChannelPresenter bottomChannelPresenter = new BottomChannelPresenter() {
            @Override
            public BottomChannelPresenter.ViewHolder onCreateViewHolder(ViewGroup parent) {

                BottomChannelPresenter.ViewHolder viewHolder = super.onCreateViewHolder(parent);
                // Date titles use 18sp instead of the presenter's default size.
                viewHolder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                viewHolder.tvTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            for (int i = 0; i < day_group.getAdapter().getItemCount(); i++) {
                                View child = day_group.getChildAt(i);
                                if (child != null && child.findFocus() != null) {
                                    break;
                                }
                            }
                        }
                    }
                });
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                try {
                    int dateformatIndex = CacheUtils.getDateformatIndex(getApplicationContext());
                    // The stored date string is parsed with DateUtils.yyyyMMdd and reformatted
                    // with the user's chosen date format. If parsing fails, the exception is only
                    // printed and the title keeps whatever the base presenter bound.
                    String format = DateUtils.getDateFormat(dateformatIndex).format(DateUtils.yyyyMMdd.parse((String) item));
                    ((BottomChannelPresenter.ViewHolder) viewHolder).tvTitle.setText(format);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };
        // Handles key-down events on a date title. DPAD_RIGHT is consumed (return true) while
        // content is loading, empty or has no children, so focus cannot move into an empty grid.
        // Otherwise the title is marked selected and coloured with checked_color, which keeps the
        // chosen date visible after focus leaves. Any other key clears that mark and restores
        // color_while.
        bottomChannelPresenter.setmKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                        if (itemProgress.isShown() || tv_no_data.isShown() || content_grid_view.getChildCount() <= 0) {
                            return true;
                        }
                        v.setSelected(true);
                        ((TextView) v).setTextColor(v.getResources().getColor(R.color.checked_color));
                    } else {
                        v.setSelected(false);
                        ((TextView) v).setTextColor(v.getResources().getColor(R.color.color_while));
                    }
                }
                // Returning false lets the grid's normal focus navigation run after the colour
                // change.
                return false;
            }
        });

        // Each ArrayObjectAdapter is wrapped in an ItemBridgeAdapter so the leanback presenters
        // can drive the RecyclerView-based grids.
        arrayObjectAdapter = new ArrayObjectAdapter(bottomChannelPresenter);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(arrayObjectAdapter);
        day_group.setAdapter(itemBridgeAdapter);

        content_grid_view = findViewById(R.id.content_grid_view);
        content_grid_view.setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.dp12));
        CatchupEPGPresenter catchupEPGPresenter = new CatchupEPGPresenter() {
            @Override
            public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
                super.onBindViewHolder(viewHolder, item);
                // The listener is reattached on every bind, so a recycled view always opens the
                // item it currently shows. That item is passed unchanged to
                // CatchupPlaybackActivity, whether it is an Xtream or a Stalker entry.
                viewHolder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CatchupPlaybackActivity.enter(getApplicationContext(), item);
                    }
                });
            }
        };
        subArrayAdapter = new ArrayObjectAdapter(catchupEPGPresenter);
        ItemBridgeAdapter subItemBridgeAdapter = new ItemBridgeAdapter(subArrayAdapter);
        content_grid_view.setAdapter(subItemBridgeAdapter);

        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(this);
        // Header text has the form "number:name" for the current channel.
        String channelInfo = String.format("%s:%s", currentProgram.getProgramNumber(), currentProgram.getProgramName());
        tv_channel_info.setText(channelInfo);
    }


    /** A failed day list: says there is no data and closes the screen 300 ms later. */
    private void showNoDataAndFinish() {
        ToastUtils.showToast(getString(R.string.data_empty));
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }
}
