/*
 * Loads a live-TV channel group's list on a single background worker, reports it to a listener
 * kept per group id, then caches the result as paged data per group. Callers register a listener
 * through loadChannelsByPaging, which filters a local channel list by category. The Stalker path
 * fetches one page from the portal and turns each item into a TSLiveTvOrderList with lock and
 * favourite flags. That page is then either sent to the listener and cached, or handed to a
 * GetProgramListData callback without caching. The cache, the listener map, the pending futures
 * and the subscriptions are static and shared by all callers, and cancelRunningTask, clearData and
 * destroy reset them.
 */
package com.vs.vsplayer.http.retrofit;

import android.text.TextUtils;

import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.stalker.TSLiveTvOrderList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.OrderList;
import com.vs.vsplayer.http.entity.stalker.live.SLiveInfo;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.map.LinkedMap;

public class LivePagingUtils {

    /**
     * Cache of loaded channels per group id. It is written from the worker thread by
     * saveTosGroupId2PageDataMapMap and read by callers through getPageDataByGroupId, with no lock
     * around either.
     */
    private static LinkedMap<String, PageData> sGroupId2PageDataMap = new LinkedMap<>();
    /**
     * Futures of submitted worker tasks, kept so cancelRunningTask can interrupt them; entries are
     * removed only by that method.
     */
    private static List<Future> taskList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Subscriptions of Stalker requests, which cancelRunningTask disposes and then empties.
     */
    private static List<Disposable> disposableList = new ArrayList<>();
    /**
     * Holds at most one pending listener per group id. A second request for the same group
     * replaces the first, and sendSuccess or sendFailed removes it, so each listener is called at
     * most once.
     */
    private static Map<String,OnPageingLoadListener> groupId2LoadListenerMap = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Created lazily by getSingleThreadExecutor and set back to null by destroy.
     */
    private static ThreadPoolExecutor singleThreadExecutor;

    /**
     * Failure code sent when the portal answers with no channels; CODE_HTTP_ERROR is sent when the
     * request itself errors.
     */
    public static final int CODE_DATA_EMTPY = -100;
    public static final int CODE_HTTP_ERROR = -200;

    /**
     * Returns null for an empty id or for a group that has not been cached yet.
     */
    public static PageData getPageDataByGroupId(String groupId){
        if(sGroupId2PageDataMap != null && !TextUtils.isEmpty(groupId)){
            if(sGroupId2PageDataMap.containsKey(groupId)){
                return sGroupId2PageDataMap.get(groupId);
            }
        }

        return null;
    }

    /**
     * only for fav program to update the PageData favourited status
     * @param program fav changed program.
     */
    public static void updateItemFavourite(TXSProgramList program, boolean isFav){
        // A null program throws an ArithmeticException instead of returning quietly.
        if(program == null){
            throw new ArithmeticException("The update favourited program is null.");
        }

        LogUtils.d("program.getCategoryId()=="+program.getCategoryId());
        // The cache key is the numeric category id as text, so 42 becomes "42", and the group must
        // have been cached under that same string.
        PageData pageData = getPageDataByGroupId(program.getCategoryId()+"");
        if(pageData == null){
            LogUtils.w("Not found the program list for group: "+ program.getCategoryName());
            return;
        }
        if(pageData.getData() == null || pageData.getData().isEmpty()){
            LogUtils.w("Program list for group("+program.getCategoryName()+") is empty");
            return;
        }

        List<TXSProgramList> programList = (List<TXSProgramList>) pageData.getData();
        long start = System.currentTimeMillis();
        // indexOf matches through TXSProgramList.equals, so the cached instance is found even when
        // the argument is a different object. Only the first match is updated, and a program that
        // is not in the cache is left alone.
        int index = programList.indexOf(program);
        LogUtils.i("updateItemFavourite index -> "+ index);
        LogUtils.i("spend -> "+ (System.currentTimeMillis()-start) + "ms");
        if(index >=0){
            TXSProgramList realProgram = programList.get(index);
            realProgram.setIsFav(isFav?"1":"0");
        }
    }

