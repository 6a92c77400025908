/*
 * Row header presenter for a leanback browse screen. It splits each PageRow header name into a
 * title view and a trailing count view, and it turns off the default effect where the header
 * changes with the select level.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.PageRow;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.RowHeaderPresenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;

public class BrowseHeaderPresenter extends RowHeaderPresenter {
    @Override
    protected void onSelectLevelChanged(ViewHolder vh) {
        return;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_row_header, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        LogUtils.i("item -> "+item);
        // Non-PageRow and null items leave the header views as they are.
        if(item == null || !(item instanceof PageRow)) return;
        PageRow pageRow = (PageRow) item;
        HeaderItem headerItem = pageRow.getHeaderItem();
        TextView tvHead = vh.view.findViewById(R.id.tv_head_title);
        TextView tvCount = vh.view.findViewById(R.id.tv_head_count);
        String title = headerItem.getName();
        LogUtils.e(" xxm -->  current category name is -->> "+title);
        // Split "Name(count)" into the title and count views
        if(title.contains("(")){
            // The split uses the last '(' so parentheses earlier in the name stay in the title:
            // "Sports (News)(12)" becomes "Sports (News)" and "(12)", and the count view keeps the
            // parenthesis.
            int pst = title.lastIndexOf("(");
            String subHead = title.substring(0,pst);
            String subTail = title.substring(pst,title.length());
            tvHead.setText(subHead);
            tvCount.setText(subTail);
        }else{
            tvHead.setText(headerItem.getName());
            tvCount.setText(null);
        }
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        TextView view = holder.view.findViewById(R.id.tv_head_title);
        view.setText(null);
    }
}
