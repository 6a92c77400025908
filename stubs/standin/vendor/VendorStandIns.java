/*
 * Stand-ins for the box vendor's services, started together: the vendor server (switch, default configuration,
 * account sync, statistics, device log, user-terms pages) and the QR pairing server, each on a free port of
 * 127.0.0.1, with the OEM configuration provider's row pointed at them (upload and usermanual: the vendor server;
 * qrcode: the QR pairing server). The app reads that row once per service, so start() keeps running servers.
 */
package standin.vendor;

import java.io.IOException;

public final class VendorStandIns {
    private static VendorServer vendor;
    private static QrPairingServer qrPairing;

    private VendorStandIns() {
    }

    /** Starts both servers unless they run already, and configures the provider row. */
    public static synchronized void start() throws IOException {
        if (vendor != null) {
            return;
        }
        VendorServer v = new VendorServer();
        v.start(0);
        QrPairingServer q = new QrPairingServer();
        try {
            q.start(0);
        } catch (IOException e) {
            v.stop();
            throw e;
        }
        vendor = v;
        qrPairing = q;
        OemConfigProvider.configure(v.baseUrl(), q.baseUrl(), v.baseUrl());
        System.out.println("[VendorStandIns] vendor " + v.baseUrl() + ", QR pairing " + q.baseUrl());
    }

    public static synchronized void stop() {
        if (vendor != null) {
            vendor.stop();
            qrPairing.stop();
            vendor = null;
            qrPairing = null;
        }
        OemConfigProvider.configure(null, null, null);
    }

    public static synchronized VendorServer vendor() {
        return vendor;
    }

    public static synchronized QrPairingServer qrPairing() {
        return qrPairing;
    }
}