    /**
     * The listener is stored before any work starts, so a result for this group reaches the last
     * listener registered for it.
     */
    public static void loadChannelsByPaging(TXSCategory currentGroup, int newPage, List<TXSProgramList> allAllAccountsChannels, OnPageingLoadListener listener){
        if(currentGroup == null){
            throw new ArithmeticException("Args TXSCategory must not be null");
        }
        if(listener == null){
            throw new ArithmeticException("Please support OnPageingLoadListener to receive result.");
        }
        groupId2LoadListenerMap.put(currentGroup.getId(), listener);

        delaOtherChannelPaging(currentGroup, allAllAccountsChannels);
    }

    private static void delaOtherChannelPaging(final TXSCategory txsCategory, final List<TXSProgramList> allAllAccountsChannels) {
        // A null or empty channel list answers at once on the calling thread with an empty list
        // and total 0, and nothing is cached.
        if (allAllAccountsChannels == null || allAllAccountsChannels.isEmpty()) {
            sendSuccess(txsCategory.getId() , Collections.emptyList() , 0);
            return;
        }

        // Filtering runs on the single worker, so the listener is called from that thread and
        // tasks for different groups finish in submission order.
        Future future = getSingleThreadExecutor().submit(() -> {
            LogUtils.i("queryByCategoryId() categoryId="+txsCategory.getId());
            long startTime = System.currentTimeMillis();
            // The group id is parsed as a long. A non-numeric id matches no channel and answers
            // with an empty list and total 0.
            long categoryId;
            try {
                categoryId = Long.parseLong(txsCategory.getId());
            } catch (NumberFormatException e) {
                sendSuccess(txsCategory.getId(), Collections.emptyList(), 0);
                return;
            }
            List<TXSProgramList> data = new ArrayList();
            // The linear scan keeps the input order: channels in categories 5, 7 and 5, filtered
            // with id "5", give the first and third.
            for (int i = 0; i < allAllAccountsChannels.size(); i++) {
                TXSProgramList channel = allAllAccountsChannels.get(i);
                if(channel.getCategoryId() == categoryId){
                    data.add(channel);
                }
            }
            LogUtils.i("queryByCategoryId() data.size()="+data.size());
            LogUtils.i("queryByCategory() spend -> " + (System.currentTimeMillis() - startTime) + "ms");

            String groupId = data.isEmpty() ? txsCategory.getId() : data.get(0).getCategoryId()+"";
            sendSuccess(groupId, data , data.size());
            // The filtered list is stored as page 1 with total equal to its size, so hasMore
            // becomes false. A repeat call for a group that is already cached is not appended
            // again, because page 1 is not higher than the cached page.
            saveTosGroupId2PageDataMapMap(txsCategory.getId(),1, data.size(), data);
        });

        taskList.add(future);
    }

    private static void sendFailed(String groupId, int code, String msg){
        // The listener is removed before it is called, so the same request can never reach it
        // twice.
        OnPageingLoadListener listener = groupId2LoadListenerMap.remove(groupId);
        if(listener != null){
            listener.onFailed(code, msg);
        }
    }

    private static void sendSuccess(String groupId, List<TXSProgramList> data, int total){
        OnPageingLoadListener listener = groupId2LoadListenerMap.remove(groupId);
        if(listener != null){
            listener.onSuccess(data, total);
        }
    }

