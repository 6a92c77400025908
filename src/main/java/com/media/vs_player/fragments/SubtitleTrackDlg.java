/*
 * Shows the current media's subtitle tracks in a list dialog and passes the user's choice to the
 * player. onCreate builds the list and a VsTrackHolder that forwards track queries and switches to
 * the IjkVideoView. onStart then gives that holder to the adapter, sizes the list to its rows,
 * checks the row of the active track and installs the click handler. onStart relies on onCreate
 * having run first, because it uses mAdapter and fr_VsTrackHolder. When there are no rows, onStart
 * shows a toast and calls the miss callback instead.
 */
package com.media.vs_player.fragments;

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
import android.widget.Toast;

import com.example.vsplayer.R;
import com.media.vs_player.application.Settings;
import com.media.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class SubtitleTrackDlg extends Dialog {
    private static final String TAG = "SubtitleTrackDlg";

    private Context   mContext;
    private ListView  mTrackListView;
    private SubtitleTrackAdapter mAdapter;
    private VsTrackHolder fr_VsTrackHolder;
    /**
     * Number of subtitle entries counted from the track info in onStart. It is also used as a list
     * position: that row is checked when no track is selected or the user has closed subtitles.
     */
    private int mSubtitleCount;
    private IjkVideoView mVideoView;
    private Settings mSettings;
    /**
     * Used only when the player type is 1; the other player types switch tracks through the track
     * holder.
     */
    private IjkVideoView.OnAmSubtitleSwitchTrackListener fr_OnAmSubtitleSwitchTrackListener;

    public SubtitleTrackDlg(Context context, IjkVideoView videoView){
        super(context);
        mContext = context;
        mVideoView = videoView;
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

    /**
     * Lets the owner react when onStart finds no tracks; the dialog does not dismiss itself in
     * that case.
     */
    public interface onMissCallBack{
        public void missDlg();
    }
    private onMissCallBack missCallBack;
    public void setMissCallBack(onMissCallBack missCallBack) {
        this.missCallBack = missCallBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_track_list_subtitle);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Log.d(TAG, "onCreate() start.");
        mTrackListView = (ListView) findViewById(R.id.track_list_view);
        // The holder is built here so that onStart can hand it to the adapter before the adapter
        // is counted.
        fr_VsTrackHolder = new VsTrackHolder(mVideoView);
        InitViewController();
    }
    public void InitViewController()
    {
        mAdapter = new SubtitleTrackAdapter(mContext, mVideoView);
        mTrackListView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        final ITrackHolder trackHolder = fr_VsTrackHolder;

        mAdapter.setTrackHolder(trackHolder);
        Log.e("xxm ", " subtitle dlg count  " + mSubtitleCount + " " + mAdapter.getCount());
        // The height is chosen from the row count: one to four rows are measured individually,
        // zero rows abort, and more than four rows are clipped to four.
        if( mAdapter.getCount() != 0 && 4 >= mAdapter.getCount() )
        {
            int totalHeight = 0;
            // Each row is measured unconstrained and padded by 60 px. For example, three rows of
            // 40 px give 300, and two dividers of 2 px make 304.
            for (int i = 0, len = mAdapter.getCount(); i < len; i++)
            {
                View listItem = mAdapter.getView(i, null, mTrackListView);
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight() + 60;
            }

            ViewGroup.LayoutParams params = mTrackListView.getLayoutParams(); params.height = totalHeight + (mTrackListView.getDividerHeight() * (mTrackListView.getCount() - 1));
            mTrackListView.setLayoutParams(params);
        } else if( 4 >= mAdapter.getCount() )
        {
            Log.e("xxm ", " subtitle dlg dismiss ");
            Toast.makeText(getContext(), getContext().getString(R.string.SubtitleTrackEmptyHintMsg), Toast.LENGTH_LONG).show();
            if( missCallBack != null )
                missCallBack.missDlg();
            // Returning here skips the selection marking and the click handler, so the list stays
            // inert.
            return;
        }else {
            // more than four items: size the list for four rows
            int index = 0;
            int totalHeight = 0;

            // Only the first row is measured and taken as typical. A 40 px row gives (40 + 60) * 4
            // = 400 plus three dividers, so four rows are visible and the rest scroll.
            View listItem = mAdapter.getView(index, null, mTrackListView);
            listItem.measure(0, 0); // 计算子项View 的宽高

            totalHeight += listItem.getMeasuredHeight() + 60;
            totalHeight = totalHeight * 4;
            ViewGroup.LayoutParams params = mTrackListView.getLayoutParams(); params.height = totalHeight + (mTrackListView.getDividerHeight() * (4 - 1));
            mTrackListView.setLayoutParams(params);
        }
        mSubtitleCount = SubtitleTrackAdapter.getSubtitleCountByTrackInfo(trackHolder.getTrackInfo());
        Log.e("xxm ", " subtitle dlg count  " + mSubtitleCount + " " + mAdapter.getCount());
        // A selected TIMEDTEXT track is used as the fallback when no SUBTITLE track is selected.
        int selectedSubtitleTrack = trackHolder.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
        if( selectedSubtitleTrack == -1 )
            selectedSubtitleTrack = trackHolder.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT);

        // The position stays 0 if no track matches in the loops below.
        int SelSubtitleTrackInItemPos = 0;
        if(selectedSubtitleTrack >= 0) {
            ITrackInfo[] alltrackinfo = trackHolder.getTrackInfo();
            // Player type 3 reports the list position directly; the other types need the reported
            // value mapped to a row.
            if( mVideoView.getmPlayerType() == 3 )
                SelSubtitleTrackInItemPos = selectedSubtitleTrack;
            else if( mVideoView.getmPlayerType() == 4 )
            {
                int OkIndex = -1;
                // Only SUBTITLE and TIMEDTEXT tracks count as rows, and they are matched on the
                // file stream index. For example, with [video, audio, sub(stream 5), sub(stream
                // 7)] and 7 selected, OkIndex goes 0, then 1, giving row 1.
                for(int i = 0; i < alltrackinfo.length; ++i)
                {
                    ITrackInfo value = alltrackinfo[i];
                    IjkTrackInfo itinfo = (IjkTrackInfo)value;
                    if( (value.getTrackType() != ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT ) &&
                            (value.getTrackType() != ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE))
                        continue;

                    ++OkIndex;
                    if( itinfo.getmFileStreamIndex() == selectedSubtitleTrack )
                    {
                        SelSubtitleTrackInItemPos = OkIndex;
                        break;
                    }
                }
            }
            else
            {
                int OkIndex = -1;
                // For other players the selected value is the index into the full track array, so
                // i is compared instead.
                for(int i = 0; i < alltrackinfo.length; ++i)
                {
                    ITrackInfo value = alltrackinfo[i];
                    if( (value.getTrackType() != ITrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT ) &&
                            (value.getTrackType() != ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE))
                        continue;

                    ++OkIndex;
                    if( i == selectedSubtitleTrack )
                    {
                        SelSubtitleTrackInItemPos = OkIndex;
                        break;
                    }
                }
            }
            Log.d(TAG, "InitViewController() SelSubtitleTrackInItemPos=" + SelSubtitleTrackInItemPos);

            if( mVideoView.isUserCloseSubtitle() )
                mTrackListView.setItemChecked(mSubtitleCount, true);
            else
                mTrackListView.setItemChecked(SelSubtitleTrackInItemPos, true);
        }
        else
            mTrackListView.setItemChecked(mSubtitleCount, true);

        mTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TrackItem selectItem = (TrackItem) mTrackListView.getItemAtPosition(position);
                // Other checked rows are cleared when their track type matches the clicked row or
                // either row has no track info. This keeps one choice per type.
                for (int i = 0; i < mAdapter.getCount(); i++) {
                    TrackItem item = (TrackItem) mAdapter.getItem(i);
                    if (item.mIndex != selectItem.mIndex && (item.mTrackInfo == null || selectItem.mTrackInfo == null
                            || item.mTrackInfo.getTrackType() == selectItem.mTrackInfo.getTrackType())) {
                        if (mTrackListView.isItemChecked(i)) {
                            mTrackListView.setItemChecked(i, false);
                        }
                    }
                }
                if (mTrackListView.isItemChecked(position)) {
                    // Player type 1 passes mIndex to the listener, or -1 when the item has no file
                    // stream index.
                    if( mVideoView.getmPlayerType() == 1){
                        int fStreamIndex = selectItem.mFileStreamIndex != -1 ?
                                selectItem.mIndex : -1;
                        fr_OnAmSubtitleSwitchTrackListener.DoAmSubtitleSwitchTrack(fStreamIndex);
                    }
                    else if( mVideoView.getmPlayerType() != 3 &&
                            mVideoView.getmPlayerType() != 4)
                        trackHolder.selectTrack(selectItem.mFileStreamIndex);
                    else
                    {
                        // Types 3 and 4 send a packed index built by getOneIndexFromType. Type 3
                        // uses mIndex, or -1 when there is no file stream index, and type 4 uses
                        // mFileStreamIndex. A value of -1 is packed with the negative flag set.
                        int fStreamIndex = selectItem.mFileStreamIndex != -1 ?
                                selectItem.mIndex : -1;
                        fStreamIndex = mVideoView.getmPlayerType() == 4 ?
                                selectItem.mFileStreamIndex : fStreamIndex;
                        trackHolder.selectTrack(TrackItem.getOneIndexFromType(ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE,
                                fStreamIndex));
                    }
                } else {
                    // A click that leaves the row unchecked deselects that row's file stream
                    // index.
                    trackHolder.deselectTrack(selectItem.mFileStreamIndex);
                }
            }
        });
    }

    /**
     * Adapts IjkVideoView to ITrackHolder. The two getters return null or -1 when the view is
     * null, while selectTrack and deselectTrack call the view directly.
     */
    public class VsTrackHolder implements ITrackHolder{
        private IjkVideoView mVideoView;
        public VsTrackHolder(IjkVideoView ijkVideoView)
        {
            mVideoView = ijkVideoView;
        }
        @Override
        public ITrackInfo[] getTrackInfo() {
            if( mVideoView == null)
                return null;
            return mVideoView.getTrackInfo();
        }
        @Override
        public void selectTrack(int stream) {
            mVideoView.selectTrack(stream);
        }
        @Override
        public void deselectTrack(int stream) {
            mVideoView.deselectTrack(stream);
        }
        @Override
        public int  getSelectedTrack(int trackType) {
            if( mVideoView == null)
                return -1;
            return mVideoView.getSelectedTrack(trackType);
        }
    }
}
