/*
 * Tests the live player screen after an Xtream sign-in: switching channels by D-pad and by typed
 * numbers, the left panel of categories and channels, favourites from the red key and their
 * keeping at the next start, search from the green key, and the guide and archive playback from
 * the blue key. openLive reuses LiveJobsTest.openLive and waits until the first channel plays; key
 * hands a key-down straight to the activity's onKeyDown and pumps; playing reads the data source
 * of GSYVideoManager's current media player. Expected names and titles are those the server at
 * IptvStandIns.xtreamUrl() serves, and two tests also run SplashAccountVerityActivity to check
 * state kept across a start.
 */
package com.vs.vsplayer.common.view.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vs.vsplayer.FavouriteActivity;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.HomeActivityTest;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VodSeriesActivityTest;
import com.vs.vsplayer.common.view.SplashAccountVerityActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.epg.XCCatchupEpgActivity;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.playback.CatchupPlaybackActivity;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.video.EmptyControlVideo;

import androidx.leanback.widget.VerticalGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import standin.iptv.IptvStandIns;

@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

    /** The player as LiveJobsTest.openLive opens it, once its first channel plays. */
    private static LivePlayActivity openLive(HomeActivity home) throws Exception {
        LivePlayActivity live = LiveJobsTest.openLive(home);
        EmptyControlVideo video = live.findViewById(R.id.empty_control_video);
        // Waits on the playing state only; tests compare the URL themselves through playing().
        assertTrue(Host.waitUntil(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 10_000));
        return live;
    }

    private static void key(LivePlayActivity live, int code) {
        // Calling onKeyDown directly skips view focus and dispatch, and the 500 pump lets the
        // resulting switch or dialog settle.
        live.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Host.pump(500);
    }

    private static String playing() {
        return GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource();
    }

    @Test
    public void playsTheFirstChannelWithItsShortEpgAndChannelUpSwitches() throws Exception {
        LivePlayActivity live = openLive(HomeActivityTest.signInXtream());
        String live101 = IptvStandIns.xtreamUrl() + "/live/demo/demo123/101.ts";
        assertEquals(live101, playing());
        assertEquals("Standin News", CacheUtils.getCurrentProgram(live).getProgramName());
        // The info bar shows the programme on now from get_short_epg (base64 on the wire).
        List<String> news = Arrays.asList("Night Bulletin", "Morning Report", "Midday News", "Evening News");
        TextView title = live.findViewById(R.id.tv_small_title);
        // Any of News's titles is accepted, since which programme is on now depends on the clock
        // when the test runs.
        assertTrue(Host.waitUntil(() -> news.contains(title.getText().toString()), 5_000));

        // DPAD_UP moves to the next channel: from 101 (Standin News) to 102 (Standin World).
        key(live, KeyEvent.KEYCODE_DPAD_UP);
        EmptyControlVideo video = live.findViewById(R.id.empty_control_video);
        String live102 = IptvStandIns.xtreamUrl() + "/live/demo/demo123/102.ts";
        assertTrue(Host.waitUntil(() -> live102.equals(playing())
                && video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING, 10_000));
        assertEquals("Standin World", CacheUtils.getCurrentProgram(live).getProgramName());
        List<String> world = Arrays.asList("World Tonight", "Business Hour", "World Today");
        assertTrue(title.getText().toString(), Host.waitUntil(() -> world.contains(title.getText().toString()), 5_000));

        // Ten typed digits name no channel and change nothing; a typed channel number switches to it.
        for (int i = 0; i < 10; i++) {
            key(live, KeyEvent.KEYCODE_9);
        }
        // Ten presses of 9 fill tv_number with 9999999999; no channel has that number, so after
        // the 2_500 pump stream 102 still plays.
        assertEquals("9999999999", ((TextView) live.findViewById(R.id.tv_number)).getText().toString());
        Host.pump(2_500);
        assertEquals(live102, playing());
        // A single 5 names channel 5, which the left panel lists as Standin Kids.
        key(live, KeyEvent.KEYCODE_5);
        assertTrue(Host.waitUntil(() -> "Standin Kids".equals(CacheUtils.getCurrentProgram(live).getProgramName()), 10_000));
    }

    @Test
    public void leftMenuListsTheCategoriesAndChannelsOfThePanel() throws Exception {
        LivePlayActivity live = openLive(HomeActivityTest.signInXtream());
        key(live, KeyEvent.KEYCODE_DPAD_LEFT);
        // The left list holds the categories, with All and Favourites ahead of the panel's groups;
        // the right list gives each channel's number followed by its name.
        assertEquals(Arrays.asList("All", "Favourites", "News", "Sports", "Kids", "Music"),
                Host.texts(live.findViewById(R.id.left_listview)));
        assertEquals(Arrays.asList("1", "Standin News", "2", "Standin World", "3", "Standin Sports",
                        "4", "Standin Tennis", "5", "Standin Kids", "6", "Standin Music"),
                Host.texts(live.findViewById(R.id.right_listview)));
    }

    @Test
    public void redKeyMakesTheChannelAFavouriteThatFavouritesLists() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        LivePlayActivity live = openLive(home);
        key(live, KeyEvent.KEYCODE_PROG_RED);
        // The red key marks the current channel (Standin News) with isFavorite "1".
        assertTrue(Host.waitUntil(() -> "1".equals(CacheUtils.getCurrentProgram(live).getIsFavorite()), 3_000));

        home.findViewById(R.id.layout_fav).performClick();
        FavouriteActivity favourites = (FavouriteActivity) HomeActivityTest.next(FavouriteActivity.class);
        // The live tab lists the channel (as a button) and no other.
        assertTrue(Host.waitUntil(() -> Host.texts(favourites.getWindow().getDecorView()).contains("[Standin News]"), 3_000));
        assertTrue(Host.texts(favourites.getWindow().getDecorView()).stream().noneMatch(t -> t.contains("Standin World")));

        // The next start's account check keeps it.
        List<String> favs = CacheUtils.getFavPrograms(live);
        assertEquals(1, favs.size());
        // Drains the queue of started screens so that the next started activity after the splash
        // can only be one the splash started.
        while (Host.nextStartedActivity() != null) {
            // the screens started so far
        }
        Robolectric.buildActivity(SplashAccountVerityActivity.class).setup();
        assertTrue(Host.waitUntil(() -> Host.nextStartedActivity() != null, 15_000));
        // After the account check has moved on to another screen, the stored favourites must equal
        // those read before it.
        assertEquals(favs, CacheUtils.getFavPrograms(live));
    }

    /** Favourites an older version stored as whole channels are kept, as ids, for every account at the next start. */
    @Test
    public void favouritesAnOlderVersionStoredForTwoAccountsAreKeptForBoth() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        Map<String, List<TXSProgramList>> old = new HashMap<>();
        List<String> expected = new ArrayList<>();
        // Builds two X accounts on the same server, the second marked active, each with one
        // favourite in the older form: a whole TXLiveStreamList keyed by the account id as a
        // string.
        for (int i = 1; i <= 2; i++) {
            Account account = new Account();
            account.setAccountType("X");
            account.setServerName("Stand-in " + i);
            account.setServerUrl(IptvStandIns.xtreamUrl());
            account.setUserName("demo");
            account.setPassWord("demo123");
            account.setIsActivie(i == 2);
            AccountDaoHelper.insertAccount(account);
            TXLiveStreamList channel = new TXLiveStreamList();
            channel.setStreamID("10" + i);
            old.put(String.valueOf(account.getAccountId()), new ArrayList<>(Collections.singletonList(channel)));
            // Expected entries read like id=[101] for the first account and id=[102] for the
            // second, matching how the converted map prints its id lists.
            expected.add(account.getAccountId() + "=[10" + i + "]");
        }
        SharePrefsUtils.saveObject(RuntimeEnvironment.getApplication(), CacheUtils.PREFS_KEY_FAV_PROGRAMS, old);
        Robolectric.buildActivity(SplashAccountVerityActivity.class).setup();
        HomeActivityTest.started(HomeActivity.class);
        Map<?, ?> converted = (Map<?, ?>) SharePrefsUtils.getObject(RuntimeEnvironment.getApplication(), CacheUtils.PREFS_KEY_FAV_PROGRAMS);
        List<String> kept = new ArrayList<>();
        converted.forEach((id, ids) -> kept.add(id + "=" + ids));
        // Only kept is sorted, so the comparison needs the first account's id to sort before the
        // second's.
        Collections.sort(kept);
        assertEquals(expected, kept);
    }

    @Test
    public void searchFindsAChannelByNameAndPlaysIt() throws Exception {
        LivePlayActivity live = openLive(HomeActivityTest.signInXtream());
        // The green key opens the search over the loaded channels.
        key(live, KeyEvent.KEYCODE_PROG_GREEN);
        android.app.Dialog search = Host.showingDialogs().get(Host.showingDialogs().size() - 1);
        ((TextView) search.findViewById(R.id.et_search)).setText("tennis");
        Host.pump(500);
        android.widget.ListView found = search.findViewById(R.id.list_view);
        // The result shows channel number 4 while the stream played is 202, so the typed number
        // and the stream id differ.
        assertEquals(Arrays.asList("4", "Standin Tennis"), Host.texts(found));
        found.performItemClick(found.getChildAt(0), 0, 0);
        String live202 = IptvStandIns.xtreamUrl() + "/live/demo/demo123/202.ts";
        assertTrue(Host.waitUntil(() -> live202.equals(playing()), 5_000));
        assertEquals("Standin Tennis", CacheUtils.getCurrentProgram(live).getProgramName());
        // Picking a result closes the search dialog.
        assertTrue(Host.showingDialogs().isEmpty());
    }

    @Test
    public void blueKeyShowsTheDaysGuideAndAnEndedProgrammePlaysFromTheArchive() throws Exception {
        LivePlayActivity live = openLive(HomeActivityTest.signInXtream());
        key(live, KeyEvent.KEYCODE_PROG_BLUE);
        // The blue key opens EpgInfoActivity, which then starts XCCatchupEpgActivity, the guide
        // read below.
        HomeActivityTest.next(EpgInfoActivity.class);
        Activity guide = HomeActivityTest.next(XCCatchupEpgActivity.class);
        View programmes = guide.findViewById(R.id.content_grid_view);
        assertTrue(Host.waitUntil(() -> Host.texts(programmes).contains("Evening News"), 5_000));
        List<String> today = Host.texts(programmes);
        assertTrue(today.toString(), today.containsAll(Arrays.asList("Night Bulletin", "Morning Report", "Midday News"))
                && today.stream().filter("LIVE"::equals).count() == 1);

        // The day before: every programme has ended, the first one plays from the panel's archive. The guide's days
        // are the box's; the stand-in's schedule is in UTC.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // Picks the UTC midnight, among the day before, of and after yesterday, that falls on
        // yesterday in the device's zone. In UTC-5, yesterday's UTC midnight is 19:00 the day
        // before locally, so the offset +1 (today's UTC midnight, 19:00 yesterday locally) is
        // chosen; in UTC+2, offset 0 gives 02:00 yesterday and is chosen.
        ZonedDateTime nightBulletin = Stream.of(-1, 0, 1).map(d -> yesterday.plusDays(d).atStartOfDay(ZoneOffset.UTC))
                .filter(t -> t.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate().equals(yesterday))
                .findFirst().get();
        VerticalGridView days = guide.findViewById(R.id.timer_gridview);
        // The day list yields two texts per row, so halving the index of yesterday's date gives
        // its row position.
        int before = Host.texts(days).indexOf(yesterday.toString()) / 2;
        days.setSelectedPosition(before);
        Host.pump(1000);
        VodSeriesActivityTest.clickableShowing(programmes, "Night Bulletin").performClick();
        // The catch-up screen is launched from the intent the guide started.
        CatchupPlaybackActivity archive = (CatchupPlaybackActivity) Host.launch(
                HomeActivityTest.started(CatchupPlaybackActivity.class));
        assertTrue(VodSeriesActivityTest.reachesPlaying(archive.emptyControlVideo));
        // The archive URL carries the start in Europe/Berlin time as yyyy-MM-dd:HH-mm, so a UTC
        // midnight shows as 01-00 in winter and 02-00 in summer.
        String start = nightBulletin.withZoneSameInstant(ZoneId.of("Europe/Berlin"))
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd:HH-mm"));
        assertEquals(IptvStandIns.xtreamUrl() + "/timeshift/demo/demo123/21600/" + start + "/101.ts", playing());
    }
}
