package com.vs.vsplayer.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vs.vsplayer.HomeActivityTest;
import com.vs.vsplayer.LoadingActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.host.StartRun;
import com.vs.vsplayer.recommend.MediaTVProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void launcherRunsTheGatesAndTheDeviceCheckRefuses() throws Exception {
        List<String> printed = new ArrayList<>();
        List<String> last = StartRun.run(printed::add, 60_000);
        String mismatch = RuntimeEnvironment.getApplication().getString(R.string.device_mismatch);
        assertTrue(String.join("\n", printed), last != null && last.contains(mismatch));
        // The vendor's switch (served by the stand-in) keeps the check on, and the native check refuses.
        assertTrue(com.vs.vsplayer.VSApplication.application.isDoDeviceVerify());
        assertTrue(printed.stream().anyMatch(l -> l.startsWith("[user] allows")));
    }

    /**
     * The home screen's Movies and Series cards: their value, as the splash hands it on, makes the account check open
     * the section the card names (for a new Xtream account, LoadingActivity loads movies as type 1, series as 2).
     */
    @Test
    public void homeScreenCardsOpenWhatTheyName() throws Exception {
        StringBuilder types = new StringBuilder();
        for (int card : new int[]{MediaTVProvider.ENTRE_VOD, MediaTVProvider.ENTRE_SERIES}) {
            HomeActivityTest.startWithXtreamAccount("demo123", new Intent().putExtra(MediaTVProvider.INTENT_RECOMMEND, card));
            types.append(HomeActivityTest.started(LoadingActivity.class).getIntExtra("type", -1)).append(' ');
        }
        assertEquals("1 2 ", types.toString());
    }
}
