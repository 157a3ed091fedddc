/*
 * Implements the chooser's network model. Each call forwards the caller's context, parameters and
 * callback unchanged to ApiProvider, together with a fixed route URL.
 */
package com.alsaria.route.superfreedom.chooseresource;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class ChooseResApiImpl implements ChooseResContract.ChooseResApi{

    /**
     * Order info goes through ApiProvider.request, while the price and check calls below use
     * postUrl.
     */
    @Override
    public void queryOrderInfo(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.request(context, RouteUrls.HOLIDAY_SUPER_FREE_ORDER_INFO, params, callback);
    }

    @Override
    public void queryRoutePrice(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_SUPER_FREE_COUNT_ROUTE_PRICE, params, callback);
    }

    @Override
    public void checkRouteOrder(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_SUPER_FREE_CHECK_ROUTE_ORDER, params, callback);
    }
}
