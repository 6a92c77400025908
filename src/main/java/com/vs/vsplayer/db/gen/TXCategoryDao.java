/*
 * Maps TXCategory entities to the seven-column TXCATEGORY SQLite table for greenDAO. Properties
 * gives each field's column index and name for query builders; createTable and dropTable manage
 * the schema. bindValues writes entity fields to statement parameters in column order, and the
 * readEntity methods read them back from cursor columns starting at a given offset. Property
 * index, column order in createTable, bind position minus one and cursor offset must all agree, or
 * values end up in the wrong fields.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.xsteam.TXCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class TXCategoryDao extends AbstractDao<TXCategory, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "TXCATEGORY";

    /**
     * Properties of entity TXCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a nullable Long on the "_id" column; it is null before insert so that
         * SQLite's AUTOINCREMENT assigns it.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "_id");
        /**
         * accountId is a primitive long on a NOT NULL column, so it is always bound and read
         * without a null check.
         */
        public final static Property AccountId = new Property(1, long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property CategoryType = new Property(2, String.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property CategoryId = new Property(3, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(4, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property ParentId = new Property(5, String.class, "parentId", false, "PARENT_ID");
        public final static Property Lock = new Property(6, String.class, "lock", false, "LOCK");
    }

    public TXCategoryDao(DaoConfig config) {
        super(config);
    }

    public TXCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TXCATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountId
                "\"CATEGORY_TYPE\" TEXT," + // 2: categoryType
                "\"CATEGORY_ID\" TEXT," + // 3: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 4: categoryName
                "\"PARENT_ID\" TEXT," + // 5: parentId
                "\"LOCK\" TEXT);"); // 6: lock
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TXCATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TXCategory entity) {
        // Bindings are cleared first because the statement can be reused; a null field then stays
        // SQL NULL instead of keeping the previous entity's value. Positions are 1-based, property
        // index plus one, e.g. CategoryName (index 4) binds at 5.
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
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(7, lock);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TXCategory entity) {
        // Same binding as the DatabaseStatement variant, for a raw Android SQLiteStatement; the
        // two must stay in step.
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
 
        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(6, parentId);
        }
 
        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(7, lock);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; the key is read from its
        // first column, with NULL giving a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TXCategory readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order 0 to 6; nullable columns become null, while
        // accountId is read directly.
        TXCategory entity = new TXCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
            cursor.getLong(offset + 1), // accountId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // lock
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TXCategory entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor path.
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.getLong(offset + 1));
        entity.setCategoryType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLock(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TXCategory entity, long rowId) {
        // Copies the row id from the insert into tableId, so after inserting a row that gets id
        // 12, the entity's key is 12.
        entity.setTableId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TXCategory entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getTableId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TXCategory entity) {
        // False for an entity not yet inserted, since its tableId is still null.
        return entity.getTableId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls rewrite existing rows of this table.
        return true;
    }
    
}
