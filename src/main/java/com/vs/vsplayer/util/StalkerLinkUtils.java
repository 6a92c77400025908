/*
 * Resolves a playable link for a Movie by trying a sequence of portal commands until one returns a
 * valid media link, then reports the result to a listener through a Handler. getStalkerLink resets
 * the shared static state (listener, queue, backup command). On a background thread it either
 * returns the movie's own command, if that already passes the check, or builds the retry queue,
 * sometimes after a video-ID lookup. getVodCmd takes commands from the queue one at a time,
 * recursing on each failure. When the queue runs out it falls back to the backup command or
 * reports failure. Because all of this state is static, a new call clears the queue and replaces
 * the listener that pending results go to.
 */
package com.vs.vsplayer.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.vs.key.DeviceVerify;
import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.bizerror.BizErrorManager;
import com.vs.vsplayer.db.entity.Account;
import com.vs.vsplayer.db.gen.AccountDaoHelper;
import com.vs.vsplayer.http.entity.stalker.Js;
import com.vs.vsplayer.http.entity.stalker.LinkInfo;
import com.vs.vsplayer.http.entity.stalker.OrderList;
import com.vs.vsplayer.http.entity.stalker.vod.SVodVideoIDInfo;
import com.vs.vsplayer.http.retrofit.BaseObserver;
import com.vs.vsplayer.http.retrofit.StalkerCommonFunc;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.model.Movie;
import com.vs.vsplayer.utils.LogUtils;
import com.vs.vsplayer.utils.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 *  电影播放链接
 */
public class StalkerLinkUtils {


    /**
     * Receives either the resolved URL or a failure message, delivered through the Handler
     * returned by getHandler.
     */
    public interface OnLinkGetListener {
        void onSuccess(String link);
        void onFailed(String error);
    }

    /**
     * First bound to the looper of the thread that loads this class; getHandler swaps in a
     * main-looper Handler if the weak reference has been cleared.
     */
    private static WeakReference<Handler> handlerWeakReference = new WeakReference<>(new Handler(Looper.myLooper()));
    /**
     * Commands still to try, in FIFO order; capacity is 16, and one resolution adds at most three
     * entries.
     */
    private static final BlockingQueue<String> taskQueue = new LinkedBlockingQueue<>(16);
    private static OnLinkGetListener linkGetListener;
    /**
     * Movie command captured at the start of each resolution; in the shown code it is only logged.
     */
    private static String orignalCMD;

    //所有指令都失败后，若是网络地址则作为备用链接
    private static String backupCMD;

