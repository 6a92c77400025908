/*
 * Stands in for an Xtream Codes panel (account type X): player_api.php with the account info and the live, VOD
 * and series categories, lists, details and EPG actions the app sends, and the media paths the app builds
 * (/live, /movie, /series, /timeshift/{user}/{pass}/...), answering a small media body. Every request is checked
 * against the users of stubs/data/iptv/accounts.json; lists come from stubs/data/iptv/catalogue.json.
 */
package standin.iptv;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.http.StandInServer;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.iptv.Catalogue.array;
import static standin.iptv.Catalogue.num;
import static standin.iptv.Catalogue.obj;
import static standin.iptv.Catalogue.s;

public class XtreamPanel extends StandInServer {

    private static final Pattern MEDIA = Pattern.compile(".*/(live|movie|series)/([^/]+)/([^/]+)/(\\d+)\\.(\\w+)$");
    private static final Pattern TIMESHIFT =
            Pattern.compile(".*/timeshift/([^/]+)/([^/]+)/(\\d+)/(\\d{4}-\\d{2}-\\d{2}:\\d{2}-\\d{2})/(\\d+)\\.(\\w+)$");

    @Override
    protected Reply handle(Request request) throws IOException {
        Catalogue c = Catalogue.get();
        String path = request.path;
        if (path.endsWith("/player_api.php")) {
            JsonObject user = c.user(request.param("username"), request.param("password"));
            if (user == null) {
                return Reply.json(obj("user_info", obj("auth", 0)).toString());
            }
            return Reply.json(playerApi(c, user, request).toString());
        }
        if (path.startsWith("/logos/")) {
            return Catalogue.logo(path.substring("/logos/".length()));
        }
        Matcher m = TIMESHIFT.matcher(path);
        if (m.matches()) {
            if (c.user(decode(m.group(1)), decode(m.group(2))) == null) {
                return Reply.text(401, "text/plain", "Unauthorized");
            }
            return timeshift(c, Long.parseLong(m.group(3)), m.group(4), m.group(5), path);
        }
        m = MEDIA.matcher(path);
        if (m.matches()) {
            if (c.user(decode(m.group(2)), decode(m.group(3))) == null) {
                return Reply.text(401, "text/plain", "Unauthorized");
            }
            String id = m.group(4);
            boolean known = "live".equals(m.group(1)) ? c.byId("channels", id) != null
                    : "movie".equals(m.group(1)) ? c.byId("movies", id) != null : c.episode(id) != null;
            return known ? Catalogue.media(path) : null;
        }
        return null;
    }

    private JsonElement playerApi(Catalogue c, JsonObject user, Request r) {
        String action = r.param("action");
        if (action == null || action.isEmpty()) {
            return accountInfo(c, user);
        }
        switch (action) {
            case "get_live_categories":
                return categories(c, "live_categories");
            case "get_vod_categories":
                return categories(c, "vod_categories");
            case "get_series_categories":
                return categories(c, "series_categories");
            case "get_live_streams": {
                JsonArray out = new JsonArray();
                for (JsonObject ch : c.query("channels", r.param("category_id"), null, null)) {
                    out.add(liveStream(ch));
                }
                return out;
            }
            case "get_vod_streams": {
                JsonArray out = new JsonArray();
                for (JsonObject mv : c.query("movies", r.param("category_id"), null, null)) {
                    out.add(obj("num", mv.get("num"), "name", s(mv, "name"), "stream_type", "movie",
                            "stream_id", num(s(mv, "id")), "stream_icon", icon(mv, "cover"), "rating", s(mv, "rating"),
                            "rating_5based", rating5(mv), "added", s(mv, "added"), "category_id", s(mv, "category"),
                            "container_extension", s(mv, "ext"), "custom_sid", "", "direct_source", "", "year", s(mv, "year")));
                }
                return out;
            }
            case "get_series": {
                JsonArray out = new JsonArray();
                for (JsonObject se : c.query("series", r.param("category_id"), null, null)) {
                    JsonObject item = seriesInfo(se);
                    item.addProperty("num", se.get("num").getAsInt());
                    item.addProperty("series_id", num(s(se, "id")));
                    out.add(item);
                }
                return out;
            }
            case "get_vod_info":
                return vodInfo(c.byId("movies", String.valueOf(r.param("vod_id"))));
            case "get_series_info":
                return seriesDetails(c.byId("series", String.valueOf(r.param("series_id"))));
            case "get_short_epg":
            case "get_simple_data_table":
                return epg(c, c.byId("channels", String.valueOf(r.param("stream_id"))),
                        "get_short_epg".equals(action), (int) num(r.param("limit")));
            default:
                return new JsonArray();
        }
    }

