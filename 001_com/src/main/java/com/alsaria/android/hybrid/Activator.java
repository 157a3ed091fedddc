/*
 * On activation, registers a new HybridBridge as a component through the base activator.
 */
package com.alsaria.android.hybrid;

import android.app.Application;

import com.alsaria.android.archmage.runtime.BaseActivator;

public class Activator extends BaseActivator {
    @Override
    protected void onActivate(Application application) {
        registerComponent(new HybridBridge());
    }
}
