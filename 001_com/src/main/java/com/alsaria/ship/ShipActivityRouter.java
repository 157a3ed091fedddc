/*
 * Maps string keys to ship activity classes for the runtime's class lookup, under the name "ship".
 * resolveClass compares the key against a fixed set of class names and returns the matching class.
 * Two keys both lead to the detail screen, and any unknown key returns null.
 */
package com.alsaria.ship;

import com.alsaria.android.archmage.runtime.ClassLocator;
import com.alsaria.ship.activity.ShipBarnSelectFragmentActivity;
import com.alsaria.ship.activity.ShipListFragmentActivity;
import com.alsaria.ship.activity.ShipListFramgmentActivity;
import com.alsaria.ship.activity.ShipOrderFillActivity;
import com.alsaria.ship.activity.YouLunActivity;
import com.alsaria.ship.company.ShipCompanyActivity;
import com.alsaria.ship.detail.activity.ShipDetailActivity;

/**
 * Activity路由器，可以，根据指定的key，返回相应Activity的类，实现路由的功能。
 */
public final class ShipActivityRouter implements ClassLocator {

    public ShipActivityRouter() {
    }

    @Override
    public String getName() {
        return "ship";
    }

    @Override
    public Class<?> resolveClass(String key) {
        // The keys are exact, case-sensitive simple class names.
        if ("ShipListFragmentActivity".equals(key))
            return ShipListFragmentActivity.class;
        else if ("YouLunActivity".equals(key))
            return YouLunActivity.class;
        else if ("ShipCompanyActivity".equals(key))
            return ShipCompanyActivity.class;
        else if ("ShipDetailActivity".equals(key) || "ShipDetailsFragmentActivity".equals(key))
            return ShipDetailActivity.class;
        else if ("ShipListFramgmentActivity".equals(key))
            return ShipListFramgmentActivity.class;
        else if ("ShipBarnSelectFragmentActivity".equals(key))
            return ShipBarnSelectFragmentActivity.class;
        else if ("ShipOrderFillActivity".equals(key))
            return ShipOrderFillActivity.class;
        // Unmatched keys, including null, end here, since each equals check is called on the
        // literal and never on the key.
        return null;
    }

}
