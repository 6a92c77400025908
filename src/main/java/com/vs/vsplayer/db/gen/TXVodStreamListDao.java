/*
 * Maps TXVodStreamList entities to the TXVOD_STREAM_LIST SQLite table for greenDAO's AbstractDao,
 * keyed by a Long tableID. The Properties ordinals, the column order in createTable, the bind
 * positions in bindValues and the cursor offsets in readEntity all follow one layout: property
 * ordinal n is cursor column offset + n and bind index n + 1. AbstractDao calls bindValues when
 * writing and readEntity and readKey when reading. After an insert it calls updateKeyAfterInsert
 * to store the new row id in the entity. Changing a column means changing all of these places
 * together.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TXVOD_STREAM_LIST".
*/
public class TXVodStreamListDao extends AbstractDao<TXVodStreamList, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable write out literally.
     */
    public static final String TABLENAME = "TXVOD_STREAM_LIST";

    /**
     * Properties of entity TXVodStreamList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks tableID as the primary key, stored in the _id column; the last
         * argument of each Property is its SQL column name.
         */
        public final static Property TableID = new Property(0, Long.class, "tableID", true, "_id");
        /**
         * Properties typed long.class are Java primitives held in NOT NULL columns; the String and
         * Long properties may be null.
         */
        public final static Property CategoryID = new Property(1, long.class, "categoryID", false, "CATEGORY_ID");
        public final static Property AccountId = new Property(2, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property StreamID = new Property(3, String.class, "streamID", false, "STREAM_ID");
        public final static Property StreamIndex = new Property(4, String.class, "streamIndex", false, "STREAM_INDEX");
        public final static Property StreamName = new Property(5, String.class, "streamName", false, "STREAM_NAME");
        public final static Property StreamType = new Property(6, String.class, "streamType", false, "STREAM_TYPE");
        public final static Property StreamIcon = new Property(7, String.class, "streamIcon", false, "STREAM_ICON");
        public final static Property Added = new Property(8, String.class, "added", false, "ADDED");
        public final static Property CustomSid = new Property(9, String.class, "customSid", false, "CUSTOM_SID");
        public final static Property DirectSource = new Property(10, String.class, "directSource", false, "DIRECT_SOURCE");
        public final static Property IsFav = new Property(11, String.class, "isFav", false, "IS_FAV");
        public final static Property Rating = new Property(12, String.class, "rating", false, "RATING");
        public final static Property Rating_5based = new Property(13, String.class, "rating_5based", false, "RATING_5BASED");
        public final static Property Container_extension = new Property(14, String.class, "container_extension", false, "CONTAINER_EXTENSION");
        public final static Property Lock = new Property(15, String.class, "lock", false, "LOCK");
        public final static Property WatchedPosition = new Property(16, long.class, "watchedPosition", false, "WATCHED_POSITION");
        public final static Property WatchedTime = new Property(17, long.class, "watchedTime", false, "WATCHED_TIME");
        public final static Property Duration = new Property(18, long.class, "duration", false, "DURATION");
        public final static Property Year = new Property(19, String.class, "year", false, "YEAR");
    }


    public TXVodStreamListDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The second constructor also links the DAO to a DaoSession.
     */
    public TXVodStreamListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert that leaves it unbound lets
        // SQLite assign the next id. The four long columns are NOT NULL because their Java fields
        // are primitives.
        db.execSQL("CREATE TABLE " + constraint + "\"TXVOD_STREAM_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableID
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryID
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 2: accountId
                "\"STREAM_ID\" TEXT," + // 3: streamID
                "\"STREAM_INDEX\" TEXT," + // 4: streamIndex
                "\"STREAM_NAME\" TEXT," + // 5: streamName
                "\"STREAM_TYPE\" TEXT," + // 6: streamType
                "\"STREAM_ICON\" TEXT," + // 7: streamIcon
                "\"ADDED\" TEXT," + // 8: added
                "\"CUSTOM_SID\" TEXT," + // 9: customSid
                "\"DIRECT_SOURCE\" TEXT," + // 10: directSource
                "\"IS_FAV\" TEXT," + // 11: isFav
                "\"RATING\" TEXT," + // 12: rating
                "\"RATING_5BASED\" TEXT," + // 13: rating_5based
                "\"CONTAINER_EXTENSION\" TEXT," + // 14: container_extension
                "\"LOCK\" TEXT," + // 15: lock
                "\"WATCHED_POSITION\" INTEGER NOT NULL ," + // 16: watchedPosition
                "\"WATCHED_TIME\" INTEGER NOT NULL ," + // 17: watchedTime
                "\"DURATION\" INTEGER NOT NULL ," + // 18: duration
                "\"YEAR\" TEXT);"); // 19: year
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // IF EXISTS makes dropping a table that is not there do nothing instead of raising an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TXVOD_STREAM_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TXVodStreamList entity) {
        // Clearing the bindings first resets every parameter to NULL. A null String field, which
        // the code below leaves unbound, is therefore stored as SQL NULL, not as a value left over
        // from the previous entity when the statement is reused.
        stmt.clearBindings();
 
        // A null tableID stays unbound, so SQLite generates the key on insert. Bind index 1 is
        // column ordinal 0; every index is the property ordinal plus one.
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        // Primitive long fields cannot be null, so they are bound without a check.
        stmt.bindLong(2, entity.getCategoryID());
        stmt.bindLong(3, entity.getAccountId());
 
        String streamID = entity.getStreamID();
        if (streamID != null) {
            stmt.bindString(4, streamID);
        }
 
        String streamIndex = entity.getStreamIndex();
        if (streamIndex != null) {
            stmt.bindString(5, streamIndex);
        }
 
        String streamName = entity.getStreamName();
        if (streamName != null) {
            stmt.bindString(6, streamName);
        }
 
        String streamType = entity.getStreamType();
        if (streamType != null) {
            stmt.bindString(7, streamType);
        }
 
        String streamIcon = entity.getStreamIcon();
        if (streamIcon != null) {
            stmt.bindString(8, streamIcon);
        }
 
        String added = entity.getAdded();
        if (added != null) {
            stmt.bindString(9, added);
        }
 
        String customSid = entity.getCustomSid();
        if (customSid != null) {
            stmt.bindString(10, customSid);
        }
 
        String directSource = entity.getDirectSource();
        if (directSource != null) {
            stmt.bindString(11, directSource);
        }
 
        String isFav = entity.getIsFav();
        if (isFav != null) {
            stmt.bindString(12, isFav);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(13, rating);
        }
 
        String rating_5based = entity.getRating_5based();
        if (rating_5based != null) {
            stmt.bindString(14, rating_5based);
        }
 
        String container_extension = entity.getContainer_extension();
        if (container_extension != null) {
            stmt.bindString(15, container_extension);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(16, lock);
        }
        // Bind indexes 17 to 19 are the three NOT NULL watch columns, ordinals 16 to 18.
        stmt.bindLong(17, entity.getWatchedPosition());
        stmt.bindLong(18, entity.getWatchedTime());
        stmt.bindLong(19, entity.getDuration());
 
        // year is the last column, ordinal 19, so it binds at index 20.
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(20, year);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but against Android's SQLiteStatement;
     * the two must stay identical index for index.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TXVodStreamList entity) {
        stmt.clearBindings();
 
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        stmt.bindLong(2, entity.getCategoryID());
        stmt.bindLong(3, entity.getAccountId());
 
        String streamID = entity.getStreamID();
        if (streamID != null) {
            stmt.bindString(4, streamID);
        }
 
        String streamIndex = entity.getStreamIndex();
        if (streamIndex != null) {
            stmt.bindString(5, streamIndex);
        }
 
        String streamName = entity.getStreamName();
        if (streamName != null) {
            stmt.bindString(6, streamName);
        }
 
        String streamType = entity.getStreamType();
        if (streamType != null) {
            stmt.bindString(7, streamType);
        }
 
        String streamIcon = entity.getStreamIcon();
        if (streamIcon != null) {
            stmt.bindString(8, streamIcon);
        }
 
        String added = entity.getAdded();
        if (added != null) {
            stmt.bindString(9, added);
        }
 
        String customSid = entity.getCustomSid();
        if (customSid != null) {
            stmt.bindString(10, customSid);
        }
 
        String directSource = entity.getDirectSource();
        if (directSource != null) {
            stmt.bindString(11, directSource);
        }
 
        String isFav = entity.getIsFav();
        if (isFav != null) {
            stmt.bindString(12, isFav);
        }
 
        String rating = entity.getRating();
        if (rating != null) {
            stmt.bindString(13, rating);
        }
 
        String rating_5based = entity.getRating_5based();
        if (rating_5based != null) {
            stmt.bindString(14, rating_5based);
        }
 
        String container_extension = entity.getContainer_extension();
        if (container_extension != null) {
            stmt.bindString(15, container_extension);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(16, lock);
        }
        stmt.bindLong(17, entity.getWatchedPosition());
        stmt.bindLong(18, entity.getWatchedTime());
        stmt.bindLong(19, entity.getDuration());
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(20, year);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so the reader also works on
        // cursors that carry other columns first; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TXVodStreamList readEntity(Cursor cursor, int offset) {
        // Builds the entity through its all-fields constructor, whose argument order must match
        // the column order. Nullable columns are checked with isNull so SQL NULL becomes Java
        // null, while NOT NULL columns are read directly with getLong.
        TXVodStreamList entity = new TXVodStreamList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableID
            cursor.getLong(offset + 1), // categoryID
            cursor.getLong(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // streamID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // streamIndex
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // streamName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // streamType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // streamIcon
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // added
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // customSid
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // directSource
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // isFav
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // rating
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // rating_5based
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // container_extension
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // lock
            cursor.getLong(offset + 16), // watchedPosition
            cursor.getLong(offset + 17), // watchedTime
            cursor.getLong(offset + 18), // duration
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // year
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TXVodStreamList entity, int offset) {
        // Refills an existing instance in place instead of creating one, overwriting every field,
        // tableID included, from the same column layout.
        entity.setTableID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryID(cursor.getLong(offset + 1));
        entity.setAccountId(cursor.getLong(offset + 2));
        entity.setStreamID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStreamIndex(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStreamName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStreamType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStreamIcon(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setAdded(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCustomSid(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDirectSource(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsFav(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setRating(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRating_5based(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setContainer_extension(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLock(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWatchedPosition(cursor.getLong(offset + 16));
        entity.setWatchedTime(cursor.getLong(offset + 17));
        entity.setDuration(cursor.getLong(offset + 18));
        entity.setYear(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TXVodStreamList entity, long rowId) {
        // Receives the row id SQLite assigned on insert. Because tableID is an INTEGER PRIMARY
        // KEY, that row id is the key itself, so it is written back to the entity and returned.
        entity.setTableID(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TXVodStreamList entity) {
        // Returns null both for a null entity and for an entity whose tableID has not been set.
        if(entity != null) {
            return entity.getTableID();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(TXVodStreamList entity) {
        // True only once tableID is set, for example after updateKeyAfterInsert. Unlike getKey,
        // this method requires a non-null entity.
        return entity.getTableID() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to AbstractDao that entities of this type can be updated in place.
        return true;
    }
    
}
