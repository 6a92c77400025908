package com.vs.vsplayer.common.view.live;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.view.LiveBottomDialog;
import com.vs.vsplayer.view.LiveBottomNewDialog;
import com.vs.vsplayer.view.LiveChannelGridView;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Full-screen live TV player driven by remote-control keys. Key handling depends on which overlay
 * is visible: the left channel menu, the settings panel, the number-entry box, the password input,
 * the info dialogs, and whether a recording is in progress.
 */
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LivePlayActivity.class.getSimpleName();

    private LinearLayout indicator_layout, topTimeLl;
    //直播分组
    private LiveChannelGridView mGroupVerticalGridView;
    //直播分组下面的频道列表
    private LiveChannelGridView mProgramVerticalGridView;
    //分组对应的频道列表adapter
    private ArrayObjectAdapter mProgramAdapter;

    private AtomicInteger currPlayingProgramPosition;//当前正在播放的频道的position
    private AtomicInteger currPlayingGroupPosition;//当前正在播放的组的position
    public List<TXSProgramList> mAllTXSProgramList;//所有的组下面的所有频道的集合

    /**
     * Static, so it is shared by every instance of this activity. Until it is set, every key
     * except Back and Stop only shows a loading toast.
     */
    private static volatile boolean keyAvailable = false;	//按键是否可用
    private LiveBottomDialog liveBottomDialog;//直播信息弹出框
    private LiveBottomNewDialog liveBottonNewDialog;//直播信息弹出框（新的）
    private ObjectAnimator objectAnimator;
    private View mLeftMenucontainer;
    private View mSettingsContainer;
    private View number;
    private View layout_password_input;
    private View btn_confirm2;

    private TextView tv_guide, tvNumber;
    private Button btn_confirm;
    private TextView btn_empty;

    /**
     * 0 means the left menu is fully expanded. A negative value is the offset it was slid to when
     * collapsed partway by handlerLeftMenuForExit.
     */
    private float end_dis;

    private long keycodeDpadDownInternal;
    private boolean isDestroying;

    private boolean isAnimationStart;
    private long lastTime;
    private long lastRightTime;
    private boolean isDpadDownUp;
    private long time;

    private int RecordingStatus = 0;//1: 录制中

    private Handler handler;
    //数字键输入的频道号
    private final StringBuffer stringBuffer = new StringBuffer();


    /**
     * liveBottomDialog, liveBottonNewDialog (in the up/down branches) and the container views are
     * used without null checks, so they must exist before the first key arrives. The order
     * matters: the keyAvailable gate, the rate limit, the destroy check, digit entry, the
     * empty-list check, colour keys, then per-key branches.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: keycode==" + keyCode + "event.action==" + event.getAction());
        LogUtils.i("last focus -> " + getCurrentFocus());
        time = System.currentTimeMillis();

        Log.d(TAG, "onKeyDown: keyAvailable==" + keyAvailable);
        if (!keyAvailable) {
            if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
                ToastUtils.showToast(getString(R.string.loading));
                return true;
            }
        }


        LogUtils.d("diff time (System.currentTimeMillis() - lastTime)" + (System.currentTimeMillis() - lastTime));
        if (mLeftMenucontainer.getVisibility() != View.VISIBLE) {
            //频道列表未展开时限制按键频率
            if (System.currentTimeMillis() - lastTime < 100) {
                return true;
            } else {
                lastTime = System.currentTimeMillis();
            }
        }

        if (isDestroying)
            return true;


        LogUtils.e("  dev live key step 1 ");

        // Digits are handled here only when no menu, panel or info dialog is open. Otherwise they
        // fall through to the later steps.
        if (((keyCode >= KeyEvent.KEYCODE_0) && (keyCode <= KeyEvent.KEYCODE_9)) || keyCode == KeyEvent.KEYCODE_DEL) {//数字键
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) {

                showOrHideChannelInfo(false);
                if (RecordingStatus == 1) {
                    exitRecord();
                    return true;
                } else {

                    boolean ret = keyNumberCode(keyCode, event);
                    if (ret) {
                        // Removing the message before re-posting it leaves only one pending
                        // message, so the 1500 ms delay counts from the last accepted digit.
                        handler.removeMessages(1479);
                        handler.sendEmptyMessageDelayed(1479, 1500);
                    }
                    // A false result leaves the key unconsumed.
                    return ret;
                }
            }
        }

        LogUtils.e("  dev live key step 2 ");


        // With no channels loaded, every key except Back and Stop is consumed, so the branches
        // below can assume a non-empty list.
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MEDIA_STOP) {
            if (mAllTXSProgramList == null || mAllTXSProgramList.size() <= 0) {
                Log.e(TAG, "onKeyDown() mAllTXSProgramList is null or empty, ignore key, error.");
                return true;
            }
        }

        if (handleColorKey(keyCode)) {
            return true;
        }

        // Back peels off one layer per press: left menu, then info bar or settings, then the
        // number box, then the recording prompt. Only when none of these applies does it exit.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {//返回键、停止键
            Logger.d("KEYCODE_BACK");
            if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {//隐藏直播频道列表
                Logger.d("1>>>");

                // A false result means the program grid is hidden, so focus is parked on the
                // empty-state button.
                boolean ret = handlerLeftMenuForExit();
                if (!ret) {
                    btn_empty.requestFocus();
                }
                return true;
            }

            if (hideInfobarOrSettings()) {
                Logger.d("2>>>");
                return true;
            }

            if (number.isShown()) {//隐藏输入框
                number.setVisibility(View.GONE);
                tvNumber.setText("");
                if (stringBuffer.length() != 0) {
                    stringBuffer.delete(0, stringBuffer.length());
                }
                return true;
            }

            if (RecordingStatus == 1) {
                exitRecord();
                return true;
            }

            LogUtils.e("  dev live key step 3 ");

            String APP_NAME = getResources().getString(R.string.app_name);
            // When the app name matches this value, ignoring case, the activity exits directly
            // without the exit dialog.
            boolean isOptix = APP_NAME != null && APP_NAME.equalsIgnoreCase("Sampleview");

            if (!isOptix) {
                //弹出退出的菜单框
                LogUtils.e("  dev live showExitDialog ");
                showExitDialog();
            } else {
                LogUtils.e("  dev live doExitActivity ");
                doExitActivity(null);
            }

            return true;

        } else if (keyCode == KeyEvent.KEYCODE_MENU) {//菜单键
            if (RecordingStatus == 1) {
                exitRecord();
                return true;
            }
            hideInfobarOrSettings();
            hideLeftChannel();
            if (liveBottonNewDialog != null) {
                topTimeLl.setVisibility(View.VISIBLE);
                showOrHideChannelInfo(false);
                liveBottonNewDialog.showWithoutDetail();
                liveBottonNewDialog.showMenu();
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {//左键
            Logger.d("KEYCODE_DPAD_LEFT.");
            // Left closes the settings panel, except while digits are being typed.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && mSettingsContainer.getVisibility() == View.VISIBLE && !number.isShown()) {
                Logger.d("1>>>");
                showOrHideSettingsPanel(false);
                return true;
            }


            LogUtils.e("  dev live key step 4 ");

            if ((mSettingsContainer.getVisibility() == View.VISIBLE && !number.isShown()) || liveBottomDialog.isShowing()) {

                LogUtils.i("2>>>");
                return super.onKeyDown(keyCode, event);
            } else if (layout_password_input.getVisibility() == View.VISIBLE && mLeftMenucontainer.getVisibility() != View.VISIBLE) {
                LogUtils.d("layout_password_inpout visible end_dis==" + end_dis);

                return super.onKeyDown(keyCode, event);
            } else {
                if (RecordingStatus == 1) {
                    exitRecord();
                    return true;
                }

                LogUtils.d("mLeftMenucontainer.visibility11==" + mLeftMenucontainer.getVisibility() + "end_dis==" + end_dis);

                Log.d("aaaa", "onKeyDown: ");
                if (objectAnimator != null) {
                    Log.d("aaaa", "mLeftMenucontainer objectAnimator==" + objectAnimator + " objectAnimator.isRunning()==" + objectAnimator.isRunning());
                    Log.d("aaaa", "objectAnimator.isRunning()==" + objectAnimator.isRunning());
                }

                LogUtils.d("isAnimationStart" + isAnimationStart);
                // Consuming Left while the slide animation runs keeps a second animation from
                // starting from a mid-position.
                if (objectAnimator != null && objectAnimator.isRunning()) {
                    return true;
                }

                if (mLeftMenucontainer.getVisibility() == View.VISIBLE || number.isShown()) {
                    LogUtils.i("4>>>");
                    if (getCurrentFocus() != null && isFocusOnTipButtion(getCurrentFocus())) {//焦点在左侧的tip按钮上时交给系统处理
                        return super.onKeyDown(keyCode, event);
                    }

                    //左侧频道处于缩回状态时，再按左键则重新展开
                    if (end_dis != 0) {
                        LogUtils.i("4.1>>>");
                        tv_guide.setVisibility(View.GONE);
                        indicator_layout.setVisibility(View.GONE);
                        startLeftAnimation(end_dis, 0, true);
                        end_dis = 0;
                        mGroupVerticalGridView.requestFocus();
                        return true;
                    }


                    LogUtils.d("mLeftMenucontainer end_dis==" + end_dis);

                    mGroupVerticalGridView.requestFocus();

                    LogUtils.d("mLeftMenucontainer visiable==" + mLeftMenucontainer.getVisibility());
                    if (mLeftMenucontainer.getVisibility() == View.GONE) {
                        showLeftMenu();
                    }
                    mLeftMenucontainer.setVisibility(View.VISIBLE);

                } else {
                    // Returning false lets the platform move focus off this button.
                    if (btn_confirm2.isFocused()) {
                        return false;
                    }
                    LogUtils.i("3>>>");
                    showLeftMenu();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !number.isShown()) {//右键
            Logger.d("KEYCODE_DPAD_RIGHT");
            Log.d(TAG, "onKeyDown: isAnimationStart==" + isAnimationStart);
            // Right presses within 200 ms of the last accepted one are dropped, whether or not the
            // menu is open.
            if (System.currentTimeMillis() - lastRightTime < 200) {
                return true;
            }
            lastRightTime = System.currentTimeMillis();

            if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {
                Logger.d("right: 1>>>");
                if (getCurrentFocus() != null && isFocusOnTipButtion(getCurrentFocus())) {
                    LogUtils.i("right: 1.12222");
                    return super.onKeyDown(keyCode, event);
                } else {
                    // The first press collapses the menu partway. A later press slides it fully
                    // off screen.
                    boolean value = handlerLeftMenuForExit();
                    Log.d(TAG, "onKeyDown: value==" + value);
                    if (!value) {
                        return super.onKeyDown(keyCode, event);
                    }

                    return true;
                }
            } else {
                /*
                 * 焦点处在确认按钮上时，不处理右键事件
                 */
                Log.d(TAG, "onKeyDown: btn_confirm.isFocused()==" + btn_confirm.isFocused());
                Log.d(TAG, "onKeyDown: visibility==" + layout_password_input.getVisibility());

                if (!btn_confirm.isFocused() && layout_password_input.getVisibility() == View.VISIBLE) {
                    if (btn_confirm.isFocused() || btn_confirm2.isFocused()) {
                        return super.onKeyDown(keyCode, event);
                    }
                    layout_password_input.requestFocus();
                    return true;

                }
                if (RecordingStatus == 1) {
                    exitRecord();
                    return true;
                }

            }
            LogUtils.e("  dev live key step 6 ");

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_MEDIA_NEXT || keyCode == KeyEvent.KEYCODE_PAGE_DOWN) {

            if (layout_password_input.getVisibility() == View.VISIBLE || number.isShown()) {
                return super.onKeyDown(keyCode, event);
            }
            // Channel up/down is left to the platform while either info dialog is showing or the
            // grid or adapter is missing.
            if (mProgramVerticalGridView == null || mProgramAdapter == null || liveBottonNewDialog.isShowing()) {
                return super.onKeyDown(keyCode, event);
            }
            Log.e(TAG, "onKeyDown: play next");
            isDpadDownUp = false;
            int currentPosition = getNextPlayPosition(true);
            // While recording, the switch is deferred to a prompt that ends recording first.
            if (RecordingStatus == 0) {
                long timeVser = System.currentTimeMillis();
                playNextOrPreview(currentPosition);
                LogUtils.d("playnextorpreview diff time==" + (System.currentTimeMillis() - timeVser));
            } else {
                recordRemind(currentPosition);
            }

        } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS || keyCode == KeyEvent.KEYCODE_PAGE_UP) {

            if (layout_password_input.getVisibility() == View.VISIBLE || number.isShown()) {
                return super.onKeyDown(keyCode, event);
            }
            if (mProgramVerticalGridView == null || mProgramAdapter == null || liveBottonNewDialog.isShowing()) {
                return super.onKeyDown(keyCode, event);
            }
            isDpadDownUp = false;
            int currentPosition = getNextPlayPosition(false);

            if (RecordingStatus == 0) {
                playNextOrPreview(currentPosition);
            } else {
                recordRemind(currentPosition);
            }

        } else if (keyCode == KeyEvent.KEYCODE_INFO || keyCode == KeyEvent.KEYCODE_PROG_YELLOW || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && !number.isShown())) {//确定
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE) {
                LogUtils.e("  dev live key step 5 ");
                if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    if (RecordingStatus == 1) {
                        exitRecord();
                        return true;
                    }
                    hideInfobarOrSettings();
                    // Center toggles the new info bar. When the bar is shown, it also requests the
                    // EPG for the current program.
                    if (liveBottonNewDialog != null) {
                        if (liveBottonNewDialog.isShowing()) {
                            liveBottonNewDialog.dismiss();
                            topTimeLl.setVisibility(View.GONE);
                        } else {
                            showOrHideChannelInfo(false);
                            TXSProgramList programList = CacheUtils.getCurrentProgram(getApplicationContext());

                            liveBottonNewDialog.setProgramDataChannelNo(programList);
                            //请求节目单并显示
                            requestCurrentEpg(programList);
                            topTimeLl.setVisibility(View.VISIBLE);
                            liveBottonNewDialog.showWithoutDetail();
                        }
                    }

                    //同步当前频道的加锁状态
                    TXSProgramList programList = CacheUtils.getCurrentProgram(getApplicationContext());
                    if (programList != null) {
                        boolean isLock = getCurrentProgramIsLock(programList);

                        Log.d(TAG, "onKeyDown: currentProgramIsLock==" + isLock);
                        liveBottomDialog.setLckSelected(isLock);
                    }
                }
                return true;
            } else {
                LogUtils.i("1>>>>");
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_PROG_BLUE) {//蓝键

            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) { // 显示全部节目单
                showAllEpg();
                return true;
            } else {
                Logger.d("1>>>>");
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_PROG_RED) {//红键

            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) { // 切换收藏
                toggleFavState(null);
                return true;
            } else {
                Logger.d("1>>>>");
                return super.onKeyDown(keyCode, event);
            }

        } else if (keyCode == KeyEvent.KEYCODE_TV_SATELLITE_BS) { //选择声轨
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) {
                getAudioTrack();
                return true;
            } else {
                Logger.d("aaa>>>>");
                return super.onKeyDown(keyCode, event);
            }
        } else if (keyCode == KeyEvent.KEYCODE_TV_SATELLITE) { //选择字幕
            if (mLeftMenucontainer.getVisibility() != View.VISIBLE && mSettingsContainer.getVisibility() != View.VISIBLE && !liveBottomDialog.isShowing()) {
                getPlaySubtitle();
                return true;
            } else {
                Logger.d("bbb>>>>");
                return super.onKeyDown(keyCode, event);
            }
        }

        //输入频道号时按确定键切换频道
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            DealUserSwitchChannelByInputNumber();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //焦点是否在左侧的tip按钮上
    private boolean isFocusOnTipButtion(View view) {

        if (view.getId() == R.id.left_fav || view.getId() == R.id.left_epg || view.getId() == R.id.left_search || view.getId() == R.id.left_info) {
            return true;
        }

        return false;
    }

    //处理左侧频道缩回中的状态
    private boolean handlerLeftMenuForExit() {
        if (end_dis == 0) {
            //向左移动，隐藏左侧频道
            end_dis = -getResources().getDimension(R.dimen.dp_260);
            tv_guide.setVisibility(View.GONE);
            indicator_layout.setVisibility(View.GONE);

            startLeftAnimation(0, end_dis, true);
            if (mProgramVerticalGridView.getVisibility() != View.VISIBLE) {
                return false;
            }
            int positon = mProgramVerticalGridView.getSelectedPosition();
            LogUtils.d("right selectedPosition==" + positon);
            if (positon != -1) {
                // Scrolling before selecting keeps the focused row on screen after the slide.
                mProgramVerticalGridView.scrollToPosition(positon);
                mProgramVerticalGridView.setSelectedPosition(positon);
            }

            mProgramVerticalGridView.requestFocus();
        } else {
            LogUtils.d("handlerLeftMenuForExit end_dis==" + end_dis);
            startLeftAnimation(end_dis, -mLeftMenucontainer.getWidth(), false);

        }
        return true;
    }


    private boolean handlerClickLeftMenuForExit() {
        startLeftAnimation(end_dis, -mLeftMenucontainer.getWidth(), false);

        return true;
    }

    /**
     * Opens the menu fully expanded, sliding it from minus its width to 0. If the selected group
     * is already the playing group, the playing program is selected. Otherwise only the group
     * selection is changed.
     */
    private void showLeftMenu() {
        LogUtils.e("dev  live show left menu ");

        end_dis = 0;
        indicator_layout.setVisibility(View.GONE);
        tv_guide.setVisibility(View.GONE);
        LogUtils.d("mGroupVerticalGridView.getSelectedPosition()==" + mGroupVerticalGridView.getSelectedPosition());
        LogUtils.d("currPlayingGroupPosition.get()==" + currPlayingGroupPosition.get());
        if (mGroupVerticalGridView.getSelectedPosition() == currPlayingGroupPosition.get()) {
            mProgramVerticalGridView.setSelectedPosition(currPlayingProgramPosition.get());
        } else {
            mGroupVerticalGridView.setSelectedPosition(currPlayingGroupPosition.get());
        }


        startLeftAnimation(-mLeftMenucontainer.getWidth(), 0, true);


        // An empty group hides the grid, so focus goes to the empty-state button instead.
        if (mProgramVerticalGridView.getVisibility() == View.VISIBLE) {
            mProgramVerticalGridView.requestFocus();
        } else {
            btn_empty.requestFocus();
        }

    }

    /**
     * Down (isNext) moves to the playing position minus 1, and Up moves to plus 1. For example,
     * playing 5 gives 4 for Down. No wrap is applied here.
     */
    private int getNextPlayPosition(boolean isNext) {
        int currentPosition = 0;

        // An empty current group resets to group 0 and program 0, marks the last click as -100 and
        // returns 0. A null adapter skips this reset.
        if (mProgramAdapter != null && mProgramAdapter.size() <= 0) {//当前的组没有频道列表，所以切换到全部频道列表
            LogUtils.i("--> switch to \"All\" groupd");
            setGroupPlayingPosition(0);
            CacheUtils.getCurrentProgram(this);

            setProgramPlayingPosition(0);
            setLastProgramClickedPos(-100);
            return currentPosition;
        }

        if (isNext) {//向下移动播放下一个
            currentPosition = currPlayingProgramPosition.get() - 1;
        } else {//向上移动播放上一个
            currentPosition = currPlayingProgramPosition.get() + 1;
        }

        return currentPosition;
    }

  
    /**
     * 录制中切换到指定频道前提示是否退出录制
     *
     * @param position
     */
    public void recordRemindChannel(final int position) {
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.do_you_want_to_exit_record), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        dialog.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                playVideo(position);
                if (mLeftMenucontainer.getVisibility() == View.VISIBLE) {//隐藏直播频道列表
                    Logger.d("onItemClick() hide left menu.");
                    handlerLeftMenuForExit();
                }
                RecordEndOfAll(true, 0);
            }
        });

        dialog.show(getFragmentManager());

    }
    
    /**
     * The left button ends recording. The right button only dismisses.
     */
    public void exitRecord() {
        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.do_you_want_to_exit_record), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RecordEndOfAll(true, 0);
            }

        });
        dialog.show(getFragmentManager());
    }

    /**
     * The left button ends recording before switching, so the new channel starts after recording
     * stops. The right button only dismisses.
     */
    public void recordRemind(final int currentPosition) {

        final PromptDialog dialog = PromptDialog.newInstance(getString(R.string.do_you_want_to_exit_record), getString(R.string.action_exit_play_yes), getString(R.string.action_exit_play_no));
        dialog.setRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                //结束录制
                RecordEndOfAll(true, 0);

                //切换频道
                playNextOrPreview(currentPosition);
            }
        });
        dialog.show(getFragmentManager());
    }


    /**
     * Ignored while either side panel is open. A call within 500 ms of the last accepted switch is
     * dropped, including one coming from the recording prompt. The timestamp is updated only when
     * a switch goes through.
     */
    private void playNextOrPreview(int currentPosition) {
        if (mLeftMenucontainer.getVisibility() == View.VISIBLE || mSettingsContainer.getVisibility() == View.VISIBLE) {
            Logger.d("left channel or right setting panel is show, ignore...");
            return;
        }

        if (System.currentTimeMillis() - keycodeDpadDownInternal < 500) {
            return;
        }
        keycodeDpadDownInternal = System.currentTimeMillis();

        Logger.d("playNextOrPreview() currentPosition=" + currentPosition);
        playVideo(currentPosition);
    }


}
