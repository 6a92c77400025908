/*
 * Shows a D-pad playback menu: title, optional parameter tags, a seek bar with current and total
 * time, and a row of control buttons. The setters can run before the view exists. They store
 * values in fields, and initData replays them onto the widgets once initView has looked the
 * widgets up. Keys on the seek bar, and center on the quick back/forward buttons, go to an
 * OnFastRewindForwardKeyListener as move and finish events. Center released on the seek bar, or a
 * click on play/pause, goes to OnPlayControlMenuActionListener.onPlayPause. The key that opened
 * the menu decides in onStart which control gets focus first.
 */
package com.vs.vsplayer.menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.CheckableImageButton;
import com.vs.vsplayer.listener.OnFastRewindForwardKeyListener;
import com.vs.vsplayer.listener.OnPlayControlMenuActionListener;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.Utils;

/**
 * Overrides the base dialog's onClick and onKey, and registers itself as the key and click
 * listener for every control child and for the seek bar.
 */
public class PlaybackMenuDialog extends BaseMenuDialog {

    /**
     * Set only by setVideoParams with a non-empty array, and kept so initData can rebuild the tags
     * after the view is created.
     */
    private String[] mVideoParamValues;
    private String mName;
    /**
     * Chooses between the play and pause icon; stored even while the button does not yet exist.
     */
    private boolean mIsPaused;

    private TextView mTvName;
    private TextView mTvDuration;
    private TextView mTvCurrentTime;
    private LinearLayout mVideoParamGroup;
    private LinearLayout mPlayerControlGroup;
    private CheckableImageButton mBtnPlayPause;
    private SeekBar mSeekBar;

    private View mBtnPrevious;
    private View mBtnNext;
    private View mBtnQuickBack;
    private View mBtnQuickForward;
    /**
     * Holds the control or seek bar that had focus when the view was destroyed, or null if neither
     * had focus.
     */
    private View mFocusedView;

    private LayoutInflater mInflater;

    /**
     * Read on every key event, so it may be set before or after the view is built; while it is
     * null, previous/next keys return false.
     */
    private View.OnKeyListener mEpisodeKeyEVent;
    public void setmEpisodeKeyEVent(View.OnKeyListener mEpisodeKeyEVent) {
        this.mEpisodeKeyEVent = mEpisodeKeyEVent;
    }

    // 记录显示进度条时的KeyCode
    private int mShowFromKey = KeyEvent.KEYCODE_DPAD_CENTER;
    /**
     * Takes effect only if called before onStart. CENTER or MENU give play/pause the first focus;
     * any other code gives it to the seek bar.
     */
    public void setShowFromKey(int mShowFromKey) {
        this.mShowFromKey = mShowFromKey;
    }

