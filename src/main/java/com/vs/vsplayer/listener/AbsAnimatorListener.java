package com.vs.vsplayer.listener;

import android.animation.Animator;

/**
 * Animator.AnimatorListener with empty callbacks, so a caller overrides only the ones it needs.
 */
public abstract class AbsAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
