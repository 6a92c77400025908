/*
 * Stand-ins for the box vendor's services: the JSON data files they keep under stubs/data/vendor/ (or the folder
 * named by -Dstandin.data). A file is read on each request and written back when a request changes it.
 */
package standin.vendor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.http.StandInServer;

final class DataFile {
    /** Nulls are kept: the app reads {"code":0,"data":null} as "nothing yet". */
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final Gson PRETTY = new GsonBuilder().serializeNulls().setPrettyPrinting().create();

    private DataFile() {
    }

    static File file(String name) {
        return new File(StandInServer.dataDir(), "vendor/" + name);
    }

    /** The file's JSON object; a missing file reads as an empty object. */
    static JsonObject read(String name) throws IOException {
        File f = file(name);
        if (!f.isFile()) {
            return new JsonObject();
        }
        return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void write(String name, JsonObject data) throws IOException {
        File f = file(name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), (PRETTY.toJson(data) + "\n").getBytes(StandardCharsets.UTF_8));
    }

    /** The member object of the given name, added empty when missing. */
    static JsonObject object(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonObject()) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }

    /** The member array of the given name, added empty when missing. */
    static JsonArray array(JsonObject parent, String name) {
        if (!parent.has(name) || !parent.get(name).isJsonArray()) {
            parent.add(name, new JsonArray());
        }
        return parent.getAsJsonArray(name);
    }

    /** The reply shape of the vendor's servers: {"code":0,"msg":"success","data":...}, or a non-0 code. */
    static JsonObject response(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return o;
    }

    /** A string member, or "" when missing or null. */
    static String string(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The request body as a JSON object, or null when it is not one. */
    static JsonObject parse(String body) {
        try {
            JsonElement e = JsonParser.parseString(body);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
