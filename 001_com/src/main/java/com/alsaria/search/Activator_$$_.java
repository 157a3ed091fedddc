/*
 * Registers the search module's services at configure time: the autocomplete service under
 * RouteAutoCompleteView, and the locator that maps activity names to classes.
 */
package com.alsaria.search;

import android.app.Application;

import com.alsaria.android.archmage.runtime.ArchmageModule;
import com.alsaria.android.search.pbc.autocomplete.RouteAutoCompleteView;

public final class Activator_$$_ extends ArchmageModule {

    @Override
    protected void configure(Application app) {

        registerService(RouteAutoCompleteView.class, new SearchServiceImpl());

        registerLocator(new SearchActivityResolver());
    }

}
