/*
 * Builds Leanback category header rows and loads pages of VOD or series items, from HttpPaging
 * requests or from greenDAO tables, and keeps each category's loaded pages in one of two static
 * caches. getAllCategory produces the row list, and getSubDataByCategoryIdForPage fetches one page
 * per call; saveData2Map folds every result into vodCategoryId2PageDataMap or
 * seriesCategoryId2PageDataMap. Database work runs on RxJava io threads or on the executor, and
 * results reach callers through the main-looper handler. All state is static and shared across
 * screens: the caches, the current HTTP wrapper listeners, the count listener and the DB
 * disposables. cancelDisposable and removeListener are the teardown calls, and clearPageDataMap
 * resets both caches.
 */
package com.vs.vsplayer.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.PageRow;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.db.gen.TSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TSVodSeriesOrderListDao;
import com.vs.vsplayer.db.gen.TXCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSeriesStreamListDao;
import com.vs.vsplayer.db.gen.TXVodStreamListDao;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.http.lisener.HttpCategoryListener;
import com.vs.vsplayer.http.lisener.HttpSubDataListener;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.HttpPaging;
import com.vs.vsplayer.util.Constant;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.greendao.query.QueryBuilder;

//处理VOD Series的分页数据：，以及双层缓存
public class VodSeriesPageUtils {

    public static final int PAGE_SIZE = 14;
    private static final String TAG = "VodSeriesPageUtils";
    /**
     * Every database item-load result and every HTTP-built row list is posted through this
     * main-looper handler, so listeners run on the UI thread. cancelDisposable empties its queue.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This context is optional: every string lookup in the class falls back to
     * VSApplication.applicationBaseContext while it is null.
     */
    private static Context mContext;
    /**
     * These subscriptions are kept so cancelDisposable can stop in-flight database loads. The
     * item-load subscription is also disposed whenever a new item load starts.
     */
    private static Disposable getAllCategoryFromDbDisposable, getSubDataByCategoryIdFromDbDisposable;
    /**
     * Holds the wrapper made by the latest HTTP request, and each new request replaces it.
     */
    public static MyHttpCategoryListener myHttpCategoryListener;
    private static MyHttpSubDataListener myHttpSubDataListener;
    /**
     * Receives per-category item totals reported by HTTP page loads. It is a single slot, read at
     * callback time.
     */
    private static OnSubDataCountForCategoryLoadListener  sOnSubDataCountLoadListener;
    /**
     * This map caches PageData keyed by category id, including the all, favourite and history ids.
     * saveData2Map is its only writer, and isVod picks the vod map or the series map.
     */
    public static LinkedHashMap<Long, PageData> vodCategoryId2PageDataMap = new LinkedHashMap<>();
    public static LinkedHashMap<Long, PageData> seriesCategoryId2PageDataMap = new LinkedHashMap<>();
    /**
     * This pool runs createPageRowsForHttp off the calling thread, because the favourite and
     * history labels run database count queries.
     */
    private static ExecutorService executorService = Executors.newCachedThreadPool();

    /**
     * Registering replaces any earlier listener, and passing null stops count reports.
     */
    public static void registOnSubDataCountForCategoryLoadListener(OnSubDataCountForCategoryLoadListener l){
        sOnSubDataCountLoadListener = l;
    }

    public static void setmContext(Context context) {
        mContext = context;
    }

    /**
     * After this call, the next page load for any category creates a fresh PageData entry instead
     * of merging into old data.
     */
    public static void clearPageDataMap() {
        vodCategoryId2PageDataMap.clear();
        seriesCategoryId2PageDataMap.clear();
    }

    /**
     * Returns the cached page state. It returns null when the category was never loaded, was
     * removed, or the maps were cleared.
     */
    public static PageData getPageDataByCategoryId(boolean isVod, long categoryId) {
        if (isVod) {
            if (vodCategoryId2PageDataMap.containsKey(categoryId)) {
                return vodCategoryId2PageDataMap.get(categoryId);
            }
        } else {
            if (seriesCategoryId2PageDataMap.containsKey(categoryId)) {
                return seriesCategoryId2PageDataMap.get(categoryId);
            }
        }
        return null;
    }

    /**
     * Removing an id that is not cached only logs a warning. The next load for a removed id starts
     * a new entry.
     */
    public static void removePageDataByCategoryId(boolean isVod, long categoryId){
        LogUtils.i("removePageDataByCategoryId, isVod: " + isVod + ", categoryId: " + categoryId);
        if (isVod) {
            if (vodCategoryId2PageDataMap.containsKey(categoryId)) {
                LogUtils.i("remove page data for vod: " + categoryId);
                vodCategoryId2PageDataMap.remove(categoryId);
            }else{
                LogUtils.w("vod -> categoryId("+categoryId+") not in PageData map");
            }
        } else {
            if (seriesCategoryId2PageDataMap.containsKey(categoryId)) {
                LogUtils.i("remove page data for series: " + categoryId);
                seriesCategoryId2PageDataMap.remove(categoryId);
            }else{
                LogUtils.w("series -> categoryId("+categoryId+") not in PageData map");
            }
        }

    }

