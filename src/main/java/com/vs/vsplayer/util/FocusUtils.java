/*
 * Scales views up on focus and back down when focus is lost. onViewFocused marks the view as
 * selected and gets a FocusAnimator that is cached in the view's tag under vs_lb_focus_animator.
 * That animator is created on first use with a scale read from the fraction resource for the zoom
 * factor. FocusAnimator moves a focus level between 0 and 1 over 150 ms using a TimeAnimator with
 * accelerate-decelerate easing, and maps that level to a scale of 1 + level × (scale − 1).
 */
package com.vs.vsplayer.util;

import android.animation.TimeAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vs.vsplayer.R;

public class FocusUtils {

    /**
     * Each focus change animates for 150 ms.
     */
    private static final int DURATION_MS = 150;

    /**
     * The difference between the scale factor values is zoom factor and focus zoom factor.
     */
    public static final int ZOOM_FACTOR_SMALL = 1;

    public static final int ZOOM_FACTOR_MEDIUM = 2;

    public static final int ZOOM_FACTOR_LARGE = 3;

    public static final int ZOOM_FACTOR_XSMALL = 4;

    public static void onViewFocused(int zoomFactor,View view, boolean hasFocus) {
        view.setSelected(hasFocus);
        getOrCreateAnimator(zoomFactor,view).animateFocus(hasFocus, false);
    }

    private static FocusAnimator getOrCreateAnimator(int zoomFactor,View view) {
        // The zoom factor is only read when the animator is first created, so later calls with a
        // different factor keep the first scale.
        FocusAnimator animator = (FocusAnimator) view.getTag(R.id.vs_lb_focus_animator);
        if (animator == null) {
            animator = new FocusAnimator(view, getScale(view.getResources(),zoomFactor), DURATION_MS);
            view.setTag(R.id.vs_lb_focus_animator, animator);
        }
        return animator;
    }

    static int getResId(int zoomFactor) {
        switch (zoomFactor) {
            case ZOOM_FACTOR_SMALL:
                return R.fraction.vs_lb_focus_zoom_factor_small;
            case ZOOM_FACTOR_MEDIUM:
                return R.fraction.vs_lb_focus_zoom_factor_medium;
            case ZOOM_FACTOR_LARGE:
                return R.fraction.vs_lb_focus_zoom_factor_large;
            case ZOOM_FACTOR_XSMALL:
                return R.fraction.vs_lb_focus_zoom_factor_xsmall;
            default:
                // Any other factor gives id 0, which is not a valid resource id, so getScale
                // should only ever receive one of the four listed factors.
                return 0;
        }
    }

    private static float getScale(Resources res,int zoomFactor) {
        // With a base of 1, a fraction resource of 110% returns 1.1.
        return res.getFraction(getResId(zoomFactor), 1, 1);
    }

    /**
     * Internal helper class that manages the animation of focus.
     */
    static class FocusAnimator implements TimeAnimator.TimeListener {
        /**
         * These fields hold the start level and the signed distance of the current run.
         */
        private float mFocusLevelStart;
        private float mFocusLevelDelta;
        private final TimeAnimator mAnimator = new TimeAnimator();
        private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
        private final float mScaleDiff;
        private final int mDuration;
        private float mFocusLevel = 0f;
        private final View mView;

        FocusAnimator(View view, float scale, int duration) {
            mView = view;
            mDuration = duration;
            // The extra scale at full focus; for example, a scale of 1.1 gives 0.1.
            mScaleDiff = scale - 1f;
            mAnimator.setTimeListener(this);
        }

        void animateFocus(boolean select, boolean immediate) {
            // Ending the running animation leaves the level where it stopped, so a reversal in
            // mid-animation starts from that level and does not jump.
            endAnimation();
            final float end = select ? 1 : 0;
            if (immediate) {
                setFocusLevel(end);
            } else if (mFocusLevel != end) {
                mFocusLevelStart = mFocusLevel;
                mFocusLevelDelta = end - mFocusLevelStart;
                mAnimator.start();
            }
        }

        void setFocusLevel(float level) {
            mFocusLevel = level;
            // A level of 0.5 with a difference of 0.1 gives a scale of 1.05 on both axes.
            float scale = 1 + level * mScaleDiff;
            mView.setScaleX(scale);
            mView.setScaleY(scale);
        }

        float getFocusLevel() {
            return mFocusLevel;
        }

        void endAnimation() {
            mAnimator.end();
        }

        @Override
        public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
            float fraction;
            // Once the elapsed time reaches the duration, the fraction is clamped to 1 and the
            // animator stops, so the last frame lands exactly on the target.
            if (totalTime >= mDuration) {
                fraction = 1;
                mAnimator.end();
            } else {
                fraction = (float) ((double) totalTime / mDuration);
            }
            if (mInterpolator != null) {
                fraction = mInterpolator.getInterpolation(fraction);
            }
            // For example, a run from 0.4 down to 0 has a delta of −0.4, so at an eased fraction
            // of 0.5 the level is 0.2.
            setFocusLevel(mFocusLevelStart + fraction * mFocusLevelDelta);
        }
    }

}
