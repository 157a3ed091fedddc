/*
 * Keeps the Application and a list of weak references to activities. Lifecycle callbacks
 * registered in init append to the list on creation and prune it on destruction. getTopActivity
 * scans from the end for the newest activity still alive, and AppStateManager reads it through
 * getCurrentActivity. All access to the list is synchronized on the instance, including from the
 * callbacks, and the context and list getters are aliases.
 */
package com.alsaria.android.foundation.framework.component;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the application and the stack of live activities (created and not yet destroyed, oldest
 * first), which it learns from the activity lifecycle callbacks once init has run.
 */
public final class ComponentManager2 {

    private static final ComponentManager2 INSTANCE = new ComponentManager2();

    private Application application;
    /**
     * Weak references keep this list from holding a finished activity in memory. Entries whose
     * activity was collected are dropped on the next destroy callback.
     */
    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ComponentManager2() {
    }

    public static ComponentManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the activities of application; a second call for the same application does
     * nothing.
     */
    public synchronized void init(Application application) {
        // The check is by identity. A different application replaces the old one, and the list is
        // emptied before new callbacks are registered on it.
        if (this.application == application) {
            return;
        }
        this.application = application;
        activities.clear();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (ComponentManager2.this) {
                    activities.add(new WeakReference<>(activity));
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ComponentManager2.this) {
                    // Walks backwards so that removals don't shift indexes still to be visited. It
                    // also drops entries whose activity has already been collected.
                    for (int i = activities.size() - 1; i >= 0; i--) {
                        Activity item = activities.get(i).get();
                        if (item == null || item == activity) {
                            activities.remove(i);
                        }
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
        });
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return application;
    }

    public Context getApplicationContext() {
        return application;
    }

    /**
     * A copy of the stack, oldest first.
     */
    public synchronized List<WeakReference<Activity>> getActivities() {
        // Returns a copy so callers can iterate without the lock while callbacks change the list;
        // the references inside the copy are the same objects.
        return new ArrayList<>(activities);
    }

    public List<WeakReference<Activity>> getActivityList() {
        return getActivities();
    }

    public List<WeakReference<Activity>> getActivityStack() {
        return getActivities();
    }

    /**
     * The newest live activity, or null.
     */
    public synchronized Activity getTopActivity() {
        // Skips collected entries at the end: for example [A, B, collected] returns B, and an
        // empty list gives null.
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null) {
                return activity;
            }
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }
}
