package com.vs.vsplayer.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.event.EditVerify;
import com.vs.vsplayer.event.PorgramLoadEvent;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.entity.stalker.live.SLiveInfo;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.CommUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.iptv.IptvStandIns;

/**
 * A Stalker (MAC) account as the account screens verify it (ApiUtils.editVerify, answered by an EditVerify event)
 * against the stand-in portal, then the live genres and a channel page as the loading and live screens ask for them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiUtilsStalkerTest {

    /** What the screens listen to on the bus. */
    public static class Events {
        final List<EditVerify> verified = new CopyOnWriteArrayList<>();
        final List<PorgramLoadEvent> loads = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onVerify(EditVerify e) {
            verified.add(e);
        }

        @Subscribe
        public void onLoad(PorgramLoadEvent e) {
            loads.add(e);
        }
    }

    private final Events events = new Events();
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        EventBus.getDefault().register(events);
        // The login posts its result for the screen on top, as the account screens are.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtils.getActivityManager().addActivity(screen);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(events);
        ActivityUtils.getActivityManager().removeActivity(screen);
    }

    /** An account as StalkerPortalVerify.submit makes it from the form. */
    private static Account account(String mac) {
        Account a = new Account();
        a.setServerName("Stand-in portal");
        a.setServerUrl(IptvStandIns.stalkerUrl());
        a.setMacAAddr(mac);
        a.setAccountType("S");
        a.setAddDateTime(System.currentTimeMillis());
        return a;
    }

    /** The next EditVerify after the given count, or fails. */
    private EditVerify nextVerify(int before) {
        assertTrue("no EditVerify", Host.waitUntil(() -> events.verified.size() > before, 25_000));
        return events.verified.get(before);
    }

    @Test
    public void addsAccountThenLoadsLiveGenresAndAChannelPage() throws Exception {
        Account account = account("00:1A:79:00:00:01");
        ApiUtils.getInstance().editVerify(0, account, null);
        EditVerify verify = nextVerify(0);
        assertEquals(0, verify.getState());
        assertEquals("5.6.1", account.getServerVersion());                // c/version.js
        assertTrue(account.getExpiredDateTime() > 0);                     // profile's billing date
        assertEquals(1, account.getSeriesInMovie());                      // modules without "sclub"

        // As AccountVerifyActivity stores it, then LoadingActivity loads the live list.
        account.setIsActivie(true);
        AccountDaoHelper.insertAccount(account);
        CommUtils.getHttpUtils().insertCategoryFromHttp();
        assertTrue(Host.waitUntil(() -> events.loads.stream().anyMatch(e -> e.getState() != 1), 20_000));
        assertEquals(2, events.loads.get(events.loads.size() - 1).getState());

        // As LivePlayActivity reads them and pages a group.
        List<TXSCategory> groups = new TXSCategoryDaoHelper<>(1).queryAll();
        List<String> names = new ArrayList<>();
        for (TXSCategory g : groups) {
            names.add(g.getName());
        }
        assertEquals("[News, Sports, Kids, Music]", names.toString());
        List<TXSProgramList> all = new TXSProgramListDaoHelper<>(1).queryAllAndCanceable(null);
        assertEquals(6, all.size());                                      // the "All" group
        AtomicReference<List<TXSProgramList>> page = new AtomicReference<>();
        LivePagingUtils.loadChannelsByPaging(groups.get(1), 1, all, new LivePagingUtils.OnPageingLoadListener() {
            @Override
            public void onSuccess(List<TXSProgramList> data, int total) {
                page.set(data);
            }

            @Override
            public void onFailed(int code, String msg) {
                page.set(new ArrayList<>());
            }
        });
        assertTrue(Host.waitUntil(() -> page.get() != null, 10_000));
        List<String> channels = new ArrayList<>();
        for (TXSProgramList p : page.get()) {
            channels.add(p.getProgramName());
        }
        assertEquals("[Standin Sports, Standin Tennis]", channels.toString());
    }

    @Test
    public void unknownMacHasNoProfileAndIsRefused() {
        ApiUtils.getInstance().editVerify(0, account("00:1A:79:00:00:99"), null);
        // All four profile requests come back empty and the portal serves no genres to the session.
        assertEquals(120, nextVerify(0).getState());
    }

    @Test
    public void deviceWithLoginNeedsItAndOnlyTheRightPasswordPasses() {
        Account account = account("00:1A:79:00:00:02");
        ApiUtils.getInstance().editVerify(0, account, null);
        assertEquals(2, nextVerify(0).getState());

        // As the screens send what the user typed into the login dialog.
        account.setUserName("bedroom");
        account.setPassWord("wrong");
        ApiUtils.getInstance().HttpApiDoAuth(0, account, null);
        assertEquals(1, nextVerify(1).getState());

        account.setPassWord("s3cret");
        ApiUtils.getInstance().HttpApiDoAuth(0, account, null);
        assertEquals(0, nextVerify(2).getState());
    }

    @Test
    public void createLinkGivesAPlayableChannelUrl() throws Exception {
        ApiUtils.getInstance().editVerify(0, account("00:1A:79:00:00:01"), null);
        assertEquals(0, nextVerify(0).getState());

        // As LivePlayActivity plays a channel whose link is temporary (use_http_tmp_link 1).
        StalkerHttpUtils portal = StalkerHttpUtils.getInstance();
        SLiveInfo channel = portal.stalkerGetLiveOrderList("2", "1").blockingFirst().getJs().getData().get(0);
        assertEquals("1", channel.getUse_http_tmp_link());
        String cmd = StalkerCommonFunc.getFactPlayUrlFromCmd(channel.getCmd());
        Js<LinkInfo> link = portal.stalkerGetLivingLink(cmd).blockingFirst();
        String url = StalkerCommonFunc.getFactPlayUrlFromCmd(link.getJs().getCmd());
        assertTrue(url, url.startsWith("http://127.0.0.1:"));

        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, conn.getResponseCode());
        try (InputStream in = conn.getInputStream()) {
            assertTrue(in.read(new byte[64]) > 0);
        }
    }
}
