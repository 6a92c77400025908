/*
 * Manages the parent-lock table through one lazily created instance. Rows are added with a
 * duplicate check, removed one key at a time or for a whole account, and read back as a list of
 * locked indexes. Each of the four database methods first calls ThreadManager.checkRunOnWrokThread
 * with its own name. Matching on account type and parent index goes through two helpers that turn
 * a null argument into IS NULL, because an SQL = test never matches a NULL column.
 */
package com.vs.vsplayer.helper;

import com.vs.vsplayer.db.entity.LockData;
import com.vs.vsplayer.db.gen.DBService;
import com.vs.vsplayer.db.gen.LockDataDao;
import com.vs.vsplayer.utils.ThreadManager;

import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * Parent-lock rows (table LOCK_DATA). parentIndex holds a locked category id, or the stream id of a
 * locked channel; only rows with isLock 1 count as locked.
 */
public class LockDataHelper {

    /**
     * Being volatile lets the double-checked locking in getInstance publish a fully built instance
     * to other threads.
     */
    private static volatile LockDataHelper instance;

    private LockDataHelper() {
    }

    public static LockDataHelper getInstance() {
        if (instance == null) {
            synchronized (LockDataHelper.class) {
                if (instance == null) {
                    instance = new LockDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Inserts the row unless the account already has a lock row of the same type and lock state for
     * the same parentIndex, so repeated imports don't pile up duplicates.
     */
    public void insertLockData(LockData lockData) {
        ThreadManager.checkRunOnWrokThread("insertLockData");
        // A null row is dropped without error, after the thread check has already run.
        if (lockData == null) {
            return;
        }
        // Counts rows with the same account, type, index and isLock, so a row that differs only in
        // lock state does not block the insert; for example, an unlocked row for the same
        // category.
        long count = DBService.getLockDataDao().queryBuilder()
                .where(LockDataDao.Properties.AccountId.eq(lockData.getAccountId()),
                        accountTypeCondition(lockData.getAccountType()),
                        parentIndexCondition(lockData.getParentIndex()),
                        LockDataDao.Properties.IsLock.eq(lockData.getIsLock()))
                .count();
        if (count > 0) {
            return;
        }
        // Clearing the id lets the database assign a fresh key, so a row object that already
        // carries an id is added as a new row and does not collide with an existing key.
        lockData.setId(null);
        DBService.getLockDataDao().insert(lockData);
    }

    public void deleteLockData(long accountId, String accountType, String parentIndex) {
        ThreadManager.checkRunOnWrokThread("deleteLockData");
        // Matches on account, type and index but not on isLock, so both locked and unlocked rows
        // for that key are removed.
        DBService.getLockDataDao().queryBuilder()
                .where(LockDataDao.Properties.AccountId.eq(accountId),
                        accountTypeCondition(accountType),
                        parentIndexCondition(parentIndex))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The bulk delete leaves cached entities in the DAO's identity scope; detachAll drops them
        // so that later loads cannot return rows already deleted.
        DBService.getLockDataDao().detachAll();
    }

    /**
     * The locked parent indexes (category ids and channel stream ids) of the account. Never null.
     */
    public List<String> getAllParentIndexInActiviteAccount(Long accountId) {
        ThreadManager.checkRunOnWrokThread("getAllParentIndexInActiviteAccount");
        List<String> result = new ArrayList<>();
        if (accountId == null) {
            return result;
        }
        List<LockData> list = DBService.getLockDataDao().queryBuilder()
                .where(LockDataDao.Properties.AccountId.eq(accountId),
                        LockDataDao.Properties.IsLock.eq(1))
                .list();
        for (LockData lockData : list) {
            // Skips null indexes and repeats while keeping first-seen order, so an index locked
            // under two account types appears once.
            if (lockData.getParentIndex() != null && !result.contains(lockData.getParentIndex())) {
                result.add(lockData.getParentIndex());
            }
        }
        return result;
    }

    public void deleteAllLockDataInActiviteAccount(Long accountId) {
        ThreadManager.checkRunOnWrokThread("deleteAllLockDataInActiviteAccount");
        if (accountId == null) {
            return;
        }
        // Removes every row of the account whatever its type, index or lock state.
        DBService.getLockDataDao().queryBuilder()
                .where(LockDataDao.Properties.AccountId.eq(accountId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DBService.getLockDataDao().detachAll();
    }

    private static WhereCondition accountTypeCondition(String accountType) {
        return accountType == null ? LockDataDao.Properties.AccountType.isNull() : LockDataDao.Properties.AccountType.eq(accountType);
    }

    private static WhereCondition parentIndexCondition(String parentIndex) {
        return parentIndex == null ? LockDataDao.Properties.ParentIndex.isNull() : LockDataDao.Properties.ParentIndex.eq(parentIndex);
    }
}
