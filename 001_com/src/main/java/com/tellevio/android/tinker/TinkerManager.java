package com.tellevio.android.tinker;

import android.app.Application;

import com.alsaria.base.tinker.TinkerPatchListener;
import com.alsaria.base.tinker.TinkerPatchReporter;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.UpgradePatchRetry;

/**
 * Installs Tinker (hot fix) once for the application, with the app's own patch checks and reports.
 */
public final class TinkerManager {

    private static ApplicationLike applicationLike;
    private static boolean installed;

    private TinkerManager() {
    }

    public static void setTinkerApplicationLike(ApplicationLike appLike) {
        applicationLike = appLike;
    }

    public static ApplicationLike getTinkerApplicationLike() {
        return applicationLike;
    }

    /**
     * A crash while a patch is loaded removes the patch, so that a faulty patch cannot keep the
     * app from starting; the crash then goes on to the previous handler.
     */
    public static void initFastCrashProtect() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                if (applicationLike != null && TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
                    TinkerApplicationHelper.cleanPatch(applicationLike);
                }
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    public static void setUpgradeRetryEnable(boolean enable) {
        UpgradePatchRetry.getInstance(applicationLike.getApplication()).setRetryEnable(enable);
    }

    public static void installTinker(ApplicationLike appLike) {
        if (installed) {
            return;
        }
        Application app = appLike.getApplication();
        TinkerInstaller.install(appLike, new DefaultLoadReporter(app), new TinkerPatchReporter(app),
                new TinkerPatchListener(app), DefaultTinkerResultService.class, new UpgradePatch());
        installed = true;
    }
}
