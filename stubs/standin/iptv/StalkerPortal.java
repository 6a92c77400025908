/*
 * Stands in for a Stalker / Ministra middleware portal (account type S): c/version.js, c/xpcom.common.js and the
 * portal script (server/load.php or portal.php, under any portal folder such as /stalker_portal/) with the stb
 * handshake, get_profile, do_auth, get_modules, watchdog, live genres and channel pages, create_link, VOD and
 * series categories and pages (with the movie / season / episode drill-down), and the EPG calls; the play links
 * it hands out (/play/*.php) and the channel logos. Devices are the MACs of stubs/data/iptv/accounts.json (MAC
 * from the "mac" cookie, "Authorization: Bearer" token from the handshake; a device's own "modules" replace the
 * portal's); the catalogue is catalogue.json.
 */
package standin.iptv;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import standin.http.StandInServer;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.iptv.Catalogue.num;
import static standin.iptv.Catalogue.obj;
import static standin.iptv.Catalogue.s;

/**
 * Answers a portal client's requests in the order the client makes them: a handshake stores a
 * Session under a fresh token, and every later load.php or portal.php call must send that token as
 * "Authorization: Bearer" together with the same MAC in its "mac" cookie, or it gets 401. Inside
 * that session, do_auth adds the MAC to loggedIn when the device's login and password match, and
 * get_profile marks the session active only for a known device that needs no login or has already
 * sent it. Only active sessions reach call(), which picks an answer by "type/action" and wraps it
 * as {"js": ...}. A /play/ link is served only when its stream matches the stream that create_link
 * stored for its play_token in playTokens; unknown paths and unknown calls return null.
 */
public class StalkerPortal extends StandInServer {

    private static final Pattern MEDIA_CMD = Pattern.compile("/media/(file_)?(\\d+)\\.\\w+");

    /** A handshake's session: the device's MAC and whether its profile was accepted. */
    private static final class Session {
        final String mac;
        volatile boolean active;

        Session(String mac) {
            this.mac = mac;
        }
    }

    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    /** MACs that sent their login and password with do_auth. */
    private final Set<String> loggedIn = ConcurrentHashMap.newKeySet();
    /** Play tokens handed out by create_link and the stream each one is for. */
    private final Map<String, String> playTokens = new ConcurrentHashMap<>();

