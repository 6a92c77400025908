/*
 * Plays one movie. The launch intent carries the movie and its detail event. initData restores the
 * resume position, loads the favourite state in the background and then picks how to get the
 * stream link from the account type. For X accounts on one server host, the link comes from a
 * chain of four requests. Each result arrives as an EventBus event on the main thread, each
 * handler starts the next request at most once, and the last handler starts playback. Favourite
 * toggles and watch history write the movie through VodSeriesActions and post
 * FavouriteHistoryEvent to other screens.
 */
package com.vs.vsplayer.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamDataEvent;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamLprDataEvent;
import com.vs.vsplayer.event.CustomApiCA01.GetStreamUrlEvent;
import com.vs.vsplayer.event.CustomApiCA01.IpInfoEvent;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.event.VodDetialsEvent;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.IpInfoItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.LprDataItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamDataRequestItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.Lpl_data;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.Lsr_body;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.StreamUrlItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrl.lsr_data;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.StreamUrlRequestItem;
import com.vs.vsplayer.http.entity.xsteam.CA01Data.user_activity;
import com.vs.vsplayer.http.retrofit.XstreamHttpCA01HttpOK;
import com.vs.vsplayer.http.retrofit.XstreamHttpCA01LprData;
import com.vs.vsplayer.http.retrofit.XstreamHttpCA01Utils;
import com.vs.vsplayer.http.retrofit.XstreamHttpIpInfoUtils;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.util.StalkerLinkUtils;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.VodSeriesActions;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// 电影播放界面
public class MoviePlaybackActivity extends BasePlaybackActivity {
    public static final String MOVIE = "Movie";
    public static final String VODDETIALSEVENT = "voddetialsevent";

    /**
     * Builds the launch intent. FLAG_ACTIVITY_NEW_TASK lets a non-activity context start it.
     * initData reads the movie and detail event back as Serializable extras under these same keys,
     * and gotoSwitchLoadingActivity passes them on again.
     */
    public static void enter(Context context, VodDetialsEvent voddetialsevent, Movie movie,boolean isResumePlay) {
        Intent intent = new Intent(context, MoviePlaybackActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(VODDETIALSEVENT, voddetialsevent);
        intent.putExtra(MOVIE, movie);
        intent.putExtra("extra_resume_play", isResumePlay);
        context.startActivity(intent);
    }

    private Movie mMovie;
    /**
     * Set when a favourite toggle starts and cleared by updateCollectState or onError, so clicks
     * that arrive while a toggle is still running are ignored.
     */
    private boolean mCollectExecuting = false;
    private Account mAccount;
    private VodDetialsEvent mVodDetialsEvent;
    /**
     * Saved by the third step of the X chain so the fourth step can reuse its Lpl_data. It is null
     * until the third step runs.
     */
    private StreamUrlItem mStreamUrlItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers before super.onCreate, so the subscriber methods below are already live during
        // the base setup.
        EventBus.getDefault().register(this); // eventBus
        super.onCreate(savedInstanceState);

    setReplayTitle(VSApplication.applicationBaseContext.getString(R.string.vod));
    }

    @Override
    protected void onSpeedClick(View view) {
        super.onSpeedClick(view);
        showSpeedTypeDialog();
    }

    private void showSpeedTypeDialog() {
        // Picking a row maps the position to a speed, shows it in the menu as, for example,
        // "1.5x", applies it to the current player when one exists, and closes the dialog.
        ChooseListDialog dialog = ChooseListDialog.newInstance(mSpeedNameList, getString(R.string.speed_str));
        dialog.setOnItemCheckedListener((view, position) -> {
            // 速度 变化 d显示
            mSpeed = getSpeedValueByPosition(position);
            getMenuDialog().setCurrentSpeedValue(mSpeed + "x");
            if (emptyControlVideo.getCurrentPlayer() != null) {
                emptyControlVideo.getCurrentPlayer().setSpeed(mSpeed);
            }
            dialog.dismiss();
        });

        if (emptyControlVideo.getCurrentPlayer() != null) {
            Log.d("BaseActivity", "showSpeedTypeDialog movie: speed==" + emptyControlVideo.getCurrentPlayer().getSpeed());
        }
        Log.d("BaseActivity", "showSpeedTypeDialog movie: mSpeed==" + mSpeed);
        // Pre-selects the row matching mSpeed, so the dialog shows the speed already in use.
        dialog.setCheckedPosition(getSpeedPositionByValue(mSpeed));
        dialog.show(getSupportFragmentManager());
    }


