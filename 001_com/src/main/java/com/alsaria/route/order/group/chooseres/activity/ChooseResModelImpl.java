/*
 * Implements the screen's model by forwarding each call to ApiProvider with a fixed RouteUrls
 * endpoint, holding no state of its own. Only fetchOrderInfo uses requestUrl; the contract, price
 * and check calls use postUrl.
 */
package com.alsaria.route.order.group.chooseres.activity;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class ChooseResModelImpl implements ChooseResContract.ChooseResModel {

    @Override
    public void fetchOrderInfo(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback) {
        // The caller's params and callback pass through unchanged; any response or failure reaches
        // the presenter only through requestCallback.
        ApiProvider.requestUrl(context, RouteUrls.HOLIDAY_ORDER_INFO, httpRequestParams, requestCallback);
    }

    @Override
    public void fetchContract(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback) {
        // The contract, price and check requests differ only in their endpoint constant.
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ORDER_CONTRACT, httpRequestParams, requestCallback);
    }

    @Override
    public void computePrice(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ORDER_COMPUTE_PRICE, httpRequestParams, requestCallback);
    }

    @Override
    public void checkOrder(Context context, HttpRequestParams httpRequestParams, RequestCallback requestCallback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ORDER_CHECK, httpRequestParams, requestCallback);
    }

}
