/*
 * Registers the coupon module's activity router with the module runtime when the runtime
 * configures this module.
 */
package com.alsaria.coupon;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;

public final class Activator_$$_ extends ArchmageModule {
    @Override
    protected void configure(Application application) {
        registerLocator(new CouponActivityRouter());
    }
}
