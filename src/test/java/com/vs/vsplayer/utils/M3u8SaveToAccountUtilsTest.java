package com.vs.vsplayer.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vs.vsplayer.AccountListTypeDetailActivity;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.HomeActivityTest;
import com.vs.vsplayer.LoadingActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.common.view.live.EpgInfoActivity;
import com.vs.vsplayer.common.view.live.LiveJobsTest;
import com.vs.vsplayer.common.view.live.LivePlayActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.M3u8ProgramEpgDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.db.gen.TXSCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.entity.M3u8ProgramEpg;
import com.vs.vsplayer.epg.M3U8EpgActivity;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import standin.http.StandInServer;
import standin.iptv.IptvStandIns;

/**
 * M3U playlist accounts with an XMLTV guide: added on the form (M3uVerify), loaded by LoadingActivity
 * (M3u8SaveToAccountUtils, PullParseXmlUtils), read back as the live list and the M3U guide screen read them.
 */
@RunWith(RobolectricTestRunner.class)
public class M3u8SaveToAccountUtilsTest {

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
    }

    @Test
    public void m3uPlaylistWithGuideIsSavedAndReadBackAsTheLiveListReadsIt() throws Exception {
        String playlist = IptvStandIns.filesUrl() + "/playlist.m3u8";
        AccountListTypeDetailActivity form = m3uForm();
        ((EditText) form.findViewById(R.id.et_detail_alias)).setText("Files");
        ((EditText) form.findViewById(R.id.et_detail_url)).setText(playlist);
        ((EditText) form.findViewById(R.id.et_detail_epg_url)).setText(IptvStandIns.filesUrl() + "/guide.xml");
        form.findViewById(R.id.btn_detail_save).performClick();
        // Home opening after save means the form accepted the playlist and guide and stored the
        // account.
        assertTrue("home opens", Host.waitUntil(() -> startedNext(HomeActivity.class), 10_000));

        // Home's M3U tile finds no channels yet and loads them.
        Robolectric.buildActivity(LoadingActivity.class, new Intent().putExtra("type", 3)).setup();
        // The load can take up to 25 s, because it fetches the playlist and parses the guide
        // before starting the live screen.
        assertTrue("the live list opens", Host.waitUntil(() -> startedNext(LivePlayActivity.class), 25_000));

        // The account saved on the form is the active one, typed "P".
        Account account = AccountDaoHelper.getIsActivieAccount();
        assertEquals("P", account.getAccountType());
        assertEquals(playlist, account.getServerUrl());
        // The account type selects which tables the category and channel helpers read.
        int type = CommUtils.getAccountType();
        List<String> groups = new ArrayList<>();
        for (TXSCategory c : new TXSCategoryDaoHelper<TXSCategory>(type).queryAll()) {
            groups.add(c.getName());
        }
        // Unlike the OneStream load, the groups here come back in alphabetical order.
        assertEquals("[Kids, Music, News, Sports]", groups.toString());
        // The entry whose title holds a comma is left out and leaves the channel before it as it was.
        List<TXSProgramList> channels = new TXSProgramListDaoHelper<TXSProgramList>(type).queryAllAndCanceable(null);
        assertEquals(6, channels.size());
        TXSProgramList news = null;
        for (TXSProgramList p : channels) {
            if ("Standin News".equals(p.getProgramName())) {
                news = p;
            } else if ("Standin Music".equals(p.getProgramName())) {
                assertEquals(IptvStandIns.filesUrl() + "/live/401.ts", p.getLiveLinkToken());
            }
        }
        assertNotNull(news);
        assertEquals(IptvStandIns.filesUrl() + "/live/101.ts", news.getLiveLinkToken());

        // The guide as the M3U EPG screen reads it for the channel.
        List<M3u8ProgramEpg> epg = M3u8ProgramEpgDaoHelper.getM3u8ProgramEpgByAccountIdAndChannelName(
                account.getAccountId(), news.getProgramName());
        // Twelve guide entries are stored for this channel, looked up by account id and channel
        // name.
        assertEquals(12, epg.size());
        // Titles are stored Base64-encoded, so they are decoded before comparing.
        assertEquals("Night Bulletin", new String(EncryptUtils.decodeBase64(epg.get(0).getTitle())));
        // Start times are stored as decimal seconds, so the UTC start of the previous day, in
        // milliseconds, is divided by 1000.
        assertEquals("" + utcDayStart(-1) / 1000, epg.get(0).getStartTimeStamp());
        // The account added on the form is reported to the vendor's server.
        assertTrue(Host.waitUntil(() -> vendorReported().contains(playlist), 5_000));
    }

    @Test
    public void theFormRefusesAPlaylistThatIsNotM3uAGuideThatIsNotXmlAndABadOffset() throws Exception {
        String files = IptvStandIns.filesUrl();
        // Each case is the playlist URL, the guide URL, the offset text and the name of the string
        // resource the toast should show.
        String[][] cases = {
                {files + "/portal.xml", "", "", "m3u_format_invalid"},
                {files + "/playlist.m3u8", files + "/guide.txt", "", "m3u_epg_format_invalid"},
                {files + "/playlist.m3u8", files + "/guide.xml", "130", "m3u8_offset_format_invalid"},
        };
        // One form serves all three cases, since a refused save leaves it open.
        AccountListTypeDetailActivity form = m3uForm();
        for (String[] c : cases) {
            ((EditText) form.findViewById(R.id.et_detail_url)).setText(c[0]);
            ((EditText) form.findViewById(R.id.et_detail_epg_url)).setText(c[1]);
            ((EditText) form.findViewById(R.id.et_detail_epg_offset)).setText(c[2]);
            form.findViewById(R.id.btn_detail_save).performClick();
            // Gives the check 200 ms to run and show its toast before the toast is read.
            Host.pump(200);
            // The expected message is looked up by resource name at run time, so each case can be
            // a plain string.
            int id = form.getResources().getIdentifier(c[3], "string", form.getPackageName());
            // The case's playlist URL is the assertion message, so a failure shows which case it
            // was.
            assertEquals(c[0], form.getString(id), latestToast());
        }
        // After all three refusals, Home must not have started and no account must be stored.
        Host.pump(1_000);
        assertFalse(startedNext(HomeActivity.class));
        assertTrue(AccountDaoHelper.getAllAccount().isEmpty());
    }

    @Test
    public void aStreamPlaylistInPlaceOfAChannelListIsRefusedOnLoad() throws Exception {
        // The HLS playlist of one stream (its segments), at an address the form accepts.
        Files.write(new File(StandInServer.dataDir(), "iptv/files/stream.m3u8").toPath(),
                ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,Segment 1\n{BASE}/live/101.ts\n"
                        + "#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8));
        // Stored directly as the active account, because the form would accept this address and
        // the refusal under test happens at load time.
        Account account = connectPlaylist(IptvStandIns.filesUrl() + "/stream.m3u8");

        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, new Intent().putExtra("type", 3)).setup().get();
        // The toast text the load shows when it refuses the playlist.
        String fail = loading.getString(R.string.verify_fail);
        assertTrue(Host.waitUntil(() -> fail.equals(latestToast()), 15_000));
        // The extra pump gives a late start of the live screen time to appear before checking it
        // did not.
        Host.pump(1_000);
        assertFalse(startedNext(LivePlayActivity.class));
        // No channel rows are kept for the refused account.
        assertEquals(0, TPLiveStreamListDaoHelper.getTpLiveStreamListCountByAccountId(account.getAccountId()));
    }

    @Test
    public void anAdultGroupIsLockedOnLoadWithItsChannels() throws Exception {
        Files.write(new File(StandInServer.dataDir(), "iptv/files/adult.m3u8").toPath(), ("#EXTM3U\n"
                + "#EXTINF:-1 tvg-name=\"Standin News\" group-title=\"News\",Standin News\n{BASE}/live/101.ts\n"
                + "#EXTINF:-1 tvg-name=\"Late Show\" group-title=\"Adult Night\",Late Show\n{BASE}/live/102.ts\n")
                .getBytes(StandardCharsets.UTF_8));
        // Two groups, News and "Adult Night", with one channel each.
        Account account = connectPlaylist(IptvStandIns.filesUrl() + "/adult.m3u8");
        Robolectric.buildActivity(LoadingActivity.class, new Intent().putExtra("type", 3)).setup();
        assertTrue(Host.waitUntil(() -> startedNext(LivePlayActivity.class), 25_000));

        int type = CommUtils.getAccountType();
        List<String> groups = new ArrayList<>();
        for (TXSCategory c : new TXSCategoryDaoHelper<TXSCategory>(type).queryAll()) {
            groups.add(c.getName());
        }
        // Only News is listed as a group, while its channel and the adult group's channel are both
        // stored.
        assertEquals("[News]", groups.toString());
        // The group's lock as the live screen reads it, and its channel's as the M3U player reads it.
        assertEquals("[1]", LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(account.getAccountId()).toString());
        List<String> channels = new ArrayList<>();
        for (TXSProgramList p : new TXSProgramListDaoHelper<TXSProgramList>(type).queryAllAndCanceable(null)) {
            channels.add(p.getProgramName() + " " + p.isLock());
        }
        // isLock returns the text "lock" or "unlock", and the adult group's channel is the locked
        // one.
        assertEquals("[Late Show lock, Standin News unlock]", channels.toString());
    }

    @Test
    public void aGuideTimeWithoutZoneTakesTheAccountOffsetAndOneWithAZoneKeepsIt() throws Exception {
        Files.write(new File(StandInServer.dataDir(), "iptv/files/guide-local.xml").toPath(), (
                "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>\n"
                        + "  <programme start=\"20250101000000\" stop=\"20250101060000\" channel=\"Standin News\">"
                        + "<title lang=\"en\">Local</title></programme>\n"
                        + "  <programme start=\"20250101060000 +0200\" stop=\"20250101120000 +0200\" channel=\"Standin News\">"
                        + "<title lang=\"en\">Zoned</title></programme>\n</tv>\n").getBytes(StandardCharsets.UTF_8));
        // The offset is entered as "0130", four digits, which the form accepts where "130" is
        // refused.
        AccountListTypeDetailActivity form = m3uForm();
        ((EditText) form.findViewById(R.id.et_detail_url)).setText(IptvStandIns.filesUrl() + "/playlist.m3u8");
        ((EditText) form.findViewById(R.id.et_detail_epg_url)).setText(IptvStandIns.filesUrl() + "/guide-local.xml");
        ((EditText) form.findViewById(R.id.et_detail_epg_offset)).setText("0130");
        ((Spinner) form.findViewById(R.id.sp_detail_offset_symbol)).setSelection(1); // "-"
        form.findViewById(R.id.btn_detail_save).performClick();
        assertTrue(Host.waitUntil(() -> startedNext(HomeActivity.class), 10_000));
        Robolectric.buildActivity(LoadingActivity.class, new Intent().putExtra("type", 3)).setup();
        assertTrue(Host.waitUntil(() -> startedNext(LivePlayActivity.class), 25_000));

        List<M3u8ProgramEpg> epg = M3u8ProgramEpgDaoHelper.getM3u8ProgramEpgByAccountIdAndChannelName(
                AccountDaoHelper.getIsActivieAccount().getAccountId(), "Standin News");
        // Two entries, one per programme in the written guide file, in file order.
        assertEquals(2, epg.size());
        long local = 1735689600L; // 2025-01-01 00:00 UTC
        assertEquals("Local", new String(EncryptUtils.decodeBase64(epg.get(0).getTitle())));
        assertEquals("" + (local + 90 * 60), epg.get(0).getStartTimeStamp());   // 00:00 at UTC-01:30
        // The stop, 06:00 at UTC-01:30, is 07:30 UTC: local plus 21600 plus 5400 seconds, which is
        // local plus 27000.
        assertEquals("" + (local + 6 * 3600 + 90 * 60), epg.get(0).getStopTimeStamp());
        // The zoned programme keeps its own +0200: 06:00 there is 04:00 UTC, 14400 seconds after
        // local, and the form's offset is not applied.
        assertEquals("Zoned", new String(EncryptUtils.decodeBase64(epg.get(1).getTitle())));
        assertEquals("" + (local + 4 * 3600), epg.get(1).getStartTimeStamp()); // 06:00 at UTC+02:00
    }

    @Test
    public void theGuideFromTheLivePlayersMenuShowsTheXmltvFilesTitles() throws Exception {
        AccountListTypeDetailActivity form = m3uForm();
        ((EditText) form.findViewById(R.id.et_detail_url)).setText(IptvStandIns.filesUrl() + "/playlist.m3u8");
        ((EditText) form.findViewById(R.id.et_detail_epg_url)).setText(IptvStandIns.filesUrl() + "/guide.xml");
        form.findViewById(R.id.btn_detail_save).performClick();
        assertTrue(Host.waitUntil(() -> startedNext(HomeActivity.class), 10_000));
        Robolectric.buildActivity(LoadingActivity.class, new Intent().putExtra("type", 3)).setup();
        // A one-element array, so the lambda can keep the intent it polled.
        Intent[] player = new Intent[1];
        // Each poll consumes one started intent, so intents for other screens are passed over
        // until one for LivePlayActivity appears.
        assertTrue(Host.waitUntil(() -> (player[0] = Host.nextStartedActivity()) != null
                && LivePlayActivity.class.getName().equals(player[0].getComponent().getClassName()), 25_000));
        // The player is launched from the captured intent, so it gets the extras the loading
        // screen set.
        LivePlayActivity live = (LivePlayActivity) Host.launch(player[0]);
        // Gives the player a second to start its first channel before the menu is opened.
        Host.pump(1_000);
        // The first channel of the list plays: Standin Kids.
        LiveJobsTest.menu(live, live.getString(R.string.bottom_action_epg2));
        HomeActivityTest.next(EpgInfoActivity.class);
        View programmes = HomeActivityTest.next(M3U8EpgActivity.class).findViewById(R.id.content_grid_view);
        List<String> titles = Arrays.asList("Sleepy Time", "Cartoon Morning", "After School");
        // The grid fills after the screen opens, so its texts are polled for up to 5 s.
        assertTrue(Host.texts(programmes).toString(), Host.waitUntil(() -> Host.texts(programmes).containsAll(titles), 5_000));
    }

    /** An M3U account in use, as the form and AccountVerifyActivity leave it. */
    private static Account connectPlaylist(String url) {
        // The fields the form would set for an M3U account: type "P", the URL as both name and
        // address, and marked active.
        Account account = new Account();
        account.setAccountType("P");
        account.setServerName(url);
        account.setServerUrl(url);
        account.setIsActivie(true);
        // Stored through connectAccount, without the form's checks or a save click.
        AccountDaoHelper.connectAccount(account);
        return account;
    }

    private static AccountListTypeDetailActivity m3uForm() {
        // Opens the form in its M3U mode through the ACCOUNT_TYPE extra.
        return Robolectric.buildActivity(AccountListTypeDetailActivity.class,
                new Intent().putExtra(AccountListTypeDetailActivity.ACCOUNT_TYPE, AccountListTypeDetailActivity.TYPE_M3U))
                .setup().get();
    }

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Returns null when no toast was shown or its view is not a TextView, so a comparison with
        // an expected string then fails.
        return toast == null || !(toast.getView() instanceof TextView) ? null : ((TextView) toast.getView()).getText().toString();
    }

    /** The accounts the vendor's server holds as reported by this box. */
    private static String vendorReported() {
        try {
            // A missing devices object, a missing file or a partial write all throw and end in the
            // catch, giving an empty string.
            JsonObject devices = JsonParser.parseString(new String(Files.readAllBytes(
                    new File(StandInServer.dataDir(), "vendor/accounts.json").toPath()), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("devices");
            // Keyed by the same MAC the app sends, so it finds this box's entry.
            JsonObject device = devices.getAsJsonObject(BizErrorManager.createDevInfo().getMac());
            return device == null || !device.has("reported") ? "" : device.get("reported").toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Drains started-activity intents until one names the class, skipping intents without a
     * component. It returns false once the queue is empty, and skipped intents are lost to later
     * calls.
     */
    private static boolean startedNext(Class<?> cls) {
        Intent next = Host.nextStartedActivity();
        while (next != null && (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName()))) {
            next = Host.nextStartedActivity();
        }
        return next != null;
    }

    private static long utcDayStart(int days) throws Exception {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Formatting and parsing with the same UTC day formatter cuts the time to midnight UTC;
        // days -1 moves back 86,400,000 ms first, so the result is the start of the previous UTC
        // day in milliseconds.
        return day.parse(day.format(new java.util.Date(System.currentTimeMillis() + days * 86_400_000L))).getTime();
    }

}
