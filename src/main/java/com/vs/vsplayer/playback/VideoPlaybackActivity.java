/*
 * Plays one stream URL passed under URL_STREAM_KEY. A null or empty URL logs a warning and nothing
 * plays. On a switch, the URL goes into the loading intent and this activity finishes. On
 * completion, a replay overlay restarts the same URL from position zero.
 */
package com.vs.vsplayer.playback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.vs.vsplayer.utils.LogUtils;

public class VideoPlaybackActivity extends BasePlaybackActivity {
    public static final String URL_STREAM_KEY = "url_stream";

    private String mUrl;


    @Override
    protected void initData() {
        mUrl = getIntent().getStringExtra(URL_STREAM_KEY);

        if (TextUtils.isEmpty(mUrl)) {
            LogUtils.w("playing url(" + mUrl + ") is null");
            return;
        }

        prepareToPlayVideo(mUrl);
    }

    @Override
    protected void gotoSwitchLoadingActivity() {
        Intent intent = getSwitchLoadingIntent();
        intent.putExtra(URL_STREAM_KEY, mUrl);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onPlayNextEpisode() {
        super.onPlayNextEpisode();

        pauseVideo(false, false);
        // Dismisses the menu only when it exists and is showing.
        if (mMenuDialog != null && mMenuDialog.getShowsDialog()) {
            mMenuDialog.dismiss();
        }

        getLayou_replay().setVisibility(View.VISIBLE);
        setReplayListener(view -> {
            getLayou_replay().setVisibility(View.GONE);
            // Resets seeking and sets the position to 0 before preparing again, so replay starts
            // from the beginning rather than the end.
            setSeekBarMoving(false);
            setCurrPlayingPosition(0); // 设置为0
            prepareToPlayVideo(mUrl);
        });
    }
}
