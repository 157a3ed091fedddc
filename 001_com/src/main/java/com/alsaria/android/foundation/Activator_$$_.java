/*
 * Module entry point: when configure is called with the Application, it registers one new
 * FoundationModule as a startup task group through the inherited registerTaskGroup.
 */
package com.alsaria.android.foundation;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;
import com.alsaria.android.foundation.framework.boot.FoundationModule;

/**
 * Registers the foundation module's startup tasks.
 */
public final class Activator_$$_ extends ArchmageModule {

    @Override
    protected void configure(Application application) {
        registerTaskGroup(new FoundationModule());
    }

}
