/*
 * Shows a title-less login form with a name field, a password field and two buttons, and hands the
 * typed values to whoever opened it. onCreate picks the style, onCreateView inflates the layout,
 * onViewCreated finds the fields and wires both buttons, and onStart sizes and dims the window.
 * The two setters store click actions in fields that the button lambdas read only when clicked, so
 * the actions may be set before or after the view exists. The getters read the fields straight
 * from the EditTexts and give an empty string if the view has not been created yet.
 */
package com.vs.vsplayer.common.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.vs.vsplayer.R;

/**
 * Asks for the login and password a Stalker portal wants. The left button cancels, the right one
 * logs in; the caller sets both actions and reads the typed values.
 */
public class StalkerLoginDialog extends DialogFragment {
    private EditText userNameEdit;
    private EditText passwordEdit;
    private View.OnClickListener leftOnClickListener;
    private View.OnClickListener rightOnClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_stalker_login, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        userNameEdit = view.findViewById(R.id.et_stalker_login_name);
        passwordEdit = view.findViewById(R.id.et_stalker_login_password);
        Button left = view.findViewById(R.id.btn_stalker_login_cancel);
        Button right = view.findViewById(R.id.btn_stalker_login_confirm);
        // With no left action set, the cancel button closes the dialog. Once an action is set, the
        // dialog no longer closes itself on cancel, so that action has to call dismiss.
        left.setOnClickListener(v -> {
            if (leftOnClickListener != null) leftOnClickListener.onClick(v);
            else dismiss();
        });
        // The confirm button never closes the dialog on its own; with no action set, it does
        // nothing.
        right.setOnClickListener(v -> {
            if (rightOnClickListener != null) rightOnClickListener.onClick(v);
        });
        userNameEdit.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is shown as a plain embedded view, and then the
        // sizing is skipped. Otherwise the width is fixed to the dp_400 dimension in pixels, and
        // the height follows the content.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setDimAmount(0.5f);
        }
    }

    public void setLeftOnClickListener(View.OnClickListener listener) {
        this.leftOnClickListener = listener;
    }

    public void setRightOnclickListener(View.OnClickListener listener) {
        this.rightOnClickListener = listener;
    }

    public String getUserName() {
        // Only the user name is trimmed, so leading or trailing spaces typed in the password are
        // kept.
        return userNameEdit == null ? "" : userNameEdit.getText().toString().trim();
    }

    public String getPassword() {
        return passwordEdit == null ? "" : passwordEdit.getText().toString();
    }
}