    /**
     * Both values are in seconds and are written straight into the seek bar's max and progress.
     */
    private int mVideoDuration = 0;// 视频总时长，单位：秒
    private int mCurrentVideoDuration = 0;// 视频当前播放位置，单位：秒
    private OnPlayControlMenuActionListener mOnPlayControlMenuActionListener;
    private OnFastRewindForwardKeyListener mOnSeekBarKeyEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used by addVideoParams to inflate one TextView per parameter string.
        mInflater = LayoutInflater.from(getContext());
    }

    @Override
    protected View onInflatInfoMenuView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_info_menu, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
        // initListener and initData both use views found by initView, so initView must run first.
        initData();
    }

    /**
     * Checks control children in layout order and returns the first focused one; if none is
     * focused, returns the seek bar when it has focus, else null.
     */
    private View findFocusedView() {
        // 查询焦点
        if (mPlayerControlGroup != null && mPlayerControlGroup.getChildCount() > 0) {
            int childCount = mPlayerControlGroup.getChildCount();
            for (int i = 0; i<childCount; i++) {
                View childAt = mPlayerControlGroup.getChildAt(i);
                if (childAt.isFocused()) {
                    return childAt;
                }
            }

        }
        if (mSeekBar != null && mSeekBar.isFocused()) {
            return mSeekBar;
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        // 查询焦点
        mFocusedView = findFocusedView();
        super.onDestroyView();
    }

    private void initData() {
        // A null or empty name clears the label instead of leaving the layout's text.
        if (!TextUtils.isEmpty(mName)) {
            mTvName.setText(mName);
        } else {
            mTvName.setText("");
        }

        if (mVideoParamValues != null && mVideoParamValues.length > 0) {
            addVideoParams(mVideoParamValues);
        }

        // A zero total leaves the seek bar max and total-time text as the layout set them, because
        // the apply method skips values of zero or below.
        applyVideoDuration2Widget(mVideoDuration);
        applyCurrentDuration2Widget(mCurrentVideoDuration);
    }

    /**
     * Null, empty or unchanged names are ignored. Before the view exists, only mName is stored and
     * initData shows it later.
     */
    public void setDisplayName(String name) {
        LogUtils.i("setName: " + name);
        if (TextUtils.isEmpty(name)) {
            return;
        }

        if (name.equals(mName)) {
            LogUtils.w("name is not changed.");
            return;
        }

        mName = name;

        if (mTvName != null) {
            mTvName.setText(name);
        }
    }

    /**
     * Stores and renders at once. If the tag group is not found yet, addVideoParams returns early
     * and initData renders the tags later.
     */
    public void setVideoParams(String[] videoParams) {
        LogUtils.i("setVideoParams: " + videoParams);
        if (videoParams == null || videoParams.length <= 0) {
            LogUtils.w("videoParams==null or empty size");
            return;
        }
        mVideoParamValues = videoParams;
        addVideoParams(videoParams);
    }


    /**
     * The value is always stored, even 0 or a negative number, but only a positive value reaches
     * the widgets.
     */
    public void setVideoDuration(int totalEpisodeDuration) {
        LogUtils.i("setVideoDuration: " + totalEpisodeDuration);
        if (mVideoDuration != totalEpisodeDuration) {
            mVideoDuration = totalEpisodeDuration;
        }
        applyVideoDuration2Widget(mVideoDuration);
    }

    /**
     * Zero is stored and applied as the start position; a negative value is stored but not shown.
     */
    public void setCurrentDuration(int currPlayedDuration) {
        LogUtils.d("setCurrentDuration: " + currPlayedDuration);
        if (mCurrentVideoDuration != currPlayedDuration) {
            mCurrentVideoDuration = currPlayedDuration;
        }

        applyCurrentDuration2Widget(mCurrentVideoDuration);
    }

    private void applyVideoDuration2Widget(int videoDuration) {
        LogUtils.i("applyVideoDuration2Widget: " + videoDuration);
        if (mSeekBar == null || mTvDuration == null) {
            LogUtils.w("mSeekBar == null || mTvDuration == null");
            return;
        }

        if (videoDuration <= 0) {
            LogUtils.w("videoDuration <= 0");
            return;
        }

        // The max is in seconds, so the progress must be in seconds too; a 3600 total gives a bar
        // of 3600 steps.
        mSeekBar.setMax(videoDuration);

        String time = Utils.getTimeString(videoDuration);
        mTvDuration.setText(time);
    }

    private void applyCurrentDuration2Widget(int currPlayedDuration) {
        LogUtils.i("applyCurrentDuration2Widget: " + currPlayedDuration);
        if (mSeekBar == null || mTvCurrentTime == null) {
            LogUtils.w("mSeekBar == null || mTvCurrentTime == null");
            return;
        }

        // Zero passes this check, so a position of 0 resets the bar and the text; only negative
        // values are skipped.
        if (currPlayedDuration < 0) {
            LogUtils.w("currPlayedDuration <= 0");
            return;
        }


        mSeekBar.setProgress(currPlayedDuration);

        String time = Utils.getTimeString(currPlayedDuration);
        mTvCurrentTime.setText(time);
    }

    /**
     * 添加显示节目的参数信息
     */
    public void addVideoParams(String... videoParams) {
        LogUtils.i("addVideoParams: " + videoParams);
        if (mVideoParamGroup == null) {
            LogUtils.w("mVideoParamGroup==null");
            return;
        }
        if (videoParams == null || videoParams.length <= 0) {
            LogUtils.w("video params value empty.");
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = getRes().getDimensionPixelSize(R.dimen.dp_10);

        mVideoParamGroup.removeAllViews();
        for (String params : videoParams) {
            if (StringUtils.isEmpty(params)) {
                continue;
            }
            // Inflated without a parent and cast to TextView, so the root of that layout must be a
            // TextView.
            TextView tv = (TextView) mInflater.inflate(R.layout.textview_video_media_info, null);
            tv.setText(params);
            mVideoParamGroup.addView(tv, layoutParams);
        }
    }

    private void initView(View v) {
        mTvName = (TextView) v.findViewById(R.id.tv_name);
        mTvDuration = (TextView) v.findViewById(R.id.tv_total_time);
        mTvCurrentTime = (TextView) v.findViewById(R.id.tv_current_time);
        mVideoParamGroup = (LinearLayout) v.findViewById(R.id.video_param_group);
        mPlayerControlGroup = (LinearLayout) v.findViewById(R.id.play_control_menu_group);

        mBtnPlayPause = (CheckableImageButton) v.findViewById(R.id.btn_play_pause);
        mSeekBar = (SeekBar) v.findViewById(R.id.time_seekBar);

        mBtnPrevious = v.findViewById(R.id.btn_previous);
        mBtnNext = v.findViewById(R.id.btn_next);
        mBtnQuickBack =  v.findViewById(R.id.btn_quick_back);
        mBtnQuickForward = v.findViewById(R.id.btn_quick_forward);


        LogUtils.i("mShowFromKey: " + mShowFromKey);


        // With series support, previous and next are shown and focus wraps between them at the row
        // ends. Without it, the two quick buttons wrap. supportSeries returns false here, so the
        // else branch runs.
        if (supportSeries()) {
            mBtnPrevious.setVisibility(View.VISIBLE);
            mBtnNext.setVisibility(View.VISIBLE);
            mBtnPrevious.setNextFocusLeftId(mBtnNext.getId());
            mBtnNext.setNextFocusRightId(mBtnPrevious.getId());
        } else {
            mBtnPrevious.setVisibility(View.GONE);
            mBtnNext.setVisibility(View.GONE);
            mBtnQuickBack.setNextFocusLeftId(mBtnQuickForward.getId());
            mBtnQuickForward.setNextFocusRightId(mBtnQuickBack.getId());
        }


        // Applies any pause state that was set before the view was created.
        updatePlayPauseImage(mIsPaused, mBtnPlayPause);

    }

    @Override
    protected boolean supportSeries() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opening with CENTER or MENU focuses play/pause. Any other key, such as left or right,
        // focuses the seek bar so further presses seek right away.
        if (mShowFromKey == KeyEvent.KEYCODE_DPAD_CENTER || mShowFromKey == KeyEvent.KEYCODE_MENU) {
            // 默认焦点的设置
            if (mBtnPlayPause != null) {
                mBtnPlayPause.requestFocus();
            }
        } else {
            if (mSeekBar != null) {
                mSeekBar.requestFocus();
            }
        }
    }

    /**
     * The state is always stored. The icon changes only once the button exists; otherwise initView
     * applies it.
     */
    public void setPlayPauseState(boolean paused) {
        if (mIsPaused != paused) {
            mIsPaused = paused;
        }

        if (mBtnPlayPause == null) {
            return;
        }

        updatePlayPauseImage(mIsPaused, mBtnPlayPause);
    }

    private  void initListener() {
        initPlayControlListener();
        initSeekBarListener();
    }

    private void initSeekBarListener() {
        // Swaps the thumb drawable to show whether the seek bar is selected.
        mSeekBar.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                mSeekBar.setThumb(getRes().getDrawable(R.drawable.seekbar_thum_select_list));
            } else {
                mSeekBar.setThumb(getRes().getDrawable(R.drawable.seekbar_thum_normal_list));
            }
        });
        mSeekBar.setOnKeyListener(this);
    }

    private void initPlayControlListener() {
        // Must run after initView. Every child gets this dialog as both key and click listener.
        int count = mPlayerControlGroup.getChildCount();
        if (count <= 0) {
            LogUtils.i("mPlayerControlGroup child count <=0");
            return;
        }
        for (int i = 0; i<count; i++) {
            mPlayerControlGroup.getChildAt(i).setOnKeyListener(this);
            mPlayerControlGroup.getChildAt(i).setOnClickListener(this);
        }

        // Set after the loop. If next and previous are also children of the group, this replaces
        // the listener the loop gave them.
        View.OnKeyListener episodeKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                LogUtils.w("xxm --> episode key 1 ");
                if (mEpisodeKeyEVent != null) {
                    return mEpisodeKeyEVent.onKey(v, keyCode, event);
                }
                return false;
            }
        };
        mBtnNext.setOnKeyListener(episodeKeyListener);

        mBtnPrevious.setOnKeyListener(episodeKeyListener);

        // Refreshes the icon so it switches between the dark and light variant as focus moves.
        mBtnPlayPause.setOnFocusChangeListener((v, hasFocus) ->
                updatePlayPauseImage(mIsPaused, (CheckableImageButton)v));
    }

    /**
     * Paused shows a play icon and playing shows a pause icon, each dark when focused and light
     * otherwise.
     */
    private void updatePlayPauseImage(boolean isPaused, CheckableImageButton button) {
        if (isPaused) {
            button.setImageResource(button.isFocused() ? R.drawable.ic_media_play_dark_vs : R.drawable.ic_media_play_light_vs);
        } else {
            button.setImageResource(button.isFocused() ? R.drawable.ic_media_pause_dark_vs : R.drawable.ic_media_pause_light_vs);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        handlePlayControlMenuAction(view);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        LogUtils.d("v.getId==" + (v.getId() == R.id.time_seekBar));
        LogUtils.d("v.getishow==" + v.isShown());
        // The seek bar sends every key to the fast-seek handler. The quick buttons send only
        // CENTER there; all other keys fall through to the base dialog.
        if (v.getId() == R.id.time_seekBar
                || fastRewindForwardFromButton(v, keyCode)) {
            return handleFastRewindForwardEvent(v, keyCode, event);
        }
        return super.onKey(v, keyCode, event);
    }


    /**
     * 处理快进和快退事件<br>
     * 注意：1、处理左、右键上、下键可继续抛到父元素处理<br>
     *      2、按确认键对应强制暂停/继续播放
     */
    private boolean handleFastRewindForwardEvent(View v, int keyCode, KeyEvent event) {
        // Left and right are always delegated. CENTER on a quick button is delegated like a move,
        // so the listener must tell buttons apart by the view. CENTER on the seek bar toggles
        // playback only on key up. Up, down and everything else return false so focus can move.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return handleLeftRightKeyEvent(v, keyCode, event);
            default:
                if (fastRewindForwardFromButton(v, keyCode)) {
                    return handleLeftRightKeyEvent(v, keyCode, event);
                }

                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // 确定后, 暂停/继续播放
                        if (mOnPlayControlMenuActionListener != null) {
                            mOnPlayControlMenuActionListener.onPlayPause(v);
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    @Override
    protected void onFastKeyEvent(int keyCode, KeyEvent event) {
        // Moves focus to the seek bar if it does not already have it.
        if (mSeekBar != null && !mSeekBar.isFocused()) {
            mSeekBar.requestFocus();
        }
    }

    /**
     * True only for CENTER pressed on quick back or quick forward.
     */
    private boolean fastRewindForwardFromButton(View v, int keyCode) {
        return (v.getId() == R.id.btn_quick_back || v.getId() == R.id.btn_quick_forward)
                && keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /**
     * Each ACTION_DOWN, including auto-repeats while the key is held, calls onMoving; ACTION_UP
     * calls onMoveFinshed. Other actions, or no listener, return false so the event continues.
     */
    public boolean handleLeftRightKeyEvent(View v, int keyCode, KeyEvent event) {
        if (mOnSeekBarKeyEventListener == null) {
            return false;
        }

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            mOnSeekBarKeyEventListener.onMoving(v, keyCode, event);
            return true;

        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            mOnSeekBarKeyEventListener.onMoveFinshed(v, keyCode, event);
            return true;
        }

        return false;
    }

    public void updateProgress(long pos) {
        // Converts milliseconds to rounded seconds: 90499 ms gives 90 and 90500 gives 91. The
        // result is clamped to the bar max, so with a max of 3600, 3601000 ms shows 3600.
        // mCurrentVideoDuration is not updated here.
        int currentPos = Math.round(pos/1000F);
        if (mSeekBar != null && currentPos >= mSeekBar.getMax()) {
            currentPos = mSeekBar.getMax();
        }

        applyCurrentDuration2Widget(currentPos);

    }

    private void handlePlayControlMenuAction(View v) {
        // Only play/pause clicks are forwarded; other control clicks go only to the base onClick.
        if (v.getId() == R.id.btn_play_pause) {
            if (mOnPlayControlMenuActionListener != null) {
                mOnPlayControlMenuActionListener.onPlayPause(v);
            }
        }
    }

    /**
     * Read when an event arrives; while it is null, play/pause clicks do nothing and CENTER on the
     * seek bar returns false.
     */
    public void setOnPlayControlMenuActionListener(OnPlayControlMenuActionListener onPlayControlMenuActionListener) {
        this.mOnPlayControlMenuActionListener = onPlayControlMenuActionListener;
    }

    /**
     * While it is null, seek keys are not consumed and pass on to other handlers.
     */
    public void setOnSeekBarKeyEventListener(OnFastRewindForwardKeyListener onSeekBarKeyEventListener) {
        this.mOnSeekBarKeyEventListener = onSeekBarKeyEventListener;
    }
}
