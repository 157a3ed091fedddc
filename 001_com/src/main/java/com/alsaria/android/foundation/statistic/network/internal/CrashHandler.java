/*
 * Installs one shared handler as the default for uncaught exceptions; it runs its own handling
 * step, then passes the same thread and throwable to whatever default handler existed when that
 * instance was built.
 */
package com.alsaria.android.foundation.statistic.network.internal;

import android.os.Looper;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;

    private final Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("Should init on main thread");
        }

        // Captured only once, in the first install, so a default handler set later is never
        // chained.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static void install() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(instance);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        handle(e);
        // With no earlier handler, nothing further runs for this exception.
        if (defaultHandler == null) {
            return;
        }
        defaultHandler.uncaughtException(t, e);
    }

    // Every uncaught exception is treated as handled; the previous handler is still called afterwards.
    private boolean handle(Throwable e) {
        return true;
    }
}
