/*
 * Loads catch-up EPG for a Stalker channel. initData fetches the list of available days and
 * parseDateListResult turns each day into an EPGTime tab with a weekday label; loadEpgData then
 * fetches the programmes of the chosen day. The day-list request runs on an io thread and its
 * result is observed on the main thread. A programme load cancels pending EPG requests, and each
 * callback ignores a reply whose date differs from the date that call asked for. mStalkerExecuting
 * is shared between the request callbacks and a delayed runnable that decides whether a loading
 * indicator appears.
 */
package com.vs.vsplayer.epg;

import android.text.TextUtils;

import com.vs.vsplayer.http.entity.stalker.EpgWeekDay;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class StalkerCatchupEpgActivity extends CatchupEpgActivity {

    /**
     * Set false when a programme load starts and true once either callback runs. The delayed
     * loader check reads it so that a fast reply never shows the indicator.
     */
    private boolean mStalkerExecuting = false;

    @Override
    protected void initData() {
        //获取stalker回看节目时间列表
        showmLoading(true, false);
        StalkerHttpUtils.getInstance().getStalkerEpgWeekDay()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Js<List<EpgWeekDay>>>() {
                    @Override
                    public void onSuccess(Js<List<EpgWeekDay>> epgWeekDayJs) {
                        parseDateListResult(epgWeekDayJs);
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        showmLoading(false, false);
                    }
                });
    }

    private void parseDateListResult(Js<List<EpgWeekDay>> epgWeekDayJs) {
        // A null reply or an empty day list ends loading with false as the second argument and
        // adds no tabs.
        if (epgWeekDayJs == null || epgWeekDayJs.getJs() == null || epgWeekDayJs.getJs().isEmpty()) {
            showmLoading(false, false);
            return;
        }
        showmLoading(false, true);
        List<String> dateList = new ArrayList<>();
        List<EpgWeekDay> weekDayList = epgWeekDayJs.getJs();
        List<EPGTime> timeList = new ArrayList<>(weekDayList.size());
        for (int i = 0, size = weekDayList.size(); i < size; i++) {
            EpgWeekDay weekDay = weekDayList.get(i);
            // f_mysql is both the tab's date key and the input for the weekday label. loadEpgData
            // later sends that same string as the request date.
            String str = DateUtils.dateToWeek(weekDays, weekDay.f_mysql);
            timeList.add(new EPGTime(weekDay.f_mysql, str));
        }
        LogUtils.d("dateList==" + dateList.size());
        addDateItemList(timeList);
    }

    @Override
    protected void loadEpgData(EPGTime epgTime) {
        mStalkerExecuting = false;
        // The indicator appears only if no callback has fired within 150 ms, so a reply that
        // arrives sooner shows no loading flash.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mStalkerExecuting)
                    showmLoading(true, false);
            }
        }, 150);
        // Pending EPG requests are cancelled before the new one is sent. The date checks in the
        // callbacks still filter replies independently of this.
        StalkerHttpUtils.getInstance().cancelAllEpgReuqest();
        StalkerHttpUtils.getInstance().reuqestEpgList(mChannel.getProgramId(),
                epgTime.getDate(), 1, new StalkerHttpUtils.OnCatchupEPGListener() {
                    @Override
                    public void onSuccess(List<StalkerEpg> epgList, String date) {
                        mStalkerExecuting = true;
                        LogUtils.i("onSuccess, date= " + date);
                        LogUtils.i("onSuccess, epgDate= " + epgTime.getDate());
                        // Only a reply dated the same as this call's EPGTime is used. A matching
                        // but empty list ends loading without content, while a non-empty one fills
                        // the content list.
                        if (TextUtils.equals(date, epgTime.getDate())) {
                            if (epgList == null || epgList.isEmpty()) {
                                showmLoading(false, false);
                                return;
                            }
                            LogUtils.i("====22222222222==onSuccess======" + epgTime.getDate());
                            addContentItemList(epgList);
                            showmLoading(false, true);
                        }
                    }

                    @Override
                    public void onFailed(String date, int code, String msg) {
                        mStalkerExecuting = true;
                        LogUtils.i("onFailed, date= " + date);
                        LogUtils.i("onFailed, epgDate= " + epgTime.getDate());
                        // A failure for another date is ignored, although it has already set the
                        // flag. Only a matching date stops the loading indicator.
                        if (!TextUtils.equals(date, epgTime.getDate())) {
                            return;
                        }
                        LogUtils.i("===2222222222===onFailed======" + epgTime.getDate());
                        showmLoading(false, false);
                    }
                });
    }
}
