package com.alsaria.android.foundation.location;

import com.alsaria.android.foundation.bean.CityItem;

/**
 * Receives the city found for the user's location, or null when none was found.
 */
public interface CityCallback {
    void onResult(CityItem item);
}
