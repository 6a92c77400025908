/*
 * Binds the Stalker portal account form to an Account: initAccount fills the fields from a stored
 * account, inputValueCheck validates them, and submit builds the account and posts it through
 * EventHub with the current action state. initAccount and inputValueCheck both call initWidget,
 * which caches the views found in the SparseArray under Constant.EditTextKey keys. submit reads
 * those cached views without refreshing them, so one of the other two must have run first. URL and
 * MAC address are required, while alias, username and password are optional.
 */
package com.vs.vsplayer.verify;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.manager.AccountManager;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.util.UrlUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;

public class StalkerPortalVerify extends AbsAccountVerify {
    private EditText mAliasEdit;
    private EditText mMacEdit;
    private EditText mUrlEdit;
    private Context mContext;
    private EditText mUsernameEdit;
    private EditText mPasswordEdit;

    public StalkerPortalVerify(Context context) {
        this.mContext = context;
    }

    @Override
    public void initAccount(Account account, SparseArray<View> map) {
        // If the views cannot be bound, the method returns before the null check, so a null
        // account then passes silently.
        if(!initWidget(map))
            return;
        if (account == null)
            throw new ArithmeticException("account==null");
        LogUtils.i("account= " + account);
        mUrlEdit.setText(account.getServerUrl());
        mAliasEdit.setText(account.getServerName());
        mMacEdit.setText(account.getMacAAddr());
        // The MAC type travels as the MAC field's tag, so submit can copy it back without needing
        // a separate view.
        mMacEdit.setTag(Integer.valueOf(account.getMacType()));
        // Username and password views may be absent from the map, so each is only filled when its
        // view exists and the account holds a non-empty value.
        if(!TextUtils.isEmpty(account.getUserName())&&mUsernameEdit!=null){
            mUsernameEdit.setText(account.getUserName());
        }
        if(!TextUtils.isEmpty(account.getPassWord())&&mPasswordEdit!=null){
            mPasswordEdit.setText(account.getPassWord());
        }
    }

    @Override
    public boolean inputValueCheck(SparseArray<View> sparseArray) {
        if (sparseArray == null || sparseArray.size() <= 0) {
            LogUtils.w("editTextsMap==null or empty.");
            ToastUtils.showToast(mContext.getString(R.string.input_param_empty));
            return false;
        }else{
            // initWidget fails only when a view has the wrong type; a missing key leaves a null
            // field instead.
            if(!initWidget(sparseArray)){ ToastUtils.showToast(mContext.getString(R.string.input_param_error));return false;}
            // Credentials go to AccountManager only when both fields are on screen, and before the
            // URL and MAC checks, so they are stored even when validation below fails.
            if(mUsernameEdit!=null&&mUsernameEdit.isShown()) {
                if (mPasswordEdit != null&&mPasswordEdit.isShown()) {
                    String password = mPasswordEdit.getText().toString().trim();
                    AccountManager.setName(mUsernameEdit.getText().toString().trim());
                    AccountManager.setPassword(password);
                }
            }
            // Checks run in the order URL present, URL a network URL, MAC present; the first
            // failure marks its field with setError, shows a toast and returns false.
            if (TextUtils.isEmpty(mUrlEdit.getText())) {
                LogUtils.w("server url empty");
                mUrlEdit.setError(mContext.getString(R.string.server_url_emtpty));
                ToastUtils.showToast(mContext.getString(R.string.server_url_emtpty));
                return false;
            }
            if (!UrlUtils.isNetworkUrl(mUrlEdit.getText().toString().trim())) {
                mUrlEdit.setError(mContext.getString(R.string.server_url_format_invalid));
                ToastUtils.showToast(mContext.getString(R.string.server_url_format_invalid));
                LogUtils.w("server url format error");
                return false;
            }
            if (TextUtils.isEmpty(mMacEdit.getText())) {
                mMacEdit.setError(mContext.getString(R.string.mac_address_empty));
                ToastUtils.showToast(mContext.getString(R.string.mac_address_empty));
                LogUtils.w("mac empty");
                return false;
            }

            return true;
        }
    }
    /**
     * Each lookup is cast to EditText; a view of another type throws ClassCastException, which is
     * caught so the method returns false, while an absent key just yields a null field.
     */
    private boolean initWidget(SparseArray<View> map){
        try {
            mAliasEdit = (EditText)map.get(Constant.EditTextKey.alias);
            mUrlEdit = (EditText)map.get(Constant.EditTextKey.url);
            mMacEdit = (EditText)map.get(Constant.EditTextKey.mac);
            mUsernameEdit = (EditText)map.get(Constant.EditTextKey.username);
            mPasswordEdit = (EditText)map.get(Constant.EditTextKey.password);
        }catch (Exception e){
            LogUtils.w("Exception: " + e);
            return false;
        }
        return true;
    }

