/*
 * Adapts a list of SambaServerPath records to a BaseAdapter for list views, showing each path's
 * URL and checked state in a SingleItemView. updateList replaces the backing list and asks the
 * view to redraw. getCount and getItem guard against a null list, while getView reads the list
 * directly.
 */
package com.vs.vsplayer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.view.SingleItemView;

import java.util.ArrayList;
import java.util.List;

public class SambaServerPathImportAdapter extends BaseAdapter {
    private Context context;
    private List<SambaServerPath> list;
    private int mCurrentSelectPosition;
    public SambaServerPathImportAdapter(Context ctx){
        this.context = ctx;
        list = new ArrayList<SambaServerPath>();
    }
    public void setmCurrentSelectPosition(int mCurrentSelectPosition) {
        this.mCurrentSelectPosition = mCurrentSelectPosition;
    }

    public void updateList(List<SambaServerPath> list){
        // The list is kept by reference, not copied, so later changes to it appear on the next
        // redraw.
        this.list = list;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if(list != null){
            LogUtils.d("size=="+list.size());
        }
        // A null list counts as empty, so no rows are shown.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        // An index at or past the end returns null instead of throwing.
        if(list != null && i<list.size()){
            return list.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change when the list is replaced or reordered.
        return i;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // A new SingleItemView is built on every call, with its title from the record's URL and
        // its check mark from getChecked.
        SingleItemView singleItemView = new SingleItemView(viewGroup.getContext());
        SambaServerPath importPath = list.get(pos);
        singleItemView.setTitle(importPath.getUrl());
        LogUtils.d("getView  =="+pos+" ==>>"+importPath.getChecked());
        LogUtils.d("importPath.getChecked()=="+importPath.getChecked());
        singleItemView.setChecked(importPath.getChecked());
        if(singleItemView.getImageView() == null){
            LogUtils.w("singleItemView iv ====> null");
        }else {
            LogUtils.w("singleItemView iv ====> "+singleItemView.getImageView().getVisibility());
        }
        return singleItemView;
    }

}
