/*
 * Maps SambaServerPath entries to the SAMBA_SERVER_PATH table through greenDAO's AbstractDao, with
 * TableId as the primary key in place of a field named id. SambaServerPathDaoHelper uses it to
 * insertOrReplace one entry or a whole list in one transaction, to list entries by TableId, to
 * take the lowest-TableId entry whose CHECKED is true, and to delete by TableId. SQLite has no
 * boolean type, so bindValues writes IS_SAMBA_SERVER and CHECKED as 1 or 0, and readEntity turns
 * any non-zero value back into true. The column order in the schema, the Properties ordinals, the
 * bind positions and the cursor offsets must match.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.record.SambaServerPath;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SAMBA_SERVER_PATH".
 * Recording targets: local folders and samba shares. CHECKED marks the one in use.
*/
public class SambaServerPathDao extends AbstractDao<SambaServerPath, Long> {

    /**
     * The quoted name in createTable and dropTable must equal this constant.
     */
    public static final String TABLENAME = "SAMBA_SERVER_PATH";

    /**
     * Properties of entity SambaServerPath.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * TableId maps to _id. getKey, hasKey and updateKeyAfterInsert go through getTableId and
         * setTableId, and the helper's list and checked-entry queries order by it.
         */
        public final static Property TableId = new Property(0, Long.class, "tableId", true, "_id");
        /**
         * The connection fields from DOMAIN_SERVER to URL are nullable TEXT, written and read
         * exactly as the entity holds them.
         */
        public final static Property DomainServer = new Property(1, String.class, "domainServer", false, "DOMAIN_SERVER");
        public final static Property UserName = new Property(2, String.class, "userName", false, "USER_NAME");
        public final static Property PassWd = new Property(3, String.class, "passWd", false, "PASS_WD");
        public final static Property SharePath = new Property(4, String.class, "sharePath", false, "SHARE_PATH");
        public final static Property WorkGroup = new Property(5, String.class, "workGroup", false, "WORK_GROUP");
        public final static Property Url = new Property(6, String.class, "url", false, "URL");
        /**
         * Both flags are primitive booleans kept in NOT NULL INTEGER columns, so they never read
         * back as null.
         */
        public final static Property IsSambaServer = new Property(7, boolean.class, "isSambaServer", false, "IS_SAMBA_SERVER");
        public final static Property Checked = new Property(8, boolean.class, "checked", false, "CHECKED");
        /**
         * ServerName comes after the two flags in ordinal order, so it is the last column and
         * binds at position 10.
         */
        public final static Property ServerName = new Property(9, String.class, "serverName", false, "SERVER_NAME");
    }

    public SambaServerPathDao(DaoConfig config) {
        super(config);
    }
    
    public SambaServerPathDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT and is assigned when left NULL. The two flag columns are NOT NULL
        // integers, and every text column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SAMBA_SERVER_PATH\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: tableId
                "\"DOMAIN_SERVER\" TEXT," + // 1: domainServer
                "\"USER_NAME\" TEXT," + // 2: userName
                "\"PASS_WD\" TEXT," + // 3: passWd
                "\"SHARE_PATH\" TEXT," + // 4: sharePath
                "\"WORK_GROUP\" TEXT," + // 5: workGroup
                "\"URL\" TEXT," + // 6: url
                "\"IS_SAMBA_SERVER\" INTEGER NOT NULL ," + // 7: isSambaServer
                "\"CHECKED\" INTEGER NOT NULL ," + // 8: checked
                "\"SERVER_NAME\" TEXT);"); // 9: serverName
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SAMBA_SERVER_PATH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SambaServerPath entity) {
        // The insert statement is reused, and null Strings below are not bound, so clearing is
        // what stores them as NULL instead of the previous entry's values.
        stmt.clearBindings();
 
        Long tableId = entity.getTableId();
        // A null tableId is left unbound, so SQLite assigns the key. A set tableId lets
        // insertOrReplace overwrite that existing row.
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
 
        String domainServer = entity.getDomainServer();
        if (domainServer != null) {
            stmt.bindString(2, domainServer);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String passWd = entity.getPassWd();
        if (passWd != null) {
            stmt.bindString(4, passWd);
        }
 
        String sharePath = entity.getSharePath();
        if (sharePath != null) {
            stmt.bindString(5, sharePath);
        }
 
        String workGroup = entity.getWorkGroup();
        if (workGroup != null) {
            stmt.bindString(6, workGroup);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
        // true binds 1L and false binds 0L. For example, a checked entry stores 1 at position 9,
        // and the helper's Checked.eq(true) query matches exactly those rows.
        stmt.bindLong(8, entity.getIsSambaServer() ? 1L: 0L);
        stmt.bindLong(9, entity.getChecked() ? 1L: 0L);
 
        // serverName follows the flags, so it takes position 10 even though it is the last text
        // field.
        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(10, serverName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SambaServerPath entity) {
        stmt.clearBindings();
 
        Long tableId = entity.getTableId();
        if (tableId != null) {
            stmt.bindLong(1, tableId);
        }
 
        String domainServer = entity.getDomainServer();
        if (domainServer != null) {
            stmt.bindString(2, domainServer);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(3, userName);
        }
 
        String passWd = entity.getPassWd();
        if (passWd != null) {
            stmt.bindString(4, passWd);
        }
 
        String sharePath = entity.getSharePath();
        if (sharePath != null) {
            stmt.bindString(5, sharePath);
        }
 
        String workGroup = entity.getWorkGroup();
        if (workGroup != null) {
            stmt.bindString(6, workGroup);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(7, url);
        }
        stmt.bindLong(8, entity.getIsSambaServer() ? 1L: 0L);
        stmt.bindLong(9, entity.getChecked() ? 1L: 0L);
 
        String serverName = entity.getServerName();
        if (serverName != null) {
            stmt.bindString(10, serverName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, giving null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SambaServerPath readEntity(Cursor cursor, int offset) {
        // Reads each column at offset plus ordinal, so offset 0 reads tableId from column 0 and
        // serverName from column 9, with NULL text becoming null.
        SambaServerPath entity = new SambaServerPath( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tableId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // domainServer
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // userName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // passWd
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // sharePath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // workGroup
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // url
            cursor.getShort(offset + 7) != 0, // isSambaServer
            cursor.getShort(offset + 8) != 0, // checked
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // serverName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SambaServerPath entity, int offset) {
        entity.setTableId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDomainServer(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPassWd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSharePath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setWorkGroup(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort(...) != 0 maps 0 to false and any other stored value to true, so a 1 written by
        // bindValues reads back as true.
        entity.setIsSambaServer(cursor.getShort(offset + 7) != 0);
        entity.setChecked(cursor.getShort(offset + 8) != 0);
        entity.setServerName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SambaServerPath entity, long rowId) {
        // Puts the new row id into tableId, so later replace or delete calls on this object
        // address its row.
        entity.setTableId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SambaServerPath entity) {
        if(entity != null) {
            // A null entity gives a null key rather than an exception.
            return entity.getTableId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(SambaServerPath entity) {
        // A null tableId means the entry was never stored. deleteSambaServerPath makes the same
        // check before it calls deleteByKey.
        return entity.getTableId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to set fields on existing instances, such as writing
        // back the new tableId.
        return true;
    }
    
}
