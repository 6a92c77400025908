/*
 * Lists the subtitle and timed-text tracks reported by a track holder so the user can pick one.
 * setTrackHolder must run before the list shows anything. It clears the adapter, reads the
 * holder's track array and adds one TrackItem per matching track, then appends an entry that turns
 * subtitles off. getView labels each row according to the video view's player type. The static
 * counter applies the same type filter without touching any adapter.
 */
package com.media.vs_player.fragments;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.example.vsplayer.R;
import com.media.vs_player.application.Settings;
import com.media.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.misc.AndroidTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

class SubtitleTrackAdapter extends ArrayAdapter<TrackItem> {

    private static final String TAG = "SubtitleTrackAdapter";
    private Context mContext;
    private IjkVideoView mVideoView;
    private ITrackInfo[] mTrackInfos;
    private ITrackHolder mTrackHolder;

    private Settings mSettings;

    public SubtitleTrackAdapter(Context context, IjkVideoView videoView) {
        super(context, android.R.layout.simple_list_item_checked);
        mContext = context;
        mVideoView = videoView;

        InitClass();
    }

    private void InitClass() {
        mSettings = new Settings(mContext);
    }

    final class ViewHolder {
        public TextView mNameTextView;
    }

    /**
     * Counts tracks whose type is subtitle or timed text, using the same filter as setTrackHolder.
     * A null array gives 0; for example, video, subtitle and timed-text tracks give 2.
     */
    public static int getSubtitleCountByTrackInfo(ITrackInfo[] mTrackInfos) {
        int count = 0;
        if (mTrackInfos != null) {
            for (int i = 0; i < mTrackInfos.length; i++) {
                ITrackInfo info = mTrackInfos[i];
                if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE ||
                        info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    count++;
                }
            }
        }
        Log.d(TAG, "getSubtitleCountByTrackInfo() count=" + count);
        return count;
    }

    public void setTrackHolder(ITrackHolder trackHolder) {
        // Clearing first keeps repeated calls from piling up duplicate entries.
        clear();
        mTrackHolder = trackHolder;
        mTrackInfos = trackHolder.getTrackInfo();
        if (mTrackInfos == null)
            return;
        for (int i = 0; i < mTrackInfos.length; i++) {
            ITrackInfo info = mTrackInfos[i];

            if (info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE ||
                    info.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                // The display index is the count before adding, so subtitle entries are numbered
                // 0, 1, 2 and so on with no gaps. For video, audio, subtitle and subtitle tracks
                // the items are (0, 2), (1, 3), then the off entry (2, -1).
                int index = getCount();
                int realIndex = i;
                // player type 4 reports the stream index inside the file
                if (mVideoView.getmPlayerType() == 4) {
                    // For player type 4 the cast expects IjkTrackInfo entries, and the stored
                    // index becomes the file stream index in place of the array position.
                    IjkTrackInfo ijkTrackInfo = (IjkTrackInfo) mTrackInfos[i];
                    realIndex = ijkTrackInfo.getmFileStreamIndex();
                }
                TrackItem trackItem = new TrackItem(index, realIndex, info);
                add(trackItem);
            }
        }
        // trailing entry used to turn subtitles off
        if (getCount() > 0) {
            TrackItem infoTrack = new TrackItem(getCount(), -1, null);
            add(infoTrack);
        }
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder viewHolder;

        String name = "";
        if (contentView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            contentView = layoutInflater.inflate(R.layout.ijk_track_list_item_subtitle, parent, false);
        }
        viewHolder = (ViewHolder) contentView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = (TextView) contentView.findViewById(android.R.id.text1);
        }

        TrackItem trackItem = getItem(position);
        // This text stays as the label when no branch below matches the player type.
        name = trackItem.getInfoInline();
        // The off entry is tested first because its mTrackInfo is null and the branches below read
        // from it.
        if (trackItem.mFileStreamIndex == -1) {
            String disable = mContext.getString(R.string.player_track_close);
            name = String.format("%d: %s", trackItem.mIndex, disable);
        } else if (mVideoView.getmPlayerType() == 1) {
            AndroidTrackInfo androidTrackInfo = (AndroidTrackInfo) trackItem.mTrackInfo;
            androidTrackInfo.getFormat();

            name = String.format("%d: %s", trackItem.mIndex, "subtitle");
        } else if (mVideoView.getmPlayerType() == 3 || mVideoView.getmPlayerType() == 4) {
            IjkTrackInfo ijkTrackInfo = (IjkTrackInfo) trackItem.mTrackInfo;

            String language = ijkTrackInfo.getLanguage();
            name = String.format("%d: %s", trackItem.mIndex, language);
        }
        viewHolder.mNameTextView.setText(name);
        return contentView;
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the row positions themselves.
        return position;
    }
}
