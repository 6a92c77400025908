/*
 * Adapts a LibVLC MediaPlayer to ijkplayer's AbstractMediaPlayer contract, so code that drives an
 * IMediaPlayer plays through VLC. The constructor builds a LibVLC engine with subtitle options
 * taken from static settings, creates the VLC player and installs one event listener. That
 * listener turns VLC events into the prepared, buffering, completion and error callbacks. Each
 * data source becomes a VLC Media handed to the player; prepareAsync starts playback, and prepared
 * arrives later through the listener. A static shared instance is handed out by getInstance and
 * cleared by ReleaseInstance or release, and the subtitle color and size setters must run before
 * that instance is built.
 */
package com.media.vs_player.widget.media;

import android.content.Context;
import android.media.MediaDataSource;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.util.VLCVideoLayout;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;
import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class IjkVlcMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = "IjkVlcMediaPlayer";
    /**
     * Passed as the last argument of attachViews, so VLC renders without a TextureView.
     */
    private static final boolean USE_TEXTURE_VIEW = false;
    /**
     * Gates the freetype subtitle options in the constructor and is passed to attachViews as its
     * subtitle flag.
     */
    private static final boolean ENABLE_SUBTITLES = true;
    /**
     * A value of -1 means unset: the constructor adds a VLC option only for values of 0 or more.
     */
    private static int SubtitleColor = -1;
    private static int SubtitleFontSize = -1;
    private static int SubtitleBottomPos = -1;
    /**
     * Created lazily by getInstance and set back to null by ReleaseInstance and by release of this
     * same object.
     */
    private static IjkVlcMediaPlayer gIjkVlcMediaPlayer = null;

    private Context mContext = null;
    private LibVLC mLibVLC = null;
    private MediaPlayer mVlcMediaPlayer = null;
    /**
     * Held while the constructor builds mLibVLC and mVlcMediaPlayer together.
     */
    private final Object mInitLock = new Object();
    /**
     * Static, so getMediaInfo builds it once and every instance returns the same object.
     */
    private static MediaInfo sMediaInfo;
    /**
     * Set only by setDataSource(String), so a caller that passes a Uri directly gets null from
     * getDataSource.
     */
    private String mDataSource;
    private MediaDataSource mMediaDataSource;
    /**
     * Becomes 1 after the first notifyOnPrepared, so later LengthChanged events do not report
     * prepared again; prepareAsync sets it back to 0 for the next media.
     */
    private int mNotifiPrepared = 0;
    /**
     * A 0/1 flag: only the first attachViews call binds a layout, and later calls are ignored.
     */
    private int mAttachLayoutView = 0;
    private boolean mIsReleased;

   /**
     * 初始化字幕颜色
     * @param pColor
     */
    public static void InitSubtitleColor(int pColor)
    {
        // Only the constructor reads this, so it affects instances created after the call.
        SubtitleColor = pColor;
    }

    /**
     * 初始化字幕大小
     * @param pFontSize
     */
    public static void InitSubtitleFontSize(int pFontSize)
    {
        // Like the color, this is read only when the constructor builds the LibVLC arguments.
        SubtitleFontSize = pFontSize;
    }

    /**
     * 初始化字幕高度
     * @param pBottomPos
     */
    public static void InitSubtitlePos(int pBottomPos)
    {
        SubtitleBottomPos = pBottomPos;
    }

    /**
     * 获取实例
     * @param context
     * @return
     */
    public static IjkVlcMediaPlayer getInstance(Context context)
    {
        // The context only matters on the first call; later calls return the existing player and
        // ignore the context they pass.
        if (gIjkVlcMediaPlayer == null)
            gIjkVlcMediaPlayer = new IjkVlcMediaPlayer(context);
        else
            Log.d(TAG, "getInstance() gIjkVlcMediaPlayer already create.");

        return gIjkVlcMediaPlayer;
    }

    /**
     * 释放实例
     */
    public static void ReleaseInstance()
    {
        Log.d(TAG, "ReleaseInstance() start.");
        if (gIjkVlcMediaPlayer != null) {
            // Playback is paused before the VLC objects are torn down in DoReleaseFunc.
            gIjkVlcMediaPlayer.pause();
            gIjkVlcMediaPlayer.DoReleaseFunc();
            // Clearing the shared reference makes the next getInstance build a fresh player and
            // LibVLC engine.
            gIjkVlcMediaPlayer = null;
        }
    }

    public IjkVlcMediaPlayer(Context context)
    {
        mContext = context;
        synchronized (mInitLock) {
            final ArrayList<String> args = new ArrayList<>();
            // The standard VLC verbose-logging switch, always passed to LibVLC.
            args.add("-vvv");
            // Options are added only when subtitles are enabled and a value was set; for example,
            // a font size of 20 with no color yields just "--freetype-fontsize=20".
            if (((SubtitleColor >= 0) || (SubtitleFontSize >= 0)) && ENABLE_SUBTITLES) {
                if (SubtitleColor >= 0) {
                    String color_value = String.format("--freetype-color=%d", SubtitleColor);
                    args.add(color_value);
                    Log.d(TAG, "IjkVlcMediaPlayer() color_value=" + color_value);
                }
                if (SubtitleFontSize >= 0) {
                    String font_size_value = String.format("--freetype-fontsize=%d", SubtitleFontSize);
                    args.add(font_size_value);
                    Log.d(TAG, "IjkVlcMediaPlayer() font_size_value=" + font_size_value);
                }
            }
            // The engine reads its options only here, so subtitle settings changed after
            // construction do not reach this instance.
            mLibVLC = new LibVLC(mContext, args);
            mVlcMediaPlayer = new MediaPlayer(mLibVLC);
        }
        // Needs mVlcMediaPlayer to exist, because the listener is installed on it.
        attachInternalListeners();
    }

    /**
     * 获取VLC的播放器实例
     *
     * @return
     */
    public MediaPlayer getVlcMediaPlayer()
    {
        return mVlcMediaPlayer;
    }


    @Override
    public void setDisplay(SurfaceHolder sh)
    {
        synchronized (mInitLock) {
        }
    }


    /**
     * 绑定到布局
     *
     * @param attachLayout 布局视图
     */
    public void attachViews(VLCVideoLayout attachLayout)
    {
        if (mAttachLayoutView == 0) {
            // No display metrics are passed (null), and the subtitle and texture-view flags come
            // from the static constants.
            mVlcMediaPlayer.attachViews(attachLayout, null, ENABLE_SUBTITLES, USE_TEXTURE_VIEW);
            mAttachLayoutView = 1;
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        Log.d(TAG, "setDataSource() uri=" + uri);
        Media media = new Media(mLibVLC, uri);
        mVlcMediaPlayer.setMedia(media);
        media.release();
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException
    {
        // The headers map is dropped, so this behaves exactly like the plain Uri overload.
        setDataSource(context, uri);
    }

    @Override
    public void setDataSource(String path)
            throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {

        mDataSource = path;
        // The path is stored as given and then parsed as a Uri string before reaching the Uri
        // overload.
        Uri uri = Uri.parse(path);
        setDataSource(mContext, uri);
    }

    @Override
    public void setDataSource(FileDescriptor fd)
            throws IOException, IllegalArgumentException, IllegalStateException {
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        releaseMediaDataSource();
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    private void releaseMediaDataSource() {
        if (mMediaDataSource != null) {
            try {
                // An IOException is only logged, and the field is still cleared below so the same
                // source is never closed twice.
                mMediaDataSource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mMediaDataSource = null;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // This starts playback directly. Prepared is reported later by the LengthChanged handler
        // in attachInternalListeners, once for each media prepared.
        mNotifiPrepared = 0;
        mVlcMediaPlayer.play();
    }

    @Override
    public void start() throws IllegalStateException {
        Log.d(TAG, "start() start.");
        // The same play call used by prepareAsync, so it also resumes after pause.
        mVlcMediaPlayer.play();
        Log.d(TAG, "start() end.");
    }

    @Override
    public void stop() throws IllegalStateException {
        Log.d(TAG, "stop() start.");
        mVlcMediaPlayer.stop();
        Log.d(TAG, "stop() end.");
    }

    @Override
    public void pause() throws IllegalStateException {
        Log.d(TAG, "pause() start.");
        mVlcMediaPlayer.pause();
        Log.d(TAG, "pause() start.");
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    /**
     * 获取轨道
     *
     * @return
     */
    @Override
    public ITrackInfo[] getTrackInfo() {
        // The counts are checked together with the arrays below; a track list is read only when
        // its count is positive and its array is non-null.
        int AudioTrackCount = mVlcMediaPlayer.getAudioTracksCount();
        int SubtitleTrackCount = mVlcMediaPlayer.getSpuTracksCount();

        Log.d(TAG, "getTrackInfo() AudioTrackCount=" + AudioTrackCount);
        Log.d(TAG, "getTrackInfo() SubtitleTrackCount=" + SubtitleTrackCount);

        List<ITrackInfo> trackInfos = new ArrayList<>();
        MediaPlayer.TrackDescription audio_tracks_list[] = mVlcMediaPlayer.getAudioTracks();
        if ((AudioTrackCount > 0) && (audio_tracks_list != null)) {

            for (int i = 0; i < audio_tracks_list.length; i++) {
                int AudioTrackID = audio_tracks_list[i].id;
                String AudioTrackName = audio_tracks_list[i].name;
                Log.d(TAG, "getTrackInfo() AudioTrackID=" + AudioTrackID);
                Log.d(TAG, "getTrackInfo() AudioTrackName=" + AudioTrackName);
                // VLC includes a disable entry with a negative id in its track lists, and that
                // entry is left out of the result.
                if (AudioTrackID < 0)
                {
                    Log.d(TAG, "getTrackInfo() it is disable, not used, AudioTrackID=" + AudioTrackID);
                    continue;
                }

                // Every entry uses stream index 0, and the language field carries VLC's raw track
                // name.
                IjkMediaMeta.IjkStreamMeta ijkStreamMeta = new IjkMediaMeta.IjkStreamMeta(0);
                ijkStreamMeta.mLanguage = AudioTrackName;
                IjkTrackInfo audioTrackInfo = new IjkTrackInfo(ijkStreamMeta);
                audioTrackInfo.setTrackType(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                // The result lists audio tracks first, then subtitles, so an array position is not
                // a VLC track id.
                trackInfos.add(audioTrackInfo);
            }
        }

        MediaPlayer.TrackDescription sub_tracks_list[] = mVlcMediaPlayer.getSpuTracks();
        if ((SubtitleTrackCount > 0) && (sub_tracks_list != null)) {
            for (int i = 0; i < sub_tracks_list.length; i++) {
                int SubtitleTrackID = sub_tracks_list[i].id;
                String SubtitleTrackName = sub_tracks_list[i].name;
                Log.d(TAG, "getTrackInfo() SubtitleTrackID=" + SubtitleTrackID);
                Log.d(TAG, "getTrackInfo() SubtitleTrackName=" + SubtitleTrackName);

                if (SubtitleTrackID < 0)
                {
                    Log.d(TAG, "getTrackInfo() it is disable, not used, SubtitleTrackID=" + SubtitleTrackID);
                    continue;
                }

                IjkMediaMeta.IjkStreamMeta ijkStreamMeta = new IjkMediaMeta.IjkStreamMeta(0);
                // Subtitle names are rewritten for display, unlike audio names, which are kept as
                // VLC reports them.
                ijkStreamMeta.mLanguage = FormatLanguageForSubtitle(SubtitleTrackName);
                IjkTrackInfo subTrackInfo = new IjkTrackInfo(ijkStreamMeta);
                subTrackInfo.setTrackType(ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE);
                trackInfos.add(subTrackInfo);
            }
        }

        if (trackInfos.size() <= 0)
        {
            Log.d(TAG, "getTrackInfo() not find any trackinfo.");
            // Returns null rather than an empty array when no usable track was found.
            return null;
        }

        int AllTrackCount = trackInfos.size();
        Log.d(TAG, "getTrackInfo() AllTrackCount=" + AllTrackCount);
        IjkTrackInfo[] allTrackInfos = new IjkTrackInfo[AllTrackCount];
        for (int i=0; i<AllTrackCount; i++)
            allTrackInfos[i] = (IjkTrackInfo)trackInfos.get(i);
        return allTrackInfos;
    }

    //格式为 "Subtitle 2 - [Nederlands]"，转换为 "Nederlands  Subtitle 2" 这样的格式；
    // 前半部分含有 "Track" 时（如 "Subtitle Track 0 - [中文简体]"）只保留语言部分 "中文简体"
    public String FormatLanguageForSubtitle(String SubtitleTrackName)
    {
        // A null name gives an empty string, so the caller always gets a non-null language.
        if (SubtitleTrackName == null)
        {
            Log.e(TAG, "FormatLanguageForSubtitle() SubtitleTrackName is null, SubtitleTrackName=" + SubtitleTrackName);
            return "";
        }

        // The name is split on every '-' and only the first two pieces are used; for "Subtitle 2 -
        // [Nederlands]" the pieces are "Subtitle 2 " and " [Nederlands]".
        String strArray[] = SubtitleTrackName.split("-");
        if (strArray == null)
        {
            Log.e(TAG, "FormatLanguageForSubtitle() SubtitleTrackName is unknow format, SubtitleTrackName=" + SubtitleTrackName);
            return SubtitleTrackName;
        }
        else
        {
            // A name with no '-' is returned unchanged.
            if (strArray.length < 2)
            {
                Log.e(TAG, "FormatLanguageForSubtitle() SubtitleTrackName is unknow format, SubtitleTrackName=" + SubtitleTrackName);
                return SubtitleTrackName;
            }
        }

        Log.d(TAG, "FormatLanguageForSubtitle() SubtitleTrackName=" + SubtitleTrackName);
        String first_track_name = strArray[0].trim();
        // Any first part containing "Track" is dropped, so "Subtitle Track 0 - [x]" gives just
        // "x".
        if (first_track_name.contains("Track"))
            first_track_name = "";

        String second_track_name = strArray[1].trim();
        // Brackets are removed only when both are present; "[Nederlands]" has length 12, so
        // substring(1, 11) gives "Nederlands".
        if (second_track_name.startsWith("[") && second_track_name.endsWith("]"))
        {
            int str_len = second_track_name.length();
            second_track_name = second_track_name.substring(1, str_len - 1);
        }

        // The two-space separator is dropped when the first part is empty, so the result has no
        // trailing spaces.
        String KeepInterval = "  ";
        if (first_track_name.length() <= 0)
            KeepInterval = "";

        Log.d(TAG, "FormatLanguageForSubtitle() first_track_name=" + first_track_name);
        Log.d(TAG, "FormatLanguageForSubtitle() second_track_name=" + second_track_name);
        return second_track_name + KeepInterval + first_track_name;
    }

    @Override
    public boolean isPlaying()
    {
        // An IllegalStateException from VLC is logged and reported as not playing.
        try {
            return mVlcMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }

        return false;
    }

    /**
     * 定位到指定时间，时长已知时按百分比定位
     *
     * @param msec 毫秒
     * @throws IllegalStateException
     */
    @Override
    public void seekTo(long msec) throws IllegalStateException {
        long duration = mVlcMediaPlayer.getLength();
        Log.d(TAG, "seekTo() length=" + duration);
        Log.d(TAG, "seekTo() msec=" + msec);
        // With a known length of 200000 ms, seeking to 50000 ms gives 50000 / 200000 = 0.25 for
        // setPosition. A length of zero or less falls back to an absolute setTime.
        if (duration > 0.00)
        {
            float percent = msec * 1.00f / duration;
            Log.d(TAG, "seekTo() percent=" + percent);
            mVlcMediaPlayer.setPosition(percent);
        }
        else
            mVlcMediaPlayer.setTime(msec);
        Log.d(TAG, "seekTo() AspectRatio=" + mVlcMediaPlayer.getAspectRatio());
    }

    /**
     * 当前播放时长
     * @return
     */
    @Override
    public long getCurrentPosition()
    {
        // Reports 0 if VLC throws IllegalStateException.
        long pos = 0;
        try {
            pos = mVlcMediaPlayer.getTime();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }
        return pos;
    }

    /**
     * 获取视频总时长
     * @return
     */
    @Override
    public long getDuration()
    {
        // Reports 0 if VLC throws, and otherwise whatever getLength returns, including values of
        // zero or less while the length is unknown.
        long duration = 0;
        try {
            duration = mVlcMediaPlayer.getLength();
        } catch (IllegalStateException e) {
            DebugLog.printStackTrace(e);
        }

        return duration;
    }

    /**
     * Tear-down order: the views are detached before the player is released, the data source and
     * listeners follow, and the LibVLC engine goes last because the player was created from it.
     */
    private void DoReleaseFunc()
    {
        Log.d(TAG, "DoReleaseFunc() start.");
        mIsReleased = true;
        mVlcMediaPlayer.detachViews();
        Log.d(TAG, "DoReleaseFunc() mVlcMediaPlayer release start.");
        mVlcMediaPlayer.release();
        Log.d(TAG, "DoReleaseFunc() releaseMediaDataSource start.");
        releaseMediaDataSource();
        Log.d(TAG, "DoReleaseFunc() resetListeners start.");
        resetListeners();
        Log.d(TAG, "DoReleaseFunc() attachInternalListeners start.");
        // Installs a fresh internal listener on the just-released player after resetListeners has
        // cleared the callbacks.
        attachInternalListeners();

        Log.d(TAG, "DoReleaseFunc() mLibVLC release start.");
        if (mLibVLC != null) {
            // Nulling the engine makes a second release skip this step.
            mLibVLC.release();
            mLibVLC = null;
        }
        Log.d(TAG, "DoReleaseFunc() end.");
    }

    /**
     * Releasing the shared instance also clears it, so ReleaseInstance skips it and the next
     * getInstance builds a new player.
     */
    @Override
    public void release() {
        DoReleaseFunc();
        if (gIjkVlcMediaPlayer == this)
            gIjkVlcMediaPlayer = null;
    }

    @Override
    public void reset() {
        Log.d(TAG, "reset() start.");
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // VLC takes one integer volume out of 100. The left value, a 0 to 1 fraction, is scaled
        // and truncated, so 1.0 gives 100; the right value is ignored.
        mVlcMediaPlayer.setVolume((int)(leftVolume * 100));
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Built lazily once; every instance reports the same fixed decoder labels, whatever VLC
        // actually uses.
        if (sMediaInfo == null) {
            MediaInfo mediaInfo = new MediaInfo();
            mediaInfo.mVideoDecoder = "android";
            mediaInfo.mVideoDecoderImpl = "HW";
            mediaInfo.mAudioDecoder = "android";
            mediaInfo.mAudioDecoderImpl = "HW";
            sMediaInfo = mediaInfo;
        }
        return sMediaInfo;
    }

    @Override
    public void setLogEnabled(boolean enabled) {
    }

    @Override
    public boolean isPlayable() {
        // Reports every source as playable without asking VLC.
        return true;
    }

    private void attachInternalListeners() {
        // setEventListener holds a single listener, so a second call replaces the one installed
        // before.
        mVlcMediaPlayer.setEventListener(new MediaPlayer.EventListener() {
            @Override
            public void onEvent(MediaPlayer.Event event)
            {
                // Only LengthChanged, Buffering, EndReached and EncounteredError reach the ijk
                // callbacks; the other events are only logged or ignored.
                if (event.type == MediaPlayer.Event.MediaChanged)
                    Log.d(TAG, "VLC MediaChanged");
                else if (event.type == MediaPlayer.Event.Opening)
                    Log.d(TAG, "VLC Opening");
                else if (event.type == MediaPlayer.Event.LengthChanged)
                {
                    Log.d(TAG, "VLC LengthChanged");

                    // Prepared is reported once a video or an audio track exists, so media
                    // without video is reported too.
                    int VideoTrackCount = mVlcMediaPlayer.getVideoTracksCount();
                    if (VideoTrackCount <= 0 && mVlcMediaPlayer.getAudioTracksCount() <= 0)
                    {
                        Log.d(TAG, "onEvent() no prepare, VideoTrackCount=" + VideoTrackCount);
                        return;
                    }

                    if (mNotifiPrepared == 0)
                    {
                        Log.d(TAG, "onEvent() notify prepared.");
                        notifyOnPrepared();
                        mNotifiPrepared = 1;
                    }
                    else
                        Log.d(TAG, "onEvent() prepare alreay notify, mNotifiPrepared=" + mNotifiPrepared);
                }
                else if (event.type == MediaPlayer.Event.Buffering)
                {
                    Log.d(TAG, "onEvent() VLC Buffering=" + event.getBuffering());
                    // VLC reports buffering as a percentage: 100 sends BUFFERING_END with 0, while
                    // 42.5 sends BUFFERING_START with 42, truncated. Every partial event sends
                    // BUFFERING_START again.
                    if (event.getBuffering() >= 100.00)
                        notifyOnInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                    else
                        notifyOnInfo(IMediaPlayer.MEDIA_INFO_BUFFERING_START, (int)event.getBuffering());
                }
                else if (event.type == MediaPlayer.Event.Playing)
                    Log.d(TAG, "VLC Playing");
                else if (event.type == MediaPlayer.Event.Stopped)
                    Log.d(TAG, "VLC Stopped");
                else if (event.type == MediaPlayer.Event.EndReached)
                    notifyOnCompletion();
                else if (event.type == MediaPlayer.Event.EncounteredError)
                {
                    Log.d(TAG, "VLC EncounteredError");
                    // Every VLC error is reported with this same what/extra pair, so listeners
                    // cannot tell one failure from another.
                    notifyOnError(-10000, 0);
                }
                else if ((event.type == MediaPlayer.Event.PositionChanged) || (event.type == MediaPlayer.Event.TimeChanged))
                {
                    // 播放进度事件不处理
                }
                else if (event.type == MediaPlayer.Event.Vout)
                    Log.d(TAG, "onEvent() VLC Vout");
                else
                    Log.d(TAG, "onEvent() unknow event type, event.type=" + event.type);
            }
        });
    }

    /**
     * 切换轨道
     * @param track_type 轨道类型
     * @param stream 轨道
     */
    public void selectTrack(int track_type, int stream)
    {
        Log.d(TAG, "selectTrack() track_type=" + track_type);
        Log.d(TAG, "selectTrack() stream=" + stream);
        // The stream value goes straight to VLC's setter for the given type, and a type that
        // matches none of the three is ignored.
        if (track_type == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO)
            mVlcMediaPlayer.setVideoTrack(stream);
        else if (track_type == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)
            mVlcMediaPlayer.setAudioTrack(stream);

        if (track_type == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE)
            mVlcMediaPlayer.setSpuTrack(stream);
    }


    public void deselectTrack(int stream)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        }
    }

    public int getSelectedTrack(int track_type)
    {
        // Stays -1 when the type is not video, audio or subtitle.
        int sel_track = -1;
        if (track_type == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO)
            sel_track = mVlcMediaPlayer.getVideoTrack();
        else if (track_type == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO)
            sel_track = mVlcMediaPlayer.getAudioTrack();

        if (track_type == ITrackInfo.MEDIA_TRACK_TYPE_SUBTITLE)
            sel_track = mVlcMediaPlayer.getSpuTrack();

        Log.d(TAG, "getSelectedTrack() sel_track=" + sel_track);
        return  sel_track;
    }


    public MediaPlayer.ScaleType getVlcVideoScaleTypeFromCommonAspectRatio(int aspectRatio)
    {
        MediaPlayer.ScaleType VideoScaleType = MediaPlayer.ScaleType.SURFACE_FIT_SCREEN;
        Log.d(TAG, "getVlcVideoScaleTypeFromCommonAspectRatio() aspectRatio=" + aspectRatio);
        // Maps 2 to the original size, 4 to 16:9 and 5 to 4:3; 3 and any other code (for example
        // 0) give fit-to-screen, and an unknown code is also logged as an error.
        switch (aspectRatio) {
            case 2:
                VideoScaleType = MediaPlayer.ScaleType.SURFACE_ORIGINAL;
                break;
            case 3:
                // 自适应
                VideoScaleType = MediaPlayer.ScaleType.SURFACE_FIT_SCREEN;
                break;
            case 4:
                // 16:9
                VideoScaleType = MediaPlayer.ScaleType.SURFACE_16_9;
                break;
            case 5:
                // 4:3
                VideoScaleType = MediaPlayer.ScaleType.SURFACE_4_3;
                break;
            default:
                Log.e(TAG, "getVlcVideoScaleTypeFromCommonAspectRatio() aspectRatio unknow, error, aspectRatio=" + aspectRatio);
                break;
        }

        Log.d(TAG, "getVlcVideoScaleTypeFromCommonAspectRatio() VideoScaleType=" + VideoScaleType);
        return VideoScaleType;
    }


    @Override
    public int getVideoWidth() {
        // A fixed 1920 by 1080 is reported for every media, since VLC is not queried; with the 1:1
        // sample aspect below, callers sizing from these values get 16:9.
        return 1920;
    }

    @Override
    public int getVideoHeight() {
        return 1080;
    }

    @Override
    public int getVideoSarNum() {
        // The sample aspect ratio is always reported as 1/1.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean isLooping) {}

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        // Returns -1 as the audio session id for every media.
        return -1;
    }

}
