package com.vs.vsplayer.common.view.m3u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.vs.vsplayer.LoadingActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.iptv.IptvStandIns;

/** The M3U channel player over a loaded playlist account. */
@RunWith(RobolectricTestRunner.class)
public class M3U8PlayActivityTest {

    @Test
    public void showsThePlaylistsGroupsPlaysTheFirstChannelAndListsAFavouriteMarkedThere() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        String playlist = IptvStandIns.filesUrl() + "/playlist.m3u8";
        Account account = new Account();
        account.setAccountType("P");
        account.setServerName(playlist);
        account.setServerUrl(playlist);
        account.setIsActivie(true);
        AccountDaoHelper.connectAccount(account);
        Robolectric.buildActivity(LoadingActivity.class, new Intent().putExtra("type", 3)).setup();
        assertTrue(Host.waitUntil(() -> {
            Intent next = Host.nextStartedActivity();
            return next != null && LivePlayActivity.class.getName().equals(next.getComponent().getClassName());
        }, 25_000));

        M3U8PlayActivity m3u = (M3U8PlayActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), M3U8PlayActivity.class));
        IjkVideoView video = m3u.findViewById(R.id.video_view);
        String first = IptvStandIns.filesUrl() + "/live/301.ts";
        // The stand-in's stream is a few packets long: it plays and soon completes.
        assertTrue(Host.waitUntil(() -> (video.getCurrentPlayState() == IjkVideoView.STATE_PLAYING
                || video.getCurrentPlayState() == IjkVideoView.STATE_PLAYBACK_COMPLETED)
                && first.equals(video.getMediaPlayer().getDataSource()), 10_000));

        // The red key, before the channel list was ever opened, marks the playing channel; the left menu then has a
        // favourites group holding it alone.
        m3u.onKeyDown(KeyEvent.KEYCODE_PROG_RED, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PROG_RED));
        Host.pump(1000);
        m3u.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Host.pump(1000);
        ListView groups = m3u.findViewById(R.id.left_listview);
        ListView channels = m3u.findViewById(R.id.right_listview);
        assertEquals(Arrays.asList("1", "All", "2", "Favourites", "3", "Kids", "4", "Music", "5", "News", "6", "Sports"),
                Host.texts(groups));
        assertEquals(Arrays.asList("1", "Standin Kids", "2", "Standin Music", "3", "Standin News",
                "5", "Standin Sports", "6", "Standin Tennis", "4", "Standin World"), Host.texts(channels));
        groups.setSelection(1);
        Host.pump(1000);
        assertEquals(Arrays.asList("1", "Standin Kids"), Host.texts(channels));

        // With the second row of the News group selected, the menu closes and the red key is pressed again: the
        // playing channel is no favourite any more, and All keeps its order.
        groups.setSelection(4);
        Host.pump(1000);
        channels.setSelection(1);
        Host.pump(300);
        for (int key : new int[]{KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_PROG_RED, KeyEvent.KEYCODE_DPAD_LEFT}) {
            m3u.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
            Host.pump(1000);
        }
        groups.setSelection(0);
        Host.pump(1000);
        assertEquals(Arrays.asList("Standin Kids", "Standin Music", "Standin News", "Standin Sports", "Standin Tennis",
                "Standin World"), Host.texts(channels).subList(0, 12).stream().filter(t -> t.startsWith("Standin"))
                .collect(java.util.stream.Collectors.toList()));

        // With the menu closed, channel 6 is typed: All has six rows, and it plays once the number is left a second.
        // 4 then OK plays channel 4, World, the last row, at once. 9 is no channel: its "not found" shows once, and
        // not again after a later key.
        press(m3u, KeyEvent.KEYCODE_BACK);
        press(m3u, KeyEvent.KEYCODE_6);
        String sixth = IptvStandIns.filesUrl() + "/live/202.ts";
        assertTrue(inStep(() -> sixth.equals(source(video)), 3000));
        press(m3u, KeyEvent.KEYCODE_4);
        m3u.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        String fourth = IptvStandIns.filesUrl() + "/live/102.ts";
        assertTrue(inStep(() -> fourth.equals(source(video)), 900));
        // keys wait while the switch settles
        inStep(() -> false, 2000);
        press(m3u, KeyEvent.KEYCODE_9);
        String notFound = m3u.getString(R.string.tip_no_program_found);
        assertTrue(inStep(() -> ShadowToast.getLatestToast() != null
                && notFound.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 3000));
        int toasts = ShadowToast.shownToastCount();
        press(m3u, KeyEvent.KEYCODE_DPAD_RIGHT);
        inStep(() -> false, 2500);
        assertEquals(toasts, ShadowToast.shownToastCount());
        m3u.finish();

        // Opened for the account by its id, the player loads its channels too.
        M3U8PlayActivity byId = (M3U8PlayActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(),
                M3U8PlayActivity.class).putExtra(M3U8PlayActivity.ACCOUNTID, account.getAccountId()));
        Host.pump(1000);
        byId.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Host.pump(1000);
        assertTrue(Host.texts(byId.findViewById(R.id.left_listview)).contains("All"));
    }

    /** The playing media's address, or null while the player changes channel. */
    private static String source(IjkVideoView video) {
        return video.getMediaPlayer() == null ? null : video.getMediaPlayer().getDataSource();
    }

    /** A key, then 300 ms, past the player's debounce of keys. */
    private static void press(M3U8PlayActivity m3u, int key) throws InterruptedException {
        m3u.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        inStep(() -> false, 300);
    }

    /**
     * Like Host.waitUntil, with real time passing as fast as the main looper's clock: the player debounces keys and
     * commits a typed number a second after the last key, both by the real clock.
     */
    private static boolean inStep(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis && !condition.getAsBoolean(); t += 20) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        return condition.getAsBoolean();
    }
}
