/*
 * Shows a bottom overlay for live TV with two panels: a channel panel (name, number, icon, current
 * EPG program, progress, stream resolution, frame rate and audio) and a horizontal menu of 13
 * action items. showWithoutDetail opens the channel panel with a 10 s auto-dismiss timer, while
 * showMenu, reached by DPAD_DOWN or MENU, cancels that timer and swaps to the menu. Callers feed
 * the panel through setProgramData or setProgramDataChannelNo, then setEpgData and
 * setResoluationAndFps. The set* icon methods patch single menu items by fixed index. Menu clicks
 * and panel events reach the host through DialogClickListener, which the menu presenter receives
 * as well.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.common.adapter.live.BottomMenuPresenter;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.Constant;
import com.vs.vsplayer.entity.BottomMenuItem;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.Config;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.EncryptUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.Utils;
import com.vs.vsplayer.vs_player.application.Settings;

import java.util.ArrayList;
import java.util.Date;

public class LiveBottomNewDialog extends AppCompatDialog {
    /**
     * Renders each BottomMenuItem and gets the click listener, so menu clicks go straight to the
     * host.
     */
    private BottomMenuPresenter bottomMenuPresenter;
    /**
     * Menu model: index i matches names, unselectDrawables and selectDrawables at i until
     * hideLockIconItem removes the lock entry.
     */
    private ArrayList<BottomMenuItem> bottomMenuItems;
    private ArrayObjectAdapter menuGridViewAdapter;
    private DialogClickListener mClickListener;
    private Epg mCurrentEpg;

    private LinearLayout menuLl, currentChannelTipsLl;
    private ImageView channelIconIv;
    private TextView currentProgramNameTv, currentProgramTimeDurationTv, currentProgramTimeTv, liveDialogResoluationTv,
            liveCurrentProgramTv, channelNoTv;
    private ProgressBar progressBar;
    private TextView liveDialogDescriptionTv, liveDialogFpsTv, liveDialogAudioTv;
    /**
     * EPG start and stop timestamps as strings; they are parsed with Long.valueOf in showEpgInfo.
     */
    private String startStampTime, stopStampTime;
    private ArrayList<String> names;
    private ArrayList<Integer> unselectDrawables, selectDrawables;
    private HorizontalGridView menuGridView;
    private Window window;
    private String audioTypeStr;

    /**
     * Last stream values from the int overload of setResoluationAndFps; zero or less hides the
     * matching view.
     */
    private int height, width, frameRate;
    /**
     * Fixed menu positions from initData: favourite is at 1 and lock is at 5; catch-up reuses slot
     * 1.
     */
    private final int lockindex = 5, favindex = 1, catchUpIndex = 1;
    /**
     * Positions of the player-type and display-mode items in the full 13-item menu;
     * hideLockIconItem shifts them down by one.
     */
    private int playerTypeIndex = 11, displayRationIndex = 8;

    private TXSProgramList txsProgramList;
    /**
     * Label of the current live display mode, refreshed in initData and each showMenu.
     */
    private String displayModeName;
    public String getDisplayModeName(){
        return  displayModeName;
    }

    public LiveBottomNewDialog(Context context) {
        // setContentView must come before initView, because the findViewById calls there need the
        // inflated layout.
        super(context, R.style.DialogActivityTheme);
        setContentView(R.layout.layout_live_bottom_new);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // A transparent background and zero dim amount keep the video behind the overlay fully
        // visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Full-width strip with the height of the dp_360 dimension, pinned to the bottom of the
        // screen.
        wlp.height = getContext().getResources().getDimensionPixelSize(R.dimen.dp_360);
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
        window.setDimAmount(0.0f);
        // initView must run before initData, since initRecyclerView creates the adapter that
        // initData fills.
        initView();
        initListener();
        initData();
    }

    private void initView() {
        menuLl = findViewById(R.id.menu_ll);
        currentChannelTipsLl = findViewById(R.id.current_channel_tips_ll);
        channelIconIv = findViewById(R.id.channel_icon_iv);
        channelNoTv = findViewById(R.id.tv_channel_no);
        liveCurrentProgramTv = findViewById(R.id.live_current_program_tv);
        currentProgramTimeDurationTv = findViewById(R.id.current_program_time_duration_tv);
        currentProgramTimeTv = findViewById(R.id.current_program_time_tv);
        currentProgramNameTv = findViewById(R.id.current_program_name_tv);
        liveDialogResoluationTv = findViewById(R.id.live_dialog_resoluation_tv);
        liveDialogFpsTv = findViewById(R.id.live_dialog_fps_tv);
        liveDialogAudioTv = findViewById(R.id.live_dialog_audio_tv);
        progressBar = findViewById(R.id.progressbar);
        liveDialogDescriptionTv = findViewById(R.id.live_dialog_description_tv);
        menuGridView = findViewById(R.id.menu_gridView);
        // The selected state lets the program name TextView marquee when its layout enables it.
        currentProgramNameTv.setSelected(true);
        initRecyclerView();
    }

    private void initRecyclerView() {
        bottomMenuPresenter = new BottomMenuPresenter();
        menuGridViewAdapter = new ArrayObjectAdapter(bottomMenuPresenter);
        // The bridge adapter connects the leanback ArrayObjectAdapter and its presenter to the
        // HorizontalGridView.
        ItemBridgeAdapter favAdapter = new ItemBridgeAdapter(menuGridViewAdapter);
        menuGridView.setAdapter(favAdapter);
    }

    /*
     * Builds the bottom menu items: names and their icons share the same index.
     */
    private void initData() {
        bottomMenuItems = new ArrayList<>();
        names = new ArrayList<>();
        names.add(getContext().getString(R.string.channel_list_txt));
        names.add(getContext().getString(R.string.favourite2));
        names.add(getContext().getString(R.string.search));
        names.add(getContext().getString(R.string.channel_info));
        names.add(getContext().getString(R.string.bottom_action_epg2));
        names.add(getContext().getString(R.string.lock));
        names.add(getContext().getString(R.string.record));
        names.add(getContext().getString(R.string.record_play));
        String[] mDisplayModeAry = VSApplication.application.getResources().getStringArray(R.array.pref_display_mode_entries);
        // Picks the display-mode label from the saved live aspect ratio, so item 8 starts with the
        // current mode name.
        int mPlayModelIndex = getDialayModeIndex();

        displayModeName = mDisplayModeAry[mPlayModelIndex];

        names.add(mDisplayModeAry[mPlayModelIndex]);
        names.add(getContext().getString(R.string.TrackType_audio));
        names.add(getContext().getString(R.string.TrackType_subtitle));
        // A negative saved player index is clamped to 0, so the lookup into
        // pref_media_player_entries does not go out of range.
        int liveIndex = Settings.getInstance(getContext()).getLiveIndex(getContext());
        if (liveIndex < 0) {
            liveIndex = 0;
        }
        String[] playerNames = getContext().getResources().getStringArray(R.array.pref_media_player_entries);
        names.add(playerNames[liveIndex]);
        names.add(getContext().getString(R.string.open_external_player));
        unselectDrawables = new ArrayList<>();
        unselectDrawables.add(R.drawable.menu_unselect);
        unselectDrawables.add(R.drawable.favorite_unselect);
        unselectDrawables.add(R.drawable.search_unselect);
        unselectDrawables.add(R.drawable.channel_tips_unselect);
        unselectDrawables.add(R.drawable.epg_unselect);
        unselectDrawables.add(R.drawable.unlock_unselect);
        unselectDrawables.add(R.drawable.record_unselect);
        unselectDrawables.add(R.drawable.record_tips_unselect);
        unselectDrawables.add(R.drawable.resoluation_rate_unselect);
        unselectDrawables.add(R.drawable.audio_unselect);
        unselectDrawables.add(R.drawable.subtitle_unselect);
        unselectDrawables.add(R.drawable.player_type_unselect);
        unselectDrawables.add(R.drawable.open_external_player_unselect);
        selectDrawables = new ArrayList<>();
        selectDrawables.add(R.drawable.menu_select);
        selectDrawables.add(R.drawable.favorite_select);
        selectDrawables.add(R.drawable.search_select);
        selectDrawables.add(R.drawable.channel_tips_select);
        selectDrawables.add(R.drawable.epg_select);
        selectDrawables.add(R.drawable.unlock_select);
        selectDrawables.add(R.drawable.record_select);
        selectDrawables.add(R.drawable.record_tips_select);
        selectDrawables.add(R.drawable.resoluation_rate_select);
        selectDrawables.add(R.drawable.audio_select);
        selectDrawables.add(R.drawable.subtitle_select);
        selectDrawables.add(R.drawable.player_type_select);
        selectDrawables.add(R.drawable.open_external_player_select);
        // The loop reads both drawable lists at i, so each list needs one entry per name: 13 in
        // all. An extra name with no drawables would throw IndexOutOfBoundsException.
        for (int i = 0; i < names.size(); i++) {
            BottomMenuItem item = new BottomMenuItem();
            item.name = names.get(i);
            // colored line under the items that have a color-key shortcut
            if (names.get(i).equals(getContext().getString(R.string.channel_info))) {
                item.isShowBottomIcon = true;
                item.bottomIcon = getContext().getDrawable(R.drawable.yellow_channel_line);
            } else if (names.get(i).equals(getContext().getString(R.string.favourite2))) {
                item.isShowBottomIcon = true;
                item.bottomIcon = getContext().getDrawable(R.drawable.red_favorite_line);
            } else if (names.get(i).equals(getContext().getString(R.string.search))) {
                item.isShowBottomIcon = true;
                item.bottomIcon = getContext().getDrawable(R.drawable.green_search_line);
            } else if (names.get(i).equals(getContext().getString(R.string.bottom_action_epg2))) {
                item.isShowBottomIcon = true;
                item.bottomIcon = getContext().getDrawable(R.drawable.blue_epg_line);
            } else {
                item.isShowBottomIcon = false;
            }
            item.unSelectIcon = unselectDrawables.get(i);
            item.selectIcon = selectDrawables.get(i);
            bottomMenuItems.add(item);
        }
        // Clearing first makes the adapter match bottomMenuItems exactly.
        menuGridViewAdapter.clear();
        menuGridViewAdapter.addAll(0, bottomMenuItems);
    }

    /**
     * Maps the saved live aspect ratio, through Constant, to an index into
     * pref_display_mode_entries.
     */
    private int getDialayModeIndex(){
        int aspectRatio= Settings.getInstance(VSApplication.application).getPlayerRatioForLive();
       return  Constant.TransferDisplayModeIndexByAspectRatio(aspectRatio);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Posted on currentChannelTipsLl as the auto-dismiss timer; removed by showWithoutDetail and
     * showMenu.
     */
    Runnable delayRunable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public void showWithoutDetail() {
        // Dismisses after 10 s (1000 * 10 ms). Each call replaces any earlier pending timer.
        currentChannelTipsLl.removeCallbacks(delayRunable);
        currentChannelTipsLl.postDelayed(delayRunable, 1000 * 10);
        // When the dialog is already open, only the timer restarts and the visible panel stays.
        // Otherwise the channel panel replaces the menu and focus goes to the decor view so key
        // events reach onKeyDown.
        if (isShowing()) {
            show();
        } else {
            hideMenu();
            show();
            window.getDecorView().requestFocus();
        }
    }

    /**
     * Shows the channel panel and hides the menu; onKeyDown uses the panel's visibility to tell
     * the two modes apart.
     */
    private void hideMenu() {
        currentChannelTipsLl.setVisibility(View.VISIBLE);
        menuLl.setVisibility(View.GONE);
    }

    /**
     * Swaps the channel panel for the menu, and cancels the auto-dismiss timer so the menu stays
     * until a key closes it.
     */
    public void showMenu() {

        currentChannelTipsLl.removeCallbacks(delayRunable);
        if (mClickListener != null) {
            // Tells the host to stop its own timer and that the menu is opening.
            mClickListener.topTimeDismiss();
            mClickListener.startShowMenu();
        }

        currentChannelTipsLl.setVisibility(View.GONE);

        menuLl.setVisibility(View.VISIBLE);
        menuLl.requestFocus();
        // The display mode may have changed since initData, so item displayRationIndex is rebuilt
        // from the current setting. The new item has no colour line.
        String[] mDisplayModeAry = VSApplication.application.getResources().getStringArray(R.array.pref_display_mode_entries);
        int mPlayModelIndex = getDialayModeIndex();
         displayModeName = mDisplayModeAry[mPlayModelIndex];
        BottomMenuItem displayModeItem = new BottomMenuItem();
        displayModeItem.unSelectIcon = unselectDrawables.get(displayRationIndex);
        displayModeItem.selectIcon = selectDrawables.get(displayRationIndex);
        displayModeItem.name = mDisplayModeAry[mPlayModelIndex];
        menuGridViewAdapter.replace(displayRationIndex, displayModeItem);
        menuGridView.requestFocus();
        // Position 4 is the EPG item, and the lock removal leaves it there since lock sits after
        // it at 5.
        menuGridView.setSelectedPosition(4);

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtils.w(" xxm    current   is key down  " + keyCode);
        // In menu mode, left on the first item wraps to the last and right on the last wraps to
        // the first. Other moves fall through to the chain below, which passes them to super.
        if (currentChannelTipsLl.getVisibility() != View.VISIBLE) {
            int selectPosition = menuGridView.getSelectedPosition();
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtils.w(" current button === > left ");
                if (selectPosition == 0) {
                    menuGridView.setSelectedPosition(menuGridViewAdapter.size() - 1);
                    return true;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                LogUtils.w(" current button === > right ");
                if (selectPosition == menuGridViewAdapter.size() - 1) {
                    menuGridView.setSelectedPosition(0);
                    return true;
                }
            }
        }
        // On the channel panel, left closes the dialog and fires the channel-list menu item, found
        // by its label, as if it were clicked.
        if (currentChannelTipsLl.getVisibility() == View.VISIBLE && KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
            LogUtils.e(" xxm dilog key down ");
            if (mClickListener != null) {
                dismiss();
                for (int i = 0; i < bottomMenuItems.size(); i++) {
                    if (bottomMenuItems.get(i).name.equals(getContext().getString(R.string.channel_list_txt))) {
                        mClickListener.itemClick(bottomMenuItems.get(i));
                        break;
                    }
                }
            }
            return true;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode || keyCode == KeyEvent.KEYCODE_MENU) {
            LogUtils.e(" xxm dilog key down ");
            showMenu();
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            LogUtils.e(" xxm dilog key down ");
            dismiss();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && currentChannelTipsLl.getVisibility() == View.VISIBLE) {
            dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * A null listener is stored, but the presenter keeps any listener it had before.
     */
    public void setClickListener(DialogClickListener clickListener) {
        mClickListener = clickListener;
        if (mClickListener != null) {
            bottomMenuPresenter.setClickListener(mClickListener);
        }
    }

    /**
     * Stores the program and redraws the panel; null shows the no-program placeholders.
     */
    public void setEpgData(Epg epg) {
        this.mCurrentEpg = epg;
        showEpgInfo();
    }

    private void showEpgInfo() {
        if (mCurrentEpg != null) {
            try {
                String programName;
                // Sources like Xtream send title and description base64 encoded. new
                // String(byte[]) decodes the bytes with the platform default charset. A decode
                // failure clears the texts.
                if (CommUtils.isLikeXStreamSource()) {
                    programName = new String(EncryptUtils.decodeBase64(mCurrentEpg.getTitle()));
                    liveDialogDescriptionTv.setText(new String(EncryptUtils.decodeBase64(mCurrentEpg.getDescription())));
                } else {
                    programName = mCurrentEpg.getTitle();
                    liveDialogDescriptionTv.setText(mCurrentEpg.getDescription());
                }
                // Debug builds prefix the title with the EPG id values, e.g. "[NO.:12
                // ID:abc]News".
                if (Constant.DEBUG) {
                    programName = String.format("[NO.:%s ID:%s]%s", mCurrentEpg.getId(), mCurrentEpg.getEpg_id(), programName);
                }
                currentProgramNameTv.setText(programName);
            } catch (Exception e) {
                e.printStackTrace();
                currentProgramNameTv.setText("");
                liveDialogDescriptionTv.setText("");
            }
            try {
                progressBar.setVisibility(View.VISIBLE);
                startStampTime = mCurrentEpg.getStart_timestamp();
                stopStampTime = mCurrentEpg.getStop_timestamp();
                // The bar spans the program in seconds, as the minute count below implies. For
                // start 1000 and stop 4600, max is 3600; at now 2800, progress is 1800, so the bar
                // is half full.
                int max = (int) (Long.valueOf(stopStampTime) - Long.valueOf(startStampTime));
                progressBar.setMax(max);
                Date currentDate = new Date();
                long currentTime = DateUtils.getSecondTimestampTwo(currentDate);
                int progress = (int) (currentTime - Long.valueOf(startStampTime));
                progressBar.setProgress(progress);
                try {
                    // If formatting fails, only the time-range view is hidden and the rest of the
                    // block still runs.
                    String startStr = Utils.getTimeformatStr(mCurrentEpg.getStart_timestamp() + "");
                    String endStr = Utils.getTimeformatStr(mCurrentEpg.getStop_timestamp() + "");
                    String result = startStr + "-" + endStr;
                    currentProgramTimeDurationTv.setText(result);
                    currentProgramTimeDurationTv.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    currentProgramTimeDurationTv.setVisibility(View.GONE);
                }
                // Time left to the program end: with stop 4600 and now 2800 this is 1800, shown as
                // "30min".
                long duration = Long.valueOf(stopStampTime) - currentTime;
                currentProgramTimeTv.setText(duration / 60 + "min");
                currentProgramTimeTv.setVisibility(View.VISIBLE);
                Logger.d("startStampTime---> " + startStampTime);
                Logger.d("stopStampTime----> " + stopStampTime);
                String startTime = DateUtils.stampToDate(Config.DATE_FORMATE_1, startStampTime);
                String stopTime = DateUtils.stampToDate(Config.DATE_FORMATE_2, stopStampTime);
                Logger.d("startTime----> " + startTime);
                Logger.d("stopTime----> " + stopTime);
            } catch (Exception e) {
                Logger.e("parse time exception" + e);
            }
        } else {

            // With no EPG, the time views and the progress bar are hidden and placeholder texts
            // are shown.
            progressBar.setVisibility(View.GONE);
            currentProgramTimeDurationTv.setVisibility(View.GONE);
            currentProgramTimeTv.setVisibility(View.GONE);
            currentProgramNameTv.setText(getContext().getString(R.string.tip_no_program));
            liveDialogDescriptionTv.setText(getContext().getString(R.string.tip_no_description));
        }
    }

    /**
     * Shows the channel header and puts loading texts in the program fields until setEpgData
     * supplies the program.
     */
    public void setProgramData(TXSProgramList txsProgramList) {
        this.txsProgramList = txsProgramList;
        showProgramData(txsProgramList);
    }

    /**
     * Shows only the channel header and leaves the current program and description texts
     * unchanged.
     */
    public void setProgramDataChannelNo(TXSProgramList txsProgramList) {
        this.txsProgramList = txsProgramList;
        showProgramDataChannelNo(txsProgramList);
    }

    private void showProgramDataChannelNo(TXSProgramList txsProgramList) {
        liveCurrentProgramTv.setText(txsProgramList.getProgramName());
        // The channel number gets a trailing dash, e.g. 7 becomes "7-", with the name shown next
        // to it.
        channelNoTv.setText(txsProgramList.getProgramNumber() + "-");
        // An empty or null icon URL uses the bundled default TV icon instead of calling the image
        // loader.
        if (!TextUtils.isEmpty(txsProgramList.getProgramIcon())) {
            LogUtils.w(" xxxxxxxxxxxm ==>>> " + txsProgramList.getProgramIcon());
            ImgLoadUtils.loadImage(channelIconIv, txsProgramList.getProgramIcon());
        } else {
            channelIconIv.setImageResource(R.drawable.icon_tv_big_default);
        }
    }

    private void showProgramData(TXSProgramList txsProgramList) {
        liveCurrentProgramTv.setText(txsProgramList.getProgramName());
        channelNoTv.setText(txsProgramList.getProgramNumber() + "-");
        if (!TextUtils.isEmpty(txsProgramList.getProgramIcon())) {
            LogUtils.w(" xxxxxxxxxxxm ==>>> " + txsProgramList.getProgramIcon());
            ImgLoadUtils.loadImage(channelIconIv, txsProgramList.getProgramIcon());
        } else {
            channelIconIv.setImageResource(R.drawable.icon_tv_big_default);
        }
        currentProgramNameTv.setText(getContext().getString(R.string.loading));
        liveDialogDescriptionTv.setText(getContext().getString(R.string.loading));
    }

    /**
     * Stores the stream values so showResoluationAndFps can decide each view's visibility from
     * them.
     */
    public void setResoluationAndFps(int width, int height, int fps, String audioType) {
        this.width = width;
        this.height = height;
        frameRate = fps;
        audioTypeStr = audioType;
        showResoluationAndFps();
    }

    /**
     * Shows caller-formatted texts as given; only the audio view is hidden, when its text is
     * empty.
     */
    public void setResoluationAndFps(String resoluation, String fpsStr, String audioStr) {
        liveDialogResoluationTv.setText(resoluation);
        liveDialogFpsTv.setText(fpsStr);
        if (StringUtils.isEmpty(audioStr)) {
            liveDialogAudioTv.setVisibility(View.GONE);
        } else {
            liveDialogAudioTv.setVisibility(View.VISIBLE);
            liveDialogAudioTv.setText(audioStr);
        }
    }

    private void showResoluationAndFps() {
        // Both sides must be positive, e.g. 1920 and 1080 show "1920x1080"; otherwise the view is
        // hidden.
        if (width > 0 && height > 0) {
            String str = width + "x" + height;
            liveDialogResoluationTv.setText(str);
            liveDialogResoluationTv.setVisibility(View.VISIBLE);
        } else {
            liveDialogResoluationTv.setVisibility(View.GONE);
        }
        if (frameRate <= 0) {
            liveDialogFpsTv.setVisibility(View.GONE);
        } else {
            liveDialogFpsTv.setText(frameRate + "FPS");
            liveDialogFpsTv.setVisibility(View.VISIBLE);
        }
        LogUtils.w("  xxm ==> 立体声 " + audioTypeStr);
        // The audio text is set without touching visibility, so the view keeps whatever state it
        // had before.
        liveDialogAudioTv.setText(audioTypeStr);

    }

    /**
     * Removes the lock item from the menu and moves the indexes of the items after it.
     */
    public void hideLockIconItem() {
        int removeIndex = -1;
        for (int i = 0; i < bottomMenuItems.size(); i++) {
            BottomMenuItem bottomMenuItem = bottomMenuItems.get(i);
            if (getContext().getString(R.string.lock).equals(bottomMenuItem.name)) {
                removeIndex = i;
                break;
            }
        }
        // The lock entry is removed from the items and both drawable lists together, so index i
        // still lines up across them.
        if (removeIndex != -1) {
            bottomMenuItems.remove(removeIndex);
            selectDrawables.remove(removeIndex);
            unselectDrawables.remove(removeIndex);
        }
        // Lock was at 5, before both items, so display mode moves from 8 to 7 and player type from
        // 11 to 10.
        playerTypeIndex = 10;
        displayRationIndex = 7;
        menuGridViewAdapter.clear();
        menuGridViewAdapter.addAll(0, bottomMenuItems);
        menuGridViewAdapter.notifyItemRangeChanged(0, bottomMenuItems.size());
    }

    private void initListener() {

    }

    @Override
    public void dismiss() {
        if (mClickListener != null) {
            mClickListener.topTimeDismiss();
        }
        super.dismiss();
    }

    /**
     * Sets the locked or unlocked icon pair at lockindex in the drawable lists and in the item,
     * then redraws only that item.
     */
    public void setLckSelected(boolean isSelected) {
        if (isSelected) {
            unselectDrawables.remove(lockindex);
            unselectDrawables.add(lockindex, R.drawable.locked_unselect);
            selectDrawables.remove(lockindex);
            selectDrawables.add(lockindex, R.drawable.locked_select);
            bottomMenuItems.get(lockindex).unSelectIcon = unselectDrawables.get(lockindex);
            bottomMenuItems.get(lockindex).selectIcon = selectDrawables.get(lockindex);
        } else {
            unselectDrawables.remove(lockindex);
            unselectDrawables.add(lockindex, R.drawable.unlock_unselect);
            selectDrawables.remove(lockindex);
            selectDrawables.add(lockindex, R.drawable.unlock_select);
            bottomMenuItems.get(lockindex).unSelectIcon = unselectDrawables.get(lockindex);
            bottomMenuItems.get(lockindex).selectIcon = selectDrawables.get(lockindex);
        }
        // isSelected is set to true whichever icon pair was chosen.
        bottomMenuItems.get(lockindex).isSelected = true;
        menuGridViewAdapter.notifyItemRangeChanged(lockindex, 1);
    }

    /**
     * Sets the favourited or plain favourite icon pair at index 1 and redraws that single item.
     */
    public void setIsFavoriated(boolean isFav) {
        if (isFav) {
            unselectDrawables.remove(favindex);
            unselectDrawables.add(favindex, R.drawable.favorited_unselect);
            selectDrawables.remove(favindex);
            selectDrawables.add(favindex, R.drawable.favorited_select);

            bottomMenuItems.get(favindex).unSelectIcon = R.drawable.favorited_unselect;
            bottomMenuItems.get(favindex).selectIcon = R.drawable.favorited_select;
        } else {
            unselectDrawables.remove(favindex);
            unselectDrawables.add(favindex, R.drawable.favorite_unselect);
            selectDrawables.remove(favindex);
            selectDrawables.add(favindex, R.drawable.favorite_select);

            bottomMenuItems.get(favindex).unSelectIcon = R.drawable.favorite_unselect;
            bottomMenuItems.get(favindex).selectIcon = R.drawable.favorite_select;
        }
        bottomMenuItems.get(favindex).isSelected = true;
        menuGridViewAdapter.notifyItemRangeChanged(favindex, 1);
    }

    /**
     * catchUpIndex equals favindex, so this and setIsFavoriated write icons on the same item, and
     * the later call's icons stay.
     */
    public void setIsCatchUp(boolean isCatchUp) {
        if (isCatchUp) {
            unselectDrawables.remove(catchUpIndex);
            unselectDrawables.add(catchUpIndex, R.drawable.catch_up_unselect);
            selectDrawables.remove(catchUpIndex);
            selectDrawables.add(catchUpIndex, R.drawable.catch_up_select);

            bottomMenuItems.get(catchUpIndex).unSelectIcon = R.drawable.catch_up_unselect;
            bottomMenuItems.get(catchUpIndex).selectIcon = R.drawable.catch_up_select;
        } else {
            unselectDrawables.remove(catchUpIndex);
            unselectDrawables.add(catchUpIndex, R.drawable.catch_up_unable_unselect);
            selectDrawables.remove(catchUpIndex);
            selectDrawables.add(catchUpIndex, R.drawable.catch_up_unable_select);

            bottomMenuItems.get(catchUpIndex).unSelectIcon = R.drawable.catch_up_unable_unselect;
            bottomMenuItems.get(catchUpIndex).selectIcon = R.drawable.catch_up_unable_select;
        }
        bottomMenuItems.get(catchUpIndex).isSelected = true;
        menuGridViewAdapter.notifyItemRangeChanged(catchUpIndex, 1);
    }

    /**
     * Re-reads the saved player, with a negative value clamped to 0, and renames the player-type
     * item in place.
     */
    public void setPlayerTypeNotify() {
        int liveIndex = Settings.getInstance(getContext()).getLiveIndex(getContext());
        if (liveIndex < 0) {
            liveIndex = 0;
        }
        LogUtils.d("liveIndex==" + liveIndex);
        String[] playerNames = getContext().getResources().getStringArray(R.array.pref_media_player_entries);
        LogUtils.d("names playtypeindex==" + names.get(playerTypeIndex));
        LogUtils.d("stringArray playtypeindex==" + playerNames[liveIndex]);
        names.remove(playerTypeIndex);
        names.add(playerTypeIndex, playerNames[liveIndex]);
        // Only the item name is changed here; the icons at playerTypeIndex stay as they are.
        bottomMenuItems.get(playerTypeIndex).name = names.get(playerTypeIndex);
        menuGridViewAdapter.notifyItemRangeChanged(playerTypeIndex, 1);
    }

    /**
     * Host callbacks: itemClick receives a BottomMenuItem, from the menu presenter or from
     * onKeyDown.
     */
    public interface DialogClickListener {
        void itemClick(Object item);

        /**
         * Called by showMenu just before the menu panel becomes visible.
         */
        void startShowMenu();

        /**
         * Called from showMenu and from dismiss.
         */
        void topTimeDismiss();
    }
}