    @Override
    public void submit(Account accountForEdit) {
        super.submit(accountForEdit);
        // A null argument means a new account is built here rather than an existing one being
        // edited.
        if (accountForEdit == null)
            accountForEdit = new Account();
        String portalUrl = mUrlEdit.getText().toString().trim();
        // A blank alias falls back to the portal URL as the display name.
        if(TextUtils.isEmpty(mAliasEdit.getText().toString().trim()))
            accountForEdit.setServerName(portalUrl);
        else
            accountForEdit.setServerName(mAliasEdit.getText().toString().trim());

        accountForEdit.setServerUrl(portalUrl);
        String macStr = mMacEdit.getText().toString().trim();
        // Normalises the MAC to colon-separated pairs: "00:1a:79:AB:CD:EF" or "001a79ABCDEF" both
        // become "00:1a:79:AB:CD:EF" (letter case is kept), while input that is not 12 characters
        // once colons are removed, such as "00-1A-79-AB-CD-EF", is stored trimmed as typed.
        if(macStr.contains(":")){
            String tem = macStr.replace(":","");
            if(tem.length()==12){
                accountForEdit.setMacAAddr(tem.substring(0,2)+":"+tem.substring(2,4)+":"+tem.substring(4,6)+":"
                        +tem.substring(6,8)+":"+tem.substring(8,10)+":"+tem.substring(10,12));
            }else {
                accountForEdit.setMacAAddr(mMacEdit.getText().toString().trim());
            }
        }else if(macStr.length()==12){
            accountForEdit.setMacAAddr(macStr.substring(0,2)+":"+macStr.substring(2,4)+":"+macStr.substring(4,6)+":"
                    +macStr.substring(6,8)+":"+macStr.substring(8,10)+":"+macStr.substring(10,12));
        }else {
            accountForEdit.setMacAAddr(mMacEdit.getText().toString().trim());
        }
        // The tag set by initAccount is an Integer; for a new account with no tag the MAC type is
        // left as it is and only a warning is logged.
        if (mMacEdit.getTag() != null)
            accountForEdit.setMacType((Integer) mMacEdit.getTag());
        else
            LogUtils.w("mMacEdit.getTag()==null");
        accountForEdit.setAccountType("S");
        // The timestamp is reset on every submit, edits included.
        accountForEdit.setAddDateTime(System.currentTimeMillis());

        // An empty or missing field clears the stored value to null, so editing away the
        // credentials removes them; the password, unlike the username, is kept untrimmed.
        if(mUsernameEdit!=null&&!TextUtils.isEmpty(mUsernameEdit.getText())){
            accountForEdit.setUserName(mUsernameEdit.getText().toString().trim());
        }else {
            accountForEdit.setUserName(null);
        }
        if(mPasswordEdit!=null&&!TextUtils.isEmpty(mPasswordEdit.getText())){
            accountForEdit.setPassWord(mPasswordEdit.getText().toString());
        }else {
            accountForEdit.setPassWord(null);
        }
        LogUtils.i("sumbited account: " + accountForEdit);
        EventHub.postVerifyAccount(getActionState(), accountForEdit);
    }

}
