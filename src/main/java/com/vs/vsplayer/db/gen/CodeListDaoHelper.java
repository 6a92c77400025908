/*
 * Static helpers that store and read CodeList rows through the CodeListDao that DBService hands
 * out. Every write funnels into one synchronized insertOrReplace call, and the list insert fills a
 * blank account name from the address before saving each item.
 */
package com.vs.vsplayer.db.gen;

import android.text.TextUtils;
import android.util.Log;

import com.vs.vsplayer.entity.CodeList;
import com.vs.vsplayer.utils.LogUtils;

import java.util.List;

public class CodeListDaoHelper {
    public static long insertCodeListSingle(CodeList codeList) {
        return updateOrInsertCodeList(codeList);
    }

    public static synchronized long updateOrInsertCodeList(CodeList contentTab) {
        // Synchronized on the class, so concurrent writers using these helpers run one at a time.
        // It returns the row id, and an entity with keyId set replaces that row instead of adding
        // one.
        return DBService.getCodeListDao().insertOrReplace(contentTab);
    }

    public static void insertCodeList(List<CodeList> codeListList) {
        if (codeListList != null) {
            Log.d("TAG", "insertCodeList: codeListList.size==" + codeListList.size());
        } else {
            return;
        }
        for (int i = 0; i < codeListList.size(); i++) {
            CodeList mCodeList = codeListList.get(i);
            //如果别名为空，就把别名设置成和url一样
            if (TextUtils.isEmpty(mCodeList.getAccountName())) {
                LogUtils.w("reset code list item alias to url");
                mCodeList.setAccountName(mCodeList.getAccountAddress());
            }
            insertCodeListSingle(mCodeList);
        }
    }

    public static List<CodeList> getAllSameCodeList(String code) {
        // Returns rows whose CODE equals the argument, newest first by CREATE_TIME; that column is
        // TEXT, so the order follows string comparison.
        return DBService.getCodeListDao().queryBuilder().
                where(CodeListDao.Properties.Code.eq(code))
                .orderDesc(CodeListDao.Properties.CreateTime)
                .list();
    }

    public static List<CodeList> getAllCodeList() {
        return DBService.getCodeListDao().loadAll();
    }
}
