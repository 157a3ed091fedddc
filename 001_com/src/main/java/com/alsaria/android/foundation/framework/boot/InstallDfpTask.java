/*
 * Runs the device-fingerprint SDK setup as a background boot task and stores the resulting token
 * in AppState.dorrarioDeviceId. The static lastRunTime field is shared between the boot run and
 * refreshDfp. refreshDfp does nothing until installDfp has stamped that field. After that it
 * starts a background token fetch only when more than a minute has passed since the last stamp.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;

import cn.com.dorrario.dfp.android.a_2;

import com.alsaria.android.archmage.runtime.BootTask;
import com.alsaria.android.foundation.business.AppState;
import com.alsaria.android.foundation.utils.Stopwatch;

public class InstallDfpTask extends BootTask {

    private static long lastRunTime;

    @Override
    protected Object doInBackground(Application application, Bundle data) {
        return installDfp(application, data);
    }

    protected Void installDfp(Application application, Bundle data) {
        final Stopwatch watch = new Stopwatch("AppBootTime.InstallDfpTask");
        // The timestamp is set before the SDK calls, so refreshDfp becomes active even if those
        // calls fail.
        lastRunTime = System.currentTimeMillis();
        initDfp(application);
        watch.addSplit("installDfp");
        watch.printReport();
        return null;
    }

    /**
     * The three configuration calls run in this order, and only then is the token requested.
     */
    private static void initDfp(Application application) {
        a_2.a().a("https://dfp.travel.example/public/generate/post");
        a_2.a().a(3, 0L);
        a_2.a().a(application);
        fetchDfpToken();
    }

    public static void refreshDfp(){
        long now = System.currentTimeMillis();
        long during = now - lastRunTime;
        // Example: the boot run at t=0 stamps lastRunTime. A call at 30 s sees during = 30,000 and
        // does nothing. A call at 61 s starts a thread and moves lastRunTime to 61 s. A zero
        // lastRunTime means the boot task has not run yet.
        if ((lastRunTime != 0) && (during > 60 * 1000) ) {
            new Thread(new DfpRefreshRunnable()).start();
            lastRunTime = now;
        }
    }

    /**
     * Any exception leaves AppState.dorrarioDeviceId at its previous value.
     */
    private static void fetchDfpToken() {
        try {
            AppState.dorrarioDeviceId = a_2.a().a(15000L);
        } catch (Exception e) {
        }
    }

    /**
     * Lets refreshDfp run fetchDfpToken on a fresh thread instead of the caller's thread.
     */
    public static class DfpRefreshRunnable implements Runnable {
        @Override
        public void run() {
            fetchDfpToken();
        }
    }
}
