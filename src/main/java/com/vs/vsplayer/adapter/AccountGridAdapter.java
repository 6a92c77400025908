/*
 * Binds Account items into a grid of account cards and drives a slide-in action panel with
 * connect, edit and delete buttons from remote keys. convertView stores the card's views in
 * fields, fills them from the account, sets the rows that fit its type, and then attaches focus,
 * key and click listeners. Centre opens the panel on the card, and left, right or back on a button
 * closes it and returns focus to the card. Button clicks go to the ActionClickListener; card keys
 * that the card does not consume go to the SelectItemListener.
 */
package com.vs.vsplayer.adapter;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;

public class AccountGridAdapter extends BaseAdapter {
    /**
     * The most recently bound item, not a selection: each convertView call overwrites it, and
     * checkAccountTypeStr reads it, so it must be set before initData runs.
     */
    private Account account;
    /**
     * These view fields point into whichever card was bound last; the listeners work from the
     * captured holder, position and panel instead.
     */
    private View ll_portal_type, ll_valid, ll_name, ll_pwd;
    private TextView mAccountNameTitle;
    private TextView mTvValid;
    private TextView mAccountType;
    private TextView mAccountName, mVersion, mService, mServiceName;
    private TextView pwd;

    private ActionClickListener mActionListener;
    private SelectItemListener selectItemListener;
    private View connect;
    private View edit;
    private View delete;

    @Override
    protected int getLayoutResource() {
        return R.layout.itemview_account;
    }

    @Override
    protected void convertView(final BaseViewHolder holder, final int position, Object item) {
        initView(holder);
        account = (Account) item;
        initData(account);
        initListener(holder, position);
        // The status icon is selected when the account is active, and a card whose last login
        // status is false is dimmed to 40%.
        holder.getView(R.id.iv_account_status).setSelected(account.getIsActivie());

        if (account.getLastLoginStatus()) {
            holder.itemView.setAlpha(1.0f);
        } else
            holder.itemView.setAlpha(0.4f);

    }

    private void initView(BaseViewHolder holder) {
        mServiceName = holder.getView(R.id.tv_service_name);
        mService = holder.getView(R.id.tv_service);
        mAccountType = holder.getView(R.id.tv_account_type);
        mAccountName = holder.getView(R.id.tv_account_name);
        mTvValid = holder.getView(R.id.tv_valid);
        mVersion = holder.getView(R.id.tv_version);
        mAccountNameTitle = holder.getView(R.id.tv_account_title);
        pwd = holder.getView(R.id.tv_account_pwd);
        ll_pwd = holder.getView(R.id.ll_account_pwd);
        ll_name = holder.getView(R.id.ll_account_name);
        ll_valid = holder.getView(R.id.ll_valid);
        ll_portal_type = holder.getView(R.id.ll_account_type);

        connect = holder.getView(R.id.btn_connect);
        edit = holder.getView(R.id.btn_edit);
        delete = holder.getView(R.id.btn_del);

        // Down on delete moves to connect and up on connect moves to delete, so up and down focus
        // moves wrap between these two buttons.
        delete.setNextFocusDownId(R.id.btn_connect);
        connect.setNextFocusUpId(R.id.btn_del);

    }

    private void initData(Account account) {
        // The name row first gets the user name; checkAccountTypeStr may then replace it, e.g.
        // with the MAC address for type S.
        mAccountName.setText(account.getUserName());
        mService.setText(account.getServerUrl());
        mServiceName.setText(account.getServerName());
        // mVersion is passed only as a source of resources for the type strings.
        checkAccountTypeStr(mVersion, account.getAccountType());
        mTvValid.setText(DateUtils.longToDateTime(account.getExpiredDateTime()));
        mVersion.setText("V " + account.getServerVersion());
    }

