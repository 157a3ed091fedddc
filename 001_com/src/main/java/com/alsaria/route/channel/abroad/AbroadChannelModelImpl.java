/*
 * Builds the request parameters for the abroad channel's three backend calls and hands them to
 * ApiProvider, which delivers the response to the given ApiCallback. Location values come from
 * LocationStore: the CMS request reads the city selection stored under its channel code, while the
 * tab and group-buy requests read the root city selection. Callers supply paging state for the tab
 * request; the other two take no paging input.
 */
package com.alsaria.route.channel.abroad;

import android.content.Context;

import com.alsaria.android.foundation.location.LocationStore;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class AbroadChannelModelImpl implements AbroadChannelContract.AbroadChannelModel {
    @Override
    public void requestCmsInfo(Context context, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("channelCode", "CJY");
        params.addParam("tagCodes", "CJ_BANNER,CJY_PD,CJY_PDSS,LXWZ,CJ_RMMDD805,CJ_DDRM805");
        params.addParam("stationCode", LocationStore.loadCitySelection(context, "CJY").getStationCode());
        // This is the only one of the three requests sent through requestWithCache; the others use
        // post and request.
        ApiProvider.requestWithCache(context, Urls.UrlEnum.CMS_INFO, params, callback);
    }

    @Override
    public void requestTabsWithProducts(Context context, String pageCode, String modelCode, String pageModelTab
            , String displayId, int pageNum, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("baseId", LocationStore.loadRootCitySelection(context).getFromDestId());
        params.addParam("pageCode", pageCode);
        params.addParam("modelCode", modelCode);
        params.addParam("pageModelTab", pageModelTab);
        // displayId and pageNum come from the presenter's per-tab state, so later pages send back
        // the displayId returned with the previous page.
        params.addParam("displayId", displayId);
        params.addIntParam("pageNum", pageNum);
        params.addParam("pageSize", "10");
        ApiProvider.post(context, Urls.UrlEnum.TABS_WITH_PRODUCTS, params, callback);
    }

    @Override
    public void requestGroupBuyList(Context context, ApiCallback callback) {
        HttpRequestParams httpParams = new HttpRequestParams();
        // A single page with page size 3 is requested; nothing here asks for further pages.
        httpParams.addIntParam("page", 1);
        httpParams.addIntParam("pageSize", 3);
        httpParams.addParam("productType", "ABROAD");
        // The root city selection is loaded twice, once to derive a province name for stationName
        // and once for stationCode.
        httpParams.addParam("stationName", LocationStore.findProvinceName(LocationStore.loadRootCitySelection(context).getName()));
        httpParams.addParam("stationCode", LocationStore.loadRootCitySelection(context).getStationCode());
        ApiProvider.request(context, RouteUrls.SALE_GROUPBUY_LIST, httpParams, callback);
    }
}
