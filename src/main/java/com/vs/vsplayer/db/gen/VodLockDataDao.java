/*
 * Maps VodLockData entities onto the VOD_LOCK_DATA table for greenDAO's AbstractDao. Properties
 * gives each field a column index and name for queries. createTable and dropTable manage the
 * table. The two bindValues methods write fields into statement positions 1 to 6, and the
 * readEntity methods read them back from cursor offset + 0 to + 5. The column order in Properties,
 * createTable, binding and reading has to stay the same, because each part addresses columns by
 * position.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.VodLockData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VOD_LOCK_DATA".
*/
public class VodLockDataDao extends AbstractDao<VodLockData, Long> {

    public static final String TABLENAME = "VOD_LOCK_DATA";

    /**
     * Properties of entity VodLockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position: readEntity reads it at offset plus the ordinal, and
         * bindValues uses the ordinal plus one. id is the primary key stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property AccountType = new Property(2, String.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property VodId = new Property(3, String.class, "vodId", false, "VOD_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property IsLock = new Property(5, int.class, "isLock", false, "IS_LOCK");
    }

    public VodLockDataDao(DaoConfig config) {
        super(config);
    }
    
    public VodLockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOD_LOCK_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountId
                "\"ACCOUNT_TYPE\" TEXT," + // 2: accountType
                "\"VOD_ID\" TEXT," + // 3: vodId
                "\"NAME\" TEXT," + // 4: name
                "\"IS_LOCK\" INTEGER NOT NULL );"); // 5: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOD_LOCK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VodLockData entity) {
        // The statement is reused, so clearing first makes every null field that is skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id as NULL, and the AUTOINCREMENT primary key then receives a new row
        // id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // accountId and isLock are primitives and are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(2, entity.getAccountId());
 
        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(3, accountType);
        }
 
        String vodId = entity.getVodId();
        if (vodId != null) {
            stmt.bindString(4, vodId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getIsLock());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, VodLockData entity) {
        // Same binding as the DatabaseStatement variant, so the two methods must be changed
        // together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAccountId());
 
        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(3, accountType);
        }
 
        String vodId = entity.getVodId();
        if (vodId != null) {
            stmt.bindString(4, vodId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        stmt.bindLong(6, entity.getIsLock());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets these columns start anywhere in a cursor row; the key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VodLockData readEntity(Cursor cursor, int offset) {
        // The arguments follow the entity constructor's order. Nullable text columns come back as
        // null when the cursor reports NULL.
        VodLockData entity = new VodLockData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vodId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name
            cursor.getInt(offset + 5) // isLock
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VodLockData entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.getLong(offset + 1));
        entity.setAccountType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVodId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsLock(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VodLockData entity, long rowId) {
        // Writing the new row id into the entity lets later update and load calls find it by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VodLockData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(VodLockData entity) {
        // A null id marks an entity that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
