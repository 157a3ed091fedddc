/*
 * On activation, registers three service implementations, each keyed by its interface class, and
 * then one MineModule component, all through the base activator.
 */
package com.alsaria.mine;

import android.app.Application;

import com.alsaria.android.archmage.runtime.BaseActivator;
import com.alsaria.mine.api.MineNavigator;
import com.alsaria.mine.api.MineRouter;
import com.alsaria.mine.api.MineServiceProvider;
import com.alsaria.mine.customer_service.provider.MineServiceProviderImpl;
import com.alsaria.mine.customer_service.ui.dialog.CustomerServiceDialog;
import com.alsaria.mine.wallet.service.WalletProvider;

public class Activator extends BaseActivator {
    @Override
    protected void onActivate(Application application) {
        registerService(MineServiceProvider.class, new MineServiceProviderImpl());
        // The dialog class is itself the MineNavigator implementation, and WalletProvider is
        // registered as MineRouter.
        registerService(MineNavigator.class, new CustomerServiceDialog());
        registerService(MineRouter.class, new WalletProvider());
        registerComponent(new MineModule());
    }
}
