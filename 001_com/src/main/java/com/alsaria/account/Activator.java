/*
 * Registers the account provider and account registry implementations as services on activation,
 * each keyed by its interface class through the base activator.
 */
package com.alsaria.account;

import android.app.Application;

import com.alsaria.android.account.pbc.service.api.AccountPbcProvider;
import com.alsaria.android.account.pbc.service.api.AccountPbcRegistry;
import com.alsaria.android.archmage.runtime.BaseActivator;

public class Activator extends BaseActivator {
    @Override
    protected void onActivate(Application application) {
        registerService(AccountPbcProvider.class, new AccountPbcProviderImpl());
        registerService(AccountPbcRegistry.class, new AccountPbcRegistryImpl());
    }
}
