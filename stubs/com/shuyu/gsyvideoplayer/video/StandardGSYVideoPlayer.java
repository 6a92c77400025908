// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (not served): the
// GSY video view with touch control. A double tap pauses or resumes; a horizontal drag seeks (the
// width of the view spans the whole duration); touchSurfaceMoveFullLogic decides what a drag changes.
// It has no built-in layout: subclasses give theirs in getLayoutId().
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class StandardGSYVideoPlayer extends GSYVideoPlayer {

    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;

    private GestureDetector mGestureDetector;
    private float mDownX;
    private float mDownY;
    private boolean mMoveDecided;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    touchDoubleUp(e);
                    return true;
                }
            });
        }
        mGestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mMoveDecided = false;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mMoveDecided) {
                    float absDeltaX = Math.abs(event.getX() - mDownX);
                    float absDeltaY = Math.abs(event.getY() - mDownY);
                    if (absDeltaX > 40 || absDeltaY > 40) {
                        mMoveDecided = true;
                        touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mChangePosition && getWidth() > 0 && getDuration() > 0) {
                    long delta = (long) ((event.getX() - mDownX) / getWidth() * getDuration());
                    long target = Math.max(0, Math.min(getDuration(), getCurrentPositionWhenPlaying() + delta));
                    seekTo(target);
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onTouchScreenSeekPosition(mOriginUrl, mTitle, this);
                    }
                }
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                break;
            default:
                break;
        }
        return true;
    }

    /** A double tap: pause when playing, resume when paused. */
    protected void touchDoubleUp(MotionEvent e) {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
        }
    }

    /** A drag started: horizontal seeks; vertical changes volume (right half) or brightness (left half). */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX >= absDeltaY) {
            mChangePosition = true;
        } else if (mDownX > getWidth() / 2f) {
            mChangeVolume = true;
        } else {
            mBrightness = true;
        }
    }
}
