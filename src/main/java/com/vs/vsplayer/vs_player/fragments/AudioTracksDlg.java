/*
 * Shows a dialog that lists the audio tracks of the current media so the user can pick one. It
 * works with either an IjkVideoView or a GSYVideoPlayer. onCreate wraps whichever one was given in
 * a VsTrackHolder. InitViewController hands that holder to the adapter to build the rows, then
 * uses it to read the selected track and to switch tracks on click. A caller may pass a ready
 * track array, which the holder returns instead of querying the player; the list is sized to show
 * at most four rows.
 */
package com.vs.vsplayer.vs_player.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.vs.vsplayer.R;
import com.vs.vsplayer.vs_player.application.Settings;
import com.vs.vsplayer.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class AudioTracksDlg extends Dialog {

    private static final String TAG = "AudioTracksDlg";
    private Context mContext;
    private ListView mTrackListView;
    /**
     * Set by the constructors that take a video view; when non-null it takes priority over
     * gsyVideoPlayer in onCreate and in the click handler.
     */
    private IjkVideoView mVideoView;
    /**
     * Built in onCreate; every track read and switch in this dialog goes through it.
     */
    private VsTrackHolder fr_VsTrackHolder;
    private AudioTrackAdapter mAdapter;
    private Settings mSettings;
    private GSYVideoPlayer gsyVideoPlayer;
    /**
     * Optional track list from the caller; when null, the holder asks the player for its tracks
     * instead.
     */
    ITrackInfo[] fr_ITrackInfoSrcArray;

    public AudioTracksDlg(Context context, IjkVideoView videoView) {
        super(context);
        mContext = context;
        mVideoView = videoView;
        InitClass();
    }

    public AudioTracksDlg(Context context, GSYVideoPlayer gsyVideoPlayer) {
        super(context);
        mContext = context;
        this.gsyVideoPlayer = gsyVideoPlayer;
        InitClass();
    }

    /**
     * Variant taking a ready track list, which the holder returns in place of querying the video
     * view.
     */
    public AudioTracksDlg(Context context, IjkVideoView videoView, ITrackInfo[] fr_ITrackInfoSrcArray) {
        super(context);
        mContext = context;
        mVideoView = videoView;
        this.fr_ITrackInfoSrcArray=fr_ITrackInfoSrcArray;
        InitClass();
    }

    public AudioTracksDlg(Context context, GSYVideoPlayer gsyVideoPlayer, ITrackInfo[] fr_ITrackInfoSrcArray) {
        super(context);
        mContext = context;
        this.gsyVideoPlayer = gsyVideoPlayer;
        this.fr_ITrackInfoSrcArray=fr_ITrackInfoSrcArray;
        InitClass();
    }

    /**
     * Same as the video-view constructor, but passes i to Dialog as the theme resource.
     */
    public AudioTracksDlg(Context context, int i, IjkVideoView videoView) {
        super(context, i);
        mContext = context;
        mVideoView = videoView;
        InitClass();
    }

    private void InitClass() {
        mSettings = new Settings(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_track_list_audio);
        // ColorDrawable(0) is a fully transparent color, so only the layout's own drawing shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        mTrackListView = (ListView) findViewById(R.id.track_list_view);

        // A non-null video view is wrapped; otherwise the holder wraps gsyVideoPlayer.
        fr_VsTrackHolder = mVideoView != null ? new VsTrackHolder(mVideoView,fr_ITrackInfoSrcArray) : new VsTrackHolder(gsyVideoPlayer,fr_ITrackInfoSrcArray);

        // Must run after mTrackListView and fr_VsTrackHolder are set, since InitViewController
        // reads both.
        InitViewController();

        // With cancelable false, back and outside touches do not close the dialog by default;
        // onKeyUp dismisses it explicitly on back.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Fills the list from the holder, sizes the list view, checks the row of the current audio
     * track and wires clicks to track switching. Expects onCreate to have set mTrackListView and
     * fr_VsTrackHolder.
     */
    public void InitViewController() {
        mAdapter = new AudioTrackAdapter(mContext,gsyVideoPlayer);
        mTrackListView.setAdapter(mAdapter);
        final ITrackHolder trackHolder = fr_VsTrackHolder;

        // setTrackHolder loads the rows, and the height code below relies on getCount after this
        // call.
        mAdapter.setTrackHolder(trackHolder);

        // For one to four rows, the height is the sum of each row's measured height plus 60 px,
        // plus the dividers between rows. For example, three 100 px rows with 2 px dividers give
        // 3*160 + 2*2 = 484. With no rows the layout height is left unchanged.
        if(4 >= mAdapter.getCount() && mAdapter.getCount() > 0)
        {
            int totalHeight = 0;
            int listCount = mAdapter.getCount();
            View mView = null;
            for (int i = 0; i < listCount; i++)
            {
                mView = mAdapter.getView(i, null, mTrackListView);
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height.
                mView.measure(0, 0);
                totalHeight += (mView.getMeasuredHeight() + 60);
            }
            ViewGroup.LayoutParams params = mTrackListView.getLayoutParams();
            params.height = totalHeight + (mTrackListView.getDividerHeight() * (mTrackListView.getCount() - 1));
            mTrackListView.setLayoutParams(params);
        }
        else if(4 < mAdapter.getCount())
        {
            // Beyond four rows, only the first row is measured and its height is used for all four
            // visible rows, so the rest scroll. For example, a 100 px row with 2 px dividers gives
            // 4*160 + 3*2 = 646.
            int cnt = 4;	// show 4 items
            int totalHeight = 0;
            View mView = null;
            mView = mAdapter.getView(0, null, mTrackListView);
            mView.measure(0, 0);
            totalHeight += (mView.getMeasuredHeight() + 60) * cnt;
            ViewGroup.LayoutParams params = mTrackListView.getLayoutParams();
            params.height = totalHeight + (mTrackListView.getDividerHeight() * (cnt - 1));
            mTrackListView.setLayoutParams(params);
        }

        // A negative value means no audio track is selected, and then no row is checked here.
        int selectedAudioTrack = trackHolder.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        Log.d(TAG, "InitViewController() selectedAudioTrack=" + selectedAudioTrack);
        if (selectedAudioTrack >= 0) {
            // Exo2 player (type 3): the selected track is used as the list position directly
            int SelAudioTrackInItemPos = selectedAudioTrack;
            // Maps the selected index in the full track array to a row position.
            ITrackInfo trackInfo[] = trackHolder.getTrackInfo();
            int i = 0;
            boolean bExoPlayer = false;
            boolean bIjkPlayer = false;

            // Only the video view path can set either flag; with a gsy player both stay false and
            // the counting branch below is used.
            if(mVideoView!=null) {
                if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__IjkExoMediaPlayer) {
                    bExoPlayer = true;
                } else if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__VLCMediaPlayer) {
                    bIjkPlayer = true;
                }
            }
            if(!bExoPlayer)
            {
                if(bIjkPlayer)
                {
                    for (i = 0; i < trackInfo.length; i++) {
                        ITrackInfo mITrackInfo = trackInfo[i];
                        IjkTrackInfo   mIjkTrackInfo = (IjkTrackInfo) mITrackInfo;
                        mITrackInfo.getTrackType();
                    }
                    // With the VLC player type, the first row is the one checked.
                    SelAudioTrackInItemPos = 0;
                }
                else
                {
                    // position of the selected track among the audio tracks, 0 if not found
                    SelAudioTrackInItemPos = 0;
                    int selected = -1;
                    // Counts audio tracks until the selected index is reached. For example, tracks
                    // [video, audio, audio] with selectedAudioTrack 2 give position 1.
                    for (i = 0; i < trackInfo.length; i++) {
                        ITrackInfo mITrackInfo = trackInfo[i];
                        if (mITrackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            selected++;
                            if (i == selectedAudioTrack) {
                                SelAudioTrackInItemPos = selected;
                                break;
                            }
                        }
                    }
                }
            }
            Log.d(TAG, "InitViewController() SelAudioTrackInItemPos=" + SelAudioTrackInItemPos);
            mTrackListView.requestFocus();
            mTrackListView.setItemChecked(SelAudioTrackInItemPos, true);
        }

        // A single row gets no click handler; it is only checked when an audio track is selected.
        if(mAdapter.getCount()!= 1)
        {
            mTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
                    TrackItem tItem = (TrackItem) mTrackListView.getItemAtPosition(index);

                    if(mAdapter.getCount()== 1) {
                        Toast.makeText(mContext, R.string.one_item, Toast.LENGTH_LONG).show();
                    }
                    else
                    {
                        // Unchecks other rows of the same track type, so the clicked row is the
                        // only checked one among them.
                        for (int i = 0; i < mAdapter.getCount(); i ++) {
                            TrackItem item = mAdapter.getItem(i);
                            if (item.mIndex != tItem.mIndex) {
                                if (item.mTrackInfo.getTrackType() == tItem.mTrackInfo.getTrackType()) {
                                    if (mTrackListView.isItemChecked(i)) mTrackListView.setItemChecked(i, false);
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();

                        // The clicked row's check state after the click decides whether its track
                        // is selected or deselected.
                        if (mTrackListView.isItemChecked(index)) {
                            {
                                if(mVideoView!=null) {
                                    // For these two player types the stream is packed with
                                    // TrackItem.getOneIndexFromType before selection. The Exo type
                                    // packs mIndex and the VLC type packs mFileStreamIndex.
                                    if (mVideoView.getmPlayerType() == Settings.PV_PLAYER__IjkExoMediaPlayer || mVideoView.getmPlayerType() == Settings.PV_PLAYER__VLCMediaPlayer) {
                                        int audio_stream=tItem.mIndex;
                                        if(mVideoView.getmPlayerType() == Settings.PV_PLAYER__VLCMediaPlayer) {audio_stream=tItem.mFileStreamIndex;}
                                        int track_type=ITrackInfo.MEDIA_TRACK_TYPE_AUDIO;
                                        Log.d(TAG, "setOnItemClickListener() track_type=" + track_type);
                                        Log.d(TAG, "setOnItemClickListener() index=" + audio_stream);
                                        int final_stream=TrackItem.getOneIndexFromType(track_type,audio_stream);
                                        Log.d(TAG, "setOnItemClickListener() final_stream=" + final_stream);
                                        trackHolder.selectTrack(final_stream);
                                    } else {
                                        // Other video-view player types receive mFileStreamIndex
                                        // unchanged.
                                        trackHolder.selectTrack(tItem.mFileStreamIndex);
                                    }
                                }
                                else if(gsyVideoPlayer!=null) {
                                    if (gsyVideoPlayer.getGSYVideoManager()!=null && gsyVideoPlayer.getGSYVideoManager().getPlayer() != null) {
                                        // Exo2 gets the packed value built from mIndex;
                                        // VsTrackHolder.selectTrack splits it back into type and
                                        // sub index for setSelectedTrack.
                                        if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof Exo2PlayerManager) {
                                            int track_type=ITrackInfo.MEDIA_TRACK_TYPE_AUDIO;
                                            int audio_stream=tItem.mIndex;
                                            int final_stream=TrackItem.getOneIndexFromType(track_type,audio_stream);
                                            Log.d(TAG, "setOnItemClickListener() final_stream=" + final_stream);
                                            trackHolder.selectTrack(final_stream);
                                        } else if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof IjkPlayerManager) {
                                            int audio_stream=tItem.mFileStreamIndex;
                                            // A value of -1 is skipped, so such a row never
                                            // reaches the Ijk player.
                                            if(audio_stream != -1) {
                                                trackHolder.selectTrack(audio_stream);
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // Deselection passes mFileStreamIndex for every player kind.
                            trackHolder.deselectTrack(tItem.mFileStreamIndex);
                        }
                    }
                }
            });
        }
        else  // if only 1 track is shown, don't allow to deselect it
        {
            // The single row is checked only when the holder reports a selected audio track, and
            // clicks on it are turned off.
            mTrackListView.setItemChecked(0, selectedAudioTrack >= 0);
            mTrackListView.setClickable(false);
        }
    }

    /**
     * Because the dialog is not cancelable, this is what closes it on back; the event is still
     * passed on to Dialog afterwards.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        final int action = event.getAction();

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (action == KeyEvent.ACTION_UP) {
                    dismiss();
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * True when the list has at least one row. mAdapter is set only in InitViewController, so this
     * must be called after onCreate has run.
     */
    public boolean getAdapterCount(){ if(mAdapter.getCount()>0){return true;} else {return false;} }

    /**
     * Adapts one of the two player kinds to ITrackHolder. Each constructor sets one of mVideoView
     * and gsyVideoPlayer and leaves the other null, and every method checks the video view first.
     */
    public class VsTrackHolder implements ITrackHolder {
        private IjkVideoView mVideoView;
        private GSYVideoPlayer gsyVideoPlayer;
        ITrackInfo[] fr_ITrackInfoSrcArray;

        public VsTrackHolder(IjkVideoView videoView,ITrackInfo[] fr_ITrackInfoSrcArray) {
            mVideoView = videoView;
            this.fr_ITrackInfoSrcArray=fr_ITrackInfoSrcArray;
        }
        public VsTrackHolder(GSYVideoPlayer gsyVideoPlayer,ITrackInfo[] fr_ITrackInfoSrcArray) {
            this.gsyVideoPlayer = gsyVideoPlayer;
            this.fr_ITrackInfoSrcArray=fr_ITrackInfoSrcArray;
        }

        /**
         * Returns the caller's array when one was given, otherwise the player's live list. Returns
         * null when there is no player or, for the gsy player, no manager, player or media player
         * yet.
         */
        @Override
        public ITrackInfo[] getTrackInfo() {
            if (mVideoView == null && gsyVideoPlayer == null ) {
                return null;
            }
            ITrackInfo[] retTrackInfoArray=null;
            if (mVideoView != null) {
                Log.d(TAG, "getTrackInfo: aaaaa");
                retTrackInfoArray= fr_ITrackInfoSrcArray;
                if(retTrackInfoArray==null){retTrackInfoArray= mVideoView.getTrackInfo();}
            } else if (gsyVideoPlayer != null) {
                retTrackInfoArray= fr_ITrackInfoSrcArray;
                if(retTrackInfoArray==null){
                    retTrackInfoArray=null;
                    if (gsyVideoPlayer.getGSYVideoManager()!=null && gsyVideoPlayer.getGSYVideoManager().getPlayer()!=null &&gsyVideoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer()!=null){
                        retTrackInfoArray= gsyVideoPlayer.getGSYVideoManager().getPlayer().getMediaPlayer().getTrackInfo();
                    }
                }
            }
            Log.d(TAG, "getTrackInfo: bbbbb");
            if(retTrackInfoArray==null){return null;}
            return retTrackInfoArray;
        }

        /**
         * The video view gets the stream as is. For Exo2 the value is the packed form from
         * TrackItem.getOneIndexFromType and is split back into type and sub index, while
         * IjkPlayerManager takes it unchanged. Other manager types ignore the call.
         */
        @Override
        public void selectTrack(int stream) {
            Log.d(TAG, "getTrackInfo: ccccc");
            if (mVideoView != null) {
                mVideoView.selectTrack(stream);
            } else if (gsyVideoPlayer != null) {
                if (gsyVideoPlayer.getGSYVideoManager()!=null && gsyVideoPlayer.getGSYVideoManager().getPlayer()!=null) {
                    if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof Exo2PlayerManager) {
                        int track_type=TrackItem.getTypeFromOneIndex(stream);
                        int subindex=TrackItem.getSubIndexFromOneIndex(stream);
                        ((Exo2PlayerManager) (gsyVideoPlayer.getGSYVideoManager().getPlayer())).setSelectedTrack(track_type,subindex);
                    } else if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof IjkPlayerManager) {
                        Log.d("IjkMediaPlayer", "audio stream==" + stream);
                        ((IjkPlayerManager)(gsyVideoPlayer.getGSYVideoManager().getPlayer())).selectTrack(stream);
                    }
                }
            }
        }

        /**
         * Only the video view and IjkPlayerManager paths act on the stream.
         */
        @Override
        public void deselectTrack(int stream) {
            Log.d(TAG, "getTrackInfo: ddddd");
            if (mVideoView != null) {
                mVideoView.deselectTrack(stream);
            } else if (gsyVideoPlayer != null) {
                if(gsyVideoPlayer.getGSYVideoManager()!=null && gsyVideoPlayer.getGSYVideoManager().getPlayer()!=null) {
                    if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof Exo2PlayerManager) {

                    } else if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof IjkPlayerManager) {
                        ((IjkPlayerManager)(gsyVideoPlayer.getGSYVideoManager().getPlayer())).deselectTrack(stream);
                    }
                }
            }
        }

        /**
         * Returns -1 when no player is wrapped, when the manager or its player is missing, or when
         * the player is neither Exo2 nor Ijk.
         */
        @Override
        public int getSelectedTrack(int trackType) {
            if (mVideoView == null && gsyVideoPlayer == null) {
                return -1;
            }
            if (mVideoView != null) {
                return mVideoView.getSelectedTrack(trackType);
            } else if (gsyVideoPlayer != null) {
                if (gsyVideoPlayer.getGSYVideoManager()!=null && gsyVideoPlayer.getGSYVideoManager().getPlayer()!=null) {
                    if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof Exo2PlayerManager) {
                        return ((Exo2PlayerManager) gsyVideoPlayer.getGSYVideoManager().getPlayer()).getSelectedTrack(trackType);
                    } else if (gsyVideoPlayer.getGSYVideoManager().getPlayer() instanceof IjkPlayerManager) {
                        return ((IjkPlayerManager) gsyVideoPlayer.getGSYVideoManager().getPlayer()).getSelectedTrack(trackType);
                    }
                }
            }
            return -1;
        }

    }
}
