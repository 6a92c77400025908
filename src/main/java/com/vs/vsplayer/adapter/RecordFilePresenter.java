/*
 * Presents one recorded live stream in a leanback grid: program name, category, file size, an icon
 * loaded through Glide, the recording window with its length, and the save path. Clicking the item
 * or releasing MENU slides in an action panel. Inside it, releasing DPAD_CENTER or MENU hides the
 * panel and, once the hide animation ends, calls play, delete or detail on the ActionClickListener
 * according to the action view that had the key. BACK, LEFT and RIGHT only hide the panel. A
 * per-holder flag drops show or hide requests that arrive while a panel animation runs.
 */
package com.vs.vsplayer.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.record.LiveRecorded;
import com.vs.vsplayer.utils.Config;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;

public class RecordFilePresenter extends Presenter {
    /**
     * Handed to each holder at bind time; a listener set later reaches only holders bound
     * afterwards.
     */
    private ActionClickListener actionListener;

    public RecordFilePresenter() {
    }

    public void setActionListener(ActionClickListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.itemview_record_file, parent, false);
        return new RecordViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items that are not LiveRecorded leave the holder as it was.
        if (item instanceof LiveRecorded) {
            LiveRecorded liveRecorded = (LiveRecorded) item;
            ((RecordViewHolder) viewHolder).initData(liveRecorded, actionListener);
        }
        LogUtils.e( " xxm --> " + item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // resetUI hides the action panel, so a recycled holder starts with it gone.
        RecordViewHolder holder = (RecordViewHolder) viewHolder;
        holder.resetUI();
    }

    public interface ActionClickListener {
        void playAction(LiveRecorded liveRecorded);

        void delAction(LiveRecorded liveRecorded);

        void onDetail(LiveRecorded liveRecorded);
    }

    public static class RecordViewHolder extends Presenter.ViewHolder {
        private final TextView mProgramName;
        private final TextView mChannelName;
        private final TextView mTime;

        private final TextView mDuration;
        private final TextView mSize;
        private final TextView mSavePath;

        private final View item_connect;

        private final View item_edit;
        private final View item_delete;
        private final View item_detail;
        /**
         * Background taken from the layout once, so each bind can restore it before deciding
         * whether to swap in the error selector.
         */
        private final Drawable mDetailBackground;

        private final ImageView mProgramIcon;
        private final View record_error;

        private ActionClickListener mActionListener;
        /**
         * True while no panel animation runs; set false when one starts and back to true after its
         * completion callback has run.
         */
        private boolean isAnimaCompleted = true;

        /**
         * Looked up again on every bind in initListener and used by resetUI and by every show or
         * hide call.
         */
        private View actionView;

