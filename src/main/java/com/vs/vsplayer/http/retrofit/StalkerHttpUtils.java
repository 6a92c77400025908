/*
 * Wraps the HTTP API of an IPTV portal in one shared instance, which builds its Retrofit client
 * lazily and rebuilds it whenever the portal root changes. Login starts in editVerify, or in
 * doAuth when the portal asks for credentials, and hands the chain to StalkerLoginUtils. Every
 * later request carries the static session state (script path, token, account cookie) through
 * initMap and header(). Live genres and channels are written to the database. EPG days are read
 * page by page, and VOD and series lookups are answered through observables, listeners or EventHub
 * events. Each running load keeps its Disposable, so starting the same load again or calling
 * cancelProgramLoad stops the earlier one.
 */
package com.vs.vsplayer.http.retrofit;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.LockData;
import com.vs.vsplayer.db.entity.stalker.TSCategory;
import com.vs.vsplayer.db.entity.stalker.TSLiveTvOrderList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.event.AllEpgEvent;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.event.ResetRetrofitEvent;
import com.vs.vsplayer.event.ShortEpgEvent;
import com.vs.vsplayer.event.VodDetialsEvent;
import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.event.series.SeriesInVod;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.http.entity.stalker.EpgWeekDay;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.JsList;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.entity.stalker.OrderList;
import com.vs.vsplayer.http.entity.stalker.Token;
import com.vs.vsplayer.http.entity.stalker.live.Genres;
import com.vs.vsplayer.http.entity.stalker.live.SLiveInfo;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesCategories;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesEpisodeInfo;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesInfo;
import com.vs.vsplayer.http.entity.stalker.series.SSeriesSeasonInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SVodInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SVodVideoIDInfo;
import com.vs.vsplayer.http.entity.stalker.vod.SvodCategories;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.okhttp.GsonConverterFactoryWrapper;
import com.vs.vsplayer.http.okhttp.SupportTokenCheckClient;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.stalker.StalkerLoginUtils;
import com.vs.vsplayer.stalker.VerifyInfo;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Client of a Stalker / Ministra (MAG) portal. Every request goes to {ORIGIN_URL}{script}, the
 * script path found at login (server/load.php by default), with type and action in the query, the
 * MAG user agent, the mac / language / time zone cookie and, once the handshake gave one, the
 * bearer token. Results reach callers as observables, listeners or EventHub events.
 */
public class StalkerHttpUtils implements HttpUtils, VerifyInfo {
    public static final String TAG = StalkerHttpUtils.class.getSimpleName();
    /**
     * Denominator of every progress event posted here; the live load reports 0, 10, 60 and finally
     * 100 against it.
     */
    private static final int MAX_PROGRESS = 100;
    /**
     * The portal sends EPG days in pages; at most this many pages are read for one day.
     */
    private static final int MAX_EPG_PAGES = 30;

    /**
     * Portal root ending in "/", set by ApiUtils.editVerify from TransferServerUrl.
     */
    public static String ORIGIN_URL;
    /**
     * Plain play addresses kept when a series link request fails; players fall back to the first.
     */
    public static List<String> saveLinkCmdForError = new CopyOnWriteArrayList<>();

    /**
     * Written from any thread through setAccountUrlChange and read by getRequest, so it is
     * volatile; initRetrofit sets it back to false after rebuilding.
     */
    private static volatile boolean accountUrlChange;
    /**
     * Session token used by header() on every request; editVerify clears it before a new login,
     * and doAuth fills it from a handshake when it is empty.
     */
    private static Token fr_Token;
    /**
     * Script path passed as the first argument of every HttpApi call; editVerify puts the default
     * back, and setStaker_base_url ignores empty values.
     */
    private static String staker_base_url = STALKER_BASE_URL_DEFAULT;
    private static String login;
    private static String password;

    /**
     * Single instance, created on the first getInstance call.
     */
    private static StalkerHttpUtils httpUtils;
    /**
     * Cached account whose MAC, time zone and id feed the headers and database rows; once set it
     * is not read from the database again, only replaced by editVerify, doAuth or
     * resetRetrofitWithError.
     */
    private static Account account;

    private Retrofit retrofit;
    private HttpApi request;
    /**
     * Root the current client was built with, so getRequest can tell when apiBaseUrl has moved on.
     */
    private String requestBaseUrl;

    /**
     * Posts EPG listener callbacks onto the main thread, because the EPG requests finish on io
     * threads.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds one disposable per EPG page request in flight, so cancelAllEpgReuqest can stop a whole
     * chain of pages at once.
     */
    private final CompositeDisposable epgDisposables = new CompositeDisposable();
    /**
     * Each of these six fields holds the running request of one kind of load; starting that load
     * again disposes the previous one, and cancelProgramLoad disposes all six.
     */
    private Disposable mLiveCategoryDisposable;
    private Disposable mVodDisposable;
    private Disposable mSeriesDisposable;
    private Disposable mSeriesInfoDisposable;
    private Disposable mShortEpgDisposable;
    private Disposable mEpisodeDisposable;

