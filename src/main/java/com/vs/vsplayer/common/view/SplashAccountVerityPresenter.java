/*
 * Empty presenter whose constructor only binds SplashAccountVerityActivity to BasePresenter.
 */
package com.vs.vsplayer.common.view;

import com.vs.vsplayer.common.BasePresenter;

class SplashAccountVerityPresenter extends BasePresenter<SplashAccountVerityActivity> {

    public SplashAccountVerityPresenter(SplashAccountVerityActivity view) {
        super(view);
    }
}
