/*
 * Loads live channels, VOD titles, series and programme guides for the active account from its
 * server, using Retrofit and RxJava. It turns the JSON replies into the app's database entities
 * and reports progress and results through EventHub events or listener callbacks. A single shared
 * instance holds the Retrofit client, the account, the auth token and one Disposable per running
 * request. editVerify must succeed first, because it stores the token that every later request
 * builder copies into the shared query map. The live, VOD and series loads each run a category
 * request and then a stream request. Both parse on an io thread, check their Disposable between
 * steps so cancelProgramLoad can stop them, and write to the database only once the whole list is
 * built.
 */
package com.vs.vsplayer.http.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.LockData;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.db.gen.TXCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.db.gen.TXSeriesStreamListDaoHelper;
import com.vs.vsplayer.db.gen.TXVodStreamListDaoHelper;
import com.vs.vsplayer.event.AllEpgEvent;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.event.ResetRetrofitEvent;
import com.vs.vsplayer.event.ShortEpgEvent;
import com.vs.vsplayer.event.VodDetialsEvent;
import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.helper.ReadJsonHelper;
import com.vs.vsplayer.http.entity.OneStream.AuthRequestInfo;
import com.vs.vsplayer.http.entity.OneStream.AuthResponseInfo;
import com.vs.vsplayer.http.entity.OneStream.CategoryInfo;
import com.vs.vsplayer.http.entity.OneStream.CommonLinks;
import com.vs.vsplayer.http.entity.OneStream.EpgItemInfo;
import com.vs.vsplayer.http.entity.OneStream.GetCategoryListResponse;
import com.vs.vsplayer.http.entity.OneStream.GetLiveProgramListResponse;
import com.vs.vsplayer.http.entity.OneStream.GetSeriesProgramListResponse;
import com.vs.vsplayer.http.entity.OneStream.GetVodProgramListResponse;
import com.vs.vsplayer.http.entity.OneStream.LiveProgramInfo;
import com.vs.vsplayer.http.entity.OneStream.SeriesInfoItem;
import com.vs.vsplayer.http.entity.OneStream.SeriesInfoSubEpisodeItem;
import com.vs.vsplayer.http.entity.OneStream.SeriesInfoSubInfoItem;
import com.vs.vsplayer.http.entity.OneStream.SeriesInfoSubSeasonItem;
import com.vs.vsplayer.http.entity.OneStream.SeriesProgramInfo;
import com.vs.vsplayer.http.entity.OneStream.UserInfoResponseItem;
import com.vs.vsplayer.http.entity.OneStream.VodInfoItem;
import com.vs.vsplayer.http.entity.OneStream.VodInfoSubInfoItem;
import com.vs.vsplayer.http.entity.OneStream.VodInfoSubVodItem;
import com.vs.vsplayer.http.entity.OneStream.VodProgramInfo;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.entity.xsteam.live.EpgListing;
import com.vs.vsplayer.http.okhttp.GsonConverterFactoryWrapper;
import com.vs.vsplayer.http.okhttp.SingleOkHttpClient;
import com.vs.vsplayer.model.LiveCatchupEPGItem;
import com.vs.vsplayer.model.LiveCatchupEPGRoot;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class OneStreamHttpUtils implements HttpUtils {

    /**
     * Bound to the main looper. Observers that stay on io threads use it to deliver listener
     * callbacks on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Query parameters for the next request. initMap replaces it on every call, and a builder may
     * then add keys such as category_id. Because it is static, a request receives whatever the
     * most recent builder put into it.
     */
    private static HashMap<String, String> hashMap;
    /**
     * Headers for the auth call. Only initMap rebuilds it, and only when initMap gets past its
     * token check.
     */
    private static HashMap<String, String> headerMap;

    /**
     * Token from the last auth reply. It is null until editVerify receives one, and initMap(true)
     * copies it into every data request.
     */
    private static String m_auth_token ;

    /**
     * Every progress event counts up to this value, and each load finishes by posting it directly.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * Progress of the live load. It is set to 10 when the categories arrive and then adds the
     * load's own steps. The VOD and series loads keep their own counters below.
     */
    private static AtomicInteger sCurrentProgress = new AtomicInteger(0);
    /**
     * VOD progress steps: 10 when the categories arrive, 20 when the stream reply arrives, 40
     * after parsing, 90 after building the list and 100 once the database inserts are done.
     */
    private static AtomicInteger sVodProgress = new AtomicInteger(0);
    /**
     * Series progress follows the same steps as VOD: 10, 20, 40, 90, then 100.
     */
    private static AtomicInteger sSeriesProgress = new AtomicInteger(0);
    public static final String TAG = "OneStreamHttpUtils";
    /**
     * The favourite and lock maps are replaced from CacheUtils at the start of each VOD or series
     * load. A non-null value for an id marks that title as a favourite or as locked.
     */
    public HashMap<String, String> hashMapSeriesFav = new HashMap<>();
    public HashMap<String, String> hashMapSeriesLock = new HashMap<>();
    public HashMap<String, String> hashMapVodFav = new HashMap<>();
    public HashMap<String, String> hashMapVodLock = new HashMap<>();
    private Retrofit retrofit;
    private HttpApi request;
    /**
     * Shared account whose id goes into every entity and whose server URL is the Retrofit base
     * URL. editVerify and resetRetrofitWithError set it, and apiBaseUrl loads the active account
     * when it is still null.
     */
    private static Account account;
    private static OneStreamHttpUtils httpUtils ;
    /**
     * Each Disposable is stored in its observer's onSubscribe, before the map step runs on the io
     * thread. The io work polls isDisposed between steps so that a dispose from cancelProgramLoad
     * stops loops early.
     */
    private Disposable getSeriesInfoDisposable;
    private Disposable mShortEpgDisposable;

    private Disposable mAllEpgDisposable;
    private Disposable mLiveCategoryDisposable;
    private Disposable mVodCategoryDisposable;
    private Disposable mSeriesCategoryDisposable;
    private Disposable mProgramDisposable;
    private Disposable mVodListDisposable;
    private Disposable mSeriesListDisposable;
    /**
     * Watch histories read from CacheUtils when a load starts. They are matched by id to copy the
     * watched position, time and duration into each new entity.
     */
    private List<Movie> vodWatchedHistoryList = new ArrayList<>();
    private List<Series> seriesWatchedHistoryList = new ArrayList<>();
    // category name, used for ageLimit
    private String mCurrentCategoryName;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private OneStreamHttpUtils() {
        super();
    }

    /**
     * Lazy singleton. The first caller creates the instance and every later call returns it, so
     * all callers share the Disposables, maps and histories held in its fields.
     */
    public static synchronized OneStreamHttpUtils getInstance(){
        if(httpUtils == null){
            httpUtils = new OneStreamHttpUtils();
        }
        return httpUtils;
    }

    /**
     * Builds a fresh query map on every call, so no parameter from an earlier request carries
     * over. If hasToken is true and a token is stored, the map gets "token". If hasToken is true
     * but no token is stored, the method returns at once: the map stays empty and headerMap keeps
     * its earlier value, which is null if nothing has built it yet. If hasToken is false, the map
     * stays empty and headerMap is rebuilt.
     */
    private static void initMap(boolean hasToken) {
        hashMap = new HashMap<>();

        if(hasToken)
        {
            if( null != m_auth_token ){
                hashMap.put("token" , m_auth_token );

            }else{
                return ;
            }

        }


        // This is reached only when the method did not return early. The auth request sends this
        // map as its headers.
        headerMap = new HashMap<>();
        headerMap.put("Content-Type", "application/json");
    }

    @Override
    public void resetRetrofit() {
        initRetrofit();
        initMap(false);
    }

    @Override
    public void resetRetrofitWithError(Account ac) {
        account = ac;
        ExecutorService executor = Executors.newFixedThreadPool(1);
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    initRetrofit();
                    initMap(false);
                    EventHub.postResetRetrofitEvent(ResetRetrofitEvent.RESET_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventHub.postResetRetrofitEvent(ResetRetrofitEvent.RESET_FAIL_STATE);
                }
            }
        });
        // shutdown lets the task already submitted finish, refuses any new task and lets the
        // thread end once the task is done.
        executor.shutdown();
    }

    @Override
    public void getVodCount() {

    }

    @Override
    public void getSeriesCount() {

    }

    @Override
    public void getLiveCount() {

    }

    @Override
    public void getVodVideoIDData(Movie movie) {

    }

    @Override
    public void editVerify(final int authType,final Account authAccount,final HashMap<String,String> hashedPassMap) {

        account = authAccount;
        try {
            // If rebuilding throws, for example when the account has no usable server URL, failure
            // is posted and no request is sent.
            resetRetrofit();
        } catch (Exception e) {
            e.printStackTrace();
            EventHub.postEditVerify(1, authType, null, authAccount, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
            return;
        }



        // The login request runs on an io thread. Its reply is handled on the main thread, where
        // the events below are posted.
        OneStreamHttpOfAuth()
                .subscribeOn(Schedulers.io())
                .observeOn( AndroidSchedulers.mainThread()   )
                .subscribe(new BaseObserver<AuthResponseInfo>() {
                    @Override
                    public void onSuccess(AuthResponseInfo authResponseInfo) {
                        try{

                            // The token is stored before it is checked. A reply without a token
                            // therefore sets it back to null, and later initMap(true) calls then
                            // send no token.
                            m_auth_token = authResponseInfo.getAuth_token();
                            String expire_date = authResponseInfo.getExp();
                            Log.d("OneStreamHttpUtils" , "editVerify() m_auth_token received =" + (m_auth_token != null) );

                            Log.d("OneStreamHttpUtils" , "editVerify() expire_date =" + expire_date );
                            // Expiry stays 0 when the server sends none, or a value that does not
                            // match the pattern below (the trailing Z is a literal character).
                            long tmp_expire_time = 0;
                            if( null != expire_date &&  expire_date.length()>0 ){
                                // The pattern reads a date, a literal T, the time with
                                // milliseconds and a literal Z. Setting the zone to UTC makes the
                                // parser treat the value as UTC, and getTime gives epoch
                                // milliseconds.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                try {
                                    Date date = sdf.parse(expire_date);
                                    tmp_expire_time = date.getTime();
                                } catch (ParseException pe) {
                                    Log.e("OneStreamHttpUtils" , "editVerify() expire_date not parsed: " + pe.getMessage());
                                }
                            }


                            // Success depends only on whether a token arrived. An expiry left at 0
                            // still counts as a successful verify and is saved as 0.
                            if( null != m_auth_token   ){
                                authAccount.setExpiredDateTime(tmp_expire_time);
                                EventHub.postEditVerify(0, authType, null, authAccount, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());

                            }else{
                                EventHub.postEditVerify(1, authType, null, authAccount, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());

                            }

                        }catch ( Exception excep ){
                            // A parse or event error here is logged and reported as a failed
                            // verify.
                            Log.e("OneStreamHttpUtils" , "editVerify() error, err_msg =" + excep.getMessage() );
                            EventHub.postEditVerify(1, authType, null, authAccount, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                        }
                    }
                    @Override
                    public void onFail(int code, String msg) {
                        // A network or HTTP error reported by the observer counts as a failed
                        // verify, with the same code 1.
                        EventHub.postEditVerify(1, authType, null, authAccount, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                    }
                });
    }

    @Override
    public void doAuth(final int authType, final Account authAccount) {

    }




    @Override
    public void initVodData() {
        Log.d("OneStreamHttpUtils" , "initVodData() start.");
        EventHub.postVodStreamEvent(0, MAX_PROGRESS, 0);
        getVodCategories().map(new Function<GetCategoryListResponse, Object>() {
            @Override
            public Object apply(GetCategoryListResponse parse) throws Exception {
                // The counter is set, not added to, so a new load always starts again from 10.
                sVodProgress.set(10);
                EventHub.postVodStreamEvent(0, MAX_PROGRESS, sVodProgress.get());
                if (parse != null && parse.getCategoryList() != null && !parse.getCategoryList().isEmpty()) {
                    List<CategoryInfo> vodCategories = parse.getCategoryList();
                    List<TXCategory> txCategoryList = new ArrayList<>();

                    for (CategoryInfo category : vodCategories) {
                        if (mVodCategoryDisposable != null && mVodCategoryDisposable.isDisposed()) {
                            LogUtils.w("interrupt vod group list foreach for disposed");
                            return Observable.empty();
                        }
                        // The third argument marks the source: "0" for live, "1" for VOD and "2"
                        // for series, as the three loads pass it. VOD categories are always
                        // created with "unlock".
                        TXCategory txCategory = new TXCategory(null, account.getAccountId(), "1", category.getCategory_id() , category.getCategory_name(), "", "unlock");
                        txCategoryList.add(txCategory);
                    }

                    // The caches are read before the stream request starts, so the entities built
                    // in getTxVodStreamList see the current favourites, locks and histories.
                    hashMapVodFav = CacheUtils.getVodFav(VSApplication.application);
                    hashMapVodLock = CacheUtils.getVodLock(VSApplication.application);
                    vodWatchedHistoryList = CacheUtils.getVodWatchedHistories(VSApplication.application);

                    if (mVodCategoryDisposable != null && mVodCategoryDisposable.isDisposed()) {
                        LogUtils.w("Thread disposed at vod category foreach completed.");
                        return Observable.empty();
                    }

                    // Subscribes a second chain with its own Disposable. This outer chain ends as
                    // soon as apply returns, so cancelling the load needs both Disposables, and
                    // disposeVodModule disposes both.
                    getTxVodStreamList(txCategoryList);
                    return 0;
                } else {
                    EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY, Constant.ERROR_CODE_DATA_EMTPY, MAX_PROGRESS, sVodProgress.get());
                }
                // The value returned from map only reaches onSuccess, which does nothing.
                // Observable.empty() is emitted here as an ordinary object, not as a completion
                // signal.
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Stored before apply starts on the io thread, so the isDisposed checks in apply
                // see this subscription.
                mVodCategoryDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                Log.i(TAG,msg);
                // A failed category request is reported with progress 0 of 0.
                EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code, 0, 0);
            }
        });

    }

    @Override
    public void initSeriesData() {
        EventHub.postSeriesStremEvent(0, MAX_PROGRESS, 0);
        getSeriesCategories().map(new Function<GetCategoryListResponse, Object>() {
            @Override
            public Object apply(GetCategoryListResponse getCategoryListResponse) throws Exception {
                sSeriesProgress.set(10);
                EventHub.postSeriesStremEvent(0, MAX_PROGRESS, sSeriesProgress.get());
                if (getCategoryListResponse == null || getCategoryListResponse.getCategoryList() == null || getCategoryListResponse.getCategoryList().isEmpty()) {
                    EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY,
                            Constant.ERROR_CODE_DATA_EMTPY, MAX_PROGRESS, sSeriesProgress.get());
                    return Observable.empty();
                }

                List<CategoryInfo> categories = getCategoryListResponse.getCategoryList();
                List<TXCategory> txCategoryList = new ArrayList<>();
                for (CategoryInfo category : categories) {
                    if (mSeriesCategoryDisposable != null && mSeriesCategoryDisposable.isDisposed()) {
                        LogUtils.w("interrupted series group list foreach for disposed");
                        return Observable.empty();
                    }
                    TXCategory txCategory = new TXCategory(null, account.getAccountId(), "2", category.getCategory_id(), category.getCategory_name(), "", "unlock");
                    txCategoryList.add(txCategory);
                }
                // Read before the stream request so that the series entities use the current
                // caches.
                hashMapSeriesFav = CacheUtils.getSeriesFav(VSApplication.application);
                hashMapSeriesLock = CacheUtils.getSeriesLock(VSApplication.application);
                seriesWatchedHistoryList = CacheUtils.getSeriesWatchedHistories(VSApplication.application);
                if (mSeriesCategoryDisposable != null && mSeriesCategoryDisposable.isDisposed()) {
                    LogUtils.w("Disposed before series list request http.");
                    return Observable.empty();
                }
                // Starts the nested stream chain, which has its own Disposable,
                // mSeriesListDisposable.
                getTxSeriesStreamList(txCategoryList);
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mSeriesCategoryDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code, MAX_PROGRESS, sSeriesProgress.get());
            }
        });
    }

    /**
     * Second step of the series load. It streams the full series list, parses it, builds one
     * TXSeriesStreamList per series and inserts the categories and series. Progress goes from 10
     * to 20 on the reply, 40 after parsing and 90 after building, and 100 is posted when the
     * inserts finish. Any disposal check that fires returns before the database is touched.
     */
    public void getTxSeriesStreamList(List<TXCategory> txCategoryList) {
        getSeriesSteams().map(new Function<ResponseBody, Object>() {
            @Override
            public Object apply(ResponseBody responseBody) throws Exception {

                sSeriesProgress.set(sSeriesProgress.get() + 10);
                EventHub.postSeriesStremEvent(0, MAX_PROGRESS, sSeriesProgress.get());
                // 插入series
                if (responseBody == null || mSeriesListDisposable != null && mSeriesListDisposable.isDisposed()) {
                    LogUtils.w("Responsebody is null or thread disposed.");
                    EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, Constant.HttpErrorCode.UNKONWN_EXCEPTION, MAX_PROGRESS, sSeriesProgress.get());
                    return Observable.empty();
                }

                // The parser also receives the Disposable, so it can look at the cancel state
                // while it reads the stream.
                GetSeriesProgramListResponse parse = ReadJsonHelper.getInstance().readOneStreamSeriesProgramListResponseJson(mSeriesListDisposable ,responseBody.byteStream());

                sSeriesProgress.set(sSeriesProgress.get() + 20);
                EventHub.postSeriesStremEvent(0, MAX_PROGRESS, sSeriesProgress.get());

                if (mSeriesListDisposable != null && mSeriesListDisposable.isDisposed()) {
                    LogUtils.w("thread disposed at 40%");
                    return Observable.empty();
                }


                if (parse == null || parse.getSeriesProgramList() == null || parse.getSeriesProgramList().isEmpty()) {
                    LogUtils.w("seriesSteams is null or emtpy.");
                    EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY,
                            Constant.ERROR_CODE_DATA_EMTPY, MAX_PROGRESS, sSeriesProgress.get());
                    return Observable.empty();
                }

                List<SeriesProgramInfo> seriesProgramList =  parse.getSeriesProgramList();
                List<TXSeriesStreamList> seriesStreamList = new ArrayList<>();
                if (seriesProgramList != null) {
                    for (SeriesProgramInfo seriesProgramInfo : seriesProgramList) {
                        if (mSeriesListDisposable != null && mSeriesListDisposable.isDisposed()) {
                            LogUtils.w("Interrupt series list foreach, because the thread disposed.");
                            return Observable.empty();
                        }
                        // Only the first category is used. A series listed under [8, 3] is stored
                        // under "8", and one with no categories gets a null id, so loadjoinID
                        // returns -1.
                        List<Integer> categories = seriesProgramInfo.getCategories();

                        String categoryId = null;

                        if (categories != null && categories.size() > 0) {
                            categoryId = String.valueOf(categories.get(0));
                        }
                        // This must run before the entity is built, because it sets
                        // mCurrentCategoryName, which the lock fallback below reads.
                        long joinID = loadjoinID(txCategoryList, categoryId);

                        Series series = CommUtils.findSeriesById(seriesWatchedHistoryList, seriesProgramInfo.getSeries_id());

                        List<String> backdrop_path = seriesProgramInfo.getBackdrop_path();

                        // Favourite is "1" when the map holds the series id. The backdrop is the
                        // first backdrop path, or the cover when there is none. Lock comes from
                        // the lock map when it is loaded, otherwise from the category name and the
                        // age in the watch history. Watched fields default to position 0, season 1
                        // and episode 1 for series that are not in the history.
                        TXSeriesStreamList temp = new TXSeriesStreamList(null,
                                joinID,
                                account.getAccountId(),
                                "" + seriesProgramInfo.getSeries_id(),
                                "" + seriesProgramInfo.getNum(),
                                seriesProgramInfo.getName(),
                                null,
                                seriesProgramInfo.getCover(),
                                hashMapSeriesFav != null && hashMapSeriesFav.get(seriesProgramInfo.getSeries_id()) != null ? "1" : "0",
                                CommUtils.parseRating(""+seriesProgramInfo.getRating()),
                                seriesProgramInfo.getRating_5based()+"",
                                seriesProgramInfo.getCast(),
                                seriesProgramInfo.getDirector(),
                                seriesProgramInfo.getPlot(),
                                seriesProgramInfo.getGenre(),
                                seriesProgramInfo.getRelease_date(),
                                seriesProgramInfo.getLast_modified(),
                                backdrop_path!=null && backdrop_path.size() != 0 ?  backdrop_path.get(0) : seriesProgramInfo.getCover(),
                                seriesProgramInfo.getYoutube_trailer(),
                                seriesProgramInfo.getEpisode_run_time(),
                                hashMapSeriesLock != null ? (hashMapSeriesLock.get(seriesProgramInfo.getSeries_id()) != null ? "lock" : "unlock") : CommUtils.getLock(mCurrentCategoryName, series == null ? "0" : series.getAge()),
                                series == null ? 0 : series.getWatchedPosition(),
                                series == null ? 0 : series.getWatchedTime(),
                                series == null ? 0 : series.getDuration(),
                                series == null ? 1 : series.getWatchedSeasonNum(),
                                series == null ? 1 : series.getWatchedEspNum(),
                                series == null ? "" : series.getWatchSeriesId(),
                                seriesProgramInfo.getCover());

                        seriesStreamList.add(temp);
                    }
                } else {
                    return 0;
                }

                if (mSeriesListDisposable != null && mSeriesListDisposable.isDisposed()) {
                    LogUtils.w("thread disposed at series stream foreach finished.");
                    return Observable.empty();
                }

                // After building the list the counter normally reaches 90. The event state changes
                // from 0 to 1 here.
                sSeriesProgress.set(sSeriesProgress.get() + 50);
                //解析完占了50%进度
                EventHub.postSeriesStremEvent(1, MAX_PROGRESS, sSeriesProgress.get());

                // Categories are written together with the series and only after the whole list is
                // built. An empty, failed or cancelled load therefore writes nothing.
                TXCategoryDaoHelper.insertTXCategoryList(txCategoryList);

                TXSeriesStreamListDaoHelper.insertTXSeriesStreamList(seriesStreamList);

                sSeriesProgress.set(sSeriesProgress.get() + 10);

                // The last event posts MAX_PROGRESS directly, whatever the counter holds.
                EventHub.postSeriesStremEvent(1, MAX_PROGRESS, MAX_PROGRESS);
                return 0;

            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mSeriesListDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                Log.d(TAG, "onFail: msg==" + msg);
                EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code, MAX_PROGRESS, sSeriesProgress.get());
            }
        });
    }

    @Override
    public void getVodDetailsData(Movie movie) {


        getVodInfo(movie.getVod_id()).map(new Function<VodInfoItem, Object>() {
            @Override
            public Object apply(VodInfoItem vodInfoItem) throws Exception {

                if(vodInfoItem == null) {
                    EventHub.postVodDetialsEvent(new VodDetialsEvent(1));
                    return Observable.empty();
                } else {
                    VodInfoSubInfoItem fr_VodInfoSubInfoItem = vodInfoItem.getVodInfoSubInfoItem();

                    VodInfoSubVodItem fr_VodInfoSubVodItem = vodInfoItem.getVodInfoSubVodItem();

                    if( null != fr_VodInfoSubInfoItem  ) {

                        String stream_url = "";
                        {
                            CommonLinks commonLinks = fr_VodInfoSubVodItem.getLinks();

                            // The returned map holds at most one entry, so the first iteration
                            // gives the only chosen URL. stream_url stays "" when no link is set.
                            HashMap<String, String> hashMap = getValidPlayUrlFromCommonLinks(commonLinks);
                            Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
                            if(iterator.hasNext()) {
                                Map.Entry<String, String> entry = iterator.next();
                                stream_url = entry.getValue();
                            }
                        }


                        // Several fields are fixed values here. The plot falls back to "" when it
                        // is null or empty, and the duration is passed both in seconds and as the
                        // server's text form.
                        VodDetialsEvent vodDetialsEvent = new VodDetialsEvent(0, fr_VodInfoSubVodItem.getStream_id(), fr_VodInfoSubVodItem.getName(),
                                ""  ,
                                fr_VodInfoSubInfoItem.getMovie_image(),
                                fr_VodInfoSubInfoItem.getRelease_date(),
                                fr_VodInfoSubInfoItem.getDirector(), fr_VodInfoSubInfoItem.getCast(),
                                null != fr_VodInfoSubInfoItem.getPlot() && !fr_VodInfoSubInfoItem.getPlot().isEmpty() ? fr_VodInfoSubInfoItem.getPlot() : "",
                                "0",
                                fr_VodInfoSubInfoItem.getRating() + "", "",
                                fr_VodInfoSubInfoItem.getDuration_secs()+"", fr_VodInfoSubInfoItem.getDuration(), stream_url, fr_VodInfoSubInfoItem.getYear());

                        EventHub.postVodDetialsEvent(vodDetialsEvent);



                    }else{
                        Log.e("OneStreamHttpUtils", "getVodDetailsData() fr_VodInfoSubInfoItem is null, error." );
                        EventHub.postVodDetialsEvent(new VodDetialsEvent(1));
                    }

                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                EventHub.postVodDetialsEvent(new VodDetialsEvent(code));
            }
        });
    }


    /**
     * Picks one playable URL from a link set in a fixed order of preference: ts, then m3u8, mkv,
     * mp4 and avi. The result maps the format name to the URL. For example, links with an empty ts
     * and a set m3u8 and mp4 give {"m3u8": its URL}. The map is empty when none is set, and
     * commonLinks itself must not be null.
     */
    public HashMap<String,String> getValidPlayUrlFromCommonLinks(CommonLinks  commonLinks ){


        HashMap<String,String> fr_urlPair = new HashMap<String,String>();

        if( !TextUtils.isEmpty( commonLinks.getTs() )  ) {
            fr_urlPair.put("ts" , commonLinks.getTs()) ;

        } else if(  !TextUtils.isEmpty( commonLinks.getM3u8() )  ) {
            fr_urlPair.put("m3u8" , commonLinks.getM3u8()) ;

        }else if( !TextUtils.isEmpty( commonLinks.getMkv() )  ) {
            fr_urlPair.put("mkv" , commonLinks.getMkv()) ;

        } else if( !TextUtils.isEmpty( commonLinks.getMp4() )  ) {
            fr_urlPair.put("mp4" , commonLinks.getMp4()) ;
        } else if( !TextUtils.isEmpty( commonLinks.getAvi() )  ) {
            fr_urlPair.put("avi" , commonLinks.getAvi()) ;
        }


        return fr_urlPair;
    }


    @Override
    public void getSeriesDetailsData(Series series) {

        LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxxx   getSeriesDetailsData"  );

        getSeriesInfo(series.getSeries_id()).map(new Function<SeriesInfoItem, Object>() {

            @Override
            public Object apply(SeriesInfoItem seriesInfoItem) throws Exception {


                LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxxx   getSeriesDetailsData"  );
                if(seriesInfoItem == null) {

                    EventHub.postSeriesStreamEvent(-100, new SeriesData());
                    return Observable.empty();
                }

                LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxxx   getSeriesDetailsData"  );

                SeriesInfoSubInfoItem fr_seriesInfoSubInfoItem = seriesInfoItem.getSeriesInfoSubInfoItem();
                List<SeriesInfoSubSeasonItem> fr_seriesInfoSubSeasonItemList = seriesInfoItem.getSeriesInfoSubSeasonList();
                Object fr_seriesInfoSubEpisodeListObj = seriesInfoItem.getSeriesInfoSubEpisodeList();


                List<List<SeriesInfoSubEpisodeItem>> fr_seriesInfoSubEpisodeItemList = null ;
                Map<String, List<SeriesInfoSubEpisodeItem>> fr_seriesInfoSubEpisodeItemMap = null ;


                // The episodes field arrives as an untyped Object. Writing it back to JSON and
                // reading it again with a TypeToken yields typed episode items. A list such as
                // [[e1,e2],[e3]] takes the list branch, and an object such as
                // {"1":[e1,e2],"2":[e3]} takes the map branch.
                Gson fr_gson = new Gson() ;
                String fr_json = fr_gson.toJson(fr_seriesInfoSubEpisodeListObj);

                // episodes come either as a list per season or as a map keyed by season number
                if( fr_seriesInfoSubEpisodeListObj instanceof List ){
                    fr_seriesInfoSubEpisodeItemList = fr_gson.fromJson(fr_json, new TypeToken<List<List<SeriesInfoSubEpisodeItem>>>(){}.getType());
                }else{

                    fr_seriesInfoSubEpisodeItemMap = fr_gson.fromJson(fr_json, new TypeToken<Map<String, List<SeriesInfoSubEpisodeItem>>>(){}.getType());
                }

                SeriesData data = new SeriesData();
                SeriesData.InfoBean infoBean = new SeriesData.InfoBean();

                infoBean.setName(fr_seriesInfoSubInfoItem.getName());
                infoBean.setCover(fr_seriesInfoSubInfoItem.getCover());
                infoBean.setPlot(fr_seriesInfoSubInfoItem.getPlot());
                infoBean.setCast(fr_seriesInfoSubInfoItem.getCast());
                infoBean.setDirector(fr_seriesInfoSubInfoItem.getDirector());
                infoBean.setGenre(fr_seriesInfoSubInfoItem.getGenre());
                infoBean.setReleaseDate(fr_seriesInfoSubInfoItem.getRelease_date());
                infoBean.setLast_modified(fr_seriesInfoSubInfoItem.getLast_modified());
                infoBean.setRating(String.valueOf(fr_seriesInfoSubInfoItem.getRating() ) );
                infoBean.setRating_5based(String.valueOf( fr_seriesInfoSubInfoItem.getRating_5based() )  );
                infoBean.setYoutube_trailer(fr_seriesInfoSubInfoItem.getYoutube_trailer());
                infoBean.setEpisode_run_time(fr_seriesInfoSubInfoItem.getEpisode_run_time());
                infoBean.setBackdrop_path(fr_seriesInfoSubInfoItem.getBackdrop_path());

                List<Integer> fr_categories = fr_seriesInfoSubInfoItem.getCategories();

                // Only the first category is kept. For [4, 9] this gives "4", and with no
                // categories it gives "0".
                String fr_one_category_id =  getOneCategoryIDFromList(  fr_categories );
                infoBean.setCategory_id(  fr_one_category_id );

                data.setInfo(infoBean);

                // One CommSeason per season item, in server order, with the episode count and
                // season number turned into strings.
                List<CommSeason> seasonList = new ArrayList<>();
                if(fr_seriesInfoSubSeasonItemList != null) {
                    CommSeason commSeason;
                    for (int i = 0; i < fr_seriesInfoSubSeasonItemList.size(); i++) {
                        SeriesInfoSubSeasonItem oneSeasonItem = fr_seriesInfoSubSeasonItemList.get(i);

                        commSeason = new CommSeason(oneSeasonItem.getAir_date(), oneSeasonItem.getEpisode_count()+"", "", oneSeasonItem.getName(),
                                oneSeasonItem.getOverview(), oneSeasonItem.getSeason_number()+"",
                                oneSeasonItem.getCover() ,
                                oneSeasonItem.getCover_big() );
                        seasonList.add(commSeason);
                    }
                }

                data.setSeasonList(seasonList);

                HashMap<String, List<SeriesData.Episodes>> episodesHashMap = new HashMap<>();
                List<SeriesData.Episodes> episodesList = null;
                // In list form, episode list i belongs to season i, in the same order. The key used
                // is the season item's number, not one taken from the episodes. An episode list
                // with no season item (the season list missing or shorter) gets a placeholder
                // season numbered from its place, 1, 2, 3 and so on, as the Xtream source does.
                if( fr_seriesInfoSubEpisodeItemList != null  ){
                    for (int i =0 ; i < fr_seriesInfoSubEpisodeItemList.size() ; i++){
                        episodesList = new ArrayList<>();
                        SeriesInfoSubSeasonItem fr_one_seriesInfoSubSeasonItem;
                        if (fr_seriesInfoSubSeasonItemList != null && i < fr_seriesInfoSubSeasonItemList.size()) {
                            fr_one_seriesInfoSubSeasonItem = fr_seriesInfoSubSeasonItemList.get(i);
                        } else {
                            fr_one_seriesInfoSubSeasonItem = new SeriesInfoSubSeasonItem();
                            fr_one_seriesInfoSubSeasonItem.setSeason_number(i + 1);
                            seasonList.add(new CommSeason("", fr_seriesInfoSubEpisodeItemList.get(i).size() + "", "", "", "", (i + 1) + "", "", ""));
                        }
                        List<SeriesInfoSubEpisodeItem> fr_one_seriesInfoSubEpisodeItemList = fr_seriesInfoSubEpisodeItemList.get(i);
                        composeSeriesEpisodeList(fr_one_seriesInfoSubEpisodeItemList, fr_one_seriesInfoSubSeasonItem, episodesHashMap, fr_seriesInfoSubInfoItem,episodesList);
                    }
                }else if( fr_seriesInfoSubEpisodeItemMap != null && fr_seriesInfoSubSeasonItemList != null ){
                    // handle fr_seriesInfoSubEpisodeItemMap
                    Iterator<Map.Entry<String, List<SeriesInfoSubEpisodeItem>>> iterator = fr_seriesInfoSubEpisodeItemMap.entrySet().iterator();

                    // The map form needs the season list. Each season item's number, as a string,
                    // looks up its episodes, season items with no matching key are skipped, and
                    // keys that no season item names are never read. For example, seasons numbered
                    // 1 and 3 with keys "1" and "2" give episodes only for season 1.
                    for ( int i =0 ; i < fr_seriesInfoSubSeasonItemList.size() ; i++){

                            episodesList = new ArrayList<>();



                        if( i >= fr_seriesInfoSubSeasonItemList.size() ){
                            break;
                        }


                        if( !fr_seriesInfoSubEpisodeItemMap.containsKey(  ""+fr_seriesInfoSubSeasonItemList.get(i).getSeason_number() )   ){
                            continue;
                        }
                        SeriesInfoSubSeasonItem fr_one_seriesInfoSubSeasonItem = fr_seriesInfoSubSeasonItemList.get(i);
                        List<SeriesInfoSubEpisodeItem> fr_one_seriesInfoSubEpisodeItemList = fr_seriesInfoSubEpisodeItemMap.get(  "" + fr_one_seriesInfoSubSeasonItem.getSeason_number()  ) ;
                        if( null != fr_one_seriesInfoSubEpisodeItemList ){
                            composeSeriesEpisodeList(fr_one_seriesInfoSubEpisodeItemList, fr_one_seriesInfoSubSeasonItem, episodesHashMap, fr_seriesInfoSubInfoItem,episodesList);
                        }

                    }

                }

                // The map stays empty when no episodes matched, for example when the reply used
                // the map form but had no season list.
                data.setEpisodesList(episodesHashMap);

                EventHub.postSeriesStreamEvent(0, data);
                return 0;

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                getSeriesInfoDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxxx   " + "getSeriesDetailsData" + msg);
                EventHub.postSeriesStreamEvent(1, new SeriesData());
            }
        });

    }

    /**
     * Turns one season's raw episodes into SeriesData.Episodes, appends them to episodesList and
     * stores that list in episodesHashMap under the season's number. The caller passes a new list
     * for each season. If two seasons share a number, the later call replaces the earlier list
     * under that key.
     */
    private void composeSeriesEpisodeList(List<SeriesInfoSubEpisodeItem> fr_one_seriesInfoSubEpisodeItemList ,  SeriesInfoSubSeasonItem one_episodeItem , HashMap<String, List<SeriesData.Episodes>> episodesHashMap , SeriesInfoSubInfoItem fr_seriesInfoSubInfoItem , List<SeriesData.Episodes> episodesList ) {

        for (int i = 0; i < fr_one_seriesInfoSubEpisodeItemList.size(); i++) {
            SeriesInfoSubEpisodeItem oneEpisodesItem = fr_one_seriesInfoSubEpisodeItemList.get(i);

            SeriesData.Episodes episodes = new SeriesData.Episodes();
            episodes.setId(oneEpisodesItem.getId());
            episodes.setEpisode_num(oneEpisodesItem.getEpisode_num()  );
            episodes.setTitle(oneEpisodesItem.getTitle());
            // The image and rating come from the series info, not from the episode, so every
            // episode shows the series cover and rating.
            episodes.setMovie_image(   fr_seriesInfoSubInfoItem.getCover());
            episodes.setRating( fr_seriesInfoSubInfoItem.getRating() + "");
            episodes.setOverview("");
            episodes.setCrew("");
            episodes.setInfoId(0);
            episodes.setAir_date("");
            episodes.setSeason(oneEpisodesItem.getSeason());
            CommonLinks commonLinks = oneEpisodesItem.getLinks();

            // commonLinks is used without a null check here, so each episode must carry a links
            // object.
            LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxxx" + "  " + commonLinks.getAvi());

            HashMap<String, String> hashMap = getValidPlayUrlFromCommonLinks(commonLinks);


            LogUtils.e("xxxxxxxxxxxxxxxxxxxxxxxxx" + "  " + hashMap.size() );

            Iterator<Map.Entry<String, String>> iterator = hashMap.entrySet().iterator();
            if (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String urlStr = entry.getValue();

                // The chosen format name, such as "m3u8", becomes the container extension, and its
                // URL becomes the episode URL. Both stay unset when the episode has no link.
                episodes.setContainer_extension(entry.getKey());
                episodes.setUrl(urlStr);
            }
            episodesList.add(episodes);
        }


        episodesHashMap.put(String.valueOf(one_episodeItem.getSeason_number()), episodesList);
    }


    @Override
    public void insertCategoryFromHttp() {
        EventHub.postProgramLoadEvent(1, MAX_PROGRESS, 0);
        getLiveCategoryList().map(new Function<GetCategoryListResponse, Object>() {
            @Override
            public Object apply(GetCategoryListResponse response) throws Exception {


                sCurrentProgress.set(10);
                EventHub.postProgramLoadEvent(1, MAX_PROGRESS, sCurrentProgress.get());
                if (response == null || response.getCategoryList() == null || response.getCategoryList().isEmpty()) {
                    LogUtils.w("liveCategories is null or size less than 0");
                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                            Constant.ERROR_CODE_DATA_EMTPY, MAX_PROGRESS, sCurrentProgress.get());
                    return Observable.empty();
                }

                // Read once before the loop and never refreshed in this method, so records
                // inserted below do not change the rows built in this loop.
                List<String> lockDataList = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(account.getAccountId());
                List<CategoryInfo> liveCategories = response.getCategoryList();

                LogUtils.i("start group foreach.");
                List<TXCategory> categoryList = new ArrayList<>();
                for (CategoryInfo liveCategory : liveCategories) {
                    if (mLiveCategoryDisposable != null && mLiveCategoryDisposable.isDisposed()) {
                        LogUtils.w("interrupt live group foreach for disposed");
                        return Observable.empty();
                    }
                    TXCategory category = new TXCategory(null,
                            account.getAccountId(), "0", liveCategory.getCategory_id(),
                            liveCategory.getCategory_name(), "" ,
                            lockDataList != null && lockDataList.contains("" + liveCategory.getCategory_id()) ? "lock" : "unlock");
                    categoryList.add(category);

                    // adult or violent categories get a parental lock record once
                    if(  !(  (    liveCategory != null && liveCategory.getCategory_name().toLowerCase(Locale.ENGLISH).contains("adult")      ) ||
                            ( liveCategory != null && liveCategory.getCategory_name().toLowerCase(Locale.ENGLISH).contains("xxx")  )  ||
                            (liveCategory != null && liveCategory.getCategory_name().toLowerCase(Locale.ENGLISH).contains("18") ) ||
                            (  liveCategory != null && liveCategory.getCategory_name().toLowerCase(Locale.ENGLISH).contains("violence"))    ||
                            (  liveCategory != null && liveCategory.getCategory_name().toLowerCase(Locale.ENGLISH).contains("bloody"))  )  ) {

                    }else if( lockDataList != null && !lockDataList.contains( ""+liveCategory.getCategory_id()   )  )	{

                        // A lock record is written only when the lock list was read and does not
                        // yet hold this id, so each category gets at most one record. The row
                        // built above keeps the "unlock" state from the earlier list, and later
                        // loads read the new record.
                        LockData tempLockData = new LockData( null, account.getAccountId(), account.getAccountType(), ""+liveCategory.getCategory_id() ,  "0", 1 );
                        LockDataHelper dataHelper = LockDataHelper.getInstance();
                        dataHelper.insertLockData(tempLockData);
                    }

                }

                if (mLiveCategoryDisposable != null && mLiveCategoryDisposable.isDisposed()) {
                    LogUtils.w("Thread disposed when live group foreach completed.");
                    return Observable.empty();
                }

                // Starts the stream chain with the category list, so the stream rows can take
                // their category names from it.
                insertProgramListFromHttp(categoryList);

                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mLiveCategoryDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                Logger.d("Load category error " + msg + "(" + code + ")");
                EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR, code, MAX_PROGRESS, 0);
            }
        });
    }

    @Override
    public void insertProgramListFromHttp() {

    }

    /**
     * Second step of the live load. It streams all live channels, parses them and builds one
     * TXLiveStreamList per channel with category, lock, favourite, EPG and play URLs. It then
     * inserts the categories and channels. Progress goes from 10 to 20 on the reply, 30 after
     * parsing (no event), 40 before building and 90 after building, and 100 is posted when the
     * inserts finish.
     */
    public void insertProgramListFromHttp(final List<TXCategory> txCategoryList) {

        getAllLiveSteams().map(new Function<ResponseBody, Object>() {
            @Override
            public Object apply(ResponseBody stringResponse) throws Exception {
                sCurrentProgress.set(sCurrentProgress.get() + 10);
                EventHub.postProgramLoadEvent(1, MAX_PROGRESS, sCurrentProgress.get());
                if (stringResponse == null || mProgramDisposable != null && mProgramDisposable.isDisposed()) {
                    LogUtils.w("thread disposed on 20%");
                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR, Constant.HttpErrorCode.UNKONWN_EXCEPTION, MAX_PROGRESS, sCurrentProgress.get());
                    return Observable.empty();
                }

                GetLiveProgramListResponse parse = ReadJsonHelper.getInstance().readOneStreamAllLiveSteamsJson(mProgramDisposable, stringResponse.byteStream());
                sCurrentProgress.set(sCurrentProgress.get() + 10);


                if (mProgramDisposable != null && mProgramDisposable.isDisposed()) {
                    LogUtils.w("thread disposed on 30%");
                    return Observable.empty();
                }

                if (parse == null || parse.getLiveProgramList() == null || parse.getLiveProgramList().isEmpty()) {
                    Logger.d("liveStreams is null or size less than 0");
                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                            Constant.ERROR_CODE_DATA_EMTPY, MAX_PROGRESS, sCurrentProgress.get());
                    return Observable.empty();
                }

                List<LiveProgramInfo> liveProgramList = parse.getLiveProgramList();

                // Read again here, after the category step, so it includes lock records written
                // for adult-style categories in insertCategoryFromHttp.
                List<String> lockDataList = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(account.getAccountId());

                if (mProgramDisposable != null && mProgramDisposable.isDisposed()) {
                    LogUtils.w("thread disposed on 20%-30%");
                    return Observable.empty();
                }

                sCurrentProgress.set(sCurrentProgress.get() + 10);

                EventHub.postProgramLoadEvent(1, MAX_PROGRESS, sCurrentProgress.get());

                // Held in a Set, so channels that are equal by TXLiveStreamList.equals are stored
                // once.
                Set<TXLiveStreamList> liveStreamList = new ArraySet<>();
                for (LiveProgramInfo liveStream : liveProgramList) {
                    if (mProgramDisposable != null && mProgramDisposable.isDisposed()) {
                        LogUtils.w("interrupt live channel foreach for disposed.");
                        return Observable.empty();
                    }
                    TXLiveStreamList txStream = new TXLiveStreamList();

                    txStream.setTableId(null);

                    List< Integer > fr_category_list =   liveStream.getCategories();

                    String fr_one_category_id = getOneCategoryIDFromList( fr_category_list ) ;

                    // getOneCategoryIDFromList returns the digits of an Integer or "0", so
                    // Long.valueOf gets a number here. A channel with no category is stored under
                    // 0.
                    txStream.setCategoryID( Long.valueOf(  fr_one_category_id  ) );




                    // The category name is copied only when the id is among the fetched
                    // categories. Otherwise it stays unset.
                    TXCategory fr_txCategory = getCategoryByID( txCategoryList ,  fr_one_category_id );
                    if( fr_txCategory != null ) {
                        txStream.setCategoryName(  fr_txCategory.getCategoryName() );
                    }

                    // The account id comes from the database's active account, read for each
                    // channel, not from the static account field.
                    txStream.setAccountId(AccountDaoHelper.getIsActivieAccount().getAccountId());
                    txStream.setStreamID( liveStream.getStream_id() );
                    txStream.setStreamIndex(  String.valueOf( liveStream.getNum()  ) );
                    txStream.setStreamName( liveStream.getName() );
                    txStream.setStreamType( liveStream.getStream_type() );
                    txStream.setStreamIcon( liveStream.getStream_icon() );
                    txStream.setAdded( liveStream.getCreated_at() );

                    txStream.setCustomSid("");
                    txStream.setDirectSource("");

                    // This first lock state comes from the lock list alone. The name check below
                    // either repeats it or forces "lock".
                    if(lockDataList != null && lockDataList.contains( "" + txStream.getCategoryId() ) ) {
                        txStream.setIsLock("lock");
                    } else {
                        txStream.setIsLock("unlock");
                    }

                    // Names matching the adult-style words become "lock". All others keep the
                    // state set from the lock list just above. For the adult-style names, the lock
                    // list decides whether a new lock record is written. When the category is not
                    // among the fetched ones, fr_txCategory is null and the lock list decides.
                    if(  !(    (  fr_txCategory != null && fr_txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("adult")      ) ||
                            (  fr_txCategory != null && fr_txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("xxx")  )  ||
                            ( fr_txCategory != null && fr_txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("18") ) ||
                            ( fr_txCategory != null && fr_txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("violence"))    ||
                            ( fr_txCategory != null && fr_txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("bloody"))  )  ) {

                        txStream.setIsLock(lockDataList != null && lockDataList.contains( "" + txStream.getCategoryId() ) ? "lock" : "unlock");
                    }else {
                        if( lockDataList != null && !lockDataList.contains( ""+txStream.getCategoryId()   )  )	{
                            LockData tempLockData = new LockData( null, account.getAccountId(), account.getAccountType(), ""+txStream.getCategoryId() ,  "0", 1 );
                            LockDataHelper dataHelper = LockDataHelper.getInstance();
                            dataHelper.insertLockData(tempLockData);
                        }



                        txStream.setIsLock("lock");
                    }

                    // The favourite flag is looked up in the cache by stream id.
                    if(CacheUtils.findFavProgramByIdFromCache(liveStream.getStream_id())) {
                        txStream.setIsFav("1");
                    } else {
                        txStream.setIsFav("0");
                    }

                    txStream.setEpgChannelId(liveStream.getEpg_channel_id());
                    txStream.setTvArchive(   String.valueOf( liveStream.getTv_archive()  ));
                    txStream.setTvArchiveDuration( String.valueOf(  liveStream.getTv_archive_duration()  )    );

                    // Both the m3u8 and ts URLs are stored, each possibly null. The links object
                    // must be present.
                    CommonLinks fr_commonLinks = liveStream.getLinks();

                    txStream.setM3uPlayUrl( fr_commonLinks.getM3u8() );

                    txStream.setTsPlayUrl( fr_commonLinks.getTs() );





                    liveStreamList.add(txStream);
                }

                if (mProgramDisposable != null && mProgramDisposable.isDisposed()) {
                    LogUtils.w("interrupted when live channels foreach finished, because current thread disposed.");
                    return Observable.empty();
                }

                // After building the list the counter normally reaches 90. The event state changes
                // from 1 to 2 here.
                sCurrentProgress.set(sCurrentProgress.get() + 50);
                EventHub.postProgramLoadEvent(2, MAX_PROGRESS, sCurrentProgress.get());
                //以下是写入数据库
                LogUtils.i("-------------insert category list--------");
                long txCategoryStart = System.currentTimeMillis();
                // Categories and channels are written only after the whole list is built, so a
                // failed or cancelled load writes nothing. Each helper is created with 0, the same
                // value used as the live type for categories.
                new TXSCategoryDaoHelper<TXCategory>(0).insert(txCategoryList);
                LogUtils.i("group db insert spend --> " + (System.currentTimeMillis() - txCategoryStart) + " ms");


                LogUtils.i("-------------insert program list--------");
                long txProgramStart = System.currentTimeMillis();
                new TXSProgramListDaoHelper<TXLiveStreamList>(0).insert(liveStreamList);
                LogUtils.i("channels db insert --> " + (System.currentTimeMillis() - txProgramStart) + " ms");

                // Completion posts MAX_PROGRESS directly.
                EventHub.postProgramLoadEvent(2, MAX_PROGRESS, MAX_PROGRESS);

                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mProgramDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                Logger.d("Load program list error " + msg + "(" + code + ")");
                EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR, code, MAX_PROGRESS, sCurrentProgress.get());
            }
        });
    }


    /**
     * Returns the first category id as a string, or "0" when the list is null or empty. For
     * example, [15, 2] gives "15".
     */
    private String getOneCategoryIDFromList(  List<Integer> fr_category_list ){

        String fr_one_category_id = "0";


        if ( fr_category_list != null && fr_category_list.size() >0  ) {
            Integer fr_category_id = fr_category_list.get(0);
            fr_one_category_id = String.valueOf(fr_category_id);
        }


        return fr_one_category_id;
    }




    /**
     * Linear search for the first category whose id equals the given string. It returns null when
     * nothing matches, and logs and returns null when the list itself is null.
     */
    private TXCategory getCategoryByID(List<TXCategory> fr_txCategoryList , String fr_one_category_id ){

        TXCategory fr_txCategory = null;


        if( null == fr_txCategoryList  ){
            Log.e("OneStreamHttpUtils", "getCategoryByID() txCategoryList is null, error.");
            return null;
        }

        for (int i = 0; i < fr_txCategoryList.size(); i++) {
            TXCategory temptxItem = fr_txCategoryList.get(i);
            if (temptxItem.getCategoryId().equals(fr_one_category_id) ) {
                fr_txCategory = temptxItem;
                break;
            }
        }


        return fr_txCategory;
    }


    /**
     * Second step of the VOD load. It streams all VOD titles, parses them and builds one
     * TXVodStreamList each with category, favourite, lock and watch state. It then clears the
     * stored VOD data and inserts the categories and titles. Progress goes from 10 to 20 on the
     * reply, 40 after parsing and 90 after building, and 100 is posted at the end.
     */
    private void getTxVodStreamList(final List<TXCategory> txCategoryList) {

        getAllVodStreams().map(new Function<ResponseBody, Object>() {
            @Override
            public Object apply(ResponseBody stringResponse) throws Exception {
                sVodProgress.set(sVodProgress.get() + 10);
                EventHub.postVodStreamEvent(0, MAX_PROGRESS, sVodProgress.get());
                if (stringResponse == null || mVodListDisposable != null && mVodListDisposable.isDisposed()) {
                    LogUtils.w("thread dispose at 20%");
                    EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, Constant.HttpErrorCode.UNKONWN_EXCEPTION, MAX_PROGRESS, sVodProgress.get());
                    return Observable.empty();
                }

                // The parser also receives the Disposable. A null or empty result below counts as
                // an empty load.
                GetVodProgramListResponse parse = ReadJsonHelper.getInstance().readOneStreamVodProgramListResponseJson(mVodListDisposable ,  stringResponse.byteStream());


                if (parse == null || parse.getVodProgramList() == null || parse.getVodProgramList().isEmpty()) {
                    EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY,
                            Constant.ERROR_CODE_DATA_EMTPY, MAX_PROGRESS, sVodProgress.get());
                    return Observable.empty();
                }

                sVodProgress.set(sVodProgress.get() + 20);
                EventHub.postVodStreamEvent(0, MAX_PROGRESS, sVodProgress.get());

                if (mVodListDisposable != null && mVodListDisposable.isDisposed()) {
                    LogUtils.w("thread disposed at 40%");
                    return Observable.empty();
                }

                List<VodProgramInfo> vodProgramList = parse.getVodProgramList();
                List<TXVodStreamList> vodStreamList = new ArrayList<>();


                for (VodProgramInfo vodStream : vodProgramList) {
                    if (mVodListDisposable != null && mVodListDisposable.isDisposed()) {
                        LogUtils.w("interrupt vod list foreach for disposed.");
                        return Observable.empty();
                    }

                    // Only the first category is used. A title under [21, 7] joins category 21,
                    // and a title with no category gets -1.
                    List<Integer> categories = vodStream.getCategories();

                    String categoryId = null;

                    if (categories != null && categories.size() > 0) {
                        categoryId = String.valueOf(categories.get(0));
                    }
                    // Must run before the entity is built, because it sets the category name used
                    // by the lock fallback.
                    long joinID = loadjoinID(txCategoryList, categoryId);

                    Movie movie = CommUtils.findMovieById(vodWatchedHistoryList, vodStream.getStream_id());
                    // Ratings go through CommUtils.parseRating, both the 10-based and the 5-based
                    // value. Favourite is "1" when the map holds the stream id. Lock comes from
                    // the lock map when it is loaded, otherwise from the category name and the
                    // history age. Watched fields are 0 when the title is not in the history.
                    TXVodStreamList temp = new TXVodStreamList(null,
                            joinID,
                            account.getAccountId(),
                            vodStream.getStream_id(),
                            String.valueOf( vodStream.getNum()  ),
                            vodStream.getName(),
                            vodStream.getStream_type(),
                            vodStream.getStream_icon(),
                            vodStream.getAdded(),
                            "", "",
                            hashMapVodFav != null && hashMapVodFav.get(vodStream.getStream_id()) != null ? "1" : "0",
                            CommUtils.parseRating( vodStream.getRating()+"" ),
                            CommUtils.parseRating( vodStream.getRating_5based()),
                            "",
                            hashMapVodLock != null ? (hashMapVodLock.get(vodStream.getStream_id()) != null ? "lock" : "unlock") : CommUtils.getLock(mCurrentCategoryName, movie == null ? "0" : movie.getAge()),
                            movie == null ? 0 : movie.getWatchedPosition(),
                            movie == null ? 0 : movie.getWatchedTime(),
                            movie == null ? 0 : movie.getDuration(), vodStream.getYear());


                    vodStreamList.add(temp);
                }

                if (mVodListDisposable != null && mVodListDisposable.isDisposed()) {
                    LogUtils.w("thread disposed at xtream vod list foreach finished.");
                    return Observable.empty();
                }

                sVodProgress.set(sVodProgress.get() + 50);
                EventHub.postVodStreamEvent(1, MAX_PROGRESS, sVodProgress.get());
                // Old VOD data is cleared only after the new list is fully built. A load stopped
                // before this point leaves the stored titles in place.
                DataBaseUtils.clearVoddata();
                TXCategoryDaoHelper.insertTXCategoryList(txCategoryList);
                TXVodStreamListDaoHelper.insertTXVodStreamLists(vodStreamList);

                sVodProgress.set(sVodProgress.get() + 10);
                EventHub.postVodStreamEvent(1, MAX_PROGRESS, MAX_PROGRESS);
                return 0;
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mVodListDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                Log.i(TAG,msg);
                EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code, MAX_PROGRESS, sVodProgress.get());
            }
        });
    }


    /**
     * Finds the numeric category id used as the entity's join key, and as a side effect sets
     * mCurrentCategoryName to that category's name. For example, with categories "12" and "30" and
     * id "30", it returns 30 and sets the name of category "30". A null list or id, no match, or
     * an id that is not a number gives -1 with the name left empty.
     */
    private long loadjoinID(List<TXCategory> txCategoryList, String categoryId) {
        mCurrentCategoryName = "";
        if (txCategoryList == null || categoryId == null) {
            return -1;
        }
        for (TXCategory temp : txCategoryList) {
            if (categoryId.equals(temp.getCategoryId())) {
                try {
                    long category_id = Long.parseLong(categoryId);
                    mCurrentCategoryName = temp.getCategoryName();
                    return category_id;
                } catch (Exception ex) {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Copies one server EPG item into the shared Epg model. Numeric ids and timestamps become
     * strings, and end_timestamp is stored as the stop timestamp.
     */
    public Epg TransferCommEpgByOneStreamEpgItemInfo(  EpgItemInfo temltEpgItemInfo  ){
        Epg fr_commEpg = new Epg();
        fr_commEpg.setId(  String.valueOf( temltEpgItemInfo.getId() )  );
        fr_commEpg.setEpg_id(  String.valueOf( temltEpgItemInfo.getEpg_id() )  );
        fr_commEpg.setChannel_id( temltEpgItemInfo.getChannel_id() );
        fr_commEpg.setTitle( temltEpgItemInfo.getTitle() );
        fr_commEpg.setLang( temltEpgItemInfo.getLang() );
        fr_commEpg.setDescription( temltEpgItemInfo.getDescription() );
        fr_commEpg.setStart( temltEpgItemInfo.getStart() );
        fr_commEpg.setEnd( temltEpgItemInfo.getEnd()  );
        fr_commEpg.setStart_timestamp(  String.valueOf( temltEpgItemInfo.getStart_timestamp() )  );
        fr_commEpg.setStop_timestamp(   String.valueOf( temltEpgItemInfo.getEnd_timestamp() )   );

        return fr_commEpg;
    }


    @Override
    public void requestShortEpg(final int requestFrom, String streamId) {

        // Any earlier request is cancelled first, so only the newest request posts a result.
        if( null != mShortEpgDisposable && !mShortEpgDisposable.isDisposed() ){
            Logger.d("cancel short epg request -->");
            mShortEpgDisposable.dispose();
        }

        getStreamShortEpgInfo(streamId).map(new Function<EpgListing<EpgItemInfo>, Object>() {
            @Override
            public Object apply(EpgListing<EpgItemInfo> epgInfo) throws Exception {
                if (epgInfo == null || epgInfo.getEgplist() == null) {
                    return Observable.empty();
                }
                List<EpgItemInfo> epgList = epgInfo.getEgplist();


                if (epgList != null && epgList.size() > 0) {


                    // Current time in seconds, compared below with the server's start and end
                    // timestamps.
                    final long currentTimestamp = DateUtils.getSecondTimestampTwo(new Date());
                    final List<Epg> allEpgList = new ArrayList<>();
                    //标记第一个
                    boolean isFirstEpg = false;
                    for ( EpgItemInfo oneEpgItemInfo : epgList  ) {
                        Epg temp = TransferCommEpgByOneStreamEpgItemInfo( oneEpgItemInfo );

                        long startTimeStamp = Long.valueOf(oneEpgItemInfo.getStart_timestamp());
                        long stopTimeStamp = Long.valueOf(oneEpgItemInfo.getEnd_timestamp());
                        Logger.d("startTimeStamp----> " + startTimeStamp);
                        Logger.d("stopTimeStamp----> " + stopTimeStamp);
                        Logger.d("currentTimeStamp----> " + currentTimestamp);

                        //只发布第一个epg
                        if (requestFrom == 1) {
                            // Both ends are inclusive. With now at 1000, a programme from 900 to
                            // 1100 matches, is posted, and the loop stops at this first match.
                            if (currentTimestamp >= startTimeStamp && currentTimestamp <= stopTimeStamp) {
                                isFirstEpg = true;
                                Logger.d("fit startTimeStamp---> " + startTimeStamp);
                                EventHub.postShortEpgEvent(ShortEpgEvent.SUCCESS, temp);
                                break;
                            }
                        }//发布详细的全部epg
                        else if (requestFrom == 2) {
                            // Keeps items that start after now or have not yet ended. With now at
                            // 1000, a programme from 800 to 900 is dropped, while 950 to 1100 and
                            // 1100 to 1200 are kept in server order.
                            if (currentTimestamp < startTimeStamp || currentTimestamp <= stopTimeStamp) {
                                isFirstEpg = true;
                                allEpgList.add(temp);
                            }
                        }
                    }

                    if (requestFrom == 2 && allEpgList.size() > 0) {
                        EventHub.postAllEpgEvent(AllEpgEvent.SUCCESS, allEpgList);
                    }
                    // Set only when an item matched, so a non-empty list with no match still posts
                    // a failure.
                    if (!isFirstEpg) {
                        handlerShortEpgFail(requestFrom);
                    }
                } else {
                    Logger.d("epg list size less than 0");
                    handlerShortEpgFail(requestFrom);
                    return Observable.empty();
                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mShortEpgDisposable = d;
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                Logger.e("epg get failed, code=" + code);
                Logger.e("epg get failed, msg=" + msg);
                handlerShortEpgFail(requestFrom);
            }
        });
    }

    /**
     * requestFrom 1 posts a short-EPG failure, and any other value posts an all-EPG failure.
     */
    private void handlerShortEpgFail(int requestFrom) {
        if (requestFrom == 1) {
            EventHub.postShortEpgEvent(ShortEpgEvent.FAIL, null);
        } else {
            EventHub.postAllEpgEvent(AllEpgEvent.FAIL, null);
        }
    }

    /**
     * Posts the failure to the main thread through handler. A null listener is ignored.
     */
    private void onFailed(final OnEpgGetListener listener, final int code, final String msg) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(code, msg);
                }
            });
        }
    }

    /**
     * Fetches a channel's full EPG and hands the programmes that are running now or still to come
     * to the listener, numbered in order. Any earlier request is cancelled first. Observing stays
     * on an io thread: success calls the listener directly from there, while failures are posted
     * to the main thread.
     */
    public void requestAllEpg(String streamId, final OnEpgGetListener listener) {

        if( null != mAllEpgDisposable && !mAllEpgDisposable.isDisposed() ){
            Logger.d("cancel all epg request -->");
            mAllEpgDisposable.dispose();
        }

        getStreamAllEpgInfo(streamId).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<EpgListing<EpgItemInfo>>() {

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                mAllEpgDisposable = d;
            }

            @Override
            public void onSuccess(EpgListing<EpgItemInfo> epgResource) {
                if (epgResource == null) {
                    onFailed(listener, -1, "empty");
                    return;
                }
                List<EpgItemInfo> epgList = epgResource.getEgplist();
                if (epgList != null && epgList.size() > 0) {
                    List<Epg> epgShowList = new ArrayList<>();
                    long currentTimeStamp = DateUtils.getSecondTimestampTwo(new Date());
                    for (EpgItemInfo oneEpgItem : epgList) {
                        try {
                            Epg temp = TransferCommEpgByOneStreamEpgItemInfo( oneEpgItem );
                            long startTimeStamp = Long.valueOf(oneEpgItem.getStart_timestamp());
                            // && binds tighter than ||, so an item is kept when it runs now (start
                            // ≤ now ≤ end) or starts at or after now. With now at 1000, items
                            // 800–900, 950–1100 and 1200–1300 give show indexes none, 1 and 2.
                            if (startTimeStamp <= currentTimeStamp && Long.valueOf(oneEpgItem.getEnd_timestamp()) >= currentTimeStamp || startTimeStamp >= currentTimeStamp) {
                                temp.setShowIndex(epgShowList.size() + 1);
                                epgShowList.add(temp);
                            }
                        } catch (Exception ex) {
                            // An item whose timestamps cannot be read is skipped, and the rest of
                            // the list is still processed.
                            Logger.d("occur exce when parse epg start timestamp -> " + ex.getMessage());
                        }
                    }
                    // The list may be empty when every item has already ended, and it is still
                    // delivered as a success.
                    listener.onSuccess(epgShowList);
                } else {
                    onFailed(listener, -1, "empty");
                }
            }

            @Override
            public void onFail(int code, String msg) {
                onFailed(listener, -1, msg);
            }
        });
    }

    @Override
    public void cancelProgramLoad() {
        disposeLiveModule();
        disposeVodModule();
        disposeSeriesModule();
        disposeOtherModule();
    }

    private void disposeOtherModule() {
        if (getSeriesInfoDisposable != null && !getSeriesInfoDisposable.isDisposed()) {
            getSeriesInfoDisposable.dispose();
        }

      if (mShortEpgDisposable != null && !mShortEpgDisposable.isDisposed()) {
            mShortEpgDisposable.dispose();
        }


    }

    private void disposeSeriesModule() {
        if (mSeriesCategoryDisposable != null && !mSeriesCategoryDisposable.isDisposed()) {
            mSeriesCategoryDisposable.dispose();
        }
        if (mSeriesListDisposable != null && !mSeriesListDisposable.isDisposed()) {
            mSeriesListDisposable.dispose();
        }
    }

    private void disposeVodModule() {
        if (mVodCategoryDisposable != null && !mVodCategoryDisposable.isDisposed()) {
            mVodCategoryDisposable.dispose();
        }
        if (mVodListDisposable != null && !mVodListDisposable.isDisposed()) {
            mVodListDisposable.dispose();
        }
    }

    private void disposeLiveModule() {
        if (mLiveCategoryDisposable != null && !mLiveCategoryDisposable.isDisposed()) {
            mLiveCategoryDisposable.dispose();
        }
        if (mProgramDisposable != null && !mProgramDisposable.isDisposed()) {
            mProgramDisposable.dispose();
        }
    }

    @Override
    public void getStaklerPlayUrl(String streamId, String extension) {

    }


    /**
     * The base URL is read from the account once, here, so a change of account needs a rebuild.
     * The shared OkHttp client and the Gson and RxJava2 adapters are attached.
     */
    public void initRetrofit() {

        retrofit = new Retrofit.Builder()
                .baseUrl( apiBaseUrl() )
                .addConverterFactory(GsonConverterFactoryWrapper.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(SingleOkHttpClient.getClient())
                .build();
        request = retrofit.create(HttpApi.class);
    }

    @Override
    public HttpApi getRequest() {
        if (request == null) {
            initRetrofit();
        }
        return request;
    }

    @Override
    public String apiBaseUrl() {
        if (account == null) {
            account = AccountDaoHelper.getIsActivieAccount();
        }
        return account.getServerUrl();
    }





    /**
     * Builds the login request from the stored account's user name and password. initMap(false)
     * runs first so that headerMap exists. The JSON body is created with a text/plain media type,
     * while the header map carries Content-Type application/json.
     */
    public Observable<AuthResponseInfo> OneStreamHttpOfAuth() {

        initMap(false);

        AuthRequestInfo request = new AuthRequestInfo();
        request.setUsername( account.getUserName() );
        request.setPassword( account.getPassWord() );
        Gson fr_gson = new Gson();
        String fr_jsonBody = "";
        fr_jsonBody = fr_gson.toJson(request);

        Log.d("OneStreamHttpUtils" , "OneStreamHttpOfAuth() request built." );
        RequestBody body = RequestBody.create(MediaType.parse("text/plain"), fr_jsonBody);
        return getRequest().OneStreamHttpOfAuth( headerMap  , body);
    }

    /**
     * The category builders send only the token. With no token stored, the map is empty.
     */
    public Observable<GetCategoryListResponse> getLiveCategoryList() {
        initMap(true);
        return getRequest().OneStreamHttpOfGetLiveCategories( hashMap );
    }


    public Observable<GetCategoryListResponse> getVodCategories() {
        initMap(true);
        return getRequest().OneStreamHttpOfGetVodCategories( hashMap );
    }



    public Observable<GetCategoryListResponse> getSeriesCategories() {
        initMap(true);
        return getRequest().OneStreamHttpOfGetSeriesCategories( hashMap );
    }

    public Observable<ResponseBody> getAllLiveSteams() {
        return getLiveSteams(null);
    }

    /**
     * category_id is added after initMap, because initMap replaces the map. A null id leaves it
     * out and asks for all live channels.
     */
    public Observable<ResponseBody> getLiveSteams(String categoryId) {
        initMap(true);
        if (categoryId != null) {
            hashMap.put("category_id", categoryId);
        }
        return getRequest().OneStreamHttpOfGetLiveSteams( hashMap );
    }


    public Observable<ResponseBody> getAllVodStreams() {
        return getVodStreams(null);
    }

    /**
     * Same rule as the live builder: a null category id requests every VOD title.
     */
    public Observable<ResponseBody> getVodStreams(String categoryId) {
        initMap(true);
        if (categoryId != null) {
            hashMap.put("category_id", categoryId);
        }
        return getRequest().OneStreamHttpOfGetVodStreams( hashMap );
    }



    public Observable<ResponseBody> getSeriesSteams() {
        return getSeriesSteams(null);
    }

    public Observable<UserInfoResponseItem> OneStreamGetUserInfo(){

        initMap(true);

        return getRequest().OneStreamHttpOfGetUserInfo( hashMap );
    }

    /**
     * Same rule for series: a null category id requests every series.
     */
    public Observable<ResponseBody> getSeriesSteams(String categoryId) {
        initMap(true);

        if (categoryId != null) {
            hashMap.put("category_id", categoryId);
        }
        return getRequest().OneStreamHttpOfGetSeriesSteams( hashMap );
    }


    public Observable<SeriesInfoItem> getSeriesInfo(String series_id ) {
        initMap(true);
        return getRequest().OneStreamHttpOfGetSeriesInfo( series_id , hashMap );
    }


    public Observable<EpgListing<EpgItemInfo>> getStreamShortEpgInfo(String stream_id ) {
        initMap(true);
        return getRequest().OneStreamHttpOfGetStreamShortEpgInfo( stream_id , hashMap );
    }


    /**
     * Uses the request field directly rather than getRequest, so the client must already have been
     * built by an earlier call.
     */
    public Observable<EpgListing<EpgItemInfo>> getStreamAllEpgInfo(String stream_id) {
        initMap(true);
        return request.OneStreamHttpOfGetStreamAllEpgInfo( stream_id , hashMap );
    }


    public Observable<VodInfoItem> getVodInfo(String vod_id) {
        initMap(true);

        return getRequest().OneStreamHttpOfGetVodInfo( vod_id , hashMap );
    }


    @Override
    public void getEpisodeListInOneSeasonForSeriesInMovie(String se_info, String season_number, String series_id, String movie_image) {

    }

    @Override
    public void getVideoIDInfoOfEpisodeForSeriesInMovie(String se_video_info, String season_number, String episode_num, String video_id) {

    }





    /**
     * Fetches a channel's archive listing with the token, an action and the stream id. It keeps
     * only items with has_archive equal to 1 and groups them by day. Success and failure both
     * reach the listener on the main thread, and an empty or missing listing is reported as
     * failure -1.
     */
    public void getCatchupEPG(String stream_id , final OnCatchupEPGListener listener ) {
        initMap(true);
        hashMap.put("action", "get_simple_data_table");
        hashMap.put("stream_id", stream_id);
        getRequest().getCatchupEPGXtream(hashMap).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new BaseObserver<LiveCatchupEPGRoot>() {
            @Override
            public void onSuccess(LiveCatchupEPGRoot epgResource) {
                if (epgResource == null || epgResource.getEpg_listings() == null || epgResource.getEpg_listings().isEmpty()) {
                    onFailedMainThread(listener, -1, "empty");
                    return;
                }
                List<LiveCatchupEPGItem> tempList = epgResource.getEpg_listings();

                // archived programmes grouped by day
                LinkedHashMap<String, List<LiveCatchupEPGItem>> epgMaps = new LinkedHashMap<>();
                for (int i = 0; i < tempList.size(); i++) {
                    LiveCatchupEPGItem temp = tempList.get(i);

                    if(temp.getHas_archive() != 1) {
                        continue;
                    }

                    // Items are grouped by the yyyy-MM-dd date of their start timestamp. Two items
                    // on one day share a list, and the LinkedHashMap keeps days in the order they
                    // first appear.
                    String date = DateUtils.stampToDate("yyyy-MM-dd", temp.getStart_timestamp());
                    List<LiveCatchupEPGItem> dateList = epgMaps.get(date);
                    if (dateList == null) {
                        dateList = new ArrayList<>();
                        dateList.add(temp);
                        epgMaps.put(date, dateList);
                    } else {
                        dateList.add(temp);
                    }
                }

                // Posted to the main thread. The map may be empty when no item had an archive.
                if (listener != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(epgMaps);
                        }
                    });
                }
            }

            @Override
            public void onFail(int code, String msg) {
                onFailedMainThread(listener, code, msg);
            }
        });
    }

    /**
     * Posts a catch-up failure to the main thread. A null listener is ignored.
     */
    public void onFailedMainThread(final OnCatchupEPGListener listener, final int code, final String msg) {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed(code, msg);
                }
            });
        }
    }

    /**
     * Receives catch-up programmes grouped by day string in listing order, or an error code and
     * message. getCatchupEPG calls both methods on the main thread.
     */
    public interface OnCatchupEPGListener {
        void onSuccess(LinkedHashMap<String, List<LiveCatchupEPGItem>> epgs);

        void onFailed(int code, String msg);
    }

    /**
     * Receives the filtered full EPG list or a failure from requestAllEpg. Success arrives on an
     * io thread and failure on the main thread.
     */
    public interface OnEpgGetListener {
        void onSuccess(List<Epg> epgs);

        void onFailed(int code, String msg);
    }
}
