/*
 * Maps M3u8ProgramEpg guide entries to the twelve-column M3U8_PROGRAM_EPG table through greenDAO's
 * AbstractDao. M3u8ProgramEpgDaoHelper drives it. That helper Base64-encodes TITLE and DESCR
 * before insertInTx, reads one account's channel by ACCOUNT_ID and CHANNEL_NAME ordered by
 * START_TIME_STAMP and then _id, and clears an account with a bulk delete followed by detachAll,
 * so no cached entity outlives its row. This class only moves values: bindValues copies fields
 * into insert positions 1 to 12, and readEntity reads them back at offset + 0 to 11, so the
 * schema, Properties, bindings and cursor reads change together.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.entity.M3u8ProgramEpg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "M3U8_PROGRAM_EPG".
 * XMLTV programmes of an M3U account, matched to channels by CHANNEL_NAME.
*/
public class M3u8ProgramEpgDao extends AbstractDao<M3u8ProgramEpg, Long> {

    /**
     * The quoted name in createTable and dropTable must match this constant.
     */
    public static final String TABLENAME = "M3U8_PROGRAM_EPG";

    /**
     * Properties of entity M3u8ProgramEpg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * SHOW_INDEX and OFFSET are primitive ints and ACCOUNT_ID a primitive long, all in NOT
         * NULL columns, so they are always bound and read without a null check.
         */
        public final static Property ShowIndex = new Property(1, int.class, "showIndex", false, "SHOW_INDEX");
        public final static Property AccountId = new Property(2, long.class, "accountId", false, "ACCOUNT_ID");
        /**
         * The field name keeps its capital letter, ChannelName, while the column is CHANNEL_NAME.
         * That column is the one the helper filters on, with an exact string match.
         */
        public final static Property ChannelName = new Property(3, String.class, "ChannelName", false, "CHANNEL_NAME");
        public final static Property Start = new Property(4, String.class, "start", false, "START");
        public final static Property Stop = new Property(5, String.class, "stop", false, "STOP");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Descr = new Property(7, String.class, "descr", false, "DESCR");
        public final static Property Lang = new Property(8, String.class, "lang", false, "LANG");
        /**
         * Both timestamp columns are TEXT, so sorting on them compares characters and matches
         * numeric order only while every value has the same number of digits. For example, "999"
         * sorts after "1000".
         */
        public final static Property StartTimeStamp = new Property(9, String.class, "startTimeStamp", false, "START_TIME_STAMP");
        public final static Property StopTimeStamp = new Property(10, String.class, "stopTimeStamp", false, "STOP_TIME_STAMP");
        /**
         * This is the entity's own offset field. It has nothing to do with the cursor offset
         * parameter of readKey and readEntity.
         */
        public final static Property Offset = new Property(11, int.class, "offset", false, "OFFSET");
    }

    public M3u8ProgramEpgDao(DaoConfig config) {
        super(config);
    }
    
    public M3u8ProgramEpgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT and fills itself when left NULL. The three numeric fields are NOT
        // NULL, and every String field, including both timestamps, is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"M3U8_PROGRAM_EPG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SHOW_INDEX\" INTEGER NOT NULL ," + // 1: showIndex
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 2: accountId
                "\"CHANNEL_NAME\" TEXT," + // 3: ChannelName
                "\"START\" TEXT," + // 4: start
                "\"STOP\" TEXT," + // 5: stop
                "\"TITLE\" TEXT," + // 6: title
                "\"DESCR\" TEXT," + // 7: descr
                "\"LANG\" TEXT," + // 8: lang
                "\"START_TIME_STAMP\" TEXT," + // 9: startTimeStamp
                "\"STOP_TIME_STAMP\" TEXT," + // 10: stopTimeStamp
                "\"OFFSET\" INTEGER NOT NULL );"); // 11: offset
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"M3U8_PROGRAM_EPG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, M3u8ProgramEpg entity) {
        // The statement is reused between inserts, and null Strings below are skipped rather than
        // bound, so clearing first is what turns them into NULL instead of the previous row's
        // values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite picks the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind index equals property ordinal plus one: SHOW_INDEX (ordinal 1) goes to 2 and
        // ACCOUNT_ID (ordinal 2) goes to 3.
        stmt.bindLong(2, entity.getShowIndex());
        stmt.bindLong(3, entity.getAccountId());
 
        String ChannelName = entity.getChannelName();
        if (ChannelName != null) {
            stmt.bindString(4, ChannelName);
        }
 
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(5, start);
        }
 
        String stop = entity.getStop();
        if (stop != null) {
            stmt.bindString(6, stop);
        }
 
        // TITLE and DESCR are written exactly as the entity holds them. Rows stored through
        // insertM3u8ProgramEpgList already carry Base64 text here, so no encoding happens in this
        // method.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(8, descr);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(9, lang);
        }
 
        // The timestamps are bound as strings, so their text form decides the START_TIME_STAMP
        // order used by the helper's query.
        String startTimeStamp = entity.getStartTimeStamp();
        if (startTimeStamp != null) {
            stmt.bindString(10, startTimeStamp);
        }
 
        String stopTimeStamp = entity.getStopTimeStamp();
        if (stopTimeStamp != null) {
            stmt.bindString(11, stopTimeStamp);
        }
        // OFFSET is the last column, ordinal 11, so it binds at position 12.
        stmt.bindLong(12, entity.getOffset());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, M3u8ProgramEpg entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getShowIndex());
        stmt.bindLong(3, entity.getAccountId());
 
        String ChannelName = entity.getChannelName();
        if (ChannelName != null) {
            stmt.bindString(4, ChannelName);
        }
 
        String start = entity.getStart();
        if (start != null) {
            stmt.bindString(5, start);
        }
 
        String stop = entity.getStop();
        if (stop != null) {
            stmt.bindString(6, stop);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
 
        String descr = entity.getDescr();
        if (descr != null) {
            stmt.bindString(8, descr);
        }
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(9, lang);
        }
 
        String startTimeStamp = entity.getStartTimeStamp();
        if (startTimeStamp != null) {
            stmt.bindString(10, startTimeStamp);
        }
 
        String stopTimeStamp = entity.getStopTimeStamp();
        if (stopTimeStamp != null) {
            stmt.bindString(11, stopTimeStamp);
        }
        stmt.bindLong(12, entity.getOffset());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns only the _id column, or null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public M3u8ProgramEpg readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal. With offset 0, showIndex comes from column 1,
        // ChannelName from column 3 and the offset field from column 11, and NULL text columns
        // become null Strings.
        M3u8ProgramEpg entity = new M3u8ProgramEpg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // showIndex
            cursor.getLong(offset + 2), // accountId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ChannelName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // start
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // stop
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // descr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // lang
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // startTimeStamp
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // stopTimeStamp
            cursor.getInt(offset + 11) // offset
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, M3u8ProgramEpg entity, int offset) {
        // Fills an existing instance from the same column positions as the constructor call above,
        // instead of allocating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setShowIndex(cursor.getInt(offset + 1));
        entity.setAccountId(cursor.getLong(offset + 2));
        entity.setChannelName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setStart(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStop(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDescr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLang(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStartTimeStamp(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStopTimeStamp(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOffset(cursor.getInt(offset + 11));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(M3u8ProgramEpg entity, long rowId) {
        // Stores the row id that SQLite returned into the entity, so insertInTx leaves each listed
        // entity holding its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(M3u8ProgramEpg entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(M3u8ProgramEpg entity) {
        // A non-null id marks an entity that has a stored row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that this entity's fields can be set after
        // construction, which lets it write keys back and refill instances.
        return true;
    }
    
}
