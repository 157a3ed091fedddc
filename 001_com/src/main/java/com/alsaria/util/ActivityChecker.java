package com.alsaria.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.List;

/**
 * Tells which screen the user is on.
 */
public final class ActivityChecker {

    private ActivityChecker() {
    }

    /** True when the context is, or wraps, an activity of that class. */
    public static boolean isCurrentActivity(Context context, Class<?> activityClass) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return activityClass != null && activityClass.isInstance(context);
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return false;
    }

    /** True when the top activity of this app's task is of that class. */
    public static boolean isTopActivity(Context context, Class<?> activityClass) {
        if (context == null || activityClass == null) {
            return false;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.AppTask> tasks = manager.getAppTasks();
            if (tasks != null && !tasks.isEmpty() && tasks.get(0).getTaskInfo().topActivity != null) {
                return activityClass.getName().equals(tasks.get(0).getTaskInfo().topActivity.getClassName());
            }
        }
        return isCurrentActivity(context, activityClass);
    }
}
