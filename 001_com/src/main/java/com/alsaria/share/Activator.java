/*
 * On activation, registers ShareServiceImpl as the ShareService implementation and then registers
 * a ShareComponent with the module runtime, in that order.
 */
package com.alsaria.share;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ModuleActivator;
import com.alsaria.android.share.pbc.api.service.ShareService;

public class Activator extends ModuleActivator{
    @Override
    protected void onActivate(Application application) {
        registerService(ShareService.class, new ShareServiceImpl());
        register(new ShareComponent());
    }
}
