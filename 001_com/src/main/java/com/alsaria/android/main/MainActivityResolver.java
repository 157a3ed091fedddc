/*
 * Maps short activity names to activity classes for the locator named "main", and returns null for
 * any name it does not list. Matching is exact and case-sensitive, and the checks run in order. A
 * null name matches nothing because equals is called on the literal. Each name except
 * WebViewIndexActivity resolves to the class with that same simple name, and several of the
 * classes come from other packages.
 */
package com.alsaria.android.main;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.android.main.lvmmtj.LvmmTjActivity;
import com.alsaria.android.main.message.MessageCenterActivity;
import com.alsaria.android.main.message.travelassistant.ui.ShipTravelAssistantDetailActivity;
import com.alsaria.android.main.message.travelassistant.ui.TravelAssistantDetailActivity;
import com.alsaria.android.hybrid.activity.WebViewActivity;
import com.alsaria.ship.activity.OrderContactActivity;
import com.tellevio.android.visa.activity.VisaDetailsActivity;
import com.tellevio.android.visa.activity.VisaIndexActivity;

public final class MainActivityResolver implements ClassLocator {
    @Override
    public Class<?> resolveClass(String className) {
        if ("LvmmTjActivity".equals(className)) {
            return LvmmTjActivity.class;
        }
        if ("MessageCenterActivity".equals(className)) {
            return MessageCenterActivity.class;
        }
        if ("ShipTravelAssistantDetailActivity".equals(className)) {
            return ShipTravelAssistantDetailActivity.class;
        }
        if ("TravelAssistantDetailActivity".equals(className)) {
            return TravelAssistantDetailActivity.class;
        }
        if ("OrderContactActivity".equals(className)) {
            return OrderContactActivity.class;
        }
        if ("VisaDetailsActivity".equals(className)) {
            return VisaDetailsActivity.class;
        }
        if ("VisaIndexActivity".equals(className)) {
            return VisaIndexActivity.class;
        }
        // the older web container's page: the hybrid one takes the same url and title
        if ("WebViewIndexActivity".equals(className)) {
            return WebViewActivity.class;
        }
        return null;
    }

    /**
     * The fixed name "main" is the only identity this locator reports.
     */
    @Override
    public String getName() {
        return "main";
    }
}
