/*
 * Drives QrCodeActivity's two ways of adding an account. Each test opens the screen through
 * open(), which keeps the ActivityController so tearDown can destroy it and wait until the web
 * server's port no longer accepts connections. One test waits for the four-character code and its
 * QR image, then posts a form carrying that code to the pairing server as the phone would. The
 * other test waits until the LAN address shows and posts JSON to /user/saveAccount on
 * QrCodeActivity.PORT. Both tests then wait for HomeActivity and check that one active Xtream
 * account was stored with the posted name.
 */
package com.vs.vsplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.fragment.QuickInputFragment;
import com.vs.vsplayer.host.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.iptv.IptvStandIns;
import standin.vendor.VendorStandIns;

/** Quick add on QrCodeActivity: by the QR pairing server's code, and by a LAN post to the app's web server. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeActivityTest {

    /**
     * Null until open() runs, so tearDown only destroys a screen that was actually built.
     */
    private ActivityController<QrCodeActivity> controller;

    @Before
    public void setUp() throws Exception {
        // Same order in every test: startStandIns first, then freshInstall.
        Host.startStandIns();
        Host.freshInstall();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // stops the web server (the next test starts it on the same port) and releases the code
            controller.pause().stop().destroy();
            // Polls for up to 5 seconds until a connect to the port fails. The result of waitUntil
            // is not checked, so a port that is still open does not fail the test here.
            Host.waitUntil(() -> !listening(QrCodeActivity.PORT), 5_000);
        }
    }

    private QrCodeActivity open() {
        controller = Robolectric.buildActivity(QrCodeActivity.class).setup();
        QrCodeActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("quick_input") instanceof QuickInputFragment);
        // Every view the screen needs must exist; on failure the message gives the id's resource
        // entry name rather than a bare number.
        for (int id : new int[]{R.id.fl_add_account_content, R.id.tv_qr_code_lan_address, R.id.iv_qr, R.id.tv_qr_code,
                R.id.address_tv, R.id.address_tv2, R.id.btn_code}) {
            assertNotNull(activity.getResources().getResourceEntryName(id), activity.findViewById(id));
        }
        return activity;
    }

    /** Waits until the app opened HomeActivity, as it does after a verified account. */
    private static boolean homeOpened(long millis) {
        // A one-element array lets the lambda record the sighting, because a lambda can only
        // capture effectively final locals.
        boolean[] seen = new boolean[1];
        Host.waitUntil(() -> {
            // Each poll takes one started intent off the queue, so intents for other screens are
            // dropped until HomeActivity's appears or time runs out.
            Intent next = Host.nextStartedActivity();
            if (next != null && HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
                seen[0] = true;
            }
            return seen[0];
        }, millis);
        return seen[0];
    }

    private static void assertXtreamDemoStoredActive(String name) {
        // Exactly one stored account, so an add that left a second row would fail here. The active
        // account must hold the posted name, the xtream URL and the demo credentials.
        assertEquals(1, AccountDaoHelper.getAllAccount().size());
        Account saved = AccountDaoHelper.getIsActivieAccount();
        assertNotNull(saved);
        assertEquals("X", saved.getAccountType());
        assertEquals(name, saved.getServerName());
        assertEquals(IptvStandIns.xtreamUrl(), saved.getServerUrl());
        assertEquals("demo", saved.getUserName());
        assertEquals("demo123", saved.getPassWord());
    }

    /**
     * Sends body as UTF-8 with the given Content-Type and fails the test on any status but 200. It
     * returns the whole reply, decoded as UTF-8.
     */
    private static String post(String url, String type, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(url, 200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at the end of the stream. With a 4096-byte buffer it never returns
            // 0, so the loop stops exactly at the end.
            for (int n; (n = in.read(buf)) > 0; ) {
                b.write(buf, 0, n);
            }
            return new String(b.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress("127.0.0.1", port), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Form-encodes a value for the urlencoded body; for example "From phone" becomes From+phone.
     */
    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void qrCodeFromPairingServerBoundByPhoneBecomesTheActiveAccount() throws Exception {
        QrCodeActivity activity = open();
        TextView codeTv = activity.findViewById(R.id.tv_qr_code);
        ImageView qr = activity.findViewById(R.id.iv_qr);
        // Spaces are removed before counting, so a code shown as "12 34" counts as 4 characters.
        // The image must also already be a BitmapDrawable.
        assertTrue("no code from the QR server", Host.waitUntil(
                () -> codeTv.getText().toString().replace(" ", "").length() == 4
                        && qr.getDrawable() instanceof BitmapDrawable, 10_000));
        String code = codeTv.getText().toString().replace(" ", "");
        QuickInputFragment fragment = (QuickInputFragment) activity.getSupportFragmentManager().findFragmentByTag("quick_input");
        // the QR code carries the pairing page with the code
        assertEquals(VendorStandIns.qrPairing().baseUrl() + "/#/?code=" + code, fragment.addressStr);

        // The phone user opens the page and sends the form.
        String page = post(VendorStandIns.qrPairing().baseUrl() + "/", "application/x-www-form-urlencoded",
                "code=" + code + "&accountType=1&serverName=" + enc("From phone") + "&serverUrl="
                        + enc(IptvStandIns.xtreamUrl()) + "&userName=demo&passWord=demo123");
        assertTrue(page, page.contains("Sent to the TV"));

        assertTrue("home not opened", homeOpened(20_000));
        assertXtreamDemoStoredActive("From phone");
    }

    @Test
    public void accountPostedToTheAppWebServerOnTheLanBecomesTheActiveAccount() throws Exception {
        QrCodeActivity activity = open();
        // the screen shows where the LAN can post once the app's web server runs
        TextView lan = activity.findViewById(R.id.tv_qr_code_lan_address);
        // Polls for up to 10 seconds until the shown address contains the port and path. Only then
        // is the post sent to the server.
        assertTrue("web server not started", Host.waitUntil(
                () -> lan.getText().toString().contains(":" + QrCodeActivity.PORT + "/user/saveAccount"), 10_000));
        // accountType 1 is used here as in the form post, and both tests expect it to be stored as
        // type "X".
        String reply = post("http://127.0.0.1:" + QrCodeActivity.PORT + "/user/saveAccount", "application/json",
                "{\"accountType\":1,\"serverName\":\"From LAN\",\"serverUrl\":\"" + IptvStandIns.xtreamUrl()
                        + "\",\"userName\":\"demo\",\"passWord\":\"demo123\"}");
        assertTrue(reply, reply.contains("Successful."));

        assertTrue("home not opened", homeOpened(20_000));
        assertXtreamDemoStoredActive("From LAN");
    }
}
