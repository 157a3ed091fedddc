/*
 * Helpers for argument checks and for naming the running process. isMainProcess compares the
 * package's default process name with the current process name. getCurrentProcessName reads that
 * name from /proc/<pid>/cmdline and, when this yields nothing, looks it up among ActivityManager's
 * running app processes.
 */
package com.alsaria.android.archmage.runtime;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * 检测App中的上下文环境、查询当前运行进程等操作
 */
class ProcessUtils {
    static <T> T requireNonNull(T obj, String message) {
        if (obj == null) throw new NullPointerException(message + " should not be null");
        else return obj;
    }

    static void requireNotEmpty(String str, String message) {
        // Whitespace-only strings count as empty; both check methods signal failure with
        // NullPointerException, naming the argument in the message.
        if (str == null || str.trim().length() == 0) throw new NullPointerException(message + " should not be empty");
    }

    /**
     * 检测当前进程是否为主进程
     */
    static boolean isMainProcess(Context context) {
        Context appContext = context.getApplicationContext();

        PackageManager pm = appContext.getPackageManager();

        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(appContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return pi.applicationInfo.processName.equals(getCurrentProcessName(appContext));
    }

    /**
     * 获取当前上下文的进程名
     */
    static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();

        String processName = readProcessCmdline(pid);
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        processName = findRunningProcessName(context, pid);
        return processName;
    }

    /**
     * 读取指定进程的cmdline
     */
    static String readProcessCmdline(int pid) {
        BufferedReader reader = null;
        try {
            File cmdlineFile = new File("/proc/" + pid + "/cmdline");
            reader = new BufferedReader(new FileReader(cmdlineFile));
            // For pid 1234 the file is /proc/1234/cmdline; its arguments are NUL-separated, and
            // trim also strips trailing NUL characters because it removes every char at or below
            // U+0020. An IOException yields null, and the finally block closes the reader on every
            // path.
            return reader.readLine().trim();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(reader);
        }
        return null;
    }

    /**
     * 在运行中的进程里查找该pid的进程名
     */
    static String findRunningProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        // A null list gives null; otherwise the first entry with a matching pid wins, and no match
        // also gives null.
        if (processInfoList == null) return null;

        for (ActivityManager.RunningAppProcessInfo processInfo : processInfoList) {
            if (processInfo.pid == pid) {
                return processInfo.processName;
            }
        }

        return null;
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                // An IOException from close is ignored.
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

}
