/*
 * On activation, registers a new FrameworkModule as a component; this activator registers no
 * services.
 */
package com.alsaria.android.foundation;

import android.app.Application;

import com.alsaria.android.archmage.runtime.BaseActivator;
import com.alsaria.android.foundation.framework.module.FrameworkModule;

public class Activator extends BaseActivator {
    @Override
    protected void onActivate(Application application) {
        registerComponent(new FrameworkModule());
    }
}
