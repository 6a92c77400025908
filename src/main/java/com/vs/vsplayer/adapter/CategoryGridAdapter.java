/*
 * Binds TXSCategory items into category rows that show a 1-based number, the name and a lock icon,
 * and forwards each row's focus changes to the shared focusListener.
 */
package com.vs.vsplayer.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.TXSCategory;

public class CategoryGridAdapter extends BaseAdapter {

    private static final String TAG = "CategoryListAdapter";

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_category_list_item;
    }

    @Override
    protected void convertView(BaseViewHolder holder,  final int position, Object item) {
        final TXSCategory data = (TXSCategory) item;
        View convertView = holder.itemView;
        // Each row starts at 80% opacity on every bind.
        convertView.setAlpha(0.8f);
        TextView tvNo = convertView.findViewById(R.id.tv_category_no);
        TextView tvName = convertView.findViewById(R.id.tv_category_name);
        TextView channelCount = convertView.findViewById(R.id.tv_channel_count);
        ImageView lockImg = convertView.findViewById(R.id.lock);
        // Read from the system property on every bind and logged, defaulting to false when the
        // property is absent.
        boolean showCateId = BuildPropUtils.getBoolean("persist.vendor.vs_player.category_id.show", false);
        Log.d(TAG, "getView() CategoryIDShowStrValue=" + showCateId);
        String name = data.getName();
        tvName.setText(showCateId ? data.getName() : name);
        // Position 0 shows as "1".
        tvNo.setText(String.valueOf(position + 1));
        // The lock icon shows only for a parent lock of exactly "lock"; null or any other value
        // hides it, which also clears it on a reused row.
        if (data.getParentLock() != null){
            if (data.getParentLock().equals("lock")){
                lockImg.setVisibility(View.VISIBLE);
            }else {
                lockImg.setVisibility(View.GONE);
            }
        }else {
            lockImg.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind so that it carries this row's item and position.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    focusListener.onItemFocus(v, item, position, holder);
                }else {
                    focusListener.onItemMissFocus(v, item, position, holder);
                }
            }
        });
    }
}
