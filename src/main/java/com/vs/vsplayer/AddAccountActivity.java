package com.vs.vsplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.vs.vsplayer.fragment.CustomizePortalFragment;
import com.vs.vsplayer.fragment.ImportSelectFragment;
import com.vs.vsplayer.fragment.M3U8UrlFragment;
import com.vs.vsplayer.fragment.QuickInputFragment;
import com.vs.vsplayer.fragment.SingleServiceFragment;
import com.vs.vsplayer.fragment.XtreamStalkerFragement;

/**
 * Adds an account through tabs on the left: quick input (QR code or activation code), Xtream
 * Codes, Stalker portal, 1-Stream, M3U playlist, customize portal, single URL and import from USB.
 * The checked tab's form is shown on the right; a form posts its account and the verification
 * that follows runs in this screen (AccountVerifyActivity).
 */
public class AddAccountActivity extends AccountVerifyActivity {

    /** Tab of the M3U playlist form; the form makes it focusable again after a file is picked. */
    public RadioButton rb_m3u8_play;

    protected RadioGroup typeGroup;
    private Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
    }

    /** Sets the layout and shows the first tab. */
    protected void initContent() {
        setContentView(R.layout.activity_add_account);
        typeGroup = findViewById(R.id.rg_add_account_type);
        rb_m3u8_play = findViewById(R.id.rb_m3u8_play);
        typeGroup.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        typeGroup.check(R.id.rb_quick_input);
    }

    private void showTab(int checkedId) {
        String tag = "tab_" + checkedId;
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(checkedId);
        }
        if (fragment != null) {
            showFragment(fragment, tag);
        }
    }

    private Fragment createFragment(int checkedId) {
        if (checkedId == R.id.rb_quick_input) {
            return new QuickInputFragment();
        } else if (checkedId == R.id.rb_xtream) {
            return createXtreamStalker("X");
        } else if (checkedId == R.id.rb_stalker) {
            return createXtreamStalker("S");
        } else if (checkedId == R.id.rb_OneStream) {
            return createXtreamStalker("O");
        } else if (checkedId == R.id.rb_m3u8_play) {
            M3U8UrlFragment fragment = new M3U8UrlFragment();
            fragment.init(null);
            return fragment;
        } else if (checkedId == R.id.rb_customize_portal) {
            CustomizePortalFragment fragment = new CustomizePortalFragment();
            fragment.init(null);
            return fragment;
        } else if (checkedId == R.id.rb_single_service) {
            SingleServiceFragment fragment = new SingleServiceFragment();
            fragment.init(null);
            return fragment;
        } else if (checkedId == R.id.rb_import) {
            return new ImportSelectFragment();
        }
        return null;
    }

    private static Fragment createXtreamStalker(String type) {
        XtreamStalkerFragement fragment = XtreamStalkerFragement.createInstance("");
        fragment.init(null, type);
        return fragment;
    }

    /** Shows the fragment in the content area and hides the one shown before. */
    protected void showFragment(Fragment fragment, String tag) {
        if (fragment == currentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.fl_add_account_content, fragment, tag);
        }
        transaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /** The form's first field; moving right from the checked tab goes there. */
    public void setFirstFocusView(View view) {
        if (view == null || typeGroup == null) {
            return;
        }
        if (view.getId() == View.NO_ID) {
            view.setId(View.generateViewId());
        }
        View checked = findViewById(typeGroup.getCheckedRadioButtonId());
        if (checked != null) {
            checked.setNextFocusRightId(view.getId());
        }
        view.setNextFocusLeftId(typeGroup.getCheckedRadioButtonId());
    }

    /** Whether the quick-input tab is the one shown. */
    public boolean getInputFragmentChecked() {
        return typeGroup != null && typeGroup.getCheckedRadioButtonId() == R.id.rb_quick_input;
    }
}
