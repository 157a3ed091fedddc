/*
 * Module entry point that, when configured with the Application, registers the resolver mapping
 * comminfo activity names to classes.
 */
package com.alsaria.comminfo;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {
    @Override protected void configure(Application application) {
        registerLocator(new ComminfoActivityResolver());
    }
}
