/*
 * Binds a list of live stream entries to the rows of a channel list, showing each entry's icon,
 * name, number, lock marker and favourite marker. getView inflates a row only when no recycled
 * view is given, and keeps that row's child views in a ViewHolder stored as its tag. The row whose
 * program CacheUtils reports as current is drawn in the checked colour and in bold. setData swaps
 * the list and asks the list view to redraw.
 */
package com.vs.vsplayer.common.view.m3u;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.entity.m3u8.TPLiveStreamList;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;

import java.util.List;

public class M3U8ListAdpater extends BaseAdapter {
    /**
     * Backing list of entries; it may be null, and getCount then reports zero rows.
     */
    private List<TPLiveStreamList> data;

    public M3U8ListAdpater(List<TPLiveStreamList> data) {
        this.data = data;
    }

    public List<TPLiveStreamList> getData() {
        return data;
    }

    /**
     * Replaces the list reference and triggers a redraw of all visible rows.
     */
    public void setData(List<TPLiveStreamList> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no recycled view. A recycled row reuses the
        // holder saved in its tag, so each branch below sets every view state explicitly to
        // overwrite what the previous entry left there.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_channel_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String url = data.get(position).getProgramIcon();
        // With no icon URL, any Glide request still pending on this recycled ImageView is cleared
        // first, so an earlier entry's image cannot arrive later. The default live icon is then
        // shown.
        if (!TextUtils.isEmpty(url)) {
            holder.mChannelIcon.setVisibility(View.VISIBLE);
            ImgLoadUtils.loadImage(holder.mChannelIcon, R.drawable.ic_live_icon, url);
        } else {
            Glide.with(holder.mChannelIcon.getContext()).clear(holder.mChannelIcon);
            holder.mChannelIcon.setImageResource(R.drawable.ic_live_icon);
        }

        holder.mChannelName.setText(data.get(position).getProgramName());
        holder.mChannelNo.setText(data.get(position).getChannelNo());
        // Highlights the row whose program id equals that of the cached current program. With no
        // cached program, every row gets the default style.
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(parent.getContext());
        if (currentProgram != null) {
            boolean isCurrentItem = currentProgram.getProgramId().equals(data.get(position).getProgramId());
            updateItemTextStyle(holder, isCurrentItem);
        } else {
            updateItemTextStyle(holder, false);
        }
        // Favourite is stored as the string "1" and lock as the string "lock"; any other value
        // hides the marker.
        if (data.get(position).isFavorite.equals("1")) {
            holder.iv_fav.setVisibility(View.VISIBLE);
        } else {
            holder.iv_fav.setVisibility(View.GONE);
            holder.mChannelNo.setVisibility(View.VISIBLE);
        }
        if (data.get(position).isLock.equals("lock")) {
            holder.lock.setVisibility(View.VISIBLE);
        } else {
            holder.lock.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Colour and fake-bold are applied to both the name and the number. The non-current branch
     * resets both, because the row may be a recycled row that was highlighted before.
     */
    private void updateItemTextStyle(ViewHolder holder, boolean isCurrentItem) {
        int checkedColor = holder.itemView.getResources().getColor(R.color.checked_color);
        int defaultColor = holder.itemView.getResources().getColor(R.color.light_text_color);
        if (isCurrentItem) {
            holder.mChannelName.setTextColor(checkedColor);
            holder.mChannelNo.setTextColor(checkedColor);
            holder.mChannelNo.getPaint().setFakeBoldText(true);
            holder.mChannelName.getPaint().setFakeBoldText(true);
        } else {
            holder.mChannelName.setTextColor(defaultColor);
            holder.mChannelNo.setTextColor(defaultColor);
            holder.mChannelNo.getPaint().setFakeBoldText(false);
            holder.mChannelName.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Holds the row's child views, looked up once when the row is inflated, so getView avoids
     * repeated findViewById calls.
     */
    public static class ViewHolder {
        private final TextView mChannelNo;
        private final TextView mChannelName;
        private final ImageView mChannelIcon;
        private final View itemView;
        private final View lock;
        private final View ovlay;
        private final View iv_fav;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            mChannelNo = (TextView) itemView.findViewById(R.id.tv_channel_no);
            mChannelName = (TextView) itemView.findViewById(R.id.tv_cahnnel_name);
            mChannelIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            lock = itemView.findViewById(R.id.iv_lock);
            ovlay = itemView.findViewById(R.id.ovlay);
            iv_fav = itemView.findViewById(R.id.iv_fav);
        }
    }
}
