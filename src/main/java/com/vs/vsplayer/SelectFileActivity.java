package com.vs.vsplayer;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.VerticalGridView;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.common.adapter.PathPresenter;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.db.gen.SambaServerPathDaoHelper;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.utils.ActivityUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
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

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SelectFileActivity extends BaseActivity {
    private VerticalGridView filesGv;
    /**
     * Comes from the intent and is changed in place on each pick before being inserted.
     */
    private SambaServerPath sambaServerPath;

    CompositeDisposable compositeDisposable=new CompositeDisposable();
    /**
     * Null when the extra is missing; initAdapter then shows a no_content toast.
     */
    private ArrayList<String> smbDirList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        TextView tv_topbar=findViewById(R.id.tv_topbar);
        tv_topbar.setText(getResources().getString(R.string.select_file));
        filesGv=findViewById(R.id.gv_files);
    }

    private void initData() {
        // From Android 13 (API 33) the typed getParcelableExtra overload is used; older versions
        // fall back to the single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            sambaServerPath= getIntent().getParcelableExtra(SMBConfigActivity.SMBCONFIGPATH, SambaServerPath.class);
        } else {
            sambaServerPath= getIntent().getParcelableExtra(SMBConfigActivity.SMBCONFIGPATH);
        }
        smbDirList=getIntent().getStringArrayListExtra(SMBConfigActivity.SMBCONFIGDIRLIST);
        initAdapter();
    }

    // hides the password part of an smb url before it is logged
    private String maskPassword(String url) {
        // Matches the Uri.encode form, which is how the password appears in the URLs built below.
        // This needs sambaServerPath to be non-null.
        return url.replace(":" + Uri.encode(sambaServerPath.getPassWd()) + "@", ":***@");
    }

    private void initAdapter() {
        PathPresenter pathPresenter = new PathPresenter();
        pathPresenter.setmClicKListener(new PathPresenter.ItemClickListener() {
            @Override
            public void click(Object item) {
                // The adapter is filled only from smbDirList, so every item is a String.
                String shareFile = (String) item;
                LogUtils.d("shareFileStr==" + shareFile);
                // Every slash is removed, so "movies/" becomes "movies" and the share path becomes
                // "movies/yokatv/download/".
                if (shareFile.contains("/")) {
                    shareFile = shareFile.replace("/", "");
                }
                String sharePath=shareFile+"/yokatv/download/";//默认路径
                LogUtils.d("sharePath==" + sharePath);
                // Set before the URL is built and before the duplicate check below compares share
                // paths.
                sambaServerPath.setSharePath(sharePath);
                LogUtils.d("sambaServerPath==" + sambaServerPath.getSharePath());

                String actUrl = "";
                if (StringUtils.isEmpty(sambaServerPath.getUserName())) {
                    actUrl = String.format("smb://%s/%s", sambaServerPath.getDomainServer(), sharePath);
                } else if (!StringUtils.isEmpty(sambaServerPath.getUserName()) && StringUtils.isEmpty(sambaServerPath.getPassWd())) {
                    actUrl = String.format("smb://%s@%s/%s", Uri.encode(sambaServerPath.getUserName()), sambaServerPath.getDomainServer(), sharePath);
                } else if (!StringUtils.isEmpty(sambaServerPath.getUserName()) && !StringUtils.isEmpty(sambaServerPath.getPassWd())) {
                    actUrl = String.format("smb://%s:%s@%s/%s", Uri.encode(sambaServerPath.getUserName()), Uri.encode(sambaServerPath.getPassWd()), sambaServerPath.getDomainServer(), sharePath);
                }
                LogUtils.d("acturl==" + maskPassword(actUrl));
                LogUtils.d("acturl==" + maskPassword(actUrl));
                final String finalActurl = actUrl;
                Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                        try {
                            boolean isDirExist = IjkMediaPlayer.sambaIsDirExist(finalActurl);
                            LogUtils.d("sambaIsDirExist isDirExist==" + isDirExist);
                            String shareUrl = finalActurl.replace("yokatv/download/", "");
                            LogUtils.d("replace ==" + maskPassword(shareUrl));

                            if (!isDirExist) {
                                LogUtils.d("replace==" + maskPassword(shareUrl) + " sharePath==yokatv/download/");
                                // The create result is only logged, so the save goes ahead even if
                                // creation fails.
                                LogUtils.d("dirCreate i==" + IjkMediaPlayer.sambaDirCreate(shareUrl, "yokatv/download/"));
                            }
                            // The stored URL points at the download directory, not at the share
                            // root.
                            sambaServerPath.setUrl(finalActurl);
                            sambaServerPath.setIsSambaServer(true);
                            sambaServerPath.setChecked(false);

                            boolean isServerExist = false;
                            // An entry counts as a duplicate only when all four fields are equal.
                            // The fields of sambaServerPath must be non-null here, or equals
                            // throws and the catch below turns that into onError.
                            List<SambaServerPath> sambaServerPathList = SambaServerPathDaoHelper.getSambaServerPathList();
                            for (int i = 0; i < sambaServerPathList.size(); i++) {
                                SambaServerPath storedPath = sambaServerPathList.get(i);
                                if (sambaServerPath.getDomainServer().equals(storedPath.getDomainServer())
                                        && sambaServerPath.getUserName().equals(storedPath.getUserName())
                                        && sambaServerPath.getPassWd().equals(storedPath.getPassWd())
                                        && sambaServerPath.getSharePath().equals(storedPath.getSharePath())
                                ) {
                                    isServerExist = true;
                                    break;
                                }
                            }

                            // The toast is posted to the UI thread because this code runs on the
                            // io scheduler. Either way 0 is emitted, so the screen closes even for
                            // a duplicate.
                            if (!isServerExist) {
                                SambaServerPathDaoHelper.insertSambaServerPath(sambaServerPath);

                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast(getString(R.string.samba_server_exist));
                                    }
                                });
                            }
                            emitter.onNext(0);

                        } catch (Exception e1) {
                            e1.printStackTrace();
                            // Exceptions reach onFail, which leaves this screen open and shows no
                            // message.
                            emitter.onError(new Throwable(e1.getMessage()));
                        }

                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer result) {
                        // Removing SMBConfigActivity first means that finishing this activity does
                        // not return to the configuration form.
                        ActivityUtils.getActivityManager().removeActivity(SMBConfigActivity.class);
                        SelectFileActivity.this.finish();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onFail(int code, String errorMsg) {

                    }
                });
            }
        });
        ArrayObjectAdapter cateRowAdapter = new ArrayObjectAdapter(pathPresenter);
        ItemBridgeAdapter cateBridgeAdapter = new ItemBridgeAdapter(cateRowAdapter);
        filesGv.setAdapter(cateBridgeAdapter);
        // With no entries the grid stays empty and a no_content toast appears.
        if(smbDirList!=null&&smbDirList.size()>0){
            cateRowAdapter.addAll(0, smbDirList);
        }else {
            ToastUtils.showToast(getString(R.string.no_content));
        }
    }

    private void initListener() {

    }

    /**
     * Disposing before super.onDestroy stops a pending save from delivering onSuccess to the
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        compositeDisposable.dispose();
        super.onDestroy();
    }
}
