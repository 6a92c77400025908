/*
 * Checks the parental lock of Xtream movies from the detail screen's lock button through to the
 * locked list. Each test starts from a fresh install with the lock password set to "0000" and the
 * home account connected. Movie rows are inserted straight into the VOD table with their lock
 * state, and the detail screen is opened on a row key. The lock dialog is then found among the
 * showing dialogs and confirmed with a password. Results are read from toasts and from a locked
 * list rebuilt from the database for the connected account.
 */
package com.vs.vsplayer.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VodDetailActivity;
import com.vs.vsplayer.common.view.vod.MoveDataList;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.manager.LockManager;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.model.VodData;
import com.vs.vsplayer.utils.CacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.iptv.IptvStandIns;

/** The parental lock of a movie: set on its detail screen, read back as the locked-content screen reads it. */
@RunWith(RobolectricTestRunner.class)
public class LockDataHelperTest {
    /**
     * The account connected in setUp; the movies under test are stored for it.
     */
    private Account home;
    /**
     * Inserted but left unconnected, so its rows must stay off the locked list until it is
     * connected.
     */
    private Account family;

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        // Nothing unlocked yet, the default password.
        Host.freshInstall();
        // Cleared before each test so that no earlier unlock carries into the next one.
        LockManager.unlockStatus = false;
        // The password the first test types; the second test types "1234" so that it does not
        // match.
        CacheUtils.setPresfsKeyPassword("0000");
        family = xtreamAccount("family", "f4mily");
        home = xtreamAccount("demo", "demo123");
        connect(home);
    }

    @Test
    public void aMovieLockedWithTheParentalPasswordIsOnTheLockedList() throws Exception {
        // The row key that insert returns becomes the Movie id that openDetail hands to the detail
        // screen.
        long key = movie(home, "1001", "Harbour Chase", "unlock");
        // A second unlocked movie of the same account, so the expected one-entry list shows that
        // only the pressed movie was locked.
        movie(home, "1002", "Desert Convoy", "unlock");
        VodDetailActivity detail = openDetail(key);

        Dialog dialog = pressLock(detail);
        ((EditText) dialog.findViewById(R.id.dlg_passwords)).setText("0000");
        dialog.findViewById(R.id.confirms).performClick();
        String locked = detail.getString(R.string.lock_str);
        // The lock_str toast marks a finished lock, and the list is read only after it shows,
        // waiting at most 5 s.
        assertTrue(Host.waitUntil(() -> locked.equals(latestToast()), 5_000));

        assertEquals("[Lock: Harbour Chase]", lockedList());
    }

    @Test
    public void aWrongPasswordLocksNothing() throws Exception {
        long key = movie(home, "1001", "Harbour Chase", "unlock");
        VodDetailActivity detail = openDetail(key);

        Dialog dialog = pressLock(detail);
        ((EditText) dialog.findViewById(R.id.dlg_passwords)).setText("1234");
        dialog.findViewById(R.id.confirms).performClick();
        // A wrong password gives no success toast to wait for, so a fixed second is pumped before
        // checking.
        Host.pump(1_000);
        assertEquals(detail.getString(R.string.password_is_error), latestToast());
        assertEquals("[]", lockedList());
    }

    @Test
    public void anotherAccountsLockedMovieIsNotOnTheLockedList() throws Exception {
        // Stored as already locked, but for the account that is not connected.
        movie(family, "1001", "Harbour Chase", "lock");
        movie(home, "1102", "Office Plants", "unlock");
        // With home connected, the family account's locked row is not listed.
        assertEquals("[]", lockedList());
        connect(family);
        assertEquals("[Lock: Harbour Chase]", lockedList());
    }

    private static Account xtreamAccount(String user, String password) {
        Account a = new Account();
        a.setAccountType("X");
        a.setServerUrl(IptvStandIns.xtreamUrl());
        a.setServerName(user);
        a.setUserName(user);
        a.setPassWord(password);
        // The id from the insert is set back on the account, so rows made by movie() carry it.
        a.setAccountId(AccountDaoHelper.insertAccount(a));
        return a;
    }

    /** Makes the account the one in use, as connecting it on the account list does. */
    private static void connect(Account account) {
        account.setIsActivie(true);
        AccountDaoHelper.connectAccount(account);
    }

    /** A movie of the account's VOD catalogue as the Xtream load stores it; returns its row key. */
    private static long movie(Account account, String streamId, String name, String lock) {
        // The lock argument fills the lock column, with "lock" or "unlock" as the tests pass it.
        TXVodStreamList row = new TXVodStreamList(null, 10, account.getAccountId(), streamId, streamId, name, "movie",
                null, "1700100000", "", "", "0", "7.1", "3.5", "mp4", lock, 0, 0, 0, "2019");
        return DBService.getTXVodStreamListDao().insert(row);
    }

    private static VodDetailActivity openDetail(long key) {
        Movie movie = new Movie();
        movie.setId(key);
        VodDetailActivity detail = Robolectric.buildActivity(VodDetailActivity.class,
                new Intent().putExtra("vod", movie)).setup().get();
        Host.pump(1_000);
        return detail;
    }

    /** Presses the lock button and returns the password dialog it opens. */
    private static Dialog pressLock(VodDetailActivity detail) {
        detail.findViewById(R.id.btn_lock).performClick();
        assertTrue(Host.waitUntil(() -> passwordDialog() != null, 5_000));
        return passwordDialog();
    }

    private static Dialog passwordDialog() {
        for (Dialog d : Host.showingDialogs()) {
            // Picked out by its password field, since other dialogs may be showing at the same
            // time.
            if (d.findViewById(R.id.dlg_passwords) != null) {
                return d;
            }
        }
        return null;
    }

    /** The locked movies as the locked-content screen (LockedVodSeriesFragment) loads them: "group: titles". */
    private static String lockedList() {
        // Rebuilt before every read, so each call reflects the rows and the connected account as
        // they are at that moment.
        DataBaseUtils.loadVodLockList();
        List<String> out = new ArrayList<>();
        for (VodData group : MoveDataList.getInstance().getLockData()) {
            for (Movie m : group.getList()) {
                out.add(group.getCategory() + ": " + m.getTitle());
            }
        }
        return out.toString();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Gives null when there is no toast or its view is not a TextView, so a comparison fails
        // rather than throwing on the cast.
        return toast == null || !(toast.getView() instanceof TextView) ? null : ((TextView) toast.getView()).getText().toString();
    }


}
