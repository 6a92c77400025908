/*
 * Groups watch history into today, the last three days and the last thirty days. setHistory loads
 * series and movie history on a task queue, flattens each into HistoryFilter's static source
 * lists, runs the three-filter chain, passes the resulting lists to the callback and then rewinds
 * the shared cursors. Each window's list also holds the earlier windows' items, and finished
 * windows share one list object, so removal compares list identity first.
 */
package com.vs.vsplayer.history;

import android.util.Log;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.view.series.SeriesDataList;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.model.SeriesData;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class HistoryManager {
    private final HistoryFilter todayHistoryFilter;

    private final HistoryFilter recentHistoryFilter;

    private final HistoryFilter monthHistoryFilter;

    private int lastPosition;

    private FilterCallback mFilterCallback;

    public HistoryManager() {
        Calendar mCalendar = Calendar.getInstance();
        long hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        long minutes = mCalendar.get(Calendar.MINUTE);
        // Seconds since local midnight with the seconds field ignored: at 14:30 this is 14*3600 +
        // 30*60 = 52200, so the first window covers items watched since midnight.
        long time = hour * 3600 + minutes * 60;
        todayHistoryFilter = new HistoryFilter(time);
        // 3 days is 259200 s and 30 days is 2592000 s; ordering the chain from narrow to wide lets
        // each filter resume where the previous one stopped.
        recentHistoryFilter = new HistoryFilter(3*24*60*60); // 3天
        monthHistoryFilter = new HistoryFilter(30*24*60*60);// 30天
        todayHistoryFilter.setNextHistoryRecord(recentHistoryFilter);
        recentHistoryFilter.setNextHistoryRecord(monthHistoryFilter);
    }

    /**
     * 按时间分组
     */
    public void filterByTime() {
        // Passing false forces the head to filter; later links use their own flags.
        todayHistoryFilter.startGetHistory(false);
        List<Object> todayHistoryData = todayHistoryFilter.getHistoryData();
        List<Object> recentFilterData = recentHistoryFilter.getHistoryData();
        List<Object> monthHistoryData = monthHistoryFilter.getHistoryData();
        Log.e("TAG", "filterByTime:  xxm today day " + todayHistoryData.size()
                + " recent " + recentFilterData.size() + " month " + monthHistoryData.size());
        if (mFilterCallback != null) {
            // The callback receives the filters' own lists, not copies, and runs on the thread
            // that called this method.
            mFilterCallback.afterFilter(todayHistoryData, recentFilterData, monthHistoryData);
        }
    }

    /**
     * 设置历史赛选的历史起点
     */
    public void setHistory() {
        TaskUtils.runOnQueue(() -> {
            // 注意了 这里子线程回导致异步
            DataBaseUtils.loadSeriesHistoryList();
            List<SeriesData> seriesData = SeriesDataList.getInstance().getHistoryData();
            // An empty list rather than null is kept when there is no history, so the filters
            // treat the source as present but empty.
            HistoryFilter.seriesList = new ArrayList<>();
            if (seriesData != null && !seriesData.isEmpty()) {
                for (SeriesData s : seriesData) {
                    HistoryFilter.seriesList.addAll(s.getList());
                }
            }
            Log.e("TAG", "setHistory: xxm count " + HistoryFilter.seriesList.size());
            DataBaseUtils.loadVodHistoryList();
            List<VodData> vodData = MoveDataList.getInstance().getHistoryData();
            HistoryFilter.movieList = new ArrayList<>();
            if (vodData != null && !vodData.isEmpty()) {
                for (VodData v : vodData) {
                    HistoryFilter.movieList.addAll(v.getList());
                }
            }
            // Filtering must follow both loads because it reads the static lists and cursors;
            // cleanRecord then rewinds the cursors to zero for the next run.
            filterByTime();
            cleanRecord();
        });
    }

    // 所有列表都需要的移除
    public void deleteDataInAllList(Object categoryData) {
        ThreadManager.checkRunOnWrokThread("deleteDataInAllList");
        Log.e("TAG", "deleteDataInAllList: ");
        List<Object> today = todayHistoryFilter.getHistoryData();
        List<Object> recent = recentHistoryFilter.getHistoryData();
        List<Object> month = monthHistoryFilter.getHistoryData();
        // Today and recent being one object means today finished and handed its list down, so
        // month holds it too and one removal covers all three.
        if (today == recent) {
            Log.e("TAG", "deleteDataInAllList: 1");
            deleteData(categoryData, today);
        } else if (recent == month) {
            Log.e("TAG", "deleteDataInAllList: 2");
            deleteData(categoryData, today);
            deleteData(categoryData, recent);
        } else {
            Log.e("TAG", "deleteDataInAllList: 3");
            deleteData(categoryData, today);
            deleteData(categoryData, recent);
            deleteData(categoryData, month);
        }
    }

    private void deleteData(Object data, List<Object> historyDataDays) {
        LogUtils.e(" xxm checkDataPosition start ");
        if (historyDataDays == null || historyDataDays.size() <= 0) {
            LogUtils.e(" xxm checkDataPosition return ");
            return;
        }
        // Removes only the first element equal to data; each distinct list holds its own copy of
        // earlier windows' items, hence one call per list.
        historyDataDays.remove(data);
        LogUtils.e(" xxm checkDataPosition end ");
    }


    public void cleanAllHistory() {
        TaskUtils.runOnQueue(() -> {
            // 注意了 这里子线程回导致异步
            DataBaseUtils.clearSeriesHistory();
            DataBaseUtils.clearVodHistoryList();
            // Database history is cleared regardless, but the cached watched history is cleared
            // only while an active account exists.
            if (AccountDaoHelper.getIsActivieAccount() == null) {
                return;
            }
            CacheUtils.removeAllSeriesFromWatchedHistory(VSApplication.application);
            CacheUtils.removeAllVodFromWatchedHistory(VSApplication.application);
        });

    }

    private void cleanRecord() {
        HistoryFilter.movieRecord = 0;
        HistoryFilter.seriesRecord = 0;
    }

    public void setmFilterCallback(FilterCallback mFilterCallback) {
        this.mFilterCallback = mFilterCallback;
    }

    public interface FilterCallback {
        void afterFilter(List<Object> todayData, List<Object> recent, List<Object> month);
    }
}
