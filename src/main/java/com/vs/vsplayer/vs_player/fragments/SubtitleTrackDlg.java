/*
 * Shows a dialog listing the subtitle tracks of either an IjkVideoView or a GSYVideoPlayer,
 * whichever the constructor received. onCreate builds the list and a VsTrackHolder over that
 * player, and onStart must follow it: it hands the holder to the adapter, sizes the list to at
 * most four rows, and checks the row of the currently selected subtitle track. A row click
 * unchecks other checked rows of the same track type and then selects or deselects the track
 * through the holder. VsTrackHolder routes every call to the IjkVideoView when present, otherwise
 * to the GSY player's IjkPlayerManager or Exo2PlayerManager.
 */
package com.vs.vsplayer.vs_player.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.ui.SubtitleView;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class SubtitleTrackDlg extends Dialog {
    private static final String TAG = "SubtitleTrackDlg";
    private Context mContext;

    /**
     * Created in onCreate, and read by the adapter and the click handler only after onStart; it
     * wraps whichever of mVideoView or gsyVideoPlayer was set.
     */
    private VsTrackHolder fr_VsTrackHolder;
    private Settings mSettings;
    /**
     * Number of subtitle rows; the row at this position (one past the last subtitle row) is
     * checked when no track is selected or the user closed subtitles.
     */
    private  int mSubtitleCount;
    private SubtitleTrackAdapter mAdapter;
    private ListView mTrackListView;
    private IjkVideoView mVideoView;
    private GSYVideoPlayer gsyVideoPlayer;
    private long lastInternalTime;
    /**
     * Used only when the IjkVideoView runs the Android media player; it receives the list position
     * instead of a stream index.
     */
    private IjkVideoView.OnAmSubtitleSwitchTrackListener fr_OnAmSubtitleSwitchTrackListener;
    /**
     * Lets the owner react when the dialog finds no tracks and gives up in onStart.
     */
    public interface onMissCallBack{
        void missDlg();
    }
    private onMissCallBack missCallBack;


    public SubtitleTrackDlg(Context context, IjkVideoView videoView) {
        super(context);
        mContext = context;
        mVideoView = videoView;
        InitClass();
    }

    public SubtitleTrackDlg(Context context, GSYVideoPlayer videoView) {
        super(context);
        mContext = context;
        gsyVideoPlayer = videoView;
        InitClass();
    }

    public SubtitleTrackDlg(Context context, int themeResId, IjkVideoView videoView) {
        super(context, themeResId);
        mContext = context;
        mVideoView = videoView;
        InitClass();
    }
    private void InitClass()
    {
        mSettings = new Settings(mContext);
    }

    public void setAmSubtitleSwitchTrackListener(IjkVideoView.OnAmSubtitleSwitchTrackListener listener)
    {
        fr_OnAmSubtitleSwitchTrackListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_track_list_subtitle);
        // A transparent window background leaves only the layout's own background visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.d(TAG, "onCreate() start.");
        mTrackListView = (ListView) findViewById(R.id.track_list_view);
        // Prefers the IjkVideoView; with the GSYVideoPlayer constructor mVideoView is null, so the
        // holder wraps the GSY player.
        fr_VsTrackHolder = mVideoView != null ? new VsTrackHolder(mVideoView) : new VsTrackHolder(gsyVideoPlayer);
        InitViewController();
    }

    public void InitViewController()
    {
        // Receives gsyVideoPlayer, which is null when the dialog was built with an IjkVideoView.
        mAdapter = new SubtitleTrackAdapter(mContext,gsyVideoPlayer);
        mTrackListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ITrackHolder trackHolder = fr_VsTrackHolder;
        // The adapter needs the holder before getCount() is read, since the row count below comes
        // from the holder's track list.
        mAdapter.setTrackHolder(trackHolder);
        Log.e("xxm "," subtitle dlg count  " + mSubtitleCount + ' ' + mAdapter.getCount());
        // adjust dialog size
        if (4 < mAdapter.getCount() || mAdapter.getCount() <= 0) {
            if (4 < mAdapter.getCount()) {
                // Only row 0 is measured, and its height is used for all four visible rows.
                View listItem = mAdapter.getView(0, null, mTrackListView);
                listItem.measure(0, 0);
                // Each row gets 60 extra pixels. Example: rows measured at 80 give 4 * (80 + 60) =
                // 560, plus the divider height times 3 for the four shown rows, so a 2-pixel
                // divider gives 566.
                int totalHeight = 4 * (listItem.getMeasuredHeight() + 60);
                ViewGroup.LayoutParams params = mTrackListView.getLayoutParams();
                params.height = totalHeight + (mTrackListView.getDividerHeight() * (4 - 1));
                mTrackListView.setLayoutParams(params);
            } else {
                // With an empty list the dialog returns before any row is checked or the click
                // listener is set, and leaves closing to missCallBack.
                Log.e("xxm ", " subtitle dlg dismiss ");
                Toast.makeText(getContext(), getContext().getString(R.string.SubtitleTrackEmptyHintMsg), Toast.LENGTH_LONG).show();
                if(missCallBack != null)
                {
                    missCallBack.missDlg();
                }
                return;
            }
        } else {
            // Four rows or fewer: every row is measured and summed. Example: two rows of 80 give 2
            // * (80 + 60) = 280, plus one divider height.
            int totalHeight = 0;
            for (int i = 0; i < mAdapter.getCount(); i++) {
                View listItem = mAdapter.getView(i, null, mTrackListView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + 60;
            }
            ViewGroup.LayoutParams params = mTrackListView.getLayoutParams();
            params.height = totalHeight + (mTrackListView.getDividerHeight() * (mTrackListView.getCount() - 1));
            mTrackListView.setLayoutParams(params);
        }

        mSubtitleCount = SubtitleTrackAdapter.getSubtitleCountByTrackInfo(trackHolder.getTrackInfo());
        Log.e("xxm ", " subtitle dlg count  " + mSubtitleCount + ' ' + mAdapter.getCount());

        // The SUBTITLE type is asked first; only if it reports -1 is TIMEDTEXT tried.
        int TrackTypeVal = IjkTrackInfo.MEDIA_TRACK_TYPE_SUBTITLE;
        int selected_subtitle_track_fileindex = trackHolder.getSelectedTrack(TrackTypeVal);
        if (selected_subtitle_track_fileindex == -1) {
            TrackTypeVal = IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT;
            selected_subtitle_track_fileindex = trackHolder.getSelectedTrack(TrackTypeVal);
        }

        // Stays 0 when no mapping below finds the selected track, so the first row is checked.
        int out_SelectedSubtitleTrackInItemPos = 0;
        if (selected_subtitle_track_fileindex >= 0) {
            Boolean found = false;
            ITrackInfo[] TrInfos = trackHolder.getTrackInfo();
            if(mVideoView != null) {
                if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__IjkExoMediaPlayer) {
                    // For this player the selected index is already the list position, so no
                    // mapping is done.
                    out_SelectedSubtitleTrackInItemPos = selected_subtitle_track_fileindex;
                } else if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__VLCMediaPlayer) {
                    for (int i = 0; i < TrInfos.length; i++) {
                        ITrackInfo trackInfo = TrInfos[i];
                        IjkTrackInfo ijkTrackInfo = (IjkTrackInfo) trackInfo;
                    }
                } else {
                    // item position counts only subtitle / timed text tracks, starting at 0
                    for (int i = 0, position_ = -1; !found && i < TrInfos.length; i++) {
                        ITrackInfo trackInfo = TrInfos[i];
                        if ((trackInfo.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) || (trackInfo.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_SUBTITLE)) {
                            position_++;

                            if (i == selected_subtitle_track_fileindex) {
                                out_SelectedSubtitleTrackInItemPos = position_;
                                found = true;
                            }
                        }
                    }
                }
            }else {
                if(gsyVideoPlayer != null && gsyVideoPlayer.getGSYVideoManager() !=null
                        && gsyVideoPlayer.getGSYVideoManager().getPlayer() != null)
                {
                    IPlayerManager iPlayer = gsyVideoPlayer.getGSYVideoManager().getPlayer();
                    // Same split as the IjkVideoView path: Exo indexes are used as positions, and
                    // Ijk file indexes are mapped by counting subtitle and timed text tracks.
                    if (iPlayer instanceof Exo2PlayerManager) {
                        out_SelectedSubtitleTrackInItemPos = selected_subtitle_track_fileindex;
                    } else if (iPlayer instanceof IjkPlayerManager) {
                        for (int i = 0, position_ = -1; !found && i < TrInfos.length; i++) {
                            ITrackInfo trackInfo = TrInfos[i];
                            if ((trackInfo.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) || (trackInfo.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_SUBTITLE)) {
                                position_++;

                                if (i == selected_subtitle_track_fileindex) {
                                    out_SelectedSubtitleTrackInItemPos = position_;
                                    found = true;
                                }
                            }
                        }
                    }
                }
            }
            Log.d(TAG, "InitViewController() SelSubtitleTrackInItemPos=" + out_SelectedSubtitleTrackInItemPos);
            if(mVideoView != null) {
                // A subtitle closed by the user still has a selected track, so the "none" position
                // is checked instead of that track.
                if(mVideoView.isUserCloseSubtitle())
                {
                    mTrackListView.setItemChecked(mSubtitleCount, true);
                }else {
                    mTrackListView.setItemChecked(out_SelectedSubtitleTrackInItemPos, true);
                }
            }else {
                mTrackListView.setItemChecked(out_SelectedSubtitleTrackInItemPos, true);
            }
        } else {
            // No selected track of either type: the position after the subtitle rows is checked.
            mTrackListView.setItemChecked(mSubtitleCount, true);
        }

        mTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // By this point the ListView has already toggled the clicked row's checked state.
                TrackItem selectedItem = (TrackItem) mTrackListView.getItemAtPosition(position);

                // Unchecks every other checked row of the same track type; a row with the clicked
                // item's mIndex, or whose type differs (when both have track info), is skipped.
                // This keeps at most one checked row per type.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    TrackItem ti = mAdapter.getItem(i);
                    if (ti.mIndex == selectedItem.mIndex || (ti.mTrackInfo != null && selectedItem.mTrackInfo!= null &&
                            ti.mTrackInfo.getTrackType() != selectedItem.mTrackInfo.getTrackType()))
                        continue;
                    if (mTrackListView.isItemChecked(i)) {
                        mTrackListView.setItemChecked(i, false);
                    }
                }

                // Checked after the click means select; unchecked means the user turned that track
                // off.
                if (mTrackListView.isItemChecked(position)) {
                    if(mVideoView != null) {

                        if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__AndroidMediaPlayer) {
                            // A row with no file stream (-1) sends -1, otherwise its list
                            // position.
                            int subtitle_index_id = -1;
                            if (selectedItem.mFileStreamIndex != -1) {
                                subtitle_index_id = selectedItem.mIndex;
                            }
                            fr_OnAmSubtitleSwitchTrackListener.DoAmSubtitleSwitchTrack(subtitle_index_id);
                        } else if ((mVideoView.getmPlayerType() == Settings.PV_PLAYER__IjkExoMediaPlayer) || (mVideoView.getmPlayerType() == Settings.PV_PLAYER__VLCMediaPlayer)) {
                            int subtitle_index_id = -1;
                            if (selectedItem.mFileStreamIndex != -1) {
                                subtitle_index_id = selectedItem.mIndex;
                                // VLC takes the file stream index, while the Exo player takes the
                                // list position.
                                if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__VLCMediaPlayer)
                                    subtitle_index_id = selectedItem.mFileStreamIndex;
                            }
                            // Packs the subtitle type and the signed index into one int, which
                            // selectTrack decodes for Exo; -1 survives the packing as a sign flag
                            // plus 1.
                            int fix_out_stream = TrackItem.getOneIndexFromType(IjkTrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, subtitle_index_id);
                            trackHolder.selectTrack(fix_out_stream);
                        } else {
                            // Other IjkVideoView players take the raw file stream index.
                            trackHolder.selectTrack(selectedItem.mFileStreamIndex);
                        }
                    }else {
                        if(gsyVideoPlayer != null && gsyVideoPlayer.getGSYVideoManager() !=null
                                && gsyVideoPlayer.getGSYVideoManager().getPlayer() != null)
                        {
                            IPlayerManager iPlayer = gsyVideoPlayer.getGSYVideoManager().getPlayer();
                            // Uses the same packing as the IjkVideoView Exo path, which
                            // VsTrackHolder.selectTrack unpacks; other player managers are
                            // ignored.
                            if (iPlayer instanceof Exo2PlayerManager)
                            {
                                int subtitle_index_id = -1;
                                if (selectedItem.mFileStreamIndex != -1) {
                                    subtitle_index_id = selectedItem.mIndex;
                                }
                                int fix_out_stream = TrackItem.getOneIndexFromType(IjkTrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, subtitle_index_id);
                                trackHolder.selectTrack(fix_out_stream);
                            }else if (iPlayer instanceof IjkPlayerManager) {
                                trackHolder.selectTrack(selectedItem.mFileStreamIndex);
                            }
                        }
                    }
                } else {
                    // Deselects by file stream index for every player type.
                    trackHolder.deselectTrack(selectedItem.mFileStreamIndex);
                }
                // Checked states changed without a data change, so the rows are redrawn to show
                // their checkboxes.
                mAdapter.notifyDataSetChanged(); // for redraw checkbox
            }
        });
    }

    public void setMissCallBack(onMissCallBack callBack)
    {
        missCallBack = callBack;
    }


    /**
     * Each method prefers the IjkVideoView and otherwise walks the GSY player, its manager and its
     * player, stopping at the first null.
     */
    public class VsTrackHolder implements ITrackHolder {
        private IjkVideoView mVideoView;
        private GSYVideoPlayer gsyVideoPlayer;
        public VsTrackHolder(IjkVideoView videoView) {
            mVideoView = videoView;
        }

        public VsTrackHolder(GSYVideoPlayer videoView) {
            gsyVideoPlayer = videoView;
        }

        @Override
        public ITrackInfo[] getTrackInfo() {
            // Null means no track info; the GSY branch also returns null when the manager has no
            // media player.
            if(mVideoView == null && gsyVideoPlayer == null)
            {
                return null;
            }
            if(mVideoView != null) {
                return mVideoView.getTrackInfo();
            }else {
                if(gsyVideoPlayer != null && gsyVideoPlayer.getGSYVideoManager() !=null
                        && gsyVideoPlayer.getGSYVideoManager().getPlayer() != null)
                {
                    if(gsyVideoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer() != null) {
                        return gsyVideoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer().getTrackInfo();
                    }
                }
            }
            return null;
        }

        @Override
        public void selectTrack(int stream) {
            if(mVideoView != null)
                mVideoView.selectTrack(stream);
            else {
                if(gsyVideoPlayer != null && gsyVideoPlayer.getGSYVideoManager() !=null
                        && gsyVideoPlayer.getGSYVideoManager().getPlayer() != null)
                {
                    IPlayerManager iPlayer = gsyVideoPlayer.getGSYVideoManager().getPlayer();
                    if (iPlayer instanceof Exo2PlayerManager)
                    {
                        // Decodes a value packed by TrackItem.getOneIndexFromType back into the
                        // track type and the signed index.
                        int track_type = TrackItem.getTypeFromOneIndex(stream);
                        int index = TrackItem.getSubIndexFromOneIndex(stream);
                        Exo2PlayerManager exoMediaPlayer = (Exo2PlayerManager)iPlayer;
                        Log.d("IjkExo2MediaPlayer","track_type=="+track_type+"index=="+index);
                        // An index of -1 is the "off" choice, which hides the Exo subtitle view
                        // instead of selecting a track.
                        if (index != -1) {
                            // The EmptyControlVideo layer has its own Exo subtitle view, which is
                            // shown before the track is switched.
                            if(gsyVideoPlayer != null && gsyVideoPlayer instanceof EmptyControlVideo)
                            {
                                ((EmptyControlVideo) gsyVideoPlayer).showExoSubTitleView();
                            }
                            SubtitleView exoSubTitleView = exoMediaPlayer.getExoSubTitleView();
                            if(exoSubTitleView != null)
                            {
                                exoSubTitleView.setVisibility(View.VISIBLE);
                            }
                            exoMediaPlayer.setSelectedTrack(track_type, index);
                        } else {
                            SubtitleView exoSubTitleView = exoMediaPlayer.getExoSubTitleView();
                            if(exoSubTitleView != null)
                            {
                                exoSubTitleView.setVisibility(View.GONE);
                            }
                        }
                    }else if (iPlayer instanceof IjkPlayerManager) {
                        LogUtils.d("IjkPlayerManager setSelectTrack");
                        Log.d("IjkMediaPlayer","stream=="+stream);
                        IjkPlayerManager ijkMediaPlayer = (IjkPlayerManager)iPlayer;
                        // For Ijk, -1 means "off": the subtitle view is hidden and no track is
                        // selected.
                        if (stream != -1) {
                            if(gsyVideoPlayer != null && gsyVideoPlayer instanceof EmptyControlVideo)
                            {
                                ((EmptyControlVideo) gsyVideoPlayer).showIjkSubTitleView();
                            }
                            TextView ijkSubTitleView = ijkMediaPlayer.getIjkSubTitleView();
                            if(ijkSubTitleView != null)
                            {
                                ijkSubTitleView.setVisibility(View.VISIBLE);
                            }
                            ijkMediaPlayer.selectTrack(stream);
                        } else {
                            TextView ijkSubTitleView = ijkMediaPlayer.getIjkSubTitleView();
                            if(ijkSubTitleView != null)
                            {
                                ijkSubTitleView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void deselectTrack(int stream) {
            if(mVideoView != null)
                mVideoView.deselectTrack(stream);
            else {
                if(gsyVideoPlayer != null && gsyVideoPlayer.getGSYVideoManager() !=null
                        && gsyVideoPlayer.getGSYVideoManager().getPlayer() != null)
                {
                    IPlayerManager iPlayer = gsyVideoPlayer.getGSYVideoManager().getPlayer();
                    // The Exo subtitle view of EmptyControlVideo is hidden before the manager is
                    // checked, so this runs for Ijk players too.
                    if(gsyVideoPlayer instanceof EmptyControlVideo) {
                        ((EmptyControlVideo) gsyVideoPlayer).hideExoSubTitleView();
                    }
                    if (iPlayer instanceof Exo2PlayerManager) {
                        // exo subtitles are only hidden, the track stays selected

                    } else if (iPlayer instanceof IjkPlayerManager) {
                        ((IjkPlayerManager)iPlayer).deselectTrack(stream);
                    }
                }
            }
        }

        @Override
        public int getSelectedTrack(int trackType) {
            // -1 is returned whenever no player or manager is reachable, which the dialog reads as
            // "no track selected".
            if(mVideoView == null && gsyVideoPlayer == null)
            {
                return -1;
            }
            if(mVideoView != null) {
                return mVideoView.getSelectedTrack(trackType);
            }else {
                if(gsyVideoPlayer != null && gsyVideoPlayer.getGSYVideoManager() !=null
                        && gsyVideoPlayer.getGSYVideoManager().getPlayer() != null)
                {
                    IPlayerManager iPlayer = gsyVideoPlayer.getGSYVideoManager().getPlayer();
                    if (iPlayer instanceof Exo2PlayerManager)
                    {
                        return ((Exo2PlayerManager)iPlayer).getSelectedTrack(trackType);
                    }else if (iPlayer instanceof IjkPlayerManager) {
                        return ((IjkPlayerManager)iPlayer).getSelectedTrack(trackType);
                    }
                }
            }
            return -1;
        }
    }
}
