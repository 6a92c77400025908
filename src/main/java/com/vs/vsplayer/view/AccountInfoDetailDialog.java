/*
 * Builds a fixed-width dialog that fills its content container with one title/value row per
 * account field. The account type code picks the header label and the extra rows. The account
 * comes from setAccount or from the saved-state bundle. onViewCreated binds the header views and
 * hands the root to initData, which checks for an account and passes it to checkAccountTypeStr;
 * every row is appended through addItem. The version label starts hidden and only a type "S"
 * account with a usable version makes it visible.
 */
package com.vs.vsplayer.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.vs.vsplayer.R;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.utils.DateUtils;
import com.vs.vsplayer.utils.LogUtils;

/**
 * Shows the details of one account. setAccount must be called before the view is created, or the
 * dialog throws while building its rows. The account is kept in the saved state, so a recreated
 * dialog shows it again.
 */
public class AccountInfoDetailDialog extends DialogFragment {
    /**
     * Shared by onSaveInstanceState and onViewCreated, so the stored and restored parcel always
     * use the same key.
     */
    private static final String KEY_ACCOUNT = "account";

    /**
     * Null until setAccount runs or a saved bundle restores it; initData throws while it is still
     * null.
     */
    private Account account;
    private TextView tv_account_type;
    private TextView tv_version;


    public void setAccount(Account account) {
        this.account = account;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_account_detail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A restored account replaces any account passed to setAccount. This step runs before
        // initData, so the rows reflect the restored value.
        if (savedInstanceState != null) {
            account = savedInstanceState.getParcelable(KEY_ACCOUNT);
        }
        tv_account_type = view.findViewById(R.id.tv_account_type);
        tv_version = view.findViewById(R.id.tv_version);
        // Hidden by default so that only the type "S" branch, with a real version, can show it.
        tv_version.setVisibility(View.GONE);
        view.findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
        });
        // The cast requires the layout root to be a LinearLayout; initData then finds
        // content_container inside it.
        initData((LinearLayout) view);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_ACCOUNT, account);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog exists, so its window can be sized here. The width is
        // fixed to the dp_640 dimension and the background is half dimmed.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width= getResources().getDimensionPixelSize(R.dimen.dp_640);
        window.setAttributes(attributes);
        window.setDimAmount(0.5f);
    }

    private void initData(LinearLayout view) {
        if (account == null)
            throw new ArithmeticException("Account must set firstly.");
        LinearLayout content_container = view.findViewById(R.id.content_container);
        checkAccountTypeStr(content_container, account);
    }


    /**
     * Each call appends a new row at the end of the container, so rows appear on screen in the
     * order the calls are made.
     */
    private void addItem(LinearLayout content_container, String key, String value) {
        KeyValueListItem item = new KeyValueListItem(getActivity());
        item.setTitle(key);
        item.setValue(value);
        item.invalidate();
        content_container.addView(item);
    }

    /**
     * Rows come out in this order: server name, server URL, the type-specific rows, then last
     * update. An unknown type code adds no type rows and leaves the header text as the layout set
     * it.
     */
    private void checkAccountTypeStr(LinearLayout content_container, Account account) {
        addItem(content_container,    getContext().getString(R.string.servername), account.getServerName());
        addItem(content_container,    getContext().getString(R.string.serverurl), account.getServerUrl());
        switch (account.getAccountType()) {
            case "S":
                LogUtils.i("version: " + account.getServerVersion());
                // A version stored as the literal text "null" counts as missing, just like an
                // empty one. For example, "2.1" shows "V 2.1", while "null" keeps the label
                // hidden.
                if (!TextUtils.isEmpty(account.getServerVersion()) && !account.getServerVersion().equals("null")) {
                    tv_version.setText("V " + account.getServerVersion());
                    tv_version.setVisibility(View.VISIBLE);
                } else {
                    // Only the text is cleared; the label stays GONE from onViewCreated.
                    tv_version.setText("");
                }

                tv_account_type.setText(getContext().getString(R.string.cons_stalker));
                addItem(content_container,    getContext().getString(R.string.user_mac), account.getMacAAddr());
                // For this type, username and password rows appear only when non-empty, whereas
                // the "O" and "X" branches always add both.
                if (!TextUtils.isEmpty(account.getUserName())) {
                    addItem(content_container,    getContext().getString(R.string.user_name), account.getUserName());
                }
                if (!TextUtils.isEmpty(account.getPassWord())) {
                    addItem(content_container,    getContext().getString(R.string.user_password), account.getPassWord());
                }
                break;
            case "O":
                tv_account_type.setText(getContext().getString(R.string.OneStream));
                addItem(content_container, getContext().getString(R.string.user_name), account.getUserName());
                addItem(content_container, getContext().getString(R.string.user_password), account.getPassWord());
                break;
            case "P":
                tv_account_type.setText(getContext().getString(R.string.cons_m3u));
                break;
            case "U":
                tv_account_type.setText(getContext().getString(R.string.cons_single_service));
                break;
            case "X":
                tv_account_type.setText(getContext().getString(R.string.cons_xtream));
                addItem(content_container, getContext().getString(R.string.user_name), account.getUserName());
                addItem(content_container, getContext().getString(R.string.user_password), account.getPassWord());
                LogUtils.i("account.getExpiredDateTime(): "+account.getExpiredDateTime());
                // Zero or a negative value means no expiry is known, so no row is added.
                if (account.getExpiredDateTime()>0){
                    addItem(content_container, getContext().getString(R.string.expired), DateUtils.longToDate(account.getExpiredDateTime()));
                }
                // ts type 0 is MPEG-TS, anything else is HLS
                addItem(content_container, getContext().getString(R.string.local_ts_type_str),account.getXstreamTsType()== 0?getContext().getString(R.string.mpeg_ts):getContext().getString(R.string.hls));
                break;
            case "N":
                tv_account_type.setText(getContext().getString(R.string.cons_m3u_customize));
                break;
            default:
                break;

        }
        LogUtils.i("account.getAddDateTime(): "+ account.getAddDateTime());
        // Applies to every type code; zero or a negative value adds no row.
        if(account.getLastUpdate()>0) {
            addItem(content_container, getContext().getString(R.string.last_update), DateUtils.longToDate(account.getLastUpdate()));
        }

    }
}
