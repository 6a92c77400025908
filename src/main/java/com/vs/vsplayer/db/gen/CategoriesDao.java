/*
 * Maps the Categories entity to the CATEGORIES table for greenDAO, with four columns and an
 * autoincrement id key. createTable and dropTable manage the schema. bindValues writes the fields
 * into statement parameters 1 to 4 in column order, readEntity reads them back from a cursor
 * starting at a given offset, and updateKeyAfterInsert copies a new row id into the entity.
 * Property ordinals, SQL column order, bind indexes and cursor offsets must stay aligned, or
 * values land in the wrong column.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.http.entity.xsteam.Categories;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "CATEGORIES".
*/
public class CategoriesDao extends AbstractDao<Categories, Long> {

    public static final String TABLENAME = "CATEGORIES";

    /**
     * Properties of entity Categories.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 3 match the column positions used by bind and read; Id is the primary key
         * stored in "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Category_id = new Property(1, String.class, "category_id", false, "CATEGORY_ID");
        public final static Property Category_name = new Property(2, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Parent_id = new Property(3, String.class, "parent_id", false, "PARENT_ID");
    }


    public CategoriesDao(DaoConfig config) {
        super(config);
    }
    
    public CategoriesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORIES\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" TEXT," + // 1: category_id
                "\"CATEGORY_NAME\" TEXT," + // 2: category_name
                "\"PARENT_ID\" TEXT);"); // 3: parent_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORIES\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Categories entity) {
        // Clearing first matters on a reused statement: a null field is then bound as NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound null id becomes NULL, so SQLite assigns a new row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(3, category_name);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(4, parent_id);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Categories entity) {
        // Same binding for the platform SQLiteStatement; indexes must match the DatabaseStatement
        // version.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String category_id = entity.getCategory_id();
        if (category_id != null) {
            stmt.bindString(2, category_id);
        }
 
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(3, category_name);
        }
 
        String parent_id = entity.getParent_id();
        if (parent_id != null) {
            stmt.bindString(4, parent_id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at the offset itself.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Categories readEntity(Cursor cursor, int offset) {
        // Column k of this entity is read at offset + k; with offset 5, category_name comes from
        // column 7.
        Categories entity = new Categories(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // parent_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Categories entity, int offset) {
        // Refreshes an existing instance in place with the same column layout as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategory_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParent_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Categories entity, long rowId) {
        // Stores the row id SQLite generated on the entity so later updates and deletes can find
        // the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Categories entity) {
        // Null-tolerant, unlike hasKey, which reads the id without a null check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Categories entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity.
        return true;
    }
    
}
