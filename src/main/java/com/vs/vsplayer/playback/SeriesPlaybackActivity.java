/*
 * Plays the episodes of one series in the shared playback screen and moves between them through
 * previous/next keys, taps in the episode grid and page-by-page loading. initData takes the
 * episode from the intent and the series, season, page data and episode list from SeriesManager,
 * then calls playEpisode. playEpisode sets mCurrentEpisode, updates the menu and either hands the
 * episode URL straight to the player (account types "X" and "O") or sends Stalker requests (type
 * "S"). Those requests answer through EventBus handlers on the main thread, which end in
 * applyUrl2VideoView. Favourite state and watch history are handled on ThreadManager workers and
 * reported through EventBus posts.
 */
package com.vs.vsplayer.playback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.widget.ChooseListDialog;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.event.CreateLinkUrlEvent;
import com.vs.vsplayer.event.FavouriteHistoryEvent;
import com.vs.vsplayer.event.series.CommSeason;
import com.vs.vsplayer.event.series.SeriesData;
import com.vs.vsplayer.event.series.SeriesInVod;
import com.vs.vsplayer.http.entity.stalker.vod.SVodVideoIDInfo;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.manager.SeriesManager;
import com.vs.vsplayer.menu.PlaybackMenuDialog;
import com.vs.vsplayer.menu.SeriesPlaybackMenuDialog;
import com.vs.vsplayer.model.Series;
import com.vs.vsplayer.util.EpisodeLoadUtils;
import com.vs.vsplayer.util.Constant;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.VodSeriesActions;
import com.vs.vsplayer.utils.VodSeriesPageUtils;
import com.vs.vsplayer.view.EpisodesListGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the menu dialog's episode-click callback so that taps in the episode grid reach
 * playEpisode.
 */
public class SeriesPlaybackActivity extends BasePlaybackActivity implements SeriesPlaybackMenuDialog.OnEpisodeItemViewClickListener {

    /**
     * Intent extra key for the Parcelable episode that enter writes and initData reads.
     */
    private static final String EXTRAL_CURRENT_EPISODE = "current_episode";
    private SeriesPlaybackMenuDialog mSeriesMenuDialog;
    /**
     * Previous and next positions are found with indexOf on this list, so where an episode sits
     * depends on the episodes' equals.
     */
    private List<SeriesData.Episodes> mEpisodesList;
    /**
     * The episode that is playing or, while the center key is held on an episode button, the
     * episode currently selected.
     */
    private SeriesData.Episodes mCurrentEpisode;
    /**
     * Copy of mCurrentEpisode taken on the first ACTION_DOWN of a center press; the key-up
     * compares against it to decide whether to play.
     */
    private SeriesData.Episodes mEpisodeBeforeKey;
    /**
     * Set when playEpisode starts a load and cleared only by onPlayExecutingFinished; while it is
     * set, further playEpisode calls just show a loading toast.
     */
    private boolean mPlayExecuting = false;
    /**
     * Stops a second favourite toggle from starting until updateCollectState or onError clears it.
     */
    private boolean mCollectExecuting = false;
    /**
     * True from onCreate until the first applyUrl2VideoView call.
     */
    private boolean mInitEnter;
    /**
     * Atomic flag so that only one page request runs at a time; execLoadMoreAction checks it and
     * the request callbacks clear it.
     */
    private AtomicBoolean mLoadMoreExecuting = new AtomicBoolean(false);
    private CommSeason mCommSeason;
    private PageData mPageData;
    private Series mSeries;
    /**
     * True between the ACTION_DOWN and ACTION_UP of a center press on an episode button; it is
     * also cleared by the replay button.
     */
    private volatile boolean mCurrentEpisodeKey;
    private volatile boolean mInDialog;
    private Runnable mKeyRunnable;

