package com.vs.vsplayer.http.retrofit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.sun.net.httpserver.HttpServer;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EditVerify;
import com.vs.vsplayer.event.PorgramLoadEvent;
import com.vs.vsplayer.host.Host;
import com.vs.vsplayer.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.schedulers.Schedulers;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.ResponseBody;
import standin.vendor.VendorStandIns;

/**
 * The failure codes of the app's requests, as they reach the loading screen (which shows the code, or the "no
 * channels" panel for an empty list) and the account screens (state 1).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    @Before
    public void setUp() throws Exception {
        Host.startStandIns();
        Host.freshInstall();
    }

    @Test
    public void liveLoadFailuresReachTheLoadingScreenWithTheirCodes() throws Exception {
        // One server serves the first three modes, because the mode is read from each request's
        // path rather than fixed when the server is built.
        HttpServer panel = panel();
        try {
            // A 500 status is reported with the HTTP status itself as the error code.
            assertLoadEnd(panel, "status500", Constant.REASON_DATA_LOAD_ERROR, 500);
            // The list body is a JSON array cut off inside its first object, so parsing fails and
            // the load ends with JSON_EXCEPTION.
            assertLoadEnd(panel, "truncated", Constant.REASON_DATA_LOAD_ERROR, Constant.HttpErrorCode.JSON_EXCEPTION);
            // The lenient converter reads an object where the list belongs as an empty list: "no channels".
            assertLoadEnd(panel, "object", Constant.REASON_DATA_LOAD_EMPTY, Constant.ERROR_CODE_DATA_EMTPY);
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            panel.stop(0);
        }
        // The panel goes away between the check and the load.
        HttpServer gone = panel();
        assertLoadEnd(gone, "gone", Constant.REASON_DATA_LOAD_ERROR, Constant.HttpErrorCode.IOEXCEPTION);
    }

    @Test
    public void aClosedPortIsRefused() throws Exception {
        int port;
        // Binding port 0 on loopback gets a free port, and the socket closes at the end of the
        // try, so editVerify connects to a port with no listener and the connection is refused.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        // The screen and the event listener are set up before the request, so its EditVerify event
        // is not missed.
        Activity screen = AccountRun.screenOnTop();
        AccountRun.Events events = AccountRun.listen();
        try {
            ApiUtils.getInstance().editVerify(0, AccountRun.account("X", "http://127.0.0.1:" + port, "demo", "demo123"), null);
            EditVerify refused = events.first(EditVerify.class, 20_000);
            assertNotNull("no verify event", refused);
            // State 1 marks a refused check and state 0 an accepted one, as in the other account
            // tests.
            assertEquals(1, refused.getState());
        } finally {
            // Runs even when an assertion fails, so the listener and screen do not carry over into
            // the next test.
            AccountRun.stop(events, screen);
        }
    }

    @Test
    public void unknownHostAndTimeoutGiveTheirCodes() throws Exception {
        // The IP-location call of the app's NetWorkManager client (3 s connect, 5 s read), on its domain setting.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"))) {
            // The .invalid top-level domain is reserved and never resolves, so the lookup fails
            // with UNKNOWN_HOST_EXCEPTION.
            assertEquals(Constant.HttpErrorCode.UNKNOWN_HOST_EXCEPTION, ipAddressFailure("http://standin-nohost.invalid/"));
            // The silent socket is bound with a backlog of 5 and never accepted, so the connection
            // can complete in the backlog while no byte is ever sent back, and the read times out.
            assertEquals(Constant.HttpErrorCode.SOCKET_TIMEOUT_EXCEPTION,
                    ipAddressFailure("http://127.0.0.1:" + silent.getLocalPort() + "/"));
        } finally {
            // Runs in finally, so the ipaddress domain is restored even when an assertion fails.
            RetrofitUrlManager.getInstance().putDomain("ipaddress", VendorStandIns.vendor().baseUrl());
        }
    }

    /**
     * Maps the ipaddress domain, runs the request on the io scheduler and waits up to 15 s for
     * either callback; it returns 200 on success, the failure code otherwise, and 0 when neither
     * callback fires in time.
     */
    private static int ipAddressFailure(String domain) {
        RetrofitUrlManager.getInstance().putDomain("ipaddress", domain);
        // An AtomicInteger because the callbacks run on an io thread while the test thread polls
        // it; 0 means no result yet.
        AtomicInteger code = new AtomicInteger();
        NetWorkManager.getInstance().getOneApiService().getIpAddress().subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    public void onSuccess(ResponseBody body) {
                        // The body is closed so the response's connection is released.
                        body.close();
                        code.set(200);
                    }

                    @Override
                    public void onFail(int failure, String msg) {
                        code.set(failure);
                    }
                });
        // The boolean from waitUntil is ignored; after a timeout the caller sees 0 and the
        // assertion fails.
        Host.waitUntil(() -> code.get() != 0, 15_000);
        return code.get();
    }

    /** Checks a demo account on the panel's /{mode}/ path, stores it, loads its live list, asserts the end. */
    private static void assertLoadEnd(HttpServer panel, String mode, int reason, int code) throws Exception {
        Activity screen = AccountRun.screenOnTop();
        AccountRun.Events events = AccountRun.listen();
        try {
            // The mode becomes the first path segment, which the panel's handler reads back to
            // choose its list response.
            String url = "http://127.0.0.1:" + panel.getAddress().getPort() + "/" + mode + "/";
            Account account = AccountRun.account("X", url, "demo", "demo123");
            ApiUtils.getInstance().editVerify(0, account, null);
            EditVerify verify = events.first(EditVerify.class, 20_000);
            assertNotNull(mode, verify);
            // The check must pass in every mode, because the panel answers each request without
            // action= with an authorised user.
            assertEquals(mode, 0, verify.getState());
            // Stored as active before loadLive, so the load uses this account.
            AccountRun.saveActive(account);
            // Only "gone" stops the panel here, after the check has passed, so the list request is
            // the one that fails.
            if ("gone".equals(mode)) {
                panel.stop(0);
            }
            AccountRun.loadLive();
            PorgramLoadEvent end = events.loadEnd(20_000);
            assertNotNull(mode, end);
            // State 3 is a failed end, while OneStreamHttpUtilsTest expects 2 for a load that
            // succeeds.
            assertEquals(mode, 3, end.getState());
            assertEquals(mode, reason, end.getFailedReasonType());
            assertEquals(mode, code, end.getErrorCode());
        } finally {
            AccountRun.stop(events, screen);
        }
    }

    /** A panel whose account check passes and whose category list fails as the path's first segment says. */
    private static HttpServer panel() throws Exception {
        // Port 0 gives an ephemeral port on loopback, and a backlog of 0 leaves the system
        // default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            // For a path such as "/status500/x", split gives "", "status500", "x", so index 1 is
            // the mode; the path must have a segment after the root.
            String mode = exchange.getRequestURI().getPath().split("/")[1];
            // String.valueOf turns a missing query into the text "null", so contains needs no null
            // check.
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            int status = 200;
            String body;
            // Requests without action= are the account check; the rest are the list request, which
            // gets a 500, a truncated array, or for any other mode an object where a list belongs.
            if (!query.contains("action=")) {
                body = "{\"user_info\":{\"auth\":1,\"exp_date\":null},\"server_info\":{\"timezone\":\"UTC\"}}";
            } else if ("status500".equals(mode)) {
                status = 500;
                body = "Internal Server Error";
            } else if ("truncated".equals(mode)) {
                body = "[{\"category_id\":\"1\",\"category_name\":\"News\"";
            } else {
                body = "{\"user_info\":{\"auth\":0}}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The status and Content-Length in bytes must be sent before the body; the length is
            // taken from the UTF-8 bytes, not the character count.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the response stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }
}
