package com.vs.vsplayer.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.HomeActivityTest;
import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.live.LiveJobsTest;
import com.vs.vsplayer.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void firstPageSwitchTurnsOffStartingInLiveTv() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        // Live TV once, so that the channel counts are known.
        LiveJobsTest.openLive(home);

        home.findViewById(R.id.ib_setting).performClick();
        SettingsActivity settings = (SettingsActivity) HomeActivityTest.next(SettingsActivity.class);
        View firstPage = settings.findViewById(R.id.ll_first_page);
        // The user moves to the "first page" row and presses OK.
        assertTrue(firstPage.requestFocus());
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Host.pump(300);

        // Live TV first is the default; switched off, the next start passes the account check to Home.
        Robolectric.buildActivity(SplashAccountVerityActivity.class).setup();
        Intent[] next = new Intent[1];
        assertTrue(Host.waitUntil(() -> (next[0] = Host.nextStartedActivity()) != null, 10_000));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
