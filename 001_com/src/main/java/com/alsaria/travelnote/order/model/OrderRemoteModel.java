/*
 * Requests one page of orders from the TRAVELS_GET_ORDER endpoint, sending page and pageSize as
 * integer parameters and handing the raw response to the caller's callback without parsing it.
 */
package com.alsaria.travelnote.order.model;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.travelnote.base.TravelNoteUrls;
import com.alsaria.travelnote.order.contract.OrderContract;

public class OrderRemoteModel implements OrderContract.OrderModel {

    @Override
    public void fetchOrders(Context context, int page, int pageSize, ApiCallback apiCallback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addIntParam("page", page);
        params.addIntParam("pageSize", pageSize);
        ApiProvider.request(context, TravelNoteUrls.TRAVELS_GET_ORDER, params, apiCallback);
    }
}
