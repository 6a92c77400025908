package com.vs.vsplayer.common.view.live;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.http.retrofit.LivePagingUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.NetSpeedUtils;
import com.vs.vsplayer.utils.StorageUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.view.VsEditText;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import tv.danmaku.ijk.media.player.IjkMediaMeta;
import tv.danmaku.ijk.media.player.MediaInfo;

/**
 * Live-channel player screen. Plays `finalUrl` through `emptyControlVideo`, re-plays the same URL
 * after some errors and when playback ends, and shows the stream's fps, resolution and audio
 * layout.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LivePlayActivity.class.getSimpleName();

    private EmptyControlVideo emptyControlVideo;
    private BroadcastReceiver receiver;
    private IntentFilter filter;
    /**
     * Volatile because the player callbacks below read it for every re-play.
     */
    private volatile String finalUrl;
    /**
     * Retry counter for `onPlayError`. It is set back to 0 only when the error toast is shown.
     */
    private int playErrorCount;


    private LiveBottomNewDialog liveBottonNewDialog;

    private AtomicInteger currPlayingGroupPosition;

    private List<TXSProgramList> mFavoriteList;

    private View mLeftMenucontainer;
    private VsEditText et_password1;
    private Button btn_confirm;




    public List<TXSCategory> categoryList;

    public List<TXSProgramList> mAllTXSProgramList;

    private boolean isOnResume;

    /**
     * Static, so one value is shared by every instance of this activity. It is set true only when
     * the player reports state 7.
     */
    private static volatile boolean keyAvailable = false;

    private AtomicInteger currPlayingProgramPosition;
    private boolean isRecordingExit;

    private void resetPlayerErrorCount() {
        playErrorCount = 0;
    }


    /**
     * Negative positions are ignored. There is no upper-bound check here; `getPlayingProgramList`
     * returns an empty list for positions past the end of `categoryList`.
     */
    private void setGroupPlayingPosition(int groupPosition) {
        LogUtils.v("setPlayingPosition =>" + groupPosition);
        if (groupPosition < 0) {
            LogUtils.w("groupPosition(" + groupPosition + ") invalid.");
            return;
        }

        if (currPlayingGroupPosition.get() != groupPosition) {
            currPlayingGroupPosition.set(groupPosition);
        } else {
            LogUtils.w("group position does not changed when setting.");
        }
    }

    /**
     * 根據{@link #setGroupPlayingPosition}決定獲取的播放列表
     *
     * @return 無效位置或找不到節目時返回空列表.
     */
    private List<TXSProgramList> getPlayingProgramList() {
        // Group 0 is the full program list and group 1 is the favourites. Any other group is
        // looked up in `LivePagingUtils` by category id.
        int groupPosition = currPlayingGroupPosition.get();

        LogUtils.i("playing group postion -> " + groupPosition);

        if (categoryList == null || categoryList.isEmpty()) {
            return Collections.emptyList();
        }

        // This check also covers groups 0 and 1, so an empty or too-short `categoryList` gives an
        // empty list even for "all" and "favourites".
        if (groupPosition < 0 || groupPosition > this.categoryList.size() - 1) {
            return Collections.emptyList();
        }

        List<TXSProgramList> programList;
        if (groupPosition == 0) {
            // Returns the field itself rather than a copy, so later changes to these lists show
            // through to the caller.
            return mAllTXSProgramList;
        } else if (groupPosition == 1) {  // 收藏列表
            return mFavoriteList;
        } else {
            TXSCategory group = categoryList.get(groupPosition);

            if (group == null) {
                LogUtils.w("find group is null for index:" + groupPosition);
                return Collections.emptyList();
            }

            PageData page = LivePagingUtils.getPageDataByGroupId(group.getId());
            if (page != null && page.getData() != null && !page.getData().isEmpty())
                programList = page.getData();
            else {
                LogUtils.w("find program list empty for group: " + group.getName());
                return Collections.emptyList();
            }

            return programList;
        }


    }


    /**
     * Negative positions are ignored. Setting the same value again only logs a warning.
     */
    protected void setProgramPlayingPosition(int programPosition) {
        if (programPosition < 0) {
            LogUtils.w("programPosition(" + programPosition + ") invalid");
            return;
        }
        LogUtils.d("currPlayingProgramPosition.get()==" + (currPlayingProgramPosition.get()));
        LogUtils.d("programPosition==" + programPosition);
        if (currPlayingProgramPosition.get() != programPosition) {
            currPlayingProgramPosition.set(programPosition);

        } else {
            LogUtils.w("program position does not changed when setting.");
        }
    }


    private TextView liveFpsTv;
    private TextView liveResolutionRationTv;
    private TextView liveAudioTypeTv;


    private float end_dis;

    private void initListener() {

        et_password1.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        Log.e(TAG, "onKey: key up" );
                        int previewLeftListCount = getPlayingProgramList().size() - 1;
                        playNextOrPreview(previewLeftListCount);
                        return true;
                    }
                }
                return false;
            }
        });

        btn_confirm.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        Log.e(TAG, "onKey: down" );
                        int nextLeftListCount = getPlayingProgramList().size()+1;
                        playNextOrPreview(nextLeftListCount);
                        return true;
                    }
                }
                return false;


            }
        });


        emptyControlVideo.setRecordInfoCallback(new GSYVideoView.RecordInfoCallbackListener() {
            @Override
            public void onRecordInfoCallback(int what, int extra) {

                LogUtils.e("onRecordInfoCallback what==" + what + "arg1==" + extra);
                // Recording is ended only when `what` is exactly 30000, `extra` is above 30000 and
                // `RecordingStatus` is 1.
                if (what == 30000 && extra > 30000 && emptyControlVideo != null)
                    if (RecordingStatus == 1) {
                        RecordEndOfAll(false, extra);
                    }
            }
        });


        emptyControlVideo.setVideoAllCallBack(new VideoAllCallBack() {

            public void onStartPrepared(String url, Object... objects) {
                isVideoPrepared = false;
                showLoading();
            }

            @Override
            public void onPrepared(String s, Object... objects) {
                LogUtils.d("emptyControlVideo onPrepared");

                isVideoPrepared = true;
                hideLoading();
                MediaInfo mediaInfo = emptyControlVideo.getGSYVideoManager().getPlayer()
                        .getMediaPlayer().getMediaInfo();
                if (mediaInfo != null) {
                    IjkMediaMeta o = mediaInfo.mMeta;
                    // Without stream metadata the dialog shows "N/A" and the on-screen fps,
                    // resolution and audio labels keep their old text.
                    if (o == null) {
                        if (null != liveBottonNewDialog) {
                            liveBottonNewDialog.setResoluationAndFps("N/A", "N/A", "");
                        }
                        return;
                    }

                    String fpsString = "N/A";
                    String resolutionRatio = "N/A";

                    String audioType = "N/A";
                    int fps = 0;

                    if (mediaInfo.mMeta.mVideoStream != null) {
                        fpsString = mediaInfo.mMeta.mVideoStream.getFpsInline();  //40.0fps
                        LogUtils.d("mediaInfo.mMeta.mVideoStream.getFpsInline()==" + mediaInfo.mMeta.mVideoStream.getFpsInline());
                    }
                    if (!fpsString.contains("N/A")) {
                        // `Math.round` rounds to the nearest whole number, so 29.97 becomes
                        // "30FPS".
                        fps = Math.round(Float.valueOf(fpsString));  //四舍五入
                        fpsString = fps + "FPS";
                    }

                    if (mediaInfo.mMeta.mVideoStream != null) {
                        resolutionRatio = mediaInfo.mMeta.mVideoStream.getResolutionInline();
                    }

                    // Drops everything from "[" onward and keeps the part before it as the label.
                    // For example "1920x1080[...]" becomes "1920x1080".
                    if (resolutionRatio.contains("[")) {
                        resolutionRatio = resolutionRatio.substring(0, resolutionRatio.indexOf("["));
                    }
                    int resolutionRation = 0;
                    if (!resolutionRatio.contains("[") && (!resolutionRatio.contains("N/A"))) {
                        // The height is read from the text after "x", so "1920x1080" gives 1080.
                        // If parsing fails, the height stays 0 and no longer counts toward the
                        // toast below.
                        String resolutionHeight = resolutionRatio.substring(resolutionRatio.indexOf("x") + 1);
                        try {
                            resolutionRation = Integer.parseInt(resolutionHeight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (mediaInfo.mMeta.mAudioStream != null) {
                        audioType = mediaInfo.mMeta.mAudioStream.getChannelLayoutInline();  //stereo
                    }

                    // Both limits are strict. 25 fps or a height of exactly 1080 does not show the
                    // toast.
                    if (fps > 25 || resolutionRation > 1080) {
                        // 提示使用外部播放器
                        ToastUtils.showToast(getString(R.string.use_exoplayer));
                    }

                    liveFpsTv.setText(fpsString);
                    liveResolutionRationTv.setText(resolutionRatio);
                    liveAudioTypeTv.setText(audioType);
                    LogUtils.d("mediaInfo mMeta==" + mediaInfo.mMeta);


                    if (null != liveBottonNewDialog) {
                        liveBottonNewDialog.setResoluationAndFps(resolutionRatio, fpsString, audioType);
                    }
                }
            }



            @Override
            public void onClickStartIcon(String s, Object... objects) {

            }

            @Override
            public void onClickStartError(String s, Object... objects) {

            }

            @Override
            public void onClickStop(String s, Object... objects) {

            }

            @Override
            public void onClickStopFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickResume(String s, Object... objects) {

            }

            @Override
            public void onClickResumeFullscreen(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbar(String s, Object... objects) {

            }

            @Override
            public void onClickSeekbarFullscreen(String s, Object... objects) {

            }

            @Override
            public void onAutoComplete(String s, Object... objects) {

                // A live stream that finishes is restarted with the same URL. The extension
                // override is picked by substring, so ".m3u" also matches ".m3u8" URLs. The empty
                // override clears any value left from the previous URL.
                if (finalUrl != null && finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }
                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();
            }

            @Override
            public void onEnterFullscreen(String s, Object... objects) {

            }

            @Override
            public void onQuitFullscreen(String s, Object... objects) {

            }

            @Override
            public void onQuitSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onEnterSmallWidget(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekVolume(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekPosition(String s, Object... objects) {

            }

            @Override
            public void onTouchScreenSeekLight(String s, Object... objects) {

            }

            @Override
            public void onPlayError(String s, Object... objects) {
                for (int i = 0; i < objects.length; i++) {
                    Log.d(TAG, "onPlayError: object[" + i + "]==" + objects[i]);
                }
                // Retries happen while the count is 0 to 3, so at most four in a row. The next
                // error shows the toast and resets the count. Error codes without a case still use
                // up a retry.
                if (objects.length > 3 && playErrorCount <= 3) {
                    playErrorCount++;
                    // The error code is taken from `objects[2]`. This cast throws if that element
                    // is not an Integer.
                    int error = (int) objects[2];
                    switch (error) {
                        case 2000:
                        case 1002:
                            // 重新设置当前地址并播放
                            emptyControlVideo.onVideoReset();
                            if (finalUrl != null && finalUrl.contains(".avi")) {
                                emptyControlVideo.setOverrideExtension("avi");
                            } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                                emptyControlVideo.setOverrideExtension("m3u8");
                            } else {
                                emptyControlVideo.setOverrideExtension("");
                            }
                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();
                            break;
                        case 2004:
                        case -10000:
                            // Reloads the cached current channel. If there is none, it falls back
                            // to the first entry of the full program list.
                            TXSProgramList txsProgramList = CacheUtils.getCurrentProgram(getApplicationContext());
                            LogUtils.d("update ui before playvideoforchannel txsprogramList==" + txsProgramList);

                            Account accountTypeFrom = AccountDaoHelper.getIsActivieAccount();
                            if (txsProgramList != null) {

                                playVideoForChannel(accountTypeFrom, txsProgramList);
                            } else {
                                playVideoForChannel(accountTypeFrom, mAllTXSProgramList.get(0));
                            }
                            break;

                        default:
                            break;
                    }
                } else {
                    resetPlayerErrorCount();
                    ToastUtils.showToast(getString(R.string.play_error));
                    hideLoading();
                }
            }


            @Override
            public void onClickStartThumb(String s, Object... objects) {

            }

            @Override
            public void onClickBlank(String s, Object... objects) {

            }

            @Override
            public void onClickBlankFullscreen(String s, Object... objects) {

            }

            @Override
            public void onComplete(String s, Object... objects) {

            }


        });

        emptyControlVideo.setGSYStateUiListener(new GSYStateUiListener() {
            @Override
            public void onStateChanged(int state) {
                LogUtils.d("onStateChanged state ==" + state);

                switch (state) {
                    case 7:
                        // Set only here and never cleared in this class.
                        keyAvailable = true;
                        break;
                    case 1:
                        showLoading();
                        break;

                    case 2:
                        LogUtils.d("isRecordingExit==" + (isRecordingExit));
                        if (!isRecordingExit) {
                            hideLoading();
                        }else{
                            clearLoadingText();
                        }

                        // After state 2, if the manager does not report playing, the player is
                        // reset and the current URL is set up again.
                        boolean playing = emptyControlVideo.getGSYVideoManager().isPlaying();
                        LogUtils.d("playing==" + playing);
                        if (!playing) {
                            emptyControlVideo.onVideoReset();
                            if (finalUrl != null && finalUrl.contains(".avi")) {
                                emptyControlVideo.setOverrideExtension("avi");
                            } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                                emptyControlVideo.setOverrideExtension("m3u8");
                            } else {
                                emptyControlVideo.setOverrideExtension("");
                            }
                            emptyControlVideo.setUp(finalUrl, false, null);
                            emptyControlVideo.startPlayLogic();
                        }

                        break;
                    case 3:
                        // `runOnUiThread` runs the block at once when already on the UI thread,
                        // otherwise it is queued there.
                        runOnUiThread(new Runnable() {
                            public void run() {

                                Random random = new Random();
                                // A value from 0 to 49 is passed to `showLoading` together with
                                // the formatted network speed.
                                int ran = random.nextInt(50);

                                networkspeed = NetSpeedUtils.getTextSpeed(emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getNetSpeed());
                                showLoading(ran, networkspeed, true);
                            }
                        });
                        break;

                    case 5:

                        // Resume happens only while `isOnResume` is set. The `return` leaves the
                        // listener at once after resuming.
                        if (isOnResume) {
                            if (emptyControlVideo != null) {
                                emptyControlVideo.onVideoResume();
                                return;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        Account isActivieAccount = AccountDaoHelper.getIsActivieAccount();
        Log.d(TAG, "initListener: account==" + isActivieAccount);
        CommUtils.getAccountTypeFrom(isActivieAccount);
    }


    private boolean isVideoPrepared = false;

    private void initReciver() {

        filter = new IntentFilter();
        // `ACTION_TIME_TICK` is delivered only to receivers registered in code, as done here, and
        // arrives once a minute.
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);


        registerReceiver( receiver, filter );
    }

    private int RecordingStatus = 0;


    private String networkspeed;


    private void hideLeftChannel() {
        // Stores the dp280 dimension in pixels in `end_dis` before hiding the left menu.
        end_dis = getResources().getDimensionPixelSize( R.dimen.dp280 );
        mLeftMenucontainer.setVisibility( View.GONE );
    }

    // 在U盘上创建下载目录
    private void usbMkdir() {

            // Loops over every USB path found and makes sure "<path>/vsplayer/download/" exists.
            List<String> stringPath = StorageUtils.getUSBPaths(this);// 返回路径集合
            for (String path : stringPath) {

                Log.e("hcl", "string path ==" + path);
                String myDownloadPath = path + "/vsplayer/download/";
                boolean isFilePathDirsExist = FileUtils.checkFolderExists(myDownloadPath);
                Log.e(TAG, "usbMkdir: isFilePathDirsExist==" + isFilePathDirsExist);
                if (!isFilePathDirsExist) {
                    // The result of `makeDirs` is only logged, so a failure does not stop the
                    // loop.
                    boolean b = FileUtils.makeDirs(myDownloadPath);
                    Log.e("hcl", "b==" + b);
                    Log.e("hcl", "string makeDirs path ==" + myDownloadPath);
                    if (b) {
                        Log.e("hcl", "onStart: ===" + path + "/vsplayer/download/");
                    }
                } else {
                    // When the folder already exists, an empty "aaa.txt" is created inside it.
                    // `createNewFile` returns false if the file is already there. An `IOException`
                    // is logged and the next path is tried.
                    File newFile = new File(myDownloadPath, "/aaa.txt");
                    try {
                        boolean newFile1 = newFile.createNewFile();
                        Log.e(TAG, "usbMkdir: newFile==" + newFile1);
                    } catch (IOException e) {
                        e.printStackTrace();
                        Log.e(TAG, "usbMkdir: " + e.getMessage());
                    }
                }

            }


    }
}
