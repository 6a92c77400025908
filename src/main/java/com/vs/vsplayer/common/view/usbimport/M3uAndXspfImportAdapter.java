/*
 * Supplies rows for a list view from one of two sources: saved accounts when that list is
 * non-empty, otherwise import paths. getCount, getView and the two update methods all test the
 * account list first, so account mode overrides path mode whenever accounts exist. Every row is a
 * new SingleItemView titled with the chosen entry's path or server URL. The selected position only
 * matters in account mode, where it sets the boolean of the ImportPath built for that row.
 */
package com.vs.vsplayer.common.view.usbimport;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.view.SingleItemView;

import java.util.ArrayList;
import java.util.List;

public class M3uAndXspfImportAdapter extends BaseAdapter {

    private final Context context;
    private List<ImportPath> list;
    private List<Account> accountList;
    /**
     * Compared with each row position in account mode; it takes effect only after the next
     * refresh, because setting it alone does not notify the view.
     */
    private int mCurrentSelectPosition;

    public void setmCurrentSelectPosition(int mCurrentSelectPosition) {
        this.mCurrentSelectPosition = mCurrentSelectPosition;
    }

    public M3uAndXspfImportAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
        accountList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference without copying, then redraws; while accounts are present
     * those rows are still hidden.
     */
    public void updateList(List<ImportPath> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the previously held list object before swapping in a different one, so any other
     * holder of that old list also sees it cleared. Passing the same list again skips the clear.
     */
    public void updateAccountList(List<Account> accountList) {
        if(this.accountList != null && this.accountList != accountList){
            this.accountList.clear();
        }
        this.accountList = accountList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (accountList != null && accountList.size() > 0)
            return accountList.size();
        if (list != null)
            return list.size();
        return 0;
    }

    /**
     * Reads only the path list, even in account mode; an out-of-range position yields a
     * placeholder ImportPath(false, "") instead of throwing.
     */
    @Override
    public ImportPath getItem(int position) {
        if (list != null && position < list.size())
            return list.get(position);
        else
            return new ImportPath(false, "");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new item view is built on every call and convertView is not reused.
        SingleItemView singleItemView = new SingleItemView(parent.getContext());
        // In account mode a temporary ImportPath is built from the account's server URL, marked
        // true only for the row at mCurrentSelectPosition.
        ImportPath importPath = accountList != null && accountList.size() > 0 ? new ImportPath(mCurrentSelectPosition == position, accountList.get(position).getServerUrl()) : list.get(position);
        singleItemView.setTitle(importPath.getPath());
        return singleItemView;
    }

}
