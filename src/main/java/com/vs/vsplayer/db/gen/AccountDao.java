/*
 * Maps Account objects to and from the ACCOUNT table through greenDAO's AbstractDao, keyed by a
 * Long accountId. Four places must stay in the same column order: the Properties ordinals, the
 * column list in createTable, the bind positions in the bindValues pair (ordinal + 1), and the
 * cursor offsets in the readEntity pair (offset + ordinal). On insert, bindValues fills the
 * statement, and updateKeyAfterInsert then writes the generated row id back into the entity.
 * Adding or reordering a column means changing all four places together.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.vs.vsplayer.db.entity.Account;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "ACCOUNT".
*/
public class AccountDao extends AbstractDao<Account, Long> {

    /**
     * Holds the bare table name; the SQL strings below write it quoted.
     */
    public static final String TABLENAME = "ACCOUNT";

    /**
     * Properties of entity Account.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which is both the cursor offset
         * and the bind index minus one. The true flag marks accountId as the primary key, stored
         * in the "_id" column.
         */
        public final static Property AccountId = new Property(0, Long.class, "accountId", true, "_id");
        public final static Property IsActivie = new Property(1, boolean.class, "isActivie", false, "IS_ACTIVIE");
        public final static Property AccountType = new Property(2, String.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property ServerName = new Property(3, String.class, "serverName", false, "SERVER_NAME");
        public final static Property ServerUrl = new Property(4, String.class, "serverUrl", false, "SERVER_URL");
        public final static Property ServerUrlUsedIp = new Property(5, String.class, "serverUrlUsedIp", false, "SERVER_URL_USED_IP");
        public final static Property UserName = new Property(6, String.class, "userName", false, "USER_NAME");
        public final static Property PassWord = new Property(7, String.class, "passWord", false, "PASS_WORD");
        public final static Property MacAAddr = new Property(8, String.class, "macAAddr", false, "MAC_AADDR");
        public final static Property LastUpdate = new Property(9, long.class, "lastUpdate", false, "LAST_UPDATE");
        public final static Property ExpiredDateTime = new Property(10, long.class, "expiredDateTime", false, "EXPIRED_DATE_TIME");
        public final static Property AddDateTime = new Property(11, long.class, "addDateTime", false, "ADD_DATE_TIME");
        public final static Property MacType = new Property(12, int.class, "macType", false, "MAC_TYPE");
        public final static Property TpVerison = new Property(13, String.class, "tpVerison", false, "TP_VERISON");
        public final static Property XmlUrl = new Property(14, String.class, "xmlUrl", false, "XML_URL");
        /**
         * These two property names begin with an uppercase letter, unlike the others. Queries
         * should use the constants here rather than a guessed lowercase spelling.
         */
        public final static Property ServerVersion = new Property(15, String.class, "ServerVersion", false, "SERVER_VERSION");
        public final static Property SeriesInMovie = new Property(16, int.class, "SeriesInMovie", false, "SERIES_IN_MOVIE");
        public final static Property LastLoginStatus = new Property(17, boolean.class, "lastLoginStatus", false, "LAST_LOGIN_STATUS");
        public final static Property IsFormServer = new Property(18, boolean.class, "isFormServer", false, "IS_FORM_SERVER");
        public final static Property XstreamTsType = new Property(19, int.class, "xstreamTsType", false, "XSTREAM_TS_TYPE");
        public final static Property TimeZone = new Property(20, String.class, "timeZone", false, "TIME_ZONE");
        public final static Property M3u8EpgUrl = new Property(21, String.class, "m3u8EpgUrl", false, "M3U8_EPG_URL");
        public final static Property M3u8EpgOffset = new Property(22, String.class, "m3u8EpgOffset", false, "M3U8_EPG_OFFSET");
        public final static Property M3u8EpgOffsetSymbol = new Property(23, int.class, "m3u8EpgOffsetSymbol", false, "M3U8_EPG_OFFSET_SYMBOL");
        public final static Property IsClientAccount = new Property(24, boolean.class, "isClientAccount", false, "IS_CLIENT_ACCOUNT");
        public final static Property ClientId = new Property(25, long.class, "clientId", false, "CLIENT_ID");
        public final static Property ClientProfileId = new Property(26, long.class, "clientProfileId", false, "CLIENT_PROFILE_ID");
        public final static Property ClientType = new Property(27, int.class, "clientType", false, "CLIENT_TYPE");
    }


