package com.vs.vsplayer.common.view.m3u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vs.vsplayer.LoadingActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.host.Host;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.iptv.IptvStandIns;

/**
 * Channel edit of the M3U player (J-LIVE-12; ChannelEditActivity itself has no caller, M3U8PlayActivity opens this
 * twin): the user marks channels as favourites and locks them in bulk; the choice is stored, the player shows a
 * favourites and a lock group when it returns, and on a later start the locked channel asks for the password.
 */
@RunWith(RobolectricTestRunner.class)
public class M3u8EditActivityTest {

    /** The M3U player as the splash opens it for a playlist whose channels are loaded (form 2). */
    private static M3U8PlayActivity startPlayer() {
        M3U8PlayActivity player = Robolectric.buildActivity(M3U8PlayActivity.class,
                new Intent().putExtra(M3U8PlayActivity.FROM, 2)).setup().get();
        Host.pump(1500);
        return player;
    }

    private static void key(Activity a, int code) {
        a.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        Host.pump(300);
    }

    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Host.texts(list.getChildAt(i)).contains(text)) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
                Host.pump(200);
                return;
            }
        }
        throw new AssertionError(text + " not in " + Host.texts(list));
    }

    private static TPLiveStreamList stored(long accountId, String name) {
        for (TPLiveStreamList p : TPLiveStreamListDaoHelper.getTpLiveStreamListByAccountId(accountId)) {
            if (name.equals(p.getProgramName())) {
                return p;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void bulkFavouriteAndLockAreStoredShowAsGroupsAndTheLockedChannelAsksForThePassword() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        Account account = new Account();
        account.setAccountType("P");
        account.setServerName("Files");
        account.setServerUrl(IptvStandIns.filesUrl() + "/playlist.m3u8");
        account.setIsActivie(true);
        AccountDaoHelper.connectAccount(account);
        Robolectric.buildActivity(LoadingActivity.class, new Intent().putExtra("type", 3)).setup();
        assertTrue("the playlist loads", Host.waitUntil(() -> {
            Intent i = Host.nextStartedActivity();
            return i != null && LivePlayActivity.class.getName().equals(i.getComponent().getClassName());
        }, 25_000));

        // A TV is driven by keys: the screens are not in touch mode (lists keep a selected row).
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        M3U8PlayActivity player = startPlayer();
        // The bottom menu (MENU key), then its "channel edit" button.
        key(player, KeyEvent.KEYCODE_MENU);
        player.findViewById(R.id.btn_bottom_channel_edit).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(M3u8EditActivity.class.getName(), forResult.intent.getComponent().getClassName());
        M3u8EditActivity edit = Robolectric.buildActivity(M3u8EditActivity.class, forResult.intent).setup().get();
        ListView channels = edit.findViewById(R.id.channel_list);
        assertTrue(Host.waitUntil(() -> Host.texts(channels).contains("Standin World"), 3_000));

        // Two channels become favourites.
        clickRow(channels, "Standin Kids");
        clickRow(channels, "Standin Music");
        edit.findViewById(R.id.btn_add_fav).performClick();
        assertTrue(Host.waitUntil(() -> "1".equals(stored(account.getAccountId(), "Standin Music").isFavorite), 3_000));
        assertEquals("1", stored(account.getAccountId(), "Standin Kids").isFavorite);
        assertEquals("0", stored(account.getAccountId(), "Standin News").isFavorite);

        // Locking asks for a password first (none is set yet: typed twice), then stores the lock.
        Host.pump(300);
        clickRow(channels, "Standin News");
        edit.findViewById(R.id.btn_lock).performClick();
        Host.pump(300);
        assertEquals("unlock", stored(account.getAccountId(), "Standin News").isLock);
        List<Dialog> dialogs = Host.showingDialogs();
        Dialog ask = dialogs.get(dialogs.size() - 1);
        ((TextView) ask.findViewById(R.id.input_mac_edt)).setText("1234");
        ((TextView) ask.findViewById(R.id.et_password2)).setText("1234");
        ask.findViewById(R.id.btn_confirm).performClick();
        assertTrue(Host.waitUntil(() -> "lock".equals(stored(account.getAccountId(), "Standin News").isLock), 3_000));
        assertEquals("unlock", stored(account.getAccountId(), "Standin Kids").isLock);

        // BACK hands the result to the player, which now has a favourites and a lock group.
        edit.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(edit.isFinishing());
        shadowOf(player).receiveResult(forResult.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Host.pump(1500);
        key(player, KeyEvent.KEYCODE_DPAD_LEFT);
        ListView groups = player.findViewById(R.id.left_listview);
        List<String> shown = Host.texts(groups);
        assertTrue(shown.toString(), shown.contains(player.getString(R.string.favourite2))
                && shown.contains(player.getString(R.string.lock)));
        groups.setSelection(shown.indexOf(player.getString(R.string.favourite2)) / 2);
        Host.pump(500);
        List<String> favourites = new ArrayList<>(Host.texts(player.findViewById(R.id.right_listview)));
        assertTrue(favourites.toString(), favourites.contains("Standin Kids") && favourites.contains("Standin Music")
                && !favourites.contains("Standin News"));

        // On a later start the locked channel shows the password panel instead of playing.
        player.finish();
        M3U8PlayActivity again = startPlayer();
        key(again, KeyEvent.KEYCODE_DPAD_LEFT);
        ListView groupsAgain = again.findViewById(R.id.left_listview);
        groupsAgain.setSelection(Host.texts(groupsAgain).indexOf(again.getString(R.string.lock)) / 2);
        Host.pump(500);
        View panel = again.findViewById(R.id.layout_password_input);
        assertFalse(panel.isShown());
        clickRow(again.findViewById(R.id.right_listview), "Standin News");
        assertTrue(Host.waitUntil(panel::isShown, 2_000));
    }
}
