/*
 * Starts screenshot watching at boot: it builds a ScreenshotMonitor on the application context and
 * registers it as an AppStateManager watcher, timing the step with a named Stopwatch split.
 */
package com.alsaria.share;

import android.app.Application;
import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Module;
import com.alsaria.android.archmage.runtime.TaskGroup;
import com.alsaria.android.foundation.framework.component.AppStateManager;
import com.alsaria.android.foundation.utils.Stopwatch;

@Module
public class ShareBootModule extends TaskGroup {
    @Override
    protected void execute(Application app, Bundle args) {
        Stopwatch stopwatch = new Stopwatch("AppBootTime.ShareModule");
        ShareServiceImpl.ScreenshotMonitor task = new ShareServiceImpl.ScreenshotMonitor(app);
        // The monitor's media observer is registered only when its start() is called, not at
        // construction.
        AppStateManager.getInstance().addWatcher(task);
        stopwatch.addSplit("Screenshot monitor");
        stopwatch.printReport();
    }
}
