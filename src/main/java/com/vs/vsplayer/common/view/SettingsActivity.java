/*
 * Settings screen for a remote-driven device. Each setting is a row that scales up when focused
 * and acts when the center or menu key is released on it. Rows either open another screen or
 * dialog, or flip a switch whose check listener saves the new value through CacheUtils. onCreate
 * has to find the views before initData reads them and sets the switches. Focusing the
 * source-manager row scrolls the page back to its top.
 */
package com.vs.vsplayer.common.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.AboutActivity;
import com.vs.vsplayer.MediaPlayerSetActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.RecordPathActivity;
import com.vs.vsplayer.UpdateDataActivity;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.ChangePasswordDialog;
import com.vs.vsplayer.common.widget.SwitchLanguageDialog;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.view.DateformatDialog;

public class SettingsActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnKeyListener {
    private CheckBox switch_auto_start;
    private CheckBox switch_auto_update;
    private ScrollView scroll_view;
    private CheckBox switch_enter_livetv;
    private CheckBox switchAutoStartBoot;
    /**
     * Row that holds switchAutoStartBoot; releasing the center or menu key on it flips that
     * switch.
     */
    private RelativeLayout llAutoStartBoot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initView();
        initData();
        initListener();
    }

    /**
     * Key listeners for the plain rows are set here, and the switch rows get theirs in their init
     * methods. ll_auto_start_boot gets no focus listener, so it does not scale when focused.
     */
    private void initListener() {
        findViewById(R.id.ll_update_app).setOnKeyListener(this);
        findViewById(R.id.ll_mediaplayer).setOnKeyListener(this);
        findViewById(R.id.ll_datetime_formatter).setOnKeyListener(this);
        findViewById(R.id.ll_chagne_password).setOnKeyListener(this);
        findViewById(R.id.ll_language_app).setOnKeyListener(this);
        findViewById(R.id.ll_source_manager).setOnKeyListener(this);
        findViewById(R.id.ll_record_path).setOnKeyListener(this);

        findViewById(R.id.ll_update_app).setOnFocusChangeListener(this);
        findViewById(R.id.ll_mediaplayer).setOnFocusChangeListener(this);
        findViewById(R.id.ll_datetime_formatter).setOnFocusChangeListener(this);
        findViewById(R.id.ll_chagne_password).setOnFocusChangeListener(this);
        findViewById(R.id.ll_language_app).setOnFocusChangeListener(this);
        findViewById(R.id.ll_source_manager).setOnFocusChangeListener(this);
        findViewById(R.id.ll_auto_start).setOnFocusChangeListener(this);
        findViewById(R.id.ll_always_update).setOnFocusChangeListener(this);
        findViewById(R.id.ll_first_page).setOnFocusChangeListener(this);
        findViewById(R.id.ll_record_path).setOnFocusChangeListener(this);
    }

    private void initEnterLiveTV() {
        boolean isEnter = CacheUtils.isEnterLiveTV(getApplicationContext());
        findViewById(R.id.ll_first_page).setOnKeyListener(this);

        // A separate drawable is loaded for each switch, because a state selector shared by two
        // views would share one state. Its bounds come from the dp_50 and dp_30 dimensions.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_switch_bg_selector);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_50),
                getResources().getDimensionPixelSize(R.dimen.dp_30));

        // Only the right-hand drawable is set. setCompoundDrawables uses the bounds set above
        // instead of measuring the drawable.
        switch_enter_livetv.setCompoundDrawables(null, null, drawable, null);

        drawable = getResources().getDrawable(R.drawable.ic_switch_bg_selector);
        drawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_50),
                getResources().getDimensionPixelSize(R.dimen.dp_30));
        switchAutoStartBoot.setCompoundDrawables(null, null, drawable, null);

        // The stored value is applied before the listener is attached, so setting it up does not
        // write it back to the cache.
        switch_enter_livetv.setChecked(isEnter);
        switch_enter_livetv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                CacheUtils.setEnterLiveTV(getApplicationContext(), isChecked);
            }
        });
    }

    private void initData() {
        initAutoLaunch();
        initAlwaysUpdate();
        initEnterLiveTV();
        initAutoStartBoot();
        // Hides the auto-start row whatever the firmware check in initAutoLaunch decided just
        // before.
        findViewById(R.id.ll_auto_start).setVisibility(View.GONE);
        findViewById(R.id.ll_source_manager).requestFocus();
    }

    private void initAutoStartBoot() {
        llAutoStartBoot.setOnKeyListener(this);
        boolean isAutoStart = CacheUtils.getAutoStartBoot(getApplicationContext());
        switchAutoStartBoot.setChecked(isAutoStart);
        switchAutoStartBoot.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                CacheUtils.setAutoStartBoot(getApplicationContext(), isChecked);
            }
        });
    }

    private void initAlwaysUpdate() {
        boolean autoUpdate = CacheUtils.getAutoUpdateProgram(getApplicationContext());
        Logger.d("get always update....." + autoUpdate);
        Log.d("BaseActivity", "initAlwaysUpdate: autoUpdate==" + autoUpdate);
        findViewById(R.id.ll_always_update).setOnKeyListener(this);
        switch_auto_update.setChecked(autoUpdate);
        switch_auto_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                Logger.d("set always update......" + isChecked);
                Log.d("BaseActivity", "onCheckedChanged: isChecked==" + isChecked);
                sendClickEvent("set always update program to " + isChecked);
                CacheUtils.setAutoUpdateProgram(getApplicationContext(), isChecked);
            }
        });
    }

    private void initAutoLaunch() {
        // Reads a vendor system property. The empty default leaves the row visible when the
        // property is missing, while "ATV" in any case hides it.
        String fwType = BuildPropUtils.getString("ro.vendor.platform.fwtype", "");
        Log.d("BaseActivity", "init() fw_type=" + fwType);
        boolean isAtv = !TextUtils.isEmpty(fwType) && fwType.equalsIgnoreCase("ATV");
        findViewById(R.id.ll_auto_start).setVisibility(isAtv ? View.GONE : View.VISIBLE);
        findViewById(R.id.ll_auto_start).setOnKeyListener(this);
        boolean autoLaunch = CacheUtils.getAutoStart(getApplicationContext());
        switch_auto_start.setChecked(autoLaunch);
        switch_auto_start.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
                Logger.d("newValue--> " + isChecked);
                sendClickEvent("set Auto start to " + isChecked);
                CacheUtils.setAutoStart(getApplicationContext(), isChecked);
            }
        });
    }

    private void initView() {
        switch_enter_livetv = findViewById(R.id.switch_enter_livetv);
        TextView tv_media = findViewById(R.id.tv_media);
        tv_media.setText(getString(R.string.media_player));
        switch_auto_update = findViewById(R.id.switch_always_update);
        switch_auto_start = findViewById(R.id.switch_auto_start);

        switchAutoStartBoot = findViewById(R.id.switch_auto_start_boot);
        llAutoStartBoot = findViewById(R.id.ll_auto_start_boot);
        scroll_view = findViewById(R.id.scrollview_setting);
    }

    private void showChangePwdDialog() {
        ChangePasswordDialog changePasswordDialog = new ChangePasswordDialog();
        // The dialog calls back only when the password check passes, and then a success toast is
        // shown.
        changePasswordDialog.setOnCheckedPassedListener(new ChangePasswordDialog.OnCheckedPassedListener() {
            @Override
            public void onPassed() {
                ToastUtils.showToast(getString(R.string.changed_password_successed));
            }
        });
        changePasswordDialog.show(getFragmentManager());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused row grows by 2% in width and 5% in height, and losing focus animates it back
        // to normal size.
        v.animate().scaleX(hasFocus ? 1.02f : 1f).scaleY(hasFocus ? 1.05f : 1f).start();
        if (v.getId() == R.id.ll_source_manager && hasFocus) {
            LogUtils.w("xxxxxxxxxxxxxxxx  to top 2 ");
            scroll_view.fullScroll(ScrollView.FOCUS_UP);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Items react on key release only
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        // Only center and menu act; any other key falls through without effect.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU) {
            switch (v.getId()) {
                case R.id.ll_update_app:
                    startActivity(new Intent(getApplicationContext(), AboutActivity.class));
                    break;
                case R.id.ll_mediaplayer:
                    startActivity(new Intent(getApplicationContext(), MediaPlayerSetActivity.class));
                    break;
                case R.id.ll_datetime_formatter:
                    new DateformatDialog(SettingsActivity.this, null).show(getFragmentManager(), "data_dialog");
                    break;
                case R.id.ll_auto_start_boot:
                    // Flipping the switch runs its check listener, which saves the new value.
                    switchAutoStartBoot.setChecked(!switchAutoStartBoot.isChecked());
                    break;
                case R.id.ll_chagne_password:
                    showChangePwdDialog();
                    break;
                case R.id.ll_language_app:
                    new SwitchLanguageDialog().show(getFragmentManager(), "language");
                    break;
                case R.id.ll_source_manager:
                    startActivity(new Intent(getApplicationContext(), AccountActivity.class));
                    break;
                case R.id.ll_first_page:
                    switch_enter_livetv.setChecked(!switch_enter_livetv.isChecked());
                    break;
                // The auto-start and always-update rows both open the update screen instead of
                // toggling their switches.
                case R.id.ll_auto_start:
                case R.id.ll_always_update:
                    startActivity(new Intent(getApplicationContext(), UpdateDataActivity.class));
                    break;
                case R.id.ll_record_path:
                    startActivity(new Intent(getApplicationContext(), RecordPathActivity.class));
                    break;
                default:
                    break;
            }
        }
        // Always false, so the key event keeps propagating even after a row has acted on it.
        return false;
    }
}
