/*
 * Stores and queries the live program rows of the active account. Each call goes to one of three
 * tables chosen by the source type fixed at construction: the xstream group, the m3u8 playlist
 * group, or the TS table for everything else. insert replaces the account's rows wholesale. The
 * update methods change favourite and lock flags on existing rows and copy them into CacheUtils or
 * LockDataHelper. queryAllAndCanceable reads through a Cursor kept in a field, so
 * closeProgramLoadCursor can close it from another thread, and a per-instance ReentrantLock
 * serializes the row-reading loops of concurrent loads on one helper.
 */
package com.vs.vsplayer.db.gen;

import android.database.Cursor;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.LockData;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.db.entity.stalker.TSLiveTvOrderList;
import com.vs.vsplayer.db.entity.xsteam.TXLiveStreamList;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class TXSProgramListDaoHelper<T extends TXSProgramList> {
    private static final String TAG = "TXSProgramListDaoHelper";

    /**
     * Receives the total row count before any rows are read, or 0 when no account is active.
     */
    public interface OnCountListener {
        void onCountQuery(long count);

    }


    public static final int LIVE_ORDERLIST_SORT_DEFAULT = 1;
    public static final int VOD_ORDERLIST_SORT_DEFAULT = 1;
    public static final int SERIES_ORDERLIST_SORT_DEFAULT = 1;
    /**
     * Static and mutable, so the current sort choice is shared by every helper instance rather
     * than held per object.
     */
    public static int LIVE_ORDERLIST_SORT_CURRENT = LIVE_ORDERLIST_SORT_DEFAULT;
    public static int VOD_ORDERLIST_SORT_CURRENT = VOD_ORDERLIST_SORT_DEFAULT;
    private final int sourceType;
    /**
     * Last cursor opened by queryAllAndCanceable. It is not cleared after closing, so
     * closeProgramLoadCursor relies on isClosed to skip a cursor already closed.
     */
    private Cursor programQueryCursor;
    /**
     * Held only around the cursor read loop; closeProgramLoadCursor does not take it, so a close
     * can land while rows are being read.
     */
    private ReentrantLock reentrantLock = new ReentrantLock();

    public TXSProgramListDaoHelper(int sourceType) {
        this.sourceType = sourceType;
    }

    // xstream sources (0, 5)
    public boolean isProgramListInTxStreamDB() {
        if (sourceType == Constant.SourceType.XSTREAM || sourceType == Constant.SourceType.ONE_STREAM) {
            return true;
        }
        return false;
    }

    // m3u8 sources (3, 4)
    private boolean isProgramListInTpStreamM3u8() {
        if (sourceType == Constant.SourceType.M3UPLATLIST || sourceType == Constant.SourceType.XMLM3UPLAYLIST) {
            return true;
        }
        return false;
    }

    public void insert(final Set<T> programList) {
        ThreadManager.checkRunOnWrokThread("insert");
        if (programList != null && programList.size() > 0) {
            Account currentAccount = AccountDaoHelper.getIsActivieAccount();
            if (currentAccount == null) {
                Logger.d("currentAccount is null for insert！");
                return;
            }

            // Only two tables are written here: xstream sources go to TXLiveStreamList and every
            // other source type goes to TSLiveTvOrderList.
            if (isProgramListInTxStreamDB()) {
                // All of the account's rows are deleted first, in their own transaction, so the
                // table ends with exactly the given set; if the insert then fails, the old rows
                // are already gone.
                List<TXLiveStreamList> existProgramList = DBService.getTXLiveStreamListDao().queryBuilder()
                        .where(TXLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()))
                        .list();
                if (existProgramList != null && existProgramList.size() > 0) {
                    Logger.d("delete TXLiveStreamLists --> " + existProgramList.size() + " before insert...");
                    DBService.getTXLiveStreamListDao().deleteInTx(existProgramList);
                }
                // Unchecked cast: the set's elements must be TXLiveStreamList here, and
                // TSLiveTvOrderList in the other branch.
                DBService.getTXLiveStreamListDao().insertInTx((Set<TXLiveStreamList>) programList);
            } else {
                List<TSLiveTvOrderList> existProgramList = DBService.getTSLiveTvOrderListDao().queryBuilder()
                        .where(TSLiveTvOrderListDao.Properties.AccountId.eq(currentAccount.getAccountId()))
                        .list();
                if (existProgramList != null && existProgramList.size() > 0) {
                    Logger.d("delete TSLiveTvOrderLists --> " + existProgramList.size() + " before insert...");
                    DBService.getTSLiveTvOrderListDao().deleteInTx(existProgramList);
                }
                DBService.getTSLiveTvOrderListDao().insertInTx((Set<TSLiveTvOrderList>) programList);
            }
        } else {
            // Null or empty input leaves the existing rows untouched.
            Logger.d("programList size less than 0 when insert.");
        }
    }

    public void updateFavoriteSatte(String streamID, boolean isFav) {
        ThreadManager.checkRunOnWrokThread("updateFavoriteSatte");
        if (TextUtils.isEmpty(streamID)) {
            return;
        }
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if (currentAccount == null) {
            Logger.d("currentAccount is null for updateFavoriteSatte！");
            return;
        }
        Logger.d("=======updateFavoriteSatte=======");
        // The favourite flag is kept as the string "1" or "0"; quertyFavorites matches on "1".
        String isFavStr = isFav ? "1" : "0";
        if (isProgramListInTxStreamDB()) {
            Logger.d("xstream");
            List<TXLiveStreamList> txLiveStreamLists = DBService.getTXLiveStreamListDao().queryBuilder()
                    .where(TXLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                            TXLiveStreamListDao.Properties.StreamID.eq(streamID))
                    .list();

            Logger.d("txLiveStreamLists.size()-> " + txLiveStreamLists.size());

            if (txLiveStreamLists != null && txLiveStreamLists.size() > 0) {
                // Only the first row with this stream ID is changed; any further rows with the
                // same ID for this account keep their old flag.
                TXLiveStreamList txLiveStreamList = txLiveStreamLists.get(0);
                txLiveStreamList.setIsFav(isFavStr);
                Logger.d("update fav to " + isFavStr + ", program name= " + txLiveStreamList.getProgramName());
                // update writes the whole entity back, matched by its primary key.
                DBService.getTXLiveStreamListDao().update(txLiveStreamList);
            }
        } else if (isProgramListInTpStreamM3u8()) {
            Logger.d("m3u8");
            List<TPLiveStreamList> tpLiveStreamLists = DBService.getTPLiveStreamListDao().queryBuilder()
                    .where(TPLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                            TPLiveStreamListDao.Properties.StreamID.eq(streamID))
                    .list();

            Logger.d("tpLiveStreamLists.size()-> " + tpLiveStreamLists.size());

            if (tpLiveStreamLists != null && tpLiveStreamLists.size() > 0) {
                TPLiveStreamList tpLiveStreamList = tpLiveStreamLists.get(0);
                tpLiveStreamList.setIsFav(isFavStr);
                Logger.d("update fav to " + isFavStr + ", program name= " + tpLiveStreamList.getProgramName());
                DBService.getTPLiveStreamListDao().update(tpLiveStreamList);
            }
        } else {
            Logger.d("stalker");
            List<TSLiveTvOrderList> tsLiveTvOrderLists = DBService.getTSLiveTvOrderListDao().queryBuilder()
                    .where(TSLiveTvOrderListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                            TSLiveTvOrderListDao.Properties.StreamID.eq(streamID))
                    .list();

            Logger.d("tsLiveTvOrderLists.size()-> " + tsLiveTvOrderLists.size());

            if (tsLiveTvOrderLists != null && tsLiveTvOrderLists.size() > 0) {
                TSLiveTvOrderList tsLiveTvOrderList = tsLiveTvOrderLists.get(0);
                tsLiveTvOrderList.setIsFav(isFavStr);
                Logger.d("update fav to " + isFavStr + ", program name= " + tsLiveTvOrderList.getProgramName());
                DBService.getTSLiveTvOrderListDao().update(tsLiveTvOrderList);
            }
        }
    }

    public List<T> quertyFavorites() {
        ThreadManager.checkRunOnWrokThread("quertyFavorites");
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if (currentAccount == null) {
            Logger.d("currentAccount is null for queryCountByCateId！");
            // A new mutable list here, whereas queryAll returns the immutable
            // Collections.emptyList() in the same case.
            return new ArrayList<T>();
        }
        if (isProgramListInTxStreamDB()) {
            // Only rows whose IsFav is exactly "1" come back, so rows never flagged are excluded.
            return (List<T>)DBService.getTXLiveStreamListDao().queryBuilder()
                    .where(TXLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                            TXLiveStreamListDao.Properties.IsFav.eq("1")
                    ).list();
        } else if (isProgramListInTpStreamM3u8()) {
            return (List<T>)DBService.getTPLiveStreamListDao().queryBuilder()
                    .where(TPLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                            TPLiveStreamListDao.Properties.IsFav.eq("1")
                    ).list();
        } else {
            return (List<T>)DBService.getTSLiveTvOrderListDao().queryBuilder()
                    .where(TSLiveTvOrderListDao.Properties.AccountId.eq(currentAccount.getAccountId()),
                            TSLiveTvOrderListDao.Properties.IsFav.eq("1")
                    ).list();
        }
    }

    public List<T> queryAll() {
        ThreadManager.checkRunOnWrokThread("queryAll");
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if (currentAccount == null) {
            Logger.d("currentAccount is null for queryAll！");
            // Immutable empty list; callers must not add to it.
            return Collections.emptyList();
        }

        if (isProgramListInTxStreamDB()) {
            // Loads every row of the account into memory in one call; queryAllAndCanceable is the
            // variant that reads row by row and can be interrupted.
            return (List<T>) DBService.getTXLiveStreamListDao().queryBuilder()
                    .where(TXLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId())
                    )
                    .list();
        } else if (isProgramListInTpStreamM3u8()) {
            return (List<T>) DBService.getTPLiveStreamListDao().queryBuilder()
                    .where(TPLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId())
                    )
                    .list();
        } else {
            return (List<T>) DBService.getTSLiveTvOrderListDao().queryBuilder()
                    .where(TSLiveTvOrderListDao.Properties.AccountId.eq(currentAccount.getAccountId())
                    )
                    .list();
        }
    }

    /**
     * Gives the same rows as queryAll, read one at a time through a Cursor. The listener gets the
     * count before reading starts, so a caller can show a total before the list is returned.
     */
    public List<T> queryAllAndCanceable(OnCountListener listener) {
        ThreadManager.checkRunOnWrokThread("queryAllByCursor");
        long start = System.currentTimeMillis();
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if (currentAccount == null) {
            Logger.d("currentAccount is null for queryAll！");
            if (listener != null) {
                listener.onCountQuery(0);
            }
            return Collections.emptyList();
        }

        // Raw types let the three branches share one builder and one DAO variable; instanceof
        // below picks the matching readEntity.
        QueryBuilder queryBuilder = null;
        AbstractDao dao = null;

        if (isProgramListInTxStreamDB()) {
            dao = DBService.getTXLiveStreamListDao();
            queryBuilder = DBService.getTXLiveStreamListDao().queryBuilder()
                    .where(TXLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()));
        } else if (isProgramListInTpStreamM3u8()) {
            dao = DBService.getTPLiveStreamListDao();
            queryBuilder = DBService.getTPLiveStreamListDao().queryBuilder()
                    .where(TPLiveStreamListDao.Properties.AccountId.eq(currentAccount.getAccountId()));
        } else {
            dao = DBService.getTSLiveTvOrderListDao();
            queryBuilder = DBService.getTSLiveTvOrderListDao().queryBuilder()
                    .where(TSLiveTvOrderListDao.Properties.AccountId.eq(currentAccount.getAccountId()));
        }

        // kept in a field so closeProgramLoadCursor() can cancel the read from another thread
        Cursor cursor = queryBuilder.buildCursor().query();
        // Overwritten on each call, so only the most recent load can be closed from outside.
        programQueryCursor = cursor;

        int count = cursor.getCount();

        // Measures the time from the start of the method through getCount.
        long durnation1 = System.currentTimeMillis() - start;
        LogUtils.v("count db query spend -> " + durnation1 + "ms");
        if (listener != null) {
            listener.onCountQuery(count);
        }

        LogUtils.v("Program list total count -> " + count);
        // A count of 0 skips the lock and the loop, closes the cursor and returns an empty list.
        if (cursor != null && count > 0) {

            try {
                if (reentrantLock != null) {
                    // Waits while another load on this helper is in its read loop;
                    // lockInterruptibly lets an interrupt end that wait.
                    reentrantLock.lockInterruptibly();
                }
            } catch (InterruptedException e) {
                // On interrupt the read goes on without the lock; the finally block checks
                // isHeldByCurrentThread, so it never unlocks a lock this thread does not hold.
                e.printStackTrace();
                //当线程在等待获取锁的时候又被其它线程interrupt了
                LogUtils.w("ReentrantLock interrupted by other thread.");
            }

            List<T> programList = new ArrayList<>();

            try {
                while (cursor.moveToNext()) {

                    if (dao instanceof TXLiveStreamListDao) {
                        // Offset 0: the entity's columns start at the cursor's first column.
                        programList.add((T) ((TXLiveStreamListDao) dao).readEntity(cursor, 0));
                    } else if (dao instanceof TPLiveStreamListDao) {
                        programList.add((T) ((TPLiveStreamListDao) dao).readEntity(cursor, 0));
                    } else if (dao instanceof TSLiveTvOrderListDao) {
                        programList.add((T) ((TSLiveTvOrderListDao) dao).readEntity(cursor, 0));
                    }

                }
            } finally {
                // The cursor may already have been closed by closeProgramLoadCursor, so it is
                // closed here only if still open.
                if (cursor != null && !cursor.isClosed()) {
                    LogUtils.i("=>close cursor.");
                    cursor.close();
                } else {
                    LogUtils.i("=>cursor is null or closed.");
                }

                if (reentrantLock != null && reentrantLock.isHeldByCurrentThread()) {
                    reentrantLock.unlock();
                }
            }

            return programList;
        } else {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            return Collections.emptyList();
        }
    }

    public void closeProgramLoadCursor() {
        // Takes no lock and makes no worker-thread check, so it can run while queryAllAndCanceable
        // is inside its read loop.
        if (programQueryCursor != null && !programQueryCursor.isClosed()) {
            LogUtils.v("==>close cursor by outter thread.");
            programQueryCursor.close();
        }
    }

    public void deleteAllByAccountId(long accountId) {
        ThreadManager.checkRunOnWrokThread("deleteAllByAccountId");
        // Uses the given account id, not the active account, so it can clear an account that is
        // not current. The table split matches insert: the xstream table, or the TS table for any
        // other source.
        if (isProgramListInTxStreamDB()) {
            List<TXLiveStreamList> liveCategoryList = DBService.getTXLiveStreamListDao().queryBuilder()
                    .where(TXLiveStreamListDao.Properties.AccountId.eq(accountId))
                    .list();
            if (liveCategoryList != null && liveCategoryList.size() > 0) {
                Logger.d("delete TXLiveStreamLists --> " + liveCategoryList.size() + " by deleteAllByAccountId");
                DBService.getTXLiveStreamListDao().deleteInTx(liveCategoryList);
            }
        } else {
            List<TSLiveTvOrderList> liveCategoryList = DBService.getTSLiveTvOrderListDao().queryBuilder()
                    .where(TSLiveTvOrderListDao.Properties.AccountId.eq(accountId))
                    .list();
            if (liveCategoryList != null && liveCategoryList.size() > 0) {
                Logger.d("delete TSLiveTvOrderLists --> " + liveCategoryList.size() + " by deleteAllByAccountId");
                DBService.getTSLiveTvOrderListDao().deleteInTx(liveCategoryList);
            }
        }

    }

    public void updateFavoriteListSate(List<TXSProgramList> programList, boolean isFav) {
        ThreadManager.checkRunOnWrokThread("updateFavoriteListSate");
        if (programList != null && programList.size() > 0) {
            Account currentAccount = AccountDaoHelper.getIsActivieAccount();
            if (currentAccount == null) {
                Logger.d("currentAccount is null for updateFavoriteSatte！");
                return;
            }
            Logger.d("=======updateFavoriteSatte=======");
            String isFavStr = isFav ? "1" : "0";
            if (isProgramListInTxStreamDB()) {
                Logger.d("xstream");
                List<TXLiveStreamList> liveCategoryList = new ArrayList<>();
                // Each entity is flagged in place, so the caller's objects change too. Its program
                // ID is recorded in CacheUtils before the database is written.
                for (TXSProgramList tsProgramList : programList) {
                    // Throws ClassCastException if the list holds any other TXSProgramList
                    // subtype; the other branch needs TSLiveTvOrderList in the same way.
                    TXLiveStreamList list = (TXLiveStreamList) tsProgramList;
                    list.setIsFav(isFavStr);
                    liveCategoryList.add(list);
                    CacheUtils.setFavPrograms(VSApplication.application, isFav, tsProgramList.getProgramId());
                }
                if (liveCategoryList != null && liveCategoryList.size() > 0) {
                    // updateInTx writes all flagged entities in one transaction, matching rows by
                    // their primary keys.
                    DBService.getTXLiveStreamListDao().updateInTx(liveCategoryList);
                }
            } else {
                // Every non-xstream source is treated as TS here.
                Logger.d("stalker");
                List<TSLiveTvOrderList> liveCategoryList = new ArrayList<>();
                for (TXSProgramList txsProgramList : programList) {
                    TSLiveTvOrderList list = (TSLiveTvOrderList) txsProgramList;
                    list.setIsFav(isFavStr);
                    liveCategoryList.add(list);
                    CacheUtils.setFavPrograms(VSApplication.application, isFav, txsProgramList.getProgramId());
                }
                if (liveCategoryList != null && liveCategoryList.size() > 0) {
                    DBService.getTSLiveTvOrderListDao().updateInTx(liveCategoryList);
                }
            }
        }
    }

    public void updateLockListSate(List<TXSProgramList> programList, boolean isLock) {
        ThreadManager.checkRunOnWrokThread("updateLockListSate");
        if (programList != null && programList.size() > 0) {
            Account currentAccount = AccountDaoHelper.getIsActivieAccount();
            if (currentAccount == null) {
                Logger.d("currentAccount is null for updateFavoriteSatte！");
                return;
            }
            Logger.d("=======updateFavoriteSatte=======");
            // Lock state is stored as the string "lock" or "unlock".
            String isLockStr = isLock ? "lock" : "unlock";
            if (isProgramListInTxStreamDB()) {
                Logger.d("xstream");
                List<TXLiveStreamList> liveCategoryList = new ArrayList<>();
                for (TXSProgramList tsProgramList : programList) {
                    TXLiveStreamList list = (TXLiveStreamList) tsProgramList;
                    list.setIsLock(isLockStr);
                    liveCategoryList.add(list);
                    // CacheUtils receives the whole program object here, where the favourite
                    // methods pass only its program ID.
                    CacheUtils.setLockPrograms(VSApplication.application, isLock, tsProgramList);
                }
                if (liveCategoryList != null && liveCategoryList.size() > 0) {
                    DBService.getTXLiveStreamListDao().updateInTx(liveCategoryList);
                }
            } else {
                Logger.d("stalker");
                List<TSLiveTvOrderList> liveCategoryList = new ArrayList<>();
                for (TXSProgramList txsProgramList : programList) {
                    TSLiveTvOrderList list = (TSLiveTvOrderList) txsProgramList;
                    list.setIsLock(isLockStr);
                    liveCategoryList.add(list);
                    CacheUtils.setLockPrograms(VSApplication.application, isLock, txsProgramList);
                }
                if (liveCategoryList != null && liveCategoryList.size() > 0) {
                    DBService.getTSLiveTvOrderListDao().updateInTx(liveCategoryList);
                }
            }
        }
    }


    public void updateLockSate(String categoryId, String streamId, String streamName, boolean isLock) {
        ThreadManager.checkRunOnWrokThread("updateLockSate");
        // Both the category ID and the stream ID must be non-empty, otherwise the call returns
        // without changing anything.
        if (TextUtils.isEmpty(categoryId)) {
            return;
        }

        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if (currentAccount == null) {
            Logger.d("currentAccount is null for updateFavoriteSatte！");
            return;
        }
        Logger.d("=======updateFavoriteSatte=======");

        // Neither branch touches the program tables. The lock is kept only through LockDataHelper,
        // keyed by account ID, account type and stream ID.
        if (isProgramListInTxStreamDB()) {
            Logger.d("xstream");
            if (isLock) {
                LockData lockData = new LockData(null, currentAccount.getAccountId(), currentAccount.getAccountType(), streamId, streamName, 1);
                LockDataHelper.getInstance().insertLockData(lockData);
            } else {
                // Unlocking removes the entry by the same account ID, account type and stream ID
                // used when locking.
                LockDataHelper.getInstance().deleteLockData(currentAccount.getAccountId(), currentAccount.getAccountType(), streamId);
            }
        } else {
            Logger.d("stalker");

            if (isLock) {
                LockData lockData = new LockData(null, currentAccount.getAccountId(), currentAccount.getAccountType(), streamId, streamName, 1);
                LockDataHelper.getInstance().insertLockData(lockData);
            } else {
                LockDataHelper.getInstance().deleteLockData(currentAccount.getAccountId(), currentAccount.getAccountType(), streamId);
            }
        }
    }

    public void insertNotInDb(List<T> programList) {
        ThreadManager.checkRunOnWrokThread("insertNotInDb");
        if (programList != null && programList.size() > 0) {

            Account currentAccount = AccountDaoHelper.getIsActivieAccount();
            if (currentAccount == null) {
                Logger.d("currentAccount is null for insert！");
                return;
            }
            // Only non-xstream sources are written; xstream sources return without any write.
            if (!isProgramListInTxStreamDB()) {
                // insertOrReplaceInTx keeps the account's other rows and overwrites those with a
                // matching key, whereas insert clears the account first.
                DBService.getTSLiveTvOrderListDao().insertOrReplaceInTx((List<TSLiveTvOrderList>) programList);
            }
        } else {
            Logger.d("programList size less than 0 when insert.");
        }
    }
}
