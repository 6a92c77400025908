/*
 * Adapter that puts each history string into the row's root view, which must be a TextView, since
 * the item view is cast to one.
 */
package com.vs.vsplayer.adapter;

import android.widget.TextView;

import com.vs.vsplayer.R;

public class HistoryAdapter extends BaseAdapter<String> {
    @Override
    protected int getLayoutResource() {
        return R.layout.item_history;
    }

    @Override
    protected void convertView(BaseViewHolder holder, int position, String item) {
        TextView textView = (TextView) holder.itemView;
        textView.setText(item);
    }

}
