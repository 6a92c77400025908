/*
 * Shows the about screen: a rounded banner, version text and the current cache and application
 * data sizes, plus rows that open the store page, a contact dialog or the policy screen, or clear
 * cache and data. onCreate finds the views first. initListener then decides, by app name, whether
 * the update and feedback rows respond to keys. Last, the sizes are read from CacheDataManager,
 * with empty text shown if a read throws. The key rows act when MENU or DPAD_CENTER is released,
 * while the clear rows use clicks. Clearing data asks for confirmation first and then closes all
 * activities.
 */
package com.vs.vsplayer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.bizerror.DevInfo;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.AppUtils;
import com.vs.vsplayer.utils.CacheDataManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.ZXingUtils;
import com.vs.vsplayer.view.ContactUSDialog;

public class AboutActivity extends BaseActivity implements View.OnKeyListener, View.OnClickListener {
    private ImageView icon_app;
    private ImageView iv_enter_app_update;
    private ImageView iv_enter_contact_us;

    private TextView appVersionTv, tv_email;
    private RelativeLayout layoutClearCache;
    private RelativeLayout layoutClearData;
    private TextView clearCacheSizeTv;
    private TextView clearDataSizeTv;
    /**
     * Hold the size strings last read from CacheDataManager; each is set to "" when its read
     * throws.
     */
    private String totalCacheSize;
    private String totalApplicationDataSize;

    private String app_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        icon_app = findViewById(R.id.icon_app);
        tv_email = findViewById(R.id.tv_email);
        appVersionTv = findViewById(R.id.version_app_tv);
        layoutClearCache = findViewById(R.id.layout_clear_cache);
        layoutClearData = findViewById(R.id.layout_clear_data);
        clearCacheSizeTv = findViewById(R.id.tv_clear_cache_size);
        clearDataSizeTv = findViewById(R.id.tv_clear_data_size);

        // The banner is scaled to dp_214 by dp_120 pixels and given dp_8 rounded corners.
        Glide.with(this).load(R.drawable.banner)
                .transform(new RoundedCorners(getResources()
                        .getDimensionPixelSize(R.dimen.dp_8)))
                .override(getResources().getDimensionPixelSize(R.dimen.dp_214),
                        getResources().getDimensionPixelSize(R.dimen.dp_120))
                .into(icon_app);

