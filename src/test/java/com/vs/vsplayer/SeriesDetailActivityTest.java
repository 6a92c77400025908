/*
 * Follows series from the list through the detail, season and playback screens. The first test
 * walks an Xtream account from three stored series to Season 1's episodes, plays episode 1, and
 * then switches players. A second test shows that SeriesNumDialog delivers clicks to a listener
 * that was set before show(). The Stalker test captures System.out to watch the portal's
 * create_link requests for episode 2 and then for episode 3 as playback moves on. The last test
 * presses the menu's previous button from episode 2, and then again from episode 1.
 * lighthouseKeepers and seasonOne share the navigation used by these tests.
 */
package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.vs.vsplayer.common.view.series.SeriesPlayActivity;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.observer.SwitchPlayerSubject;
import com.vs.vsplayer.playback.SeriesPlaybackActivity;
import com.vs.vsplayer.view.SeriesNumDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.iptv.IptvStandIns;

@RunWith(RobolectricTestRunner.class)
public class SeriesDetailActivityTest {

    @Test
    public void seriesShowsItsSeasonsASeasonItsEpisodesAndAnEpisodePlays() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        home.findViewById(R.id.layout_series).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        VodSeriesActivity list = (VodSeriesActivity) HomeActivityTest.next(VodSeriesActivity.class);
        // Exactly 3 series are stored once the list opens, matching the three titles checked
        // below.
        assertEquals(3, DBService.getTXSeriesStreamListDao().count());
        // Gives the list a second to fill its cards before its texts are read.
        Host.pump(1000);
        List<String> shown = Host.texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("Lighthouse Keepers") && shown.contains("City Files")
                && shown.contains("Harbour Town"));

        View card = VodSeriesActivityTest.clickableShowing(list.getWindow().getDecorView(), "Lighthouse Keepers");
        assertNotNull(card);
        card.performClick();
        Activity detail = HomeActivityTest.next(SeriesDetailActivity.class);
        // get_series_info's seasons.
        assertTrue(Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains("Season 2"), 5_000));
        List<String> info = Host.texts(detail.getWindow().getDecorView());
        assertTrue(info.toString(), info.contains("Season 1") && info.contains("Ida Wren")
                && info.contains("Two families share a lighthouse on a remote island."));

        VodSeriesActivityTest.clickableShowing(detail.getWindow().getDecorView(), "Season 1").performClick();
        Activity season = HomeActivityTest.next(SeasonDetailActivity.class);
        assertTrue(Host.waitUntil(() -> Host.texts(season.getWindow().getDecorView()).contains("Episode 1: Arrival"), 5_000));
        List<String> episodes = Host.texts(season.getWindow().getDecorView());
        // "Total 3/3" and the numbers 1, 2 and 3 are Season 1's three episodes.
        assertTrue(episodes.toString(), episodes.contains("Total 3/3")
                && episodes.containsAll(java.util.Arrays.asList("1", "2", "3")));

        // The first episode plays.
        VodSeriesActivityTest.clickableShowing(season.getWindow().getDecorView(), "1").performClick();
        // The episode opens SeriesPlayActivity first. started() hands back the
        // SeriesPlaybackActivity intent it starts, and Host.launch runs that intent.
        HomeActivityTest.next(SeriesPlayActivity.class);
        SeriesPlaybackActivity player = (SeriesPlaybackActivity) Host.launch(
                HomeActivityTest.started(SeriesPlaybackActivity.class));
        assertTrue(VodSeriesActivityTest.reachesPlaying(player.emptyControlVideo));
        assertEquals(IptvStandIns.xtreamUrl() + "/series/demo/demo123/30001.mp4",
                GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());

        // A player switch goes through the switch screen, which hands the episode on, so the series player plays it.
        Method switchPlayer = SeriesPlaybackActivity.class.getDeclaredMethod("gotoSwitchLoadingActivity");
        // gotoSwitchLoadingActivity is not public, so it is called through reflection after
        // setAccessible.
        switchPlayer.setAccessible(true);
        switchPlayer.invoke(player);
        // Marks the switch as succeeded before the expected chain is read: the switch screen, then
        // SeriesPlayActivity, then a new SeriesPlaybackActivity.
        SwitchPlayerSubject.getInstance().setSwitchSucceed(true);
        HomeActivityTest.next(SwitchLoadingActivity.class);
        HomeActivityTest.next(SeriesPlayActivity.class);
        assertNotNull(HomeActivityTest.started(SeriesPlaybackActivity.class));
    }

    @Test
    public void theEpisodeNumberDialogTakesItsClickListenerBeforeItShows() throws Exception {
        // A bare Activity is enough to host the dialog.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SeriesData.Episodes first = new SeriesData.Episodes();
        first.setEpisode_num(1);
        SeriesNumDialog dialog = new SeriesNumDialog(screen, Arrays.asList(first));
        dialog.setCurrEpsodes(first);
        List<Object> clicked = new ArrayList<>();
        // The listener is set before show(). The click must then arrive once, with an item equal
        // to the episode that was passed in.
        dialog.setOnItemClick((view, item) -> clicked.add(item));
        dialog.show();
        Host.pump(300);
        VodSeriesActivityTest.clickableShowing(dialog.getWindow().getDecorView(), "1").performClick();
        assertEquals(Arrays.asList(first), clicked);
    }

    /** From the series list that opens: Lighthouse Keepers' detail, then its Season 1. */
    private static Activity seasonOneOfLighthouseKeepers() throws Exception {
        return seasonOne(lighthouseKeepers());
    }

    /** From the series list that opens: Lighthouse Keepers' detail, once its seasons show. */
    private static Activity lighthouseKeepers() throws Exception {
        // Expects the series list to be the next started activity, so the caller must already have
        // pressed the series tile and consumed any screen in between.
        VodSeriesActivity list = (VodSeriesActivity) HomeActivityTest.next(VodSeriesActivity.class);
        Host.pump(1000);
        VodSeriesActivityTest.clickableShowing(list.getWindow().getDecorView(), "Lighthouse Keepers").performClick();
        Activity detail = HomeActivityTest.next(SeriesDetailActivity.class);
        // Waits only for "Season 1" to show; a caller that needs other seasons must wait for them
        // itself.
        assertTrue(Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView()).contains("Season 1"), 5_000));
        return detail;
    }

    private static Activity seasonOne(Activity detail) throws Exception {
        // Takes a detail screen whose seasons already show and returns Season 1's screen, once
        // that screen has started.
        VodSeriesActivityTest.clickableShowing(detail.getWindow().getDecorView(), "Season 1").performClick();
        return HomeActivityTest.next(SeasonDetailActivity.class);
    }

    @Test
    public void stalkerSeriesModuleSeriesOpensIntoItsEpisodesWhichPlayByNumber() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        // This MAC's modules have the series club: series are listed on their own.
        AccountKindsTest.typeStalker(AccountKindsTest.openForm("Stalker Portal",
                AccountListTypeDetailActivity.TYPE_STALKER), "00:1A:79:00:00:03");
        // Adding the Stalker account goes straight to HomeActivity.
        HomeActivity home = (HomeActivity) HomeActivityTest.next(HomeActivity.class);
        home.findViewById(R.id.layout_series).performClick();
        // Unlike the Xtream tests, no LoadingActivity is consumed between the series tile and the
        // list here.
        Activity detail = lighthouseKeepers();
        // The portal's release date, on the detail and as its season's year.
        assertEquals(detail.getString(R.string.release_date, "2020-01-10"),
                ((TextView) detail.findViewById(R.id.tv_country)).getText().toString());
        Activity season = seasonOne(detail);
        assertTrue(((TextView) season.findViewById(R.id.tv_year)).getText().toString().contains("2020"));
        // The portal's episode numbers of both seasons.
        List<String> episodes = Host.texts(season.getWindow().getDecorView());
        assertTrue(episodes.toString(), episodes.containsAll(Arrays.asList("1", "2", "3", "4", "5")));

        // The portal's log, as it prints it.
        List<String> portalLog = new CopyOnWriteArrayList<>();
        PrintStream out = System.out;
        // Only println(String) is recorded; other writes still reach the console but are not
        // captured. Autoflush sends each line on at once.
        System.setOut(new PrintStream(out, true) {
            @Override
            public void println(String line) {
                portalLog.add(line);
                super.println(line);
            }
        });
        // The finally block restores the original System.out even when an assertion fails, so
        // later tests print normally.
        try {
            VodSeriesActivityTest.clickableShowing(season.getWindow().getDecorView(), "2").performClick();
            HomeActivityTest.next(SeriesPlayActivity.class);
            SeriesPlaybackActivity player = (SeriesPlaybackActivity) Host.launch(
                    HomeActivityTest.started(SeriesPlaybackActivity.class));
            assertTrue(VodSeriesActivityTest.reachesPlaying(player.emptyControlVideo));
            assertTrue(portalLog.toString(), createsLink(portalLog, 2));
            String source = GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource();
            // The stream id sits between "stream=" and "&", so 30002 cannot match a longer id such
            // as 300021.
            assertTrue(source, source.contains("stream=30002&"));

            // At the end of episode 2 the next one plays: episode 3.
            assertTrue(Host.waitUntil(() -> GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource()
                    .contains("stream=30003&"), 5_000));
            assertTrue(portalLog.toString(), createsLink(portalLog, 3));
        } finally {
            System.setOut(out);
        }
    }

    /** Whether the portal's log has the create_link of episode n. */
    private static boolean createsLink(List<String> log, int n) {
        // The pattern needs "series=n" to follow ? or & and to be followed by & or a space. So for
        // n 2, "…&series=2&…" matches but "series=20" does not.
        return log.stream().anyMatch(l -> l.contains("action=create_link") && l.matches(".*[?&]series=" + n + "[& ].*"));
    }

    /** Presses the player menu's "previous" button as the remote does (centre key down, then up). */
    private static void pressPrevious(SeriesPlaybackActivity player) {
        // A key-up of KEYCODE_MENU opens the player menu, and the newest showing dialog is taken
        // to be that menu.
        player.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
        Host.pump(300);
        View previous = Host.showingDialogs().get(Host.showingDialogs().size() - 1).findViewById(R.id.btn_previous);
        previous.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        previous.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Host.pump(300);
    }

    @Test
    public void previousFromTheSecondEpisodePlaysTheFirstAndFromTheFirstSaysThereIsNone() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        home.findViewById(R.id.layout_series).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        Activity season = seasonOneOfLighthouseKeepers();
        assertTrue(Host.waitUntil(() -> Host.texts(season.getWindow().getDecorView()).contains("2"), 5_000));
        VodSeriesActivityTest.clickableShowing(season.getWindow().getDecorView(), "2").performClick();
        HomeActivityTest.next(SeriesPlayActivity.class);
        SeriesPlaybackActivity player = (SeriesPlaybackActivity) Host.launch(
                HomeActivityTest.started(SeriesPlaybackActivity.class));
        assertTrue(VodSeriesActivityTest.reachesPlaying(player.emptyControlVideo));
        // An episode's URL is the xtream URL, then /series/demo/demo123/, then its stream id with
        // .mp4; for example, episode 2 is 30002.mp4.
        String episodes = IptvStandIns.xtreamUrl() + "/series/demo/demo123/";
        assertEquals(episodes + "30002.mp4", GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());

        pressPrevious(player);
        assertTrue(VodSeriesActivityTest.reachesPlaying(player.emptyControlVideo));
        assertEquals(episodes + "30001.mp4", GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());

        pressPrevious(player);
        // From episode 1, previous shows the no_previous_series toast and leaves the data source
        // on 30001.mp4.
        assertEquals(player.getString(R.string.no_previous_series), VodSeriesActivityTest.toast());
        assertEquals(episodes + "30001.mp4", GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());
    }
}
