/*
 * Stands in for a 1-Stream server (account type O): the b2c API (POST /play/b2c/v1/auth for a token, then the
 * category, content, details and EPG calls under ?token=), plus the Xtream paths such a server also answers:
 * player_api.php with the token for the catch-up table, and the media / timeshift paths (inherited from
 * XtreamPanel). Logins are the users of stubs/data/iptv/accounts.json; the catalogue is catalogue.json.
 */
package standin.iptv;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static standin.iptv.Catalogue.num;
import static standin.iptv.Catalogue.obj;
import static standin.iptv.Catalogue.s;

/**
 * Adds the 1-Stream b2c API and token-guarded catch-up calls in front of XtreamPanel; every path
 * this class does not claim falls through to the parent's routing.
 */
public class OneStreamApi extends XtreamPanel {

    /**
     * Every API path must begin with this prefix, because call() strips exactly API.length()
     * characters from the start of the path to get its segments.
     */
    private static final String API = "/play/b2c/v1/";

    /** Issued tokens and the user each belongs to. */
    private final Map<String, JsonObject> tokens = new ConcurrentHashMap<>();

    /**
     * Routing order matters: auth is matched first by suffix, so it needs no token. API paths and
     * player_api.php with a token param are then checked against the token map. Everything else,
     * including player_api.php without a token, goes to the Xtream handler.
     */
    @Override
    protected Reply handle(Request request) throws IOException {
        Catalogue c = Catalogue.get();
        String path = request.path;
        if (path.endsWith(API + "auth")) {
            return auth(c, request);
        }
        boolean api = path.startsWith(API);
        if (api || (path.endsWith("/player_api.php") && request.param("token") != null)) {
            // A missing token param becomes the string "null". Issued tokens are 32 hex characters
            // from a UUID, so that key is never present and the request gets 401.
            JsonObject user = tokens.get(String.valueOf(request.param("token")));
            if (user == null) {
                return error(401, "Unauthorized");
            }
            // On player_api.php only the get_simple_data_table action answers, through the
            // inherited epg helper. Any other action gets an empty JSON array rather than the
            // Xtream reply.
            if (!api) {
                return "get_simple_data_table".equals(request.param("action"))
                        ? Reply.json(epg(c, c.byId("channels", String.valueOf(request.param("stream_id"))), false, 0).toString())
                        : Reply.json("[]");
            }
            // Splits the rest of the path into segments. For example,
            // "/play/b2c/v1/content/vod/12" becomes ["content", "vod", "12"].
            return call(c, user, path.substring(API.length()).split("/"), request);
        }
        return super.handle(request);
    }

