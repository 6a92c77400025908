/*
 * Form screen for adding or editing a custom portal given by a name and a server URL. init chooses
 * add or edit mode, the view lifecycle fills the fields from any existing account, and the Save
 * click validates the URL before saveAccount builds or updates the Account. The result is posted
 * through EventHub together with the add/edit state, so the receiver learns whether the account is
 * new. The Save button is dimmed until it gains focus.
 */
package com.vs.vsplayer.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.vs.vsplayer.AddAccountActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;

import java.util.Locale;

public class CustomizePortalFragment extends BaseFragment {
    private EditText name, serverUrl;

    private Button save;
    private TextView title;
    private int state;
    private Account account;
    // state is 0 when adding a new portal, 1 when editing an existing account
    public void init(Account account) {
        // Call before the view is created: initView reads account to prefill the fields. If init
        // is never called, account stays null and state keeps its default 0, so the screen behaves
        // as an add.
        state = account == null ? 0 : 1;
        this.account = account;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customize_portal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Starts the button in its dimmed, unfocused look before any focus change arrives.
        setButtonStyle(false);
        save.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setButtonStyle(hasFocus);
            }
        });
    }

    private void initView(View view) {
        // The host activity must be an AddAccountActivity, since the name field is handed to it as
        // the first focus view; any other host throws ClassCastException here.
        name = view.findViewById(R.id.dlg_server_name);
        ((AddAccountActivity) getActivity()).setFirstFocusView(name);

        serverUrl = view.findViewById(R.id.dlg_server_url);
        title = view.findViewById(R.id.title);
        save = view.findViewById(R.id.save);
        title.setText(getString(R.string.customize_portal));
        // Only in edit mode are the fields prefilled; in add mode both start empty.
        if (account != null) {
            name.setText(account.getServerName());
            serverUrl.setText(account.getServerUrl());
        }
        moveFocusToEnd(name, serverUrl);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL is flagged on the field and nothing is saved.
                if (TextUtils.isEmpty(serverUrl.getText())) {
                    serverUrl.setError(getString(R.string.empty));
                    return;
                }
                String server = serverUrl.getText().toString();
                Log.d("TAG", "onClick: server==" + server);
                if (URLUtil.isNetworkUrl(server) && server.toLowerCase(Locale.ENGLISH).endsWith(".xml")) {
                    saveAccount();
                } else {
                    serverUrl.setError(getString(R.string.invalidate));
                }
            }
        });
    }

    public View getTopFocusView() {
        return name;
    }

    private void setButtonStyle(boolean hasFocus) {
        // Focused: full view opacity and background alpha 255; unfocused: 0.8 and 200.
        save.setAlpha(hasFocus ? 1.0f : 0.8f);
        save.getBackground().setAlpha(hasFocus ? 255 : 200);
    }

    private void saveAccount() {
        // A new account starts inactive. In edit mode the existing object is updated in place.
        if (account == null) {
            account = new Account();
            account.setIsActivie(false);
        }
        // With no name entered, the URL itself becomes the display name.
        if (!TextUtils.isEmpty(name.getText())) {
            account.setServerName(name.getText().toString());
        } else {
            account.setServerName(serverUrl.getText().toString());
        }

        String urlServer = serverUrl.getText().toString();
        account.setServerUrl(urlServer);

        // Repeats the .xml test. When reached from the Save click it always holds, so the account
        // is typed "N" and posted with state (0 new, 1 edit).
        if (urlServer.toLowerCase(Locale.ENGLISH).endsWith(".xml")) {
            account.setAccountType("N");
            EventHub.postDialogXMLM3u8Event(state, account);
        }
    }
}