    public AccountDao(DaoConfig config) {
        super(config);
    }
    
    public AccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement begins CREATE TABLE IF NOT EXISTS "ACCOUNT" (, so
        // running it against a database that already has the table does nothing. With false, it
        // fails if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Boolean and numeric fields become NOT NULL INTEGER columns, with booleans stored as 0 or
        // 1. ACCOUNT_TYPE, SERVER_NAME and SERVER_URL are the only NOT NULL text columns.
        // AUTOINCREMENT on _id lets SQLite assign the key when the insert binds NULL for it.
        db.execSQL("CREATE TABLE " + constraint + "\"ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: accountId
                "\"IS_ACTIVIE\" INTEGER NOT NULL ," + // 1: isActivie
                "\"ACCOUNT_TYPE\" TEXT NOT NULL ," + // 2: accountType
                "\"SERVER_NAME\" TEXT NOT NULL ," + // 3: serverName
                "\"SERVER_URL\" TEXT NOT NULL ," + // 4: serverUrl
                "\"SERVER_URL_USED_IP\" TEXT," + // 5: serverUrlUsedIp
                "\"USER_NAME\" TEXT," + // 6: userName
                "\"PASS_WORD\" TEXT," + // 7: passWord
                "\"MAC_AADDR\" TEXT," + // 8: macAAddr
                "\"LAST_UPDATE\" INTEGER NOT NULL ," + // 9: lastUpdate
                "\"EXPIRED_DATE_TIME\" INTEGER NOT NULL ," + // 10: expiredDateTime
                "\"ADD_DATE_TIME\" INTEGER NOT NULL ," + // 11: addDateTime
                "\"MAC_TYPE\" INTEGER NOT NULL ," + // 12: macType
                "\"TP_VERISON\" TEXT," + // 13: tpVerison
                "\"XML_URL\" TEXT," + // 14: xmlUrl
                "\"SERVER_VERSION\" TEXT," + // 15: ServerVersion
                "\"SERIES_IN_MOVIE\" INTEGER NOT NULL ," + // 16: SeriesInMovie
                "\"LAST_LOGIN_STATUS\" INTEGER NOT NULL ," + // 17: lastLoginStatus
                "\"IS_FORM_SERVER\" INTEGER NOT NULL ," + // 18: isFormServer
                "\"XSTREAM_TS_TYPE\" INTEGER NOT NULL ," + // 19: xstreamTsType
                "\"TIME_ZONE\" TEXT," + // 20: timeZone
                "\"M3U8_EPG_URL\" TEXT," + // 21: m3u8EpgUrl
                "\"M3U8_EPG_OFFSET\" TEXT," + // 22: m3u8EpgOffset
                "\"M3U8_EPG_OFFSET_SYMBOL\" INTEGER NOT NULL ," + // 23: m3u8EpgOffsetSymbol
                "\"IS_CLIENT_ACCOUNT\" INTEGER NOT NULL ," + // 24: isClientAccount
                "\"CLIENT_ID\" INTEGER NOT NULL ," + // 25: clientId
                "\"CLIENT_PROFILE_ID\" INTEGER NOT NULL ," + // 26: clientProfileId
                "\"CLIENT_TYPE\" INTEGER NOT NULL );"); // 27: clientType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, this runs DROP TABLE IF EXISTS "ACCOUNT", which does not fail when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Account entity) {
        // Clearing first matters because a statement may be reused across entities. Slots skipped
        // for null fields must become NULL rather than keep the previous entity's values.
        stmt.clearBindings();
 
        // A null id leaves slot 1 unbound, so it is NULL, and the AUTOINCREMENT key lets SQLite
        // generate a new id on insert.
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(1, accountId);
        }
        // true is stored as 1 and false as 0, matching the != 0 test used when reading.
        stmt.bindLong(2, entity.getIsActivie() ? 1L: 0L);
        // These three strings are bound without a null check, matching their NOT NULL columns, so
        // the entity must supply non-null values for them.
        stmt.bindString(3, entity.getAccountType());
        stmt.bindString(4, entity.getServerName());
        stmt.bindString(5, entity.getServerUrl());
 
