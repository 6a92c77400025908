/*
 * Maps TXLiveStreamList entities to the TXLIVE_STREAM_LIST SQLite table for greenDAO, with one
 * column per entity field and the auto-incremented _id as key. The Properties ordinals, the CREATE
 * TABLE column order, the 1-based bind indexes in both bindValues overloads and the cursor offsets
 * in both readEntity methods all follow one order. Adding or moving a field therefore means
 * changing every one of them together. greenDAO drives the calls: bindValues fills insert and
 * update statements, updateKeyAfterInsert stores the new row id, and readKey and readEntity
 * rebuild entities from query cursors.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TXLIVE_STREAM_LIST".
 */
public class TXLiveStreamListDao extends AbstractDao<TXLiveStreamList, Long> {

    /**
     * The table name is repeated as a literal inside createTable and dropTable rather than read
     * from here, so a rename has to change all three places.
     */
    public static final String TABLENAME = "TXLIVE_STREAM_LIST";

    /**
     * Properties of entity TXLiveStreamList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal. It equals the cursor offset used
         * in readEntity and, plus one, the bind index used in bindValues. For example,
         * CategoryName is ordinal 2, read at offset + 2 and bound at index 3. TableId is the only
         * property marked as primary key, and it maps to the _id column.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "_id");
        /**
         * Primitive long here and for AccountId, matching NOT NULL INTEGER columns that are always
         * bound and are read without an isNull check.
         */
        public final static Property CategoryID = new Property(1, long.class, "categoryID", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(2, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property AccountId = new Property(3, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property StreamID = new Property(4, String.class, "streamID", false, "STREAM_ID");
        public final static Property StreamIndex = new Property(5, String.class, "streamIndex", false, "STREAM_INDEX");
        public final static Property StreamName = new Property(6, String.class, "streamName", false, "STREAM_NAME");
        public final static Property StreamType = new Property(7, String.class, "streamType", false, "STREAM_TYPE");
        public final static Property StreamIcon = new Property(8, String.class, "streamIcon", false, "STREAM_ICON");
        public final static Property Added = new Property(9, String.class, "added", false, "ADDED");
        public final static Property CustomSid = new Property(10, String.class, "customSid", false, "CUSTOM_SID");
        public final static Property DirectSource = new Property(11, String.class, "directSource", false, "DIRECT_SOURCE");
        public final static Property IsFav = new Property(12, String.class, "isFav", false, "IS_FAV");
        public final static Property EpgChannelId = new Property(13, String.class, "epgChannelId", false, "EPG_CHANNEL_ID");
        public final static Property TvArchive = new Property(14, String.class, "tvArchive", false, "TV_ARCHIVE");
        public final static Property TvArchiveDuration = new Property(15, String.class, "tvArchiveDuration", false, "TV_ARCHIVE_DURATION");
        public final static Property IsLock = new Property(16, String.class, "isLock", false, "IS_LOCK");
        /**
         * Int-typed and NOT NULL like CategoryID. The property names keep the capitalised spelling
         * MediaPlayerType, M3uPlayUrl and TsPlayUrl, while their columns use upper snake case.
         */
        public final static Property MediaPlayerType = new Property(17, int.class, "MediaPlayerType", false, "MEDIA_PLAYER_TYPE");
        public final static Property M3uPlayUrl = new Property(18, String.class, "M3uPlayUrl", false, "M3U_PLAY_URL");
        public final static Property TsPlayUrl = new Property(19, String.class, "TsPlayUrl", false, "TS_PLAY_URL");
    }


    /**
     * Builds the DAO from its config alone, without a DaoSession.
     */
    public TXLiveStreamListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao together with the config.
     */
    public TXLiveStreamListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists. With false, SQLite reports an error for an existing
        // table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it NULL gets a fresh
        // row id that SQLite does not reuse. The three NOT NULL columns correspond to the
        // primitive entity fields.
        db.execSQL("CREATE TABLE " + constraint + "\"TXLIVE_STREAM_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryID
                "\"CATEGORY_NAME\" TEXT," + // 2: categoryName
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 3: accountId
                "\"STREAM_ID\" TEXT," + // 4: streamID
                "\"STREAM_INDEX\" TEXT," + // 5: streamIndex
                "\"STREAM_NAME\" TEXT," + // 6: streamName
                "\"STREAM_TYPE\" TEXT," + // 7: streamType
                "\"STREAM_ICON\" TEXT," + // 8: streamIcon
                "\"ADDED\" TEXT," + // 9: added
                "\"CUSTOM_SID\" TEXT," + // 10: customSid
                "\"DIRECT_SOURCE\" TEXT," + // 11: directSource
                "\"IS_FAV\" TEXT," + // 12: isFav
                "\"EPG_CHANNEL_ID\" TEXT," + // 13: epgChannelId
                "\"TV_ARCHIVE\" TEXT," + // 14: tvArchive
                "\"TV_ARCHIVE_DURATION\" TEXT," + // 15: tvArchiveDuration
                "\"IS_LOCK\" TEXT," + // 16: isLock
                "\"MEDIA_PLAYER_TYPE\" INTEGER NOT NULL ," + // 17: MediaPlayerType
                "\"M3U_PLAY_URL\" TEXT," + // 18: M3uPlayUrl
                "\"TS_PLAY_URL\" TEXT);"); // 19: TsPlayUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists the DROP fails when the table is missing; with it, the call does
        // nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TXLIVE_STREAM_LIST\"";
        db.execSQL(sql);
    }

    /**
     * Binds entity fields to a prepared insert or update statement through greenDAO's Database
     * abstraction. Each bind index is the property ordinal plus one, because SQL parameters are
     * numbered from 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TXLiveStreamList entity) {
        // Statements are reused between rows, and null fields below are skipped rather than bound.
        // Clearing first is what makes a skipped parameter NULL instead of the previous row's
        // value.
        stmt.clearBindings();
 
        // A null tableId leaves parameter 1 unbound, that is NULL, so SQLite assigns the id on
        // insert. For example, a new entity with categoryID 5 binds nothing at index 1 and 5 at
        // index 2.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        // Primitive getter, so this column is always bound and never NULL.
        stmt.bindLong(2, entity.getCategoryID());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        stmt.bindLong(4, entity.getAccountId());
 
        String streamID = entity.getStreamID();
        if (streamID != null) {
            stmt.bindString(5, streamID);
        }
 
        String streamIndex = entity.getStreamIndex();
        if (streamIndex != null) {
            stmt.bindString(6, streamIndex);
        }
 
        String streamName = entity.getStreamName();
        if (streamName != null) {
            stmt.bindString(7, streamName);
        }
 
        String streamType = entity.getStreamType();
        if (streamType != null) {
            stmt.bindString(8, streamType);
        }
 
        String streamIcon = entity.getStreamIcon();
        if (streamIcon != null) {
            stmt.bindString(9, streamIcon);
        }
 
        String added = entity.getAdded();
        if (added != null) {
            stmt.bindString(10, added);
        }
 
        String customSid = entity.getCustomSid();
        if (customSid != null) {
            stmt.bindString(11, customSid);
        }
 
        String directSource = entity.getDirectSource();
        if (directSource != null) {
            stmt.bindString(12, directSource);
        }
 
        String isFav = entity.getIsFav();
        if (isFav != null) {
            stmt.bindString(13, isFav);
        }
 
        String epgChannelId = entity.getEpgChannelId();
        if (epgChannelId != null) {
            stmt.bindString(14, epgChannelId);
        }
 
        String tvArchive = entity.getTvArchive();
        if (tvArchive != null) {
            stmt.bindString(15, tvArchive);
        }
 
        String tvArchiveDuration = entity.getTvArchiveDuration();
        if (tvArchiveDuration != null) {
            stmt.bindString(16, tvArchiveDuration);
        }
 
        String isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindString(17, isLock);
        }
        // The int value is widened to long for binding.
        stmt.bindLong(18, entity.getMediaPlayerType());
 
        String M3uPlayUrl = entity.getM3uPlayUrl();
        if (M3uPlayUrl != null) {
            stmt.bindString(19, M3uPlayUrl);
        }
 
        String TsPlayUrl = entity.getTsPlayUrl();
        if (TsPlayUrl != null) {
            stmt.bindString(20, TsPlayUrl);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement. The
     * two must stay identical, index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TXLiveStreamList entity) {
        // Clears leftovers from the statement's last use, for the same reason as in the other
        // overload.
        stmt.clearBindings();
 
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        stmt.bindLong(2, entity.getCategoryID());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
        stmt.bindLong(4, entity.getAccountId());
 
        String streamID = entity.getStreamID();
        if (streamID != null) {
            stmt.bindString(5, streamID);
        }
 
        String streamIndex = entity.getStreamIndex();
        if (streamIndex != null) {
            stmt.bindString(6, streamIndex);
        }
 
        String streamName = entity.getStreamName();
        if (streamName != null) {
            stmt.bindString(7, streamName);
        }
 
        String streamType = entity.getStreamType();
        if (streamType != null) {
            stmt.bindString(8, streamType);
        }
 
        String streamIcon = entity.getStreamIcon();
        if (streamIcon != null) {
            stmt.bindString(9, streamIcon);
        }
 
        String added = entity.getAdded();
        if (added != null) {
            stmt.bindString(10, added);
        }
 
        String customSid = entity.getCustomSid();
        if (customSid != null) {
            stmt.bindString(11, customSid);
        }
 
        String directSource = entity.getDirectSource();
        if (directSource != null) {
            stmt.bindString(12, directSource);
        }
 
        String isFav = entity.getIsFav();
        if (isFav != null) {
            stmt.bindString(13, isFav);
        }
 
        String epgChannelId = entity.getEpgChannelId();
        if (epgChannelId != null) {
            stmt.bindString(14, epgChannelId);
        }
 
        String tvArchive = entity.getTvArchive();
        if (tvArchive != null) {
            stmt.bindString(15, tvArchive);
        }
 
        String tvArchiveDuration = entity.getTvArchiveDuration();
        if (tvArchiveDuration != null) {
            stmt.bindString(16, tvArchiveDuration);
        }
 
        String isLock = entity.getIsLock();
        if (isLock != null) {
            stmt.bindString(17, isLock);
        }
        stmt.bindLong(18, entity.getMediaPlayerType());
 
        String M3uPlayUrl = entity.getM3uPlayUrl();
        if (M3uPlayUrl != null) {
            stmt.bindString(19, M3uPlayUrl);
        }
 
        String TsPlayUrl = entity.getTsPlayUrl();
        if (TsPlayUrl != null) {
            stmt.bindString(20, TsPlayUrl);
        }
    }

    /**
     * Reads the primary key from the first column of this entity's block. offset is where that
     * block starts in the cursor row, so the entity need not begin at column 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TXLiveStreamList readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow property order. Nullable columns are checked with isNull so
        // SQL NULL becomes Java null, while the long and int columns are read directly.
        TXLiveStreamList entity = new TXLiveStreamList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
            cursor.getLong(offset + 1), // categoryID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryName
            cursor.getLong(offset + 3), // accountId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // streamID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // streamIndex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // streamName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // streamType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // streamIcon
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // added
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // customSid
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // directSource
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // isFav
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // epgChannelId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // tvArchive
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // tvArchiveDuration
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // isLock
            cursor.getInt(offset + 17), // MediaPlayerType
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // M3uPlayUrl
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // TsPlayUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TXLiveStreamList entity, int offset) {
        // Refills an existing entity instead of creating one, using the same offsets as the
        // constructor-based readEntity; keep both in step.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryID(cursor.getLong(offset + 1));
        entity.setCategoryName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountId(cursor.getLong(offset + 3));
        entity.setStreamID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStreamIndex(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreamName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreamType(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStreamIcon(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAdded(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCustomSid(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDirectSource(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIsFav(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEpgChannelId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTvArchive(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setTvArchiveDuration(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsLock(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMediaPlayerType(cursor.getInt(offset + 17));
        entity.setM3uPlayUrl(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTsPlayUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TXLiveStreamList entity, long rowId) {
        // Called after an insert with SQLite's row id. The id is written back so the entity now
        // carries its key, and the same value is returned to greenDAO.
        entity.setTableId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TXLiveStreamList entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TXLiveStreamList entity) {
        // Unlike getKey, a null entity here throws NullPointerException. An entity counts as keyed
        // only once tableId is set, for example by updateKeyAfterInsert.
        return entity.getTableId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to greenDAO that entities of this type can be updated in place.
        return true;
    }
    
}
