/*
 * Module configuration that, when configure is called, registers a RouteActivityRegistry as a
 * class locator so route screen names can be resolved to classes.
 */
package com.alsaria.route;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {
  @Override
  protected void configure(Application application) {
    registerLocator(new RouteActivityRegistry());
  }
}
