/*
 * When configured with the application, registers the ship activity router so its keys can be
 * resolved.
 */
package com.alsaria.ship;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {

    @Override
    protected void configure(Application location) {
        registerLocator(new ShipActivityRouter());
    }
}
