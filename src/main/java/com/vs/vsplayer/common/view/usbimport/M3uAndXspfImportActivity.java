/*
 * Lets the user pick a playlist or portal configuration file from the root of an attached USB
 * drive and turn it into stored accounts. The import type passed in the launching intent sets the
 * mode: "U" lists .xspf files, "X" lists IptvServer.cfg and IptvServer.txt, and "P" lists .m3u,
 * .m3u8 and .xml files. onStart and each media broadcast call loadUsbPath, which scans off the UI
 * thread and fills importPathList for the adapter, with mCheckFile keeping two scans from
 * overlapping. Pressing import hands the list view's checked row to importToDataBase for portal
 * files or to saveToAccountTable otherwise, on the TaskUtils queue, with a progress dialog shown
 * meanwhile. Successful "U" and "P" imports then return to AccountActivity.
 */
package com.vs.vsplayer.common.view.usbimport;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.UsbStatusActivity;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.m3u.XmlVerison;
import com.vs.vsplayer.common.widget.ConnectDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.http.entity.BoxAccountInfo;
import com.vs.vsplayer.http.lisener.DownLoadLisener;
import com.vs.vsplayer.http.okhttp.DownLoadFile;
import com.vs.vsplayer.http.retrofit.UserManagerHttpUtil;
import com.vs.vsplayer.util.UrlUtils;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.M3u8SaveToAccountUtils;
import com.vs.vsplayer.utils.PullParseXmlUtils;
import com.vs.vsplayer.utils.StorageUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.view.TipDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class M3uAndXspfImportActivity extends UsbStatusActivity implements View.OnClickListener {

    public static final String TAG = "M3uAndXspfImportActivity";
    private TextView tv_step1;
    /**
     * Intent extra naming a storage directory; onCreate appends IPTV_CONFIG to it, though the "X"
     * scan later rebuilds path for each USB root.
     */
    public static final String PATH = "path";
    /**
     * Intent extra holding the mode letter ("U", "X" or "P") that every branch in this class
     * compares against; callers must supply it, since it is dereferenced without a null check.
     */
    public static final String IMPORTTYPE = "import_type";
    private ListView listView;
    private M3uAndXspfImportAdapter m3uAndXspfImportAdapter;
    private Button save;
    private String path;
    private String importType;
    private View no_file_tip;
    private MyDeviceReceiver receiver;
    private TextView tv_step2;
    private TextView title;
    /**
     * Portal config file name looked for at each USB root; loadUsbPath also accepts a sibling
     * IptvServer.txt.
     */
    public static final String IPTV_CONFIG = "IptvServer.cfg";
    /**
     * Kept only so onDestroy can cancel a scan that is still running.
     */
    private AsyncTask asyncTask;
    private boolean firstEnter;
    private TextView tv_file_path;
    /**
     * Set while a USB scan is in flight so loadUsbPath returns early; volatile because the "X"
     * scan clears it from the queue thread while the UI thread reads it.
     */
    private volatile boolean mCheckFile;
    /**
     * Subscription of a running plain-M3U save; MyDeviceReceiver disposes it when the drive is
     * removed.
     */
    private Disposable m3uDisposable;

    /**
     * Required callback of UsbStatusActivity that takes no action here; drive changes are handled
     * through MyDeviceReceiver instead.
     */
    @Override
    public void usbStatusChange() {
        if (usbExist == true) {
        } else {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_m3u_xspf);

        IntentFilter deviceStateFilter = new IntentFilter();
        deviceStateFilter.addAction(Intent.ACTION_MEDIA_REMOVED);
        deviceStateFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        deviceStateFilter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        deviceStateFilter.addAction(Intent.ACTION_MEDIA_EJECT);
        // Media broadcasts carry the mount point as a file: URI, and a filter with no data scheme
        // would only match intents without data, so these actions would never arrive without this
        // line.
        deviceStateFilter.addDataScheme("file");
        receiver = new MyDeviceReceiver();
        registerReceiver(receiver, deviceStateFilter);

        // Overwritten per USB root by the "X" scan in loadUsbPath, so this value only matters
        // until the first scan.
        path = getIntent().getStringExtra(PATH) + File.separator + IPTV_CONFIG;
        importType = getIntent().getStringExtra(IMPORTTYPE);

        initView();
        // Any type other than "U" or "X" gets the M3U texts here, but loadResourceFromUsb only
        // lists files for "U" and "P", so another letter leaves the list empty.
        if (importType.equals("U")) {
            title.setText(getText(R.string.url_stream_import) + "(\"*.xspf\")");
            tv_step1.setText(String.format(getString(R.string.create_single_cfg_step1), "\".xspf\""));
            tv_step2.setText(String.format(getString(R.string.create_single_cfg_step2), "\"*.xspf\""));
        } else if(importType.equals("X")){
            title.setText("Import Portal");
            tv_step1.setText(String.format(getString(R.string.create_single_cfg_step1), "\"" + IPTV_CONFIG + "\""));
            tv_step2.setText(String.format(getString(R.string.create_single_cfg_step2), "\"" + IPTV_CONFIG + "\""));
        } else {
            title.setText(getText(R.string.m3u_Playlist_import) + "(\"*.m3u/*.3u8\")");
            tv_step1.setText(String.format(getString(R.string.create_single_cfg_step1), "\".m3u/.3u8\""));
            tv_step2.setText(String.format(getString(R.string.create_single_cfg_step2), "\"*.m3u/*.3u8\""));
        }
    }

    private void initView() {
        save = (Button) findViewById(R.id.btn_import);
        no_file_tip = findViewById(R.id.no_file_tip);
        tv_step1 = (TextView) findViewById(R.id.tv_step1);
        findViewById(R.id.btn_help).setOnClickListener(this);
        tv_step2 = (TextView) findViewById(R.id.tv_step2);
        no_file_tip.setVisibility(View.GONE);
        title = (TextView) findViewById(R.id.title);
        save.setOnClickListener(this);
        findViewById(R.id.btn_exit).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_view);
        // Single choice mode is what makes getCheckedItemPosition in onClick return the tapped
        // row.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        m3uAndXspfImportAdapter = new M3uAndXspfImportAdapter(this);
        listView.setAdapter(m3uAndXspfImportAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImportPath item = m3uAndXspfImportAdapter.getItem(position);
                // Flips the item's own check flag for the adapter to draw; the import button reads
                // the list view's checked position, not this flag.
                item.setCheck(!item.isCheck());
                m3uAndXspfImportAdapter.notifyDataSetChanged();
            }
        });


        btn_help = findViewById(R.id.btn_help);
        // One animator is shared by every expand and collapse of the help button, so each run
        // replaces the update listeners of the previous one.
        valueAnimator = createValueAnimator();
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting defers the resize to the next pass of the main looper instead of
                // resizing inside the focus callback.
                TaskUtils.handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFocus) {

                            // Expands the focused help button to 300 pixels, and collapses it back
                            // to the dp_40 width once focus leaves.
                            tranlationXActionBtnInImport(valueAnimator, v, 300);
                            v.setBackgroundResource(R.drawable.search_button_bg);

                        } else {
                            LogUtils.e(" xxxm collpose view  ");
                            collpseForActionBtn(v);

                            v.setBackgroundResource(R.drawable.search_button_bg2);
                        }
                    }
                });
            }
        };
        btn_help.setOnFocusChangeListener(onFocusChangeListener);

        Drawable d = getResources().getDrawable(R.drawable.help_ic_selector);//Drawable资源 ， 获得资源
        // Bounds sit one dp_1 in from the left edge and reach dp_30 on both axes, because
        // setCompoundDrawables draws with these bounds as given.
        d.setBounds(getResources().getDimensionPixelSize(R.dimen.dp_1), 0,
                getResources().getDimensionPixelSize(R.dimen.dp_30),
                getResources().getDimensionPixelSize(R.dimen.dp_30));

        ((Button) btn_help).setCompoundDrawables(d, null, null, null);
    }


    private ValueAnimator valueAnimator;

    /**
     * Linear and 150 ms long; tranlationXActionBtnInImport resets the duration on every run.
     */
    private ValueAnimator createValueAnimator() {
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);
        return valueAnimator;
    }


    /**
     * Returns early when the view already has the collapsed width, so losing focus a second time
     * starts no animation; otherwise it delegates to the inherited tranlationXActionBtn with the
     * shared animator.
     */
    public void collpseForActionBtn(View view) {
        int collapsedLength = getResources().getDimensionPixelSize(R.dimen.dp_40);
        LogUtils.w(" collpose len " + collapsedLength + " view length " + view.getWidth());

        if (view.getWidth() == collapsedLength) {
            return;
        }
        tranlationXActionBtn(valueAnimator, view, collapsedLength);
    }
    /**
     * Animates the view's layout width from its current width to the given width by rewriting its
     * layout params on each frame.
     */
    public void tranlationXActionBtnInImport(final ValueAnimator valueAnimator, final View view, int width) {
        int valueMax = getResources().getDimensionPixelSize(R.dimen.dp_240);
        // The animator is shared, so old update listeners are removed first; otherwise they would
        // keep resizing the view from an earlier run.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.setIntValues(view.getWidth(), width);
        valueAnimator.setTarget(null);
        // Only targets of at least dp_240 animate, over 150 ms; smaller ones jump at once. For
        // example, if dp_240 resolves to 240 pixels, the 300 pixel expand animates, while a 200
        // pixel target would snap.
        valueAnimator.setDuration((width >= valueMax) ? 150 : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                // Only LinearLayout and RelativeLayout params are handled; a view under any other
                // parent type is left at its old width.
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.width = animatedValue;
                    view.setLayoutParams(params);
                    // Changing params.width alone does not re-measure the view, so a layout pass
                    // is requested on each frame.
                    view.requestLayout();
                } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    params.width = animatedValue;
                    view.setLayoutParams(params);
                    view.requestLayout();

                }
            }
        });


        // Adds one more no-op listener on every call, since listeners added here are never
        // removed.
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Rescans on each return to the screen, so a drive plugged in while the activity was
        // hidden shows up.
        loadUsbPath();
    }

    private void showDialog() {
        ConnectDialog.show(M3uAndXspfImportActivity.this);
    }

    /**
     * Runs the dismissal on the UI thread, so it can be called from the TaskUtils queue and from
     * Rx callbacks alike.
     */
    private void dismissDialog() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ConnectDialog.stop();
            }
        });
    }

    /**
     * Shared between the scan threads and the adapter; volatile only makes the reference visible
     * across threads, not the list contents.
     */
    private volatile List<ImportPath> importPathList = new ArrayList<>();

    private void loadUsbPath() {
        // Drops the call while a scan is running, which also swallows extra media broadcasts that
        // arrive during a scan.
        if(mCheckFile){
            return;
        }
        LogUtils.w(" ====== loadUsbPath  ======= ");
        final List<String> usbPaths = StorageUtils.getUSBPaths(this);
        if (importType.equals("X")) {

            importPathList.clear();
            // Set before queueing, so a broadcast that arrives before the queued task starts is
            // already refused.
            mCheckFile = true;
            TaskUtils.runOnQueue(() -> {
                // Each root posts its own visibility change, so with two roots the last one
                // scanned decides whether the tip or the list ends up visible.
                for (int i = 0; i < usbPaths.size(); i++) {
                    path = usbPaths.get(i) + File.separator + "IptvServer.cfg";
                    File file = new File(path);
                    File txtFile = new File(usbPaths.get(i) + File.separator + "IptvServer.txt");
                    LogUtils.e("xxm test import step ");
                    // A root lacking both file names shows the no-file tip but still lets the loop
                    // go on to the next root.
                    if (!file.exists() && !txtFile.exists()) {
                        TaskUtils.handler().post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.w(" ====== loadUsbPath  ======= portal error no file ");
                                no_file_tip.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        });
                        continue;
                    }
                    LogUtils.w(" ====== loadUsbPath  ======= portal success ");
                    if (file.exists()) {
                        ImportPath importPath = new ImportPath(false, file.getAbsolutePath());
                        importPathList.add(importPath);
                    }

                    if (txtFile.exists()) {
                        ImportPath importPath = new ImportPath(false, txtFile.getAbsolutePath());
                        importPathList.add(importPath);
                    }

                    TaskUtils.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Hands the adapter the same live list the loop keeps adding to, so
                            // the posted update shows whatever the list holds when it runs.
                            m3uAndXspfImportAdapter.updateList(importPathList);
                            no_file_tip.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    });

                }
                // Cleared only after every root is handled, so a new scan cannot clear
                // importPathList while this loop adds to it.
                mCheckFile = false;
            });


            // Checked on the UI thread right after queueing, because with no roots the loop posts
            // nothing and the tip would never show.
            if (usbPaths.isEmpty()) {
                no_file_tip.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        } else {
            asyncTask = new AsyncTask() {

                @Override
                protected void onPreExecute() {
                    // onPreExecute runs synchronously on the UI thread inside execute(), so the
                    // flag is set before any background work starts.
                    mCheckFile = true;
                    super.onPreExecute();
                }

                @Override
                protected Object doInBackground(Object[] objects) {
                    loadResourceFromUsb();
                    LogUtils.w(" xxm get import file list " + importPathList.size() );
                    return importPathList;
                }

                @Override
                protected void onPostExecute(Object list) {
                    super.onPostExecute(list);

                    LogUtils.w(" xxm get import file list2 " + importPathList.size() );
                    m3uAndXspfImportAdapter.updateList(importPathList);
                    LogUtils.w(" xxm get import file list2.1 " + importPathList.size() );

                    Log.d(TAG, "onPostExecute: " + importPathList.size());
                    // An empty result shows the no-file tip instead of an empty list.
                    if (importPathList.size() > 0) {
                        LogUtils.w(" xxm get import file list3 " + importPathList.size() );
                        no_file_tip.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    } else {
                        LogUtils.w(" xxm get import file list4" );
                        no_file_tip.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                    // Not reached if onDestroy cancels the task, because AsyncTask skips
                    // onPostExecute for a cancelled task.
                    mCheckFile = false;

                }

            }.execute();

        }


    }

    /**
     * from usb disk to load url resource file
     */
    private void loadResourceFromUsb() {
        // Clears and refills the shared list on the AsyncTask's background thread; only files
        // directly in each USB root are examined, not subfolders.
        importPathList.clear();
        List<String> USBPaths = StorageUtils.getUSBPaths(M3uAndXspfImportActivity.this);
        for (String usbpath : USBPaths) {
            Log.d(TAG, "doInBackground() usbpath=" + usbpath);
            File usbRoot = new File(usbpath);
            File[] files = usbRoot.listFiles();
            // listFiles returns null for an unreadable or missing root, so such roots are skipped
            // instead of throwing.
            if (files == null || files.length <= 0) {
                Log.d(TAG, "doInBackground() listFiles is null, usbpath=" + usbpath);
                continue;
            }

            for (File file : files) {
                if (!file.isFile()) {
                    LogUtils.i(file.getPath() + " is not file.");
                    continue;
                }
                LogUtils.v("valided file: " + file.getPath());
                // Extensions are matched after lowercasing with Locale.ENGLISH, so "LIST.M3U8"
                // becomes "list.m3u8" and matches whatever the device locale is.
                if (importType.equals("U") && file.getName().toLowerCase(Locale.ENGLISH).endsWith(".xspf")) {
                    ImportPath path = new ImportPath(false, file.getAbsolutePath());
                    importPathList.add(path);
                } else if (importType.equals("P") && (file.getName().toLowerCase(Locale.ENGLISH).endsWith(".m3u")
                        || file.getName().toLowerCase(Locale.ENGLISH).endsWith(".m3u8")
                        || file.getName().toLowerCase(Locale.ENGLISH).endsWith(".xml"))) {// for m3u and custom xml, add account
                    ImportPath path = new ImportPath(false, file.getAbsolutePath());
                    importPathList.add(path);
                }
            }
        }
    }
    /**
     * Parses portal config text, one account per line with fields split on ";": field 0 is the
     * type, 1 the server name, 2 the URL or file name, and the rest depend on the type. A line
     * that passes validation and is not already stored is saved through checkHasSameAccount in the
     * log call at the end of the loop; any continue skips that save. Runs on the TaskUtils queue,
     * since it makes database and network calls.
     */
    private void importToDataBase(String content) {
        String[] contents = content.split("\n");
        LogUtils.i("value length: " + content.length());
        List<Account> accountList = new ArrayList<>();
        for (String info : contents) {
            // String.split drops trailing empty fields, so "s;Name;url;mac;;" yields four fields
            // and takes the stalker branch with both credentials set to "none".
            String[] detail = info.split(";");
            if (detail == null || detail.length <= 0) {
                continue;
            }
            Account account = new Account();
            // Type codes are matched without regard to case or surrounding spaces, so " X " and
            // "xtream" both pick the xtream branch.
            String type = detail[0].trim().toLowerCase(Locale.ENGLISH);
            // Xtream needs at least five fields: type, name, URL, user name and password; a
            // four-field "x" line drops through to the last branch, where "x" matches no type and
            // nothing is saved.
            if (detail.length >= 5 && (type.equals("x") || type.equals("xtream"))) {//xtream
                if (TextUtils.isEmpty(detail[2].trim())) {
                    LogUtils.w("server url empty");
                    continue;
                }

                if (!UrlUtils.isNetworkUrl(detail[2].trim())) {
                    LogUtils.w("server url format error");
                    continue;
                }

                if (TextUtils.isEmpty(detail[3].trim()) || TextUtils.isEmpty(detail[4].trim())) {
                    continue;
                }

                account.setAccountType("X");
                account.setIsActivie(false);
                account.setServerName(detail[1].trim().isEmpty() ? "none" : detail[1].trim());
                account.setServerUrl(detail[2].trim());
                account.setUserName(detail[3].trim());
                account.setPassWord(detail[4].trim());
                account.setAddDateTime(System.currentTimeMillis());

                // The duplicate check comes after this add; a duplicate jumps past the save at the
                // loop's end.
                accountList.add(account);

                if (AccountDaoHelper.checkXtreamOneStreamAcountExist(account)) {
                    LogUtils.w("xtream account exist for: " + account.getServerUrl());
                    continue;
                }

            } else if (detail.length >= 4 && (type.equals("s") || type.equals("stalker"))) {//stalker
                if (TextUtils.isEmpty(detail[2].trim())) {
                    LogUtils.w("server url empty");
                    continue;
                }

                if (!UrlUtils.isNetworkUrl(detail[2].trim())) {
                    LogUtils.w("server url format error");
                    continue;
                }

                if (TextUtils.isEmpty(detail[3].trim())) {
                    LogUtils.w("mac empty");
                    continue;
                }

                account.setAccountType("S");
                account.setIsActivie(false);
                account.setServerName(detail[1].trim().isEmpty() ? "none" : detail[1].trim());
                account.setServerUrl(detail[2].trim());
                account.setMacAAddr(detail[3].trim());

                account.setMacType(1);

                // Seven or more fields give both credentials, exactly six give only the user name,
                // and fewer leave both as "none"; empty values also become "none".
                if (detail.length > 6) {
                    account.setUserName(detail[5].trim().isEmpty() ? "none" : detail[5].trim());
                    account.setPassWord(detail[6].trim().isEmpty() ? "none" : detail[6].trim());
                } else if (detail.length == 6) {
                    account.setUserName(detail[5].trim().isEmpty() ? "none" : detail[5].trim());
                    account.setPassWord("none");
                } else {
                    account.setUserName("none");
                    account.setPassWord("none");
                }

                if (AccountDaoHelper.checkStalkerAcountExist(account)) {
                    LogUtils.w("stalker account exist for: " + account.getServerUrl());
                    continue;
                }

                account.setAddDateTime(System.currentTimeMillis());

                accountList.add(account);
            } else if (detail.length >= 5 && (type.equals("1") || type.equals("1-stream"))) {// 1-stream
                if (TextUtils.isEmpty(detail[2].trim())) {
                    LogUtils.w("server url empty");
                    continue;
                }

                if (!UrlUtils.isNetworkUrl(detail[2].trim())) {
                    LogUtils.w("server url format error");
                    continue;
                }

                if (TextUtils.isEmpty(detail[3].trim()) || TextUtils.isEmpty(detail[4].trim())) {
                    continue;
                }

                account.setAccountType("O");
                account.setIsActivie(false);
                account.setServerName(detail[1].trim().isEmpty() ? "none" : detail[1].trim());
                account.setServerUrl(detail[2].trim());
                account.setUserName(detail[3].trim());
                account.setPassWord(detail[4].trim());
                account.setAddDateTime(System.currentTimeMillis());

                accountList.add(account);

                if (AccountDaoHelper.checkXtreamOneStreamAcountExist(account)) {
                    LogUtils.w("xtream account exist for: " + account.getServerUrl());
                    continue;
                }

            } else if (detail.length >= 3) {
                if (type.equals("c") || type.equals("customize")
                        || type.equals("n") || type.equals("network url")
                        || type.equals("m") || type.equals("m3u playlist")) {//m3u
                    // "c" accepts only a field 2 ending in .xml and stores type "N"; "n" needs a
                    // single-service URL and stores "U"; "m" needs a URL that passes both the
                    // single-service and resource checks and stores "P".
                    if (type.equals("c") || type.equals("customize")) {
                        if(!detail[2].trim().toLowerCase(Locale.ENGLISH).endsWith(".xml")){
                            continue;
                        }

                        account.setAccountType("N");

                    } else if (type.equals("n") || type.equals("network url")) {//network url
                        if (!UrlUtils.isSingleServiceUrl(detail[2].trim())) {
                            LogUtils.w("server url format error");
                            continue;
                        }
                        account.setAccountType("U");

                    } else {//m3u playlist
                        if (!UrlUtils.isSingleServiceUrl(detail[2].trim())) {
                            LogUtils.w("server url format error");
                            continue;
                        }

                        if(!UrlUtils.isResourceUrl(detail[2].trim())){
                            LogUtils.w("server url format error");
                            continue;
                        }

                        account.setAccountType("P");
                    }

                    account.setIsActivie(false);
                    account.setServerName(detail[1].trim().isEmpty() ? "none" : detail[1].trim());
                    account.setServerUrl(detail[2].trim());
                    account.setAddDateTime(System.currentTimeMillis());

                    LogUtils.w("common account success for: ");

                    if (AccountDaoHelper.checkCommonAccountExist(account)) {
                        LogUtils.w("common account exist for: " + account.getServerUrl());
                        continue;
                    }
                }
            }
            // This call performs the save: checkHasSameAccount inserts any account with a server
            // URL and sends it to the user-manager service, and lines that match no type reach
            // here with the URL still unset.
            LogUtils.i("xxxx importType xtream import account end" + checkHasSameAccount(account));
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (asyncTask != null) {
            // true interrupts the background thread if the scan is mid-run, and the cancel keeps
            // onPostExecute from touching views of a destroyed activity.
            asyncTask.cancel(true);
        }
        // Pairs with the registerReceiver in onCreate; the field is then cleared.
        unregisterReceiver(receiver);
        receiver = null;
    }

    /**
     * 构造M3U Account
     */
    private Account createM3UAccountFrom(ImportPath importPath){
        // Builds a probe account only for the duplicate check in saveToAccountTable: the file path
        // serves as server URL, and the type is "N" for .xml files and "P" otherwise, as
        // importToDataBase uses for custom and playlist entries.
        if(importPath == null || importPath.getPath() == null){
            return null;
        }

        boolean isCustomM3u = importPath.getPath().toLowerCase(Locale.ENGLISH).endsWith(".xml");

        Account account = new Account();
        account.setServerUrl(importPath.getPath());
        account.setAccountType(isCustomM3u ? "N" : "P");

        return account;
    }

    /**
     * create an account object and write it to the account db table
     *
     * @param importPath
     */
    private void saveToAccountTable(ImportPath importPath) {
        // Runs on the TaskUtils queue. "U" saves the XSPF entries directly; "P" checks for an
        // already stored file first, then either downloads the playlist named inside an .xml file
        // or saves a local M3U through an Rx chain. Every exit dismisses the progress dialog.
        LogUtils.i("========saveToAccountTable=====");
        if (importPath == null) {
            return;
        }
        LogUtils.i("path -> " + importPath.getPath());
        if (importType.equals("U")) {
            saveUrlstream(importPath);
            dismissDialog();
            gotoAccountPage();
        } else if (importType.equals("P")) {
            Account account = createM3UAccountFrom(importPath);
            // An already imported file counts as done: the user goes to the account page and
            // nothing is saved again.
            if(account != null && AccountDaoHelper.checkCommonAccountExist(account)){
                LogUtils.w("m3u accout exist");
                dismissDialog();
                gotoAccountPage();
                return ;
            }

            boolean isCustomM3u = importPath.getPath().toLowerCase(Locale.ENGLISH).endsWith(".xml");
            if (isCustomM3u) {

                // A parse result of null means the XML could not be read as a playlist
                // description, which leads to the failure toast below.
                final XmlVerison xmlVerison = PullParseXmlUtils.parseToXmlVersion(FileUtils.readFileToInputStream(new File(importPath.getPath())));
                if (xmlVerison != null) {
                    // The subscribeOn(io) nearest the source decides where the download starts;
                    // the save runs on the download's thread. The later subscribeOn(main) only
                    // moves the doOnSubscribe step. The emitter sends 0 for success and -1 for
                    // failure and never completes, so onNext disposes the chain itself.
                    Observable.create(new ObservableOnSubscribe<Integer>() {
                                @Override
                                public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                    // The XML only names the playlist, so that is downloaded and
                                    // saved; the account keeps the XML's path and file name.
                                    DownLoadFile.downloadFile(xmlVerison.getUrl(), new DownLoadLisener() {
                                        @Override
                                        public void onDownloadSucces(String path) {
                                            Account account = new Account();
                                            account.setServerName(new File(importPath.getPath()).getName());
                                            boolean result = M3u8SaveToAccountUtils.saveXMLM3U8UrlLocalstream(path, importPath.getPath(), xmlVerison, account);
                                            if(result){
                                                emitter.onNext(0);
                                            }else{
                                                emitter.onNext(-1);
                                            }
                                        }

                                        @Override
                                        public void onDownloadFail() {
                                            emitter.onNext(-1);
                                        }
                                    });
                                }
                            }).subscribeOn(Schedulers.io())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                }
                            }).subscribeOn(AndroidSchedulers.mainThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                        private Disposable mDisposable;

                        @Override
                        public void onSubscribe(Disposable d) {
                            mDisposable = d;
                        }

                        @Override
                        public void onNext(Integer value) {
                            dismissDialog();

                            if(value == 0){
                                gotoAccountPage();
                            }else{
                                ToastUtils.showToast(getString(R.string.verify_fail));
                            }

                            // The emitter never calls onComplete, so the chain is disposed here
                            // after its single value.
                            mDisposable.dispose();
                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.e(TAG, "error==" + e.getMessage());
                            dismissDialog();
                            mDisposable.dispose();
                        }

                        @Override
                        public void onComplete() {
                            dismissDialog();
                            mDisposable.dispose();
                        }
                    });
                } else {//check failed.
                    TaskUtils.handler().post(new Runnable() {
                        @Override
                        public void run() {
                            dismissDialog();
                            ToastUtils.showToast(getString(R.string.verify_fail));
                        }
                    });
                }
            } else {

                // Same scheduler chain as the XML branch, but the save reads the local file
                // directly instead of downloading first.
                Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                                //将数据源写入数据库
                                boolean result = M3u8SaveToAccountUtils.saveM3U8LocalstreamCustom(importPath.getPath(), m3uDisposable);
                                if(result){
                                    emitter.onNext(0);
                                }else{
                                    emitter.onNext(-1);
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception {
                            }
                        }).subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        m3uDisposable = d;
                    }

                    @Override
                    public void onNext(Integer value) {
                        dismissDialog();
                        if(value == 0){
                            gotoAccountPage();
                        }else{
                            ToastUtils.showToast(getString(R.string.verify_fail));
                        }

                        m3uDisposable.dispose();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "error==" + e.getMessage());
                        dismissDialog();
                        m3uDisposable.dispose();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                        m3uDisposable.dispose();
                    }
                });
            }
        }

    }

    private void gotoAccountPage(){
        // Returns to an AccountActivity already in the stack when there is one; otherwise every
        // other activity is closed, AccountActivity is started and this one finishes, leaving a
        // single account screen either way.
        if (ActivityUtils.getActivityManager().containsActivity(AccountActivity.class)) {
            ActivityUtils.getActivityManager().backToActivity(AccountActivity.class);
        } else {
            ActivityUtils.getActivityManager().removeAllActivityExceptOne(this.getClass());
            AccountActivity.goAccountActivity(this);
            finish();
        }
    }
    /**
     * Parses the XSPF file into accounts, keeps those not already stored, and inserts the rest in
     * one batch; when every entry is a duplicate nothing is inserted.
     */
    private void saveUrlstream(ImportPath importPath) {
        List<Account> readXmlByPull = PullParseXmlUtils.readXmlByPull(FileUtils.readFileToInputStream(new File(importPath.getPath())));
        List<Account> filterAccount = new ArrayList<>();
        for (Account account : readXmlByPull) {
            boolean checkCommonAccountExist = AccountDaoHelper.checkCommonAccountExist(account);
            if (checkCommonAccountExist) {
                LogUtils.w("network url account exist for: " + account.getServerUrl());
            } else {
                filterAccount.add(account);
            }
        }

        if (!filterAccount.isEmpty()) {
            AccountDaoHelper.insertAccountList(filterAccount);
        } else {
            LogUtils.w("account list empty for filterAccount");
        }

    }

    private View btn_help;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit:
                finish();
                break;

            case R.id.btn_help:
                StringBuilder text = new StringBuilder();
                if (importType.equals("U")) {
                    text.append(String.format(getString(R.string.create_single_cfg_step1), "\".xspf\"")).append("\n")
                            .append(String.format(getString(R.string.create_single_cfg_step2), "\"*.xspf\""));
                    TipDialog tipDialog = new TipDialog(this, text.toString());
                    tipDialog.show();
                }else if(importType.equals("X")){
                    // The portal mode passes an empty text with the extra false flag, unlike the
                    // other two modes.
                    TipDialog tipDialog = new TipDialog(this, text.toString(), false);
                    tipDialog.show();

                }else {
                    text.append(String.format(getString(R.string.create_single_cfg_step1), "\".m3u/.3u8/.xml\"")).append("\n")
                            .append(String.format(getString(R.string.create_single_cfg_step2), "\"*.m3u/*.3u8/*.xml\""));
                    TipDialog tipDialog = new TipDialog(this, text.toString());
                    tipDialog.show();

                }

                break;
            case R.id.btn_import:
                // The position comes from the list view's single-choice state; the captured int
                // goes into the lambda below, so a later tap cannot change the row being imported.
                int checkedItemPosition = listView.getCheckedItemPosition();
                int count = m3uAndXspfImportAdapter.getCount();
                // An empty list gets its own message, checked before the selection, since with no
                // rows nothing can be checked.
                if(count <= 0){
                    ToastUtils.showToast(getString(R.string.check_item));
                    return;
                }
                if (checkedItemPosition == ListView.INVALID_POSITION) {
                    ToastUtils.showToast(getString(R.string.please_check_select));
                    return;
                }
                // The dialog is shown on the UI thread before queueing; each path in the queued
                // work dismisses it.
                showDialog();
                TaskUtils.runOnQueue(() -> {

                    if (importType.equals("X")) {
                        LogUtils.i("xxxx importType xtream import account start");
                        try {
                            ImportPath importPath = m3uAndXspfImportAdapter.getItem(checkedItemPosition);
                            String path = importPath.getPath();
                            File configFile = new File(path);
                            // readString throws IOException for an unreadable file, which is
                            // caught below.
                            String valueString = FileUtils.readString(configFile);
                            importToDataBase(valueString);
                            LogUtils.e("xxm test import step 1");
                        } catch (IOException e) {
                            e.printStackTrace();
                            LogUtils.e("xxm test import step 2");
                            TaskUtils.handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            });

                        }

                        // Posted after the try in both cases, so the finish toast also appears
                        // after a read error.
                        TaskUtils.handler().post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.i("xxxx importType xtream import account update ui");

                                dismissDialog();
                                ToastUtils.showToast(getString(R.string.import_finish));
                            }
                        });
                    } else {
                        saveToAccountTable(m3uAndXspfImportAdapter.getItem(checkedItemPosition));
                    }

                });
                break;
        }
    }

    /**
     * Stores the account and reports it to the user-manager service when it has a server URL; a
     * null account or an empty URL saves nothing. Returns false in every case, so callers learn
     * nothing from the result.
     */
    private boolean checkHasSameAccount(Account pAccount) {
        if (pAccount == null) {
            return false;
        }

        if (StringUtils.isEmpty(pAccount.getServerUrl())) {
            return false;
        } else {
            AccountDaoHelper.insertAccount(pAccount);
            // The local insert happens first and the service call after it, both on the caller's
            // thread.
            BoxAccountInfo boxInfo = UserManagerHttpUtil.getInstance().createBoxInfo(pAccount);
            UserManagerHttpUtil.getInstance().addAccount(boxInfo);
        }

        return false;
    }

    private class MyDeviceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("state====》》》》", intent.getAction() + " name  " + getClass().getSimpleName());
            // Every media event asks for a rescan, including mounts, so the list follows drives as
            // they come and go; mCheckFile drops the request while a scan is running.
            loadUsbPath();
            if (Intent.ACTION_MEDIA_EJECT.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_UNMOUNTED.equals(intent.getAction())
                    || Intent.ACTION_MEDIA_REMOVED.equals(intent.getAction())
            ) {
                // Only removal-type events stop a running plain-M3U save, and the dialog is
                // dismissed with it; mount events only rescan.
                if (m3uDisposable != null && !m3uDisposable.isDisposed()) {
                    LogUtils.v("dispose m3u thread.");
                    m3uDisposable.dispose();
                    dismissDialog();
                }
            }
        }
    }
}
