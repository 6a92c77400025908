/*
 * Plays back a recorded programme from an EPG entry passed in as a Parcelable intent extra. For
 * account types other than "X" and "O" it asks the Stalker HTTP API for a link, tries the "mpg"
 * suffix and then "ts", checks each link and plays the first that passes. For "X" and "O" accounts
 * it builds a timeshift URL from the account's server and credentials, the programme duration, the
 * start time in the account's time zone and the cached current channel id. For "X" accounts many
 * base-class hooks are overridden: position comes from a one-second tick counter rather than the
 * player, and a seek rebuilds the URL from a later start time and restarts playback.
 */
package com.vs.vsplayer.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.vs.vsplayer.R;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.entity.stalker.live.StalkerEpg;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerCommonFunc;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.EncryptUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.vs_player.application.Settings;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * The catchup function
 */

public class CatchupPlaybackActivity extends BasePlaybackActivity {

    /**
     * Intent extra key for the catchup entry; enter writes it and gotoSwitchLoadingActivity
     * forwards the same value to the next activity.
     */
    public static final String KEY_BUNDLE_CATCHUP = "catchup";

    /**
     * Link suffixes still to try for a Stalker catchup, in order; each failed attempt polls the
     * next one, and poll returns null once the queue is empty, which ends the attempts.
     */
    private BlockingQueue<String> mCatchupQueue = new LinkedBlockingDeque<>();
    private Account mAccount;
    /**
     * Holds an Epg for the timeshift path or a StalkerEpg for the Stalker path; the Stalker
     * request casts it to StalkerEpg and the URL builders cast it to Epg.
     */
    private Object mCatchupData;

    public static final String CATCHUP_SUFFIX_MPG = "mpg";
    public static final String CATCHUP_SUFFIX_TS = "ts";
    /**
     * Last URL handed to the player; the replay button plays it again.
     */
    private String mCurrentUrl;


