package com.vs.vsplayer.db.gen;

import android.util.Base64;

import com.vs.vsplayer.entity.M3u8ProgramEpg;
import com.vs.vsplayer.utils.ThreadManager;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Static helpers over M3u8ProgramEpgDao, the XMLTV guide of M3U accounts.
 */
public class M3u8ProgramEpgDaoHelper {

    /**
     * Stores the XMLTV file's titles and descriptions (plain text) as Base64, the form the guide
     * screen (EPGContentPresenter) reads, as it does for the panels' guides.
     */
    public static void insertM3u8ProgramEpgList(List<M3u8ProgramEpg> list) {
        ThreadManager.checkRunOnWrokThread("insertM3u8ProgramEpgList");
        if (list == null || list.isEmpty()) {
            return;
        }
        for (M3u8ProgramEpg epg : list) {
            epg.setTitle(base64(epg.getTitle()));
            epg.setDescr(base64(epg.getDescr()));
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

    private static String base64(String text) {
        return text == null ? null : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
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
