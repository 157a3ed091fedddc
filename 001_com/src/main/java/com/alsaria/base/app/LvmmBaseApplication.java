/*
 * Three sources can supply the process's single LvmmBaseApplication, and getInstance settles
 * which. It is the instance stored by onCreate when that has run; otherwise, if ActivityThread's
 * current application is one, that one; otherwise a new wrapper attached to whatever Application
 * is running. The constructor points appState, appCache, cacheHolder and the inherited
 * pageDataCache at the same object. The ActivityTracker is the one piece of state kept across the
 * activity lifecycle: its list grows in onActivityCreated and shrinks in onActivityDestroyed.
 */
package com.alsaria.base.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.alsaria.base.bean.PageDataCache;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The base layer's application: page state shared by the screens (appState, appCache and
 * cacheHolder are one PageDataCache) and the stack of started activities. Where the process runs
 * another Application (the Tinker entry), getInstance wraps that one.
 */
public class LvmmBaseApplication extends BaseApplication {
    private static LvmmBaseApplication instance;

    public PageDataCache appState;
    public PageDataCache appCache;
    public PageDataCache cacheHolder;

    private final ActivityTracker activityTracker = new ActivityTracker();

    public LvmmBaseApplication() {
        // All four names refer to one cache, so a change made through one is seen through the
        // others until a field is reassigned.
        pageDataCache = new PageDataCache();
        appState = pageDataCache;
        appCache = pageDataCache;
        cacheHolder = pageDataCache;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This is the only place the real application records itself; before this runs,
        // getInstance has to look it up by reflection.
        instance = this;
        registerActivityLifecycleCallbacks(activityTracker);
    }

    /**
     * Synchronized so that two threads resolving at the same moment cannot each build a wrapper
     * and overwrite instance.
     */
    public static synchronized LvmmBaseApplication getInstance() {
        if (instance == null) {
            Application current = currentApplication();
            if (current instanceof LvmmBaseApplication) {
                instance = (LvmmBaseApplication) current;
            } else if (current != null) {
                // The wrapper's own onCreate never runs, so its tracker is registered on the
                // running application by hand; attachBaseContext routes its Context calls to that
                // application.
                LvmmBaseApplication wrapper = new LvmmBaseApplication();
                wrapper.attachBaseContext(current);
                current.registerActivityLifecycleCallbacks(wrapper.activityTracker);
                instance = wrapper;
            }
        }
        return instance;
    }

    public static Context getContext() {
        LvmmBaseApplication app = getInstance();
        // Null when no application could be found, for example when the reflective lookup failed
        // before onCreate.
        return app == null ? null : app.getApplicationContext();
    }

    public static Context getAppContext() {
        return getContext();
    }

    /** The process's running Application. */
    public Application getApplication() {
        Context context = getApplicationContext();
        return context instanceof Application ? (Application) context : this;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    private static Application currentApplication() {
        try {
            // currentApplication is a hidden framework method, so it is reached by reflection; any
            // exception, including a failed cast, yields null.
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the created activities in order, oldest first.
     */
    public static class ActivityTracker implements ActivityLifecycleCallbacks {
        /**
         * Weak references keep the list from holding destroyed activities alive, and entries stay
         * in creation order.
         */
        private final List<WeakReference<Activity>> activityStack = new ArrayList<>();

        public List<WeakReference<Activity>> getActivityStack() {
            return activityStack;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activityStack.add(new WeakReference<>(activity));
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removing through the iterator avoids a ConcurrentModificationException, and cleared
            // references are dropped in the same pass; with [A, cleared, B], destroying A leaves
            // [B].
            for (Iterator<WeakReference<Activity>> it = activityStack.iterator(); it.hasNext(); ) {
                Activity a = it.next().get();
                if (a == null || a == activity) {
                    it.remove();
                }
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