    private static void dealStalkerChannelPageing(final TXSCategory txsCategory, final int newPage) {
        // Pages start at 1, so zero or a negative page fails with code -1 and sends no request.
        if(newPage <= 0){
            LogUtils.w("page for stalk pageing query need bigger than 0, current is: "+newPage);
            sendFailed(txsCategory.getId(), -1, "argment page("+newPage+") invalid.");
            return;
        }

        // The request is made and observed on the io scheduler, and handleStalkerResult then hands
        // the conversion to the worker.
        StalkerHttpUtils.getInstance()
                .stalkerGetLiveOrderList(txsCategory.getId(), newPage + "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<Js<OrderList<SLiveInfo>>>() {
                    @Override
                    public void accept(Js<OrderList<SLiveInfo>> orderListJs) throws Exception {
                        LogUtils.i("accept ->");
                        // A null wrapper, a missing body or an empty data list all count as empty
                        // and report CODE_DATA_EMTPY.
                        if (orderListJs == null || orderListJs.getJs() == null
                                || orderListJs.getJs().getData() == null
                                || orderListJs.getJs().getData().isEmpty()) {
                            sendFailed(txsCategory.getId(), CODE_DATA_EMTPY, "result data is empty.");
                            return;
                        }

                        handleStalkerResult(txsCategory, newPage, orderListJs.getJs());

                    }
                }, throwable -> {
                    LogUtils.e("http error: " + (throwable != null ? throwable.getMessage() : "unknown"));
                    sendFailed(txsCategory.getId(), CODE_HTTP_ERROR, "Http exception");

                }, () -> {
                    LogUtils.i("onCompleted");
                }, disposable -> {
                    // Each subscription is kept only once so cancelRunningTask can dispose it.
                    if(!disposableList.contains(disposable)){
                        disposableList.add(disposable);
                    }
                });

    }

    /**
     * 用来处理censored为1的情况,加载成数据
     */
    public static void dealStalkerChannelPageingForCensoredIs1(final TXSCategory txsCategory,final  int newPage, GetProgramListData getProgramListData){
        LogUtils.d("dealStalkerChannelPageingForCensoredIs1 page=="+newPage);
        // Every failure path here reports an empty list with total 0 rather than an error, so the
        // callback cannot tell an empty page from a failed request.
        if(newPage <= 0){
            LogUtils.w("page for stalk pageing query need bigger than 0, current is: "+newPage);
            if(getProgramListData != null){
                getProgramListData.receiveData(new ArrayList<>(),0);
            }
            return;
        }

        StalkerHttpUtils.getInstance().stalkerGetLiveOrderList(txsCategory.getId(), newPage + "")
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<OrderList<SLiveInfo>>>() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (getProgramListData != null) {
                            getProgramListData.receiveData(new ArrayList<>(),0);
                        }
                    }

                    @Override
                    public void onSuccess(Js<OrderList<SLiveInfo>> orderListJs) {
                        if (orderListJs == null || orderListJs.getJs() == null
                                || orderListJs.getJs().getData() == null
                                || orderListJs.getJs().getData().isEmpty()) {
                            LogUtils.d("dealStalkerChannelPageingForCensoredIs1 orderListJs is null");
                            if (getProgramListData != null) {
                                getProgramListData.receiveData(new ArrayList<>(),0);
                            }
                            return;
                        }

                        // Unlike the listener path, the converted page goes only to the callback
                        // and is not cached.
                        handleStalkerResultForCensoredIs1(txsCategory, newPage, orderListJs.getJs(),getProgramListData);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if(!disposableList.contains(disposable)){
                            disposableList.add(disposable);
                        }
                    }
                });

    }

    /**
     * Converts one Stalker page on the worker, notifies the group's listener, then caches the
     * page. The caller has already checked that the data list is not empty, so data.get(0) has an
     * element.
     */
    private static void handleStalkerResult(final TXSCategory txsCategory, final int currentPage, final OrderList<SLiveInfo> result) {
        Future future = getSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {

                List<TXSProgramList> data = new LinkedList<>();
                for (SLiveInfo program : result.getData()) {
                    // Relative logo names become absolute URLs: "12.png" turns into the server URL
                    // plus "/misc/logos/320/12.png". Values that already start with "http" and
                    // empty values are kept as they are.
                    if (!TextUtils.isEmpty(program.getLogo()) && !program.getLogo().startsWith("http")) {
                        program.setLogo(StalkerHttpUtils.getHttpApiServerUrl() + "/misc/logos/320/" + program.getLogo());
                    }

                    TSLiveTvOrderList epgTxsProgramList = createTsLiveTvOrderList(program, txsCategory);
                    // Locale.ENGLISH keeps the lowercasing independent of the device language, so
                    // the keyword tests match the same way on every device.
                    String adultGroupName = epgTxsProgramList.getCategoryName().toLowerCase(Locale.ENGLISH);
                    // A channel is locked when its category name contains adult, violence, bloody
                    // or xxx, or when the channel or the requested category is flagged "1". For
                    // example, "Adult Movies" lowers to "adult movies" and is locked. This
                    // overrides the lock value set in createTsLiveTvOrderList.
                    if (adultGroupName.contains("adult") || "1".equals(epgTxsProgramList.getCensored()) || "1".equals(txsCategory.getCensoredKey())|| adultGroupName.contains("violence")||adultGroupName.contains("bloody")||adultGroupName.contains("xxx")) {
                        LogUtils.e(" xxm adult is " + adultGroupName);
                        LogUtils.e(" xxm adult program is " + epgTxsProgramList.getProgramName());
                        epgTxsProgramList.setIsLock("lock");

                    }

                    data.add(epgTxsProgramList);
                }

                // The total is the portal's total_items, not this page's size, so hasMore in the
                // cache stays true until all pages are loaded.
                sendSuccess(data.get(0).getCategoryId()+"", data , result.getTotal_items());
                saveTosGroupId2PageDataMapMap(txsCategory.getId(), currentPage, result.getTotal_items(), data);

            }
        });
        taskList.add(future);
    }

    /**
     * Applies the same conversion and locking as handleStalkerResult. The page goes to the
     * callback on the worker thread, and the cache is not touched.
     */
    private static void handleStalkerResultForCensoredIs1(final TXSCategory txsCategory, int currentPage, final OrderList<SLiveInfo> result, GetProgramListData getProgramListData) {
        Future future = getSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                List<TSLiveTvOrderList> data = new LinkedList<>();
                for(SLiveInfo program : result.getData()){
                    if(!TextUtils.isEmpty(program.getLogo()) && !program.getLogo().startsWith("http") ) {
                        program.setLogo(StalkerHttpUtils.getHttpApiServerUrl() + "/misc/logos/320/" + program.getLogo());
                    }

                    TSLiveTvOrderList epgTxsProgramList = createTsLiveTvOrderList(program, txsCategory);
                    String adultGroupName = epgTxsProgramList.getCategoryName().toLowerCase(Locale.ENGLISH);
                    if (adultGroupName.contains("adult") || "1".equals(epgTxsProgramList.getCensored()) || "1".equals(txsCategory.getCensoredKey()) || adultGroupName.contains("xxx") || adultGroupName.contains("violence")||adultGroupName.contains("bloody")) {
                        LogUtils.e(" xxm adult is " + adultGroupName);
                        LogUtils.e(" xxm adult program is " + epgTxsProgramList.getProgramName());
                        epgTxsProgramList.setIsLock("lock");
                    }
                    data.add(epgTxsProgramList);
                }
                if (getProgramListData != null) {
                    getProgramListData.receiveData(data,result.getTotal_items());
                }


            }
        });
        taskList.add(future);

    }

    /**
     * Builds the stored channel for the active account. The lock field is "lock" when the
     * channel's genre id is among the active account's locked ids, and otherwise the value from
     * SLiveInfo.getLockedFromStalkServer. isFav is "1" when the channel id is in the favourites
     * cache, and Long.valueOf throws NumberFormatException for a non-numeric genre id.
     */
    static TSLiveTvOrderList createTsLiveTvOrderList(SLiveInfo program, TXSCategory category) {
        List activieCategoryIds = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(AccountDaoHelper.getIsActivieAccount().getAccountId());
        return new TSLiveTvOrderList(null, Long.valueOf(program.getTv_genre_id()), category.getName(),
                AccountDaoHelper.getIsActivieAccount().getAccountId(), program.getId(), program.getName(),
                program.getNumber(), program.getGenres_str(), program.getCmd(), program.getLogo(),
                program.getCur_playing(),
                CacheUtils.findFavProgramByIdFromCache(program.getId()) ? "1" : "0",
                "" + program.getCensored(),
                program.getCost(), program.getBase_ch(),
                program.getMonitoring_status(),
                program.getModified(),
                program.getAllow_local_timeshift(), program.getUse_http_tmp_link(),
                program.getUse_load_balancing(),
                activieCategoryIds.contains(program.getTv_genre_id()) ? "lock" : SLiveInfo.getLockedFromStalkServer(program), program.getArchive(), program.getTv_archive_duration(), -1);
    }

    /**
     * Pages build up in order. A page lower than or equal to the cached one is ignored, so
     * repeating a page does not append its items again. hasMore means size < total: with
     * total 50 and pages of 20, it stays true after pages 1 and 2 and becomes false at 50. A total
     * of 0 gives false.
     */
    private static void saveTosGroupId2PageDataMapMap(String groupId, int newPage, int total, List<? extends TXSProgramList> data){
        if (sGroupId2PageDataMap != null && !TextUtils.isEmpty(groupId)) {
            if (sGroupId2PageDataMap.containsKey(groupId)) {
                PageData oldPageData = sGroupId2PageDataMap.get(groupId);
                if (oldPageData.getPage() >= newPage) {
                    return;
                }
                oldPageData.setPage(newPage);
                oldPageData.setTotalItem(total);
                // New items are appended to the cached list, and the total is replaced by the
                // latest reported value.
                oldPageData.getData().addAll(data);
                oldPageData.setHasMore(oldPageData.getData().size() >= oldPageData.getTotalItem() ? false : true);

            } else {
                // A fresh list is created, so later pages append to a list owned by the cache
                // rather than the caller's list.
                List dataList = new ArrayList();
                dataList.addAll(data);
                PageData pageData = new PageData(newPage, dataList);
                pageData.setTotalItem(total);
                pageData.setHasMore(pageData.getData().size() >= pageData.getTotalItem() ? false : true);

                sGroupId2PageDataMap.put(groupId, pageData);
            }
        }
    }

    /**
     * Stops pending work without touching the cache or the listeners; a cancelled task that had
     * not yet run never notifies its listener.
     */
    public static void cancelRunningTask() {
        if (disposableList != null && !disposableList.isEmpty()) {
            for (Disposable disposable : disposableList) {
                if (!disposable.isDisposed()) {
                    LogUtils.v("dispose -> " + disposable);
                    disposable.dispose();
                }
            }
            disposableList.clear();
        }


        if(taskList != null && !taskList.isEmpty()) {
            // Iterating a synchronizedList needs a manual lock on the list itself, as Collections
            // requires.
            synchronized (taskList) {
                for (Future future : taskList) {
                    LogUtils.v("cancel -> " + future);
                    // cancel(true) interrupts a running task and has no effect on one that has
                    // already finished.
                    future.cancel(true);
                }
                taskList.clear();
            }

        }
    }

    /**
     * Does a full reset: drops the listeners and the cache, cancels work and shuts the worker
     * down. A later request creates a new worker through getSingleThreadExecutor.
     */
    public static void destroy(){
        if(groupId2LoadListenerMap != null && groupId2LoadListenerMap.size()>0){
            for (String key:groupId2LoadListenerMap.keySet()) {
                OnPageingLoadListener listener=groupId2LoadListenerMap.get(key);
            }
            groupId2LoadListenerMap.clear();
        }
        if(sGroupId2PageDataMap!=null && sGroupId2PageDataMap.size()>0){
            sGroupId2PageDataMap.clear();
        }
        cancelRunningTask();
        if(singleThreadExecutor!=null && !singleThreadExecutor.isShutdown()){
            try {
                // shutdownNow interrupts the running task and discards the queued ones.
                singleThreadExecutor.shutdownNow();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                singleThreadExecutor = null;
            }

        }

    }

    /**
     * One worker thread with room for 32 waiting tasks; once 32 are queued, submit throws
     * RejectedExecutionException under the default abort policy. The method is synchronized so two
     * callers cannot create two pools.
     */
    public static synchronized ThreadPoolExecutor getSingleThreadExecutor() {
        if (singleThreadExecutor == null) {
            singleThreadExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(32));
        }

        return singleThreadExecutor;
    }

    /**
     * Clears the cache and the listeners but leaves tasks running. A task that finishes afterwards
     * finds no listener, yet it still writes its page back into the cache.
     */
    public static void clearData(){
        if(sGroupId2PageDataMap!=null && !sGroupId2PageDataMap.isEmpty()){
            sGroupId2PageDataMap.clear();
        }
        if(groupId2LoadListenerMap!=null && !groupId2LoadListenerMap.isEmpty()){
            groupId2LoadListenerMap.clear();
        }
    }

    /**
     * Called once per request, from the worker thread, or from the caller's thread when the input
     * list is empty.
     */
    public interface OnPageingLoadListener{
        void onSuccess(List<TXSProgramList> data, int total);
        void onFailed(int code, String msg);
    }

    /**
     * Receives an empty list and 0 on every failure, so callers treat a failure the same as no
     * data.
     */
    interface GetProgramListData{
        void receiveData(List<TSLiveTvOrderList> data, int total);
    }

}
