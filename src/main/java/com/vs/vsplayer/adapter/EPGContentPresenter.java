/*
 * Builds one program-guide row for three kinds of guide entry (StalkerEpg, M3u8ProgramEpg and Epg)
 * in a Leanback list. onCreateViewHolder inflates the row, and the private ViewHolder caches its
 * views. onBindViewHolder passes each item to bind, which picks a branch by runtime type and fills
 * the index, the start–stop time, the name and the description. It then chooses between the
 * catch-up icon and the live indicator by comparing the entry's timestamps with the current time.
 * The description stays hidden until the row gains focus, and items of any other type leave the
 * views as they were.
 */
package com.vs.vsplayer.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.entity.M3u8ProgramEpg;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.EncryptUtils;

import java.util.Date;

public class EPGContentPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_epg_content_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        ((ViewHolder) viewHolder).bind(item);
    }

    /**
     * Nothing is reset here, because bind rewrites all six views for each of the three supported
     * entry types.
     */
    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }

    /**
     * Holds the row's views so each bind needs no lookups; one instance is reused for many entries
     * as the list recycles rows.
     */
    private static class ViewHolder extends Presenter.ViewHolder {

        private final TextView tv_number;
        private final TextView tv_time;
        private final View iv_catchup;
        private final TextView tv_program_name;
        private final TextView tv_description;
        private final View tv_live_indicator;

        public ViewHolder(View view) {
            super(view);
            tv_live_indicator = view.findViewById(R.id.tv_live_indicator);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            iv_catchup = view.findViewById(R.id.iv_catchup);
            tv_program_name = (TextView) view.findViewById(R.id.tv_program_name);
            tv_description = (TextView) view.findViewById(R.id.tv_description);
            // Hidden at creation; only the focus listener installed in bind makes it visible.
            tv_description.setVisibility(View.GONE);
        }

        public void bind(Object item) {
            // Current time in the entry timestamps' unit, which is seconds, since getTimeformatStr
            // multiplies those values by 1000 to get milliseconds.
            long current_timestamp = DateUtils.getSecondTimestampTwo(new Date());
            if (item instanceof StalkerEpg) {
                StalkerEpg epg = (StalkerEpg) item;
                tv_number.setText(String.valueOf(epg.getShowIndex()));
                String start = getTimeformatStr(epg.getStart_timestamp() + "");
                String stop = getTimeformatStr(epg.getStop_timestamp() + "");
                tv_time.setText(start + " - " + stop);
                // Archived Stalker entries show the catch-up icon whatever their time and never
                // the live badge. Otherwise the badge shows only when start <= now <= stop,
                // inclusive at both ends: with start 1000 and stop 2000, a now of 2000 still
                // counts as live.
                if (epg.getMark_archive() == 1) {
                    iv_catchup.setVisibility(View.VISIBLE);
                    tv_live_indicator.setVisibility(View.GONE);
                } else {
                    iv_catchup.setVisibility(View.GONE);
                    if (epg.getStart_timestamp() <= current_timestamp && epg.getStop_timestamp() >= current_timestamp) {
                        tv_live_indicator.setVisibility(View.VISIBLE);
                    } else {
                        tv_live_indicator.setVisibility(View.GONE);
                    }
                }
                tv_program_name.setText(epg.getName());
                // A lone "." is treated the same as an empty description.
                if (TextUtils.isEmpty(epg.getDescr()) || ".".equals(epg.getDescr())) {
                    tv_description.setText(R.string.tip_no_description);
                } else {
                    tv_description.setText(epg.getDescr());
                }
            } else if (item instanceof M3u8ProgramEpg) {
                M3u8ProgramEpg m3uEpg = (M3u8ProgramEpg) item;
                tv_number.setText(String.valueOf(m3uEpg.getShowIndex()));
                String start = getTimeformatStr(m3uEpg.getStartTimeStamp() + "");
                String stop = getTimeformatStr(m3uEpg.getStopTimeStamp() + "");
                tv_time.setText(start + " - " + stop);
                // An ended M3U entry hides both icons, and this branch never shows the catch-up
                // icon. A stop equal to now counts as ended, and an empty or non-numeric stop
                // parses to 0, so that entry counts as ended too.
                if (parsLong(m3uEpg.getStopTimeStamp()) <= current_timestamp) {
                    iv_catchup.setVisibility(View.GONE);
                    tv_live_indicator.setVisibility(View.GONE);
                } else {
                    iv_catchup.setVisibility(View.GONE);
                    if (parsLong(m3uEpg.getStartTimeStamp() + "") <= current_timestamp && parsLong(m3uEpg.getStopTimeStamp()) >= current_timestamp) {
                        tv_live_indicator.setVisibility(View.VISIBLE);
                    } else {
                        tv_live_indicator.setVisibility(View.GONE);
                    }
                }
                // Title and description arrive Base64-encoded. If decoding fails, the error is
                // only logged, and the row shows an empty name and the no-description tip.
                tv_program_name.setText("");
                tv_description.setText(R.string.tip_no_description);
                try {
                    // Decoded bytes are turned into text with the platform default charset. If the
                    // title decode throws, the description decode is skipped and the tip set above
                    // remains.
                    byte[] b_title = EncryptUtils.decodeBase64(m3uEpg.getTitle());
                    tv_program_name.setText(new String(b_title));
                    byte[] b = EncryptUtils.decodeBase64(m3uEpg.getDescr());
                    String s = new String(b);
                    if (!TextUtils.isEmpty(s)) {
                        tv_description.setText(s);
                    } else {
                        tv_description.setText(R.string.tip_no_description);
                    }
                } catch (Exception e) {
                    Logger.e("bind() error, err_msg=" + e.getMessage());
                }
            } else if (item instanceof Epg) {
                Epg epg = (Epg) item;
                tv_number.setText(String.valueOf(epg.getShowIndex()));
                String start = getTimeformatStr(epg.getStart_timestamp() + "");
                String stop = getTimeformatStr(epg.getStop_timestamp() + "");
                tv_time.setText(start + " - " + stop);
                // Unlike the M3U branch, an ended Epg entry (stop <= now, or a stop that parses to
                // 0) shows the catch-up icon. A running one can show the live badge.
                if (parsLong(epg.getStop_timestamp()) <= current_timestamp) {
                    iv_catchup.setVisibility(View.VISIBLE);
                    tv_live_indicator.setVisibility(View.GONE);
                } else {
                    iv_catchup.setVisibility(View.GONE);
                    if (parsLong(epg.getStart_timestamp()) <= current_timestamp && parsLong(epg.getStop_timestamp()) >= current_timestamp) {
                        tv_live_indicator.setVisibility(View.VISIBLE);
                    } else {
                        tv_live_indicator.setVisibility(View.GONE);
                    }
                }
                // The reset comes before decoding so that a recycled row never keeps the previous
                // entry's text when decoding fails.
                tv_program_name.setText("");
                tv_description.setText(R.string.tip_no_description);
                try {
                    byte[] b_title = EncryptUtils.decodeBase64(epg.getTitle());
                    tv_program_name.setText(new String(b_title));
                    byte[] b = EncryptUtils.decodeBase64(epg.getDescription());
                    String s = new String(b);
                    if (!TextUtils.isEmpty(s)) {
                        tv_description.setText(s);
                    } else {
                        tv_description.setText(R.string.tip_no_description);
                    }
                } catch (Exception e) {
                    Logger.e("bind() error, err_msg=" + e.getMessage());
                }
            }

            // Installed on every bind and replacing the previous listener. The visibility change
            // is posted, so it runs on the UI thread after the focus callback has returned.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_description.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            });
        }

        /**
         * Returns 0 for null, empty or non-numeric input. An entry with an unreadable start
         * therefore counts as already started.
         */
        private long parsLong(String timestamp) {
            long result = 0;
            if (TextUtils.isEmpty(timestamp)) {
                return result;
            }
            try {
                result = Long.parseLong(timestamp);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Converts a seconds string to clock text: timestamp × 1000 gives milliseconds, and format
         * index 0 selects the 12-hour formatter, any other index the 24-hour one. Non-numeric
         * input is returned unchanged. For example, a null timestamp concatenated with "" becomes
         * "null", parsing throws, and "null" is shown.
         */
        private String getTimeformatStr(String timestamp) {
            String ret = timestamp;
            try {
                if (CacheUtils.getTimeformatIndex(VSApplication.application) == 0) {
                    ret = Constant.time12.format(new Date(Long.parseLong(timestamp) * 1000));
                } else {
                    ret = Constant.time24.format(new Date(Long.parseLong(timestamp) * 1000));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return ret;
        }

    }

}
