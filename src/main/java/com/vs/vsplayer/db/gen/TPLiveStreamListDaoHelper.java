/*
 * Static helpers that read and change the TPLIVE_STREAM_LIST table through the DAO returned by
 * DBService. Every query is scoped by account except the keyword search. Favourite state is stored
 * as the text "1" or "0" and lock state as "lock" or "unlock", so readers such as the favourite
 * query must compare against those exact strings. Each method except searchKeyWords first calls
 * ThreadManager.checkRunOnWrokThread.
 */
package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.M3U8ProgramList;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.search.Search;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;

public class TPLiveStreamListDaoHelper {
    public static void insertTPLiveStreamList(List<TPLiveStreamList> tpLiveStreamList) {
        ThreadManager.checkRunOnWrokThread("insertTPLiveStreamList");
        // Runs in one transaction with INSERT OR REPLACE, so a row with the same account, stream
        // name and stream id, or the same _id, is replaced instead of raising a constraint error.
        DBService.getTPLiveStreamListDao().insertOrReplaceInTx(tpLiveStreamList);
    }

    public static List<TPLiveStreamList> getTpLiveStreamListByAccountId(Long accountId){
        ThreadManager.checkRunOnWrokThread("getTpLiveStreamListByAccountId");
        return DBService.getTPLiveStreamListDao().queryBuilder()
                .where(TPLiveStreamListDao.Properties.AccountId.eq(accountId))
                .list();
    }

    public static long getTpLiveStreamListCountByAccountId(Long accountId){
        ThreadManager.checkRunOnWrokThread("getTpLiveStreamListByAccountId");
        // Counts in SQL without loading entities, unlike the two-argument variant below, which
        // loads the matching rows and returns the list size.
        return DBService.getTPLiveStreamListDao().queryBuilder()
                .where(TPLiveStreamListDao.Properties.AccountId.eq(accountId))
                .count();
    }

    public static int getTpLiveStreamListByAccountId(long accountId, long categoryId){
        ThreadManager.checkRunOnWrokThread("getTpLiveStreamListByAccountId");
        // Returns the number of rows for this account in this category, found by loading them all
        // and taking the list size; for example, 12 matching streams give 12.
        List<TPLiveStreamList> list = DBService.getTPLiveStreamListDao().queryBuilder()
                .where(TPLiveStreamListDao.Properties.AccountId.eq(accountId), TPLiveStreamListDao.Properties.CategoryID.eq(categoryId))
                .list();
        return list.size();
    }

    public static List<TPLiveStreamList> getTpLiveStreamListFavByAccountId(long accountId){
        ThreadManager.checkRunOnWrokThread("getTpLiveStreamListFavByAccountId");
        // Matches only rows whose IS_FAV text is exactly "1", the value written by the favourite
        // updaters below.
        return DBService.getTPLiveStreamListDao().queryBuilder()
                .where(TPLiveStreamListDao.Properties.AccountId.eq(accountId), TPLiveStreamListDao.Properties.IsFav.eq("1"))
                .list();
    }
    public static void updateTpLiveStreamFav(long channelNo, boolean isFav, long accountId){
        ThreadManager.checkRunOnWrokThread("updateTpLiveStreamFav");
        // The numeric channel number becomes text for the CHANNEL_NO column, so 7 matches "7" but
        // not "07".
        List<TPLiveStreamList> list = DBService.getTPLiveStreamListDao().queryBuilder()
                .where(TPLiveStreamListDao.Properties.ChannelNo.eq(""+channelNo), TPLiveStreamListDao.Properties.AccountId.eq(accountId))
                .list();
        LogUtils.d("updateTpLiveStreamFav list=="+list);
        TPLiveStreamList tpLiveStreamList = null;
        if(list!=null&&list.size()>0){
            tpLiveStreamList = list.get(0);
        }
        // When several rows share this channel number and account, the first one returned is kept
        // and the rest are deleted one by one, so after the call at most one such row remains. For
        // example, with 3 matches, rows 2 and 3 are deleted and row 1 is updated.
        if(list.size()>=2){
            for (int i = 1; i < list.size(); i++) {
                DBService.getTPLiveStreamListDao().delete(list.get(i));
            }
        }
        if(tpLiveStreamList==null){
            LogUtils.d("tpLiveStreamList is null");
            return;
        }
        LogUtils.d("isFav=="+isFav);
       // Stores "1" for true and "0" for false; update writes all columns of the row by its
       // tableId.
       tpLiveStreamList.setIsFav(isFav?"1":"0");
        DBService.getTPLiveStreamListDao().update(tpLiveStreamList);
    }
    /**
     * Same as the long overload, but the channel number is used as given; Java concatenation turns
     * a null channelNo into the text "null", so it does not match rows whose CHANNEL_NO is NULL.
     */
    public static void updateTpLiveStreamFav(String channelNo, boolean isFav, long accountId){
        ThreadManager.checkRunOnWrokThread("updateTpLiveStreamFav");
        List<TPLiveStreamList> list = DBService.getTPLiveStreamListDao().queryBuilder()
                .where(TPLiveStreamListDao.Properties.ChannelNo.eq(""+channelNo), TPLiveStreamListDao.Properties.AccountId.eq(accountId))
                .list();
        LogUtils.d("updateTpLiveStreamFav list=="+list);
        TPLiveStreamList tpLiveStreamList = null;
        if(list!=null&&list.size()>0){
            tpLiveStreamList = list.get(0);
        }
        if(list.size()>=2){
            for (int i = 1; i < list.size(); i++) {
                DBService.getTPLiveStreamListDao().delete(list.get(i));
            }
        }
        if(tpLiveStreamList==null){
            LogUtils.d("tpLiveStreamList is null");
            return;
        }
        LogUtils.d("isFav=="+isFav);
        tpLiveStreamList.setIsFav(isFav?"1":"0");
        DBService.getTPLiveStreamListDao().update(tpLiveStreamList);
    }

