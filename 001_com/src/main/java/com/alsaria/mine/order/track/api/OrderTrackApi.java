/*
 * Fetches an order's tracking steps: it puts the order id into request params under "orderId" and
 * passes them, with the component context and the caller's callback, to ApiProvider for
 * MineUrls.TICKET_ORDER_TRACK.
 */
package com.alsaria.mine.order.track.api;

import com.alsaria.android.foundation.framework.component.ComponentManager2;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

public class OrderTrackApi {

    /**
     * 获取订单跟踪.
     */
    public void fetchTrack(String orderId, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("orderId", orderId);
        ApiProvider.request(ComponentManager2.getInstance().getContext(),
                MineUrls.TICKET_ORDER_TRACK, params, callback);
    }
}
