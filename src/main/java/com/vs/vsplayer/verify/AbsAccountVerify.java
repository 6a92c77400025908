/*
 * Base for account-form checkers: subclasses bind views from a key-to-view map, validate them and
 * save, while the base only tracks whether a save adds or edits.
 */
package com.vs.vsplayer.verify;

import android.util.SparseArray;
import android.view.View;

import com.vs.vsplayer.db.entity.Account;

public  abstract class  AbsAccountVerify {

    private int mActionState;

    int ACTION_ADD = 0;
    int ACTION_EDIT = 1;

    public AbsAccountVerify() {

    }
    public int getActionState() {
        return mActionState;
    }

    public void setActionState(int mActionState) {
        this.mActionState = mActionState;
    }


    public abstract void initAccount(Account account, SparseArray<View> editTextsMap);

    /**
     * A null account means a new entry (ACTION_ADD, 0); any other account means ACTION_EDIT, 1.
     */
    public void submit(Account account) {
        setActionState(account == null ? ACTION_ADD : ACTION_EDIT);
    }

    public abstract boolean inputValueCheck(SparseArray<View> editTextsMap);


}
