package com.alsaria.account;

import android.app.Application;

import com.alsaria.android.account.pbc.contract.LoginModule;
import com.alsaria.android.account.pbc.contract.SsoDelegate;
import com.alsaria.android.archmage.runtime.ArchmageModule;

/**
 * Registers this module's login and SSO services and its activity locator when the runtime calls
 * configure.
 */
public final class Activator_$$_ extends ArchmageModule {

    @Override
    protected void configure(Application application) {
        registerService(LoginModule.class, new WeChatLoginImpl());
        registerService(SsoDelegate.class, new SsoLoginHandler());
        registerLocator(new AccountActivityRouter());
    }
}
