/*
 * Shows a dialog docked to the bottom of the window with the current channel's icon, name,
 * category, its current EPG entry and a row of action icons above four colour buttons. The dialog
 * has a collapsed state (tip1 visible, shorter window, a 3-second countdown that dismisses it) and
 * an expanded state (tip1 gone, taller window, countdown cancelled, focus on the menu icon).
 * showWithoutDetail opens it collapsed, D-pad down calls showDetail to expand it, and D-pad up
 * from the icon row calls hideDetail to collapse it again. Clicks, plus left/right in the
 * collapsed state, are reported to DialogClickListener as view ids, so the caller decides what
 * each item does.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.http.entity.xsteam.live.Epg;
import com.vs.vsplayer.utils.Config;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.EncryptUtils;
import com.vs.vsplayer.utils.ImgLoadUtils;
import com.vs.vsplayer.utils.LogUtils;

import java.util.Date;

public class LiveBottomDialog extends AppCompatDialog implements View.OnFocusChangeListener {
    private final ImageView programIcon;
    private final TextView classification;
    private final TextView programName;
    private final ProgressBar progressBar;
    private final Window window;
    /**
     * Window height in pixels for the collapsed state, read from a dimension resource; hideDetail
     * restores it.
     */
    private final int collapsedHeight;
    /**
     * Window height in pixels for the expanded state; showDetail applies it.
     */
    private final int expandedHeight;
    private final TextView firstProgramName;
    private final TextView firstTime;
    /**
     * Its visibility also serves as the state flag: VISIBLE means collapsed, and onKeyDown checks
     * it to decide how left and right are handled.
     */
    private final View tip1;
    private final View menu;
    private final View edit;
    /**
     * Public so callers can reach it directly; setLckSelected swaps its lock and unlock images.
     */
    public final ActionStateView lock;
    private final View look;
    private final View more;
    private final View ratio;
    private final View yellow;
    private final View green;
    private final View blue;
    private final View red;
    private final View ll_menu;
    private final View ll_look;
    private final View ll_edit;
    private final View ll_lock;
    private final View ll_ratio;
    private final View ll_more;
    private final View tv_menu;
    private final View tv_look;
    private final View tv_edit;
    private final View tv_lock;
    private final View tv_ratio;
    private final View tv_more;
    /**
     * Created in initListener and otherwise driven only by hideDetail (start) and showDetail
     * (cancel); when it finishes, the dialog is dismissed.
     */
    private CountDownTimer countDownTimer;
    /**
     * May stay null; clicks and left/right keys then have no effect beyond what the dialog does
     * itself.
     */
    private DialogClickListener mClickListener;

    public LiveBottomDialog(Context context) {
        super(context);
        setContentView(R.layout.layout_live_bottom);
        window = getWindow();

        //设置窗口位置
        window.setGravity(Gravity.BOTTOM);
        // A fully transparent background, so only the layout's own content is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        // 获取窗口布局参数
        expandedHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_310);
        collapsedHeight = context.getResources().getDimensionPixelSize(R.dimen.dp_180);
        // The window starts at the collapsed height, so the first show is compact unless
        // showDetail is called.
        WindowManager.LayoutParams attributes = window.getAttributes();
        // 设置窗口的高
        attributes.height = collapsedHeight;
        // 设置窗口的对齐方式
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
        // 去掉背景变暗
        window.setDimAmount(0);

        tip1 = findViewById(R.id.ll_tip1);
        programIcon = findViewById(R.id.iv_live_icon);
        classification = findViewById(R.id.tv_live_class);
        programName = findViewById(R.id.tv_live_current_program);
        firstTime = findViewById(R.id.tv_first_time);
        firstProgramName = findViewById(R.id.tv_first_program);
        progressBar = findViewById(R.id.progressbar);

        ll_menu = findViewById(R.id.ll_menu);
        ll_look = findViewById(R.id.ll_look);
        ll_edit = findViewById(R.id.ll_edit);
        ll_lock = findViewById(R.id.ll_lock);
        ll_ratio = findViewById(R.id.ll_ratio);
        ll_more = findViewById(R.id.ll_more);

        tv_menu = findViewById(R.id.tv_name);
        tv_look = findViewById(R.id.tv_look);
        tv_edit = findViewById(R.id.tv_edit);
        tv_lock = findViewById(R.id.tv_lock);
        tv_ratio = findViewById(R.id.tv_ratio);
        tv_more = findViewById(R.id.tv_more);

        menu = findViewById(R.id.itv_menu);
        edit = findViewById(R.id.itv_edit);
        lock = findViewById(R.id.itv_lock);
        look = findViewById(R.id.itv_look);
        more = findViewById(R.id.itv_more);
        ratio = findViewById(R.id.itv_ratio);

        // Makes focus wrap around the icon row: right from the last icon goes to menu, and left
        // from menu goes to more.
        more.setNextFocusRightId(R.id.itv_menu);
        menu.setNextFocusLeftId(R.id.itv_more);

        red = findViewById(R.id.tv_red);
        green = findViewById(R.id.tv_green);
        yellow = findViewById(R.id.tv_yellow);
        blue = findViewById(R.id.tv_blue);
        // The colour buttons use the dialog's own onFocusChange, which dims them while unfocused,
        // not the scale animation the icons use.
        red.setOnFocusChangeListener(this);
        green.setOnFocusChangeListener(this);
        yellow.setOnFocusChangeListener(this);
        blue.setOnFocusChangeListener(this);

        // Must run after every findViewById above, because the listeners read these fields; it
        // also creates the countdown timer that hideDetail needs.
        initListener();
    }

    private void initListener() {

        // Focused views get keys before Dialog.onKeyDown does, so in the icon row up and down are
        // handled here. Up collapses the dialog and moves focus to the decor view so no icon stays
        // highlighted; down jumps to the red button.
        View.OnKeyListener topKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        hideDetail();
                        window.getDecorView().requestFocus();
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        red.requestFocus();
                        return true;
                    }
                }
                return false ;
            }
        };
        // In the colour row, up returns to the menu icon and down is consumed, so focus cannot
        // leave the dialog downward.
        View.OnKeyListener colorKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                     if (KeyEvent.KEYCODE_DPAD_UP == keyCode) {
                        menu.requestFocus();
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
                        return true;
                    }
                }
                return false;
            }
        };

        ratio.setOnKeyListener(topKeyListener);
        edit.setOnKeyListener(topKeyListener);
        menu.setOnKeyListener(topKeyListener);
        look.setOnKeyListener(topKeyListener);
        lock.setOnKeyListener(topKeyListener);
        more.setOnKeyListener(topKeyListener);
        red.setOnKeyListener(colorKeyListener);
        green.setOnKeyListener(colorKeyListener);
        yellow.setOnKeyListener(colorKeyListener);
        blue.setOnKeyListener(colorKeyListener);

        // A focused icon grows to 1.35 times its size and shows its text label; losing focus
        // reverses both.
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ViewCompat.animate(v).scaleX(1.35f).scaleY(1.35f).start();
                    showImageBottomTip(v.getId(), View.VISIBLE);
                } else {
                    ViewCompat.animate(v).scaleX(1.0f).scaleY(1.0f).start();
                    showImageBottomTip(v.getId(), View.INVISIBLE);
                }
            }
        };
        ratio.setOnFocusChangeListener(listener);
        edit.setOnFocusChangeListener(listener);
        look.setOnFocusChangeListener(listener);
        lock.setOnFocusChangeListener(listener);
        more.setOnFocusChangeListener(listener);
        menu.setOnFocusChangeListener(listener);

        // Forwards the clicked view's id unchanged; the listener must tell the items apart by id.
        View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    mClickListener.itemClick(v.getId());
                }
            }
        };
        ratio.setOnClickListener(itemClickListener);
        edit.setOnClickListener(itemClickListener);
        look.setOnClickListener(itemClickListener);
        lock.setOnClickListener(itemClickListener);
        more.setOnClickListener(itemClickListener);
        menu.setOnClickListener(itemClickListener);
        red.setOnClickListener(itemClickListener);
        green.setOnClickListener(itemClickListener);
        yellow.setOnClickListener(itemClickListener);
        blue.setOnClickListener(itemClickListener);

        // A 3000 ms countdown with 1000 ms ticks; the ticks do nothing, and only onFinish matters.
        // It is built here but not started.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
    }

    /**
     * Maps an icon's id to its text label. Ids without a case fall through to default and change
     * nothing.
     */
    private void showImageBottomTip(@IdRes int id, int visible) {
        switch (id) {
            case R.id.itv_edit:
                tv_edit.setVisibility(visible);
                break;
            case R.id.itv_lock:
                tv_lock.setVisibility(visible);
                tv_lock.setSelected(true);
                break;
            case R.id.itv_look:
                tv_look.setVisibility(visible);
                tv_look.setSelected(true);
                break;
            case R.id.itv_menu:
                tv_menu.setVisibility(visible);
                tv_menu.setSelected(true);
                break;
            case R.id.itv_more:
                tv_more.setVisibility(visible);
                tv_more.setSelected(true);
                break;
            case R.id.itv_ratio:
                tv_ratio.setVisibility(visible);
                tv_ratio.setSelected(true);
                break;
            default:
        }
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing icon URL shows the bundled live
     * icon.
     */
    public void setProgramData(TXSProgramList programList, boolean isLocked) {
        if (!TextUtils.isEmpty(programList.getProgramIcon())) {
            ImgLoadUtils.loadImage(programIcon, programList.getProgramIcon());
        } else {
            programIcon.setImageResource(R.drawable.ic_live_icon);
        }
        setLckSelected(isLocked);

        programName.setText(programList.getProgramName());
        classification.setText(programList.getCategoryName());

        //看播标签
        if ("1".equals(programList.getIsTvArchive())) {
            tv_look.setAlpha(1F);
            look.setAlpha(1F);//回放对应的图标
        } else {
            look.setAlpha(0.4F);
            tv_look.setAlpha(0.8F);
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show on every show, stretching the window to the full width in pixels
        // of the default display.
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int w = wm.getDefaultDisplay().getWidth();
        attr.width = w;
        getWindow().setAttributes(attr);
    }

    public void setEpgData(Epg epg) {
        // The timestamps are numeric strings; Long.valueOf throws NumberFormatException if one is
        // null or not a number, and that escapes this method.
        String start_timestamp = epg.getStart_timestamp();
        String stop_timestamp = epg.getStop_timestamp();

        //设置进度条总时间为节目播放时间总时间，单位：秒
        progressBar.setMax((int) (Long.valueOf(stop_timestamp) - Long.valueOf(start_timestamp)));

        //当前时间戳
        long currentTime = DateUtils.getSecondTimestampTwo(new Date());
        // A zero-length entry hides the bar but keeps its space in the layout, because INVISIBLE
        // keeps the layout slot.
        if ((Long.valueOf(stop_timestamp) - Long.valueOf(start_timestamp)) == 0) {
            progressBar.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Elapsed time becomes the progress. Continuing the example, a current time of 2800 gives
        // 1800 of 3600, a half-full bar; ProgressBar clamps values outside 0 to max.
        progressBar.setProgress((int) (currentTime - Long.valueOf(start_timestamp)));
        // The title arrives Base64-encoded. If decoding fails, the title is cleared.
        try {
            String decode = new String(EncryptUtils.decodeBase64(epg.getTitle()));
            firstProgramName.setText(decode);
        } catch (Exception e) {
            e.printStackTrace();
            firstProgramName.setText("");
        }

        // The start and stop use two different format constants and are joined with a hyphen to
        // show a time range.
        String start = DateUtils.stampToDate(Config.DATE_FORMATE_1, start_timestamp);
        String stop = DateUtils.stampToDate(Config.DATE_FORMATE_2, stop_timestamp);
        firstTime.setText(start + "-" + stop);
    }

    //显示去除epg
    public void showWithoutDetail() {
        // If the dialog is already open, show only reapplies the full width, and the current state
        // and timer are left alone. Otherwise it collapses first (starting the 3-second
        // countdown), shows the dialog, then moves focus to the decor view so no icon appears
        // selected.
        if (isShowing()) {
            show();
        } else {
            hideDetail();
            show();
            window.getDecorView().requestFocus();
        }
    }

    public void showDetail() {
        // Cancelling the timer means the expanded dialog stays open until it is dismissed
        // explicitly.
        countDownTimer.cancel();
        WindowManager.LayoutParams attributes = window.getAttributes();
        tip1.setVisibility(View.GONE);
        attributes.height = expandedHeight;
        window.setAttributes(attributes);
        // Focus on menu lets the icon row's key listener take over up and down from here.
        menu.requestFocus();
    }

    public void hideDetail() {
        // Each collapse starts the countdown, so a collapsed dialog with no expand inside 3
        // seconds dismisses itself.
        countDownTimer.start();
        WindowManager.LayoutParams attributes = window.getAttributes();
        tip1.setVisibility(View.VISIBLE);
        attributes.height = collapsedHeight;
        window.setAttributes(attributes);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This only sees keys that the focused view did not consume. In the collapsed state, left
        // and right close the dialog and report either the menu id or the EPG id; with no listener
        // set they are still consumed, but nothing happens.
        if (tip1.getVisibility() == View.VISIBLE) {
            if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                LogUtils.e(" xxm dilog key down ");
                if (mClickListener != null) {
                    dismiss();
                    mClickListener.itemClick(R.id.itv_menu);
                }
                return true;
            } else if (KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                LogUtils.e(" xxm dilog key down ");
                if (mClickListener != null) {
                    dismiss();
                    mClickListener.itemClick(R.id.iv_epg);
                }
                return true;
            }
        }

        // Down expands the dialog from either state; back dismisses it.
        if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            LogUtils.e(" xxm dilog key down ");
            showDetail();
            return true;
        } else if (KeyEvent.KEYCODE_DPAD_DOWN == keyCode) {
            LogUtils.e(" xxm dilog key down ");
            showDetail();
            return true;
        } else if (KeyEvent.KEYCODE_BACK == keyCode) {
            LogUtils.e(" xxm dilog key down ");
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only swaps the lock icon's image; the lock state itself lives with the caller.
     */
    public void setLckSelected(boolean isSelect) {
        LogUtils.i("setLckSelected -> " +isSelect);
        if (isSelect) {
            lock.setImageResource(R.drawable.lock_normal_2);
        } else {
            lock.setImageResource(R.drawable.unlock_normal_2);
        }
    }

    public void setClickListener(DialogClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Colour buttons show at full opacity while focused and 0.6 otherwise.
        v.setAlpha(hasFocus ? 1.0f : 0.6f);
    }

    /**
     * Receives the clicked view's id, or from onKeyDown either itv_menu or iv_epg.
     */
    public interface DialogClickListener {
        void itemClick(@IdRes int id);
    }
}
