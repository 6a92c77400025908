/*
 * Stand-in for the OEM configuration provider, another app's content provider on a real box
 * (content://com.oem.share.provider/configs, read by XcpeDataUtils): one row for app_id "com.vs.vsplayer" whose
 * "data" column is the JSON of XcpeUrl {upload, qrcode, usermanual}, naming the stand-ins on this machine.
 * The addresses are set by configure() before the provider is registered, e.g. under Robolectric with
 * Robolectric.setupContentProvider(OemConfigProvider.class, OemConfigProvider.AUTHORITY); read-only.
 */
package standin.vendor;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.google.gson.JsonObject;

import java.util.Arrays;

public class OemConfigProvider extends ContentProvider {
    public static final String AUTHORITY = "com.oem.share.provider";
    private static final String[] COLUMNS = {"id", "app_name", "app_id", "data"};
    private static volatile String[] row;

    /** Sets the row's addresses (base URLs without a trailing "/"); a null upload removes the row. */
    public static void configure(String upload, String qrcode, String usermanual) {
        if (upload == null) {
            row = null;
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("upload", upload);
        data.addProperty("qrcode", qrcode);
        data.addProperty("usermanual", usermanual);
        row = new String[]{"1", "VS Player", "com.vs.vsplayer", data.toString()};
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** All rows, or those matching a selection of the form "column = ?" with its one argument. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(COLUMNS);
        String[] current = row;
        if (current != null && (selection == null || matches(current, selection, selectionArgs))) {
            cursor.addRow(current);
        }
        return cursor;
    }

    private static boolean matches(String[] current, String selection, String[] args) {
        int eq = selection.indexOf('=');
        int column = eq < 0 ? -1 : Arrays.asList(COLUMNS).indexOf(selection.substring(0, eq).trim());
        return column >= 0 && args != null && args.length == 1 && args[0].equals(current[column]);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
