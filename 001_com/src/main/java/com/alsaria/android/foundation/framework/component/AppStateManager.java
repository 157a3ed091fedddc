/*
 * Holds the foreground flag that AppForegroundObserver sets through the package-private
 * onForeground and onBackground, and starts or stops every registered Watcher on each change.
 */
package com.alsaria.android.foundation.framework.component;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台状态: 进入前台时启动各观察者, 退到后台时停止它们(状态由 AppForegroundObserver 驱动)
 */
public final class AppStateManager {

    public interface Watcher {
        void start();

        void stop();
    }

    private static final AppStateManager INSTANCE = new AppStateManager();

    private final List<Watcher> watchers = new CopyOnWriteArrayList<>();
    /**
     * Starts as true, so watchers added before the first foreground event wait for it instead of
     * starting at once.
     */
    private volatile boolean inBackground = true;

    private AppStateManager() {
    }

    public static AppStateManager getInstance() {
        return INSTANCE;
    }

    /**
     * 应用已在前台时立即启动
     */
    public void addWatcher(Watcher watcher) {
        watchers.add(watcher);
        if (!inBackground) {
            watcher.start();
        }
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public Activity getCurrentActivity() {
        return ComponentManager2.getInstance().getCurrentActivity();
    }

    void onForeground() {
        inBackground = false;
        // The copy-on-write list lets watchers be added from another thread during this loop; the
        // loop sees the list as it was when the loop began.
        for (Watcher watcher : watchers) {
            watcher.start();
        }
    }

    void onBackground() {
        inBackground = true;
        for (Watcher watcher : watchers) {
            watcher.stop();
        }
    }
}
