/*
 * Builds catch-up EPG for Xtream-style sources from a single request. initData closes the screen
 * for any other source type, and initEpg fetches every programme of the channel. handleResult
 * groups the programmes by start date into mXtreamEpgCategory2Map and posts the date tabs.
 * loadEpgData then serves a chosen day straight from that map with no further request. UI updates
 * in handleResult go through handler.post.
 */
package com.vs.vsplayer.epg;

import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.retrofit.XstreamHttpUtils;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XCCatchupEpgActivity extends CatchupEpgActivity {

    /**
     * Maps a yyyy-MM-dd date string to that day's programmes, in the order the dates first appear.
     * It is null until handleResult receives a non-empty list, so loadEpgData depends on
     * handleResult having run first.
     */
    private Map<String, List<Epg>> mXtreamEpgCategory2Map = null;

    @Override
    protected void initData() {
        if (CommUtils.isLikeXStreamSource()) {
            initEpg();
        } else {
            LogUtils.w("current account type not supported catchup/epg");
            finish();
        }
    }

    /**
     * 初始化xtream格式的节目单
     */
    private void initEpg() {
        //获取所有回看节目时间表（需要分类显示)
        showmLoading(true, false);
        XstreamHttpUtils.getInstance().requestAllEpg(mChannel.getProgramId(), new XstreamHttpUtils.OnEpgGetListener() {
            @Override
            public void onSuccess(List<Epg> epgList) {
                handleResult(epgList);

            }

            @Override
            public void onFailed(int errorCode, String meaage) {
                showmLoading(false, false);
            }
        });
    }

    private void handleResult(List<Epg> epgList) {
        if (epgList == null || epgList.isEmpty()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showmLoading(false, false);
                }
            });
            return;
        }
        mXtreamEpgCategory2Map = new LinkedHashMap<>(7);
        final List<EPGTime> timeList = new ArrayList<>();
        for (Epg epg : epgList) {
            // The day key comes from the start timestamp only, so a programme that runs past
            // midnight is filed under the day it starts.
            String date = DateUtils.stampToDate("yyyy-MM-dd", epg.getStart_timestamp());
            if (mXtreamEpgCategory2Map.containsKey(date)) {
                List<Epg> dayEpgList = mXtreamEpgCategory2Map.get(date);
                // The index is taken before the no-catch-up check, so a skipped entry shares its
                // index with the next kept one. For example, kept A gets 1, skipped B gets 2, and
                // the next kept C also gets 2.
                epg.setShowIndex(dayEpgList.size() + 1); //显示序号，必须配置
                if (!epg.getStart_timestamp().equals(epg.getStop_timestamp())) {   //start_timestamp == stop_timestamp 是无回看，无需显示
                    dayEpgList.add(epg);
                }
            } else {
                List<Epg> dayEpgList = new ArrayList<>();
                epg.setShowIndex(dayEpgList.size() + 1); //显示序号，必须配置
                if (!epg.getStart_timestamp().equals(epg.getStop_timestamp())) {   //start_timestamp == stop_timestamp 是无回看，无需显示
                    dayEpgList.add(epg);
                }
                // Each new date adds one tab, so tabs follow the order in which dates first appear
                // in the reply. A day whose entries are all skipped still gets a tab, backed by an
                // empty list.
                String str = DateUtils.dateToWeek(weekDays, date);
                timeList.add(new EPGTime(date, str));
                mXtreamEpgCategory2Map.put(date, dayEpgList);
            }
        }
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    addDateItemList(timeList);
                }
            });
        }
    }

    @Override
    protected void loadEpgData(EPGTime time) {
        List<Epg> dayEpgList = mXtreamEpgCategory2Map.get(time.getDate());
        if (dayEpgList == null || dayEpgList.isEmpty()) {
            showmLoading(false, false);
        } else {
            showmLoading(false, true);
            addContentItemList(dayEpgList);
        }
    }
}
