package com.vs.vsplayer.common.view.m3u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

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

import java.util.Arrays;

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
        m3u.finish();

        // Opened for the account by its id, the player loads its channels too.
        M3U8PlayActivity byId = (M3U8PlayActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(),
                M3U8PlayActivity.class).putExtra(M3U8PlayActivity.ACCOUNTID, account.getAccountId()));
        Host.pump(1000);
        byId.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        Host.pump(1000);
        assertTrue(Host.texts(byId.findViewById(R.id.left_listview)).contains("All"));
    }
}
