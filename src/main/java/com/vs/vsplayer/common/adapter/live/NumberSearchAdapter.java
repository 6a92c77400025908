/*
 * ListView adapter that shows the channels found by a number search, each with icon, name and
 * number, and marks the channel that is playing now. getView reuses rows through a ViewHolder kept
 * in the view's tag, fills it from the item, then asks updateItemTextStyle to switch between
 * playing and normal style against the program cached in CacheUtils.
 */
package com.vs.vsplayer.common.adapter.live;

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
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;

import java.util.ArrayList;
import java.util.List;

public class NumberSearchAdapter extends BaseAdapter {
    private List<TXSProgramList> data = new ArrayList<>();

    public List<TXSProgramList> getData() {
        return data;
    }

    /**
     * Replaces the list reference itself and redraws; null is allowed and getCount treats it as
     * empty.
     */
    public void setData(List<TXSProgramList> data) {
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
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so the root layout params of the item layout are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_channel_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TXSProgramList item_data = data.get(position);
        String url = item_data.getProgramIcon();
        if (!TextUtils.isEmpty(url)) {
            ImgLoadUtils.loadImage(holder.mChannelIcon, R.drawable.item_placeholder, url);
        } else {
            // Clears any pending Glide load on a reused row so it cannot overwrite the
            // placeholder.
            Glide.with(holder.mChannelIcon.getContext()).clear(holder.mChannelIcon);
            holder.mChannelIcon.setImageResource(R.drawable.item_placeholder);
        }
        holder.mChannelName.setText(item_data.getProgramName());
        holder.mChannelNo.setText(item_data.getProgramNumber());
        // A row is playing when its program id equals the cached current program's id; with no
        // cached program no row is playing.
        TXSProgramList currentProgram = CacheUtils.getCurrentProgram(parent.getContext());
        if (currentProgram != null) {
            updateItemTextStyle(holder, currentProgram.getProgramId().equals(item_data.getProgramId()));
        } else {
            updateItemTextStyle(holder, false);
        }
        return convertView;
    }

    public static class ViewHolder {
        private final View mPlayingIcon;
        private final TextView mChannelNo;
        private final TextView mChannelName;
        private final ImageView mChannelIcon;

        public ViewHolder(View view) {

            mChannelNo = (TextView) view.findViewById(R.id.tv_channel_no);
            mChannelName = (TextView) view.findViewById(R.id.tv_cahnnel_name);
            mChannelIcon = (ImageView) view.findViewById(R.id.iv_icon);
            mPlayingIcon = view.findViewById(R.id.iv_living_logo);
        }
    }

    /**
     * Colours are read through the playing icon's resources. Playing rows show the playing icon in
     * place of the number and use the checked colour in fake bold; other rows hide the icon, show
     * the number again and use the plain colour, so a reused row never keeps the other state.
     */
    private void updateItemTextStyle(ViewHolder holder, boolean isPlaying) {
        int green = holder.mPlayingIcon.getResources().getColor(R.color.checked_color);
        int white = holder.mPlayingIcon.getResources().getColor(R.color.category_selected_color);
        if (isPlaying) {
            holder.mPlayingIcon.setVisibility(View.VISIBLE);
            holder.mChannelNo.setVisibility(View.GONE);
            holder.mChannelName.setTextColor(green);
            holder.mChannelNo.setTextColor(green);
            holder.mChannelNo.getPaint().setFakeBoldText(true);
            holder.mChannelName.getPaint().setFakeBoldText(true);
        } else {
            holder.mPlayingIcon.setVisibility(View.GONE);
            holder.mChannelName.setTextColor(white);
            holder.mChannelNo.setTextColor(white);
            holder.mChannelNo.getPaint().setFakeBoldText(false);
            holder.mChannelName.getPaint().setFakeBoldText(false);
            holder.mChannelNo.setVisibility(View.VISIBLE);
        }
    }
}