    /**
     * Accepts only POST with a JSON object body holding username and password. Fields that are
     * absent read as "" through s(). Tokens are added to the map on each login and are never
     * removed here.
     */
    private Reply auth(Catalogue c, Request request) {
        if (!"POST".equals(request.method)) {
            return error(405, "Method Not Allowed");
        }
        JsonObject body;
        try {
            // A malformed body and valid JSON that is not an object both throw a RuntimeException,
            // and both give 400.
            body = JsonParser.parseString(request.body).getAsJsonObject();
        } catch (RuntimeException e) {
            return error(400, "Invalid request body");
        }
        JsonObject user = c.user(s(body, "username"), s(body, "password"));
        if (user == null) {
            return error(401, "Invalid username or password");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        // exp_date is in epoch seconds and is sent as UTC ISO text with milliseconds. A
        // non-numeric exp_date reads as 0 and gives 1970-01-01T00:00:00.000Z.
        return Reply.json(obj("auth_token", token, "exp", f.format(new Date(num(s(user, "exp_date")) * 1000))).toString());
    }

    /**
     * p[0] names the endpoint and p[1] the kind. Only live, vod and series map to a catalogue list
     * (channels, movies, series). Any other kind leaves listKey null, so the categories and
     * content branches are skipped and the request ends in 404.
     */
    private Reply call(Catalogue c, JsonObject user, String[] p, Request r) {
        String kind = p.length > 1 ? p[1] : "";
        String listKey = "live".equals(kind) ? "channels" : "vod".equals(kind) ? "movies" : "series".equals(kind) ? "series" : null;
        if ("categories".equals(p[0]) && p.length == 2 && listKey != null) {
            JsonArray out = new JsonArray();
            // Category lists are keyed live_categories, vod_categories or series_categories.
            for (JsonObject cat : c.list("live".equals(kind) ? "live_categories" : kind + "_categories")) {
                out.add(obj("category_id", s(cat, "id"), "category_name", s(cat, "name")));
            }
            return Reply.json(obj("content", out, "cache", cache(c)).toString());
        }
        if ("content".equals(p[0]) && p.length == 2 && listKey != null) {
            // Passing a null sort keeps catalogue order.
            List<JsonObject> items = c.query(listKey, r.param("category_id"), r.param("search"), null);
            // Without per_page, every item lands on page 1. A per_page or page below 1, or
            // non-numeric, becomes 1. Example: 25 items, per_page=10, page=3 gives indices 20 to
            // 24, and total_pages is (25+9)/10 = 3. A page past the end gives empty content.
            int perPage = r.param("per_page") == null ? Math.max(1, items.size()) : (int) Math.max(1, num(r.param("per_page")));
            int page = (int) Math.max(1, num(r.param("page")));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * perPage; i < Math.min(items.size(), page * perPage); i++) {
                out.add(item(kind, items.get(i), user));
            }
            JsonObject pagination = obj("page", page, "per_page", perPage,
                    "total_pages", (items.size() + perPage - 1) / perPage, "total_items", items.size());
            return Reply.json(obj("content", out, "pagination", pagination, "cache", cache(c)).toString());
        }
        // Details exist only for vod and series. A live item id in the third segment reaches the
        // final 404.
        if ("content".equals(p[0]) && p.length == 3 && ("vod".equals(kind) || "series".equals(kind))) {
            JsonObject o = c.byId(listKey, p[2]);
            if (o == null) {
                return error(404, "Not found");
            }
            return Reply.json(("vod".equals(kind) ? vodDetails(o, user) : seriesDetails(o, user)).toString());
        }
        // /epg/{id} covers from archive_days back (at least one day) to two days ahead.
        // /epg/{id}/short covers the next day and keeps at most the first four programmes. Because
        // epg() returns overlaps, the programme now airing comes first. An unknown channel gives
        // an empty listing, not 404.
        if ("epg".equals(p[0]) && (p.length == 2 || (p.length == 3 && "short".equals(p[2])))) {
            JsonObject ch = c.byId("channels", p[1]);
            JsonArray out = new JsonArray();
            if (ch != null) {
                long now = Catalogue.now();
                List<JsonObject> programmes = p.length == 3 ? c.epg(ch, now, now + Catalogue.DAY)
                        : c.epg(ch, now - Math.max(1, ch.get("archive_days").getAsLong()) * Catalogue.DAY, now + 2 * Catalogue.DAY);
                for (JsonObject pr : programmes.subList(0, p.length == 3 ? Math.min(4, programmes.size()) : programmes.size())) {
                    long start = pr.get("start").getAsLong();
                    long stop = pr.get("stop").getAsLong();
                    // Title and description are sent base64-encoded. Start and end are given both
                    // as UTC ISO text and as epoch seconds.
                    out.add(obj("id", s(pr, "id"), "epg_id", s(ch, "id"), "channel_id", s(ch, "name"),
                            "title", Catalogue.base64(s(pr, "title")), "lang", "en",
                            "description", Catalogue.base64(s(pr, "descr")), "start", iso(start), "end", iso(stop),
                            "start_timestamp", start, "end_timestamp", stop));
                }
            }
            return Reply.json(obj("epg_listings", out).toString());
        }
        return error(404, "Not found");
    }

    /** One list item of content/live, content/vod or content/series. */
    private JsonObject item(String kind, JsonObject o, JsonObject user) {
        JsonArray categories = new JsonArray();
        // A non-numeric category id becomes 0 in the array.
        categories.add(num(s(o, "category")));
        if ("live".equals(kind)) {
            // tv_archive is 1 exactly when archive_days is above 0.
            long days = o.get("archive_days").getAsLong();
            return obj("stream_id", s(o, "id"), "num", o.get("num"), "name", s(o, "name"), "stream_type", "live",
                    "stream_icon", icon(o, "logo"), "tv_archive", days > 0 ? 1 : 0, "tv_archive_id", s(o, "id"),
                    "tv_archive_duration", days, "is_adult", 0, "categories", categories, "epg_channel_id", s(o, "name"),
                    "created_at", iso(num(s(o, "added"))), "links", links("live", s(o, "id"), "ts", user));
        }
        if ("vod".equals(kind)) {
            return obj("stream_id", s(o, "id"), "num", o.get("num"), "name", s(o, "name"), "stream_type", "movie",
                    "stream_icon", icon(o, "cover"), "added", s(o, "added"), "rating", s(o, "rating"),
                    "rating_5based", String.valueOf(Double.parseDouble(s(o, "rating")) / 2), "categories", categories,
                    "year", s(o, "year"));
        }
        // A series list item is the shared series info plus num and series_id.
        JsonObject series = seriesInfo(o, categories);
        series.addProperty("num", o.get("num").getAsInt());
        series.addProperty("series_id", s(o, "id"));
        return series;
    }

