/*
 * Fills a checked list with a TrackItem for each audio track the given ITrackHolder reports, and
 * labels each row with the item's getInfoInline text. Unlike AudioTrackAdapter it ignores the
 * player type: every item gets its array index as stream, and rows use the platform's simple
 * checked list layout.
 */
package com.media.vs_player.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

class CommonTrackAdapter extends ArrayAdapter<TrackItem> 
{
    private ITrackInfo[] mTrackInfos;
    private ITrackHolder mTrackHolder;

    public CommonTrackAdapter(Context context) 
    {
        super(context, android.R.layout.simple_list_item_checked);
    }

    public void setTrackHolder(ITrackHolder holder) 
    {
        clear();
        mTrackHolder = holder;
        
        // A null array leaves the adapter empty, since clear has already run.
        mTrackInfos = holder.getTrackInfo();
        if (mTrackInfos == null)
            return;

        for (int i = 0; i < mTrackInfos.length; ++i) 
        {
            ITrackInfo trackInfo = mTrackInfos[i];
            
            if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) 
            {
                // pos counts the audio rows added so far, while i is the track's index in the full
                // array; a lone audio track after a video track gets pos 0 and i 1.
                int pos = getCount();
                add(new TrackItem(pos, i, trackInfo));
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) 
    {
        if (convertView == null) 
        {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(android.R.layout.simple_list_item_checked, parent, false);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) 
        {
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(android.R.id.text1);
        }
        
        TrackItem item = getItem(position);
        holder.mNameTextView.setText(item.getInfoInline());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    final class ViewHolder 
    {
        public TextView mNameTextView;
    }
}