    /**
     * When there is no active account, the listener fails at once with code -10 and the data-empty
     * text. Otherwise CommUtils.useDatabaseForVodSeries decides between the database path and the
     * HTTP path.
     */
    public static void getAllCategory(boolean isVod, OnCategoryLoadListener onCategoryLoadListener) {
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if (currentAccount == null) {
            if (onCategoryLoadListener != null) {
                onCategoryLoadListener.onFailed(-10, VSApplication.applicationBaseContext.getString(R.string.data_empty));
            }
            return;
        }
        if (CommUtils.useDatabaseForVodSeries()) {
            LogUtils.i("getAllCategory: use database way.");
            getAllCategoryFromDb(isVod, onCategoryLoadListener, currentAccount);
        } else {
            LogUtils.i("getAllCategory: use http way.");
            getAllCategoryFromHttp(isVod, onCategoryLoadListener);
        }
    }

    /**
     * The caller's listener is wrapped in MyHttpCategoryListener and handed to HttpPaging. The
     * wrapper later turns the received categories into rows.
     */
    private static void getAllCategoryFromHttp(boolean isVod, OnCategoryLoadListener onCategoryLoadListener) {
        LogUtils.e(" xxm create rows from http ");
        if (isVod) {
            Log.d(TAG, "getAllCategoryFromHttp: isvod");
            myHttpCategoryListener = new MyHttpCategoryListener(onCategoryLoadListener, true);
            HttpPaging.getInstance().getAllVodCategory(myHttpCategoryListener);
        } else {
            Log.d(TAG, "getAllCategoryFromHttp: isseries");
            myHttpCategoryListener = new MyHttpCategoryListener(onCategoryLoadListener, false);
            HttpPaging.getInstance().getAllSeriesCategory(myHttpCategoryListener);
        }
    }

    /**
     * Cancels HttpPaging requests and disposes both database subscriptions. It also removes every
     * posted callback, so queued results from finished database loads or HTTP row building are
     * never delivered.
     */
    public static void cancelDisposable() {
        HttpPaging.getInstance().cancelDisposable();
        if (getAllCategoryFromDbDisposable != null) {
            getAllCategoryFromDbDisposable.dispose();
            getAllCategoryFromDbDisposable = null;
        }
        if (getSubDataByCategoryIdFromDbDisposable != null) {
            getSubDataByCategoryIdFromDbDisposable.dispose();
            getSubDataByCategoryIdFromDbDisposable = null;
        }
        if(handler!=null) handler.removeCallbacksAndMessages(null);
    }

    /**
     * Nulling these static fields does not clear the listener field inside wrapper objects that
     * were already created. Nulling the count listener stops the onCount calls, because wrappers
     * read it when each callback arrives.
     */
    public static void removeListener() {
        if (myHttpCategoryListener != null) {
            myHttpCategoryListener = null;
        }
        if (myHttpSubDataListener != null) {
            myHttpSubDataListener = null;
        }
        if (sOnSubDataCountLoadListener != null){
            sOnSubDataCountLoadListener = null;
        }
    }

    public static void removeMyHttpCategoryListener() {
        if (myHttpCategoryListener != null) {
            myHttpCategoryListener = null;
        }
    }


