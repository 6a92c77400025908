/*
 * Mounts a temporary folder, holding copies of IptvStandIns' files, as a removable USB volume
 * through Robolectric's ShadowStorageManager. It then drives LocalImportActivity and
 * M3uAndXspfImportActivity through imports of an M3U playlist, an XML file, an XSPF stream list
 * and an accounts file, checking the accounts and channel counts stored. openImport presses one of
 * LocalImportActivity's two buttons and launches the importer with the import type that button
 * passes. importFile waits for the importer to list a file, picks it and presses import. The
 * folder, its StorageVolume and the shadow are kept in fields, so a test can take the volume out
 * and put it back.
 */
package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.usbimport.ImportPath;
import com.vs.vsplayer.common.view.usbimport.M3uAndXspfImportActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.utils.ActivityUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStorageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import standin.iptv.IptvStandIns;

/** Import from a USB stick: LocalImportActivity, then the import screen it opens (M3U playlists or the accounts file). */
@RunWith(RobolectricTestRunner.class)
public class LocalImportActivityTest {

    /**
     * TemporaryFolder gives each test a new directory and deletes it afterwards, so files one test
     * writes don't appear in another's listing.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File stick;
    private ShadowStorageManager storage;
    private StorageVolume stickVolume;

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
        // A USB stick mounted as storage, holding the stand-in's playlist files.
        stick = tmp.newFolder("usb");
        IptvStandIns.files().copyTo(stick);
        Context app = RuntimeEnvironment.getApplication();
        storage = shadowOf(app.getSystemService(StorageManager.class));
        // Dropping the volumes left by earlier setups leaves the stick as the only volume listed.
        storage.resetStorageVolumeList();
        stickVolume = new StorageVolumeBuilder("usb", stick, "USB stick", Process.myUserHandle(),
                Environment.MEDIA_MOUNTED).setIsRemovable(true).build();
        storage.addStorageVolume(stickVolume);
    }

    @After
    public void tearDown() {
        // takes this test's screens off the app's stack, so a later test's events don't reach them
        ActivityUtils.getActivityManager().removeAllActivity();
    }

    /** LocalImportActivity with the stick in: the user presses one of its two buttons; returns the screen it opens. */
    private static M3uAndXspfImportActivity openImport(int button, String importType) throws Exception {
        LocalImportActivity local = Robolectric.buildActivity(LocalImportActivity.class).setup().get();
        // the stick is seen: no "insert a USB device" hint
        assertEquals(View.GONE, local.findViewById(R.id.ll_usb_device).getVisibility());
        assertNotNull(local.findViewById(R.id.tv_topbar));
        local.findViewById(button).performClick();
        Intent started = Host.nextStartedActivity();
        assertEquals(M3uAndXspfImportActivity.class.getName(), started.getComponent().getClassName());
        // The playlist button passes "P" and the accounts button passes "X", as the tests below
        // call them.
        assertEquals(importType, started.getStringExtra(M3uAndXspfImportActivity.IMPORTTYPE));
        M3uAndXspfImportActivity importer = (M3uAndXspfImportActivity) Host.launch(started);
        for (int id : new int[]{R.id.title, R.id.btn_help, R.id.tv_step1, R.id.tv_step2, R.id.no_file_tip,
                R.id.btn_import, R.id.btn_exit}) {
            assertNotNull(importer.getResources().getResourceEntryName(id), importer.findViewById(id));
        }
        return importer;
    }