    /**
     * rating_5based halves the ten-point rating, for example "8.4" gives "4.2". An empty or
     * non-numeric rating throws here, and the server turns that into a 500 reply.
     */
    private JsonObject seriesInfo(JsonObject o, JsonArray categories) {
        JsonArray backdrop = new JsonArray();
        backdrop.add(icon(o, "cover"));
        return obj("name", s(o, "name"), "cover", icon(o, "cover"), "plot", s(o, "plot"), "cast", s(o, "cast"),
                "director", s(o, "director"), "genre", s(o, "genre"), "release_date", s(o, "release_date"),
                "last_modified", s(o, "added"), "rating", s(o, "rating"),
                "rating_5based", String.valueOf(Double.parseDouble(s(o, "rating")) / 2), "backdrop_path", backdrop,
                "youtube_trailer", "", "episode_run_time", s(o, "episode_run_time"), "categories", categories);
    }

    private JsonObject vodDetails(JsonObject mv, JsonObject user) {
        JsonArray categories = new JsonArray();
        categories.add(num(s(mv, "category")));
        JsonArray backdrop = new JsonArray();
        backdrop.add(icon(mv, "cover"));
        // duration is formatted as hours, minutes and seconds. Example: 5430 seconds gives
        // "01:30:30".
        long secs = mv.get("duration_secs").getAsLong();
        JsonObject info = obj("movie_image", icon(mv, "cover"), "tmdb_id", "", "backdrop", icon(mv, "cover"),
                "youtube_trailer", "", "genre", s(mv, "genre"), "plot", s(mv, "plot"), "cast", s(mv, "cast"),
                "rating", s(mv, "rating"), "director", s(mv, "director"), "release_date", s(mv, "release_date"),
                "backdrop_path", backdrop, "duration_secs", secs,
                "duration", String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60),
                "year", s(mv, "year"), "categories", categories, "is_adult", 0);
        JsonObject vod = obj("stream_id", s(mv, "id"), "name", s(mv, "name"), "added", s(mv, "added"),
                "links", links("movie", s(mv, "id"), s(mv, "ext"), user), "year", s(mv, "year"));
        return obj("info", info, "vod", vod);
    }

    private JsonObject seriesDetails(JsonObject se, JsonObject user) {
        JsonArray categories = new JsonArray();
        categories.add(num(s(se, "category")));
        JsonArray seasons = new JsonArray();
        JsonObject episodes = new JsonObject();
        for (JsonElement e : se.getAsJsonArray("seasons")) {
            JsonObject season = e.getAsJsonObject();
            int number = season.get("number").getAsInt();
            JsonArray eps = new JsonArray();
            for (JsonElement x : season.getAsJsonArray("episodes")) {
                JsonObject ep = x.getAsJsonObject();
                // Episode duration comes from the series' episode_run_time in minutes. Example: 90
                // gives "01:30:00".
                eps.add(obj("id", s(ep, "id"), "episode_num", ep.get("num").getAsInt(), "title", s(ep, "title"),
                        "added", s(se, "added"), "links", links("series", s(ep, "id"), s(ep, "ext"), user),
                        "info", obj("duration", String.format(Locale.ROOT, "%02d:%02d:00",
                                num(s(se, "episode_run_time")) / 60, num(s(se, "episode_run_time")) % 60)), "season", number));
            }
            seasons.add(obj("air_date", s(season, "air_date"), "episode_count", eps.size(), "name", s(season, "name"),
                    "season_number", number, "overview", "", "cover", icon(se, "cover"), "cover_big", icon(se, "cover")));
            // Episodes are grouped under the season number as a string key, for example "1".
            episodes.add(String.valueOf(number), eps);
        }
        return obj("info", seriesInfo(se, categories), "seasons", seasons, "episodes", episodes);
    }

    /** Play links of a stream on this server's media paths; the container's own extension and ts / m3u8. */
    private JsonObject links(String kind, String id, String ext, JsonObject user) {
        // Links point at this server's own media paths in the form /kind/username/password/id.ext,
        // which XtreamPanel serves.
        String base = baseUrl() + "/" + kind + "/" + s(user, "username") + "/" + s(user, "password") + "/" + id + ".";
        // Live streams get m3u8 and ts links. Movies and episodes get only their own container
        // extension filled, and every other key stays "".
        JsonObject links = obj("m3u8", "live".equals(kind) ? base + "m3u8" : "", "ts", "live".equals(kind) ? base + "ts" : "",
                "mp4", "", "avi", "", "mkv", "");
        if (!"live".equals(kind)) {
            links.addProperty(ext, base + ext);
        }
        return links;
    }

    private static JsonObject cache(Catalogue c) {
        // The key is the content hash of the catalogue data. It stays the same while the loaded
        // catalogue is unchanged.
        return obj("bouquets_key", Integer.toHexString(c.data.hashCode()));
    }

    private static String iso(long epochSeconds) {
        // Formats without milliseconds, unlike the exp value returned by auth.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(epochSeconds * 1000));
    }

    private static Reply error(int status, String message) {
        // Error bodies share one shape: {"errors": {"message": ..., "status_code": ...}}, with the
        // HTTP status repeated inside.
        return new Reply(status, "application/json; charset=utf-8",
                obj("errors", obj("message", message, "status_code", status)).toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
}
