/*
 * Lists the audio tracks reported by an ITrackHolder as checkable rows. setTrackHolder rebuilds
 * the rows from the holder's track array, and getView shows each row's description in the
 * platform's checked list layout.
 */
package com.vs.vsplayer.vs_player.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

class CommonTrackAdapter extends ArrayAdapter<TrackItem> {
    private ITrackHolder mTrackHolder = null;
    private ITrackInfo[] mTrackInfos;

    public CommonTrackAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_checked);
    }

    /**
     * Clears the old rows first; a null array leaves the adapter empty. Each audio track becomes a
     * TrackItem holding its position among audio rows and its index in the full array. For
     * example, [video, audio, subtitle, audio] yields (0, 1) and (1, 3).
     */
    public void setTrackHolder(ITrackHolder holder) {
        clear();

        mTrackHolder = holder;
        mTrackInfos = mTrackHolder.getTrackInfo();
        if (mTrackInfos == null) return;

        for (int i = 0; i < mTrackInfos.length; i++) {
            ITrackInfo info = mTrackInfos[i];
            if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                int subStream = i;
                int indexInAll = getCount();
                add(new TrackItem(indexInAll, subStream, info));
            }
        }
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {

        // Reuses a recycled row when one is given, and inflates only when none exists.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int resourceId = android.R.layout.simple_list_item_checked;	// checkable list row

            convertView = inflater.inflate(resourceId, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();

            holder.mNameTextView = (TextView) convertView.findViewById(android.R.id.text1);
        }

        TrackItem trackItem = getItem(position);
        holder.mNameTextView.setText(trackItem.getInfoInline()); // track description
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final class ViewHolder {
        public TextView mNameTextView;
    }
}
