/*
 * Inserts, lists and deletes live recordings through LiveRecordedDao, each method first checking
 * that it runs on a worker thread.
 */
package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.List;

public class LiveRecordDaoHelper {

    /**
     * insertOrReplace overwrites any existing row with the same primary key instead of failing.
     */
    public static void insertLiveRecord(LiveRecorded liveRecorded) {
        ThreadManager.checkRunOnWrokThread("insertLiveRecord");

        DBService.getLiveRecordedDao().insertOrReplace(liveRecorded);
    }

    /**
     * Returns only this account's recordings, sorted by record date and time, newest first.
     */
    public static List<LiveRecorded> getAllListRecoord(Long accountId) {
        ThreadManager.checkRunOnWrokThread("getAllListRecoord");

        return DBService.getLiveRecordedDao().queryBuilder().where(LiveRecordedDao.Properties.AccountID.eq(accountId)).orderDesc(LiveRecordedDao.Properties.RecordDateTime).list();
    }

    /**
     * Deletes by primary key; a key with no row deletes nothing.
     */
    public static void deleteListRecord(Long idRecord) {
        ThreadManager.checkRunOnWrokThread("deleteListRecord");

        DBService.getLiveRecordedDao().deleteByKey(idRecord);
    }

}
