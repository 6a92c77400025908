/*
 * Imports Xtream and Stalker accounts from a text file named IptvServer.cfg, or writes a template
 * of that file. The template goes into the folder given by the path extra, and the cancel button
 * writes it only when no file exists there. The import button scans each USB root captured in
 * onCreate inside a runOnQueue task. Each file found is parsed into new inactive accounts, with
 * duplicates skipped, and the accounts are inserted. The app then returns to the account page,
 * once per click through pageOpened.
 */
package com.vs.vsplayer.common.view;

import android.os.Bundle;
import android.webkit.URLUtil;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.UsbStatusActivity;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StorageUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Locale;

public class XtreamStalkerImportActivity extends UsbStatusActivity {
    public static final String IPTV_CONFIG = "IptvServer.cfg";

    private TextView cancel;
    private TextView import_file;
    /**
     * Target of the template only; the import reads the USB roots instead.
     */
    private String path;
    private List<String> list;
    /**
     * Set by the import task when any root holds the file, and read after the loop to decide
     * whether to show the missing-file toast.
     */
    private boolean fileFound;
    /**
     * Makes gotoAccountPage navigate only once per click, even when several roots are imported.
     */
    private boolean pageOpened;
    public static final String PATH = "path";

    @Override
    public void usbStatusChange() {
        boolean tag_usb = usbExist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);
        // Captured once, so a USB drive attached later is not scanned until the activity is
        // created again.
        list = StorageUtils.getUSBPaths(this);

