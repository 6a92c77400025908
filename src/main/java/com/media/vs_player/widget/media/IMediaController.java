package com.media.vs_player.widget.media;

import android.view.View;

/**
 * Contract for the overlay that drives a player through VsMediaController.MediaPlayerControl and
 * is anchored to a host view.
 */
public interface IMediaController {
    /**
     * Set the view that acts as the anchor for the control view.
     * This can for example be a VideoView, or your Activity's main view.
     *
     * @param view The view to which to anchor the controller when it is visible.
     */
    void setAnchorView(View view);

    /**
     * Set the control logic for playing media.
     *
     * @param player A MediaPlayerControl for control the player.
     */
    void setMediaPlayer(VsMediaController.MediaPlayerControl player);


    /**
     * Show the controller on screen.
     */
    void show();

    /**
     * Disable pause or seek buttons if the stream cannot be paused or seeked.
     */
    void setEnabled(boolean enabled);

    /**
     * Hide the controller from the screen.
     */
    void hide();

    /**
     * @return <code>true</code> if the controller is currently showing.
     */
    boolean isShowing();

    /**
     * Timed variant of show(); the unit and effect of timeout are left to the implementation.
     */
    void show(int timeout);

    /**
     * Unlike show(), this takes a view; what it shows depends on the implementation.
     */
    void showOnce(View view);
}
