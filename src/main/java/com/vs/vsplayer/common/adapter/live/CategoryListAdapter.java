/*
 * Backs a list of channel categories, where each row shows a 1-based number, the category name,
 * and a lock icon when the parent lock is "lock". Rows are inflated once and then reused. Focus
 * changes on a row are forwarded to an optional OnFocusListener with that row's number and name
 * views, so the caller can restyle them. setTXCategoryList replaces the data only when given a
 * non-null list, but it always refreshes the list.
 */
package com.vs.vsplayer.common.adapter.live;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.TXSCategory;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {
    private static final String TAG = "CategoryListAdapter";
    private List<TXSCategory> data;
    /**
     * 监听焦点变化
     */
    private OnFocusListener onFocusListener;

    public CategoryListAdapter(List<TXSCategory> data) {
        this.data = data;
    }

    public void setTXCategoryList(List<TXSCategory> data) {
        if (data != null) {
            this.data = data;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list shows nothing until data is set.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Items aren't exposed through the adapter: getItem yields null and getItemId yields 0 for
        // every position, so callers read the data list themselves.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // 使用convertView复用item
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_category_list_item, parent, false);

        }
        // 设置部分透明
        convertView.setAlpha(0.8f);
        final TextView tv_category_no = convertView.findViewById(R.id.tv_category_no);
        final TextView tv_category_name = convertView.findViewById(R.id.tv_category_name);

        final TextView tvChannelCount = (TextView) convertView.findViewById(R.id.tv_channel_count);
        final ImageView lockIcon = (ImageView) convertView.findViewById(R.id.lock);
        //监听焦点变化
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onFocusListener != null) {
                    onFocusListener.focus(tv_category_no, tv_category_name, hasFocus);
                }
            }
        });

        // Read from the system property on each bind, defaulting to false when it is unset.
        boolean IsCategoryIDShow = BuildPropUtils.getBoolean("persist.vendor.vs_player.category_id.show", false);
        Log.d(TAG, "getView() CategoryIDShowStrValue=" + IsCategoryIDShow);
        String name = data.get(position).getName();
        tv_category_name.setText(IsCategoryIDShow ? data.get(position).getName() : name);
        // Numbers come from the position, not from the entity: position 0 shows "1" and position 4
        // shows "5".
        tv_category_no.setText((position + 1) + "");

        // The null check guards the equals call, and only the exact string "lock" shows the icon.
        // Setting GONE otherwise hides an icon left over on a recycled row.
        if (data.get(position).getParentLock() != null && data.get(position).getParentLock().equals("lock")) {
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            lockIcon.setVisibility(View.GONE);
        }
        return convertView;
    }


    public OnFocusListener getOnFocusListener() {
        return onFocusListener;
    }

    public void setOnFocusListener(OnFocusListener onFocusListener) {
        this.onFocusListener = onFocusListener;
    }

    /**
     * Receives the number and name views of the row whose focus changed, together with the new
     * focus state.
     */
    public interface OnFocusListener {
        void focus(TextView tvNo, TextView tvName, Boolean hasFocus);
    }

}
