/*
 * Drives the live player's bottom-menu jobs end to end after an Xtream sign-in, checking what each
 * job leaves in views, settings, files and the running player. Shared helpers carry the
 * navigation: openLive walks from Home's live tile through LoadingActivity into LivePlayActivity,
 * plays waits until a given URL is playing, menu opens the bottom menu and clicks a named item,
 * and choose picks a row in the dialog on top. Most tests follow the same order: sign in, open the
 * player, confirm stream 101 plays, then act through the menu. Steps share global state
 * (GSYVideoManager's current player, the Settings singleton, CacheUtils preferences) and assume
 * the newest entry of Host.showingDialogs is the dialog just opened.
 */
package com.vs.vsplayer.common.view.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.leanback.widget.BaseGridView;

import com.vs.vsplayer.vs_player.application.Settings;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.HomeActivityTest;
import com.vs.vsplayer.LoadingActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VodSeriesActivityTest;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.playback.VideoPlaybackActivity;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.video.EmptyControlVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.iptv.IptvStandIns;
import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The live player's bottom-menu jobs: group lock, recording and its list, engine and display mode, subtitle track, external player. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {


    /** Settings keeps its preferences in a singleton, which would carry the engine one test picks into the next. */
    private static String live101() {
        // Stream 101 of user demo with password demo123 on the Xtream server IptvStandIns gives;
        // it is the first channel openLive plays, so most tests wait for it before acting.
        return IptvStandIns.xtreamUrl() + "/live/demo/demo123/101.ts";
    }

    /** Home's live tile, the channel download, then the player as the loading screen opens it. */
    public static LivePlayActivity openLive(HomeActivity home) throws Exception {
        // The order of next calls matters: the loading screen must be taken first, or
        // LivePlayActivity would not be the next screen found.
        home.findViewById(R.id.layout_live).performClick();
        HomeActivityTest.next(LoadingActivity.class);
        return (LivePlayActivity) HomeActivityTest.next(LivePlayActivity.class);
    }

    /**
     * Both conditions must hold together: a playing state alone could belong to a channel still
     * running from before a switch, so the media player's data source must equal url exactly.
     */
    private static boolean plays(LivePlayActivity live, String url) {
        EmptyControlVideo video = live.findViewById(R.id.empty_control_video);
        return Host.waitUntil(() -> video.getCurrentState() == GSYVideoView.CURRENT_STATE_PLAYING
                && url.equals(GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource()), 10_000);
    }

    /** The menu key opens the bottom menu; the item with the given name is clicked as the remote's OK does. */
    public static void menu(LivePlayActivity live, String name) {
        // onKeyDown is called directly, as the remote's menu key would reach it, and the pump
        // gives the dialog time to show before last() reads it.
        live.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Host.pump(300);
        // Relies on the bottom menu being the dialog shown most recently.
        Dialog bottom = last();
        BaseGridView grid = bottom.findViewById(R.id.menu_gridView);
        // Only the items in view are laid out: move along the row until the item shows.
        View label = findText(grid, name);
        // The loop is bounded by the adapter's item count; each step selects one more position so
        // the grid lays out the next items, and stops as soon as the label is found.
        for (int i = 0; label == null && i < grid.getAdapter().getItemCount(); i++) {
            grid.setSelectedPosition(i);
            Host.pump(100);
            label = findText(grid, name);
        }
        assertNotNull(name + " not in " + Host.texts(grid), label);
        // The item's icon takes the OK key.
        View item = ((View) label.getParent()).findViewById(R.id.icon_view);
        item.performClick();
        Host.pump(500);
    }

    /**
     * Depth-first search returning the first TextView whose whole text equals the given string,
     * with no check of visibility; null when nothing in the tree matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = findText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Throws an index error when no dialog shows, so callers use it only straight after opening
     * one.
     */
    private static Dialog last() {
        return Host.showingDialogs().get(Host.showingDialogs().size() - 1);
    }

    /** Picks the row with the given text in the ChooseListDialog on top. */
    private static void choose(String row) {
        ListView list = last().findViewById(R.id.list_view);
        // Only rows currently laid out (getChildCount) are searched, so a row scrolled out of view
        // is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(row)) {
                // Position and id are both passed as the row index, as a click on that row would
                // give.
                list.performItemClick(list.getChildAt(i), i, i);
                Host.pump(500);
                return;
            }
        }
        throw new AssertionError(row + " not in " + Host.texts(list));
    }

    @Test
    public void channelEditSaysWhenNoChannelsAreStoredAndCloses() throws Exception {
        // A fresh install leaves no channels stored, so the edit screen has nothing to show.
        Host.startStandIns();
        Host.freshInstall();
        ChannelEditActivity empty = Robolectric.buildActivity(ChannelEditActivity.class).setup().get();
        String none = empty.getString(R.string.tip_no_program_found);
        // The toast's view is read as a TextView and its text compared with the tip string; the
        // wait allows for the toast to appear after setup.
        assertTrue(Host.waitUntil(() -> ShadowToast.getLatestToast() != null
                && none.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 3_000));
        assertTrue(empty.isFinishing());
    }

    @Test
    public void aGroupLockedFromThePlayerAsksForThePasswordBeforeItsChannelsPlay() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        LivePlayActivity live = openLive(home);
        // The intent that opened this player is kept so the same screen can be relaunched after
        // the lock.
        Intent player = live.getIntent();
        assertTrue(plays(live, live101()));

        // The first lock sets the password (typed twice).
        menu(live, live.getString(R.string.lock));
        // The password dialog takes the new password in two fields, both filled with the same
        // value before confirming.
        Dialog password = last();
        ((TextView) password.findViewById(R.id.input_mac_edt)).setText("4321");
        ((TextView) password.findViewById(R.id.et_password2)).setText("4321");
        password.findViewById(R.id.btn_confirm).performClick();
        Host.pump(1000);
        // The confirmed password is what CacheUtils stores, so a later launch can compare against
        // it.
        assertEquals("4321", CacheUtils.getPresfsKeyPassword());

        // The next time the live player opens, the News group's channel waits for the password.
        live.finish();
        Host.pump(500);
        // Relaunching with the kept intent opens the player anew, so its first channel (Standin
        // News, in the locked group) starts behind the prompt.
        LivePlayActivity again = (LivePlayActivity) Host.launch(player);
        View prompt = again.findViewById(R.id.layout_password_input);
        assertTrue(Host.waitUntil(() -> prompt.getVisibility() == View.VISIBLE, 10_000));
        Host.pump(1000);
        // The current programme is already set to the locked channel even though it does not play.
        assertNotNull(CacheUtils.getCurrentProgram(again));
        assertEquals("Standin News", CacheUtils.getCurrentProgram(again).getProgramName());
        EmptyControlVideo video = again.findViewById(R.id.empty_control_video);
        assertTrue(video.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING);

        // A wrong password keeps it locked, the right one plays it.
        ((TextView) again.findViewById(R.id.input_mac_edt)).setText("1111");
        // Confirming 1111 against the stored 4321 must leave both the prompt visible and the video
        // not playing.
        again.findViewById(R.id.btn_confirm2).performClick();
        Host.pump(1000);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        assertTrue(video.getCurrentState() != GSYVideoView.CURRENT_STATE_PLAYING);
        ((TextView) again.findViewById(R.id.input_mac_edt)).setText("4321");
        again.findViewById(R.id.btn_confirm2).performClick();
        // The right password both hides the prompt and plays stream 101.
        assertTrue(plays(again, live101()));
        assertEquals(View.GONE, prompt.getVisibility());
    }

    @Test
    public void aRecordingOfTheLiveStreamIsListedAndPlaysFromTheList() throws Exception {
        HomeActivity home = HomeActivityTest.signInXtream();
        // Recording needs the Ijk engine, chosen in the settings.
        Settings.getInstance(home).setPlayerTypeForLive(2);
        LivePlayActivity live = openLive(home);
        assertTrue(plays(live, live101()));

        menu(live, live.getString(R.string.record));
        Dialog record = last();
        // The expected file path is the dialog's directory text joined directly to its file name
        // field; the same string must later show in the recordings list.
        String path = ((TextView) record.findViewById(R.id.tv_record_path)).getText().toString()
                + ((TextView) record.findViewById(R.id.et_record_file_name)).getText();
        record.findViewById(R.id.btn_record_confirm).performClick();
        // The cast holds because the live player type was set to 2 before opening the player.
        IjkMediaPlayer ijk = (IjkMediaPlayer) GSYVideoManager.instance().getPlayer().getMediaPlayer();
        assertTrue(Host.waitUntil(() -> ijk.isRecord() == 1, 5_000));
        assertTrue(new File(path).isFile());
        assertEquals(View.VISIBLE, live.findViewById(R.id.rl_record).getVisibility());
        Host.pump(1500); // a second in, the app checks that the player records

        // The set minute passes: the recording ends by itself.
        live.startPoint -= live.sumPoint;
        assertTrue(Host.waitUntil(() -> live.findViewById(R.id.rl_record).getVisibility() == View.GONE, 5_000));
        assertEquals(0, ijk.isRecord());
        assertTrue(new File(path).length() > 0); // the stream's bytes
        // The pump waits past the delay after the stop, before which keys are not taken, so the
        // next menu call is handled.
        Host.pump(1200); // keys come back a second after the stop

        menu(live, live.getString(R.string.record_play));
        RecordListActivity list = (RecordListActivity) HomeActivityTest.next(RecordListActivity.class);
        View files = list.findViewById(R.id.gv_files);
        // The list shows the recorded file by its full path and by the channel name it came from.
        assertTrue(Host.waitUntil(() -> Host.texts(files).contains(path), 5_000));
        assertTrue(Host.texts(files).contains("Standin News"));
        View item = findText(files, path);
        // Climbs from the path label to the nearest ancestor holding iv_account_status, which is
        // the file's row; GONE there means the file is not marked failed.
        while (item.findViewById(R.id.iv_account_status) == null) {
            item = (View) item.getParent();
        }
        assertEquals("not marked failed", View.GONE, item.findViewById(R.id.iv_account_status).getVisibility());

        // OK on the row opens its actions; OK on play starts the file's playback.
        View row = findText(files, path);
        // Climbs to the first ancestor with a click listener, the row that opens the file's
        // actions.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Host.pump(500);
        View play = row.findViewById(R.id.item_connect);
        // A full DPAD_CENTER press, down then up, is sent to the play action as the remote's OK
        // would send it.
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        play.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_CENTER));
        Host.pump(500);
        // PlaybackActivity is started first and VideoPlaybackActivity after it; the final check
        // compares the player's data source with the recorded path.
        HomeActivityTest.next(PlaybackActivity.class);
        VideoPlaybackActivity playback = (VideoPlaybackActivity) HomeActivityTest.next(VideoPlaybackActivity.class);
        assertTrue(VodSeriesActivityTest.reachesPlaying(playback.emptyControlVideo));
        assertEquals(path, GSYVideoManager.instance().getPlayer().getMediaPlayer().getDataSource());
    }

    @Test
    public void anotherEngineAndDisplayModeChosenInThePlayerAreStoredAndTheChannelPlaysOnIt() throws Exception {
        LivePlayActivity live = openLive(HomeActivityTest.signInXtream());
        assertTrue(plays(live, live101()));
        String[] engines = live.getResources().getStringArray(R.array.pref_media_player_entries);
        // Before any change the live engine is not Ijk, so the switch below is observable.
        assertTrue(!(GSYVideoManager.instance().getPlayer().getMediaPlayer() instanceof IjkMediaPlayer));

        // engines[1] is the label the menu item shows for the engine in use; choosing engines[0]
        // is expected to store player type 2 and install IjkPlayerManager.
        menu(live, engines[1]); // the item shows the engine in use (Exo by default)
        choose(engines[0]);
        assertEquals(2, Settings.getInstance(live).getPlayerTypeForLive());
        assertEquals(IjkPlayerManager.class, PlayerFactory.getPlayManager().getClass());
        assertTrue(plays(live, live101()));
        // The channel restarts on the new engine, so the current media player is now an
        // IjkMediaPlayer.
        assertTrue(GSYVideoManager.instance().getPlayer().getMediaPlayer() instanceof IjkMediaPlayer);

        String[] modes = live.getResources().getStringArray(R.array.pref_display_mode_entries);
        // The display mode item is found by modes[0], its label for the mode in use; choosing
        // modes[4] stores ratio 5 and sets GSYVideoType's show type to 4:3.
        menu(live, modes[0]);
        choose(modes[4]); // 4:3
        assertEquals(5, Settings.getInstance(live).getPlayerRatioForLive());
        assertEquals(GSYVideoType.SCREEN_TYPE_4_3, GSYVideoType.getShowType());
        assertTrue(plays(live, live101()));
    }

    @Test
    public void aChosenSubtitleTrackShowsInTheViewThePlayerWritesTo() throws Exception {
        LivePlayActivity live = openLive(HomeActivityTest.signInXtream());
        assertTrue(plays(live, live101())); // the first channel, as the screen opens it
        Host.pump(1000);
        menu(live, live.getString(R.string.TrackType_subtitle));
        ListView tracks = last().findViewById(R.id.track_list_view);
        tracks.performItemClick(tracks.getChildAt(0), 0, 0);
        Host.pump(300);
        View shown = live.findViewById(R.id.exo_subtitleview);
        assertEquals(View.VISIBLE, shown.getVisibility());
        // Identity, not equality: the subtitle view in the layout must be the very object the Exo
        // manager writes to; the cast holds because Exo is the engine in use here.
        assertTrue(shown == ((Exo2PlayerManager) GSYVideoManager.instance().getPlayer()).getExoSubTitleView());

        menu(live, live.getString(R.string.TrackType_subtitle));
        ListView again = last().findViewById(R.id.track_list_view);
        // The last row of the track list is the option that closes subtitles, recognised by its
        // text ending in player_track_close; choosing it hides the view.
        int off = again.getAdapter().getCount() - 1;
        assertTrue(Host.texts(again.getChildAt(off)).get(0).endsWith(live.getString(R.string.player_track_close)));
        again.performItemClick(again.getChildAt(off), off, off);
        Host.pump(300);
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void theExternalPlayerItemHandsTheStreamToAnotherApp() throws Exception {
        LivePlayActivity live = openLive(HomeActivityTest.signInXtream());
        assertTrue(plays(live, live101()));
        menu(live, live.getString(R.string.open_external_player));
        // A one-element array lets the lambda keep the found intent, since a lambda can only
        // capture effectively final locals.
        Intent[] view = new Intent[1];
        assertTrue(Host.waitUntil(() -> {
            Intent i = Host.nextStartedActivity();
            // Started intents other than ACTION_VIEW are passed over while polling, so only the
            // handoff to another app ends the wait.
            if (i != null && Intent.ACTION_VIEW.equals(i.getAction())) {
                view[0] = i;
            }
            return view[0] != null;
        }, 5_000));
        // The handed-over data is the stream 101 URL, with a MIME type under video/.
        assertEquals(Uri.parse(live101()), view[0].getData());
        assertTrue(view[0].getType().startsWith("video/"));
    }
}
