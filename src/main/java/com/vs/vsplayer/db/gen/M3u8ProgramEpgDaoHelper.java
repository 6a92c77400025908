package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.entity.M3u8ProgramEpg;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.List;

/**
 * Static helpers over M3u8ProgramEpgDao, the XMLTV guide of M3U accounts.
 */
public class M3u8ProgramEpgDaoHelper {

    public static void insertM3u8ProgramEpgList(List<M3u8ProgramEpg> list) {
        ThreadManager.checkRunOnWrokThread("insertM3u8ProgramEpgList");
        if (list == null || list.isEmpty()) {
            return;
        }
        DBService.getM3u8ProgramEpgDao().insertInTx(list);
    }

    /**
     * The account's programmes of one channel by start time. START_TIME_STAMP holds epoch seconds
     * as text of equal length, so text order is time order; ties keep the guide file's order.
     */
    public static List<M3u8ProgramEpg> getM3u8ProgramEpgByAccountIdAndChannelName(Long accountId, String channelName) {
        ThreadManager.checkRunOnWrokThread("getM3u8ProgramEpgByAccountIdAndChannelName");
        return DBService.getM3u8ProgramEpgDao().queryBuilder()
                .where(M3u8ProgramEpgDao.Properties.AccountId.eq(accountId),
                        M3u8ProgramEpgDao.Properties.ChannelName.eq(channelName))
                .orderAsc(M3u8ProgramEpgDao.Properties.StartTimeStamp, M3u8ProgramEpgDao.Properties.Id)
                .list();
    }

    public static void clearM3u8ProgramEpgByAAccountId(Long accountId) {
        ThreadManager.checkRunOnWrokThread("clearM3u8ProgramEpgByAAccountId");
        DBService.getM3u8ProgramEpgDao().queryBuilder()
                .where(M3u8ProgramEpgDao.Properties.AccountId.eq(accountId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DBService.getM3u8ProgramEpgDao().detachAll();
    }
}