    @Override
    protected void initData() {
        // 获取当前激活码
        mAccount = AccountDaoHelper.getIsActivieAccount();

        // Read here and reused by every link route below and by the switch-loading intent.
        mVodDetialsEvent = (VodDetialsEvent) getIntent().getSerializableExtra(VODDETIALSEVENT);

        mMovie = (Movie) getIntent().getSerializableExtra(MOVIE);

        LogUtils.e(" xxm    ====>  " + mMovie.getWatchedPosition());
        // Resumes only from a positive stored position. For example, a stored 90000 makes playback
        // start at 90000, while 0 or less starts from the beginning.
        if (mMovie != null && mMovie.getWatchedPosition() > 0) {
            LogUtils.e(" xxm    ====>  " + mMovie.getWatchedPosition());
            setCurrPlayingPosition(mMovie.getWatchedPosition());
        } else {
            setCurrPlayingPosition(0);
        }

        LogUtils.e(" xxm    ====>  " + getCurrPlayingPosition());

        getMenuDialog().setDisplayName(mMovie.getTitle());
        // Runs in the background, so the collect mark in the menu may update after playback
        // starts.
        initCollectState();

        // 在这里对链接进行强处理
        LogUtils.e(" xxm    ====>  " + getCurrPlayingPosition());

        handlePlayLink();

        LogUtils.e(" xxm    ====>  " + getCurrPlayingPosition());

    }


    /**
     * Exactly one route is taken, checked in this order: an X account whose server URL contains
     * the custom host uses the four-step chain, type "S" uses the stalker lookup, and any other
     * type plays the detail event's play_url. mAccount and its account type must be non-null here,
     * because getAccountType() is dereferenced with equals.
     */
    private void handlePlayLink() {
        boolean isNeedCustomLinkDeal = false;

        // 当前X-Stream 并且服务器地址包含定制域名 对链接进行定制处理
        if (mAccount.getAccountType().equals("X") && mAccount.getServerUrl().contains("stream.customer.example")) {
            isNeedCustomLinkDeal = true;
        }

        // 对定制链接进行处理
        Log.d("BaseActivity", "DealCustomApiOfAll: NeedCustomDeal==" + isNeedCustomLinkDeal);
        if (isNeedCustomLinkDeal) {
            DealCustomApiOfGetIpInfo();
        } else if ("S".equals(mAccount.getAccountType()))
            handleStalkePlayLink(); // 对stalker链接进行处理
        else // 对其他链接进行处理
            handleLinkExceptStalker();




    }

    private void handleLinkExceptStalker() {
        // When the detail event or its URL is missing, only a warning is logged and nothing plays.
        if (mVodDetialsEvent == null || mVodDetialsEvent.getPlay_url() == null) {
            LogUtils.w("mVodDetialsEvent==null or url empty.");
            return;
        } else {
            String link = mVodDetialsEvent.getPlay_url();
            // 播放链接
            prepareToPlayVideo(link);
        }
    }

    // 处理stalker源的播放链接
    private void handleStalkePlayLink() {
        // The link arrives through the listener. On failure the reason is only logged and no
        // playback starts.
        StalkerLinkUtils.getStalkerLink(mMovie, new StalkerLinkUtils.OnLinkGetListener() {
            @Override
            public void onSuccess(String link) {
                Log.d("BaseActivity", " getStalkerLink onSuccess: link==" + link);
                // 播放链接
                prepareToPlayVideo(link);
            }

            @Override
            public void onFailed(String reason) {
                LogUtils.w("link get failed: " + reason);
            }
        });
    }

    private void DealCustomApiOfGetIpInfo() {
        LogUtils.i("DealCustomApiOfGetIpInfo() start.");
        // First step of the chain. The result comes back as an IpInfoEvent to OnIpInfoEvent. The
        // IP data is also read later from the IpInfoItem singleton in step four.
        XstreamHttpIpInfoUtils.getInstance().getIpInfoData();
    }

