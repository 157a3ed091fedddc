/*
 * Module entry point that registers the local TravelNoteRouter as a class locator when the module
 * is configured.
 */
package com.alsaria.travelnote;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {

    @Override
    protected void configure(Application context) {
        //注册本地路由
        registerLocator(new TravelNoteRouter());
    }

}
