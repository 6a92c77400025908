/*
 * Presents a modal agreement prompt with agree and disagree buttons plus two buttons that open the
 * full user agreement or the privacy policy. Views are wired in onStart, and focus lands on the
 * agree button. Clicks are reported through an OnAgreeListener. Agree and disagree also dismiss
 * the dialog first, while the two document buttons leave it open.
 */
package com.vs.vsplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ScrollView;

import com.vs.vsplayer.R;

public class UserAgreeOrNotDialog extends CenterDialog implements View.OnClickListener,View.OnFocusChangeListener {
    private OnAgreeListener listener;


    /**
     * The context argument is not used. Only the item-click listener is passed to the base dialog.
     */
    public UserAgreeOrNotDialog(Context context, OnItemClickListener itemClickListener) {
        setmOnItemClickListener(itemClickListener);
    }


    @Override
    public int getContentLayoutID() {
        return R.layout.dilaog_agree_policy_or_not;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0);
        }
        setCancelable(false);
       // The view lookups and listener setup run in onStart, so they run again each time the
       // dialog starts.
       getRootView().getRootView().findViewById(R.id.btn_full_user_agreement).setOnClickListener(this);
        getRootView().getRootView().findViewById(R.id.btn_full_privacy_policy).setOnClickListener(this);
        // Returning false leaves every key to the buttons' default handling, so these listeners
        // change nothing.
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                return false;
            }
        };
        getRootView().findViewById(R.id.btn_full_user_agreement).setOnKeyListener(onKeyListener);
        getRootView().findViewById(R.id.btn_full_privacy_policy).setOnKeyListener(onKeyListener);
        View load = getRootView().findViewById(R.id.btn_agree);
        load.setOnClickListener(this);
        View cancel = getRootView().findViewById(R.id.btn_disgree);
        cancel.setOnClickListener(this);
        load.setOnFocusChangeListener(this);
        cancel.setOnFocusChangeListener(this);
        // Focus goes briefly to the user-agreement button and then to agree, so agree holds focus
        // when the dialog appears.
        getRootView().findViewById(R.id.btn_full_user_agreement).requestFocus();
ScrollView scrollView = getRootView().findViewById(R.id.scrollbar);
scrollView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
    @Override
    public void onFocusChange(View view, boolean b) {

        // Swapping the scrollbar thumb needs API 29 or later. On older versions the scroll view's
        // focus changes have no visible effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Apply the new Drawable to the ScrollView
            scrollView.setVerticalScrollbarThumbDrawable(b? getContext().getDrawable(R.drawable.scroll_thumb_focused):getContext().getDrawable(R.drawable.scroll_thumb));
        }

    }
});
        load.requestFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // true selects the user agreement and false the privacy policy. The dialog stays open
            // so the user can come back to it.
            case R.id.btn_full_user_agreement: {
                if (listener != null) {
                    listener.onUserAgreement(true);
                }
            }
            break;
            case R.id.btn_full_privacy_policy: {
                if (listener != null) {
                    listener.onUserAgreement(false);
                }
            }
            break;

            case R.id.btn_agree: {
                // Dismissing before the callback means the listener runs with the dialog already
                // closing, and it is called at most once per click.
                UserAgreeOrNotDialog.this.dismiss();
                if (listener != null) {
                    listener.onAgreed(true);
                }
            }
            break;
            case R.id.btn_disgree: {
                UserAgreeOrNotDialog.this.dismiss();
                if (listener != null) {
                    listener.onAgreed(false);
                }
            }
            break;

        }

    }

    public void setListener(OnAgreeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    public interface OnAgreeListener {
        void onAgreed(boolean agree);
        void onUserAgreement(boolean isuserAgreement);
    }
}
