/*
 * Reports this app's own network throughput. Once started, a Timer samples the received and sent
 * totals for the app's uid every 2 seconds. It passes the per-second difference, formatted as
 * text, to the single registered callback. The last totals survive a stop, so the first reading
 * after a restart spans the whole pause.
 */
package com.vs.vsplayer.utils;

import android.net.TrafficStats;

import com.vs.vsplayer.VSApplication;

import java.util.Timer;
import java.util.TimerTask;

public class NetSpeedUtils {
    private static NetSpeedUtils instace;

    private Timer timer = null;
    private TimerTask timerTask = null;
    private long lastTotalReceiveBytes = 0;
    private long lastTotalTransferBytes = 0;

    public interface NetSpeedCallback{
        void onNetSpeedChange(String downloadSpeed, String uploadSpeed);
    }

    private NetSpeedCallback netSpeedCallbackListener;

    public static NetSpeedUtils getInstance(){
        if(instace == null){
            synchronized (NetSpeedUtils.class){
                if(instace == null){
                    instace = new NetSpeedUtils();
                }
            }
        }
        return instace;
    }

    /**
     * Returns kilobytes received by this app's uid; a negative value from TrafficStats becomes 0.
     */
    public long getTotalReceiveBytes() {
        long totalBytes = 0;
        int uid = VSApplication.application.getApplicationInfo().uid;
        long mb = 1024;
        totalBytes = TrafficStats.getUidRxBytes(uid);
        totalBytes = totalBytes >= 0 ? totalBytes / mb : 0;
        return totalBytes;
    }

    public long getTotalTransferBytes() {
        long totalBytes = 0;
        int uid = VSApplication.application.getApplicationInfo().uid;
        long mb = 1024;
        totalBytes = TrafficStats.getUidTxBytes(uid);
        totalBytes = totalBytes >= 0 ? totalBytes / mb : 0;
        return totalBytes;
    }

    /**
     * Runs on the Timer thread, so the callback is invoked off the main thread. Differences in KB
     * over 2 seconds are halved to KB/s: totals of 4096 then 6144 give 1024. While the previous
     * total is 0, the reported speed is 0.
     */
    private void calculateNetSpeed() {
        LogUtils.d("====calculateNetSpeed====");
        long tempTotalReceiveBytes = getTotalReceiveBytes();
        long tempTotalTransferBytes = getTotalTransferBytes();
        long downloadSpeed = lastTotalReceiveBytes == 0 ? 0l : (tempTotalReceiveBytes - lastTotalReceiveBytes) / 2;
        long uploadSpeed = lastTotalTransferBytes == 0 ? 0l : (tempTotalTransferBytes - lastTotalTransferBytes) / 2;
        lastTotalReceiveBytes = tempTotalReceiveBytes;
        lastTotalTransferBytes = tempTotalTransferBytes;
        if(netSpeedCallbackListener != null){
            netSpeedCallbackListener.onNetSpeedChange(getSpeedFormatStr(downloadSpeed), getSpeedFormatStr(uploadSpeed));
        }
    }

    /**
     * Input is in KB/s: 1024 prints 1024kb/s, while 3000 prints 2.9Mb/s, since 3000/1024 is 2.93.
     */
    private String getSpeedFormatStr(long bytes){
        String resultStr = "";
        if(bytes > 1024){
            float mb = bytes / 1024f;
            resultStr = String.format("%.1f", mb) + "Mb/s";
        }else{
            resultStr = bytes + "kb/s";
        }

        return resultStr;
    }

    public void startMeasuringNetSpeed(){
        // Does nothing while already running, so repeated starts don't stack timers. The first
        // sample runs immediately.
        if(timer == null && timerTask == null){
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    calculateNetSpeed();
                }
            };
            timer.schedule(timerTask, 0, 2000);
        }
    }
    public Timer getTimer(){
        return timer;
    }


    /**
     * Clears both fields so that a later start builds a new Timer, since a cancelled Timer cannot
     * be scheduled again.
     */
    public void stopMeasuringNetSpeed(){
        if(timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }

        if(timer != null){
            timer.cancel();
            timer = null;
        }
    }

    public void setNetSpeedCallbackListener(NetSpeedCallback callback){
        netSpeedCallbackListener = callback;
    }

    /**
     * Takes bytes per second and uses integer division, so 1536 gives 1 KB/s. Negative rates, or
     * rates of 1024*1024*1024 and above, return an empty string.
     */
    public static String getTextSpeed(final long bytesRate) {
        String speed = "";

        if (bytesRate >= 0 && bytesRate < 1024) {
            speed = bytesRate + " B/s";
        } else if (bytesRate >= 1024 && bytesRate < (1024 * 1024)) {
            speed = Long.toString(bytesRate / 1024) + " KB/s";
        } else if (bytesRate >= (1024 * 1024) && bytesRate < (1024 * 1024) * 1024) {
            speed = Long.toString(bytesRate / (1024 * 1024)) + " MB/s";
        }

        return speed;
    }
}
