/*
 * Shows the channel scan layout and adds no logic beyond what BaseActivity provides.
 */
package com.vs.vsplayer;

import android.os.Bundle;

import com.vs.vsplayer.base.BaseActivity;

public class LiveChannelScanActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_channel_scan);
    }
}
