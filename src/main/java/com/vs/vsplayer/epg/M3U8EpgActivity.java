/*
 * Catch-up guide screen for M3U8 accounts: it loads the current channel's guide entries for the
 * active account from the local database on an IO thread, groups them by calendar day and shows
 * the days in the date list. Grouping fills mXtreamEpgCategory2Map, which loadEpgData reads
 * whenever a date is selected, so nothing is loaded per day. A back press sets isExit, which stops
 * a grouping loop still in progress.
 */
package com.vs.vsplayer.epg;

import android.util.Log;

import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.M3u8ProgramEpgDaoHelper;
import com.vs.vsplayer.entity.M3u8ProgramEpg;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class M3U8EpgActivity extends CatchupEpgActivity {


    /**
     * Maps a yyyy-MM-dd day key to that day's entries; LinkedHashMap keeps days in first-seen
     * order, matching the date list built alongside it.
     */
    private Map<String, List<M3u8ProgramEpg>> mXtreamEpgCategory2Map;
    private boolean isExit = false;

    @Override
    protected void initData() {
        // Only M3U8 sources are handled; any other account type closes the screen at once.
        if (CommUtils.isM3U8StreamSource()) {
            initEpg();
        } else {
            LogUtils.w("current account type not supported catchup/epg");
            finish();
        }
    }

    private void initEpg() {
        showmLoading(true, false);
        // With no active account nothing is queried and the loading view stays shown.
        if(AccountDaoHelper.getIsActivieAccount()==null){
            return;
        }
        Observable.create(new ObservableOnSubscribe<List<M3u8ProgramEpg>>() {
            @Override
            public void subscribe(ObservableEmitter<List<M3u8ProgramEpg>> emitter) throws Exception {
                Log.d("TAG", "mChannel.getProgramName()==" + mChannel.getProgramName());
                // An empty or whitespace-only channel name is reported as an error before the
                // database is queried.
                if(StringUtils.isEmpty(mChannel.getProgramName()) ||StringUtils.isEmpty(mChannel.getProgramName().trim())){
                    emitter.onError(new Throwable("m3u8ProgramEpgByAccountIdAndChannelName is null"));
                    return;
                }
                List<M3u8ProgramEpg> m3u8ProgramEpgByAccountIdAndChannelName = M3u8ProgramEpgDaoHelper.getM3u8ProgramEpgByAccountIdAndChannelName(
                        AccountDaoHelper.getIsActivieAccount().getAccountId(), mChannel.getProgramName());
                // An empty or null result is also emitted as an error, so only a non-empty list is
                // ever emitted.
                if(m3u8ProgramEpgByAccountIdAndChannelName!=null && m3u8ProgramEpgByAccountIdAndChannelName.size()!=0){
                    emitter.onNext(m3u8ProgramEpgByAccountIdAndChannelName);
                }else {
                    emitter.onError(new Throwable("m3u8ProgramEpgByAccountIdAndChannelName is null"));
                    return;
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<M3u8ProgramEpg>>() {
                    @Override
                    public void onSuccess(List<M3u8ProgramEpg> epgList) {
                        handleResult(epgList);
                    }

                    @Override
                    public void onFail(int erroCode, String msg) {
                        showmLoading(false, false);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Shows loading again when the subscription starts, matching the call at
                        // the top of initEpg.
                        showmLoading(true, false);
                    }
                });
    }

    private void handleResult(List<M3u8ProgramEpg> m3u8ProgramEpgByAccountIdAndChannelName) {
        //判断空的数据
        if (m3u8ProgramEpgByAccountIdAndChannelName == null || m3u8ProgramEpgByAccountIdAndChannelName.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showmLoading(false, false);
                }
            });
            return;
        }
        mXtreamEpgCategory2Map = new LinkedHashMap<>(7);
        List<EPGTime> epgTimeInfoList = new ArrayList<>();
        for (M3u8ProgramEpg epg : m3u8ProgramEpgByAccountIdAndChannelName) {
            if (isExit) {
                break;
            }

            Log.d("BaseActivity", "handleResult: epg.getStartTimeStamp()==" + epg.getStartTimeStamp());
            // Entries with no start stamp, or the text null, are dropped before day grouping.
            if (epg != null && (StringUtils.isEmpty(epg.getStartTimeStamp()) || "null".equals(epg.getStartTimeStamp()))) {
                continue;
            }
            // 添加日期
            String d = DateUtils.stampToDate("yyyy-MM-dd", epg.getStartTimeStamp());
            if (mXtreamEpgCategory2Map.containsKey(d)) {
                // 当前日期在map都存在
                List<M3u8ProgramEpg> xtreamEpgInfoList = mXtreamEpgCategory2Map.get(d);
                // showIndex is the list size plus one, taken before the start-equals-stop filter:
                // with two kept entries it is 3, and if this entry is dropped the next one also
                // gets 3.
                epg.setShowIndex(xtreamEpgInfoList.size() + 1);
                if (!epg.getStartTimeStamp().equals(epg.getStopTimeStamp())) {// 过滤开始时间== 结束时间的数据
                    xtreamEpgInfoList.add(epg);
                }
            } else {
                // 日期第一次出现
                List<M3u8ProgramEpg> xtreamEpgInfoList = new ArrayList<>();
                // The first entry of a new day always gets index 1.
                epg.setShowIndex(xtreamEpgInfoList.size() + 1);
                if (!epg.getStartTimeStamp().equals(epg.getStopTimeStamp())) {// 过滤开始时间== 结束时间的数据
                    xtreamEpgInfoList.add(epg);
                }
                // The date is added even when its first entry is filtered out, so a day whose
                // entries all have equal start and stop still appears, and loadEpgData then shows
                // the empty view.
                String dateWeek = DateUtils.dateToWeek(weekDays, d);
                epgTimeInfoList.add(new EPGTime(d, dateWeek));
                mXtreamEpgCategory2Map.put(d, xtreamEpgInfoList);
            }
        }
        if (handler != null) {
            // Dates reach the list through the handler; selecting one then drives loadEpgData.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addDateItemList(epgTimeInfoList);
                }
            });
        }
    }

    @Override
    protected void loadEpgData(EPGTime dateInfo) {
        // Reads only the prebuilt map; a date with no kept entries shows the empty view instead of
        // the list.
        List<M3u8ProgramEpg> currInfoList = mXtreamEpgCategory2Map.get(dateInfo.getDate());
        if (currInfoList != null && !currInfoList.isEmpty()) {
            showmLoading(false, true);
            //添加列表数据
            addContentItemList(currInfoList);
        } else {
            showmLoading(false, false);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LogUtils.d("onBackPressed");
        // Signals the grouping loop in handleResult to stop adding entries.
        isExit = true;
        finish();
    }
}
