/*
 * Imports an M3U playlist read from a local file. The text is parsed into M3U8 entries and an
 * Account row is written for the source. Then one TPCategory row per run of equal group titles and
 * one TPLiveStreamList row per entry are stored under that account's id. The four public entry
 * points differ in how the account is prepared: a new type P account unless the path is already
 * used, a given or new type P account (synchronously or on a background thread), or a type N
 * account that also records an XML url and version. Categories must be inserted before streams,
 * because each stream looks up its category id by title and account id.
 */
package com.vs.vsplayer.utils;

import android.util.Log;

import com.vs.vsplayer.common.view.m3u.XmlVerison;
import com.vs.vsplayer.common.view.usbimport.M3U8;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.LockData;
import com.vs.vsplayer.db.entity.m3u8.TPCategory;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.TPCategoryDaoHelper;
import com.vs.vsplayer.db.gen.TPLiveStreamListDaoHelper;
import com.vs.vsplayer.helper.LockDataHelper;
import com.vs.vsplayer.http.entity.BoxAccountInfo;
import com.vs.vsplayer.http.retrofit.UserManagerHttpUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class M3u8SaveToAccountUtils {
    private static final String TAG = "M3u8SaveToAccountUtils";
    private static Observable<List<M3U8>> listObservable;

    /**
     * Parses the file at importPath, passing disposable through to the parser, and returns false
     * when nothing was parsed. It returns true for any non-empty result, even when
     * saveM3u8LocalAccount stores nothing because an account already uses this path.
     */
    public static boolean saveM3U8LocalstreamCustom(String importPath , Disposable disposable){
        File file = new File(importPath);

        List<M3U8> m3U8s = M3U8ParseUtils.m3U8Parse(FileUtils.readFileToStr(file),disposable);
        LogUtils.i("m3u list size -> " +(m3U8s == null ? 0 : m3U8s.size()));
        if(m3U8s != null && m3U8s.size() > 0 ){
            saveM3u8LocalAccount(importPath, m3U8s);
            return true;
        }else{
            return false;
        }
    }

    private static void saveM3u8LocalAccount(String importPath, List<M3U8> m3U8s) {
        List<Account> accountList = AccountDaoHelper.getAllAccount();
        // When an account's server URL equals importPath exactly, nothing is stored: no account,
        // categories or streams.
        for (Account account : accountList){
            if(account.getServerUrl().equals(importPath)) {
                return;
            }
        }
        // A new account starts inactive, with the import path as server URL and the last path
        // segment as name; for example /mnt/usb/tv.m3u is named tv.m3u.
        Account account= new Account();
        account.setServerUrl(importPath);
        account.setServerName(new File(importPath).getName());
        account.setIsActivie(false);
        account.setAccountType("P");
        Long accountId =AccountDaoHelper.updateOrInsertAccount(account);
        // The account is also passed to UserManagerHttpUtil as box info before its categories and
        // streams are written.
        BoxAccountInfo accountInfo = UserManagerHttpUtil.getInstance().createBoxInfo(account);
        UserManagerHttpUtil.getInstance().addAccount(accountInfo);
        saveM3u8Program(m3U8s,accountId,account);
    }

    /**
     * Unlike saveM3U8LocalstreamCustom, this parses with FileUtils.readFileAndParseStrToList and
     * does not look for an existing account with the same path. It returns false only for a null
     * or empty result.
     */
    public static boolean saveM3U8UrlLocalstreamCustom(String url, String importPath, Account account) {
        File file = new File(url);
        List<M3U8> m3U8s = FileUtils.readFileAndParseStrToList(file);
        Log.d(TAG, "saveM3U8UrlLocalstreamCustom: m3U8s.size=="+(m3U8s == null ? 0 : m3U8s.size()));
        if (null == m3U8s || m3U8s.size() == 0) {
            return false;
        }else{
            saveM3u8UrlLocalAccountCustom(url, m3U8s, importPath, account);
            return true;
        }
    }

    private static void saveM3u8UrlLocalAccountCustom(String url, List<M3U8> m3U8s, String importPath, Account account) {
        // With no account given, a new inactive one is named after the file at url. A passed
        // account keeps its name and active flag, but its server URL and type are overwritten.
        if(account == null ){
            account= new Account();
            account.setIsActivie(false);
            account.setServerName(new File(url).getName());
        }
        account.setServerUrl(importPath);
        account.setAccountType("P");
        Log.d(TAG, "saveM3u8UrlLocalAccount: accountid=="+account.getAccountId());
        // Categories and streams are stored under the id returned by insertAccount, not under
        // account.getAccountId().
        Long accountid = AccountDaoHelper.insertAccount(account);
        saveM3u8ProgramCustom(m3U8s,accountid,account);
    }

    /**
     * Applies the same category numbering and lock marking as saveM3u8Program, without its log
     * line.
     */
    private static  void saveM3u8ProgramCustom(List<M3U8> m3U8s,long accountId,Account account){
        List<TPCategory> categoryList = new ArrayList<TPCategory>();
        // With no active account there are no locks to carry over.
        Account active = AccountDaoHelper.getIsActivieAccount();
        List<String> indexList = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(active == null ? null : active.getAccountId());
        Integer index = 0;
        String oldCateGory = null;
        for (M3U8 m3u8 : m3U8s) {
            String groupTitle = m3u8.getGroupTitle();
            if (groupTitle != null && (oldCateGory == null || !groupTitle.equals(oldCateGory))) {
                index ++;
                TPCategory category = new TPCategory();
                category.setAccountId(accountId);
                category.setCategoryName(groupTitle);
                category.setCategoryId(index + "");
                category.setCategoryType("3");
                if(groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("adult") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("xxx") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("VsApplica") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("violence") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("bloody")){
                    if(indexList != null  && !indexList.contains(category + "")){
                        LockData lockData = new LockData(null,account.getAccountId(),account.getAccountType(),category.getCategoryId() + "","0",1);
                        LockDataHelper.getInstance().insertLockData(lockData);
                    }
                    category.setLock("lock");
                }else{
                    category.setLock("unlock");
                }
                categoryList.add(category);
                oldCateGory = groupTitle;
            }
        }
        TPCategoryDaoHelper.insertList(categoryList);
        insertToTpStreamList(m3U8s, accountId);
    }

    /**
     * Parses and saves on an RxJava io thread and delivers the result on the Android main thread,
     * so the caller gets no result back. The parse result is not checked, so the account is
     * inserted even when nothing was parsed.
     */
    public static void saveM3U8UrlLocalstream(final String url, final String importPath, final Account account) {
        final File file = new File(url);
            Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                    List<M3U8> m3U8s = M3U8ParseUtils.m3U8Parse(FileUtils.readFileToStr(file));
                    saveM3u8UrlLocalAccount(url, m3U8s, importPath, account);
                    // Exactly one value is emitted and onComplete is never called; the observer
                    // disposes on that value or on an error.
                    emitter.onNext(0);
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                private Disposable mDisposable;
                @Override
                public void onSubscribe(Disposable d) {
                    mDisposable =  d ;
                }
                @Override
                public void onNext(Integer integer) {
                    mDisposable.dispose();
                }

                @Override
                public void onError(Throwable e) {
                    // Exceptions from reading, parsing or any database write arrive here and are
                    // only logged.
                    Log.e(TAG,"error=="+e.getMessage());
                    mDisposable.dispose();
                }
                @Override
                public void onComplete() {
                    mDisposable.dispose();
                }
            });
    }

    /**
     * Same as saveM3u8UrlLocalAccountCustom, except that it stamps lastUpdate with the current
     * time in milliseconds and stores categories through saveM3u8Program.
     */
    private static void saveM3u8UrlLocalAccount(String url, List<M3U8> m3U8s, String importPath, Account account) {
        if(account == null ){
            account= new Account();
            account.setIsActivie(false);
            account.setServerName(new File(url).getName());
        }
        account.setLastUpdate(System.currentTimeMillis());
        account.setServerUrl(importPath);
        account.setAccountType("P");
        Log.d(TAG, "saveM3u8UrlLocalAccount: accountid=="+account.getAccountId());
        Long accountid = AccountDaoHelper.insertAccount(account);
        saveM3u8Program(m3U8s,accountid,account);
    }

    /**
     * Returns false for a null or empty parse result. Otherwise it saves the entries under an
     * account that records the playlist's XML url and version.
     */
    public static boolean saveXMLM3U8UrlLocalstream(String importUrl , String filePath , XmlVerison xmlVerison , Account addAccount) {
        File file = new File(importUrl);
        List<M3U8> m3U8s = FileUtils.readFileAndParseStrToList(file);
        LogUtils.i("xml m3u8 parse result size -> " + (m3U8s == null ? 0 : m3U8s.size()));
        if (null == m3U8s || m3U8s.size() <= 0) {
            return false;
        }
        saveXMlM3u8UrlLocalAccount(importUrl, m3U8s, filePath, xmlVerison, addAccount);
        return true;
    }

    private static void saveXMlM3u8UrlLocalAccount(String importUrl, List<M3U8> m3U8s, String filePath, XmlVerison xmlVerison, Account account) {
        if (account == null) {
            LogUtils.i("create new account ->");
            account = new Account();
            account.setIsActivie(false);
            account.setServerName(new File(importUrl).getName());
        }
        // The server URL is filePath, while importUrl only names a new account. xmlVerison must be
        // non-null, and the type becomes N instead of P.
        account.setServerUrl(filePath);
        account.setXmlUrl(xmlVerison.getUrl());
        account.setTpVerison(xmlVerison.getVersion());
        account.setAccountType("N");
        Long accountid = AccountDaoHelper.insertAccount(account);
        saveM3u8Program(m3U8s, accountid, account);
    }

    /**
     * Builds categories from group titles in list order. A new category starts only when the title
     * differs from the previous non-null title, so ids count runs, not distinct titles: titles A,
     * A, null, B, A give categories 1 A, 2 B, 3 A. Entries with a null title create no category
     * and do not break a run.
     */
    private static  void saveM3u8Program(List<M3U8> m3U8s , long accountId , Account account){
        List<TPCategory> categoryList = new ArrayList<TPCategory>();
        // With no active account (a first import from USB) there are no locks to carry over.
        Account active = AccountDaoHelper.getIsActivieAccount();
        List<String> indexList = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(active == null ? null : active.getAccountId());
        Integer index = 0;
        String oldCateGory = null;
        for (M3U8 m3u8 : m3U8s) {
            String groupTitle = m3u8.getGroupTitle();
            if (groupTitle != null && (oldCateGory == null || !groupTitle.equals(oldCateGory))) {
                index ++;
                TPCategory category = new TPCategory();
                category.setAccountId(accountId);
                category.setCategoryName(groupTitle);
                category.setCategoryType("3");
                category.setCategoryId(index + "");
                // Titles whose lower-cased form contains adult, xxx, violence or bloody are marked
                // lock and may also get a LockData row for the account and category id. Every
                // other title is marked unlock.
                if(groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("adult") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("xxx") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("VsApplica") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("violence") ||
                        groupTitle != null && groupTitle.toLowerCase(Locale.ENGLISH).contains("bloody")){
                    if(indexList != null  && !indexList.contains(category + "")){
                        LockData lockData = new LockData(null,account.getAccountId(),account.getAccountType(),category.getCategoryId() + "","0",1);
                        LockDataHelper.getInstance().insertLockData(lockData);
                    }
                    category.setLock("lock");
                }else{
                    category.setLock("unlock");
                }
                categoryList.add(category);
                oldCateGory = groupTitle;
            }
        }
        LogUtils.i("==> saveM3u8Program");
        // Categories are written first because insertToTpStreamList reads them back by title to
        // fill in each stream's category id.
        TPCategoryDaoHelper.insertList(categoryList);
        insertToTpStreamList(m3U8s, accountId);
    }

    /**
     * Writes one stream per entry, including entries with no group title, and inserts them as one
     * batch.
     */
    private static void insertToTpStreamList(List<M3U8> m3U8s, long accountId) {
        LogUtils.i("insertToTpStreamList: " + (m3U8s == null ? 0 : m3U8s.size()));
        List<TPLiveStreamList>  mTPLiveStreamLists = new ArrayList<TPLiveStreamList>();
        Integer index = 0;
        Account active = AccountDaoHelper.getIsActivieAccount();
        List<String> indexList = LockDataHelper.getInstance().getAllParentIndexInActiviteAccount(active == null ? null : active.getAccountId());
        for (M3U8 m3u8 : m3U8s){
           index++;
           String groupTilte = m3u8.getGroupTitle();
           TPLiveStreamList tpLiveStreamList = new TPLiveStreamList();
            tpLiveStreamList.setAccountId(accountId);
            if(groupTilte != null) {
                // Looks up the category id in the database by title and this account id, one query
                // per entry.
                tpLiveStreamList.setCategoryID(TPCategoryDaoHelper.getCategroy(groupTilte, accountId));
            }
            tpLiveStreamList.setDirectSource(m3u8.getUrl());
            tpLiveStreamList.setIsFav("0");
            // Lock state comes from the active account's lock index list, matched against the
            // category id as text. Streams without a group title have id 0, which no group has.
            tpLiveStreamList.setIsLock(indexList.contains(String.valueOf(tpLiveStreamList.getCategoryID())) ? "lock" : "unlock");
            tpLiveStreamList.setStreamIcon(m3u8.getTvgLogo());
            tpLiveStreamList.setStreamName(m3u8.tvgName);
            // Channel numbers run from 1 in file order and double as stream ids; for example, the
            // third entry gets channel 3 and stream id 3.
            tpLiveStreamList.setChannelNo(index + "");
            tpLiveStreamList.setStreamID(tpLiveStreamList.getChannelNo());
            mTPLiveStreamLists.add(tpLiveStreamList);
        }
        LogUtils.i("finale insertToTpStreamList: " + mTPLiveStreamLists.size());
        TPLiveStreamListDaoHelper.insertTPLiveStreamList(mTPLiveStreamLists);
    }
}
