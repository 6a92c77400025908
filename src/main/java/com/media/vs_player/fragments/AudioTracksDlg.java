/*
 * Shows the playing video's audio tracks in a checked list dialog and switches tracks when a row
 * is tapped. onCreate inflates the layout, makes the window background transparent and creates a
 * VsTrackHolder that forwards queries and selections to the IjkVideoView. InitViewController then
 * fills an AudioTrackAdapter from that holder, sizes the list, checks the row of the current audio
 * track and installs click handling. Row positions, array indexes and file stream indexes are
 * translated into each other according to the view's player type.
 */
package com.media.vs_player.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.example.vsplayer.R;
import com.media.vs_player.application.Settings;
import com.media.vs_player.widget.media.IjkVideoView;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class AudioTracksDlg extends Dialog 
{
	private Context mContext;
	private IjkVideoView mVideoView;
	
    private ListView mTrackListView;
    private AudioTrackAdapter mAdapter;
    private Settings mSettings;	
	private VsTrackHolder fr_VsTrackHolder;		
	private static final String TAG = "AudioTracksDlg";
	
	public AudioTracksDlg(Context context, IjkVideoView videoView) 
	{	
		super(context);
		mContext = context;
		mVideoView = videoView;
		
	    InitClass();		
	}
	
	public AudioTracksDlg(Context context, int themeResId, IjkVideoView videoView)
	{
		super(context, themeResId);
		mContext = context;
		mVideoView = videoView;
		
	    InitClass();
	}

	private void InitClass() 
	{  	    	
    	mSettings = new Settings(mContext);
    }
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.ijk_track_list_audio);
     
     	Window window = getWindow();
    	window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        
    	mTrackListView = (ListView) findViewById(R.id.track_list_view);
    	// The holder must exist before InitViewController runs, because every track read and
    	// selection goes through it.
    	fr_VsTrackHolder = new VsTrackHolder(mVideoView);
    	
        InitViewController();
    }

    public void InitViewController() 
    {	
        mAdapter = new AudioTrackAdapter(mContext,mVideoView);               
        mTrackListView.setAdapter(mAdapter);              
                
        // audio        
        ITrackHolder holder = fr_VsTrackHolder;
        
        mAdapter.setTrackHolder(holder);
        
        // Up to MAX_COUNT rows, the height is the sum of each row's measured height plus 60, plus
        // the dividers between rows: three rows of 40 px with 2 px dividers give 3*(40+60)+2*2 =
        // 304. An empty adapter skips resizing.
        if(MAX_COUNT >= mAdapter.getCount() && mAdapter.getCount() > 0)
        {
        	int totalHeight= 0;
        	
        	for(int i=0; i<mAdapter.getCount();i++)
        	{
        		// Passing null forces a fresh inflation, so each row can be measured
        		// unconstrained.
        		View listItem = mAdapter.getView(i, null, mTrackListView);
        		listItem.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        		totalHeight+= listItem.getMeasuredHeight() + 60;
        	}	
        	
        	
        	ViewGroup.LayoutParams params = mTrackListView.getLayoutParams();
        	
        	params.height = totalHeight+ (mTrackListView.getDividerHeight()*(mTrackListView.getCount()-1));
        	mTrackListView.setLayoutParams(params);
        }
        else if(MAX_COUNT < mAdapter.getCount()){
        	
        	int totalHeight= 0;
        	
        	// Above MAX_COUNT the height is fixed at four times the first row's height plus 60,
        	// plus three dividers, so a 40 px row with 2 px dividers gives 4*100+6 = 406, and the
        	// remaining rows must be scrolled to.
        	View listItem = mAdapter.getView(0, null, mTrackListView);
        	
            listItem.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
            totalHeight+= MAX_COUNT*(listItem.getMeasuredHeight() + 60);
    		
    		ViewGroup.LayoutParams params = mTrackListView.getLayoutParams();
    		
        	params.height = totalHeight+ (mTrackListView.getDividerHeight()*(MAX_COUNT-1));
        	mTrackListView.setLayoutParams(params);
        }
        
        int selectedAudioTrack = holder.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        
        Log.d(TAG, "InitViewController() selectedAudioTrack=" + selectedAudioTrack);
        
    	// A negative result, as when the holder has no video view, leaves every row unchecked.
    	// Otherwise the selection is mapped to a row position, which stays 0 if no audio track
    	// matches.
    	if (selectedAudioTrack >= 0) 
    	{
            int SelAudioTrackInItemPos = 0;
            ITrackInfo[] trackInfos = holder.getTrackInfo();
            int index = -1;
            
            if (mVideoView.getmPlayerType() == 3)
            {
                // player type 3 already reports the position among audio tracks
                SelAudioTrackInItemPos = selectedAudioTrack;
            }
            else if ( mVideoView.getmPlayerType() == 4 ) 
            {
                // With player type 4 the selection is a file stream index, so audio tracks are
                // counted until one carries that index.
                for (int i = 0; i < trackInfos.length; ++i) 
                {
                	ITrackInfo trackInfo = trackInfos[i];
                	IjkTrackInfo ijkTrackInfo = (IjkTrackInfo)trackInfo;
                
                	if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) 
                	{
                		index++;            

                		if (ijkTrackInfo.getmFileStreamIndex() == selectedAudioTrack)
                		{
                			SelAudioTrackInItemPos = index;
                			break;
                		}
                	}
                }
            }
            else
            {
            	// Otherwise the selection is an array index: for tracks [video, audio, audio] and
            	// a selection of 2, index becomes 0 at i=1 and 1 at i=2, so row 1 is checked.
            	for (int i = 0; i < trackInfos.length; ++i) 
            	{
            		ITrackInfo trackInfo = trackInfos[i];
            		if (trackInfo.getTrackType() == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) 
            		{
            			index++;            

            			if (i == selectedAudioTrack) 
            			{
            				SelAudioTrackInItemPos = index;
            				break;
            			}
            		}
            	}
            }
           
            Log.d(TAG, "InitViewController() SelAudioTrackInItemPos=" + SelAudioTrackInItemPos);
            mTrackListView.setItemChecked(SelAudioTrackInItemPos, true);
        }
 
        
        // A lone track gets no click handler: its row is unchecked and the list is made
        // unclickable. With zero rows the handler is still installed but has no rows to receive
        // taps.
        if ( mAdapter.getCount()!=1) 
        {
        	mTrackListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        	{                   
        		@Override
        		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) 
        		{
        			TrackItem item = (TrackItem) mTrackListView.getItemAtPosition(position);

        			if(mAdapter.getCount() == 1)
        			{
        				String msg = mContext.getString(R.string.one_item);
        				Toast.makeText(mContext,msg, Toast.LENGTH_LONG).show();
        			}
        			else
        			{
        				// deselect previous
        				for (int i = 0; i < mAdapter.getCount(); ++i) 
        				{
        					// Every other row of the same track type is unchecked so only the
        					// tapped row can stay checked; rows are compared by mIndex rather than
        					// by position.
        					TrackItem siblingItem = mAdapter.getItem(i);
        					if (siblingItem.mIndex == item.mIndex)
        						continue;
        					if (siblingItem.mTrackInfo.getTrackType() == item.mTrackInfo.getTrackType()) 
        					{
        						if (mTrackListView.isItemChecked(i)) 
        						{
        							mTrackListView.setItemChecked(i, false);
        						}
        					}
        				}

        				// The row's checked state after the tap decides whether its track is
        				// selected or deselected.
        				if (mTrackListView.isItemChecked(position)) 
        				{
        					if(mVideoView.getmPlayerType() == 3 || mVideoView.getmPlayerType() == 4)
        					{
        						// For player types 3 and 4 an index is passed through
        						// TrackItem.getOneIndexFromType with the audio type before
        						// selection, using mIndex for type 3 and mFileStreamIndex for type
        						// 4. Other types select by mFileStreamIndex directly.
        						int index= item.mIndex;
        						
        						if(mVideoView.getmPlayerType() == 4)
        							index= item.mFileStreamIndex;
        						
        						Log.d(TAG, "setOnItemClickListener() track_type=" + ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        						Log.d(TAG, "setOnItemClickListener() index=" + index);
        						
        						int final_stream= TrackItem.getOneIndexFromType(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO,index);
        						
        						Log.d(TAG, "setOnItemClickListener() final_stream=" + final_stream);
        						
        						holder.selectTrack(final_stream);
        						
        					}else
        						holder.selectTrack(item.mFileStreamIndex);
        					
        				}else
        					holder.deselectTrack(item.mFileStreamIndex);        			
        			}
        		}
        	});
        }
        else
        {
        	mTrackListView.setItemChecked(0, false);
        	mTrackListView.setClickable(false);
        }        
    }
    
    
	/**
	 * Forwards track queries and selections to the video view. getTrackInfo returns null and
	 * getSelectedTrack returns -1 when no view was given, which the adapter treats as no tracks
	 * and the dialog as no selection.
	 */
	public class VsTrackHolder implements ITrackHolder 
    {
        private IjkVideoView mVideoView;
     	
        public VsTrackHolder(IjkVideoView videoView) 
        {
        	super();
        	
            mVideoView = videoView;
        }
        
        @Override
        public ITrackInfo[] getTrackInfo() 
        {
            if (mVideoView == null) 
            {
                return null;
            }
            ITrackInfo[] trackInfo = mVideoView.getTrackInfo();
            if (trackInfo == null) 
            {
                return null;
            }        
                        
            return trackInfo;
        }

        @Override
        public void selectTrack(int stream) 
        {
        	mVideoView.selectTrack(stream);
        }

        @Override
        public void deselectTrack(int stream) 
        {
        	mVideoView.deselectTrack(stream);
        }

        @Override
        public int getSelectedTrack(int trackType) 
        {
            if (mVideoView == null) 
            {
                return -1;
            }
        	
        	return mVideoView.getSelectedTrack(trackType);
        }
    } 
    
    /**
     * Number of rows the list is sized to show before its height stops growing.
     */
    private static final int MAX_COUNT = 4;  
    
    /**
     * True when the adapter holds at least one track; mAdapter is only assigned in
     * InitViewController, so this call must follow onCreate.
     */
    public boolean getAdapterCount()
    {
    	return mAdapter.getCount()>0? true : false;    	
    }
}
