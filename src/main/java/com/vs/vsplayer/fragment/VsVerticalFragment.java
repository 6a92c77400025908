/*
 * Shows stored accounts in a two-column leanback grid, with an "add" tile always in the first
 * cell, and routes each card action to connect, edit, delete or detail. Each onResume clears the
 * grid, reads every account on a ThreadManager task and refills the adapter through setData.
 * Connecting also runs on a worker task and branches on the account type string: "P" and "N" mark
 * the account active and open HomeActivity, "U" opens PlaybackActivity, and any other type starts
 * a verification call. Deletion runs on the RxJava io scheduler, removes the account and its
 * stored data, notifies the server and then reloads the grid. The host must be an AccountActivity,
 * because onCreate casts it.
 */
package com.vs.vsplayer.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.PresenterSelector;
import androidx.leanback.widget.VerticalGridPresenter;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.AccountListTypeDetailActivity;
import com.vs.vsplayer.AccountVerifyActivity;
import com.vs.vsplayer.AddAccountActivity;
import com.vs.vsplayer.HomeActivity;
import com.vs.vsplayer.LocalImportActivity;
import com.vs.vsplayer.QrCodeActivity;
import com.vs.vsplayer.R;
import com.vs.vsplayer.SelectTypeActivity;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.adapter.AccountGridPresenter;
import com.vs.vsplayer.adapter.AddAccountPresenter;
import com.vs.vsplayer.common.view.AccountActivity;
import com.vs.vsplayer.common.view.SettingsActivity;
import com.vs.vsplayer.common.view.m3u.M3U8PlayActivity;
import com.vs.vsplayer.common.view.vod.PlaybackActivity;
import com.vs.vsplayer.common.widget.ConnectDialog8;
import com.vs.vsplayer.common.widget.PromptDialog;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.db.gen.DataBaseUtils;
import com.vs.vsplayer.http.entity.BoxAccountInfo;
import com.vs.vsplayer.http.retrofit.ApiUtils;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.UserManagerHttpUtil;
import com.vs.vsplayer.manager.StatsManager;
import com.vs.vsplayer.services.StalkerWatchdogService;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.SharePrefsUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.view.AccountInfoDetailDialog;
import com.vs.vsplayer.view.AccountTitleView;
import com.vs.vsplayer.view.LoopVerticalGridView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class VsVerticalFragment extends VerticalGridSupportFragment {

    private static final int COLUMNS = 2;
    private final int tmpPageIndex = 0;
    private final boolean tmpHasMore = true;
    /**
     * accounts is written by the worker in initData and read in its updateUI; accountList is
     * written by the delete task and only read for logging after it succeeds.
     */
    private List<Account> accounts,accountList;
    private ArrayObjectAdapter mAdapter;
    /**
     * Taken from the host in onCreate and shared by the "P" and "N" connect paths as a progress
     * dialog.
     */
    private ConnectDialog8 connectDialog8;
    private VerticalGridView verticalGridView;
    public AccountTitleView customTitleView;

    @Override
    public AccountTitleView onInflateTitleView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // Kept in a field so onViewCreated can attach the settings click listener to it.
        customTitleView = (AccountTitleView) inflater.inflate(R.layout.head_top_history, parent, false);

        return customTitleView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupAdapter();
        // Throws ClassCastException if the host activity is not an AccountActivity.
        connectDialog8 = ((AccountActivity) getActivity()).getConnectDialog8();
    }

    /**
     * With 4 items or fewer (the add tile plus up to 3 accounts, two rows at 2 columns) the title
     * stays visible; with more, the leanback default decides.
     */
    @Override
    public void showTitle(boolean show) {
        // 条目较少时始终显示标题
        if (mAdapter != null && mAdapter.size() > 4) {
            super.showTitle(show);
        } else {
            super.showTitle(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up accounts added, edited or deleted in other
        // activities.
        initData();

    }

    private void initData() {
        // Old items are removed at once, so the previous list is not shown while the query runs.
        if (verticalGridView != null && mAdapter != null && mAdapter.size() > 0) {
            LogUtils.i("scroll to top.");
            mAdapter.clear();
        }

        // The database query runs in running(); the adapter is filled in updateUI from the
        // accounts field that running() stored.
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                accounts = AccountDaoHelper.getAllAccount();

                LogUtils.d("VsVerticalFragment accounts==" + accounts);
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                // While the app is not yet active, a TYPE_ACTIVE report is retried only if an
                // earlier send was marked as failed.
                if (!SharePrefsUtils.getBoolean(VSApplication.application, "app_active", false)) {
                    if (SharePrefsUtils.getBoolean(VSApplication.application, "send_active_server_failed", false)) {
                        StatsManager.getInstance().reportStatToServer(StatsManager.TYPE_ACTIVE);
                    }
                }
                setData(accounts);
            }
        });
    }

    /**
     * 控制边距
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView btnSetting = view.findViewById(R.id.btn_setting);
        int smallestScreenWidthDp = getResources().getConfiguration().smallestScreenWidthDp;
        // Paddings are scaled against a 540dp baseline: at 720 the ratio is 1.333, giving start
        // (int)(15*1.333)=20 and end (int)(18*1.333)=24.
        double screenRatio = smallestScreenWidthDp / 540.0;
        Log.d("TAG", "onViewCreated: smallestScreenWidthDp==" + smallestScreenWidthDp);
        if (smallestScreenWidthDp == 720) {
            int start = (int) (15 * screenRatio);
            int end = (int) (18 * screenRatio);
            btnSetting.setPaddingRelative(start, 0, end, 0);
            btnSetting.requestLayout();
        } else if (smallestScreenWidthDp == 360) {
            Drawable settingDrawable = getResources().getDrawable(R.drawable.account_settings_top_icon_selector);
            settingDrawable.setBounds(0, 0, getResources().getDimensionPixelSize(R.dimen.dp_22), getResources().getDimensionPixelSize(R.dimen.dp_22));
            btnSetting.setCompoundDrawables(settingDrawable, null, null, null);
        } else if (smallestScreenWidthDp < 240) {
            Drawable settingDrawable = getResources().getDrawable(R.drawable.account_settings_top_icon_selector);
            settingDrawable.setBounds(getResources().getDimensionPixelSize(R.dimen.dp_5), 0, getResources().getDimensionPixelSize(R.dimen.dp_30), getResources().getDimensionPixelSize(R.dimen.dp_30));
            btnSetting.setCompoundDrawables(settingDrawable, null, null, null);
            int start = (int) (20 * screenRatio);
            int end = (int) (18 * screenRatio);
            btnSetting.setPaddingRelative(start, 0, end, 0);
            btnSetting.requestLayout();
        } else {
            int start = (int) (13 * screenRatio);
            int end = (int) (18 * screenRatio);
            btnSetting.setPaddingRelative(start, 0, end, 0);
            btnSetting.requestLayout();
        }


        verticalGridView = view.findViewById(R.id.browse_grid);
        if (verticalGridView != null) {
            verticalGridView.setAnimateChildLayout(false);
        }
        customTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click whose id is btn_add does nothing; any other id opens SettingsActivity.
                switch (v.getId()) {
                    case R.id.btn_add:
                        break;
                    default:
                        startActivity(new Intent(getContext(), SettingsActivity.class));
                        break;
                }

            }
        });


    }

    private void setupAdapter() {
        // Focused cards zoom by the extra-small factor, and the false argument turns off focus
        // dimming.
        VerticalGridPresenter mVerticalGridPresenter = new VerticalGridPresenter(FocusHighlight.ZOOM_FACTOR_XSMALL, false) {
            @Override
            protected ViewHolder createGridViewHolder(ViewGroup parent) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());

                // The custom LoopVerticalGridView layout replaces the default grid; its child with
                // id browse_grid becomes the grid, which is the same id onViewCreated looks up.
                LoopVerticalGridView gridView = (LoopVerticalGridView) inflater.inflate(R.layout.vertical_grid, parent, false);

                gridView.setHorizontalSpacing(getResources().getDimensionPixelSize(R.dimen.dp_24));

                return new ViewHolder((VerticalGridView) gridView.findViewById(R.id.browse_grid));
            }
        };

        mVerticalGridPresenter.setShadowEnabled(false);
        mVerticalGridPresenter.setNumberOfColumns(COLUMNS);
        setGridPresenter(mVerticalGridPresenter);
        AccountGridPresenter accountPresenter = new AccountGridPresenter();
        AddAccountPresenter addAccountPresenter = new AddAccountPresenter();
        initListener(accountPresenter, addAccountPresenter);
        // Account items get the account card presenter; anything else, which here is only the
        // placeholder Object at position 0, gets the add tile presenter.
        mAdapter = new ArrayObjectAdapter(new PresenterSelector() {
            @Override
            public Presenter getPresenter(Object o) {
                return o instanceof Account ? accountPresenter : addAccountPresenter;
            }
        });
        setAdapter(mAdapter);
    }

    /**
     * Rebuilds the whole list with the placeholder at index 0 and the accounts from index 1, so 3
     * accounts produce 4 items.
     */
    public void setData(List<Account> accounts) {

        LogUtils.e(" xxm set account data is  " + accounts);
        mAdapter.clear();
        mAdapter.add(new Object());
        mAdapter.addAll(1, accounts);
    }

    private void initListener(AccountGridPresenter accountPresenter, AddAccountPresenter addAccountPresenter) {

        accountPresenter.setActionListener(new AccountGridPresenter.ActionClickListener() {
            @Override
            public void connectAction(Account account) {
                connecting(account);
            }

            @Override
            public void editAction(Account account) {
                // Client accounts can only be connected; edit, delete and detail return without
                // doing anything.
                if (account.isClientAccount()) {
                    return;
                }
                gotoEdit(account);
            }

            @Override
            public void delAction(Account account) {
                if (account.isClientAccount()) {
                    return;
                }
                showDlg(account);
            }

            @Override
            public void onDetail(Account account) {
                if (account.isClientAccount()) {
                    return;
                }
                showDetailDialog(account);
            }
        });

        addAccountPresenter.setActionListener(new AddAccountPresenter.ActionClickListener() {
            // The three add-tile actions open QR code, manual type selection and local import
            // respectively.
            @Override
            public void quickAdd() {
                QrCodeActivity.enter(getActivity());
            }

            @Override
            public void manualAdd() {
                SelectTypeActivity.enter(getActivity());
            }

            @Override
            public void importAdd() {
                LocalImportActivity.enter(getActivity());
            }
        });
    }

    private void showDetailDialog(Account account) {
        AccountInfoDetailDialog newInstance = new AccountInfoDetailDialog();
        newInstance.setAccount(account);
        newInstance.show(getFragmentManager(), "");
    }

    private void stopWatchDog() {
        if (getActivity() == null) {
            return;
        }
        // Stopping the watchdog is posted to the UI thread and skipped when the fragment is
        // detached.
        getActivity().runOnUiThread(() -> StalkerWatchdogService.stopWatchDog());

    }

    /**
     * The body runs on a ThreadManager worker, so dialog calls are posted with runOnUiThread. An
     * existing HomeActivity is removed first, so connecting always ends with a freshly started one
     * where that applies.
     */
    private void connecting(Account account) {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                LogUtils.d("connecting account==" + account.toString());

                if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
                    ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
                }
                // The "P" and "N" branches run the same steps: show the dialog, stop the watchdog,
                // mark the account active with the current time, persist it through
                // connectAccount, dismiss the dialog and open the home screen.
                if (account.getAccountType().equals("P")) {

                    if (connectDialog8 != null) {
                        getActivity().runOnUiThread(() -> connectDialog8.showWithTag(getActivity().getFragmentManager(), "ConnectDialog8"));
                    }

                    LogUtils.i("connectAction: account.accountid==" + account.getAccountId());
                    stopWatchDog();
                    account.setIsActivie(true);
                    account.setLastUpdate(System.currentTimeMillis());
                    AccountDaoHelper.connectAccount(account);

                    if (connectDialog8 != null) {
                        getActivity().runOnUiThread(() -> connectDialog8.dismiss());
                    }
                    connectToM3u8HomeActivity();
                } else if (account.getAccountType().equals("N")) {
                    if (connectDialog8 != null) {
                        getActivity().runOnUiThread(() -> connectDialog8.showWithTag(getActivity().getFragmentManager(), "ConnectDialog8"));
                    }
                    stopWatchDog();
                    account.setIsActivie(true);
                    account.setLastUpdate(System.currentTimeMillis());
                    AccountDaoHelper.connectAccount(account);
                    if (connectDialog8 != null) {
                        getActivity().runOnUiThread(() -> connectDialog8.dismiss());
                    }
                    connectToM3u8HomeActivity();
                } else if (account.getAccountType().equals("U")) {
                    stopWatchDog();
                    account.setIsActivie(true);
                    account.setLastUpdate(System.currentTimeMillis());
                    AccountDaoHelper.connectAccount(account);
                    Intent intent = new Intent(getContext(), PlaybackActivity.class);
                    intent.putExtra("url_stream", account.getServerUrl());
                    startActivity(intent);
                } else {

                    // For any other type the host is cast to AccountVerifyActivity to show its
                    // dialog, and verification is handed to ApiUtils.editVerify with mode 1.
                    getActivity().runOnUiThread(() -> ((AccountVerifyActivity) getActivity()).getConnectDialog8().showInTopActivity(getActivity()));
                    ApiUtils.getInstance().editVerify(1, account, null);

                }

                // 应用未激活时，每个账号登录都上报
                if (!SharePrefsUtils.getBoolean(VSApplication.application, "app_active", false)) {
                    StatsManager.getInstance().reportStatToServer(StatsManager.TYPE_ACTIVE);
                }
            }
        });
    }

    private void gotoEdit(Account account) {
        // Any existing detail activity is removed so only the new edit screen remains; action 1 is
        // passed with the account.
        if (ActivityUtils.getActivityManager().containsActivity(AccountListTypeDetailActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AccountListTypeDetailActivity.class);
        }
        Intent intent = new Intent(VSApplication.application, AccountListTypeDetailActivity.class);
        intent.putExtra("account", account);
        intent.putExtra("action", 1);
        startActivity(intent);
    }

    //底部删除提示弹框
    public void showDlg(Account account) {
        // The left button is confirm and the right button is cancel.
        PromptDialog promptDialog = PromptDialog.newInstance(getResources().getString(R.string.dailog_item), getString(R.string.confirm), getString(R.string.cancel));
        //底部删除提示弹框选择cancel
        promptDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptDialog.dismiss();
            }
        });
        //底部删除提示弹框选择confirm
        promptDialog.setLeftClickListener(view -> {
            promptDialog.dismiss();
            if (getActivity() == null)
                return;
            if (getActivity() instanceof AccountActivity) {
                // The delete starts 200 ms after the prompt is dismissed, and only if the
                // AccountActivity is still visible; otherwise only a warning is logged.
                new Handler(Looper.myLooper()).postDelayed(() -> {
                    if (getActivity() != null && ((AccountActivity) getActivity()).isVisiableToUser()) {
                        ConnectDialog8 connectDialog8 = new ConnectDialog8();
                        connectDialog8.showWithTag(getActivity().getFragmentManager(), "deleteAccount");
                        deleteAccount(account, connectDialog8);
                    } else {
                        LogUtils.w("AccountActivity is not visiable to user.");
                    }
                }, 200);
            }
        });


        promptDialog.setSupportKeyMenu(true);
        promptDialog.show(getActivity().getFragmentManager());
    }

    private void deleteAccount(final Account gAccount, ConnectDialog8 connectDialog) {
        Observable<Object> obervable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // When the deleted account is the active one, HomeActivity is removed so no home
                // screen stays open for an account that no longer exists.
                Account currAccount = AccountDaoHelper.getIsActivieAccount();
                LogUtils.i("currAccount: " + currAccount);
                LogUtils.i("to delete account: " + gAccount);
                if (currAccount != null && currAccount.getAccountId() == gAccount.getAccountId()) {
                    LogUtils.i("prepare to remove HomeActivity, becase the deleted account is active");
                    if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
                        ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
                    }
                } else {
                    LogUtils.v("deleted account is not active account, remove HomeActivity ignore.");
                }

                long start = System.currentTimeMillis();
                // The account row is deleted first, then its VOD, series, TP and M3U8 EPG data,
                // then the list is re-read and the server is told through a BoxAccountInfo built
                // from the deleted account.
                AccountDaoHelper.deletebyAccount(gAccount);
                DataBaseUtils.clearVoddata(gAccount);
                DataBaseUtils.clearSeriesData(gAccount);
                DataBaseUtils.clearTpData(gAccount);
                DataBaseUtils.clearM3u8EpgDataByAccoountId(gAccount);
                Log.e("xxm", " delete account  " + gAccount.getAccountType());
                accountList = AccountDaoHelper.getAllAccount();
                BoxAccountInfo boxAccountInfo = UserManagerHttpUtil.getInstance().createBoxInfo(gAccount);
                UserManagerHttpUtil.getInstance().deleteAccount(boxAccountInfo);
                long cost = System.currentTimeMillis() - start;
                Log.d("TAG", "running: delete costTime==" + cost);
                // A single value is emitted to signal that the whole sequence has finished.
                emitter.onNext(0);
            }
        });
        // The work runs on the io scheduler and the result arrives on the main thread; success
        // dismisses the dialog and reloads the grid, and failure only dismisses it.
        obervable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>() {
            @Override
            public void onSuccess(Object o) {
                connectDialog.dismiss();
                LogUtils.i("Account list size -> " + accountList.size());
                initData();
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                connectDialog.dismiss();
            }
        });
    }

    /**
     * Starts the M3U8 player first and then removes any detail and home activities that are still
     * open.
     */
    protected void connectToM3u8Activity() {

        startActivity(new Intent(getContext(), M3U8PlayActivity.class));

        if (ActivityUtils.getActivityManager().containsActivity(AccountListTypeDetailActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AccountListTypeDetailActivity.class);
        }
        if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
        }
    }


    //连接到首页
    protected void connectToM3u8HomeActivity() {

        if (ActivityUtils.getActivityManager().containsActivity(HomeActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(HomeActivity.class);
        }
        if (ActivityUtils.getActivityManager().containsActivity(AddAccountActivity.class)) {
            ActivityUtils.getActivityManager().removeActivity(AddAccountActivity.class);
        }

        HomeActivity.goActivity(getContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
