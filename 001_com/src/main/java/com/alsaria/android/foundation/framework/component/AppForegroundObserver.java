/*
 * Counts started activities through lifecycle callbacks and tells AppStateManager when the count
 * rises from zero (foreground) or falls back to zero (background); the other callbacks do nothing.
 * init registers the single instance only once, however often it is called.
 */
package com.alsaria.android.foundation.framework.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 跟踪应用前后台状态: 有可见的Activity时处于前台, 切换时通知 AppStateManager
 */
public final class AppForegroundObserver implements Application.ActivityLifecycleCallbacks {

    private static final AppForegroundObserver INSTANCE = new AppForegroundObserver();

    private int startedCount;
    private boolean registered;

    private AppForegroundObserver() {
    }

    public static AppForegroundObserver getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment: only the start that takes the count from 0 to 1 reports foreground.
        // Moving between screens never reports background, because the next activity starts before
        // the previous one stops.
        if (startedCount++ == 0) {
            AppStateManager.getInstance().onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going negative when a stop arrives without a matching
        // counted start, for example for an activity started before init.
        if (startedCount > 0 && --startedCount == 0) {
            AppStateManager.getInstance().onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
