// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.player.IjkPlayerManager (not served): the
// ijkplayer backend, with the track selection and subtitle view of the fork the app was built against.
// Tracks are addressed by their index in getTrackInfo().
package com.shuyu.gsyvideoplayer.player;

import android.widget.TextView;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerManager extends BasePlayerManager {

    private TextView mIjkSubTitleView;

    @Override
    protected IMediaPlayer createMediaPlayer() {
        return new IjkMediaPlayer();
    }

    /** The view timed-text subtitles are shown in. */
    public void setIjkSubTitleView(TextView subTitleView) {
        mIjkSubTitleView = subTitleView;
    }

    public TextView getIjkSubTitleView() {
        return mIjkSubTitleView;
    }

    public void selectTrack(int stream) {
        IjkMediaPlayer player = player();
        if (player != null) {
            player.selectTrack(stream);
        }
    }

    public void deselectTrack(int stream) {
        IjkMediaPlayer player = player();
        if (player != null) {
            player.deselectTrack(stream);
            if (mIjkSubTitleView != null) {
                mIjkSubTitleView.setText("");
            }
        }
    }

    /** Index in getTrackInfo() of the selected track of this type, -1 when none. */
    public int getSelectedTrack(int trackType) {
        IjkMediaPlayer player = player();
        return player == null ? -1 : player.getSelectedTrack(trackType);
    }

    private IjkMediaPlayer player() {
        IMediaPlayer player = getMediaPlayer();
        return player instanceof IjkMediaPlayer ? (IjkMediaPlayer) player : null;
    }
}
