package com.vs.vsplayer.db.gen;

import com.vs.vsplayer.db.entity.m3u8.TPCategory;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.List;

/**
 * Static helpers over TPCategoryDao, the group titles of M3U playlist accounts.
 */
public class TPCategoryDaoHelper {

    public static void insertList(List<TPCategory> list) {
        ThreadManager.checkRunOnWrokThread("insertList");
        DBService.getTpCategoryDao().insertInTx(list);
    }

    /**
     * All groups of the account, locked or not, in insertion (playlist) order.
     */
    public static List<TPCategory> getTpCategoryList(long accountId) {
        ThreadManager.checkRunOnWrokThread("getTpCategoryList");
        return DBService.getTpCategoryDao().queryBuilder()
                .where(TPCategoryDao.Properties.AccountId.eq(accountId))
                .orderAsc(TPCategoryDao.Properties.TableId)
                .list();
    }

    /**
     * Returns the category id of the account's first group named categoryName, or 0 when there is
     * none or its id is not a number.
     */
    public static long getCategroy(String categoryName, long accountId) {
        ThreadManager.checkRunOnWrokThread("getCategroy");
        List<TPCategory> list = DBService.getTpCategoryDao().queryBuilder()
                .where(TPCategoryDao.Properties.AccountId.eq(accountId),
                        TPCategoryDao.Properties.CategoryName.eq(categoryName))
                .orderAsc(TPCategoryDao.Properties.TableId)
                .limit(1)
                .list();
        if (list.isEmpty()) {
            return 0;
        }
        try {
            return Long.parseLong(list.get(0).getCategoryId());
        } catch (NumberFormatException e) {
            LogUtils.e("getCategroy: bad category id " + list.get(0).getCategoryId());
            return 0;
        }
    }

    public static void clearDataByAccountId(Long accountId) {
        ThreadManager.checkRunOnWrokThread("clearDataByAccountId");
        DBService.getTpCategoryDao().queryBuilder()
                .where(TPCategoryDao.Properties.AccountId.eq(accountId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        DBService.getTpCategoryDao().detachAll();
    }
}
