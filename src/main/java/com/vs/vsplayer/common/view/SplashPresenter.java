/*
 * Chooses the startup path for the splash screen. whatIntent posts its work to
 * TaskUtils.handler(): a failed device check shows the activity's dialog, and a non-null cached
 * local key routes by the active account. Otherwise it reads a factory config file from a fixed
 * /vendor/etc path. A file that does not list exactly one url becomes inactive N accounts and
 * opens the account page. A single url, or a preset url chosen by app name, becomes an active
 * custom account whose xml is downloaded, whose named m3u8 is downloaded and saved, and
 * M3U8PlayActivity then opens.
 */
package com.vs.vsplayer.common.view;

import android.content.Intent;
import android.util.Log;

import com.vs.key.DeviceVerify;
import com.vs.vsplayer.R;
import com.vs.vsplayer.common.BasePresenter;
import com.vs.vsplayer.common.view.m3u.M3U8PlayActivity;
import com.vs.vsplayer.common.view.m3u.XmlVerison;
import com.vs.vsplayer.common.widget.ConnectDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.event.m3u8.XmlM3u8Event;
import com.vs.vsplayer.http.lisener.DownLoadLisener;
import com.vs.vsplayer.http.okhttp.DownLoadFile;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.M3u8SaveToAccountUtils;
import com.vs.vsplayer.utils.PullParseXmlUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;

import java.io.File;
import java.util.List;

public class SplashPresenter extends BasePresenter<SplashActivity> {

    public static final String CUSTOMPATH1 = "/vendor/etc/vsplayer_custom_m3u8.xml";
    public static final String CUSTOMPATH2 = "/vendor/etc/vsplayer_custom_m3u8_2.xml";
    public static final String CUSTOMPATH3 = "/vendor/etc/vsplayer_custom_m3u8_3.xml";
    private final String TAG = "SplashPresenter";

    public SplashPresenter(SplashActivity view) {
        super(view);
    }

    /**
     * 返回工厂客制化路径的
     */
    public String getFactCustomPath(){
        String app_name = mView.getResources().getString(R.string.app_name);
        Log.d(TAG, "getFactCustomPath() app_name=" + app_name);
        // One app name switches to CUSTOMPATH2; every other name, including the second one checked
        // below, keeps this default.
        String path = CUSTOMPATH1;
        if (null != app_name && app_name.equalsIgnoreCase("ASIA TV")){
            path = CUSTOMPATH2;
        }else if (null != app_name && app_name.equalsIgnoreCase("WoW TV")){
            // WoW TV 使用默认路径
        }
        Log.d(TAG, "getFactCustomPath() FinalPath=" + path);
        return path;
    }

    public void whatIntent() {
        TaskUtils.handler().post(() -> {
            String FinalPath = getFactCustomPath();
                // When the device check fails, no routing happens at all and only mView.dlg()
                // runs.
                if (DeviceVerify.verifyDeviceNew()) {
                    // 读取工厂版本的配置文件(固定路径读取)
                    if (CacheUtils.getPresfsKeyLocal() == null) {
                        // The single-element arrays let the lambdas below change found and url,
                        // since captured locals must be effectively final. Three preset app names
                        // start with found set to true and their own url.
                        boolean found[] = new boolean[]{false};
                        String url[] = new String[]{""};

                        String app_name = mView.getResources().getString(R.string.app_name);
                        if (null != app_name && app_name.equalsIgnoreCase("WoW TV")){
                            found[0] = true;
                            url[0] = "http://provider-one.example/iptv/local_iptv.xml";
                        }else if (null != app_name && app_name.equalsIgnoreCase("INFOSAT TV")){
                            found[0] = true;
                            url[0] = "http://provider-two.example/iptv/channels_tv2.xml";
                        }else if (null != app_name && app_name.equalsIgnoreCase("ASIA TV")){
                            found[0] = true;
                            url[0] = "http://provider-two.example/iptv/overseas.xml";
                        }

                        // The file is parsed inside a runOnQueue task; the account-page navigation
                        // from inside it is posted back to TaskUtils.handler().
                        TaskUtils.runOnQueue(() -> {
                            if (new File(FinalPath).exists()) {
                                // The file is read twice: first for its url list and, when that
                                // list has exactly one entry, again for its version entry.
                                List<String> xmlListVersion = PullParseXmlUtils.parseToXmlListVersion(FileUtils.readFileToInputStream(new File(FinalPath)));
                                if (xmlListVersion.size() == 1) {
                                    XmlVerison xmlVerison = PullParseXmlUtils.parseToXmlVersion(FileUtils.readFileToInputStream(new File(FinalPath)));
                                    found[0] = true;
                                    // One app name keeps its preset url even when the file names
                                    // another.
                                    if (null != app_name && app_name.equalsIgnoreCase("WoW TV")){
                                        url[0] = "http://provider-one.example/iptv/local_iptv.xml";
                                    }else {
                                        url[0] = xmlVerison.getUrl();
                                    }
                                } else {
                                    // Example: a list of three urls inserts accounts with ids 998,
                                    // 997 and 996, each inactive, of type N and named by its url.
                                    // An empty list inserts nothing but still opens the account
                                    // page.
                                    Account InitAccount = null;
                                    int i = 0;
                                    for (String url1 : xmlListVersion) {
                                        i++;
                                        Account account = new Account();
                                        account.setAccountId((long) (999 - i));
                                        account.setServerName(url1);
                                        account.setServerUrl(url1);
                                        account.setIsActivie(false);
                                        account.setAccountType("N");
                                        account.setLastUpdate(System.currentTimeMillis());
                                        AccountDaoHelper.insertAccount(account);
                                        if (InitAccount == null) {
                                            InitAccount = account;
                                        }
                                    }

                                    CacheUtils.setPresfKeyLocal(FinalPath);
                                    TaskUtils.handler().post(() -> {
                                        AccountActivity.goAccountActivity(mView);
                                        mView.finish();
                                    });
                                    // A build with its own list still builds the custom account.
                                    if (!found[0]) {
                                        // Without a preset url the task ends here, after the
                                        // account page has already been posted.
                                        return;
                                    }
                                }

                            }
                            // Reached after a single-url file, after a preset app name with no
                            // file, or after a multi-url file on a preset app name, which has also
                            // posted the account page above.
                            if (found[0]) {

                                Account account = new Account();
                                account.setIsActivie(true);
                                // Id 999 sits just above the ids 998, 997 and so on that are given
                                // to multi-url accounts.
                                account.setAccountId(999L);
                                account.setServerName("custom");
                                account.setServerUrl(url[0]);
                                account.setAccountType("N");
                                account.setLastUpdate(System.currentTimeMillis());

                                downLoadXMl(new XmlM3u8Event(0, account));

                            } else {
                                EnterNextActivity();
                            }

                        });
                    } else {
                        EnterNextActivity();
                    }
                } else {
                    mView.dlg();
                }

        });
    }

