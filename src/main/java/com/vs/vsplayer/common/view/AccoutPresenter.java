/*
 * Presenter for AccountActivity that adds nothing beyond what BasePresenter provides.
 */
package com.vs.vsplayer.common.view;

import com.vs.vsplayer.common.BasePresenter;

public class AccoutPresenter extends BasePresenter<AccountActivity> {
    public AccoutPresenter(AccountActivity accountActivity) {
        super(accountActivity);
    }
}
