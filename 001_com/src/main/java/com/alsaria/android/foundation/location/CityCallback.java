package com.alsaria.android.foundation.location;

import com.alsaria.android.foundation.bean.CityItem;

/**
 * Receives the departure city that matches the located city, or null when none matches.
 */
public interface CityCallback {
    void onResult(CityItem item);
}
