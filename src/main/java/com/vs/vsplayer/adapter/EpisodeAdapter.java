/*
 * Abstract list adapter for episode rows: each row shows the episode number and a history icon.
 * The icon's visibility comes from the subclass's getHistoryStoryStatus answer for that episode.
 */
package com.vs.vsplayer.adapter;

import android.view.View;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.event.series.SeriesData;

public abstract class EpisodeAdapter extends BaseAdapter<SeriesData.Episodes> {
    @Override
    protected int getLayoutResource() {
        return R.layout.item_episode_play;
    }

    @Override
    protected void convertView(BaseViewHolder holder, int position, SeriesData.Episodes item) {
        TextView tv_episode_num = (TextView) holder.getView(R.id.tv_episode_num);
        tv_episode_num.setText(item.getEpisode_num() + "");
        /**
         * 显示已追看剧集
         */
        Boolean watchStatus = getHistoryStoryStatus(item);
        showHistoryIcon(holder, watchStatus);
    }

    public void showHistoryIcon(BaseViewHolder holder, Boolean watchStatus) {
        // The Boolean is unboxed here, so getHistoryStoryStatus must not return null or a
        // NullPointerException is thrown.
        if (watchStatus) {
            holder.getView(R.id.iv_history).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_history).setVisibility(View.GONE);
        }
    }

    /**
     * Subclasses decide whether an episode has already been watched; true shows the history icon.
     */
    public abstract Boolean getHistoryStoryStatus(SeriesData.Episodes item);

}
