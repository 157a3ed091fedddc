/*
 * Declares the foundation boot module. configureTasks registers two groups of tasks, and onInstall
 * runs the module's own setup steps in a fixed order, timing each one on a single Stopwatch. In
 * the first group, each of the first three tasks takes the class of the entry before it as its
 * alias: the module itself, then ThirdPartySdkInitTask, then LocationPushBootTask. The
 * page-downgrade task, the channel task and the biz-config task get no alias.
 */
package com.alsaria.android.foundation.framework.boot;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alsaria.android.archmage.annotation.Module;
import com.alsaria.android.archmage.runtime.BootModule;
import com.alsaria.android.foundation.business.UserManager;
import com.alsaria.android.foundation.framework.FrameworkConfig;
import com.alsaria.android.foundation.framework.component.AppForegroundObserver;
import com.alsaria.android.foundation.statistic.network.NSController;
import com.alsaria.android.foundation.statistic.network.RealNSClient;
import com.alsaria.android.foundation.utils.AppLogger;
import com.alsaria.android.foundation.utils.AppUtils;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.Stopwatch;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.storage.CacheManager;

@Module
public class FoundationModule extends BootModule {

    @Override
    protected void configureTasks() {
        // The alias chain is FoundationModule, then ThirdPartySdkInitTask, then
        // LocationPushBootTask, then SensorsInitTask.
        addTasks(
                new ThirdPartySdkInitTask().withAlias(FoundationModule.class),
                new LocationPushBootTask().withAlias(ThirdPartySdkInitTask.class),
                new SensorsInitTask().withAlias(LocationPushBootTask.class),
                new PageDowngradeConfigTask()
        );

        // The statistics task carries the channel task's alias. The fingerprint task (InstallDfpTask)
        // stays out of the build: its SDK entry is hidden code (README).
        addTasks(
                new ChannelBootTask(),
                new PullBizConfigTask(),
                new StatisticsBootTask().withAlias(ChannelBootTask.class)
        );

    }

    @Override
    protected void onInstall(Application application, Bundle param) {
        final Stopwatch watch = new Stopwatch("AppBootTime.FoundationModule");
        initSessionId(application);
        watch.addSplit("convertSessionId");

        CacheManager.getInstance().init(application, FrameworkConfig.DebugConfig.isDebug);
        watch.addSplit("install CacheManager");

        initNetworkStatistics(application);
        watch.addSplit("installNetworkStatistics");

        AppForegroundObserver.getInstance().init(application);
        watch.addSplit("AppForeground init");

        watch.printReport();

    }

    /**
     * Performs a one-time move of the legacy plain "session_id" preference into UserManager. The
     * method returns early when "encrypt_sessionId" is already true or the channel is
     * non-production. Example: on the first production launch with "abc" stored,
     * setSessionId("abc") runs, the old key is blanked and the flag is set to true. On the next
     * launch the method returns at the first check.
     */
    private static void initSessionId(Context context) {
        boolean encryptedSessionId = SharedPrefsUtil.getBooleanOr(context, "encrypt_sessionId", false);
        boolean isAloneRun = AppUtils.isNonProductionChannel();
        // A non-production channel never migrates, so its legacy key is left untouched.
        if (encryptedSessionId || isAloneRun) {
            AppLogger.logDebugWithTag("FoundationModule", "sessionId has encrypted or aloneRun");
            return;
        }

        String old_sessionId = SharedPrefsUtil.getStringValue(context, "session_id");
        if (!StringUtils.isEmpty(old_sessionId)) {
            UserManager.setSessionId(context, old_sessionId);
        }
        // The old key is blanked and the flag set even when no legacy value existed, so the
        // migration is attempted only once.
        SharedPrefsUtil.putString(context, "session_id", "");
        SharedPrefsUtil.putBoolean(context, "encrypt_sessionId", true);

    }

    private static void initNetworkStatistics(Application application) {
        // The initial and periodic startup times are both 90 * 1000L = 90,000 ms. The L suffix
        // keeps the product in long arithmetic. The builder calls configure the controller before
        // start is called.
        NSController
                .getInstance()
                .setDebugMode(FrameworkConfig.DebugConfig.isDebug)
                .setClient(new RealNSClient(application))
                .setInitialStartupTime(90 * 1000L)
                .setStartupPeriodTime(90 * 1000L)
                .start(application);

    }

    /**
     * Nothing happens at attach time; all setup runs in onInstall.
     */
    @Override
    protected void onAttach(Application application) {
    }

}
