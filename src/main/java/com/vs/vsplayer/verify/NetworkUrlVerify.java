/*
 * Single-stream-URL checker. It keeps the parent's widget binding and submit flow but replaces the
 * whole validation with an empty check plus UrlUtils.isSingleServiceUrl, skipping the M3U suffix
 * and EPG checks. It posts saved accounts as type U through the URL-stream event.
 */
package com.vs.vsplayer.verify;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.util.UrlUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;

public class NetworkUrlVerify extends M3uVerify {

    public NetworkUrlVerify(Context context) {
        super(context);

    }

    @Override
    public boolean inputValueCheck(SparseArray<View> editTextsMap) {
        LogUtils.i("inputValueCheck --->");
        // checkValueEmpty also binds the widgets, so mUrlEdit is set before the next line reads
        // it.
        if (checkValueEmpty(editTextsMap))
            return false;

        if(!UrlUtils.isSingleServiceUrl(mUrlEdit.getText().toString().trim())){
            mUrlEdit.setError(mContext.getString(R.string.server_url_format_invalid));
            ToastUtils.showToast(mContext.getString(R.string.server_url_format_invalid));
            LogUtils.w("server url format error");
            return false;
        }

        return true;
    }


    @Override
    protected void postVerifyEvent(Account account) {
        account.setAccountType("U");
        EventHub.postDialogUrlStreamEvent(getActionState(), account);
    }

}
