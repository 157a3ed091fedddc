/*
 * Wraps two requests using the Context given at construction. One is the flight-and-hotel pairing
 * by order id, which repeats the request in ShipTravelAssistantDetailBiz; the other is route
 * detail by product id and line id.
 */
package com.tellevio.android.message.travelassistant.biz;

import android.content.Context;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.http.HttpCallback;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;

/**
 * 旅游助手详情Biz
 */
public class TravelAssistantDetailBiz {

    private Context context;

    public TravelAssistantDetailBiz(Context context){
        this.context = context;
    }

    /**
     * 推酒旅组合
     */
    public void getPushRouteOrder(HttpCallback callback, String orderId) {
        RequestParams params = new RequestParams();
        params.put("orderId", orderId);
        HttpClient.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_PUSH_ROUTE_ORDER,params,callback);
    }

    /**
     * 旅游行程详情接口
     */
    public void getOneLineDetail(HttpCallback callback, String productId, String lineId){
        // Both ids go into the params as given, and nothing here checks them for null or empty.
        RequestParams params = new RequestParams();
        params.put("productId", productId);
        params.put("lineId", lineId);
        HttpClient.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_ONE_LINE_DETAIL,params,callback);
    }


}
