/*
 * Map of parameters for a city node that stores the city item under the "cityItem" key and also
 * keeps it and the outer listener as final fields.
 */
package com.alsaria.ticket.adapter;

import com.alsaria.resource.other.CityItem;

import java.util.HashMap;

/**
 * 城市节点参数
 */
class CityItemParams extends HashMap<Object, Object> {
    final CityItemListener outerListener;
	final CityItem cityItem;
	CityItemParams(CityItemListener outerListener, CityItem cityItem) {
		this.outerListener = outerListener;
		this.cityItem = cityItem;
		put("cityItem",this.cityItem);
	}
}
