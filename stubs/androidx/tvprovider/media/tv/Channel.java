// Stand-in for androidx.tvprovider.media.tv.Channel (androidx.tvprovider, not served): a channel row of
// the platform's TvContract.Channels table, held as ContentValues under the platform's column names.
package androidx.tvprovider.media.tv;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.media.tv.TvContract;
import android.net.Uri;

public final class Channel {

    private static final long INVALID_CHANNEL_ID = -1;

    private final ContentValues mValues;

    private Channel(ContentValues values) {
        mValues = values;
    }

    public long getId() {
        Long id = mValues.getAsLong(TvContract.Channels._ID);
        return id == null ? INVALID_CHANNEL_ID : id;
    }

    /** The values for an insert or update: every set column except the row id. */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues(mValues);
        values.remove(TvContract.Channels._ID);
        return values;
    }

    /** Reads the cursor's current row. */
    public static Channel fromCursor(Cursor cursor) {
        ContentValues values = new ContentValues();
        // Unlike the library's fromCursor, which reads each known column with its own getter and
        // type, this copies every column of the row, blobs as bytes and everything else as
        // strings; getId still works because getAsLong parses a numeric string.
        DatabaseUtils.cursorRowToContentValues(cursor, values);
        return new Channel(values);
    }

    public static final class Builder {
        private final ContentValues mValues = new ContentValues();

        public Builder() {
        }

        public Builder setDisplayName(String displayName) {
            mValues.put(TvContract.Channels.COLUMN_DISPLAY_NAME, displayName);
            return this;
        }

        public Builder setDescription(String description) {
            mValues.put(TvContract.Channels.COLUMN_DESCRIPTION, description);
            return this;
        }

        public Builder setType(String type) {
            mValues.put(TvContract.Channels.COLUMN_TYPE, type);
            return this;
        }

        public Builder setInputId(String inputId) {
            mValues.put(TvContract.Channels.COLUMN_INPUT_ID, inputId);
            return this;
        }

        public Builder setAppLinkIntentUri(Uri uri) {
            mValues.put(TvContract.Channels.COLUMN_APP_LINK_INTENT_URI, uri == null ? null : uri.toString());
            return this;
        }

        public Builder setInternalProviderId(String internalProviderId) {
            mValues.put(TvContract.Channels.COLUMN_INTERNAL_PROVIDER_ID, internalProviderId);
            return this;
        }

        public Builder setAppLinkColor(int color) {
            mValues.put(TvContract.Channels.COLUMN_APP_LINK_COLOR, color);
            return this;
        }

        public Channel build() {
            return new Channel(new ContentValues(mValues));
        }
    }
}
