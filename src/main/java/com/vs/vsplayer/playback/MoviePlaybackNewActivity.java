/*
 * Minimal playback screen. It ignores intent extras, starts a fixed stream URL in initData, and
 * does nothing when asked to switch to the loading screen.
 */
package com.vs.vsplayer.playback;

import android.os.Bundle;

import com.vs.vsplayer.R;

public class MoviePlaybackNewActivity extends BasePlaybackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected void initData() {
        final String source = "http://media-host.example:999/play/link/00000000-0000-0000-0000-000000000000/STREAM_TOKEN_PLACEHOLDER.mkv";
        // The setUp and startPlayLogic calls must come in this order.
        emptyControlVideo.setUp(source, true, null);

//必须要调用这个才可以开启播放起始状态的回调
        emptyControlVideo.startPlayLogic();

    }

    public int getLayoutId() {
        return R.layout.activity_base_playback;
    }

    @Override
    protected void gotoSwitchLoadingActivity() {

    }
}
