/*
 * Registers a SearchServiceImpl instance as the SearchService implementation when the module
 * runtime calls onActivate with the application.
 */
package com.alsaria.search;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ModuleActivator;

public class Activator extends ModuleActivator{
    @Override
    protected void onActivate(Application application) {
        registerService(com.alsaria.android.search.pbc.api.service.SearchService.class, new SearchServiceImpl());
    }
}
