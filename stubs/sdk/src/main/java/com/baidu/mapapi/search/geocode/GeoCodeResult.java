// Stand-in for the Baidu map SDK, which no registry serves: where an address lies.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    LatLng location;

    public LatLng getLocation() {
        return location;
    }
}
