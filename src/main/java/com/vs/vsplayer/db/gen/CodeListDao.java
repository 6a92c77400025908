/*
 * Maps CodeList objects to rows of the CODE_LIST SQLite table through greenDAO, with a Long row id
 * as the key. The Properties ordinals, the column order in createTable, the 1-based bind slots in
 * both bindValues methods and the cursor offsets in both readEntity methods all follow the same
 * fourteen-column order. A column that is added or moved must therefore change in all of them
 * together. AbstractDao calls bindValues when it writes an entity and the readEntity methods when
 * it turns query rows into objects. After an insert it calls updateKeyAfterInsert, so the object
 * learns the id SQLite chose.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.entity.CodeList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CODE_LIST".
 */
@SuppressWarnings("unused")
public class CodeListDao extends AbstractDao<CodeList, Long> {

    /**
     * Table name used by greenDAO for this DAO; the createTable and dropTable strings spell it out
     * again, so a rename must touch them too.
     */
    public static final String TABLENAME = "CODE_LIST";

    /**
     * Properties of entity CodeList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to the _id column. Each ordinal is the column's
         * position relative to the readEntity offset and one less than its bind slot: Code has
         * ordinal 4, is read at offset + 4 and is bound at slot 5.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property DeptId = new Property(2, String.class, "deptId", false, "DEPT_ID");
        public final static Property SetId = new Property(3, String.class, "setId", false, "SET_ID");
        public final static Property Code = new Property(4, String.class, "code", false, "CODE");
        /**
         * AccountType and TvidType are the only primitive int properties; they map to NOT NULL
         * columns and are always bound and read without a null check.
         */
        public final static Property AccountType = new Property(5, int.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property AccountName = new Property(6, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property AccountAddress = new Property(7, String.class, "accountAddress", false, "ACCOUNT_ADDRESS");
        public final static Property TvidType = new Property(8, int.class, "tvidType", false, "TVID_TYPE");
        public final static Property TvidFormat = new Property(9, String.class, "tvidFormat", false, "TVID_FORMAT");
        public final static Property Username = new Property(10, String.class, "username", false, "USERNAME");
        public final static Property Password = new Property(11, String.class, "password", false, "PASSWORD");
        public final static Property CreateTime = new Property(12, String.class, "createTime", false, "CREATE_TIME");
        public final static Property CreateBy = new Property(13, String.class, "createBy", false, "CREATE_BY");
    }


    public CodeListDao(DaoConfig config) {
        super(config);
    }
    
    public CodeListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, an insert that leaves it NULL gets a
        // fresh row id from SQLite that is not reused after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"CODE_LIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"ID\" TEXT," + // 1: id
                "\"DEPT_ID\" TEXT," + // 2: deptId
                "\"SET_ID\" TEXT," + // 3: setId
                "\"CODE\" TEXT," + // 4: code
                "\"ACCOUNT_TYPE\" INTEGER NOT NULL ," + // 5: accountType
                "\"ACCOUNT_NAME\" TEXT," + // 6: accountName
                "\"ACCOUNT_ADDRESS\" TEXT," + // 7: accountAddress
                "\"TVID_TYPE\" INTEGER NOT NULL ," + // 8: tvidType
                "\"TVID_FORMAT\" TEXT," + // 9: tvidFormat
                "\"USERNAME\" TEXT," + // 10: username
                "\"PASSWORD\" TEXT," + // 11: password
                "\"CREATE_TIME\" TEXT," + // 12: createTime
                "\"CREATE_BY\" TEXT);"); // 13: createBy
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping removes every stored row; with ifExists false the statement fails if the table
        // is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CODE_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CodeList entity) {
        // Statements are reused across rows, and a null field below is skipped rather than bound.
        // Clearing first makes a skipped slot read as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            // Leaving keyId unbound makes _id NULL, so SQLite assigns a new id; a set keyId
            // targets that exact row, which is how insertOrReplace overwrites it.
            stmt.bindLong(1, keyId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(3, deptId);
        }
 
        String setId = entity.getSetId();
        if (setId != null) {
            stmt.bindString(4, setId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        // Bound unconditionally because the getter returns a primitive and the column is NOT NULL;
        // it goes in slot 6 while its property ordinal is 5.
        stmt.bindLong(6, entity.getAccountType());
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(7, accountName);
        }
 
        String accountAddress = entity.getAccountAddress();
        if (accountAddress != null) {
            stmt.bindString(8, accountAddress);
        }
        stmt.bindLong(9, entity.getTvidType());
 
        String tvidFormat = entity.getTvidFormat();
        if (tvidFormat != null) {
            stmt.bindString(10, tvidFormat);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(11, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(12, password);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(14, createBy);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CodeList entity) {
        // Same binding as the DatabaseStatement overload, but for Android's own SQLiteStatement.
        // Both must stay in step slot for slot, or rows written along one path would differ from
        // the other.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        String deptId = entity.getDeptId();
        if (deptId != null) {
            stmt.bindString(3, deptId);
        }
 
        String setId = entity.getSetId();
        if (setId != null) {
            stmt.bindString(4, setId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(5, code);
        }
        stmt.bindLong(6, entity.getAccountType());
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(7, accountName);
        }
 
        String accountAddress = entity.getAccountAddress();
        if (accountAddress != null) {
            stmt.bindString(8, accountAddress);
        }
        stmt.bindLong(9, entity.getTvidType());
 
        String tvidFormat = entity.getTvidFormat();
        if (tvidFormat != null) {
            stmt.bindString(10, tvidFormat);
        }
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(11, username);
        }
 
        String password = entity.getPassword();
        if (password != null) {
            stmt.bindString(12, password);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(13, createTime);
        }
 
        String createBy = entity.getCreateBy();
        if (createBy != null) {
            stmt.bindString(14, createBy);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // isNull is checked first so that a NULL _id at offset + 0 yields null rather than a
        // number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CodeList readEntity(Cursor cursor, int offset) {
        // Builds a new object from fourteen consecutive columns starting at offset, passing values
        // in constructor order. String and Long columns map NULL to null, while the two int
        // columns use getInt directly since they are NOT NULL.
        CodeList entity = new CodeList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deptId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // setId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // code
            cursor.getInt(offset + 5), // accountType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // accountName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // accountAddress
            cursor.getInt(offset + 8), // tvidType
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // tvidFormat
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // username
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // password
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // createTime
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // createBy
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CodeList entity, int offset) {
        // Refreshes an existing object in place from the same column layout, overwriting every
        // field and setting a field to null where its column is NULL.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDeptId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSetId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountType(cursor.getInt(offset + 5));
        entity.setAccountName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAccountAddress(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTvidType(cursor.getInt(offset + 8));
        entity.setTvidFormat(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setUsername(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPassword(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCreateTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCreateBy(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CodeList entity, long rowId) {
        // Copies the row id SQLite assigned back onto the entity, so a later insertOrReplace or
        // update of the same object hits that row; for example, an insert that got row 7 leaves
        // getKeyId() returning 7.
        entity.setKeyId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CodeList entity) {
        // A null entity gives a null key here instead of failing.
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CodeList entity) {
        // Unlike getKey, this calls a method on the entity, so it needs a non-null argument. An
        // entity counts as keyed as soon as keyId is set, even if no row has that id yet.
        return entity.getKeyId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run UPDATE statements for this entity as well as inserts
        // and deletes.
        return true;
    }
    
}