        String serverUrlUsedIp = entity.getServerUrlUsedIp();
        if (serverUrlUsedIp != null) {
            stmt.bindString(6, serverUrlUsedIp);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(8, passWord);
        }
 
        String macAAddr = entity.getMacAAddr();
        if (macAAddr != null) {
            stmt.bindString(9, macAAddr);
        }
        // The long and int fields are bound directly; ints widen to long, so there is no overflow.
        stmt.bindLong(10, entity.getLastUpdate());
        stmt.bindLong(11, entity.getExpiredDateTime());
        stmt.bindLong(12, entity.getAddDateTime());
        stmt.bindLong(13, entity.getMacType());
 
        String tpVerison = entity.getTpVerison();
        if (tpVerison != null) {
            stmt.bindString(14, tpVerison);
        }
 
        String xmlUrl = entity.getXmlUrl();
        if (xmlUrl != null) {
            stmt.bindString(15, xmlUrl);
        }
 
        String ServerVersion = entity.getServerVersion();
        if (ServerVersion != null) {
            stmt.bindString(16, ServerVersion);
        }
        // Slots 18, 19 and 25 hold booleans in the same 1/0 form as slot 2.
        stmt.bindLong(17, entity.getSeriesInMovie());
        stmt.bindLong(18, entity.getLastLoginStatus() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsFormServer() ? 1L: 0L);
        stmt.bindLong(20, entity.getXstreamTsType());
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(21, timeZone);
        }
 
        String m3u8EpgUrl = entity.getM3u8EpgUrl();
        if (m3u8EpgUrl != null) {
            stmt.bindString(22, m3u8EpgUrl);
        }
 
        String m3u8EpgOffset = entity.getM3u8EpgOffset();
        if (m3u8EpgOffset != null) {
            stmt.bindString(23, m3u8EpgOffset);
        }
        // The trailing numeric fields fill slots 24 to 28; the last slot, 28, matches ordinal 27,
        // CLIENT_TYPE.
        stmt.bindLong(24, entity.getM3u8EpgOffsetSymbol());
        stmt.bindLong(25, entity.getIsClientAccount() ? 1L: 0L);
        stmt.bindLong(26, entity.getClientId());
        stmt.bindLong(27, entity.getClientProfileId());
        stmt.bindLong(28, entity.getClientType());
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
     * change to one must be copied to the other, or the two code paths will store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Account entity) {
        stmt.clearBindings();
 
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(1, accountId);
        }
        stmt.bindLong(2, entity.getIsActivie() ? 1L: 0L);
        stmt.bindString(3, entity.getAccountType());
        stmt.bindString(4, entity.getServerName());
        stmt.bindString(5, entity.getServerUrl());
 
        String serverUrlUsedIp = entity.getServerUrlUsedIp();
        if (serverUrlUsedIp != null) {
            stmt.bindString(6, serverUrlUsedIp);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(7, userName);
        }
 
        String passWord = entity.getPassWord();
        if (passWord != null) {
            stmt.bindString(8, passWord);
        }
 
        String macAAddr = entity.getMacAAddr();
        if (macAAddr != null) {
            stmt.bindString(9, macAAddr);
        }
        stmt.bindLong(10, entity.getLastUpdate());
        stmt.bindLong(11, entity.getExpiredDateTime());
        stmt.bindLong(12, entity.getAddDateTime());
        stmt.bindLong(13, entity.getMacType());
 
        String tpVerison = entity.getTpVerison();
        if (tpVerison != null) {
            stmt.bindString(14, tpVerison);
        }
 
        String xmlUrl = entity.getXmlUrl();
        if (xmlUrl != null) {
            stmt.bindString(15, xmlUrl);
        }
 
        String ServerVersion = entity.getServerVersion();
        if (ServerVersion != null) {
            stmt.bindString(16, ServerVersion);
        }
        stmt.bindLong(17, entity.getSeriesInMovie());
        stmt.bindLong(18, entity.getLastLoginStatus() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsFormServer() ? 1L: 0L);
        stmt.bindLong(20, entity.getXstreamTsType());
 
        String timeZone = entity.getTimeZone();
        if (timeZone != null) {
            stmt.bindString(21, timeZone);
        }
 
        String m3u8EpgUrl = entity.getM3u8EpgUrl();
        if (m3u8EpgUrl != null) {
            stmt.bindString(22, m3u8EpgUrl);
        }
 
        String m3u8EpgOffset = entity.getM3u8EpgOffset();
        if (m3u8EpgOffset != null) {
            stmt.bindString(23, m3u8EpgOffset);
        }
        stmt.bindLong(24, entity.getM3u8EpgOffsetSymbol());
        stmt.bindLong(25, entity.getIsClientAccount() ? 1L: 0L);
        stmt.bindLong(26, entity.getClientId());
        stmt.bindLong(27, entity.getClientProfileId());
        stmt.bindLong(28, entity.getClientType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when Account's columns start partway through a wider
        // cursor row. A NULL _id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Account readEntity(Cursor cursor, int offset) {
        // Arguments must follow Account's constructor order. NOT NULL columns are read without an
        // isNull check. Nullable text columns turn SQL NULL into Java null. Booleans are read as
        // short != 0, so any non-zero stored value reads as true: for example, IS_ACTIVIE 1
        // becomes true and 0 becomes false.
        Account entity = new Account( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // accountId
            cursor.getShort(offset + 1) != 0, // isActivie
            cursor.getString(offset + 2), // accountType
            cursor.getString(offset + 3), // serverName
            cursor.getString(offset + 4), // serverUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // serverUrlUsedIp
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // passWord
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // macAAddr
            cursor.getLong(offset + 9), // lastUpdate
            cursor.getLong(offset + 10), // expiredDateTime
            cursor.getLong(offset + 11), // addDateTime
            cursor.getInt(offset + 12), // macType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tpVerison
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // xmlUrl
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ServerVersion
            cursor.getInt(offset + 16), // SeriesInMovie
            cursor.getShort(offset + 17) != 0, // lastLoginStatus
            cursor.getShort(offset + 18) != 0, // isFormServer
            cursor.getInt(offset + 19), // xstreamTsType
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // timeZone
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // m3u8EpgUrl
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // m3u8EpgOffset
            cursor.getInt(offset + 23), // m3u8EpgOffsetSymbol
            cursor.getShort(offset + 24) != 0, // isClientAccount
            cursor.getLong(offset + 25), // clientId
            cursor.getLong(offset + 26), // clientProfileId
            cursor.getInt(offset + 27) // clientType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Account entity, int offset) {
        // Refills an existing Account in place instead of allocating a new one, using the same
        // offsets and null rules as the constructor-based overload. Keep the two overloads in
        // step.
        entity.setAccountId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsActivie(cursor.getShort(offset + 1) != 0);
        entity.setAccountType(cursor.getString(offset + 2));
        entity.setServerName(cursor.getString(offset + 3));
        entity.setServerUrl(cursor.getString(offset + 4));
        entity.setServerUrlUsedIp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPassWord(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setMacAAddr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastUpdate(cursor.getLong(offset + 9));
        entity.setExpiredDateTime(cursor.getLong(offset + 10));
        entity.setAddDateTime(cursor.getLong(offset + 11));
        entity.setMacType(cursor.getInt(offset + 12));
        entity.setTpVerison(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setXmlUrl(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setServerVersion(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSeriesInMovie(cursor.getInt(offset + 16));
        entity.setLastLoginStatus(cursor.getShort(offset + 17) != 0);
        entity.setIsFormServer(cursor.getShort(offset + 18) != 0);
        entity.setXstreamTsType(cursor.getInt(offset + 19));
        entity.setTimeZone(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setM3u8EpgUrl(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setM3u8EpgOffset(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setM3u8EpgOffsetSymbol(cursor.getInt(offset + 23));
        entity.setIsClientAccount(cursor.getShort(offset + 24) != 0);
        entity.setClientId(cursor.getLong(offset + 25));
        entity.setClientProfileId(cursor.getLong(offset + 26));
        entity.setClientType(cursor.getInt(offset + 27));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Account entity, long rowId) {
        // The row id returned by the insert becomes the entity's key. For example, inserting an
        // Account with a null id that lands at row 7 leaves getAccountId() returning 7, so later
        // updates and deletes can find that row.
        entity.setAccountId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Account entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getAccountId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Account entity) {
        // Unlike getKey, this method dereferences the entity without a check, so the caller must
        // pass a non-null Account. An entity not yet inserted reports false.
        return entity.getAccountId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets updates be issued against existing rows, matched by their _id.
        return true;
    }
    
}
