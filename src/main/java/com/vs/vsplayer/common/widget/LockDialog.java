/*
 * A dialog fragment that either sets a password or checks one against the value kept through
 * CacheUtils. onStart picks the mode: when a stored password exists, only the first field shows
 * and confirm compares it with the stored value. When none exists, a second field appears and
 * confirm requires both fields to be non-empty, at least 3 characters long and equal before
 * storing the value. Each result reaches the caller as true or false through onDialogClickLisener,
 * which only showDialog sets, and confirm calls it without a null check. Dismissal is forwarded to
 * an optional OnDismissListener.
 */
package com.vs.vsplayer.common.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.KeyboardUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;

public class LockDialog extends DialogFragment {

    private Button confirm;
    private Button cancel;
    private EditText verify_password;
    private EditText dlg_passwords;
    private TextView title;
    private onDialogClickLisener lisener;
    private DialogInterface.OnDismissListener onDismissListener;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.dialog_style2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView wires the buttons and fields before the layout is returned, so onStart can use
        // them.
        View layout = inflater.inflate(R.layout.dialog_lock_fragement, null, false);
        initView(layout);
        return layout;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.i("=====onDismiss====");
        if (onDismissListener!=null){
            onDismissListener.onDismiss(dialog);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d("TAG", "lockDialog onstart");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        // A non-null stored password selects verify mode; the visibility set here is what confirm
        // later reads to choose its branch.
        if (CacheUtils.getPresfsKeyPassword() != null) {
            title.setText(getResources().getString(R.string.verify_password));
            verify_password.setVisibility(View.GONE);
        } else {
            title.setText(getResources().getString(R.string.setting_password));
            verify_password.setVisibility(View.VISIBLE);
        }
        // Both fields are emptied and the first is focused each time onStart runs, not only on
        // first display.
        verify_password.setText("");
        dlg_passwords.setText("");
        dlg_passwords.requestFocus();
        // The soft input mode is set on the host activity's window, not the dialog's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "onResume: LockDialog");

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("TAG", "onPause: LockDialog");
    }

    private void initView(View view) {
        dlg_passwords = view.findViewById(R.id.dlg_passwords);
        verify_password = view.findViewById(R.id.verify_password);
        title = view.findViewById(R.id.title);
        confirm = view.findViewById(R.id.confirms);
        cancel = view.findViewById(R.id.cancels);
        cancel.setOnClickListener(view1 -> dismiss());
        cancel.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v != null && hasFocus) {
                    KeyboardUtils.hintKeyBoards(cancel);
                }
            }
        });
        confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v != null && hasFocus) {
                    KeyboardUtils.hintKeyBoards(cancel);
                }
            }
        });
        confirm.setOnClickListener(view1 -> {
            // The mode is read back from the second field's visibility, so this check and onStart
            // must stay in step.
            if (verify_password.isShown()) {
                // Checks run in order, and only the first failure gets an error; e.g. "12" in the
                // first field shows passwor_len_check there and nothing else is checked.
                if (TextUtils.isEmpty(dlg_passwords.getText())) {
                    dlg_passwords.setError(getResources().getString(R.string.empty));
                } else if (dlg_passwords.length() < 3) {
                    dlg_passwords.setError(getString(R.string.passwor_len_check));
                } else if (TextUtils.isEmpty(verify_password.getText())) {
                    verify_password.setError(getResources().getString(R.string.empty));
                } else if (verify_password.length() < 3) {
                    verify_password.setError(getString(R.string.passwor_len_check));
                } else {
                    if (verify_password.getText().toString().equals(dlg_passwords.getText().toString())) {
                        // The listener hears true before the password is stored. Unequal entries
                        // such as "abc" and "abd" report false and store nothing.
                        lisener.onConfirmClick(true);
                        CacheUtils.setPresfsKeyPassword(dlg_passwords.getText().toString());
                    } else {
                        lisener.onConfirmClick(false);
                        ToastUtils.showToast(getText(R.string.password_is_not_same).toString());
                    }
                }
            } else {
                LogUtils.w("verifying current password");
                // The stored value is compared exactly with the typed text; this branch runs only
                // when onStart found a non-null stored password.
                if (CacheUtils.getPresfsKeyPassword().equals(dlg_passwords.getText().toString())) {
                    lisener.onConfirmClick(true);
                } else {
                    ToastUtils.showToast(getText(R.string.password_is_error).toString());
                    lisener.onConfirmClick(false);
                }

            }
        });
        cancel.setOnClickListener(view1 -> dismiss());
    }

    /**
     * show commits its transaction asynchronously, so on a first show dlg_passwords is still null
     * and this reset is skipped; onStart clears the fields anyway. The fragment tag is the empty
     * string.
     */
    public void showDialog(FragmentManager manager, onDialogClickLisener lisener) {
        this.show(manager, "");
        if (dlg_passwords != null) dlg_passwords.setText("");
        this.lisener = lisener;
    }

    /**
     * Receives true on a match or a stored new password, and false on any mismatch.
     */
    public interface onDialogClickLisener {
        void onConfirmClick(boolean confirm);
    }
}
