/*
 * Marker interface for views, typed by the presenter class that drives them.
 */
package com.vs.vsplayer.common;

public interface BaseView<T extends BasePresenter> {

}
