/*
 * Lets the user add or edit one M3U playlist account from a typed URL or path, a file picked
 * through the system chooser, or a name and URL entered in a separate playlist dialog. init fixes
 * the mode before the view is built. State 0 shows the add layout, and state 1 shows the edit
 * layout with the account's name and URL filled in. Each route ends in saveAccount or
 * saveAccountDialog. These fill the shared account field, choose type N for URLs ending in .xml
 * and P otherwise, and post the matching EventHub event together with the state. The host activity
 * must be an AddAccountActivity, because the fragment casts to it for focus handling.
 */
package com.vs.vsplayer.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vs.vsplayer.AddAccountActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseFragment;
import com.vs.vsplayer.common.widget.M3UPlaylistUrlDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.event.EventHub;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.Locale;

/**
 * Add m3u8
 */
public class M3U8UrlFragment extends BaseFragment {
    private  final  String TAG = "M3U8UrlFragment";

    private TextView title;
    private EditText name;
    private EditText serverUrl;
    private LinearLayout editM3U8Ll;
    private LinearLayout addM3U8Ll;
    private LinearLayout customizePortalTipsLl;
    private Button save;
    private TextView inputUrlTv; // input URL
    private TextView importM3uPathTv;
    private M3UPlaylistUrlDialog m3UPlaylistUrlDialog;

    /**
     * Name and URL from the playlist dialog's sure click, kept here so saveAccountDialog can read
     * them.
     */
    private String serverAddName;
    private String serverAddUrl;

    /**
     * The account being edited, or null in add mode until the first save creates one. Later saves
     * in the same fragment reuse and overwrite that same object.
     */
    private Account account;