        /**
         * Only layouts with exactly two children get their second child's selected state mirrored
         * from focus; any other view is left untouched.
         */
        private View.OnFocusChangeListener actionChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v instanceof ViewGroup) {
                    ViewGroup layout = (ViewGroup) v;
                    if (layout.getChildCount() == 2) {
                        View imageView = layout.getChildAt(1);
                        imageView.setSelected(hasFocus);
                    }
                }
            }
        };

        public RecordViewHolder(View view) {
            super(view);

            mProgramName = (TextView) view.findViewById(R.id.tv_program_name);
            mChannelName = (TextView) view.findViewById(R.id.tv_channel);
            mTime = (TextView) view.findViewById(R.id.tv_time);

            mDuration = (TextView) view.findViewById(R.id.tv_duration);
            mSize = (TextView) view.findViewById(R.id.tv_size);
            mSavePath = (TextView) view.findViewById(R.id.tv_save_path);
            item_connect = view.findViewById(R.id.item_connect);
            item_edit = view.findViewById(R.id.item_edit);
            item_delete = view.findViewById(R.id.item_delete);
            item_detail = view.findViewById(R.id.item_detail);
            mDetailBackground = item_detail.getBackground();

            mProgramIcon = view.findViewById(R.id.iv_program);
            record_error = view.findViewById(R.id.iv_account_status);

            item_connect.setOnFocusChangeListener(actionChangeListener);
            item_edit.setOnFocusChangeListener(actionChangeListener);
            item_delete.setOnFocusChangeListener(actionChangeListener);
            item_detail.setOnFocusChangeListener(actionChangeListener);

            // Marks the name and path texts selected while the whole item holds focus.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtils.i("onFocusChange -> " + hasFocus);
                    mProgramName.setSelected(hasFocus);
                    mSavePath.setSelected(hasFocus);
                }
            });

        }

        /**
         * Hides the panel at once with GONE and no animation, unlike showOrHideSeasonPanel, which
         * leaves it INVISIBLE.
         */
        public void resetUI() {
            LogUtils.e("  reset ui ");
            actionView.setVisibility(View.GONE);
        }

        public void initData(LiveRecorded liveRecorded, ActionClickListener actionClickListener) {
            // Stored per holder so applyListener calls the listener from the latest bind.
            this.mActionListener = actionClickListener;

            LogUtils.e(" xxm account data is " + liveRecorded);
            mProgramName.setText(liveRecorded.getLiveStreamName());
            mChannelName.setText(liveRecorded.getCategroyName());
            LogUtils.d("liveRecorded.getFileSize()==" + liveRecorded.getFileSize());
            mSize.setText(liveRecorded.getFileSize());

            // The error icon is hidden and the detail background is replaced only when there is no
            // fail reason. If a reason exists, the icon is shown and the layout's background is kept.
            record_error.setVisibility(View.VISIBLE);
            item_detail.setBackground(mDetailBackground);
            // This reduces to: the error icon is hidden exactly when getFailReason() is empty, so
            // a non-zero fail code with an empty reason still hides it.
            if (liveRecorded != null
                    && (liveRecorded.getRecordFailCode() == 0 || TextUtils.isEmpty(liveRecorded.getFailReason()))) {
                if (TextUtils.isEmpty(liveRecorded.getFailReason())) {
                    record_error.setVisibility(View.GONE);
                    item_detail.setBackground(VSApplication.application.getDrawable(R.drawable.item_focus_error_selector));
                }

            }

            // Glide shows the live icon while loading and also when loading fails.
            Glide.with(mProgramIcon.getContext())
                    .load(liveRecorded.getIcon())
                    .placeholder(VSApplication.application.getDrawable(R.drawable.ic_live_icon))
                    .error(VSApplication.application.getDrawable(R.drawable.ic_live_icon))
                    .into(mProgramIcon);

            try {
                // Both views are made visible first because an earlier bind may have hidden them
                // after a parse failure.
                mDuration.setVisibility(View.VISIBLE);
                mTime.setVisibility(View.VISIBLE);
                // The timestamps are strings of epoch milliseconds (the difference is divided by
                // 1000 for seconds); a null or non-numeric value throws and lands in the catch.
                long recordDateTime = Long.parseLong(liveRecorded.getRecordDateTime());
                String startTime = DateUtils.stampToDate(Config.DATE_FORMATE_2, recordDateTime);

                long recordStopTime = Long.parseLong(liveRecorded.getRecordStopTime());
                // E.g. a start of 1,000,000 ms and a stop of 4,725,000 ms give 3725 seconds.
                long recordDurationFormatter = (recordStopTime - recordDateTime) / 1000;
                String recordDurationStr = formaterDurationStr(recordDurationFormatter);
                LogUtils.d("recordDurationFormatter ==" + recordDurationStr);
                mDuration.setText(recordDurationStr);

                String stopTime = DateUtils.stampToDate(Config.DATE_FORMATE_2, recordStopTime);

                // Shows the window as start-stop, both formatted with Config.DATE_FORMATE_2.
                String format = String.format("%s-%s", startTime, stopTime);
                LogUtils.d("format==" + format);
                mTime.setText(format);

            } catch (Exception e) {
                e.printStackTrace();
                // Any failure while parsing or formatting hides both duration and time, so no
                // partial text set before the failure is shown.
                mDuration.setVisibility(View.GONE);
                mTime.setVisibility(View.GONE);
            }

            mSavePath.setText(liveRecorded.getFilePath());
            // Listeners are reinstalled on each bind so they capture this record.
            initListener(liveRecorded);
        }

        /**
         * Splits seconds into h:mm:ss when there is at least one hour, else mm:ss; e.g. 3725 gives
         * 1:02:05 and 125 gives 02:05.
         */
        private String formaterDurationStr(long diff) {
            int second = (int) (diff % 60);
            int minute = (int) (diff / 60 % 60);
            int hour = (int) (diff / 60 / 60);
            if (hour > 0) {
                return String.format("%d:%02d:%02d", hour, minute, second);
            } else {
                return String.format("%02d:%02d", minute, second);
            }
        }

        private void initListener(LiveRecorded liveRecorded) {
            actionView = view.findViewById(R.id.view_action);

            // A click always requests a show; if the panel is already visible, the show animation
            // replays and focus is requested again.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrHideSeasonPanel(actionView, true, null);
                }
            });

            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_MENU:
                            // Acts only on key release and consumes it; the DOWN event passes
                            // through unhandled.
                            if (event.getAction() == KeyEvent.ACTION_UP) {
                                showOrHideSeasonPanel(actionView, true, null);
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });

            View.OnKeyListener onKeyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // DOWN is consumed for DPAD_DOWN on item_delete when there is no fail
                        // reason, and for DPAD_UP on item_connect, so focus does not move from
                        // those views in those directions.
                        if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN && v.getId() == R.id.item_delete) && TextUtils.isEmpty(liveRecorded.getFailReason())) {
                            return true;
                        }
                        if ((keyCode == KeyEvent.KEYCODE_DPAD_UP && v.getId() == R.id.item_connect)) {
                            return true;
                        }
                        Log.e("xxm ", " is key on account  " + keyCode);

                        // BACK, LEFT and RIGHT each hide the panel without calling the action
                        // listener and consume the key.
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_BACK:
                                LogUtils.i("hide menu");
                                showOrHideSeasonPanel(actionView, false, null);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                LogUtils.i("hide menu");
                                showOrHideSeasonPanel(actionView, false, null);
                                return true;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                LogUtils.i("hide menu");
                                showOrHideSeasonPanel(actionView, false, null);
                                return true;
                        }
                    }
                    // Activation runs on release of CENTER or MENU and returns false so the event
                    // still reaches other handlers; item_edit only hides the panel because
                    // applyListener has no branch for its id.
                    if (KeyEvent.ACTION_UP == event.getAction() && (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_MENU == keyCode)) {
                        if (mActionListener != null) {
                            applyListener(v, liveRecorded);
                        }
                    }
                    return false;
                }
            };
            item_connect.setOnKeyListener(onKeyListener);
            item_edit.setOnKeyListener(onKeyListener);
            item_delete.setOnKeyListener(onKeyListener);
            item_detail.setOnKeyListener(onKeyListener);
        }

        private void applyListener(View v, LiveRecorded liveRecorded) {

            // The action waits for the hide animation to end; if another animation is running, the
            // request is dropped and no action fires.
            showOrHideSeasonPanel(actionView, false, new AnimationCompletedListener() {
                @Override
                public void onCompleted() {
                    if (v.getId() == R.id.item_connect) {
                        mActionListener.playAction(liveRecorded);
                    } else if (v.getId() == R.id.item_delete) {
                        mActionListener.delAction(liveRecorded);
                    } else if (v.getId() == R.id.item_detail) {
                        mActionListener.onDetail(liveRecorded);
                    }
                }
            });
        }

        private void showOrHideSeasonPanel(View v, boolean toShow, AnimationCompletedListener completedListener) {
            // Ignores the request while a previous panel animation has not finished.
            if (!isAnimaCompleted) {
                LogUtils.w("Please wait for showOrHideSeasonPanel anim completed.");
                return;
            }
            LogUtils.i("showOrHideSeasonPanel, show() -> " + toShow);
            Animation animation = AnimationUtils.loadAnimation(
                    VSApplication.application,
                    toShow ? R.anim.in_from_right : R.anim.out_to_right);
            // Keeps the animation's final transform after it ends, so a hidden panel stays in its
            // slid-out position.
            animation.setFillAfter(true);
            // Visibility changes before the animation starts; hiding uses INVISIBLE, so the panel
            // keeps its space in the layout.
            v.setVisibility(toShow ? View.VISIBLE : View.INVISIBLE);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation anim) {
                    isAnimaCompleted = false;
                    if (toShow) {
                        // Requests focus on the panel as the show starts so its action views can
                        // receive keys.
                        v.requestFocus();
                    }
                }

                @Override
                public void onAnimationEnd(Animation anim) {
                    // The completion callback runs before the flag is reset, so any show or hide
                    // it triggers is ignored.
                    if (completedListener != null) {
                        completedListener.onCompleted();
                    }
                    isAnimaCompleted = true;
                }

                @Override
                public void onAnimationRepeat(Animation anim) {
                }
            });
            v.startAnimation(animation);
        }

        public interface AnimationCompletedListener {
            void onCompleted();
        }
    }
}
