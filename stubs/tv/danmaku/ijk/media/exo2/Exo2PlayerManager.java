// Stand-in for GSYVideoPlayer's exo2 module backend tv.danmaku.ijk.media.exo2.Exo2PlayerManager (not
// served), with the subtitle view and track selection of the fork the app was built against. Tracks are
// addressed by type and position among the tracks of that type, as ExoPlayer's track groups are.
package tv.danmaku.ijk.media.exo2;

import androidx.media3.ui.SubtitleView;

import com.shuyu.gsyvideoplayer.player.BasePlayerManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Exo2PlayerManager extends BasePlayerManager {

    private SubtitleView mExoSubTitleView;

    @Override
    protected IMediaPlayer createMediaPlayer() {
        return new IjkExo2MediaPlayer();
    }

    public void setExoSubTitleView(SubtitleView subTitleView) {
        mExoSubTitleView = subTitleView;
    }

    public SubtitleView getExoSubTitleView() {
        return mExoSubTitleView;
    }

    /** Position among the tracks of this type of the selected one, -1 when none. */
    public int getSelectedTrack(int trackType) {
        IjkExo2MediaPlayer player = player();
        return player == null ? -1 : player.selectedPositionOfType(trackType);
    }

    /** Selects the index-th track (from 0) of this type. */
    public void setSelectedTrack(int trackType, int index) {
        IjkExo2MediaPlayer player = player();
        if (player != null) {
            player.selectTrack(player.trackIndexOfType(trackType, index));
        }
    }

    private IjkExo2MediaPlayer player() {
        IMediaPlayer player = getMediaPlayer();
        return player instanceof IjkExo2MediaPlayer ? (IjkExo2MediaPlayer) player : null;
    }
}
