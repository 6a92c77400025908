/*
 * Stand-in for the box vendor's server (the "upload" address of the OEM configuration, the base of NetWorkManager
 * and UserManagerHttpUtil): the switch query, the box's default configuration and code list, the account sync
 * with its {"encryption": ...} bodies (read and written with the app's own EncryptUtils), the install/active
 * statistics, the device error log and the user-terms pages. Data under stubs/data/vendor/:
 * switches.json (name -> value), set-config.json (setConfig, setCodeList), accounts.json (per MAC: the box's facts,
 * "configured" accounts handed out by getInfoByDevice, "reported" accounts the box sent), reports.json (stats and
 * device log as received), user-terms/*.html.
 * It also stands in for the IP-location service that the "ipaddress" domain names (GET /api/index): the caller's
 * address is looked up in ip-info.json (address -> place).
 */
package standin.vendor;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.vs.vsplayer.bizerror.EncryptUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Iterator;

import standin.http.StandInServer;

public class VendorServer extends StandInServer {
    private static final String ACCOUNTS = "accounts.json";
    private static final String REPORTS = "reports.json";

    @Override
    protected synchronized Reply handle(Request request) throws IOException {
        String path = request.path;
        if ("GET".equals(request.method)) {
            if (path.startsWith("/switch/")) {
                return switchValue(decode(path.substring("/switch/".length())));
            }
            if (path.startsWith("/user-terms/")) {
                return terms(path.substring("/user-terms/".length()));
            }
            if (path.equals("/api/index")) {
                return ipInfo(request.remote);
            }
            return null;
        }
        if (!"POST".equals(request.method)) {
            return null;
        }
        if (path.startsWith("/player/api/stats/")) {
            return record("stats", decode(path.substring("/player/api/stats/".length())), request.body);
        }
        switch (path) {
            case "/player/devicelog":
                return record("devicelog", null, request.body);
            case "/player/vstrosetconfig/getSetConfig":
                return setConfig(request.body);
            case "/player/vstroserverinfo/getInfoByDevice":
            case "/player/vstrodeviceaccount/addAccount":
            case "/player/vstrodeviceaccount/removeAccount":
                return accounts(path.substring(path.lastIndexOf('/') + 1), request.body);
            default:
                return null;
        }
    }

    /** {"code":0,"msg":"success","data":"<value>"}; the app reads data == "true" as "do the device check". */
    private Reply switchValue(String name) throws IOException {
        JsonElement value = DataFile.read("switches.json").get(name);
        if (value == null) {
            return Reply.json(DataFile.GSON.toJson(DataFile.response(1, "no switch " + name, JsonNull.INSTANCE)));
        }
        return Reply.json(DataFile.GSON.toJson(DataFile.response(0, "success", value)));
    }

    /** {"rs":"1","code":0,"address":place,"ip":caller}; an unknown address answers code 1 with no place. */
    private Reply ipInfo(String ip) throws IOException {
        JsonElement place = DataFile.read("ip-info.json").get(ip);
        JsonObject reply = new JsonObject();
        reply.addProperty("rs", place == null ? "0" : "1");
        reply.addProperty("code", place == null ? 1 : 0);
        reply.add("address", place == null ? JsonNull.INSTANCE : place);
        reply.addProperty("ip", ip);
        reply.addProperty("isDomain", "0");
        return Reply.json(DataFile.GSON.toJson(reply));
    }

    private Reply terms(String name) throws IOException {
        File page = DataFile.file("user-terms/" + name + ".html");
        if (!name.matches("[A-Za-z0-9_-]+") || !page.isFile()) {
            return null;
        }
        return new Reply(200, "text/html; charset=utf-8", Files.readAllBytes(page.toPath()));
    }

    /** Plain JSON both ways: the box's facts in, {setConfig, setCodeList} out. */
    private Reply setConfig(String body) throws IOException {
        JsonObject box = DataFile.parse(body);
        if (box == null) {
            return Reply.text(400, "application/json", DataFile.GSON.toJson(DataFile.response(1, "bad request", JsonNull.INSTANCE)));
        }
        log("default configuration for " + DataFile.string(box, "mac"));
        return Reply.json(DataFile.GSON.toJson(DataFile.response(0, "success", DataFile.read("set-config.json"))));
    }

    /**
     * getInfoByDevice answers the accounts configured for the box's MAC; addAccount adds the reported accounts
     * (one per type and address); removeAccount removes the ones named, or all of the box's when none is named.
     */
    private Reply accounts(String action, String body) throws IOException {
        JsonObject outer = DataFile.parse(body);
        String plain = outer == null ? null : EncryptUtils.decrypt(DataFile.string(outer, "encryption"));
        JsonObject box = plain == null ? null : DataFile.parse(plain);
        String mac = DataFile.string(box, "mac");
        if (mac.isEmpty()) {
            return encrypted(DataFile.response(1, "no device", JsonNull.INSTANCE));
        }
        JsonObject data = DataFile.read(ACCOUNTS);
        JsonObject device = DataFile.object(DataFile.object(data, "devices"), mac);
        for (String key : new String[]{"fingerprint", "androidVersion", "model"}) {
            if (!DataFile.string(box, key).isEmpty()) {
                device.addProperty(key, DataFile.string(box, key));
            }
        }
        JsonArray configured = DataFile.array(device, "configured");
        JsonArray reported = DataFile.array(device, "reported");
        JsonArray named = box.has("accountServerInfo") && box.get("accountServerInfo").isJsonArray()
                ? box.getAsJsonArray("accountServerInfo") : new JsonArray();
        JsonElement answer = JsonNull.INSTANCE;
        if ("getInfoByDevice".equals(action)) {
            answer = configured;
        } else {
            boolean removeAll = "removeAccount".equals(action) && named.size() == 0;
            for (Iterator<JsonElement> it = reported.iterator(); it.hasNext(); ) {
                JsonObject old = it.next().getAsJsonObject();
                if (removeAll || contains(named, old)) {
                    it.remove();
                }
            }
            if ("addAccount".equals(action)) {
                reported.addAll(named);
            }
        }
        DataFile.write(ACCOUNTS, data);
        log(action + " " + mac + ": " + reported.size() + " reported, " + configured.size() + " configured");
        return encrypted(DataFile.response(0, "success", answer));
    }

    private static boolean contains(JsonArray list, JsonObject account) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (DataFile.string(o, "serverAddress").equals(DataFile.string(account, "serverAddress"))
                    && DataFile.string(o, "accountType").equals(DataFile.string(account, "accountType"))) {
                return true;
            }
        }
        return false;
    }

    private static Reply encrypted(JsonObject response) {
        JsonObject outer = new JsonObject();
        outer.addProperty("encryption", EncryptUtils.encrypt(DataFile.GSON.toJson(response)));
        return Reply.json(DataFile.GSON.toJson(outer));
    }

    /** Appends the report (its JSON, or the text when it is not JSON) to reports.json under its kind. */
    private Reply record(String kind, String path, String body) throws IOException {
        JsonObject data = DataFile.read(REPORTS);
        JsonObject report = new JsonObject();
        if (path != null) {
            report.addProperty("path", path);
        }
        report.addProperty("time", System.currentTimeMillis());
        JsonObject json = DataFile.parse(body);
        report.add("body", json != null ? json : new JsonPrimitive(body));
        DataFile.array(data, kind).add(report);
        DataFile.write(REPORTS, data);
        return Reply.json(DataFile.GSON.toJson(DataFile.response(0, "success", JsonNull.INSTANCE)));
    }
}