    /**
     * Both typed branches open SplashAccountVerityActivity with mView.enter_direction as the
     * extra. A missing account or any other type opens the account page, and every branch finishes
     * the splash.
     */
    private void EnterNextActivity(){
        Account account = AccountDaoHelper.getIsActivieAccount();
        if (account != null && (account.getAccountType().equals("S")|| account.getAccountType().equals("X")
                || account.getAccountType().equals("O"))) {
            Intent intent = new Intent(mView, SplashAccountVerityActivity.class);
            intent.putExtra("vstro_player_recommend_enter", mView.enter_direction);
            mView.startActivity(intent);
            mView.finish();
        }else if (account != null && (account.getAccountType().equals("P") || account.getAccountType().equals("N"))){
            Intent intent = new Intent(mView, SplashAccountVerityActivity.class);
            intent.putExtra("vstro_player_recommend_enter", mView.enter_direction);
            mView.startActivity(intent);
            mView.finish();
        }else {
            AccountActivity.goAccountActivity(mView);
            mView.finish();
        }
    }

    private void downLoadXMl(XmlM3u8Event xmlM3u8Event){
        // 显示进度条
        ConnectDialog.show(mView);
        // Downloads the account's server url. A saved path ending in .xml is parsed for a version
        // entry whose url goes on to downLoadM3u8. Any other ending, or a failed download, stops
        // the dialog and shows a toast while the splash stays open.
        DownLoadFile.downloadFile(xmlM3u8Event.getAccount().getServerUrl(), new DownLoadLisener() {
            @Override
            public void onDownloadSucces(String pathurl) {

                if (pathurl.endsWith(".xml")) {
                    XmlVerison xmlVerison = PullParseXmlUtils.parseToXmlVersion(FileUtils.readFileToInputStream(new File(pathurl)));
                    downLoadM3u8(xmlVerison, xmlM3u8Event);
                } else {
                    // Dialog and toast work is posted to TaskUtils.handler() rather than done
                    // inside the download callback.
                    TaskUtils.handler().post(()->{
                        ConnectDialog.stop();
                        ToastUtils.showToast(mView.getResources().getString(R.string.file_verify_error));
                    });

                }
            }

            @Override
            public void onDownloadFail() {
                TaskUtils.handler().post(()->{
                    ConnectDialog.stop();
                    ToastUtils.showToast(mView.getResources().getString(R.string.no_find));
                });

            }
        });
    }

    private void downLoadM3u8(XmlVerison xmlVerison, XmlM3u8Event xmlM3u8Event){
        DownLoadFile.downloadFile(xmlVerison.getUrl(), new DownLoadLisener() {
            @Override
            public void onDownloadSucces(String path) {
                // running() clears the account's stored data and saves the downloaded list off the
                // UI. Only after that does updateUI stop the dialog, open M3U8PlayActivity with 2
                // and finish the splash.
                ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                    @Override
                    protected void running() throws InterruptedException {
                        Account account = xmlM3u8Event.getAccount();
                        //存储数据到数据库
                        DataBaseUtils.clearTpData(account);
                        M3u8SaveToAccountUtils.saveXMLM3U8UrlLocalstream(path, account.getServerUrl(), xmlVerison, account);
                    }

                    @Override
                    protected void updateUI() {
                        super.updateUI();
                        ConnectDialog.stop();
                        M3U8PlayActivity.startActivitys(mView, 2);
                        mView.finish();
                    }
                });
            }

            @Override
            public void onDownloadFail() {
                // Unlike a failed xml download, a failed m3u8 download also finishes the splash.
                TaskUtils.handler().post(()->{
                    ConnectDialog.stop();
                    ToastUtils.showToast(mView.getResources().getString(R.string.file_verify_error));
                    mView.finish();
                });
            }
        });
    }
}
