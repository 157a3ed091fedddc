package com.alsaria.mine;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;
import com.alsaria.mine.api.ContactService;
import com.alsaria.mine.service.CreditService;
import com.alsaria.mine.api.CustomerServiceApi;
import com.alsaria.mine.customer_service.launcher.QiyuServiceImpl;
import com.alsaria.mine.customer_service.ui.dialog.ContactDialogServiceImpl;
import com.alsaria.mine.wallet.api.CreditServiceImpl;

/**
 * Registers this module's services, startup task group and activity locator with the Archmage
 * runtime. Each service interface is bound to one instance created here.
 */
public final class Activator_$$_ extends ArchmageModule {
    @Override
    protected void configure(Application application) {
        registerService(CustomerServiceApi.class, new QiyuServiceImpl());
        registerService(ContactService.class, new ContactDialogServiceImpl());
        registerService(CreditService.class, new CreditServiceImpl());
        registerTaskGroup(new MineModule());
        registerLocator(new MineActivityResolver());
    }
}
