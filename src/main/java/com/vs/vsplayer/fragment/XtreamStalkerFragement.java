/*
 * Builds the add-or-edit form for one server account of type "X", "O" or "S" and turns valid input
 * into an Account that it posts through EventHub for verification. The host calls init() to pass
 * the account being edited (or null) and the type. onViewCreated then looks up the views, attaches
 * listeners and fills the form, in that order. The type picks which fields are shown and checked:
 * user name and password for "X"/"O", a MAC address for "S". The MAC comes from ChooseMacDialog,
 * which reports a MAC type and value back into macType and macValueEdt.
 */
package com.vs.vsplayer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.vs.vsplayer.AddAccountActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.common.widget.ChooseMacDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.manager.AccountManager;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.Utils;

public class XtreamStalkerFragement extends BaseFragment {

    /**
     * Argument key under which createInstance stores the MAC suffix that onCreate appends to the
     * MAG prefix.
     */
    private static final String BUNDLE_KEY_MAC = "key_mac";

    private final String TAG = "XtreamStalkerFragement";

    private EditText dlg_alias, dlg_server_url, dlg_user_name, dlg_password, dlg_password_stalker, dlg_user_stalker, dlg_mac;

    private RadioGroup macTypeGroup;

    private EditText macValueEdt;

    private RadioButton rb_mac_type_mag;
    private RadioButton rb_mac_type_custom;
    private RadioButton rb_mac_type_system;

    private LinearLayout ll_mactype;

    private View request, stalkerName, stalkerPassword;

    private CheckBox requestRadio;
    private Button save;
    private TextView titles;

    /**
     * Account being edited, or null when adding; saveAccount creates one if needed and writes the
     * form values into it.
     */
    private Account account;

    /**
     * actionType is 0 for a new account and 1 for an edit, set by init. macType 0, 1 and 2 map to
     * the system, custom and MAG radio buttons in setMacTypeView.
     */
    private int actionType, macType = 2;

    /**
     * MAG starts as a fixed prefix and may get a suffix in onCreate. AccountType defaults to "X"
     * until init supplies another value.
     */
    private String endfix, MAG = "00:1A:79:", AccountType = "X";

    /**
     * Created in initlistener; initData needs it to exist, which is why initlistener runs first.
     */
    private ChooseMacDialog chooseMacDialog;
    private LinearLayout macValueLl;
    private TextView macValueTv;

