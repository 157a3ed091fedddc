/*
 * Builds the request parameters for the nearby screen and sends each request through
 * ApiProvider.requestWithCache, using the response cache for the given endpoint. The home and
 * nearby requests, and the tag-based tab requests, read the station code from the city selection
 * stored under "ZBY". The hotel tab instead sends that selection's fromDestId as stationId.
 * requestTab maps a tab index to a tag code and picks either the general list endpoint or the
 * hotel list endpoint.
 */
package com.alsaria.route.channel.nearby;

import android.content.Context;

import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

class HttpNearbyModel implements NearbyContract.NearbyModel {
    @Override
    public void requestHome(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "ZBY_ABTEST");
        params.addParam("tagCodes", "NSY_SEARCH");
        params.addParam("stationCode", LocationStore.loadCitySelection(context, "ZBY").getStationCode());
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_INFO, params, callback);
    }

    @Override
    public void requestNearby(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("stationCode", LocationStore.loadCitySelection(context, "ZBY").getStationCode());
        ApiProvider.requestWithCache(context, RouteUrls.CMS_NEARBY_INFO, params, callback);
    }

    @Override
    public void requestTab(Context context, int tabIndex, String pageToken, ApiCallback callback) {
        // The index must be 0 to 3. Any other value throws ArrayIndexOutOfBoundsException before a
        // request is sent.
        String tagCodeArray[] = {"ZBY_JJ", "ZBY_GTY", "ZBY_DDY", "ZBY_DJJD"};
        boolean isHotel = tabIndex == 3;
        HttpRequestParams params = buildParams(context, tagCodeArray[tabIndex], pageToken, isHotel);
        // Index 3 selects the hotel endpoint. Its tag code is never sent, because buildParams
        // skips tagCode for hotels.
        ApiProvider.requestWithCache(context, isHotel ? RouteUrls.CMS_NEARBY_HOLTEL_LIST : RouteUrls.CMS_NEARBY_LIST, params, callback);
    }

    private HttpRequestParams buildParams(Context context, String tagCode, String pageToken, boolean isHotel) {
        HttpRequestParams params = new HttpRequestParams();
        // The page token is sent for every tab, hotel or not.
        params.addParam("pageToken", pageToken);
        if (!isHotel) {
            params.addParam("tagCode", tagCode);
            params.addParam("stationCode", LocationStore.loadCitySelection(context, "ZBY").getStationCode());
        } else {
            // Hotel lists are keyed by the selection's fromDestId under the name stationId, not by
            // the station code.
            params.addParam("stationId", LocationStore.loadCitySelection(context, "ZBY").getFromDestId());
        }
        return params;
    }
}
