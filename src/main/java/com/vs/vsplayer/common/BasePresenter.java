/*
 * Base for presenters: keeps the view it drives in the public mView field.
 */
package com.vs.vsplayer.common;

public class BasePresenter<V extends BaseView> {

    public V mView;

    public BasePresenter(V mView) {
        this.mView = mView;
    }

}