    public M3U8UrlFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_m3u8_single_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        initView(view);
        // Starts with the unfocused style, so the save button stays dimmed until it gains focus.
        setButtonStyle(false);
        save.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setButtonStyle(hasFocus);
            }
        });
        // The browse view and the import path text open the same chooser with request code 10000,
        // which onActivityResult checks for.
        View fileSelectView = view.findViewById(R.id.browse);
        fileSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                chooseFile.setType("file/*");
                try {
                    startActivityForResult(Intent.createChooser(chooseFile,
                            getString(R.string.select_m3u8_file)),
                            10000);
                } catch (ActivityNotFoundException e) {
                    // Reached when no app can handle ACTION_GET_CONTENT, so the user is told the
                    // file manager could not be opened.
                    ToastUtils.showToast(getString(R.string.open_file_manager_failed));
                }
            }
        });
        importM3uPathTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent chooseFile = new Intent(Intent.ACTION_GET_CONTENT);
                chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
                chooseFile.setType("file/*");
                try {
                    startActivityForResult(Intent.createChooser(chooseFile,
                            getString(R.string.select_m3u8_file)),
                            10000);
                } catch (ActivityNotFoundException e) {
                    ToastUtils.showToast(getString(R.string.open_file_manager_failed));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for the chooser's request code 10000 are handled, and only when the user
        // picked something with a non-empty data string.
        if (requestCode == 10000) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && !TextUtils.isEmpty(data.getDataString())) {

                    ((AddAccountActivity)getActivity()).rb_m3u8_play.setFocusable(true);
                    Log.d(TAG, "onActivityResult: data.getDataString()==" + data.getDataString());
                    serverUrl.setText(data.getDataString().replace("file://", ""));
                    saveAccount();
                }
            }
        }
    }

    /**
     * Focused gives full view alpha and background alpha 255. Unfocused gives 0.8 and 200.
     */
    private void setButtonStyle(boolean hasFocus) {
        save.setAlpha(hasFocus ? 1.0f : 0.8f);
        save.getBackground().setAlpha(hasFocus ? 255 : 200);
    }

    /**
     * Set only by init, and read by initView, onActivityCreated, getTopFocusView and both save
     * paths as the event's mode.
     */
    private int state;// 0add 1modify
    /**
     * Must run before the view is created, because initView and onActivityCreated branch on state.
     * A null account means add mode.
     */
    public void init(Account account){
        state = account == null ? 0 : 1;
        this.account = account;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d("TAG", "onActivityCreated: state==" + state);
        // Runs after onViewCreated, so the fields already exist here. Add mode empties them, and
        // edit mode loads the account's saved name and URL and focuses the name.
        if(state == 0)
            clearEdit();
        else
            if(account != null){
                name.setText(account.getServerName());
                serverUrl.setText(account.getServerUrl());
                LogUtils.e(" xxm m3u test chinese "+  account);
                name.requestFocus();
            }
    }

    private void clearEdit(){
        name.setText("");
        serverUrl.setText("");
    }

    public void requestFocus(){
        if(name == null)
            return;
        name.requestFocus();
    }

    public View getTopFocusView(){
        // Edit mode starts focus on the name field. Add mode starts it on the input URL entry that
        // opens the playlist dialog.
        return state != 0 ? name : inputUrlTv;
    }

    private void initView (View view){

        editM3U8Ll = (LinearLayout) view.findViewById(R.id.edit_m3u8_ll);
        addM3U8Ll = (LinearLayout) view.findViewById(R.id.add_m3u8_ll);
        // Add mode shows only the add layout, and edit mode shows only the edit layout.
        if (state == 0) {
            editM3U8Ll.setVisibility(View.GONE);
            addM3U8Ll.setVisibility(View.VISIBLE);
        } else {
            editM3U8Ll.setVisibility(View.VISIBLE);
            addM3U8Ll.setVisibility(View.GONE);
        }

        customizePortalTipsLl = (LinearLayout) view.findViewById(R.id.customize_portal_tips_ll);
        customizePortalTipsLl.setVisibility(View.GONE);

        inputUrlTv = (TextView) view.findViewById(R.id.input_url_tv);
        importM3uPathTv = (TextView) view.findViewById(R.id.import_m3u_path);
        name = (EditText) view.findViewById(R.id.dlg_server_name);
        serverUrl = (EditText) view.findViewById(R.id.dlg_server_url);
        title = (TextView) view.findViewById(R.id.title);
        save = (Button) view.findViewById(R.id.save);
        title.setText(getString(R.string.m3u_Playlist));
        // The activity is told which view gets first focus, matching the entry that
        // getTopFocusView reports.
        if (state == 0)
            ((AddAccountActivity)getActivity()).setFirstFocusView(inputUrlTv);
        else {
            ((AddAccountActivity)getActivity()).setFirstFocusView(name);
            moveFocusToEnd(name, serverUrl);
            // Moving down from the name field goes straight to the URL field in edit mode.
            name.setNextFocusDownId(serverUrl.getId());
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL shows an error on the field and nothing is saved.
                if (TextUtils.isEmpty(serverUrl.getText())) {
                    serverUrl.setError(getString(R.string.empty));
                    return;
                }
                String url = serverUrl.getText().toString();
                // Text containing % is treated as URL-encoded and decoded as UTF-8 before the file
                // check.
                if (url != null && url.contains("%")) {
                    try {
                        url = URLDecoder.decode(serverUrl.getText().toString(), "UTF-8");
                        // The network check uses the raw text and the file check uses the decoded
                        // path, so /sdcard/My%20List.m3u is accepted when /sdcard/My List.m3u
                        // exists.
                        if (!URLUtil.isNetworkUrl(serverUrl.getText().toString()) && !new File(url).exists()) {
                            serverUrl.setError(getString(R.string.invalidate));
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!URLUtil.isNetworkUrl(serverUrl.getText().toString()) && !new File(serverUrl.getText().toString()).exists()) {
                    serverUrl.setError(getString(R.string.invalidate));
                    return;
                }
                // saveAccount reads the fields again and saves the raw text, not the decoded path.
                saveAccount();
            }
        });
        inputUrlTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each click, and its callbacks capture this instance.
                final M3UPlaylistUrlDialog dialog = new M3UPlaylistUrlDialog();
                dialog.setOnCheckedPassedClickListener(new M3UPlaylistUrlDialog.OnCheckedPassedClickListener() {
                    @Override
                    public void onSureClick(String name, String url) {
                        serverAddName = name;
                        serverAddUrl = url;
                        // saveAccountDialog is called after the two fields are set, because it
                        // reads them rather than taking arguments.
                        saveAccountDialog();
                    }
                });

                dialog.setOnAccountCheckListener(new M3UPlaylistUrlDialog.OnAccountTypeCheckListener() {
                    @Override
                    public void change2Xtream(final String url, final String username, final String password) {
                        // The dialog reports URL, username and password when it detects the other
                        // account type. They are passed on together with the dialog so the alert
                        // can close it.
                        showChange2XtreamDialog(url, username, password, dialog);
                    }
                });

                dialog.show(getActivity().getFragmentManager());
            }
        });
    }

    private void showChange2XtreamDialog(final String url, final String username, final String password, final M3UPlaylistUrlDialog dialog) {
        LogUtils.i("url: " + url);
        LogUtils.i("username: " + username);

        // OK dismisses both the playlist dialog and the alert, while cancel closes only the alert
        // and leaves the playlist dialog open.
        new AlertDialog.Builder(getActivity())
                .setMessage("系统检测当前账号为Xtream Codes类型，是否切换？")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialog.dismiss();
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Saves from the on-screen fields. An empty name is stored as it is, and in add mode a new
     * account is created with its active flag set to false.
     */
    private void saveAccount(){
        if(account == null) {
            account = new Account();
            account.setIsActivie(false);
        }
        account.setServerName(name.getText().toString());
        String url = serverUrl.getText().toString();
        account.setServerUrl(url);
        Log.e("XXM", " test "+ account);
        // The suffix test is case-insensitive, so List.XML gets type N and posts the XML event,
        // while list.m3u gets type P and posts the M3U event.
        if (url.toLowerCase(Locale.ENGLISH).endsWith(".xml")) {
            Log.e("XXM", " test  .xml");
            account.setAccountType("N");
            EventHub.postDialogXMLM3u8Event(state, account);
        }else {
            Log.e("XXM", " test  .m3u");
            account.setAccountType("P");
            EventHub.postDialogM3u8Event(state, account);
        }
    }

    /**
     * Saves from the values the playlist dialog returned. An empty URL only shows a toast and
     * leaves the account unchanged.
     */
    private void saveAccountDialog() {

        if (StringUtils.isEmpty(serverAddUrl)) {
            ToastUtils.showToast(getString(R.string.server_url_empty));
            return;
        }
        Log.d(TAG, "saveAccountDialog: account==" + account);

        if(account == null) {
            account = new Account();
            account.setIsActivie(false);
        }
        // With no name given, the URL itself becomes the server name.
        if (!TextUtils.isEmpty(serverAddName)) {//account名
            account.setServerName(serverAddName);
        }else {
            account.setServerName(serverAddUrl);
        }

        account.setServerUrl(serverAddUrl);
        // Uses the same .xml rule as saveAccount, so both paths assign the same type and event to
        // the same URL.
        if (serverAddUrl.toLowerCase(Locale.ENGLISH).endsWith(".xml")) {
            account.setAccountType("N");
            EventHub.postDialogXMLM3u8Event(state, account);
        }else {
            account.setAccountType("P");
            EventHub.postDialogM3u8Event(state, account);
        }
    }
}