    /**
     * The object must implement Parcelable because of the cast below; FLAG_ACTIVITY_NEW_TASK lets
     * the activity start from a context that is not an activity.
     */
    public static void enter(Context context, Object catchupObject){
        LogUtils.w(" xxxxxxxxxxxm  start goto catch up activity ");
        Intent intent = new Intent(context, CatchupPlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_BUNDLE_CATCHUP, (Parcelable) catchupObject);

        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The active account must exist whenever catchup data is present, because its type is read
        // right away to choose the playback path.
        mAccount = AccountDaoHelper.getIsActivieAccount();
        mCatchupData = getIntent().getParcelableExtra(KEY_BUNDLE_CATCHUP);
        LogUtils.i("mCatchupData= " + mCatchupData);
        if (mCatchupData != null) {
            // Any account type other than "X" or "O", including null-free unknown values, takes
            // the Stalker path.
            if (!mAccount.getAccountType().equals("X") && !mAccount.getAccountType().equals("O")) {
                LogUtils.i("stalker catchup");
                // Clearing and refilling makes each call start again from "mpg", with "ts" as the
                // only fallback once the first poll removes "mpg".
                mCatchupQueue.clear();
                mCatchupQueue.add(CATCHUP_SUFFIX_MPG);
                mCatchupQueue.add(CATCHUP_SUFFIX_TS);
                plyaCatchupForStalker(mCatchupQueue.poll());
            } else {
                LogUtils.i("xtream catchup");
                if (mCatchupData != null && mCatchupData instanceof Epg) {
                    Epg epg = (Epg) mCatchupData;
                    // The timestamps are parsed as whole numbers and their difference becomes the
                    // total duration; progress code divides millisecond positions by 1000 before
                    // comparing with it, so the difference is used as seconds, e.g. start 1000 and
                    // stop 4600 give 3600.
                    long sartTimeStamp = Long.parseLong(epg.getStart_timestamp());
                    long stopTimeStamp = Long.parseLong(epg.getStop_timestamp());
                    long duration = stopTimeStamp - sartTimeStamp;
                    LogUtils.d("start-stop==" + duration);
                    setmVideoTotalDuration((int) duration);
                    setMenuDialogVideoDuration();
                }
                playCatchupForXtream();
            }
        }

        //set name
        if (mCatchupData != null && mCatchupData instanceof Epg) {
            Epg epg = (Epg) mCatchupData;
            if (!TextUtils.isEmpty(epg.getTitle())) {
                try {
                    // new String(byte[]) decodes the bytes with the platform default charset.
                    String name = new String(EncryptUtils.decodeBase64(epg.getTitle()));
                    mMenuDialog.setDisplayName(name);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Stalker entries carry a plain-text name that is shown as is.
        if (mCatchupData != null && mCatchupData instanceof StalkerEpg) {
            StalkerEpg stalkerEpg = (StalkerEpg) mCatchupData;
            if (!TextUtils.isEmpty(stalkerEpg.getName())) {
                mMenuDialog.setDisplayName(stalkerEpg.getName());
            }
        }
    }

    /**
     * request url for stalker/mag catchup
     * @param type movie check with type ts/mpg
     */
    private void plyaCatchupForStalker(String type) {
        // Each call tries one suffix; every failure path calls this method again with the next
        // polled suffix, so at most two requests are made before the chain stops at the empty
        // check below.
        LogUtils.v("plyaCatchupForStalker: " + type);

        // A null type means the queue is exhausted; the toast is posted to the UI thread because
        // this point is also reached from network callbacks on the io scheduler.
        if (TextUtils.isEmpty(type)) {
            LogUtils.e("stalker catchup task compeleted!!");
            BizErrorManager.sendBizException( "VOD Play Error", "Play Link Error");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getString(R.string.tip_play_link_error));
                }
            });
            return;
        }
        // With an entry id of 123 and type "mpg" this gives "auto /media/123.mpg".
        final String cmd = String.format("auto /media/%s.%s", ((StalkerEpg)mCatchupData).getId(), type);
        LogUtils.e("stalker play url stream id is -->" + ((StalkerEpg)mCatchupData).getId());
        LogUtils.e("parameter cmd: " + cmd);
        // Both subscribeOn and observeOn use the io scheduler, so onSuccess and onFail run off the
        // main thread and anything touching views must go through runOnUiThread.
        StalkerHttpUtils.getInstance().stalkerGetCatchupLink(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<LinkInfo>>() {
                    @Override
                    public void onSuccess(final Js<LinkInfo> result) {
                        // If getJs() is null, getProfileJSForStalkerCMD returns null and the
                        // isEmpty check short-circuits, so getId() is only called on a present
                        // body.
                        if (TextUtils.isEmpty(getProfileJSForStalkerCMD(result)) || TextUtils.isEmpty(result.getJs().getId())) {
                            LogUtils.e("plyaCatchupForStalker,cmd or id is null!!");
                            plyaCatchupForStalker(mCatchupQueue.poll());
                            return;
                        }
                        LogUtils.e("plyaCatchupForStalker, stalker play js  -->" + String.valueOf(result.getJs()));
                        // The cmd from the response is turned into the URL that is actually
                        // played.
                        final String finalUrl = StalkerCommonFunc.getFactPlayUrlFromCmd(result.getJs().getCmd());
                        LogUtils.e("plyaCatchupForStalker, stalker play url -->" + finalUrl);
                        //do check
                        boolean check = BizErrorManager.checkVideoValidated(finalUrl);
                        LogUtils.i("plyaCatchupForStalker, stalker catchup check http: " + check);
                        if (check) {
                            LogUtils.v("plyaCatchupForStalker, stalker catchup check passed: " + finalUrl);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // mCurrentUrl is written on the UI thread together with the
                                    // playback start, so it always matches the URL that was last
                                    // prepared.
                                    mCurrentUrl = finalUrl;
                                    prepareToPlayVideo(finalUrl);
                                }
                            });
                        } else {
                            // A link that fails the check is dropped and the next suffix is tried.
                            plyaCatchupForStalker(mCatchupQueue.poll());
                        }
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        // Request errors fall through to the next suffix in the same way as an
                        // empty or unchecked link.
                        LogUtils.e("plyaCatchupForStalker, statler catchup url get error: " + msg);
                        plyaCatchupForStalker(mCatchupQueue.poll());
                    }
                });
    }

    /**
     * get cmd for stalker/mag
     * @param js
     * @return
     */
    private String getProfileJSForStalkerCMD(Js<LinkInfo> js){
        // Returns null when the response or its body is missing, which the caller treats the same
        // as an empty cmd.
        if(js!=null && js.getJs()!=null) return js.getJs().getCmd();

        return null;
    }

    /**
     * get link video for xtream code
     *
     */
    private void playCatchupForXtream() {
        // Starts the timeshift stream from the programme's own start time.
        prepareToPlayVideo(getinitBeginUrlForXstream());
    }
    /**
     * Builds server/timeshift/user/pass/duration/start/channelId plus ".ts" when the account's ts
     * type is 0 and ".m3u8" otherwise; the start pattern has no seconds field, so the start is cut
     * to the minute, and mCurrentUrl is updated as a side effect.
     */
    private String getinitBeginUrlForXstream() {
        String starStr = ((Epg) mCatchupData).getStart_timestamp();
        long sartTimeStamp = Long.parseLong(starStr);
        long stopTimeStamp = Long.parseLong(((Epg) mCatchupData).getStop_timestamp());
        long duration = stopTimeStamp - sartTimeStamp;

        LogUtils.d("starStr==" + starStr);
        LogUtils.d("account.getTimezone==" + mAccount.getTimeZone());

        StringBuffer sb = new StringBuffer(mAccount.getServerUrl())
                .append("/timeshift/")
                .append(mAccount.getUserName()).append("/")
                .append(mAccount.getPassWord()).append("/")
                .append(duration).append("/")//duration
                .append(DateUtils.stampToDateCustomTimezone("yyyy-MM-dd:HH-mm", starStr, mAccount.getTimeZone()))
                .append("/")//start
                .append(CacheUtils.getCurrentProgram(this).getProgramId())//channel id
                .append(mAccount.getXstreamTsType() == 0 ? ".ts" : ".m3u8");
        String url = sb.toString();
        // the url carries the account credentials, so it is not logged
        LogUtils.d("xstream playurl built");
        mCurrentUrl = url;
        return url;
    }


    /**
     * seek is an offset in timestamp units (callers pass milliseconds divided by 1000) added to
     * the programme start, e.g. start 1000 and seek 90 format 1090; the duration part stays the
     * full programme length, and playback starts at once with the new URL.
     */
    private void playCatchupForXtreamForSeek(long seek) {
        String starStr = ((Epg) mCatchupData).getStart_timestamp();
        long sartTimeStamp = Long.parseLong(starStr);
        long stopTimeStamp = Long.parseLong(((Epg) mCatchupData).getStop_timestamp());
        long duration = stopTimeStamp - sartTimeStamp;

        LogUtils.d("starStr==" + starStr);
        LogUtils.d("account.getTimezone==" + mAccount.getTimeZone());

        StringBuffer sb = new StringBuffer(mAccount.getServerUrl())
                .append("/timeshift/")
                .append(mAccount.getUserName()).append("/")
                .append(mAccount.getPassWord()).append("/")
                .append(duration).append("/")//duration
                .append(DateUtils.stampToDateCustomTimezone("yyyy-MM-dd:HH-mm", sartTimeStamp + seek, mAccount.getTimeZone()))
                .append("/")//start
                .append(CacheUtils.getCurrentProgram(this).getProgramId())//channel id
                .append(mAccount.getXstreamTsType() == 0 ? ".ts" : ".m3u8");

        String url = sb.toString();
        // the url carries the account credentials, so it is not logged
        LogUtils.d("xstream playurl built");
        mCurrentUrl = url;
        prepareToPlayVideo(url);
        LogUtils.d("getSeekBarMoving==" + isSeekBarMoving());
    }


    @Override
    protected void playProgressSchedule(){
        LogUtils.d("catchupPlaybackActivity playProgressSchedule");
        LogUtils.d("catchupPlaybackActivity mAccount.getAccountType()==" + mAccount.getAccountType());
        if("X".equals(mAccount.getAccountType())){
            LogUtils.i("====playProgressSchedule====");
            long currentPosition = emptyControlVideo.getCurrentPositionWhenPlaying();
            LogUtils.d("currentPosition1==" + currentPosition);
            LogUtils.d("mAccount.getAccountType()==" + mAccount.getAccountType());
            if("X".equals(mAccount.getAccountType())){
                setCurrPlayingPosition(getCurrPlayingPosition() + 1000);
                // If the total is still unknown it is taken from the Epg entry, and without an Epg
                // entry a default of 3600 is used, so the clamp below always has a non-zero limit.
                if(mVideoTotalDuration==0 && (mCatchupData!=null && mCatchupData instanceof Epg)) {
                    Epg epg = (Epg) mCatchupData;
                    long sartTimeStamp = Long.parseLong(epg.getStart_timestamp());
                    long stopTimeStamp = Long.parseLong(epg.getStop_timestamp());
                    long duration = stopTimeStamp - sartTimeStamp;
                    LogUtils.d("start-stop==" + duration);
                    setmVideoTotalDuration((int) duration);
                    setMenuDialogVideoDuration();
                }else if (mVideoTotalDuration==0){
                    setmVideoTotalDuration(3600);
                    setMenuDialogVideoDuration();
                }
            }else {
                if (currentPosition > 0) {
                    setCurrPlayingPosition(currentPosition);
                }
            }
            LogUtils.d(" catchupPlaybackActivity currentPosition isSeekBarMoving= " + isSeekBarMoving());

            LogUtils.d(isSeekBarMoving() + "  time" + System.currentTimeMillis());
            if(!isSeekBarMoving()){
                LogUtils.d("currPlayingPosition currPlayingPosition==" + getCurrPlayingPosition());
                LogUtils.d("currentposition round==" + Math.round(getCurrPlayingPosition()/1000F));
                // Milliseconds are rounded to whole seconds, e.g. 1499 gives 1 and 1500 gives 2.
                int currentPositionInt = Math.round(getCurrPlayingPosition()/1000F);
                LogUtils.d("currentposition mVideoTotalDuration=" + mVideoTotalDuration);
                LogUtils.d("currentposition getVideoTotalDuration()=" + getVideoTotalDuration());
                // The counter keeps ticking past the end of the stream, so the shown position is
                // capped at the total duration.
                if(currentPositionInt >= mVideoTotalDuration) currentPositionInt = mVideoTotalDuration;
                LogUtils.d("currentPosition progress==" + currentPositionInt);
                mMenuDialog.setCurrentDuration(currentPositionInt);
                // While the player is playing, the completed flag is cleared so
                // fastForwardAndRewind takes its normal branch.
                if(emptyControlVideo.getCurrentPlayer().isInPlayingState()) {
                    mVideoPlayCompleted = false;
                }
            }else {
                LogUtils.w("state is seekbar moving");
            }

            // The method re-posts itself every second; it only stops when the schedule state or
            // handler is changed elsewhere.
            mScheduleHandler.sendEmptyMessageDelayed(MSG_PLAY_PROGRESS_SCHEDULE, DELAY_MS_1000);
        }else {
            super.playProgressSchedule();
        }
    }

    @Override
    protected void gotoSwitchLoadingActivity(){
        Intent intent  = getSwitchLoadingIntent();
        intent.putExtra(KEY_BUNDLE_CATCHUP,(Parcelable) mCatchupData);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onPlayNextEpisode(){
        super.onPlayNextEpisode();
        pauseVideo(false, false);
        if (mMenuDialog != null && mMenuDialog.getShowsDialog()) {
            mMenuDialog.dismiss();
        }
        getLayou_replay().setVisibility(View.VISIBLE);
        setReplayListener(v -> {
            getLayou_replay().setVisibility(View.GONE);
            setSeekBarMoving(false);
            setCurrPlayingPosition(0);
            prepareToPlayVideo(mCurrentUrl);
        });
    }
    @Override
    public void fastForwardAndRewind(boolean isRewind) {
        if(!"X".equals(mAccount.getAccountType())){
            super.fastForwardAndRewind(isRewind);
        }else {
            if (!isKeyAvailable()) {
                ToastUtils.showToast(getString(R.string.loading));
                return;
            }
            if (mVideoInitLoadSuccess && !mVideoPlayCompleted) {
                // The total is kept in seconds, so it is scaled to milliseconds to match the
                // position counter.
                int duration = getVideoTotalDuration()*1000;
                LogUtils.d("fastForwardAndRewind duration==" + duration);
                LogUtils.d("fastForwardAndRewind getCurrPlayingPosition()==" + getCurrPlayingPosition());
                // A position of -1 or less means no position is known yet, so the player's current
                // position is taken first.
                if (getCurrPlayingPosition() <= -1) {
                    long currentPosition = emptyControlVideo.getCurrentPlayer().getCurrentPositionWhenPlaying();
                    LogUtils.d("fastForwardAndRewind currentPosition==" + currentPosition);
                    setCurrPlayingPosition(currentPosition);
                }

                int newPos = 1;
                long currentPosition = getCurrPlayingPosition();
                if (isRewind) {
                    // Rewinding below zero lands on 1 instead, e.g. a position of 4000 with a step
                    // larger than 4000 becomes 1; fast forward is capped at the total duration in
                    // milliseconds.
                    newPos = getCurrPlayingPosition() - Settings.PLAY_FASTWORD_STEP_MSEC >= 0 ? (int) currentPosition - Settings.PLAY_FASTWORD_STEP_MSEC : 1;
                } else {
                    newPos = currentPosition + Settings.PLAY_FASTWORD_STEP_MSEC > duration ? duration : (int) currentPosition + Settings.PLAY_FASTWORD_STEP_MSEC;
                }
                setCurrPlayingPosition(newPos);
            } else if (mVideoPlayCompleted) {
                if (getCurrPlayingPosition() <= -1) {
                    setCurrPlayingPosition(emptyControlVideo.getGSYVideoManager().getPlayer().getCurrentPosition());
                    pauseVideo(false, true);
                }

                int newPos = 1;
                long currentPosition = getCurrPlayingPosition();
                newPos = currentPosition - Settings.PLAY_FASTWORD_STEP_MSEC >= 0 ? (int) currentPosition - Settings.PLAY_FASTWORD_STEP_MSEC : 1;
                setCurrPlayingPosition(newPos);
                playCatchupForXtreamForSeek(newPos/1000);

                mVideoPlayCompleted = false;
            } else {
                ToastUtils.showToast(getString(R.string.loading));
            }
        }
    }
    @Override
    public void startSeek(){
        // For "X" accounts nothing happens once playback has completed; otherwise, when a position
        // is known, the stream restarts at that position in seconds and the tick loop is stopped
        // until the new stream is prepared.
        LogUtils.d("startSeek isVideoPlayCompleted()==" + isVideoPlayCompleted());
        if(!"X".equals(mAccount.getAccountType())){
            super.startSeek();
        }else {
            if (isVideoPlayCompleted()) {
                return;
            }
            try {
                LogUtils.d("startSeek getCurrPlayingPosition()==" + getCurrPlayingPosition());
                if (getCurrPlayingPosition() != -1) {
                    playCatchupForXtreamForSeek(getCurrPlayingPosition() / 1000);
                    setCurrPlayingPosition((int) getCurrPlayingPosition());
                    setPlayProgressScheduleState(ScheduledState.STOPED);
                }
            } catch (Exception e) {
                LogUtils.e(" seek error " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setVideoTotalDurationInOnPrepared(){
        if (!"X".equals(mAccount.getAccountType())) {
            super.setVideoTotalDurationInOnPrepared();
        }else {
            if (mCatchupData != null && mCatchupData instanceof Epg) {
                Epg epg = (Epg) mCatchupData;
                long sartTimeStamp = Long.parseLong(epg.getStart_timestamp());
                long stopTimeStamp = Long.parseLong(epg.getStop_timestamp());
                long duration = stopTimeStamp - sartTimeStamp;
                LogUtils.d("start-stop==" + duration);

                setSeekBarMoving(false);
                setPlayProgressScheduleState(ScheduledState.STARTED);
                setmVideoTotalDuration((int) duration);
                setMenuDialogVideoDuration();
            }
        }
    }
    @Override
    protected void onPlayErrorDealXstreamCodeSeekMoving(){
        super.onPlayErrorDealXstreamCodeSeekMoving();
        if("X".equals(mAccount.getAccountType())){
            setSeekBarMoving(false);
        }

    }

    /**
     * xstream code not seek channel switch
     */
   @Override
   protected void  switchPlayerTypeForXstreamCodeNotSeekOnStart(){
       // For "X" accounts the counter is frozen while the player type is switched, by marking the
       // seek bar as moving and stopping the schedule.
       if(!"X".equals(mAccount.getAccountType())){
           super.switchPlayerTypeForXstreamCodeNotSeekOnStart();
       }else {
           setSeekBarMoving(true);
           setPlayProgressScheduleState(ScheduledState.STOPED);
       }
    }

    /**
     * xstream code not seek resolution switch
     */
    @Override
    protected void switchDisplayerResolutionForXstreamCodeNotSeekOnStart(){
        // Same freeze as the player-type switch, applied while the display resolution is switched
        // on "X" accounts.
        if(!"X".equals(mAccount.getAccountType())){
            super.switchDisplayerResolutionForXstreamCodeNotSeekOnStart();
        }else {
            setSeekBarMoving(true);
            setPlayProgressScheduleState(ScheduledState.STOPED);
        }
    }
    /**
     * xstream code pause sync state change
     */
   @Override
   protected void onVideoPauseForXstreamCodeSyncState(){
       // Because "X" progress is a tick counter, the schedule must stop on pause or the shown
       // position would keep advancing.
       if(!"X".equals(mAccount.getAccountType())){
           super.onVideoPauseForXstreamCodeSyncState();
       }else {
           setPlayProgressScheduleState(ScheduledState.STOPED);
       }
    }

    @Override
    protected void playVideoFromBeginningForXstreamCode(){
        if(!"X".equals(mAccount.getAccountType())){
            super.playVideoFromBeginningForXstreamCode();
        }else {
            mCurrentPlayUrl = getinitBeginUrlForXstream();
        }
    }

    /**
     * xstreamcode not seek start
     */
    @Override
    protected void onVideoResumeForDiffAccountType(){
        // For "X" accounts the player is resumed directly instead of going through the base resume
        // handling.
        if(!"X".equals(mAccount.getAccountType())){
            super.onVideoResumeForDiffAccountType();
        }else {
            emptyControlVideo.onVideoResume(false);
        }
    }

    @Override
    public void onvideoResumeForDiffAccountTypeNotStatePause(){
        if(!"X".equals(mAccount.getAccountType())){
            super.onvideoResumeForDiffAccountTypeNotStatePause();
        }else {
            playCatchupForXtreamForSeek(getCurrPlayingPosition() / 1000);
        }
    }

}
