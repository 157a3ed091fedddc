/*
 * Boot step that initializes the Baidu map wrapper on every channel and JPush only on production
 * channels, recording a Stopwatch split after each.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.os.Bundle;

import com.alsaria.android.archmage.runtime.SimpleBootTask;
import com.alsaria.android.foundation.business.push.JPushInitializer;
import com.alsaria.android.foundation.location.BaiduMapWrapper;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.Stopwatch;

public class LocationPushBootTask extends SimpleBootTask {

    @Override
    protected void runTask(Application application, Bundle alias) {
        final Stopwatch watch = new Stopwatch("AppBootTime.AppSdkInstallTask");
        watch.addSplit("installTingyun");
        BaiduMapWrapper.getInstance().init(application);
        watch.addSplit("BaiduMapWrapper");
        // On non-production channels push setup is skipped, so the "PushSdkBootController" split
        // is absent from the report.
        if (!AppUtils.isNonProductionChannel()) {
            JPushInitializer.init(application);
            watch.addSplit("PushSdkBootController");
        }
        watch.printReport();

    }
}
