package com.alsaria.android.foundation.statistic.network.internal;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Base of the statistics service: one background thread for its start-up work, and the switch that
 * enables or disables the service component.
 */
public abstract class AbsNSService extends Service {

    protected static final Executor executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("initNSService"));

    public static void prepareService(Context context, Class<? extends Service> serviceClass, boolean enabled) {
        ComponentName componentName = new ComponentName(context, serviceClass);
        context.getPackageManager().setComponentEnabledSetting(componentName,
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }
}
