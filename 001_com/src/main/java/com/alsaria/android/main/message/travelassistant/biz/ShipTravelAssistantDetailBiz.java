/*
 * Builds request parameters for two itinerary calls and passes each to ApiProvider.request. Each
 * call uses the Context kept from the constructor and the callback given by the caller. Neither
 * method returns anything.
 */
package com.alsaria.android.main.message.travelassistant.biz;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

public class ShipTravelAssistantDetailBiz {

    private Context context;

    public ShipTravelAssistantDetailBiz(Context mContext) {
        context = mContext;
    }

    /**
     * 游船多日游行程列表
     */
    public void getOneLineDetail(ApiCallback apiCallback, String productId) {
        HttpRequestParams params = new HttpRequestParams();
        // Only productId is sent. Unlike TravelAssistantDetailBiz.getOneLineDetail, no line id is
        // added.
        params.addParam("productId", productId);
        ApiProvider.request(context, Urls.UrlEnum.MESSAGE_SHIP_TRAVEL_ONE_LINE_DETAIL, params, apiCallback);
    }

    /**
     * Sends the same orderId parameter to the same endpoint as
     * TravelAssistantDetailBiz.getPushRouteOrder.
     */
    public void getPushRouteOrder(ApiCallback apiCallback, String orderId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_PUSH_ROUTE_ORDER, params, apiCallback);
    }

}
