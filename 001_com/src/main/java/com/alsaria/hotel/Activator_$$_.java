/*
 * Registers a HotelActivityRouter as this module's class locator when the runtime calls configure
 * with the application.
 */
package com.alsaria.hotel;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {

    @Override
    protected void configure(Application app) {
        registerLocator(new com.alsaria.hotel.HotelActivityRouter());
    }
}
