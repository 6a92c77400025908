/*
 * Runs the portal login sequence for an account and reports each outcome through
 * EventHub.postEditVerify, tagged with the simple class name of the top activity.
 * getPHPSuffixFromJS fetches the portal's common script on a pool thread and takes the endpoint
 * path from its first line containing ".php". getHandleShake then requests a token, and
 * getProfile, with up to three more profile requests, fetches the profile. checkProfile stores the
 * login, password and expiry, and getAllModules ends the sequence with code 0. A failed handshake
 * is retried with the next of three fixed endpoint paths, and the base URL and token are also
 * handed to StalkerHttpUtils' static setters.
 */
package com.vs.vsplayer.stalker;

import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.ModulesInfo;
import com.vs.vsplayer.http.entity.stalker.Profile2;
import com.vs.vsplayer.http.entity.stalker.Token;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.HttpApi;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.services.StalkerWatchdogService;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CheckStalkerDataUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StalkerLoginUtils extends BaseVerification {

    /**
     * Counts handshake failures other than socket timeouts: values 1 to 3 pick a fallback endpoint
     * path, and any higher value ends the retries. It only grows, so a later failure on the same
     * instance continues from where the last sequence stopped.
     */
    private int mServerSuffix;
    /**
     * Start time of the current handshake or profile request, set again by getHandleShake and
     * getProfile, and read only to log elapsed milliseconds.
     */
    private long srartCurrentTimeMillis;

    public StalkerLoginUtils(HttpApi mHttpApi,
            String mONLYUrl,
            String mServerUrl, Account mAccount) {
        super(mHttpApi, mServerUrl, mAccount);
    }

    /**
     * Entry point of the login sequence. Headers are built first on the calling thread, and then
     * the script fetch runs on a pool thread. Whatever the fetch gives, whether a path, an empty
     * body or an error, the sequence goes on to getHandleShake, so a failed lookup just leaves the
     * base URL as it was.
     */
    public void getPHPSuffixFromJS(final int editState, final Account account, final HashMap<String, String> ParamMap) {
        initHttpHeader();
        TaskUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // doGet returns only the first line containing BREAK_LINE, or the whole body if no
                // line has it, so the suffix parsing below works on that single line.
                doGet(HttpApiServerUrl + XPCOM_COMMON, headMap, BREAK_LINE, new HttpCallback() {

                    @Override
                    public void onSuccess(String commonString) {
                        LogUtils.v(commonString);
                        if (TextUtils.isEmpty(commonString)) {
                            getHandleShake(editState, account, ParamMap);
                            return;
                        }
                        // Takes the text after the last "+", or the whole line if there is none.
                        // Worked example: a line ending in + '/portal.php'; gives "
                        // '/portal.php';". Quote removal leaves " /portal.php;", the slash step
                        // leaves "portal.php;", and removing ";" leaves "portal.php".
                        String suffix = commonString.substring(commonString.lastIndexOf("+") + 1);
                        if (!TextUtils.isEmpty(suffix) && suffix.contains("'")) {
                            LogUtils.v("Remove -> ' ");
                            suffix = suffix.replace("'", "");
                        }
                        // The test trims, but the cut is made after the first "/" of the untrimmed
                        // text, so any leading spaces go along with the slash.
                        if (suffix.trim().startsWith("/")) {
                            suffix = suffix.substring(suffix.indexOf("/") + 1);
                        }

                        if (suffix.contains(";")) {
                            suffix = suffix.replace(";", "");
                        }
                        LogUtils.v("Real Path: " + suffix);
                        setStaker_base_url(suffix);
                        getHandleShake(editState, account, ParamMap);


                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtils.e(".phpGet Common JS Error: " + e.getMessage());
                        getHandleShake(editState, account, ParamMap);
                    }
                });
            }
        });


    }

    /**
     * Blocking GET that calls back on its own thread, so it has to run off the Android main
     * thread. The 15-second limit covers connecting only; no read timeout is set. Any status other
     * than 200 becomes onError with the status code as its message, and any exception from URL
     * parsing, connecting or reading also goes to onError.
     */
    public static void doGet(String url, Map<String, String> headers, String breakLine, HttpCallback callback) {
        LogUtils.v("doGet(), url: " + url);
        HttpURLConnection conn = null;
        try {
            URL validURL = new URL(url);
            conn = (HttpURLConnection) validURL.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(15000);
            applyHeader(headers, conn);
            conn.connect();

            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                String contentType = conn.getContentType();
                LogUtils.v("contentType= " + contentType);
                // For a URL ending in .js, a Content-Type that is not exactly
                // CONTENT_TYPE_JAVASCRIPT counts as no script: onSuccess gets null, and
                // getPHPSuffixFromJS treats that like an empty body. A header carrying a charset
                // suffix also fails this exact comparison.
                if (url.toLowerCase(Locale.ENGLISH).endsWith(".js")) {
                    if (!TextUtils.equals(contentType, CONTENT_TYPE_JAVASCRIPT)) {
                        LogUtils.w("==> Content Type Mismatch to: " + CONTENT_TYPE_JAVASCRIPT);
                        callback.onSuccess(null);
                        return;
                    }
                }
                InputStream inputStream = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
                StringBuffer buffer = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    // keep only the first line containing the marker
                    if (breakLine != null && line.trim().contains(breakLine)) {
                        // Dropping the earlier lines makes the result that single line, with no
                        // trailing newline. If no line matches, the whole body is returned with a
                        // newline after each line.
                        buffer = new StringBuffer();
                        buffer.append(line);
                        break;
                    }
                    buffer.append(line).append("\n");
                }
                reader.close();
                inputStream.close();
                LogUtils.v(buffer.toString());
                callback.onSuccess(buffer.toString());
            } else {
                callback.onError(new Exception(responseCode + ""));
            }
        } catch (Exception e) {
            callback.onError(e);
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Copies each header onto the request before connect(). A null or empty map leaves only the
     * connection's default headers.
     */
    private static void applyHeader(Map<String, String> headers, HttpURLConnection conn) {
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                conn.setRequestProperty(key, headers.get(key));
            }
        }
    }

    /**
     * Requests a token from the current base URL, subscribing on the io scheduler and handling the
     * result on the Android main thread. A null reply, a null or empty token, or an exception ends
     * the sequence with code 1. A failed request either retries with the next fallback path or
     * ends with the request's own failure code.
     */
    public void getHandleShake(final int editState, final Account account, final HashMap<String, String> ParamMap) {
        // get token
        srartCurrentTimeMillis = System.currentTimeMillis();
        stalkerHandshake().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<Js<Token>>() {
                    @Override
                    public void onSuccess(Js<Token> jsTokenJs) {
                        if (jsTokenJs != null) {
                            try {
                                // fr_Token keeps this handshake's token for later steps:
                                // checkProfile posts it with status-2 and unknown-status results,
                                // and checkDataExist posts it with code 120.
                                fr_Token = jsTokenJs.getJs();
                                fr_Token.setFail_vs_exec_fun_name(ACTION_NAME_HANDSHAKE);
                                String tokenValue = fr_Token.getToken();
                                StalkerHttpUtils.setFr_Token(fr_Token);
                                StalkerHttpUtils.setStaker_base_url(staker_base_url);
                                // A null token reports code 1 with an empty reason, while an empty
                                // token below reports the same code with "token is empty" as the
                                // reason.
                                if (tokenValue == null) {
                                    Logger.d("editVerify() getFail_status=" + fr_Token.getFail_status());
                                    fr_Token.setFail_vs_exec_fail_reason("");
                                    EventHub.postEditVerify(1, editState, fr_Token, account,
                                            ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                                    return;
                                }
                                if (tokenValue.length() <= 0) {
                                    LogUtils.e(" xxm get token exception " + (System.currentTimeMillis() - srartCurrentTimeMillis));
                                    fr_Token.setFail_vs_exec_fail_reason("token is empty");
                                    EventHub.postEditVerify(1, editState, fr_Token, account,
                                            ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                                    return;
                                }
                                // Both setters write back the values just read from fr_Token, so
                                // the token and random value stay as the server sent them.
                                fr_Token.setToken(tokenValue);
                                fr_Token.setRandom(fr_Token.getRandom());
                                LogUtils.e(" xxm get token succeed " + (System.currentTimeMillis() - srartCurrentTimeMillis));
                                //goto getProfile
                                getProfile(editState, account, ParamMap);
                            } catch (Exception e) {
                                // Any exception thrown in this block is reported as a handshake
                                // failure with code 1 and the exception message, using a new Token
                                // rather than fr_Token. This includes one raised while getProfile
                                // sets up its request.
                                e.printStackTrace();
                                LogUtils.e(" xxm get token exception " + (System.currentTimeMillis() - srartCurrentTimeMillis));
                                Token token = new Token();
                                token.setFail_vs_exec_fun_name(ACTION_NAME_HANDSHAKE);
                                token.setFail_vs_exec_fail_reason("stalkerHandshake, err_msg" + e.getMessage());
                                EventHub.postEditVerify(1, editState,
                                        token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                            }
                        } else {
                            LogUtils.e(" xxm get token exception " + (System.currentTimeMillis() - srartCurrentTimeMillis));
                            Token token = new Token();
                            token.setFail_vs_exec_fun_name(ACTION_NAME_HANDSHAKE);
                            token.setFail_vs_exec_fail_reason("tokenJs is null");
                            EventHub.postEditVerify(1, editState,
                                    token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                        }
                    }


                    @Override
                    public void onFail(int code, String errMsg) {
                        // A socket timeout is reported at once with its own code, and no fallback
                        // path is tried.
                        if (code == Constant.HttpErrorCode.SOCKET_TIMEOUT_EXCEPTION) {
                            LogUtils.w("do not retry for suffix with SocketTimeoutException");
                            handleFailed(code, errMsg);
                            return;
                        }
                        LogUtils.e(" xxm suffix error code " + code);
                        // try the known portal suffixes one after another
                        mServerSuffix += 1;


                        // Worked sequence: the first failure makes the count 1 and retries with
                        // STALKER_BASE_URL_DEFAULT1, the second uses DEFAULT2 and the third
                        // DEFAULT3. A fourth failure reaches default and reports the error. Each
                        // retry calls getHandleShake again, which resets the timer and subscribes
                        // a new observer.
                        switch (mServerSuffix) {
                        case 1:
                            LogUtils.e("xxm suffix 1 ");
                            setStaker_base_url(STALKER_BASE_URL_DEFAULT1);
                            getHandleShake(editState, account, ParamMap);
                            break;
                        case 2:
                            LogUtils.e("xxm suffix 2 ");
                            setStaker_base_url(STALKER_BASE_URL_DEFAULT2);
                            getHandleShake(editState, account, ParamMap);
                            break;
                        case 3:
                            LogUtils.e("xxm suffix 3 ");
                            setStaker_base_url(STALKER_BASE_URL_DEFAULT3);
                            getHandleShake(editState, account, ParamMap);
                            break;
                        default:
                            LogUtils.e(" xxm get token retry error ");
                            handleFailed(code, errMsg);
                            break;
                        }
                        // Runs after every branch, so it logs the path just set for a retry, or
                        // the last path tried when retries are over.
                        LogUtils.e(" xxm specilal suffix is " + staker_base_url + code);
                    }

                    // Posts a handshake failure with the request's own error code rather than 1,
                    // using a fresh Token instead of fr_Token.
                    private void handleFailed(int code, String errMsg) {
                        Token token = new Token();
                        token.setFail_vs_exec_fun_name(ACTION_NAME_HANDSHAKE);
                        token.setFail_vs_exec_fail_reason("onFail, code=" + code);
                        token.setFail_vs_exec_fail_reason("onFail " + errMsg);
                        EventHub.postEditVerify(code, editState, token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                    }
                });
    }

    /**
     * First profile request, sent with the caller's parameters. A reply without data ends with
     * -110. Status "2" goes straight to checkProfile, ahead of the empty checks. A reply whose id
     * and name are both null, or both the text "null", moves on to trySecondProfile, and anything
     * else goes to checkProfile.
     */
    private void getProfile(final int editState, final Account account, final HashMap<String, String> ParamMap) {
        LogUtils.e(" xxm final url is  " + staker_base_url);
        //get profile
        srartCurrentTimeMillis = System.currentTimeMillis();
        stalkerGetProfile(ParamMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Js<Profile2>>() {
            @Override
            public void onFail(int code, String errMsg) {
                Token token = new Token();
                token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                token.setFail_vs_exec_fail_reason(errMsg);
                EventHub.postEditVerify(code, editState, token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
            }


            @Override
            public void onSuccess(Js<Profile2> jsProfile) {
                if (jsProfile == null || jsProfile.getJs() == null) {
                    postProfileDataNull(editState, account);
                    return;
                }
                Log.e("stalkerGetProfile", "onSuccess: profile==" + jsProfile.toString());
                Profile2 js = jsProfile.getJs();
                Log.e("stalkerGetProfile", "onSuccess: js==" + js.toString());
                Token token = new Token();
                token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                String id = js.getId();
                String name = js.getName();

                LogUtils.e(" xxm first retrun data " + id + "  " + name);
                // if id and name are both null, try a second time
                int countEmpty = 0;
                // countEmpty counts only fields that hold the literal text "null". Example: id
                // "null" with name "null" gives 2 and a retry. id "null" with name null gives 1
                // and fails the both-null test too, so that profile goes to checkProfile.
                if (id != null && id.equals("null")) {
                    countEmpty++;
                }
                if (name != null && name.equals("null")) {
                    countEmpty++;
                }
                // Checking status first means an account needing a login and password is reported
                // at once, even when its id and name are empty.
                if (!TextUtils.isEmpty(js.getStatus())) {
                    if (TextUtils.equals("2", js.getStatus())) {
                        LogUtils.w("do auth by login password.");
                        checkProfile(jsProfile, editState);
                        return;
                    }
                }
                if ((id == null && name == null) || countEmpty == 2) {
                    LogUtils.e(" retry Other Second getProfile ");
                    trySecondProfile(ParamMap, editState);
                } else {
                    checkProfile(jsProfile, editState);
                }

            }
        });
    }

    /** Reports a profile reply without data as a failed verify (-110). */
    private void postProfileDataNull(int editState, Account account) {
        Token token = new Token();
        token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
        token.setFail_vs_exec_fail_reason("profile data null");
        EventHub.postEditVerify(-110, editState,
                token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
    }

    /**
     * Second profile request, with the same empty test as getProfile but no early status "2"
     * branch. An empty id and name here lead on to tryThirdProfile. account in these callbacks is
     * the class field, not a parameter.
     */
    private void trySecondProfile(HashMap<String, String> paramMap, int editState) {
        stalkerGetSecondProfile(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<Js<Profile2>>() {
                    @Override
                    public void onSuccess(Js<Profile2> jsProfile) {
                        if (jsProfile == null || jsProfile.getJs() == null) {
                            postProfileDataNull(editState, account);
                            return;
                        }
                        Profile2 js = jsProfile.getJs();
                        Token token = new Token();
                        token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                        String id = js.getId();
                        String name = js.getName();

                        int countEmpty = 0;
                        if (id != null && id.equals("null")) {
                            countEmpty++;
                        }
                        if (name != null && name.equals("null")) {
                            countEmpty++;
                        }
                        if ((id == null && name == null) || countEmpty == 2) {
                            LogUtils.e(" retry third getProfile ");
                            tryThirdProfile(paramMap, editState);
                        } else {
                            checkProfile(jsProfile, editState);
                        }
                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        Token token = new Token();
                        token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                        token.setFail_vs_exec_fail_reason(errMsg);
                        EventHub.postEditVerify(code, editState, token,
                                account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                    }
                });
    }

    /**
     * Third profile request using stalkerGetThirdProfile. The same both-null or both-"null" test
     * hands over to tryFourProfile, and any other reply with data goes to checkProfile.
     */
    private void tryThirdProfile(HashMap<String, String> paramMap, int editState) {
        stalkerGetThirdProfile(paramMap).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<Js<Profile2>>() {
                    @Override
                    public void onSuccess(Js<Profile2> jsProfile) {
                        if (jsProfile == null || jsProfile.getJs() == null) {
                            postProfileDataNull(editState, account);
                            return;
                        }
                        Profile2 js = jsProfile.getJs();
                        Token token = new Token();
                        token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                        String id = js.getId();
                        String name = js.getName();

                        int countEmpty = 0;
                        if (id != null && id.equals("null")) {
                            countEmpty++;
                        }
                        if (name != null && name.equals("null")) {
                            countEmpty++;
                        }
                        if ((id == null && name == null) || countEmpty == 2) {
                            LogUtils.e(" retry four getProfile ");
                            tryFourProfile(paramMap, editState);
                        } else {
                            checkProfile(jsProfile, editState);
                        }

                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        Token token = new Token();
                        token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                        token.setFail_vs_exec_fail_reason(errMsg);
                        EventHub.postEditVerify(code, editState, token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                    }
                });
    }

    /**
     * Last profile request. If id and name are still empty, this step does not fail straight away:
     * checkDataExist lets CheckStalkerDataUtils.getLiveCategory decide whether the profile is
     * accepted or code 120 is posted.
     */
    private void tryFourProfile(HashMap<String, String> map, int editState) {
        stalkerFourGetProfile(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Js<Profile2>>() {
                    @Override
                    public void onSuccess(Js<Profile2> jsProfile) {
                        if (jsProfile == null || jsProfile.getJs() == null) {
                            postProfileDataNull(editState, account);
                            return;
                        }
                        Profile2 js = jsProfile.getJs();
                        Token token = new Token();
                        token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                        String id = js.getId();
                        String name = js.getName();
                        LogUtils.e("xxm  four data " + id + name);
                        int countEmpty = 0;
                        if (id != null && id.equals("null")) {
                            countEmpty++;
                        }
                        if (name != null && name.equals("null")) {
                            countEmpty++;
                        }
                        if ((id == null && name == null) || countEmpty == 2) {
                            LogUtils.e("xxm four no more getProfile ");
                            //检查有没有数据
                            checkDataExist(editState, token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName(), jsProfile);

                        } else {
                            LogUtils.e("xxm  four succeed ");
                            checkProfile(jsProfile, editState);
                        }

                    }

                    @Override
                    public void onFail(int code, String errMsg) {
                        LogUtils.e("xxm  four error");
                        Token token = new Token();
                        token.setFail_vs_exec_fun_name(ACTION_NAME_GET_PROFILE);
                        token.setFail_vs_exec_fail_reason(errMsg);
                        EventHub.postEditVerify(code, editState, token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
                    }
                });
    }

    /**
     * hasData true reaches checkProfile by posting to TaskUtils.handler() instead of calling it
     * inside hasData. false posts code 120 with fr_Token. The screen name s was taken when the
     * fourth profile reply arrived, not when hasData answers.
     */
    private void checkDataExist(int editState, Token token, Account account, String s, Js<Profile2> profile2Js) {
        CheckStalkerDataUtils checkStalkerDataUtils = new CheckStalkerDataUtils();
        checkStalkerDataUtils.getLiveCategory(new CheckStalkerDataUtils.CheckDataStatus() {
            @Override
            public void hasData(boolean status) {
                if (status) {
                    TaskUtils.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            checkProfile(profile2Js, editState);
                        }
                    });
                } else {
                    EventHub.postEditVerify(120, editState, fr_Token, account, s);
                }
            }
        });

    }

    /**
     * Acts on the profile status. "0" or "1" accepts the login and goes on to getAllModules. "2"
     * posts code 2, logged as needing a login and password. Any other value, null included, posts
     * code 1 with the status as the reason.
     */
    private void checkProfile(Js<Profile2> jsProfile, final int editState) {
        LogUtils.e(" xxm check succeed " + (System.currentTimeMillis() - srartCurrentTimeMillis));
        Profile2 profile2 = jsProfile.getJs();
        LogUtils.e(" xxm login expired time  " + profile2);
        if ("0".equalsIgnoreCase(jsProfile.getJs().getStatus())
                || "1".equalsIgnoreCase(jsProfile.getJs().getStatus())) {
            // Login and password are stored both through this object's setters and in
            // StalkerHttpUtils' static setters.
            setLogin(jsProfile.getJs().getLogin());
            setPassword(jsProfile.getJs().getPassword());
            LogUtils.e(" xxm login " + profile2.getLogin());
            StalkerHttpUtils.setLogin(jsProfile.getJs().getLogin());
            StalkerHttpUtils.setPassword(jsProfile.getJs().getPassword());
            String Expire_billing_date_str = jsProfile.getJs().getExpire_billing_date();
            LogUtils.e(" getProfile() Expire_billing_date_str=" + Expire_billing_date_str);
            // Expiry is stored only when the text parses as yyyy-MM-dd HH:mm:ss, read in the
            // device's default time zone, and the year passes the test below. A parse failure is
            // swallowed and the account keeps its old expiry. Example: a getYear() of 99 gives
            // 1999, which is below 2000, so the account is left unchanged.
            SimpleDateFormat inDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            if (Expire_billing_date_str != null && Expire_billing_date_str.length() > 0) {
                try {
                    Date fr_Date = inDateFormat.parse(Expire_billing_date_str);
                    LogUtils.e(" getProfile() fr_Date.getYear()=" + fr_Date.getYear());
                    // Date.getYear() counts from 1900
                    if (fr_Date.getYear() + 1900 >= 2000) {
                        long date = fr_Date.getTime();
                        account.setExpiredDateTime(date);
                    }
                } catch (Exception ex) {
                }
            }
            // Watchdog timeout and timeslot are copied to the object returned by
            // Profile2.getIntance(), not kept only in the parsed profile2. The copy happens before
            // StalkerWatchdogService is started.
            Profile2 profile = Profile2.getIntance();
            profile.setWatchdog_timeout(profile2.getWatchdog_timeout());
            profile.setTimeslot(profile2.getTimeslot());
            StalkerWatchdogService.intentToStartService();
            //goto getAllModules
            getAllModules(editState, account);
        } else if ("2".equalsIgnoreCase(jsProfile.getJs().getStatus())) {
            LogUtils.e("getProfile() status=" + jsProfile.getJs().getStatus());
            LogUtils.e("getProfile() need login username/password.");
            EventHub.postEditVerify(2, editState,
                    fr_Token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
        } else {
            LogUtils.e("getProfile() error, status=" + jsProfile.getJs().getStatus());
            fr_Token.setFail_vs_exec_fail_reason("status=" + jsProfile.getJs().getStatus());
            EventHub.postEditVerify(1, editState, fr_Token,
                    account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
        }
    }

    /**
     * Last step of the sequence. Success always posts code 0 with a null token, even when the
     * module reply or its data is null, so only a failed request reports an error here.
     */
    private void getAllModules(final int editState, final Account account) {
        stalkerGetModulesInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Js<ModulesInfo>>() {
            @Override
            public void onSuccess(Js<ModulesInfo> jsStalkerModulesInfoJs) {
                ModulesInfo moduleInfo = jsStalkerModulesInfoJs == null ? null : jsStalkerModulesInfoJs.getJs();
                if (moduleInfo != null && CheckSeriesInMovieByModules(moduleInfo)) {
                    // seriesInMovie is only ever set to 1 here; an account already set to 1 stays
                    // that way even when the module list has "sclub".
                    account.setSeriesInMovie(1);
                }
                EventHub.postEditVerify(0, editState,
                        null, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
            }

            @Override
            public void onFail(int code, String errMsg) {
                Token token = new Token();
                token.setFail_vs_exec_fun_name(ACTION_NAME_GET_MODULES);
                token.setFail_vs_exec_fail_reason(errMsg);
                EventHub.postEditVerify(code, editState,
                        token, account, ActivityUtils.getActivityManager().getTopActivity().getClass().getSimpleName());
            }
        });
    }

    /**
     * Returns true when no module name equals "sclub", ignoring case. It returns false when one
     * does or when the list is null, and null entries are skipped. Example: ["vod", "tv"] gives
     * true, while ["SClub"] gives false.
     */
    private boolean CheckSeriesInMovieByModules(ModulesInfo moduleInfo) {
        List<String> AllModulesList = moduleInfo.getAll_modules();
        boolean IsSeriesInMovie = false;
        if (AllModulesList == null) {
            LogUtils.e(" CheckSeriesInMovieByModules() AllModulesList is null, error.");
            return false;
        }
        boolean ret = false;
        for (int i = 0; i < AllModulesList.size(); i++) {
            String s = AllModulesList.get(i);
            if (s == null) {
                continue;
            }
            if (s.equalsIgnoreCase("sclub")) {
                ret = true;
                break;
            }
        }
        if (ret) {
            IsSeriesInMovie = false;
        } else {
            IsSeriesInMovie = true;
        }
        LogUtils.e(" CheckSeriesInMovieByModules() IsSeriesInMovie=" + IsSeriesInMovie);
        return IsSeriesInMovie;
    }

    /**
     * Result callback for doGet, called on whatever thread runs doGet. onSuccess can receive null
     * when a .js URL comes back with the wrong Content-Type.
     */
    public interface HttpCallback {
        void onSuccess(String response);

        void onError(Exception e);
    }
}
