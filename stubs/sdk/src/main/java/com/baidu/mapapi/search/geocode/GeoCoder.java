// Stand-in for the Baidu map SDK, which no registry serves: the geocoder. It answers from the small
// built-in city table (CityTable), on the main thread after the call returns, as the service would;
// no network.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import com.baidu.mapapi.search.core.CityTable;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        // An address resolves only to the centre of a city it names, not to its street, unlike the
        // real service.
        result.location = CityTable.find(option.address);
        if (result.location == null) {
            result.location = CityTable.find(option.city);
        }
        if (result.location == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        String city = option.location == null ? null : CityTable.cityAt(option.location);
        if (city == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            // Only the city is filled in; the real service also gives the district, street and
            // formatted address.
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.city = city;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
