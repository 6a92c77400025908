/*
 * Maps TSCategory objects to rows of the TSCATEGORY SQLite table for greenDAO, and maps rows back
 * to objects. Each column has a fixed position, and three things must agree on it: the Properties
 * ordinals, the column order in createTable and the cursor offsets in readEntity. The two
 * bindValues methods use that position plus one, because statement parameters count from 1. On
 * insert the table assigns the row id, and updateKeyAfterInsert writes it back into the entity so
 * later updates and deletes can find the row.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.stalker.TSCategory;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Uses the Long _id column as the key, so a category with a null tableID counts as not yet stored.
 */
public class TSCategoryDao extends AbstractDao<TSCategory, Long> {

    /**
     * This table name is also written out, quoted, in createTable and dropTable, so a rename has
     * to change all three places.
     */
    public static final String TABLENAME = "TSCATEGORY";

    /**
     * Properties of entity TSCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property is marked as the primary key (the true flag), and it maps to SQLite's
         * _id column; its ordinal 0 is its cursor offset and bind index 1.
         */
        public final static Property TableID = new Property(0, Long.class, "tableID", true, "_id");
        /**
         * Declared as primitive long, so the column is INTEGER NOT NULL and is always bound, with
         * no null check.
         */
        public final static Property AccountID = new Property(1, long.class, "accountID", false, "ACCOUNT_ID");
        public final static Property CategoryType = new Property(2, String.class, "categoryType", false, "CATEGORY_TYPE");
        public final static Property CategoryID = new Property(3, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property CategoryTitle = new Property(4, String.class, "categoryTitle", false, "CATEGORY_TITLE");
        public final static Property CategoryAlias = new Property(5, String.class, "categoryAlias", false, "CATEGORY_ALIAS");
        public final static Property Censored = new Property(6, String.class, "censored", false, "CENSORED");
        public final static Property TvIndexNum = new Property(7, String.class, "tvIndexNum", false, "TV_INDEX_NUM");
        public final static Property TvModified = new Property(8, String.class, "tvModified", false, "TV_MODIFIED");
        public final static Property TvActiveSub = new Property(9, String.class, "tvActiveSub", false, "TV_ACTIVE_SUB");
        public final static Property Lock = new Property(10, String.class, "lock", false, "LOCK");
        /**
         * The two counts are primitive ints, so their columns are NOT NULL and a stored row always
         * holds a number, 0 if never set. The property names start with a capital letter and must
         * stay as written, because queries refer to them.
         */
        public final static Property ItemCountFromServer = new Property(11, int.class, "ItemCountFromServer", false, "ITEM_COUNT_FROM_SERVER");
        public final static Property ItemCountFromDb = new Property(12, int.class, "ItemCountFromDb", false, "ITEM_COUNT_FROM_DB");
    }


    public TSCategoryDao(DaoConfig config) {
        super(config);
    }

