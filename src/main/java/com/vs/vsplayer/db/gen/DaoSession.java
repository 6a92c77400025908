/*
 * Holds one set of DAOs that share a single database and one identity scope type for the life of a
 * session. The constructor copies each DaoConfig from the map prepared by DaoMaster and gives each
 * copy its own identity scope. It then builds the DAO on that copy and registers the DAO under its
 * entity class. Callers reach the tables through the getters. clear empties the caches held in
 * these per-session configs and leaves the database as it is.
 */
package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.LockData;
import com.vs.vsplayer.db.entity.SeriesLockData;
import com.vs.vsplayer.db.entity.VodLockData;
import com.vs.vsplayer.db.entity.m3u8.TPCategory;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.db.entity.stalker.TSCategory;
import com.vs.vsplayer.db.entity.stalker.TSLiveTvOrderList;
import com.vs.vsplayer.db.entity.stalker.TSVodSeriesOrderList;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXSeriesStreamList;
import com.vs.vsplayer.db.entity.xsteam.TXVodStreamList;
import com.vs.vsplayer.entity.CodeList;
import com.vs.vsplayer.entity.M3u8ProgramEpg;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Session-private clones of the master's configs. They own this session's identity scopes,
     * which is why clear works through them and not through the DAOs.
     */
    private final DaoConfig accountDaoConfig;
    private final DaoConfig lockDataDaoConfig;
    private final DaoConfig seriesLockDataDaoConfig;
    private final DaoConfig vodLockDataDaoConfig;
    private final DaoConfig tPCategoryDaoConfig;
    private final DaoConfig tPLiveStreamListDaoConfig;
    private final DaoConfig liveRecordedDaoConfig;
    private final DaoConfig sambaServerPathDaoConfig;
    private final DaoConfig tSCategoryDaoConfig;
    private final DaoConfig tSLiveTvOrderListDaoConfig;
    private final DaoConfig tSVodSeriesOrderListDaoConfig;
    private final DaoConfig tXCategoryDaoConfig;
    private final DaoConfig tXLiveStreamListDaoConfig;
    private final DaoConfig tXSeriesStreamListDaoConfig;
    private final DaoConfig tXVodStreamListDaoConfig;
    private final DaoConfig codeListDaoConfig;
    private final DaoConfig m3u8ProgramEpgDaoConfig;

    /**
     * Created once per session on the cloned configs; the getters return these same instances.
     */
    private final AccountDao accountDao;
    private final LockDataDao lockDataDao;
    private final SeriesLockDataDao seriesLockDataDao;
    private final VodLockDataDao vodLockDataDao;
    private final TPCategoryDao tPCategoryDao;
    private final TPLiveStreamListDao tPLiveStreamListDao;
    private final LiveRecordedDao liveRecordedDao;
    private final SambaServerPathDao sambaServerPathDao;
    private final TSCategoryDao tSCategoryDao;
    private final TSLiveTvOrderListDao tSLiveTvOrderListDao;
    private final TSVodSeriesOrderListDao tSVodSeriesOrderListDao;
    private final TXCategoryDao tXCategoryDao;
    private final TXLiveStreamListDao tXLiveStreamListDao;
    private final TXSeriesStreamListDao tXSeriesStreamListDao;
    private final TXVodStreamListDao tXVodStreamListDao;
    private final CodeListDao codeListDao;
    private final M3u8ProgramEpgDao m3u8ProgramEpgDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base class keeps db for session-wide work such as running a block in a transaction.
        super(db);

        // clone() is needed because the master's configs are shared by every session it creates;
        // setting a scope on the original would let two sessions share one entity cache. If
        // DaoMaster did not register this DAO class, get returns null and clone throws
        // NullPointerException.
        accountDaoConfig = daoConfigMap.get(AccountDao.class).clone();
        // With IdentityScopeType.Session this attaches a fresh entity cache to the copy. With None
        // no cache is kept, so every load builds new objects.
        accountDaoConfig.initIdentityScope(type);

        lockDataDaoConfig = daoConfigMap.get(LockDataDao.class).clone();
        lockDataDaoConfig.initIdentityScope(type);

        seriesLockDataDaoConfig = daoConfigMap.get(SeriesLockDataDao.class).clone();
        seriesLockDataDaoConfig.initIdentityScope(type);

        vodLockDataDaoConfig = daoConfigMap.get(VodLockDataDao.class).clone();
        vodLockDataDaoConfig.initIdentityScope(type);

        tPCategoryDaoConfig = daoConfigMap.get(TPCategoryDao.class).clone();
        tPCategoryDaoConfig.initIdentityScope(type);

        tPLiveStreamListDaoConfig = daoConfigMap.get(TPLiveStreamListDao.class).clone();
        tPLiveStreamListDaoConfig.initIdentityScope(type);

        liveRecordedDaoConfig = daoConfigMap.get(LiveRecordedDao.class).clone();
        liveRecordedDaoConfig.initIdentityScope(type);

        sambaServerPathDaoConfig = daoConfigMap.get(SambaServerPathDao.class).clone();
        sambaServerPathDaoConfig.initIdentityScope(type);

        tSCategoryDaoConfig = daoConfigMap.get(TSCategoryDao.class).clone();
        tSCategoryDaoConfig.initIdentityScope(type);

        tSLiveTvOrderListDaoConfig = daoConfigMap.get(TSLiveTvOrderListDao.class).clone();
        tSLiveTvOrderListDaoConfig.initIdentityScope(type);

        tSVodSeriesOrderListDaoConfig = daoConfigMap.get(TSVodSeriesOrderListDao.class).clone();
        tSVodSeriesOrderListDaoConfig.initIdentityScope(type);

        tXCategoryDaoConfig = daoConfigMap.get(TXCategoryDao.class).clone();
        tXCategoryDaoConfig.initIdentityScope(type);

        tXLiveStreamListDaoConfig = daoConfigMap.get(TXLiveStreamListDao.class).clone();
        tXLiveStreamListDaoConfig.initIdentityScope(type);

        tXSeriesStreamListDaoConfig = daoConfigMap.get(TXSeriesStreamListDao.class).clone();
        tXSeriesStreamListDaoConfig.initIdentityScope(type);

        tXVodStreamListDaoConfig = daoConfigMap.get(TXVodStreamListDao.class).clone();
        tXVodStreamListDaoConfig.initIdentityScope(type);

        codeListDaoConfig = daoConfigMap.get(CodeListDao.class).clone();
        codeListDaoConfig.initIdentityScope(type);

        m3u8ProgramEpgDaoConfig = daoConfigMap.get(M3u8ProgramEpgDao.class).clone();
        m3u8ProgramEpgDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, because a greenDAO DAO
        // takes the scope from its config when it is constructed.
        accountDao = new AccountDao(accountDaoConfig, this);
        lockDataDao = new LockDataDao(lockDataDaoConfig, this);
        seriesLockDataDao = new SeriesLockDataDao(seriesLockDataDaoConfig, this);
        vodLockDataDao = new VodLockDataDao(vodLockDataDaoConfig, this);
        tPCategoryDao = new TPCategoryDao(tPCategoryDaoConfig, this);
        tPLiveStreamListDao = new TPLiveStreamListDao(tPLiveStreamListDaoConfig, this);
        liveRecordedDao = new LiveRecordedDao(liveRecordedDaoConfig, this);
        sambaServerPathDao = new SambaServerPathDao(sambaServerPathDaoConfig, this);
        tSCategoryDao = new TSCategoryDao(tSCategoryDaoConfig, this);
        tSLiveTvOrderListDao = new TSLiveTvOrderListDao(tSLiveTvOrderListDaoConfig, this);
        tSVodSeriesOrderListDao = new TSVodSeriesOrderListDao(tSVodSeriesOrderListDaoConfig, this);
        tXCategoryDao = new TXCategoryDao(tXCategoryDaoConfig, this);
        tXLiveStreamListDao = new TXLiveStreamListDao(tXLiveStreamListDaoConfig, this);
        tXSeriesStreamListDao = new TXSeriesStreamListDao(tXSeriesStreamListDaoConfig, this);
        tXVodStreamListDao = new TXVodStreamListDao(tXVodStreamListDaoConfig, this);
        codeListDao = new CodeListDao(codeListDaoConfig, this);
        m3u8ProgramEpgDao = new M3u8ProgramEpgDao(m3u8ProgramEpgDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic calls, such as insert(entity)
        // or load(Class, key), find the DAO from the object's class. Registering a second DAO for
        // the same class would replace the first.
        registerDao(Account.class, accountDao);
        registerDao(LockData.class, lockDataDao);
        registerDao(SeriesLockData.class, seriesLockDataDao);
        registerDao(VodLockData.class, vodLockDataDao);
        registerDao(TPCategory.class, tPCategoryDao);
        registerDao(TPLiveStreamList.class, tPLiveStreamListDao);
        registerDao(LiveRecorded.class, liveRecordedDao);
        registerDao(SambaServerPath.class, sambaServerPathDao);
        registerDao(TSCategory.class, tSCategoryDao);
        registerDao(TSLiveTvOrderList.class, tSLiveTvOrderListDao);
        registerDao(TSVodSeriesOrderList.class, tSVodSeriesOrderListDao);
        registerDao(TXCategory.class, tXCategoryDao);
        registerDao(TXLiveStreamList.class, tXLiveStreamListDao);
        registerDao(TXSeriesStreamList.class, tXSeriesStreamListDao);
        registerDao(TXVodStreamList.class, tXVodStreamListDao);
        // CodeList and M3u8ProgramEpg come from com.vs.vsplayer.entity rather than the db.entity
        // packages, but they are registered the same way.
        registerDao(CodeList.class, codeListDao);
        registerDao(M3u8ProgramEpg.class, m3u8ProgramEpgDao);
    }
    
    public void clear() {
        // Throws away the cached entities in the scopes set up in the constructor, so the next
        // load reads rows from the database again; stored rows are untouched. Call it after tables
        // change outside this session's DAOs, for example through raw SQL or another session,
        // since cached objects would otherwise keep their old values.
        accountDaoConfig.clearIdentityScope();
        lockDataDaoConfig.clearIdentityScope();
        seriesLockDataDaoConfig.clearIdentityScope();
        vodLockDataDaoConfig.clearIdentityScope();
        tPCategoryDaoConfig.clearIdentityScope();
        tPLiveStreamListDaoConfig.clearIdentityScope();
        liveRecordedDaoConfig.clearIdentityScope();
        sambaServerPathDaoConfig.clearIdentityScope();
        tSCategoryDaoConfig.clearIdentityScope();
        tSLiveTvOrderListDaoConfig.clearIdentityScope();
        tSVodSeriesOrderListDaoConfig.clearIdentityScope();
        tXCategoryDaoConfig.clearIdentityScope();
        tXLiveStreamListDaoConfig.clearIdentityScope();
        tXSeriesStreamListDaoConfig.clearIdentityScope();
        tXVodStreamListDaoConfig.clearIdentityScope();
        codeListDaoConfig.clearIdentityScope();
        m3u8ProgramEpgDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO fixed at construction, so repeated calls share this session's
     * cache instead of creating new DAOs.
     */
    public AccountDao getAccountDao() {
        return accountDao;
    }

    public LockDataDao getLockDataDao() {
        return lockDataDao;
    }

    public SeriesLockDataDao getSeriesLockDataDao() {
        return seriesLockDataDao;
    }

    public VodLockDataDao getVodLockDataDao() {
        return vodLockDataDao;
    }

    /**
     * The TP, TS and TX prefixes follow the m3u8, stalker and xsteam entity packages imported
     * above.
     */
    public TPCategoryDao getTPCategoryDao() {
        return tPCategoryDao;
    }

    public TPLiveStreamListDao getTPLiveStreamListDao() {
        return tPLiveStreamListDao;
    }

    public LiveRecordedDao getLiveRecordedDao() {
        return liveRecordedDao;
    }

    public SambaServerPathDao getSambaServerPathDao() {
        return sambaServerPathDao;
    }

    public TSCategoryDao getTSCategoryDao() {
        return tSCategoryDao;
    }

    public TSLiveTvOrderListDao getTSLiveTvOrderListDao() {
        return tSLiveTvOrderListDao;
    }

    public TSVodSeriesOrderListDao getTSVodSeriesOrderListDao() {
        return tSVodSeriesOrderListDao;
    }

    public TXCategoryDao getTXCategoryDao() {
        return tXCategoryDao;
    }

    public TXLiveStreamListDao getTXLiveStreamListDao() {
        return tXLiveStreamListDao;
    }

    public TXSeriesStreamListDao getTXSeriesStreamListDao() {
        return tXSeriesStreamListDao;
    }

    public TXVodStreamListDao getTXVodStreamListDao() {
        return tXVodStreamListDao;
    }

    public CodeListDao getCodeListDao() {
        return codeListDao;
    }

    /**
     * Uses this session's identity scope type like the rest, so in a session from
     * newSession(IdentityScopeType.None) it also returns uncached objects.
     */
    public M3u8ProgramEpgDao getM3u8ProgramEpgDao() {
        return m3u8ProgramEpgDao;
    }

}