    /**
     * A null movie is rejected with an exception before any state changes. Each call creates a new
     * cached thread pool so the check runs off the caller's thread.
     */
    public static void getStalkerLink(final Movie movie, OnLinkGetListener linkGetListener) {
        if (movie == null) {
            throw new ArithmeticException("Arg movie must not be null.");
        }

        orignalCMD = movie.getCmd();
        LogUtils.i("orignalCMD: " + orignalCMD);
        StalkerLinkUtils.linkGetListener = linkGetListener;
        // Clearing backupCMD and the queue here stops a previous resolution's leftovers from being
        // tried for this movie.
        backupCMD = null;

        taskQueue.clear();
        ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
        cachedThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (movie!=null) {
                    Log.d("TAG", "run: movie string==" + movie.getCmd() + "categrodid==" + movie.getCategoryId()
                            + "movie.getvod_id==" + movie.getVod_id());
                }
                // If the movie's own command already passes BizErrorManager's check, it is
                // delivered unchanged and no portal request is made.
                if (BizErrorManager.checkVideoValidated(movie.getCmd())) {
                    LogUtils.v("return orignalURL: " + movie.getCmd());
                    postSuccess(movie.getCmd());
                    return;
                }


                Account account = AccountDaoHelper.getIsActivieAccount();
                //服务器版本未知或在5.6及以上时才用新接口
                Log.d("TAG", "run: test===" + StalkerCommonFunc.CheckVersionBiggerEqual(account.getServerVersion(), "5.6"));
                // The ID-lookup path also ends in pollTaskRun, so every branch reaches the same
                // retry loop; the lookup only queues one extra command first and sets the backup.
                // CheckVersionBiggerEqual must return 1 to take the lookup path; any other result
                // goes straight to the two default commands.
                if (StringUtils.isEmpty(account.getServerVersion())) {
                    getVodVideoIDData(movie);
                } else if (StalkerCommonFunc.CheckVersionBiggerEqual(account.getServerVersion(), "5.6") == 1) {
                    getVodVideoIDData(movie);
                } else {
                    pollTaskRun(movie);
                }
            }
        });
    }

    public static void postSuccess(final String link) {
        // With no listener the result is dropped. The runnable reads linkGetListener when it runs,
        // not when it is posted, so a listener set by a later call receives the result.
        if (linkGetListener == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                linkGetListener.onSuccess(link);
            }
        });
    }

    public static void postFailed(final String msg) {
        if (linkGetListener == null) return;
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                linkGetListener.onFailed(msg);
            }
        });
    }

    /**
     * The Handler is held weakly, so if it has been collected a new one is created on the main
     * looper.
     */
    private static Handler getHandler() {
        if (handlerWeakReference.get() == null) {
            handlerWeakReference = new WeakReference<>(new Handler(Looper.getMainLooper()));
        }
        return handlerWeakReference.get();
    }


    /**
     * Appends the movie's default commands after anything the ID lookup queued, then starts the
     * loop with the head of the queue.
     */
    private static void pollTaskRun(Movie movie) {
        LogUtils.e(" xxm run task movie is "+movie);
        initTaskQueue(movie);
        getVodCmd(taskQueue.poll());
    }

    private static void initTaskQueue(Movie movie) {
        BlockingQueue<String> queue = taskQueue;
        // The movie's own cmd is tried before the generic path; for example, with vod_id 7 the
        // second entry is /media/7.mpg.
        queue.add(movie.getCmd());
        queue.add(String.format("/media/%s.mpg", movie.getVod_id()));
    }


    /**
     * A missing wrapper or payload yields null, which the caller treats as a failed attempt.
     */
    private static String getcmd(Js<LinkInfo> linkInfoJs) {
        if (linkInfoJs != null && linkInfoJs.getJs() != null) {
            return linkInfoJs.getJs().getCmd();
        }
        return null;
    }

    /**
     * 按分类和vod_id获取视频ID，记录备用cmd并加入以视频ID拼成的指令，然后开始依次获取链接
     */
    public static void getVodVideoIDData(final Movie movie){
        final String categoryID = movie.getCategoryId();
        final String vod_id=movie.getVod_id();
        StalkerHttpUtils.getInstance().stalkerGetVodVideoIDData(categoryID,vod_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Js<OrderList<SVodVideoIDInfo>>>() {
                    @Override
                    public void onSuccess(Js<OrderList<SVodVideoIDInfo>> orderListJs) {
                        // Only the first result is used. Its cmd becomes the fallback, and its id,
                        // if present, gives a command that sits ahead of the defaults. For id 42,
                        // cmd X and vod_id 7, the tries run /media/file_42.mpg, then X, then
                        // /media/7.mpg.
                        List<SVodVideoIDInfo> list = orderListJs.getJs() == null ? null : orderListJs.getJs().getData();
                        int itemCount = list != null ? list.size() : 0;
                        LogUtils.i("getVodVideoIDData() item_count =" + itemCount);
                        if (itemCount > 0) {
                            SVodVideoIDInfo item = list.get(0);
                            backupCMD = item.getCmd();
                            if (!TextUtils.isEmpty(item.getId())) {
                                String taskString = String.format("/media/file_%s.mpg", item.getId());
                                taskQueue.add(taskString);
                            }
                        }
                        pollTaskRun(movie);
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e("getVodVideoIDData() failed, code =" + code);
                        LogUtils.e("getVodVideoIDData() failed, msg =" + msg);
                        // A failed lookup does not stop resolution; it continues with the default
                        // commands and no backup.
                        pollTaskRun(movie);
                    }
                });
    }

    /**
     * @param cmd 待请求的指令，为空时表示全部指令已尝试完
     */
    private static void getVodCmd(final String cmd) {
        LogUtils.v("==> getVodCmd: " + cmd);

        // Reached when poll() finds the queue empty and returns null. The backup from the ID
        // lookup is used only if URLUtil sees it as an http or https URL.
        if (TextUtils.isEmpty(cmd)) {
            LogUtils.e("cmd retry compeleted!!");

            if (URLUtil.isNetworkUrl(backupCMD)) {
                LogUtils.i("use back cmd: " + backupCMD);
                postSuccess(backupCMD);
            } else {
                postFailed("cmd get failed after all retry compeleted!");
            }

            return;
        }
        LogUtils.e(" xxm start get link  "+StalkerHttpUtils.getStaker_base_url());
        // Results are observed on the io scheduler, so each retry made in these callbacks sends
        // the next request from a background thread; postSuccess and postFailed move delivery to
        // the Handler.
        StalkerHttpUtils.getInstance().stalkerGetVodLink(cmd)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new BaseObserver<Js<LinkInfo>>() {
                    @Override
                    public void onSuccess(Js<LinkInfo> linkInfoJs) {

                        String mediaCmd = getcmd(linkInfoJs);
                        if (TextUtils.isEmpty(mediaCmd)) {
                            LogUtils.e("linkInfoJs is null");
                            getVodCmd(taskQueue.poll());
                            return;
                        }
                        LogUtils.e("getted cmd: " + mediaCmd);

                        boolean httpCheck = BizErrorManager.checkVideoValidated(mediaCmd);
                        LogUtils.e("cmd http check: " + httpCheck);
                        Log.d("TAG", "onSuccess:stalkerlinkutils getVodCmd error== "+linkInfoJs.getJs().getError());
                        // A link is accepted only when it is non-empty, the response carries an
                        // id, BizErrorManager accepts it, and the error is not nothing_to_play in
                        // any letter case. Anything else moves on to the next queued command.
                        if (!TextUtils.isEmpty(mediaCmd) && !TextUtils.isEmpty(linkInfoJs.getJs().getId()) && httpCheck
                                 && !"nothing_to_play".equalsIgnoreCase(linkInfoJs.getJs().getError())) {
                            LogUtils.e("getted link succeed play_cmd is " + mediaCmd);
                            String[] key = VSApplication.application.getKey();
                            // The accepted link is passed, with the application's key array,
                            // through DeviceVerify before it is delivered.
                            postSuccess(DeviceVerify.verifyUrlForAll(key, mediaCmd));
                        } else {
                            getVodCmd(taskQueue.poll());
                        }
                        LogUtils.e(" xxm end get link  ");
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        LogUtils.e("cmd get error: " + code + msg);
                        LogUtils.e(" xxm end get link  ");
                        // Network or server errors are handled like a rejected link, and the next
                        // command is tried.
                        getVodCmd(taskQueue.poll());
                    }
                });
    }

}
