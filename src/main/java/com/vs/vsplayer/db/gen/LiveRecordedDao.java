/*
 * Maps LiveRecorded objects to rows of the LIVE_RECORDED table for the greenDAO AbstractDao base.
 * Properties gives each field a fixed ordinal and column name, and createTable creates the columns
 * in that same order. bindValues puts the fields into 1-based statement parameters, one above the
 * ordinal. readEntity reads cursor columns at offset plus the ordinal. After an insert,
 * updateKeyAfterInsert copies the generated row id back into tableID. The ordinals, the column
 * order, the bind indexes and the cursor indexes must all agree, or values land in the wrong
 * columns.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.record.LiveRecorded;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LIVE_RECORDED".
 * Recordings of live channels. RECORD_DATE_TIME and RECORD_STOP_TIME hold epoch milliseconds as text.
*/
public class LiveRecordedDao extends AbstractDao<LiveRecorded, Long> {

    public static final String TABLENAME = "LIVE_RECORDED";

    /**
     * Properties of entity LiveRecorded.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The true flag marks TableID as the primary key, mapped to SQLite's "_id" column at
         * ordinal 0.
         */
        public final static Property TableID = new Property(0, Long.class, "tableID", true, "_id");
        public final static Property AccountID = new Property(1, Long.class, "accountID", false, "ACCOUNT_ID");
        public final static Property LiveStreamId = new Property(2, String.class, "liveStreamId", false, "LIVE_STREAM_ID");
        public final static Property LiveStreamName = new Property(3, String.class, "liveStreamName", false, "LIVE_STREAM_NAME");
        public final static Property RecordDateTime = new Property(4, String.class, "recordDateTime", false, "RECORD_DATE_TIME");
        public final static Property RecordStopTime = new Property(5, String.class, "recordStopTime", false, "RECORD_STOP_TIME");
        public final static Property RecordDuration = new Property(6, String.class, "recordDuration", false, "RECORD_DURATION");
        public final static Property FileName = new Property(7, String.class, "fileName", false, "FILE_NAME");
        public final static Property FilePath = new Property(8, String.class, "filePath", false, "FILE_PATH");
        public final static Property FileSize = new Property(9, String.class, "fileSize", false, "FILE_SIZE");
        /**
         * Properties typed long.class or boolean.class are primitives, and createTable gives them
         * NOT NULL columns.
         */
        public final static Property CategroyId = new Property(10, long.class, "categroyId", false, "CATEGROY_ID");
        public final static Property CategroyName = new Property(11, String.class, "categroyName", false, "CATEGROY_NAME");
        public final static Property Icon = new Property(12, String.class, "icon", false, "ICON");
        /**
         * A boolean has no SQLite type of its own, so it is stored in an INTEGER column as 1 or 0.
         */
        public final static Property IsRecordSuccess = new Property(13, boolean.class, "isRecordSuccess", false, "IS_RECORD_SUCCESS");
        public final static Property RecordFailCode = new Property(14, long.class, "recordFailCode", false, "RECORD_FAIL_CODE");
        public final static Property FailReason = new Property(15, String.class, "failReason", false, "FAIL_REASON");
    }

    public LiveRecordedDao(DaoConfig config) {
        super(config);
    }
    
    public LiveRecordedDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. Only the three
        // primitive-backed columns are NOT NULL; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LIVE_RECORDED\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableID
                "\"ACCOUNT_ID\" INTEGER," + // 1: accountID
                "\"LIVE_STREAM_ID\" TEXT," + // 2: liveStreamId
                "\"LIVE_STREAM_NAME\" TEXT," + // 3: liveStreamName
                "\"RECORD_DATE_TIME\" TEXT," + // 4: recordDateTime
                "\"RECORD_STOP_TIME\" TEXT," + // 5: recordStopTime
                "\"RECORD_DURATION\" TEXT," + // 6: recordDuration
                "\"FILE_NAME\" TEXT," + // 7: fileName
                "\"FILE_PATH\" TEXT," + // 8: filePath
                "\"FILE_SIZE\" TEXT," + // 9: fileSize
                "\"CATEGROY_ID\" INTEGER NOT NULL ," + // 10: categroyId
                "\"CATEGROY_NAME\" TEXT," + // 11: categroyName
                "\"ICON\" TEXT," + // 12: icon
                "\"IS_RECORD_SUCCESS\" INTEGER NOT NULL ," + // 13: isRecordSuccess
                "\"RECORD_FAIL_CODE\" INTEGER NOT NULL ," + // 14: recordFailCode
                "\"FAIL_REASON\" TEXT);"); // 15: failReason
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is already gone does nothing instead of
        // failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LIVE_RECORDED\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LiveRecorded entity) {
        // The statement may be reused for several entities. Clearing first resets every parameter
        // to NULL, so a null field that is skipped below stores NULL and not the previous entity's
        // value.
        stmt.clearBindings();
 
        Long tableID = entity.getTableID();
        if (tableID != null) {
            // A null tableID leaves _id NULL, and SQLite then assigns the next row id on insert.
            stmt.bindLong(1, tableID);
        }
 
        Long accountID = entity.getAccountID();
        if (accountID != null) {
            stmt.bindLong(2, accountID);
        }
 
        String liveStreamId = entity.getLiveStreamId();
        if (liveStreamId != null) {
            stmt.bindString(3, liveStreamId);
        }
 
        String liveStreamName = entity.getLiveStreamName();
        if (liveStreamName != null) {
            stmt.bindString(4, liveStreamName);
        }
 
        String recordDateTime = entity.getRecordDateTime();
        if (recordDateTime != null) {
            stmt.bindString(5, recordDateTime);
        }
 
        String recordStopTime = entity.getRecordStopTime();
        if (recordStopTime != null) {
            stmt.bindString(6, recordStopTime);
        }
 
        String recordDuration = entity.getRecordDuration();
        if (recordDuration != null) {
            stmt.bindString(7, recordDuration);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(8, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(10, fileSize);
        }
        // categroyId is a primitive, so it is always bound with no null check, and 0 is stored as
        // 0.
        stmt.bindLong(11, entity.getCategroyId());
 
        String categroyName = entity.getCategroyName();
        if (categroyName != null) {
            stmt.bindString(12, categroyName);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(13, icon);
        }
        // The boolean is stored as a number: true becomes 1 and false becomes 0.
        stmt.bindLong(14, entity.getIsRecordSuccess() ? 1L: 0L);
        stmt.bindLong(15, entity.getRecordFailCode());
 
        String failReason = entity.getFailReason();
        if (failReason != null) {
            // failReason has ordinal 15, so its parameter index is 16.
            stmt.bindString(16, failReason);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LiveRecorded entity) {
        // This overload does the same binding for Android's own SQLiteStatement, so any change has
        // to be made in both overloads.
        stmt.clearBindings();
 
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
 
        Long accountID = entity.getAccountID();
        if (accountID != null) {
            stmt.bindLong(2, accountID);
        }
 
        String liveStreamId = entity.getLiveStreamId();
        if (liveStreamId != null) {
            stmt.bindString(3, liveStreamId);
        }
 
        String liveStreamName = entity.getLiveStreamName();
        if (liveStreamName != null) {
            stmt.bindString(4, liveStreamName);
        }
 
        String recordDateTime = entity.getRecordDateTime();
        if (recordDateTime != null) {
            stmt.bindString(5, recordDateTime);
        }
 
        String recordStopTime = entity.getRecordStopTime();
        if (recordStopTime != null) {
            stmt.bindString(6, recordStopTime);
        }
 
        String recordDuration = entity.getRecordDuration();
        if (recordDuration != null) {
            stmt.bindString(7, recordDuration);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(8, fileName);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(9, filePath);
        }
 
        String fileSize = entity.getFileSize();
        if (fileSize != null) {
            stmt.bindString(10, fileSize);
        }
        stmt.bindLong(11, entity.getCategroyId());
 
        String categroyName = entity.getCategroyName();
        if (categroyName != null) {
            stmt.bindString(12, categroyName);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(13, icon);
        }
        stmt.bindLong(14, entity.getIsRecordSuccess() ? 1L: 0L);
        stmt.bindLong(15, entity.getRecordFailCode());
 
        String failReason = entity.getFailReason();
        if (failReason != null) {
            stmt.bindString(16, failReason);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the column at offset; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LiveRecorded readEntity(Cursor cursor, int offset) {
        // The offset lets these columns come after other columns in a query; each value is read at
        // offset plus its ordinal, so with offset 0, failReason is column 15. The three NOT NULL
        // columns are read without an isNull check. IS_RECORD_SUCCESS is read with getShort and
        // turned back into a boolean by comparing with 0.
        LiveRecorded entity = new LiveRecorded( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableID
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // accountID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // liveStreamId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // liveStreamName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // recordDateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recordStopTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // recordDuration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // fileName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // filePath
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // fileSize
            cursor.getLong(offset + 10), // categroyId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // categroyName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // icon
            cursor.getShort(offset + 13) != 0, // isRecordSuccess
            cursor.getLong(offset + 14), // recordFailCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // failReason
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LiveRecorded entity, int offset) {
        // Fills an existing object in place, with the same column mapping as the constructor-based
        // readEntity above.
        entity.setTableID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLiveStreamId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLiveStreamName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecordDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecordStopTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecordDuration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setFileName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFilePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFileSize(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCategroyId(cursor.getLong(offset + 10));
        entity.setCategroyName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIcon(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Any nonzero stored value reads back as true, not only 1.
        entity.setIsRecordSuccess(cursor.getShort(offset + 13) != 0);
        entity.setRecordFailCode(cursor.getLong(offset + 14));
        entity.setFailReason(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LiveRecorded entity, long rowId) {
        // Copies the row id SQLite generated into the entity and returns it as the key. For
        // example, an insert that yields row 7 leaves tableID at 7, and hasKey then returns true.
        entity.setTableID(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LiveRecorded entity) {
        // A null entity gives a null key here, instead of an exception.
        if(entity != null) {
            return entity.getTableID();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(LiveRecorded entity) {
        // A null tableID marks an entity that has no row key yet.
        return entity.getTableID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
