package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.epg.StalkerCatchupEpgActivityTest;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.playback.MoviePlaybackActivity;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.view.LoopVerticalGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.iptv.IptvStandIns;

@RunWith(RobolectricTestRunner.class)
public class VodSeriesActivityTest {

    /** The clickable card or row that shows the text, or null. */
    public static View clickableShowing(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            for (View v = root; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) {
                    return v;
                }
            }
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Whether the video view reaches the playing state. The looper's clock moves 10 ms a look, enough for the
     * stand-in's start-up and too little for its short media to end between two looks.
     */
    public static boolean reachesPlaying(GSYVideoView video) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            if (video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    @Test
    public void vodTileListsTheMoviesAndAMovieShowsItsInfoAndPlays() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        home.findViewById(R.id.layout_vod).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        VodSeriesActivity vod = (VodSeriesActivity) HomeActivityTest.next(VodSeriesActivity.class);
        assertEquals(6, DBService.getTXVodStreamListDao().count());
        Host.pump(1000);
        List<String> shown = Host.texts(vod.getWindow().getDecorView());
        for (String movie : new String[]{"Harbour Chase", "Desert Convoy", "Night Train Heist", "The Wrong Wedding",
                "Office Plants", "Deep Blue Reefs"}) {
            assertTrue(movie + " in " + shown, shown.contains(movie));
        }
        // The All row loaded again (as a refresh does) counts its six movies and keeps them for the next visit.
        assertEquals(6, loadedAgain(-1L));
        assertEquals(6, VodSeriesPageUtils.getPageDataByCategoryId(true, -1L).getData().size());

        View card = clickableShowing(vod.getWindow().getDecorView(), "Harbour Chase");
        assertNotNull(card);
        card.performClick();
        Activity detail = HomeActivityTest.next(VodDetailActivity.class);
        // get_vod_info's details.
        assertTrue(Host.waitUntil(() -> Host.texts(detail.getWindow().getDecorView())
                .contains("A customs officer chases smugglers across the harbour."), 5_000));
        List<String> info = Host.texts(detail.getWindow().getDecorView());
        assertTrue(info.toString(), info.contains("Harbour Chase") && info.contains("Ann Miller")
                && info.contains("Tom Reed, Lia Park"));

        detail.findViewById(R.id.btn_play).performClick();
        HomeActivityTest.next(PlaybackActivity.class);
        MoviePlaybackActivity player = (MoviePlaybackActivity) Host.launch(
                HomeActivityTest.started(MoviePlaybackActivity.class));
        assertTrue(reachesPlaying(player.emptyControlVideo));
        assertEquals(IptvStandIns.xtreamUrl() + "/movie/demo/demo123/1001.mp4",
                GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());

        // The red key makes the movie a favourite and, pressed again, takes it out of the favourites cache only.
        CacheUtils.saveVodLock(player, "1001", "Harbour Chase");
        for (int press = 0; press < 2; press++) {
            player.onKeyUp(KeyEvent.KEYCODE_PROG_RED, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_PROG_RED));
            boolean favourite = press == 0;
            assertTrue(Host.waitUntil(() -> favourite == (CacheUtils.getVodFav(player) != null
                    && CacheUtils.getVodFav(player).containsKey("1001")), 5_000));
        }
        assertTrue(CacheUtils.getVodLock(player).containsKey("1001"));
    }

    /** Loads the first page of the movies' row with this id again, as a refresh does; returns the total it reports. */
    private static long loadedAgain(long categoryId) {
        long[] total = {-1};
        VodSeriesPageUtils.getSubDataByCategoryIdForPage(true, categoryId, null, 0, 0, new VodSeriesPageUtils.OnSubDataListener() {
            @Override
            public void onSuccess(List<?> subList, long totalCount) {
                total[0] = totalCount;
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        assertTrue(Host.waitUntil(() -> total[0] >= 0, 5_000));
        return total[0];
    }

    /** Opens Harbour Chase's detail from the Home tile's list (moving down until a portal's page brings it). */
    private static Activity detailOfHarbourChase(HomeActivity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        if (tile == R.id.layout_vod) {
            HomeActivityTest.next(LoadingActivity.class);
        }
        View list = HomeActivityTest.next(VodSeriesActivity.class).getWindow().getDecorView();
        // A portal gives 3 items a page: the user moves down to the last card until the movie has come.
        for (int i = 0; i < 8 && clickableShowing(list, "Harbour Chase") == null; i++) {
            Host.pump(1000);
            LoopVerticalGridView grid = AccountKindsTest.find(list, LoopVerticalGridView.class);
            grid.setSelectedPosition(grid.getAdapter().getItemCount() - 1);
        }
        clickableShowing(list, "Harbour Chase").performClick();
        Activity detail = HomeActivityTest.next(VodDetailActivity.class);
        Host.pump(1000);
        while (Host.nextStartedActivity() != null) {
            // what the app started before
        }
        return detail;
    }

    /** Opens Harbour Chase's detail from the Home tile's list, then its "related" screen. */
    private static View relatedOfHarbourChase(HomeActivity home, int tile) throws Exception {
        detailOfHarbourChase(home, tile).findViewById(R.id.btn_more_samiller).performClick();
        View screen = HomeActivityTest.next(RelatedVodActivity.class).getWindow().getDecorView();
        // The Action category's three movies, none of the others.
        assertTrue(Host.texts(screen).toString(), Host.waitUntil(() -> Host.texts(screen).containsAll(
                java.util.Arrays.asList("Harbour Chase", "Desert Convoy", "Night Train Heist")), 5_000));
        assertFalse(Host.texts(screen).contains("The Wrong Wedding"));
        return screen;
    }

    @Test
    public void relatedListsTheMoviesOfTheCategoryOfAnXtreamOrStalkerAccountAndItsSearchFiltersThem() throws Exception {
        View screen = relatedOfHarbourChase(HomeActivityTest.signInXtream(), R.id.layout_vod);
        ((TextView) screen.findViewById(R.id.edit_search)).setText("Night");
        Host.pump(300);
        List<String> found = Host.texts(screen);
        assertTrue(found.toString(), found.contains("Night Train Heist") && !found.contains("Harbour Chase")
                && !found.contains("Desert Convoy"));

        relatedOfHarbourChase(StalkerCatchupEpgActivityTest.signInStalker(), R.id.layout_vod_series);
    }

    @Test
    public void aPortalMovieMadeFavouriteIsKeptOnceWhenTheFavouritesRowLoadsAgain() throws Exception {
        Activity detail = detailOfHarbourChase(StalkerCatchupEpgActivityTest.signInStalker(), R.id.layout_vod_series);
        detail.findViewById(R.id.btn_fav).performClick();
        assertTrue(Host.waitUntil(() -> detail.getString(R.string.add_fav).equals(toast()), 3_000));
        loadedAgain(-2L);
        loadedAgain(-2L);
        assertEquals(1, VodSeriesPageUtils.getPageDataByCategoryId(true, -2L).getData().size());
    }

    /** The text of the app's latest toast (ToastUtils shows it in its own TextView). */
    public static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView()).getText().toString();
    }

    /** Types into the lock dialog showing now and confirms; the second field only when it shows. */
    private static void answerLockDialog(String password) {
        android.app.Dialog d = Host.showingDialogs().get(Host.showingDialogs().size() - 1);
        ((TextView) d.findViewById(R.id.dlg_passwords)).setText(password);
        TextView again = d.findViewById(R.id.verify_password);
        if (again.isShown()) {
            again.setText(password);
        }
        d.findViewById(R.id.confirms).performClick();
        Host.pump(500);
    }

    @Test
    public void aLockedMovieAsksForTheParentalPasswordBeforeItPlays() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        home.findViewById(R.id.layout_vod).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        VodSeriesActivity vod = (VodSeriesActivity) HomeActivityTest.next(VodSeriesActivity.class);
        Host.pump(1000);
        clickableShowing(vod.getWindow().getDecorView(), "Harbour Chase").performClick();
        Activity detail = HomeActivityTest.next(VodDetailActivity.class);
        Host.pump(1000);
        // Locking asks for a new parental password first (typed twice).
        detail.findViewById(R.id.btn_lock).performClick();
        Host.pump(500);
        answerLockDialog("1234");
        assertTrue(Host.waitUntil(() -> detail.getString(R.string.lock_str).equals(toast()), 3_000));

        // A new visit to the movie list, then the movie again: playing it asks for the password.
        home.findViewById(R.id.layout_vod).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        vod = (VodSeriesActivity) HomeActivityTest.next(VodSeriesActivity.class);
        Host.pump(1000);
        clickableShowing(vod.getWindow().getDecorView(), "Harbour Chase").performClick();
        Activity again = HomeActivityTest.next(VodDetailActivity.class);
        Host.pump(1000);
        while (Host.nextStartedActivity() != null) {
            // what the app started before
        }
        again.findViewById(R.id.btn_play).performClick();
        Host.pump(500);
        assertEquals(1, Host.showingDialogs().size());
        answerLockDialog("9999");
        assertEquals(detail.getString(R.string.password_is_error), toast());
        assertEquals(1, Host.showingDialogs().size());
        assertEquals(null, Host.nextStartedActivity());
        answerLockDialog("1234");
        assertTrue(Host.showingDialogs().isEmpty());
        assertNotNull(HomeActivityTest.started(PlaybackActivity.class));
    }
}
