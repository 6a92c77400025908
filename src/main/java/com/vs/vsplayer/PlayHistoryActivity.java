/*
 * Displays the play-history layout after setting the static LockManager.unlockStatus flag to false
 * each time this screen is created.
 */
package com.vs.vsplayer;

import android.os.Bundle;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.manager.LockManager;

public class PlayHistoryActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockManager.unlockStatus = false;
        setContentView(R.layout.fragment_history);
    }
}
