package com.vs.vsplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.common.util.Log;

import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.db.entity.record.SambaServerPath;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.receiver.NetworkChangeStatusSubject;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class SMBConfigActivity extends BaseActivity {

    private EditText smbServerUrlEdt,smbPasswordEdt,smbUserNameEdt,smbAliasEdt;
    private View saveBtn;
    /**
     * The most recent lookup's subscription, kept so the network observer or the result handlers
     * can cancel it.
     */
    private Disposable connectSmbFileDisposable;
    /**
     * Collects every lookup subscription so onDestroy can cancel them all at once.
     */
    private CompositeDisposable compositeDisposable=new CompositeDisposable();
    private ProgressBar loading;
    /**
     * Registered with NetworkChangeStatusSubject in initListener and removed in onDestroy.
     */
    private Observer networkObserver;

    /**
     * Null when adding a new server; when present, the save handler edits this same object instead
     * of creating one.
     */
    private SambaServerPath sambaServerPathByIntent;
    /**
     * These keys are public because SelectFileActivity reads both extras with them.
     */
    public static String SMBCONFIGPATH="SMBCONFIGPATH";
    public static String SMBCONFIGDIRLIST="SMBCONFIGDIRLIST";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smb_config);
        initView();
        // initData must follow initView because it writes into the edit fields that initView looks
        // up.
        initData();
        initListener();
    }



    private void initView() {
        smbServerUrlEdt=findViewById(R.id.smb_server_url);
        smbPasswordEdt=findViewById(R.id.smb_password_edt);
        smbUserNameEdt=findViewById(R.id.smb_user_name_edt);
        smbAliasEdt=findViewById(R.id.smb_alias_edt);
        loading=findViewById(R.id.loading);
        TextView tv_topbar=findViewById(R.id.tv_topbar);
        tv_topbar.setText(getResources().getString(R.string.smb_config));
        saveBtn=findViewById(R.id.save);
    }

    private void showLoading(){
        if(loading!=null) {
            if(loading.getVisibility()!=View.VISIBLE) {
                loading.setVisibility(View.VISIBLE);
            }
        }
    }

    private void hideLoading(){
        if(loading!=null) {
            loading.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // A missing extra leaves the form blank and makes a save create a new SambaServerPath.
        sambaServerPathByIntent= getIntent().getParcelableExtra(SMBCONFIGPATH);
        if(sambaServerPathByIntent!=null){
            smbAliasEdt.setText(sambaServerPathByIntent.getServerName());
            smbServerUrlEdt.setText(sambaServerPathByIntent.getDomainServer());
            smbUserNameEdt.setText(sambaServerPathByIntent.getUserName());
            smbPasswordEdt.setText(sambaServerPathByIntent.getPassWd());
        }
    }


    private void initListener() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String smbSurl=smbServerUrlEdt.getText().toString().trim();
                // The server address is the only required field, and it is checked after trimming,
                // so a value of only spaces counts as empty.
                if(StringUtils.isEmpty(smbSurl)){
                    ToastUtils.showToast(getString(R.string.server_url_empty));
                }else {
                    SambaServerPath sambaServerPath=null;
                    // When editing, the object from the intent is reused, so any fields this form
                    // does not show keep their values.
                    if(sambaServerPathByIntent==null){
                        sambaServerPath=new SambaServerPath();
                    }else {
                        sambaServerPath=sambaServerPathByIntent;
                    }

                    // With an empty alias, the server address doubles as the display name.
                    if(StringUtils.isEmpty(smbAliasEdt.getText().toString().trim())){
                        sambaServerPath.setServerName(smbSurl);
                    }else {
                        sambaServerPath.setServerName(smbAliasEdt.getText().toString().trim());
                    }
                    String smbUsername=smbUserNameEdt.getText().toString().trim();
                    String smbPw=smbPasswordEdt.getText().toString().trim();
                    sambaServerPath.setIsSambaServer(true);
                    sambaServerPath.setDomainServer(smbSurl);
                    sambaServerPath.setUserName(smbUsername);
                    sambaServerPath.setPassWd(smbPw);
                    LogUtils.d("smbUrl=="+String.format("smb://%s/",sambaServerPath.getDomainServer()));
                    String actUrl="";

                    if(StringUtils.isEmpty(sambaServerPath.getUserName())){
                        actUrl=String.format("smb://%s/",sambaServerPath.getDomainServer());
                    }else if(!StringUtils.isEmpty(sambaServerPath.getUserName())&&StringUtils.isEmpty(sambaServerPath.getPassWd())){
                        actUrl=String.format("smb://%s@%s/",Uri.encode(sambaServerPath.getUserName()),sambaServerPath.getDomainServer());
                    }else if(!StringUtils.isEmpty(sambaServerPath.getUserName())&&!StringUtils.isEmpty(sambaServerPath.getPassWd())){
                        actUrl=String.format("smb://%s:%s@%s/",Uri.encode(sambaServerPath.getUserName()),Uri.encode(sambaServerPath.getPassWd()),sambaServerPath.getDomainServer());
                    }

                    // the password is masked so it does not end up in the log
                    LogUtils.d("acturl=="+actUrl.replace(":"+Uri.encode(smbPw)+"@",":***@"));

                    // This only catches exceptions thrown while the lookup is being set up; errors
                    // inside the lookup are handled in its subscribe body.
                    try {
                        JumpToSelectActivity(actUrl,sambaServerPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getString(R.string.not_connect_server));
                    }


                }

            }
        });

        // Any Boolean notification, connected or not, cancels the running lookup and hides the
        // progress bar, so the user has to press save again. Notifications with other argument
        // types are ignored.
        networkObserver=new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                if(arg instanceof Boolean){
                    boolean isConnected=(boolean)arg;
                    if(connectSmbFileDisposable!=null){
                        connectSmbFileDisposable.dispose();
                    }
                    hideLoading();
                }
            }
        };
        NetworkChangeStatusSubject.getInstance().addObserver(networkObserver);
    }


    /**
     * sambaAccessServer blocks, so it runs on Schedulers.io() and its result is delivered on the
     * main thread. A null array or a thrown exception both produce an empty list, which onSuccess
     * reports as not_connect_server.
     */
    private void JumpToSelectActivity(String acturl, SambaServerPath sambaServerPath){
        showLoading();
        io.reactivex.Observable.create(new ObservableOnSubscribe<ArrayList<String>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<String>> emitter) throws Exception {
                ArrayList<String> dirStrList=new ArrayList<>();
                try {
                    Log.d("TAG","IjkMediaPlayer");
                    String []pathArr=IjkMediaPlayer.sambaAccessServer(acturl);
                    if(pathArr!=null){
                        for (int i = 0; i < pathArr.length; i++) {
                            dirStrList.add(pathArr[i]);
                        }
                    }
                    emitter.onNext(dirStrList);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    emitter.onNext(dirStrList);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ArrayList<String>>() {
            @Override
            public void onSuccess(ArrayList<String> result) {
                hideLoading();
                ArrayList<String> dirStrArray=new ArrayList<>();
                // The entries are copied into a fresh list before being put in the intent.
                dirStrArray.addAll(result);
                LogUtils.d("result.size=="+dirStrArray.size());
                // An empty list covers both an unreachable server and one that returned no
                // entries; both get the same toast.
                if(dirStrArray.size()>0){
                    Intent SelectFileIntent=new Intent(SMBConfigActivity.this, SelectFileActivity.class);
                    SelectFileIntent.putExtra(SMBCONFIGPATH,sambaServerPath);
                    SelectFileIntent.putStringArrayListExtra(SMBCONFIGDIRLIST,dirStrArray);
                    startActivity(SelectFileIntent);
                }else {
                    ToastUtils.showToast(getString(R.string.not_connect_server));
                }
                // Only one value is expected, so the subscription is disposed once it has been
                // handled.
                if(connectSmbFileDisposable!=null){
                    connectSmbFileDisposable.dispose();
                }
            }

            @Override
            public void onFail(int code, String errorMsg) {
                hideLoading();
                ToastUtils.showToast(getString(R.string.not_connect_server));
                if(connectSmbFileDisposable!=null){
                    connectSmbFileDisposable.dispose();
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Each save overwrites this reference, while the composite keeps every earlier
                // subscription until onDestroy.
                connectSmbFileDisposable=d;
                compositeDisposable.add(d);
            }
        });
    }

    /**
     * Unregistering stops the shared NetworkChangeStatusSubject from calling into this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
        NetworkChangeStatusSubject.getInstance().deleteObserver(networkObserver);
    }
}