    /**
     * Adds "extra_resume_play" as true next to the episode; FLAG_ACTIVITY_NEW_TASK allows the
     * start from a context that is not an Activity.
     */
    public static void enter(Context context, SeriesData.Episodes episodes) {
        Intent intent = new Intent(context, SeriesPlaybackActivity.class);
        intent.putExtra(EXTRAL_CURRENT_EPISODE, (Parcelable) episodes);
        intent.putExtra("extra_resume_play", true);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Writes only when the value changes; the end state is the same as a plain set.
     */
    public void setLoadMoreExecuting(boolean executing) {
        boolean loadMore = isLoadMoreExecuting();

        if (executing != loadMore) {
            mLoadMoreExecuting.set(executing);
        }
    }

    public boolean isLoadMoreExecuting() {
        return mLoadMoreExecuting.get();
    }

    /**
     * Clearing the flag lets playEpisode load a new episode again.
     */
    @Override
    protected void onPlayExecutingFinished() {
        mPlayExecuting = false;
        LogUtils.w(" xxm ---> finish  release    ");
    }

    /**
     * mInitEnter is set and EventBus registration done before super.onCreate runs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        mInitEnter = true;
        super.onCreate(savedInstanceState);
        setReplayTitle(VSApplication.applicationBaseContext.getString(R.string.series));
    }

    /**
     * The resume position is set before playEpisode, which is called with isFirst true so that
     * clearEposidesInfo does not reset it. Example: the series has watched position 120000 at
     * season 2 episode 5; an intent episode S2E5 starts at 120000, and S2E6 starts at 0.
     */
    @Override
    protected void initData() {
        SeriesData.Episodes currentEsp = getIntent().getParcelableExtra(EXTRAL_CURRENT_EPISODE);
        mSeries = SeriesManager.getInstance().getCurrentSeries();
        if (isEpisodesWatched(currentEsp)) {
            setCurrPlayingPosition(mSeries.getWatchedPosition());
        } else {
            setCurrPlayingPosition(0L);
        }

        mCommSeason = SeriesManager.getInstance().getCommonSeason();
        mPageData = SeriesManager.getInstance().getPageData();
        mEpisodesList = SeriesManager.getInstance().getEpisodes();
        initOptionMenuData(currentEsp);
        initCollectState();
        playEpisode(currentEsp, true);
    }

    /**
     * 验证是否已播放过当前剧集
     *
     * @return true：已播放过；false：未播放。
     */
    private boolean isEpisodesWatched(SeriesData.Episodes episodes) {
        // Returns false for a missing series or episode, or when no positive watched position is
        // stored; otherwise both the season and the episode number must match the saved ones.
        LogUtils.v("isEpisodesWatched: " + episodes);
        if (mSeries == null || episodes == null) {
            LogUtils.w("isEpisodesWatched, mSeries == null || episodes == null");
            return false;
        }

        if (mSeries.getWatchedPosition() <= 0) {
            LogUtils.w("isEpisodesWatched, but series watched position<=0 ");
            return false;
        }

        return (mSeries.getWatchedSeasonNum() == episodes.getSeason() && mSeries.getWatchedEspNum() == episodes.getEpisode_num());
    }

    /**
     * Creates the series menu dialog once and attaches the key listener for the previous and next
     * episode buttons.
     */
    @Override
    protected PlaybackMenuDialog getMenuDialog() {

        if (mSeriesMenuDialog == null) {
            mSeriesMenuDialog = new SeriesPlaybackMenuDialog();
            mSeriesMenuDialog.setmEpisodeKeyEVent(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    LogUtils.w("xxm --> episode key ");

                    // Each center ACTION_DOWN, repeats included, calls previous or next, and while
                    // mCurrentEpisodeKey is true playEpisode only moves the selection. Example:
                    // holding next on episode 3 through three repeats of ACTION_DOWN selects
                    // episode 7, and the key-up plays it.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                            mCurrentEpisodeKey = true;
                            // Where the press began, for the key-up's answer.
                            if (event.getRepeatCount() == 0) mEpisodeBeforeKey = mCurrentEpisode;
                            if (v.getId() == R.id.btn_previous) {
                                onPlayPreviousEpisode();
                            } else {
                                onPlayNextEpisode();
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

                            // While the player is still INITIALIZED, down switches the menu to the
                            // option menu and consumes the key.
                            int playState = getCurrPlayState();
                            if (playState == PlayState.INITIALIZED) {
                                getMenuDialog().updateMenu(PlaybackMenuDialog.MenuState.SHOW_OPTION_MENU);
                                return true;
                            }
                        }
                    }
                    // The held flag is cleared first, so playEpisode calls made after this point
                    // load episodes normally.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        mCurrentEpisodeKey = false;
                        // Releasing down or menu opens the menu dialog with the menu key code.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MENU) {
                            showMenuDialog(KeyEvent.KEYCODE_MENU);
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                            if (v.getId() == R.id.btn_previous) {
                                // When the press began on the first episode,
                                // onPlayPreviousEpisode left mCurrentEpisode unchanged, so a toast
                                // is shown and the same episode is not requested again. A move
                                // from the second episode also ends at index 0 and plays it.
                                if (!checkEpisodesInvalid()) {
                                    LogUtils.w("precheck failed");
                                    return true;
                                }


                                // If mEpisodeBeforeKey is not in the list, indexOf gives -1, no
                                // toast is shown and playback goes ahead.
                                int currentIndex = mEpisodesList.indexOf(mEpisodeBeforeKey);
                                LogUtils.d("currentIndex===" + currentIndex);
                                if (currentIndex == 0) {
                                    ToastUtils.showToast(getString(R.string.no_previous_series));
                                    return true;
                                }
                            } else if (mCurrentEpisode == mEpisodeBeforeKey) {
                                // No next episode was reached yet (last episode or page loading).
                                return true;
                            }
                            // Stops progress updates and resets the position and duration so the
                            // newly selected episode starts at 0, then requests its URL in the
                            // same way as playEpisode.
                            setPlayProgressScheduleState(ScheduledState.STOPED);
                            clearEposidesInfo();
                            if (getCurrentAccountType().equals("X") || getCurrentAccountType().equals("O")) {
                                LogUtils.d("series ggg" + mCurrentEpisode.getUrl());
                                applyUrl2VideoView(mCurrentEpisode.getUrl());
                            } else if (getCurrentAccountType().equals("S")) {
                                LogUtils.d("series hhhh" + mCurrentEpisode.getUrl());
                                handleStalkerPlayLink(mCurrentEpisode);
                            }
                        }
                    }
                    // Returning false lets the view handle the key as it otherwise would.
                    return false;
                }
            });
        }

        return mSeriesMenuDialog;
    }

    /**
     * Relies on mSeriesMenuDialog already having been created through getMenuDialog, since it is
     * dereferenced here.
     */
    @Override
    protected void initMenuDialogListener() {
        super.initMenuDialogListener();

        mSeriesMenuDialog.setOnLoadMoreListener(() -> loadMore());
    }

    /**
     * When there are no more pages, the grid selection wraps back to position 0 instead of
     * loading.
     */
    private void loadMore() {

        if (!hasMore()) {
            EpisodesListGridView gridView = mSeriesMenuDialog.getEpisodeGridView();
            if (gridView != null) {
                LogUtils.v("selection to 0");
                gridView.setSelectedPosition(0);
            }

            return;
        }

        execLoadMoreAction(false);
    }

    /**
     * Reads mPageData into a local and reports false when it is missing or flagged as having no
     * further page.
     */
    private boolean hasMore() {
        PageData pageData = mPageData;
        if (pageData == null) {
            LogUtils.w("loadMore, mPageData == null");
            return false;
        }

        if (!pageData.isHasMore()) {
            LogUtils.w("loadMore, not has more page.");
            return false;
        }
        return true;
    }

    /**
     * Requests the page after the current one, e.g. page 3 when page 2 is loaded. The success
     * callback handles the data before clearing the flag. A failure marks the page data cached for
     * this season as having no more pages and shows a toast.
     */
    private void execLoadMoreAction(final boolean playNextEpisodes) {
        LogUtils.v("execLoadMoreAction: " + playNextEpisodes);
        if (isLoadMoreExecuting()) {
            LogUtils.w("current state is load more executing.");
            return;
        }

        int page = mPageData.getPage() + 1;

        setLoadMoreExecuting(true);
        EpisodeLoadUtils.loadEpisodeByPage(mSeries.getCategoryId(), mSeries.getSeries_id(),
                mCommSeason.getId(), mCommSeason.getSeason_number(), page,
                new VodSeriesPageUtils.OnSubDataListener() {
                    @Override
                    public void onSuccess(List<?> data, long viewID) {
                        handleLoadMoreData(data, playNextEpisodes);
                        setLoadMoreExecuting(false);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        LogUtils.i("{loadMore}onFailed, code= " + code + ", message= " + message);
                        PageData pageData = EpisodeLoadUtils.getPageData(mCommSeason.getId());
                        if (pageData != null) {
                            pageData.setHasMore(false);
                        }

                        ToastUtils.showToast(getString(R.string.no_more_data));
                        setLoadMoreExecuting(false);
                    }
                });
    }

    /**
     * mPageData is replaced by the cached page data for the season. A full page means more may
     * follow: with a maxItem of 20, 20 returned items keep hasMore true and 12 set it false. With
     * playNextEpisodes, passing -1 makes execPlayNextAction look up the current index again.
     */
    private void handleLoadMoreData(List<?> data, boolean playNextEpisodes) {
        LogUtils.i("{loadMore}onSuccess, data size -> " + (data == null ? 0 : data.size()));
        mPageData = EpisodeLoadUtils.getPageData(mCommSeason.getId());
        if (mPageData == null) {
            return;
        }
        mPageData.setHasMore(data.size() >= mPageData.getMaxItem());

        addAll((List<SeriesData.Episodes>) data);

        if (playNextEpisodes) {
            execPlayNextAction(-1);
        }
    }

    /**
     * Sets the display name to "<title> · E<n>", taking the episode title first and the series
     * title second; if both are empty, no name is set. It then gives the dialog the current
     * episode, the list and the click listener.
     */
    private void initOptionMenuData(SeriesData.Episodes esp) {
        String episodeTitle = esp.getTitle();
        if (!TextUtils.isEmpty(episodeTitle)) {
            mMenuDialog.setDisplayName(createTitle(episodeTitle, esp.getEpisode_num()));
        } else if (!TextUtils.isEmpty(mSeries.getTitle())) {
            mMenuDialog.setDisplayName(createTitle(mSeries.getTitle(), esp.getEpisode_num()));
        }

        mSeriesMenuDialog.setCurrentEpisode(esp);
        mSeriesMenuDialog.setEpisodeList(mEpisodesList);
        mSeriesMenuDialog.setOnEpisodeItemViewClickListener(this);
    }

    /**
     * Null or empty pages are skipped; other pages are appended to the menu dialog's episode grid.
     */
    private void addAll(List<SeriesData.Episodes> episodesList) {
        LogUtils.d("addAll, append episode size: " + (episodesList == null ? 0 : episodesList.size()));
        if (episodesList == null || episodesList.isEmpty()) {
            LogUtils.w("addAll, but episodesList is null or empty.");
            return;
        }
        mSeriesMenuDialog.addAll(episodesList);
    }

    /**
     * A code of 1 means the URL is playable; when the event has no cmd, the series' own cmd is
     * played instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventPlayUrl(SeriesInVod event) {
        if (event.getCode() == 1) {
            LogUtils.e(" play url " + event.getCmd());
            if (event.getCmd() == null) {
                applyUrl2VideoView(mSeries.getCmd());
            } else {
                applyUrl2VideoView(event.getCmd());
            }

        } else {
            ToastUtils.showToast("can't play current video ");
        }
    }

    /**
     * Status 0 plays the event URL; status 1 plays the first saved link cmd if there is one; any
     * other status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventUrl(CreateLinkUrlEvent event) {
        LogUtils.d("series iii event.getStatus()==" + event.getStatus());
        if (event.getStatus() == 0) {
            applyUrl2VideoView(event.getUrl());
        } else {
            Log.d("BaseActivity", "getEventUrl: play uri  size==" + StalkerHttpUtils.saveLinkCmdForError.size());
            if (event.getStatus() == 1) {
                if (StalkerHttpUtils.saveLinkCmdForError.size() > 0) {
                    applyUrl2VideoView(StalkerHttpUtils.saveLinkCmdForError.get(0));

                }
            }
        }
    }

    /**
     * Second step of the series-in-movie path: the returned video id is turned into a play-URL
     * request tagged with the current episode number.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEpisodeVideoIDInfo(SVodVideoIDInfo sVodVideoIDInfo) {
        if (null == sVodVideoIDInfo) return;
        String episode_video_id = sVodVideoIDInfo.getId();
        LogUtils.i("getEpisodeVideoIDInfo() episode_video_id=" + episode_video_id);
        ApiUtils.getInstance().getHttpUtils().getStaklerPlayUrl(episode_video_id, "" + mCurrentEpisode.getEpisode_num());

    }

    /**
     * Type string of the active account; it selects the playback route in playEpisode and in the
     * key-up handler.
     */
    private String getCurrentAccountType() {

        return AccountDaoHelper.getIsActivieAccount().getAccountType();
    }

    /**
     * Returns true only when the episode list is non-empty and an episode is current; the callers
     * stop when it returns false.
     */
    private boolean checkEpisodesInvalid() {
        if (mEpisodesList == null || mEpisodesList.isEmpty()) {
            return false;
        }

        return mCurrentEpisode != null;
    }

    /**
     * When the current episode is the last one loaded and more pages exist, the next page is
     * fetched and played after it arrives. Example: with 20 loaded episodes and index 19, page
     * loading starts; otherwise the next index is played.
     */
    @Override
    protected void onPlayNextEpisode() {
        LogUtils.v("onPlayNextEpisode");

        if (!checkEpisodesInvalid()) {
            LogUtils.w("precheck failed");
            return;
        }
        setSeekBarMoving(false);

        int currentIndex = mEpisodesList.indexOf(mCurrentEpisode);
        if (hasMore() && currentIndex >= mEpisodesList.size() - 1) {
            LogUtils.d("load next page and then paly the next episodes");
            execLoadMoreAction(true);
        } else {
            LogUtils.d("paly the next episodes");
            execPlayNextAction(currentIndex);
        }

    }

    /**
     * An index of -1 or less is looked up again, and an episode not found counts as index 0, so
     * index 1 is played. Past the end, e.g. index 9 of 10 episodes, the menu closes, playback
     * pauses and the replay layer appears; replay clears the held flag and plays index 0.
     */
    private void execPlayNextAction(int currentIndex) {
        if (currentIndex <= -1) {
            currentIndex = mEpisodesList.indexOf(mCurrentEpisode);
        }

        LogUtils.d("currentIndex: " + currentIndex);

        if (currentIndex < 0) {
            currentIndex = 0;
        }

        int nextindex = currentIndex + 1;
        if (nextindex > (mEpisodesList.size() - 1)) { // 播放完了
            mMenuDialog.dismiss();
            pauseVideo(false, false);
            getLayou_replay().setVisibility(View.VISIBLE);

            setReplayListener(view -> {
                mCurrentEpisodeKey = false;
                getLayou_replay().setVisibility(View.GONE);
                playEpisode(mEpisodesList.get(0));
            });
        } else {
            playEpisode(mEpisodesList.get(nextindex));
        }
    }

    /**
     * Does nothing on the first episode. An episode not in the list gives index -1, so
     * previousIndex is -2 and wraps to the last item.
     */
    @Override
    protected void onPlayPreviousEpisode() {
        LogUtils.v("onPlayPreviousEpisode");

        if (!checkEpisodesInvalid()) {
            LogUtils.w("precheck failed");
            return;
        }

        int currentIndex = mEpisodesList.indexOf(mCurrentEpisode);
        LogUtils.d("currentIndex===" + currentIndex);
        if (currentIndex == 0) {

            return;
        }
        setSeekBarMoving(false);

        int previousIndex = currentIndex - 1;
        if (previousIndex < 0) {
            previousIndex = mEpisodesList.size() - 1;
        }
        playEpisode(mEpisodesList.get(previousIndex));
    }

    /**
     * Calls the two-argument form with isFirst false, so the playing position is reset.
     */
    private void playEpisode(SeriesData.Episodes episodes) {
        playEpisode(episodes, false);
    }

    /**
     * The checks run in order. The same episode object resumes the player instead of reloading. A
     * held center key only moves the selection and title. A running load shows a toast. Otherwise
     * the flag is set, the episode is stored and its URL is routed by account type.
     */
    private void playEpisode(SeriesData.Episodes episodes, boolean isFirst) {
        LogUtils.i("playEpisode: " + episodes.getEpisode_num());
        LogUtils.d("playEpisode mCurrentEpisode==" + mCurrentEpisode);
        if (mCurrentEpisode == episodes) {
            LogUtils.w("playEpisode, current episode has not changed.");
            LogUtils.d("series eeee");
            LogUtils.d("emptyControlVideo.isplaying==" + emptyControlVideo.getGSYVideoManager().isPlaying());
            LogUtils.d("emptyControlVideo.getCurrentState()==" + emptyControlVideo.getCurrentState());
            emptyControlVideo.onVideoResume(true);
            return;
        }

        if (mCurrentEpisodeKey) {
            mCurrentEpisode = episodes;
            updateCurrentEpisodeMetaInfo(isFirst, episodes);
            LogUtils.w("playEpisode, play handle executing.");
            LogUtils.d("series fff");
            return;
        }
        if (mPlayExecuting) {
            LogUtils.w("playEpisode, play handle executing.");
            ToastUtils.showToast(getString(R.string.loading));
            LogUtils.d("series fff");
            return;
        }

        mPlayExecuting = true;
        mCurrentEpisode = episodes;
        updateCurrentEpisodeMetaInfo(isFirst, episodes);
        setPlayProgressScheduleState(ScheduledState.STOPED);
        if (getCurrentAccountType().equals("X") || getCurrentAccountType().equals("O")) {
            LogUtils.d("series ggg" + mCurrentEpisode.getUrl());
            applyUrl2VideoView(mCurrentEpisode.getUrl());
        } else if (getCurrentAccountType().equals("S")) {
            LogUtils.d("series hhhh" + mCurrentEpisode.getUrl());
            handleStalkerPlayLink(mCurrentEpisode);
        }
    }

    /**
     * Shows the number of the episode being switched to, then prepares the player. Both branches
     * call prepareToPlayVideo; the first call also clears mInitEnter.
     */
    private void applyUrl2VideoView(String url) {
        LogUtils.d("series jjj");

        if (mCurrentEpisode != null) {
            displaySwichingEpisodesNum(mCurrentEpisode.getEpisode_num());
        }
        if (mInitEnter) {
            LogUtils.d("series kkk");
            LogUtils.v("applyUrl2VideoView, play video for url.");
            mInitEnter = false;
            prepareToPlayVideo(url);
        } else {
            LogUtils.d("series lll");
            LogUtils.v("applyUrl2VideoView, release and then play video for url.");
            prepareToPlayVideo(url);
        }
    }

    /**
     * Example: ("Pilot", 1) gives "Pilot · E1".
     */
    private String createTitle(String seriesTitle, int espNum) {
        return new StringBuffer(seriesTitle)
                .append(" \u00b7 ")
                .append("E" + espNum)
                .toString();
    }

    /**
     * Uses mCurrentEpisode for the title and episodes for the number; every caller assigns
     * mCurrentEpisode = episodes first, so both refer to one episode. Unless isFirst is true, the
     * position and duration are reset.
     */
    private void updateCurrentEpisodeMetaInfo(boolean isFirst, SeriesData.Episodes episodes) {
        mSeriesMenuDialog.setCurrentEpisode(mCurrentEpisode);
        mSeriesMenuDialog.updateEpisodeItem(mCurrentEpisode);
        if (!TextUtils.isEmpty(mCurrentEpisode.getTitle())) {
            mMenuDialog.setDisplayName(createTitle(mCurrentEpisode.getTitle(), episodes.getEpisode_num()));
        } else if (!TextUtils.isEmpty(mSeries.getTitle())) {
            mMenuDialog.setDisplayName(createTitle(mSeries.getTitle(), episodes.getEpisode_num()));
        }
        if (!isFirst) {
            clearEposidesInfo();
        }

    }

    /**
     * Zeroes the playing position and the duration shown in the menu, so the next episode does not
     * start at the old episode's point.
     */
    private void clearEposidesInfo() {
        setCurrPlayingPosition(0L);
        mSeriesMenuDialog.setCurrentDuration(0);

    }

    /**
     * With series-in-movie set to 1 and a non-empty, all-digit series string, the series data is
     * fetched on a worker. With a different series string, a video-id request is sent whose answer
     * reaches getEpisodeVideoIDInfo. Other accounts ask for the play URL from the episode URL
     * directly.
     */
    private void handleStalkerPlayLink(SeriesData.Episodes episodes) {
        if (AccountDaoHelper.getIsActivieAccount().getSeriesInMovie() == 1) {
            LogUtils.i("initUrl() episodes.getSeason_id()=" + episodes.getSeason_id());
            if (null != mSeries.getSeries() && !mSeries.getSeries().isEmpty() && mSeries.getSeries().matches("^[0-9]*$")) {
                LogUtils.e(" xxxm  xxxxx" + mSeries);
                // The number is copied into a local so that the worker uses the value from the
                // moment the task is submitted.
                int episodeNum = episodes.getEpisode_num();
                ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                    @Override
                    protected void running() throws InterruptedException {
                        StalkerHttpUtils.getInstance().getSeriesDataInMovie(mSeries, String.valueOf(episodeNum));
                    }
                });
            } else {
                ApiUtils.getInstance().getHttpUtils().getVideoIDInfoOfEpisodeForSeriesInMovie(mSeries.getCategoryId(), mSeries.getSeries_id()
                        , episodes.getSeason_id(), episodes.getId());
            }

        } else {
            if (null != ApiUtils.getInstance().getHttpUtils()) {
                ApiUtils.getInstance().getHttpUtils().getStaklerPlayUrl(episodes.getUrl(), "" + episodes.getEpisode_num());
            }
        }

    }

    /**
     * Reads the favourite state on a worker thread and applies it to the menu in updateUI.
     */
    private void initCollectState() {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavourited = false;

            @Override
            protected void running() throws InterruptedException {
                isFavourited = VodSeriesActions.getInstance().isSeriesFavourited(mSeries);
            }

            @Override
            protected void updateUI() {
                super.updateUI();

                mMenuDialog.setCollected(isFavourited);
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

    /**
     * Opens the speed chooser after the base handling.
     */
    @Override
    protected void onSpeedClick(View v) {
        super.onSpeedClick(v);

        showSpeedTypeDialog();
    }

    /**
     * Picking an item maps the position to a speed, shows it as "<speed>x", applies it to the
     * player if one exists and closes the dialog; the list opens with the current speed checked.
     */
    private void showSpeedTypeDialog() {
        ChooseListDialog chooseListDialog = ChooseListDialog.newInstance(mSpeedNameList, getString(R.string.speed_str));
        chooseListDialog.setOnItemCheckedListener(new ChooseListDialog.OnItemCheckedListener() {
            @Override
            public void onItemClick(View v, int position) {
                mSpeed = getSpeedValueByPosition(position);
                getMenuDialog().setCurrentSpeedValue(mSpeed + "x");
                if (emptyControlVideo.getCurrentPlayer() != null) {
                    emptyControlVideo.getCurrentPlayer().setSpeed(mSpeed);
                }
                chooseListDialog.dismiss();
            }
        });
        if (emptyControlVideo.getCurrentPlayer() != null) {
            Log.d("BaseActivity", "showSpeedTypeDialog series: speed==" + emptyControlVideo.getCurrentPlayer().getSpeed());
        }

        Log.d("BaseActivity", "showSpeedTypeDialog series: mSpeed==" + mSpeed);
        chooseListDialog.setCheckedPosition(getSpeedPositionByValue(mSpeed));
        chooseListDialog.show(getSupportFragmentManager());
    }

    /**
     * The toggle follows the stored favourite state rather than the button: a series not stored as
     * favourite is saved with "1", otherwise with "0". updateUI hands the result to
     * updateCollectState, which clears the busy flag; onError also clears it.
     */
    @Override
    protected void onCollectToggle(final View v) {
        if (mCollectExecuting) {
            LogUtils.w("onCollectToggle, collect executing.");
            return;
        }

        mCollectExecuting = true;
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            private boolean isFavouritedState = false;

            @Override
            protected void running() throws InterruptedException {
                if (!VodSeriesActions.getInstance().isSeriesFavourited(mSeries)) {  //判断是否已经收藏,若未收藏，则进行如下操作
                    mSeries.setIsFav("1");
                    VodSeriesActions.getInstance().setSeriesFavourited(mSeries, "1");
                    isFavouritedState = true;
                } else {
                    mSeries.setIsFav("0");
                    VodSeriesActions.getInstance().setSeriesFavourited(mSeries, "0");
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
                super.onError(e);

                mCollectExecuting = false;
            }
        });
    }

    /**
     * Updates the menu and the local favourites cache, then posts a FavouriteHistoryEvent and a
     * map holding "event" and "isFavouritedState" as strings. Toasts go through runOnUiThread
     * because the thread this method runs on is not fixed here.
     */
    private void updateCollectState(boolean isFavouritedState) {
        Map<String, String> map = new HashMap();
        map.put("event", "collect_state_changed");

        if (isFavouritedState) {
            map.put("isFavouritedState", "true");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getString(R.string.add_fav));
                }
            });
            mSeriesMenuDialog.setCollected(true);
            CacheUtils.saveSeriesFav(getApplicationContext(), mSeries.getSeries_id(), mSeries.getTitle());
        } else {
            map.put("isFavouritedState", "false");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getString(R.string.remove_fav));
                }
            });
            mSeriesMenuDialog.setCollected(false);
            CacheUtils.deleteSeriesFav(getApplicationContext(), mSeries.getSeries_id());
        }
        EventBus.getDefault().post(new FavouriteHistoryEvent("collect_state_changed", mSeries));
        EventBus.getDefault().post(map);
        mCollectExecuting = false;
    }

    /**
     * 保存观看记录
     */
    @Override
    protected void updateWatchedHistory() {
        super.updateWatchedHistory();

        Logger.i("onPause, currentWatchedPosition= " + getCurrPlayingPosition() );
        if (mSeries != null && (getCurrPlayingPosition() > Constant.HISTORY_GRATE_THAN_MS || getmLastPlayingPosition() > Constant.HISTORY_GRATE_THAN_MS)) {
            mSeries.setWatchedPosition(Math.max(getCurrPlayingPosition(), getmLastPlayingPosition()));
            mSeries.setDuration(Math.max(0, getVideoTotalDuration()));
            LogUtils.i("onPause, set season -> " + mCurrentEpisode.getSeason());
            mSeries.setWatchedSeasonNum(mCurrentEpisode.getSeason());
            LogUtils.i("onPause, set esp num -> " + mCurrentEpisode.getEpisode_num());
            mSeries.setWatchedEspNum(mCurrentEpisode.getEpisode_num());
            mSeries.setWatchedTime(System.currentTimeMillis() / 1000);  // 单位：秒
            mSeries.setWatchSeriesId(mCurrentEpisode.getId());
            LogUtils.d("save currEpsodes " + mCurrentEpisode.getId());
            VodSeriesActions.getInstance().setSeriesPlayHistory(mSeries);

            // 刷新观看历史
            EventBus.getDefault().post(new FavouriteHistoryEvent("series_watched_history", mSeries));
        }
    }

    /**
     * Unlike updateWatchedHistory, only the current position is checked here; the series and
     * episode extras are added to the intent either way.
     */
    @Override
    protected void gotoSwitchLoadingActivity() {
        Intent intent = getSwitchLoadingIntent();
        if (mSeries != null && getCurrPlayingPosition() > Constant.HISTORY_GRATE_THAN_MS) {
            mSeries.setWatchedPosition(Math.max(getCurrPlayingPosition(), 0L));
            mSeries.setDuration(Math.max(0, getVideoTotalDuration()));
            LogUtils.i("onPause, set season -> " + mCurrentEpisode.getSeason());
            mSeries.setWatchedSeasonNum(mCurrentEpisode.getSeason());
            LogUtils.i("onPause, set esp num -> " + mCurrentEpisode.getEpisode_num());
            mSeries.setWatchedEspNum(mCurrentEpisode.getEpisode_num());
            mSeries.setWatchedTime(System.currentTimeMillis() / 1000);  // 单位：秒
            mSeries.setWatchSeriesId(mCurrentEpisode.getId());
            LogUtils.d("save currEpsodes " + mCurrentEpisode.getId());

        }

        intent.putExtra("SERIES", mSeries);
        intent.putExtra("current_esp", (Parcelable) mCurrentEpisode);
        startActivity(intent);
    }

    /**
     * Unregisters from EventBus, matching the registration in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A tap in the episode grid goes through playEpisode, so the same-episode, held-key and
     * loading checks apply.
     */
    @Override
    public void onItemClick(View v, SeriesData.Episodes episodes) {
        playEpisode(episodes);
    }

}
