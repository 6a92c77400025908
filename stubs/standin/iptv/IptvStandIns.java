/*
 * Starts and stops the IPTV stand-ins together (Xtream panel, Stalker portal, 1-Stream API, playlist files), each
 * on a free port of 127.0.0.1, and gives the addresses a user would type into the app for each account kind.
 * main() runs them until the process is stopped.
 */
package standin.iptv;

import java.io.IOException;

public final class IptvStandIns {

    private static XtreamPanel xtream;
    private static StalkerPortal stalker;
    private static OneStreamApi oneStream;
    private static PlaylistFiles files;

    private IptvStandIns() {
    }

    /** Starts all of them (once; later calls do nothing while they run). */
    public static synchronized void start() throws IOException {
        if (xtream != null) {
            return;
        }
        try {
            xtream = (XtreamPanel) new XtreamPanel().start(0);
            stalker = (StalkerPortal) new StalkerPortal().start(0);
            oneStream = (OneStreamApi) new OneStreamApi().start(0);
            files = (PlaylistFiles) new PlaylistFiles().start(0);
        } catch (IOException | RuntimeException e) {
            stop();
            throw e;
        }
    }

    public static synchronized void stop() {
        if (xtream != null) {
            xtream.stop();
        }
        if (stalker != null) {
            stalker.stop();
        }
        if (oneStream != null) {
            oneStream.stop();
        }
        if (files != null) {
            files.stop();
        }
        xtream = null;
        stalker = null;
        oneStream = null;
        files = null;
    }

    /** Xtream server address (type X), e.g. http://127.0.0.1:port. */
    public static String xtreamUrl() {
        return xtream.baseUrl();
    }

    /** Stalker portal address as users type it (type S): http://127.0.0.1:port/stalker_portal/c/. */
    public static String stalkerUrl() {
        return stalker.baseUrl() + "/stalker_portal/c/";
    }

    /** 1-Stream server address (type O). */
    public static String oneStreamUrl() {
        return oneStream.baseUrl();
    }

    /** Base of the playlist files: {filesUrl}/playlist.m3u8 (P), /portal.xml (N), /guide.xml (EPG), /streams.xspf. */
    public static String filesUrl() {
        return files.baseUrl();
    }

    /** The playlist files server, e.g. to copy its files into a stand-in USB folder. */
    public static PlaylistFiles files() {
        return files;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Xtream panel:   " + xtreamUrl() + "  (users in stubs/data/iptv/accounts.json)");
        System.out.println("Stalker portal: " + stalkerUrl() + "  (MACs in stubs/data/iptv/accounts.json)");
        System.out.println("1-Stream API:   " + oneStreamUrl());
        System.out.println("M3U playlist:   " + filesUrl() + "/playlist.m3u8  guide " + filesUrl() + "/guide.xml  portal XML "
                + filesUrl() + "/portal.xml  xspf " + filesUrl() + "/streams.xspf");
        Thread.currentThread().join();
    }
}
