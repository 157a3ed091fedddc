/*
 * Module entry point that registers the nearby module's router as a locator when it is configured
 * with the Application.
 */
package com.alsaria.android.nearby;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {
  @Override
  protected void configure(Application app) {
    registerLocator(new NearbyModuleRouter());
  }
}
