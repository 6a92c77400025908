/*
 * Lists only the audio tracks reported by an ITrackHolder as TrackItem rows and labels each row
 * according to the video view's player type. setTrackHolder must run before rows are shown: it
 * clears the adapter, keeps the holder's track array and adds one item per audio track. getView
 * builds each label from its item and disables rows when the whole array holds at most one track.
 */
package com.media.vs_player.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.example.vsplayer.R;
import com.media.vs_player.application.Settings;
import com.media.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.misc.AndroidTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

class AudioTrackAdapter extends ArrayAdapter<TrackItem> 
{
    private ITrackInfo[] mTrackInfos;
    private ITrackHolder mTrackHolder;
    private IjkVideoView mVideoView;
    private View firstView;
    private Context mContext; 
    private Settings mSettings;

    public AudioTrackAdapter(Context context, IjkVideoView videoView) 
    {
        super(context, android.R.layout.simple_list_item_checked);
        mContext = context;
        mVideoView = videoView;
        InitClass();
    }
    
    private void InitClass() 
    {  	    	
    	mSettings = new Settings(mContext);
    }
    
    public void setTrackHolder(ITrackHolder holder) 
    {
        clear();
        mTrackHolder = holder;

        
        mTrackInfos = holder.getTrackInfo();
        if (mTrackInfos == null)
            return;
        
        for (int i = 0; i < mTrackInfos.length; ++i) 
        {
            ITrackInfo trackInfo = mTrackInfos[i];
            if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) 
            {
                // pos is the item's position among audio rows, since getCount grows by one per
                // added item; for tracks [video, audio, audio] the items get pos 0 and 1 while
                // stream starts as 1 and 2.
                int pos = getCount();
                int stream = i;
          	    
                // player type 4 uses the stream index within the file
                if (mVideoView.getmPlayerType() == 4) 
                {
                	// With player type 4 each track is cast to IjkTrackInfo, and its file stream
                	// index replaces the array index as the stream.
                	IjkTrackInfo ijkTrackInfo = (IjkTrackInfo)trackInfo;
                	stream = ijkTrackInfo.getmFileStreamIndex();
                }	            
                add(new TrackItem(pos, stream, trackInfo));
            }
        }
    }

    public CheckedTextView getFirstView() {
        return (CheckedTextView) firstView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(
                    R.layout.ijk_track_list_item_audio, parent, false);
            // firstView is captured only on a fresh inflation for position 0, so it holds the most
            // recently inflated first row, which may be one the dialog inflated just to measure
            // height.
            if (position == 0) {
                firstView = convertView;
            }
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(android.R.id.text1);
        }
        
        TrackItem item = getItem(position);                 
        String info = item.getInfoInline();
        
        // Player type 1 labels every row with the word audio, types 3 and 4 show the track
        // language, and any other type keeps the getInfoInline text.
        if ( mVideoView.getmPlayerType() == 1) 
        {
        	AndroidTrackInfo trakcinfo = (AndroidTrackInfo)item.mTrackInfo;
        	
        	trakcinfo.getFormat();
        	String mime="audio";
        	info = String.format("%d: %s", item.mIndex, mime);
        }
        else if(mVideoView.getmPlayerType() == 3 || mVideoView.getmPlayerType() == 4 )
        {
        	IjkTrackInfo ijktrackinfo = (IjkTrackInfo)item.mTrackInfo;
        	info = String.format("%d: %s", item.mIndex, ijktrackinfo.getLanguage());
        }
        
        holder.mNameTextView.setText(info);            	

        
     	// The length counts every track in the holder's array, not just audio rows, so a file with
     	// one audio and one video track keeps its row enabled.
     	if ( mTrackInfos.length<=1 )
     		convertView.setEnabled(false);
            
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
