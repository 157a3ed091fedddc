/*
 * Builds request parameters for the group-tour screen from the root city selection in
 * LocationStore and hands them to ApiProvider. Header content is keyed by the station code and
 * goes through the cached request path. The product shelf is keyed by the departure destination id
 * and sent as a POST. Both report through the caller's callback.
 */
package com.alsaria.route.channel.grouptour;

import android.content.Context;

import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class GroupTourModelImpl implements GroupTourContract.GroupTourModel{

    @Override
    public void loadGroupTourInfo(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("stationCode",
                LocationStore.loadRootCitySelection(context).getStationCode());
        // The header request goes through ApiProvider's cache-backed call rather than a plain
        // post.
        ApiProvider.requestWithCache(context, RouteUrls.CMS_GROUPTOUR_INFO, params, callback);
    }

    @Override
    public void loadTabsWithProducts(Context context, String pageCode, String modelCode,
                                     String pageModelTab, String displayId, int pageNum,
                                     ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("baseId",
                LocationStore.loadRootCitySelection(context).getFromDestId());
        params.addParam("pageCode", pageCode);
        params.addParam("modelCode", modelCode);
        // Empty strings are still sent when the presenter has no tab code or display id yet.
        params.addParam("pageModelTab", pageModelTab);
        params.addParam("displayId", displayId);
        params.addIntParam("pageNum", pageNum);
        // Page size is fixed at ten; pageNum comes from the presenter's per-tab state.
        params.addParam("pageSize", "10");
        ApiProvider.post(context, Urls.UrlEnum.TABS_WITH_PRODUCTS, params, callback);
    }
}