    /**
     * Reads the MAC suffix from the arguments without a null check, so the fragment is meant to be
     * built through createInstance, which always sets a bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        endfix = getArguments().getString(BUNDLE_KEY_MAC);
        // An empty or missing suffix leaves MAG as the bare prefix; for example, a suffix "AB"
        // gives "00:1A:79:AB".
        if(!TextUtils.isEmpty(endfix)){
            MAG += endfix;
        }
    }

    /**
     * Wraps the optional MAC suffix in the arguments bundle so it is still there when onCreate
     * runs.
     */
    public static XtreamStalkerFragement createInstance(String mac) {
        XtreamStalkerFragement login = new XtreamStalkerFragement();
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_KEY_MAC, mac);
        login.setArguments(bundle);
        return login;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_xtream_stalker,
                container, false);

    }

    @Override
    public void onViewCreated(View parentView, Bundle savedInstanceState) {
        // Views must be found before listeners are attached. The dialog created in initlistener
        // must exist before initData configures it.
        initView(parentView);
        initlistener();
        initData();
        save.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setButtonStyle(hasFocus);
            }
        });
    }

    /**
     * Fills the form from the account passed to init. It also adopts that account's type, so the
     * stored type overrides the one given to init when it is "X", "O" or "S".
     */
    private void initData() {
        if (null != account) {
            Log.d(TAG, "account= " + account);
            dlg_server_url.setText(account.getServerUrl());
            dlg_alias.setText(account.getServerName());
            // getAccountType() is dereferenced directly, so an edited account must carry a
            // non-null type.
            if (account.getAccountType().equals("X") || account.getAccountType().equals("O")) {

                AccountType = account.getAccountType();
                dlg_password.setText(account.getPassWord());
                dlg_user_name.setText(account.getUserName());
            } else {
                if (account.getAccountType().equals("S")) {
                    AccountType = account.getAccountType();
                    macType = account.getMacType();
                    macValueEdt.setText(account.getMacAAddr());
                    // The stored address goes into the dialog slot that belongs to its own MAC
                    // type. Type 0 puts it where the system MAC goes, type 1 in the last slot, and
                    // type 2 in place of the MAG prefix. Other types leave the dialog
                    // unconfigured.
                    if(macType == 0){
                        chooseMacDialog.setFourParams(macType,MAG,account.getMacAAddr(),"",true);
                    }else if(macType == 1  ){
                        chooseMacDialog.setFourParams(macType,MAG,getSystemMac(),account.getMacAAddr(),true);
                    }else if(macType == 2  ){
                        chooseMacDialog.setFourParams(macType,account.getMacAAddr(),getSystemMac(),"",true);
                    }
                    setMacTypeView();

                }
            }

            // In edit mode the alias field takes focus, so navigation starts at the top of the
            // form.
            dlg_alias.requestFocus();
        } else {
            // For a new account the MAC field is prefilled with the MAG prefix. The dialog is not
            // in edit mode and gets the current macType: 2 after init for "S", or 0 when initView
            // forced it.
            dlg_server_url.setText("");
            dlg_server_url.setSelection(dlg_server_url.getText().toString().length());
            macValueEdt.setText(MAG);
            chooseMacDialog.setFourParams(macType,MAG,getSystemMac(),"",false);
        }
        // Runs last so visibility and title match the final AccountType, including one adopted
        // from a stored account.
        changeType(AccountType);
    }

    private void initlistener() {
        // When one of the text fields gains focus, this moves the cursor to the end of its text.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditText editText = (EditText) v;
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        };
        dlg_server_url.setOnFocusChangeListener(onFocusChangeListener);
        dlg_alias.setOnFocusChangeListener(onFocusChangeListener);
        dlg_user_name.setOnFocusChangeListener(onFocusChangeListener);
        dlg_password.setOnFocusChangeListener(onFocusChangeListener);
        dlg_mac.setOnFocusChangeListener(onFocusChangeListener);
        // Enlarges the checkbox by 1.5 while it is focused, as a visual cue for remote-control
        // navigation.
        requestRadio.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                v.animate().scaleY(hasFocus ? 1.5f : 1.0f).scaleX(hasFocus ? 1.5f : 1.0f).start();
            }
        });
        // Checking the box shows the separate stalker name and password rows; unchecking hides
        // them again.
        requestRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    stalkerName.setVisibility(View.VISIBLE);
                    stalkerPassword.setVisibility(View.VISIBLE);
                } else {
                    stalkerName.setVisibility(View.GONE);
                    stalkerPassword.setVisibility(View.GONE);
                }
            }
        });

        // Save handler. It validates in order (URL present, URL passes CommUtils.isHttpUrl, then
        // type-specific fields) and stops at the first failure with an error or toast.
        save.setOnClickListener(v -> {
                LogUtils.e(" xxm test 1");
                // The stalker credentials are handed to AccountManager before any check runs, so
                // they are set even when validation then fails.
                if (stalkerPassword.getVisibility() == View.VISIBLE) {
                    String password = dlg_password_stalker.getText().toString();
                    AccountManager.setName(dlg_user_stalker.getText().toString());
                    AccountManager.setPassword(password);
                }
                if (TextUtils.isEmpty(dlg_server_url.getText())) {
                    dlg_server_url.setError(getString(R.string.empty));
                    LogUtils.e(" xxm test 2");
                    return;
                }

                if(!CommUtils.isHttpUrl(dlg_server_url.getText().toString())) {
                    LogUtils.e(" xxm test 3");
                    dlg_server_url.setError(getString(R.string.httpverify));
                    return;
                }

                // Any type other than "X"/"O" is treated as MAC-based and needs only a non-empty
                // MAC value.
                if (!"X".equalsIgnoreCase(AccountType)
                        && !"O".equalsIgnoreCase(AccountType)) {

                    if (TextUtils.isEmpty(macValueEdt.getText().toString())) {
                        ToastUtils.showToast(getResources().getString(R.string.mac_empty));
                        return;
                    }
                } else {
                    if (TextUtils.isEmpty(dlg_user_name.getText())) {
                        dlg_user_name.setError(getString(R.string.empty));
                        LogUtils.e(" xxm test 4");
                        return;
                    }
                    if (TextUtils.isEmpty(dlg_password.getText())) {
                        LogUtils.e(" xxm test 5");
                        dlg_password.setError(getString(R.string.empty));
                        return;
                    }
                }

                // Reached only after every check for the current type has passed.
                saveAccount();

        });
        chooseMacDialog = new ChooseMacDialog();

        // Tapping the MAC row opens the chooser on the host activity's FragmentManager.
        macValueLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chooseMacDialog != null){
                    chooseMacDialog.show(getActivity().getFragmentManager());
                }
            }
        });

        // The dialog's choice updates both the remembered macType and the MAC text that
        // saveAccount stores.
        chooseMacDialog.setOnCheckedPassedListener(new ChooseMacDialog.OnCheckedPassedClickListener() {
            @Override
            public void onPassedClick(int macType, String macValue) {
                XtreamStalkerFragement.this.macType = macType;
                macValueEdt.setText(macValue);
            }
        });

    }

    private void resetFocusView(int id) {
        if ("X".equalsIgnoreCase(AccountType)
                || "O".equalsIgnoreCase(AccountType)) return;
        dlg_server_url.setNextFocusDownId(id);
        dlg_mac.setNextFocusUpId(id);
        if (id == R.id.radio_system) {
            save.setNextFocusUpId(id);
        } else {
            save.setNextFocusUpId(dlg_mac.getId());
        }
    }

    private void setMacTypeDefault() {
        macType = 0;
        dlg_mac.setText(getSystemMac());
        dlg_mac.setFocusable(false);
    }

    /**
     * Finds a device MAC through a fallback chain. It tries Utils.getMac first, then the
     * "ro.boot.mac" system property, then a value derived from the CPU id, moving to the next
     * source only when the previous one gave null or an empty string.
     */
    private String getSystemMac() {

        String SystemMac = Utils.getMac(getContext());
        Log.d(TAG, "getSystemMac() SystemMac=" + SystemMac);

        if(null == SystemMac || 0 >= SystemMac.length()) {
            SystemMac = BuildPropUtils.getString("ro.boot.mac", "");
            Log.d(TAG, "getSystemMac() from prop, SystemMac=" + SystemMac);
        }

        if(null == SystemMac || 0 >= SystemMac.length()) {
            SystemMac = Utils.getVirMacByCpuId(getContext());
        }

        // For one product name, the leading characters of the MAC are replaced by MAG. For
        // example, with MAG "00:1A:79:" (9 characters), "AA:BB:CC:DD:EE:FF" becomes
        // "00:1A:79:DD:EE:FF".
        String productName = getResources().getString(R.string.product_name);
        if (null != productName && productName.equalsIgnoreCase("GLO TV")) {
            // Keep the device's suffix but put the MAG prefix in front of it
            String SystemMac3Seg = "";
            if(0 < SystemMac.length()) {
                SystemMac3Seg = SystemMac.substring(MAG.length());
            }
            SystemMac = MAG + SystemMac3Seg;
            Log.d(TAG, "getSystemMac() SystemSuffix3SegMac=" + SystemMac3Seg);
            Log.d(TAG, "getSystemMac() SystemMac=" + SystemMac);
        }
        return SystemMac;
    }

    /**
     * Lets the host send focus to the first field of the form.
     */
    public View getTopFocusView() {
        return dlg_alias;
    }

    /**
     * Looks up every view and sets up D-pad focus paths. It relies on AccountType already being
     * set by init, and on the host being an AddAccountActivity because of the cast.
     */
    private void initView(View parentView) {

        titles = parentView.findViewById(R.id.title);
        dlg_alias = parentView.findViewById(R.id.dlg_alias);

        /*for stalker*/
        dlg_user_stalker = parentView.findViewById(R.id.dlg_user_name_stalker);
        // The stalker name and password fields are kept apart from the Xtream ones looked up
        // below.
        dlg_password_stalker = parentView.findViewById(R.id.dlg_password_stalker);

        macValueLl = parentView.findViewById(R.id.mac_value_ll);
        macValueTv = parentView.findViewById(R.id.mac_value_tv);
        macValueEdt = parentView.findViewById(R.id.mac_value_edt);

        // Pressing left from the alias field goes to the type selector button that matches the
        // current AccountType.
        if ("X".equalsIgnoreCase(AccountType)) {
            dlg_alias.setNextFocusLeftId(R.id.rb_xtream);
        } else if ("O".equalsIgnoreCase(AccountType)) {
            dlg_alias.setNextFocusLeftId(R.id.rb_OneStream);
        } else {
            dlg_alias.setNextFocusLeftId(R.id.rb_stalker);
        }
        // Pointing the right-focus target at the field itself keeps focus from leaving it to the
        // right. The alias field is also registered with the activity as its first focus target.
        dlg_alias.setNextFocusRightId(dlg_alias.getId());
        ((AddAccountActivity) getActivity()).setFirstFocusView(dlg_alias);

        dlg_server_url = parentView.findViewById(R.id.dlg_server_url);
        dlg_server_url.setNextFocusRightId(dlg_server_url.getId());

        /* for xstream */
        dlg_user_name = parentView.findViewById(R.id.dlg_user_name);
        dlg_password = parentView.findViewById(R.id.dlg_password);


        dlg_mac = parentView.findViewById(R.id.dlg_mac);
        dlg_mac.setNextFocusRightId(dlg_mac.getId());

        request = parentView.findViewById(R.id.ll_request_stalker);
        stalkerName = parentView.findViewById(R.id.ll_name_stalker);
        stalkerPassword = parentView.findViewById(R.id.ll_password_stalker);
        requestRadio = parentView.findViewById(R.id.radio_request);

        ll_mactype = parentView.findViewById(R.id.ll_mactype);
        macTypeGroup = parentView.findViewById(R.id.radiogroup);
        rb_mac_type_mag = parentView.findViewById(R.id.radio_mag);
        rb_mac_type_custom = parentView.findViewById(R.id.radio_custom);
        rb_mac_type_system = parentView.findViewById(R.id.radio_system);

        save = parentView.findViewById(R.id.save);
        // Draws the save button in its unfocused, dimmed state until it gains focus.
        setButtonStyle(false);

        moveFocusToEnd(dlg_alias, dlg_server_url, dlg_user_name, dlg_password, dlg_mac);

        // The app name can hide some MAC type choices. For one name both the MAG and custom
        // options are hidden and macType is forced to 0, which overrides the 2 set by init. An
        // edited account still replaces it later in initData.
        final String app_name = getResources().getString(R.string.app_name);
        Log.d(TAG, "initView() app_name=" + app_name);
        if (null != app_name && app_name.equalsIgnoreCase("Deluxe TV")) {
            if(null != rb_mac_type_mag) {
                rb_mac_type_mag.setVisibility(View.GONE);
            }
        } else if (null != app_name && app_name.equalsIgnoreCase("OPTIX")) {
            if(null != rb_mac_type_custom) {
                rb_mac_type_custom.setVisibility(View.GONE);
            }
            if(null != rb_mac_type_mag) {
                rb_mac_type_mag.setVisibility(View.GONE);
            }
            macType = 0;
        }
    }

    /**
     * A focused save button is fully opaque, while an unfocused one uses 0.8 view alpha and
     * background alpha 200 of 255. For type "O", focus also sends up-navigation back to the
     * password field.
     */
    private void setButtonStyle(boolean selected) {
        save.setAlpha(selected ? 1f : 0.8f);
        save.getBackground().setAlpha(selected ? 255 : 200);
        if (selected && "O".equalsIgnoreCase(AccountType)) {
            save.setNextFocusUpId(R.id.dlg_password);
        }
    }


    /**
     * Values outside 0 to 2 leave the radio group unchanged.
     */
    public void setMacTypeView(){
        switch (macType){
            case 0:
                macTypeGroup.check(R.id.radio_system);
                break;
            case 1:
                macTypeGroup.check(R.id.radio_custom);
                break;
            case 2:
                macTypeGroup.check(R.id.radio_mag);
                break;
        }
    }
    /**
     * Copies the form into the account and posts it with actionType, so the receiver can tell an
     * add from an edit. When editing, the Account given to init is changed in place.
     */
    public void saveAccount() {

        if(account == null ){
            account = new Account();
        }
        String userName = "", password = "", serverUrl = "";

        serverUrl = dlg_server_url.getText().toString();

        // An empty alias, or one of only spaces, falls back to the server URL as the display name.
        if (TextUtils.isEmpty(dlg_alias.getText().toString().trim())) {
            account.setServerName(serverUrl);
        } else {
            account.setServerName(dlg_alias.getText().toString());
        }
        // Only the fields of the current type are written. An edited account keeps whatever values
        // it already had for the other type.
        account.setServerUrl(serverUrl);
        if ("X".equalsIgnoreCase(AccountType)
                || "O".equalsIgnoreCase(AccountType)) {
            password = dlg_password.getText().toString();
            userName = dlg_user_name.getText().toString();

            account.setPassWord(password);
            account.setUserName(userName);
            account.setAccountType(AccountType);

        } else {

            // Any type other than "X"/"O" is saved as "S" along with the chosen MAC value and
            // type.
            account.setMacAAddr(macValueEdt.getText().toString());
            account.setMacType(macType);
            account.setAccountType("S");
        }

        // The creation time is stamped only for new accounts, so edits keep their original time.
        if(actionType == 0){
            account.setAddDateTime(System.currentTimeMillis());
        }

        EventHub.postVerifyAccount(actionType, account);
    }

    /**
     * Shows either the user-name and password rows or the MAC row. The radio group, raw MAC field
     * and MAC type row stay hidden in both cases. The stalker request row is made visible only for
     * the MAC-based type.
     */
    private void changeType(String type) {

        if (type.equalsIgnoreCase("X")
                ||type.equalsIgnoreCase("O")) {
            ((ViewGroup) dlg_user_name.getParent()).setVisibility(View.VISIBLE);
            ((ViewGroup) dlg_password.getParent()).setVisibility(View.VISIBLE);

            macValueLl.setVisibility(View.GONE);

            macTypeGroup.setVisibility(View.GONE);
            ((ViewGroup) dlg_mac.getParent()).setVisibility(View.GONE);
            ll_mactype.setVisibility(View.GONE);
            if (type.equalsIgnoreCase("X"))titles.setText(getString(R.string.xstream));
            else titles.setText(getString(R.string.OneStream));
        } else {
            ((ViewGroup) dlg_user_name.getParent()).setVisibility(View.GONE);
            ((ViewGroup) dlg_password.getParent()).setVisibility(View.GONE);

            macValueLl.setVisibility(View.VISIBLE);

            macTypeGroup.setVisibility(View.GONE);
            ((ViewGroup) dlg_mac.getParent()).setVisibility(View.GONE);
            ll_mactype.setVisibility(View.GONE);
            request.setVisibility(View.VISIBLE);
            titles.setText(getString(R.string.stalker));
        }
    }

    /**
     * Must be called before the view is created, since initView and initData read AccountType,
     * account and macType. A null account means "add" (actionType 0); otherwise it is "edit" (1).
     */
    public void init(Account curAccount, String accountType) {
        actionType = null == curAccount ? 0 : 1;
        account = curAccount;
        AccountType = accountType;
        Log.d(TAG, "init() AccountType=" + accountType);

        // A MAC-based account starts on the MAG option unless initView or a stored account changes
        // it.
        if ("S".equalsIgnoreCase(AccountType)) {
            macType = 2;
        }


    }

}
