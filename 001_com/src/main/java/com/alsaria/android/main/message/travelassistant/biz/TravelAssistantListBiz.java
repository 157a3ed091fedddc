/*
 * Requests the itinerary list. The Context is passed in on each call rather than kept from a
 * constructor, and the request carries no parameters.
 */
package com.alsaria.android.main.message.travelassistant.biz;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

public class TravelAssistantListBiz {

    /*
     * 返回值是一个json数组，每个字段都代表什么
     * orderId：订单id
     * productName：产品名
     * condition：游玩日期1
     * visitTime：游玩日期2
     * productTarget：目的地
     * stringVisitTime：游玩日期3
     * */

    public void loadTravelAssistantList(Context context, ApiCallback apiCallback) {
        // Nothing is added to params, so the endpoint alone selects what comes back.
        HttpRequestParams params = new HttpRequestParams();
        ApiProvider.request(context, Urls.UrlEnum.MESSAGE_TRAVEL_ASSISTANT_LIST, params, apiCallback);
    }

}
