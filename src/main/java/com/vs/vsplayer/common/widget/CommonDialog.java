/*
 * Base dialog with a title, a message and two buttons; subclasses supply what each button does.
 * onCreate binds the texts and both buttons and routes their clicks to onClick. hideCancel works
 * both before and after the dialog is created, because onCreate reapplies the stored flag. onStart
 * sets the window size and dim each time the dialog is shown.
 */
package com.vs.vsplayer.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vs.vsplayer.R;

/**
 * Title, message and confirm/cancel buttons. Either button closes the dialog and then calls
 * confirmAfter() or cancelAfter(), which the caller implements.
 */
public abstract class CommonDialog extends Dialog implements View.OnClickListener {
    private final String title;
    private final String message;
    private Button btnConfirm;
    private Button btnCancel;
    /**
     * Remembers a hideCancel call made before onCreate, when btnCancel does not exist yet.
     */
    private boolean cancelHidden;

    public CommonDialog(Context context, String title, String message) {
        super(context, R.style.dialog_style2);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        ((TextView) findViewById(R.id.tv_common_title)).setText(title);
        ((TextView) findViewById(R.id.tv_common_message)).setText(message);
        btnConfirm = findViewById(R.id.btn_common_confirm);
        btnCancel = findViewById(R.id.btn_common_cancel);
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnCancel.setVisibility(cancelHidden ? View.GONE : View.VISIBLE);
        // Confirm gets focus, so pressing the select key at once confirms.
        btnConfirm.requestFocus();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Fixed width, height following the content, and a half dim behind the dialog.
            lp.width = getContext().getResources().getDimensionPixelSize(R.dimen.dp_400);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setDimAmount(0.5f);
        }
    }

    /** Hides the cancel button, leaving confirm as the only way on. */
    public void hideCancel() {
        cancelHidden = true;
        // Before onCreate the button is null; the flag alone takes effect when onCreate runs.
        if (btnCancel != null) {
            btnCancel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means each callback runs after this dialog has closed.
        dismiss();
        if (v == btnConfirm) {
            confirmAfter();
        } else {
            cancelAfter();
        }
    }

    public abstract void confirmAfter();

    public abstract void cancelAfter();
}
