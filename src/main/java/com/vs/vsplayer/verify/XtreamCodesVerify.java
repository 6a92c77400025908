/*
 * Binds the Xtream codes account form to an Account: alias, server URL, username, password and a
 * radio group choosing TS or HLS streams. initAccount and inputValueCheck call initWidget to cache
 * the views from the SparseArray, and submit reads those cached views, builds the account and
 * posts it through EventHub with the current action state. Subclasses change only the account type
 * tag, by overriding setAccountType, which submit calls just before posting.
 */
package com.vs.vsplayer.verify;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.util.UrlUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;

public class XtreamCodesVerify extends AbsAccountVerify {
    private EditText mAliasEdit;
    private EditText mUrlEdit;
    private EditText mUsernameEdit;
    private EditText mPasswordEdit;
    private Context mContext;
    private RadioGroup xstreamTsTypeRG;

    public XtreamCodesVerify(Context context) {
        this.mContext = context;
    }

    @Override
    public void initAccount(Account account, SparseArray<View> map) {
        if(!initWidget(map))
            return;
        // A null account is rejected only after the views are bound; if binding fails the method
        // returns first.
        if (account == null)
            throw new ArithmeticException("account==null");
        LogUtils.i("account= " + account);
        mAliasEdit.setText(account.getServerName());
        mUrlEdit.setText(account.getServerUrl());
        mUsernameEdit.setText(account.getUserName());
        mPasswordEdit.setText(account.getPassWord());
        // Stream type 0 checks the TS button and 1 checks HLS; any other value leaves the group's
        // current selection.
        if (account.getXstreamTsType() == 0){
            xstreamTsTypeRG.check(R.id.xstream_type_ts_rb);
        }else if (account.getXstreamTsType() == 1){
            xstreamTsTypeRG.check(R.id.xstream_type_hls_rb);
        }
    }

    @Override
    public boolean inputValueCheck(SparseArray<View> sparseArray) {
        if (sparseArray == null || sparseArray.size() <= 0) {
            LogUtils.w("editTextsMap==null or empty.");
            ToastUtils.showToast(mContext.getString(R.string.input_param_empty));
            return false;
        }else{
            if(!initWidget(sparseArray)){ToastUtils.showToast(mContext.getString(R.string.input_param_error));return false;}
            // Checks run in the order URL present, URL a network URL, username present, password
            // present; alias is optional, and the first failure shows a toast, marks its field and
            // returns false.
            if (TextUtils.isEmpty(mUrlEdit.getText())) {
                LogUtils.w("server url empty");
                ToastUtils.showToast(mContext.getString(R.string.server_url_emtpty));
                mUrlEdit.setError(mContext.getString(R.string.server_url_emtpty));

                return false;
            }
            if (!UrlUtils.isNetworkUrl(mUrlEdit.getText().toString().trim())) {
                ToastUtils.showToast(mContext.getString(R.string.server_url_format_invalid));
                mUrlEdit.setError(mContext.getString(R.string.server_url_format_invalid));
                LogUtils.w("server url format error");
                return false;
            }
            if (TextUtils.isEmpty(mUsernameEdit.getText())) {
                ToastUtils.showToast(mContext.getString(R.string.usernmae_empty));
                mUsernameEdit.setError(mContext.getString(R.string.usernmae_empty));

                return false;
            }
            if (TextUtils.isEmpty(mPasswordEdit.getText())) {
                ToastUtils.showToast(mContext.getString(R.string.password_empty));
                mPasswordEdit.setError(mContext.getString(R.string.password_empty));

                return false;
            }
            return true;
        }
    }
    /**
     * A view of the wrong type throws ClassCastException, caught so the method returns false; the
     * radio group is also looked up under an EditTextKey key.
     */
    private boolean initWidget(SparseArray<View> sparseArray){
        try {
            mAliasEdit = (EditText)sparseArray.get(Constant.EditTextKey.alias);
            mUrlEdit = (EditText)sparseArray.get(Constant.EditTextKey.url);
            mUsernameEdit = (EditText)sparseArray.get(Constant.EditTextKey.username);
            mPasswordEdit = (EditText)sparseArray.get(Constant.EditTextKey.password);
            xstreamTsTypeRG = (RadioGroup)sparseArray.get(Constant.EditTextKey.xstreamRg);
        }catch (Exception e){
            LogUtils.w("Exception: " + e);
            return false;
        }
        return true;
    }

    @Override
    public void submit(Account accountForEdit) {
        super.submit(accountForEdit);
        if (accountForEdit == null)
            accountForEdit = new Account();
        // A blank alias falls back to the server URL as the display name.
        String portalUrl = mUrlEdit.getText().toString().trim();
        if(TextUtils.isEmpty(mAliasEdit.getText().toString().trim()))
            accountForEdit.setServerName(portalUrl);
        else
            accountForEdit.setServerName(mAliasEdit.getText().toString().trim());

        accountForEdit.setServerUrl(portalUrl);

        accountForEdit.setAddDateTime(System.currentTimeMillis());
        accountForEdit.setUserName(mUsernameEdit.getText().toString().trim());
        // The username is trimmed but the password is stored as typed, so surrounding spaces in a
        // password are kept.
        accountForEdit.setPassWord(mPasswordEdit.getText().toString());
        // The stream type is read from the radio group only when editing; when adding, the account
        // keeps the stream type it already holds, and with neither button checked it is also left
        // unchanged.
        if (getActionState() == ACTION_EDIT){
            int checkedId = xstreamTsTypeRG.getCheckedRadioButtonId();
            if (checkedId == R.id.xstream_type_ts_rb){
                accountForEdit.setXstreamTsType(0);
            } else if (checkedId == R.id.xstream_type_hls_rb){
                accountForEdit.setXstreamTsType(1);
            }
        }
        // Called before logging and posting so that a subclass's type tag is what listeners
        // receive.
        setAccountType(accountForEdit);
        LogUtils.i("sumbited account: " + accountForEdit);
        EventHub.postVerifyAccount(getActionState(), accountForEdit);
    }

    /**
     * Hook for subclasses to choose the account type tag; this class uses "X".
     */
    protected void setAccountType(Account account){
        account.setAccountType("X");
    }

}