    // ip 信息接口的回掉处理
    private boolean mHasDealIpInfoEvent = false;

    /**
     * A null event or state 1 ends the chain here. State 0 starts step two, and the flag then
     * stays set, so a repeated success event for this activity is ignored. Any other state does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnIpInfoEvent(IpInfoEvent ipInfoEvent) {
        if (ipInfoEvent == null || ipInfoEvent.getState() == 1) {
            LogUtils.i("OnIpInfoEvent() event is null or failed, error.");
            return;
        } else if (ipInfoEvent.getState() == 0) {
            LogUtils.i("OnIpInfoEvent() event success.");
            if (mHasDealIpInfoEvent == false) {
                // X-stream 定制接口的第二个接口
                dealCustomApiOfGetStreamUrl();

                mHasDealIpInfoEvent = true;
            }
        }
    }


    private boolean mHasDealGetStreamUrlEvent = false;

    /**
     * Same pattern as OnIpInfoEvent. On state 0 it hands the returned StreamUrlItem to step three,
     * once only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGetStreamUrlEvent(GetStreamUrlEvent getStreamUrlEvent) {
        if (getStreamUrlEvent == null || getStreamUrlEvent.getState() == 1) {
            LogUtils.i("OnGetStreamUrlEvent() event is null or failed, error.");
            return;
        } else if (getStreamUrlEvent.getState() == 0) {
            if (mHasDealGetStreamUrlEvent == false) {
                // X-stream 定制接口的第三个接口
                dealCustomApiOfGetStreamLprData(getStreamUrlEvent.getFr_StreamUrlItem());
                mHasDealGetStreamUrlEvent = true;
            }
        }
    }

    private boolean mHasDealGetStreamLprDataEvent = false;

    /**
     * Same pattern for the LPR result. It starts step four with the returned LprDataItem, once
     * only.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGetStreamLprDataEvent(GetStreamLprDataEvent getStreamLprDataEvent) {
        if (getStreamLprDataEvent == null || getStreamLprDataEvent.getState() == 1) {
            Log.e("BaseActivity", "OnGetStreamUrlEvent() event is null or failed, error.");
            return;
        } else if (getStreamLprDataEvent.getState() == 0) {
            // X-stream 定制接口的第四个接口
            if (mHasDealGetStreamLprDataEvent == false) {
                dealCustomApiOfGetStreamData(getStreamLprDataEvent.getFr_LprDataItem());
                mHasDealGetStreamLprDataEvent = true;
            }
        }
    }

    private boolean mHasDealGetStreamDataEvent = false;

    /**
     * Last step. On state 0 it plays the returned player URL once. Failures are only logged, so
     * the screen stays without a stream.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGetStreamDataEvent(GetStreamDataEvent getStreamDataEvent) {
        if (getStreamDataEvent == null || getStreamDataEvent.getState() == 1) {
            Log.e("BaseActivity", "OnGetStreamDataEvent() event is null or failed, error.");
            return;
        } else if (getStreamDataEvent.getState() == 0) {
            if (mHasDealGetStreamDataEvent == false) {
                String playerUrl = getStreamDataEvent.getPlayerUrl();
                LogUtils.i("OnGetStreamDataEvent() PlayerUrl=" + playerUrl);

                // 播放链接
                prepareToPlayVideo(playerUrl);
                mHasDealGetStreamDataEvent = true;
            }
        }
    }

    /**
     * Builds the fourth request from the Lpl_data saved in step three, the LPR data from step
     * three's reply, the IpInfoItem singleton filled after step one, and the account's user name
     * and password sent as mac and serial. mStreamUrlItem must already be set, which the call
     * order of the chain ensures.
     */
    private void dealCustomApiOfGetStreamData(LprDataItem fr_LprDataItem) {
        StreamDataRequestItem streamDataRequestItem = new StreamDataRequestItem();

        Lpl_data mLpl_data = mStreamUrlItem.getLpl_data();

        user_activity mUserActivity = new user_activity();
        IpInfoItem ipInfoItem = IpInfoItem.getInstance();
        mUserActivity.setIpaddress(ipInfoItem.getIp());
        mUserActivity.setIpInfoItem(ipInfoItem);
        // A fixed user agent string is sent inside the activity data.
        mUserActivity.setUser_agent("Mozilla/5.0 (QtEmbedded; U; Linux; C) AppleWebKit/533.3 (KHTML, like Gecko) MAG250 stbapp ver: 2 rev: 250 Safari/533.3");
        mUserActivity.setMac(mAccount.getUserName());
        mUserActivity.setSerial(mAccount.getPassWord());


        streamDataRequestItem.setStream_id(mVodDetialsEvent.getStream_ID());
        streamDataRequestItem.setLpl_data(mLpl_data);
        lsr_data mLsrData = new lsr_data();
        mLsrData.setData(fr_LprDataItem);
        streamDataRequestItem.setLsr_data(mLsrData);
        streamDataRequestItem.setUser_activity(mUserActivity);

        XstreamHttpCA01HttpOK.getInstance().getStreamDataInfo(streamDataRequestItem);


    }

