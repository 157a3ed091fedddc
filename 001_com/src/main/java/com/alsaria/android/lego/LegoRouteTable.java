/*
 * Resolves the route name "LegoNearbyActivity" to its activity class for the locator named "lego";
 * any other name resolves to null.
 */
package com.alsaria.android.lego;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.android.lego.legomvp.LegoNearbyActivity;

public final class LegoRouteTable implements ClassLocator {
    @Override
    public Class<?> resolveClass(String className) {
        if ("LegoNearbyActivity".equals(className)) {
            return LegoNearbyActivity.class;
        }
        return null;
    }

    @Override
    public String getName() {
        return "lego";
    }
}
