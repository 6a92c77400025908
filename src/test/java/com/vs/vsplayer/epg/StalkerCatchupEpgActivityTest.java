package com.vs.vsplayer.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.HomeActivityTest;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VodSeriesActivityTest;
import com.vs.vsplayer.common.view.SplashAccountVerityActivity;
import com.vs.vsplayer.common.view.live.EpgInfoActivity;
import com.vs.vsplayer.common.view.live.LiveJobsTest;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.model.EPGTime;
import com.vs.vsplayer.playback.CatchupPlaybackActivity;
import com.vs.vsplayer.util.EpgDateLoadUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.video.EmptyControlVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.iptv.IptvStandIns;

/**
 * The live player's guide for a Stalker account (J-EPG-1/2): EpgInfoActivity hands over to StalkerCatchupEpgActivity,
 * which lists the portal's days (epg get_week) and a day's programmes (get_simple_data_table); an ended programme of
 * a channel with archive plays through create_link type tv_archive.
 */
@RunWith(RobolectricTestRunner.class)
public class StalkerCatchupEpgActivityTest {

    /** An active Stalker account on the stand-in portal, verified by the screen behind the device check; Home. */
    public static HomeActivity signInStalker() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        Account account = new Account();
        account.setAccountType("S");
        account.setServerName("Portal");
        account.setServerUrl(IptvStandIns.stalkerUrl());
        account.setMacAAddr("00:1A:79:00:00:01");
        account.setAddDateTime(System.currentTimeMillis());
        account.setLastLoginStatus(true);
        account.setIsActivie(true);
        account.setLastUpdate(System.currentTimeMillis());
        AccountDaoHelper.insertAccount(account);
        Robolectric.buildActivity(SplashAccountVerityActivity.class).setup();
        return (HomeActivity) HomeActivityTest.next(HomeActivity.class);
    }

    private static String playing() {
        return GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource();
    }

    @Test
    public void thePortalsGuideDaysReachTheListenerUpToToday() throws Exception {
        HomeActivity home = signInStalker();
        List<List<EPGTime>> got = new ArrayList<>();
        EpgDateLoadUtils.getEpgDataList(home, got::add);
        assertTrue(Host.waitUntil(() -> !got.isEmpty(), 5_000));
        // get_week's six days back and today; tomorrow is left out.
        assertEquals(7, got.get(0).size());
    }

    @Test
    public void blueKeyShowsThePortalsGuideAndAnEndedProgrammePlaysFromTheArchive() throws Exception {
        HomeActivity home = signInStalker();
        LivePlayActivity live = LiveJobsTest.openLive(home);
        EmptyControlVideo video = live.findViewById(R.id.empty_control_video);
        assertTrue(Host.waitUntil(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 10_000));
        assertEquals("Standin News", CacheUtils.getCurrentProgram(live).getProgramName());

        live.onKeyDown(KeyEvent.KEYCODE_PROG_BLUE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_BLUE));
        Host.pump(500);
        HomeActivityTest.next(EpgInfoActivity.class);
        Activity guide = HomeActivityTest.next(StalkerCatchupEpgActivity.class);
        // get_week's eight days (six back, today, tomorrow); today's programmes of the channel.
        VerticalGridView days = guide.findViewById(R.id.timer_gridview);
        assertTrue(Host.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getItemCount() == 8, 5_000));
        assertEquals(6, days.getSelectedPosition());
        View programmes = guide.findViewById(R.id.content_grid_view);
        assertTrue(Host.texts(programmes).toString(), Host.waitUntil(() -> Host.texts(programmes)
                .containsAll(Arrays.asList("Night Bulletin", "Morning Report", "Midday News", "Evening News")), 5_000));
        // The rows are numbered in the portal's order.
        List<String> today = Host.texts(programmes);
        assertTrue(today.toString(), today.containsAll(Arrays.asList("1", "2", "3", "4")) && !today.contains("0"));

        // Two days back (in any time zone every programme has ended and is in the channel's 3-day archive): the
        // first one plays.
        days.setSelectedPosition(4);
        Host.pump(1000);
        List<String> before = Host.texts(programmes);
        assertTrue(before.toString(), before.contains("Night Bulletin"));
        while (Host.nextStartedActivity() != null) {
            // what the app started before
        }
        VodSeriesActivityTest.clickableShowing(programmes, "Night Bulletin").performClick();
        Intent catchup = HomeActivityTest.started(CatchupPlaybackActivity.class);
        StalkerEpg programme = (StalkerEpg) catchup.getExtras().get("catchup");
        assertNotNull(programme);
        CatchupPlaybackActivity archive = (CatchupPlaybackActivity) Host.launch(catchup);
        assertTrue(VodSeriesActivityTest.reachesPlaying(archive.emptyControlVideo));
        String url = playing();
        String portal = IptvStandIns.stalkerUrl().replace("/stalker_portal/c/", "");
        assertTrue(url, url.startsWith(portal + "/play/archive.php?mac=") && url.contains("&stream=" + programme.getId() + "&"));
    }
}
