/*
 * Fills one row of a Leanback catch-up programme list from either a LiveCatchupEPGItem or a
 * StalkerEpg, showing an index such as "3.", the programme name, a start–end time range and a
 * description. For LiveCatchupEPGItem the title and description arrive Base64-encoded and are
 * decoded, with the raw text kept if decoding fails. Start and stop values are epoch seconds,
 * formatted with a 12- or 24-hour formatter picked from a cached setting. The description stays
 * hidden until the row gains focus. A click listener can be stored through setOnItemClickListener.
 */
package com.vs.vsplayer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.model.LiveCatchupEPGItem;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.EncryptUtils;

import java.util.Date;

public class CatchupEPGPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // 加载布局
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_catch_up_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.bind(item);
    }

    private OnItemClickListener listener;

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
    }

    public static class ViewHolder extends Presenter.ViewHolder {
        private final TextView tv_name;
        public TextView time_range;
        private final TextView tv_index;
        private final TextView tv_epg_desc;

        public ViewHolder(View view) {
            super(view);
            time_range = view.findViewById(R.id.time_range);
            tv_name = view.findViewById(R.id.tv_name);
            tv_index = view.findViewById(R.id.tv_index);
            tv_epg_desc = view.findViewById(R.id.tv_epg_desc);
            // Rows start collapsed, and the focus listener attached in bind is the only thing that
            // shows the description again.
            tv_epg_desc.setVisibility(View.GONE);
        }

        /**
         * Only the two EPG types fill the views; any other item leaves a recycled holder with its
         * previous texts, though the focus listener is still attached.
         */
        public void bind(Object item) {
            String tv_name_value = "";
            String tv_index_value = "";
            if (item instanceof LiveCatchupEPGItem) {
                String time_range_value;
                String desc_value = "";
                String name = ((LiveCatchupEPGItem) item).getTitle();
                String desc = ((LiveCatchupEPGItem) item).getDescription();
                // fall back to the raw values if decoding fails
                tv_name_value = name;
                desc_value = desc;
                // The index is formatted only after the name decodes, so if the name is not valid
                // Base64 the row shows the raw name with no leading space and an empty index. If
                // only the description fails, the name is decoded but the description stays raw.
                // Example: showIndex 3 and a title decoding to "News" give "3." and " News".
                try {
                    byte[] decoder = EncryptUtils.decodeBase64(name);
                    tv_name_value = new String(decoder);
                    tv_index_value = String.format("%d.", ((LiveCatchupEPGItem) item).getShowIndex());
                    tv_name_value = String.format(" %s", tv_name_value);
                    decoder = EncryptUtils.decodeBase64(desc);
                    desc_value = new String(decoder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                tv_index.setText(tv_index_value);
                tv_name.setText(tv_name_value);
                // 尝试将字符串转成long型。如果没有异常则说明这两个字段都是时间戳、否则设置成String
                String start = getTimeformatStr(((LiveCatchupEPGItem) item).getStart_timestamp());
                String end = getTimeformatStr(((LiveCatchupEPGItem) item).getStop_timestamp());

                time_range_value = start + " - " + end;
                time_range.setText(time_range_value);
                tv_epg_desc.setText(desc_value);
            } else if (item instanceof StalkerEpg) {
                tv_name_value = String.format(" %s", ((StalkerEpg) item).getName());
                tv_index_value = String.format("%d.", ((StalkerEpg) item).getShowIndex());
                tv_index.setText(tv_index_value);
                tv_name.setText(tv_name_value);
                // Concatenating with "" turns the StalkerEpg timestamps into strings, so both item
                // types share the same parse-or-fallback formatting.
                String start = getTimeformatStr("" + ((StalkerEpg) item).getStart_timestamp());
                String end = getTimeformatStr("" + ((StalkerEpg) item).getStop_timestamp());
                String time_range_value = start + " - " + end;
                time_range.setText(time_range_value);
                tv_epg_desc.setText(((StalkerEpg) item).getDescr());
            }
            // A new listener replaces the old one on every bind, so a recycled row holds exactly
            // one and it toggles that row's own description.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    tv_epg_desc.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                }
            });
        }

        /**
         * Multiplies the seconds by 1000 because Date takes milliseconds; for example "3600"
         * becomes Date(3600000). Time-format index 0 selects the 12-hour formatter and any other
         * index selects the 24-hour one. A non-numeric value, or null (Long.parseLong throws
         * NumberFormatException for it), is returned unchanged.
         */
        private String getTimeformatStr(String time) {
            try {
                if (CacheUtils.getTimeformatIndex(VSApplication.application) == 0) {
                    return Constant.time12.format(new Date(Long.parseLong(time) * 1000L));
                } else {
                    return Constant.time24.format(new Date(Long.parseLong(time) * 1000L));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return time;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item);
    }
}
