/*
 * Keeps the category rows of the active account, and the source type fixed at construction picks
 * the table each method uses. insert deletes the account's rows with category type "0" and then
 * bulk-inserts the given list, so afterwards that type holds only the new list. queryAll reads
 * back the account's unlocked rows. deleteAllByAccountId removes every category row of a given
 * account. T is only cast, so callers must pass elements of the entity class that the source type
 * selects.
 */
package com.vs.vsplayer.db.gen;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.stalker.TSCategory;
import com.vs.vsplayer.db.entity.xsteam.TXCategory;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.Collections;
import java.util.List;

public class TXSCategoryDaoHelper<T extends TXSCategory>{
    /**
     * Compared against Constant.SourceType values in every method to choose between the TX, TS and
     * TP category DAOs.
     */
    private final int sourceType;

    public TXSCategoryDaoHelper(int sourceType) {
        this.sourceType = sourceType;
    }

    public void insert(final List<T> categoryList){
        ThreadManager.checkRunOnWrokThread("insert");
        if(categoryList != null && categoryList.size() > 0){

            // The active account scopes both the delete and the insert; with no active account
            // nothing is removed or written.
            Account currentAccount = AccountDaoHelper.getIsActivieAccount();
            if(currentAccount == null){
                Logger.d("currentAccount is null for insert！");
                return;
            }

            // replaces the live categories (type 0) of the active account
            if(sourceType == Constant.SourceType.XSTREAM){
                // Deletion and insertion run as two separate transactions, so if the insert fails
                // the old rows are already gone.
                List<TXCategory> existLiveCategoryList = DBService.getTXCategoryDao()
                        .queryBuilder()
                        .where(TXCategoryDao.Properties.AccountId.eq(currentAccount.getAccountId())
                                , TXCategoryDao.Properties.CategoryType.eq(String.valueOf(0))
                        )
                        .list();
                if (existLiveCategoryList != null && existLiveCategoryList.size() > 0) {
                    Logger.d("delete TXCategorys --> " + existLiveCategoryList.size() + " before insert...");
                    DBService.getTXCategoryDao().deleteInTx(existLiveCategoryList);
                }
                // Unchecked cast: the list's elements must be TXCategory. Only type "0" rows were
                // cleared, so rows of other category types stay next to the new ones.
                DBService.getTXCategoryDao().insertInTx((List<TXCategory>) categoryList);
            }else if(sourceType == Constant.SourceType.STALKER){
                List<TSCategory> existLiveCategoryList = DBService.getTSCategoriesDao()
                        .queryBuilder()
                        .where(TSCategoryDao.Properties.AccountID.eq(currentAccount.getAccountId())
                                , TSCategoryDao.Properties.CategoryType.eq(String.valueOf(0))
                        )
                        .list();
                if (existLiveCategoryList != null && existLiveCategoryList.size() > 0) {
                    Logger.d("delete TSCategorys for LIVE--> " + existLiveCategoryList.size() + " before insert...");
                    DBService.getTSCategoriesDao().deleteInTx(existLiveCategoryList);
                }
                DBService.getTSCategoriesDao().insertInTx((List<TSCategory>) categoryList);
            }
        }else{
            // Reached on a null or empty list as well; nothing is deleted then, so existing rows
            // survive. Source types other than the two above also write nothing.
            Logger.d("categoryList size less than 0 by insert.");
        }
    }

    public List<T> queryAll() {
        ThreadManager.checkRunOnWrokThread("queryAll");
        Account currentAccount = AccountDaoHelper.getIsActivieAccount();
        if (currentAccount == null) {
            Logger.d("currentAccount is null for queryAll！");
            return Collections.emptyList();
        }

        LogUtils.d("sourceType==" + sourceType);
        // only unlocked categories are returned
        if(sourceType == Constant.SourceType.XSTREAM || sourceType == Constant.SourceType.ONE_STREAM){
            // The Lock column must equal the exact string "unlock", so rows holding any other
            // value are left out.
            return (List<T>) DBService.getTXCategoryDao()
                    .queryBuilder()
                    .where(TXCategoryDao.Properties.AccountId.eq(currentAccount.getAccountId())
                            , TXCategoryDao.Properties.CategoryType.eq(String.valueOf(0))
                            , TXCategoryDao.Properties.Lock.eq("unlock")
                    )
                    .list();
        }else if(sourceType == Constant.SourceType.STALKER){
            return (List<T>) DBService.getTSCategoriesDao()
                    .queryBuilder()
                    .where(TSCategoryDao.Properties.AccountID.eq(currentAccount.getAccountId())
                            , TSCategoryDao.Properties.CategoryType.eq(String.valueOf(0))
                            , TSCategoryDao.Properties.Lock.eq("unlock")
                    )
                    .list();
        }else if(sourceType == Constant.SourceType.M3UPLATLIST || sourceType == Constant.SourceType.XMLM3UPLAYLIST){
            // Playlist sources read a third DAO and filter on category type "3" instead of "0".
            return (List<T>) DBService.getTpCategoryDao()
                    .queryBuilder()
                    .where(TPCategoryDao.Properties.AccountId.eq(currentAccount.getAccountId())
                            , TPCategoryDao.Properties.CategoryType.eq(String.valueOf(3))
                            , TPCategoryDao.Properties.Lock.eq("unlock")
                    )
                    .list();
        }
        // Any source type not matched above yields null rather than an empty list, so callers must
        // null-check.
        return null;
    }

    public void deleteAllByAccountId(long accountId) {
        ThreadManager.checkRunOnWrokThread("deleteAllByAccountId");

        // No category-type filter here, unlike insert: every category row of the account is
        // removed. It takes the account id as given instead of reading the active account, and
        // other source types delete nothing.
        if(sourceType == Constant.SourceType.XSTREAM){
            List<TXCategory> liveCategoryList = DBService.getTXCategoryDao().queryBuilder()
                    .where(TXCategoryDao.Properties.AccountId.eq(accountId))
                    .list();
            if (liveCategoryList != null && liveCategoryList.size() > 0) {
                Logger.d("delete TXCategorys --> " + liveCategoryList.size() + " by deleteAllByAccountId");
                DBService.getTXCategoryDao().deleteInTx(liveCategoryList);
            }
        }else if(sourceType == Constant.SourceType.STALKER){
            List<TSCategory> liveCategoryList = DBService.getTSCategoriesDao().queryBuilder()
                    .where(TSCategoryDao.Properties.AccountID.eq(accountId))
                    .list();
            if (liveCategoryList != null && liveCategoryList.size() > 0) {
                Logger.d("delete TSCategorys --> " + liveCategoryList.size() + " by deleteAllByAccountId");
                DBService.getTSCategoriesDao().deleteInTx(liveCategoryList);
            }
        }
    }
}
