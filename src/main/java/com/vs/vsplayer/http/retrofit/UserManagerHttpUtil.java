/*
 * Keeps this device's player accounts in step with a remote account server and a separate
 * client-account service, storing the results in the local database. Most calls serialize a
 * BoxAccountInfo built from BizErrorManager.createDevInfo() to JSON and encrypt it with
 * EncryptUtils. The encrypted text is wrapped as a single "encryption" field and POSTed with
 * Hutool's HttpRequest, either on ThreadPoolManager or on an RxJava io thread. getInstance() must
 * be called first, because it creates the shared Gson and, on every call, reloads the static
 * BASE_URL that all endpoint URLs are built from. Callers that pass an InsertComparable are told
 * through complete() once the network work has finished or failed. getDefaultConfig and
 * getDeviceClientAccountInfo use the Retrofit service from NetWorkManager instead and apply the
 * returned settings or client accounts locally.
 */
package com.vs.vsplayer.http.retrofit;

import android.text.TextUtils;
import android.util.Log;

import cn.hutool.http.HttpRequest;
import cn.vs.versionchecklib.utils.DeviceUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.bizerror.EncryptUtils;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.entity.ChipIdBean;
import com.vs.vsplayer.entity.ClientAccountApiDataBean;
import com.vs.vsplayer.entity.ClientAccountApiResultBean;
import com.vs.vsplayer.entity.ClientAccountInfoBean;
import com.vs.vsplayer.entity.ClientServerBean;
import com.vs.vsplayer.entity.DefaultConfigBean;
import com.vs.vsplayer.entity.EncryptionBean;
import com.vs.vsplayer.entity.XcpeUrl;
import com.vs.vsplayer.helper.DefaultConfigSettingHelper;
import com.vs.vsplayer.http.entity.AccountConfiguration;
import com.vs.vsplayer.http.entity.AccountServerInfo;
import com.vs.vsplayer.http.entity.BoxAccountInfo;
import com.vs.vsplayer.http.entity.ServerResponse;
import com.vs.vsplayer.manager.ThreadPoolManager;
import com.vs.vsplayer.util.XcpeDataUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserManagerHttpUtil {

    /**
     * Every endpoint URL is this value plus a fixed path. getInstance overwrites it on each call,
     * so it holds either the stored upload URL or this default. The StringUtils.isEmpty checks in
     * the request methods test this field.
     */
    private static String BASE_URL = "http://player-server.example:8010";
    /**
     * Created inside getInstance's synchronized block, so it stays null until the first
     * getInstance call. It is then shared by every method, including those running on pool, io and
     * main threads.
     */
    private static Gson gson;
    /**
     * Volatile is what makes the double-checked locking in getInstance work: a thread that reads a
     * non-null instance also sees the gson written before it.
     */
    private static volatile UserManagerHttpUtil instance;
    /**
     * Passed to Hutool's timeout() in milliseconds for each HttpRequest in this class. The OkHttp
     * client below uses its own 3000 ms connect timeout instead.
     */
    private static int TIME_OUT = 30000;
    /**
     * Built once in the constructor from the BASE_URL value at that moment. Later changes to
     * BASE_URL made by getInstance do not rebuild it.
     */
    private Retrofit retrofit;

    /**
     * Only getInstance calls this, inside the lock. It runs before getInstance reloads BASE_URL,
     * so Retrofit gets the BASE_URL that was current before that first reload.
     */
    private UserManagerHttpUtil() {
        createRetrofitUtils();
    }

    /**
     * Fire-and-forget upload of device and account-server info to the addAccount endpoint. The
     * reply is only logged, and no callback exists. If BASE_URL is empty, the method returns
     * before building anything.
     */
    public void addAccount(BoxAccountInfo boxAccountInfo) {
        if (StringUtils.isEmpty(BASE_URL)) {
            return;
        }

        // The payload is built on the caller's thread: JSON of boxAccountInfo, then encrypted,
        // then wrapped as {"encryption":"<ciphertext>"}. Only the POST itself is handed to the
        // pool.
        String s = gson.toJson(boxAccountInfo);

        LogUtils.d("addAccount s==" + s);
        String encrypt = EncryptUtils.encrypt(s);
        String url = BASE_URL + "/player/vstrodeviceaccount/addAccount";
        LogUtils.e(" xxm account manager info is  " + encrypt);
        Map<String, String> encryptionHashMap = new HashMap<>(64);
        encryptionHashMap.put("encryption", encrypt);
        String finalRes = gson.toJson(encryptionHashMap);
        LogUtils.e(" xxm account manager final info is  " + finalRes);

        // The anonymous Runnable captures url and finalRes, which are effectively final locals.
        // Changing BASE_URL after this point does not alter the queued request.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // execute() blocks the pool thread until the response arrives or TIME_OUT
                    // expires, and body() returns the response text.
                    String res = HttpRequest.post(url)
                            .header("Content-Type", "application/json")
                            .body(finalRes)
                            .timeout(TIME_OUT)
                            .execute().body();

                    LogUtils.e(" xxm account manager response  " + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Asks the server to drop its account records for the device described by boxAccountInfo.
     * complete() runs in finally, so the caller hears back after success, an error reply or an
     * exception, always on the pool thread. When BASE_URL is empty it returns before scheduling
     * anything, and complete() is not reached.
     */
    public void deleteAccount(BoxAccountInfo boxAccountInfo, InsertComparable insertComparable) {
        if (StringUtils.isEmpty(BASE_URL)) {
            return;
        }
        String s = gson.toJson(boxAccountInfo);
        String encrypt = EncryptUtils.encrypt(s);
        String url = BASE_URL + "/player/vstrodeviceaccount/removeAccount";
        LogUtils.e(" xxm account manager del info is  " + s);
        LogUtils.e(" xxm account manager info is  " + encrypt);
        Map<String, String> encryptionHashMap = new HashMap<>(64);
        encryptionHashMap.put("encryption", encrypt);
        String finalRes = gson.toJson(encryptionHashMap);
        LogUtils.e(" xxm account manager final info is  " + finalRes);

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is the same removeAccount endpoint and encrypted wrapper used by the
                    // other two delete methods. Only the callback and the threading differ.
                    String res = HttpRequest.post(url)
                            .header("Content-Type", "application/json")
                            .body(finalRes)
                            .timeout(TIME_OUT)
                            .execute().body();

                    LogUtils.e(" xxm manager res del " + res);
                } catch (Exception e) {
                    LogUtils.e("url check error: " + e.getMessage());

                } finally {

                    // Keeping complete() in finally matters because the catch block only logs.
                    // Without it, a network failure would leave a waiting caller with no signal.
                    insertComparable.complete();
                }

            }
        });
    }

    /**
     * Variant without a callback, used by addAccountList to clear the server-side records before
     * the list is fetched. Outcome and errors are only logged.
     */
    public void deleteAccount(BoxAccountInfo boxAccountInfo) {
        if (StringUtils.isEmpty(BASE_URL)) {
            return;
        }
        String s = gson.toJson(boxAccountInfo);
        String encrypt = EncryptUtils.encrypt(s);
        String url = BASE_URL + "/player/vstrodeviceaccount/removeAccount";
        Log.e("xxm "," xxm account manager info is  " + s);
        LogUtils.e(" xxm account manager info is  " + encrypt);
        Map<String, String> encryptionHashMap = new HashMap<>(64);
        encryptionHashMap.put("encryption", encrypt);
        String finalRes = gson.toJson(encryptionHashMap);
        LogUtils.e(" xxm account manager final info is  " + finalRes);

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String res = HttpRequest.post(url)
                            .header("Content-Type", "application/json")
                            .body(finalRes)
                            .timeout(TIME_OUT)
                            .execute().body();

                    LogUtils.e(" xxm res " + res);

                } catch (Exception e) {
                   Log.d("TAG", "run: e.message=="+e.getMessage());
                }

            }
        });
    }

    /**
     * Fire-and-forget POST to the updateAccount endpoint, which sits under the
     * iptvappdeviceaccount path rather than vstrodeviceaccount. The URL is built from whatever
     * BASE_URL holds at call time, and the reply is only logged.
     */
    public void modifyAccount(BoxAccountInfo boxAccountInfo) {
        String s = gson.toJson(boxAccountInfo);
        String encrypt = EncryptUtils.encrypt(s);
        String url = BASE_URL + "/player/iptvappdeviceaccount/updateAccount";
        LogUtils.e(" xxm account manager info is  " + s);
        LogUtils.e(" xxm account manager info is  " + encrypt);
        Map<String, String> encryptionHashMap = new HashMap<>(64);
        encryptionHashMap.put("encryption", encrypt);
        String finalRes = gson.toJson(encryptionHashMap);
        LogUtils.e(" xxm account manager final info is  " + finalRes);

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String res = HttpRequest.post(url)
                            .header("Content-Type", "application/json")
                            .body(finalRes)
                            .timeout(TIME_OUT)
                            .execute().body();
                    LogUtils.e(" xxm res " + res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static UserManagerHttpUtil getInstance() {
        if (instance == null) {
            synchronized (UserManagerHttpUtil.class) {
                if (instance == null) {
                    // gson is assigned before instance. Because instance is volatile, any thread
                    // that sees the instance also sees gson already set.
                    gson = new Gson();
                    instance = new UserManagerHttpUtil();
                }
            }
        }
        XcpeUrl url = null;

        // Any failure reading the stored XcpeUrl is ignored and treated like a missing value,
        // which selects the default URL below.
        try {
            url = XcpeDataUtils.queryShare(VSApplication.application);
        } catch (Exception ignore) {

        }
        // BASE_URL is static, so this reassignment changes the base for all later requests from
        // every caller, not just for the one calling getInstance.
        if (url != null && !TextUtils.isEmpty(url.getUpload())) {
            BASE_URL = url.getUpload();
        } else {
            BASE_URL = "http://player-server.example:8010";
        }

        LogUtils.w("xxm --> user manager url is  " + BASE_URL);
        return instance;
    }

    /**
     * 创建带单个账号服务信息的设备信息
     */
    public BoxAccountInfo createBoxInfo(Account account) {

        // The account's one-letter type is turned into a localized label by getAccountTypeStr, so
        // the server receives the display text rather than the code. The resulting device info
        // always carries exactly one AccountServerInfo, including the account's URL and server
        // version.
        BoxAccountInfo boxAccountInfo = new BoxAccountInfo(BizErrorManager.createDevInfo());

        List<AccountServerInfo> serverInfoList = new ArrayList<>();
        AccountServerInfo accountServerInfo = new AccountServerInfo();
        accountServerInfo.setAccountType(getAccountTypeStr(account.getAccountType()));
        LogUtils.e(accountServerInfo.getAccountType());
        accountServerInfo.setServerAddress(account.getServerUrl());
        accountServerInfo.setVersion(account.getServerVersion());
        serverInfoList.add(accountServerInfo);
        boxAccountInfo.setAccountServerInfo(serverInfoList);
        return boxAccountInfo;
    }


    /**
     * 从服务器拉取本设备的账号列表并写入本地
     */
    public void addAccountList(InsertComparable insertComparable) {
        // With an empty BASE_URL it returns immediately, and complete() is never called for this
        // request.
        if (StringUtils.isEmpty(BASE_URL)) {
            return;
        }

        // The same boxAccountInfo object is used for the removal request, for the fetch below, and
        // later for the re-upload inside the Runnable. The re-upload overwrites its server info
        // list.
        BoxAccountInfo boxAccountInfo = new BoxAccountInfo(BizErrorManager.createDevInfo());
        // Schedules the callback-less removal of this device's server records on the pool before
        // the account list request is queued.
        deleteAccount(boxAccountInfo);
        // The device MAC is captured here so convertMac can rebuild Stalker addresses for accounts
        // received from the server.
        String mac = boxAccountInfo.getMac();
        String s = gson.toJson(boxAccountInfo);
        String encrypt = EncryptUtils.encrypt(s);
        String url = BASE_URL + "/player/vstroserverinfo/getInfoByDevice";
        System.out.println(" xxm account manager get all account list info is  " + s);
        LogUtils.e(" xxm account manager get all account list info is  " + s);
        Map<String, String> encryptionHashMap = new HashMap<>(64);
        encryptionHashMap.put("encryption", encrypt);
        LogUtils.e(" xxm account encrypt  " + encrypt);
        LogUtils.e(" xxm get account list url   " + url);
        String finalRes = gson.toJson(encryptionHashMap);
        LogUtils.d("finalRes==" + finalRes);

        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {

                    // Blocking POST on the pool thread. Every return and exception from here on
                    // still passes through the finally that calls complete().
                    String body = HttpRequest.post(url)
                            .header("Content-Type", "application/json")
                            .body(finalRes)
                            .timeout(TIME_OUT)
                            .execute()
                            .body();
                    LogUtils.e("==============> xxm origin url is " + url);
                    LogUtils.e("==============> xxm manager res add all account  " + body);
                    // A null body, a reply without an encryption key, or an empty encryption value
                    // ends the run without touching the database.
                    if (body == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(body);
                    if (!jsonObject.has("encryption")) {
                        LogUtils.w("jsonObject.has key encryption is  null ");
                        return;
                    }

                    String encryption = jsonObject.optString("encryption");
                    if (encryption == null || encryption.isEmpty()) {
                        LogUtils.w("jsonObject.has optString is null ");
                        return;
                    }


                    // The decrypted text must be ServerResponse JSON. Only code 0 goes on to
                    // import accounts, and any other code falls through to finally with nothing
                    // changed.
                    String s = EncryptUtils.decrypt(encryption);
                    LogUtils.e(" xxx m " + s);
                    ServerResponse serverResponse = gson.fromJson(s, ServerResponse.class);

                    if (serverResponse.getCode() == 0) {

                        if (serverResponse.getData() == null) {
                            return;
                        }
                        // getData() is re-serialized and parsed again with a TypeToken so that the
                        // generic payload becomes a typed list of AccountConfiguration.
                        String json = gson.toJson(serverResponse.getData());
                        Log.d("TAG", "==============>run: " + json);
                        Type type = new TypeToken<ArrayList<AccountConfiguration>>() {
                        }.getType();
                        ArrayList<AccountConfiguration> list = gson.fromJson(json, type);
                        Log.d("userManagerHttp", "AccountConfiguration==" + list.toString());
                        // Reversing changes the order in which accounts are converted, collected
                        // and later inserted. The first server entry is handled last.
                        Collections.reverse(list);

                        // An empty list means no local insert and no re-upload of server info.
                        if (list.size() > 0) {
                            LogUtils.e(" list Data " + list);
                            List<Account> accountCache = new ArrayList<>();
                            List<AccountServerInfo> accountServerInfoList = new ArrayList<>();
                            for (AccountConfiguration node : list) {
                                LogUtils.e(" -------------------> normal data is " + node.getTypeId());
                                // Entries with typeId 7 carry setting codes rather than accounts.
                                // Their code list, if non-empty, goes to
                                // DefaultConfigSettingHelper, and they are skipped for account
                                // creation and re-upload.
                                if (node.getTypeId() == 7) {

                                    LogUtils.e(" -------------------> code data is " + node);
                                    List setCodeVosBeans = node.getSetCodeVos();
                                    if (setCodeVosBeans == null || setCodeVosBeans.size() == 0) {
                                        continue;
                                    }

                                    // This loop only logs each code entry, and nothing is changed
                                    // by it.
                                    for (int i = 0; i < setCodeVosBeans.size(); i++) {
                                        Object setCodeVosBean = setCodeVosBeans.get(i);
                                        LogUtils.e("------------------->  code data is " + setCodeVosBean);
                                    }

                                    DefaultConfigSettingHelper.getInstance().dealDefaultConfigCodeList(setCodeVosBeans);
                                    continue;
                                }
                                LogUtils.v("run: test " + accountCache);
                                // Every remaining entry becomes an Account. Its URL and display
                                // label are also collected so the server can be sent the list it
                                // just returned.
                                Account account = node.toAccount();
                                Log.d("TAG", "run: account==" + account.toString());
                                AccountServerInfo accountServerInfo = new AccountServerInfo();
                                accountServerInfo.setServerAddress(account.getServerUrl());
                                accountServerInfo.setAccountType(getAccountTypeStr(account.getAccountType()));
                                accountServerInfoList.add(accountServerInfo);
                                LogUtils.d("account.getAccountType()===" + account.getAccountType());
                                // Each converted account needs a non-null type here. A null one
                                // throws, and the outer catch then ends the run before
                                // insertAccountList, so none of the batch is stored.
                                if (account.getAccountType().equals("S")) {
                                    int macType = account.getMacType();
                                    LogUtils.d("macType===" + macType);
                                    String macAAddr = account.getMacAAddr();
                                    LogUtils.d("macAAddr===" + macAAddr);
                                    // For type "S", convertMac rewrites the MAC type and address
                                    // using the server's macType code and this device's MAC. For
                                    // example, code 2 with device MAC AA:BB:CC:DD:EE:FF gives
                                    // 00:1A:79:DD:EE:FF.
                                    convertMac(macType, macAAddr, account, mac);
                                }

                                // "C" is stored locally as "N". The label sent to the server is
                                // unaffected, because getAccountTypeStr maps both letters to the
                                // same string.
                                if (account.getAccountType().equals("C")) {
                                    account.setAccountType("N");
                                }
                                account.setIsFormServer(true);
                                accountCache.add(account);
                            }
                            Log.d("TAG", "run: 2 " + accountCache);
                            // All accounts are written in one batch after the loop. An exception
                            // part-way through the loop therefore stores none of them.
                            AccountDaoHelper.insertAccountList(accountCache);
                            //同步

                            boxAccountInfo.setAccountServerInfo(accountServerInfoList);
                            // Re-uploads the collected server info through the fire-and-forget
                            // addAccount. The typeId 7 entries are not included.
                            addAccount(boxAccountInfo);

                        }
                    }

                } catch (Exception e) {
                    // Any network, JSON, decryption or conversion error ends up here. complete()
                    // is still called from the finally block on the pool thread.
                    Log.e(" xxm ", "==============> url check error: " + e.getMessage());
                    e.printStackTrace();
                } finally {
                    insertComparable.complete();
                }
            }
        });


    }

    /**
     * Maps one-letter account codes to localized labels, for example "X" to cons_xtream and both
     * "C" and "N" to cons_m3u_customize. Any other code maps to the unknown label. A null code
     * makes the String switch throw a NullPointerException.
     */
    private String getAccountTypeStr(String accountType) {
        Log.e("xxm"," conver origin is  " + accountType);
        switch (accountType) {
            case "X":
                return VSApplication.application.getResources().getString(R.string.cons_xtream);
            case "S":
                return VSApplication.application.getResources().getString(R.string.cons_stalker);
            case "C":
            case "N":
                return VSApplication.application.getResources().getString(R.string.cons_m3u_customize);
            case "P":
                return VSApplication.application.getResources().getString(R.string.cons_m3u);
            case "U":
                return VSApplication.application.getResources().getString(R.string.cons_single_service);
            case "O":
                return VSApplication.application.getResources().getString(R.string.OneStream);
            default:
                return VSApplication.application.getResources().getString(R.string.unknown);
        }
    }

    /**
     * 先删除服务器上的账号记录,再上报本地全部账号
     */
    public void syncLocalAccountBetweenServer(InsertComparable insertComparable) {
        // Unlike addAccountList, an empty BASE_URL still notifies the caller right away, so a
        // waiting sequence can continue.
        if (StringUtils.isEmpty(BASE_URL)) {
            insertComparable.complete();
            return;
        }
        BoxAccountInfo boxAccountInfo = new BoxAccountInfo(BizErrorManager.createDevInfo());

        // Runs the server-side delete first and the full local upload only inside its callback, so
        // the two requests never overlap. deleteAccountAsync calls back after either success or
        // error, which means the upload happens even when the delete failed. The caller's
        // complete() ends up on the main thread.
        deleteAccountAsync(boxAccountInfo, new InsertComparable() {
            @Override
            public void complete() {
                reportLocalAccountToServer(boxAccountInfo, new InsertComparable() {
                    @Override
                    public void complete() {

                        if (insertComparable != null) {
                            insertComparable.complete();
                        }
                    }
                });
            }
        });

    }

    /**
     * Reads every local account on the io scheduler and turns each into a server-info entry with
     * its display label. It replaces boxAccountInfo's list with these entries, then POSTs the
     * encrypted wrapper to addAccount. With no local accounts, an empty list is sent. The callback
     * fires on the main thread after either outcome.
     */
    private void reportLocalAccountToServer(BoxAccountInfo boxAccountInfo, InsertComparable insertComparable) {

        // Exceptions thrown inside subscribe, from the database, the encryption or the HTTP call,
        // are passed to onError by Observable.create. That handler also calls complete().
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                List<Account> allAccount = AccountDaoHelper.getAllAccount();
                List<AccountServerInfo> accountServerInfoList = new ArrayList<>();
                for (int i = 0; i < allAccount.size(); i++) {
                    Account account = allAccount.get(i);
                    AccountServerInfo accountServerInfo = new AccountServerInfo();
                    accountServerInfo.setServerAddress(account.getServerUrl());
                    accountServerInfo.setAccountType(getAccountTypeStr(account.getAccountType()));
                    accountServerInfoList.add(accountServerInfo);
                }
                boxAccountInfo.setAccountServerInfo(accountServerInfoList);

                String s = gson.toJson(boxAccountInfo);

                LogUtils.d("addAccount s==" + s);
                String encrypt = EncryptUtils.encrypt(s);
                String url = BASE_URL + "/player/vstrodeviceaccount/addAccount";
                LogUtils.e(" reportLocalAccountToServer account manager info is  " + encrypt);
                Map<String, String> encryptionHashMap = new HashMap<>(64);
                encryptionHashMap.put("encryption", encrypt);
                String finalRes = gson.toJson(encryptionHashMap);
                LogUtils.e(" reportLocalAccountToServer account manager final info is  " + finalRes);
                String res = HttpRequest.post(url)
                        .header("Content-Type", "application/json")
                        .body(finalRes)
                        .timeout(TIME_OUT)
                        .executeAsync()
                        .body();

                LogUtils.e(" xxm account manager response  " + res);
                // Only one value is emitted and onComplete is never signalled, so the completion
                // callback has to live in onNext and onError.
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (insertComparable != null) {
                            insertComparable.complete();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (insertComparable != null) {
                            insertComparable.complete();
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Rx-based removal used by syncLocalAccountBetweenServer. The POST runs on an io thread, and
     * complete() is delivered on the main thread after success or error. When BASE_URL is empty it
     * returns before subscribing, and complete() is not called.
     */
    private void deleteAccountAsync(BoxAccountInfo boxAccountInfo, InsertComparable insertComparable) {
        if (StringUtils.isEmpty(BASE_URL)) {
            return;
        }
        String s = gson.toJson(boxAccountInfo);
        String encrypt = EncryptUtils.encrypt(s);
        String url = BASE_URL + "/player/vstrodeviceaccount/removeAccount";
        Log.e("xxm "," xxm account manager info is  " + s);
        LogUtils.e(" xxm account manager info is  " + encrypt);
        Map<String, String> encryptionHashMap = new HashMap<>(64);
        encryptionHashMap.put("encryption", encrypt);
        String finalRes = gson.toJson(encryptionHashMap);
        LogUtils.e(" xxm account manager final info is  " + finalRes);


        // The payload was built on the caller's thread above. Only the HTTP call runs on the io
        // scheduler.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                String res = HttpRequest.post(url)
                        .header("Content-Type", "application/json")
                        .body(finalRes)
                        .timeout(TIME_OUT)
                        .executeAsync()
                        .body();
                LogUtils.d("deleteAccountAsync res==" + res);
                e.onNext(0);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (insertComparable != null) {
                            insertComparable.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (insertComparable != null) {
                            insertComparable.complete();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    /**
     * Applies the server's MAC code to a Stalker account using the device MAC. Code 1 gives mac
     * type 1 with the device MAC. Code 2 gives type 2 with the fixed prefix plus the device MAC's
     * last three octets. Code 3 gives type 0 with the device MAC. Code 4 gives type 1 and keeps
     * the server value, with empty or the text "null" replaced by "". Any other code leaves the
     * account unchanged.
     */
    private void convertMac(int originForm, String value, Account account, String mac) {
        switch (originForm) {
            case 1:
                account.setMacType(1);
                account.setMacAAddr(mac);
                break;
            case 2:
                account.setMacType(2);
                String mac_m = "00:1A:79:" + getSystemMacEndStr(mac);
                account.setMacAAddr(mac_m);
                break;
            case 3:
                account.setMacType(0);
                account.setMacAAddr(mac);
                break;
            case 4:
                if (TextUtils.isEmpty(value) || "null".equals(value)) {
                    value = "";
                }
                account.setMacType(1);
                account.setMacAAddr(value);
                break;
            default:
                break;
        }
    }


    /***
     * 获取 Mac 倒数3位地址
     */
    private String getSystemMacEndStr(String systemMac) {
        // Returns null for an empty MAC or one with fewer than six colon-separated parts.
        // Otherwise it returns parts 3 to 5, so AA:BB:CC:DD:EE:FF gives DD:EE:FF, and any parts
        // after the sixth are ignored.
        if (TextUtils.isEmpty(systemMac)) {
            return null;
        }
        String[] macAddressParts = systemMac.split(":");
        if (macAddressParts.length < 6) {
            return null;
        }
        try {
            return macAddressParts[3] + ":" + macAddressParts[4] + ":" + macAddressParts[5];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * One-method completion callback. Methods here call it once their network and database work
     * ends, on the pool thread, the main thread or the TaskUtils queue depending on the method.
     */
    public interface InsertComparable {
        void complete();
    }


    /**
     * Fetches default settings through Retrofit, sending the plain, unencrypted JSON of the device
     * info. On code 0 it applies the returned setConfig and setCodeList. A missing config, a
     * non-zero code, a parse failure or a network error falls back to initSetting. complete() runs
     * on the main thread after onNext or onError. An empty BASE_URL returns with no callback.
     */
    public void getDefaultConfig(InsertComparable insertComparable) {
        Log.d("TAG", "getDefaultConfig: start ");

        if (StringUtils.isEmpty(BASE_URL)) {
            return;
        }

        BoxAccountInfo boxAccountInfo = new BoxAccountInfo(BizErrorManager.createDevInfo());
        String s = gson.toJson(boxAccountInfo);
        Log.d("TAG", "getDefaultConfig: s==" + s);
        String url = BASE_URL + "/player/vstrosetconfig/getSetConfig";
        // Uses OkHttp 3's RequestBody.create(MediaType, String) overload. The body is the raw
        // device JSON, not the encryption wrapper.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), s);

        NetWorkManager.getInstance().getOneApiService()
                .getDefaultConfigData("/player/vstrosetconfig/getSetConfig", requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    // Each subscription keeps its own Disposable. It is disposed at the first
                    // onNext or at onError, so only one response is ever handled.
                    private Disposable getDefaultConfigDisposable;

                    @Override
                    public void onSubscribe(Disposable d) {
                        getDefaultConfigDisposable = d;
                    }

                    @Override
                    public void onNext(ResponseBody value) {
                        if (getDefaultConfigDisposable != null && !getDefaultConfigDisposable.isDisposed()) {
                            getDefaultConfigDisposable.dispose();
                            getDefaultConfigDisposable = null;
                        }
                        try {
                            // An empty body makes Gson return null here, so the getCode() call
                            // throws and the catch applies the default settings.
                            String s1 = value.string();
                            ServerResponse serverResponse = gson.fromJson(s1, ServerResponse.class);
                            Log.d("TAG", "onNext: serverResponse==" + serverResponse.toString());
                            if (serverResponse.getCode() == 0) {
                                String json = gson.toJson(serverResponse.getData());
                                Type type = new TypeToken<DefaultConfigBean>() {
                                }.getType();
                                DefaultConfigBean defaultConfigBean = gson.fromJson(json, type);
                                // The two parts are independent: setConfig missing applies
                                // defaults, while setCodeList is still applied if present.
                                if (defaultConfigBean != null && defaultConfigBean.getSetConfig() != null) {
                                    DefaultConfigSettingHelper.getInstance().dealDefaultConfigSetting(defaultConfigBean.getSetConfig());
                                } else {
                                    initSetting();
                                }
                                if (defaultConfigBean != null && defaultConfigBean.getSetCodeList() != null) {
                                    DefaultConfigSettingHelper.getInstance().dealDefaultConfigCodeList(defaultConfigBean.getSetCodeList());
                                }
                                Log.d("TAG", "run: defaultConfigBean==" + defaultConfigBean);
                            } else {
                                initSetting();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            initSetting();
                        } finally {
                            insertComparable.complete();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("TAG", "onError: e.getmessage==" + e.getMessage());
                        if (getDefaultConfigDisposable != null && !getDefaultConfigDisposable.isDisposed()) {
                            getDefaultConfigDisposable.dispose();
                            getDefaultConfigDisposable = null;
                        }
                        // A network or HTTP error also resets settings to defaults before the
                        // caller is notified.
                        initSetting();
                        insertComparable.complete();
                    }

                    @Override
                    public void onComplete() {
                        if (getDefaultConfigDisposable != null && !getDefaultConfigDisposable.isDisposed()) {
                            getDefaultConfigDisposable.dispose();
                            getDefaultConfigDisposable = null;
                        }
                    }
                });
    }


    /**
     * Two-step client account lookup that does not use BASE_URL. First the CPU serial is sent as
     * an encrypted chipId, and the decrypted reply gives a baseUrl, a path, a value and an
     * optional MAC prefix. Then that baseUrl is registered with RetrofitUrlManager and
     * getClientAccount is called. The returned servers are merged into local client accounts by
     * dealClientAccountUpdate. Each early exit, error and success path calls complete().
     */
    public void getDeviceClientAccountInfo(InsertComparable insertComparable) {

        String cpuSerial = DeviceUtils.getCPUSerial();

        ChipIdBean chipIdBean = new ChipIdBean();
        chipIdBean.chipId = cpuSerial;
        String s = gson.toJson(chipIdBean);

        LogUtils.d("getDeviceClientAccountInfo s==" + s);

        String encrypt = EncryptUtils.encrypt(s);

        LogUtils.d("getDeviceClientAccountInfo encrypt s==" + encrypt);

        EncryptionBean encryptionBean = new EncryptionBean(encrypt);

        String finalRes = gson.toJson(encryptionBean);

        LogUtils.d("getDeviceClientAccountInfo finalRes ==" + finalRes);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), finalRes);

        NetWorkManager.getInstance().getOneApiService().getDeviceIsUsInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody responseBody) {
                        try {
                            String responseBodyString = responseBody.string();
                            LogUtils.d("responseBodyStr ==" + responseBodyString);
                            // The reply is itself an EncryptionBean. Its encryption text is
                            // decrypted into the JSON of ClientAccountInfoBean before any field is
                            // read.
                            EncryptionBean encryptionBean1 = gson.fromJson(responseBodyString, EncryptionBean.class);
                            String jsonStr = EncryptUtils.decrypt(encryptionBean1.encryption);
                            LogUtils.d("decrypt jsonStr==" + jsonStr);
                            ClientAccountInfoBean clientAccountInfoBean = gson.fromJson(jsonStr, ClientAccountInfoBean.class);
                            LogUtils.d("clientAccountInfoBean ==" + clientAccountInfoBean);
                            // Missing data or an empty baseUrl ends the lookup. Both steps are
                            // needed because the second request's host comes from baseUrl.
                            if (clientAccountInfoBean == null || clientAccountInfoBean.data == null) {
                                if (insertComparable != null) {
                                    insertComparable.complete();
                                }
                                LogUtils.d("jsonStr==" + jsonStr);
                                return;
                            }
                            LogUtils.d("clientAccountDataInfoBean==" + clientAccountInfoBean.data);
                            if (clientAccountInfoBean.data == null || StringUtils.isEmpty(clientAccountInfoBean.data.baseUrl)) {
                                if (insertComparable != null) {
                                    insertComparable.complete();
                                }
                                LogUtils.d("jsonStr==" + jsonStr);
                                return;
                            }

                            String serverStr = clientAccountInfoBean.data.baseUrl;
                            String path = clientAccountInfoBean.data.path;
                            LogUtils.d("serverStr==" + serverStr);
                            LogUtils.d("path==" + path);
                            // Registers serverStr under the domain name "ipaddress" in
                            // RetrofitUrlManager. Requests whose service method is tagged with
                            // that domain are sent to this host instead of the client's base URL.
                            RetrofitUrlManager.getInstance().putDomain("ipaddress", serverStr);
                            String systemMac = Utils.getSystemMacSuffixStr(VSApplication.application);
                            // The MAC sent to the client service is the prefix plus the device
                            // suffix. With no prefix in the reply and a suffix of DD:EE:FF, the
                            // address is 00:1A:79:DD:EE:FF, and it is also stored on newly created
                            // type 2 accounts.
                            String macPrefix = StringUtils.isEmpty(clientAccountInfoBean.data.macPrefix) ? "00:1A:79" : clientAccountInfoBean.data.macPrefix;
                            String address = macPrefix + ":" + systemMac;
                            NetWorkManager.getInstance().getOneApiService().getClientAccount(clientAccountInfoBean.data.value, path, address)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new BaseObserver<ResponseBody>() {
                                        @Override
                                        public void onSuccess(ResponseBody responseBody) {
                                            try {
                                                String responseBodyStr = responseBody.string();
                                                LogUtils.d("getClientAccount responseBody string ==" + responseBodyStr);
                                                ClientAccountApiResultBean clientAccountApiResultBean = new Gson().fromJson(responseBodyStr, ClientAccountApiResultBean.class);
                                                LogUtils.d("clientAccountApiResultBean ==" + clientAccountApiResultBean);
                                                if (clientAccountApiResultBean == null) {
                                                    if (insertComparable != null) {
                                                        insertComparable.complete();
                                                    }
                                                    return;
                                                }
                                                ClientAccountApiDataBean clientAccountApiDataBean = clientAccountApiResultBean.data;
                                                LogUtils.d("clientAccountApiDataBean==" + clientAccountApiDataBean);

                                                // Starts empty. dealClientAccountUpdate fills it
                                                // with every server id so it can tell which local
                                                // client accounts to delete.
                                                ArrayList<Long> serverIdList = new ArrayList<>();

                                                // Database reads and writes run on TaskUtils' queue
                                                // rather than the main thread where onSuccess is
                                                // delivered, so complete() also runs on that queue.
                                                TaskUtils.runOnQueue(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        List<Account> accountList = AccountDaoHelper.getAllAcountForClient();
                                                        dealClientAccountUpdate(clientAccountApiDataBean, serverIdList, accountList, address);
                                                        if (insertComparable != null) {
                                                            insertComparable.complete();
                                                        }
                                                    }
                                                });

                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                if (insertComparable != null) {
                                                    insertComparable.complete();
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            if (insertComparable != null) {
                                                insertComparable.complete();
                                            }
                                        }
                                    });
                            // subscribe returns at once, so this log runs before the second
                            // request finishes. For this path, completion comes from the inner
                            // observer.
                            LogUtils.d("jsonStr==" + jsonStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (insertComparable != null) {
                                insertComparable.complete();
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        if (insertComparable != null) {
                            insertComparable.complete();
                        }
                    }
                });


    }

    /**
     * Reconciles local client accounts with the server list, matching on clientId. Matches are
     * updated by server type 1, 2 or 3, missing entries are created as accounts of type "X", "S"
     * or "P", and local client accounts whose id is absent are deleted with their cached data.
     * Entries of other types are neither updated nor created.
     */
    private void dealClientAccountUpdate(ClientAccountApiDataBean clientAccountApiDataBean, ArrayList<Long> serverIdList, List<Account> accountList, String address) {
        // A null or empty server list returns before the deletion pass, so existing local client
        // accounts are kept when the server reports none.
        if (clientAccountApiDataBean == null || clientAccountApiDataBean.servers == null || clientAccountApiDataBean.servers.size() <= 0) {
            return;
        }

        for (int i = 0; i < clientAccountApiDataBean.servers.size(); i++) {

            ClientServerBean clientServerBean = clientAccountApiDataBean.servers.get(i);
            // Ids are recorded before matching, so every listed entry protects its local account
            // from deletion, even one whose type is not handled.
            serverIdList.add(Long.valueOf(clientServerBean.id));
            boolean isContain = false;

            if (accountList != null) {
                for (int j = 0; j < accountList.size(); j++) {
                    Account account = accountList.get(j);
                    if (clientServerBean.id == account.getClientId()) {
                        if (clientServerBean.type == 1) {
                            if (clientServerBean.serverName != null && !clientServerBean.serverName.equals(account.getServerName())) {
                                account.setServerName(clientServerBean.serverName);
                            } else {
                                if (StringUtils.isEmpty(clientServerBean.serverName)) {
                                    account.setServerName(clientServerBean.serverURL);
                                }
                            }

                            if (clientServerBean.serverURL != null && !clientServerBean.serverURL.equals(account.getServerUrl())) {
                                account.setServerUrl(clientServerBean.serverURL);
                            }
                            if (clientServerBean.username != null && !clientServerBean.username.equals(account.getUserName())) {
                                account.setUserName(clientServerBean.username);
                            }
                            if (clientServerBean.password != null && !clientServerBean.password.equals(account.getPassWord())) {
                                account.setPassWord(clientServerBean.password);
                            }
                            // Type 1 also syncs the username and password, but only when the
                            // server sends non-null values that differ from the stored ones. The
                            // account is then written back.
                            AccountDaoHelper.insertAccount(account);
                        } else if (clientServerBean.type == 2) {
                            if (clientServerBean.serverName != null && !clientServerBean.serverName.equals(account.getServerName())) {
                                account.setServerName(clientServerBean.serverName);
                            } else {
                                if (StringUtils.isEmpty(clientServerBean.serverName)) {
                                    account.setServerName(clientServerBean.serverURL);
                                }
                            }

                            if (clientServerBean.serverURL != null && !clientServerBean.serverURL.equals(account.getServerUrl())) {
                                account.setServerUrl(clientServerBean.serverURL);
                            }
                            AccountDaoHelper.insertAccount(account);
                        } else if (clientServerBean.type == 3) {
                            // Only a changed URL or a changed EPG URL sets this flag. A name
                            // change alone keeps the cached data.
                            boolean needHandChanged = false;

                            if (clientServerBean.serverName != null && !clientServerBean.serverName.equals(account.getServerName())) {
                                account.setServerName(clientServerBean.serverName);
                            } else {
                                if (StringUtils.isEmpty(clientServerBean.serverName)) {
                                    account.setServerName(clientServerBean.serverURL);
                                }
                            }

                            if (clientServerBean.serverURL != null && !clientServerBean.serverURL.equals(account.getServerUrl())) {
                                account.setServerUrl(clientServerBean.serverURL);
                                needHandChanged = true;
                            }

                            if (clientServerBean.epgurl != null && !clientServerBean.epgurl.equals(account.getM3u8EpgUrl())) {
                                account.setM3u8EpgUrl(clientServerBean.epgurl);
                                needHandChanged = true;
                            }

                            // 地址变化后清除本地缓存的节目数据
                            if (needHandChanged) {
                                DataBaseUtils.clearVoddata(account);
                                DataBaseUtils.clearSeriesData(account);
                                DataBaseUtils.clearTpData(account);
                                DataBaseUtils.clearM3u8EpgDataByAccoountId(account);
                            }
                            AccountDaoHelper.insertAccount(account);
                        }
                        // Stops at the first local account with this clientId, so any later
                        // duplicates are not updated.
                        isContain = true;
                        break;
                    }
                }
            }
            if (!isContain) {
                // New type 1 entries become "X" accounts with credentials. Type 2 entries become
                // "S" accounts with mac type 1 and the computed address. Type 3 entries become "P"
                // accounts with the EPG URL. Each is stamped with the current time as its last
                // update.
                if (clientServerBean.type == 1) {
                    Account newAccount = new Account();
                    newAccount.setClientId(clientServerBean.id);
                    newAccount.setIsClientAccount(true);
                    newAccount.setClientProfileId(clientServerBean.profileID);
                    newAccount.setClientType(clientServerBean.type);
                    newAccount.setServerName(clientServerBean.serverName);
                    newAccount.setServerUrl(clientServerBean.serverURL);
                    newAccount.setUserName(clientServerBean.username);
                    newAccount.setPassWord(clientServerBean.password);
                    newAccount.setAccountType("X");
                    newAccount.setLastUpdate(System.currentTimeMillis());
                    AccountDaoHelper.insertAccount(newAccount);
                } else if (clientServerBean.type == 2) {
                    Account newAccount = new Account();
                    newAccount.setClientId(clientServerBean.id);
                    newAccount.setIsClientAccount(true);
                    newAccount.setClientProfileId(clientServerBean.profileID);
                    newAccount.setClientType(clientServerBean.type);
                    newAccount.setServerName(clientServerBean.serverName);
                    newAccount.setServerUrl(clientServerBean.serverURL);
                    newAccount.setMacType(1);
                    newAccount.setMacAAddr(address);
                    newAccount.setAccountType("S");
                    newAccount.setLastUpdate(System.currentTimeMillis());
                    AccountDaoHelper.insertAccount(newAccount);
                } else if (clientServerBean.type == 3) {
                    Account newAccount = new Account();
                    newAccount.setClientId(clientServerBean.id);
                    newAccount.setIsClientAccount(true);
                    newAccount.setClientProfileId(clientServerBean.profileID);
                    newAccount.setClientType(clientServerBean.type);
                    newAccount.setServerName(clientServerBean.serverName);
                    newAccount.setServerUrl(clientServerBean.serverURL);
                    newAccount.setM3u8EpgUrl(clientServerBean.epgurl);
                    newAccount.setAccountType("P");
                    newAccount.setLastUpdate(System.currentTimeMillis());
                    AccountDaoHelper.insertAccount(newAccount);
                }
            }

        }
        if (accountList != null) {
            // Selects local client accounts whose clientId is not among the server ids. For
            // example, server ids [5, 7] against local ids [5, 9] removes account 9 and clears its
            // VOD, series, tp and EPG data.
            List<Account> removeAccountList = accountList.stream().filter(item -> !serverIdList.contains(item.getClientId())).collect(Collectors.toList());
            if (removeAccountList != null) {
                for (int i = 0; i < removeAccountList.size(); i++) {
                    Account deleteAccount = removeAccountList.get(i);
                    AccountDaoHelper.deletebyAccount(deleteAccount);
                    DataBaseUtils.clearVoddata(deleteAccount);
                    DataBaseUtils.clearSeriesData(deleteAccount);
                    DataBaseUtils.clearTpData(deleteAccount);
                    DataBaseUtils.clearM3u8EpgDataByAccoountId(deleteAccount);
                }
            }


        }
    }

    /**
     * Writes a fixed set of default preferences, including both password keys, auto-update flags
     * and the enter-live-TV flag. getDefaultConfig uses it whenever the server's settings cannot
     * be applied.
     */
    private void initSetting() {
        CacheUtils.setPresfsKeyPassword("0000");
        CacheUtils.setPresfKeyLocal("0000");
        CacheUtils.setAutoUpdateProgram(VSApplication.application.getApplicationContext(), false);
        CacheUtils.setLiveAutoUpdateProgram(VSApplication.application.getApplicationContext(), 1);
        CacheUtils.setVodSeriesAutoUpdateProgram(VSApplication.application.getApplicationContext(), 0);
        CacheUtils.setEnterLiveTV(VSApplication.application.getApplicationContext(), false);
    }

    /**
     * Configures Retrofit with the Gson converter and the RxJava2 call adapter on top of the
     * client from getOkHttpClient.
     */
    private void createRetrofitUtils() {


        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(getOkHttpClient())
                .build();
    }

    /**
     * The interceptor rebuilds each request with its own method and body and passes it on
     * unchanged. Only the connect timeout is set, at 3000 ms, so read and write timeouts keep
     * OkHttp's defaults.
     */
    private static OkHttpClient getOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request request = original.newBuilder()
                        .method(original.method(), original.body())
                        .build();
                return chain.proceed(request);
            }
        });
        return builder.connectTimeout(3000, TimeUnit.MILLISECONDS).build();
    }


}
