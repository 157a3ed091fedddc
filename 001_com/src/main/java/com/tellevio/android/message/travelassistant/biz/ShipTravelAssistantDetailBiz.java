/*
 * Issues two requests through HttpClient using the Context given at construction: ship route
 * detail by product id, and the flight-and-hotel pairing by order id. Both methods return nothing,
 * so handling of the response is left to the callback passed in.
 */
package com.tellevio.android.message.travelassistant.biz;

import android.content.Context;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;

public class ShipTravelAssistantDetailBiz {

    /**
     * Kept for the life of this object and passed to every request.
     */
    private Context context;

    public ShipTravelAssistantDetailBiz(Context context){
        this.context = context;
    }

    /**
     * 邮轮旅游行程详情接口
     */
    public void getShipOneLineDetail(HttpCallback callback, String productId){
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        HttpClient.request(context, Urls.UrlEnum.MESSAGE_SHIP_TRAVEL_ONE_LINE_DETAIL,params,callback);
    }

    /**
     * 推酒旅组合
     */
    public void getPushRouteOrder(HttpCallback callback, String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_PUSH_ROUTE_ORDER,params,callback);
    }
}
