/*
 * Lets the user pick a MAC type and value, holding the chosen type and the three MAC strings in
 * fields. setFourParams may be called before or after the views exist, and fillViews copies those
 * fields into the radio group and text fields once they are bound. Each change of the checked
 * radio button runs updateEnabled, so only the field of that type can be edited. On confirm the
 * type is read from the radio group rather than from macType. The value for that type is rejected
 * if empty; otherwise it is stored, passed to the listener, and the dialog closes.
 */
package com.vs.vsplayer.common.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.ToastUtils;

/**
 * Lets the user pick the MAC a Stalker account logs in with: 0 the device's own MAC, 1 a custom
 * MAC, 2 a MAG MAC (00:1A:79: and a suffix). The confirm button hands the type and the MAC to the
 * listener.
 */
public class ChooseMacDialog extends DialogFragment {
    public static final String TAG = "ChooseMacDialog";

    public static final int MAC_TYPE_SYSTEM = 0;
    public static final int MAC_TYPE_CUSTOM = 1;
    public static final int MAC_TYPE_MAG = 2;

    public interface OnCheckedPassedClickListener {
        void onPassedClick(int macType, String macValue);
    }

    /**
     * MAG stays the default until setFourParams or the app-name check in onViewCreated changes it.
     */
    private int macType = MAC_TYPE_MAG;
    /**
     * These three strings are never null after setFourParams, which turns null into "", so
     * fillViews can pass them to setText directly.
     */
    private String magMac = "";
    private String systemMac = "";
    private String customMac = "";

    private RadioGroup macTypeGroup;
    private TextView systemMacTv;
    private EditText magMacEdit;
    private EditText customMacEdit;
    private OnCheckedPassedClickListener listener;

    /**
     * Sets the selected type and the MAC shown for each type. The values are the same whether
     * they come from a saved account (isEdit) or are the defaults of a new one.
     */
    public void setFourParams(int macType, String magMac, String systemMac, String customMac, boolean isEdit) {
        this.macType = macType;
        this.magMac = magMac == null ? "" : magMac;
        this.systemMac = systemMac == null ? "" : systemMac;
        this.customMac = customMac == null ? "" : customMac;
        // Before onViewCreated the views are still null, so the values are only kept here and
        // fillViews shows them later.
        if (macTypeGroup != null) {
            fillViews();
        }
    }

    public void setOnCheckedPassedListener(OnCheckedPassedClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_choose_mac, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        macTypeGroup = view.findViewById(R.id.rg_choose_mac_type);
        systemMacTv = view.findViewById(R.id.tv_choose_mac_system);
        magMacEdit = view.findViewById(R.id.et_choose_mac_mag);
        customMacEdit = view.findViewById(R.id.et_choose_mac_custom);
        Button confirm = view.findViewById(R.id.btn_choose_mac_confirm);
        Button cancel = view.findViewById(R.id.btn_choose_mac_cancel);

        // The same branding rules as the account form: some builds offer only some MAC types.
        String appName = getResources().getString(R.string.app_name);
        // For the first app name only the MAG choice is hidden. For the second, the custom choice
        // is hidden too, and the type is forced to system, which overrides any type set earlier
        // through setFourParams.
        if ("Deluxe TV".equalsIgnoreCase(appName)) {
            view.findViewById(R.id.rb_choose_mac_mag).setVisibility(View.GONE);
        } else if ("OPTIX".equalsIgnoreCase(appName)) {
            view.findViewById(R.id.rb_choose_mac_mag).setVisibility(View.GONE);
            view.findViewById(R.id.rb_choose_mac_custom).setVisibility(View.GONE);
            macType = MAC_TYPE_SYSTEM;
        }

        // The listener is attached before fillViews, so the check() call inside fillViews already
        // updates which field is enabled.
        macTypeGroup.setOnCheckedChangeListener((group, checkedId) -> updateEnabled());
        fillViews();

        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            int type = getCheckedType();
            String value;
            // The system MAC cannot be edited here; it is the value given to setFourParams. If
            // that value was empty, the empty check below keeps the dialog open.
            if (type == MAC_TYPE_SYSTEM) {
                value = systemMac;
            } else if (type == MAC_TYPE_CUSTOM) {
                value = customMacEdit.getText().toString().trim();
            } else {
                value = magMacEdit.getText().toString().trim();
            }
            // A blank value, even after trimming, only shows a toast. The dialog stays open and
            // the listener is not called.
            if (TextUtils.isEmpty(value)) {
                ToastUtils.showToast(getString(R.string.mac_empty));
                return;
            }
            // The accepted choice is written back, so showing this same instance again brings it
            // back through fillViews.
            macType = type;
            if (type == MAC_TYPE_CUSTOM) customMac = value;
            if (type == MAC_TYPE_MAG) magMac = value;
            if (listener != null) {
                listener.onPassedClick(type, value);
            }
            dismiss();
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sets a fixed width with the height following the content, and dims whatever is behind
        // the dialog to half.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setDimAmount(0.5f);
        }
    }

    public void show(FragmentManager manager) {
        // Showing an instance that is already added is skipped, so repeated calls do not add the
        // fragment twice.
        if (isAdded()) {
            return;
        }
        show(manager, TAG);
    }

    private void fillViews() {
        systemMacTv.setText(systemMac);
        magMacEdit.setText(magMac);
        customMacEdit.setText(customMac);
        int id;
        // Any macType other than 0 or 1 checks the MAG button.
        if (macType == MAC_TYPE_SYSTEM) {
            id = R.id.rb_choose_mac_system;
        } else if (macType == MAC_TYPE_CUSTOM) {
            id = R.id.rb_choose_mac_custom;
        } else {
            id = R.id.rb_choose_mac_mag;
        }
        macTypeGroup.check(id);
        // Focus moves to the checked button, so key navigation starts on the current choice.
        RadioButton checked = macTypeGroup.findViewById(id);
        if (checked != null) {
            checked.requestFocus();
        }
        updateEnabled();
    }

    private int getCheckedType() {
        int id = macTypeGroup.getCheckedRadioButtonId();
        // Any other id maps to MAG, including -1, which the radio group returns when nothing is
        // checked.
        if (id == R.id.rb_choose_mac_system) return MAC_TYPE_SYSTEM;
        if (id == R.id.rb_choose_mac_custom) return MAC_TYPE_CUSTOM;
        return MAC_TYPE_MAG;
    }

    /** Only the field of the selected type can be edited. */
    private void updateEnabled() {
        int type = getCheckedType();
        // Making the fields non-focusable as well as disabled keeps focus navigation off the
        // fields of the other types.
        magMacEdit.setEnabled(type == MAC_TYPE_MAG);
        magMacEdit.setFocusable(type == MAC_TYPE_MAG);
        magMacEdit.setFocusableInTouchMode(type == MAC_TYPE_MAG);
        customMacEdit.setEnabled(type == MAC_TYPE_CUSTOM);
        customMacEdit.setFocusable(type == MAC_TYPE_CUSTOM);
        customMacEdit.setFocusableInTouchMode(type == MAC_TYPE_CUSTOM);
    }
}
