/*
 * Stand-in data shared by the IPTV stand-ins (Xtream panel, Stalker portal, 1-Stream API, playlist files): the
 * catalogue an IPTV provider serves (categories, channels with their EPG, movies, series with seasons and episodes)
 * and its accounts, read from stubs/data/iptv/catalogue.json and accounts.json; plus the helpers all of them use to
 * filter, search, sort and answer media requests.
 */
package standin.iptv;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.http.StandInServer;
import standin.http.StandInServer.Reply;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Catalogue {

    static final long DAY = 24 * 3600;

    private static Catalogue instance;

    final JsonObject data;
    final JsonObject accounts;

    private Catalogue(JsonObject data, JsonObject accounts) {
        this.data = data;
        this.accounts = accounts;
    }

    static synchronized Catalogue get() throws IOException {
        if (instance == null) {
            instance = new Catalogue(read("catalogue.json"), read("accounts.json"));
        }
        return instance;
    }

    static File dir() {
        return new File(StandInServer.dataDir(), "iptv");
    }

    private static JsonObject read(String name) throws IOException {
        String text = new String(Files.readAllBytes(new File(dir(), name).toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /* ---------------------------------------------------------------- lookups */

    List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    JsonObject byId(String key, String id) {
        for (JsonObject o : list(key)) {
            if (s(o, "id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** The Xtream / 1-Stream user with this name and password, or null. */
    JsonObject user(String username, String password) {
        for (JsonElement e : accounts.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (s(u, "username").equals(username) && s(u, "password").equals(password)) {
                return u;
            }
        }
        return null;
    }

    JsonObject stalker() {
        return accounts.getAsJsonObject("stalker");
    }

    /** The Stalker device with this MAC (case ignored), or null. */
    JsonObject device(String mac) {
        for (JsonElement e : stalker().getAsJsonArray("devices")) {
            JsonObject d = e.getAsJsonObject();
            if (s(d, "mac").equalsIgnoreCase(mac == null ? "" : mac.trim())) {
                return d;
            }
        }
        return null;
    }

    /** An episode by id as {series, season, episode}, or null. */
    JsonObject[] episode(String id) {
        for (JsonObject series : list("series")) {
            for (JsonElement se : series.getAsJsonArray("seasons")) {
                for (JsonElement ep : se.getAsJsonObject().getAsJsonArray("episodes")) {
                    if (s(ep.getAsJsonObject(), "id").equals(id)) {
                        return new JsonObject[]{series, se.getAsJsonObject(), ep.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    /**
     * Items of a list in a category (null, "" or "*" for all) whose name contains search (case ignored), sorted by
     * "name", "added" (newest first), "rating" (best first) or "number"/none (catalogue order).
     */
    List<JsonObject> query(String key, String category, String search, String sortby) {
        List<JsonObject> out = new ArrayList<>();
        String needle = search == null ? "" : search.trim().toLowerCase(Locale.ROOT);
        for (JsonObject o : list(key)) {
            boolean inCategory = category == null || category.isEmpty() || "*".equals(category)
                    || s(o, "category").equals(category);
            if (inCategory && s(o, "name").toLowerCase(Locale.ROOT).contains(needle)) {
                out.add(o);
            }
        }
        return sort(out, sortby);
    }

    /** Sorts items by "name", "added" (newest first) or "rating" (best first); any other order leaves them. */
    static List<JsonObject> sort(List<JsonObject> items, String sortby) {
        if ("name".equals(sortby)) {
            items.sort(Comparator.comparing(o -> s(o, "name").toLowerCase(Locale.ROOT)));
        } else if ("added".equals(sortby)) {
            items.sort(Comparator.comparingLong((JsonObject o) -> num(s(o, "added"))).reversed());
        } else if ("rating".equals(sortby)) {
            items.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(s(o, "rating"))).reversed());
        }
        return items;
    }

    /* ---------------------------------------------------------------- EPG */

    /**
     * The programmes of a channel that overlap [from, to) (epoch seconds), from its daily schedule (UTC times,
     * each programme running until the next one). Each is {id, channel, start, stop, title, descr}; the id holds
     * the channel and start, so programmeById can find it again.
     */
    List<JsonObject> epg(JsonObject channel, long from, long to) {
        JsonArray schedule = channel.getAsJsonArray("schedule");
        List<JsonObject> out = new ArrayList<>();
        for (long day = Math.floorDiv(from, DAY) - 1; day * DAY < to; day++) {
            for (int i = 0; i < schedule.size(); i++) {
                JsonObject slot = schedule.get(i).getAsJsonObject();
                long start = day * DAY + minutes(s(slot, "at")) * 60;
                long stop = i + 1 < schedule.size()
                        ? day * DAY + minutes(s(schedule.get(i + 1).getAsJsonObject(), "at")) * 60
                        : (day + 1) * DAY;
                if (stop > from && start < to) {
                    JsonObject p = new JsonObject();
                    p.addProperty("id", String.valueOf(num(s(channel, "id")) * 10_000_000_000L + start));
                    p.addProperty("channel", s(channel, "id"));
                    p.addProperty("start", start);
                    p.addProperty("stop", stop);
                    p.addProperty("title", s(slot, "title"));
                    p.addProperty("descr", s(slot, "descr"));
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** The programme with this id (as made by epg), or null. */
    JsonObject programmeById(String id) {
        long n = num(id);
        JsonObject channel = byId("channels", String.valueOf(n / 10_000_000_000L));
        if (channel == null) {
            return null;
        }
        long start = n % 10_000_000_000L;
        for (JsonObject p : epg(channel, start, start + 1)) {
            if (s(p, "id").equals(id)) {
                return p;
            }
        }
        return null;
    }

    /** Whether the programme is over and still inside its channel's archive. */
    boolean inArchive(JsonObject programme, long now) {
        JsonObject channel = byId("channels", s(programme, "channel"));
        long days = channel == null ? 0 : channel.get("archive_days").getAsLong();
        return days > 0 && programme.get("stop").getAsLong() <= now && programme.get("start").getAsLong() >= now - days * DAY;
    }

    private static long minutes(String hhmm) {
        String[] p = hhmm.split(":");
        return Long.parseLong(p[0]) * 60 + Long.parseLong(p[1]);
    }

    /* ---------------------------------------------------------------- helpers */

    /** A member as a string, "" when absent or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An object from key, value pairs (strings, numbers, booleans, JSON elements; null gives JSON null). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(key, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(key, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(key, (Boolean) v);
            } else {
                o.addProperty(key, v == null ? null : v.toString());
            }
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    /** A number, 0 when it isn't one. */
    static long num(String value) {
        try {
            return Long.parseLong(value == null ? "" : value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A small media body for a stream path ending in .ext: for .m3u8 a one-segment HLS playlist pointing at the
     * same path with .ts, otherwise a few MPEG-TS null packets under the container's content type.
     */
    static Reply media(String path) {
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if ("m3u8".equals(ext)) {
            String segment = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.m3u8$", ".ts");
            return Reply.text(200, "application/vnd.apple.mpegurl",
                    "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\n" + segment + "\n#EXT-X-ENDLIST\n");
        }
        byte[] body = new byte[188 * 4];
        for (int i = 0; i < body.length; i += 188) {
            body[i] = 0x47;
            body[i + 1] = 0x1f;
            body[i + 2] = (byte) 0xff;
            body[i + 3] = 0x10;
        }
        String type = "mp4".equals(ext) ? "video/mp4" : "mkv".equals(ext) ? "video/x-matroska"
                : "avi".equals(ext) ? "video/x-msvideo" : "video/mp2t";
        return new Reply(200, type, body);
    }

    /** A logo / cover image of files/logos, or null (404) when there is none. */
    static Reply logo(String name) throws IOException {
        File f = new File(new File(dir(), "files/logos"), name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            return null;
        }
        return new Reply(200, "image/png", Files.readAllBytes(f.toPath()));
    }
}