    /** Waits until the screen lists that file, then picks it and presses import. */
    private static void importFile(M3uAndXspfImportActivity importer, File file) {
        ListView list = importer.findViewById(R.id.list_view);
        // The array holds the found index for the lambda; -1 means the file has not been listed
        // yet.
        int[] at = {-1};
        assertTrue(file.getName() + " not listed", Host.waitUntil(() -> {
            // While the list is not VISIBLE the loop body doesn't run, and polling goes on for up
            // to 10 s.
            for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
                // Matching on ImportPath.getPath against the absolute path means a file of the
                // same name elsewhere on the stick is not picked.
                if (file.getAbsolutePath().equals(((ImportPath) list.getAdapter().getItem(i)).getPath())) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10_000));
        // performItemClick needs a row view, which getView builds from the adapter. The index is
        // passed as both the position and the id.
        list.performItemClick(list.getAdapter().getView(at[0], null, list), at[0], at[0]);
        importer.findViewById(R.id.btn_import).performClick();
    }

    @Test
    public void usbScreenShowsHintUntilStickIsInsertedThenItsButtons() {
        // With no volume listed, the screen opens showing the insert-USB hint.
        storage.resetStorageVolumeList();
        LocalImportActivity local = Robolectric.buildActivity(LocalImportActivity.class).setup().get();
        assertTrue("no-USB hint hidden", local.findViewById(R.id.ll_usb_device).isShown());
        // the user puts the stick in while the screen is open
        storage.addStorageVolume(stickVolume);
        // The screen learns of the new volume through this ACTION_MEDIA_MOUNTED broadcast carrying
        // the stick's file URI. The 100 ms pump lets it handle the broadcast before the views are
        // checked.
        local.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(stick)));
        Host.pump(100);
        assertEquals(View.GONE, local.findViewById(R.id.ll_usb_device).getVisibility());
        assertTrue("buttons hidden", local.findViewById(R.id.account).isShown()
                && local.findViewById(R.id.urlstreamimport).isShown());
    }

    @Test
    public void m3uPlaylistOnUsbStickIsImportedAsAccount() throws Exception {
        M3uAndXspfImportActivity importer = openImport(R.id.urlstreamimport, "P");
        File playlist = new File(stick, "playlist.m3u8");
        importFile(importer, playlist);

        // A one-element array lets the lambda record that AccountActivity was asked for; other
        // intents are consumed and ignored.
        boolean[] toAccounts = new boolean[1];
        assertTrue("account page not opened", Host.waitUntil(() -> {
            Intent next = Host.nextStartedActivity();
            if (next != null && AccountActivity.class.getName().equals(next.getComponent().getClassName())) {
                toAccounts[0] = true;
            }
            return toAccounts[0];
        }, 15_000));
        List<Account> all = AccountDaoHelper.getAllAccount();
        assertEquals(1, all.size());
        assertEquals("P", all.get(0).getAccountType());
        assertEquals(playlist.getAbsolutePath(), all.get(0).getServerUrl());
        // An imported playlist is named after its file, and its path on the stick becomes the
        // server URL.
        assertEquals("playlist.m3u8", all.get(0).getServerName());
        // its channels: the playlist's six entries
        assertEquals(6, TPLiveStreamListDaoHelper.getTpLiveStreamListCountByAccountId(all.get(0).getAccountId()));
    }

    @Test
    public void customXmlOnUsbStickIsImportedAsXmlPlaylistAccount() throws Exception {
        // the provider's XML names the playlist to load and its version, as the help text offers
        File xml = new File(stick, "portal.xml");
        // The XML goes through the same "P" button as the M3U file, but the account it yields has
        // type N, not P.
        M3uAndXspfImportActivity importer = openImport(R.id.urlstreamimport, "P");
        importFile(importer, xml);

        assertNotNull(HomeActivityTest.started(AccountActivity.class));
        List<Account> all = AccountDaoHelper.getAllAccount();
        assertEquals(1, all.size());
        assertEquals("N", all.get(0).getAccountType());
        assertEquals(xml.getAbsolutePath(), all.get(0).getServerUrl());
        assertEquals("portal.xml", all.get(0).getServerName());
        // The XML URL holds the playlist address read from the XML, on the files server. The
        // server URL keeps the file's path on the stick.
        assertEquals(IptvStandIns.filesUrl() + "/playlist.m3u8", all.get(0).getXmlUrl());
        // Six channels, the same as in the M3U test, because the XML names the same playlist.m3u8.
        assertEquals(6, TPLiveStreamListDaoHelper.getTpLiveStreamListCountByAccountId(all.get(0).getAccountId()));
    }

    @Test
    public void streamListOnUsbStickIsImportedAsUrlStreamAccounts() throws Exception {
        File list = new File(stick, "streams.xspf");
        // Two tracks, each with a title and a location under xtreamUrl. Each track becomes one "U"
        // account named by its title.
        Files.write(list.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><playlist><trackList>"
                + "<track><title>News</title><location>" + IptvStandIns.xtreamUrl() + "/news.ts</location></track>"
                + "<track><title>Music</title><location>" + IptvStandIns.xtreamUrl() + "/music.ts</location></track>"
                + "</trackList></playlist>").getBytes(StandardCharsets.UTF_8));
        // Launched directly with IMPORTTYPE "U", not through one of LocalImportActivity's buttons.
        M3uAndXspfImportActivity importer = (M3uAndXspfImportActivity) Host.launch(new Intent(
                RuntimeEnvironment.getApplication(), M3uAndXspfImportActivity.class)
                .putExtra(M3uAndXspfImportActivity.IMPORTTYPE, "U"));
        importFile(importer, list);

        assertNotNull(HomeActivityTest.started(AccountActivity.class));
        List<Account> all = AccountDaoHelper.getAllAccount();
        assertEquals(2, all.size());
        for (Account account : all) {
            assertEquals("U", account.getAccountType());
            // The expected URL is rebuilt from each server name: "News" gives xtreamUrl +
            // "/news.ts", and "Music" gives xtreamUrl + "/music.ts".
            assertEquals(IptvStandIns.xtreamUrl() + "/" + account.getServerName().toLowerCase() + ".ts",
                    account.getServerUrl());
        }
    }

    @Test
    public void accountsFileOnUsbStickIsImported() throws Exception {
        File cfg = new File(stick, "IptvServer.cfg");
        // Three semicolon-separated lines: an x line with a user and password, an s line with a
        // MAC, and an x line whose URL is not a URL. The count of 2 checks that the third line is
        // not stored.
        Files.write(cfg.toPath(), ("x;Panel;" + IptvStandIns.xtreamUrl() + ";demo;demo123;\r\n"
                + "s;Portal;" + IptvStandIns.stalkerUrl() + ";00:1A:79:00:00:01;\r\n"
                + "x;Broken;not a url;demo;demo123;\r\n").getBytes(StandardCharsets.UTF_8));
        M3uAndXspfImportActivity importer = openImport(R.id.account, "X");
        importFile(importer, cfg);

        String finished = importer.getString(R.string.import_finish);
        // The toast's text, read from ShadowToast's latest toast as a TextView, must equal
        // import_finish; polling lasts up to 10 s.
        assertTrue("no import-finished toast", Host.waitUntil(() -> ShadowToast.getLatestToast() != null
                && finished.equals(((TextView) ShadowToast.getLatestToast().getView()).getText().toString()), 10_000));
        List<Account> all = AccountDaoHelper.getAllAccount();
        assertEquals(2, all.size());
        // The stored order is not relied on: the X account is whichever of the two rows has type
        // X, and the other is taken as S.
        Account x = all.get(0).getAccountType().equals("X") ? all.get(0) : all.get(1);
        Account s = x == all.get(0) ? all.get(1) : all.get(0);
        assertEquals("X", x.getAccountType());
        assertEquals("Panel", x.getServerName());
        assertEquals(IptvStandIns.xtreamUrl(), x.getServerUrl());
        assertEquals("demo123", x.getPassWord());
        assertEquals("S", s.getAccountType());
        assertEquals(IptvStandIns.stalkerUrl(), s.getServerUrl());
        assertEquals("00:1A:79:00:00:01", s.getMacAAddr());
        // imported accounts wait in the list; none is made active
        assertTrue(!x.getIsActivie() && !s.getIsActivie());
    }
}
