/*
 * Sends the traffic request for the change-flight screen by passing the caller's context,
 * parameters and callback to ApiProvider with the RouteUrls.HOLIDAY_CHANGE_TRAFFIC endpoint; the
 * reply comes back only through that callback.
 */
package com.alsaria.route.order.group.change.flight;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class ChangeFlightModelImpl implements ChangeFlightContract.ChangeFlightModel {
    @Override
    public void requestTraffic(Context context, HttpRequestParams params, RequestCallback requestCallback) {
        ApiProvider.requestUrl(context, RouteUrls.HOLIDAY_CHANGE_TRAFFIC, params, requestCallback);
    }

}
