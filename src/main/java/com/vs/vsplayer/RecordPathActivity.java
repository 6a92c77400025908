package com.vs.vsplayer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.adapter.SmbPathPresenter;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.db.gen.SambaServerPathDaoHelper;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.utils.FileUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.TaskUtils;
import com.vs.vsplayer.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class RecordPathActivity extends BaseActivity {

    private Button defaultBtn;
    private Button delBtn;
    private Button editBtn;
    private Button addBtn;


    private TextView topbarTv;
    private VerticalGridView pathLv;
    private ProgressBar loading;


    /**
     * Rebuilt by each showSambaServerPathAndLocalPathData call, so it stays null until the first
     * load delivers a result.
     */
    private ArrayObjectAdapter arrayObjectAdapter;
    /**
     * One animator shared by every focus change. It is created in initListener and reconfigured
     * before each run.
     */
    private ValueAnimator valueAnimator;

    /**
     * Collects every database subscription so that onDestroy can cancel pending work together.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The rows the grid shows. Row clicks change the checked flags on these objects directly, and
     * the set-default button writes the whole list back.
     */
    private List<SambaServerPath> dataList = new ArrayList<>();
    /**
     * The row treated as selected by edit and delete. It is null until a load or a click finds a
     * checked row.
     */
    private SambaServerPath currentSelectSamServerPath;
    /**
     * Lets onResume skip its first reload, because onCreate has already started one.
     */
    private boolean isFirstEnter = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_path);
        // Views must be bound before initListener attaches handlers to them and before the
        // asynchronous load result reaches pathLv.
        initView();
        initData();
        initListener();
    }


    private void initView() {
        // The ids do not match the roles: btn_import becomes set-default, btn_exit becomes delete
        // and btn_help becomes add, and the lines below relabel them.
        defaultBtn = (Button) findViewById(R.id.btn_import);
        editBtn = (Button) findViewById(R.id.btn_edit);
        delBtn = (Button) findViewById(R.id.btn_exit);
        addBtn = (Button) findViewById(R.id.btn_help);

        topbarTv = (TextView) findViewById(R.id.tv_topbar);
        pathLv = (VerticalGridView) findViewById(R.id.list_view);

        loading = (ProgressBar) findViewById(R.id.loading);

        // The shared layout's title is hidden here, and the list, edit and delete controls are
        // shown.
        findViewById(R.id.title).setVisibility(View.GONE);
        pathLv.setVisibility(View.VISIBLE);
        editBtn.setVisibility(View.VISIBLE);
        delBtn.setVisibility(View.VISIBLE);

        delBtn.setText(getResources().getString(R.string.delete));
        editBtn.setText(getResources().getString(R.string.edit));
        defaultBtn.setText(getResources().getString(R.string.set_default));
        addBtn.setText(getResources().getString(R.string.add_path));

        topbarTv.setText(getResources().getString(R.string.record_path));

    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.d("BaseActivity", "onResume: recorepath isFirstEnter==" + isFirstEnter);//第一次为true
        for (int i = 0; i < dataList.size(); i++) {
            LogUtils.d("datalist.get(i)==" + dataList.get(i));
        }
        // The first resume follows onCreate's load, so it only clears the flag. Later resumes,
        // such as returning from SMBConfigActivity, reload so that added or changed rows appear.
        if (isFirstEnter) {
            isFirstEnter = false;
        } else {
            initData();
            Log.d("BaseActivity", "onResume: initData currentSelectSamServerPath ==" + currentSelectSamServerPath);
        }
    }


    private void showloading() {
        // The null checks keep these calls harmless if the layout has no loading view.
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    private void hideloading() {
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // The list is cleared at once, so the grid's click handler and the buttons see no rows
        // until the result arrives.
        dataList.clear();
        Observable.create(new ObservableOnSubscribe<List<SambaServerPath>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SambaServerPath>> e) throws Exception {
                List<SambaServerPath> sambaServerPathList = SambaServerPathDaoHelper.getSambaServerPathList();
                // A null result and an empty result both become an empty list, so onSuccess only
                // has to test the size.
                if (sambaServerPathList == null || sambaServerPathList.size() == 0) {
                    e.onNext(new ArrayList<>());
                } else {
                    LogUtils.d("sambaServerPathList ==" + sambaServerPathList.toString());
                    e.onNext(sambaServerPathList);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<SambaServerPath>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }

                    // Failures are ignored, so dataList stays empty and the grid keeps its
                    // previous adapter.
                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(List<SambaServerPath> result) {
                        // Cleared again so the result replaces whatever the list holds when it
                        // arrives instead of being appended to it.
                        dataList.clear();
                        // An empty table gets one default row: a local download folder, checked
                        // and not a Samba server, which is saved and shown as the only row.
                        if (result == null || result.size() == 0) {
                            SambaServerPath sambaServerPath = new SambaServerPath();
                            String path = "";
                            // API 29 and later root the folder in the public DCIM directory, and
                            // older versions use the external storage root. Both append the same
                            // subfolder.
                            if (Build.VERSION.SDK_INT >= 29) {
                                path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/yokatv/download/";
                                Log.e("hcl", "onStart: " + path);
                            } else {
                                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yokatv/download/";
                            }
                            Log.d("BaseActivity", "initData: path==" + path);
                            // The folder is created on disk if it is missing, so the default
                            // destination exists before it is offered.
                            if (!FileUtils.checkFolderExists(path)) {
                                FileUtils.makeDirs(path);
                            }
                            sambaServerPath.setTableId(null);
                            sambaServerPath.setUrl(path);
                            sambaServerPath.setChecked(true);
                            sambaServerPath.setIsSambaServer(false);
                            //save 下
                            saveSambaSerthPath(sambaServerPath);
                            currentSelectSamServerPath = sambaServerPath;
                            dataList.add(sambaServerPath);
                        } else {
                            // Takes the first checked row. If none is checked,
                            // currentSelectSamServerPath keeps whatever value it had before.
                            SambaServerPath checkPath = null;
                            for (int i = 0; i < result.size(); i++) {
                                checkPath = result.get(i);
                                if (checkPath != null && checkPath.getChecked()) {
                                    currentSelectSamServerPath = checkPath;
                                    break;
                                }
                            }
                            dataList.addAll(result);
                        }
                        showSambaServerPathAndLocalPathData(dataList);
                    }
                });
    }

    /**
     * The parameter shadows the field, which is why the click handler reaches the field through
     * RecordPathActivity.this. Each call builds a new presenter and adapter and replaces the
     * grid's adapter.
     */
    private void showSambaServerPathAndLocalPathData(List<SambaServerPath> dataList) {
        LogUtils.e("showSambaServerPathAndLocalPathData ==>> " + dataList);
        SmbPathPresenter smbPathPresenter = new SmbPathPresenter();

        arrayObjectAdapter = new ArrayObjectAdapter(smbPathPresenter);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(arrayObjectAdapter);
        pathLv.setAdapter(itemBridgeAdapter);
        //点击的路径设为选中，其它路径取消选中
        smbPathPresenter.setOnItemClickListener(new SmbPathPresenter.onItemListener() {
            @Override
            public void onClick(Object object) {
                SambaServerPath clicked = (SambaServerPath) object;
                for (int i = 0; i < RecordPathActivity.this.dataList.size(); i++) {
                    SambaServerPath sambaServerPath = RecordPathActivity.this.dataList.get(i);
                    // Rows are matched by URL, so any rows that share the clicked URL all become
                    // checked and the last of them is selected. For rows A and B, clicking B sets
                    // A to false and B to true. The flags change only in memory until set-default
                    // stores them.
                    if (sambaServerPath.getUrl().equals(clicked.getUrl())) {
                        sambaServerPath.setChecked(true);
                        currentSelectSamServerPath = sambaServerPath;
                    } else {
                        sambaServerPath.setChecked(false);
                    }
                }
                // Every row is redrawn because any row's checked state may have flipped.
                arrayObjectAdapter.notifyItemRangeChanged(0, RecordPathActivity.this.dataList.size());
            }
        });
        arrayObjectAdapter.clear();
        // Rows are added after the listener is set, so each bound row already has click handling.
        arrayObjectAdapter.addAll(0, dataList);
    }

    /**
     * Inserts one row on the IO thread. The emitted 1 only signals completion, and both success
     * and failure are ignored.
     */
    private void saveSambaSerthPath(SambaServerPath sambaServerPath) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                SambaServerPathDaoHelper.insertSambaServerPath(sambaServerPath);
                e.onNext(1);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
    }

    private void initListener() {
        valueAnimator = createValueAnimator();
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Posting to the handler from TaskUtils applies the width change on a later pass
                // instead of inside the focus callback.
                TaskUtils.handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasFocus) {
                            // Focused buttons grow to 300 px. The animation takes 150 ms only if
                            // 300 is at least the pixel size of dp_240, otherwise the width jumps
                            // at once.
                            tranlationXActionBtnInImport(valueAnimator, v, 300);
                            v.setBackgroundResource(R.drawable.search_button_bg);
                        } else {
                            LogUtils.e(" xxxm collpose view  ");
                            // Buttons that lose focus shrink back to the dp_40 width and take the
                            // unfocused background.
                            collpseForActionBtn(v);
                            v.setBackgroundResource(R.drawable.search_button_bg2);
                        }
                    }
                });

            }
        };
        // Only addBtn gets this expand and collapse behaviour.
        addBtn.setOnFocusChangeListener(focusChangeListener);
        Drawable addIcon = getResources().getDrawable(R.drawable.add_ic_selector);
        // setCompoundDrawables uses the drawable's own bounds, so they are set first: from dp_1 to
        // dp_30 across and from 0 to dp_30 down.
        addIcon.setBounds(getResources().getDimensionPixelSize(R.dimen.dp_1), 0, getResources().getDimensionPixelSize(R.dimen.dp_30), getResources().getDimensionPixelSize(R.dimen.dp_30));
        addBtn.setCompoundDrawables(addIcon, null, null, null);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecordPathActivity.this, SMBConfigActivity.class);
                startActivity(intent);
            }
        });

        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteSambaServerPathInObserver();
            }
        });
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no row is selected yet, the first checked row in dataList is used. If there
                // is none, the click does nothing.
                if (currentSelectSamServerPath == null) {
                    for (int i = 0; i < dataList.size(); i++) {
                        SambaServerPath sambaServerPath = dataList.get(i);
                        if (sambaServerPath.getChecked()) {
                            currentSelectSamServerPath = sambaServerPath;
                            break;
                        }
                    }
                }
                if (currentSelectSamServerPath == null) {
                    return;
                }
                // URLs starting with "/" count as local folders and cannot be edited. Other rows
                // are passed to SMBConfigActivity as an extra.
                if (currentSelectSamServerPath.getUrl().startsWith("/")) {
                    ToastUtils.showToast(getString(R.string.local_path_not_edit));
                } else {

                    Intent intent = new Intent(RecordPathActivity.this, SMBConfigActivity.class);
                    intent.putExtra(SMBConfigActivity.SMBCONFIGPATH, currentSelectSamServerPath);
                    startActivity(intent);
                }
            }
        });
        defaultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the whole dataList, including each row's checked flag.
                insertOrReplaceSambaServerPathListInObserver();
            }
        });
    }



    private void deleteSambaServerPathInObserver() {
        showloading();
        // The IO work uses a copy, so the background thread never changes the list the grid shows.
        final List<SambaServerPath> pathList = new ArrayList<>(dataList);
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Only the first checked row is acted on, and the loop then stops, so at most one
                // row is removed. For [local unchecked, smb checked], the share is deleted and the
                // copy becomes [local].
                for (int i = 0; i < pathList.size(); i++) {//第一遍删除
                    SambaServerPath sambaServerPath = pathList.get(i);
                    if (!sambaServerPath.getChecked()) {
                        continue;
                    }
                    //是samba路径，就删除
                    if (sambaServerPath.getUrl().startsWith("smb://")) {
                        SambaServerPathDaoHelper.deleteSambaServerPath(sambaServerPath);
                        pathList.remove(i);
                        break;
                    } else {
                        // The toast is posted to the UI thread because this code runs on the IO
                        // scheduler. In this branch nothing is deleted.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(getString(R.string.no_delete_loacl_path));
                            }
                        });
                        break;
                    }
                }
                // A value is emitted whether or not a row was removed, so onSuccess always
                // rebuilds the list.
                e.onNext(1);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }


                    @Override
                    public void onFail(int code, String msg) {
                        hideloading();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        hideloading();
                        dataList.clear();
                        dataList.addAll(pathList);
                        //本地路径设为选中
                        for (int i = 0; i < dataList.size(); i++) {
                            if ((dataList.get(i).getUrl().startsWith("/"))) {
                                dataList.get(i).setChecked(true);
                                currentSelectSamServerPath = dataList.get(i);
                            }
                        }
                        // The adapter exists only once a load has completed and shown its rows.
                        if (arrayObjectAdapter != null) {
                            arrayObjectAdapter.clear();
                            arrayObjectAdapter.addAll(0, dataList);
                        }
                    }
                });

    }

    private void insertOrReplaceSambaServerPathListInObserver() {
        showloading();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // The database write reads dataList directly from the IO thread. Success and
                // failure each hide the spinner and show a toast.
                SambaServerPathDaoHelper.insertOrReplaceSambaServerPathList(dataList);
                e.onNext(1);
            }
        })
                .subscribeOn(Schedulers.io())// 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }


                    @Override
                    public void onFail(int code, String msg) {
                        hideloading();
                        ToastUtils.showToast(getString(R.string.seting_fail));
                    }

                    @Override
                    public void onSuccess(Object result) {
                        hideloading();
                        ToastUtils.showToast(getString(R.string.seting_complete));
                    }
                });
    }

    private ValueAnimator createValueAnimator() {
        // Linear timing and 150 ms are defaults. tranlationXActionBtnInImport resets the values,
        // target and duration on every use.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(150);
        return valueAnimator;
    }

    /**
     * 设置按钮伸缩动画
     */
    public void tranlationXActionBtnInImport(ValueAnimator valueAnimator, View view, int len) {
        int limit = getResources().getDimensionPixelSize(R.dimen.dp_240);
        // Listeners left from the previous run are removed, so only the view passed now is
        // resized.
        valueAnimator.removeAllUpdateListeners();
        valueAnimator.removeAllListeners();
        // Animates from the current measured width to len. For example, from a 60 px button to 300
        // px.
        valueAnimator.setIntValues(view.getWidth(), len);
        valueAnimator.setTarget(null);
        valueAnimator.setDuration(len >= limit ? 150 : 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // Only children of a LinearLayout or a RelativeLayout are resized. For any other
                // layout params the update has no effect.
                if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

                    layoutParams.width = value;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                } else if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                    layoutParams.width = value;
                    view.setLayoutParams(layoutParams);
                    view.requestLayout();
                }
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * collpose the action button
     */
    public void collpseForActionBtn(View view) {
        // The collapsed width is dp_40 in pixels. If the button already has that width, no
        // animation starts.
        int len = getResources().getDimensionPixelSize(R.dimen.dp_40);
        LogUtils.w(" collpose len " + len + " view length " + view.getWidth());
        if (view.getWidth() == len) {
            return;
        }
        // Hands the shared animator, the view and the collapsed width to tranlationXActionBtn.
        tranlationXActionBtn(valueAnimator, view, len);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any database subscriptions still pending so that their callbacks do not touch
        // this destroyed activity's views.
        compositeDisposable.dispose();
        LogUtils.d("ondestroy recordpathActivity");
    }

}
