package com.vs.vsplayer.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.event.EditVerify;
import com.vs.vsplayer.event.PorgramLoadEvent;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.utils.CommUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.iptv.IptvStandIns;

@RunWith(RobolectricTestRunner.class)
public class OneStreamHttpUtilsTest {

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
    }

    @Test
    public void oneStreamAccountIsAcceptedAndItsLiveChannelsLoadIntoTheTables() throws Exception {
        Activity screen = AccountRun.screenOnTop();
        AccountRun.Events events = AccountRun.listen();
        try {
            // "O" is the account type under test, passed to AccountRun.account as in the X tests.
            Account account = AccountRun.account("O", IptvStandIns.oneStreamUrl(), "demo", "demo123");
            ApiUtils.getInstance().editVerify(0, account, null);
            EditVerify verify = events.first(EditVerify.class, 20_000);
            assertNotNull("no verify event", verify);
            // State 0 means the check accepted the account and filled its fields, which the expiry
            // assertion below reads.
            assertEquals(0, verify.getState());
            // exp 2030-01-01T00:00:00.000Z, read in the box's own time zone.
            assertTrue(String.valueOf(account.getExpiredDateTime()),
                    Math.abs(account.getExpiredDateTime() - 1893456000000L) <= 24 * 3600_000L);

            // Stored as active before loadLive, so the load and the table queries use this
            // account.
            AccountRun.saveActive(account);
            AccountRun.loadLive();
            PorgramLoadEvent end = events.loadEnd(20_000);
            assertNotNull("live load did not end", end);
            // State 2 is a successful end; a failed load ends with state 3.
            assertEquals(2, end.getState());

            List<String> groups = new ArrayList<>();
            List<String> channels = new ArrayList<>();
            // The queries run through AccountRun.onWorker, and the assertions below rely on both
            // lists being filled when it returns.
            AccountRun.onWorker(() -> {
                // The account type selects which tables the DAO helpers read.
                int type = CommUtils.getAccountType();
                for (Object c : new TXSCategoryDaoHelper<TXCategory>(type).queryAll()) {
                    groups.add(((TXCategory) c).getCategoryName());
                }
                for (Object c : new TXSProgramListDaoHelper<TXLiveStreamList>(type).queryAll()) {
                    TXLiveStreamList ch = (TXLiveStreamList) c;
                    // Each channel is flattened to "id name / group", so one contains check covers
                    // the id, the name and the group.
                    channels.add(ch.getStreamID() + " " + ch.getStreamName() + " / " + ch.getCategoryName());
                }
                return null;
            });
            // The expected order is the order queryAll returns the stored groups.
            assertEquals(Arrays.asList("News", "Sports", "Kids", "Music"), groups);
            assertEquals(channels.toString(), 6, channels.size());
            assertTrue(channels.toString(), channels.contains("101 Standin News / News"));
        } finally {
            AccountRun.stop(events, screen);
        }
    }

    @Test
    public void wrongLoginIsRefused() throws Exception {
        Activity screen = AccountRun.screenOnTop();
        AccountRun.Events events = AccountRun.listen();
        try {
            // The password differs from the accepted one only in its last character.
            ApiUtils.getInstance().editVerify(0, AccountRun.account("O", IptvStandIns.oneStreamUrl(), "demo", "demo124"), null);
            EditVerify refused = events.first(EditVerify.class, 20_000);
            assertNotNull("no verify event", refused);
            // State 1 is a refused check.
            assertEquals(1, refused.getState());
        } finally {
            AccountRun.stop(events, screen);
        }
    }
}
