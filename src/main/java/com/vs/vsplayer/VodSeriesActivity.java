/*
 * Hosts the VOD or series page. enter starts it with an isVod flag, and onCreate passes that flag
 * to a newly added VodSeriesPageFragmentLazy. Key-up events go first to a consumer registered
 * through setKeyConsuemer.
 */
package com.vs.vsplayer;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.base.LanguageConfigurationManager;
import com.vs.vsplayer.fragment.VodSeriesPageFragmentLazy;
import com.vs.vsplayer.manager.KeyCodeManager;
import com.vs.vsplayer.manager.KeyCodeResumer;
import com.vs.vsplayer.manager.LockManager;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;

public class VodSeriesActivity extends BaseActivity {
    // or 为了兼容系列项
    private boolean isVod;
    private KeyCodeManager keyCodeManager;
    private KeyCodeResumer mConsuemer;

    private final static String BUND_ISVOD = "isVod";

    protected TextView tv_progress_text;

    /**
     * onCreate falls back to false if this extra is missing.
     */
    public static void enter(Context context, boolean isVod) {
        Intent intent = new Intent(context, VodSeriesActivity.class);
        intent.putExtra(BUND_ISVOD, isVod);
        context.startActivity(intent);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity's resources come from the context that LanguageConfigurationManager wraps.
        newBase = new LanguageConfigurationManager().createWrap(newBase);
        super.attachBaseContext(newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyCodeManager = new KeyCodeManager();

        isVod = getIntent().getBooleanExtra(BUND_ISVOD, false);

        setContentView(R.layout.activity_vod_series);
        LockManager.unlockStatus = false;
        // On recreation the fragment manager restores the existing fragment, so a fragment is
        // added only on first creation; adding it again would stack a second copy under the same
        // tag.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            VodSeriesPageFragmentLazy vodSeriesPageFragment = new VodSeriesPageFragmentLazy();
            Bundle bundle = new Bundle();
            bundle.putBoolean("is_vod", isVod);
            vodSeriesPageFragment.setArguments(bundle);
            ft.add(R.id.content_panel, vodSeriesPageFragment, "VodSeriesPageFragment");
            ft.commit();
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // The key counts as handled only when a consumer is set and KeyCodeManager reports it
        // handled; otherwise default handling runs.
        if (mConsuemer != null && keyCodeManager.diapacherKeyResume(keyCode, mConsuemer)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean source_from = SharePrefsUtils.getBoolean(this, "source_from_recommend", false);
            // When the page was opened from a recommendation, Back clears that flag and returns to
            // HomeActivity; the event still reaches super afterwards.
            if (source_from) {
                SharePrefsUtils.putBoolean(this, "source_from_recommend", false);
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    public void setKeyConsuemer(KeyCodeResumer mConsuemer) {
        this.mConsuemer = mConsuemer;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent current, but isVod is read only in onCreate and is not refreshed here.
        setIntent(intent);
    }


    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("==> Activity onStop()");
    }
}
