/*
 * Maps TPLiveStreamList objects to rows of the TPLIVE_STREAM_LIST SQLite table for greenDAO's
 * AbstractDao, which runs the insert, update, query and delete flow and calls back into these
 * methods. The Properties ordinals, the column order in createTable, the 1-based bind indexes in
 * both bindValues overloads and the cursor offsets in both readEntity methods all describe the
 * same 19 columns in the same order. A column added or moved must therefore change in all of them
 * together. The key is the nullable Long tableId on the _id column; an entity without one gets its
 * value from SQLite on insert through updateKeyAfterInsert.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TPLIVE_STREAM_LIST".
*/
public class TPLiveStreamListDao extends AbstractDao<TPLiveStreamList, Long> {

    public static final String TABLENAME = "TPLIVE_STREAM_LIST";

    /**
     * Properties of entity TPLiveStreamList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (the true argument), and it maps
         * to the _id column; every ordinal here equals that column's cursor offset and is one less
         * than its bind index.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "_id");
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
        public final static Property ChannelNo = new Property(17, String.class, "channelNo", false, "CHANNEL_NO");
        /**
         * The property name keeps its leading capital as written, while the column is
         * MEDIA_PLAYER_TYPE; being an int, it has no null state and is stored as INTEGER NOT NULL.
         */
        public final static Property MediaPlayerType = new Property(18, int.class, "MediaPlayerType", false, "MEDIA_PLAYER_TYPE");
    }


    /**
     * Builds the DAO without a session; the session overload is the one that links the DAO to a
     * DaoSession.
     */
    public TPLiveStreamListDao(DaoConfig config) {
        super(config);
    }
    
    public TPLiveStreamListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements gain IF NOT EXISTS, so
        // calling this on an existing schema does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the primitive-backed columns (CATEGORY_ID, ACCOUNT_ID, MEDIA_PLAYER_TYPE) are NOT
        // NULL; every String column accepts NULL, matching the null checks in bindValues and
        // readEntity.
        db.execSQL("CREATE TABLE " + constraint + "\"TPLIVE_STREAM_LIST\" (" + //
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
                "\"CHANNEL_NO\" TEXT," + // 17: channelNo
                "\"MEDIA_PLAYER_TYPE\" INTEGER NOT NULL );"); // 18: MediaPlayerType
        // The unique index makes (ACCOUNT_ID, STREAM_NAME, STREAM_ID) one row per triple, so an
        // INSERT OR REPLACE of a matching triple replaces the old row. Under SQLite rules, rows
        // whose STREAM_NAME or STREAM_ID is NULL never collide on this index.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TPLIVE_STREAM_LIST_ACCOUNT_ID_STREAM_NAME_STREAM_ID" + " ON \"TPLIVE_STREAM_LIST\"" + //
                " (\"ACCOUNT_ID\" ASC,\"STREAM_NAME\" ASC,\"STREAM_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error from execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TPLIVE_STREAM_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TPLiveStreamList entity) {
        // Statements are reused across entities, so clearing first makes every parameter skipped
        // below (a null field) bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null tableId is left unbound, so _id is inserted as NULL and SQLite picks the next
        // AUTOINCREMENT value; updateKeyAfterInsert then copies it back.
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        // Primitive getters are bound without a null check because they cannot be null, matching
        // the NOT NULL columns.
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
 
        String channelNo = entity.getChannelNo();
        if (channelNo != null) {
            stmt.bindString(18, channelNo);
        }
        // Index 19 is the last column, MEDIA_PLAYER_TYPE (ordinal 18); the int widens to long for
        // bindLong.
        stmt.bindLong(19, entity.getMediaPlayerType());
    }

    /**
     * Same binding as the DatabaseStatement overload but against Android's SQLiteStatement; the
     * two must stay identical, or rows written through one path would differ from the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TPLiveStreamList entity) {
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
 
        String channelNo = entity.getChannelNo();
        if (channelNo != null) {
            stmt.bindString(18, channelNo);
        }
        stmt.bindLong(19, entity.getMediaPlayerType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's slice of the cursor, so offset lets it
        // be read when these columns do not start at column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TPLiveStreamList readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset+18. Text columns go through
        // isNull so SQL NULL becomes Java null, while the NOT NULL columns are read directly. For
        // example, with offset 5, categoryName comes from cursor column 7.
        TPLiveStreamList entity = new TPLiveStreamList( //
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
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // channelNo
            cursor.getInt(offset + 18) // MediaPlayerType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TPLiveStreamList entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based readEntity; both must change together.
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
        entity.setChannelNo(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMediaPlayerType(cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TPLiveStreamList entity) {
        // Returns null for a null entity instead of throwing; otherwise returns the stored
        // tableId, which is null until inserted or assigned.
        if(entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(TPLiveStreamList entity) {
        // Unlike getKey, this reads tableId directly, so the entity passed in must be non-null.
        return entity.getTableId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update operations on this entity type.
        return true;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(TPLiveStreamList entity, long rowId) {
        // Called after an insert with SQLite's row id; because _id is an INTEGER PRIMARY KEY, that
        // row id is the key value, so it is written into the entity and returned as the key.
        entity.setTableId(rowId);
        return rowId;
    }
    
}
