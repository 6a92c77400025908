/*
 * Maps TPCategory objects to rows of the SQLite table TPCATEGORY through greenDAO's AbstractDao,
 * keyed by a Long row id. createTable and dropTable manage the schema. On insert or update
 * greenDAO calls bindValues to fill statement parameters 1 to 6, and on queries readKey and
 * readEntity read the same six columns back from a cursor offset. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity. The column order in Properties, the
 * CREATE statement, the bind indexes and the read offsets must all stay in step.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.m3u8.TPCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TPCATEGORY".
 * Group titles of an M3U playlist account, numbered per account.
*/
public class TPCategoryDao extends AbstractDao<TPCategory, Long> {

    /**
     * Must match the quoted name used in createTable and dropTable, or queries built from this DAO
     * hit another table.
     */
    public static final String TABLENAME = "TPCATEGORY";

    /**
     * Properties of entity TPCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinal is the column position used by the reads below. The key is a nullable Long
         * so that an unsaved entity can carry no id.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "_id");
        /**
         * A primitive long backed by a NOT NULL column, so it is always bound and read without a
         * null check.
         */
        public final static Property AccountId = new Property(1, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property CategoryType = new Property(2, String.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property CategoryId = new Property(3, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(4, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property Lock = new Property(5, String.class, "lock", false, "LOCK");
    }

    public TPCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public TPCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, a repeated call on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so sorting by _id
        // follows insertion order even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"TPCATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountId
                "\"CATEGORY_TYPE\" TEXT," + // 2: categoryType
                "\"CATEGORY_ID\" TEXT," + // 3: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 4: categoryName
                "\"LOCK\" TEXT);"); // 5: lock
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TPCATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TPCategory entity) {
        // The statement may be reused, and null fields below are skipped rather than bound;
        // clearing first makes those parameters NULL instead of leaving the previous entity's
        // values in place.
        stmt.clearBindings();
 
        Long tableId = entity.getTableId();
        // A null id stays unbound and so is NULL, which lets SQLite assign the next row id for the
        // INTEGER PRIMARY KEY column.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        stmt.bindLong(2, entity.getAccountId());
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(3, categoryType);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(4, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(6, lock);
        }
    }

    /**
     * Same binding for the Android statement type; the two overloads must bind identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TPCategory entity) {
        stmt.clearBindings();
 
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
        stmt.bindLong(2, entity.getAccountId());
 
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(3, categoryType);
        }
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(4, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(6, lock);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is 0 for a plain query,
        // larger when other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public TPCategory readEntity(Cursor cursor, int offset) {
        // Arguments go in column order: offset 0 reads columns 0 to 5, and offset 4 would read
        // columns 4 to 9.
        TPCategory entity = new TPCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
            cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // lock
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TPCategory entity, int offset) {
        // Refreshes an existing object in place, with the same null handling as the constructor
        // path above.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.getLong(offset + 1));
        entity.setCategoryType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLock(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(TPCategory entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so later update or delete calls can
        // find the row by key.
        entity.setTableId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(TPCategory entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(TPCategory entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // The entity has setters, so greenDAO may write the key back and refresh fields in place.
        return true;
    }
    
}
