/*
 * Service that answers the "url" key by passing its first parameter to ShipUrls.valueOf; any other
 * key returns null.
 */
package com.alsaria.ship;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alsaria.android.foundation.framework.archmage.ArchmageService;
import com.alsaria.ship.base.ShipUrls;

/**
 * Resolve the needed data instance
 */
public final class ShipUrlResolver extends ArchmageService {

    @Override
    public Object invoke(@NonNull String key, @Nullable Object... params) {
        // For "url", params[0] must be present and be a String, or the array access or the cast
        // throws.
        if ("url".equals(key))
            return ShipUrls.valueOf((String) params[0]);
        else
            return null;
    }
}
