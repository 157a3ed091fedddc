/*
 * A HashMap that holds a city item under the key "cityItem" and also keeps that item and a click
 * handler as fields.
 */
package com.alsaria.hotel.adapter;

import com.alsaria.resource.other.CityItem;

import java.util.HashMap;

class CityItemMap extends HashMap<Object, Object> {
        final CityClickHandler clickHandler;
        final CityItem hci;

        CityItemMap(CityClickHandler clickHandler, CityItem item) {
            this.clickHandler = clickHandler;
            hci = item;
            put("cityItem", hci);
        }
}
