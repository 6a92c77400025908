/*
 * Shows a prompt dialog fragment with a message and up to three buttons, built through
 * newInstance, which stores the texts and a type in the arguments Bundle that onViewCreated reads
 * back. Options such as setSupportKeyMenu, setHideRight and setDimAmount are plain fields that are
 * read during view creation or in onStart, so they only take effect if they are set before the
 * fragment's view is created or started. Presses reach onClick, or reach onKey when key-menu mode
 * is on, and each button runs its own listener or dismisses the dialog when it has none. A type of
 * "updateData" starts a three-second countdown on the right button that fires the right listener,
 * and every button path and onCancel stops that countdown.
 */
package com.vs.vsplayer.common.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.common.view.series.SeriesPlayActivity;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.utils.CountDownTimerUtils;
import com.vs.vsplayer.utils.LogUtils;

public class PromptDialog extends DialogFragment implements View.OnKeyListener, View.OnClickListener {
    public static final String TAG = "PromptDialog";
    private String leftButtonText;
    private String rightButtonText;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener middleClickListener;
    private Button btn_left;
    private Button btn_middle;
    private Button btn_right;
    /**
     * Zero, the default, or any negative value makes onStart use 0.4 instead.
     */
    private float dimAmount;
    /**
     * When true, the buttons get key listeners instead of click listeners, so only DPAD_CENTER or
     * MENU key releases act on them.
     */
    private boolean supportKeyMenu = false;
    /**
     * Read only in onViewCreated, so it must be set before the view is created.
     */
    private boolean hideRight;
    /**
     * Only the value "updateData" changes behaviour: it starts the countdown and makes button
     * presses and cancel stop it.
     */
    private String type;

    public void setSupportKeyMenu(boolean support) {
        this.supportKeyMenu = support;
    }

