/*
 * Shows a full-screen list of the stored channels, lets the user tick rows, and applies favorite
 * or lock changes to the ticked rows. onCreate builds the views with every action button disabled.
 * initData then loads the channel rows off the main thread and posts UPDATE_UI, and the handler
 * attaches a fresh adapter and re-enables the buttons. Ticking a row keeps selectedItems in step
 * with the adapter's checked map. Each button runs a DAO update over selectedItems on an io
 * thread, shows loadDialog while it runs, and calls initData again on success, which clears the
 * selection.
 */
package com.vs.vsplayer.common.view.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.vs.vsplayer.R;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.live.ChannelEditListAdapter;
import com.vs.vsplayer.common.widget.ConnectDialog8;
import com.vs.vsplayer.common.widget.CustomListView;
import com.vs.vsplayer.common.widget.UnlockChannelDialog;
import com.vs.vsplayer.db.entity.M3U8ProgramList;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.TXSProgramListDaoHelper;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.ThreadManager;
import com.vs.vsplayer.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 频道编辑界面
 * 收藏和取消收藏频道，加锁和解锁频道
 */
public class ChannelEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message code the handler reacts to; initDataWrapper sends it after a successful load so the
     * adapter is rebuilt on the main thread.
     */
    public static final int UPDATE_UI = 0X33;
    /**
     * Rows the user has ticked, in tick order. Every DAO update in onClick works on this list, and
     * initDataWrapper empties it after each reload so an old selection is not applied to the
     * reloaded rows.
     */
    private final List<M3U8ProgramList> selectedItems = new ArrayList<M3U8ProgramList>();
    /**
     * Latest rows from the DAO helper, assigned by initDataWrapper only when the query returns at
     * least one row.
     */
    private List<TXSProgramList> mTXSProgramList;
    private ChannelEditListAdapter adapter;
    /**
     * Keeps toggleFavState from starting a second run while one is in progress; cleared by that
     * task's updateUI or onError callback.
     */
    private boolean isFavExecting = false;
    /**
     * Cleared when showInputPwdDialog's dialog is dismissed and when lockStateAction's task
     * finishes or fails.
     */
    private boolean isLockExecting = false;
    private CustomListView mChannelListView;
    /**
     * Created anew by each initDataWrapper call. onClick's updates go through it, and the buttons
     * stay disabled until the first load has assigned it.
     */
    private TXSProgramListDaoHelper programListDaoHelper;
    private View btn_add_fav;
    private View btn_unlock;
    /**
     * The four action buttons, which setButtonsEnable switches on or off together.
     */
    private List<View> viewList;
    /**
     * Most recent password dialog; lock, unlock and showInputPwdDialog each replace it with a new
     * one.
     */
    private UnlockChannelDialog dialog;
    private ConnectDialog8 loadDialog;
    /**
     * Becomes true when a password dialog in this screen has passed and the following update
     * succeeded; from then on lock and unlock skip the dialog.
     */
    private boolean hasLocked;


    /**
     * Read from the "locktype" extra in onCreate, with a missing extra giving false; set true by
     * showInputPwdDialog when its password passes.
     */
    private boolean hasLockedRecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_edit);
        hasLockedRecord = getIntent().getBooleanExtra("locktype", false);
        setAsFullScreen();

        // initView must run first: it looks up mChannelListView and fills viewList, which the
        // handler, setButtonsEnable and the item listener all use.
        initView();
        initData();
        setListener();
    }


    /**
     * 将dialog的尺寸 设置为全屏
     */
    private void setAsFullScreen() {
        WindowManager wm = getWindowManager();
        int screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        getWindow().setLayout(screenWidth, screenHeight);
    }


    private void setListener() {
        // One progress dialog is shared by every DAO update started from onClick.
        loadDialog = new ConnectDialog8();

        mChannelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Flips the row's checked flag; the map must already hold an entry for position,
                // because the unboxed get would throw on null. Tapping row 3 twice stores true
                // then false, adding and then removing the same item.
                adapter.getStateCheckedMap().put(position, !adapter.getStateCheckedMap().get(position));
                adapter.notifyDataSetChanged();
                if (adapter.getStateCheckedMap().get(position)) {
                    // The cast requires the adapter's data to hold M3U8ProgramList objects; remove
                    // in the else branch matches by equals.
                    selectedItems.add((M3U8ProgramList) adapter.getData().get(position));
                } else {
                    selectedItems.remove(adapter.getData().get(position));
                }

            }

        });
    }

    /**
     * Keeps the database query off the main thread. From a worker thread initDataWrapper runs
     * inline; from the main thread it is submitted to ThreadManager. onCreate and the onClick
     * observers call this on the main thread, while toggleFavState and lockStateAction call it
     * from their worker tasks.
     */
    private void initData() {
        LogUtils.e(" xxm not in static ");
        if (!(Looper.myLooper() == Looper.getMainLooper())) {
            // 不是在 UI 线程里，直接执行。
            LogUtils.i("current is run on work thread.");
            initDataWrapper();
        } else {
            LogUtils.v("create one new work thread to run.");
            ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
                @Override
                protected void running() throws InterruptedException {
                    initDataWrapper();
                }
            });
        }
    }

    private void initDataWrapper() {
        // Type 0 goes to the helper when CommUtils.isXstreamSoruce() returns true, 1 otherwise.
        int selectType = CommUtils.isXstreamSoruce() ? 0 : 1;
        programListDaoHelper = new TXSProgramListDaoHelper(selectType);
        List<TXSProgramList> temp = programListDaoHelper.queryAll();
        if (temp != null && temp.size() > 0) {
            mTXSProgramList = constructProgramList(temp, 0);
            if (selectedItems != null && selectedItems.size() > 0) {
                selectedItems.clear();
            }
            // The adapter has to be attached on the main thread, so the result is handed to
            // handler instead of being applied on this thread.
            handler.sendEmptyMessage(UPDATE_UI);
        } else {
            // With no rows, the toast and button re-enable are posted to the main thread and the
            // activity is finished straight away.
            runOnUiThread(() -> {
                ToastUtils.showToast(getString(R.string.tip_no_program_found));
                setButtonsEnable(true);
            });
            finish();
        }
    }


    /**
     * Returns list itself when it has at least one element and null otherwise. The loop reads each
     * element but changes nothing, and type is not read.
     */
    private List<TXSProgramList> constructProgramList(List<TXSProgramList> list, int type) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                TXSProgramList program = list.get(i);
            }
            return list;
        } else {
            return null;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Built with the no-argument constructor during activity construction on the main thread, so
     * handleMessage runs on the main thread's looper.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    // A new adapter is attached on every reload; initDataWrapper cleared
                    // selectedItems before sending this message.
                    adapter = new ChannelEditListAdapter();
                    mChannelListView.setAdapter(adapter);
                    mChannelListView.requestFocus();
                    setButtonsEnable(true);
                    break;
            }
        }
    };


    private void initView() {
        mChannelListView = (CustomListView) findViewById(R.id.channel_list);

        btn_add_fav = findViewById(R.id.btn_add_fav);
        btn_add_fav.setOnClickListener(this);

        View btn_remove_from_fav = findViewById(R.id.btn_remove_from_fav);
        btn_remove_from_fav.setOnClickListener(this);


        View btn_lock = findViewById(R.id.btn_lock);
        btn_lock.setOnClickListener(this);

        btn_unlock = findViewById(R.id.btn_unlock);
        btn_unlock.setOnClickListener(this);

        View panel = findViewById(R.id.content_panel);
        Drawable drawable = panel.getBackground();
        // Alpha runs from 0 to 255, so 250 leaves the panel background nearly opaque.
        drawable.setAlpha(250);

        viewList = Arrays.asList(new View[]{btn_add_fav, btn_remove_from_fav, btn_lock, btn_unlock});

        // Buttons stay disabled until the first UPDATE_UI, so onClick cannot reach
        // programListDaoHelper before initDataWrapper has created it.
        setButtonsEnable(false);
    }

    private void setButtonsEnable(boolean value) {
        for (View view : viewList) {
            view.setEnabled(value);
        }
    }

    @Override
    public void onClick(View v) {
        // Every action needs at least one ticked row; with none a toast is shown and nothing is
        // written.
        if (selectedItems == null || selectedItems.size() <= 0) {
            ToastUtils.showToast(getString(R.string.selected_one_items));
            return;
        }
        switch (v.getId()) {
            case R.id.btn_add_fav:
                // The DAO write runs on an io thread and the observer on the main thread.
                // onSubscribe shows loadDialog before the write starts, and onSuccess reloads
                // through initData, which then submits the query to a worker thread.
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {

                        programListDaoHelper.updateFavoriteListSate(selectedItems, true);
                        e.onNext(0);
                    }

                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object value) {
                                initData();
                                if (loadDialog != null) {
                                    loadDialog.dismiss();
                                }
                            }

                            @Override
                            public void onFail(int code, String message) {
                                if (loadDialog != null) {
                                    loadDialog.dismiss();
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                super.onSubscribe(disposable);
                                loadDialog.show(getFragmentManager(), "channelEditActivity");
                            }
                        });
                break;
            // Same flow as adding, with false clearing the favorite state of the ticked rows.
            case R.id.btn_remove_from_fav:
                Observable.create(new ObservableOnSubscribe<Object>() {
                    @Override
                    public void subscribe(ObservableEmitter<Object> e) throws Exception {

                        programListDaoHelper.updateFavoriteListSate(selectedItems, false);
                        e.onNext(0);
                    }

                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onSuccess(Object value) {
                                initData();
                                if (loadDialog != null) loadDialog.dismiss();
                            }

                            @Override
                            public void onFail(int code, String message) {
                                if (loadDialog != null) loadDialog.dismiss();
                            }

                            @Override
                            public void onSubscribe(Disposable disposable) {
                                super.onSubscribe(disposable);
                                if (loadDialog != null) loadDialog.show(getFragmentManager(), "ChannelEditActivity");
                            }
                        });

                break;
            case R.id.btn_lock:
                // After one password pass in this screen the lock is written straight away.
                // Otherwise UnlockChannelDialog must report a passed check before anything is
                // written.
                if (hasLocked) {
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            programListDaoHelper.updateLockListSate(selectedItems, true);
                            e.onNext(0);
                        }

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                public void onSuccess(Object value) {
                                    initData();
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onFail(int code, String message) {
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    super.onSubscribe(disposable);
                                    if (loadDialog != null) loadDialog.show(getFragmentManager(), "ChannelEditActivity");

                                }
                            });
                } else {
                    dialog = new UnlockChannelDialog();
                    // The lambda only builds and subscribes the pipeline when the dialog's passed
                    // listener fires; until then nothing is written.
                    dialog.setOnCheckedPassedListener(() -> Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            programListDaoHelper.updateLockListSate(selectedItems, true);
                            e.onNext(0);
                        }

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                public void onSuccess(Object value) {
                                    // Set before the reload so later lock or unlock clicks skip
                                    // the dialog and Back reports true.
                                    hasLocked = true;
                                    initData();
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onFail(int code, String message) {
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    super.onSubscribe(disposable);
                                    if (loadDialog != null) loadDialog.show(getFragmentManager(), "ChannelEditActivity");

                                }
                            }));
                    dialog.show(getFragmentManager());
                }

                break;
            case R.id.btn_unlock:
                // Mirrors the lock branch, writing false instead of true for the ticked rows.
                if (hasLocked) {
                    Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            programListDaoHelper.updateLockListSate(selectedItems, false);
                            e.onNext(0);
                        }

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                public void onSuccess(Object value) {
                                    initData();
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onFail(int code, String message) {
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    super.onSubscribe(disposable);
                                    if (loadDialog != null) loadDialog.show(getFragmentManager(), "ChannelEditActivity");

                                }
                            });
                } else {
                    dialog = new UnlockChannelDialog();
                    dialog.setOnCheckedPassedListener(() -> Observable.create(new ObservableOnSubscribe<Object>() {
                        @Override
                        public void subscribe(ObservableEmitter<Object> e) throws Exception {
                            programListDaoHelper.updateLockListSate(selectedItems, false);
                            e.onNext(0);
                        }

                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<Object>() {
                                @Override
                                public void onSuccess(Object value) {
                                    // A passed check while unlocking also sets hasLocked, so both
                                    // lock and unlock skip the dialog afterwards.
                                    hasLocked = true;
                                    initData();
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onFail(int code, String message) {
                                    if (loadDialog != null) loadDialog.dismiss();
                                }

                                @Override
                                public void onSubscribe(Disposable disposable) {
                                    super.onSubscribe(disposable);
                                    if (loadDialog != null) loadDialog.show(getFragmentManager(), "ChannelEditActivity");

                                }
                            }));
                    dialog.show(getFragmentManager());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Asks for the password. Once it passes, it records hasLockedRecord and applies flag as the
     * lock state of selectedItems through lockStateAction. Dismissing the dialog clears
     * isLockExecting whether or not the check passed.
     */
    private void showInputPwdDialog(boolean flag) {
        dialog = new UnlockChannelDialog();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isLockExecting = false;
            }
        });
        dialog.setOnCheckedPassedListener(() -> {
            hasLockedRecord = true;
            lockStateAction(flag);
        });
        dialog.show(getFragmentManager());
    }

    /**
     * Writes the lock state for selectedItems and reloads on a ThreadManager worker, where
     * initData runs initDataWrapper inline. isLockExecting is cleared after the reload or when the
     * task reports an error.
     */
    private void lockStateAction(boolean state) {
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                programListDaoHelper.updateLockListSate(selectedItems, state);
                initData();
                isLockExecting = false;
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                isLockExecting = false;
            }
        });

    }

    /**
     * Ignores a call while an earlier one is still running. The null check skips the write and
     * reload when no load has created the helper yet.
     */
    private void toggleFavState(boolean flag) {
        if (isFavExecting) {
            LogUtils.w("toggleFavState is execting.");
            return;
        }
        isFavExecting = true;
        ThreadManager.getInstance().submit(new ThreadManager.TaskRunnable() {
            @Override
            protected void running() throws InterruptedException {
                if (programListDaoHelper != null) {
                    programListDaoHelper.updateFavoriteListSate(selectedItems, flag);
                    initData();
                }
            }

            @Override
            protected void updateUI() {
                super.updateUI();
                isFavExecting = false;
            }

            @Override
            protected void onError(Exception e) {
                super.onError(e);
                isFavExecting = false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns under the same "locktype" extra that onCreate reads whether the password
        // has passed, either before this screen opened (hasLockedRecord) or in this screen's lock
        // or unlock dialog (hasLocked).
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // True if either flag is true: for example, an incoming "locktype" of false plus a
            // passed dialog in this screen returns true.
            intent.putExtra("locktype", hasLockedRecord || hasLocked);
            // RESULT_OK is set on every Back press, whether or not any state was changed.
            setResult(RESULT_OK, intent);
            finish();
            // Returning true consumes the Back key, so the default Back handling does not run.
            return true;
        }
        // Keys other than Back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
