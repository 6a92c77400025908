package com.vs.vsplayer.helper;

import android.content.Context;
import android.text.TextUtils;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.CodeListDaoHelper;
import com.vs.vsplayer.entity.CodeList;
import com.vs.vsplayer.entity.Config;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;

import java.util.List;
import java.util.Locale;

/**
 * Applies the default settings and the quick-input codes the user-manager server hands out for
 * this box (getSetConfig), and turns an entered code into an account.
 */
public class DefaultConfigSettingHelper {

    private static volatile DefaultConfigSettingHelper instance;

    /** Whether the server's default settings were fetched in this run of the app. */
    private volatile boolean getConfigSetting;

    private DefaultConfigSettingHelper() {
    }

    public static DefaultConfigSettingHelper getInstance() {
        if (instance == null) {
            synchronized (DefaultConfigSettingHelper.class) {
                if (instance == null) {
                    instance = new DefaultConfigSettingHelper();
                }
            }
        }
        return instance;
    }

    public boolean isGetConfigSetting() {
        return getConfigSetting;
    }

    public void setGetConfigSetting(boolean getConfigSetting) {
        this.getConfigSetting = getConfigSetting;
    }

    /**
     * Stores the server's defaults: the parental password, whether and how often guides and lists
     * update, whether the app opens on live TV, and the date and time formats. A missing password
     * keeps "0000".
     */
    public void dealDefaultConfigSetting(Config config) {
        if (config == null) {
            return;
        }
        Context context = VSApplication.application.getApplicationContext();
        String password = TextUtils.isEmpty(config.getPassword()) ? "0000" : config.getPassword();
        CacheUtils.setPresfsKeyPassword(password);
        CacheUtils.setPresfKeyLocal(password);
        CacheUtils.setAutoUpdateProgram(context, config.getUpdateFlag() == 1);
        CacheUtils.setLiveAutoUpdateProgram(context, config.getLiveStreamFlag());
        CacheUtils.setVodSeriesAutoUpdateProgram(context, config.getVideoTvFlag());
        CacheUtils.setEnterLiveTV(context, config.getTvFlag() == 1);
        CacheUtils.setDateformatIndex(context, config.getDateFormat());
        CacheUtils.setTimeformatIndex(context, config.getTimeFormat());
    }

    /**
     * Stores the quick-input codes; an entry without a name is named after its address.
     */
    public void dealDefaultConfigCodeList(List<CodeList> codeList) {
        if (codeList == null || codeList.isEmpty()) {
            return;
        }
        CodeListDaoHelper.insertCodeList(codeList);
    }

    /**
     * Looks the entered code up among the stored codes (newest first) and posts the account it
     * stands for to the account screens, exactly as an account received from the QR server is
     * posted. Returns that account, or null when the code is unknown or its entry unusable. Runs
     * on a worker thread.
     */
    public Account queryAndChangeCodeList2Account(String code) {
        if (TextUtils.isEmpty(code)) {
            return null;
        }
        List<CodeList> list = CodeListDaoHelper.getAllSameCodeList(code.trim());
        if (list == null || list.isEmpty()) {
            return null;
        }
        CodeList codeList = list.get(0);
        String url = codeList.getAccountAddress() == null ? "" : codeList.getAccountAddress().trim();
        if (url.isEmpty()) {
            return null;
        }
        Account account = new Account();
        account.setServerUrl(url);
        account.setServerName(TextUtils.isEmpty(codeList.getAccountName()) ? url : codeList.getAccountName());
        if (!TextUtils.isEmpty(codeList.getUsername())) {
            account.setUserName(codeList.getUsername());
        }
        if (!TextUtils.isEmpty(codeList.getPassword())) {
            account.setPassWord(codeList.getPassword());
        }
        String lowerUrl = url.toLowerCase(Locale.ENGLISH);
        switch (codeList.getAccountType()) {
            case 1:
                account.setAccountType("X");
                EventHub.postVerifyAccount(0, account);
                break;
            case 2:
                account.setAccountType("S");
                if (!TextUtils.isEmpty(codeList.getTvidFormat())) {
                    account.setMacAAddr(codeList.getTvidFormat());
                    account.setMacType(codeList.getTvidType());
                }
                EventHub.postVerifyAccount(0, account);
                break;
            case 3:
                account.setAccountType("U");
                EventHub.postDialogUrlStreamEvent(0, account);
                break;
            case 4:
                if (!(lowerUrl.endsWith("m3u") || lowerUrl.endsWith("m3u8") || lowerUrl.contains("type=m3u"))) {
                    LogUtils.w("code " + code + ": not an m3u address");
                    return null;
                }
                account.setAccountType("P");
                EventHub.postDialogM3u8Event(0, account);
                break;
            case 5:
                account.setAccountType("O");
                EventHub.postVerifyAccount(0, account);
                break;
            case 6:
                if (!lowerUrl.endsWith(".xml")) {
                    LogUtils.w("code " + code + ": not an xml address");
                    return null;
                }
                account.setAccountType("N");
                EventHub.postDialogXMLM3u8Event(0, account);
                break;
            default:
                LogUtils.w("code " + code + ": unknown account type " + codeList.getAccountType());
                return null;
        }
        return account;
    }
}
