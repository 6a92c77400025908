/*
 * Messages for the local socket named "led" go through a single-thread executor. send_led_msg
 * queues a task, and the worker runs createTask, which writes the text to the reserved socket and
 * records it in lastMsg. stopLedTask shuts the pool down, and execute builds a new one on demand.
 * The remaining methods classify the active network, look for SD or USB volumes through hidden
 * storage APIs by reflection, and format the current time, weekday and date.
 */
package com.vs.vsplayer.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.NetworkInfo;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DateTimeUtils {
    private static final String TAG = "Utils";
    /**
     * Shared by execute, stopLedTask and send_led_msg. It is created lazily and replaced once shut
     * down.
     */
    private static ThreadPoolExecutor poolExecutor;
    private static final String[] weekArray = {"SUN.", "MON.", "TUE.", "WED.", "THU.", "FRI.", "SAT."};
    /**
     * Indexed directly by Calendar.MONTH, which runs from 0 for January to 11 for December.
     */
    private static final String[] monthArray = {
            "JAN.", "FEB.", "MAR.", "APR.", "MAY", "JUNE", "JULY", "AUG.", "SEP.", "OCT.",
            "NOV.", "DEC."};
    public interface DeviceType {
        int USB = 1;
        int SDCARD = 2;
    }

    /**
     * Synchronized so that two callers cannot both build a pool. One thread with an unbounded
     * queue runs tasks one at a time in submission order. A null runnable is ignored.
     */
    public static synchronized void execute(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (poolExecutor == null || poolExecutor.isShutdown()) {
            poolExecutor = new ThreadPoolExecutor(1, 1, 5L, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                    new ThreadPoolExecutor.AbortPolicy());
        }
        poolExecutor.execute(runnable);
    }

    /**
     * shutdownNow tries to interrupt the running send and discards queued ones. The next execute
     * call creates a fresh pool.
     */
    public static void stopLedTask() {
        if (poolExecutor != null) {
            // 判断线程池是否处于正常状态
            if (!poolExecutor.isShutdown() || poolExecutor.isTerminating()) {
                poolExecutor.shutdownNow();
            }
        }
    }

    /**
     * If tasks are still waiting and msg equals the last message the worker sent, the waiting
     * tasks are dropped. Example: with lastMsg "A" and "B" and "C" queued, sending "A" leaves only
     * the new "A" task. If no pool exists yet, this check is skipped and execute creates one.
     */
    public static void send_led_msg(final String msg) {

        if (poolExecutor != null) {
            BlockingQueue<Runnable> queue = poolExecutor.getQueue();
            if (queue != null && queue.size() > 0) {
                if (lastMsg != null && !"".equals(lastMsg) && lastMsg.equals(msg)) {
                    queue.clear();
                }
            }
        }
        execute(new Runnable() {
            @Override
            public void run() {
                createTask(msg);
            }
        });
    }

    public static void createTask(String msg) {
        // Set on the worker thread before connecting, so it holds the latest attempted message
        // even if the send then fails.
        lastMsg = msg;
        Log.d(TAG, "send_led_msg() = " + msg);
        final LocalSocket localSocket = new LocalSocket();
        LocalSocketAddress localSocketAddress = new LocalSocketAddress("led",
                LocalSocketAddress.Namespace.RESERVED);
        try {
            localSocket.connect(localSocketAddress);
            // The send buffer is sized to the message length in chars. getBytes() writes in the
            // platform default charset.
            localSocket.setSendBufferSize(msg.length());
            OutputStream outputStream = localSocket.getOutputStream();
            outputStream.write(msg.getBytes());
            outputStream.close();
            localSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing again in finally also releases the socket when connect or write throws.
            try {
                localSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Written by createTask on the worker thread and read by send_led_msg on the caller's thread.
     */
    public static String lastMsg;

    public interface NetworkType {
        int NONE = 0;
        int ETHERNET = 1;
        int WIFI = 2;
    }

    /**
     * No network or an unavailable one gives NONE. Ethernet and Wi-Fi get their own values, and
     * any other transport, such as mobile, also gives NONE.
     */
    public static int getNetworkMode(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null)
            return NetworkType.NONE;
        boolean isConnect = networkInfo.isAvailable();
        Log.d(TAG, "网络连接 =" + isConnect + "，连接方式：" + networkInfo.getType()
                + " ," + networkInfo.getTypeName());
        if (!isConnect) {
            return NetworkType.NONE;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return NetworkType.ETHERNET;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.WIFI;
        }
        return NetworkType.NONE;
    }

    /**
     * 设备是否有网络（WIFI或以太网）
     *
     * @param context
     * @return true - 有网络，false - 无网络
     */
    public static boolean hasNetwork(Context context) {
        // Every Throwable, including the one from a null context, ends in false.
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 当前设备是否存在sdcard or udisk
     *
     * @param deviceType 检测类型（SDCARD 或 USB）
     * @return true / false
     */
    public static boolean checkDeviceExistByType(Context context, int deviceType) {
        // Uses the hidden StorageManager.getVolumes and VolumeInfo and DiskInfo members by
        // reflection. Any missing member or failing call is caught and reported as not found.
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> clazz = Class.forName("android.os.storage.StorageManager");// 加载StorageManager
            Method getVolumes = clazz.getMethod("getVolumes");
            List<?> list = (List<?>) getVolumes.invoke(sm);
            Method getUuid = null;
            Field fsLabelField = null;
            Field mPathField = null;

            Class<?> volumeInfo = Class.forName("android.os.storage.VolumeInfo");// 加载VolumeInfo
            getUuid = volumeInfo.getMethod("getFsUuid");
            fsLabelField = volumeInfo.getDeclaredField("fsLabel");
            mPathField = volumeInfo.getDeclaredField("path");
            Class<?> DiskInfoInfo = Class.forName("android.os.storage.DiskInfo");

            Method invokeDisk = volumeInfo.getMethod("getDisk");
            Method invokeIsSd = DiskInfoInfo.getMethod("isSd");
            Method invokeIsUsb = DiskInfoInfo.getMethod("isUsb");
            if (list == null) {
                return false;
            }
            // Skips volumes without a filesystem UUID and those whose path contains "emulated".
            // The first remaining volume whose disk matches the requested type returns true.
            for (Object obj : list) {
                String uuid = (String) getUuid.invoke(obj);
                if (TextUtils.isEmpty(uuid)) {
                    continue;
                }
                String path = (String) mPathField.get(obj);
                Log.d(TAG, "path= " + path);
                if (!TextUtils.isEmpty(path) && path.toLowerCase(Locale.ENGLISH).contains("emulated")) {
                    continue;
                }
                Object obj1 = invokeDisk.invoke(obj);
                boolean sd = (boolean) invokeIsSd.invoke(obj1);
                boolean usb = (boolean) invokeIsUsb.invoke(obj1);
                if (deviceType == DeviceType.SDCARD && sd) {
                    return true;
                }
                if (deviceType == DeviceType.USB && usb) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a zero-padded HH:mm string from the current clock. When the device is not in 24-hour
     * format, hours above 12 drop by 12 and no AM/PM is added: 13:05 becomes "01:05", while 12:30
     * stays "12:30".
     */
    public static String getTime(Context context){
        Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        final int mMinuts = c.get(Calendar.MINUTE);

        if(!android.text.format.DateFormat.is24HourFormat(context)){

            if( mHour> 12){
                mHour = mHour - 12;
            }
        }
        String time = "";
        if(mHour>=10){
            time =time+Integer.toString(mHour)+":";
        }else{
            time = time +"0"+mHour+":";
        }

        if(mMinuts>=10){
            time =time+Integer.toString(mMinuts);
        }else{
            time = time+"0"+mMinuts;
        }

        return time;

    }

    public static String getWeekDay(){

        Calendar c = Calendar.getInstance();
        // DAY_OF_WEEK starts at 1 (Sunday)
        return weekArray[c.get(Calendar.DAY_OF_WEEK) - 1];

    }


    /**
     * The day of month is not padded and the full year is appended. Example: the 7th of March
     * gives "MAR. 7, " followed by the year.
     */
    public static String getDate(){
        Calendar c = Calendar.getInstance();
        String yearString = String.valueOf(c.get(Calendar.YEAR));
        String dayString = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        return monthArray[c.get(Calendar.MONTH)]+" "+dayString+", "+yearString;
    }

}
