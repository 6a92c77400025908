/*
 * Maps LockData entities to and from the LOCK_DATA SQLite table for greenDAO's AbstractDao, which
 * owns the statements and cursors and calls back into this class. Writes go from entity through
 * bindValues into a reused insert statement, and reads go from a cursor through readEntity or
 * readKey, with each column read at offset plus its property ordinal. The schema in createTable,
 * the ordinals in Properties, the bind positions and the cursor offsets all list the same six
 * columns in the same order, so a new column has to be added in all four places together.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.LockData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LOCK_DATA".
 * One parent-lock row: a locked category or channel id (parentIndex) of one account.
*/
public class LockDataDao extends AbstractDao<LockData, Long> {

    /**
     * The quoted table name in createTable and dropTable must stay equal to this constant.
     */
    public static final String TABLENAME = "LOCK_DATA";

    /**
     * Properties of entity LockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the column's position in query results and one less than its bind index,
         * so AccountId at ordinal 1 binds at 2 and is read at offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AccountId = new Property(1, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property AccountType = new Property(2, String.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property ParentIndex = new Property(3, String.class, "parentIndex", false, "PARENT_INDEX");
        public final static Property CategoryType = new Property(4, String.class, "categoryType", false, "CATEGORY_TYPE");
        /**
         * IsLock is a primitive int kept in a NOT NULL column, so it is never bound or read as
         * null.
         */
        public final static Property IsLock = new Property(5, int.class, "isLock", false, "IS_LOCK");
    }

    public LockDataDao(DaoConfig config) {
        super(config);
    }
    
    public LockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which leaves an
        // existing table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so an insert that leaves it NULL gets a fresh row id that SQLite
        // does not hand out again. Primitive fields get NOT NULL columns and String fields get
        // nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"LOCK_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountId
                "\"ACCOUNT_TYPE\" TEXT," + // 2: accountType
                "\"PARENT_INDEX\" TEXT," + // 3: parentIndex
                "\"CATEGORY_TYPE\" TEXT," + // 4: categoryType
                "\"IS_LOCK\" INTEGER NOT NULL );"); // 5: isLock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LockData entity) {
        // The insert statement is reused, and a null field below is simply left unbound, so
        // without clearing, a null field would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the key. An id that is set is written as it
        // is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // accountId is a primitive long and is always bound, so an unset account id is stored as
        // 0.
        stmt.bindLong(2, entity.getAccountId());
 
        String accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindString(3, accountType);
        }
 
        String parentIndex = entity.getParentIndex();
        if (parentIndex != null) {
            stmt.bindString(4, parentIndex);
        }
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(5, categoryType);
        }
        stmt.bindLong(6, entity.getIsLock());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LockData entity) {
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
 
        String parentIndex = entity.getParentIndex();
        if (parentIndex != null) {
            stmt.bindString(4, parentIndex);
        }
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(5, categoryType);
        }
        stmt.bindLong(6, entity.getIsLock());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and returns null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public LockData readEntity(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin. A plain query uses 0, and
        // a wider row can place them later.
        LockData entity = new LockData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // parentIndex
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryType
            cursor.getInt(offset + 5) // isLock
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LockData entity, int offset) {
        // Refills an existing instance in place instead of creating one, reading the same
        // positions as the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.getLong(offset + 1));
        entity.setAccountType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentIndex(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsLock(cursor.getInt(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(LockData entity, long rowId) {
        // Copies the row id that SQLite returned for the insert into the entity, so a later update
        // or delete of the same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(LockData entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(LockData entity) {
        // A non-null id marks an entity that already has a stored row.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao set fields on existing instances, for example writing
        // new row ids back after inserts.
        return true;
    }
    
}
