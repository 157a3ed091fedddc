/*
 * Base for services that shares one background thread among all of them and can switch a component
 * on or off in the package manager.
 */
package com.alsaria.android.networkstatistic.internal;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.alsaria.android.foundation.statistic.network.internal.NamedThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Description: 与初始化服务基类.
 */

public abstract class AbsNSService extends Service {

    /**
     * Static, so every subclass queues onto this one thread and its tasks run one at a time in
     * submission order.
     */
    protected static final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("initNSService"));

    public static void setComponentEnabled(Context context, Class<?> initReceiverClass, boolean enabled) {
        ComponentName componentName = new ComponentName(context, initReceiverClass);
        // DONT_KILL_APP keeps the running process alive when the state changes.
        context.getPackageManager().setComponentEnabledSetting(
                componentName,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
