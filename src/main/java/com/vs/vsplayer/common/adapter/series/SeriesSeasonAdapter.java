/*
 * Feeds a list of strings to an AdapterView, but each row shows only its 1-based position and
 * never the string itself, so the list only decides how many rows appear. setList swaps in the
 * caller's list and asks the view to redraw, and getView reuses recycled rows through a holder
 * stored in the row's tag.
 */
package com.vs.vsplayer.common.adapter.series;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vs.vsplayer.R;

import java.util.ArrayList;
import java.util.List;

public class SeriesSeasonAdapter extends BaseAdapter {
    private final Context context;
    private LayoutInflater mInflater = null;
    private List<String> list;

    public SeriesSeasonAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        list = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy. The previously held list, if it is a
     * different object, is emptied before it is replaced.
     */
    public void setList(List<String> list) {
        if (this.list != list && this.list.size() != 0) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // Guards against a null list, since setList stores whatever reference it is given.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Unlike getCount, this has no null check and relies on i being below getCount().
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means nothing can be recycled, so a row is inflated and its TextView is
        // looked up once and cached in the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.adapter_series_season, null);
            holder.season = view.findViewById(R.id.season);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The text is the position plus one: position 0 shows "1" and position 4 shows "5".
        holder.season.setText("" + (i + 1));
        return view;
    }

    class ViewHolder {
        TextView season;
    }
}
