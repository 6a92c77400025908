package com.vs.vsplayer.listener;

import android.view.animation.Animation;

/**
 * Animation.AnimationListener with empty callbacks, so a caller overrides only the ones it needs.
 */
public abstract class AbsAnimationListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
