package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.SplashAccountVerityActivity;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import standin.iptv.IptvStandIns;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * The host's part for the viewing tests: an active Xtream account (demo/demo123 on the stand-in panel) stored as
     * the account screen stores a verified one, then the screen behind the splash's device check
     * (SplashAccountVerityActivity) verifies it and opens Home, which is started and returned.
     */
    public static HomeActivity signInXtream() throws Exception {
        startWithXtreamAccount("demo123", null);
        return (HomeActivity) next(HomeActivity.class);
    }

    /**
     * Stores the active Xtream account demo with the given password and starts the account check screen, with the
     * intent the splash starts it with (null: none).
     */
    public static void startWithXtreamAccount(String password, Intent splash) throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        Account account = new Account();
        account.setAccountType("X");
        account.setServerName("Stand-in");
        account.setServerUrl(IptvStandIns.xtreamUrl());
        account.setUserName("demo");
        account.setPassWord(password);
        account.setAddDateTime(System.currentTimeMillis());
        account.setLastLoginStatus(true);
        account.setIsActivie(true);
        account.setLastUpdate(System.currentTimeMillis());
        AccountDaoHelper.insertAccount(account);
        Robolectric.buildActivity(SplashAccountVerityActivity.class, splash).setup();
    }


    /** Waits for the app to start the given screen and starts it as the host would. */
    public static Activity next(Class<? extends Activity> screen) throws Exception {
        Activity a = Host.launch(started(screen));
        Host.pump(300);
        return a;
    }

    /** The intent with which the app asks for the given screen (waited for). */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] started = new Intent[1];
        boolean ok = Host.waitUntil(() -> {
            Intent i = Host.nextStartedActivity();
            if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                started[0] = i;
            }
            return started[0] != null;
        }, 15_000);
        assertTrue("the app did not start " + screen.getSimpleName(), ok);
        return started[0];
    }

    @Test
    public void homeShowsTheTilesAndTheLiveTileLoadsTheChannelsIntoTheTables() throws Exception {
        HomeActivity home = signInXtream();
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_live).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_vod).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_series).getVisibility());
        // The verification stored the panel's time zone on the account.
        assertEquals("Europe/Berlin", AccountDaoHelper.getIsActivieAccount().getTimeZone());

        home.findViewById(R.id.layout_live).performClick();
        LoadingActivity loading = (LoadingActivity) next(LoadingActivity.class);
        assertNotNull(loading);
        next(LivePlayActivity.class);
        // The stand-in's four live categories and six channels are in the tables.
        assertEquals(6, DBService.getTXLiveStreamListDao().count());
        assertTrue(DBService.getTXCategoryDao().count() >= 4);

        // The live list is downloaded once a day (the default setting): the tile now opens the player directly.
        home.findViewById(R.id.layout_live).performClick();
        Intent[] again = new Intent[1];
        assertTrue(Host.waitUntil(() -> (again[0] = Host.nextStartedActivity()) != null, 5_000));
        assertEquals(LivePlayActivity.class.getName(), again[0].getComponent().getClassName());
    }

    @Test
    public void anAccountThePanelRefusesLeadsToTheAccountScreenNotHome() throws Exception {
        startWithXtreamAccount("wrong", null);
        Intent[] next = new Intent[1];
        assertTrue(Host.waitUntil(() -> (next[0] = Host.nextStartedActivity()) != null, 10_000));
        assertEquals(AccountActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
