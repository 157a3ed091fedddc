/*
 * Archmage module whose configure step registers a new TargetProvider_$$_ as a class locator; the
 * Application argument is not used.
 */
package com.tellevio.android;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

/**
 * App Archmage激活器
 */
public final class Activator_$$_ extends ArchmageModule {

	@Override
	protected void configure(Application application) {
		registerLocator(new TargetProvider_$$_());
	}
}
