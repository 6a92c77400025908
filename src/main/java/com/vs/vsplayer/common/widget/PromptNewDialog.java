/*
 * Builds the same prompt as a plain Dialog rather than a fragment: the constructor inflates the
 * layout and binds the views, and newInstance then writes the message, button texts and type
 * straight into them through setArguments and initData. Because initData runs inside newInstance,
 * setSupportKeyMenu and setHideRight apply their changes directly to the views when they are
 * called afterwards. Every button path dismisses first and then calls its listener, and dismiss
 * always cancels the countdown held by CountDownTimerUtils.getInstance(). A type of "updateData"
 * starts that three-second countdown on the right button during newInstance, so it runs from
 * creation, before show.
 */
package com.vs.vsplayer.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.CountDownTimerUtils;
import com.vs.vsplayer.utils.LogUtils;

public class PromptNewDialog extends Dialog implements View.OnKeyListener, View.OnClickListener {
    /**
     * Non-null only after newInstance; setSupportKeyMenu checks it to tell whether initData has
     * already wired the listeners.
     */
    private Bundle bundle;
    private String leftButtonText;
    private String rightButtonText;
    private View.OnClickListener rightClickListener;
    private View.OnClickListener leftClickListener;
    private View.OnClickListener middleClickListener;
    private Button btn_left;
    private Button btn_middle;
    private Button btn_right;

    private boolean supportKeyMenu = false;
    private boolean hideRight;
    private String type;
    private TextView tv_message;
    private boolean firstEnter;

    /**
     * Read in initData, which newInstance runs before returning. A value set on the returned
     * instance swaps the listeners at once.
     */
    public void setSupportKeyMenu(boolean support) {
        this.supportKeyMenu = support;
        // Without a bundle, initData has not run yet, so only the flag is stored for it to read
        // later.
        if (bundle == null) {
            return;
        }
        // With support on, the click listeners are cleared and key listeners are added; turning it
        // off restores the click listeners, and any key listeners left behind return at once in
        // onKey because the flag is false.
        View.OnClickListener click = support ? null : this;
        btn_left.setOnClickListener(click);
        btn_middle.setOnClickListener(click);
        btn_right.setOnClickListener(click);
        if (support) {
            btn_left.setOnKeyListener(this);
            btn_middle.setOnKeyListener(this);
            btn_right.setOnKeyListener(this);
        }
    }

    /**
     * Read in initData, during newInstance, and applied at once when set afterwards.
     */
    public void setHideRight(boolean hideRight) {
        this.hideRight = hideRight;
        // Passing false leaves the current visibility unchanged; btn_right is bound in the
        // constructor, so this works before or after newInstance.
        if (hideRight) {
            btn_right.setVisibility(View.GONE);
        }
    }

