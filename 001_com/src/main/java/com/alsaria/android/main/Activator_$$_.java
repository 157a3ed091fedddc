/*
 * Registers MainActivityResolver as this module's class locator when configure is called with the
 * application.
 */
package com.alsaria.android.main;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {
    @Override
    protected void configure(Application application) {
        registerLocator(new MainActivityResolver());
    }
}
