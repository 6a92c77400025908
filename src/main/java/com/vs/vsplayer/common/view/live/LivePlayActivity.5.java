package com.vs.vsplayer.common.view.live;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.vs.vsplayer.R;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.base.BaseActivity;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.entity.TXSCategory;
import com.vs.vsplayer.db.entity.TXSProgramList;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.entity.PageData;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.LivePagingUtils;
import com.vs.vsplayer.http.retrofit.StalkerCommonFunc;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.receiver.NetworkChangeStatusSubject;
import com.vs.vsplayer.utils.CacheUtils;
import com.vs.vsplayer.utils.CommUtils;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;
import com.vs.vsplayer.utils.ToastUtils;
import com.vs.vsplayer.utils.UrlBuilder;
import com.vs.vsplayer.view.LiveChannelGridView;
import com.vs.vsplayer.view.VsEditText;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LivePlayActivity extends BaseActivity implements View.OnClickListener{

    private final static String TAG=LivePlayActivity.class.getSimpleName();
    private Button btn_confirm;
    private View btn_confirm2;
    private VsEditText et_password1;
    private VsEditText et_password2;
    private View layout_password_input;
    private LiveChannelGridView mGroupVerticalGridView;
    private LiveChannelGridView mProgramVerticalGridView;
    private ArrayObjectAdapter mProgramAdapter;
    private int lastSelectedGroupPosition = -1;
    private View mLeftMenucontainer;
    public boolean hasLockedRecord;
    /**
     * Written from an io-scheduler thread in dealPlayingLinkError and from the main thread in
     * playVideoForChannel.
     */
    private volatile static boolean keyAvailable;
    private long consumeTime;
    public CompositeDisposable compositeDisposable;
    /**
     * Keyed by account id as a string. Each value holds category ids as strings, which is why the
     * lookup uses ""+getCategoryId().
     */
    public static volatile HashMap<String, List<String>> lockHashMap;
    private String passwordStr;
    private View lock_channel_item;
    private View record_start_stop_item;
    private View subtitle_item;
    private View audio_item;
    private View mAddToFavoriteItem;
    private View mDisplayModeItem;
    private View mPlayerTypeItem;
    private Disposable playingLinkErrorDisposable;
    public List<TXSCategory> categoryList;


    private AtomicInteger currPlayingGroupPosition;//当前正在播放的分类位置
    private AtomicInteger currPlayingProgramPosition;

    private boolean isDpadDownUp;


    private void setViewListener() {
        //搜索节目
        findViewById(R.id.search_program_item).setOnClickListener(this);
        lock_channel_item.setOnClickListener(this);
        record_start_stop_item.setOnClickListener(this);
        subtitle_item.setOnClickListener(this);
        audio_item.setOnClickListener(this);
        mAddToFavoriteItem.setOnClickListener(this);

        mDisplayModeItem.setOnClickListener(this);
        mPlayerTypeItem.setOnClickListener(this);

        mGroupVerticalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositiion) {
                // Re-selecting the same group does not restart the switch. The initial -1 makes
                // the first selection always count.
                if(lastSelectedGroupPosition == position){
                    LogUtils.w("group selected position("+position+") same as before.");
                    return;
                }
                lastSelectedGroupPosition = position;
                // The group switch is passed a delay of 150 ms.
                prepareSwitchGroup(position,150l);

            }
        });

        mProgramVerticalGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            private int lastSelectedPosition = -1;
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subpositiion) {

                CommUtils.getAccountType();

            }
        });


        mGroupVerticalGridView.setInitFocusView(mProgramVerticalGridView);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeftMenu();
            }
        });

        btn_confirm2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userPassword = CacheUtils.getPresfsKeyPassword();
                // The typed text in passwordStr must equal the stored password exactly. On a match
                // the keyboard is closed before the replay.
                if (userPassword.equals(passwordStr)) {
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        focusView.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                    }

                    TXSProgramList program = CacheUtils.getCurrentProgram(getApplicationContext());
                    // Passing true skips the lock check on this replay, even though
                    // hasLockedRecord is only set afterwards.
                    playVideoForChannel(AccountDaoHelper.getIsActivieAccount(),program,true);
                    // Once set, locked categories no longer prompt for the rest of this activity's
                    // life, because the check in playVideoForChannel skips on hasLockedRecord.
                    hasLockedRecord = true;

                } else {
                    ToastUtils.showToast(getString(R.string.password_is_error));
                }
            }
        });

        et_password1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // While the second field is visible, no password is stored, so input in the first
                // field is not kept.
                if (et_password2.getVisibility() == View.VISIBLE) {
                    return;
                }

                et_password1.removeCall();

                if (s.length() > 0) {
                    passwordStr = s.toString();
                } else {
                    passwordStr = "";
                }
                et_password1.setDeleAfter(false);

            }
        });
    }

    /**
     * 获取下一页数据
     * @param pos
     */
    private void dealPagingLoadForStalker(int pos){

        Log.e(TAG,"selected position --> "+pos);
        // Groups at index 0 and 1 never page.
        if(mGroupVerticalGridView.getSelectedPosition()<2){
            return;
        }
        TXSCategory category = categoryList.get(mGroupVerticalGridView.getSelectedPosition());

        PageData pageData = LivePagingUtils.getPageDataByGroupId(category.getId());
        LogUtils.i("pageData --> "+(pageData==null?"null":pageData.getPage()));
        // A missing PageData means the first page for this group was never loaded, so there is no
        // page number to continue from.
        if(pageData==null){//第一页数据
            LogUtils.w("First page loaded failed.");
            return;
        }

        // The group has no further pages, so reaching the list end triggers no request.
        if(!pageData.isHasMore()){//已经加载完成了
            LogUtils.v("onChildViewHolderSelected, program page loaded complete!!!");
            return;
        }

        LogUtils.d("position=="+pos+"mProgramAdapter.size() - 7=="+(mProgramAdapter.size() - 7)+" mProgramAdapter.size() - 1=="+(mProgramAdapter.size() - 1));
        // The next page is requested when selection reaches either 7 rows before the end or the
        // last row. With 20 items, that is position 13 or 19.
        if(pos==(mProgramAdapter.size() - 7)||pos==(mProgramAdapter.size() - 1)){
            loadPagingData(category,pageData.getPage()+1,true);
        }

    }

    /**
     * min-token的处理，把播放地址中倒数第二段替换为stalker的密码
     * @param token
     * @return
     */
    private String ReplacePasswordOfPlayerUrl(String token) {

        // 比如 http://host.example/tk_xxx/<token>/<channel>
        // pos_line is 最后一个'/' 的位置
        int pos_line = token.lastIndexOf("/");
        if (pos_line < 0) {

            Logger.d("ReplacePasswordOfPlayerUrl() token is not valid, error, token-->" + token);
            return token;
        } else {


            String before_part = token.substring(0, pos_line);
            String after_part = token.substring(pos_line + 1);
            Logger.d("ReplacePasswordOfPlayerUrl() before_part-->" + before_part);
            Logger.d("ReplacePasswordOfPlayerUrl() after_part-->" + after_part);
            int pos_line2 = before_part.lastIndexOf("/");
            if (pos_line2 < 0) {

                Logger.d("ReplacePasswordOfPlayerUrl() token is not valid, error, token-->" + token);
                return token;
            } else {
                String before_part2 = before_part.substring(0, pos_line2);
                Logger.d("ReplacePasswordOfPlayerUrl() before_part2-->" + before_part2);

                int spos_host = before_part2.indexOf("//");
                if (spos_host >= 0) {

                    String strRight = before_part2.substring(spos_host + "//".length());
                    int cnt = StringUtils.ContainSubStrCount(strRight, "/");
                    // Only one '/' may follow the host in before_part2, so the replaced segment is
                    // always the third path level. Deeper or shallower URLs are left untouched.
                    if (cnt != 1) {

                        Logger.d("ReplacePasswordOfPlayerUrl() not valid, then no replace, token=" + token);
                        return token;
                    }
                } else {

                    Logger.d("ReplacePasswordOfPlayerUrl() not valid, then no replace, token=" + token);
                    return token;
                }

                String password = StalkerHttpUtils.getInstance().getPassword();

                String result = String.format("%s/%s/%s", before_part2, password, after_part);

                // The password is masked as "***" here, so the real value never reaches the log.
                Logger.d("ReplacePasswordOfPlayerUrl() Result-->" + String.format("%s/%s/%s", before_part2, "***", after_part));
                return result;
            }
        }
    }

    /**
     *  播放选中的节目
     *
     */
    private void playVideo(int position){
        Logger.d("position----> "+position);
        Account account = AccountDaoHelper.getIsActivieAccount();
        Logger.d("account - > "+account );
        if(account==null) {
            Logger.d("Active account is null.");
            ToastUtils.showToast(getString(R.string.tip_account_empty));
            return;
        }

        List<TXSProgramList> currProgramList = getPlayingProgramList();
        if(currProgramList == null||currProgramList.isEmpty()){
            LogUtils.w("Playing list empty.");
            return;
        }

        // Selection wraps around at both ends. With 10 programs, -1 becomes 9 and 10 becomes 0.
        if(position<0){
            Logger.d("position less than 0 ");
            position=currProgramList.size()-1;
        }

        if(position>=currProgramList.size()){
            position = 0;
        }

        TXSProgramList program = currProgramList.get(position);
        //播放选中的节目
        playVideoForChannel(account,program);
    }


    private void playVideoForChannel(Account account, TXSProgramList program) {
        playVideoForChannel(account,program,false);
    }

    /**
     * Only one error toast can be pending. The previous one is disposed before a new one is
     * scheduled, so rapid failures show at most one message.
     */
    private void dealPlayingLinkError(){
        if(playingLinkErrorDisposable!=null){
            playingLinkErrorDisposable.dispose();
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                keyAvailable = true;
                // onSubscribe stores the new disposable before this body runs on the io thread. If
                // a later call or a clear of compositeDisposable disposed it in between, nothing
                // is emitted.
                if(playingLinkErrorDisposable!=null&&playingLinkErrorDisposable.isDisposed()){
                    return;
                }
                e.onNext(0);

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>() {
                    @Override
                    public void onSuccess(Object model) {
                        hideLoading();

                        boolean isNetworkStatus=NetworkChangeStatusSubject.getInstance().ismNetworkStatus();
                        // With no network, the disconnect message replaces the generic link-error
                        // message.
                        if(!isNetworkStatus){
                            ToastUtils.showToast(VSApplication.applicationBaseContext.getString(R.string.network_disconnect));
                            return ;
                        }
                        ToastUtils.showToast(getString(R.string.tip_play_link_error));

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        playingLinkErrorDisposable = d;
                        compositeDisposable.add(playingLinkErrorDisposable);
                    }

                    @Override
                    public void onFail(int code, String msg) {

                    }
                });
    }


    /**
     * @param account
     * @param program
     * @param isUnLockUserPassword    是否解锁密码
     */
    private void playVideoForChannel(Account account, TXSProgramList program, boolean isUnLockUserPassword){
        sendClickEvent("play... "+program.getProgramName());
        resetPlayerErrorCount();

        showLoading();
        LogUtils.d("playvideoforchannel loading");

        List<TXSProgramList> currProgramList = getPlayingProgramList();
        if(currProgramList !=null&&!currProgramList.isEmpty()){
            long videoBegin = System.currentTimeMillis();
            // indexOf returns -1 when the program is not in the playing list. That value is stored
            // as-is and filtered by the range check below.
            int playingIndex = currProgramList.indexOf(program);
            LogUtils.v("set playint index to: "+playingIndex+", spend -> "+(System.currentTimeMillis()-videoBegin)+"ms");
            setProgramPlayingPosition(playingIndex);

        }else {
            LogUtils.w("playing list is empty while playing index to");
        }

        TXSProgramList oldProgram = CacheUtils.getCurrentProgram(getApplicationContext());
        //更新频道列表
        int oldPlayingProgramIndex = mProgramAdapter.indexOf(oldProgram);
        Log.d(TAG, "playVideoForChannel: eeeeee");
        // The program is saved before the lock check on purpose. When the prompt is shown, the
        // confirm button reads it back from CacheUtils to replay the same channel.
        CacheUtils.saveCurrentProgram(getApplicationContext(),program);
        CacheUtils.saveCurrentCategeoryPosition(getApplicationContext(),""+currPlayingGroupPosition.get());
        Log.d(TAG, "playVideoForChannel: ffffff");
        // For account types "P" and "N", every row is refreshed. Other types refresh only the
        // previously playing row and the new one.
        if("P".equals(account.getAccountType())||"N".equals(account.getAccountType())){
            mProgramAdapter.notifyItemRangeChanged(0,mProgramAdapter.size());
        }else {
            if(oldPlayingProgramIndex!=-1){
                LogUtils.d("notifyItemRangeChanged -> "+oldPlayingProgramIndex);
                mProgramAdapter.notifyItemRangeChanged(oldPlayingProgramIndex,1);
            }
        }
        System.currentTimeMillis();

        int playingIndex = currPlayingProgramPosition.get();
        // Skips the refresh when the stored position is -1 or past the adapter end.
        if(playingIndex>=0&&playingIndex<=mProgramAdapter.size()-1){
            LogUtils.d("notifyItemRangeChanged -> "+playingIndex);
            mProgramAdapter.notifyItemRangeChanged(playingIndex,1);
        }

        LogUtils.i("current play program -> "+program.getProgramNumber());
        LogUtils.i("groupPosition= "+currPlayingGroupPosition.get()+", subPosition= "+currPlayingProgramPosition);
        LogUtils.v("current play program -> "+program);

        showOrHideChannelInfo(true);
        String accountId = account.getAccountId()+"";
        List<String> lockedCategoryIds = lockHashMap.get(accountId);
        //非密码解锁,检测加锁的分类Id
        if(!hasLockedRecord&&!isUnLockUserPassword&&lockedCategoryIds!=null&&lockedCategoryIds.contains(""+program.getCategoryId())){
            //当前节目所属分类Id在加锁列表内,弹出密码输入
            Logger.d("current channel is lock!");
            layout_password_input.setVisibility(View.VISIBLE);
            startLeftAnimation(getResources().getDimensionPixelSize(R.dimen.dp280),-mLeftMenucontainer.getWidth(), false);

            // The second field is shown only when no password is stored. In that case
            // et_password1's watcher ignores input, so the stored password must exist before
            // typing there is recorded.
            if (!TextUtils.isEmpty(CacheUtils.getPresfsKeyPassword())) {
                et_password2.setVisibility(View.GONE);
            }else{
                et_password2.setVisibility(View.VISIBLE);
            }

            et_password1.setText("");
            et_password1.requestFocus();
            return ;
        }

        layout_password_input.setVisibility(View.GONE);


        consumeTime = System.currentTimeMillis();

        showLoading();
        //正在请求播放链接标识

        keyAvailable = false;

        String operationCode = program.getProgramId();


        LogUtils.d("isDpadDownUp=="+isDpadDownUp);
        LogUtils.v("==============play prepare==============");

        if (CommUtils.isStalkerStreamSource()) {
            LogUtils.i("1>>>>>");
            String cmd = program.getLiveLinkToken();
            LogUtils.i("original token= "+cmd);
            // A program without a token cannot be resolved, so the error toast and report are
            // issued without any request.
            if (TextUtils.isEmpty(cmd)) {
                hideLoading();
                dealPlayingLinkError();
                BizErrorManager.sendBizException("Channel Play Error","Play Link Get Error(token is null)");
                return;
            }

            final String factPlayUrl = StalkerCommonFunc.getFactPlayUrlFromCmd(cmd);
            LogUtils.i("start get live play link by token -->" + factPlayUrl);


            int httpTmpLink = StringUtils.TransferToInt(program.getUseHttpTmpLink());       //通过UseHttpTmpLink和UseLoadBalancing，来判断是否正常换播放
            int loadBalancing = StringUtils.TransferToInt(program.getUseLoadBalancing());

            String result_url = "";

            LogUtils.i("start get live UseHttpTmpLink-->"+ httpTmpLink);
            LogUtils.i("start get live UseLoadBalancing-->"+ loadBalancing);

            // If either flag equals 1, the server is asked for a fresh play link. Otherwise the
            // URL is built locally from the token with no network call.
            if ((httpTmpLink == 1) || (loadBalancing == 1)) {

                LogUtils.i("request playing link");
                StalkerHttpUtils.getInstance().stalkerGetLivingLink(factPlayUrl)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<Js<LinkInfo>>() {
                            @Override
                            public void onSuccess(Js<LinkInfo> lnks) {
                                LogUtils.i("onSuccess ->" + lnks);
                                if(lnks==null){
                                    Log.d(TAG, "onSuccess: lllllll");
                                    dealPlayingLinkError();
                                    BizErrorManager.sendBizException("Channel Play Error","Play Link Get Error");
                                    return;
                                }

                                if (lnks.getJs() != null && lnks.getJs().getCmd() != null) {
                                    LogUtils.i("prepare to handle link -> ");

                                    String finalUrl = StalkerCommonFunc.getFactPlayUrlFromCmd(lnks.getJs().getCmd());
                                    LogUtils.i("stalker play url -->"+finalUrl);
                                    BizErrorManager.checkVideoLink("Channel Play Error",finalUrl);
                                    LogUtils.d("account.geturl=="+account.getServerUrl());
                                    // Servers whose URL starts with this prefix get the play link
                                    // resolved through a redirect lookup on the io thread. The
                                    // final address is played instead of the returned one.
                                    if(account!=null&&!StringUtils.isEmpty(account.getServerUrl())&&account.getServerUrl().startsWith("http://iptv-server.example:8080")){
                                        Observable.create(new ObservableOnSubscribe<String>() {
                                            @Override
                                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                                LogUtils.d("redirectUrl start==");
                                                String redirectUrl = StalkerHttpUtils.getInstance().getRedirectUrl(finalUrl);
                                                LogUtils.d("redirectUrl =="+redirectUrl);
                                                e.onNext(redirectUrl);
                                            }
                                        }).subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new BaseObserver<String>() {
                                                    @Override
                                                    public void onSuccess(String url) {

                                                        LogUtils.d("redirectUrlqqq=="+url);
                                                        SendMsgForDoPlayUrl(url,false);
                                                    }

                                                    @Override
                                                    public void onFail(int code, String msg) {

                                                    }
                                                });
                                    }else{
                                        SendMsgForDoPlayUrl(finalUrl,false);
                                    }

                                } else {

                                    dealPlayingLinkError();
                                    BizErrorManager.sendBizException("Channel Play Error","Play Link Get Error");
                                }
                            }

                            @Override
                            public void onFail(int code, String msg) {

                                LogUtils.e("onFail -> " + msg + "(" + code + ")");
                                hideLoading();
                                dealPlayingLinkError();
                            }

                            @Override
                            public void onSubscribe(Disposable d) {
                                super.onSubscribe(d);
                                compositeDisposable.add(d);
                            }
                        });
            }else{


                //根据服务器,对其版本进行比较
                int bBiggerEqualVer55 = StalkerCommonFunc.CheckVersionBiggerEqual(account.getServerVersion(), "5.5");

                // Any result other than 1 from CheckVersionBiggerEqual against "5.5" takes the
                // password-replacement path. Only a result of 1 plays factPlayUrl as is.
                if(bBiggerEqualVer55!=1){
                    result_url = ReplacePasswordOfPlayerUrl(factPlayUrl);
                }else{
                    result_url = factPlayUrl;
                }

                boolean isLocalCacheEnable = false;
                SendMsgForDoPlayUrl(result_url,isLocalCacheEnable);

            }
        } else if(CommUtils.isOneStreamSource()){
            Logger.d("isOneStreamSource");
            String url =  program.getTsPlayUrl();
            Log.d(TAG, "playVideoForChannel() TsPlayUrl="+url);
            // An empty or null TS URL falls back to the M3U URL.
            if(url==null||url.isEmpty()) {
                url = program.getM3uPlayUrl();
                Log.d(TAG, "playVideoForChannel() M3uPlayUrl="+url);
            }
            boolean isOneStreamSourceLocalCacheEnable = false;
            SendMsgForDoPlayUrl(url,isOneStreamSourceLocalCacheEnable);
        } else if(CommUtils.isM3u8StreamSource() || CommUtils.isM3u8XmlStreamSource()) {

            LogUtils.d("bo fang m3u8 ");
            String playurl =  program.getLiveLinkToken();

            boolean isLocalCacheEnable = false;
            SendMsgForDoPlayUrl(playurl,isLocalCacheEnable);

        }else{
            Logger.d("2>>>>>");
            int mXstreamTsType =  account.getXstreamTsType();

            // 把mPlayerType的值转换为ts扩展或者为m3u8扩展
            String mPlayerType = mXstreamTsType == 0 ? ".ts" : ".m3u8";

            String accountUserName = account.getUserName();
            String accountPwd = account.getPassWord();
            String m3u8_ts_url = UrlBuilder.createLivePlayUrl(account.getServerUrl(),accountUserName,accountPwd,operationCode,mPlayerType);
            boolean isOtherModelCacheEnable = false;
            SendMsgForDoPlayUrl(m3u8_ts_url,isOtherModelCacheEnable);
        }


    }
}