    private void dealCustomApiOfGetStreamLprData(StreamUrlItem streamUrlItem) {
        // Stored before the request is sent, so step four can read its Lpl_data when the reply
        // event arrives.
        mStreamUrlItem = streamUrlItem;
        Lsr_body mLsr_body = streamUrlItem.getLsr_body();
        String mCmd = streamUrlItem.getCmd();

        XstreamHttpCA01LprData.getInstance().getStreamLprData(mCmd, mLsr_body);
    }

    /**
     * Second step. It sends the detail event's stream id, with the account user name as mac and
     * the password as serial. The reply arrives as GetStreamUrlEvent.
     */
    private void dealCustomApiOfGetStreamUrl() {
        Log.d("BaseActivity", "DealCustomApiOfGetStreamUrl() start.");
        StreamUrlRequestItem streamUrlRequestItem = new StreamUrlRequestItem();
        streamUrlRequestItem.setStream_id(mVodDetialsEvent.getStream_ID());
        streamUrlRequestItem.setMac(mAccount.getUserName());
        streamUrlRequestItem.setSerial(mAccount.getPassWord());

        XstreamHttpCA01Utils.getInstance().getStreamUrl(streamUrlRequestItem);
    }


    /**
     * Reads the stored favourite state in running(). updateUI then marks the menu, and skips this
     * when no menu dialog exists.
     */
    protected void initCollectState() {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavourited = false;

            @Override
            protected void running() throws InterruptedException {
                boolean isFav = VodSeriesActions.getInstance().isMovieFavourited(mMovie);
                if (isFav) {
                    isFavourited = true;
                } else {
                    isFavourited = false;
                }
            }


            protected void updateUI() {
                super.updateUI();
                if (MoviePlaybackActivity.this.getMenuDialog() == null) {
                    return;
                }
                MoviePlaybackActivity.this.getMenuDialog().setCollected(isFavourited);
            }
        });
    }

    // 点击了收藏切换按钮
    @Override
    protected void onCollectToggle(View view) {
        execCollectToggle();
    }


    /**
     * Before switching, it copies progress into mMovie only after more than
     * Constant.HISTORY_GRATE_THAN_MS has been played, so the next screen gets the updated
     * position. The watched time is stored in seconds. This activity is not finished here.
     */
    protected void gotoSwitchLoadingActivity() {
        Intent intent = getSwitchLoadingIntent();

        // 设置播放位置并存在数据库
        if (mMovie != null && getCurrPlayingPosition() > Constant.HISTORY_GRATE_THAN_MS) {
            // 大于 一分钟 说明已经播放过了
            long currentWatchedPosition = getCurrPlayingPosition();
            Logger.d("currentWatchedPosition= " + currentWatchedPosition);
            Logger.d("duration= " + getVideoTotalDuration());
            mMovie.setWatchedPosition(currentWatchedPosition);
            mMovie.setDuration(getVideoTotalDuration());
            mMovie.setWatchedTime(System.currentTimeMillis() / 1000);
        }

        intent.putExtra(MOVIE, mMovie);

        // 当前播放详情
        intent.putExtra(VODDETIALSEVENT, mVodDetialsEvent);
        startActivity(intent);
    }


    /**
     * Flips the stored favourite state. Whichever state is read, its opposite ("1" or "0") is
     * written both to the movie object and through VodSeriesActions, and the resulting state goes
     * to updateCollectState.
     */
    private void execCollectToggle() {
        if (mCollectExecuting) {
            LogUtils.i("current collect is executing.");
            return;
        }
        mCollectExecuting = true;

        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavouritedState = false;

            @Override
            protected void running() throws InterruptedException {
                if (!VodSeriesActions.getInstance().isMovieFavourited(mMovie)) {
                    mMovie.setIsFav("1");
                    VodSeriesActions.getInstance().setMovieFavourited(mMovie, "1");
                    isFavouritedState = true;
                } else {
                    mMovie.setIsFav("0");
                    VodSeriesActions.getInstance().setMovieFavourited(mMovie, "0");
                    isFavouritedState = false;
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                updateCollectState(isFavouritedState);
            }

            @Override
            protected void onError(Exception e) {
                // Clearing the flag on error lets the user try again. On success,
                // updateCollectState clears it instead.
                mCollectExecuting = false;
            }
        });
    }

    /**
     * Marks the menu, shows a toast on the UI thread, and adds or removes the movie's vod id in
     * the favourite cache. It then posts both a FavouriteHistoryEvent and a map event with
     * "isFavouritedState" set to "true" or "false", and finally releases the busy flag.
     */
    private void updateCollectState(boolean isFavouritedState) {
        Map<String, String> message = new HashMap<>();
        message.put("event", "collect_state_changed");
        if (isFavouritedState) {
            message.put("isFavouritedState", "true");
            if (getMenuDialog() != null) {
                getMenuDialog().setCollected(true);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getResources().getString(R.string.add_fav));
                }
            });

            // 将收藏的movie添加到缓存
            CacheUtils.saveVodFav(getApplicationContext(), mMovie.getVod_id(), mMovie.getTitle());
        } else {
            message.put("isFavouritedState", "false");
            if (getMenuDialog() != null) {
                getMenuDialog().setCollected(false);
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getResources().getString(R.string.remove_fav));
                }
            });

            // 将不收藏的movie从缓存中删除
            CacheUtils.deleteVodFav(getApplicationContext(), mMovie.getVod_id());
        }
        EventBus.getDefault().post(new FavouriteHistoryEvent("collect_state_changed", mMovie));

        EventBus.getDefault().post(message);
        mCollectExecuting = false;
    }


    @Override
    protected void updateWatchedHistory() {


        LogUtils.w(" xxm current save history is  " + getCurrPlayingPosition());
        // Saves history when either the current or the last position passes the threshold. The
        // current position is used when it is positive, otherwise the last one. For example,
        // current 0 and last 120000, with a threshold below 120000, stores 120000.
        if (mMovie != null && (getCurrPlayingPosition() > Constant.HISTORY_GRATE_THAN_MS || getmLastPlayingPosition() > Constant.HISTORY_GRATE_THAN_MS)) {
            long currentWatchedPosition = getCurrPlayingPosition() > 0 ? getCurrPlayingPosition() : getmLastPlayingPosition();
            Logger.d("currentWatchedPosition= " + currentWatchedPosition);
            Logger.d("duration= " + getVideoTotalDuration());
            mMovie.setWatchedPosition(currentWatchedPosition);
            mMovie.setDuration(getVideoTotalDuration());
            mMovie.setWatchedTime(System.currentTimeMillis() / 1000);
            VodSeriesActions.getInstance().setMoviePlayHistory(mMovie);
            EventBus.getDefault().post(new FavouriteHistoryEvent("vod_watched_history", mMovie));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown, so no chain event reaches this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    // 完成以后
    protected void onPlayNextEpisode() {
        // Acts only when playback has actually completed. It then closes the menu, pauses, and
        // shows a replay overlay whose click hides the overlay and restarts the movie from the
        // start.
        super.onPlayNextEpisode();

        if (!isVideoPlayCompleted()) return;
        mMenuDialog.dismiss();
        pauseVideo(false, false);

        LogUtils.w(" xxxm current is stop ");

        getLayou_replay().setVisibility(View.VISIBLE);

        setReplayListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getLayou_replay().setVisibility(View.GONE);
                playVideoFromBeginning();
            }
        });

    }

    @Override
    protected boolean supportCollect() {
        return true;
    }

    @Override
    protected boolean supportSpeed() {
        return true;
    }
}
