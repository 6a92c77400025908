/*
 * Stand-in for the system's TV provider (content://android.media.tv, android.media.tv.TvContract), which on a TV box
 * belongs to the system, not to this app: the channel and preview_program tables that recommend/MediaTVProvider
 * writes (the columns its androidx.tvprovider builders set), in an in-memory SQLite database. Rows are inserted into
 * a table's URI and queried, updated and deleted by the table's URI or a row's URI (TvContract.buildChannelUri,
 * buildPreviewProgramUri); a deleted channel takes its preview programmes with it. Registered by the host
 * (com.vs.vsplayer.host.Host.startStandIns) under TvContract.AUTHORITY.
 */
package standin.tv;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.media.tv.TvContract;
import android.media.tv.TvContract.Channels;
import android.media.tv.TvContract.PreviewPrograms;
import android.net.Uri;

public class TvProvider extends ContentProvider {
    private static final String CHANNEL = "channel";
    private static final String PREVIEW_PROGRAM = "preview_program";
    private static final int CHANNELS = 1, CHANNEL_ROW = 2, PROGRAMS = 3, PROGRAM_ROW = 4;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(TvContract.AUTHORITY, CHANNEL, CHANNELS);
        MATCHER.addURI(TvContract.AUTHORITY, CHANNEL + "/#", CHANNEL_ROW);
        MATCHER.addURI(TvContract.AUTHORITY, PREVIEW_PROGRAM, PROGRAMS);
        MATCHER.addURI(TvContract.AUTHORITY, PREVIEW_PROGRAM + "/#", PROGRAM_ROW);
    }

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The database, made at its first use (as SQLiteOpenHelper opens its own): opening one asks for the application,
     * and the host registers this provider before the app is created.
     */
    private synchronized SQLiteDatabase db() {
        if (db != null) {
            return db;
        }
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + CHANNEL + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(", ", Channels.COLUMN_DISPLAY_NAME, Channels.COLUMN_DESCRIPTION, Channels.COLUMN_TYPE,
                Channels.COLUMN_INPUT_ID, Channels.COLUMN_APP_LINK_INTENT_URI, Channels.COLUMN_INTERNAL_PROVIDER_ID,
                Channels.COLUMN_APP_LINK_COLOR) + ")");
        db.execSQL("CREATE TABLE " + PREVIEW_PROGRAM + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + String.join(", ", PreviewPrograms.COLUMN_CHANNEL_ID, PreviewPrograms.COLUMN_TITLE,
                PreviewPrograms.COLUMN_SHORT_DESCRIPTION, PreviewPrograms.COLUMN_POSTER_ART_URI,
                PreviewPrograms.COLUMN_INTENT_URI, PreviewPrograms.COLUMN_INTERNAL_PROVIDER_ID,
                PreviewPrograms.COLUMN_CONTENT_ID, PreviewPrograms.COLUMN_WEIGHT, PreviewPrograms.COLUMN_TYPE,
                PreviewPrograms.COLUMN_AUTHOR, PreviewPrograms.COLUMN_DURATION_MILLIS) + ")");
        db.execSQL("CREATE TRIGGER channel_deleted AFTER DELETE ON " + CHANNEL + " BEGIN DELETE FROM "
                + PREVIEW_PROGRAM + " WHERE " + PreviewPrograms.COLUMN_CHANNEL_ID + " = OLD._id; END");
        return db;
    }

    /** The table a table's or a row's URI names. */
    private static String table(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CHANNELS:
            case CHANNEL_ROW:
                return CHANNEL;
            case PROGRAMS:
            case PROGRAM_ROW:
                return PREVIEW_PROGRAM;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    private static boolean isRow(Uri uri) {
        int match = MATCHER.match(uri);
        return match == CHANNEL_ROW || match == PROGRAM_ROW;
    }

    /** The caller's selection, narrowed to the row a row's URI names. */
    private static String where(Uri uri, String selection) {
        return isRow(uri) ? DatabaseUtils.concatenateWhere(selection, "_id = ?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return isRow(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()})
                : selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db().query(table(uri), projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    /** Inserts into a table's URI; returns the new row's URI, or null when the row was refused. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (isRow(uri)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        long id = db().insert(table(uri), null, values);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(table(uri), values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db().delete(table(uri), where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
