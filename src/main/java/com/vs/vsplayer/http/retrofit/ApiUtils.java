/*
 * Routes account verification and authentication to a protocol-specific HttpUtils chosen from the
 * account type: S selects Stalker, X selects Xstream and O selects OneStream. editVerify and
 * HttpApiDoAuth each start a thread. editVerify first checks for duplicates, may swap one host for
 * its resolved IP and, for Stalker, fetches and stores the server version before DoEditVerify
 * picks the HttpUtils and calls it. The singleton's httpUtils field is shared by every caller and
 * is set under a lock on this object.
 */
package com.vs.vsplayer.http.retrofit;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.http.okhttp.DownLoadTSFile;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ApiUtils {
    private final static String TAG = "ApiUtils";
    private Account account;
    private HttpUtils httpUtils;
    private static ApiUtils instance;

    /**
     * UNKNOW and DEFAULT share the value 0 in each group, so a stored 0 cannot tell them apart.
     */
    public static final int LIVE_ORDERLIST_SORT_UNKNOW = 0;
    public static final int LIVE_ORDERLIST_SORT_DEFAULT = 0;
    public static final int LIVE_ORDERLIST_SORT_NUMBER = 1;
    public static final int LIVE_ORDERLIST_SORT_TITLE = 2;

    public static final int VOD_ORDERLIST_SORT_UNKNOW = 0;
    public static final int VOD_ORDERLIST_SORT_DEFAULT = 0;
    public static final int VOD_ORDERLIST_SORT_ADD_TIME = 1;
    public static final int VOD_ORDERLIST_SORT_TITLE = 2;
    public static final int VOD_ORDERLIST_SORT_RATING = 3;

    public static final int SERIES_ORDERLIST_SORT_UNKNOW = 0;
    public static final int SERIES_ORDERLIST_SORT_DEFAULT = 0;
    public static final int SERIES_ORDERLIST_SORT_ADD_TIME = 1;
    public static final int SERIES_ORDERLIST_SORT_TITLE = 2;
    public static final int SERIES_ORDERLIST_SORT_RATING = 3;

    /**
     * These mutable statics hold the active sort order for each list and start at the default, 0.
     */
    public static int LIVE_ORDERLIST_SORT_CURRENT = LIVE_ORDERLIST_SORT_DEFAULT;
    public static int VOD_ORDERLIST_SORT_CURRENT = VOD_ORDERLIST_SORT_DEFAULT;
    public static int SERIES_ORDERLIST_SORT_CURRENT = SERIES_ORDERLIST_SORT_DEFAULT;


    public static ApiUtils getInstance() {
        if (instance == null) {
            instance = new ApiUtils();
        }
        return instance;
    }

    private ApiUtils() {
    }

    /**
     * Matching is exact and case-sensitive. Any other type, including lowercase, leaves httpUtils
     * as it was, which is null if nothing was ever set. The type must not be null.
     */
    public void initHttp(Account account){
        String type = account.getAccountType();
        if (type.equals("S")) {
            httpUtils = StalkerHttpUtils.getInstance();
        }
        else if (type.equals("X")) {
            httpUtils = XstreamHttpUtils.getInstance();
        }
        else if (type.equals("O")) {
            httpUtils = OneStreamHttpUtils.getInstance();
        }
    }

    /**
     * Looks up every address for host and returns the text form of the last one; if it resolves to
     * two addresses, the second is returned. Any lookup failure is logged and gives an empty
     * string.
     */
    public String parseHostGetIPAddress(String host) {
        String IpAddress = "";
        Constant.LogDebug(TAG, "parseHostGetIPAddress() host="+host);

        try {
            InetAddress[] inetAddressArr = InetAddress.getAllByName(host);

            if (inetAddressArr != null && inetAddressArr.length > 0) {
                String[] IpAddressArr = new String[inetAddressArr.length];
                Constant.LogDebug(TAG, "parseHostGetIPAddress() inetAddressArr.length="+inetAddressArr.length);
                for (int i = 0; i < inetAddressArr.length; i++) {
                    IpAddressArr[i] = inetAddressArr[i].getHostAddress();
                    Constant.LogDebug(TAG, "parseHostGetIPAddress() ipAddressArr[i]="+IpAddressArr[i]);
                }
                if (inetAddressArr.length > 0) {
                    IpAddress = IpAddressArr[inetAddressArr.length-1];
                }
            }
        }catch (UnknownHostException e){
            Constant.LogError(TAG, "parseHostGetIPAddress() err_msg="+e.getMessage());
            e.printStackTrace();
        }catch (Exception e){
            Constant.LogError(TAG, "parseHostGetIPAddress() err_msg="+e.getMessage());
            e.printStackTrace();
        }
        return IpAddress;
    }

    /**
     * S accounts use the Stalker check, X and O share one check, and any other type counts as not
     * existing.
     */
    private boolean checkAccountExist(Account account){
        if ("S".equals(account.getAccountType())) {
            return AccountDaoHelper.checkStalkerAcountExist(account);
        }else if ("X".equals(account.getAccountType()) ||
                "O".equals(account.getAccountType())) {
            return AccountDaoHelper.checkXtreamOneStreamAcountExist(account);
        }
        return false;
    }

    /**
     * Activity 无 context上下文的验证Account账户
     */
    public void editVerify(final int state, final Account account, final HashMap<String, String> ParamMap){
        // Returns at once; the steps below run on a new thread, so the lookups and downloads stay
        // off the caller's thread.
        Constant.LogDebug(TAG, "editVerify() state="+state);
        new Thread(){
            // These are computed when the thread object is built, on the calling thread, before
            // start.
            final String ServerUrl = account.getServerUrl();
            final String host_url = Account.getRootUrlNoPrefix(ServerUrl, false);

            @Override
            public void run() {
                // The duplicate check is made only for state 0. A match posts ACCOUNT_EXIST on
                // EventBus and stops before any network work.
                if (state == 0 && checkAccountExist(account)) {
                    LogUtils.w("Account exist");
                    EventBus.getDefault().post(new Integer(com.vs.vsplayer.util.Constant.ACCOUNT_EXIST));// Account exists
                    return;
                }

                // Only this one hostname, compared without case, is resolved. The first match of
                // host_url in ServerUrl is then replaced by the IP, keeping scheme, port and path.
                // An empty result leaves ServerUrlUsedIp unchanged.
                boolean url_is_hostname = host_url.equalsIgnoreCase("cod3.biz");
                if (url_is_hostname) {
                    String IpAddress = parseHostGetIPAddress(host_url);
                    if (IpAddress != null && IpAddress.length() > 0) {
                        String IpFullUrl = ServerUrl.replaceFirst(host_url, IpAddress);
                        Constant.LogDebug(TAG,"editVerifyParseIp() IpFullUrl="+IpFullUrl);
                        account.setServerUrlUsedIp(IpFullUrl);
                    }
                }

                Constant.LogDebug(TAG, "editVerify() account.getAccountType="+account.getAccountType());
                if (account.getAccountType().equalsIgnoreCase("S")) {
                    String ServerUrlTo;//优先使用已解析为IP的地址
                    if (account.getServerUrlUsedIp() != null && account.getServerUrlUsedIp().length() > 0) {
                        ServerUrlTo = account.getServerUrlUsedIp();
                    } else {
                        ServerUrlTo = account.getServerUrl();
                    }
                    LogUtils.e("dev Stalker origin  "+StalkerHttpUtils.ORIGIN_URL);
                    // The change flag is set before the URL is transferred. If the transfer gives
                    // an empty string, the user sees a toast and no verification request is sent.
                    StalkerHttpUtils.setAccountUrlChange(true);
                    String urltransferresult = StalkerHttpUtils.TransferServerUrl(ServerUrlTo);
                    if (StringUtils.isEmpty(urltransferresult)) {
                        ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.tip_play_link_error));
                        return;
                    }
                    // The transferred URL is written to the static ORIGIN_URL, shared by every
                    // user of StalkerHttpUtils, and also serves as the base of the version file
                    // URL.
                    StalkerHttpUtils.ORIGIN_URL = urltransferresult;
                    String VersionFile = "c/version.js";
                    // Plain concatenation, so the base must end with a slash: a base ending in
                    // "portal/" gives "portal/c/version.js".
                    final String VersionFinalUrl = urltransferresult + VersionFile;
                    Constant.LogDebug(TAG, "editVerify() VersionFinalUrl=" + VersionFinalUrl);
                    String VersionContent = DownLoadTSFile.getHttpFileContent(VersionFinalUrl);
                    Constant.LogDebug(TAG, "editVerify() VersionContent="+VersionContent);
                    String serverversionStalker = StalkerCommonFunc.ParseStalkerServerVersion(VersionContent);
                    Constant.LogDebug(TAG, "editVerify() StalkerCommonFunc=" + serverversionStalker);
                    account.setServerVersion(serverversionStalker);
                }

                // X and O accounts reach here straight after the optional IP step.
                DoEditVerify(state, account, ParamMap);
            }
        }.start();
    }

    /**
     * Activity 无 context上下文的验证Account账户
     * 在子线程中执行，发送一个无 context上下文的 editverify
     */
    private void DoEditVerify(int state, final Account account, final HashMap<String, String> ParamMap) {
        HttpUtils utils;
        // Selection and read happen under one lock, and the call uses the local copy. Another
        // thread re-running initHttp for a different account type therefore cannot switch the
        // HttpUtils this call uses.
        synchronized (this) {
            initHttp(account);
            utils = httpUtils;
        }
        utils.editVerify(state, account, ParamMap);
    }
    /**
     * Unlike editVerify, no duplicate check or URL work is done; the thread goes straight to
     * DoAuth.
     */
    public void HttpApiDoAuth(final int state, final Account account, final HashMap<String, String> ParamMap){
        Log.d(TAG, "HttpApiDoAuth() state="+state);
        new Thread(){
            @Override
            public void run() {
                DoAuth(state, account, ParamMap);
            }
        }.start();
    }

    /**
     * Activity 无 context上下文的验证Account账户
     * 在子线程中执行，发送一个无 context上下文的 doAuth
     */
    private void DoAuth(int state, final Account account, final HashMap<String, String> ParamMap) {
        HttpUtils utils;
        // Same locked selection as DoEditVerify; only state and account are passed to doAuth.
        synchronized (this) {
            initHttp(account);
            utils = httpUtils;
        }
        utils.doAuth(state, account);
    }

    /**
     * Returns whichever instance the last initHttp or setHttpUtils left, or null before either.
     */
    public HttpUtils getHttpUtils() {
        return httpUtils;
    }

    /**
     * Overrides the type-based choice until the next initHttp.
     */
    public void setHttpUtils(HttpUtils httpUtils) {
        this.httpUtils = httpUtils;
    }

    /**
     * Scans installed packages, logging each name, and stops at the first match of the TV settings
     * package. Returns false if none matches or the list is null.
     */
    public static boolean checkTvSeetingInstalled(Context context) {
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean TvSeetingInstalled = false;
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String pkgname = packages.get(i).packageName;
                Log.e("dev", " current pkg is " + pkgname);
                ActivityInfo[] acps = packages.get(i).activities;
                if ("com.android.tv.settings".equals(pkgname)) {
                    TvSeetingInstalled = true;
                    break;
                }
            }
        }
        return TvSeetingInstalled;
    }
}
