/*
 * Defines the greenDAO schema at version 34 and the ways to open it. An OpenHelper opens the
 * SQLite file and creates the tables through createAllTables the first time. DevOpenHelper instead
 * drops and recreates every table when it finds an older version. The DaoMaster constructor fills
 * the inherited daoConfigMap with one DaoConfig per DAO class, and newSession hands that map to a
 * DaoSession, where the DAOs are actually used. The usual order is helper, then getWritableDb,
 * then DaoMaster, then newSession.
 */
package com.vs.vsplayer.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 34): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers and to the base class. Raising it makes SQLite call onUpgrade on
     * files stored at a lower version: a file at 33 opened with 34 goes through onUpgrade(db, 33,
     * 34).
     */
    public static final int SCHEMA_VERSION = 34;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails, so false only works
        // on a database without these tables, as in onCreate.
        AccountDao.createTable(db, ifNotExists);
        LockDataDao.createTable(db, ifNotExists);
        SeriesLockDataDao.createTable(db, ifNotExists);
        VodLockDataDao.createTable(db, ifNotExists);
        TPCategoryDao.createTable(db, ifNotExists);
        TPLiveStreamListDao.createTable(db, ifNotExists);
        LiveRecordedDao.createTable(db, ifNotExists);
        SambaServerPathDao.createTable(db, ifNotExists);
        TSCategoryDao.createTable(db, ifNotExists);
        TSLiveTvOrderListDao.createTable(db, ifNotExists);
        TSVodSeriesOrderListDao.createTable(db, ifNotExists);
        TXCategoryDao.createTable(db, ifNotExists);
        TXLiveStreamListDao.createTable(db, ifNotExists);
        TXSeriesStreamListDao.createTable(db, ifNotExists);
        TXVodStreamListDao.createTable(db, ifNotExists);
        CodeListDao.createTable(db, ifNotExists);
        M3u8ProgramEpgDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, absent tables are skipped, so an upgrade still works on a database
        // where some tables were never created.
        AccountDao.dropTable(db, ifExists);
        LockDataDao.dropTable(db, ifExists);
        SeriesLockDataDao.dropTable(db, ifExists);
        VodLockDataDao.dropTable(db, ifExists);
        TPCategoryDao.dropTable(db, ifExists);
        TPLiveStreamListDao.dropTable(db, ifExists);
        LiveRecordedDao.dropTable(db, ifExists);
        SambaServerPathDao.dropTable(db, ifExists);
        TSCategoryDao.dropTable(db, ifExists);
        TSLiveTvOrderListDao.dropTable(db, ifExists);
        TSVodSeriesOrderListDao.dropTable(db, ifExists);
        TXCategoryDao.dropTable(db, ifExists);
        TXLiveStreamListDao.dropTable(db, ifExists);
        TXSeriesStreamListDao.dropTable(db, ifExists);
        TXVodStreamListDao.dropTable(db, ifExists);
        CodeListDao.dropTable(db, ifExists);
        M3u8ProgramEpgDao.dropTable(db, ifExists);
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come before onCreate because onCreate issues plain CREATE TABLE
            // statements. Every stored row is lost on each version change.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Reached when SQLite finds a new file, or from DevOpenHelper after the drop; in both
            // cases no table exists yet.
            createAllTables(db, false);
        }
    }
    
    /** Creates a new database and a session, ready to be queried. */
    public static DaoSession newDevSession(Context context, String name) {
        // The helper is not kept; getWritableDb opens the file and creates or upgrades it before
        // returning.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database so the rest of the code works through greenDAO's Database
        // interface.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // Each registerDaoClass builds a DaoConfig and stores it in daoConfigMap under that DAO
        // class. DaoSession looks configs up by these exact keys, so a class left out here makes
        // its lookup there return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountDao.class);
        registerDaoClass(LockDataDao.class);
        registerDaoClass(SeriesLockDataDao.class);
        registerDaoClass(VodLockDataDao.class);
        registerDaoClass(TPCategoryDao.class);
        registerDaoClass(TPLiveStreamListDao.class);
        registerDaoClass(LiveRecordedDao.class);
        registerDaoClass(SambaServerPathDao.class);
        registerDaoClass(TSCategoryDao.class);
        registerDaoClass(TSLiveTvOrderListDao.class);
        registerDaoClass(TSVodSeriesOrderListDao.class);
        registerDaoClass(TXCategoryDao.class);
        registerDaoClass(TXLiveStreamListDao.class);
        registerDaoClass(TXSeriesStreamListDao.class);
        registerDaoClass(TXVodStreamListDao.class);
        registerDaoClass(CodeListDao.class);
        registerDaoClass(M3u8ProgramEpgDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a session-wide identity scope: loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // IdentityScopeType.None turns that caching off for every DAO in the new session.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
