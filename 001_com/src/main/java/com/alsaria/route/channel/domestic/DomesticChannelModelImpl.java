/*
 * Builds the HTTP parameters for the two domestic channel requests from stored city selections and
 * the caller's paging values, then hands each to ApiProvider. The reply is delivered through the
 * caller's ApiCallback.
 */
package com.alsaria.route.channel.domestic;

import android.content.Context;

import com.alsaria.android.foundation.bean.CitySelectedModel;
import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

/**
 * <p/>
 * <b>描述:</b>
 * <br/>国内首页
 */
class DomesticChannelModelImpl implements DomesticChannelContract.DomesticChannelModel {
    @Override
    public void loadInlandInfo(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // The station code comes from the city selection stored under "GNY", and the request may
        // be answered from cache.
        CitySelectedModel cityCsm = LocationStore.loadCitySelection(context, "GNY");
        params.addParam("stationCode", cityCsm.getStationCode());
        ApiProvider.requestWithCache(context, RouteUrls.CMS_INLAND_INFO, params, callback);
    }

    @Override
    public void loadTabsWithProducts(Context context, String pageCode, String modelCode, String pageModelTab, String displayId, int pageNum, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        // baseId is the fromDestId of the root city selection, not of the selection used by
        // loadInlandInfo.
        params.addParam("baseId", LocationStore.loadRootCitySelection(context).getFromDestId());
        params.addParam("pageCode", pageCode);
        params.addParam("modelCode", modelCode);
        // The contract names this argument pageModelCode; it is sent under the key pageModelTab.
        params.addParam("pageModelTab", pageModelTab);
        params.addParam("displayId", displayId);
        params.addIntParam("pageNum", pageNum);
        // Page size is fixed at 10 and sent as a string, while pageNum goes as an int parameter;
        // this request is posted with no cache.
        params.addParam("pageSize", "10");
        ApiProvider.post(context, Urls.UrlEnum.TABS_WITH_PRODUCTS, params, callback);
    }
}