    private void initListener(final BaseViewHolder holder, final int position) {

        holder.getView(R.id.cl_item_account).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    ViewCompat.animate(v).scaleX(1.05f).scaleY(1.05f).setDuration(100).start();
                    holder.itemView.findViewById(R.id.view_stroke).setVisibility(View.VISIBLE);
                } else {
                    ViewCompat.animate(v).scaleX(1f).scaleY(1f).setDuration(100).start();
                    holder.itemView.findViewById(R.id.view_stroke).setVisibility(View.GONE);
                }
            }
        });
        // The action panel inside this card; every listener below shows or hides it.
        final LinearLayout view = holder.getView(R.id.view_action);
        holder.itemView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Centre on key-down always opens the panel and is consumed. Left and back close
                // an open panel and are consumed; when the panel is hidden they return false
                // without reaching selectItemListener.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 确定键的event

                    if (KeyEvent.KEYCODE_DPAD_CENTER == keyCode) {
                        showOrHideSeasonPanel(view, true);
                        return true;
                    } else if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode) {
                        //点击返回键或者按键左时，我们认为是让选集面板消失
                        if (!view.isShown())
                            return false;
                        showOrHideSeasonPanel(view, false);
                        return true;

                    } else if (KeyEvent.KEYCODE_BACK == keyCode) {
                        if (!view.isShown())
                            return false;
                        showOrHideSeasonPanel(view, false);
                        return true;
                    }
                }
                // Only key-up events and key-downs other than centre, left and back reach this
                // point.
                if (selectItemListener != null) {
                    return selectItemListener.selectPosition(v, holder, event, keyCode, position);
                } else
                    return false;
            }
        });


        // Shared by the three buttons: left, right or back on key-down hides the panel and moves
        // focus back to the card, so the card's own key listener handles the next press.
        View.OnKeyListener onKeyListener = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {

                    if (KeyEvent.KEYCODE_DPAD_LEFT == keyCode ||
                            KeyEvent.KEYCODE_BACK == keyCode
                            || KeyEvent.KEYCODE_DPAD_RIGHT == keyCode) {
//                        还原焦点
                        showOrHideSeasonPanel(view, false);
                        holder.itemView.requestFocus();
                        return true;
                    }
                    return false;
                }
                return false;


            }
        };

        connect.setOnKeyListener(onKeyListener);
        edit.setOnKeyListener(onKeyListener);
        delete.setOnKeyListener(onKeyListener);

        // Each button click hides the panel and refocuses the card before calling out, and does
        // nothing when no ActionClickListener is set. The account is read again with
        // getItemData(position), not from the account field, which may hold another card's item.
        connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.e(" xxm connect start ");
                if (mActionListener != null) {
                    showOrHideSeasonPanel(view, false);
                    holder.itemView.requestFocus();
                    mActionListener.connectAction((Account) AccountGridAdapter.this.getItemData(position), position);
                }
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    showOrHideSeasonPanel(view, false);
                    holder.itemView.requestFocus();
                    Account item = (Account) AccountGridAdapter.this.getItemData(position);
                    mActionListener.delAction(item, position);
                }
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    showOrHideSeasonPanel(view, false);
                    holder.itemView.requestFocus();
                    Account item = (Account) AccountGridAdapter.this.getItemData(position);
                    mActionListener.editAction(item);
                }
            }
        });

    }

    /**
     * 显示或者隐藏选集
     */
    private void showOrHideSeasonPanel(View view, boolean isShow) {
        // Hiding a panel that is not shown returns early, so the slide-out animation never plays
        // on a hidden panel; showing always animates, even when the panel is already visible.
        if (!view.isShown() && !isShow) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(VSApplication.application, isShow ? R.anim.in_from_right : R.anim.out_to_right);
        // setFillAfter keeps the animation's end frame, and visibility changes right after the
        // animation starts; on show, focus moves into the panel so that its buttons receive the
        // keys.
        animation.setFillAfter(true);
        view.startAnimation(animation);
        view.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow) {
            view.requestFocus();
        }
    }

    private void checkAccountTypeStr(View v, String type) {
        // P and N both show as M3U and hide the validity, name and password rows. X and O show
        // name and password. S shows the MAC address in the name row under the mactype title and
        // hides the password. U hides all three rows. Any other code shows all rows under the
        // default title, and a null type throws NullPointerException.
        ll_valid.setVisibility(View.VISIBLE);
        ll_name.setVisibility(View.VISIBLE);
        ll_pwd.setVisibility(View.VISIBLE);
        // The layout's title text is stored in the tag on first use and restored on every bind, so
        // the mactype title set for an S account does not stay on a reused card bound to another
        // type.
        if (mAccountNameTitle.getTag() == null)
            mAccountNameTitle.setTag(mAccountNameTitle.getText());
        mAccountNameTitle.setText((CharSequence) mAccountNameTitle.getTag());
        switch (type) {
            case "P":
                mAccountType.setText(v.getResources().getString(R.string.cons_m3u));
                ll_valid.setVisibility(View.GONE);
                ll_name.setVisibility(View.GONE);
                ll_pwd.setVisibility(View.GONE);
                break;
            case "N":
                mAccountType.setText(v.getResources().getString(R.string.cons_m3u));
                ll_valid.setVisibility(View.GONE);
                ll_name.setVisibility(View.GONE);
                ll_pwd.setVisibility(View.GONE);
                break;
            case "X":
                mAccountType.setText(v.getResources().getString(R.string.cons_xtream));
                // X and O are the only types that set the password text; they also write the user
                // name again.
                mAccountName.setText(account.getUserName());
                pwd.setText(account.getPassWord());
                break;
            case "O":
                mAccountType.setText(v.getResources().getString(R.string.OneStream));
                mAccountName.setText(account.getUserName());
                pwd.setText(account.getPassWord());
                break;
            case "S":
                mAccountType.setText(v.getResources().getString(R.string.cons_stalker));
                mAccountName.setText(account.getMacAAddr());
                mAccountNameTitle.setText(v.getResources().getString(R.string.mactype));
                ll_pwd.setVisibility(View.GONE);
                break;
            case "U":
                mAccountType.setText(v.getResources().getString(R.string.cons_single_service));
                ll_valid.setVisibility(View.GONE);
                ll_name.setVisibility(View.GONE);
                ll_pwd.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the last account bound, not the focused or clicked one.
     */
    public Account getAccount() {
        return account;
    }

    public void setActionListener(ActionClickListener mActionListener) {
        this.mActionListener = mActionListener;
    }

    /**
     * connectAction and delAction also get the bound position; editAction gets only the account.
     */
    public interface ActionClickListener {
        void connectAction(Account account, int position);

        void editAction(Account account);

        void delAction(Account account, int position);
    }

    public SelectItemListener getSelectItemListener() {
        return this.selectItemListener;

    }

    public void setSelectItemListener(SelectItemListener selectItemListener) {
        this.selectItemListener = selectItemListener;
    }

    /**
     * Returns true to consume the key; it gets the card's view and holder together with the card's
     * bound position.
     */
    public interface SelectItemListener {
        boolean selectPosition(View view, BaseViewHolder holder, KeyEvent event, int keycode, int pos);
    }
}
