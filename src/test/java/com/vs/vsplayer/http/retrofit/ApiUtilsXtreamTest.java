package com.vs.vsplayer.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;
import com.vs.vsplayer.event.EditVerify;
import com.vs.vsplayer.event.PorgramLoadEvent;
import com.vs.vsplayer.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.iptv.IptvStandIns;

@RunWith(RobolectricTestRunner.class)
public class ApiUtilsXtreamTest {

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
    }

    @Test
    public void xtreamAccountIsAcceptedAndItsLiveChannelsLoadIntoTheTables() throws Exception {
        // The verify event names the top screen, so this plain Activity is why getCurrentActivity
        // reads "Activity".
        Activity screen = AccountRun.screenOnTop();
        AccountRun.Events events = AccountRun.listen();
        try {
            Account account = AccountRun.account("X", IptvStandIns.xtreamUrl(), "demo", "demo123");
            ApiUtils.getInstance().editVerify(0, account, null);
            // first pumps the looper for up to 20 s and returns null on timeout, hence the
            // assertNotNull.
            EditVerify verify = events.first(EditVerify.class, 20_000);
            assertNotNull("no verify event", verify);
            assertEquals(0, verify.getState());
            assertEquals(0, verify.getEditState());
            assertEquals("Activity", verify.getCurrentActivity());
            assertEquals("Europe/Berlin", account.getTimeZone());
            assertEquals(1893456000000L, account.getExpiredDateTime());

            AccountRun.saveActive(account);
            AccountRun.loadLive();
            // loadEnd accepts state 2 at full progress or state 3, so asserting 2 rules out a load
            // that ended in failure.
            PorgramLoadEvent end = events.loadEnd(20_000);
            assertNotNull("live load did not end", end);
            assertEquals(2, end.getState());

            List<String> groups = new ArrayList<>();
            List<String> channels = new ArrayList<>();
            // The tables are read on a worker, as the app does its database work off the main
            // thread. onWorker gives up after 20 s.
            AccountRun.onWorker(() -> {
                for (Object c : new TXSCategoryDaoHelper<TXCategory>(0).queryAll()) {
                    groups.add(((TXCategory) c).getCategoryName());
                }
                for (Object c : new TXSProgramListDaoHelper<TXLiveStreamList>(0).queryAll()) {
                    TXLiveStreamList ch = (TXLiveStreamList) c;
                    channels.add(ch.getStreamID() + " " + ch.getStreamName() + " / " + ch.getCategoryName());
                }
                return null;
            });
            assertEquals(Arrays.asList("News", "Sports", "Kids", "Music"), groups);
            // The channel list is the message, so a failure shows what was loaded.
            assertEquals(channels.toString(), 6, channels.size());
            assertTrue(channels.toString(), channels.contains("101 Standin News / News"));
        } finally {
            AccountRun.stop(events, screen);
        }
    }

    @Test
    public void wrongPasswordOrUnusableAddressIsRefusedAndAStoredAccountIsNotCheckedAgain() throws Exception {
        Activity screen = AccountRun.screenOnTop();
        AccountRun.Events events = AccountRun.listen();
        try {
            Account wrong = AccountRun.account("X", IptvStandIns.xtreamUrl(), "demo", "demo124");
            ApiUtils.getInstance().editVerify(0, wrong, null);
            EditVerify refused = events.first(EditVerify.class, 20_000);
            assertNotNull("no verify event", refused);
            assertEquals(1, refused.getState());

            // A server address Retrofit cannot take (a path without the closing "/") is refused without a request.
            events.seen.clear();
            // first returns the earliest matching event, so the list was cleared before this to
            // find the new refusal rather than the last one.
            ApiUtils.getInstance().editVerify(0, AccountRun.account("X", IptvStandIns.xtreamUrl() + "/panel", "demo", "demo123"), null);
            refused = events.first(EditVerify.class, 20_000);
            assertNotNull("no verify event", refused);
            assertEquals(1, refused.getState());

            // Adding an account that is stored already: the screens get 1009 and no check runs.
            events.seen.clear();
            Account stored = AccountRun.account("X", IptvStandIns.xtreamUrl(), "demo", "demo123");
            // saveActive waits for the insert to finish, so the duplicate check in editVerify
            // already sees the stored account.
            AccountRun.saveActive(stored);
            ApiUtils.getInstance().editVerify(0, AccountRun.account("X", IptvStandIns.xtreamUrl(), "demo", "demo123"), null);
            // The "account exists" code reaches the bus as a bare Integer, which the onExists
            // subscriber collects.
            assertEquals(Integer.valueOf(1009), events.first(Integer.class, 10_000));
            Host.pump(500);
            // With 0 millis, waitUntil does not pump and just tests once, so this checks only what
            // the pump above let arrive.
            assertNull(events.first(EditVerify.class, 0));
        } finally {
            AccountRun.stop(events, screen);
        }
    }
}
