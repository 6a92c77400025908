/*
 * Opens the app's single greenDAO database, vsplayer.db, and hands out the DAOs of one shared
 * DaoSession through static getters. getInstance (or init directly) must run before any getter,
 * since the getters read the static daoSession and throw NullPointerException while it is still
 * null. The nested open helper decides what happens when the stored schema version differs from
 * the code's. Upgrades move data across through MigrationHelper, while downgrades are accepted
 * without changing tables.
 */
package com.vs.vsplayer.db.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import org.greenrobot.greendao.database.Database;

public class DBService {
    private static volatile DBService instance;

    private static final String DB_NAME = "vsplayer.db";
    public static DaoSession daoSession;

    /**
     * Double-checked locking: the unsynchronized check keeps later calls cheap. The second check
     * inside the lock stops two threads that both saw null from opening the database twice, and
     * volatile makes the finished instance visible to other threads.
     */
    public static DBService getInstance(Context context) {
        if (instance == null) {
            synchronized (DBService.class) {
                Log.d("TAG", "getInstance: instance==" + instance);
                if (instance == null) {
                    instance = new DBService();
                    // The context is used only on this first call; later calls return the existing
                    // instance and ignore their argument.
                    init(context);
                }
            }
        }
        return instance;
    }

    /**
     * Each call opens a new helper and replaces daoSession; getInstance calls it only once.
     */
    public static void init(Context context) {
        Log.d("TAG", "init: DBService init==");
        DBService.DevOpenHelper helper = new DBService.DevOpenHelper(context, DB_NAME);
        // getWritableDatabase opens or creates the file and, if its version differs, runs the
        // helper's onUpgrade or onDowngrade before the session is built.
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * The only DAO getter here that skips the ThreadManager.checkRunOnWrokThread call made by all
     * the others.
     */
    public static AccountDao getAccountDao() {
        return daoSession.getAccountDao();
    }

    public static TSCategoryDao getTSCategoriesDao() {
        ThreadManager.checkRunOnWrokThread("getTSCategoriesDao");
        return daoSession.getTSCategoryDao();
    }

    public static TSLiveTvOrderListDao getTSLiveTvOrderListDao() {
        ThreadManager.checkRunOnWrokThread("getTSLiveTvOrderListDao");
        return daoSession.getTSLiveTvOrderListDao();
    }

    public static TSVodSeriesOrderListDao getTSVodSeriesOrderListDao() {
        ThreadManager.checkRunOnWrokThread("getTSVodSeriesOrderListDao");
        return daoSession.getTSVodSeriesOrderListDao();
    }

    public static TXCategoryDao getTXCategoryDao() {
        ThreadManager.checkRunOnWrokThread("getTXCategoryDao");
        return daoSession.getTXCategoryDao();
    }

    public static TXLiveStreamListDao getTXLiveStreamListDao() {
        ThreadManager.checkRunOnWrokThread("getTXLiveStreamListDao");
        return daoSession.getTXLiveStreamListDao();
    }

    public static TXSeriesStreamListDao getTXSeriesStreamListDao() {
        ThreadManager.checkRunOnWrokThread("getTXSeriesStreamListDao");
        return daoSession.getTXSeriesStreamListDao();
    }

    public static TXVodStreamListDao getTXVodStreamListDao() {
        ThreadManager.checkRunOnWrokThread("getTXVodStreamListDao");
        return daoSession.getTXVodStreamListDao();
    }

    public static TPCategoryDao getTpCategoryDao() {
        ThreadManager.checkRunOnWrokThread("getTpCategoryDao");
        return daoSession.getTPCategoryDao();
    }

    public static TPLiveStreamListDao getTPLiveStreamListDao() {
        ThreadManager.checkRunOnWrokThread("getTPLiveStreamListDao");
        return daoSession.getTPLiveStreamListDao();
    }

    public static LiveRecordedDao getLiveRecordedDao() {
        ThreadManager.checkRunOnWrokThread("getLiveRecordedDao");
        return daoSession.getLiveRecordedDao();
    }

    public static CodeListDao getCodeListDao() {
        ThreadManager.checkRunOnWrokThread("getCodeListDao");
        return daoSession.getCodeListDao();
    }

    public static LockDataDao getLockDataDao() {
        ThreadManager.checkRunOnWrokThread("getLockDataDao");
        return daoSession.getLockDataDao();
    }

    public static M3u8ProgramEpgDao getM3u8ProgramEpgDao() {
        ThreadManager.checkRunOnWrokThread("getM3u8ProgramEpgDao");
        return daoSession.getM3u8ProgramEpgDao();
    }

    public static SambaServerPathDao getSambaServerPathDao() {
        ThreadManager.checkRunOnWrokThread("getSambaServerPathDao");
        return daoSession.getSambaServerPathDao();
    }

    public static void DaoSessionClear() {
        // Empties the session's cached entities, so later loads read rows from the database
        // instead of returning cached objects.
        daoSession.clear();
    }

    public static class DevOpenHelper extends DaoMaster.OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.i("onDowngrade from " + newVersion + " to " + oldVersion);
            // Overriding onDowngrade replaces Android's default, which throws an exception, so the
            // app still opens when the stored version is newer; no table is changed.
            db.setVersion(oldVersion);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            LogUtils.i("onUpgrade from " + oldVersion + " to " + newVersion);
            // Only upgrades that cross version 23 rebuild the TPLiveStreamList table, discarding
            // its rows before migration runs; for example, 22 to 24 does this, but 23 to 24 does
            // not.
            if (oldVersion < 23 && newVersion >= 23) {
                TPLiveStreamListDao.dropTable(db, true);
                TPLiveStreamListDao.createTable(db, true);
            }
            //兼容greendao升级,新增表
            if (newVersion > oldVersion) {
                // MigrationHelper is given the listed DAO classes and, through this listener, has
                // DaoMaster drop and recreate all tables. The listed classes are the tables whose
                // data it carries across, so a new table's DAO belongs in this list.
                MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }

                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, AccountDao.class, TPLiveStreamListDao.class, TPCategoryDao.class, TSCategoryDao.class, TSLiveTvOrderListDao.class, TSVodSeriesOrderListDao.class, TXLiveStreamListDao.class, TXSeriesStreamListDao.class, TXVodStreamListDao.class, TXCategoryDao.class, LiveRecordedDao.class, CodeListDao.class, LockDataDao.class, VodLockDataDao.class, SeriesLockDataDao.class, M3u8ProgramEpgDao.class, SambaServerPathDao.class);
            }
        }
    }
}
