/*
 * Stands in for an SMB file server (another machine on the user's network, which can't be had here) as one SMB
 * server on 127.0.0.1: the folder smb/ of the stand-in data (stubs/data, or the folder named by -Dstandin.data) is
 * the server, its subfolders are its shares, and its server.json names the one user and password it accepts. The
 * ijkplayer stand-in's samba members and its recording reach files on it through smb:// URLs.
 */
package standin.smb;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.http.StandInServer;

public final class SmbServer {
    /** The server's address. */
    public static final String HOST = "127.0.0.1";

    private SmbServer() {
    }

    /** The server's folder. */
    public static File root() {
        return new File(StandInServer.dataDir(), "smb");
    }

    /**
     * The file or folder that smb://user:password@127.0.0.1/share/path names on this server (the server itself for
     * smb://user:password@127.0.0.1/); null when it is another server, the user or password is wrong, or the share
     * does not exist.
     */
    public static File resolve(String url) {
        if (url == null || !url.regionMatches(true, 0, "smb://", 0, 6)) {
            return null;
        }
        String rest = url.substring(6);
        int slash = rest.indexOf('/');
        String authority = slash < 0 ? rest : rest.substring(0, slash);
        int at = authority.lastIndexOf('@');
        String login = at < 0 ? "" : authority.substring(0, at);
        int colon = login.indexOf(':');
        // The user and password stand escaped in the URL, as an SMB client reads them.
        String user = decode(colon < 0 ? login : login.substring(0, colon));
        String password = decode(colon < 0 ? "" : login.substring(colon + 1));
        if (!HOST.equals(authority.substring(at + 1)) || !accepts(user, password)) {
            return null;
        }
        File file = root();
        File share = null;
        for (String name : (slash < 0 ? "" : rest.substring(slash + 1)).split("/")) {
            if (name.equals(".") || name.equals("..")) {
                return null;
            }
            if (!name.isEmpty()) {
                file = new File(file, name);
                share = share == null ? file : share;
            }
        }
        return share == null || share.isDirectory() ? file : null;
    }

    /** What a folder holds, sorted, folders ending with "/"; at the server's top only its shares. */
    public static String[] list(File dir) {
        File[] files = dir.listFiles();
        List<String> names = new ArrayList<>();
        for (File f : files == null ? new File[0] : files) {
            if (f.isDirectory()) {
                names.add(f.getName() + "/");
            } else if (!dir.equals(root())) {
                names.add(f.getName());
            }
        }
        String[] out = names.toArray(new String[0]);
        Arrays.sort(out);
        return out;
    }

    private static String decode(String escaped) {
        try {
            return URLDecoder.decode(escaped, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return escaped;
        }
    }

    private static boolean accepts(String user, String password) {
        try {
            JsonObject server = JsonParser.parseString(new String(
                    Files.readAllBytes(new File(root(), "server.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            return user.equals(server.get("user").getAsString()) && password.equals(server.get("password").getAsString());
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
