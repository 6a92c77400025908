/*
 * Stand-in servers: a small HTTP server base on the JDK's com.sun.net.httpserver, listening on 127.0.0.1 only.
 * It stands in for the outside servers the app talks to (IPTV panels, the vendor's services), which can't be had
 * here. Each stand-in extends it, routes requests in handle() and serves data kept in files under stubs/data/.
 */
package standin.http;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public abstract class StandInServer {

    /** A request as the handlers see it: method, path, query and form fields, headers, body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers;
        public final String body;
        /** The caller's address. */
        public final String remote;

        Request(HttpExchange ex) throws IOException {
            remote = ex.getRemoteAddress().getAddress().getHostAddress();
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            headers = ex.getRequestHeaders();
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = header("Content-Type");
            if (type != null && type.contains("application/x-www-form-urlencoded")) {
                parseForm(body, params);
            }
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    /** A reply: status, content type and body. */
    public static final class Reply {
        public final int status;
        public final String type;
        public final byte[] body;

        public Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        public static Reply json(String json) {
            return new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        public static Reply notFound() {
            return text(404, "text/plain", "Not Found");
        }
    }

    private HttpServer server;

    /** Routes one request; returns null for 404. */
    protected abstract Reply handle(Request request) throws IOException;

    /** Starts on 127.0.0.1, on the given port or a free one when port is 0. */
    public synchronized StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            Reply reply;
            try {
                reply = handle(new Request(ex));
            } catch (RuntimeException | IOException e) {
                reply = Reply.text(500, "text/plain", String.valueOf(e));
            }
            if (reply == null) {
                reply = Reply.notFound();
            }
            log(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + reply.status);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(reply.body);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    protected void log(String line) {
        System.out.println("[" + getClass().getSimpleName() + "] " + line);
    }

    /** The folder of the stand-ins' data files: stubs/data, or the folder named by -Dstandin.data. */
    public static File dataDir() {
        return new File(System.getProperty("standin.data", "stubs/data"));
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    /** Decodes a form or query value; a stray % leaves the value as it came. */
    public static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return s;
        }
    }
}
