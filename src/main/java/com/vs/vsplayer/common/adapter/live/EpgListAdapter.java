/*
 * Backs a program-guide list: each row shows an entry's title and its start and stop times as
 * HH:mm. The entry airing now is drawn in the checked color and bold. Titles are Base64-decoded
 * when CommUtils reports an XStream-like source. Each parsing step runs in its own try block, so a
 * bad title or timestamp leaves that part of the row as it was instead of failing the whole bind.
 */
package com.vs.vsplayer.common.adapter.live;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.EncryptUtils;

import java.util.Date;
import java.util.List;

public class EpgListAdapter extends BaseAdapter {
    private TXSProgramList currentProgram;
    private List<Epg> data;
    private int selectedPostion;

    public void setSelectedPostion(int selectedPostion) {
        this.selectedPostion = selectedPostion;
        notifyDataSetChanged();
    }

    public EpgListAdapter(List<Epg> data, TXSProgramList programList) {
        this.data = data;
        this.currentProgram = programList;
    }

    public void setData(List<Epg> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<Epg> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the layout params on the item layout's root are not
            // applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_epg_list_item, null);
        }
        TextView tvTime = convertView.findViewById(R.id.tv_time);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);

        try {
            if (CommUtils.isLikeXStreamSource()) {
                // new String(byte[]) decodes the bytes with the platform default charset.
                tvTitle.setText(new String(EncryptUtils.decodeBase64(data.get(position).getTitle())));
            } else {
                tvTitle.setText(data.get(position).getTitle());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String startTimestame = data.get(position).getStart_timestamp();
            String stopTimestame = data.get(position).getStop_timestamp();
            // Timestamps are strings passed to DateUtils.stampToDate with the "HH:mm" pattern, so
            // a 20:00 start and a 21:30 stop show "20:00-21:30".
            String startTime = DateUtils.stampToDate("HH:mm", startTimestame);
            String stopTime = DateUtils.stampToDate("HH:mm", stopTimestame);
            tvTime.setText(startTime + "-" + stopTime);
        } catch (Exception e) {
            Logger.e("parse time exception", e);
        }
        // The current time must be in the same unit as the entry timestamps for the comparison
        // below to work.
        long currentstamp = DateUtils.getSecondTimestampTwo(new Date());
        Resources resources = parent.getContext().getResources();
        try {
            // Both ends are inclusive, so an entry from 1000 to 2000 counts as current at 1000 and
            // also at 2000. A timestamp that isn't a number throws NumberFormatException, which is
            // caught, and the row keeps its previous style.
            if (Long.valueOf(data.get(position).getStart_timestamp()) <= currentstamp &&
                    Long.valueOf(data.get(position).getStop_timestamp()) >= currentstamp) {
                tvTime.setTextColor(resources.getColor(R.color.checked_color));
                tvTitle.setTextColor(resources.getColor(R.color.checked_color));
                tvTime.getPaint().setFakeBoldText(true);
                tvTitle.getPaint().setFakeBoldText(true);
            } else {
                tvTime.setTextColor(resources.getColor(R.color.normal_text_color));
                tvTitle.setTextColor(resources.getColor(R.color.color_c0c0c0));
                tvTime.getPaint().setFakeBoldText(false);
                tvTitle.getPaint().setFakeBoldText(false);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
