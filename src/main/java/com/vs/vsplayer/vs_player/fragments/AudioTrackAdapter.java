/*
 * Fills a checked list with one row per audio track from an ITrackHolder's track info, pairing
 * each row's position among the audio rows with its index in the full track array. The adapter
 * serves either an IjkVideoView or a GSYVideoPlayer, whichever constructor was used, and getView
 * asks that player which engine is running to decide how a row's label is built. setTrackHolder
 * supplies the rows and replaces any earlier ones. The view first inflated for position 0 is kept
 * and handed out by getFirstView.
 */
package com.vs.vsplayer.vs_player.fragments;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.vs.vsplayer.R;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.exo2.IjkExo2MediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.AndroidTrackInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

class AudioTrackAdapter extends ArrayAdapter<TrackItem> {
    private ITrackInfo[] mTrackInfos;
    /**
     * Exactly one of mVideoView and gsyVideoPlayer is set, by the constructor chosen; the other
     * stays null and getView tests them in that order.
     */
    private IjkVideoView mVideoView;

    private GSYVideoPlayer gsyVideoPlayer;

    private Context mContext;
    private Settings mSettings;
    private View firstView;
    private ITrackHolder mTrackHolder;

    public AudioTrackAdapter(Context context, IjkVideoView videoView) {
        super(context, android.R.layout.simple_list_item_checked);
        mContext = context;
        mVideoView = videoView;
        InitClass();
    }

    public AudioTrackAdapter(Context context, GSYVideoPlayer videoView) {
        super(context, android.R.layout.simple_list_item_checked);
        mContext = context;
        gsyVideoPlayer = videoView;
        InitClass();
    }

    private void InitClass() {
        mSettings = new Settings(mContext);
    }

    public void setTrackHolder(ITrackHolder trackHolder) {
        // Clearing first makes a new holder replace the rows, and a null track array leaves the
        // list empty.
        clear();

        mTrackHolder = trackHolder;
        mTrackInfos = trackHolder.getTrackInfo();
        if (mTrackInfos == null)
            return;

        for (int i = 0; i < mTrackInfos.length; ++i) {
            ITrackInfo info = mTrackInfos[i];
            if (info.getTrackType() != ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                continue;
            }

            // The current count is the audio-only position, while i is the position in the full
            // array; track types video, audio, subtitle, audio give the pairs (0,1) and (1,3).
            int localIndex = getCount();
            TrackItem item = new TrackItem(localIndex, i, info);
            add(item);
        }
    }

    /**
     * Null until position 0 is inflated without a convertView; the cast throws if that layout's
     * root is not a CheckedTextView.
     */
    public CheckedTextView getFirstView() {
        return (CheckedTextView) firstView;
    }

    final class ViewHolder {
        public TextView mNameTextView;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            view = inflater.inflate(R.layout.ijk_track_list_item_audio, parent, false);
            if (position == 0)
                firstView = view;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.mNameTextView = view.findViewById(android.R.id.text1);
        }

        TrackItem item = getItem(position);
        // The label from TrackItem is the default and is replaced only for a recognised engine; an
        // IjkTrackInfo with mIndex 2 and language eng becomes "2: eng".
        String infoInline = item.getInfoInline();
        if (mVideoView != null) {
            // The engine type decides the cast: Android media player tracks are AndroidTrackInfo
            // and get a fixed "audio" label, Exo and VLC tracks are read as IjkTrackInfo for their
            // language.
            if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__AndroidMediaPlayer) {
                ((AndroidTrackInfo) item.mTrackInfo).getFormat();
                infoInline = String.format("%d: %s", item.mIndex, "audio");

            } else if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__IjkExoMediaPlayer || mVideoView.getmPlayerType() == Settings.PV_PLAYER__VLCMediaPlayer) {
                String lang = ((IjkTrackInfo) item.mTrackInfo).getLanguage();
                infoInline = String.format("%d: %s", item.mIndex, lang);
            }
        } else if (gsyVideoPlayer != null) {
            // Both the engine and the track info class are tested here, so an unmatched pair keeps
            // the default label instead of failing a cast.
            IMediaPlayer intPlayer = gsyVideoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer();
            if (intPlayer instanceof IjkExo2MediaPlayer) {
                if (item.mTrackInfo instanceof IjkTrackInfo) {
                    String lang = ((IjkTrackInfo) item.mTrackInfo).getLanguage();
                    infoInline = String.format("%d: %s", item.mIndex, lang);

                }
            } else if (intPlayer instanceof IjkMediaPlayer) {
                if (item.mTrackInfo instanceof IjkTrackInfo) {
                    String lang = ((IjkTrackInfo) item.mTrackInfo).getLanguage();
                    infoInline = String.format("%d: %s", item.mIndex, lang);
                }
            } else if (intPlayer instanceof AndroidMediaPlayer) {
                if (item.mTrackInfo instanceof AndroidTrackInfo) {
                    ((AndroidTrackInfo) item.mTrackInfo).getFormat();
                    infoInline = String.format("%d: %s", item.mIndex, "audio");
                }
            }
        }

        holder.mNameTextView.setSingleLine(true);
        // A repeat limit of -1 keeps a long label scrolling on its single line without end.
        holder.mNameTextView.setMarqueeRepeatLimit(-1);
        holder.mNameTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        holder.mNameTextView.setTextColor(view.getContext().getColorStateList(R.color.textview_focus_revert_selector));
        holder.mNameTextView.setText(infoInline);

        // with a single track there is nothing to switch to
        // getCount counts only the audio rows. Recycled rows are enabled again when several exist.
        view.setEnabled(getCount() > 1);

        return view;
    }
}