    private JsonObject accountInfo(Catalogue c, JsonObject user) {
        JsonObject server = c.accounts.getAsJsonObject("server");
        long now = Catalogue.now();
        JsonArray formats = new JsonArray();
        formats.add("m3u8");
        formats.add("ts");
        JsonObject info = obj("username", s(user, "username"), "password", s(user, "password"), "message", "",
                "auth", 1, "status", s(user, "status"), "exp_date", s(user, "exp_date"), "is_trial", s(user, "is_trial"),
                "active_cons", "0", "created_at", s(user, "created_at"), "max_connections", s(user, "max_connections"),
                "allowed_output_formats", formats);
        JsonObject serverInfo = obj("url", "127.0.0.1", "port", String.valueOf(port()), "https_port", "",
                "server_protocol", s(server, "server_protocol"), "rtmp_port", "", "timezone", s(server, "timezone"),
                "timestamp_now", now, "time_now", format(now, "yyyy-MM-dd HH:mm:ss", c));
        return obj("user_info", info, "server_info", serverInfo);
    }

    private static JsonArray categories(Catalogue c, String key) {
        JsonArray out = new JsonArray();
        for (JsonObject cat : c.list(key)) {
            out.add(obj("category_id", s(cat, "id"), "category_name", s(cat, "name"), "parent_id", 0));
        }
        return out;
    }

    private JsonObject liveStream(JsonObject ch) {
        long days = ch.get("archive_days").getAsLong();
        return obj("num", ch.get("num"), "name", s(ch, "name"), "stream_type", "live", "stream_id", num(s(ch, "id")),
                "stream_icon", icon(ch, "logo"), "epg_channel_id", s(ch, "name"), "added", s(ch, "added"),
                "category_id", s(ch, "category"), "custom_sid", "", "tv_archive", days > 0 ? 1 : 0,
                "direct_source", "", "tv_archive_duration", days);
    }

    private JsonElement vodInfo(JsonObject mv) {
        if (mv == null) {
            return new JsonArray();
        }
        long secs = mv.get("duration_secs").getAsLong();
        String duration = String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
        JsonArray backdrop = new JsonArray();
        backdrop.add(icon(mv, "cover"));
        JsonObject info = obj("name", s(mv, "name"), "movie_image", icon(mv, "cover"), "cover_big", icon(mv, "cover"),
                "backdrop_path", backdrop, "releasedate", s(mv, "release_date"), "year", s(mv, "year"),
                "director", s(mv, "director"), "cast", s(mv, "cast"), "actors", s(mv, "cast"), "plot", s(mv, "plot"),
                "description", s(mv, "plot"), "genre", s(mv, "genre"), "age", s(mv, "age"), "country", s(mv, "country"),
                "rating", s(mv, "rating"), "rating_count_kinopoisk", 0, "duration_secs", secs, "duration", duration);
        JsonObject data = obj("stream_id", num(s(mv, "id")), "name", s(mv, "name"), "added", s(mv, "added"),
                "category_id", s(mv, "category"), "container_extension", s(mv, "ext"), "custom_sid", "", "direct_source", "");
        return obj("info", info, "movie_data", data);
    }

    private JsonObject seriesInfo(JsonObject se) {
        JsonArray backdrop = new JsonArray();
        backdrop.add(icon(se, "cover"));
        return obj("name", s(se, "name"), "cover", icon(se, "cover"), "plot", s(se, "plot"), "cast", s(se, "cast"),
                "director", s(se, "director"), "genre", s(se, "genre"), "releaseDate", s(se, "release_date"),
                "last_modified", s(se, "added"), "rating", s(se, "rating"), "rating_5based", rating5(se),
                "backdrop_path", backdrop, "youtube_trailer", "", "episode_run_time", s(se, "episode_run_time"),
                "category_id", s(se, "category"));
    }

