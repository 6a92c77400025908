/*
 * Runs a command line as a child process and returns its standard output with each line ending in
 * a newline, or an empty string when execution fails. Standard input is closed at once, and
 * standard error is read to the end and discarded. The last Runtime used is kept in a static field
 * that stopExecRootCmd relies on.
 */
package com.vs.vsplayer.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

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
            // Every occurrence of "adb shell" is removed so a command written for adb runs
            // directly; Runtime.exec(String) splits on whitespace and starts no shell, so pipes
            // and redirects arrive as plain arguments.
            shell = shell.replace("adb shell", "");
            runtime = Runtime.getRuntime();
            process = runtime.exec(shell);
            Log.d(TAG, "process "+process.toString());
            // Closing stdin gives a command that reads input an immediate end of stream, so it
            // does not wait for input.
            process.getOutputStream().close();
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append('\n');
                }
            } finally {
                reader.close();
            }
            InputStream err = process.getErrorStream();
            try {
                byte[] buf = new byte[1024];
                while (err.read(buf) != -1) {
                    // discard
                }
            } finally {
                err.close();
            }
            process.waitFor();
            result = sb.toString();
        } catch (IOException e) {
            Log.d(TAG, "exception "+e.toString());
            e.printStackTrace();
        } catch (InterruptedException e) {
            Log.d(TAG, "exception "+e.toString());
            // Restores the interrupt flag so callers can still see the interruption; result stays
            // empty.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return result;
    }

    /**
     * 退出当前进程
     */
    public static void stopExecRootCmd() {
        // runtime is set only after execRootCmd has run; exit(0) ends the whole app process, not
        // the child command.
        if (runtime != null) {
            runtime.exit(0);
        }
    }
}
