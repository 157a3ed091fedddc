// Stand-in for the Baidu map SDK, which no registry serves: what lies at a point: here, only its
// city.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    AddressComponent addressDetail;

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
    }
}