    @Override
    protected Reply handle(Request request) throws IOException {
        Catalogue c = Catalogue.get();
        String path = request.path;
        if (path.endsWith("/c/version.js")) {
            return Reply.text(200, "application/javascript", "var ver = '" + s(c.stalker(), "version") + "';\n");
        }
        if (path.endsWith("/c/xpcom.common.js")) {
            return Reply.text(200, "application/javascript", "/* portal client */\nfunction common_xpcom() {\n"
                    + "    this.ajax_loader = this.portal_protocol + '://' + this.portal_ip + '/' + this.portal_path + '/server/load.php';\n}\n");
        }
        if (path.contains("/misc/logos/")) {
            return Catalogue.logo(path.substring(path.lastIndexOf('/') + 1));
        }
        if (path.startsWith("/play/")) {
            String stream = String.valueOf(request.param("stream"));
            if (!stream.equals(playTokens.get(String.valueOf(request.param("play_token"))))) {
                return Reply.text(403, "text/plain", "Forbidden");
            }
            return Catalogue.media("/" + stream + "." + request.param("extension"));
        }
        if (!path.endsWith("/server/load.php") && !path.endsWith("/portal.php")) {
            return null;
        }
        String type = String.valueOf(request.param("type"));
        String action = String.valueOf(request.param("action"));
        String mac = cookie(request, "mac");
        if ("stb".equals(type) && "handshake".equals(action)) {
            String token = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT);
            sessions.put(token, new Session(mac));
            return js(obj("token", token, "random", UUID.randomUUID().toString().replace("-", "")));
        }
        String auth = String.valueOf(request.header("Authorization"));
        Session session = auth.startsWith("Bearer ") ? sessions.get(auth.substring(7).trim()) : null;
        if (session == null || !session.mac.equalsIgnoreCase(mac)) {
            return Reply.text(401, "text/plain", "Authorization failed.");
        }
        JsonObject device = c.device(mac);
        if ("stb".equals(type) && "get_profile".equals(action)) {
            return js(profile(c, device, session));
        }
        if ("stb".equals(type) && "do_auth".equals(action)) {
            boolean ok = device != null && !s(device, "login").isEmpty()
                    && s(device, "login").equals(request.param("login")) && s(device, "password").equals(request.param("password"));
            if (ok) {
                loggedIn.add(s(device, "mac").toUpperCase(Locale.ROOT));
            }
            return js(new JsonPrimitive(ok));
        }
        if (!session.active) {
            return Reply.text(401, "text/plain", "Authorization failed.");
        }
        JsonElement result = call(c, type, action, request, mac);
        return result == null ? null : js(result);
    }

    private JsonElement call(Catalogue c, String type, String action, Request r, String mac) {
        switch (type + "/" + action) {
            case "stb/get_modules":
                return obj("all_modules", modules(c, mac), "switchable_modules", new JsonArray(),
                        "disabled_modules", new JsonArray(), "restricted_modules", new JsonArray(),
                        "template", "default", "launcher_url", "", "launcher_profile_url", "");
            case "watchdog/get_events":
                return obj("data", obj("msgs", 0, "additional_services_on", "1"));
            case "itv/get_genres": {
                JsonArray out = new JsonArray();
                out.add(obj("id", "*", "title", "All", "alias", "All", "censored", "0"));
                int n = 1;
                for (JsonObject g : c.list("live_categories")) {
                    out.add(obj("id", s(g, "id"), "title", s(g, "name"), "alias", s(g, "name").toLowerCase(Locale.ROOT),
                            "censored", "0", "number", n++, "modified", "", "active_sub", true));
                }
                return out;
            }
            case "itv/get_ordered_list":
            case "itv/get_all_channels": {
                boolean all = "get_all_channels".equals(action);
                List<JsonObject> list = c.query("channels", all ? null : r.param("genre"), null,
                        "name".equals(r.param("sortby")) ? "name" : null);
                return page(c, list, all ? 0 : num(r.param("p")), all, this::channel);
            }
            case "itv/create_link":
            case "tv_archive/create_link":
            case "vod/create_link":
                return createLink(c, type, String.valueOf(r.param("cmd")), r.param("series"), mac);
            case "vod/get_categories":
            case "series/get_categories": {
                JsonArray out = new JsonArray();
                out.add(obj("id", "*", "title", "All", "alias", "*", "censored", "0"));
                List<JsonObject> cats = "vod".equals(type) ? c.list("vod_categories") : new ArrayList<>();
                if (!"vod".equals(type) || !seriesClub(c, mac)) {
                    cats.addAll(c.list("series_categories"));
                }
                for (JsonObject g : cats) {
                    out.add(obj("id", s(g, "id"), "title", s(g, "name"), "alias", s(g, "name").toLowerCase(Locale.ROOT), "censored", "0"));
                }
                return out;
            }
            case "vod/get_ordered_list":
            case "series/get_ordered_list": {
                String movieId = r.param("movie_id");
                if (movieId != null && !movieId.isEmpty()) {
                    return page(c, drillDown(c, movieId, r.param("season_id"), r.param("episode_id")), num(r.param("p")), false, o -> o);
                }
                List<JsonObject> list = new ArrayList<>();
                if ("vod".equals(type)) {
                    list.addAll(c.query("movies", r.param("category"), r.param("search"), null));
                }
                if (!"vod".equals(type) || !seriesClub(c, mac)) {
                    list.addAll(c.query("series", r.param("category"), r.param("search"), null));
                }
                Catalogue.sort(list, r.param("sortby"));
                return page(c, list, num(r.param("p")), false, this::video);
            }
            case "epg/get_week": {
                JsonArray out = new JsonArray();
                long now = Catalogue.now();
                for (int d = -6; d <= 1; d++) {
                    out.add(obj("today", d == 0 ? 1 : 0, "f_human", format(now + d * Catalogue.DAY, "EEE d.MM", r),
                            "f_mysql", format(now + d * Catalogue.DAY, "yyyy-MM-dd", r)));
                }
                return out;
            }
            case "epg/get_simple_data_table": {
                JsonObject ch = c.byId("channels", String.valueOf(r.param("ch_id")));
                List<JsonObject> list = new ArrayList<>();
                if (ch != null) {
                    try {
                        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
                        f.setTimeZone(zone(r));
                        long day = f.parse(String.valueOf(r.param("date"))).getTime() / 1000;
                        for (JsonObject p : c.epg(ch, day, day + Catalogue.DAY)) {
                            if (p.get("start").getAsLong() >= day) {
                                list.add(programme(c, p, r));
                            }
                        }
                    } catch (java.text.ParseException ignored) {
                        // no such day: an empty table
                    }
                }
                return page(c, list, num(r.param("p")), false, o -> o);
            }
            case "itv/get_short_epg": {
                JsonObject ch = c.byId("channels", String.valueOf(r.param("ch_id")));
                JsonArray out = new JsonArray();
                long size = r.param("size") == null ? 10 : num(r.param("size"));
                if (ch != null) {
                    long now = Catalogue.now();
                    for (JsonObject p : c.epg(ch, now, now + Catalogue.DAY)) {
                        if (out.size() < size) {
                            out.add(programme(c, p, r));
                        }
                    }
                }
                return out;
            }
            default:
                return null;
        }
    }

    /**
     * get_profile: an unknown MAC gets an empty, blocked profile (the client retries and gives up); a device with a
     * login that hasn't sent it yet gets status 2; otherwise the device's profile, which opens the session.
     */
    private JsonObject profile(Catalogue c, JsonObject device, Session session) {
        if (device == null) {
            return obj("id", null, "name", null, "status", "1", "msg", "", "block_msg", "Device is not registered: " + session.mac);
        }
        if (!s(device, "login").isEmpty() && !loggedIn.contains(s(device, "mac").toUpperCase(Locale.ROOT))) {
            return obj("id", null, "name", null, "status", "2", "msg", "Login and password required");
        }
        session.active = true;
        JsonObject st = c.stalker();
        return obj("id", s(device, "id"), "name", s(device, "name"), "mac", s(device, "mac"), "status", "0",
                "login", s(device, "login"), "password", s(device, "password"), "ls", "", "locale", "en_GB.utf8",
                "expire_billing_date", s(device, "expire_billing_date"), "watchdog_timeout", s(st, "watchdog_timeout"),
                "timeslot", s(st, "timeslot"), "hd", "1", "stb_type", "MAG250", "tariff_plan_id", "1", "blocked", "0");
    }

    private JsonObject channel(JsonObject ch) {
        long days = ch.get("archive_days").getAsLong();
        return obj("id", s(ch, "id"), "name", s(ch, "name"), "number", String.valueOf(ch.get("num").getAsInt()),
                "censored", "0", "cmd", "ffmpeg http://localhost/ch/" + s(ch, "id") + "_", "cost", "0", "count", "0",
                "status", "1", "hd", "0", "tv_genre_id", s(ch, "category"), "base_ch", "1", "xmltv_id", s(ch, "name"),
                "use_http_tmp_link", "1", "use_load_balancing", "0", "monitoring_status", "1", "enable_tv_archive",
                days > 0 ? "1" : "0", "archive", days > 0 ? "1" : "0", "tv_archive_duration", String.valueOf(days * 24),
                "allow_local_timeshift", "1", "logo", s(ch, "logo"), "modified", "", "lock", "0", "fav", "0",
                "genres_str", "", "cur_playing", "[No channel info]");
    }

    /** A movie or series item of a VOD / series page; a series lists its episode numbers (1..n through its seasons). */
    private JsonObject video(JsonObject o) {
        boolean series = o.has("seasons");
        JsonArray numbers = new JsonArray();
        int count = series ? episodes(o).size() : 0;
        for (int n = 1; n <= count; n++) {
            numbers.add(n);
        }
        long minutes = series ? num(s(o, "episode_run_time")) : o.get("duration_secs").getAsLong() / 60;
        return obj("id", s(o, "id"), "name", s(o, "name"), "category_id", s(o, "category"), "owner", "",
                "description", s(o, "plot"), "time", String.valueOf(minutes), "director", s(o, "director"),
                "actors", s(o, "cast"), "genres_str", s(o, "genre"), "screenshot_uri", baseUrl() + "/misc/logos/320/" + s(o, "cover"),
                "cmd", "/media/" + s(o, "id") + ".mpg", "week_and_more", "", "comments", "", "rating_imdb", s(o, "rating"),
                "rating_kinopoisk", s(o, "rating"), "age", s(o, "age"), "pic", "", "accessed", "1", "protocol", "",
                "censored", "0", "is_series", series ? "1" : "0", "series", numbers, "rate", "", "for_sd_stb", "0",
                "high_quality", "0", "hd", "1", "autocomplete_provider", "imdb",
                "added", date(num(s(o, "added"))), "year", s(o, "release_date"), "lock", "0");
    }

    /**
     * get_ordered_list with movie_id: a movie's files; or a series' seasons (season_id 0), a season's episodes
     * (season_id "series:season") or an episode's files (episode_id).
     */
    private List<JsonObject> drillDown(Catalogue c, String movieId, String seasonId, String episodeId) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject movie = c.byId("movies", movieId);
        if (movie != null) {
            out.add(file(s(movie, "id"), movieId, s(movie, "name"), s(movie, "ext"), num(s(movie, "added"))));
            return out;
        }
        JsonObject series = c.byId("series", movieId);
        if (series == null) {
            return out;
        }
        long added = num(s(series, "added"));
        if (episodeId != null && !episodeId.isEmpty() && !"0".equals(episodeId)) {
            JsonObject[] ep = c.episode(episodeId);
            if (ep != null && ep[0] == series) {
                out.add(file(episodeId, movieId, s(ep[2], "title"), s(ep[2], "ext"), added));
            }
            return out;
        }
        for (JsonElement e : series.getAsJsonArray("seasons")) {
            JsonObject season = e.getAsJsonObject();
            String id = movieId + ":" + season.get("number").getAsInt();
            JsonArray eps = season.getAsJsonArray("episodes");
            if (seasonId == null || seasonId.isEmpty() || "0".equals(seasonId)) {
                out.add(obj("id", id, "video_id", movieId, "season_number", String.valueOf(season.get("number").getAsInt()),
                        "season_name", s(season, "name"), "season_original_name", s(season, "name"),
                        "season_series", String.valueOf(eps.size()), "date_add", s(season, "air_date") + " 00:00:00",
                        "date_modify", date(added), "name", s(season, "name"), "is_season", true));
            } else if (id.equals(seasonId)) {
                for (JsonElement x : eps) {
                    JsonObject ep = x.getAsJsonObject();
                    out.add(obj("id", s(ep, "id"), "season_id", id, "series_number", String.valueOf(ep.get("num").getAsInt()),
                            "series_name", s(ep, "title"), "series_original_name", s(ep, "title"), "series_files", "1",
                            "date_add", s(ep, "air_date") + " 00:00:00", "date_modify", date(added), "name", s(ep, "title"),
                            "is_episode", true, "series", new JsonArray()));
                }
            }
        }
        return out;
    }

    private static JsonObject file(String id, String videoId, String name, String ext, long added) {
        return obj("id", id, "video_id", videoId, "series_id", "0", "file_type", "video", "protocol", "custom",
                "url", "", "file_name", name + "." + ext, "languages", "en", "quality", "5", "volume_level", "0",
                "accessed", "1", "status", "1", "date_add", date(added), "date_modify", date(added), "tmp_link_type", "",
                "for_rent", 0, "cmd", "/media/file_" + id + ".mpg", "name", name, "is_file", true);
    }

    /**
     * create_link: a channel ("/ch/{id}"), a programme of the archive ("/media/{epg id}.mpg") or a movie / episode
     * ("/media/{id}.mpg", "/media/file_{id}.mpg", a series with series=N: its N-th episode through its seasons)
     * becomes a play link with a fresh token.
     */
    private JsonObject createLink(Catalogue c, String type, String cmd, String seriesNumber, String mac) {
        String stream = null;
        String kind = "movie";
        String ext = "ts";
        Matcher ch = Pattern.compile("/ch/(\\d+)").matcher(cmd);
        Matcher media = MEDIA_CMD.matcher(cmd);
        if ("itv".equals(type) && ch.find() && c.byId("channels", ch.group(1)) != null) {
            stream = ch.group(1);
            kind = "live";
        } else if ("tv_archive".equals(type) && media.find()) {
            JsonObject p = c.programmeById(media.group(2));
            if (p != null && c.inArchive(p, Catalogue.now())) {
                stream = media.group(2);
                kind = "archive";
            }
        } else if ("vod".equals(type) && media.find()) {
            String id = media.group(2);
            JsonObject movie = c.byId("movies", id);
            JsonObject series = c.byId("series", id);
            JsonObject[] ep = c.episode(id);
            if (movie != null) {
                stream = id;
                ext = s(movie, "ext");
            } else if (ep != null) {
                stream = id;
                ext = s(ep[2], "ext");
            } else if (series != null && num(seriesNumber) > 0 && num(seriesNumber) <= episodes(series).size()) {
                JsonObject e = episodes(series).get((int) num(seriesNumber) - 1);
                stream = s(e, "id");
                ext = s(e, "ext");
            }
        }
        if (stream == null) {
            return obj("id", "", "cmd", "", "error", "nothing_to_play");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        playTokens.put(token, stream);
        return obj("id", stream, "cmd", "ffmpeg " + baseUrl() + "/play/" + kind + ".php?mac=" + mac + "&stream=" + stream
                + "&extension=" + ext + "&play_token=" + token, "error", "");
    }

    private JsonObject programme(Catalogue c, JsonObject p, Request r) {
        long start = p.get("start").getAsLong();
        long stop = p.get("stop").getAsLong();
        return obj("id", s(p, "id"), "ch_id", s(p, "channel"), "correct", format(start, "yyyy-MM-dd HH:mm:ss", r),
                "time", format(start, "yyyy-MM-dd HH:mm:ss", r), "time_to", format(stop, "yyyy-MM-dd HH:mm:ss", r),
                "duration", stop - start, "name", s(p, "title"), "descr", s(p, "descr"), "real_id", s(p, "channel") + "_" + start,
                "category", "", "director", "", "actor", "", "start_timestamp", start, "stop_timestamp", stop,
                "t_time", format(start, "HH:mm", r), "t_time_to", format(stop, "HH:mm", r), "mark_memo", 0,
                "mark_archive", c.inArchive(p, Catalogue.now()) ? 1 : 0);
    }

    /** One page (p from 1; all items when whole) of a list, as the portal's ordered-list object. */
    private static JsonObject page(Catalogue c, List<JsonObject> list, long p, boolean whole,
                                   java.util.function.Function<JsonObject, JsonObject> map) {
        int per = whole ? Math.max(1, list.size()) : c.stalker().get("max_page_items").getAsInt();
        int page = (int) Math.max(1, p);
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * per; i < Math.min(list.size(), page * per); i++) {
            data.add(map.apply(list.get(i)));
        }
        return obj("total_items", list.size(), "max_page_items", per, "selected_item", 0, "cur_page", page, "data", data);
    }

    /** A series' episodes through its seasons in order: episode number n of its list is the n-th. */
    private static List<JsonObject> episodes(JsonObject series) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement season : series.getAsJsonArray("seasons")) {
            for (JsonElement e : season.getAsJsonObject().getAsJsonArray("episodes")) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The device's own modules (its tariff's) when it has them, else the portal's. */
    private static JsonArray modules(Catalogue c, String mac) {
        JsonObject device = c.device(mac);
        return device != null && device.has("modules") ? device.getAsJsonArray("modules") : c.stalker().getAsJsonArray("modules");
    }

    private static boolean seriesClub(Catalogue c, String mac) {
        for (JsonElement m : modules(c, mac)) {
            if ("sclub".equalsIgnoreCase(m.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static Reply js(JsonElement result) {
        return Reply.json(obj("js", result).toString());
    }

    /** A cookie value (decoded), "" when absent. */
    private static String cookie(Request r, String name) {
        String header = r.header("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].trim().equals(name)) {
                    return decode(kv[1].trim());
                }
            }
        }
        return "";
    }

    /** The client's time zone from its cookie; UTC when it sends none. */
    private static TimeZone zone(Request r) {
        String tz = cookie(r, "timezone");
        return TimeZone.getTimeZone(tz.isEmpty() ? "UTC" : tz);
    }

    private static String format(long epochSeconds, String pattern, Request r) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(zone(r));
        return f.format(new Date(epochSeconds * 1000));
    }

    private static String date(long epochSeconds) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epochSeconds * 1000));
    }
}
