/*
 * Builds the rows of a subtitle track picker. setTrackHolder reads the full track array from an
 * ITrackHolder and keeps only subtitle and timed-text tracks, each as a TrackItem holding its list
 * position and its index in that array. When at least one such track exists, it adds a final row
 * that turns subtitles off. getView labels each row according to whichever player the adapter was
 * built with. getSubtitleCountByTrackInfo counts the same kinds of track for callers that need no
 * adapter.
 */
package com.vs.vsplayer.vs_player.fragments;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.vs.vsplayer.R;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.misc.AndroidTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

/**
 * Each constructor sets only one of mVideoView and gsyVideoPlayer, and getView checks mVideoView
 * first.
 */
class SubtitleTrackAdapter extends ArrayAdapter<TrackItem> {
    private static final String TAG = "SubtitleTrackAdapter";

    private Context mContext;
    private ITrackHolder mTrackHolder;
    private Settings mSettings;
    private IjkVideoView mVideoView;
    private GSYVideoPlayer gsyVideoPlayer;

    /**
     * Holds the whole track array from the holder, so each TrackItem's stream index points into it
     * rather than into this list.
     */
    private ITrackInfo[] mTrackInfos;

    public SubtitleTrackAdapter(Context ctx, IjkVideoView videoView) {
        super(ctx, android.R.layout.simple_list_item_checked);
        mContext = ctx;
        mVideoView = videoView;
        InitClass();
    }
    public SubtitleTrackAdapter(Context ctx, GSYVideoPlayer videoView) {
        super(ctx, android.R.layout.simple_list_item_checked);
        mContext = ctx;
        this.gsyVideoPlayer = videoView;
        InitClass();
    }

    private void InitClass() {
        mSettings = new Settings(mContext);
    }

    /**
     * Counts both subtitle and timed-text tracks, and a null array gives 0; for example, the types
     * video, audio, subtitle, timedtext give 2.
     */
    public static int getSubtitleCountByTrackInfo(ITrackInfo[] trackInfos) {
        int subtitleCount = 0;
        if (trackInfos != null) {
            for (int i = 0; i < trackInfos.length; i++) {
                ITrackInfo trackInfo = trackInfos[i];
                if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE || trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    subtitleCount++;
                }
            }
        }

        Log.d(TAG, "getSubtitleCountByTrackInfo() count=" + subtitleCount);
        return subtitleCount;
    }

    public void setTrackHolder(ITrackHolder trackHolder) {
        // Clearing first makes repeated calls replace the rows instead of adding to them.
        clear();

        mTrackHolder = trackHolder;
        mTrackInfos = trackHolder.getTrackInfo();
        Log.d("IjkMediaPlayer","mTrackInfos=="+mTrackInfos);

        if (mTrackInfos == null) {
            return;
        }

        for (int i = 0; i < mTrackInfos.length; ++i) {
            ITrackInfo trackInfo = mTrackInfos[i];
            if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE || trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                // The list size before the add becomes the row index, while i is the index in the
                // full array; for example, video, audio, subtitle, subtitle gives rows (0,2) and
                // (1,3), then the off row (2,-1).
                int count = this.getCount();
                add(new TrackItem(count, i, trackInfo));
            }
        }
        // Trailing entry with stream index -1 turns subtitles off
        if (getCount() > 0) {
            // With no subtitle tracks the list stays empty instead of showing a lone off row.
            add(new TrackItem(this.getCount(), -1, null));
        }
    }

    final class ViewHolder {
        public TextView mNameTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;

        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.ijk_track_list_item_subtitle, parent, false);
        }

        holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.mNameTextView = (TextView) view.findViewById(android.R.id.text1);
        }
        holder.mNameTextView.setTextColor(view.getContext().getColorStateList(R.color.textview_focus_revert_selector));

        TrackItem item = getItem(position);
        String subtitleStr = item.getInfoInline();
        // The off row shows its position and the localized close label, such as 2 followed by that
        // label.
        if(item.mFileStreamIndex==-1){
            String strs=mContext.getString(R.string.player_track_close);
            subtitleStr = String.format("%d: %s", item.mIndex,strs );
        }else{
            if(mVideoView!=null){
                // With the Android media player every row reads as its index plus the fixed word
                // subtitle, for example "0: subtitle".
                if (mVideoView.getmPlayerType()== Settings.PV_PLAYER__AndroidMediaPlayer){
                    AndroidTrackInfo androidTrackInfo = (AndroidTrackInfo) item.mTrackInfo;
                    androidTrackInfo.getFormat();
                    String str= "subtitle";
                    subtitleStr = String.format("%d: %s", item.mIndex,str );
                }else if(mVideoView.getmPlayerType()==Settings.PV_PLAYER__IjkExoMediaPlayer || mVideoView.getmPlayerType()==Settings.PV_PLAYER__VLCMediaPlayer){
                    String str = ((IjkTrackInfo)item.mTrackInfo).getLanguage();
                    subtitleStr = String.format("%d: %s", item.mIndex,str );
                }
            }else if(gsyVideoPlayer!=null){
                String str = ((IjkTrackInfo)item.mTrackInfo).getLanguage();
                subtitleStr = String.format("%d: %s", item.mIndex,str );
            }
        }
        holder.mNameTextView.setText(subtitleStr);
        return view;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }
}
