/*
 * Keeps a repeating heartbeat request going to the Stalker backend while the service runs.
 * onStartCommand calls StartWatchDogGetEvent, which reads the interval and timeout from the
 * Profile2 singleton, falls back to 90 and 120 seconds, and queues a first message 600 ms later.
 * Each message runs DoSendWatchdogEvent, which calls StalkerHttpUtils and queues the next message
 * after the stored interval. The loop runs until stopWatchDog or onDestroy clears the handler's
 * queue. The interval and the handler are static, so every instance and static method shares them.
 */
package com.vs.vsplayer.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.vs.vsplayer.VSApplication;
import com.vs.vsplayer.http.entity.stalker.Profile2;
import com.vs.vsplayer.http.retrofit.StalkerHttpUtils;
import com.vs.vsplayer.utils.LogUtils;

public class StalkerWatchdogService extends Service {
    private static final String TAG = "StalkerWatchdogService";
    /**
     * The only message type; SendMsgForWatchDogEvent uses this what code to drop a pending
     * heartbeat before queuing a new one.
     */
    private static final int MSG_SEND_WATCH_DOG_GET_EVENT = 0;
    // 每隔 watch_dog_get_event_interval_sec 秒，发送一次心跳事件.如果没有获取到值，就默认 90
    private static int watch_dog_get_event_interval_sec = 90;
    private final static int SEND_WATCH_DOG_GET_EVENT_DELAY_SEC_DEFAULT = 90;
    // 心跳超时时间(秒).如果没有获取到值，就默认 120
    private int watch_dog_get_event_timeout_sec = 120;
    private final static int SEND_WATCH_DOG_GET_EVENT_TIMEOUT_SEC_DEFAULT = 120;

    public StalkerWatchdogService() {
    }

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, StalkerWatchdogService.class);
    }

    /**
     * Starts through the application context; starting while already running reruns
     * onStartCommand, which restarts the schedule.
     */
    public static void intentToStartService() {
        VSApplication.application.startService(StalkerWatchdogService.newIntent(VSApplication.application));
    }

    /**
     * 如果要使禁用心跳时，请调用该静态方法
     * 要求在UI线程中使用
     */
    public static void stopWatchDog() {
        // Off the main thread it only logs a warning and returns, leaving the loop running.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            LogUtils.w("stopWatchDog must run on UI thread.");
            return;
        }
        try {
            Handler fr_Handler = StalkerWatchdogService.fr_Handler;
            if (fr_Handler != null) {
                LogUtils.i("===stopWatchDog===");
                // A null token removes every pending message, including the next heartbeat, so
                // nothing runs until StartWatchDogGetEvent is called again.
                fr_Handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setWatchDogGetEventTimeInfo(int interval_sec, int timeout_sec) {
        Log.d(TAG, "setWatchDogGetEventTimeInfo() interval_sec =" + interval_sec);
        Log.d(TAG, "setWatchDogGetEventTimeInfo() timeout_sec =" + timeout_sec);

        // Stored without checks; StartWatchDogGetEvent supplies the defaults for zero or missing
        // values.
        watch_dog_get_event_interval_sec = interval_sec;
        watch_dog_get_event_timeout_sec = timeout_sec;
    }

    // 开启心跳服务
    public void StartWatchDogGetEvent() {

        try {
            Profile2 profile = Profile2.getIntance();
            String time_slot = profile.getTimeslot();
            String watchdog_timeout = profile.getWatchdog_timeout();

            Log.d(TAG, "setWatchDogGetEventTimeInfo() time_slot =" + time_slot);
            Log.d(TAG, "setWatchDogGetEventTimeInfo() watchdog_timeout =" + watchdog_timeout);

            int nInterval = 0;
            int nTimeout = 0;
            if (time_slot != null && time_slot.length() > 0) {
                // The value is parsed as a double, then truncated, so "45.7" gives 45. A
                // non-numeric value throws NumberFormatException, which the catch below handles,
                // and the previous interval and timeout stay in place.
                nInterval = (int) Double.valueOf(time_slot).doubleValue();
            }
            // Missing, zero or negative values fall back to the defaults, so "0" gives 90.
            if (nInterval <= 0) {
                nInterval = SEND_WATCH_DOG_GET_EVENT_DELAY_SEC_DEFAULT;
            }

            if (watchdog_timeout != null && watchdog_timeout.length() > 0) {
                nTimeout = (int) Double.valueOf(watchdog_timeout).doubleValue();
            }
            if (nTimeout <= 0) {
                nTimeout = SEND_WATCH_DOG_GET_EVENT_TIMEOUT_SEC_DEFAULT;
            }
            setWatchDogGetEventTimeInfo(nInterval, nTimeout);
        } catch (Exception e) {
            // A failure is only logged; the first heartbeat is still queued below.
            Log.e(TAG, "StartWatchDogGetEvent() error, err_msg =" + e.getMessage());
        }
        // 发送第一次 心跳消息
        SendMsgForWatchDogEvent(600);
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class.
     * Because it is static, its queued heartbeats outlive any single service instance.
     */
    private static final Handler fr_Handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LogUtils.i("=> ping------->pong");
            switch (msg.what) {
                case MSG_SEND_WATCH_DOG_GET_EVENT:
                    DoSendWatchdogEvent();
                    break;
                default:
                    Log.e(TAG, "handleMessage() unknow msg, error, msg.what =" + msg.what);
                    break;
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.i("=========onCreate=======");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.i("========onStartCommand========");
        StartWatchDogGetEvent();

        // Each start call moves the first heartbeat back to 600 ms, because
        // SendMsgForWatchDogEvent removes any pending one first.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        LogUtils.i("========onDestroy==========");
        // Clears the pending heartbeat so the loop stops with the service.
        fr_Handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static void DoSendWatchdogEvent() {
        // Both arguments are fixed at 0 for every heartbeat.
        int curPlayType = 0;
        int eventActiveId = 0;

        Log.d(TAG, "DoSendWatchdogEvent() curPlayType =" + curPlayType);
        Log.d(TAG, "DoSendWatchdogEvent() eventActiveId =" + eventActiveId);
        try {
            StalkerHttpUtils.getInstance().WatchDogGetEvent(curPlayType, eventActiveId);
        } catch (Exception e) {
            Log.d(TAG, "DoSendWatchdogEvent: error==" + e.getMessage());
            e.printStackTrace();
        }

        // Rescheduled even after an exception, so one failed request does not end the loop; 90
        // seconds becomes 90000 ms.
        SendMsgForWatchDogEvent(watch_dog_get_event_interval_sec * 1000);
    }

    /**
     * 设置下一次发送心跳的延时消息
     */
    private static void SendMsgForWatchDogEvent(int delay_msec) {
        Message msg = new Message();
        msg.what = MSG_SEND_WATCH_DOG_GET_EVENT;
        Handler handler = fr_Handler;
        // Removing first keeps at most one heartbeat pending, so repeated starts never run
        // parallel loops.
        handler.removeMessages(msg.what);
        handler.sendMessageDelayed(msg, delay_msec);
    }
}
