/*
 * Issues two requests through ApiProvider, using the Context kept from the constructor. One asks
 * for an order's pushed route data by orderId, and the other asks for one itinerary's detail by
 * product and line.
 */
package com.alsaria.android.main.message.travelassistant.biz;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

public class TravelAssistantDetailBiz {

    private Context context;

    public TravelAssistantDetailBiz(Context mContext) {
        context = mContext;
    }

    public void getPushRouteOrder(ApiCallback apiCallback, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_PUSH_ROUTE_ORDER, params, apiCallback);
    }

    /**
     * 普通产品的行程
     */
    public void getOneLineDetail(ApiCallback apiCallback, String productId, String lineRouteId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", productId);
        // The lineRouteId argument is sent under the key lineId, so the request key and the
        // parameter name differ.
        params.addParam("lineId", lineRouteId);
        ApiProvider.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_ONE_LINE_DETAIL, params, apiCallback);
    }

}