    public static void updateTpLiveStreamLock(long channelNo, boolean isLock, long accountId){
        ThreadManager.checkRunOnWrokThread("updateTpLiveStreamLock");
        List<TPLiveStreamList> list = DBService.getTPLiveStreamListDao().queryBuilder()
                .where(TPLiveStreamListDao.Properties.ChannelNo.eq(""+channelNo), TPLiveStreamListDao.Properties.AccountId.eq(accountId))
                .list();
        // Unlike the favourite updaters, extra rows with the same channel number are left
        // untouched here; only the first match is changed.
        TPLiveStreamList tpLiveStreamList = null;
        if(list!=null&&list.size()>0){
            tpLiveStreamList = list.get(0);
        }
        if(tpLiveStreamList==null) return;
        tpLiveStreamList.setIsLock(isLock?"lock":"unlock");
        DBService.getTPLiveStreamListDao().update(tpLiveStreamList);
    }

    public static void clearTpLiveStreamByAAccountId(long accountId){
        ThreadManager.checkRunOnWrokThread("clearTpLiveStreamByAAccountId");
        // Deletes all of the account's rows with one SQL DELETE; entities already held in the
        // DAO's identity scope stay cached and are not detached.
        DBService.getTPLiveStreamListDao().queryBuilder().where(TPLiveStreamListDao.Properties.AccountId.eq(accountId)).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    public static List<TPLiveStreamList> queryByName(long accountId, String query){
        ThreadManager.checkRunOnWrokThread("queryByName");
        // Substring match on STREAM_NAME, so query "news" finds "BBC News" (SQLite LIKE ignores
        // ASCII case); results are sorted by stream name ascending.
        return DBService.getTPLiveStreamListDao().queryBuilder().where(TPLiveStreamListDao.Properties.AccountId.eq(accountId), TPLiveStreamListDao.Properties.StreamName.like("%" + query + "%"))
                .orderAsc(TPLiveStreamListDao.Properties.StreamName).list();
    }

    public static void updateFavoriteListSate(List<M3U8ProgramList> list, boolean isFav){
        ThreadManager.checkRunOnWrokThread("updateFavoriteListSate");
        List<TPLiveStreamList> listRes = new ArrayList<>();
        for (M3U8ProgramList pro:list) {
            // Every element must be a TPLiveStreamList, or the cast throws ClassCastException
            // before any row is written. The caller's objects are changed in place.
            TPLiveStreamList liveStreamList = (TPLiveStreamList) pro;
            liveStreamList.setIsFav(isFav?"1":"0");
            listRes.add(liveStreamList);
        }
        // Writes all entities in one transaction by their tableId, so each one must already have a
        // key.
        DBService.getTPLiveStreamListDao().updateInTx(listRes);
    }

    public static void updateLockListSate(List<M3U8ProgramList> list, boolean isLock){
        ThreadManager.checkRunOnWrokThread("updateLockListSate");
        List<TPLiveStreamList> listRes = new ArrayList<>();
        for (M3U8ProgramList pro:list) {
            TPLiveStreamList liveStreamList = (TPLiveStreamList) pro;
            // Same pattern as updateFavoriteListSate, but it writes "lock" or "unlock" to IS_LOCK.
            liveStreamList.setIsLock(isLock?"lock":"unlock");
            listRes.add(liveStreamList);
        }
        DBService.getTPLiveStreamListDao().updateInTx(listRes);
    }

    public static List<Search> searchKeyWords(String keywords) {
        // Searches stream names across all accounts and returns at most 10 rows, in whatever order
        // the database yields them.
        List<TPLiveStreamList> list =  DBService.getTPLiveStreamListDao().queryBuilder().where(TPLiveStreamListDao.Properties.StreamName.like("%" + keywords + "%"))
               .limit(10)
               .list();
        List<Search> listsearch  =  new ArrayList<>();
        for (TPLiveStreamList tpLiveStreamList:list){
            Search search = new Search();

            search.setText1(tpLiveStreamList.getStreamName());
            search.setText2("m3u8 list");
            search.setCard_image(tpLiveStreamList.getStreamIcon());
            search.setIntent_action("com.vs.vsplayer.tplivestreamlist");
            // The row's key becomes the intent data as text; for example, tableId 42 gives "42".
            search.setIntentData(tpLiveStreamList.getTableId()+"");
            search.setExtraData("3");
            search.setContent_type("movie");
            search.setIs_live(false);
            search.setVideoWidth("");
            search.setVideoHeight("");
            search.setDuration("50");

            listsearch.add(search);
        }
        return listsearch;
    }
}
