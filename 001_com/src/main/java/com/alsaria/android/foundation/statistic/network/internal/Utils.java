/*
 * Holds small helpers for null checks, quiet closing and gzip-plus-Base64 compression, plus a
 * resolver interface that maps a pid to a process name. ProcessHelper chains three resolver
 * constants declared on the interface. It reads /proc/<pid>/cmdline first, then scans
 * ActivityManager's running processes, and returns the first non-empty name from these two.
 * Failing both, it returns the shell ps result as is. isInServiceProcess uses that chain to tell
 * whether the current process is the separate process declared for a given Service.
 */
package com.alsaria.android.foundation.statistic.network.internal;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class Utils {
    /**
     * Returns its argument so it can be used inline; the message is built from content, e.g.
     * "Context should not be null".
     */
    public static <T> T requireNonNull(T t, String content) {
        if (t == null) {
            throw new NullPointerException(content + " should not be null");
        }
        return t;
    }

    /**
     * Null is ignored and an IOException from close is swallowed; other exceptions still
     * propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static String compress(String content) throws IOException {
        // Null and empty input come back unchanged, not gzipped or encoded.
        if (content == null || content.length() == 0) {
            return content;
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes uses the platform default charset.
        gzip.write(content.getBytes());
        gzip.flush();
        // Closing writes the gzip trailer, so the byte array must be read only after this or the
        // data would be incomplete.
        gzip.close();
        // NO_WRAP keeps the Base64 output on a single line with no newline characters.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public interface ProcessNameResolver {

        public class ProcessHelper implements ProcessNameResolver {

            @Override
            public String getProcessName(Context context, int processId) {
                requireNonNull(context, "Context");
                // The resolvers below all receive the application context, not the caller's.
                context = context.getApplicationContext();
                String processName = procResolver.getProcessName(context, processId);
                // TextUtils.isEmpty treats null and "" alike, so a failed or blank lookup falls
                // through to the next resolver.
                if (TextUtils.isEmpty(processName)) {
                    processName = activityManagerResolver.getProcessName(context, processId);
                    if (TextUtils.isEmpty(processName)) {
                        Logger.info("ProcessUtils", "Get process name by PS");
                        // The ps result is returned even when null, so callers still need their
                        // own empty check.
                        return psResolver.getProcessName(context, processId);
                    } else {
                        Logger.info("ProcessUtils", "Get process name by AM");
                        return processName;
                    }
                } else {
                    Logger.info("ProcessUtils", "Get process name by PROC");
                    return processName;
                }
            }

            /**
             * 根据Service的activityClass判断它是否运行在单独进程中
             */
            public boolean isInServiceProcess(Context context, Class<? extends Service> activityClass) {
                requireNonNull(context, "Context");
                context = context.getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo;
                try {
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Logger.error(String.format("Could not get package info for %s", context.getPackageName()), e);
                    return false;
                }

                String mainProcess = packageInfo.applicationInfo.processName;
                Logger.info("mainProcess", "mainProcess:" + mainProcess);

                // The component names the given Service class inside this app's package.
                ComponentName component = new ComponentName(context, activityClass);
                ServiceInfo serviceInfo;

                try {
                    serviceInfo = packageManager.getServiceInfo(component, 0);
                } catch (PackageManager.NameNotFoundException ignored) {
                    // Service is disabled.
                    return false;
                }

                // A service declared without its own process name gets the application's, so
                // equality here means there is no dedicated process.
                if (serviceInfo.processName.equals(mainProcess)) {
                    // Technically we are in the service process, but we're not in the service dedicated process.
                    Logger.warn("In same process:" + mainProcess);
                    return false;
                }

                int myPid = android.os.Process.myPid();

                // Resolves the current pid through this helper's full PROC, AM, PS chain.
                String myProcessName = ProcessNameResolver.ProcessHelper.this.getProcessName(context, myPid);

                if (TextUtils.isEmpty(myProcessName)) {
                    Logger.warn("Could not find running process for " + myPid);
                    return false;
                }

                // Example: service process "app:push" and current name "app:push" give true;
                // current name "app" gives false.
                return myProcessName.equals(serviceInfo.processName);
            }
        }

        /**
         * Interface fields are implicitly public static final, so these three resolvers are shared
         * constants, not per-instance state.
         */
        ProcessNameResolver activityManagerResolver = new ProcessNameResolver() {

            @Override
            public String getProcessName(Context context, int processId) {
                context = context.getApplicationContext();
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am == null) {
                    return null;
                }
                // getRunningAppProcesses may return null, which is handled below.
                List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

                if (processInfoList == null) {
                    return null;
                }

                // Linear scan; the first entry with a matching pid wins.
                for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
                    if (info.pid == processId) {
                        return info.processName;
                    }
                }

                return null;
            }
        };

        ProcessNameResolver procResolver = new ProcessNameResolver() {
            @Override
            public String getProcessName(Context context, int processId) {
                BufferedReader reader = null;
                try {
                    File cmdFile = new File("/proc/" + processId + "/cmdline");
                    reader = new BufferedReader(
                            new FileReader(cmdFile));

                    // trim removes leading and trailing characters up to U+0020, which include the
                    // NUL bytes that end the cmdline contents.
                    return reader.readLine().trim();
                } catch (IOException ex) {
                    // Read failures are printed, and the method falls through to return null.
                    ex.printStackTrace();
                } finally {
                    closeQuietly(reader);
                }

                return null;
            }
        };

        ProcessNameResolver psResolver = new ProcessNameResolver() {

            @Override
            public String getProcessName(Context context, int processId) {
                // grep matches the pid digits anywhere in a line, so unrelated rows can come back;
                // the column check below filters them.
                ProcessBuilder builder = new ProcessBuilder("sh", "-c", "ps|grep " + processId).redirectErrorStream(true);
                BufferedReader reader = null;
                Process process = null;
                try {
                    process = builder.start();
                    reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String s;
                    while ((s = reader.readLine()) != null) {
                        String[] columns = s.trim().split("\\s+");
                        // A row counts only if it splits on whitespace runs into at least nine
                        // columns and the second column equals the pid exactly. The ninth column
                        // is then taken as the name. Example: for pid 1234, a row whose column 1
                        // is "1234" and column 8 is "app:push" yields "app:push".
                        if (columns.length >= 9 && String.valueOf(processId).equals(columns[1])) {
                            String processName = columns[8];
                            return processName;
                        }
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                } finally {
                    closeQuietly(reader);
                    if (process != null) {
                        // The child shell is destroyed on every exit path, including the early
                        // return from inside the loop.
                        process.destroy();
                    }
                }
                return null;
            }
        };

        /**
         * The resolvers here signal a miss by returning null, which ProcessHelper treats the same
         * as an empty name.
         */
        String getProcessName(Context context, int processId);
    }

}
