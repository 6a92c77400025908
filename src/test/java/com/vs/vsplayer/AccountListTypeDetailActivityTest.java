/*
 * Opens the Xtream Codes form from SelectTypeActivity, checks which fields it shows, and types
 * credentials and saves against the server at IptvStandIns.xtreamUrl. The tests check that the
 * server's answer decides two things: whether an account row is stored, and whether HomeActivity
 * is started. Host.freshInstall in setUp gives each test an empty account table, which the
 * expected counts of 1 and 0 rely on.
 */
package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import standin.iptv.IptvStandIns;

/** Adding an Xtream Codes account by hand: SelectTypeActivity, then the form, against the Xtream stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountListTypeDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
    }

    @After
    public void tearDown() {
        // takes this test's screens off the app's stack, so a later test's events don't reach them
        ActivityUtils.getActivityManager().removeAllActivity();
    }

    /** The user picks "Xtream Codes" on SelectTypeActivity; returns the form it opens. */
    private static AccountListTypeDetailActivity openXtreamForm() throws Exception {
        SelectTypeActivity select = Robolectric.buildActivity(SelectTypeActivity.class).setup().get();
        ViewGroup grid = select.findViewById(R.id.grid_account_list);
        View xtream = null;
        // The loop has no break, so if several rows contain the text, the last one is kept.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (Host.texts(grid.getChildAt(i)).contains("Xtream Codes")) {
                xtream = grid.getChildAt(i);
            }
        }
        assertNotNull("no Xtream Codes row: " + Host.texts(grid), xtream);
        xtream.performClick();
        Intent started = Host.nextStartedActivity();
        assertEquals(AccountListTypeDetailActivity.class.getName(), started.getComponent().getClassName());
        // The default of -1 makes the assertion fail if the row's intent carries no ACCOUNT_TYPE
        // extra.
        assertEquals(AccountListTypeDetailActivity.TYPE_XTREAM,
                started.getIntExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, -1));
        AccountListTypeDetailActivity form = (AccountListTypeDetailActivity) Host.launch(started);
        // The Xtream form: title, alias, URL, user, password and save are there and shown.
        String title = ((TextView) form.findViewById(R.id.tv_detail_title)).getText().toString();
        assertEquals(form.getString(R.string.xstream), title);
        for (int id : new int[]{R.id.et_detail_alias, R.id.et_detail_url, R.id.et_detail_user,
                R.id.et_detail_password, R.id.btn_detail_save}) {
            View v = form.findViewById(id);
            assertNotNull(form.getResources().getResourceEntryName(id), v);
            assertEquals(form.getResources().getResourceEntryName(id), View.VISIBLE, v.getVisibility());
        }
        // The MAC row belongs to the Stalker form, so the Xtream form must hide it.
        assertEquals(View.GONE, form.findViewById(R.id.ll_detail_mac).getVisibility());
        return form;
    }

    /**
     * Fills the four fields and presses save, which makes the form verify the credentials with the
     * server at the given URL.
     */
    private static void type(AccountListTypeDetailActivity form, String alias, String url, String user, String pass) {
        ((EditText) form.findViewById(R.id.et_detail_alias)).setText(alias);
        ((EditText) form.findViewById(R.id.et_detail_url)).setText(url);
        ((EditText) form.findViewById(R.id.et_detail_user)).setText(user);
        ((EditText) form.findViewById(R.id.et_detail_password)).setText(pass);
        form.findViewById(R.id.btn_detail_save).performClick();
    }

    @Test
    public void xtreamAccountTypedAndSavedIsStoredActiveAndHomeOpens() throws Exception {
        AccountListTypeDetailActivity form = openXtreamForm();
        type(form, "Panel", IptvStandIns.xtreamUrl(), "demo", "demo123");

        // A one-element array lets the lambda keep the HomeActivity intent. Other intents started
        // on the way are taken off the queue and ignored.
        Intent[] home = new Intent[1];
        assertTrue("home not opened", Host.waitUntil(() -> {
            Intent next = Host.nextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
                home[0] = next;
            }
            return home[0] != null;
        }, 15_000));
        List<Account> all = AccountDaoHelper.getAllAccount();
        assertEquals(1, all.size());
        Account saved = AccountDaoHelper.getIsActivieAccount();
        assertNotNull(saved);
        assertEquals("X", saved.getAccountType());
        assertEquals("Panel", saved.getServerName());
        assertEquals(IptvStandIns.xtreamUrl(), saved.getServerUrl());
        assertEquals("demo", saved.getUserName());
        // exp_date of demo in the panel (seconds), stored in milliseconds
        assertEquals(1893456000000L, saved.getExpiredDateTime());
    }

    @Test
    public void wrongPasswordIsRefusedAndNothingIsStored() throws Exception {
        AccountListTypeDetailActivity form = openXtreamForm();
        type(form, "Panel", IptvStandIns.xtreamUrl(), "demo", "wrong");

        String refusal = form.getString(R.string.verify_fail);
        assertTrue("no refusal shown", Host.waitUntil(() -> Host.dialogShows(refusal), 15_000));
        // The table is counted only after the refusal dialog shows, so a row saved before
        // verification failed would still be caught.
        assertEquals(0, AccountDaoHelper.getAllAccount().size());
        Intent next;
        // Takes every remaining started intent off the queue; none of them may be for
        // HomeActivity.
        while ((next = Host.nextStartedActivity()) != null) {
            assertTrue(!next.getComponent().getClassName().equals(HomeActivity.class.getName()));
        }
    }
}
