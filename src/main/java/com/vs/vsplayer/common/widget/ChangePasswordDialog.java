/*
 * Dialog for changing the stored password with a TV remote. It reuses the unlock layout, relabels
 * its two fields as old and new password, and handles key releases of DPAD_CENTER or MENU on the
 * cancel button, the confirm button and both fields. Confirm runs submit, which checks the inputs
 * in a fixed order, stops at the first failure with a toast, and on success writes the new
 * password to the cache. The listener is told after the password is saved, and the dialog closes
 * only when a listener is set.
 */
package com.vs.vsplayer.common.widget;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.KeyboardUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.view.VsEditText;

public class ChangePasswordDialog extends DialogFragment implements View.OnKeyListener {
    public static final String TAG = "PromptDialog";
    /**
     * Set in onAttach and used by onKey to reach the input method service; while it is null the
     * fields just skip showing the keyboard.
     */
    private Activity activity;
    private VsEditText et_password1, et_password2;
    private OnCheckedPassedListener mOnCheckedPassedListener;
    private Button btn_confirm;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unlock_channel, container, false);
    }


    /**
     * Fixes the width to the dp_400 dimension and lets the height wrap the content; a dim amount
     * of 0.5 half-darkens the screen behind the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        //设置对话框的宽高
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值;
        lp.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        getDialog().getWindow().setDimAmount(0.5F);
    }

    /**
     * The old-password field is found under the layout's input_mac_edt id, and onKey matches that
     * same id. Focus starts on the old-password field, and whenever the confirm button gains focus
     * the keyboard is hidden.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TextView)view.findViewById(R.id.tv_title)).setText(R.string.update_password);
        view.findViewById(R.id.btn_cancel).setOnKeyListener(this);

        btn_confirm = view.findViewById(R.id.btn_confirm);

        et_password1 = view.findViewById(R.id.input_mac_edt);
        et_password1.setHint(R.string.old_password);
        et_password2 = view.findViewById(R.id.et_password2);
        et_password2.setHint(R.string.new_password);
        et_password1.setOnKeyListener(this);
        et_password2.setOnKeyListener(this);
        // Alpha 250 of 255 leaves the background almost opaque.
        view.getBackground().setAlpha(250);
        et_password1.requestFocus();
        btn_confirm.setOnKeyListener(this);

        btn_confirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(v != null && hasFocus){
                    KeyboardUtils.hintKeyBoards(btn_confirm);
                }
            }
        });
    }

    /**
     * Shows the dialog under the TAG name.
     */
    public void show(FragmentManager manager) {
        super.show(manager, TAG);
    }



    public void setOnCheckedPassedListener(OnCheckedPassedListener onCheckedPassedListener) {
        mOnCheckedPassedListener = onCheckedPassedListener;
    }

    /**
     * Ignores ACTION_DOWN so each press acts once, on release. Every path returns false, so the
     * event is never consumed and the views still get their default key handling.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU) {
            //点击事件
            switch (v.getId()) {
                case R.id.btn_cancel:
                    dismiss();
                    break;
                case R.id.btn_confirm:
                    submit();
                    break;
                case R.id.et_password2:
                case R.id.input_mac_edt:
                    if(activity != null){
                        // Opens the soft keyboard for whichever password field was pressed.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
                    }
                    break;
                default:
                    break;
            }
        }
        return false;
    }

    /**
     * Checks run in order: old password present, old password equal to the cached one, new
     * password present, new password at least 3 characters, new different from old. Example:
     * cached "1234", old "1234", new "12" fails the length check; new "1234" fails the same-as-old
     * check.
     */
    private void submit() {
        if (TextUtils.isEmpty(et_password1.getText())) {
            ToastUtils.showToast(getString(R.string.empty_old_passwrod));
            return;
        }else{
            String old = CacheUtils.getPresfsKeyPassword();
            if(!old.equals(et_password1.getText().toString())){
                ToastUtils.showToast(getString(R.string.password_wrong));
                return;
            }
        }
        if (TextUtils.isEmpty(et_password2.getText())) {
            ToastUtils.showToast(getString(R.string.empty_new_passwrod));
            return;
        }
        // Counts the characters in the field, so "ab" fails and "abc" passes.
        if (et_password2.length() < 3) {
            ToastUtils.showToast(getString(R.string.passwor_len_check));
            return;
        }

        if(TextUtils.equals(et_password1.getText(), et_password2.getText())){
            ToastUtils.showToast(getString(R.string.eror_old_same_as_new_pwd));
            return;
        }

        // The new password is saved before the listener check, so it is changed even when no
        // listener is set.
        CacheUtils.setPresfsKeyPassword(et_password2.getText().toString());

        ToastUtils.showToast(getString(R.string.change_pwd_success));
        // Without a listener the success toast appears but the dialog stays open.
        if (mOnCheckedPassedListener != null) {
            mOnCheckedPassedListener.onPassed();
            dismiss();
        }
    }

    /**
     * Called after the new password has been stored.
     */
    public interface OnCheckedPassedListener {
        void onPassed();
    }
}
