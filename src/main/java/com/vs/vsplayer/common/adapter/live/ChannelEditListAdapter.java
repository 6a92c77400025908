/*
 * List adapter for editing channels. Each row shows a one-based number, the channel name and icon,
 * and check, favourite and lock markers. Checked state lives in a SparseBooleanArray keyed by row
 * position. Callers get it through getStateCheckedMap and change it before redrawing; getView only
 * reads it.
 */
package com.vs.vsplayer.common.adapter.live;

import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.M3U8ProgramList;
import com.vs.vsplayer.utils.ImgLoadUtils;

import java.util.List;

public class ChannelEditListAdapter extends BaseAdapter {
    private List<M3U8ProgramList> data;
    /**
     * Keyed by position, not by channel, so reordering or replacing the data leaves the marks on
     * the same row numbers.
     */
    private final SparseBooleanArray stateCheckedMap = new SparseBooleanArray();

    public List<M3U8ProgramList> getData() {
        return data;
    }

    public ChannelEditListAdapter() {
        // Runs while data is still null, so getCount is 0 and the map starts empty. Missing keys
        // read as false, so every row starts unchecked.
        initMap();
    }

    /**
     * Does not reset the checked map; existing marks carry over to the new list by position.
     */
    public void setData(List<M3U8ProgramList> liveStreamsList) {
        this.data = liveStreamsList;
        notifyDataSetChanged();
    }

    private void initMap() {
        if (stateCheckedMap.size() > 0) {
            stateCheckedMap.clear();
        }
        for (int i = 0; i < getCount(); i++) {
            stateCheckedMap.put(i, false);
        }
    }

    public SparseBooleanArray getStateCheckedMap() {
        return stateCheckedMap;
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, and getItemId always returns 0; rows are reached through getData.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_channel_edit_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        M3U8ProgramList programList = data.get(position);
        // The integer addition happens before the string concatenation, so position 4 shows "5",
        // not "41".
        holder.tv_no.setText(position+1 + "");
        holder.tv_channel_name.setText(programList.getProgramName());
        ImgLoadUtils.loadImage(holder.iv_icon, programList.programIcon);
        // INVISIBLE rather than GONE keeps the marker's space in the layout.
        holder.iv_checked.setVisibility(stateCheckedMap.get(position) ? View.VISIBLE : View.INVISIBLE);
        // Favourite is the string "1" and lock is the string "lock"; any other value hides the
        // marker.
        holder.iv_fav.setVisibility(data.get(position).isFavorite.equals("1") ? View.VISIBLE : View.INVISIBLE);
        holder.iv_lock.setVisibility(data.get(position).isLock.equals("lock") ? View.VISIBLE : View.INVISIBLE);

        return convertView;
    }

    public class ViewHolder {
        private final TextView tv_no;
        private final ImageView iv_icon;
        private final TextView tv_channel_name;
        private final ImageView iv_checked;
        private final ImageView iv_lock;
        private final ImageView iv_fav;

        public ViewHolder(View convertView) {
            tv_no = convertView.findViewById(R.id.tv_no);
            iv_icon = convertView.findViewById(R.id.iv_icon);
            tv_channel_name = convertView.findViewById(R.id.tv_channel_name);
            iv_checked = convertView.findViewById(R.id.checkbox);
            iv_lock = convertView.findViewById(R.id.iv_lock);
            iv_fav = convertView.findViewById(R.id.iv_fav);
        }
    }
}
