/*
 * List adapter with two data sources. When the account list is non-empty, its rows show each
 * account's server URL; otherwise rows come from the ImportPath list. A separately set selection
 * index decides which account getAccountItem returns and which account row is built with its
 * selected flag set.
 */
package com.vs.vsplayer.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vs.vsplayer.common.view.usbimport.ImportPath;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.view.SingleItemView;

import java.util.ArrayList;
import java.util.List;

public class RecordPathAdapter extends BaseAdapter {
    private List<ImportPath> list;
    private final Context context;
    private List<Account> accountList;
    /**
     * Index of the chosen account, 0 until set; getAccountItem and getView both compare against
     * it.
     */
    private int mCurrentSelectPosition;

    public void setmCurrentSelectPosition(int mCurrentSelectPosition) {
        this.mCurrentSelectPosition = mCurrentSelectPosition;
    }

    public RecordPathAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        accountList = new ArrayList<>();
    }

    public void updateList(List<ImportPath> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void updateAccountList(List<Account> list) {
        // Empties the old list in place unless the same list is passed again, so other references
        // to the previous list are cleared too.
        if (null != this.accountList && this.accountList != list) {
            this.accountList.clear();
        }
        this.accountList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Accounts take precedence: any non-empty account list hides the path list.
        if (null != accountList && accountList.size() > 0) {
            return accountList.size();
        } else if (null != list) {
            return list.size();
        } else return 0;
    }

    @Override
    public ImportPath getItem(int position) {
        // Reads the path list even when accounts are shown. A position out of range gives a new
        // unselected ImportPath with an empty path instead of null.
        if (null != list && position< list.size())
            return list.get(position);

        return new ImportPath(false,"");
    }

    public Account getAccountItem() {
        // Returns null when the selection index is past the end of the account list.
        if (null != accountList && mCurrentSelectPosition < accountList.size())
            return accountList.get(mCurrentSelectPosition);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new SingleItemView is built on every call; convertView is not reused.
        SingleItemView singleItemView = new SingleItemView(parent.getContext());
        ImportPath importPath;
        if (null != accountList && accountList.size() > 0) {
            // Wraps the account URL in an ImportPath whose flag is true only for the row at the
            // current selection, so both modes feed the same title code below.
            importPath = new ImportPath(mCurrentSelectPosition==position,accountList.get(position).getServerUrl());
        } else {
            importPath = list.get(position);
        }
        singleItemView.setTitle(importPath.getPath());
        return singleItemView;
    }

}
