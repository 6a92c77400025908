/*
 * Shows the locked VOD and series lists as two tabs in a radio group, with a button that opens a
 * change-password dialog. When a tab gains focus it becomes checked, and the group's
 * checked-change listener swaps in the matching fragment. Pressing down from a tab disables the
 * other tabs, and focusing any tab enables them all again. The VOD tab is shown in initView,
 * before any listener is attached. A passed password check finishes the activity.
 */
package com.vs.vsplayer;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.ChangePasswordDialog;
import com.vs.vsplayer.fragment.LockedVodSeriesFragment;

public class ParentControlActivity extends BaseActivity {

    private RadioGroup tab_group;
    private TextView btn_update_pwd;
    /**
     * These fields are filled lazily, or from the fragment manager by tag, so each list is added
     * to the container only once.
     */
    private LockedVodSeriesFragment lockedVodFragment;
    private LockedVodSeriesFragment lockedSeriesFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_control);
        initView();
        initListener();
        initSettingBtn();
    }

    /**
     * A linear 150 ms animator with no values, used only for the password button's expand and
     * collapse.
     */
    private ValueAnimator createValueAnimator() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);
        return valueAnimator;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs which view had focus, then leaves the key to the default handling.
        View v = getCurrentFocus();
        Logger.i("last focus -> " + v);
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Example: focus moves to the series tab. It turns opaque, setChecked fires the group
     * listener, which calls setTabSelection(1), and all tabs are enabled again.
     */
    private void initListener() {
        for (int i = 0; i< tab_group.getChildCount(); i ++){
            final RadioButton tv = (RadioButton) tab_group.getChildAt(i);
            tv.setAlpha(0.6f);
            tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        tv.setAlpha(1);
                        RadioButton item = (RadioButton) v;
                        item.setChecked(true);
                        enableAllAccountType(true);
                    }else {
                        // Dims the tab only if focus stayed inside the group; when focus leaves,
                        // the tab stays opaque to mark the current list.
                        if (isTabGroupHasFocus()){
                            tv.setAlpha(0.6f);
                        }
                    }
                }
            });

            tv.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN){
                        switch (keyCode){
                            // Returning false lets normal navigation still move focus down after
                            // the other tabs are disabled.
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                disableAccountType(v);
                                break;
                        }
                    }
                    return false;
                }
            });
        }
        tab_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than btn_vod is treated as the series tab.
                if(checkedId == R.id.btn_vod){
                    setTabSelection(0);
                }else {
                    setTabSelection(1);
                }
            }
        });
    }

    private boolean isTabGroupHasFocus() {
        boolean isFocused = false;
        for (int i = 0; i< tab_group.getChildCount(); i ++){
            if (tab_group.getChildAt(i).isFocused()){
                isFocused = true;
                break;
            }
        }
        return isFocused;
    }

    /**
     * Disables every tab except v; the focus listener undoes this the next time any tab gains
     * focus.
     */
    private void disableAccountType(View v){
        for (int i = 0; i< tab_group.getChildCount(); i ++){
            if (v != tab_group.getChildAt(i)){
                tab_group.getChildAt(i).setEnabled(false);
            }
        }
    }

    /**
     * Changes the enabled state only on tabs where it differs from enable.
     */
    private void enableAllAccountType(boolean enable){
        for (int i = 0; i< tab_group.getChildCount(); i ++){
            if (enable != tab_group.getChildAt(i).isEnabled()){
                Log.d("BaseActivity", "set enable -->");
                tab_group.getChildAt(i).setEnabled(enable);
            }
        }
    }


    private void initView() {
        tab_group = (RadioGroup) findViewById(R.id.tab_group);
        btn_update_pwd = (TextView) findViewById(R.id.btn_update_pwd);

        // This runs before initListener, so no checked-change event fires and the VOD list is
        // shown directly.
        setTabSelection(0);
    }

    /**
     * The password button dims when unfocused and expands with its own animator when focused. A
     * successful dialog check closes this screen.
     */
    private void initSettingBtn(){
        btn_update_pwd.setAlpha(0.6f);
        btn_update_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordDialog dialog = new ChangePasswordDialog();
                dialog.setOnCheckedPassedListener(new ChangePasswordDialog.OnCheckedPassedListener() {
                    @Override
                    public void onPassed() {
                        finish();
                    }
                });
                dialog.show(getFragmentManager());
            }
        });
        final ValueAnimator valueAnimator = createValueAnimator();
        btn_update_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.i("v --> " + v + ", ----hasFocus= " + hasFocus);
                btn_update_pwd.setAlpha(hasFocus ? 1: 0.6f);
                if (hasFocus){
                    expandForActionBtn(valueAnimator, (TextView)v);
                }else {
                    collpseForActionBtn(valueAnimator, (TextView)v);
                }
            }
        });
    }

    /**
     * Fragments are looked up by tag whenever a field is null, so after recreation the restored
     * instances are reused. Any index other than 0 or 1 hides both lists and shows neither.
     */
    public void setTabSelection(int index) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (lockedVodFragment == null) {
            lockedVodFragment = (LockedVodSeriesFragment) manager.findFragmentByTag("locked_vod");
        }
        if (lockedSeriesFragment == null) {
            lockedSeriesFragment = (LockedVodSeriesFragment) manager.findFragmentByTag("locked_series");
        }
        hideFragments(transaction);
        // content type: 1 vod, 2 series
        switch (index) {
            case 0:
                if (lockedVodFragment == null) {
                    lockedVodFragment = LockedVodSeriesFragment.createInstance(1);
                    transaction.add(R.id.container, lockedVodFragment, "locked_vod");
                }
                transaction.show(lockedVodFragment);
                break;
            case 1:
                if (lockedSeriesFragment == null) {
                    lockedSeriesFragment = LockedVodSeriesFragment.createInstance(2);
                    transaction.add(R.id.container, lockedSeriesFragment, "locked_series");
                }
                transaction.show(lockedSeriesFragment);
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        if (lockedVodFragment != null){
            transaction.hide(lockedVodFragment);
        }
        if (lockedSeriesFragment != null){
            transaction.hide(lockedSeriesFragment);
        }
    }
}
