/*
 * Reuses the Xtream codes form binding, validation and submission unchanged, and only tags each
 * submitted account with account type "O" instead of "X".
 */
package com.vs.vsplayer.verify;

import android.content.Context;

import com.vs.vsplayer.db.entity.Account;

public class OnestreamCodesVerify extends XtreamCodesVerify{
    public OnestreamCodesVerify(Context context) {
        super(context);
    }


    @Override
    protected void setAccountType(Account account){
        account.setAccountType("O");
    }

}
