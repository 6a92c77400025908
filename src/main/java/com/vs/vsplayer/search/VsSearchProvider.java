/*
 * Serves search suggestions to Android's SearchManager through a read-only ContentProvider. query
 * takes the typed text from selectionArgs[0], and searcheValueList gathers Search hits from six
 * DAO helpers in a fixed priority order. createSuggestionsCursor then turns those hits into a
 * MatrixCursor whose columns follow SEARCHABLE_COLUMNS. getType returns the suggestion MIME type
 * only for paths under the suggest-query prefix. Insert, delete and update throw
 * UnsupportedOperationException.
 */
package com.vs.vsplayer.search;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.db.gen.TSLiveTvOrderListDaoHelper;
import com.vs.vsplayer.db.gen.TSVodSeriesOrderListDaoHelper;
import com.vs.vsplayer.db.gen.TXLiveStreamListDaoHelper;
import com.vs.vsplayer.db.gen.TXSeriesStreamListDaoHelper;
import com.vs.vsplayer.db.gen.TXVodStreamListDaoHelper;
import com.vs.vsplayer.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class VsSearchProvider extends ContentProvider {

    public static final String AUTHORITY = "com.vs.vsplayer.search";
    private static final String TAG = VsSearchProvider.class.getSimpleName();

    /**
     * String values for the is-live column; createSuggestionsCursor writes NO_LIVE_CONTENTS on
     * every row.
     */
    private static final String NO_LIVE_CONTENTS = "0";
    private static final String LIVE_CONTENTS = "1";
    /**
     * The URI path for a suggestions query on
     * "content://com.vs.vsplayer.search/search_suggest_query"
     */
    private static final String EXPECTED_PATH_PREFIX = "/" +
            SearchManager.SUGGEST_URI_PATH_QUERY;

    /**
     * Soft limit: searcheValueList stops asking further helpers once this many hits are collected,
     * but it never trims a batch, so more than 10 rows can come back.
     */
    static final int DEFAULT_SEARCH_LIMIT = 10;
    static final String SUGGEST_PARAMETER_ACTION = "action";

    /**
     * Custom column name rather than a SearchManager constant, placed last in SEARCHABLE_COLUMNS.
     */
    private static final String SUGGEST_COLUMN_PROGRESS_BAR_PERCENTAGE =
            "progress_bar_percentage";
    /**
     * This order fixes the order in which createSuggestionsCursor must add values to each row, so
     * adding or moving a column means changing both places.
     */
    private static final String[] SEARCHABLE_COLUMNS = new String[]{
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE,
            SearchManager.SUGGEST_COLUMN_INTENT_ACTION,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA,
            SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA,
            SearchManager.SUGGEST_COLUMN_CONTENT_TYPE,
            SearchManager.SUGGEST_COLUMN_IS_LIVE,
            SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH,
            SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT,
            SearchManager.SUGGEST_COLUMN_DURATION,
            SUGGEST_COLUMN_PROGRESS_BAR_PERCENTAGE,
    };


    @Override
    public boolean onCreate() {
        Log.i(TAG, "onCreate()");
        // Calls DBService.getInstance only while its static daoSession is still null; returning
        // true reports a successful load to Android.
        if (DBService.daoSession==null)DBService.getInstance(getContext());
        return true;
    }


    /**
     * Returns {@link Cursor} holding one row per matched {@link Search}.
     * <p>
     * The data structure of the result {@link Cursor}:
     * <li> the columns are those of {@link #SEARCHABLE_COLUMNS}.
     *
     * @return {@link Cursor} containing zero or more rows
     * @see SearchManager
     */
    private Cursor createSuggestionsCursor(List<Search> resultList) {
        // The capacity hint is the hit count; an empty list yields a cursor with columns but no
        // rows.
        final MatrixCursor cursor = new MatrixCursor(SEARCHABLE_COLUMNS, resultList.size());

        // One list is reused for every row and cleared at the start of each loop, so each addRow
        // receives exactly twelve values.
        final List<String> columnValues = new ArrayList<>(SEARCHABLE_COLUMNS.length);
        int count = 0;
        for (Search result : resultList) {
            columnValues.clear();
            columnValues.add(result.getText1());
            columnValues.add(result.getText2());
            columnValues.add(result.getCard_image());
            columnValues.add(result.getIntent_action());
            columnValues.add(result.getIntentData());
            columnValues.add(result.getExtraData());
            columnValues.add(result.getContent_type());
            // Fixed values in column order: not live, no width, no height, duration "30", progress
            // "0".
            columnValues.add(NO_LIVE_CONTENTS);
            columnValues.add(null);
            columnValues.add(null);
            columnValues.add("30");
            columnValues.add("0");
            cursor.addRow(columnValues);
            Log.d(TAG, "Result[" + (++count) + "]: " + result.getExtraData() + "  " + result.getIntentData());
        }

        return cursor;
    }


    /**
     * Extracts query from the incoming {@code uri} and {@code selectionArgs} and
     * returns {@link Cursor} containing suggestions.
     *
     * @param uri           URI which should be in the following format:
     *                      content://com.vs.vsplayer.search/search_suggest_query/query
     * @param projection    Fields to put into {@link Cursor}
     * @param selection     Not used.
     * @param selectionArgs selectionArgs[0] is the query to match for.
     * @param sortOrder     Not in use.
     *                      May be null.
     * @return {@link Cursor} with suggestions results with column names provided by {@link
     * SearchManager}.<br/> May be {@code null} if no {@code selectionArgs} were given.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {

        /**
         * 匹配关键字有优先级按这里的顺序返回.
         */
        Log.i(TAG, uri.toString() + " .. " + selection);
        // Logs whether the query runs off the main thread, since all database searches run
        // synchronously inside this call.
        LogUtils.v("Running on work thread: " + (Looper.myLooper() != Looper.getMainLooper()));

        if (projection != null) {
            for (String field : projection) {
                Log.i(TAG + " projection", field + " ");
            }
        } else {
            Log.i(TAG + " projection", "null ");
        }
        // Only selectionArgs[0] drives the search; uri and projection are only logged, and
        // selection and sortOrder are ignored, so projection does not narrow the columns.
        if (selectionArgs != null) {
            long timer = System.currentTimeMillis();

            List<Search> stringResult = searcheValueList(selectionArgs[0]);
            Log.i(TAG + " selectionArgs", stringResult.size() + "" + "  " + (System.currentTimeMillis() - timer));
            return createSuggestionsCursor(stringResult);

        } else {
            Log.i(TAG + " selectionArgs", "null ");
        }
        // Null rather than an empty cursor when no selection arguments were passed.
        return null;
    }

    /**
     * Calls the helpers in priority order: TP live streams, TS live orders, TS series orders, then
     * TX live, series and VOD streams.
     */
    private List<Search> searcheValueList(String key) {
        List<Search> stringResult = TPLiveStreamListDaoHelper.searchKeyWords(key);

        // The size check runs before each helper. Example: the first helper returns 8 hits, and 8
        // < 10, so the second runs; if it adds 5, the total is 13 and no later helper is queried.
        if (stringResult.size() < DEFAULT_SEARCH_LIMIT)
            stringResult.addAll(TSLiveTvOrderListDaoHelper.searchKeyWords(key));

        if (stringResult.size() < DEFAULT_SEARCH_LIMIT)
            stringResult.addAll(TSVodSeriesOrderListDaoHelper.searchKeyWords(key));

        if (stringResult.size() < DEFAULT_SEARCH_LIMIT)
            stringResult.addAll(TXLiveStreamListDaoHelper.searchKeyWords(key));

        if (stringResult.size() < DEFAULT_SEARCH_LIMIT)
            stringResult.addAll(TXSeriesStreamListDaoHelper.searchKeyWords(key));

        if (stringResult.size() < DEFAULT_SEARCH_LIMIT)
            stringResult.addAll(TXVodStreamListDaoHelper.searchKeyWords(key));

        return stringResult;
    }

    @Override
    public String getType(Uri uri) {
        // Null for URIs outside the suggest-query path.
        if (!checkUriCorrect(uri)) {
            return null;
        }
        return SearchManager.SUGGEST_MIME_TYPE;
    }

    private static boolean checkUriCorrect(Uri uri) {
        // Prefix test, so "/search_suggest_query" and "/search_suggest_query/abc" both match.
        return uri != null && uri.getPath().startsWith(EXPECTED_PATH_PREFIX);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Read-only provider: every write operation throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

}
