package com.vs.vsplayer.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ToastUtils;

public class SingleServiceFragment extends BaseFragment {
    private EditText name;
    private EditText serverUrl;
    private TextView title;
    private Button save;
    private Button browse;

    /**
     * 0 when init received null (add mode), 1 when it received an account (edit mode); passed
     * unchanged to EventHub so the receiver can tell the two cases apart.
     */
    private int state;

    private Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_single_service, container, false);
    }

    TextView singleServiceTips;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        initData();

        // Applies the unfocused look (0.8 view alpha, 200 background alpha) before any focus event
        // arrives; the listener then toggles it.
        setButtonStyle(false);
        // 添加按钮的焦点变化监听器
        save.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setButtonStyle(hasFocus);
            }
        });
    }

    private void setButtonStyle(boolean hasFocus) {
        save.setAlpha(hasFocus ? 1.0f : 0.8f); // 设置透明度，聚焦时完全不透明
        save.getBackground().setAlpha(hasFocus ? 255 : 200); // 设置背景透明度
    }

    private void initData() {
        // In add mode both fields are emptied so the form starts blank.
        if (state == 0) {
            clearEdit();
            return;
        }
        if (account != null) {
            name.setText(account.getServerName());
            serverUrl.setText(account.getServerUrl());
            name.requestFocus();
        }
    }

    /**
     * Must run before onViewCreated; afterwards it only changes what saveAccount posts, not the
     * displayed fields.
     */
    public void init(Account account) {
        state = account == null ? 0 : 1;
        this.account = account;
    }

    /**
     * Only usable after onViewCreated, since the field is assigned in initView.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl.setText(serverUrl);
    }

    private void clearEdit() {
        name.setText("");
        serverUrl.setText("");
    }

    /**
     * Before initView the field is still null; the error is logged and null is returned anyway.
     */
    public View getTopFocusView() {
        if ((name == null)) {
            LogUtils.e(" single top view is null ");
        }

        return name;
    }

    private void initView(View view) {
        TextView tipsView = (TextView) view.findViewById(R.id.single_service_tips);
        name = (EditText) view.findViewById(R.id.dlg_server_name);
        serverUrl = (EditText) view.findViewById(R.id.dlg_server_url);
        title = (TextView) view.findViewById(R.id.title);
        save = (Button) view.findViewById(R.id.save);
        browse = (Button) view.findViewById(R.id.browse);
        browse.setVisibility(View.GONE);
        title.setText(getString(R.string.url_stream));
        moveFocusToEnd(name, serverUrl);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty URL shows an error on the field and nothing is posted; an empty name is
                // allowed.
                if (TextUtils.isEmpty(serverUrl.getText())) {
                    serverUrl.setError(getString(R.string.empty));
                } else {
                    saveAccount();
                }
            }
        });

        browse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("file/*");
                try {
                    // Request code 10000 must match the check in onActivityResult.
                    startActivityForResult(Intent.createChooser(intent, getString(R.string.select_single_service_file)), 10000);
                } catch (ActivityNotFoundException ex) {
                    ToastUtils.showToast(getString(R.string.open_file_manager_failed));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && resultCode == Activity.RESULT_OK) {
            if (data != null && !TextUtils.isEmpty(data.getDataString())) {
                serverUrl.setText(data.getDataString().replace("file://", ""));
            }
        }
    }

    private void saveAccount() {
        // New accounts start inactive; in edit mode the object passed to init is modified in
        // place.
        if (account == null) {
            account = new Account();
            account.setIsActivie(false);
        }
        if(!TextUtils.isEmpty(name.getText())){
            account.setServerName(name.getText().toString());
        }else{
            account.setServerName(serverUrl.getText().toString());
        }

        account.setServerUrl(serverUrl.getText().toString());
        // Type "U" is what VsVerticalFragment.connecting routes to PlaybackActivity.
        account.setAccountType("U");
        EventHub.postDialogUrlStreamEvent(state, account);
    }
}
