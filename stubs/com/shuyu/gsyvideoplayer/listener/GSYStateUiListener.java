// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.GSYStateUiListener (not served): told
// each state the video view enters (0 normal, 1 preparing, 2 playing, 3 buffering, 5 paused,
// 6 completed, 7 error).
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