    public PromptNewDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflated with a null parent and set as the content, so all views exist before
        // newInstance fills them.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_alert, null, false);
        setContentView(rootView);
        rootView.getBackground().setAlpha(250);
        loading = rootView.findViewById(R.id.loading);
        content = rootView.findViewById(R.id.content);
        content.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        firstEnter = true;
        // Binds the message view and buttons that initData, the setters and the getters rely on.
        initView(rootView);
    }

    public PromptNewDialog(Context context) {
        // Uses dialog_style2 as the default theme.
        this(context, R.style.dialog_style2);
        LogUtils.d("PromptNewDialog");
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

    public static PromptNewDialog newInstance(Context context, String message, String leftButtonText, String rightButtonText) {
        // An empty type means no countdown.
        return newInstance(context, message, leftButtonText, null, rightButtonText, "");
    }

    public static PromptNewDialog newInstance(Context context, String message, String leftButtonText, String rightButtonText, String type) {
        return newInstance(context, message, leftButtonText, null, rightButtonText, type);
    }

    public static PromptNewDialog newInstance(Context context, String message, String leftButtonText, String middleButtonText, String rightButtonText, String type) {

        PromptNewDialog promptDialog = new PromptNewDialog(context);
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("leftButtonText", leftButtonText);
        bundle.putString("middleButtonText", middleButtonText);
        bundle.putString("rightButtonText", rightButtonText);
        bundle.putString("type", type);
        // Runs initData immediately, so the texts are applied, and the countdown may start, before
        // the caller receives the dialog.
        promptDialog.setArguments(bundle);
        return promptDialog;
    }

    private void setArguments(Bundle bundle) {
        this.bundle = bundle;
        initData();
    }


    public static PromptNewDialog newInstance(Context context, String message, String leftButtonText) {
        return newInstance(context, message, leftButtonText, null);
    }

    public static PromptNewDialog newInstance(Context context, String message) {
        return newInstance(context, message, null, null);
    }

    private View loading;
    private View content;

    private void initView(View rootView) {
        LogUtils.d("initView");
        tv_message = rootView.findViewById(R.id.tv_message);
        btn_left = rootView.findViewById(R.id.btn_ok);
        btn_right = rootView.findViewById(R.id.btn_cancel);
        btn_middle = rootView.findViewById(R.id.btn_middle);

        rootView.findViewById(R.id.action_panel);

        btn_left.requestFocus();
    }

    private void initData() {

        // Returns early when no bundle is present; setArguments always passes one.
        if (bundle == null) {
            return;
        }
        String message = bundle.getString("message");
        leftButtonText = bundle.getString("leftButtonText");
        String middleButtonText = bundle.getString("middleButtonText");
        rightButtonText = bundle.getString("rightButtonText");
        type = bundle.getString("type");

        getContext().getResources().getDimensionPixelOffset(R.dimen.dp80);
        getContext().getResources().getDimensionPixelOffset(R.dimen.dp15);

        tv_message.setText(message);
        if (!TextUtils.isEmpty(leftButtonText)) {
            btn_left.setText(leftButtonText);
        }
        if (!TextUtils.isEmpty(rightButtonText)) {
            btn_right.setText(rightButtonText);
        }
        if (!TextUtils.isEmpty(middleButtonText)) {
            btn_middle.setText(middleButtonText);
        }

        // Reached only from newInstance on a fresh instance, so hideRight and supportKeyMenu still
        // hold false here; later calls to the setters take effect through the setters themselves.
        if (hideRight) {
            btn_right.setVisibility(View.GONE);
        }

        if (!supportKeyMenu) {
            btn_left.setOnClickListener(this);
            btn_middle.setOnClickListener(this);
            btn_right.setOnClickListener(this);
        } else {
            btn_left.setOnKeyListener(this);
            btn_middle.setOnKeyListener(this);
            btn_right.setOnKeyListener(this);
        }

        if (type.equals("updateData")) {
            startTimer();
        }
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show: the dialog is centred, both sides
        // wrap their content, and the dim is fixed at 0.4.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setDimAmount(0.4f);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void dismiss() {
        // Cancels the countdown on every dismiss, whatever the type.
        CountDownTimerUtils.getInstance().cancel();
        super.dismiss();
    }

    /**
     * Bound in the constructor, so available from construction on.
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
    public void onClick(View v) {

        // Each button dismisses before calling its listener, so the listener runs after the dialog
        // is closed and the countdown is cancelled; with no listener, the press only dismisses.
        switch (v.getId()) {
            case R.id.btn_ok:
                if (leftClickListener != null) {
                    dismiss();
                    leftClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_middle:
                if (middleClickListener != null) {
                    dismiss();
                    middleClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                if (rightClickListener != null) {
                    dismiss();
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
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returns early unless key-menu mode is on.
        if (!supportKeyMenu) {
            return false;
        }

        // Acts on the release, not the press.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }

        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_MENU) {
            return false;
        }

        // Same order as onClick: dismiss first, then the button's listener.
        switch (v.getId()) {
            case R.id.btn_ok:
                if ("updateData".equals(type)) {
                    CountDownTimerUtils.getInstance().cancel();
                }
                if (leftClickListener != null) {
                    dismiss();
                    leftClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_middle:
                if (middleClickListener != null) {
                    dismiss();
                    middleClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_cancel:
                if (rightClickListener != null) {
                    dismiss();
                    rightClickListener.onClick(v);
                } else {
                    dismiss();
                }
                break;
            default:
                break;
        }
        // Returns false, leaving the event unconsumed.
        return false;
    }

    // Counts down on the right button and triggers it once the time is up.
    private void startTimer() {
        // Example: with rightButtonText "Yes" and l = 1000, the label shows "Yes(1)".
        CountDownTimerUtils.getInstance().setMillisInFuture(3 * 1000).setCountDownInteerval(1000).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
            @Override
            public void onTick(long l) {
                if (btn_right != null)
                    btn_right.setText(rightButtonText + "(" + l / 1000 + ")");
            }
        }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
            @Override
            public void onFinish() {
                // Dismisses before running the right listener, matching the button order; the
                // listener gets btn_right as its view.
                dismiss();
                if (rightClickListener != null) {
                    rightClickListener.onClick(btn_right);
                }
            }
        }).start();
    }

}
