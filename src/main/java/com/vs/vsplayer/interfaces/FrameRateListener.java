/*
 * Callback that reports a video's frame width, height, frame rate and path.
 */
package com.vs.vsplayer.interfaces;

public interface FrameRateListener {
    void frameRate(int frameWidth, int frameHeight, int fps, String path);
}
