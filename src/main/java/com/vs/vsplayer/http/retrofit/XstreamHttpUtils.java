/*
 * Loads live, movie and series catalogs from a media server's player API into the local database,
 * and fetches details and program guides on demand, using Retrofit and RxJava 2. A single shared
 * instance holds the active account, the Retrofit service and a static query map; every request
 * builder replaces that map with a fresh one holding the user name and password, then adds an
 * action. Catalog loads run in two chained stages. The categories request becomes TXCategory rows,
 * then the stream list is parsed from the raw body, merged with cached favourites, locks and watch
 * history, and written to the database. Progress and outcomes reach the UI through EventHub posts
 * or listener callbacks, and each request's Disposable is kept so loops can stop early and
 * cancelProgramLoad can cancel the catalog, details and short guide requests.
 */
package com.vs.vsplayer.http.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.vs.key.DeviceVerify;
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
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.entity.xsteam.live.EpgListing;
import com.vs.vsplayer.http.entity.xsteam.live.LiveCategories;
import com.vs.vsplayer.http.entity.xsteam.live.LiveStream;
import com.vs.vsplayer.http.entity.xsteam.playerapi.PlayerApi;
import com.vs.vsplayer.http.entity.xsteam.playerapi.ServerInfo;
import com.vs.vsplayer.http.entity.xsteam.playerapi.UserInfo;
import com.vs.vsplayer.http.entity.xsteam.series.EpisodesInfo;
import com.vs.vsplayer.http.entity.xsteam.series.Season;
import com.vs.vsplayer.http.entity.xsteam.series.SeasonInfo;
import com.vs.vsplayer.http.entity.xsteam.series.SeasonsListing;
import com.vs.vsplayer.http.entity.xsteam.series.SeriesCategories;
import com.vs.vsplayer.http.entity.xsteam.series.SeriesSteam;
import com.vs.vsplayer.http.entity.xsteam.vod.Info;
import com.vs.vsplayer.http.entity.xsteam.vod.MovieData;
import com.vs.vsplayer.http.entity.xsteam.vod.VodCategories;
import com.vs.vsplayer.http.entity.xsteam.vod.VodInfo;
import com.vs.vsplayer.http.entity.xsteam.vod.VodStream;
import com.vs.vsplayer.http.okhttp.GsonConverterFactoryWrapper;
import com.vs.vsplayer.http.okhttp.SingleOkHttpClient;
import com.vs.vsplayer.model.LiveCatchupEPGItem;
import com.vs.vsplayer.model.LiveCatchupEPGRoot;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.util.EpisodesSortUtils;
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

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class XstreamHttpUtils implements HttpUtils {
    public static final String TAG = XstreamHttpUtils.class.getSimpleName();
    /**
     * The total that every progress event is measured against; each catalog load posts this value
     * itself once its database writes finish.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * One counter shared by the live, movie and series loads. Each category stage sets it to 10
     * and the later stages add to it; for a full series load the steps are 10, +10 = 20, +20 = 40,
     * +50 = 90, +10 = 100. Because it is static and shared, loads running at the same time add
     * into the same number.
     */
    private static AtomicInteger sCurrentProgress = new AtomicInteger(0);
    /**
     * Built by initRetrofit from the account's server URL. request is the service interface
     * created from it, and getRequest builds both on first use while request is still null.
     */
    private Retrofit retrofit;
    private HttpApi request;

    /**
     * The account whose server URL, user name and password go into every request. editVerify and
     * resetRetrofitWithError set it from their argument. initMap and apiBaseUrl load the active
     * account from the database only while it is null, so once set it stays until one of those two
     * methods replaces it.
     */
    private static Account account;
    /**
     * Watch histories read from CacheUtils at each category stage and searched by id while rows
     * are built, so a title's saved position, watched time and duration carry into its new
     * database row.
     */
    private List<Movie> vodWatchedHistoryList ;
    private List<Series> seriesWatchedHistoryList;

    /**
     * Caches keyed by id: a non-null value for a series or stream id marks it as a favourite or as
     * locked. The constructor starts them empty, and each movie or series category stage replaces
     * them with the maps CacheUtils returns before the stream stage reads them.
     */
    public HashMap<String,String> hashMapSeriesFav ;
    public HashMap<String,String> hashMapSeriesLock;
    public HashMap<String,String> hashMapVodFav;
    public HashMap<String,String> hashMapVodLock;

    /******************   All request disposable  */
    private Disposable mProgramDisposable;
    /**
     * Subscriptions kept from each request's onSubscribe. The map functions check them between
     * items and stop early once disposed, and the dispose helpers below cancel them by group; a
     * new load overwrites the field with its own subscription.
     */
    private Disposable mAllEpgDisposable;
    private Disposable mShortEpgDisposable;
    private Disposable mLiveCategoryDisposable;
    private Disposable mVodCategoryDisposable;
    private Disposable mSeriesCategoryDisposable;
    private Disposable mVodListDisposable;
    private Disposable mSeriesListDisposable;
    private Disposable getSeriesInfoDisposable;
    private Disposable getVodInfoDisposable;


    /**
     * The single instance handed out by getInstance.
     */
    private static XstreamHttpUtils httpUtils;
    /**
     * Query parameters for the next request. initMap replaces it with a fresh map holding only the
     * user name and password, and each request builder then adds its action and any ids before
     * passing the map to the Retrofit service, so a builder that skipped initMap would carry the
     * previous request's keys.
     */
    private static HashMap<String, String> hashMap;
    /**
     * ACTION is the query key, and the constants below are the values sent with it to choose which
     * data the server returns.
     */
    private final String ACTION = "action";
    private final String GET_LIVE_CATEGORIES = "get_live_categories";
    private final String GET_VOD_CATEGORIES = "get_vod_categories";
    private final String GET_SERIES_CATEGORIES = "get_series_categories";

    private final String GET_LIVE_STREAMS = "get_live_streams";
    private final String GET_VOD_STREAMS = "get_vod_streams";
    private final String GET_SERIES = "get_series";

    /************* vod ,series info  */
    private final String GET_SERIES_INFO = "get_series_info";
    private final String GET_VOD_INFO = "get_vod_info";

    private final String GET_SHORT_EPG = "get_short_epg";

    /********************* category name for series stream and vod stream*************/
    private String mCurrentCategoryName;

    /**
     * Bound to the main looper; it carries listener callbacks from io-thread observers back to the
     * main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Starts every cache empty, so lookups made before the first category stage see no favourites,
     * locks or history instead of null.
     */
    private XstreamHttpUtils() {
        hashMapSeriesFav = new HashMap<>();
        hashMapSeriesLock = new HashMap<>() ;
        hashMapVodFav = new HashMap<>() ;
        hashMapVodLock = new HashMap<>() ;

        vodWatchedHistoryList = new ArrayList<>() ;
        seriesWatchedHistoryList = new ArrayList<>() ;
    }

    /**
     * Lazily creates the shared instance; the synchronized static method keeps two threads from
     * each creating one.
     */
    public synchronized static XstreamHttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new XstreamHttpUtils();
        }
        return httpUtils;
    }

    /**
     * Replaces the shared map rather than clearing it, so a map object already handed to Retrofit
     * for an earlier request is left unchanged. It loads the active account only when none is set
     * yet.
     */
    private static void initMap() {
        hashMap = new HashMap<>();

        if (account == null) {
            account = AccountDaoHelper.getIsActivieAccount();
        }
        hashMap.put("username", account.getUserName());
        hashMap.put("password", account.getPassWord());
    }

    /**
     * initRetrofit runs first so the service uses the current account's server URL, then initMap
     * refreshes the credentials. Either call can throw, and editVerify relies on that to report a
     * failed verify.
     */
    @Override
    public void resetRetrofit() {
        initRetrofit();
        initMap();
    }

    @Override
    public void resetRetrofitWithError(Account ac) {
        account = ac ;
        ExecutorService exs = Executors.newFixedThreadPool(1);
        exs.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    initRetrofit();
                    initMap();
                    EventHub.postResetRetrofitEvent(ResetRetrofitEvent.RESET_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                    EventHub.postResetRetrofitEvent(ResetRetrofitEvent.RESET_FAIL_STATE);
                }
            }
        });
        // shutdown accepts no further tasks but lets the already submitted one run to its end,
        // after which the pool's thread exits.
        exs.shutdown();
    }


    @Override
    public void doAuth(int type, Account ac) {

    }

    @Override
    public void editVerify(int type, Account ac, HashMap<String, String> map) {
        // Set before the rebuild so that both the base URL and the credentials come from the
        // account being verified.
        account = ac ;
        try {
            resetRetrofit();
        }catch (Exception e){
            e.printStackTrace();
            // Status 1 marks failure. The top activity's simple class name goes along so the
            // receiver can tell which screen asked.
            EventHub.postEditVerify(1,type,null ,ac,ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
            return;
        }

        // Start time for the login duration that onSuccess logs.
        long vmTime1 = System.currentTimeMillis() ;
        // The player API call carries only the credentials and returns user and server info; the
        // result is handled on the main thread.
        playerApi().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PlayerApi<UserInfo, ServerInfo>>() {
                    @Override
                    public void onSuccess(PlayerApi<UserInfo, ServerInfo> response) {
                        ServerInfo serverInfo = response.getServerInfo();
                        UserInfo userInfo = response.getUserInfo();

                        long vmTime2 = System.currentTimeMillis() ;
                        LogUtils.e(" xxm xstream login time is " + (vmTime2 -vmTime1));

                        // Success needs both halves of the reply. When either is missing, the
                        // verify is reported as failed with status 1 and the account is not
                        // updated.
                        if (null != serverInfo && null != userInfo) {
                            String timezone = serverInfo.getTimezone();
                            ac.setTimeZone(timezone);
                            // exp_date is taken as seconds and turned into milliseconds, and a
                            // missing value becomes 0; for example "1500" gives 1500 * 1000 =
                            // 1500000. A value that is not a whole number makes Long.parseLong
                            // throw inside onSuccess.
                            String expDate = userInfo.getExp_date() != null ? userInfo.getExp_date() : "0";
                            long ex = Long.parseLong(expDate) * 1000L;
                            ac.setExpiredDateTime(ex);
                            // Status 0 reports success, with the account now carrying the server's
                            // time zone and its expiry in milliseconds.
                            EventHub.postEditVerify(0,type,null ,ac,ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                        } else {
                            EventHub.postEditVerify(1,type,null ,ac,ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                        }

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        EventHub.postEditVerify(1,type,null ,ac,ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                    }
                });
    }

    @Override
    public void getLiveCount() {

    }

    @Override
    public void getSeriesCount() {

    }

    @Override
    public void getVodCount() {

    }


    @Override
    public void initVodData() {
        // Cancels any movie load still running so its loops stop and its late events do not mix
        // with this one, then posts progress 0 before the category request.
        disposeVodModule();
        EventHub.postVodStreamEvent(0, MAX_PROGRESS, 0);
        getVodCategories().map(new Function<List<VodCategories>, Object>() {
                    @Override
                    public Object apply(List<VodCategories> vodCategories) throws Exception {
                        // The category reply has arrived, so the shared progress restarts at 10 of
                        // 100.
                        sCurrentProgress.set(10);
                        EventHub.postVodStreamEvent(0, MAX_PROGRESS, sCurrentProgress.get());
                        if (vodCategories != null && !vodCategories.isEmpty()) {
                            List<TXCategory> txVodCategoryList = new ArrayList<>();

                            for (VodCategories categories :
                                    vodCategories) {
                                // Checked for each category, so a cancel made while the list is
                                // built ends the stage before the stream request starts.
                                if (null != mVodCategoryDisposable && mVodCategoryDisposable.isDisposed()) {
                                    LogUtils.w("Interrupt xtream vod category foreach, because thread disposed");
                                    return Observable.empty();
                                }
                                // Type "1" marks movie categories; live uses "0" and series "2".
                                // Every movie category starts unlocked, and title locks come from
                                // hashMapVodLock in the stream stage.
                                TXCategory vodCategory =
                                        new TXCategory(null, account.getAccountId(), "1",
                                                categories.getCategory_id(),
                                                categories.getCategory_name(), categories.getParent_id(), "unlock");
                                txVodCategoryList.add(vodCategory);
                            }

                            // Refreshed here, before the stream stage starts, because
                            // getTxVodStreamList reads these fields when it builds each row.
                            hashMapVodFav = CacheUtils.getVodFav(VSApplication.application) ;
                            hashMapVodLock = CacheUtils.getVodLock(VSApplication.application) ;
                            vodWatchedHistoryList = CacheUtils.getVodWatchedHistories(VSApplication.application) ;

                            if (null != mVodCategoryDisposable && mVodCategoryDisposable.isDisposed()) {
                                LogUtils.w("Disposed at xtream vod category foreach completed.");
                                return Observable.empty();
                            }


                            // Starts the stream request as a separate subscription on its own io
                            // thread. This map function returns without waiting for it, so the
                            // outcome of the whole load comes only from the events the second
                            // stage posts.
                            getTxVodStreamList(txVodCategoryList);

                        } else {
                            // An empty or missing category list ends the load with the empty-data
                            // reason and code, and no stream request is made.
                            EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY,
                                    Constant.ERROR_CODE_DATA_EMTPY,
                                    MAX_PROGRESS,
                                    sCurrentProgress.get());
                            // map passes on whatever it returns as an ordinary item, so
                            // Observable.empty() here reaches onSuccess just like the 0 below.
                            // Both are ignored there, and only the posted events tell the outcome.
                            return Observable.empty();
                        }
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    // Left empty because results and progress reach the UI through EventHub.
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // When BaseObserver reports a failure of the category request, the load is
                        // posted as failed with that code and the progress reached so far.
                        Log.i(TAG, msg);
                        EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code,
                                MAX_PROGRESS,
                                sCurrentProgress.get());
                    }

                    // Runs before the request starts, so the map function's disposed checks see
                    // this subscription and disposeVodModule can cancel it.
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mVodCategoryDisposable = d ;
                    }
                });
    }

    @Override
    public void initSeriesData() {
        Log.d(TAG, "initSeriesData: ");
        // Same two-stage flow as initVodData, but with series events, type "2" categories and the
        // series caches.
        disposeSeriesModule();
        EventHub.postSeriesStremEvent(0, MAX_PROGRESS, 0);
        getSeriesCategories().map(new Function<List<SeriesCategories>, Object>() {
                    @Override
                    public Object apply(List<SeriesCategories> seriesCategories) throws Exception {
                        sCurrentProgress.set(10);
                        EventHub.postSeriesStremEvent(0, MAX_PROGRESS, sCurrentProgress.get());
                        if (seriesCategories != null && !seriesCategories.isEmpty()) {
                            LogUtils.i("apply: series apply list==" + seriesCategories.size());
                            List<TXCategory> txSeriesCategoryList = new ArrayList<>();
                            for (SeriesCategories categories :
                                    seriesCategories) {


                                // Checked for each category, so a cancel stops the stage before
                                // the series request is made.
                                if (null != mSeriesCategoryDisposable && mSeriesCategoryDisposable.isDisposed()) {
                                    LogUtils.w("Interrupt xtream series category foreach, because thread disposed");
                                    return Observable.empty();
                                }
                                TXCategory seriesCategory =
                                        new TXCategory(null, account.getAccountId(), "2",
                                                categories.getCategory_id(),
                                                categories.getCategory_name(), categories.getParent_id(), "unlock");
                                txSeriesCategoryList.add(seriesCategory);
                            }
                            LogUtils.i("series category foreach completed.");

                            // Refreshed before getTxSeriesStreamList runs, since that stage reads
                            // these fields for favourites, locks and watch history.
                            hashMapSeriesFav = CacheUtils.getSeriesFav(VSApplication.application) ;
                            hashMapSeriesLock = CacheUtils.getSeriesLock(VSApplication.application) ;
                            seriesWatchedHistoryList = CacheUtils.getSeriesWatchedHistories(VSApplication.application) ;

                            if (null != mSeriesCategoryDisposable && mSeriesCategoryDisposable.isDisposed()) {
                                LogUtils.w("Disposed before series list request http.");
                                return Observable.empty();
                            }
                            getTxSeriesStreamList(txSeriesCategoryList);

                        } else {
                            // An empty category list fails the load with the empty-data reason,
                            // and no series request follows.
                            EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY,
                                    Constant.ERROR_CODE_DATA_EMTPY,
                                    MAX_PROGRESS,
                                    sCurrentProgress.get());
                            return Observable.empty();
                        }
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d(TAG, "onFail: msg==" + msg);
                        EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code,
                                MAX_PROGRESS,
                                sCurrentProgress.get());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so the checks in the map function and disposeSeriesModule act on
                        // this subscription.
                        mSeriesCategoryDisposable = d ;
                    }
                });
    }

    public void getTxSeriesStreamList(List<TXCategory> txSeriesCategoryList) {
        // Second series stage: downloads every series as a raw body, parses it, turns each series
        // into a TXSeriesStreamList row, and writes categories and rows to the database. The
        // first-stage categories are written only here, once the series list is ready, so a cancel
        // or an empty reply leaves the database untouched.
        getSeriesSteams().map(new Function<ResponseBody, Object>() {
                    @Override
                    public Object apply(ResponseBody seriesSteams) throws Exception {
                        // The reply has arrived: 10 from the category stage plus 10 gives 20.
                        sCurrentProgress.set(sCurrentProgress.get() + 10);
                        EventHub.postSeriesStremEvent(0, MAX_PROGRESS, sCurrentProgress.get());
                        // Parsing starts only with a body and a live subscription; otherwise the
                        // else branch reports an unknown error.
                        if (seriesSteams != null && (mSeriesListDisposable == null || !mSeriesListDisposable.isDisposed())) {
                            LogUtils.v("stream read start");
                            // The reader gets the subscription so it can stop reading a large body
                            // once the load is disposed.
                            List<SeriesSteam> seriesSteamsList =  ReadJsonHelper.getInstance()
                                    .readTxSeriesStreamListJsonStream(mSeriesListDisposable, seriesSteams.byteStream());
                            LogUtils.v("stream read end");
                            // Parsing is done: 20 + 20 = 40, the point the log line below names.
                            sCurrentProgress.set(sCurrentProgress.get() + 20);
                            EventHub.postSeriesStremEvent(0, MAX_PROGRESS, sCurrentProgress.get());

                            if (null != mSeriesListDisposable && mSeriesListDisposable.isDisposed()) {
                                LogUtils.w("thread disposed at 40%");
                                return Observable.empty();
                            }

                            if (seriesSteamsList != null && !seriesSteamsList.isEmpty()) {
                                List<TXSeriesStreamList> txSeriesStreamLists = new ArrayList<>();
                                for (SeriesSteam seriesSteam :
                                        seriesSteamsList) {

                                    if (null != mSeriesListDisposable && mSeriesListDisposable.isDisposed()) {
                                        LogUtils.w("Interrupt xtream series list foreach, because the thread disposed.");
                                        return Observable.empty();
                                    }

                                    // Looks up the series' category among the first-stage
                                    // categories. It returns the numeric id or -1, and also sets
                                    // mCurrentCategoryName, which the lock fallback below reads.
                                    // Category "7" present in the list gives 7; an unknown id
                                    // gives -1.
                                    long catid = loadjoinID(mSeriesListDisposable, txSeriesCategoryList, seriesSteam.getCategory_id());

                                    // Watch history for this series, or null when it was never
                                    // watched. Null gives position, time and duration 0, season 1,
                                    // episode 1 and an empty watched id.
                                    Series findSeries = CommUtils.findSeriesById(seriesWatchedHistoryList ,seriesSteam.getSeries_id()) ;

                                    List<String> backdrop_path = seriesSteam.getBackdrop_path2();
                                    // Favourite is "1" only when hashMapSeriesFav holds the series
                                    // id. The background is the first backdrop, or the cover when
                                    // there is none. Lock comes from hashMapSeriesLock whenever
                                    // that map exists; only when it is null does CommUtils.getLock
                                    // decide from the category name and the watched age, which is
                                    // "0" without history.
                                    TXSeriesStreamList txSeriesStreamList = new TXSeriesStreamList(null, catid, account.getAccountId(),
                                            "" + seriesSteam.getSeries_id(),
                                            "" + seriesSteam.getNum(),
                                            seriesSteam.getName(),
                                             null ,
                                            seriesSteam.getCover(),
                                            hashMapSeriesFav ==null ||  hashMapSeriesFav.get(seriesSteam.getSeries_id()) == null ? "0" : "1",
                                            CommUtils.parseRating(seriesSteam.getRating()),
                                            seriesSteam.getRating_5based() ,
                                            seriesSteam.getCast(),
                                            seriesSteam.getDirector(),
                                            seriesSteam.getPlot(),
                                            seriesSteam.getGenre(),
                                            seriesSteam.getReleaseDate() ,
                                            seriesSteam.getLast_modified(),
                                            backdrop_path == null || backdrop_path.size() == 0 ? seriesSteam.getCover() : backdrop_path.get(0),
                                            seriesSteam.getYoutube_trailer(),
                                            seriesSteam.getEpisode_run_time(),
                                            hashMapSeriesLock != null ? (hashMapSeriesLock.get(seriesSteam.getSeries_id()) != null ? "lock" : "unlock") : CommUtils.getLock(mCurrentCategoryName, (findSeries == null ? "0" : findSeries.getAge())),
                                            findSeries == null ? 0 : findSeries.getWatchedPosition(),
                                            findSeries == null ? 0 : findSeries.getWatchedTime(),
                                            findSeries == null ? 0 : findSeries.getDuration(),
                                            findSeries == null ? 1 : findSeries.getWatchedSeasonNum(),
                                            findSeries == null ? 1 : findSeries.getWatchedEspNum(),
                                            findSeries == null ? "" : findSeries.getWatchSeriesId(),
                                            seriesSteam.getCover()
                                    );

                                    txSeriesStreamLists.add(txSeriesStreamList);
                                }

                                // A cancel during the loop drops the rows built so far; nothing
                                // has been written yet.
                                if (null != mSeriesListDisposable && mSeriesListDisposable.isDisposed()){
                                    LogUtils.w("thread disposed at series stream foreach finished.");
                                    return Observable.empty() ;
                                }


                                // 40 + 50 = 90, posted as stage 1.
                                sCurrentProgress.set(sCurrentProgress.get() + 50);
                                EventHub.postSeriesStremEvent(1, MAX_PROGRESS, sCurrentProgress.get());

                                // Categories go in before the series rows that refer to them by
                                // id.
                                TXCategoryDaoHelper.insertTXCategoryList(txSeriesCategoryList);
                                TXSeriesStreamListDaoHelper.insertTXSeriesStreamList(txSeriesStreamLists);

                                // 90 + 10 = 100 in the counter, but MAX_PROGRESS is posted
                                // directly, so the UI sees completion whatever the shared counter
                                // holds.
                                sCurrentProgress.set(sCurrentProgress.get() + 10);
                                EventHub.postSeriesStremEvent(1, MAX_PROGRESS, MAX_PROGRESS);

                            } else {
                                LogUtils.w("seriesSteams is null or emtpy.");
                                // A body that parses to nothing fails the load as empty data.
                                EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY,
                                        Constant.ERROR_CODE_DATA_EMTPY,
                                        MAX_PROGRESS,
                                        sCurrentProgress.get());
                                return Observable.empty();
                            }


                        } else {
                            // Reached when the body is null or the load was disposed before
                            // parsing; both are reported with the unknown-exception code.
                            LogUtils.w("Responsebody is null or thread disposed.");
                            EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR,
                                    Constant.HttpErrorCode.UNKONWN_EXCEPTION, MAX_PROGRESS, sCurrentProgress.get());
                            return Observable.empty();
                        }
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.d(TAG, "onFail: msg==" + msg);
                        EventHub.postSeriesStremFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code,
                                MAX_PROGRESS,
                                sCurrentProgress.get());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored before the request runs, so the checks above and
                        // disposeSeriesModule reach this subscription.
                        mSeriesListDisposable = d ;
                    }
                });
    }

    /**
     * Picks a backdrop URL for the movie details screen. backdrop_path may arrive as a single
     * string or as a list, and a list gives its first element, so ["a.jpg", "b.jpg"] yields
     * "a.jpg". Without a backdrop, cover_big is used, cut at the first "/r/n" when it contains
     * that text. An empty result, including an empty list or a backdrop of another type, falls
     * back to movie_image, and so does any exception.
     */
    private String createBackground(Info info) {
        String bgUrl = null ;
        try {
            Logger.i("backdrop_path= " + info.getBackdrop_path());
            Logger.i("cover_bg= " + info.getCover_big());
            if (info.getBackdrop_path() != null) {
                if (info.getBackdrop_path() instanceof String) {
                    bgUrl = info.getBackdrop_path().toString();
                }else if(info.getBackdrop_path() instanceof List){
                    // The unchecked cast assumes the list holds strings. An element of another
                    // type throws ClassCastException when it is assigned to bgUrl, and the catch
                    // turns that into the movie_image fallback.
                    List<String> list = (List<String>)info.getBackdrop_path() ;
                    if(null != list && !list.isEmpty()){
                        bgUrl = list.get(0) ;
                    }
                }
            } else if (info.getCover_big() != null) {
                if (info.getCover_big().contains("/r/n")) {
                    bgUrl = info.getCover_big().split("/r/n")[0];
                } else {
                    bgUrl = info.getCover_big();
                }
            }

            Logger.i("final url1 --> " + bgUrl);

            // TextUtils.isEmpty is also true for null, so every branch that found nothing lands on
            // movie_image.
            if (TextUtils.isEmpty(bgUrl)) {
                bgUrl = info.getMovie_image();
            }

            Logger.i("final url2 --> " + bgUrl);

        } catch (Exception e) {
            e.printStackTrace();
            bgUrl = info.getMovie_image();
        }
        return bgUrl ;
    }

    @Override
    public void getVodDetailsData(Movie mVodStream) {
        LogUtils.e(" xxxxxxxxxxxxxxxx  postVodDetialsEvent getVodDetailsData ");
        // Fetches one movie's info and posts a VodDetialsEvent: status 0 with the fields below on
        // success, status 1 when the reply or its info is missing, or the request's failure code.
        getVodInfo(mVodStream.getVod_id()).map(new Function<VodInfo<Info, MovieData>, Object>() {
            @Override
            public Object apply(VodInfo<Info, MovieData> infoMovieDataVodInfo) throws Exception {
                if (null != infoMovieDataVodInfo && infoMovieDataVodInfo.getInfo() != null) {
                    Info info = infoMovieDataVodInfo.getInfo();
                    MovieData data = infoMovieDataVodInfo.getMovieData();
                    VodDetialsEvent vodDetialsEvent;
                    if (info != null) {

                        LogUtils.e("  plot is  "+ info.getPlot());

                        // Cast falls back to actors, and plot to description, when either is null
                        // or empty. The play URL comes from DeviceVerify.verifyMovieUrlForAll with
                        // the server URL, the credentials and "streamId.extension"; stream 42 with
                        // extension mp4 gives "42.mp4".
                        vodDetialsEvent = new VodDetialsEvent(0,
                                data.getStream_id(),
                                info.getName(),
                                createBackground(info),
                                info.getMovie_image(),
                                info.getReleasedate(),
                                info.getDirector(),
                                info.getCast() ==null || info.getCast().isEmpty() ? info.getActors() : info.getCast(),
                                info.getPlot() ==null || info.getPlot().isEmpty() ? info.getDescription() : info.getPlot(),
                                info.getAge(),
                                info.getRating_count_kinopoisk(),
                                info.getCountry(),
                                info.getDuration_secs(),
                                info.getDuration(),
                                DeviceVerify.verifyMovieUrlForAll(account.getServerUrl(), account.getUserName(),account.getPassWord(), data.getStream_id() + "." + data.getContainer_extension()),
                                info.getYear());
                        LogUtils.e(" xxxxxxxxxxxxxxxx  postVodDetialsEvent ");
                        EventHub.postVodDetialsEvent(vodDetialsEvent);
                    } else {
                        LogUtils.e(" xxxxxxxxxxxxxxxx  postVodDetialsEvent 1");
                        vodDetialsEvent = new VodDetialsEvent(1);
                        EventHub.postVodDetialsEvent(vodDetialsEvent);
                    }
                } else {
                    LogUtils.e(" xxxxxxxxxxxxxxxx  postVodDetialsEvent data is empty");
                    VodDetialsEvent vodDetialsEvent = new VodDetialsEvent(1);
                    EventHub.postVodDetialsEvent(vodDetialsEvent);
                    return Observable.empty();
                }
                return 0;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e(" xxxxxxxxxxxxxxxx  postVodDetialsEvent 3");
                        // The failure code itself is used as the event status.
                        VodDetialsEvent vodDetialsEvent = new VodDetialsEvent(code);
                        EventHub.postVodDetialsEvent(vodDetialsEvent);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so disposeOtherModule can cancel a pending details request.
                        getVodInfoDisposable = d ;
                    }
                });
    }


    @Override
    public void getSeriesDetailsData(Series series) {
        // Fetches one series' info, seasons and episodes, and builds a SeriesData holding the show
        // info, a season list and episodes keyed by season number, which it posts with status 0. A
        // reply without series info, or one with no episodes, posts -100 with an empty SeriesData,
        // and a request failure posts its code.
        getSeriesInfo(series.getSeries_id()).map(new Function<SeasonsListing<Season, SeasonInfo, EpisodesInfo>, Object>() {
            @Override
            public Object apply(SeasonsListing<Season, SeasonInfo, EpisodesInfo> seasonSeasonsListing) throws Exception {
                if (null != seasonSeasonsListing
                        && seasonSeasonsListing.getSeasonInfo() != null
                ) {
                    SeasonInfo season = seasonSeasonsListing.getSeasonInfo();
                    Log.d(TAG, "getSeasonInfo() onSuccess: season==" + season.toString());
                    // Episode groups keyed by the server's season key. The loop below follows
                    // HashMap order, not key order, which is why seasons are sorted at the end.
                    HashMap<String, List<EpisodesInfo>> episodesInfoHashMap = seasonSeasonsListing.getEpisodesInfo();

                    LogUtils.i("getSeriesDetailsData, org map size =" + (episodesInfoHashMap == null ? 0 : episodesInfoHashMap.size()));

                    // The server's own season list, used to match each episode group to a season;
                    // it may be null or empty.
                    List<Season> orgSeason = seasonSeasonsListing.getSeasonList();

                    LogUtils.i("getSeriesDetailsData, org season size= " + (orgSeason == null ? 0 : orgSeason.size()));

                    SeriesData seasonEpisode = new SeriesData();
                    // Show-level fields are copied one by one from the reply's info into the
                    // event's own bean.
                    SeriesData.InfoBean infoBean = new SeriesData.InfoBean();
                    infoBean.setName(season.getName());
                    infoBean.setCover(season.getCover());
                    infoBean.setPlot(season.getPlot());
                    infoBean.setCast(season.getCast());
                    infoBean.setDirector(season.getDirector());
                    infoBean.setGenre(season.getGenre());
                    infoBean.setReleaseDate(season.getReleaseDate());
                    infoBean.setLast_modified(season.getLast_modified());
                    infoBean.setRating(season.getRating());
                    infoBean.setRating_5based(season.getRating_5based());
                    infoBean.setYoutube_trailer(season.getYoutube_trailer());
                    infoBean.setEpisode_run_time(season.getEpisode_run_time());
                    infoBean.setCategory_id(season.getCategory_id());
                    infoBean.setBackdrop_path(season.getBackdrop_path());
                    seasonEpisode.setInfo(infoBean);
                    Log.e(TAG, "season Data: " + seasonEpisode);

                    List<CommSeason> seasonList = new ArrayList<>();
                    seasonEpisode.setSeasonList(seasonList);

                    HashMap<String, List<SeriesData.Episodes>> episodesMap = new HashMap<>();
                    if (episodesInfoHashMap != null && episodesInfoHashMap.size() != 0) {
                        // s counts the groups handled so far and is passed to the season matcher
                        // as the group's position.
                        int s = 0;

                        for (List<EpisodesInfo> value :
                                episodesInfoHashMap.values()) {

                            Log.d(TAG, "onSuccess: i==" + s);

                            // Without a server season list, each group becomes a season numbered
                            // by order, so three groups give seasons "1", "2" and "3". The other
                            // CommSeason fields are fixed placeholder text, and the episode count
                            // is the group's size.
                            if (orgSeason == null || orgSeason.isEmpty()) {
                                s++;
                                List<SeriesData.Episodes> episodes = parseEpisodes(value);
                                Log.e(TAG, "parse series count: " + value.size());
                                CommSeason season1 = new CommSeason("air da", "" + episodes.size(), " name ", " ", " ", (s + ""), "","");
                                seasonList.add(season1);
                                episodesMap.put(season1.getSeason_number(), episodes);
                                continue;
                            }

                            List<SeriesData.Episodes> episodes = parseEpisodes(value);

                            Log.d(TAG, "onSuccess: series list==" + episodes.size());
                            // EpisodesSortUtils.matchSeasonNum picks the server season for this
                            // group from its episodes, the season list and the group position. A
                            // null result drops the group and leaves s unchanged, so on this path
                            // s counts only matched groups.
                            Season sortSeason = EpisodesSortUtils.matchSeasonNum(episodes, orgSeason, s);
                            if (sortSeason == null) {
                                continue;
                            }
                            // The season's fields are copied in the CommSeason constructor's
                            // order: air date, episode count, id, name, overview, number, cover
                            // and big cover.
                            CommSeason comSeason = new CommSeason(sortSeason.getAir_date(), sortSeason.getEpisode_count(), sortSeason.getId(), sortSeason.getName(), sortSeason.getOverview(), sortSeason.getSeason_number(), sortSeason.getCover(), sortSeason.getCover_big());
                            seasonList.add(comSeason);

                            Log.d(TAG, "onSuccess: list1.size==" + seasonList.size());

                            LogUtils.i("getSeriesDetailsData, put -> " + sortSeason.getSeason_number() + ", size= " + episodes.size());

                            // Episodes are keyed by season number. Two groups matched to the same
                            // season leave only the later group's episodes in the map, while both
                            // seasons stay in seasonList.
                            episodesMap.put(comSeason.getSeason_number(), episodes);
                            s ++ ;
                        }
                    } else {
                        LogUtils.e(" season and series  null");

                        // seasonList is still empty on this path, so a reply without episodes always
                        // ends here with -100.
                        if(orgSeason == null || orgSeason.isEmpty() || seasonList.isEmpty()){
                            EventHub.postSeriesStreamEvent(-100, new SeriesData());
                            Log.e(TAG, "season and series are null");
                            return Observable.empty() ;
                        }
                    }

                    LogUtils.i("getSeriesDetailsData, map size= " + episodesMap.size());
                    LogUtils.i("getSeriesDetailsData, season size= " + seasonList.size());

                    seasonEpisode.setEpisodesList(episodesMap);

                    // seasonList is the same list object handed to seasonEpisode above, and it is
                    // ordered here after that hand-off.
                    EpisodesSortUtils.sort(seasonList);

                    // Status 0 carries the finished SeriesData. The post is made from the io
                    // thread, since map runs before observeOn switches to the main thread.
                    EventHub.postSeriesStreamEvent(0, seasonEpisode);

                } else {
                    // No series info at all gives -100 with an empty SeriesData.
                    EventHub.postSeriesStreamEvent(-100, new SeriesData());
                    return Observable.empty();
                }
                return 0;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e(" fail  is  "+ code +" msg "+ msg);
                        Log.d(TAG, "getSeriesDetailsData() onFail code=" + code);
                        // The request's failure code becomes the event status, with an empty
                        // SeriesData.
                        EventHub.postSeriesStreamEvent(code, new SeriesData());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so disposeOtherModule can cancel a pending series details request.
                        getSeriesInfoDisposable = d ;
                    }
                });

    }

    /**
     * Converts one season's episode entries into SeriesData.Episodes in the same order. Ids and
     * titles come from the entry, while images, rating, overview, crew, info id and air date come
     * from its info block, which must be present. An empty group gives an empty list.
     */
    private List<SeriesData.Episodes> parseEpisodes(List<EpisodesInfo> value) {
        List<SeriesData.Episodes> episodesList = new ArrayList<>();
        for (EpisodesInfo episodesInfo :
                value) {

            EpisodesInfo.InfoBean infoBean = episodesInfo.getInfo();

            SeriesData.Episodes episodes = new SeriesData.Episodes();
            episodes.setId(episodesInfo.getId());
            episodes.setEpisode_num(episodesInfo.getEpisode_num());
            episodes.setTitle(episodesInfo.getTitle());
            episodes.setContainer_extension(episodesInfo.getContainer_extension());
            episodes.setMovie_image(infoBean.getMovie_image());
            episodes.setRating(infoBean.getRating());
            episodes.setOverview(infoBean.getOverview());
            episodes.setCrew(infoBean.getCrew());
            episodes.setInfoId(infoBean.getId());
            episodes.setAir_date(infoBean.getAir_date());
            episodes.setSeason(episodesInfo.getSeason());
            // The play URL is server URL + "/series/" + user + "/" + password + "/" + episode id +
            // "." + extension; episode id 55 with extension mkv ends in "/55.mkv".
            episodes.setUrl(account.getServerUrl() + "/series/" + account.getUserName() + "/"
                    + account.getPassWord() + "/" + episodesInfo.getId() + "." + episodesInfo.getContainer_extension());
            episodesList.add(episodes);
        }
        return episodesList;
    }

    @Override
    public void getVideoIDInfoOfEpisodeForSeriesInMovie(String seasonId, String seriesId, String from, String episode) {

    }

    @Override
    public void getEpisodeListInOneSeasonForSeriesInMovie(String seasonId, String seriesId, String from, String seriesName) {

    }

    @Override
    public void getVodVideoIDData(Movie vodStream) {

    }

    @Override
    public void insertProgramListFromHttp() {

    }


    /**
     * Loads the live categories, then the live channels.
     */
    @Override
    public void insertCategoryFromHttp() {
        // Progress starts at 0 with stage 1. Unlike the movie and series loads, earlier live
        // requests are not disposed first; cancelProgramLoad is what cancels them.
        EventHub.postProgramLoadEvent(1, MAX_PROGRESS, 0);
        getLiveCategories().map(new Function<List<LiveCategories>, Object>() {
                    @Override
                    public Object apply(List<LiveCategories> liveCategories) throws Exception {
                        // The category reply has arrived, so progress is now 10.
                        sCurrentProgress.set(10);
                        EventHub.postProgramLoadEvent(1, MAX_PROGRESS, sCurrentProgress.get());

                        if (liveCategories != null && !liveCategories.isEmpty()) {
                            // Ids of the categories that the lock table marks for this account,
                            // held as strings, so each numeric id is turned into text with "" + id
                            // before the lookup.
                            List allParentIndexInActiviteAccount =
                                    LockDataHelper.getInstance()
                                            .getAllParentIndexInActiviteAccount(account.getAccountId());
                            LogUtils.v("start foreach xtream live category.");

                            List<TXCategory> txCategoryList = new ArrayList<>();
                            LogUtils.i("category size -> " + liveCategories.size());
                            for (LiveCategories liveGroup :
                                    liveCategories) {
                                if(null != mLiveCategoryDisposable && mLiveCategoryDisposable.isDisposed()){
                                    LogUtils.w("Interrupted xtream live category foreach, because thread disposed");
                                    return Observable.empty() ;
                                }

                                // Type "0" marks live categories. The lock flag comes from the
                                // lock list read above, or "unlock" when there is no list.
                                TXCategory txGroup = new TXCategory(
                                        null,
                                        account.getAccountId(),
                                        "0",
                                        liveGroup.getCategory_id(),
                                        liveGroup.getCategory_name(),
                                        liveGroup.getParent_id(),
                                        allParentIndexInActiviteAccount != null ? (allParentIndexInActiviteAccount.contains("" + liveGroup.getCategory_id()) ? "lock" : "unlock") : "unlock");

                                // Names are lower-cased with the English locale and matched as
                                // plain substrings against five words, so "Adult Movies" and "Top
                                // 18" both match, as does any name containing 18. A matching
                                // category not yet in the lock list gets a LockData row. The
                                // TXCategory built above keeps its flag, but the channel stage
                                // reads the lock list again after these inserts, so that
                                // category's channels come out locked.
                                if ((liveGroup != null && liveGroup.getCategory_name().toLowerCase(Locale.ENGLISH).contains("adult"))
                                        || (liveGroup != null && liveGroup.getCategory_name().toLowerCase(Locale.ENGLISH).contains("xxx"))
                                        || (liveGroup != null && liveGroup.getCategory_name().toLowerCase(Locale.ENGLISH).contains("18"))
                                        || (liveGroup != null && liveGroup.getCategory_name().toLowerCase(Locale.ENGLISH).contains("violence"))
                                        || (liveGroup != null && liveGroup.getCategory_name().toLowerCase(Locale.ENGLISH).contains("bloody"))) {

                                    if (allParentIndexInActiviteAccount != null && !allParentIndexInActiviteAccount.contains("" + liveGroup.getCategory_id())) {
                                        LockData lockData = new LockData(null, account.getAccountId(), account.getAccountType(), "" + liveGroup.getCategory_id(), "0", 1);
                                        LockDataHelper.getInstance().insertLockData(lockData);
                                    }
                                }

                                txCategoryList.add(txGroup);
                            }

                            if (null != mLiveCategoryDisposable && mLiveCategoryDisposable.isDisposed()){
                                LogUtils.w("Disposed when xtream live category foreach completed.");
                                return Observable.empty() ;
                            }

                            // Starts the channel stage with the built categories. As with the
                            // other loads, it runs as its own subscription and this function does
                            // not wait for it.
                            insertProgramListFromHttp(txCategoryList);
                        } else {
                            LogUtils.w("liveCategories is null or size less than 0");

                            // With no categories, the live load fails as empty data and no channel
                            // request is made.
                            EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                    Constant.ERROR_CODE_DATA_EMTPY,
                                    MAX_PROGRESS,
                                    sCurrentProgress.get());
                            return Observable.empty();
                        }
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object programListHttpResponseResults) {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Logger.d("Load category error " + msg + "(" + code + ")");
                        EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR, code,
                                MAX_PROGRESS,
                                sCurrentProgress.get());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so the checks above and disposeLiveModule reach this subscription.
                        mLiveCategoryDisposable = d ;
                    }
                });
    }


    public void insertProgramListFromHttp(List<TXCategory> txCategoryList) {
        // Second live stage: downloads all channels as a raw body, parses it, builds one
        // TXLiveStreamList per channel with category name, lock and favourite flags, then writes
        // categories and channels through the DAO helpers. Progress goes 10 + 10 = 20 on the
        // reply, +10 = 30 after parsing (not posted), +10 = 40, and +50 = 90 after the loop;
        // MAX_PROGRESS is posted at the end.
        getAllLiveSteams().map(new Function<ResponseBody, Object>() {
                    @Override
                    public Object apply(ResponseBody liveStreams) throws Exception {
                        sCurrentProgress.set(sCurrentProgress.get() + 10);
                        EventHub.postProgramLoadEvent(1, MAX_PROGRESS, sCurrentProgress.get());
                        if (liveStreams != null && (mProgramDisposable == null || !mProgramDisposable.isDisposed())) {

                            // The reader takes the subscription so it can stop once the load is
                            // disposed.
                            List<LiveStream> xstreamLiveStreams = ReadJsonHelper.getInstance().readXstremAllLiveJsonStream(mProgramDisposable, liveStreams.byteStream());

                            sCurrentProgress.set(sCurrentProgress.get() + 10);
                            if(null != mProgramDisposable && mProgramDisposable.isDisposed()){
                                LogUtils.w("thread disposed on 30%");
                                return Observable.empty() ;
                            }

                            if (xstreamLiveStreams != null && !xstreamLiveStreams.isEmpty()) {

                                // Read again here, after the category stage may have added rows
                                // for matching names, so those categories' channels are locked
                                // below.
                                List allParentIndexInActiviteAccount = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(account.getAccountId());

                                if(null != mProgramDisposable && mProgramDisposable.isDisposed()){
                                    LogUtils.w("thread disposed on 20%-30%");
                                    return Observable.empty() ;
                                }

                                sCurrentProgress.set(sCurrentProgress.get() + 10);
                                EventHub.postProgramLoadEvent(2, MAX_PROGRESS, sCurrentProgress.get());

                                // A set, so channel objects equal under TXLiveStreamList's equals
                                // are kept only once.
                                Set<TXLiveStreamList> txLiveStreamLists = new ArraySet<>();
                                TXCategory txCategory = null;
                                for (LiveStream liveStream :
                                        xstreamLiveStreams) {

                                    if(null != mProgramDisposable && mProgramDisposable.isDisposed()){
                                        LogUtils.w("Interrupted LiveStream foreach, because the thread disposed.");
                                        return Observable.empty() ;
                                    }

                                    TXLiveStreamList txLiveStreamList = new TXLiveStreamList();
                                    txLiveStreamList.setTableId(null);
                                    // Reset for each channel, so a failed lookup never reuses the
                                    // previous channel's category.
                                    txCategory = null;

                                    // A non-numeric category id makes Long.valueOf throw. The
                                    // empty catch leaves the category id and name unset and
                                    // txCategory null, and the channel is still added. An empty id
                                    // stores 0.
                                    if (!TextUtils.isEmpty(liveStream.getCategory_id())) {
                                        try {
                                            txLiveStreamList.setCategoryID(Long.valueOf(liveStream.getCategory_id()));
                                            txCategory = getCategoryByID(txCategoryList, liveStream.getCategory_id());
                                            if (txCategory != null) {
                                                txLiveStreamList.setCategoryName(txCategory.getCategoryName());
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        txLiveStreamList.setCategoryID(0L);
                                    }
                                    // The account id is read from the active account in the
                                    // database for every channel, not from the account field.
                                    txLiveStreamList.setAccountId(AccountDaoHelper.getIsActivieAccount().getAccountId());
                                    txLiveStreamList.setStreamID(liveStream.getStream_id());
                                    txLiveStreamList.setStreamIndex(liveStream.getNum());
                                    txLiveStreamList.setStreamName(liveStream.getName());
                                    txLiveStreamList.setStreamType(liveStream.getStream_type());
                                    txLiveStreamList.setStreamIcon(liveStream.getStream_icon());
                                    txLiveStreamList.setAdded(liveStream.getAdded());
                                    txLiveStreamList.setCustomSid(liveStream.getCustom_sid());
                                    txLiveStreamList.setDirectSource(liveStream.getDirect_source());

                                    // Locked when its category is in the lock list; "" + id turns
                                    // the stored id into the string form the list holds.
                                    if (allParentIndexInActiviteAccount != null && allParentIndexInActiviteAccount.contains("" + txLiveStreamList.getCategoryId())) {
                                        txLiveStreamList.setIsLock("lock");
                                    } else {
                                        txLiveStreamList.setIsLock("unlock");
                                    }

                                    // Same five-word name rule as the category stage. A match
                                    // forces "lock" and adds a LockData row when the category is
                                    // missing from the list; that list is the snapshot read before
                                    // the loop and does not change while the loop runs.
                                    if ((txCategory != null && txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("adult"))
                                            || (txCategory != null && txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("xxx"))
                                            || (txCategory != null && txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("18"))
                                            || (txCategory != null && txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("violence"))
                                            || (txCategory != null && txCategory.getCategoryName().toLowerCase(Locale.ENGLISH).contains("bloody"))) {

                                        if (allParentIndexInActiviteAccount != null && !allParentIndexInActiviteAccount.contains("" + txLiveStreamList.getCategoryId())) {
                                            LockData lockData = new LockData(null, account.getAccountId(), account.getAccountType(), "" + txLiveStreamList.getCategoryId(), "0", 1);
                                            LockDataHelper.getInstance().insertLockData(lockData);
                                        }
                                        txLiveStreamList.setIsLock("lock");
                                    }

                                    // Favourite status comes from the cached favourites, looked up
                                    // by stream id.
                                    if(CacheUtils.findFavProgramByIdFromCache(liveStream.getStream_id())){
                                        txLiveStreamList.setIsFav("1");
                                    }else{
                                        txLiveStreamList.setIsFav("0");
                                    }

                                    txLiveStreamList.setEpgChannelId(liveStream.getEpg_channel_id());
                                    txLiveStreamList.setTvArchive(liveStream.getTv_archive());
                                    txLiveStreamList.setTvArchiveDuration(liveStream.getTv_archive_duration());

                                    txLiveStreamLists.add(txLiveStreamList);

                                }

                                if(null != mProgramDisposable && mProgramDisposable.isDisposed()){
                                    LogUtils.w("interrupted when xtream live channels foreach finished, because current thread disposed.");
                                    return Observable.empty() ;
                                }


                                sCurrentProgress.set(sCurrentProgress.get() + 50);
                                EventHub.postProgramLoadEvent(2, MAX_PROGRESS, sCurrentProgress.get());
                                LogUtils.v("-------------insert category list--------");
                                long insertCategoryTime = System.currentTimeMillis() ;
                                // Categories are written before channels, each through a helper
                                // built for this insert; the timings are only logged.
                                TXSCategoryDaoHelper txsCategoryLocksDaoHelper = new TXSCategoryDaoHelper<TXCategory>(0) ;
                                txsCategoryLocksDaoHelper.insert(txCategoryList);
                                LogUtils.v("xtream live group db insert spend ----> " + (System.currentTimeMillis() -insertCategoryTime)+" ms");

                                LogUtils.v("-------------insert program list--------");
                                long insertProgramTime = System.currentTimeMillis() ;
                                TXSProgramListDaoHelper txsProgramListDaoHelper = new TXSProgramListDaoHelper<TXLiveStreamList>(0) ;
                                txsProgramListDaoHelper.insert(txLiveStreamLists);
                                long insertProgramEnd = System.currentTimeMillis() ;
                                LogUtils.v("xtream live channels spend ----> " + (insertProgramEnd -insertProgramTime)+" ms");


                                // 90 + 10 = 100 in the counter, while the event posts MAX_PROGRESS
                                // directly.
                                sCurrentProgress.set(sCurrentProgress.get() + 10);

                                LogUtils.v("xtream data handle completed");
                                EventHub.postProgramLoadEvent(2, MAX_PROGRESS, MAX_PROGRESS);

                            } else {
                                Logger.d("liveStreams is null or size less than 0");
                                EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                                        Constant.ERROR_CODE_DATA_EMTPY,
                                        MAX_PROGRESS,
                                        sCurrentProgress.get());
                                return Observable.empty();
                            }
                        } else {
                            // Reached when the body is null or the subscription was disposed
                            // before parsing; reported with the unknown-exception code.
                            LogUtils.w("thread disposed on 20%");
                            EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR,
                                    Constant.HttpErrorCode.UNKONWN_EXCEPTION, MAX_PROGRESS, sCurrentProgress.get());
                            return Observable.empty();
                        }
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object result) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e("Load program list error " + msg + "(" + code + ")");
                        EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR, code,
                                MAX_PROGRESS,
                                sCurrentProgress.get());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mProgramDisposable = d ;
                    }
                });
    }

    /**
     * Linear search that returns the first category whose id equals the given text, or null when
     * the list is null or nothing matches. The comparison is on text, so "5" and "05" do not
     * match.
     */
    private TXCategory getCategoryByID(List<TXCategory> txCategoryList, String categoryID) {
        TXCategory result = null;
        if (txCategoryList == null) {
            Log.e(TAG, "getCategoryByID() txCategoryList is null, error.");
            return result;
        }

        TXCategory liveStreamGroup = null;

        for (int i = 0; i < txCategoryList.size(); i++) {
            liveStreamGroup = txCategoryList.get(i);
            if (liveStreamGroup.getCategoryId().equals(categoryID)) {
                result = liveStreamGroup;
                break;
            }
        }

        return result;
    }

    private void getTxVodStreamList(List<TXCategory> txVodCategoryList) {
        // Second movie stage, shaped like the series stage but building TXVodStreamList rows. The
        // progress step for parsing (+20, reaching 40) is taken only when the parsed list is not
        // empty.
        getAllVodStreams().map(new Function<ResponseBody, Object>() {
                    @Override
                    public Object apply(ResponseBody vodStreams) throws Exception {
                        sCurrentProgress.set(sCurrentProgress.get() + 10);
                        EventHub.postVodStreamEvent(0, MAX_PROGRESS, sCurrentProgress.get());
                        if (vodStreams != null && (mVodListDisposable == null || !mVodListDisposable.isDisposed())) {
                            List<VodStream> vodStreamList = ReadJsonHelper.getInstance()
                                    .readTxVodStreamListJsonStream(mVodListDisposable, vodStreams.byteStream());

                            if (vodStreamList != null && !vodStreamList.isEmpty()) {
                                sCurrentProgress.set(sCurrentProgress.get() + 20);
                                EventHub.postVodStreamEvent(0, MAX_PROGRESS, sCurrentProgress.get());

                                if (null != mVodListDisposable && mVodListDisposable.isDisposed()) {
                                    LogUtils.w("thread disposed at 40%");
                                    return Observable.empty();
                                }

                                List<TXVodStreamList> txVodStreamLists = new ArrayList<>();
                                for (VodStream vodStream :
                                        vodStreamList) {

                                    if (null != mVodListDisposable && mVodListDisposable.isDisposed()) {
                                        LogUtils.w("Interruted xtream vod stream foreach for thread disposed.");
                                        return Observable.empty();
                                    }

                                    // Category id or -1, plus mCurrentCategoryName for the lock
                                    // fallback, as in the series stage.
                                    long catid = loadjoinID(mVodListDisposable, txVodCategoryList, vodStream.getCategory_id());

                                    // Watch history for this movie, or null, in which case
                                    // position, time and duration are 0.
                                    Movie findMovie = CommUtils.findMovieById(vodWatchedHistoryList, vodStream.getStream_id()) ;

                                    // Favourite is "1" only when hashMapVodFav holds the stream
                                    // id. Lock comes from hashMapVodLock when that map exists, and
                                    // otherwise from CommUtils.getLock with the category name and
                                    // the watched age.
                                    TXVodStreamList txVodStreamList = new TXVodStreamList(null, catid, account.getAccountId(),
                                            vodStream.getStream_id(),
                                            vodStream.getNum(),
                                            vodStream.getName(),
                                            vodStream.getStream_type(),
                                            vodStream.getStream_icon(),
                                            vodStream.getAdded(),
                                            vodStream.getCustom_sid(),
                                            vodStream.getDirect_source(),
                                            hashMapVodFav == null || hashMapVodFav.get(vodStream.getStream_id()) == null ? "0" : "1",
                                            CommUtils.parseRating(vodStream.getRating()),
                                            vodStream.getRating_5based(),
                                            vodStream.getContainer_extension(),
                                            hashMapVodLock != null ? (hashMapVodLock.get(vodStream.getStream_id()) != null ? "lock" : "unlock") : CommUtils.getLock(mCurrentCategoryName, (findMovie == null ? "0" : findMovie.getAge())),
                                            findMovie == null ? 0 : findMovie.getWatchedPosition(),
                                            findMovie == null ? 0 : findMovie.getWatchedTime(),
                                            findMovie == null ? 0 : findMovie.getDuration(),
                                            vodStream.getYear()
                                    );

                                    txVodStreamLists.add(txVodStreamList);
                                }

                                if (null != mVodListDisposable && mVodListDisposable.isDisposed()) {
                                    LogUtils.w("thread disposed at xtream vod list foreach finished.");
                                    return Observable.empty();
                                }

                                sCurrentProgress.set(sCurrentProgress.get() + 50);
                                EventHub.postVodStreamEvent(1, MAX_PROGRESS, sCurrentProgress.get());

                                // Existing movie data is cleared before the insert, so the new
                                // rows replace the old ones; the series stage does not clear its
                                // tables first.
                                DataBaseUtils.clearVoddata();
                                TXCategoryDaoHelper.insertTXCategoryList(txVodCategoryList);
                                TXVodStreamListDaoHelper.insertTXVodStreamLists(txVodStreamLists);

                                sCurrentProgress.set(sCurrentProgress.get() + 10);
                                EventHub.postVodStreamEvent(1, MAX_PROGRESS, MAX_PROGRESS);

                            } else {
                                EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_EMPTY,
                                        Constant.ERROR_CODE_DATA_EMTPY,
                                        MAX_PROGRESS,
                                        sCurrentProgress.get());
                                return Observable.empty();
                            }
                        } else {
                            // Reached when the body is null or the load was disposed before
                            // parsing; reported with the unknown-exception code.
                            LogUtils.w("thread dispose at 20%");
                            EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR,
                                    Constant.HttpErrorCode.UNKONWN_EXCEPTION, MAX_PROGRESS, sCurrentProgress.get());
                            return Observable.empty();
                        }
                        return 0;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {

                    }

                    @Override
                    public void onFail(int code, String msg) {
                        Log.i(TAG, msg);
                        EventHub.postVodStreamFailedEvent(2, Constant.REASON_DATA_LOAD_ERROR, code,
                                MAX_PROGRESS,
                                sCurrentProgress.get());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so the checks above and disposeVodModule reach this subscription.
                        mVodListDisposable = d ;
                    }
                });
    }

    /**
     * Finds the category with the given id, remembers its name in mCurrentCategoryName
     * and returns the id as a number, or -1 when not found, not numeric or disposed.
     */
    private long loadjoinID(Disposable disposable, List<TXCategory> categoryList, String categoryId) {
        // Cleared first, so a miss leaves an empty category name for the lock fallback. A category
        // "12" found in the list returns 12 and sets the name. A found id "abc" makes parsing
        // throw, so it returns -1 and the name stays empty, because the name is set only after the
        // parse.
        mCurrentCategoryName = "";
        if (categoryList == null || categoryId == null) {
            return -1L;
        }
        for (TXCategory category : categoryList) {
            // A dispose during a long search returns -1 at once, and the caller's own check then
            // ends its loop.
            if (disposable != null && disposable.isDisposed()) {
                return -1L;
            }
            if (categoryId.equals(category.getCategoryId())) {
                try {
                    long id = Long.parseLong(categoryId);
                    mCurrentCategoryName = category.getCategoryName();
                    return id;
                } catch (Exception e) {
                    return -1L;
                }
            }
        }
        return -1L;
    }

    @Override
    public void requestShortEpg(final int from, String channelId) {

        // Only one short guide request is active at a time: the previous one is cancelled before
        // the new request starts.
        if (mShortEpgDisposable!=null && !mShortEpgDisposable.isDisposed()) {
            Logger.d("cancel short epg request -->");
            mShortEpgDisposable.dispose();
        }

        // from selects the result. Mode 1 posts the programme airing now as a ShortEpgEvent, and
        // mode 2 posts every programme that has not ended as an AllEpgEvent. Other values find no
        // match and post an AllEpgEvent failure.
        getEpgInfo(channelId).map(new Function<EpgListing<Epg>, Object>() {
            @Override
            public Object apply(EpgListing<Epg> epgEpgListing) throws Exception {
                List<Epg> epgs = epgEpgListing.getEgplist();
                if (epgs != null && epgs.size() > 0) {
                    Date now = new Date();
                    // The current time from DateUtils is compared directly with the entries' start
                    // and stop timestamps, so both must be in the same unit.
                    long currentTimeStamp = DateUtils.getSecondTimestampTwo(now);
                    boolean isDataOk = false;
                    List<Epg> all = new ArrayList<>();
                    for (Epg epg : epgs) {

                        // Timestamps arrive as text. A non-numeric one makes Long.valueOf throw
                        // inside map, which becomes an error for the whole request.
                        Long startTimeStamp = Long.valueOf(epg.getStart_timestamp());
                        Long stopTimeStamp = Long.valueOf(epg.getStop_timestamp());

                        Logger.d("startTimeStamp----> " + startTimeStamp);
                        Logger.d("stopTimeStamp----> " + stopTimeStamp);
                        Logger.d("currentTimeStamp----> " + currentTimeStamp);

                        if (from == 1) {
                            // Both bounds are inclusive. The first matching entry is posted and
                            // the loop stops.
                            if (currentTimeStamp >= startTimeStamp && currentTimeStamp <= stopTimeStamp) {
                                isDataOk = true;
                                Logger.d("fit startTimeStamp---> " + startTimeStamp);
                                EventHub.postShortEpgEvent(ShortEpgEvent.SUCCESS, epg);
                                break;
                            }
                        } else if (from == 2) {
                            // Keeps entries still to come or still running. With now at 1000,
                            // [900, 1100] and [1100, 1200] are kept and [800, 950] is dropped.
                            if (currentTimeStamp < startTimeStamp || currentTimeStamp <= stopTimeStamp) {
                                isDataOk = true;
                                all.add(epg);
                            }
                        }

                    }

                    if (from == 2 && all.size() > 0) {
                        EventHub.postAllEpgEvent(AllEpgEvent.SUCCESS, all);
                    }

                    // When the chosen mode found no match, the matching failure event is posted.
                    if (!isDataOk) {
                        handlerShortEpgFail(from);
                    }
                } else {
                    Logger.d("epg list size less than 0");
                    handlerShortEpgFail(from);
                    return Observable.empty();
                }
                return 0;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int code, String msg) {
                Logger.d("epg get failed");
                handlerShortEpgFail(from);
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Kept so the next call and disposeOtherModule can cancel this request.
                mShortEpgDisposable = d ;
            }
        });

    }

    /**
     * Mode 1 fails a ShortEpgEvent; every other mode fails an AllEpgEvent.
     */
    private void handlerShortEpgFail(int from) {
        if (from == 1) {
            EventHub.postShortEpgEvent(ShortEpgEvent.FAIL, null);
        } else {
            EventHub.postAllEpgEvent(AllEpgEvent.FAIL, null);
        }
    }

    /**
     * Posts the failure to the main thread; without a listener nothing happens.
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
     * Fetches the simple data table for a channel and hands it to the listener. Both subscribe and
     * observe run on io, so onSuccess calls the listener on a background thread, while failures go
     * through onFailed to the main thread. A new call cancels the previous one if it is still
     * running.
     */
    public void requestAllEpg(final String channelId, final OnEpgGetListener listener) {

        if (mAllEpgDisposable!=null && !mAllEpgDisposable.isDisposed()) {
            Logger.d("cancel all epg request -->");
            mAllEpgDisposable.dispose();
        }

        getSimpleEpgInfo(channelId).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<EpgListing<Epg>>() {
                    @Override
                    public void onSuccess(EpgListing<Epg> epgEpgListing) {
                        if (epgEpgListing != null) {
                            List<Epg> epgs = epgEpgListing.getEgplist();
                            if (epgs != null && epgs.size() > 0) {
                                List<Epg> epgList = new ArrayList<>();
                                // Numbers the entries 1, 2, 3 in reply order. The Epg objects are
                                // changed in place, so the list handed to the listener carries the
                                // indexes.
                                for (Epg epg : epgs) {
                                    epg.setShowIndex(epgList.size() + 1);
                                    epgList.add(epg);
                                }
                                listener.onSuccess(epgs);
                            } else {
                                onFailed(listener, -1, "empty");
                            }
                        } else {
                            onFailed(listener, -1, "empty");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onFailed(listener, -1, msg);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so the next call can cancel this request.
                        mAllEpgDisposable = d ;
                    }
                });

    }

    /**
     * Cancels the live, movie and series loads plus the details and short guide requests; each
     * running loop sees its disposed subscription at its next check and returns. The all-guide and
     * catch-up requests are not included.
     */
    @Override
    public void cancelProgramLoad() {
        disposeLiveModule();
        disposeVodModule();
        disposeSeriesModule();
        disposeOtherModule();

    }

    @Override
    public void getStaklerPlayUrl(String url, String datType) {

    }



    /**
     * Disposes both series subscriptions while they are still active.
     */
    private void disposeSeriesModule(){
        if (mSeriesCategoryDisposable != null && !mSeriesCategoryDisposable.isDisposed()) {
            mSeriesCategoryDisposable.dispose();
        }

        if (mSeriesListDisposable != null && !mSeriesListDisposable.isDisposed()) {
            mSeriesListDisposable.dispose();
        }
    }

    /**
     * Disposes the movie category and stream stages while they are still active.
     */
    private void disposeVodModule(){
        if (mVodCategoryDisposable != null && !mVodCategoryDisposable.isDisposed()){
            mVodCategoryDisposable.dispose();
        }

        if (mVodListDisposable != null && !mVodListDisposable.isDisposed()){
            mVodListDisposable.dispose();
        }
    }

    /**
     * Cancels pending movie details, series details and short guide requests.
     */
    private void disposeOtherModule(){
        if(getVodInfoDisposable != null && !getVodInfoDisposable.isDisposed()){
            getVodInfoDisposable.dispose();
        }

        if(getSeriesInfoDisposable != null && !getSeriesInfoDisposable.isDisposed()){
            getSeriesInfoDisposable.dispose();
        }

        if(mShortEpgDisposable != null && !mShortEpgDisposable.isDisposed()){
            mShortEpgDisposable.dispose();
        }
    }

    /**
     * Cancels the live category and channel stages.
     */
    private void disposeLiveModule(){
        if(mLiveCategoryDisposable != null && !mLiveCategoryDisposable.isDisposed()){
            mLiveCategoryDisposable.dispose();
        }

        if(mProgramDisposable != null && !mProgramDisposable.isDisposed()){
            mProgramDisposable.dispose();
        }
    }


    /**
     * Builds a client for the account's server with a Gson-based converter, the RxJava 2 call
     * adapter and the shared OkHttp client. Retrofit's baseUrl throws IllegalArgumentException for
     * a URL it cannot parse, and that is what the catch blocks in editVerify and
     * resetRetrofitWithError receive.
     */
    public void initRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(apiBaseUrl())
                // 添加Gson转换器
                .addConverterFactory(GsonConverterFactoryWrapper.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(SingleOkHttpClient.getClient())
                .build();
        request = retrofit.create(HttpApi.class);
    }

    /**
     * Builds the service on first use; later calls reuse it until initRetrofit runs again.
     */
    @Override
    public HttpApi getRequest() {
        if (request == null) {
            initRetrofit();
        }
        return request;
    }

    /**
     * Loads the active account from the database only while none is set.
     */
    @Override
    public String apiBaseUrl() {
        if (account == null) {
            account = AccountDaoHelper.getIsActivieAccount();
        }
        return account.getServerUrl();
    }

    /**
     * @return playerApi
     */
    public Observable<PlayerApi<UserInfo, ServerInfo>> playerApi() {
        // Only the credentials are sent, with no action; the reply is the user and server info
        // that editVerify reads.
        initMap();
        return getRequest().playerapi(hashMap);
    }

    /**
     * liveCategories
     */
    public Observable<List<LiveCategories>> getLiveCategories() {
        // Each builder starts from initMap so the map holds only the credentials, then sets its
        // action. The three category builders differ only in the action value.
        initMap();
        hashMap.put(ACTION, GET_LIVE_CATEGORIES);
        return getRequest().getLiveCategories(hashMap);
    }

    /**
     * vodCategories
     */
    public Observable<List<VodCategories>> getVodCategories() {
        initMap();
        hashMap.put(ACTION, GET_VOD_CATEGORIES);
        return getRequest().getVodCategories(hashMap);
    }

    /**
     * seriesCategories
     */
    public Observable<List<SeriesCategories>> getSeriesCategories() {
        initMap();
        hashMap.put(ACTION, GET_SERIES_CATEGORIES);
        return getRequest().getSeriesCategories(hashMap);
    }

    /**
     * All channels, with no category filter.
     */
    public Observable<ResponseBody> getAllLiveSteams() {
        return getLiveSteams(null);
    }

    public Observable<ResponseBody> getLiveSteams(String category_id) {
        initMap();
        hashMap.put(ACTION, GET_LIVE_STREAMS);
        // A category id adds a filter, so "5" sends category_id=5, while null leaves it out and
        // asks for every channel.
        if (category_id != null) {
            hashMap.put("category_id", category_id);
        }
        return getRequest().getLiveSteams(hashMap);
    }

    /**
     * 该api会返回所有媒体数据
     *
     * @return allMediaFiles
     */
    public Observable<ResponseBody> getAllVodStreams() {
        // All movies, with no category filter.
        return getVodStreams(null);
    }

    /**
     * 该api可能会返回所有媒体内容或按类别ID筛选的媒体文件
     *
     * @param category_id categoryId
     * @return mediaFiles
     */
    public Observable<ResponseBody> getVodStreams(String category_id) {
        // Same pattern as the live builder: a non-null category id adds a category_id filter.
        initMap();
        hashMap.put(ACTION, GET_VOD_STREAMS);
        if (category_id != null) {
            hashMap.put("category_id", category_id);
        }
        return getRequest().getVodStreams(hashMap);
    }


    /**
     * All series, with no filter. The body is returned raw so the series stage can parse it as a
     * stream.
     */
    public Observable<ResponseBody> getSeriesSteams() {
        return getSeriesSteams(null);
    }


    public Observable<ResponseBody> getSeriesSteams(String category_id) {
        initMap();
        hashMap.put(ACTION, GET_SERIES);
        if (category_id != null) {
            hashMap.put("category_id", category_id);
        }
        return getRequest().getSeriesSteams(hashMap);
    }

    /**
     * Adds series_id for the series details request.
     */
    public Observable<SeasonsListing<Season, SeasonInfo, EpisodesInfo>> getSeriesInfo(String seriesID) {
        initMap();
        hashMap.put(ACTION, GET_SERIES_INFO);
        hashMap.put("series_id", seriesID);
        return getRequest().getSeriesInfo(hashMap);
    }


    /**
     * Short guide for one stream, selected by stream_id.
     */
    public Observable<EpgListing<Epg>> getEpgInfo(String streamId) {
        initMap();
        hashMap.put(ACTION, GET_SHORT_EPG);
        hashMap.put("stream_id", streamId);
        return getRequest().getEpgInfo(hashMap);
    }


    /**
     * get simple data table
     */
    public Observable<EpgListing<Epg>> getSimpleEpgInfo(String streamId) {
        // Reuses the Retrofit method behind getEpgInfo with a different action, so both replies
        // are read as EpgListing.
        initMap();
        hashMap.put(ACTION, "get_simple_data_table");
        hashMap.put("stream_id", streamId);
        return getRequest().getEpgInfo(hashMap);
    }




    /**
     * Adds vod_id for the movie details request.
     */
    public Observable<VodInfo<Info, MovieData>> getVodInfo(String vodId) {
        initMap();
        hashMap.put(ACTION, GET_VOD_INFO);
        hashMap.put("vod_id", vodId);
        return getRequest().getVodInfo(hashMap);
    }


    /**
     * Callback for requestAllEpg. onSuccess may run on an io thread, while onFailed always runs on
     * the main thread.
     */
    public interface OnEpgGetListener {
        /**
         * epg request success
         *
         * @param list
         */
        void onSuccess(List<Epg> list);

        /**
         * epg request failed
         *
         * @param code
         * @param msg
         */
        void onFailed(int code, String msg);
    }

    /**
     * Callback for getCatchupEPG; the handler calls both methods on the main thread.
     */
    public interface OnCatchupEPGListener {
        /**
         * epg request success
         *
         * @param list
         */
        void onSuccess(LinkedHashMap<String, List<LiveCatchupEPGItem>> list);

        /**
         * epg request failed
         *
         * @param code
         * @param msg
         */
        void onFailed(int code, String msg);
    }

    /**
     * Fetches the simple data table for a stream and groups the entries that have an archive by
     * start day. The LinkedHashMap keeps days in the order they first appear, and each item gets a
     * 1-based index within its day, so three archived items, two on one day and one on the next,
     * give {day1: [1, 2], day2: [1]}. Entries without an archive are skipped, so a reply with none
     * yields an empty map that is still passed to onSuccess.
     */
    public void getCatchupEPG(final String streamId, final OnCatchupEPGListener listener) {
        initMap();

        // Same action as getSimpleEpgInfo, but through the catch-up method, which reads the reply
        // as LiveCatchupEPGRoot.
        hashMap.put(ACTION, "get_simple_data_table");
        hashMap.put("stream_id", streamId);
        getRequest().getCatchupEPGXtream(hashMap).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<LiveCatchupEPGRoot>() {
                    @Override
                    public void onSuccess(LiveCatchupEPGRoot liveCatchupEPGRoot) {
                        if (liveCatchupEPGRoot == null ||
                                null == liveCatchupEPGRoot.getEpg_listings() ||
                                liveCatchupEPGRoot.getEpg_listings().isEmpty()) {
                            onFailedMainThread(listener, -1, "empty");
                        } else {
                            List<LiveCatchupEPGItem> epgListingsList = liveCatchupEPGRoot.getEpg_listings();
                            LogUtils.d("epg_listings.size==" + epgListingsList.size());
                            LinkedHashMap<String, List<LiveCatchupEPGItem>> epgMap = new LinkedHashMap<>();
                            for (int i = 0; i < epgListingsList.size(); i++) {
                                LiveCatchupEPGItem liveCatchupEPG = epgListingsList.get(i);
                                int hasArchive = liveCatchupEPG.getHas_archive();
                                if (hasArchive == 1) {
                                    // The day key is the start timestamp formatted by DateUtils as
                                    // year-month-day text.
                                    String firstKey = DateUtils.stampToDate("yyyy-MM-dd", liveCatchupEPG.getStart_timestamp());
                                    List<LiveCatchupEPGItem> liveCatchupEPGItems = epgMap.get(firstKey);
                                    if (liveCatchupEPGItems != null) {
                                        liveCatchupEPG.setShowIndex(liveCatchupEPGItems.size() + 1);
                                        liveCatchupEPGItems.add(liveCatchupEPG);
                                    } else {
                                        liveCatchupEPGItems = new ArrayList<>();
                                        liveCatchupEPG.setShowIndex(liveCatchupEPGItems.size() + 1);
                                        liveCatchupEPGItems.add(liveCatchupEPG);
                                        epgMap.put(firstKey, liveCatchupEPGItems);
                                    }
                                }
                            }

                            // Only logs each day and its items.
                            Iterator<String> iterator = epgMap.keySet().iterator();
                            while (iterator.hasNext()) {
                                String key = iterator.next();
                                List<LiveCatchupEPGItem> items = epgMap.get(key);
                                LogUtils.d("key==" + key + " value==" + items);
                            }
                            // Without a listener the grouped result is discarded.
                            if (listener != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(epgMap);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        onFailedMainThread(listener, code, msg);
                    }
                });
    }

    /**
     * Posts the failure to the main thread; a null listener is ignored.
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
}
