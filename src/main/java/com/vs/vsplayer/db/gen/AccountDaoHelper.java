/*
 * Wraps the greenDAO Account table with existence checks, inserts, updates, lookups and deletes,
 * and keeps the currently active account in a static in-memory slot. Saving an account marked
 * active through insertAccount or connectAccount first sets the active flag to false on every
 * other stored active row. It then puts the account in the memory slot and writes it.
 * getIsActivieAccount reads that slot first and falls back to the first active row in the
 * database, while deletion clears the slot when the deleted id matches. Most write and query
 * methods first call ThreadManager.checkRunOnWrokThread before touching the database.
 */
package com.vs.vsplayer.db.gen;

import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.manager.StatsManager;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.greendao.query.QueryBuilder;

public class AccountDaoHelper {

	/**
	 * In-memory copy of the active account; null means getIsActivieAccount must reload it from the
	 * rows whose IsActivie column is true.
	 */
	private static final AtomicReference<Account> activeAccount =
			new AtomicReference<>();

	/**
	 * Returns true only for a stalker ("S") account whose type, trimmed server URL and trimmed MAC
	 * match a stored row; null or incomplete input returns false instead of throwing.
	 */
	public static boolean checkStalkerAcountExist(Account account) {
		LogUtils.i("checkStalkerAcountExist: " + account);

		if (account == null) {
			Log.d("TAG", "checkStalkerAcountExist account==null");
			return false;
		}
		// A null account type also fails this comparison and returns false here.
		if (!"S".equals(account.getAccountType())) {
			Log.d("TAG", "checkStalkerAcountExist Only suport to stalker.");
			return false;
		}
		if (StringUtils.isEmpty(account.getAccountType())) {
			Log.d("TAG", "checkStalkerAcountExist accountType is empty");
			return false;
		}
		// The second test makes a URL made only of spaces count as empty.
		if (StringUtils.isEmpty(account.getServerUrl())
				|| StringUtils.isEmpty(account.getServerUrl().trim())) {
			Log.d("TAG", "checkStalkerAcountExist serverUrl is empty");
			return false;
		}
        if (StringUtils.isEmpty(account.getMacAAddr())
                || StringUtils.isEmpty(account.getMacAAddr().trim())) {
			Log.d("TAG", "checkStalkerAcountExist MacAAddr is empty");
			return false;
		}

		// The MAC is compared with SQL LIKE, so SQLite ignores ASCII case and treats any % or _ in
		// it as wildcards.
		QueryBuilder<Account> builder = DBService.getAccountDao()
				.queryBuilder()
				.where(AccountDao.Properties.AccountType.eq(account
						.getAccountType()), AccountDao.Properties.ServerUrl.eq(account
						.getServerUrl().trim()), AccountDao.Properties.MacAAddr.like(account
						.getMacAAddr().trim())
                );
				// Username and password narrow the match only when non-empty; an account without
				// them matches any stored credentials for that URL and MAC.
				if(!TextUtils.isEmpty(account.getUserName())){
                    LogUtils.v("append username: " + account.getUserName());
                    builder.where(AccountDao.Properties.UserName.eq(account
                            .getUserName().trim()));
				}
                if(!TextUtils.isEmpty(account.getPassWord())){
                    LogUtils.v("append password");
                    builder.where(AccountDao.Properties.PassWord.eq(account
                            .getPassWord().trim()));
                }

		// Duplicate rows still give true, since any count above zero counts as existing.
		long count = builder.count();
		LogUtils.i("count -> " + count);
		return count > 0;
	}

	/**
	 * Requires an exact match on type, trimmed URL, username and password, so all three strings
	 * must be non-null; a null account or a type other than "X" or "O" throws ArithmeticException.
	 */
	public static boolean checkXtreamOneStreamAcountExist(Account account) {
		LogUtils.i("checkXtreamOneStreamAcountExist: " + account);
		if (account == null) {
			throw new ArithmeticException("account==null");
		}
		if (!"X".equals(account.getAccountType())
				&& !"O".equals(account.getAccountType())) {
			throw new ArithmeticException(
					"Only support for xtream and onestream.");
		}

		long count = DBService
				.getAccountDao()
				.queryBuilder()
				.where(AccountDao.Properties.AccountType.eq(account.getAccountType()),
						AccountDao.Properties.ServerUrl.eq(account.getServerUrl().trim()),
						AccountDao.Properties.UserName.eq(account.getUserName().trim()),
						AccountDao.Properties.PassWord.eq(account.getPassWord().trim())).count();
				return count > 0;
	}

	/**
	 * Matches any account type on type and trimmed server URL only; a null account throws
	 * ArithmeticException.
	 */
	public static boolean checkCommonAccountExist(Account account) {
		LogUtils.i("checkCommonAccountExist: " + account);
		if (account == null) {
			throw new ArithmeticException("account==null");
		}

		long count = DBService
				.getAccountDao()
				.queryBuilder()
				.where(AccountDao.Properties.AccountType.eq(account.getAccountType()),
						AccountDao.Properties.ServerUrl.eq(account.getServerUrl().trim())).count();
				return count > 0;
	}

