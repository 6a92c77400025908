package com.vs.vsplayer.common.view.live;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.vs.versionchecklib.utils.BuildPropUtils;

import com.orhanobut.logger.Logger;
import com.shuyu.gsyvideoplayer.player.SystemPlayerManager;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.MyProgressBar;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.video.EmptyControlVideo;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.vs_player.application.Settings;
import io.reactivex.disposables.Disposable;
import java.util.Date;
import java.util.List;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LivePlayActivity.class.getSimpleName();


    /**
     * Volatile. Written by doPlayAction and read again by onResume to rebuild playback after the
     * player is released.
     */
    private volatile String finalUrl;

    private boolean isVideoPrepared = false;

    private EmptyControlVideo emptyControlVideo;


    private String mLastPlayUrl;

    private boolean firstEnter;

    private boolean isDestroying = false;

    private boolean isOnRestart = false;
    private boolean isOnResume = false;
    private long lastResumeTime = 0;

    private LiveBottomNewDialog liveBottonNewDialog;

    private MyProgressBar mLoadingView;

    private TextView mSystem_date_time;

    private Handler handler;

    private Disposable videoPathDisposable;


    public List<TXSProgramList> mAllTXSProgramList;

    /**
     * Static, so the key gate is shared by every instance. onResume clears it while the player is
     * released, and the home-exit paths clear it too.
     */
    private volatile static boolean keyAvailable = false;

    /**
     * 标识是遥控器按键操作 上、下
     **/
    private boolean isDpadDownUp;

    /**
     * Keys are enabled before playback starts. isCleanMYT picks the overload that leaves the
     * channel info hidden.
     */
    private void SendMsgForDoPlayUrl(String LastPlayUrl, boolean isCleanMYT) {
        Log.d(TAG, "SendMsgForDoPlayUrl: isDpadDownUp==" + isDpadDownUp);
        keyAvailable = true;
        if (isCleanMYT) {
            doPlayAction(LastPlayUrl, true);
        } else {
            doPlayAction(LastPlayUrl);
        }
    }

    /**
     * Message 151 is delivered 30000 ms later. handler must already be set.
     */
    private void SendMsgRefreshSystemTime() {
        Message msg = handler.obtainMessage(151);
        handler.sendMessageDelayed(msg, 30000);
    }

    /**
     * Reschedules itself on each run, so the clock refresh keeps repeating until message 151 is
     * removed from the handler.
     */
    private void doRefreshSystemTime() {
        if (mSystem_date_time != null) {
            mSystem_date_time.setText(getDisplayDate() + "   " + getDisplayTime());
        }
        // refresh again in 30 s
        SendMsgRefreshSystemTime();
    }

    private String getDisplayTime() {
        String time_str = "";
        int timeFormat = CacheUtils.getTimeformatIndex(this);
        // Index 0 selects the 12-hour format; any other index selects the 24-hour one.
        if (timeFormat == 0) {
            time_str = com.vs.vsplayer.util.Constant.time12.format(new Date());
        } else {
            time_str = com.vs.vsplayer.util.Constant.time24.format(new Date());
        }
        return time_str;
    }

    private String getDisplayDate() {
        String date_str = "";
        int dateFormat = CacheUtils.getDateformatIndex(this);
        date_str = DateUtils.getDateFormat(dateFormat).format(new Date());
        return date_str;
    }

    private void doPlayAction(String url) {
        try {
            // A non-empty persist.vendor.vs_player.url system property replaces the requested url
            // on every play, and that replacement is what mLastPlayUrl and finalUrl record.
            String local_url = BuildPropUtils.getString("persist.vendor.vs_player.url", "");
            Log.d(TAG, "doPlayAction() local_url=" + local_url);
            if (local_url != null && local_url.length() > 0) {
                Log.d(TAG, "doPlayAction() force to play local_url=" + local_url);
                url = local_url; // force to play local url
            }

            mLastPlayUrl = url;
            isVideoPrepared = false;
            Log.e(TAG, "doPlayAction: url==" + url);


            showLoading();
            try {
                Log.d(TAG, "doPlayAction: setvideo aaaaa");
                finalUrl = url;
                // The previous path subscription is disposed before setUp, so it cannot act on the
                // new url.
                if (videoPathDisposable != null) {
                    videoPathDisposable.dispose();
                }
                // contains() rather than endsWith(), so urls with query strings still match.
                // ".avi" is tested first, any ".m3u" match (which includes ".m3u8") maps to
                // "m3u8", and the empty string clears an extension left over from the previous
                // url.
                if (finalUrl != null && finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }
                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();

                Log.d(TAG, "doPlayAction: setvideo bbbb");
            } catch (Exception e) {
                Log.d(TAG, "doPlayAction: e.getMessage==" + e.getMessage());
            }

            showOrHideChannelInfo(true);

        } catch (Exception e) {
            Logger.e("occur exception when play video ---> " + e.getMessage());
        }
    }

    /**
     * Same as doPlayAction(String), except that isCleanMYT true skips showing the channel info.
     */
    private void doPlayAction(String url, boolean isCleanMYT) {
        try {
            String local_url = BuildPropUtils.getString("persist.vendor.vs_player.url", "");
            Log.d(TAG, "doPlayAction() local_url=" + local_url);
            if (local_url != null && local_url.length() > 0) {
                Log.d(TAG, "doPlayAction() force to play local_url=" + local_url);
                url = local_url; // force to play local url
            }

            mLastPlayUrl = url;
            isVideoPrepared = false;
            Log.e(TAG, "doPlayAction: url==" + url);


            showLoading();
            try {
                Log.d(TAG, "doPlayAction: setvideo aaaaa");
                finalUrl = url;
                if (videoPathDisposable != null) {
                    videoPathDisposable.dispose();
                }
                if (finalUrl != null && finalUrl.contains(".avi")) {
                    emptyControlVideo.setOverrideExtension("avi");
                } else if (finalUrl != null && (finalUrl.contains(".m3u8") || finalUrl.contains(".m3u"))) {
                    emptyControlVideo.setOverrideExtension("m3u8");
                } else {
                    emptyControlVideo.setOverrideExtension("");
                }
                emptyControlVideo.setUp(finalUrl, false, null);
                emptyControlVideo.startPlayLogic();

                Log.d(TAG, "doPlayAction: setvideo bbbb");
            } catch (Exception e) {
                Log.d(TAG, "doPlayAction: e.getMessage==" + e.getMessage());
            }

            if (!isCleanMYT) {
                showOrHideChannelInfo(true);
            }

        } catch (Exception e) {
            Logger.e("occur exception when play video ---> " + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent: isDestroying==" + isDestroying);
        // A new intent or restart arriving while isDestroying is set blocks keys and shows the
        // exit dialog instead of resuming playback.
        if (isDestroying) {
            keyAvailable = false;
            this.showHomeExitDialog();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG, "onRestart: isdestory==" + isDestroying);
        isOnRestart = true;
        if (isDestroying) {
            keyAvailable = false;
            this.showHomeExitDialog();
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
        Log.d(TAG, "onResume: isdestory==" + isDestroying);
        Log.d(TAG, "onResume: firstEnter==" + firstEnter);
        if (liveBottonNewDialog != null) {
            liveBottonNewDialog.setPlayerTypeNotify();
        }
        isOnResume = true;
        if (isDestroying) {
            keyAvailable = false;
        } else {


            // The first resume after entering is skipped once, and later resumes do the player
            // work below.
            if (firstEnter) {
                firstEnter = false;

            } else {
                if (mAllTXSProgramList != null && mAllTXSProgramList.size() > 0) {
                    Log.d(TAG, "onResume: update ui");
                    // keyAvailable false here means a load is still running, so this resume leaves
                    // the player alone and does not update lastResumeTime.
                    if (!keyAvailable) {
                        LogUtils.i("current state is loading data from db.");
                        return;
                    }
                    LogUtils.d("emptyControlVideo current state==" + emptyControlVideo.getCurrentState());

                    LogUtils.d("emptyControlVideo seek to mCurrentPosition==" + emptyControlVideo.mCurrentPosition);
                    LogUtils.d("emptyControlVideo currentPositionWhenPlaying ==" + emptyControlVideo.getCurrentPositionWhenPlaying());
                    LogUtils.d("emptyControlVideo.getCurrentState()==" + emptyControlVideo.getCurrentState());

                    long resumeTime = System.currentTimeMillis();


                    // Only logged. A first counted resume gives the full current time in
                    // milliseconds because lastResumeTime starts at 0.
                    long diffResumeTime = resumeTime - lastResumeTime;
                    lastResumeTime = resumeTime;

                    Log.d(TAG, "onResume: diff ==" + diffResumeTime);


                    showLoading();
                    initDisplayMode();
                    // Keys stay blocked while the player is released and are enabled again before
                    // playback restarts.
                    keyAvailable = false;
                    if (emptyControlVideo != null) {
                        Settings.getInstance(getApplicationContext()).getPlayerTypeForLive();

                        emptyControlVideo.release();
                    }
                    keyAvailable = true;
                    // States are read after release(). In states 0, 1 or 3 playback is rebuilt
                    // from finalUrl, and the reset is skipped only when the state is already 0.
                    if (emptyControlVideo != null && (emptyControlVideo.getCurrentPlayer().getCurrentState() == 0 || emptyControlVideo.getCurrentPlayer().getCurrentState() == 1 || emptyControlVideo.getCurrentPlayer().getCurrentState() == 3)) {
                        Log.d(TAG, "onResume: aaaaaa");
                        Log.d(TAG, "onResume: finalUrl==" + finalUrl);
                        Log.d(TAG, "onResume: state==" + emptyControlVideo.getCurrentState());
                        if (emptyControlVideo.getCurrentPlayer().getCurrentState() == 5) {
                            if (emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getPlayer() instanceof SystemPlayerManager) {
                                LogUtils.d("onResume SystemPlayerManager");
                                emptyControlVideo.onVideoResume(false);
                            } else {
                                emptyControlVideo.onVideoResume();
                            }
                        } else {
                            if(emptyControlVideo.getCurrentPlayer().getCurrentState() != 0){
                                emptyControlVideo.onVideoReset();
                            }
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

                    } else if (emptyControlVideo != null) {
                        Log.d(TAG, "onResume: bbbbbb");
                        showLoading();
                        // State 2 with the manager not playing is rebuilt from finalUrl; every
                        // other state resumes in place.
                        if (emptyControlVideo.getCurrentPlayer().getCurrentState() == 2 && !emptyControlVideo.getGSYVideoManager().isPlaying()) {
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


                        } else {
                            // SystemPlayerManager resumes through onVideoResume(false); other
                            // player managers use the no-argument form.
                            if (emptyControlVideo.getCurrentPlayer().getGSYVideoManager().getPlayer() instanceof SystemPlayerManager) {
                                LogUtils.d("onResume SystemPlayerManager");
                                emptyControlVideo.onVideoResume(false);
                            } else {
                                LogUtils.d("emptyControlVideo onvideoResume");
                                emptyControlVideo.onVideoResume();
                            }
                        }

                    }
                } else {
                    Logger.d("not init finshed...");
                }
            }
        }
    }

    /**
     * An app name equal to "OPTIX", ignoring case, disables the loading view. A null name keeps it
     * enabled.
     */
    private boolean IsNeedShowLoading() {
        String app_name = getResources().getString(R.string.app_name);
        Log.d(TAG, "onCreate() app_name=" + app_name);
        boolean isNeedShowLoading = true;
        if (app_name != null) {
            if (app_name.equalsIgnoreCase("OPTIX")) {
                isNeedShowLoading = false;
            } else {
                isNeedShowLoading = true;
            }
        }
        return isNeedShowLoading;
    }

    private void showLoading() {
        boolean isNeedShowLoading = IsNeedShowLoading();
        LogUtils.d("NeedShowLoading==" + isNeedShowLoading);
        LogUtils.d("mLoadingView.getVisibility()==" + mLoadingView.getVisibility());
        if (isNeedShowLoading) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {

                // runOnUiThread runs at once on the UI thread and posts otherwise. The text is
                // cleared on every call, whether or not the view was already visible.
                LivePlayActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("mLoadingView show==");
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                });

            }
        } else {
            mLoadingView.setVisibility(View.GONE);
        }

        mLoadingView.ClearText();
    }

    private void clearLoadingText() {
        if (mLoadingView != null) {
            mLoadingView.ClearText();
        }
    }

    private void showLoading(int percent) {
        boolean isNeedShowLoading = IsNeedShowLoading();
        if (isNeedShowLoading) {
            if (mLoadingView.getVisibility() != View.VISIBLE) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        } else {
            mLoadingView.setVisibility(View.GONE);
        }

        // Zero or a negative percent leaves the bar's current progress unchanged.
        if (percent > 0) {
            mLoadingView.setProgress(percent);
        }
    }

    /**
     * Visibility is touched only when isVisable is true. Progress is updated only with a non-empty
     * speed, and a negative percent is sent as 0.
     */
    private void showLoading(int percent, String speed, boolean isVisable) {
        boolean isNeedShowLoading = IsNeedShowLoading();
        if (isVisable) {
            if (isNeedShowLoading) {
                if (mLoadingView.getVisibility() != View.VISIBLE) {
                    mLoadingView.setVisibility(View.VISIBLE);
                }
            } else {
                mLoadingView.setVisibility(View.GONE);
            }
        }

        if (!StringUtils.isEmpty(speed)) {
            if (percent <= 0) {
                percent = 0;
            }
            mLoadingView.setProgress(percent, speed);
        }

    }

    /**
     * Does nothing when handler is null. INVISIBLE keeps the view's layout space, and the text is
     * cleared only when the view was not already INVISIBLE.
     */
    private void hideLoading() {

        LogUtils.d("hideLoading mLoadingView.getVisibility==" + mLoadingView.getVisibility());
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLoadingView.getVisibility() != View.INVISIBLE) {
                        mLoadingView.setVisibility(View.INVISIBLE);
                        mLoadingView.ClearText();
                    }
                }
            });
        }

    }
}