        // The cancel button writes its template to this path. The import loop does not change it.
        path = getIntent().getStringExtra(PATH) + File.separator + IPTV_CONFIG;
        initView();
    }

    private void initView() {
        import_file = (TextView) findViewById(R.id.import_file);
        cancel = (TextView) findViewById(R.id.cancel);
        // Shows the template target, not the places the import reads from.
        import_file.setText(path);

        // The template is written only when no file exists. On IOException the stack trace is
        // printed, the error is shown in a toast, and the activity stays open.
        cancel.setOnClickListener(v -> {
            File file = new File(path);
            if (file.exists()) {
                ToastUtils.showToast(getString(R.string.file_is_exists));
            } else {
                try {
                    FileUtils.write(file, getString(R.string.outport_formate));
                    ToastUtils.showToast(getString(R.string.output_file) + " : " + path);
                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(e.toString());
                }
            }
        });
        import_file.setOnClickListener(v -> {
            // fileFound is reset on each click. Every root holding the file is imported, not only
            // the first one found.
            fileFound = false;
            pageOpened = false;

            LogUtils.e(" dbg test " + list);
            LogUtils.e(" dbg path" + path);
            // The scan and the database writes run in the runOnQueue task; toasts from there are
            // posted to TaskUtils.handler().
            TaskUtils.runOnQueue(() -> {

                for (int i=0;i<list.size();i++) {
                    String cfgPath = list.get(i) + File.separator + IPTV_CONFIG;
                    File file = new File(cfgPath);
                    LogUtils.e("dbg test import step ");
                    if (file.exists()) {
                        fileFound = true;
                        try {
                            // An IOException from one root shows a toast, and the loop goes on to
                            // the next root.
                            importToDataBase(FileUtils.readString(file));
                            LogUtils.e("dbg test import step 1");
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtils.e("dbg test import step 2");
                            TaskUtils.handler().post(() -> ToastUtils.showToast(e.toString()));
                        }
                    }
                }
                // Shown only when no root held the file; a file that yields no new account still
                // opens the account page through importToDataBase.
                if(!fileFound){
                    TaskUtils.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e("dbg test import step 3");
                            ToastUtils.showToast(getString(R.string.file_no_exist));
                        }
                    });
                }
            });
        });
    }

    /**
     * cfg value:
     * 【Trim】should trim empty string for all content.
     * <p>
     * <p>
     * Type;Name;Url;MacAddr
     * — Stalker
     * s;myportal;http://portal.example/c/;00:1A:79:00:00:01;
     * <p>
     * <p>
     * Type;Name;Url;User;Password
     * — Xtream One Stream
     * x;myserver;http://server.example:8080;user;password;
     * xtream;myserver;http://server.example:8080;user;password;
     */
    private void importToDataBase(String s) {
        // Example: the line s;name;url;mac; splits into 4 fields, since String.split drops
        // trailing empty strings; trim on each field also removes a trailing carriage return.
        String[] arr = s.split("\n");

        LogUtils.i("value: "+s);

        List<Account> accList = new ArrayList<>();
        Set<String> seenLines = new HashSet<>();
        for (String item : arr) {
            // Lines are compared after trim, so a repeated line is parsed only once per file.
            // seenLines is local to each call, so a duplicate across roots is caught only by the
            // database checks below.
            if (!seenLines.add(item.trim())) {
                continue;
            }
            String[] fields = item.split(";");
            if (fields != null && fields.length > 0) {

                // The type is matched without regard to case, so X, xtream and XTREAM all select
                // Xtream.
                String type_official = fields[0].trim().toLowerCase(Locale.ENGLISH);

                // Xtream needs exactly 5 fields and an http or https url in field 2; a sixth
                // non-empty field rejects the line.
                if (
                        (
                                (fields.length == 5)
                                        &&
                                        (
                                                type_official.equals("x")
                                                        || type_official.equals("xtream")
                                        )
                        )
                                && URLUtil.isNetworkUrl(fields[2].trim()) // URL must be network URL.
                        ) { // Xtream
                    Account account = new Account();
                    account.setAccountType("X");
                    account.setIsActivie(false);
                    account.setServerName(fields[1].trim());
                    account.setServerUrl(fields[2].trim());
                    account.setUserName(fields[3].trim());
                    account.setPassWord(fields[4].trim());
                    account.setAddDateTime(System.currentTimeMillis());
                    // This checks only the database, which already holds the accounts inserted
                    // from earlier roots, so the same account in two files is added once.
                    if (AccountDaoHelper.checkXtreamOneStreamAcountExist(account)) {
                        LogUtils.w("xtream account exist for: " + account.getServerUrl());
                        continue;
                    }

                    accList.add(account);
                } else if (
                        (
                                (fields.length == 4)
                                        &&
                                        type_official.equals("s")
                        )
                                ||
                                (
                                        (fields.length >= 4)
                                                &&
                                                type_official.equals("stalker")
                                                &&
                                                URLUtil.isNetworkUrl(fields[2].trim())
                                )
                        ) { // Stalker
                    // Stalker takes either type s with exactly 4 fields, or type stalker with 4 or
                    // more fields and a network url; fields after the MAC are ignored.
                    Account account = new Account();
                    account.setAccountType("S");
                    account.setIsActivie(false);
                    account.setServerName(fields[1].trim());
                    account.setServerUrl(fields[2].trim());
                    account.setMacAAddr(fields[3].trim());
                    account.setMacType(1);
                    account.setAddDateTime(System.currentTimeMillis());

                    if (AccountDaoHelper.checkStalkerAcountExist(account)) {
                        LogUtils.w("stalker account exist for: " + account.getServerUrl());
                        continue;
                    }

                    accList.add(account);
                }
            }
        }
        // A file holding only invalid or already stored lines still returns to the account page,
        // with just a log entry.
        if (accList.isEmpty()) {
            LogUtils.w("accounts what to import is empty.");
            gotoAccountPage();
        } else {
            updateAccount(accList);
        }
    }

    private void updateAccount(List<Account> accList) {
        // All accounts from one file are inserted together before the next root is read.
        AccountDaoHelper.insertAccountList(accList);
        gotoAccountPage();
    }


    /**
     * @descript 回到账号的页面
     */
    private void gotoAccountPage() {
        if (pageOpened) {
            return;
        }
        pageOpened = true;
        // An AccountActivity already in the stack is brought back and this branch does not call
        // finish itself. Otherwise every other activity is removed and a new AccountActivity
        // starts.
        if (ActivityUtils.getActivityManager().containsActivity(AccountActivity.class)) {
            ActivityUtils.getActivityManager().backToActivity(AccountActivity.class);
        } else {
            ActivityUtils.getActivityManager().removeAllActivityExceptOne(getClass());
            AccountActivity.goAccountActivity(this);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
