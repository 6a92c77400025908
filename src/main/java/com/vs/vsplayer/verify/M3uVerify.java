/*
 * Validates and saves a playlist account entered in a dialog form. Callers bind views through
 * initAccount or inputValueCheck, both of which go through initWidget to fill the widget fields
 * from the key-to-view map. submit reads those same fields, so it needs a binding first.
 * Validation runs in order: required URL, general resource-URL check, the overridable suffix rule,
 * optional EPG URL, then optional offset; the first failure shows a toast and returns false. On
 * submit an existing account gets a delete request and a background clear of its cached data, its
 * fields are rewritten, and postVerifyEvent, which subclasses override, posts it with the action
 * state.
 */
package com.vs.vsplayer.verify;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.http.entity.BoxAccountInfo;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.UserManagerHttpUtil;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.util.UrlUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.view.VsSpinner;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class M3uVerify extends AbsAccountVerify {

    /**
     * Protected so subclasses can read the context and the bound URL view in their own checks.
     */
    protected Context mContext;
    protected EditText mAliasEdit;
    protected EditText mUrlEdit;
    /**
     * Optional EPG views: each is null when the map lacks its key, so every use checks for null.
     */
    private EditText m3u8EpgUrlEdit;
    private EditText m3u8EpgOffsetEdit;
    private VsSpinner m3u8EpgOffsetSymbolSpinner;
    /**
     * Offset sign written into the account on submit; 1 matches spinner position 0 in initAccount.
     * Only the setter changes it here.
     */
    private int m3u8EpgOffsetSymbol = 1;

    public M3uVerify(Context context) {
        mContext = context;
    }

    @Override
    public void initAccount(Account account, SparseArray<View> editTextsMap) {
        // Views are bound first; if one has the wrong type, the form is left untouched.
        if (!initWidget(editTextsMap)) {
            return;
        }
        // Unlike submit, this method does not accept a null account and throws.
        if (null == account) {
            throw new ArithmeticException("account==null");
        }
        LogUtils.i("account= " + account);
        mUrlEdit.setText(account.getServerUrl());
        mAliasEdit.setText(account.getServerName());
        if (m3u8EpgUrlEdit != null)
            m3u8EpgUrlEdit.setText(account.getM3u8EpgUrl());
        if (m3u8EpgOffsetEdit != null)
            m3u8EpgOffsetEdit.setText(account.getM3u8EpgOffset());
        String[] list = mContext.getResources().getStringArray(R.array.offset_symbol_type);
        // Maps the stored sign to a spinner position: 1 selects position 0, any other value (e.g.
        // 0 or -1) selects position 1.
        int dexSymbol = 0;
        if (account.getM3u8EpgOffsetSymbol() == 1) {
            dexSymbol = 0;
        } else {
            dexSymbol = 1;
        }
        if (m3u8EpgOffsetSymbolSpinner != null)
            m3u8EpgOffsetSymbolSpinner.setSelection(dexSymbol);

    }

    @Override
    public boolean inputValueCheck(SparseArray<View> editTextsMap) {
        LogUtils.i("inputValueCheck --->");
        // checkValueEmpty returns true on failure, and it also binds the widgets that every later
        // step reads.
        if (checkValueEmpty(editTextsMap))
            return false;
        if (!UrlUtils.isResourceUrl(mUrlEdit.getText().toString().trim())) {
            mUrlEdit.setError(mContext.getString(R.string.server_url_format_invalid));
            LogUtils.w("server url format error");
            ToastUtils.showToast(mContext.getString(R.string.server_url_format_invalid));
            return false;
        }
        // Format hook: the base requires an M3U address, and subclasses swap in their own rule.
        if (!checkSpecialFormat()) {
            return false;

        }
        // The EPG URL is optional and is checked only when it is present and not just spaces.
        if (m3u8EpgUrlEdit != null && !TextUtils.isEmpty(m3u8EpgUrlEdit.getText())
                && !TextUtils.isEmpty(m3u8EpgUrlEdit.getText().toString().trim())) {
            if (!UrlUtils.isResourceUrl(m3u8EpgUrlEdit.getText().toString().trim())) {
                m3u8EpgUrlEdit.setError(mContext.getString(R.string.server_url_format_invalid));
                LogUtils.w("server url format error");
                ToastUtils.showToast(mContext.getString(R.string.server_url_format_invalid));
                return false;
            }
            if (!checkSpecialEpgFormat()) {
                return false;

            }
        }
        // A non-blank offset must be exactly 4 characters after trimming: "0130" passes, while
        // "130" or "01:30" fails. The characters themselves are not checked.
        if (m3u8EpgOffsetEdit != null && !TextUtils.isEmpty(m3u8EpgOffsetEdit.getText().toString().trim())
                && m3u8EpgOffsetEdit.getText().toString().trim().length() != 4) {
            ToastUtils.showToast(mContext.getString(R.string.m3u8_offset_format_invalid));
            return false;
        }
        return true;
    }

    private boolean checkSpecialEpgFormat() {
        String editTextString = m3u8EpgUrlEdit.getText().toString().trim();
        // Lowercases with the default locale and tests the suffix "xml" with no dot, so both
        // "epg.XML" and "epgxml" pass.
        if (!editTextString.toLowerCase().endsWith("xml")) {
            ToastUtils.showToast(mContext.getString(R.string.m3u_epg_format_invalid));
            return false;
        }
        return true;
    }

    /**
     * Returns true when input is missing, the reverse sense of inputValueCheck. A null or empty
     * map, a binding failure or an empty URL each show a toast; only an empty URL also marks the
     * field.
     */
    protected boolean checkValueEmpty(SparseArray<View> editTextsMap) {
        if (editTextsMap == null || editTextsMap.size() <= 0) {
            LogUtils.w("editTextsMap==null or empty.");
            ToastUtils.showToast(mContext.getString(R.string.input_param_empty));
            return true;
        }
        if (!initWidget(editTextsMap)) {
            ToastUtils.showToast(mContext.getString(R.string.input_param_error));
            return true;
        }
        // The text is not trimmed here, so a URL of only spaces passes this step and is left to
        // the format check.
        if (TextUtils.isEmpty(mUrlEdit.getText())) {
            LogUtils.w("server url empty");
            mUrlEdit.setError(mContext.getString(R.string.server_url_emtpty));
            ToastUtils.showToast(mContext.getString(R.string.server_url_emtpty));
            return true;
        }
        return false;
    }

    protected boolean checkSpecialFormat() {
        String editTextString = mUrlEdit.getText().toString().trim();
        if (!editTextString.toLowerCase().endsWith("m3u") &&
                !editTextString.toLowerCase().endsWith("m3u8") && !editTextString.toLowerCase().contains("type=m3u")) {
            mUrlEdit.setError(mContext.getString(R.string.m3u_format_invalid));
            ToastUtils.showToast(mContext.getString(R.string.m3u_format_invalid));
            return false;
        }
        return true;
    }

    /**
     * Fills all five widget fields from the map. A missing key yields null. A view of the wrong
     * type throws ClassCastException, which is caught and reported as false, possibly after
     * earlier fields were already replaced. Alias and URL views are used without null checks, so
     * callers must supply both.
     */
    public boolean initWidget(SparseArray<View> editTextsMap) {
        try {
            mAliasEdit = (EditText) editTextsMap.get(Constant.EditTextKey.alias);
            mUrlEdit = (EditText) editTextsMap.get(Constant.EditTextKey.url);
            m3u8EpgUrlEdit = (EditText) editTextsMap.get(Constant.EditTextKey.m3u8EpgUrl);
            m3u8EpgOffsetEdit = (EditText) editTextsMap.get(Constant.EditTextKey.m3u8EpgOffset);
            m3u8EpgOffsetSymbolSpinner = (VsSpinner) editTextsMap.get(Constant.EditTextKey.m3u8EpgOffsetSymbol);
            return true;
        } catch (Exception e) {
            LogUtils.w("Exception: " + e);
            return false;
        }
    }

    @Override
    public void submit(Account account) {
        // Runs before a null account is replaced, so the state is ADD only for a new entry; moved
        // below, it would always record EDIT.
        super.submit(account);

        if (account == null) {
            account = new Account();
        } else {
            // For an edit, a delete request for the old record goes through UserManagerHttpUtil
            // and local data is cleared in the background. Neither is awaited before the same
            // object is rewritten and posted.
            BoxAccountInfo delAccount = UserManagerHttpUtil.getInstance().createBoxInfo(account);
            // Reference captured for the callback; it is the same object modified below, so a
            // later log shows the updated fields.
            Account oldAccount = account;
            UserManagerHttpUtil.getInstance().deleteAccount(delAccount, new UserManagerHttpUtil.InsertComparable() {
                @Override
                public void complete() {
                    LogUtils.d("m3u old account :" + oldAccount.toString());
                }
            });
            clearM3u8AccountData(account);

        }

        String url = mUrlEdit.getText().toString().trim();
        // An empty alias, or one of only spaces, falls back to the URL.
        if (TextUtils.isEmpty(mAliasEdit.getText().toString().trim())) {
            account.setServerName(url);
        } else {
            account.setServerName(mAliasEdit.getText().toString().trim());
        }
        // A blank EPG URL or offset is stored as an empty string, so clearing the field overwrites
        // an old value on edit.
        if (m3u8EpgUrlEdit != null) {
            String epgUrl = m3u8EpgUrlEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(epgUrl)) {
                account.setM3u8EpgUrl(epgUrl);
            } else {
                account.setM3u8EpgUrl("");
            }

        }
        if (m3u8EpgOffsetEdit != null) {
            String offset = m3u8EpgOffsetEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(offset)) {
                account.setM3u8EpgOffset(offset);
            } else {
                account.setM3u8EpgOffset("");
            }

        }

        // The sign comes from the field, not the spinner: whatever setM3u8EpgOffsetSymbol last
        // set, 1 by default.
        account.setM3u8EpgOffsetSymbol(m3u8EpgOffsetSymbol);
        account.setServerUrl(url);
        Log.e("XXM"," test  .m3u");
        // Posted last, after every field is set, with the state recorded at the top of submit.
        postVerifyEvent(account);
    }

    private void clearM3u8AccountData(Account account) {

        // The four clears run on the io scheduler, off the main thread. The emitter never emits
        // and both callbacks are empty, so the caller learns nothing of the outcome.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                DataBaseUtils.clearVoddata(account);
                DataBaseUtils.clearSeriesData(account);
                DataBaseUtils.clearTpData(account);
                DataBaseUtils.clearM3u8EpgDataByAccoountId(account);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onFail(int code, String errorMsg) {
                    }

                    @Override
                    public void onSuccess(Integer integer) {

                    }
                });


    }



    /**
     * Subclass hook: the base marks the account type P and posts the M3U8 dialog event with the
     * ADD or EDIT state set in submit.
     */
    protected void postVerifyEvent(Account account) {
        account.setAccountType("P");
        EventHub.postDialogM3u8Event(getActionState(), account);
    }

    public int getM3u8EpgOffsetSymbol() {
        return m3u8EpgOffsetSymbol;
    }

    public void setM3u8EpgOffsetSymbol(int m3u8EpgOffsetSymbol) {
        this.m3u8EpgOffsetSymbol = m3u8EpgOffsetSymbol;
    }
}