    /**
     * Produces the HTTP-mode headers: three fixed rows (all, favourites, history) come first, then
     * one row per category, in list order. When counts are shown, the all row gets "(-)", while
     * the favourite and history counts come from local database queries.
     */
    private static List<PageRow> createPageRowsForHttp(List<? extends TXSCategory> categoryList, boolean isVod){

        boolean showCategoryCount = BuildPropUtils.CheckShowCategoryCount();
        Log.d(TAG, "createPageRowsForHttp() CategoryCountShowStrValue=" + showCategoryCount);
        boolean showCategoryId = showCategoryId();
        List<PageRow> rows = new ArrayList<>();
        String allCategory;
        if (!showCategoryCount) {
            // Every label in this method uses the same pattern: the optional mContext first, then
            // the application context.
            allCategory = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.all) : VSApplication.applicationBaseContext.getString(R.string.all);
        } else {
            allCategory = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.all) + "(" + "-" + ")" : VSApplication.applicationBaseContext.getString(R.string.all) + "(" + "-" + ")";
        }

        HeaderItem allItems = new HeaderItem(Constant.CATEGORY_ALL_ID, allCategory);
        rows.add(new PageRow(allItems));

        String favourites;
        if (!showCategoryCount) {
            favourites = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.favourite2) : VSApplication.applicationBaseContext.getString(R.string.favourite2);
        } else {
            // The favourite count is the active account's items whose IsFav equals "1".
            favourites = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.favourite2) + "(" + queryCountForAll(isVod, true, false) + ")" : VSApplication.applicationBaseContext.getString(R.string.favourite2) + "(" + queryCountForAll(isVod, true, false) + ")";
        }
        HeaderItem favouriteItems = new HeaderItem(Constant.CATEGORY_FAVOURITE_ID, favourites);
        rows.add(new PageRow(favouriteItems));

        String history;
        if (!showCategoryCount) {
            history = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.play_histories) : VSApplication.applicationBaseContext.getString(R.string.play_histories);
        } else {
            // The history count is the active account's items with WatchedPosition above 60000.
            history = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.play_histories) + "(" + queryCountForAll(isVod, false, true) + ")" : VSApplication.applicationBaseContext.getString(R.string.play_histories) + "(" + queryCountForAll(isVod, false, true) + ")";
        }
        HeaderItem historyItems = new HeaderItem(Constant.CATEGORY_HISTORY_ID, history);
        rows.add(new PageRow(historyItems));

        for (int i = 0; i < categoryList.size(); i++) {
            TXSCategory xStreamCategory = categoryList.get(i);
            // Categories with an empty id or the literal id "null" are skipped, because the header
            // id is parsed with Long.parseLong below. Any other non-numeric id would still throw
            // NumberFormatException.
            if (!TextUtils.isEmpty(xStreamCategory.getId()) && !"null".equals(xStreamCategory.getId())) {
                String desc;
                if(showCategoryId){
                    if (!showCategoryCount) {
                        desc = xStreamCategory.getName();
                        // For example, id "7" and name "Drama" give "(id: 7)Drama", or "(id:
                        // 7)Drama(-)" when counts are shown.
                        desc = "(id: "+xStreamCategory.getId()+")" + desc;
                    } else {
                        desc = xStreamCategory.getName();
                        desc = "(id: "+xStreamCategory.getId()+")" + desc + "(-)";
                    }
                }else{
                    if (!showCategoryCount) {
                        desc = xStreamCategory.getName();
                    } else {
                        desc = xStreamCategory.getName() + "(-)";
                    }
                }

                HeaderItem items = new HeaderItem(Long.parseLong(xStreamCategory.getId()), desc);
                rows.add(new PageRow(items));
            }
        }
        return rows;
    }

    private static boolean showCategoryId(){
        // The category id display is read from a system property through BuildPropUtils and
        // defaults to false.
        return BuildPropUtils.getBoolean("persist.vendor.vs_player.category_id.show", false);
    }

    private static List<PageRow> createPageRowsForDb(List<? extends TXSCategory> categoryList , boolean isVod){
        // Several count queries run synchronously in this method, so it refuses the main looper.
        // getAllCategoryFromDb calls it from its map step on an io thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("Please run on work thread.");
        }
        boolean showCategoryId = showCategoryId();
        Log.d(TAG, "getAllCategory() CategoryIDShowStrValue=" + showCategoryId);
        boolean showCategoryCount = BuildPropUtils.CheckShowCategoryCount();
        Log.d(TAG, "getAllCategory() CategoryCountShowStrValue=" + showCategoryCount);
        List<PageRow> rows = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        // The total is counted even when counts are hidden, because it is also stored through
        // CacheUtils below.
        long count = queryCountForAll(isVod);
        Logger.d("queryCountForAll time=="+(System.currentTimeMillis()-startTime));
        // The label is built with the count first and then replaced by the plain label when counts
        // are hidden.
        String all = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.all) + "(" + count + ")" : VSApplication.applicationBaseContext.getString(R.string.all) + "(" + count + ")";
        if (!showCategoryCount) {
            all = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.all) : VSApplication.applicationBaseContext.getString(R.string.all);
        }
        HeaderItem allItems = new HeaderItem(Constant.CATEGORY_ALL_ID, all);
        rows.add(new PageRow(allItems));

        if(isVod){
            // The long total is narrowed to int before it is stored.
            CacheUtils.setPresfsKeyVodData((int)count);
        }else{
            CacheUtils.setPresfsKeySeriesData((int)count);
        }
        String favourites;
        if (!showCategoryCount) {
            favourites = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.favourite2) : VSApplication.applicationBaseContext.getString(R.string.favourite2);
        } else {
            favourites = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.favourite2) + "(" + queryCountForAll(isVod,true,false) + ")" : VSApplication.applicationBaseContext.getString(R.string.favourite2) + "(" + queryCountForAll(isVod,true,false) + ")";
        }
        HeaderItem favouriteItems = new HeaderItem(Constant.CATEGORY_FAVOURITE_ID, favourites);
        rows.add(new PageRow(favouriteItems));

        String history;
        if (!showCategoryCount) {
            history = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.play_histories) : VSApplication.applicationBaseContext.getString(R.string.play_histories);
        } else {
            history = VodSeriesPageUtils.mContext != null ? VodSeriesPageUtils.mContext.getString(R.string.play_histories) + "(" + queryCountForAll(isVod,false,true) + ")" : VSApplication.applicationBaseContext.getString(R.string.play_histories) + "(" + queryCountForAll(isVod,false,true) + ")";
        }
        HeaderItem historyItems = new HeaderItem(Constant.CATEGORY_HISTORY_ID, history);
        rows.add(new PageRow(historyItems));
        startTime = System.currentTimeMillis();
        for (int i = 0; i < categoryList.size(); i++) {
            TXSCategory xStreamCategory =  categoryList.get(i);
            String desc;
            // per-category counts are not queried here; "(-)" is shown as a placeholder
            if (showCategoryId) {
                if (!showCategoryCount) {
                    // Here the id follows the name, as in "Drama(id:7)", unlike the HTTP form. No
                    // empty or "null" filter exists here, so every category id must parse as a
                    // long.
                    desc = xStreamCategory.getName() + "(id:" + xStreamCategory.getId() + ")";
                } else {
                    desc = xStreamCategory.getName() + "(id:" + xStreamCategory.getId() + ")(-)";
                }
            } else {
                if (!showCategoryCount) {
                    desc = xStreamCategory.getName();
                } else {
                    desc = xStreamCategory.getName() + "(-)";
                }
            }

            HeaderItem items = new HeaderItem(Long.parseLong(xStreamCategory.getId()), desc);
            rows.add(new PageRow(items));

        }
        Logger.d("subCategory spend time=="+(System.currentTimeMillis()-startTime));
        return rows;
    }


    /**
     * Get all movie category from DB
     *
     * @param onCategoryLoadListener listener call back
     */
    private static void getAllCategoryFromDb(boolean isVod, OnCategoryLoadListener onCategoryLoadListener, Account account) {
        // Reads the active account's categories on an io thread, using the TX helpers when
        // CommUtils.isLikeXStreamSource is true and the TS helpers otherwise. The map step turns
        // them into rows, and the observer delivers them on the main thread. The account is
        // captured when getAllCategory runs.
        Observable.create(new ObservableOnSubscribe<List<? extends TXSCategory>>() {
            @Override
            public void subscribe(ObservableEmitter<List<? extends TXSCategory>> emitter) throws Exception {
                LogUtils.e("all in  db ");
                Log.d(TAG, "subscribe: getAllCategoryFromDb");
                List<? extends TXSCategory> categoryList = null;

                long AccountId = account.getAccountId();
                if (CommUtils.isLikeXStreamSource()) {
                    if (isVod) {
                        categoryList = TXCategoryDaoHelper.getVodTxCategory(AccountId);
                    } else {
                        categoryList = TXCategoryDaoHelper.getSeriesTxCategory(AccountId);
                    }
                } else {
                    if (isVod) {
                        categoryList = TSCategoryDaoHelper.getTsVodCategory(AccountId);
                    } else {
                        categoryList = TSCategoryDaoHelper.getTSSeriesCategory(AccountId);
                    }
                }

                // A null or empty list is raised as an error, so the map step never runs and the
                // caller never receives a row list that holds only the three fixed rows.
                if (categoryList == null || categoryList.isEmpty()) {
                    emitter.onError(new Throwable("categoryList is null"));
                } else {
                    emitter.onNext(categoryList);
                }
            }
        }).map(new Function<List<? extends TXSCategory>, List<PageRow>>() {
            @Override
            public List<PageRow> apply(List<? extends TXSCategory> listData) throws Exception {
                long startTime = System.currentTimeMillis();
                Log.d(TAG, "apply: start time=="+startTime);

                List<PageRow> rows = createPageRowsForDb(listData,isVod);

                Log.d(TAG, "apply:" +
                        "createPageRowsForDb end time=="+(System.currentTimeMillis()-startTime));
                return rows;
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<PageRow>>() {
            @Override
            public void onSuccess(List<PageRow> list) {
                Log.d(TAG, "onSuccess: getAllCategoryFromDb");
                if (onCategoryLoadListener != null) {
                    onCategoryLoadListener.onSuccess(list);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onFail: getAllCategoryFromDb");
                if (onCategoryLoadListener != null) {
                    // The failure always reports Constant.CODE_EMPTY and the data-empty text,
                    // whatever code and message arrive.
                    onCategoryLoadListener.onFailed(Constant.CODE_EMPTY, mContext == null ? VSApplication.applicationBaseContext.getString(R.string.data_empty) : mContext.getString(R.string.data_empty));
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                Log.d(TAG, "onSubscribe: getAllCategoryFromDb");
                // The subscription is stored so cancelDisposable can dispose it. A second call
                // overwrites the field without disposing the earlier subscription.
                getAllCategoryFromDbDisposable = d;
            }
        });

    }


    // Loads one page of items of a category, from http or from the database.
    public static void getSubDataByCategoryIdForPage(boolean isVod, long categoryId, String keyword, int orderBy, int page, OnSubDataListener onSubDataListener, boolean refresh) {
        LogUtils.i("getSubDataByCategoryIdForPage, isVod="+isVod+", categoryId= " + categoryId + ", page= " + page + ", keyword= " + keyword + ", orderBy= " + orderBy);
        // A null listener throws before any request or query starts.
        if (onSubDataListener == null) {
            throw new ArithmeticException("OnSubDataListener must not be null.");
        }

        // Favourite and history ids always use the database, even in HTTP mode. Other ids use HTTP
        // only when database mode is off. The refresh flag reaches only the HTTP path.
        if (!forFavrouteOrHistory(categoryId) && !CommUtils.useDatabaseForVodSeries()) {
            Log.d(TAG, "getSubDataByCategoryIdFromHttp: categoryId=" + categoryId);
            getSubDataByCategoryIdFromHttp(isVod, categoryId, keyword, orderBy, page, onSubDataListener, refresh);
        } else {
            Log.d(TAG, "getSubDataByCategoryIdFromDb: categoryId=" + categoryId);
            getSubDataByCategoryIdFromDb(isVod, categoryId, keyword, orderBy, page, onSubDataListener);
        }
    }

    public static void getSubDataByCategoryIdForPage(boolean isVod, long categoryId, String keyword, int orderBy, int page, OnSubDataListener onSubDataListener){
        // This overload passes refresh as false.
        getSubDataByCategoryIdForPage(isVod, categoryId, keyword, orderBy, page, onSubDataListener, false);
    }

    private static void getSubDataByCategoryIdFromHttp(boolean isVod, long categoryId, String keyword, int orderBy, int page, OnSubDataListener onSubDataListener, boolean refresh) {
        // The wrapper records categoryId, page, keyword and orderBy, so each response is cached
        // against the request that produced it. The static field keeps only the newest wrapper.
        if (isVod) {
            myHttpSubDataListener = new MyHttpSubDataListener(onSubDataListener, true, categoryId, page, keyword, orderBy);
            HttpPaging.getInstance().getVodsOfCategroyPage(categoryId, page, keyword, orderBy, myHttpSubDataListener,refresh);
        } else {
            myHttpSubDataListener = new MyHttpSubDataListener(onSubDataListener, false, categoryId, page, keyword, orderBy);
            HttpPaging.getInstance().getSeriesOfCategoryPage(categoryId, page, keyword, orderBy, myHttpSubDataListener,refresh);
        }
    }

    private static void getSubDataByCategoryIdFromDb(boolean isVod, long categoryId, String keyword, int orderBy, int page,  OnSubDataListener onSubDataListener) {
        Log.d(TAG, "getSubDataByCategoryIdFromDb: page=="+page);
        Log.d(TAG, "getSubDataByCategoryIdFromDb: getSubDataByCategoryIdFromDbDisposable=="+getSubDataByCategoryIdFromDbDisposable);
        // Disposing the earlier load stops its emissions. Runnables it already posted still run,
        // unless cancelDisposable clears the handler.
        if(getSubDataByCategoryIdFromDbDisposable != null && !getSubDataByCategoryIdFromDbDisposable.isDisposed()){
            getSubDataByCategoryIdFromDbDisposable.dispose();
            getSubDataByCategoryIdFromDbDisposable = null;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // The favourite and history flags come straight from categoryId, so those two ids
                // select the local favourite and history queries.
                List<Object> data = (List<Object>) VodSeriesQueryUtils.queryPageByFilterFromDb(isVod,
                                                                                page,
                                                                                categoryId,
                                                                                keyword,
                                                                                orderBy,
                                                                                categoryId == Constant.CATEGORY_FAVOURITE_ID,
                                                                                categoryId == Constant.CATEGORY_HISTORY_ID);
                Log.d(TAG, "subscribe: listener=="+onSubDataListener);
                if (data != null && !data.isEmpty()) {

                    LogUtils.v("result has data.");
                    long finalTotalCounts = 0;
                    // The total is counted only for page 0. Later pages pass 0 to the listener and
                    // to saveData2Map, which then sets the cached totalItem to 0.
                    if(page == 0){
                        // For example, page 0 of category 12 counts with queryCountByCateId(isVod,
                        // "12"), and the all id uses queryCountForAll. For favourites and history,
                        // the total is the size of the returned list.
                        finalTotalCounts = forFavrouteOrHistory(categoryId) ? data.size() : (categoryId == Constant.CATEGORY_ALL_ID ? queryCountForAll(isVod) : queryCountByCateId(isVod,""+categoryId));
                    }

                    long finalTotalCounts1 = finalTotalCounts;
                    // The listener call and the cache update both happen on the main thread
                    // through the handler. The emission below only feeds the observer.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSubDataListener.onSuccess(data,finalTotalCounts1);
                            if (isVod) {
                                saveData2Map(VodSeriesPageUtils.vodCategoryId2PageDataMap, categoryId, page, keyword, orderBy, data,(int)finalTotalCounts1);
                            } else {
                                saveData2Map(VodSeriesPageUtils.seriesCategoryId2PageDataMap, categoryId, page, keyword, orderBy, data,(int)finalTotalCounts1);
                            }
                        }
                    });
                    emitter.onNext(0);
                }else{
                    LogUtils.w("result data is emtpty...");
                    // An empty result is still cached with total 0. In database mode, page 0
                    // therefore clears the category's cached list.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            String data_empty = mContext != null ? mContext.getString(R.string.data_empty) : VSApplication.applicationBaseContext.getString(R.string.data_empty);
                            onSubDataListener.onFailed(Constant.CODE_EMPTY, data_empty);
                            if (isVod) {
                                saveData2Map(VodSeriesPageUtils.vodCategoryId2PageDataMap, categoryId, page, keyword, orderBy, data, 0);
                            } else {
                                saveData2Map(VodSeriesPageUtils.seriesCategoryId2PageDataMap, categoryId, page, keyword, orderBy, data, 0);
                            }

                            emitter.onNext(0);
                        }
                    });
                    // The observer ignores every emitted value. The subscription exists only so it
                    // can be disposed.
                    emitter.onNext(-1);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                getSubDataByCategoryIdFromDbDisposable = d;
            }

            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * Merges one loaded page into the category's PageData: the first page replaces the list, and
     * later pages append to it. The page, keyword, sort and total always take the new values,
     * unless the response is stale.
     */
    private static void saveData2Map(LinkedHashMap<Long, PageData> map, long categoryId, int page, String keyword, int orderBy, List<? extends Object> newData, int totalCount) {
        if (map.containsKey(categoryId)) {
            int mapPage = map.get(categoryId).getPage();
            LogUtils.i("oldPage: "+mapPage+", currPage: "+page);
            // For example, a cached page 3 followed by a late page 2 response is ignored. An equal
            // page number passes this check and appends its data again.
            if (mapPage > page) {
                LogUtils.w("mapPage > page, maybe exected loadmore action mulptile.");
                return;
            }
            LogUtils.i("update page to: "+page);
            LogUtils.i("update totalItems to: "+totalCount);
            map.get(categoryId).setPage(page);
            map.get(categoryId).setKeyword(keyword);
            map.get(categoryId).setSorted(orderBy);
            map.get(categoryId).setTotalItem(totalCount);
            // Database-mode and favourite or history pages start at 0. Page 0 empties the list and
            // refills it only when totalCount is above 0, so a zero total leaves the list empty.
            if(CommUtils.useDatabaseForVodSeries() || forFavrouteOrHistory(categoryId)){
                if(page == 0){
                    LogUtils.w("clear page subdata(xtream/onestream/fav/history)");
                    map.get(categoryId).getData().clear();
                    if(totalCount>0){
                        LogUtils.i("(xtream/onestream)add data after clear.");
                        map.get(categoryId).getData().addAll(newData);
                    }
                }else{
                    LogUtils.i("(xtream/onestream)add data by loadmore");
                    map.get(categoryId).getData().addAll(newData);
                }

            }else{
                // For example, an HTTP response for page 1 with totalCount 50 replaces the cached
                // list with the new items. Page 2 would append to it.
                if(page == 1){
                    LogUtils.w("clear page subdata(stalker)");
                    map.get(categoryId).getData().clear();
                    if(totalCount>0){
                        LogUtils.i("(stalker)add data after clear.");
                        map.get(categoryId).getData().addAll(newData);
                    }
                }else{//http 方式的page从1开始。
                    LogUtils.i("(stalker) add data by loadmore");
                    map.get(categoryId).getData().addAll(newData);
                }
            }
        } else {
            // A new entry copies the items into its own ArrayList, so later appends do not touch
            // the caller's list. hasMore starts false for favourites and history and true for
            // every other id.
            ArrayList<Object> objects = new ArrayList<>();
            objects.addAll(newData);
            PageData pageData = new PageData(page,objects);
            pageData.setTotalItem(totalCount);
            pageData.setKeyword(keyword);
            pageData.setHasMore(forFavrouteOrHistory(categoryId) ? false : true);
            pageData.setSorted(orderBy);
            map.put(categoryId, pageData);
        }
    }