        iv_enter_app_update = findViewById(R.id.iv_enter_app_update);
        iv_enter_contact_us = findViewById(R.id.iv_enter_contact_us);
        app_name = getResources().getString(R.string.app_name);
        appVersionTv.setText("8.5.9 build 314");
        Log.d("BaseActivity", "onCreate() app_name=" + app_name);
        // For one specific app name, the banner is swapped and the email line shows a fixed site
        // and phone, formatted as the address, two tabs and then the phone in parentheses.
        if (null != app_name && app_name.equalsIgnoreCase("OPTIX")) {
            if (null != icon_app)
                icon_app.setImageResource(R.drawable.ic_about_optix);
            if (null != tv_email) {
                String emailAdress = "https://www.isp-portal.example/";
                String phone = "000 000000000";
                String email = String.format("%s\t\t(%s)", emailAdress, phone);
                tv_email.setText(email);
            }
        }
        TextView version = findViewById(R.id.tv_version);
        // The fixed text set on appVersionTv above stays, while this separate view shows the
        // version name read for the installed package.
        version.setText(AppUtils.getVersionName(AboutActivity.this, getPackageName()));
        initListener();
        // Each size lookup has its own try block, so a failure in one still lets the other label
        // show.
        try {
            totalCacheSize = CacheDataManager.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            totalCacheSize = "";
        }
        clearCacheSizeTv.setText(totalCacheSize);
        try {
            totalApplicationDataSize = CacheDataManager.getTotalApplicationDataSize(this);
        } catch (Exception e) {
            e.printStackTrace();
            totalApplicationDataSize = "";
        }
        clearDataSizeTv.setText(totalApplicationDataSize);
    }

    private static final String mSendUrl = "http://vsplayer-api.example:8010";

    private void initListener() {
        // For that same app name, the update and feedback rows get no key listener and their arrow
        // icons are hidden, which leaves only the policy row and the clear rows active.
        if (null != app_name && app_name.equalsIgnoreCase("OPTIX")) {
            findViewById(R.id.ll_update_app).setOnKeyListener(null);
            findViewById(R.id.ll_feedback).setOnKeyListener(null);
            iv_enter_app_update.setVisibility(View.GONE);
            iv_enter_contact_us.setVisibility(View.GONE);
        } else {
            findViewById(R.id.ll_update_app).setOnKeyListener(this);
            findViewById(R.id.ll_feedback).setOnKeyListener(this);
        }
        findViewById(R.id.layout_policy).setOnKeyListener(this);
        layoutClearCache.setOnClickListener(this);
        layoutClearData.setOnClickListener(this);
    }

    /**
     * Builds a QR code pointing to the web page with this device's info.
     */
    private Bitmap initQRCode() {
        // The fingerprint and model values are percent-encoded. The QR image is square, with its
        // edge taken from dp90.
        DevInfo devInfo = BizErrorManager.createDevInfo();
        int size = getBaseContext().getResources().getDimensionPixelSize(R.dimen.dp90);
        StringBuilder sb = new StringBuilder();
        // The query carries mac, fingerprint, androidVersion and model in that order; mac and
        // androidVersion are appended as they are, without Uri.encode.
        sb.append(mSendUrl);
        sb.append("/app-web/yokatv?");
        sb.append("mac=" + devInfo.getMac());
        sb.append("&fingerprint=" + Uri.encode(devInfo.getFingerprint()));
        sb.append("&androidVersion=" + devInfo.getAndroidVersion());
        sb.append("&model=" + Uri.encode(devInfo.getModel()));
        return ZXingUtils.createQRImage(sb.toString(), size, size);
    }

    /**
     * Writes each UTF-16 char as 'u' followed by its hex code, and prefixes "00" when the hex has
     * two digits or fewer. For example, "A" (0x41) gives "u0041", while the char 0x4E2D gives
     * "u4e2d" with no padding.
     */
    private static String encodeUniCode(String str) {
        StringBuffer sb = new StringBuffer();
        char c[] = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            String unicode = Integer.toHexString(c[i]);
            if (unicode.length() <= 2) {
                unicode = "00" + unicode;
            }
            sb.append("u" + unicode);
        }
        return sb.toString();
    }

    /**
     * XORs each byte of the string's default-charset encoding with 0x47 and stores each result as
     * one char, so the output length equals the byte count rather than the input's char count.
     */
    private static String encodeInfo(String info) {
        byte[] bytes = info.getBytes();

        char[] chars = new char[bytes.length];

        int index = 0;
        for (byte aByte : bytes) {
            chars[index] = (char) (aByte ^ 0x47);
            index++;
        }
        return new String(chars);
    }

    /**
     * 跳转到google商店下载app
     *
     * @param activity    上下文
     * @param packageName 需要下载app的包的名字
     */
    public void goToGooglePlay(Context activity, String packageName) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            // Limiting the intent to the store package makes resolveActivity return null when that
            // app is absent, which sends control to the browser fallback.
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(activity.getPackageManager()) != null) {//可以接收
                activity.startActivity(intent);
            } else {//没有应用市场，通过浏览器跳转到Google Play
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent2.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                //存在手机里没安装应用市场的情况，跳转会包异常，做一个接收判断
                if (intent2.resolveActivity(activity.getPackageManager()) != null) {
                    activity.startActivity(intent2);
                } else {
                    ToastUtils.showToast(getString(R.string.not_install_playstore));
                }
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(getString(R.string.unknown));
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-down is ignored and returns false so default handling still runs; the actions fire
        // only on key release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            switch (v.getId()) {
                case R.id.ll_update_app:
                    goToGooglePlay(this, getPackageName());
                    break;
                case R.id.ll_feedback:
                    new ContactUSDialog().show(getFragmentManager(), "contact_us");
                    break;
                case R.id.layout_policy:
                    UserAgreeOrPrivcyPolicyActivity.enter(this, true, true);
                    break;
            }
        }
        // Returns false even after acting, so the event keeps going to other handlers.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cache is cleared first and the label refreshed afterwards; if reading the new
            // size throws, the completion toast is skipped as well.
            case R.id.layout_clear_cache:
                CacheDataManager.clearAllCache(this);
                try {
                    clearCacheSizeTv.setText(CacheDataManager.getTotalCacheSize(this));
                    ToastUtils.showToast(getString(R.string.clear_complete));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.layout_clear_data:
                showClearDataDialog();
                break;
        }
    }

    /**
     * The left button confirms: it dismisses the dialog, clears the data, refreshes the size
     * label, shows a toast and then closes every activity through the ActivityUtils manager. If
     * the size read throws, the toast and the closing are both skipped. The right button only
     * dismisses.
     */
    private void showClearDataDialog() {
        PromptDialog promptDialog = PromptDialog.newInstance(getString(R.string.is_clear_data));
        promptDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
                CacheDataManager.cleanApplicationData(AboutActivity.this);
                try {
                    clearDataSizeTv.setText(CacheDataManager.getTotalApplicationDataSize(AboutActivity.this));
                    ToastUtils.showToast(getString(R.string.clear_complete));
                    ActivityUtils.getActivityManager().removeAllActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        promptDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        promptDialog.show(getFragmentManager());
    }
}