	/**
	 * Runs on a ThreadManager worker and returns before the row is gone; unlike deletebyAccount it
	 * posts no database event and leaves caches and TXS data in place.
	 */
	public static void deletebyId(final long accountId) {

	    ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                delMemoActiveAccountIfNeed(accountId);
                DBService.getAccountDao().deleteByKey(accountId);
            }
        });
	}

	/**
	 * Clears the memory slot only when the cached account's id equals accountId; otherwise it just
	 * logs.
	 */
	private static void delMemoActiveAccountIfNeed(long accountId) {
		final AtomicReference<Account> activeAccData = activeAccount;
		Account activeAccount = activeAccData.get();
		if(null != activeAccount
				&& activeAccount.getAccountId() == accountId){
			LogUtils.w("Deleted account [" + accountId + "] from #Memory#");
			activeAccData.set(null);
		}else{
			LogUtils.w("The accountId [" + accountId + "] to delete is not actived.");
		}
	}

	/**
	 * Null-tolerant overload that forwards the account's id.
	 */
	private static void delMemoActiveAccountIfNeed(Account account){
		if(account == null){
			return ;
		}
		LogUtils.w("Prapare to delete account [" + account.getServerName()
				+ "] from #Memory#");
		delMemoActiveAccountIfNeed(account.getAccountId());
	}

    /**
     * 删除某个账号的所有数据
     * @param account
     */
    public static void deletebyAccount(Account account) {
        // Runs synchronously: deletes the row, posts the event, clears the memory slot, then
        // removes cached data, TXS rows, favorites and update flags tied to the account.
        ThreadManager.checkRunOnWrokThread("deletebyAccount");
        if(account == null){
            return ;
        }
        LogUtils.v("Deleting account [" + account.getServerName() + "]");
        DBService.getAccountDao().delete(account);

        //删除数据库需要发送消息
        EventHub.postDataBaseEvent();

        delMemoActiveAccountIfNeed(account);

        CacheUtils.deleteProgramCounModeByAccount(VSApplication.application, account);
        CacheUtils.deletePlayHistoryByAccount(VSApplication.application, account);

        // 删除该用户的TXS class list数据据
        int sourceType = !"X".equals(account.getAccountType()) ? 1 : 0;
        TXSCategoryDaoHelper<?> txsCategoryDaoHelper = new TXSCategoryDaoHelper(sourceType);
        TXSProgramListDaoHelper<?> txsProgramListDaoHelper = new TXSProgramListDaoHelper(sourceType);
        txsCategoryDaoHelper.deleteAllByAccountId(account.getAccountId());
        txsProgramListDaoHelper.deleteAllByAccountId(account.getAccountId());

        CacheUtils.deleteFavProgramsByAccount(VSApplication.application, account);

        // Update flags are keyed "updateData" + a midnight timestamp + account id, so with
        // midnight 1000 and id 7 the key is "updateData10007". Only today's and yesterday's keys
        // are removed.
        long today0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis());
        LogUtils.d("today0Millis==" + today0Millis);
        long yesterday0Millis = StatsManager.getZeroClockTimestamp(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS);
        SharePrefsUtils.removeKey(VSApplication.application, "updateData" + today0Millis + account.getAccountId());
        SharePrefsUtils.removeKey(VSApplication.application, "updateData" + yesterday0Millis + account.getAccountId());
    }

    /**
     * Returns the row id from insertOrReplace; a database event is posted here in addition to the
     * one updateOrInsertAccount posts.
     */
    public static long insertAccount(Account account) {
        ThreadManager.checkRunOnWrokThread("insertAccount");
		long rst =  updateActivieAccount(account);
        //插入数据库需要发送消息
        EventHub.postDataBaseEvent();
		return rst;
	}

	// 更新当前激活的用户
	private static long updateActivieAccount(Account account) {

        ThreadManager.checkRunOnWrokThread("updateActivieAccount");

		// Inactive accounts skip this block and are saved as they are, leaving the memory slot
		// untouched.
		if (account.getIsActivie() == true) {

			// query db where IsActive = true
			List<Account> accs = DBService.getAccountDao().queryBuilder()
					.where(AccountDao.Properties.IsActivie.eq(true)).list();
			if (accs != null && accs.size() != 0) {
				for (Account acc : accs) {
					// A null id marks a new row, so every stored active row is demoted; otherwise
					// only rows with a different id are demoted.
					if (account.getAccountId() == null
							|| !account.getAccountId().equals(
									acc.getAccountId())) {
						// modify IsActive = false
						acc.setIsActivie(false);

						updateOrInsertAccount(acc);

					}
				}
			}

			LogUtils.v("Update account [" + account.getServerName()
                  + "] to #Memeory#");
			// The slot is set before the row is written, so readers get this same instance.
			activeAccount.set(account);
		}

		return updateOrInsertAccount(account);
	}

    /**
     * Synchronized so that two callers that miss the memory slot do not both reload and overwrite
     * it at the same time. detachAll clears greenDAO's identity scope so the query returns freshly
     * read rows. If there is no active row it returns null.
     */
    public synchronized static Account getIsActivieAccount() {

		final AtomicReference<Account> activeAccData = activeAccount;
		Account activeAcc = activeAccData.get();
		if (null != activeAcc) {
           LogUtils.v("getted account [" + activeAcc.getServerName()
                    + "] from #Memory#.");
			return activeAcc;
		}

        DBService.getAccountDao().detachAll();

        List<Account> accs = DBService.getAccountDao().queryBuilder()
                .where(AccountDao.Properties.IsActivie.eq(true)).list();

        if (accs.size() == 0) {
            if (activeAccData.get() != null) {
                LogUtils.w("deleted account from #Memory# for query emtpy from #Database#");
                activeAccData.set(null);
            }
            return null;
        } else {

            // If several rows are flagged active, the first one returned wins; the query sets no
            // order.
            Account activeAccount = accs.get(0);
            LogUtils.v("getted account [" + activeAccount.getServerName()
                    + "] from #Database#.");
            LogUtils.v("setted account [" + activeAccount.getServerName()
                    + "] to #Memory#.");
            activeAccData.set(activeAccount);
            return activeAccount;
        }
    }

	/**
	 * The account must be non-null, since its flag is read for logging; unlike insertAccount no
	 * extra database event is posted.
	 */
	public static void connectAccount(Account connectAccount) {

        ThreadManager.checkRunOnWrokThread("connectAccount");

		Logger.i("connectAccount " + connectAccount.getIsActivie());
		updateActivieAccount(connectAccount);
	}

    /**
     * insertOrReplace overwrites a row with the same key or inserts a new one and returns its row
     * id; every call posts a database event.
     */
    public synchronized static long updateOrInsertAccount(Account account) {
        ThreadManager.checkRunOnWrokThread("updateOrInsertAccount");
        long rst =  DBService.getAccountDao().insertOrReplace(account);
        //插入数据库需要发送消息
        EventHub.postDataBaseEvent();
        return rst;
    }

    /**
     * Accounts whose server URL exactly equals (untrimmed) a stored URL are skipped, and the rest
     * go in one transaction. The URL list is not updated inside the loop, so duplicates within the
     * incoming list are all inserted.
     */
    public static void insertAccountList(List<Account> list) {
        ThreadManager.checkRunOnWrokThread("insertAccountList");
        ArrayList<String> result = getServiceUrlList();
        ArrayList<Account> insertList = new ArrayList<Account>();

        for (Account account : list) {
            if (result.contains(account.getServerUrl())) {
                continue;
            }
            insertList.add(account);
        }

        DBService.getAccountDao().insertInTx(insertList);
    }

	/**
	 * Collects every stored server URL, newest LastUpdate first; with no rows it returns an empty
	 * list.
	 */
	private static ArrayList<String> getServiceUrlList() {
        ThreadManager.checkRunOnWrokThread("getServiceUrlList");
		List<Account> result = getAllAccount();
		ArrayList<String> list = new ArrayList<String>();
		if (result.size() <= 0) {
			return list;
		} else {
			for (Account account : result) {
				list.add(account.getServerUrl());
			}

		}

		return list;
	}

	public static List<Account> getAllAccount() {

        ThreadManager.checkRunOnWrokThread("getAllAccount");

        // Detaching first makes the list hold freshly read objects rather than cached instances;
        // rows are sorted by LastUpdate, newest first.
        DBService.getAccountDao().detachAll();
        return DBService.getAccountDao().queryBuilder().orderDesc(AccountDao.Properties.LastUpdate)
                .list();
    }

    /**
     * account from client.
     */
    public static List<Account> getAllAcountForClient() {
        ThreadManager.checkRunOnWrokThread("getAllAcountForClient");

        DBService.getAccountDao().detachAll();
        // Same as getAllAccount, but limited to rows whose IsClientAccount is true.
        return DBService.getAccountDao().queryBuilder()
                .where(AccountDao.Properties.IsClientAccount.eq(true))
                .orderDesc(AccountDao.Properties.LastUpdate)
                .list();
    }

    public static long getAccountCount() {

        ThreadManager.checkRunOnWrokThread("getAllAccount");

        DBService.getAccountDao().detachAll();
        // Counts every row, active or not.
        return DBService.getAccountDao().queryBuilder().count();
    }

    public static List<Account> getAccountHasEqualServerUrl(String serverUrl){
        ThreadManager.checkRunOnWrokThread("getAccountHasEqualServerUrl");

        // Exact, untrimmed URL match; without detachAll it may return instances already cached by
        // the session.
        return DBService.getAccountDao().queryBuilder()
                .where(AccountDao.Properties.ServerUrl.eq(serverUrl))
                .list();
    }

}
