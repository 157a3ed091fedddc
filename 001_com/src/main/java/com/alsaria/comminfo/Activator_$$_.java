package com.alsaria.comminfo;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ModuleActivator;

public final class Activator_$$_ extends ModuleActivator {
    @Override protected void configure(Application application) {
        // Registers this module's activity lookup when the module is configured.
        registerLocator(new ComminfoActivityResolver());
    }
}
