/*
 * Registers an OrderPayModuleRouter as this module's class locator when the runtime calls
 * configure.
 */
package com.alsaria.orderpay;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {

    @Override
    protected void configure(Application application) {
        registerLocator(new OrderPayModuleRouter());
    }
}
