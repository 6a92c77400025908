/*
 * Keeps one shared, in-memory cache of live TV channels loaded page by page from a Stalker portal,
 * with favourite and locked flags on each channel. getNextPageData looks up or creates a paging
 * record for a category, requests that page on an IO thread, and on the main thread turns each
 * item into a TSLiveTvOrderList. It appends that item to the category's cached list, updates the
 * record and notifies the ChannelUpdatable callback. Locked channels not yet named in programInDB
 * are written to the database one batch at a time through replaceData on a single worker thread.
 * convertTXSProgramList re-applies the favourite and locked lists loaded by updateDB, and
 * setTsCategoryList must be called before any page load because getCurrentCategoryIndex iterates
 * that list.
 */
package com.vs.vsplayer.stalker;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.stalker.TSLiveTvOrderList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.OrderList;
import com.vs.vsplayer.http.entity.stalker.live.SLiveInfo;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StalkerModel {
    private static final String TAG = StalkerModel.class.getSimpleName();

    /**
     * Ordered categories searched by getCurrentCategoryIndex; a category's position here gives its
     * 1-based index sent to the UI.
     */
    private List<TXSCategory> mTsCategoryList;
    /**
     * Replaced whole by updateDB or initLockAndFavorite; updateFavStatus matches channels against
     * it by program name.
     */
    private List<TSLiveTvOrderList> mFavoriteChannels;
    /**
     * Replaced whole by updateDB or initLockAndFavorite, and also grows as loaded pages bring in
     * locked channels; updateLockStatus matches against it by name.
     */
    private List<TSLiveTvOrderList> mLockedChannels;
    private ChannelUpdatable callBack;
    /**
     * Channel cache keyed by category id; values are CopyOnWriteArrayList so a list handed to the
     * UI can be iterated while later pages append to it.
     */
    private ConcurrentHashMap<String, List<TSLiveTvOrderList>> mChannelStore = new ConcurrentHashMap<>();
    /**
     * Paging state per category id: next page to request, channels loaded so far, and the server's
     * total.
     */
    private ConcurrentHashMap<String, StalkerCategoryRecord> mLoadPageRecords = new ConcurrentHashMap<>();
    private List<TSLiveTvOrderList> mAllProgramList = new ArrayList<>();
    private TXSProgramListDaoHelper<TSLiveTvOrderList> programListDaoHelper = new TXSProgramListDaoHelper<>(1);
    /**
     * Names already in the database; when null, no locked channel is queued for insertion.
     */
    private ArrayList<String>programInDB;
    /**
     * One thread, so database inserts run one after another in the order pages arrive.
     */
    private final ExecutorService mDbExecutor = Executors.newSingleThreadExecutor();
    /**
     * Loads favourites and locked channels from the database so both lists exist before the first
     * page is converted.
     */
    private StalkerModel() {
        updateDB();
    }

    public void initLockAndFavorite(List<TSLiveTvOrderList> mLockedList, List<TSLiveTvOrderList> mFavorite) {
        mFavoriteChannels=mFavorite;
        mLockedChannels=mLockedList;
    }

    /**
     * Requests the next page of a category unless the record says otherwise: currentPage of -1
     * makes it recompute the page from the loaded count, and a retry call with page above 1 only
     * redraws the cache or restarts from page 0 when the cache is empty.
     */
    public void getNextPageData(String categoryId, String isAdultCategory, String categoryName, boolean isFirstLoadErrorRetry) {
        StalkerCategoryRecord loadPageRecord;
        if (mLoadPageRecords.containsKey(categoryId)) {
            loadPageRecord = mLoadPageRecords.get(categoryId);
        } else {
            loadPageRecord = new StalkerCategoryRecord();
            mLoadPageRecords.put(categoryId, loadPageRecord);
        }
        // currentPage holds the page number to send next; onSuccess advances it after a successful
        // page.
        int nextPage = loadPageRecord.getCurrentPage();
        int categoryIndex = getCurrentCategoryIndex(categoryId);
        if (nextPage == -1) {
            Log.e(TAG, "getNextPageData: xxm page = -1 "+ loadPageRecord.getLoadRecord());
            if (callBack != null) {
                Log.e(TAG, "getNextPageData: callback 1 ");
                // Redraws with whatever is cached before any reload; the list may be null if
                // nothing was ever loaded.
                callBack.updateUi(mChannelStore.get(categoryId),categoryIndex);
            }
            if (loadPageRecord.getLoadRecord() < loadPageRecord.getMaxRecord()) {
                // 每页 14 个节目
                int page = (loadPageRecord.getLoadRecord() / 14) + 1;
                Log.e(TAG, "load page error: " + page);
                // The page is derived from channels loaded so far at 14 per page: with 30 of 50
                // loaded, page = 30 / 14 + 1 = 3. Integer division means a partly loaded page is
                // requested again.
                loadPageRecord.setCurrentPage(page);
                // Passes false so the retry branch cannot run during this recursion.
                getNextPageData(categoryId, isAdultCategory, categoryName, false);
            }
            return;
        } else {
            // A retry with the page already past 1 does not request a page; it redraws the cache,
            // or restarts from scratch when nothing is cached.
            if (isFirstLoadErrorRetry && nextPage > 1) {
                Log.e(TAG, "getNextPageData: xxm page = 1");
                List<TSLiveTvOrderList> channelList = mChannelStore.get(categoryId);
                if (channelList == null || channelList.size() == 0) {
                    // After the reset the recursive call sees page 0, which is not above 1, so it
                    // goes on to issue the request.
                    loadPageRecord.setCurrentPage(0);
                    loadPageRecord.setLoadRecord(0);
                    getNextPageData(categoryId, isAdultCategory, categoryName, true);
                }
                Log.e(TAG, "getNextPageData: callback 2");
                // This runs even after a restart; since the request is asynchronous, the list
                // passed here may still be null or empty.
                if (callBack != null) {
                    callBack.updateUi(mChannelStore.get(categoryId),categoryIndex);
                }
                return;
            }
        }
        // The result is observed on the main thread, so the cache, the record and the callback are
        // updated there.
        StalkerHttpUtils.getInstance().stalkerGetLiveOrderList(categoryId, nextPage + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Js<OrderList<SLiveInfo>>>() {
                    @Override
                    public void onSuccess(Js<OrderList<SLiveInfo>> OrderListJs) {
                        Log.d(TAG, "onSuccess() start.");
                        // Each early return leaves the record untouched, so the next call asks for
                        // the same page again.
                        if (OrderListJs == null) {
                            Log.e(TAG, "onSuccess() profileJs is null, error.");
                            return;
                        }
                        final OrderList<SLiveInfo> orderList = OrderListJs.getJs();
                        if (orderList == null) {
                            Log.e(TAG, "onSuccess() orderList is null, error.");
                            return;
                        }
                        List<SLiveInfo> sLiveInfoList = orderList.getData();
                        if (sLiveInfoList == null) {
                            Log.e(TAG, "onSuccess() sLiveInfoList is null, error.");
                            return;
                        }
                        final int pageSize = orderList.getMax_page_items();
                        final int totalItemCount = orderList.getTotal_items(); // 总数
                        // An empty page also returns without advancing the page number or storing
                        // the total.
                        if (sLiveInfoList.size() <= 0) {
                            Log.e(TAG, "onSuccess() sLiveInfoList is empty, need continue to load.");
                            Logger.d("Load program list of next category...");
                            return;
                        }

                        Logger.d("loadProgramList() sLiveInfoList.size()=" + sLiveInfoList.size());

                        List<TSLiveTvOrderList> channelList;
                        // Creates the category's list on its first successful page.
                        if (mChannelStore.containsKey(categoryId)) {
                            channelList = mChannelStore.get(categoryId);
                        } else {
                            channelList = new CopyOnWriteArrayList<>();
                            mChannelStore.put(categoryId, channelList);
                        }
                        List<TSLiveTvOrderList> lockedChanel = new ArrayList<>();
                        for (SLiveInfo sLiveInfo : sLiveInfoList) {
                            Log.d(TAG, "onSuccess: apiserverurl==" + StalkerHttpUtils.getHttpApiServerUrl());
                            // A logo path that is not already a URL is made absolute, e.g.
                            // "abc.png" becomes the API server URL followed by
                            // "/misc/logos/320/abc.png".
                            if (!TextUtils.isEmpty(sLiveInfo.getLogo()) && !sLiveInfo.getLogo().startsWith("http")) {
                                sLiveInfo.setLogo(StalkerHttpUtils.getHttpApiServerUrl() + "/misc/logos/320/" + sLiveInfo.getLogo());
                            }
                            // Favourite is "1" when the id is in the favourites cache; lock is
                            // "lock" when the id is in the lock cache, otherwise the value derived
                            // from the server data.
                            TSLiveTvOrderList tsLiveTvOrderList = new TSLiveTvOrderList(null,
                                    Long.valueOf(sLiveInfo.getTv_genre_id()), categoryName,
                                    AccountDaoHelper.getIsActivieAccount().getAccountId(),
                                    sLiveInfo.getId(),
                                    sLiveInfo.getName(),
                                    sLiveInfo.getNumber(),
                                    sLiveInfo.getGenres_str(),
                                    sLiveInfo.getCmd(), sLiveInfo.getLogo(),
                                    sLiveInfo.getCur_playing(),
                                    CacheUtils.findFavProgramByIdFromCache(sLiveInfo.getId()) != -1 ? "1" : "0",
                                    sLiveInfo.getCensored() + "",
                                    sLiveInfo.getCost(),
                                    sLiveInfo.getBase_ch(),
                                    sLiveInfo.getMonitoring_status(),
                                    sLiveInfo.getModified(),
                                    sLiveInfo.getAllow_local_timeshift(),
                                    sLiveInfo.getUse_http_tmp_link(),
                                    sLiveInfo.getUse_load_balancing(),
                                    CacheUtils.findLockProgramByIdFromCache(sLiveInfo.getId()) != -1 ? "lock" : SLiveInfo.getLockedFromStalkServer(sLiveInfo),
                                    sLiveInfo.getArchive(),
                                    sLiveInfo.getTv_archive_duration(),
                                    -1
                            );
                            channelList.add(tsLiveTvOrderList);
                            String currentAdultCategoryName = tsLiveTvOrderList.getCategoryName().toLowerCase();// 判断是否为成人分类
                            // Forces a lock, overriding the value set above, when the lower-cased
                            // category name contains "adult" or "xxx", when the channel is
                            // censored, or when the caller marked the category adult with "1".
                            if (currentAdultCategoryName.contains("adult") || tsLiveTvOrderList.getCategoryName().contains("ADULT") || "1".equals(tsLiveTvOrderList.getCensored())
                                    || "1".equals(isAdultCategory) || currentAdultCategoryName.contains("xxx")) {
                                LogUtils.e(" xxm adult is " + currentAdultCategoryName);
                                LogUtils.e(" xxm adult program is " + tsLiveTvOrderList.getProgramName());
                                tsLiveTvOrderList.setIsLock("lock");
                            }
                            if(tsLiveTvOrderList.getProgramName().equals("3166")){
                                LogUtils.e(" xxm adult 3166 is " + tsLiveTvOrderList.getProgramName());
                            }
                            if (tsLiveTvOrderList.getIsLock().equals("lock")) {
                                // Queues only channels whose name is not yet in programInDB, and
                                // records the name so a later page does not queue it again.
                                if (programInDB != null && !programInDB.contains(sLiveInfo.getName())) { // 当前数据库中的的频道
                                    lockedChanel.add(tsLiveTvOrderList);
                                    programInDB.add(tsLiveTvOrderList.getProgramName());
                                }
                                // Every locked channel is appended here, whether or not it was
                                // queued for the database.
                                mLockedChannels.add(tsLiveTvOrderList); // 锁住的频道
                            }
                        }
                        loadPageRecord.setMaxRecord(totalItemCount);
                        // The load count is the size of the whole cached list, not of this page,
                        // so the -1 branch can derive the page from it.
                        loadPageRecord.setLoadRecord(channelList.size());
                        if (loadPageRecord.getCurrentPage() != -1) {
                            // The page only advances when it is not -1, so a -1 state persists
                            // across loads.
                            loadPageRecord.setCurrentPage(loadPageRecord.getCurrentPage() + 1);
                        }
                        if (callBack != null) {
                            Log.e(TAG, "getNextPageData: callback 3 ");
                            // Passes the live cached list together with the server's total, so the
                            // UI can show progress.
                            callBack.updateUi(totalItemCount,channelList,categoryIndex);
                        }
                        if (lockedChanel.size() > 0) {
                            // The database write is queued after the UI update and runs off the
                            // main thread.
                            replaceData(lockedChanel);
                        }
                        Logger.d("totalItemCount % pageSize = " + (totalItemCount % pageSize));
                        // Both branches only log; no further page is requested from here, so the
                        // next load depends on another call to getNextPageData.
                        if (sLiveInfoList.size() >= pageSize && (totalItemCount % pageSize) != 0) {
                            Logger.d("Load next page....");
                        } else {
                            Logger.d("Load program list of next category...");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d(TAG, "onFail() code=" + code);
                        Log.d(TAG, "onFail() msg=" + msg);
                        // Reads a system property defaulting to 1; either way only a log follows,
                        // and the record stays unchanged so the same page is retried on the next
                        // call.
                        if (BuildPropUtils.getInt("persist.vendor.load_list.continue_on_error", 1) == 1) {
                            Logger.d("Load program list of next category...");
                        }
                    }
                });

    }

    /**
     * Each call is queued on a shared single-thread executor. The insert and the updateLock
     * callback run on that worker thread, not the main thread.
     */
    private void replaceData(List<TSLiveTvOrderList> lockedChanel) {
        mDbExecutor.submit(new Runnable() {
            @Override
            public void run() {
                programListDaoHelper.insertNotInDb(lockedChanel);
                if (callBack != null) {
                    callBack.updateLock();
                }
            }
        });
    }

    public void updateDB() {
        // Replaces both lists with fresh queries, dropping channels added in memory by onSuccess
        // unless they were also stored.
        mFavoriteChannels=programListDaoHelper.quertyFavorites();
        mLockedChannels=programListDaoHelper.quertyLockedChannels();
    }

    /**
     * Reloads the flag lists, then resumes paging for the category of the cached current program
     * with the retry flag set.
     */
    public void updateDB(Context context) {
        mFavoriteChannels=programListDaoHelper.quertyFavorites();
        mLockedChannels=programListDaoHelper.quertyLockedChannels();
        Log.e(TAG, "updateDB: xxm update page data  ");
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(context);
        if (currentProgram != null) {
            LogUtils.e(" xxm start get next page ");
            getNextPageData(currentProgram.getCategoryId() + "", currentProgram.isLock, currentProgram.getCategoryName(), true);
            LogUtils.e(" xxm end get next page ");
        }
    }

    /**
     * Copies lock and favourite flags from currentProgram onto every cached channel with the same
     * program number.
     */
    private void updateTSData(List<TSLiveTvOrderList> channelList, TXSProgramList currentProgram) {
        for (TSLiveTvOrderList list : channelList) {
            if (currentProgram.getProgramNumber().equals(list.getProgramNumber())) {
                list.setIsLock(currentProgram.isLock());
                list.setIsFav(currentProgram.getIsFavorite());
            }
        }
    }

    /**
     * Returns the 1-based position of the category, e.g. 3 for the third entry, or -1 when the id
     * is not in the list.
     */
    public int getCurrentCategoryIndex(String categoryId) {
        int index = 1;
        for (TXSCategory category : mTsCategoryList) {
            if (category.getCategoryId().equals(categoryId)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Each TSLiveTvOrderList is itself a TXSProgramList, so the same objects get their flags
     * refreshed, indexes set, and init called before being returned in order.
     */
    public List<TXSProgramList> convertTXSProgramList(List<TSLiveTvOrderList> channelList, int categoryIndex) {
        Log.e(TAG, "convertTXSProgramList:  xxm stalker convert ");
        List<TXSProgramList> result = new ArrayList<>();
        int programIndex = 0; // 节目在分组中的索引.
        for (int i = 0; i < channelList.size(); i++) {
            TXSProgramList tp = channelList.get(i);
            updateFavStatus(channelList.get(i));
            updateLockStatus(channelList.get(i));
            tp.isLock = channelList.get(i).getIsLock();
            // Stores the index plus one: a category at index 3 gets parentIndex 4, and an unknown
            // category (-1) gets 0.
            tp.parentIndex = categoryIndex + 1; // 所属分组的索引+1
            tp.index = programIndex; // 节目在分组中的索引.
            tp.init();
            result.add(tp);
            programIndex++;
        }
        return result;
    }

    /**
     * Matches by program name and sets "1" on the first match; entries passed before that set "0".
     * An empty favourites list leaves the flag as it was.
     */
    private void updateFavStatus(TSLiveTvOrderList tsLiveTvOrderList) {
        if (mFavoriteChannels.size() > 0) {
            for (TXSProgramList ts : mFavoriteChannels) {
                if (ts.getProgramName().equals(tsLiveTvOrderList.getProgramName())) {
                    tsLiveTvOrderList.setIsFav("1");
                    Log.e(TAG, "updateFavStatus: xxm fav " + ts.getCategoryName());
                    return;
                } else {
                    tsLiveTvOrderList.setIsFav("0");
                }
            }
        }
    }

    /**
     * Same matching as updateFavStatus but for the lock flag: "lock" on a name match, "unlock" as
     * non-matching entries are passed, unchanged when the list is empty.
     */
    private void updateLockStatus(TSLiveTvOrderList tsLiveTvOrderList) {
        if (mLockedChannels.size() > 0) {
            for (TXSProgramList ts : mLockedChannels) {
                if (ts.getProgramName().equals(tsLiveTvOrderList.getProgramName())) {
                    tsLiveTvOrderList.setIsLock("lock");
                    Log.e(TAG, "updateLockStatus: xxm lock " + ts.getProgramName());
                    return;
                } else {
                    tsLiveTvOrderList.setIsLock("unlock");
                }
            }
        }
    }

    /**
     * Clears cached channels and paging records so the next load of any category starts a new
     * record; the flag lists and programInDB are kept.
     */
    public void cleanData() {
        mChannelStore.clear();
        mLoadPageRecords.clear();
    }

    public ArrayList<String> getProgramInDB() {
        return programInDB;
    }

    public void setProgramInDB(ArrayList<String> program) {
        programInDB = program;
    }

    /**
     * Builds a progress text from the category's record, or an empty string when the category has
     * never been requested.
     */
    public String getItemTotalCount(String categoryId) {
        if (mLoadPageRecords.containsKey(categoryId)) {
            StalkerCategoryRecord loadPageRecord = mLoadPageRecords.get(categoryId);
            return "load: "+ loadPageRecord.getLoadRecord() +", total count:" + loadPageRecord.getMaxRecord();
        }
        return "";
    }

    public List<TSLiveTvOrderList> getAllProgramList() {
        return mAllProgramList;
    }

    public void setAllProgramList(List<TSLiveTvOrderList> allProgramList) {
        mAllProgramList = allProgramList;
    }

    public void setTsCategoryList(List<TXSCategory> tsCategoryList) {
        mTsCategoryList = tsCategoryList;
    }

    public void setCallBack(ChannelUpdatable callBack) {
        this.callBack = callBack;
    }

    /**
     * Holder class: the instance is created on the first getInstance call, and the JVM's class
     * initialisation creates it once.
     */
    private static class SingleInstance {
        private static final StalkerModel instance = new StalkerModel();
    }

    public static StalkerModel getInstance() {
        return SingleInstance.instance;
    }

    /**
     * Implemented by the UI: the three-argument updateUi follows a loaded page, the two-argument
     * one redraws cached data, and updateLock is called on the database worker thread after an
     * insert.
     */
    public interface ChannelUpdatable {
        void updateUi(int totalCount, List<TSLiveTvOrderList> channelList, int categoryIndex);

        void updateUi(List<TSLiveTvOrderList> channelList, int categoryIndex);

        void updateLock();
    }
}
