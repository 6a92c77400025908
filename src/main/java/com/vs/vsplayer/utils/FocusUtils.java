/*
 * Scales a view up while it has focus and back down when it loses focus, animating over 150 ms.
 * onViewFocused marks the view selected, then fetches the view's FocusAnimator from a view tag,
 * creating it on first use with a scale read from the fraction resource for the zoom factor. The
 * animator keeps a focus level between 0 and 1, maps it to scale 1 + (scale - 1) * level, and
 * moves it toward the target on each TimeAnimator tick. The scale is fixed when the animator is
 * created, so later calls with another zoom factor keep the first scale.
 */
package com.vs.vsplayer.utils;

import android.animation.TimeAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.vs.vsplayer.R;

public class FocusUtils {
 private static final int DURATION_MS = 150;

public static final int ZOOM_FACTOR_SMALL = 1;
public static final int ZOOM_FACTOR_MEDIUM = 2;
public static final int ZOOM_FACTOR_LARGE =  3;
public static final int ZOOM_FACTOR_XSMALL = 4;

 
 /**
  * Caching the animator on the view means repeated focus changes reuse one animator and continue
  * from its current level instead of jumping.
  */
 private static FocusAnimator getOrCreateAnimator(int zoomFactor, View view) {
        FocusAnimator animator =
                (FocusAnimator) view.getTag(R.id.vs_lb_focus_animator);
        if (animator == null) {
            animator =
                    new FocusAnimator(view, getScale(view.getResources(), zoomFactor),
                            DURATION_MS);
            view.setTag(R.id.vs_lb_focus_animator, animator);
        }
        return animator;
    }
 
    
 
 
public static void onViewFocused(int zoomFactor, View view, boolean hasFocus) {
     view.setSelected(hasFocus);
     getOrCreateAnimator(zoomFactor, view).animateFocus(hasFocus, false);
 }


private static float getScale(Resources res, int zoomFactor) {
    // With base and pbase both 1, a fraction resource of 110% yields 1.1.
    return res.getFraction(getResId(zoomFactor), 1, 1);
}



/*
 * Fraction resource id for a zoom factor
 */
static int getResId(int zoomFactor){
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
            // Any other zoom factor returns 0 instead of a fraction id.
            return 0;
    }
} 

   static class FocusAnimator implements TimeAnimator.TimeListener {
      
       private float mFocusLevel = 0;
       private float mFocusLevelStart;
       private float mFocusLevelDelta;

       private final TimeAnimator mAnimator = new TimeAnimator();
       private final View mView;
       private final int mDuration;
       private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();
       private final float mScaleDiff;

      
       FocusAnimator(View view, float scale, int duration) {
           mView = view;
           mDuration = duration;
           // Storing scale minus 1 makes level 0 give scale 1 and level 1 give the full scale; for
           // scale 1.1 the diff is 0.1, so level 0.5 gives 1.05.
           mScaleDiff = scale - 1f;
           mAnimator.setTimeListener(this);
       }

     
       void animateFocus(boolean select, boolean immediate) {
           // Ending first stops a running animation, so that its ticks cannot overwrite the new
           // start level. The new animation starts from the current level, so losing focus at
           // level 0.6 animates 0.6 to 0 with delta -0.6.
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
           float scale = 1f + mScaleDiff * level;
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
           // Once the duration has passed, the fraction is clamped to 1 and the animator stopped,
           // so the level lands exactly on the target. At 75 of 150 ms the fraction is 0.5, which
           // the accelerate-decelerate curve also maps to 0.5.
           if (totalTime >= mDuration) {
               fraction = 1;
               mAnimator.end();
           } else {
               fraction = (float) ((double) totalTime / mDuration);
           }
           if (mInterpolator != null) {
               fraction = mInterpolator.getInterpolation(fraction);
           }
           setFocusLevel(mFocusLevelStart + fraction * mFocusLevelDelta);
       }
   }


}