    private StalkerHttpUtils() {
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public synchronized static StalkerHttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new StalkerHttpUtils();
        }
        return httpUtils;
    }

    /* ------------------------------------------------------------------ static state */

    /**
     * Turns the address a user typed into the portal root: "http://" is added when no scheme is
     * given, a trailing "c" folder or page (".../c/", ".../c/index.html") is dropped and the
     * result ends in "/". "http://host:8080/stalker_portal/c/" gives
     * "http://host:8080/stalker_portal/". An address without a host gives "".
     */
    public static String TransferServerUrl(String serverUrl) {
        // A null address is treated like an empty one.
        if (serverUrl == null) {
            return "";
        }
        String url = serverUrl.trim();
        if (url.isEmpty()) {
            return "";
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null || TextUtils.isEmpty(httpUrl.host())) {
            return "";
        }
        // Copied so that segments can be removed; the list HttpUrl returns cannot be changed.
        List<String> segments = new ArrayList<>(httpUrl.pathSegments());
        // A trailing "/" leaves an empty last segment: ".../stalker_portal/c/" gives
        // [stalker_portal, c, ""], and the loop strips the empty entries.
        while (!segments.isEmpty() && segments.get(segments.size() - 1).isEmpty()) {
            segments.remove(segments.size() - 1);
        }
        if (!segments.isEmpty()) {
            // A page file is dropped before the "c" check, so ".../c/index.html" first loses
            // "index.html" and then "c".
            String last = segments.get(segments.size() - 1).toLowerCase(Locale.ENGLISH);
            if (last.endsWith(".html") || last.endsWith(".htm") || last.endsWith(".php")) {
                segments.remove(segments.size() - 1);
            }
        }
        // Only one trailing "c" is removed: "/c/c/" keeps one "c" and gives ".../c/".
        if (!segments.isEmpty() && "c".equalsIgnoreCase(segments.get(segments.size() - 1))) {
            segments.remove(segments.size() - 1);
        }
        StringBuilder root = new StringBuilder();
        root.append(httpUrl.scheme()).append("://").append(httpUrl.host());
        if (httpUrl.port() != HttpUrl.defaultPort(httpUrl.scheme())) {
            root.append(':').append(httpUrl.port());
        }
        // Every segment is followed by "/", so the root always ends in "/"; Retrofit requires this
        // of a base URL.
        root.append('/');
        for (String segment : segments) {
            root.append(segment).append('/');
        }
        return root.toString();
    }

    /**
     * Marks the portal address as changed, so the next request rebuilds the client.
     */
    public static void setAccountUrlChange(boolean change) {
        // The flag is only read by getRequest, so nothing is rebuilt until the next request.
        accountUrlChange = change;
    }

    /**
     * Portal root without its trailing "/", for addresses the portal gives relative to it (logos,
     * screenshots). Empty when no portal is known.
     */
    public static String getHttpApiServerUrl() {
        String root = currentOrigin();
        if (root.endsWith("/")) {
            root = root.substring(0, root.length() - 1);
        }
        return root;
    }

    public static void setFr_Token(Token token) {
        fr_Token = token;
    }

    public static Token getFr_Token() {
        return fr_Token;
    }

    /**
     * The session token, or null before a handshake.
     */
    public static String getToken() {
        // Returns null both when no handshake has run and when the token object holds none;
        // header() then sends no Authorization.
        return fr_Token != null ? fr_Token.getToken() : null;
    }

    public static void setStaker_base_url(String baseUrl) {
        // An empty path is ignored, so a login step that reports no path leaves the current one in
        // place.
        if (!TextUtils.isEmpty(baseUrl)) {
            staker_base_url = baseUrl;
        }
    }

    public static String getStaker_base_url() {
        return staker_base_url;
    }

    public static void setLogin(String value) {
        login = value;
    }

    public static String getLogin() {
        return login;
    }

    public static void setPassword(String value) {
        password = value;
    }

    /**
     * The profile password; live addresses of old portals carry it in place of a path segment.
     */
    public static String getPassword() {
        return password;
    }

    /**
     * The headers a portal reads: the MAG user agent, the cookie with the account's MAC, the
     * device language and the time zone, and "Authorization: Bearer token" when a token is given.
     */
    public static HashMap<String, String> buildHeader(Account ac, String token) {
        HashMap<String, String> header = new HashMap<>();
        // With no account or no MAC the cookie still gets built, with an empty MAC in it.
        String mac = ac != null && ac.getMacAAddr() != null ? ac.getMacAAddr() : "";
        // The device language code, for example "de"; "en" when the locale has none.
        String lang = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(lang)) {
            lang = "en";
        }
        // The account's own time zone wins; otherwise the device zone id is used, so the cookie
        // always carries a zone.
        String timeZone = ac != null && !TextUtils.isEmpty(ac.getTimeZone()) ? ac.getTimeZone() : TimeZone.getDefault().getID();
        header.put("User-Agent", USERAGENT);
        header.put("X-User-Agent", "Model: MAG250; Link: WiFi");
        // COOKIE is a template whose {MAC}, {LANG} and {TIMEZONE} placeholders are replaced here.
        header.put("Cookie", COOKIE.replace("{MAC}", mac).replace("{LANG}", lang).replace("{TIMEZONE}", timeZone));
        // A null or empty token leaves out Authorization; doAuth relies on this by passing null
        // for its handshake.
        if (!TextUtils.isEmpty(token)) {
            header.put("Authorization", "Bearer " + token);
        }
        return header;
    }

    /**
     * URL-encodes a value for the requests whose query is sent as given (spaces as %20).
     */
    public static String encode(String value) {
        // A null value becomes an empty parameter rather than the text "null".
        if (value == null) {
            return "";
        }
        try {
            // URLEncoder uses form encoding, so spaces come out as "+" and are turned into %20:
            // "auto /media/1.mpg" gives "auto%20%2Fmedia%2F1.mpg".
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (Exception e) {
            // Only an encoding failure lands here, and then the value is returned unencoded.
            return value;
        }
    }

    /**
     * Lowercase hex SHA-1 of the UTF-8 bytes, 40 characters long; null is hashed as "". doAuth
     * derives the device ids from it.
     */
    public static String sha1Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] bytes = digest.digest((value == null ? "" : value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // %02x prints a byte unsigned with two digits, so -1 becomes "ff" and 10 becomes
                // "0a".
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "0000000000000000000000000000000000000000";
        }
    }

    /**
     * Reads the active account from the database only while the cache is empty; it returns null
     * when no account is active, and a later call tries again.
     */
    private static Account currentAccount() {
        if (account == null) {
            account = AccountDaoHelper.getIsActivieAccount();
        }
        return account;
    }

    /**
     * ORIGIN_URL, or the root made from the active account when no verification set it yet.
     */
    private static String currentOrigin() {
        if (TextUtils.isEmpty(ORIGIN_URL)) {
            Account ac = currentAccount();
            if (ac != null) {
                // The account's ServerUrlUsedIp, when set, is used in place of ServerUrl.
                String url = !TextUtils.isEmpty(ac.getServerUrlUsedIp()) ? ac.getServerUrlUsedIp() : ac.getServerUrl();
                String root = TransferServerUrl(url);
                // Only a usable root is stored, so an unusable address leaves ORIGIN_URL empty and
                // the next call retries.
                if (!TextUtils.isEmpty(root)) {
                    ORIGIN_URL = root;
                }
            }
        }
        // Never returns null, so callers can use TextUtils and string methods on the result
        // directly.
        return ORIGIN_URL == null ? "" : ORIGIN_URL;
    }

    private static String topActivityName() {
        try {
            // Simple class name of the activity on top, passed with edit-verify events; "" when
            // there is none or any step throws.
            return ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName();
        } catch (Exception e) {
            return "";
        }
    }

    /* ------------------------------------------------------------------ retrofit */

    public void initRetrofit() {
        // An empty or unparsable root makes Retrofit's baseUrl throw; editVerify and
        // resetRetrofitWithError catch that.
        String baseUrl = apiBaseUrl();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactoryWrapper.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(SupportTokenCheckClient.getClient())
                .build();
        // The API proxy is rebuilt together with the client, so calls made after this use the new
        // root.
        request = retrofit.create(HttpApi.class);
        // Recording the root and clearing the flag lets getRequest reuse this client until either
        // of them changes.
        requestBaseUrl = baseUrl;
        accountUrlChange = false;
    }

    @Override
    public HttpApi getRequest() {
        // Rebuilds when there is no client yet, when the root was marked as changed, or when
        // ORIGIN_URL was assigned a new value directly.
        if (request == null || accountUrlChange || !TextUtils.equals(requestBaseUrl, apiBaseUrl())) {
            initRetrofit();
        }
        return request;
    }

    @Override
    public String apiBaseUrl() {
        // Every request goes to this root; it is "" while neither verification nor the active
        // account gives one.
        return currentOrigin();
    }

    @Override
    public void resetRetrofit() {
        // Rebuilds from whatever root is current; unlike resetRetrofitWithError it keeps
        // ORIGIN_URL.
        initRetrofit();
    }

    @Override
    public void resetRetrofitWithError(Account ac) {
        // The account is replaced first, so that clearing ORIGIN_URL below makes currentOrigin
        // rebuild the root from this account.
        account = ac;
        // A one-thread pool runs the rebuild off the caller; shutdown right after submit still
        // lets the task finish, and then the thread ends.
        ExecutorService exs = Executors.newFixedThreadPool(1);
        exs.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Cleared so currentOrigin computes the root again from the account instead of
                    // reusing the old one.
                    ORIGIN_URL = null;
                    initRetrofit();
                    EventHub.postResetRetrofitEvent(ResetRetrofitEvent.RESET_STATE);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including an invalid root rejected by Retrofit, is reported
                    // as the failed reset state.
                    EventHub.postResetRetrofitEvent(ResetRetrofitEvent.RESET_FAIL_STATE);
                }
            }
        });
        exs.shutdown();
    }

    /**
     * Base query of every portal request: the module type, the action, and JsHttpRequest=1-xml.
     */
    private HashMap<String, String> initMap(String type, String action) {
        HashMap<String, String> map = new HashMap<>();
        map.put(TYPE, type);
        map.put(ACTION, action);
        map.put("JsHttpRequest", "1-xml");
        return map;
    }

    private HashMap<String, String> header() {
        // Headers for the cached account and the current token, built fresh for each request so
        // that a new token is used at once.
        return buildHeader(currentAccount(), getToken());
    }

    /* ------------------------------------------------------------------ login */

    /**
     * Runs the portal login (common JS, handshake, profile, modules); the outcome is posted as an
     * edit-verify event by StalkerLoginUtils.
     */
    @Override
    public void editVerify(int verfyMode, Account ac, HashMap<String, String> requestMap) {
        // The session is reset before logging in: the account is replaced, the token is dropped
        // and the script path goes back to its default.
        account = ac;
        fr_Token = null;
        staker_base_url = STALKER_BASE_URL_DEFAULT;
        HttpApi api;
        try {
            // getRequest throws when the root is empty or invalid; the login then fails at once
            // with code 1, reported against the handshake step.
            api = getRequest();
        } catch (Exception e) {
            e.printStackTrace();
            Token token = new Token();
            token.setFail_vs_exec_fun_name(ACTION_NAME_HANDSHAKE);
            token.setFail_vs_exec_fail_reason("portal address invalid: " + e.getMessage());
            EventHub.postEditVerify(1, verfyMode, token, ac, topActivityName());
            return;
        }
        // The same root is passed twice to StalkerLoginUtils.
        String root = apiBaseUrl();
        StalkerLoginUtils loginUtils = new StalkerLoginUtils(api, root, root, ac);
        // The login carries on inside StalkerLoginUtils, which posts the result itself.
        loginUtils.getPHPSuffixFromJS(verfyMode, ac, requestMap);
    }

    /**
     * Sends the login and password the portal asked for (do_auth) on the calling thread, then
     * verifies the account again. A refusal posts code 1.
     */
    @Override
    public void doAuth(int verifyMode, Account ac) {
        account = ac;
        // Every failure below is reported against the do_auth step.
        Token failToken = new Token();
        failToken.setFail_vs_exec_fun_name(ACTION_NAME_DO_AUTH);
        try {
            HttpApi api = getRequest();
            // A handshake is made only when there is no token yet; it sends an empty token and the
            // prehash, and its headers carry no Authorization.
            if (TextUtils.isEmpty(getToken())) {
                HashMap<String, String> map = initMap(TYPESTB, ACTION_NAME_HANDSHAKE);
                map.put("token", "");
                map.put("prehash", PreHash);
                Response<Js<Token>> tokenResponse = api.stalkerHandShakeCall(staker_base_url, map, buildHeader(ac, null)).execute();
                // When the reply has no js part, fr_Token is left as it was and do_auth goes out
                // without a bearer token.
                if (tokenResponse.body() != null && tokenResponse.body().getJs() != null) {
                    fr_Token = tokenResponse.body().getJs();
                }
            }
            HashMap<String, String> map = initMap(TYPESTB, ACTION_NAME_DO_AUTH);
            map.put("login", ac.getUserName() == null ? "" : ac.getUserName());
            map.put("password", ac.getPassWord() == null ? "" : ac.getPassWord());
            String mac = ac.getMacAAddr() == null ? "" : ac.getMacAAddr();
            // Uppercase hex SHA-1 of "device" followed by the MAC, sent as both device_id and
            // device_id2, so the same MAC always gives the same ids.
            String deviceId = sha1Hex("device" + mac).toUpperCase(Locale.ENGLISH);
            map.put("device_id", deviceId);
            map.put("device_id2", deviceId);
            // header() runs after the handshake, so it already carries any token received just
            // above.
            Response<Js<String>> response = api.stalkerDoAuthSync(staker_base_url, map, header()).execute();
            Js<String> body = response.body();
            LogUtils.i("doAuth() http=" + response.code() + " js=" + (body != null ? body.getJs() : null));
            // Only a js value of "true", in any case, counts as accepted; the full login then runs
            // again with no request map, and that first clears the token.
            if (response.isSuccessful() && body != null && "true".equalsIgnoreCase(body.getJs())) {
                editVerify(verifyMode, ac, null);
                return;
            }
            failToken.setFail_vs_exec_fail_reason("do_auth refused");
            EventHub.postEditVerify(1, verifyMode, failToken, ac, topActivityName());
        } catch (Exception e) {
            e.printStackTrace();
            failToken.setFail_vs_exec_fail_reason("do_auth, err_msg" + e.getMessage());
            // The exception is turned into an error code by BaseObserver.getErrorCode, so network
            // and HTTP failures keep their own codes.
            EventHub.postEditVerify(BaseObserver.getErrorCode(e), verifyMode, failToken, ac, topActivityName());
        }
    }

    /**
     * Keep-alive of the session (type=watchdog&action=get_events); the reply is only logged.
     */
    public void WatchDogGetEvent(int curPlayType, int eventActiveId) {
        // Without a root nothing is sent, because getRequest would otherwise try to build a client
        // from "".
        if (TextUtils.isEmpty(apiBaseUrl())) {
            return;
        }
        HashMap<String, String> map = initMap(TYPE_WATCH_DOG, "get_events");
        map.put("init", "0");
        map.put("cur_play_type", String.valueOf(curPlayType));
        map.put("event_active_id", String.valueOf(eventActiveId));
        // Subscribed and observed on io threads and never stored, so it cannot be cancelled; the
        // reply is only logged.
        getRequest().stalkerWatchDogGetEvent(staker_base_url, map, header())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        LogUtils.v("watchdog event: " + o);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.w("watchdog failed, code=" + code + " " + msg);
                    }
                });
    }

    /* ------------------------------------------------------------------ live */

    public Observable<JsList<Genres>> stalkerGetGenres() {
        return getRequest().stalkerGetGenres(staker_base_url, initMap(TYPELIVE, "get_genres"), header());
    }

    /**
     * One page (from 1) of the channels of a genre.
     */
    public Observable<Js<OrderList<SLiveInfo>>> stalkerGetLiveOrderList(String genreId, String page) {
        HashMap<String, String> map = initMap(TYPELIVE, "get_ordered_list");
        // An empty genre id asks for "*", which is all genres.
        map.put("genre", TextUtils.isEmpty(genreId) ? "*" : genreId);
        map.put("p", page);
        // Sorts by name when the current live sort is by title, and by number otherwise.
        map.put("sortby", ApiUtils.LIVE_ORDERLIST_SORT_CURRENT == ApiUtils.LIVE_ORDERLIST_SORT_TITLE ? "name" : "number");
        map.put("fav", "0");
        map.put("hd", "0");
        return getRequest().stalkerGetLiveOrderList(staker_base_url, map, header());
    }

    private HashMap<String, String> createLinkMap(String type, String cmd) {
        HashMap<String, String> map = initMap(type, "create_link");
        // The command is URL-encoded here, so callers pass the raw cmd.
        map.put("cmd", encode(cmd));
        map.put("forced_storage", "0");
        map.put("disable_ad", "0");
        map.put("download", "0");
        return map;
    }

    /**
     * create_link for a channel whose address is temporary or load balanced.
     */
    public Observable<Js<LinkInfo>> stalkerGetLivingLink(String cmd) {
        // The live module type is used, as opposed to tv_archive in stalkerGetCatchupLink.
        return getRequest().stalkerGetLivingLink(staker_base_url, createLinkMap(TYPELIVE, cmd), header());
    }

    /**
     * create_link for a catch-up programme, e.g. cmd "auto /media/123.mpg".
     */
    public Observable<Js<LinkInfo>> stalkerGetCatchupLink(String cmd) {
        // Same endpoint as live links, with type tv_archive.
        return getRequest().stalkerGetLivingLink(staker_base_url, createLinkMap("tv_archive", cmd), header());
    }

    /**
     * Follows the redirects of a play address and returns where they end; the address itself
     * when it does not redirect or cannot be reached. Blocks, so call it off the main thread.
     */
    public String getRedirectUrl(String url) {
        String current = url;
        HttpURLConnection conn = null;
        try {
            // At most five hops are followed; the loop stops at the first reply that is not a
            // redirect with a Location.
            for (int i = 0; i < 5 && current != null; i++) {
                conn = (HttpURLConnection) new URL(current).openConnection();
                // Redirects are followed by hand so that the final address itself is known, not
                // just the content behind it.
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                conn.setRequestProperty("User-Agent", USERAGENT);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                // Each connection is closed before the next hop; setting conn to null keeps
                // finally from closing it a second time.
                conn.disconnect();
                conn = null;
                if (code >= 300 && code < 400 && !TextUtils.isEmpty(location)) {
                    current = new URL(new URL(current), location).toString();
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // After a failure, current holds the last address reached, which may be an
            // intermediate hop.
            LogUtils.w("getRedirectUrl failed: " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return current;
    }

    /**
     * Loads the live genres into the database as the account's live categories, then all the
     * channels. Progress and outcome go out as program-load events.
     */
    @Override
    public void insertCategoryFromHttp() {
        // A load already running is cancelled, so two live loads never write to the database at
        // the same time.
        if (mLiveCategoryDisposable != null && !mLiveCategoryDisposable.isDisposed()) {
            mLiveCategoryDisposable.dispose();
        }
        // The whole job runs inside map on an io thread: genres, locks, categories and then the
        // channels via blocking calls.
        EventHub.postProgramLoadEvent(1, MAX_PROGRESS, 0);
        final Account ac = currentAccount();
        // defer moves building the request, including any getRequest rebuild, to subscription time
        // on the io thread.
        Observable.defer(() -> stalkerGetGenres()).map(new Function<JsList<Genres>, Object>() {
            @Override
            public Object apply(JsList<Genres> genresJsList) throws Exception {
                EventHub.postProgramLoadEvent(1, MAX_PROGRESS, 10);
                List<TSCategory> categories = new ArrayList<>();
                if (genresJsList != null && genresJsList.getJs() != null) {
                    // Ids already locked for this account; both the adult check and the lock state
                    // below look them up.
                    List<String> locked = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(ac.getAccountId());
                    for (Genres genre : genresJsList.getJs()) {
                        // Entries with no id and the "*" all-genres entry are skipped, so no
                        // category is stored for them.
                        if (genre == null || TextUtils.isEmpty(genre.getId()) || "*".equals(genre.getId())) {
                            continue;
                        }
                        String title = genre.getTitle() == null ? "" : genre.getTitle();
                        String lowerTitle = title.toLowerCase(Locale.ENGLISH);
                        // A genre counts as adult when its lowercased title contains adult, xxx,
                        // violence or bloody, or when censored is "1".
                        boolean adult = lowerTitle.contains("adult") || lowerTitle.contains("xxx")
                                || lowerTitle.contains("violence") || lowerTitle.contains("bloody")
                                || "1".equals(genre.getCensored());
                        // An adult genre not yet in the lock table gets a lock row; when the
                        // lookup returned null, no lock is written.
                        if (adult && locked != null && !locked.contains(genre.getId())) {
                            LockDataHelper.getInstance().insertLockData(new LockData(null, ac.getAccountId(), ac.getAccountType(), genre.getId(), "0", 1));
                        }
                        // Stored as "lock" when the genre is adult or already locked; with a null
                        // lock list every genre is "unlock".
                        boolean isLocked = locked != null && (adult || locked.contains(genre.getId()));
                        categories.add(new TSCategory(null, ac.getAccountId(), "0", genre.getId(), title,
                                genre.getAlias(), genre.getCensored(), genre.getNumber(), genre.getModified(),
                                genre.getActive_sub(), isLocked ? "lock" : "unlock", 0, 0));
                    }
                }
                // No usable genre posts the empty-data failure at progress 10 and writes nothing.
                if (categories.isEmpty()) {
                    EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_EMPTY,
                            Constant.ERROR_CODE_DATA_EMTPY, MAX_PROGRESS, 10);
                    return 0;
                }
                EventHub.postProgramLoadEvent(1, MAX_PROGRESS, 60);
                // Categories are inserted before the channels, and insertAllChannels matches
                // channels against this same list.
                new TXSCategoryDaoHelper<TSCategory>(1).insert(categories);
                insertAllChannels(categories);
                // State 2 at full progress is posted only after both inserts have returned.
                EventHub.postProgramLoadEvent(2, MAX_PROGRESS, MAX_PROGRESS);
                return 0;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Stored so that a later call or cancelProgramLoad can stop this load.
                        mLiveCategoryDisposable = d;
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.w("load stalker genres failed " + msg + "(" + code + ")");
                        // Any error from the genre request or the map step ends here as state 3 at
                        // progress 0.
                        EventHub.postProgramLoadFailedEvent(3, Constant.REASON_DATA_LOAD_ERROR, code, MAX_PROGRESS, 0);
                    }
                });
    }

    /**
     * All channels of the portal (itv get_all_channels) into the database, where the live screen
     * reads them and LivePagingUtils groups them; channels of a genre not in the list are left out.
     */
    private void insertAllChannels(List<TSCategory> categories) throws Exception {
        // blockingFirst runs the request on the calling io thread; the body is read raw and parsed
        // with Gson here.
        ResponseBody body = getRequest().stalkerGetLiveAllChannel(staker_base_url,
                initMap(TYPELIVE, "get_all_channels"), header()).blockingFirst();
        Js<OrderList<SLiveInfo>> all = new Gson().fromJson(body.charStream(),
                new TypeToken<Js<OrderList<SLiveInfo>>>() {}.getType());
        // A LinkedHashSet keeps the portal's order and drops channels that compare equal.
        Set<TSLiveTvOrderList> channels = new LinkedHashSet<>();
        if (all != null && all.getJs() != null && all.getJs().getData() != null) {
            for (SLiveInfo program : all.getJs().getData()) {
                // Each channel goes to the first category with its genre id; a channel whose genre
                // is not in the list matches none and is dropped.
                for (TSCategory category : categories) {
                    if (TextUtils.equals(category.getId(), program.getTv_genre_id())) {
                        // A relative logo gets the portal root in front: "12.png" becomes
                        // "{root}/misc/logos/320/12.png"; logos starting with http are kept.
                        if (!TextUtils.isEmpty(program.getLogo()) && !program.getLogo().startsWith("http")) {
                            program.setLogo(getHttpApiServerUrl() + "/misc/logos/320/" + program.getLogo());
                        }
                        channels.add(LivePagingUtils.createTsLiveTvOrderList(program, category));
                        break;
                    }
                }
            }
        }
        // One insert for all matched channels.
        new TXSProgramListDaoHelper<TSLiveTvOrderList>(1).insert(channels);
    }

    /**
     * The channels come with the genres (insertCategoryFromHttp).
     */
    @Override
    public void insertProgramListFromHttp() {
    }

    /**
     * itv get_short_epg of a channel. from 1 posts the programme airing now as a short-EPG event,
     * from 2 posts the ones not yet over as an all-EPG event; failures post state 1.
     */
    @Override
    public void requestShortEpg(final int from, String channelId) {
        // The request for the previous channel is cancelled, so its reply cannot post over the new
        // one.
        if (mShortEpgDisposable != null && !mShortEpgDisposable.isDisposed()) {
            mShortEpgDisposable.dispose();
        }
        HashMap<String, String> map = initMap(TYPELIVE, "get_short_epg");
        map.put("ch_id", channelId == null ? "" : channelId);
        // Asks for up to ten programmes.
        map.put("size", "10");
        Observable.defer(() -> getRequest().stalkerGetEpgObs(staker_base_url, map, header()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<JsList<StalkerEpg>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mShortEpgDisposable = d;
                    }

                    @Override
                    public void onSuccess(JsList<StalkerEpg> epgJsList) {
                        // Seconds since the epoch, the same unit as the programme timestamps.
                        long now = System.currentTimeMillis() / 1000;
                        List<Epg> coming = new ArrayList<>();
                        if (epgJsList != null && epgJsList.getJs() != null) {
                            for (StalkerEpg stalkerEpg : epgJsList.getJs()) {
                                if (stalkerEpg == null) {
                                    continue;
                                }
                                // From 1 posts the first programme that contains now, with both
                                // ends included, and stops there; the list is not kept.
                                if (from == 1) {
                                    if (now >= stalkerEpg.getStart_timestamp() && now <= stalkerEpg.getStop_timestamp()) {
                                        EventHub.postShortEpgEvent(ShortEpgEvent.SUCCESS, toEpg(stalkerEpg));
                                        return;
                                    }
                                } else if (now <= stalkerEpg.getStop_timestamp()) {
                                    coming.add(toEpg(stalkerEpg));
                                }
                            }
                        }
                        // A from 1 reply with no airing programme, or an empty upcoming list,
                        // posts failure.
                        if (from != 1 && !coming.isEmpty()) {
                            EventHub.postAllEpgEvent(AllEpgEvent.SUCCESS, coming);
                        } else {
                            shortEpgFailed(from);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        shortEpgFailed(from);
                    }
                });
    }

    private void shortEpgFailed(int from) {
        // The failure goes out on the event that matches the caller: short EPG for 1, all EPG
        // otherwise.
        if (from == 1) {
            EventHub.postShortEpgEvent(ShortEpgEvent.FAIL, null);
        } else {
            EventHub.postAllEpgEvent(AllEpgEvent.FAIL, null);
        }
    }

    /**
     * The channel id goes into epg_id, and both timestamps are turned into strings of seconds.
     */
    private static Epg toEpg(StalkerEpg stalkerEpg) {
        Epg epg = new Epg();
        epg.setId(stalkerEpg.getId());
        epg.setEpg_id(stalkerEpg.getCh_id());
        epg.setTitle(stalkerEpg.getName());
        epg.setDescription(stalkerEpg.getDescr());
        epg.setStart_timestamp(String.valueOf(stalkerEpg.getStart_timestamp()));
        epg.setStop_timestamp(String.valueOf(stalkerEpg.getStop_timestamp()));
        return epg;
    }

    /* ------------------------------------------------------------------ EPG */

    public interface OnCatchupEPGListener {
        /**
         * All programmes of the day, on the main thread.
         */
        void onSuccess(List<StalkerEpg> data, String date);

        /**
         * Called on the main thread; code is -1 with "empty" when a page reply had no js part.
         */
        void onFailed(String date, int code, String msg);
    }

    /**
     * The days the portal keeps EPG for (epg get_week).
     */
    public Observable<Js<List<EpgWeekDay>>> getStalkerEpgWeekDay() {
        // Deferred, so the request and any client rebuild happen when the caller subscribes.
        return Observable.defer(() -> getRequest().stalkerGetWeekDayObs(staker_base_url, initMap(TYPEEPG, "get_week"), header()));
    }

    /**
     * All programmes of a channel on one day (date as f_mysql, "yyyy-MM-dd"), read from page
     * onwards; cancelAllEpgReuqest drops pending requests.
     */
    public void reuqestEpgList(String chId, String date, int page, OnCatchupEPGListener listener) {
        // Starts a new list, so each call returns only the programmes of its own day.
        getCatchupEPG(new ArrayList<>(), chId, date, page, listener);
    }

    /**
     * Like reuqestEpgList, adding the programmes to list and handing that list to the listener.
     */
    public void getCatchupEPG(final List<StalkerEpg> list, final String chId, final String date, final int page,
                              final OnCatchupEPGListener listener) {
        HashMap<String, String> map = initMap(TYPEEPG, "get_simple_data_table");
        map.put("ch_id", chId == null ? "" : chId);
        map.put("date", date == null ? "" : date);
        map.put("p", String.valueOf(page));
        Observable.defer(() -> getRequest().stalkerGetAllEpgObs(staker_base_url, map, header()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<OrderList<StalkerEpg>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Every page's disposable goes into epgDisposables, so cancelAllEpgReuqest
                        // also stops the follow-up pages.
                        epgDisposables.add(d);
                    }

                    @Override
                    public void onSuccess(Js<OrderList<StalkerEpg>> result) {
                        OrderList<StalkerEpg> orderList = result != null ? result.getJs() : null;
                        if (orderList == null) {
                            // A page with no js fails the whole day and drops what earlier pages
                            // added.
                            postEpgFailed(listener, date, -1, "empty");
                            return;
                        }
                        List<StalkerEpg> data = orderList.getData();
                        if (data != null) {
                            for (StalkerEpg epg : data) {
                                // showIndex counts from 1 across pages: with ten per page, page
                                // 2's first item gets 11.
                                epg.setShowIndex(list.size() + 1);
                                list.add(epg);
                            }
                        }
                        // Another page is asked for only when this page had items, the page size
                        // is positive, page*perPage is still below the total, and fewer than
                        // MAX_EPG_PAGES pages were read. With 25 items of 10: page 1 (10<25) and
                        // page 2 (20<25) go on, and page 3 (30) stops.
                        int perPage = orderList.getMax_page_items();
                        boolean more = data != null && !data.isEmpty() && perPage > 0
                                && page * perPage < orderList.getTotal_items() && page < MAX_EPG_PAGES;
                        if (more) {
                            getCatchupEPG(list, chId, date, page + 1, listener);
                            return;
                        }
                        // Only the last page delivers, on the main thread, and it hands over the
                        // list shared by all pages.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(list, date);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failure on any page fails the day; programmes already collected are
                        // not delivered.
                        postEpgFailed(listener, date, code, msg);
                    }
                });
    }

    private void postEpgFailed(final OnCatchupEPGListener listener, final String date, final int code, final String msg) {
        // With no listener the failure is dropped.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailed(date, code, msg);
            }
        });
    }

    public void cancelAllEpgReuqest() {
        // clear disposes every pending page but leaves the container usable for later requests,
        // which dispose would not.
        epgDisposables.clear();
    }

    /* ------------------------------------------------------------------ VOD */

    public Observable<JsList<SvodCategories>> stalkerGetVodCategories() {
        return Observable.defer(() -> getRequest().staklerGetVodCategories(staker_base_url, initMap(TYPEVOD, "get_categories"), header()));
    }

    /**
     * Shared by VOD and series: "*" for an empty category, "added" for an empty sort; search is
     * sent only with a keyword.
     */
    private HashMap<String, String> orderListMap(String type, String category, String keyword, String page, String sortby) {
        HashMap<String, String> map = initMap(type, "get_ordered_list");
        map.put("category", TextUtils.isEmpty(category) ? "*" : category);
        map.put("genre", "*");
        map.put("p", page);
        map.put("sortby", TextUtils.isEmpty(sortby) ? "added" : sortby);
        map.put("fav", "0");
        map.put("hd", "0");
        map.put("not_ended", "0");
        map.put("abc", "*");
        if (!TextUtils.isEmpty(keyword)) {
            map.put("search", keyword);
        }
        return map;
    }

    /**
     * One page (from 1) of the movies of a category ("*" for all), optionally searched, sorted by
     * "added", "name" or "rating".
     */
    public Observable<Js<OrderList<SVodInfo>>> stalkerGetVodOrderList(String category, String keyword, String page, String sortby) {
        HashMap<String, String> map = orderListMap(TYPEVOD, category, keyword, page, sortby);
        // The map is built now; defer only delays the request until subscription.
        return Observable.defer(() -> getRequest().stalkerGetVodOrderList(staker_base_url, map, header()));
    }

    /**
     * The files of a movie (portal 5.6 and later): get_ordered_list with movie_id and no season.
     */
    public Observable<Js<OrderList<SVodVideoIDInfo>>> stalkerGetVodVideoIDData(String categoryId, String vodId) {
        HashMap<String, String> map = initMap(TYPEVOD, "get_ordered_list");
        map.put("movie_id", vodId == null ? "" : vodId);
        map.put("category", TextUtils.isEmpty(categoryId) ? "*" : categoryId);
        // Season and episode 0 with a movie_id ask for the movie's own files.
        map.put("season_id", "0");
        map.put("episode_id", "0");
        map.put("p", "1");
        return Observable.defer(() -> getRequest().stalkerGetVodVideoIDData(staker_base_url, map, header()));
    }

    /**
     * create_link for a movie command.
     */
    public Observable<Js<LinkInfo>> stalkerGetVodLink(String cmd) {
        HashMap<String, String> map = createLinkMap(TYPEVOD, cmd);
        // An empty series marks a movie link, not an episode link.
        map.put("series", "");
        return Observable.defer(() -> getRequest().stalkerGetVodLink(staker_base_url, map, header()));
    }

    /**
     * Portal VOD is paged on demand (StalkerHttpPaging); this only checks that the catalogue
     * answers and reports the load as done.
     */
    @Override
    public void initVodData() {
        // The categories observable is deferred, so the request starts inside checkCatalogue's
        // subscribe.
        checkCatalogue(stalkerGetVodCategories(), true);
    }

    /**
     * Checks that the VOD (vod) or series catalogue answers and reports the load on that
     * catalogue's events.
     */
    private void checkCatalogue(Observable<? extends JsList<?>> categories, final boolean vod) {
        // The slot that matches the catalogue is cancelled first, so VOD and series checks do not
        // cancel each other.
        Disposable running = vod ? mVodDisposable : mSeriesDisposable;
        if (running != null && !running.isDisposed()) {
            running.dispose();
        }
        // State 0 at progress 0 goes out before the request starts.
        postCatalogueEvent(vod, 0, 0);
        categories.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<JsList<?>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        if (vod) {
                            mVodDisposable = d;
                        } else {
                            mSeriesDisposable = d;
                        }
                    }

                    @Override
                    public void onSuccess(JsList<?> list) {
                        // A non-empty category list counts as loaded; null or empty posts the
                        // empty-data failure.
                        if (list != null && list.getJs() != null && !list.getJs().isEmpty()) {
                            postCatalogueEvent(vod, 1, MAX_PROGRESS);
                        } else {
                            postCatalogueFailed(vod, Constant.REASON_DATA_LOAD_EMPTY, Constant.ERROR_CODE_DATA_EMTPY);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Network and HTTP errors keep their code in the failure event.
                        postCatalogueFailed(vod, Constant.REASON_DATA_LOAD_ERROR, code);
                    }
                });
    }

    /**
     * Picks the VOD or series stream event for the same state and progress.
     */
    private static void postCatalogueEvent(boolean vod, int state, int progress) {
        if (vod) {
            EventHub.postVodStreamEvent(state, MAX_PROGRESS, progress);
        } else {
            EventHub.postSeriesStremEvent(state, MAX_PROGRESS, progress);
        }
    }

    private static void postCatalogueFailed(boolean vod, int reason, int code) {
        if (vod) {
            // Both catalogues report a failure as state 2 at progress 0.
            EventHub.postVodStreamFailedEvent(2, reason, code, MAX_PROGRESS, 0);
        } else {
            EventHub.postSeriesStremFailedEvent(2, reason, code, MAX_PROGRESS, 0);
        }
    }

    /**
     * A portal movie carries its details in the list item, so the details event is made from it.
     */
    @Override
    public void getVodDetailsData(Movie m) {
        // A null movie posts code 1; otherwise the event is built from the movie's fields with no
        // request.
        if (m == null) {
            EventHub.postVodDetialsEvent(new VodDetialsEvent(1));
            return;
        }
        EventHub.postVodDetialsEvent(new VodDetialsEvent(0, m.getVod_id(), m.getTitle(),
                m.getBgImageUrl(), m.getCardImageUrl(), m.getYear(), m.getDirector(), m.getActors(),
                m.getDescription(), m.getAge(), m.getRating(), "", String.valueOf(m.getDuration()),
                m.getTime(), m.getCmd(), m.getYear()));
    }

    /**
     * Posts the first file of a movie as an SVodVideoIDInfo event, or a retry event when there
     * is none.
     */
    @Override
    public void getVodVideoIDData(Movie m) {
        // m must not be null; its category and vod id choose the files that are listed.
        stalkerGetVodVideoIDData(m.getCategoryId(), m.getVod_id())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<OrderList<SVodVideoIDInfo>>>() {
                    @Override
                    public void onSuccess(Js<OrderList<SVodVideoIDInfo>> result) {
                        // Only the first file is used; any others are ignored.
                        SVodVideoIDInfo first = firstItem(result);
                        if (first != null) {
                            EventHub.postVodVideoIdDataEvent(first);
                        } else {
                            // An empty list posts a retry event that carries no error code, unlike
                            // onFail.
                            EventHub.postVodRetryCmdEvent(new com.vs.vsplayer.event.retry.VodCmdRetry());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        com.vs.vsplayer.event.retry.VodCmdRetry retry = new com.vs.vsplayer.event.retry.VodCmdRetry();
                        retry.setErrorCode(code);
                        EventHub.postVodRetryCmdEvent(retry);
                    }
                });
    }

    /**
     * Null when any level is missing or the list is empty, so callers test once.
     */
    private static <T> T firstItem(Js<OrderList<T>> result) {
        if (result != null && result.getJs() != null && result.getJs().getData() != null
                && !result.getJs().getData().isEmpty()) {
            return result.getJs().getData().get(0);
        }
        return null;
    }

    /* ------------------------------------------------------------------ series */

    public interface EpisodeLoadListener {
        /**
         * One page of SeriesData.Episodes, on the main thread.
         */
        void onSuccess(int total, int maxPageItems, List<?> list);

        /**
         * Called on the main thread with the portal's code and message, or with
         * ERROR_CODE_DATA_EMTPY when a page was empty.
         */
        void onFailed(int errorCode, String message);
    }

    public Observable<JsList<SSeriesCategories>> stalkerGetSeriesCategories() {
        // Deferred like the VOD categories; initSeriesData uses it to check the series catalogue.
        return Observable.defer(() -> getRequest().staklerGetSeriesCategories(staker_base_url, initMap(TYPESERIES, "get_categories"), header()));
    }

    public Observable<Js<OrderList<SSeriesInfo>>> stalkerGetSeriesOrderList(String category, String keyword, String page, String sortby) {
        // Same query as the VOD list, with the series module type.
        HashMap<String, String> map = orderListMap(TYPESERIES, category, keyword, page, sortby);
        return Observable.defer(() -> getRequest().stalkerGetSeriesOrderList(staker_base_url, map, header()));
    }

    /**
     * The id pair picks what is listed: season 0 and episode 0 give seasons, a season with episode
     * 0 gives its episodes, and both give an episode's files. Empty ids become "0".
     */
    private HashMap<String, String> seriesInMovieMap(String categoryId, String movieId, String seasonId, String episodeId, int page) {
        HashMap<String, String> map = initMap(TYPEVOD, "get_ordered_list");
        map.put("movie_id", movieId == null ? "" : movieId);
        map.put("season_id", TextUtils.isEmpty(seasonId) ? "0" : seasonId);
        map.put("episode_id", TextUtils.isEmpty(episodeId) ? "0" : episodeId);
        map.put("category", TextUtils.isEmpty(categoryId) ? "*" : categoryId);
        map.put("p", String.valueOf(page));
        return map;
    }

    @Override
    public void initSeriesData() {
        checkCatalogue(stalkerGetSeriesCategories(), false);
    }

    private static boolean isDigits(String value) {
        // True only for a non-empty run of ASCII digits: "12" is true, "" and "1a" are false.
        return value != null && !value.isEmpty() && value.matches("^[0-9]*$");
    }

    /** Episode n of a portal series, played from the series' cmd with series=n (season 1). */
    public static SeriesData.Episodes cmdEpisode(String cmd, int n) {
        // Every text field is set to "" rather than left null; the url is the series cmd, and the
        // episode number goes in series= when the link is made.
        SeriesData.Episodes episode = new SeriesData.Episodes();
        episode.setUrl(cmd);
        episode.setId("");
        episode.setRating("");
        episode.setAir_date("");
        episode.setCrew("");
        episode.setTitle("");
        episode.setContainer_extension("");
        episode.setMovie_image("");
        episode.setOverview("");
        episode.setSeason_id("");
        episode.setEpisode_num(n);
        episode.setSeason(1);
        return episode;
    }

    /**
     * Posts the seasons of a series as a SeriesData event. A series served inside VOD (the
     * account's SeriesInMovie) lists its seasons from the portal, their episodes are paged later,
     * or with an episode count is one season whose episodes the screen makes from that count. A
     * series of the portal's series module is one season of its episode numbers 1..n, each played
     * from the series' cmd with series=n; one without episodes posts the no-data event.
     */
    @Override
    public void getSeriesDetailsData(final Series s) {
        // A detail request still running for another series is cancelled.
        if (mSeriesInfoDisposable != null && !mSeriesInfoDisposable.isDisposed()) {
            mSeriesInfoDisposable.dispose();
        }
        // The info part is filled from the list item on both paths, with the backdrop only when
        // there is a background image.
        final SeriesData seriesData = new SeriesData();
        SeriesData.InfoBean infoBean = new SeriesData.InfoBean();
        infoBean.setName(s.getTitle());
        infoBean.setCover(s.getCardImageUrl());
        infoBean.setPlot(s.getDescription());
        infoBean.setCast(s.getActors());
        infoBean.setDirector(s.getDirector());
        infoBean.setGenre(s.getGenres_str());
        infoBean.setRating(s.getRating());
        infoBean.setReleaseDate(s.getYear());
        infoBean.setCategory_id(s.getCategoryId());
        List<String> backdrop = new ArrayList<>();
        if (!TextUtils.isEmpty(s.getBgImageUrl())) {
            backdrop.add(s.getBgImageUrl());
        }
        infoBean.setBackdrop_path(backdrop);
        seriesData.setInfo(infoBean);

        Account ac = currentAccount();
        // No account, or SeriesInMovie other than 1, means the series module is used.
        boolean seriesModule = ac == null || ac.getSeriesInMovie() != 1;
        // Handled locally for the series module, or for a VOD series whose series field is a
        // number; otherwise the seasons are asked from the portal.
        if (seriesModule || isDigits(s.getSeries())) {
            List<SeriesData.Episodes> list = new ArrayList<>();
            // The episodes are built only for the series module: a series value of "3" gives
            // episodes 1, 2 and 3, all played from s.getCmd(). A VOD series keeps an empty list.
            int count = seriesModule && isDigits(s.getSeries()) ? Integer.parseInt(s.getSeries()) : 0;
            for (int n = 1; n <= count; n++) {
                list.add(cmdEpisode(s.getCmd(), n));
            }
            // A module series with no episodes, including a non-numeric or "0" count, posts -100
            // with empty data; a VOD series goes on with its empty list.
            if (seriesModule && list.isEmpty()) {
                EventHub.postSeriesStreamEvent(-100, new SeriesData());
                return;
            }
            List<CommSeason> seasons = new ArrayList<>();
            // One season with number "1", carrying s.getSeries() as its second value.
            seasons.add(new CommSeason("", s.getSeries(), "1", s.getTitle(), "", "1", s.getCardImageUrl(), s.getBgImageUrl()));
            HashMap<String, List<SeriesData.Episodes>> episodes = new HashMap<>();
            episodes.put("1", list);
            seriesData.setSeasonList(seasons);
            seriesData.setEpisodesList(episodes);
            EventHub.postSeriesStreamEvent(0, seriesData);
            return;
        }

        // Season and episode "0" ask for the seasons, and only their first page is read.
        HashMap<String, String> map = seriesInMovieMap(s.getCategoryId(), s.getSeries_id(), "0", "0", 1);
        Observable.defer(() -> getRequest().stalkerGetSeriesOrderListForSeriesInMovie(staker_base_url, map, header()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<OrderList<SSeriesSeasonInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mSeriesInfoDisposable = d;
                    }

                    @Override
                    public void onSuccess(Js<OrderList<SSeriesSeasonInfo>> result) {
                        List<SSeriesSeasonInfo> list = result != null && result.getJs() != null ? result.getJs().getData() : null;
                        // No seasons posts -100 with empty data, as the module path does.
                        if (list == null || list.isEmpty()) {
                            EventHub.postSeriesStreamEvent(-100, new SeriesData());
                            return;
                        }
                        List<CommSeason> seasons = new ArrayList<>();
                        HashMap<String, List<SeriesData.Episodes>> episodes = new HashMap<>();
                        for (int i = 0; i < list.size(); i++) {
                            SSeriesSeasonInfo season = list.get(i);
                            // A missing season number falls back to its position: the third entry
                            // becomes "3"; season_name is preferred over name.
                            String number = TextUtils.isEmpty(season.getSeason_number()) ? String.valueOf(i + 1) : season.getSeason_number();
                            String name = !TextUtils.isEmpty(season.getSeason_name()) ? season.getSeason_name() : season.getName();
                            seasons.add(new CommSeason(season.getDate_add(), "", season.getId(), name, "", number,
                                    s.getCardImageUrl(), s.getBgImageUrl()));
                            // Each season starts with an empty episode list, filled later page by
                            // page; two seasons with the same number share one map key.
                            episodes.put(number, new ArrayList<>());
                        }
                        seriesData.setSeasonList(seasons);
                        seriesData.setEpisodesList(episodes);
                        EventHub.postSeriesStreamEvent(0, seriesData);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // The failure code itself is posted as the event state, with empty data.
                        EventHub.postSeriesStreamEvent(code, new SeriesData());
                    }
                });
    }

    /**
     * One page (from 1) of the episodes of a season of a series served inside VOD.
     */
    public void getEpisodeListForSeasonPage(String categoryId, String seriesId, final String seasonId,
                                            final String seasonNumber, int page, final EpisodeLoadListener listener) {
        // The previous page request is cancelled, so only the newest page reaches a listener.
        stopGetSeasonEpisode();
        HashMap<String, String> map = seriesInMovieMap(categoryId, seriesId, seasonId, "0", page);
        Observable.defer(() -> getRequest().stalkerGetSeriesEpisodeListForSeriesInMovie(staker_base_url, map, header()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Js<OrderList<SSeriesEpisodeInfo>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mEpisodeDisposable = d;
                    }

                    @Override
                    public void onSuccess(Js<OrderList<SSeriesEpisodeInfo>> result) {
                        OrderList<SSeriesEpisodeInfo> orderList = result != null ? result.getJs() : null;
                        // An empty or missing page is reported as a failure with the empty-data
                        // code, not as an empty success.
                        if (orderList == null || orderList.getData() == null || orderList.getData().isEmpty()) {
                            if (listener != null) {
                                listener.onFailed(Constant.ERROR_CODE_DATA_EMTPY, "empty");
                            }
                            return;
                        }
                        int season = 1;
                        try {
                            // A season number that is not numeric leaves season at 1.
                            season = Integer.parseInt(seasonNumber);
                        } catch (Exception ignored) {
                        }
                        List<SeriesData.Episodes> episodes = new ArrayList<>();
                        for (SSeriesEpisodeInfo info : orderList.getData()) {
                            SeriesData.Episodes episode = new SeriesData.Episodes();
                            // Without a numeric series_number, the position in this page is used;
                            // on page 2 that fallback starts again at 1.
                            int number = episodes.size() + 1;
                            try {
                                number = Integer.parseInt(info.getSeries_number());
                            } catch (Exception ignored) {
                            }
                            episode.setId(info.getId());
                            episode.setEpisode_num(number);
                            episode.setTitle(!TextUtils.isEmpty(info.getSeries_name()) ? info.getSeries_name() : info.getName());
                            episode.setSeason_id(seasonId);
                            episode.setSeason(season);
                            // The url stays empty; the play address comes later from the episode's
                            // file id.
                            episode.setUrl("");
                            episode.setAir_date(info.getDate_add());
                            episode.setContainer_extension("");
                            episode.setMovie_image("");
                            episode.setOverview("");
                            episode.setRating("");
                            episode.setCrew("");
                            episodes.add(episode);
                        }
                        if (listener != null) {
                            // The total and the page size let the caller work out which pages
                            // remain.
                            listener.onSuccess(orderList.getTotal_items(), orderList.getMax_page_items(), episodes);
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (listener != null) {
                            listener.onFailed(code, msg);
                        }
                    }
                });
    }

    public void stopGetSeasonEpisode() {
        // Used before each page request and by callers leaving the season.
        if (mEpisodeDisposable != null && !mEpisodeDisposable.isDisposed()) {
            mEpisodeDisposable.dispose();
        }
    }

    /**
     * Episodes come from getEpisodeListForSeasonPage.
     */
    @Override
    public void getEpisodeListInOneSeasonForSeriesInMovie(String category_id, String series_id, String season_id, String playerUrl) {
    }

    /**
     * Posts the first file of an episode of a series served inside VOD as an SVodVideoIDInfo
     * event; with none, a failed create-link event.
     */
    @Override
    public void getVideoIDInfoOfEpisodeForSeriesInMovie(String category_id, String series_id, String season_id, String episode_id) {
        // With both season and episode set, the listing returns that episode's files.
        HashMap<String, String> map = seriesInMovieMap(category_id, series_id, season_id, episode_id, 1);
        Observable.defer(() -> getRequest().stalkerGetVideoIDInfoOfEpisodeForSeriesInMovie(staker_base_url, map, header()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<OrderList<SVodVideoIDInfo>>>() {
                    @Override
                    public void onSuccess(Js<OrderList<SVodVideoIDInfo>> result) {
                        SVodVideoIDInfo first = firstItem(result);
                        if (first != null) {
                            EventHub.postVodVideoIdDataEvent(first);
                        } else {
                            // Both an empty list and a failure post create-link state 2 with no
                            // address.
                            EventHub.postCreateLinkUrlEvent(2, "");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        EventHub.postCreateLinkUrlEvent(2, "");
                    }
                });
    }

    private HashMap<String, String> seriesLinkMap(String cmd, String episodeNum) {
        HashMap<String, String> map = createLinkMap(TYPEVOD, cmd);
        // The episode number goes into series=, encoded; null becomes "".
        map.put("series", episodeNum == null ? "" : encode(episodeNum));
        return map;
    }

    /**
     * Play link of an episode, posted as a CreateLinkUrlEvent: 0 with the address, or 1 when the
     * portal gave none (saveLinkCmdForError then holds the command's own address if it has one).
     * url is the episode command, or the file id of an episode served inside VOD.
     */
    @Override
    public void getStaklerPlayUrl(String url, String episodeNum) {
        // Cleared first, so the fallback address always belongs to the current request.
        saveLinkCmdForError.clear();
        final String cmd;
        final HashMap<String, String> map;
        // A numeric url is a file id and becomes a media path: "42" gives "/media/file_42.mpg",
        // sent with an empty series.
        if (isDigits(url)) {
            cmd = String.format("/media/file_%s.mpg", url);
            map = createLinkMap(TYPEVOD, cmd);
            map.put("series", "");
        } else {
            cmd = url == null ? "" : url;
            map = seriesLinkMap(cmd, episodeNum);
        }
        // When the address taken from the command starts with http, it is kept as the fallback
        // players use if the link request fails.
        String plain = StalkerCommonFunc.getFactPlayUrlFromCmd(cmd);
        if (plain.startsWith("http")) {
            saveLinkCmdForError.add(plain);
        }
        Observable.defer(() -> getRequest().stalkerGetSeriesLink(staker_base_url, map, header()))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<LinkInfo>>() {
                    @Override
                    public void onSuccess(Js<LinkInfo> result) {
                        // Success needs a non-empty cmd and an error other than nothing_to_play;
                        // the address is taken from the returned cmd.
                        if (result != null && result.getJs() != null && !TextUtils.isEmpty(result.getJs().getCmd())
                                && !"nothing_to_play".equalsIgnoreCase(result.getJs().getError())) {
                            EventHub.postCreateLinkUrlEvent(0, StalkerCommonFunc.getFactPlayUrlFromCmd(result.getJs().getCmd()));
                        } else {
                            EventHub.postCreateLinkUrlEvent(1, "");
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // A failed request posts state 1; the fallback address, if any, stays in
                        // saveLinkCmdForError.
                        EventHub.postCreateLinkUrlEvent(1, "");
                    }
                });
    }

    /**
     * Play link of episode episodeNum of a series served inside VOD (its command with series=N),
     * posted as a SeriesInVod event: code 1 with the address, 0 without. Blocks, so call it off
     * the main thread.
     */
    public void getSeriesDataInMovie(Series series, String episodeNum) {
        // The event starts at code 0 and is set to 1 only when the portal returns a cmd.
        SeriesInVod event = new SeriesInVod();
        try {
            // blockingFirst makes the request on the calling thread.
            Js<LinkInfo> result = getRequest().stalkerGetSeriesLink(staker_base_url,
                    seriesLinkMap(series.getCmd(), episodeNum), header()).blockingFirst();
            if (result != null && result.getJs() != null && !TextUtils.isEmpty(result.getJs().getCmd())) {
                event.setCode(1);
                event.setCmd(StalkerCommonFunc.getFactPlayUrlFromCmd(result.getJs().getCmd()));
            } else {
                event.setCode(0);
            }
        } catch (Exception e) {
            LogUtils.w("getSeriesDataInMovie failed: " + e.getMessage());
            // Any exception, including an invalid root, ends as code 0.
            event.setCode(0);
        }
        // The event is posted on every path, success or failure.
        EventHub.postSeriesInVodEvent(event);
    }

    /* ------------------------------------------------------------------ misc */

    @Override
    public void getLiveCount() {
    }

    /**
     * The counts are not fetched from the portal, so these methods have no body.
     */
    @Override
    public void getVodCount() {
    }

    @Override
    public void getSeriesCount() {
    }

    @Override
    public void cancelProgramLoad() {
        // The EPG page requests are not in this list; cancelAllEpgReuqest stops those.
        Disposable[] all = {mLiveCategoryDisposable, mVodDisposable, mSeriesDisposable, mSeriesInfoDisposable,
                mShortEpgDisposable, mEpisodeDisposable};
        for (Disposable d : all) {
            // Requests already finished or disposed are skipped; the fields keep their old
            // disposables.
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
    }
}
