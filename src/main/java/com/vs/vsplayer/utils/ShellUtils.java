package com.vs.vsplayer.utils;

import android.util.Log;

import java.io.IOException;

public class ShellUtils {
    private static final String TAG = "ShellUtils";

    private static Runtime runtime;

    /**
     * 执行系统Shell命令(需系统级权限)
     */
    public static String execRootCmd(String shell) {
        Process process = null;
        String result = "";
        try {
            shell = shell.replace("adb shell", "");
            runtime = Runtime.getRuntime();
            process = runtime.exec(shell);
            Log.d(TAG, "process "+process.toString());
            result = process.toString();
        } catch (IOException e) {
            Log.d(TAG, "exception "+e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 退出当前进程
     */
    public static void stopExecRootCmd() {
        if (runtime != null) {
            runtime.exit(0);
        }
    }
}