    private JsonElement seriesDetails(JsonObject se) {
        if (se == null) {
            return new JsonArray();
        }
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (JsonElement e : se.getAsJsonArray("seasons")) {
            JsonObject season = e.getAsJsonObject();
            int number = season.get("number").getAsInt();
            JsonArray eps = season.getAsJsonArray("episodes");
            seasons.add(obj("air_date", s(season, "air_date"), "episode_count", eps.size(),
                    "id", num(s(se, "id")) * 100 + number, "name", s(season, "name"), "overview", "",
                    "season_number", number, "cover", icon(se, "cover"), "cover_big", icon(se, "cover")));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement x : eps) {
                JsonObject ep = x.getAsJsonObject();
                long secs = num(s(se, "episode_run_time")) * 60;
                JsonObject info = obj("movie_image", icon(se, "cover"), "plot", s(ep, "plot"), "overview", s(ep, "plot"),
                        "releasedate", s(ep, "air_date"), "air_date", s(ep, "air_date"), "rating", s(se, "rating"),
                        "crew", s(se, "director"), "id", num(s(ep, "id")), "duration_secs", secs,
                        "duration", String.format(Locale.ROOT, "%02d:%02d:00", secs / 3600, secs / 60 % 60));
                list.add(obj("id", s(ep, "id"), "episode_num", ep.get("num").getAsInt(), "title", s(ep, "title"),
                        "container_extension", s(ep, "ext"), "info", info, "custom_sid", "", "added", s(se, "added"),
                        "season", number, "direct_source", ""));
            }
            episodes.add(String.valueOf(number), array(list));
        }
        return obj("seasons", seasons, "info", seriesInfo(se), "episodes", episodes);
    }

    /**
     * get_short_epg: the programme on now and the next ones (limit, 4 by default). get_simple_data_table: the
     * channel's whole table, from its archive (or a day) back to two days ahead, with now_playing / has_archive.
     */
    static JsonObject epg(Catalogue c, JsonObject ch, boolean shortEpg, int limit) {
        JsonArray out = new JsonArray();
        if (ch != null) {
            long now = Catalogue.now();
            long back = Math.max(1, ch.get("archive_days").getAsLong()) * Catalogue.DAY;
            List<JsonObject> programmes = shortEpg ? c.epg(ch, now, now + 2 * Catalogue.DAY)
                    : c.epg(ch, now - back, now + 2 * Catalogue.DAY);
            for (JsonObject p : programmes) {
                if (shortEpg && out.size() >= (limit > 0 ? limit : 4)) {
                    break;
                }
                long start = p.get("start").getAsLong();
                long stop = p.get("stop").getAsLong();
                JsonObject item = obj("id", s(p, "id"), "epg_id", s(ch, "id"), "title", Catalogue.base64(s(p, "title")),
                        "lang", "en", "start", format(start, "yyyy-MM-dd HH:mm:ss", c),
                        "end", format(stop, "yyyy-MM-dd HH:mm:ss", c), "description", Catalogue.base64(s(p, "descr")),
                        "channel_id", s(ch, "name"), "start_timestamp", String.valueOf(start),
                        "stop_timestamp", String.valueOf(stop));
                if (!shortEpg) {
                    item.addProperty("now_playing", start <= now && now < stop ? 1 : 0);
                    item.addProperty("has_archive", c.inArchive(p, now) ? 1 : 0);
                }
                out.add(item);
            }
        }
        return obj("epg_listings", out);
    }

    /**
     * /timeshift/{u}/{p}/{duration}/{yyyy-MM-dd:HH-mm}/{stream}.ext: a start inside the channel's archive (read in
     * the server's zone, a day of slack for clients formatting it in another zone).
     */
    private Reply timeshift(Catalogue c, long duration, String start, String streamId, String path) {
        JsonObject ch = c.byId("channels", streamId);
        if (ch == null || ch.get("archive_days").getAsLong() == 0 || duration <= 0) {
            return null;
        }
        long from;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.ROOT);
            f.setTimeZone(zone(c));
            from = f.parse(start).getTime() / 1000;
        } catch (ParseException e) {
            return Reply.text(400, "text/plain", "Bad Request");
        }
        long now = Catalogue.now();
        if (from < now - (ch.get("archive_days").getAsLong() + 1) * Catalogue.DAY || from > now + Catalogue.DAY) {
            return null;
        }
        return Catalogue.media(path);
    }

    String icon(JsonObject o, String key) {
        return s(o, key).isEmpty() ? "" : baseUrl() + "/logos/" + s(o, key);
    }

    private static String rating5(JsonObject o) {
        return String.valueOf(Math.round(Double.parseDouble(s(o, "rating")) * 5) / 10.0);
    }

    private static TimeZone zone(Catalogue c) {
        return TimeZone.getTimeZone(s(c.accounts.getAsJsonObject("server"), "timezone"));
    }

    private static String format(long epochSeconds, String pattern, Catalogue c) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
        f.setTimeZone(zone(c));
        return f.format(new Date(epochSeconds * 1000));
    }
}