    public TSCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left alone instead of making execSQL fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns must stay in ordinal order: readEntity reads them by position, so inserting a
        // column in the middle would shift every later offset.
        db.execSQL("CREATE TABLE " + constraint + "\"TSCATEGORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableID
                "\"ACCOUNT_ID\" INTEGER NOT NULL ," + // 1: accountID
                "\"CATEGORY_TYPE\" TEXT," + // 2: categoryType
                "\"CATEGORY_ID\" TEXT," + // 3: categoryID
                "\"CATEGORY_TITLE\" TEXT," + // 4: categoryTitle
                "\"CATEGORY_ALIAS\" TEXT," + // 5: categoryAlias
                "\"CENSORED\" TEXT," + // 6: censored
                "\"TV_INDEX_NUM\" TEXT," + // 7: tvIndexNum
                "\"TV_MODIFIED\" TEXT," + // 8: tvModified
                "\"TV_ACTIVE_SUB\" TEXT," + // 9: tvActiveSub
                "\"LOCK\" TEXT," + // 10: lock
                "\"ITEM_COUNT_FROM_SERVER\" INTEGER NOT NULL ," + // 11: ItemCountFromServer
                "\"ITEM_COUNT_FROM_DB\" INTEGER NOT NULL );"); // 12: ItemCountFromDb
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TSCATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TSCategory entity) {
        // The statement can be reused across entities, so old bindings are cleared first; a
        // parameter left unbound then goes in as NULL rather than keeping the last entity's value.
        stmt.clearBindings();

        // A null tableID leaves parameter 1 unbound, so _id is inserted as NULL and SQLite's
        // AUTOINCREMENT picks the next row id.
        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        // Bind index is the property ordinal plus one: accountID has ordinal 1, so it binds at 2.
        stmt.bindLong(2, entity.getAccountID());

        // Each nullable text field is bound only when non-null, so a null getter result is stored
        // as SQL NULL.
        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(3, categoryType);
        }

        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(4, categoryID);
        }

        String categoryTitle = entity.getCategoryTitle();
        if (categoryTitle != null) {
            stmt.bindString(5, categoryTitle);
        }

        String categoryAlias = entity.getCategoryAlias();
        if (categoryAlias != null) {
            stmt.bindString(6, categoryAlias);
        }

        String censored = entity.getCensored();
        if (censored != null) {
            stmt.bindString(7, censored);
        }

        String tvIndexNum = entity.getTvIndexNum();
        if (tvIndexNum != null) {
            stmt.bindString(8, tvIndexNum);
        }

        String tvModified = entity.getTvModified();
        if (tvModified != null) {
            stmt.bindString(9, tvModified);
        }

        String tvActiveSub = entity.getTvActiveSub();
        if (tvActiveSub != null) {
            stmt.bindString(10, tvActiveSub);
        }

        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(11, lock);
        }
        // The int counts are bound through bindLong, which widens them without loss; ordinals 11
        // and 12 bind at 12 and 13.
        stmt.bindLong(12, entity.getItemCountFromServer());
        stmt.bindLong(13, entity.getItemCountFromDb());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TSCategory entity) {
        // Same binding as the DatabaseStatement version, for the raw Android SQLiteStatement path;
        // both must change together when a column is added.
        stmt.clearBindings();

        Long tableID = entity.getTableID();
        if (tableID != null) {
            stmt.bindLong(1, tableID);
        }
        stmt.bindLong(2, entity.getAccountID());

        String categoryType = entity.getCategoryType();
        if (categoryType != null) {
            stmt.bindString(3, categoryType);
        }

        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(4, categoryID);
        }

        String categoryTitle = entity.getCategoryTitle();
        if (categoryTitle != null) {
            stmt.bindString(5, categoryTitle);
        }

        String categoryAlias = entity.getCategoryAlias();
        if (categoryAlias != null) {
            stmt.bindString(6, categoryAlias);
        }

        String censored = entity.getCensored();
        if (censored != null) {
            stmt.bindString(7, censored);
        }

        String tvIndexNum = entity.getTvIndexNum();
        if (tvIndexNum != null) {
            stmt.bindString(8, tvIndexNum);
        }

        String tvModified = entity.getTvModified();
        if (tvModified != null) {
            stmt.bindString(9, tvModified);
        }

        String tvActiveSub = entity.getTvActiveSub();
        if (tvActiveSub != null) {
            stmt.bindString(10, tvActiveSub);
        }

        String lock = entity.getLock();
        if (lock != null) {
            stmt.bindString(11, lock);
        }
        stmt.bindLong(12, entity.getItemCountFromServer());
        stmt.bindLong(13, entity.getItemCountFromDb());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this entity's columns start in the cursor, so _id is at offset + 0; a
        // NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TSCategory readEntity(Cursor cursor, int offset) {
        // Reads the columns by position from offset: with offset 0, column 4 is categoryTitle;
        // with offset 5, for example when this table's columns follow five others, it is column 9.
        // A NULL text column becomes null, and the NOT NULL columns are read directly.
        TSCategory entity = new TSCategory( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableID
                cursor.getLong(offset + 1), // accountID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryType
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // categoryID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryTitle
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // categoryAlias
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // censored
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tvIndexNum
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // tvModified
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tvActiveSub
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // lock
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TSCategory entity, int offset) {
        // Fills an existing instance instead of making a new one; the offsets must match the
        // constructor path above.
        entity.setTableID(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountID(cursor.getLong(offset + 1));
        entity.setCategoryType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCategoryID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCategoryAlias(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCensored(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTvIndexNum(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTvModified(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTvActiveSub(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLock(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setItemCountFromServer(cursor.getInt(offset + 11));
        entity.setItemCountFromDb(cursor.getInt(offset + 12));
    }

    @Override
    protected final Long updateKeyAfterInsert(TSCategory entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so hasKey is true after insert and
        // update and delete can use the key.
        entity.setTableID(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TSCategory entity) {
        // A null entity gives a null key here instead of throwing.
        if (entity != null) {
            return entity.getTableID();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TSCategory entity) {
        // Unlike getKey, this does not check for a null entity, so the caller must pass one.
        return entity.getTableID() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO's update methods rewrite rows of this table by key.
        return true;
    }

}
