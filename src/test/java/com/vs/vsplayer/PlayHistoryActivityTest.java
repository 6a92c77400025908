package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.utils.VodSeriesActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Watch history (J-LIB-2): what the players store on leaving shows on the history screen under today, a card opens
 * the detail screen that offers to resume, and removing an entry takes it off the screen and out of the history.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayHistoryActivityTest {

    /**
     * What MoviePlaybackActivity / SeriesPlaybackActivity.updateWatchedHistory store (off the main thread) when the
     * user leaves after more than a minute. The stand-in's media lasts a second, so the position is given here.
     */
    private static void leftAfterWatching(Object item, long positionMs) throws InterruptedException {
        Thread player = new Thread(() -> {
            if (item instanceof Movie) {
                Movie m = (Movie) item;
                m.setWatchedPosition(positionMs);
                m.setDuration(5_940_000);
                m.setWatchedTime(System.currentTimeMillis() / 1000);
                VodSeriesActions.getInstance().setMoviePlayHistory(m);
            } else {
                Series s = (Series) item;
                s.setWatchedPosition(positionMs);
                s.setDuration(2_700_000);
                s.setWatchedSeasonNum(1);
                s.setWatchedEspNum(1);
                s.setWatchedTime(System.currentTimeMillis() / 1000);
                VodSeriesActions.getInstance().setSeriesPlayHistory(s);
            }
        });
        player.start();
        player.join();
    }

    /** The item the list's card hands to its detail screen. */
    private static Object openedFrom(HomeActivity home, int tile, String title, String extra) throws Exception {
        home.findViewById(tile).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        VodSeriesActivity list = (VodSeriesActivity) HomeActivityTest.next(VodSeriesActivity.class);
        Host.pump(1000);
        VodSeriesActivityTest.clickableShowing(list.getWindow().getDecorView(), title).performClick();
        Intent detail = HomeActivityTest.started(extra.equals("vod") ? VodDetailActivity.class : SeriesDetailActivity.class);
        list.finish();
        return detail.getSerializableExtra(extra);
    }

    private static Activity openHistory(HomeActivity home) throws Exception {
        home.findViewById(R.id.layout_history).performClick();
        return HomeActivityTest.next(PlayHistoryActivity.class);
    }

    @Test
    public void aWatchedMovieAndEpisodeAreListedUnderTodayResumeAndCanBeRemoved() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        Movie movie = (Movie) openedFrom(home, R.id.layout_vod, "Harbour Chase", "vod");
        Series series = (Series) openedFrom(home, R.id.layout_series, "Lighthouse Keepers", "series");
        leftAfterWatching(movie, 95_000);
        leftAfterWatching(series, 125_000);

        Activity history = openHistory(home);
        View screen = history.getWindow().getDecorView();
        assertTrue(Host.texts(screen).toString(), Host.waitUntil(() -> Host.texts(screen).contains("Harbour Chase")
                && Host.texts(screen).contains("Lighthouse Keepers"), 5_000));
        assertTrue(Host.texts(screen).toString(), Host.texts(screen).contains("[" + history.getString(R.string.today) + "]"));

        // The movie's card opens its detail screen, which offers to resume from the stored position.
        VodSeriesActivityTest.clickableShowing(screen, "Harbour Chase").performClick();
        Activity detail = HomeActivityTest.next(VodDetailActivity.class);
        View replay = detail.findViewById(R.id.btn_replay);
        assertTrue(Host.waitUntil(() -> replay.getVisibility() == View.VISIBLE, 3_000));
        while (Host.nextStartedActivity() != null) {
            // what the app started before
        }
        replay.performClick();
        Host.pump(300);
        Intent play = HomeActivityTest.started(PlaybackActivity.class);
        assertTrue(play.getBooleanExtra(PlaybackActivity.KEY_RESUME_PLAYING, false));
        assertEquals(95_000, ((Movie) play.getSerializableExtra("Movie")).getWatchedPosition());
        detail.finish();

        // A long press on the movie's card asks, and "delete" takes it off the screen and out of the history.
        View card = VodSeriesActivityTest.clickableShowing(screen, "Harbour Chase");
        assertNotNull(card);
        card.performLongClick();
        Host.pump(300);
        List<Dialog> dialogs = Host.showingDialogs();
        Dialog ask = dialogs.get(dialogs.size() - 1);
        ask.findViewById(R.id.btn_ok).performClick();
        assertTrue(Host.waitUntil(() -> !Host.texts(screen).contains("Harbour Chase"), 5_000));
        assertTrue(Host.texts(screen).contains("Lighthouse Keepers"));

        // A new visit lists only the episode's series.
        history.finish();
        Activity again = openHistory(home);
        View screen2 = again.getWindow().getDecorView();
        assertTrue(Host.waitUntil(() -> Host.texts(screen2).contains("Lighthouse Keepers"), 5_000));
        assertFalse(Host.texts(screen2).contains("Harbour Chase"));
    }
}