    public void setHideRight(boolean hideRight) {
        this.hideRight = hideRight;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies dialog_style2 before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style2);
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
    }

    public void setMiddleClickListener(View.OnClickListener middleClickListener) {
        this.middleClickListener = middleClickListener;
    }

    public static PromptDialog newInstance(String message, String leftButtonText, String rightButtonText) {
        // Delegates with no middle text and an empty type, so no countdown starts.
        return newInstance(message, leftButtonText, null, rightButtonText, "");
    }

    public static PromptDialog newInstance(String message, String leftButtonText, String rightButtonText, String type) {
        return newInstance(message, leftButtonText, null, rightButtonText, type);
    }

    /**
     * Values travel in the arguments Bundle, which fragments keep across re-creation, rather than
     * in fields; null texts leave the layout's own button labels.
     */
    public static PromptDialog newInstance(String message, String leftButtonText, String middleButtonText, String rightButtonText, String type) {

        PromptDialog promptDialog = new PromptDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("leftButtonText", leftButtonText);
        bundle.putString("middleButtonText", middleButtonText);
        bundle.putString("rightButtonText", rightButtonText);
        bundle.putString("type", type);
        promptDialog.setArguments(bundle);
        return promptDialog;
    }


    public static PromptDialog newInstance(String message, String leftButtonText) {
        // Leaves the right text null, so the right button keeps its layout label.
        return newInstance(message, leftButtonText, null);
    }

    public static PromptDialog newInstance(String message) {
        // Both button texts are null, so both buttons keep their layout labels.
        return newInstance(message, null, null);
    }

    private View loading;
    private View content;
    private View exiting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_alert, container, false);
        // Alpha 250 out of 255 keeps the background almost opaque.
        rootView.getBackground().setAlpha(250);
        loading = rootView.findViewById(R.id.loading);
        exiting = rootView.findViewById(R.id.tv_exiting);
        content = rootView.findViewById(R.id.content);
        // Starts in the normal state: content shown, loading and exiting views hidden until
        // showNextLoading.
        content.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        exiting.setVisibility(View.GONE);
        firstEnter = true;
        return rootView;
    }

    private boolean firstEnter;

    /**
     * Switches to a busy state in which back press and outside touch no longer cancel, and all
     * three buttons are disabled. The buttons are bound in onViewCreated, so this must be called
     * after the view exists.
     */
    public void showNextLoading() {
        setCancelable(false);
        // INVISIBLE rather than GONE keeps the content's space in the layout while the loading
        // views show.
        content.setVisibility(View.INVISIBLE);
        loading.setVisibility(View.VISIBLE);
        exiting.setVisibility(View.VISIBLE);

        btn_left.setEnabled(false);
        btn_middle.setEnabled(false);
        btn_right.setEnabled(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the fixed dp_360 width, wrapped height and dim are reapplied
        // each time the dialog is started.
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = getResources().getDimensionPixelSize(R.dimen.dp_360);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);

        // Example: setDimAmount(0.7f) dims the background to 0.7; never calling it leaves 0, which
        // gives 0.4.
        if (dimAmount > 0) {
            getDialog().getWindow().setDimAmount(dimAmount);
        } else {
            getDialog().getWindow().setDimAmount(0.4f);
        }
    }

    /**
     * Returns null until onViewCreated has run.
     */
    public Button getBtn_middle() {
        return btn_middle;
    }

    public Button getBtn_right() {
        return btn_right;
    }

    public Button getBtn_left() {
        return btn_left;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView tv_message = view.findViewById(R.id.tv_message);
        btn_left = view.findViewById(R.id.btn_ok);
        btn_right = view.findViewById(R.id.btn_cancel);
        btn_middle = view.findViewById(R.id.btn_middle);

        view.findViewById(R.id.action_panel);

        // Gives the left button initial focus, so remote-control navigation starts there.
        btn_left.requestFocus();
        // Texts and type come from newInstance's arguments; hideRight and supportKeyMenu, by
        // contrast, are fields that must already be set when this runs.
        String message = getArguments().getString("message");
        leftButtonText = getArguments().getString("leftButtonText");
        String middleButtonText = getArguments().getString("middleButtonText");
        rightButtonText = getArguments().getString("rightButtonText");
        type = getArguments().getString("type");

        getResources().getDimensionPixelOffset(R.dimen.dp80);
        getResources().getDimensionPixelOffset(R.dimen.dp15);

        tv_message.setText(message);
        // Empty or null texts keep whatever label the layout defines.
        if (!TextUtils.isEmpty(leftButtonText)) {
            btn_left.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            btn_right.setText(rightButtonText);
        }
        if (!TextUtils.isEmpty(middleButtonText)) {
            btn_middle.setText(middleButtonText);
        }

        if (hideRight) {
            btn_right.setVisibility(View.GONE);
        }

        // Only one input path is wired: either click listeners, or key listeners whose events
        // onKey filters.
        if (!supportKeyMenu) {
            btn_left.setOnClickListener(this);
            btn_middle.setOnClickListener(this);
            btn_right.setOnClickListener(this);
        } else {
            btn_left.setOnKeyListener(this);
            btn_middle.setOnKeyListener(this);
            btn_right.setOnKeyListener(this);
        }

        // Bolds the focused button and returns the others to normal weight, so focus is visible on
        // screen.
        View.OnFocusChangeListener listener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((Button) v).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    ((Button) v).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        };
        btn_left.setOnFocusChangeListener(listener);
        btn_right.setOnFocusChangeListener(listener);
        btn_middle.setOnFocusChangeListener(listener);
        // Starts the countdown only after the buttons are bound, since onTick writes to btn_right.
        if (type.equals("updateData")) {
            startTimer();
        }
    }

    public void show(FragmentManager fm) {
        // Uses TAG as the fragment tag.
        show(fm, TAG);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or outside touch stops the countdown, so it does not go on to fire the right
        // listener after the dialog is cancelled.
        if ("updateData".equals(type)) {
            CountDownTimerUtils.getInstance().cancel();
        }
    }

    // Counts down on the right button and triggers it once the time is up.
    private void startTimer() {
        // Example: with rightButtonText "OK" and l = 2000 the label becomes "OK(2)"; l / 1000 is
        // integer division, so 2999 also shows 2.
        CountDownTimerUtils.getInstance().setMillisInFuture(3 * 1000).setCountDownInteerval(1000).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long l) {
                if (btn_right != null)
                    btn_right.setText(rightButtonText + "(" + l / 1000 + ")");
            }
        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                // On finish, the right listener runs with btn_right as its view, and then the
                // dialog is dismissed whether or not a listener was set.
                if (rightClickListener != null) {
                    rightClickListener.onClick(btn_right);
                }
                dismiss();
            }
        }).start();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Even when attached as a listener, onKey does nothing unless key-menu mode is on.
        if (!supportKeyMenu) {
            return false;
        }

        // Acts only on non-down actions, so a single press triggers once, on release.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        }

        // Each case stops the countdown first and then hands over to the listener; when a listener
        // is set the dialog stays open and the listener decides whether to dismiss.
        switch (v.getId()) {
            case R.id.btn_ok:
                if ("updateData".equals(type)) {
                    CountDownTimerUtils.getInstance().cancel();
                }
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_middle:
                if ("updateData".equals(type)) {
                    CountDownTimerUtils.getInstance().cancel();
                }
                if (middleClickListener != null) {
                    middleClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                if ("updateData".equals(type)) {
                    CountDownTimerUtils.getInstance().cancel();
                }
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
        // Returns false even after handling, so the event is not consumed.
        return false;
    }

    @Override
    public void onClick(View v) {

        // Same routing as onKey: a listener that has been set replaces the default dismiss.
        switch (v.getId()) {
            case R.id.btn_ok:
                if ("updateData".equals(type)) {
                    CountDownTimerUtils.getInstance().cancel();
                }
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_middle:
                if ("updateData".equals(type)) {
                    CountDownTimerUtils.getInstance().cancel();
                }
                if (middleClickListener != null) {
                    middleClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                if ("updateData".equals(type)) {
                    CountDownTimerUtils.getInstance().cancel();
                }
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when the fragment is not attached to an activity.
        if (getActivity() != null) {
            // When either playback host reports that it is saving its state, a normal dismiss
            // would commit after the state save and throw, so dismissAllowingStateLoss is used
            // instead.
            if (getActivity() instanceof SeriesPlayActivity) {
                if (((SeriesPlayActivity) getActivity()).isSavingInstance()) {
                    LogUtils.e("dismissAllowingStateLoss  ");
                    dismissAllowingStateLoss();
                } else {
                    super.dismiss();
                }
            } else if (getActivity() instanceof PlaybackActivity) {
                if (((PlaybackActivity) getActivity()).isSavingInstance()) {
                    LogUtils.e("dismissAllowingStateLoss  ");
                    dismissAllowingStateLoss();
                } else {
                    super.dismiss();
                }
            } else {
                super.dismiss();
            }
        }
    }

}
