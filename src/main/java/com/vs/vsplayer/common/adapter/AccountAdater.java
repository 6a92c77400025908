/*
 * Shows Account rows in a list widget. Each row shows a position number, the server name, a
 * localized account-type label, the server URL, the last-update date, an optional expiry time and
 * an active marker. setList swaps in a new list and asks the widget to redraw. getView inflates a
 * new row or recycles an old one, then fills it through a ViewHolder stored in the view's tag.
 */
package com.vs.vsplayer.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountAdater extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount and getView work before setList is called. After
     * setList it is the caller's own list, not a copy.
     */
    private List<Account> list;
    private final Context context;
    private LayoutInflater mInflater = null;

    public AccountAdater(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = new ArrayList<>();
    }


    /**
     * Clears the previously held list in place before taking the new one, so any caller still
     * holding the old list sees it emptied. Passing the same list again skips the clear, so its
     * data is not wiped.
     */
    public void setList(List<Account> accounts, boolean b) {
        if(list != null && list != accounts && list.size() != 0){
            list.clear();
        }
        list = accounts;
        notifyDataSetChanged();
    }

    public void setList(List<Account> accounts) {
        setList(accounts,false);
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else return 0;

    }

    @Override
    public Object getItem(int position) {
        // Positions out of range, such as -1 or size, return null instead of throwing.
        if (position >= 0 && position <= list.size() - 1)
            return list.get(position);

        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // A new row stores its TextViews in a ViewHolder kept as the view's tag, so recycled rows
        // skip the findViewById lookups.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_account, parent, false);
            viewHolder.number = (TextView) view.findViewById(R.id.number);
            viewHolder.serverName = (TextView) view.findViewById(R.id.server_name);
            viewHolder.serverUrl = (TextView) view.findViewById(R.id.server_url);
            viewHolder.lastUpdate = (TextView) view.findViewById(R.id.lastupdate);
            viewHolder.expired = (TextView) view.findViewById(R.id.expired);
            viewHolder.isactive = (TextView) view.findViewById(R.id.isactive);
            viewHolder.type_icon = (TextView) view.findViewById(R.id.type_icon);
            viewHolder.type = (TextView) view.findViewById(R.id.tv_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
            // The expiry text below is only set when it is non-zero, so a recycled row must be
            // blanked first or it would keep the previous account's date.
            viewHolder.expired.setText("");
        }
        Account account = list.get(position);
        // Numbering shown to the user is one-based: position 0 displays "1".
        viewHolder.number.setText(String.valueOf(position+1));
        viewHolder.serverName.setText(account.getServerName());
        viewHolder.type.setText(getAccountTypeStr(view,account.getAccountType()));
        viewHolder.serverUrl.setText(account.getServerUrl());
        viewHolder.lastUpdate.setText(DateUtils.longToDate(account.getLastUpdate()));
        // An expiry of zero means none, and the field stays empty.
        if(account.getExpiredDateTime() != 0 ){
            viewHolder.expired.setText(DateUtils.longToDateTime(account.getExpiredDateTime()));
        }

        if(account.getIsActivie()){
            viewHolder.isactive.setVisibility(View.VISIBLE);
        }else{
            viewHolder.isactive.setVisibility(View.GONE);
        }
        return view;
    }

    private String getAccountTypeStr(View v, String accountType) {
        // Maps the one-letter type code to a string resource; for example, "X" gives cons_xtream.
        // Any code not listed falls through to the unknown label.
        switch (accountType) {
            case "U":
                return v.getResources().getString(R.string.cons_single_service);
            case "X":
                return v.getResources().getString(R.string.cons_xtream);
            case "P":
                return v.getResources().getString(R.string.cons_m3u);
            case "N":
                return v.getResources().getString(R.string.cons_m3u_customize);
            case "O":
                return v.getResources().getString(R.string.cons_onestream);
            case "S":
                return v.getResources().getString(R.string.cons_stalker);
        }
        return v.getResources().getString(R.string.unknown);
    }

    static class ViewHolder {
        TextView number;
        TextView serverName;
        TextView serverUrl;
        TextView lastUpdate;
        TextView expired;
        TextView isactive;
        TextView type_icon;
        TextView type;

    }
}