//按目录查询条目
    public static long queryCountByCateId(boolean isVodSeries,String cateId){
        // Counts the active account's items in one category. An empty id or a missing account
        // gives 0. The TS table is also filtered by Category_type: 1 for VOD and 2 for series.
        if(TextUtils.isEmpty(cateId)) return 0;
        long counts = 0;
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if(currentAccount == null){
            Logger.d("currentAccount is null for queryCountByCateId！");
            return 0;
        }

        if (CommUtils.isLikeXStreamSource()) {
            if (isVodSeries) {
                counts = DBService.getTXVodStreamListDao().queryBuilder().
                        where(TXVodStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                                TXVodStreamListDao.Properties.CategoryID.eq(cateId))
                                .count();
            } else {
                counts = DBService.getTXSeriesStreamListDao().queryBuilder().
                        where(TXSeriesStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                                TXSeriesStreamListDao.Properties.CategoryID.eq(cateId))
                                .count();
            }
        } else {
            counts =  DBService.getTSVodSeriesOrderListDao().queryBuilder().
                    where(TSVodSeriesOrderListDao.Properties.AccountID.eq(currentAccount.getAccountId()),
                            TSVodSeriesOrderListDao.Properties.Category_type.eq(isVodSeries?1:2),
                            TSVodSeriesOrderListDao.Properties.CategoryID.eq(cateId))
                    .count();

        }

        return counts;
    }

    public static long queryCountForAll(boolean aboutVod){
        // This counts the total across all categories, with no favourite or history filter.
        return queryCountForAll(aboutVod, false, false);
    }

    //全部目录所有条目
    public static long queryCountForAll(boolean isVodSeries, boolean aboutFav, boolean hasWatchedCounts){
        //currentAccount.getSeriesInMovie()==可以混排
        long counts = 0;
        // Each where call adds an AND condition on the same builder. With both flags set, only
        // favourites whose WatchedPosition is above 60000 are counted.
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if(currentAccount == null){
            Logger.d("currentAccount is null for queryCountByCateId！");
            return 0;
        }
        QueryBuilder builder = null;
        if (CommUtils.isLikeXStreamSource()) {
            if (isVodSeries) {
                builder = DBService.getTXVodStreamListDao().queryBuilder()
                        .where(TXVodStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()));
                if(aboutFav){
                    builder.where(TXVodStreamListDao.Properties.IsFav.eq("1"));
                }

                if(hasWatchedCounts){
                    builder.where(TXVodStreamListDao.Properties.WatchedPosition.gt(60000L));
                }

            } else {
                builder = DBService.getTXSeriesStreamListDao().queryBuilder()
                        .where(TXSeriesStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()));
                if(aboutFav){
                    builder.where(TXSeriesStreamListDao.Properties.IsFav.eq("1"));
                }
                if(hasWatchedCounts){
                    builder.where(TXSeriesStreamListDao.Properties.WatchedPosition.gt(60000L));
                }
            }
        } else {
            builder =  DBService.getTSVodSeriesOrderListDao().queryBuilder()
                    .where(TSVodSeriesOrderListDao.Properties.AccountID.eq(currentAccount.getAccountId()));
            {
                LogUtils.i("queryCountForAll, currentAccount.getSeriesInMovie() --> "+ currentAccount.getSeriesInMovie());
                // When the account's getSeriesInMovie() is 1, the type filter is skipped and VOD
                // and series rows are counted together.
                if (currentAccount.getSeriesInMovie() != 1) {
                    builder.where(TSVodSeriesOrderListDao.Properties.Category_type.eq(isVodSeries ? 1 : 2));
                }
            }
            if(aboutFav){
                builder.where(TSVodSeriesOrderListDao.Properties.IsFav.eq("1"));
            }
            if(hasWatchedCounts){
                builder.where(TSVodSeriesOrderListDao.Properties.WatchedPosition.gt(60000L));
            }
        }

        counts = builder.count();
        return counts;
    }

    public static boolean forFavrouteOrHistory(long categoryId){
        // Returns true only for the favourite and history ids. The all id and real category ids
        // give false.
        return categoryId == Constant.CATEGORY_FAVOURITE_ID || categoryId == Constant.CATEGORY_HISTORY_ID;
    }


    /**
     * The totalCount passed to onSuccess is a real count only on page 0 of a database load. Later
     * database pages pass 0, and HTTP loads always pass 0.
     */
    public interface OnSubDataListener {
        void onSuccess(List<? extends Object> subList,long totalCount);

        void onFailed(int code, String msg);
    }


    public interface OnCategoryLoadListener {
        void onSuccess(List<PageRow> pageRows);

        void onFailed(int code, String msg);
    }

    public interface OnSubDataCountForCategoryLoadListener {
        /**
         * Called after an HTTP page load with the server total, or with 0 when the load fails with
         * CODE_EMPTY.
         */
        void onCount(long categoryId,int count);
    }


    /**
     * onSuccess builds the rows on the executor and posts them to the main thread. onFailed calls
     * the caller on whatever thread HttpPaging uses, keeping the code but replacing the message
     * with the data-empty text.
     */
    private static class MyHttpCategoryListener implements HttpCategoryListener {
        private OnCategoryLoadListener listener;
        private final boolean isVod;

        public MyHttpCategoryListener(OnCategoryLoadListener onCategoryLoadListener, boolean isVod) {
            this.listener = onCategoryLoadListener;
            this.isVod = isVod;
        }

        @Override
        public void onSuccess(final List<? extends TXSCategory> data) {
            if (listener == null) {
                return;
            }
            // Rows are built off the caller's thread, because the favourite and history labels run
            // database counts.
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    List<PageRow> rows = createPageRowsForHttp(data,isVod);
                    handler.post(() -> listener.onSuccess(rows));
                }
            });
        }


        @Override
        public void onFailed(int code, String msg) {
            if (listener == null) {
                return;
            }
            listener.onFailed(code, VSApplication.applicationBaseContext.getString(R.string.data_empty));
        }
    }

    /**
     * One instance exists per HTTP page request. It caches the response under the category, page,
     * keyword and sort it was created with.
     */
    public static class MyHttpSubDataListener implements HttpSubDataListener {
        private OnSubDataListener listener;
        private final boolean isVod;
        private final long categoryId;
        private int page;
        private final String keyword;
        private final int orderBy;

        public MyHttpSubDataListener(OnSubDataListener onSubDataListener, boolean isVod, long categoryId, int page,String keyword, int orderBy) {
            this.listener = onSubDataListener;
            this.isVod = isVod;
            this.categoryId = categoryId;
            this.page = page;
            this.keyword = keyword;
            this.orderBy = orderBy;
        }



        public int getPage() {
            return page;
        }

        /**
         * Changing the page also changes the page the next response is cached under in
         * saveData2Map.
         */
        public void setPage(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess( int totalCount,List<?> newData) {
            // The count goes out before the null-listener check, so count listeners still receive
            // totals when the caller's listener is null. The caller gets 0 as its total, while the
            // cache stores the real total.
            if(sOnSubDataCountLoadListener!=null){
                sOnSubDataCountLoadListener.onCount(categoryId,totalCount);
            }
            if (listener == null) {
                return;
            }
            Log.d(TAG, "onSuccess: MyHttpSubDataListener listener");
            listener.onSuccess(newData,0);
            if (isVod) {
                saveData2Map(vodCategoryId2PageDataMap, categoryId, page, keyword, orderBy, newData,totalCount);
            } else {
                saveData2Map(seriesCategoryId2PageDataMap, categoryId, page, keyword, orderBy, newData,totalCount);
            }
        }



        @Override
        public void onFailed(int code, String msg) {
            LogUtils.i("onFailed, code: "+code+", msg: "+msg);
            if (listener == null) {
                return;
            }
            listener.onFailed(code, VSApplication.applicationBaseContext.getString(R.string.data_empty));
            // An empty or no-more-data failure still advances the cached page. For example,
            // NO_MORE_DATA on page 4 sets page 4 and totalItem 0 and appends nothing, while
            // CODE_EMPTY on page 1 clears the cached list.
            if (code == Constant.CODE_EMPTY || code == Constant.NO_MORE_DATA) {
                if (isVod) {
                    saveData2Map(vodCategoryId2PageDataMap, categoryId, page, keyword, orderBy, Collections.emptyList(), 0);
                } else {
                    saveData2Map(seriesCategoryId2PageDataMap, categoryId, page, keyword, orderBy, Collections.emptyList(), 0);
                }
                // Only CODE_EMPTY reports a zero count. NO_MORE_DATA leaves the last reported
                // count in place.
                if (code == Constant.CODE_EMPTY) {
                    if (sOnSubDataCountLoadListener != null) {
                        sOnSubDataCountLoadListener.onCount(categoryId, 0);
                    }
                }
            }
        }
    }
}
