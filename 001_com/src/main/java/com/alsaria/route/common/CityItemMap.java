/*
 * Pairs a city adapter action with a city item. The item is also stored under the key "cityItem"
 * so that code reading it as a map can get it.
 */
package com.alsaria.route.common;

import com.alsaria.resource.other.CityItem;

import java.util.HashMap;

class CityItemMap extends HashMap<Object, Object> {
    final CityAdapterAction action;
    final CityItem cityItem;

    CityItemMap(CityAdapterAction action, CityItem cityItem) {
        this.action = action;
        this.cityItem = cityItem;
        put("cityItem", cityItem);
    }
}
