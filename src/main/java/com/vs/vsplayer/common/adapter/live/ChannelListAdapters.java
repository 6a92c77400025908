/*
 * Backs the channel list: each row shows the channel icon, number and name, plus favourite, lock
 * and catch-up markers. Rows reuse a ViewHolder stored as the view's tag. The row whose program id
 * matches the program CacheUtils reports as current is drawn in the checked color and bold. A row
 * that gains focus is drawn plain, and when it loses focus the current-program highlight is
 * recomputed.
 */
package com.vs.vsplayer.common.adapter.live;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;

import java.util.List;

public class ChannelListAdapters extends BaseAdapter {
    private List<TXSProgramList> data;
    private int selectedPosition;

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public ChannelListAdapters(List<TXSProgramList> data) {
        this.data = data;
    }

    public List<TXSProgramList> getData() {
        return data;
    }

    public void setData(List<TXSProgramList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // 使用convertView复用item
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_channel_list_item, parent, false);
            // The holder looks up the child views once, and later binds read it back from the tag
            // instead of calling findViewById again.
            holder = new ViewHolder(convertView);
            // 绑定Tag
            convertView.setTag(holder);
        } else {
            // 使用复用的view的Tag
            holder = (ViewHolder) convertView.getTag();
        }
        // 设置部分透明
        convertView.setAlpha(0.8f);
        String imgUrl = data.get(position).getProgramIcon();
        Log.d("TAG", "getProgramIcon: " + position + "-> icon:" + imgUrl);
        LogUtils.v(position + "-> icon:" + imgUrl);

        // With a URL, the image helper loads it with ic_live_icon as the placeholder. Otherwise,
        // any pending Glide request on the reused view is cleared first, so an earlier row's image
        // can't land on this row, and then the default icon is set.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImgLoadUtils.loadImage(holder.mChannelIcon, R.drawable.ic_live_icon, imgUrl);
        } else {
            Glide.with(holder.mChannelIcon.getContext()).clear(holder.mChannelIcon);
            holder.mChannelIcon.setImageResource(R.drawable.ic_live_icon);
        }
        holder.mChannelName.setText(data.get(position).getProgramName() + "           ");
        holder.mChannelNo.setText(data.get(position).getProgramNumber() + "");
        // 设置频道名的颜色，如果播放的内容就是当前Item的内容


        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(parent.getContext());
        // Rows are matched by program id. When nothing is current, the row is styled plain, so a
        // recycled row doesn't keep its highlight.
        if (currentProgram != null) {
            updateItemTextStyle(holder, currentProgram.getProgramId().equals(data.get(position).getProgramId()));
        } else {
            updateItemTextStyle(holder, false);
        }

        // equals is called on getIsFavorite and isLock directly, so both values must be non-null.
        // The number view is made visible only in the non-favourite branch.
        if (data.get(position).getIsFavorite().equals("1")) {
            holder.iv_fav.setVisibility(View.VISIBLE);
        } else {
            holder.iv_fav.setVisibility(View.GONE);
            holder.mChannelNo.setVisibility(View.VISIBLE);
        }
        if (data.get(position).isLock().equals("lock")) {
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            holder.lock.setVisibility(View.GONE);
        }
        // 设置时移图标
        if ("1".equals(data.get(position).getIsTvArchive())) {
            // The catch-up icon appears only when getIsTvArchive is exactly "1".
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // minimum size. The else branch removes the icon from recycled rows.
            Drawable timeshiftDrawable = parent.getResources().getDrawable(R.drawable.catchup);
            // 指定图标大小
            timeshiftDrawable.setBounds(0, 0, timeshiftDrawable.getMinimumWidth(), timeshiftDrawable.getMinimumHeight());
            // 把时移图标设置在节目名称左侧
            holder.mChannelName.setCompoundDrawables(timeshiftDrawable, null, null, null);
        } else {
            holder.mChannelName.setCompoundDrawables(null, null, null, null);
        }
        final ViewHolder finalHolder = holder;
        // A new listener is attached on each bind, and it captures this bind's position and
        // holder.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused row is always drawn plain, even when it is the current channel. On
                // blur, the highlight returns only if a current program exists; otherwise the
                // plain style from focus remains.
                if (hasFocus) {
                    Log.e("TAG", "onFocusChange: xxm focus");
                    //获取焦点
                    updateItemTextStyle(finalHolder, false);
                } else {
                    // 设置频道名的颜色，如果播放的内容就是当前Item的内容
                    TXSProgramList currentProgram = CacheUtils.getCurrentProgram(parent.getContext());
                    if (currentProgram != null) {
                        updateItemTextStyle(finalHolder, currentProgram.getProgramId().equals(data.get(position).getProgramId()));
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * true gives checked_color with fake bold on both number and name, and false gives
     * light_text_color without bold. Both branches set every attribute, so a recycled row never
     * keeps the other state.
     */
    private void updateItemTextStyle(ViewHolder holder, boolean enable) {
        // 设置频道名的颜色，并加粗显示
        int colorEnable = holder.itemView.getResources().getColor(R.color.checked_color);
        int colorDisable = holder.itemView.getResources().getColor(R.color.light_text_color);
        if (enable) {
            holder.mChannelName.setTextColor(colorEnable);
            holder.mChannelNo.setTextColor(colorEnable);
            holder.mChannelNo.getPaint().setFakeBoldText(true);
            holder.mChannelName.getPaint().setFakeBoldText(true);
        } else {
            holder.mChannelName.setTextColor(colorDisable);
            holder.mChannelNo.setTextColor(colorDisable);
            holder.mChannelNo.getPaint().setFakeBoldText(false);
            holder.mChannelName.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Holds the row view, whose resources updateItemTextStyle reads colors from, along with its
     * child views.
     */
    public static class ViewHolder {
        private final View ovlay;
        private TextView mChannelNo;
        private TextView mChannelName;
        private ImageView mChannelIcon;
        private View lock;
        private View itemView;
        private final View iv_fav;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            ovlay = itemView.findViewById(R.id.ovlay);
            mChannelNo = (TextView) itemView.findViewById(R.id.tv_channel_no);
            mChannelName = (TextView) itemView.findViewById(R.id.tv_cahnnel_name);
            mChannelIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            lock = itemView.findViewById(R.id.iv_lock);
            iv_fav = itemView.findViewById(R.id.iv_fav);
        }
    }
}
