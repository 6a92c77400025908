/*
 * A GSY video player view with its own layout that ignores double taps and swipe gestures for
 * seeking, volume and brightness, and shows subtitles either in a Media3 SubtitleView when the
 * player manager is Exo2PlayerManager or in a plain TextView when it is IjkPlayerManager.
 * initSubTitleView creates the Settings object and finds both subtitle views; setSubtitleView
 * later applies the saved font colour, size and bottom margin to the view matching the active
 * manager and hands that view to the manager. Recording goes only to an underlying IjkMediaPlayer,
 * and other players get false or no action. Seek-complete and no-progress events are passed on to
 * optional listeners.
 */
package com.vs.vsplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Dimension;
import androidx.media3.common.util.Log;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.vs_player.application.Settings;

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class EmptyControlVideo extends StandardGSYVideoPlayer {

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyControlVideo(Context context) {
        super(context);
    }
    private SubtitleView subtitleView;
    private TextView ijkSubTitleTv;
    /**
     * Background colour used in every Exo caption style built in this class.
     */
    private int ExoBackgroundColor = Color.TRANSPARENT;
    @Override
    public int getLayoutId() {
        return R.layout.empty_control_video;
    }

    @Override
    public void onSeekComplete() {
        super.onSeekComplete();
        // The listener is optional; without it only the superclass handling and the log run.
        if(listener!=null){
            listener.onSeekComplete();
        }
        LogUtils.d("emptyControlVideo onSeekComplete");
    }


    @Override
    protected void initSubTitleView() {
        super.initSubTitleView();
        // setSubtitleView and its helpers read mSettings, so they depend on this method having run
        // first.
        mSettings = new Settings(VSApplication.application);
        subtitleView = findViewById(R.id.exo_subtitleview);
        ijkSubTitleTv = findViewById(R.id.ijkSubTitle_tv);
        // Initial Exo style: saved font colour, transparent background and window, no text edge.
        CaptionStyleCompat captionStyleCompat =
                new CaptionStyleCompat(mSettings.getSubtitleFontColor(),
                        ExoBackgroundColor,
                        Color.TRANSPARENT,
                        CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null);
        subtitleView.setStyle(captionStyleCompat);
    }
    public void setSubtitleView(){
        // Both branches hide both subtitle views, so the configured view stays hidden until
        // showExoSubTitleView or showIjkSubTitleView is called; any other player manager gets no
        // subtitle view at all.
        IPlayerManager playerManager = getGSYVideoManager().getPlayer();
        if(playerManager instanceof Exo2PlayerManager){
            initSubTitleViewBySetting();
            hideExoSubTitleView();
            ((Exo2PlayerManager)playerManager).setExoSubTitleView(subtitleView);
        }else if (playerManager instanceof IjkPlayerManager){
            initSubTitleViewBySetting();
            hideExoSubTitleView();
            ((IjkPlayerManager)playerManager).setIjkSubTitleView(ijkSubTitleTv);
        }

    }
    /**
     * Each show method leaves exactly one of the two subtitle views visible.
     */
    public void showIjkSubTitleView(){
        if(subtitleView!=null){
            subtitleView.setVisibility(GONE);
        }
        if(ijkSubTitleTv!=null){
            ijkSubTitleTv.setVisibility(VISIBLE);
        }
    }
    public void showExoSubTitleView(){
        if(subtitleView!=null){
            subtitleView.setVisibility(VISIBLE);
        }
        if(ijkSubTitleTv!=null){
            ijkSubTitleTv.setVisibility(GONE);
        }
    }
    /**
     * Hides both subtitle views, the TextView as well as the Exo one.
     */
    public void hideExoSubTitleView(){
        if(subtitleView!=null){
            subtitleView.setVisibility(GONE);
        }
        if(ijkSubTitleTv!=null){
            ijkSubTitleTv.setVisibility(GONE);
        }
    }
    private Settings mSettings;
    private void initSubTitleViewBySetting(){
        setSubtitleColor(mSettings.getSubtitleFontColor());
        setSubtitleFontSize(mSettings.getSubtitleFontSize());
        setSubtitlePosHeight(mSettings.getSubtitlePos());
    }
    /**
     * The setting is used directly as the bottom margin in pixels; the cast requires the subtitle
     * views to sit in a RelativeLayout.
     */
    private void setSubtitlePosHeight(int height){
        IPlayerManager playerManager = getGSYVideoManager().getPlayer();
        if(playerManager instanceof Exo2PlayerManager){
            if(subtitleView!=null){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) subtitleView.getLayoutParams();
                Log.d("setSubtitlePosHeight","layoutParams bottomMargin=="+layoutParams.bottomMargin);
                layoutParams.bottomMargin = height;
                subtitleView.setLayoutParams(layoutParams);
            }
        }else if (playerManager instanceof IjkPlayerManager){
            if(ijkSubTitleTv!=null){
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ijkSubTitleTv.getLayoutParams();
                layoutParams.bottomMargin = height;
                ijkSubTitleTv.setLayoutParams(layoutParams);
            }
        }
    }
    private void setSubtitleFontSize(int size){
        IPlayerManager playerManager = getGSYVideoManager().getPlayer();
        if(playerManager instanceof Exo2PlayerManager){
            if(subtitleView!=null){
                // The two players scale the size setting differently: a setting of 10 gives 20 sp
                // in the Exo view and 14 in the TextView, whose setTextSize(float) also uses sp.
                subtitleView.setTextSize(Dimension.SP,2*size);
            }
        }else if (playerManager instanceof IjkPlayerManager){
            if(ijkSubTitleTv!=null){
                ijkSubTitleTv.setTextSize(1.4f*size);
            }
        }
    }
    /**
     * Exo needs a whole CaptionStyleCompat rebuilt to change colour, while the TextView only needs
     * its text colour set.
     */
    private void setSubtitleColor(int color){
        IPlayerManager playerManager = getGSYVideoManager().getPlayer();
        if(playerManager instanceof Exo2PlayerManager){
            CaptionStyleCompat captionStyleCompat =
                    new CaptionStyleCompat(color,
                            ExoBackgroundColor,
                            Color.TRANSPARENT,
                            CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, null);
            if(subtitleView!=null){
                subtitleView.setStyle(captionStyleCompat);
            }
        }else if (playerManager instanceof IjkPlayerManager){
            if(ijkSubTitleTv!=null){
                ijkSubTitleTv.setTextColor(color);
            }
        }
    }

    @Override
    protected void touchDoubleUp(MotionEvent e) {
        //屏蔽双击操作
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // The superclass decides the gesture first, and the flags below then cancel that decision.
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸快进，如果需要，屏蔽下方代码即可
        mChangePosition = false;

        //不给触摸音量，如果需要，屏蔽下方代码即可
        mChangeVolume = false;

        //不给触摸亮度，如果需要，屏蔽下方代码即可
        mBrightness = false;
    }

    private noUpdateProgressListener noUpdateProgressListener;
    @Override
    public void noUpdateProgress() {
        super.noUpdateProgress();
        if(noUpdateProgressListener != null){
            // Called after the superclass handling, with the method name as the interface declares
            // it.
            noUpdateProgressListener.noUpdateProgerss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.d("keyCode=="+keyCode);
        return super.onKeyDown(keyCode,event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The superclass still handles the key, but false is always returned, so the event is
        // reported as not consumed and the parent can handle it as well.
        boolean b = super.dispatchKeyEvent(event);
        LogUtils.d("dispatchKeyEvent b=="+b);
        return false;
    }

    private onSeekCompleteListener listener;
    public void setOnSeekCompleteListener(onSeekCompleteListener listener){this.listener = listener;}
    public interface onSeekCompleteListener{
        public void onSeekComplete();
    }
    public void setNoUpdateProgressListener(noUpdateProgressListener listener){this.noUpdateProgressListener = listener;}
    public interface noUpdateProgressListener{
        public void noUpdateProgerss();
    }


    /**
     * Writes the inherited position field directly, without seeking the player.
     */
    public void setCurrentPosition(long currentPosition) {
        this.mCurrentPosition = currentPosition;
    }
    /**
     * Returns true only when the current player's media player is an IjkMediaPlayer. Otherwise,
     * whether the player is missing or of another kind, a toast explains why: no network gives
     * network_disconnect, a live player type setting of IjkMediaPlayer gives play_error, and any
     * other setting gives ijk_support_record_tips.
     */
    public boolean isSupportRecord(){
        if(getCurrentPlayer()==null||getCurrentPlayer().getGSYVideoManager()==null
                ||getCurrentPlayer().getGSYVideoManager().getPlayer()==null){
            int pType = Settings.getInstance(getContext()).getPlayerTypeForLive();
            boolean isNet = CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext());
            if(!isNet){
                Toast.makeText(getContext(),R.string.network_disconnect,Toast.LENGTH_SHORT).show();
                return false;
            }
            if(pType==Settings.PV_PLAYER__IjkMediaPlayer){
                Toast.makeText(getContext(),R.string.play_error,Toast.LENGTH_SHORT).show();
                return false;
            }else{
                Toast.makeText(getContext(),R.string.ijk_support_record_tips,Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        IMediaPlayer mediaPlayer = getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
        if(mediaPlayer instanceof IjkMediaPlayer) {
            return true;
        }else{
            int pType = Settings.getInstance(getContext()).getPlayerTypeForLive();
            boolean isNet = CommUtils.isNetworkConnected(VSApplication.application.getApplicationContext());
            if(!isNet){
                Toast.makeText(getContext(),R.string.network_disconnect,Toast.LENGTH_SHORT).show();
                return false;
            }
            if(pType==Settings.PV_PLAYER__IjkMediaPlayer){
                Toast.makeText(getContext(),R.string.play_error,Toast.LENGTH_SHORT).show();
                return false;
            }else{
                Toast.makeText(getContext(),R.string.ijk_support_record_tips,Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }
    /**
     * Walks the player chain without null checks, so call it only once a player exists, for
     * example after isSupportRecord returned true; the Ijk recorder reports recording as a
     * positive int.
     */
    public boolean isRecord(){
        IMediaPlayer mediaPlayer = getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
        if(mediaPlayer instanceof IjkMediaPlayer) {
            if(((IjkMediaPlayer)mediaPlayer).isRecord()>0){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }
    /**
     * Does nothing unless the media player is an IjkMediaPlayer, and the same holds for
     * startRecord.
     */
    public void stopRecord(){
        IMediaPlayer mediaPlayer = getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
        if(mediaPlayer instanceof IjkMediaPlayer){
            ((IjkMediaPlayer)mediaPlayer).stopRecord();
        }
    }
    public void startRecord(String name){
        IMediaPlayer mediaPlayer = getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
        if(mediaPlayer instanceof IjkMediaPlayer) {
            ((IjkMediaPlayer)mediaPlayer).startRecord(name);
        }
    }
    public  int connectSambaServer(String url,String username,String password) {
        IMediaPlayer mediaPlayer = getCurrentPlayer().getGSYVideoManager().getPlayer().getMediaPlayer();
        boolean isIjkMediaPlayer = mediaPlayer instanceof IjkMediaPlayer;
        LogUtils.d("isIjkMediaPlayer =="+isIjkMediaPlayer);
        if(isIjkMediaPlayer) {
            IjkMediaPlayer ijkMediaPlayer = (IjkMediaPlayer)mediaPlayer;
        }
        return -1;
    }
}
