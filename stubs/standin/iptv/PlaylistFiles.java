/*
 * Stands in for the web server of an IPTV provider's files: the M3U playlist (account type P), its XMLTV guide,
 * the customize-portal XML that points at the playlist (type N), an .xspf URL list (type U) and the logos, kept
 * in stubs/data/iptv/files/, plus the channel streams the playlist names (/live/{channel id}.ts). In text files
 * {BASE} becomes this server's address and {DAY-1}, {DAY0}, {DAY+1}, {DAY+2} the UTC dates yyyyMMdd, so links
 * point at this machine and the guide covers today. copyTo writes the same files into a folder (USB stand-in).
 */
package standin.iptv;

import standin.http.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaylistFiles extends StandInServer {

    private static final Pattern STREAM = Pattern.compile("/live/(\\d+)\\.(ts|m3u8)");

    @Override
    protected Reply handle(Request request) throws IOException {
        Matcher m = STREAM.matcher(request.path);
        if (m.matches()) {
            return Catalogue.get().byId("channels", m.group(1)) != null ? Catalogue.media(request.path) : null;
        }
        String name = decode(request.path).substring(1);
        File file = new File(files(), name);
        if (name.isEmpty() || name.contains("..") || !file.isFile()) {
            return null;
        }
        return new Reply(200, type(name), content(file));
    }

    /** Writes every file (text files rewritten for this server) into folder, e.g. a stand-in USB stick. */
    public void copyTo(File folder) throws IOException {
        copy(files(), folder);
    }

    private void copy(File from, File to) throws IOException {
        to.mkdirs();
        File[] list = from.listFiles();
        for (File f : list == null ? new File[0] : list) {
            if (f.isDirectory()) {
                copy(f, new File(to, f.getName()));
            } else {
                Files.write(new File(to, f.getName()).toPath(), content(f));
            }
        }
    }

    private byte[] content(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (type(file.getName()).startsWith("image/")) {
            return bytes;
        }
        String text = new String(bytes, StandardCharsets.UTF_8).replace("{BASE}", baseUrl());
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        for (int d = -1; d <= 2; d++) {
            text = text.replace("{DAY" + (d > 0 ? "+" : "") + d + "}", day.format(new Date(now + d * 86_400_000L)));
        }
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static File files() {
        return new File(Catalogue.dir(), "files");
    }

    private static String type(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        return n.endsWith(".png") ? "image/png" : n.endsWith(".xspf") ? "application/xspf+xml"
                : n.endsWith(".xml") ? "application/xml" : n.endsWith(".m3u") || n.endsWith(".m3u8") ? "audio/x-mpegurl"
                : "text/plain";
    }
}
