/*
 * Asks for a password that guards channel access, and works in one of two modes chosen by whether
 * CacheUtils already holds a password. With none stored, two fields are shown, and matching
 * entries of at least three characters are saved as the new password. With one stored, the title
 * changes, the second field is hidden, and the single entry is compared with the cached value. On
 * success the OnCheckedPassedListener is called and the dialog dismisses. Any dismissal is
 * forwarded to the optional OnDismissListener.
 */
package com.vs.vsplayer.common.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.view.VsEditText;

public class UnlockChannelDialog extends DialogFragment {
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Serves both as the fragment tag used by show(FragmentManager) and as the log tag.
     */
    public static final String TAG = "PromptDialog";
    private TextView tv_title;
    private Button btn_confirm;
    private View cancle;
    private VsEditText et_password1;
    private VsEditText et_password2;

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog object is built, for it to apply.
        setStyle(STYLE_NO_TITLE, R.style.dialog_style2);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Forwards every dismissal, whether from cancel, success or back, to the listener, if one
        // is set.
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_unlock_channel, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = getResources().getDimensionPixelSize(R.dimen.dp_400);
        // Width is fixed and height wraps the content. The dim amount of 0.5 darkens what lies
        // behind the dialog by half.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(params);
        getDialog().getWindow().setDimAmount(0.5f);
    }

    public Button getbtn_confirm() {
        return btn_confirm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        cancle = view.findViewById(R.id.btn_cancel);
        tv_title = view.findViewById(R.id.tv_title);
        et_password1 = view.findViewById(R.id.input_mac_edt);
        et_password2 = view.findViewById(R.id.et_password2);
        // A focused field shows its text in color_edit_low and an unfocused one in
        // color_edit_hight.
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ((TextView) v).setTextColor(hasFocus ? getContext().getResources().getColor(R.color.color_edit_low) : getContext().getResources().getColor(R.color.color_edit_hight));
            }
        };
        et_password1.setOnFocusChangeListener(focusChangeListener);
        et_password2.setOnFocusChangeListener(focusChangeListener);
        // An alpha of 250 out of 255 leaves the background almost opaque.
        view.getBackground().setAlpha(250);
        String presfsKeyPassword = CacheUtils.getPresfsKeyPassword();
        // The visibility set here acts as the mode flag that the confirm handler tests later: a
        // hidden second field means verify, a visible one means set.
        if (!TextUtils.isEmpty(presfsKeyPassword)) {
            et_password2.setVisibility(View.GONE);
            tv_title.setText(getResources().getString(R.string.verify_password));
        } else {
            et_password2.setVisibility(View.VISIBLE);
        }

        et_password1.requestFocus();
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty first field, then length under three, so "12" is
                // rejected and "123" passes, then an empty second field in set mode, and only then
                // the comparison.
                if (TextUtils.isEmpty(et_password1.getText())) {
                    ToastUtils.showToast(getString(R.string.tip_input_pwd));
                    return;
                }
                if (et_password1.length() < 3) {
                    ToastUtils.showToast(getString(R.string.passwor_len_check));
                    return;
                }
                if (et_password2.getVisibility() == View.VISIBLE && TextUtils.isEmpty(et_password2.getText())) {
                    ToastUtils.showToast(getString(R.string.tip_input_pwd_again));
                    return;
                }
                if (et_password2.getVisibility() == View.VISIBLE) {
                    // no password saved yet: store the new one if both entries match
                    if (et_password1.getText().toString().equals(et_password2.getText().toString())) {
                        CacheUtils.setPresfsKeyPassword(et_password1.getText().toString());

                        if (mOnCheckedPassedListener != null) {
                            mOnCheckedPassedListener.onPassed();
                            dismiss();
                        }
                    } else {
                        ToastUtils.showToast(getString(R.string.two_password_different));
                    }
                } else {
                    Log.d(TAG, "onClick: verifying password");
                    // The comparison is exact and case-sensitive against the cached string.
                    if (CacheUtils.getPresfsKeyPassword().equals(et_password1.getText().toString())) {
                        if (mOnCheckedPassedListener != null) {
                            mOnCheckedPassedListener.onPassed();
                            dismiss();
                        }
                    } else {
                        ToastUtils.showToast(getString(R.string.password_wrong));
                    }
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Shows the dialog under TAG, so callers need only a FragmentManager.
     */
    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    private OnCheckedPassedListener mOnCheckedPassedListener;

    public interface OnCheckedPassedListener {
        void onPassed();
    }

    public void setOnCheckedPassedListener(OnCheckedPassedListener onCheckedPassedListener) {
        this.mOnCheckedPassedListener = onCheckedPassedListener;
    }

}
