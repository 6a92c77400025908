package com.vs.vsplayer.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.common.view.SplashActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.CodeListDaoHelper;
import com.vs.vsplayer.helper.DefaultConfigSettingHelper;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.http.StandInServer;
import standin.iptv.IptvStandIns;

/**
 * The vendor server's account and configuration jobs, as the start (SplashActivity) calls UserManagerHttpUtil,
 * against the vendor's stand-in and its data.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerHttpUtilTest {
    /**
     * The Robolectric application, used for the preference and cache calls.
     */
    private Application app;
    /**
     * This box's MAC as the app reports it, used as the key of the device entry in the vendor
     * data.
     */
    private String mac;
    /**
     * Original bytes of each vendor file by name, captured in setUp and written back in tearDown.
     */
    private final Map<String, byte[]> saved = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        app = RuntimeEnvironment.getApplication();
        Host.freshInstall();
        // Nothing fetched yet in this run of the app.
        DefaultConfigSettingHelper.getInstance().setGetConfigSetting(false);
        // Read after freshInstall, from the same BizErrorManager call the app uses, so the key
        // matches what the app sends.
        mac = BizErrorManager.createDevInfo().getMac();
        // The snapshot is taken before any test edits the files.
        for (String name : new String[]{"accounts.json", "set-config.json"}) {
            saved.put(name, Files.readAllBytes(vendorFile(name).toPath()));
        }
    }

    @After
    public void tearDown() throws Exception {
        // Let the start's calls to the vendor settle before its data is put back.
        Host.waitUntil(() -> DefaultConfigSettingHelper.getInstance().isGetConfigSetting(), 10_000);
        // The files are restored even when the wait times out, because the result of waitUntil is
        // not checked.
        for (Map.Entry<String, byte[]> e : saved.entrySet()) {
            Files.write(vendorFile(e.getKey()).toPath(), e.getValue());
        }
    }

    @Test
    public void firstLaunchInsertsTheVendorsAccountsForTheBoxAndAppliesItsDefaultConfiguration() throws Exception {
        JsonObject data = vendorJson("accounts.json");
        // Four server entries: an X account, a "C" portal given only by its URL, an S portal with
        // tvidType 2, and a typeId 7 entry carrying a code list instead of an account.
        JsonArray configured = JsonParser.parseString("["
                + "{\"typeId\":1,\"accountType\":\"X\",\"serverName\":\"Panel\",\"serverUrl\":\"" + IptvStandIns.xtreamUrl()
                + "\",\"userName\":\"demo\",\"passWord\":\"demo123\"},"
                + "{\"typeId\":6,\"accountType\":\"C\",\"serverUrl\":\"" + IptvStandIns.filesUrl() + "/portal.xml\"},"
                + "{\"typeId\":2,\"accountType\":\"S\",\"serverName\":\"Portal\",\"serverUrl\":\"" + IptvStandIns.stalkerUrl()
                + "\",\"tvidType\":2},"
                + "{\"typeId\":7,\"setCodeVos\":[{\"code\":\"K7\",\"accountType\":4,\"accountAddress\":\""
                + IptvStandIns.filesUrl() + "/playlist.m3u8\"}]}]").getAsJsonArray();
        // device() creates the device entry if needed, and add changes data in place, so the write
        // below saves it.
        device(data).add("configured", configured);
        writeVendorJson("accounts.json", data);
        JsonObject config = vendorJson("set-config.json");
        JsonObject set = config.getAsJsonObject("setConfig");
        // Setting values the defaults would not give, so each assertion at the end shows the
        // server's value was applied.
        set.addProperty("password", "2468");
        set.addProperty("tvFlag", 1);
        set.addProperty("liveStreamFlag", 2);
        set.addProperty("videoTvFlag", 1);
        writeVendorJson("set-config.json", config);
        // false selects the first-launch path, which inserts the server's accounts.
        SharePrefsUtils.putBoolean(app, "user_manager", false);

        launchSplash();
        assertTrue(Host.waitUntil(() -> DefaultConfigSettingHelper.getInstance().isGetConfigSetting(), 20_000));

        List<Account> accounts = AccountDaoHelper.getAllAccount();
        // Three accounts, not four, because the typeId 7 entry becomes a code list row, which is
        // checked further down.
        assertEquals(3, accounts.size());
        Account x = byUrl(accounts, IptvStandIns.xtreamUrl());
        assertEquals("X", x.getAccountType());
        assertEquals("demo", x.getUserName());
        assertEquals("demo123", x.getPassWord());
        // Accounts from the server are marked as such and are not made active.
        assertTrue(x.getIsFormServer());
        assertFalse(x.getIsActivie());
        Account portal = byUrl(accounts, IptvStandIns.filesUrl() + "/portal.xml");
        assertEquals("N", portal.getAccountType());                       // the server's "C" is a customize portal
        // The portal entry has no serverName, so its URL is used as the name.
        assertEquals(IptvStandIns.filesUrl() + "/portal.xml", portal.getServerName());
        Account stalker = byUrl(accounts, IptvStandIns.stalkerUrl());
        assertEquals("S", stalker.getAccountType());
        assertEquals(2, stalker.getMacType());                            // MAG prefix + the box's last 3 octets
        // A 17-character MAC keeps its last 8 characters, the last three octets with their colons,
        // after the fixed prefix.
        assertEquals("00:1A:79:" + mac.substring(mac.length() - 8), stalker.getMacAAddr());
        assertEquals(4, CodeListDaoHelper.getAllSameCodeList("K7").get(0).getAccountType());
        // The first launch sets the flag, so the next launch takes the replacement path.
        assertTrue(SharePrefsUtils.getBoolean(app, "user_manager", false));
        // The server's accounts are reported back as this box's.
        assertTrue(reported(), Host.waitUntil(() -> reported().contains(IptvStandIns.xtreamUrl())
                && reported().contains(IptvStandIns.stalkerUrl()), 5_000));
        // The default configuration as the settings screens read it.
        assertEquals("2468", CacheUtils.getPresfsKeyPassword());
        assertTrue(CacheUtils.isEnterLiveTV(app));
        // liveStreamFlag 2 and videoTvFlag 1 come back as the live and VOD series auto-update
        // values, and tvFlag 1 as entering live TV.
        assertEquals(2, CacheUtils.getLiveAutoUpdateProgram(app));
        assertEquals(1, CacheUtils.getVodSeriesAutoUpdateProgram(app));
    }

    @Test
    public void laterLaunchReplacesWhatTheVendorHoldsForTheBoxWithTheLocalAccounts() throws Exception {
        JsonObject data = vendorJson("accounts.json");
        // A stale reported entry at an address no local account uses, so the test can show it is
        // dropped.
        device(data).add("reported", JsonParser.parseString(
                "[{\"accountType\":\"M3U\",\"serverAddress\":\"http://127.0.0.1:9/deleted.m3u\"}]"));
        writeVendorJson("accounts.json", data);
        for (String url : new String[]{IptvStandIns.filesUrl() + "/playlist.m3u8", IptvStandIns.xtreamUrl()}) {
            Account a = new Account();
            // Playlist URLs get type "P" and the other URL type "X".
            a.setAccountType(url.endsWith("m3u8") ? "P" : "X");
            a.setServerUrl(url);
            a.setServerName(url);
            AccountDaoHelper.insertAccount(a);
        }
        // true selects the later-launch path, which reports the local accounts instead of
        // inserting the server's.
        SharePrefsUtils.putBoolean(app, "user_manager", true);

        launchSplash();
        assertTrue(reported(), Host.waitUntil(() -> reported().contains(IptvStandIns.xtreamUrl())
                && reported().contains("/playlist.m3u8"), 20_000));
        JsonArray reported = device(vendorJson("accounts.json")).getAsJsonArray("reported");
        // Exactly two entries means the stale one was replaced, not kept alongside the local
        // accounts.
        assertEquals(reported.toString(), 2, reported.size());
    }

    @Test
    public void withNoConfigurationForTheBoxTheAppFallsBackToItsOwnDefaults() throws Exception {
        // An empty object gives the app no setConfig for this box.
        writeVendorJson("set-config.json", new JsonObject());
        // Non-default values are stored first, so the assertions show the app overwrote them with
        // its own defaults.
        CacheUtils.setPresfsKeyPassword("2468");
        CacheUtils.setEnterLiveTV(app, true);
        CacheUtils.setLiveAutoUpdateProgram(app, 2);
        SharePrefsUtils.putBoolean(app, "user_manager", true);

        launchSplash();
        assertTrue(Host.waitUntil(() -> DefaultConfigSettingHelper.getInstance().isGetConfigSetting(), 20_000));
        // With no server configuration, the password and the local key become "0000", live TV
        // entry is off and the live auto-update value is 1.
        assertEquals("0000", CacheUtils.getPresfsKeyPassword());
        assertEquals("0000", CacheUtils.getPresfsKeyLocal());
        assertFalse(CacheUtils.isEnterLiveTV(app));
        assertEquals(1, CacheUtils.getLiveAutoUpdateProgram(app));
    }

    private static void launchSplash() {
        // A launcher intent with both launcher categories and an explicit class name, so
        // SplashActivity starts as it would from the home screen.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setClassName("com.vs.vsplayer", SplashActivity.class.getName());
        // setup() drives the activity through create, start and resume, which begins its calls to
        // the vendor.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
    }

    /** The accounts the vendor's server holds as reported by this box, as JSON text. */
    private String reported() {
        // String.valueOf gives the text "null" when the device has no reported key, so callers see
        // text that contains no URL.
        try {
            return String.valueOf(device(vendorJson("accounts.json")).get("reported"));
        } catch (RuntimeException e) {
            // An empty string keeps waitUntil polling until the file parses again.
            return ""; // read while the server writes it
        }
    }

    /**
     * Returns the first account with this server URL; the AssertionError lists all accounts, so a
     * failing test shows what was stored.
     */
    private static Account byUrl(List<Account> accounts, String url) {
        for (Account a : accounts) {
            if (url.equals(a.getServerUrl())) {
                return a;
            }
        }
        throw new AssertionError("no account for " + url + " in " + accounts);
    }

    /**
     * Creates the "devices" object and this MAC's entry when they are missing, and returns the
     * entry inside data, so edits to it change data and must be written back by the caller.
     */
    private JsonObject device(JsonObject data) {
        if (!data.has("devices")) {
            data.add("devices", new JsonObject());
        }
        JsonObject devices = data.getAsJsonObject("devices");
        if (!devices.has(mac)) {
            devices.add(mac, new JsonObject());
        }
        return devices.getAsJsonObject(mac);
    }

    private static File vendorFile(String name) {
        return new File(StandInServer.dataDir(), "vendor/" + name);
    }

    private static JsonObject vendorJson(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(vendorFile(name).toPath()),
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Wrapped as IllegalStateException, a RuntimeException, which reported() catches
            // during partial writes.
            throw new IllegalStateException(e);
        }
    }

    private static void writeVendorJson(String name, JsonObject data) throws Exception {
        // Replaces the whole file with the object's compact JSON text.
        Files.write(vendorFile(name).toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
    }


}
