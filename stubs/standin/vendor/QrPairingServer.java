/*
 * Stand-in for the vendor's QR pairing server (the "qrcode" address of the OEM configuration, QrCodeRetrofit):
 * POST /api/refresh gives a box (by MAC) a fresh code with the page address its QR code shows and the timings,
 * POST /api/account hands out once the account bound to a code ({code:0,data:null} until one is), POST /api/delete
 * drops a code. GET / is the page the QR code opens (vstroplayerUrl + "/#/?code=..."): a plain form where a user
 * picks an account type and types the server address and credentials; POST / binds that account to the code.
 * Data: stubs/data/vendor/qr-codes.json (refreshCodeTime, refreshAccountTime in ms; codes -> mac, timestamp,
 * account).
 */
package standin.vendor;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import standin.http.StandInServer;

public class QrPairingServer extends StandInServer {
    private static final String CODES = "qr-codes.json";
    private static final String[] TYPES = {"", "Xtream Codes", "Stalker Portal", "Single URL", "M3U playlist",
            "1-Stream", "M3U in XML"};
    private final SecureRandom random = new SecureRandom();

    @Override
    protected synchronized Reply handle(Request request) throws IOException {
        boolean post = "POST".equals(request.method);
        if ("/".equals(request.path)) {
            if (post) {
                return bind(request);
            }
            return "GET".equals(request.method) ? page(200, request.param("code"), null) : null;
        }
        if (!post) {
            return null;
        }
        JsonObject body = DataFile.parse(request.body);
        switch (request.path) {
            case "/api/refresh":
                return refresh(DataFile.string(body, "mac"));
            case "/api/account":
                return account(DataFile.string(body, "code"));
            case "/api/delete":
                return delete(DataFile.string(body, "code"));
            default:
                return null;
        }
    }

    /** A new code for the MAC; the MAC's older codes and expired codes are dropped. */
    private Reply refresh(String mac) throws IOException {
        if (mac.isEmpty()) {
            return json(DataFile.response(1, "mac missing", JsonNull.INSTANCE));
        }
        JsonObject data = DataFile.read(CODES);
        long codeTime = data.has("refreshCodeTime") ? data.get("refreshCodeTime").getAsLong() : 300000L;
        long accountTime = data.has("refreshAccountTime") ? data.get("refreshAccountTime").getAsLong() : 5000L;
        long now = System.currentTimeMillis();
        JsonObject codes = DataFile.object(data, "codes");
        for (Iterator<Map.Entry<String, JsonElement>> it = codes.entrySet().iterator(); it.hasNext(); ) {
            JsonObject entry = it.next().getValue().getAsJsonObject();
            if (mac.equals(DataFile.string(entry, "mac")) || entry.get("timestamp").getAsLong() + codeTime < now) {
                it.remove();
            }
        }
        String code;
        do {
            code = String.format("%04d", random.nextInt(10000));
        } while (codes.has(code));
        JsonObject entry = new JsonObject();
        entry.addProperty("mac", mac);
        entry.addProperty("timestamp", now);
        entry.add("account", JsonNull.INSTANCE);
        codes.add(code, entry);
        DataFile.write(CODES, data);

        JsonObject qr = new JsonObject();
        qr.addProperty("code", code);
        qr.addProperty("refreshCodeTime", codeTime);
        qr.addProperty("refreshAccountTime", accountTime);
        qr.addProperty("timestamp", now);
        qr.addProperty("vstroplayerUrl", baseUrl());
        qr.addProperty("yokatvUrl", baseUrl());
        log("code " + code + " for " + mac);
        return json(DataFile.response(0, "success", qr));
    }

    /** The bound account, handed out once (the box keeps polling the same code). */
    private Reply account(String code) throws IOException {
        JsonObject data = DataFile.read(CODES);
        JsonObject entry = DataFile.object(data, "codes").getAsJsonObject(code);
        if (entry == null) {
            return json(DataFile.response(1, "unknown code", JsonNull.INSTANCE));
        }
        JsonElement account = entry.get("account");
        if (account != null && !account.isJsonNull()) {
            entry.add("account", JsonNull.INSTANCE);
            DataFile.write(CODES, data);
            log("code " + code + ": account handed out");
        }
        return json(DataFile.response(0, "success", account == null ? JsonNull.INSTANCE : account));
    }

    private Reply delete(String code) throws IOException {
        JsonObject data = DataFile.read(CODES);
        if (DataFile.object(data, "codes").remove(code) != null) {
            DataFile.write(CODES, data);
        }
        return json(DataFile.response(0, "success", JsonNull.INSTANCE));
    }

    /** The form's account, bound to its code, in the AccountFormServerBean shape the box reads. */
    private Reply bind(Request request) throws IOException {
        String code = trim(request.param("code"));
        JsonObject data = DataFile.read(CODES);
        JsonObject entry = DataFile.object(data, "codes").getAsJsonObject(code);
        int type = number(request.param("accountType"));
        String url = trim(request.param("serverUrl"));
        if (entry == null) {
            return page(404, code, "Unknown or expired code: refresh the code on the TV.");
        }
        if (type < 1 || type >= TYPES.length || url.isEmpty()) {
            return page(400, code, "Pick an account type and type the server address.");
        }
        JsonObject account = new JsonObject();
        account.addProperty("accountType", type);
        account.addProperty("serverUrl", url);
        for (String key : new String[]{"serverName", "userName", "passWord", "macAAddr"}) {
            String value = trim(request.param(key));
            if (!value.isEmpty()) {
                account.addProperty(key, value);
            }
        }
        account.addProperty("macType", number(request.param("macType")));
        entry.add("account", account);
        DataFile.write(CODES, data);
        log("code " + code + ": " + TYPES[type] + " " + url + " bound");
        return page(200, code, "Sent to the TV: " + TYPES[type] + " " + url);
    }

    private Reply page(int status, String code, String message) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Add an account to the TV</title>"
                + "</head><body><h1>Add an account to the TV</h1>");
        if (message != null) {
            html.append("<p><b>").append(escape(message)).append("</b></p>");
        }
        html.append("<form name=\"f\" method=\"post\" action=\"/\">")
                .append("<p>Code shown on the TV: <input name=\"code\" value=\"").append(escape(trim(code))).append("\"></p>")
                .append("<p>Account type: <select name=\"accountType\">");
        for (int i = 1; i < TYPES.length; i++) {
            html.append("<option value=\"").append(i).append("\">").append(TYPES[i]).append("</option>");
        }
        html.append("</select></p>")
                .append("<p>Name: <input name=\"serverName\"></p>")
                .append("<p>Server address: <input name=\"serverUrl\"></p>")
                .append("<p>User name: <input name=\"userName\"></p>")
                .append("<p>Password: <input name=\"passWord\" type=\"password\"></p>")
                .append("<p>Portal MAC (Stalker): <input name=\"macAAddr\"> <select name=\"macType\">")
                .append("<option value=\"1\">custom</option><option value=\"0\">system</option>")
                .append("<option value=\"2\">MAG</option></select></p>")
                .append("<p><input type=\"submit\" value=\"Send to the TV\"></p></form>")
                // The TV's QR address carries the code after "#", which browsers don't send.
                .append("<script>var m=location.hash.match(/code=([^&]*)/);"
                        + "if(m&&!document.f.code.value)document.f.code.value=decodeURIComponent(m[1]);</script>")
                .append("</body></html>");
        return Reply.text(status, "text/html; charset=utf-8", html.toString());
    }

    private static Reply json(JsonObject response) {
        return Reply.json(DataFile.GSON.toJson(response));
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(trim(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
