/*
 * Builds request parameters and sends each request through ApiProvider.requestWithCache. The
 * banner and bottom calls share the CMS_INFO endpoint and differ only in the comma-separated
 * tagCodes they ask for. The list call pages by token instead. Each parameter builder reads the
 * root city selection from LocationStore on every call, so a city change applies to the next
 * request without any reset.
 */
package com.alsaria.route.channel.freetour;

import android.content.Context;

import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

class FreeTourModelImpl implements FreeTourContract.Model {

    @Override
    public void requestBannerData(Context context, ApiCallback callback) {
        // One request fetches four tag groups together, and the presenter separates them again by
        // each group's tag_code.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_INFO, buildBannerParams(context, "JJ_BANNER,JJ_ZTTJ,TJMDD,RMDJ"), callback);
    }

    @Override
    public void requestFreeTourList(Context context, String pageToken, ApiCallback callback) {
        ApiProvider.requestWithCache(context,Urls.UrlEnum.CMS_FREETOUR_LIST, buildListParams(context, pageToken), callback);
    }

    @Override
    public void requestBottomData(Context context, ApiCallback callback) {
        // Reuses the banner parameter builder but asks only for the CJZYX tag group.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_INFO, buildBannerParams(context, "CJZYX"), callback);
    }

    private HttpRequestParams buildBannerParams(Context context, String tagCodes) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "FJJD");
        params.addParam("tagCodes", tagCodes);
        // Banner-style requests identify the city by its station code, while the list request
        // sends getFromDestId as stationId instead.
        params.addParam("stationCode", LocationStore.loadRootCitySelection(context).getStationCode());
        return params;
    }

    private HttpRequestParams buildListParams(Context context, String pageToken) {
        HttpRequestParams params = new HttpRequestParams();
        // The presenter sends an empty token for the first page and a token from an earlier
        // response for later pages.
        params.addParam("pageToken", pageToken);
        params.addParam("stationId", LocationStore.loadRootCitySelection(context).getFromDestId());
        return params;
    }
}
