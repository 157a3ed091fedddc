/*
 * Startup task that initializes QiyuServiceImpl with the Application and times it. A Stopwatch
 * labelled "AppBootTime.MineModule" records a "Qiyu" split after init, then prints its report.
 */
package com.alsaria.mine;

import android.app.Application;
import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Module;
import com.alsaria.android.archmage.runtime.TaskGroup;
import com.alsaria.android.foundation.utils.Stopwatch;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;

@Module
public class MineModule extends TaskGroup {
    @Override
    protected void run(Application application, Bundle savedInstanceState) {
        Stopwatch stopwatch = new Stopwatch("AppBootTime.MineModule");

        QiyuServiceImpl.init(application);
        stopwatch.addSplit("Qiyu");

        stopwatch.printReport();
    }
}
