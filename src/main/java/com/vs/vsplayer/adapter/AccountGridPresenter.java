/*
 * Binds Account items to cards in a Leanback grid and turns key presses on a card into account
 * actions. Each bound card shows the server name, the server URL or a mask for client accounts,
 * the expiry, the version and an active marker. It also gets listeners that slide an action panel
 * in on click or MENU. Inside the panel, DPAD left, DPAD right or Back slide it out. A center or
 * MENU release slides it out and then calls the ActionClickListener method for the focused button.
 * One flag per holder drops show or hide requests while a panel animation runs.
 */
package com.vs.vsplayer.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;

/**
 * An implementation for Account element
 *
 */
public class AccountGridPresenter extends Presenter {

    /**
     * Handed to each holder at bind time, so a newly set listener reaches a card only when that
     * card is next bound.
     */
    private ActionClickListener actionListener;

    public void setActionListener(ActionClickListener listener) {
        actionListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View rootView = layoutInflater.inflate(R.layout.itemview_account,
                parent, false);
        return new AccountViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items of other types are skipped, and the holder keeps whatever it showed before.
        if (item instanceof Account) {
            Account account = (Account) item;
            ((AccountViewHolder) viewHolder).initData(account, actionListener);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        // resetUI uses actionView, which is assigned during initData, so this expects the holder
        // to have been bound to an Account first.
        AccountViewHolder accountHolder = (AccountViewHolder) viewHolder;
        accountHolder.resetUI();
    }


    public static class AccountViewHolder extends Presenter.ViewHolder {


        private final TextView mServiceName;
        private final TextView mService;
        private final TextView mTvValid;
        private final TextView mVersion;
        private final View ll_valid;
        private final View iv_account_status;
        private final View item_connect;
        private final View item_edit;
        private final View item_delete;
        private final View item_detail;
        private View actionView;
        /**
         * False from the start of a panel animation until its end callback has run;
         * showOrHideSeasonPanel returns early while it is false.
         */
        private boolean isAnimaCompleted = true;

        private ActionClickListener mActionListener;

        public AccountViewHolder(View view) {
            super(view);
            mServiceName = (TextView) view.findViewById(R.id.tv_service_name);
            mService = (TextView) view.findViewById(R.id.tv_service);
            mTvValid = (TextView) view.findViewById(R.id.tv_valid);
            mVersion = (TextView) view.findViewById(R.id.tv_version);
            ll_valid = view.findViewById(R.id.ll_valid);
            iv_account_status = view.findViewById(R.id.iv_account_status);
            item_connect = view.findViewById(R.id.item_connect);
            item_edit = view.findViewById(R.id.item_edit);
            item_delete = view.findViewById(R.id.item_delete);
            item_detail = view.findViewById(R.id.item_detail);
            // actionChangeListener is an instance field initializer, which Java runs before this
            // constructor body, so it is already set here.
            item_connect.setOnFocusChangeListener(actionChangeListener);
            item_edit.setOnFocusChangeListener(actionChangeListener);
            item_delete.setOnFocusChangeListener(actionChangeListener);
            item_detail.setOnFocusChangeListener(actionChangeListener);

            // The name and URL texts take the card's focus state as their selected state.
            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    LogUtils.i("onFocusChange -> " + hasFocus);
                    mServiceName.setSelected(hasFocus);
                    mService.setSelected(hasFocus);
                }
            });



        }

        /**
         * Returns the card to its default look: validity row visible, active marker and action
         * panel gone.
         */
        public void resetUI(){
            LogUtils.e("  reset ui ");
            ll_valid.setVisibility(View.VISIBLE);
            iv_account_status.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
        }



        public void initData(Account account, AccountGridPresenter.ActionClickListener actionListener) {
            mActionListener = actionListener;
            // Only accounts of type "S" show the validity row.
            if("S".equals(account.getAccountType())){
                ll_valid.setVisibility(View.VISIBLE);

            }else {
                ll_valid.setVisibility(View.GONE);
            }
            // Client accounts never show their server URL.
            if(account.isClientAccount()){
                mService.setText("*******");
            }else {
                mService.setText(account.getServerUrl());
            }
            mServiceName.setText(account.getServerName());
            LogUtils.e(" xxm account data is " + account);
            long validTime = account.getExpiredDateTime();
            // A positive expiry timestamp is formatted by DateUtils; zero or a negative value
            // shows "-".
            if (validTime > 0) {
                mTvValid.setText(DateUtils.longToDateTime(validTime));
            } else {
                mTvValid.setText("-");
            }
            // Rejects an empty version and the literal text "null"; for example "2.1" shows "V
            // 2.1" and "null" shows nothing.
            if (!TextUtils.isEmpty(account.getServerVersion()) && !account.getServerVersion().equals("null")) {
                mVersion.setText("V " +account.getServerVersion());

            } else {
                mVersion.setText("");
            }
            if (account.getIsActivie()) {
                iv_account_status.setVisibility(View.VISIBLE);
            } else {
                iv_account_status.setVisibility(View.GONE);
            }

            // Listeners are attached on every bind and replace the previous ones, so the closures
            // always refer to the account bound now.
            initListener(account);

        }

        private void initListener(Account account) {
            // The panel reference is looked up here, so it exists only after the holder's first
            // bind.
            actionView = view.findViewById(R.id.view_action);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOrHideSeasonPanel(actionView,true,null);
                }
            });

            // MENU on the card itself opens the panel when the key is released.
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (KeyEvent.KEYCODE_MENU == keyCode && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        showOrHideSeasonPanel(actionView,true,null);
                        return true;
                    }
                    return false;
                }
            });
            View.OnKeyListener onKeyListener = new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        // For client accounts, up and down on the connect button are consumed, so
                        // focus stays on it instead of moving to the other action buttons.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && view.getId() == R.id.item_connect && account.isClientAccount()) {
                            return true;
                        }
                        if (keyCode == KeyEvent.KEYCODE_DPAD_UP && view.getId() == R.id.item_connect && account.isClientAccount()) {
                            return true;
                        }
                        Log.e("xxm ", " is key on account  " + keyCode);

                        // Any of these keys on an action button slides the panel out without
                        // running an action.
                        if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode || KeyEvent.KEYCODE_BACK == keyCode || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
                            LogUtils.i("hide menu");
                            showOrHideSeasonPanel(actionView, false, null);
                            return true;
                        }

                    }
                    if (KeyEvent.ACTION_UP == keyEvent.getAction()) {
                        // On release of center or MENU the panel slides out first, and the action
                        // runs only when the hide animation ends. Returning false leaves the event
                        // unconsumed. With no listener set, nothing happens.
                        if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode || KeyEvent.KEYCODE_MENU == keyCode) {
                            if (mActionListener != null) {
                                applyListener(view, account);
                                return false;
                            }
                        }
                    }
                    return false;
                }
            };
            item_connect.setOnKeyListener(onKeyListener);
            item_edit.setOnKeyListener(onKeyListener);
            item_delete.setOnKeyListener(onKeyListener);
            item_detail.setOnKeyListener(onKeyListener);
            // Client accounts get grey edit and delete buttons and an error-style detail
            // background. Other accounts get the normal selector back, which matters because
            // holders are reused across accounts.
            if (account.isClientAccount()) {
                item_edit.setBackgroundColor(VSApplication.application.getColor(R.color.color_909090));
                item_delete.setBackgroundColor(VSApplication.application.getColor(R.color.color_909090));
                item_detail.setBackground(VSApplication.application.getDrawable(R.drawable.item_focus_error_selector));
            }else {
                item_edit.setBackground(VSApplication.application.getDrawable(R.drawable.account_item_action_bottom_bg_selector));
                item_delete.setBackground(VSApplication.application.getDrawable(R.drawable.account_item_action_bottom_bg_selector));
                item_detail.setBackground(VSApplication.application.getDrawable(R.drawable.account_item_action_bottom_bg_selector));
            }



        }



        /**
         * Picks the listener method from the id of the button that received the key; an id outside
         * the four buttons calls nothing. If the panel is still animating, the hide request is
         * dropped and no action runs.
         */
        private void applyListener(View v, Account account) {
            showOrHideSeasonPanel(actionView,false,new AnimationCompletedListener() {
                @Override
                public void onCompleted() {
                    if (v.getId() == R.id.item_connect) {
                        mActionListener.connectAction(account);
                    } else if (v.getId() == R.id.item_edit) {
                        mActionListener.editAction(account);

                    } else if (v.getId() == R.id.item_delete) {
                        mActionListener.delAction(account);
                    }else if (v.getId() == R.id.item_detail) {
                        mActionListener.onDetail(account);
                    }
                }
            });


        }


        /**
         * For an action button built as a group of exactly two children, the second child's
         * selected state follows focus; groups of any other size are left as they are.
         */
        private View.OnFocusChangeListener actionChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (view instanceof ViewGroup){
                    ViewGroup v = (ViewGroup) view;
                    if (v.getChildCount() == 2){
                        v.getChildAt(1).setSelected(b);
                    }

                }
            }
        };


        private void showOrHideSeasonPanel(View view, final boolean show, AnimationCompletedListener listener) {
            if (!isAnimaCompleted){
                LogUtils.w("Please wait for showOrHideSeasonPanel anim completed.");
                return;
            }
            LogUtils.i("showOrHideSeasonPanel, show() -> " + show);
            // in_from_right is used to show and out_to_right to hide; fillAfter keeps the
            // animation's final state after it ends.
            Animation anim = AnimationUtils.loadAnimation(VSApplication.application, show ? R.anim.in_from_right : R.anim.out_to_right);
            anim.setFillAfter(true);
            // Visibility changes before the animation starts. Hiding uses INVISIBLE rather than
            // the GONE that resetUI uses, so the panel keeps its layout space.
            view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimaCompleted = false;
                    if (show) {
                        // Moving focus into the panel when it opens lets the action buttons' key
                        // listener take the next presses.
                        view.requestFocus();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The callback runs before the flag is cleared, so a show or hide started from
                    // inside it would be ignored.
                    if (listener != null){
                        listener.onCompleted();
                    }
                    isAnimaCompleted = true;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(anim);
        }

        /**
         * Called once, when the hide animation started by applyListener ends.
         */
        public interface AnimationCompletedListener{
            void onCompleted();
        }
    }

    /**
     * Each method receives the account whose card the action came from.
     */
    public interface ActionClickListener{
        public void connectAction(Account account);
        public void editAction(Account account);
        public void delAction(Account account);
        public void onDetail(Account account);
    }
}
