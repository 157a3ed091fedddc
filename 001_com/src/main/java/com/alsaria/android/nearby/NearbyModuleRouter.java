/*
 * Resolves the nearby module's page names to activity classes for the runtime class locator: each
 * of the four known names returns its activity, any other name returns null, and the module
 * registers under the name nearby.
 */
package com.alsaria.android.nearby;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.android.nearby.attraction.NearbyActivity;
import com.alsaria.android.nearby.attraction.NearbyMapActivity;

public final class NearbyModuleRouter implements ClassLocator {
    @Override
    public Class<?> resolveClass(String name) {
        if("AroundActivity".equals(name)){
            return AroundActivity.class;
        }
        if("NearbyDetailActivity".equals(name)){
            return NearbyDetailActivity.class;
        }
        if("NearbyActivity".equals(name)){
            return NearbyActivity.class;
        }
        if("NearbyMapActivity".equals(name)){
            return com.alsaria.android.nearby.attraction.NearbyMapActivity.class;
        }
        return null;
    }

    @Override
    public String getName() {
        return "nearby";
    }
}
