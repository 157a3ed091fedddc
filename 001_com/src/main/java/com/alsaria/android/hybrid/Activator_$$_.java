/*
 * Registers a new HybridClassRegistry with the runtime when this module is configured.
 */
package com.alsaria.android.hybrid;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {
    @Override
    protected void configure(Application app) {
        registerLocator(new HybridClassRegistry());
    }
}
