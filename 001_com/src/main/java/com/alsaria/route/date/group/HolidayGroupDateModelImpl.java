/*
 * Posts the request parameters to the group-date route URL through ApiProvider. The caller's
 * context and callback are passed unchanged, so the response goes straight to that callback.
 */
package com.alsaria.route.date.group;

import android.content.Context;

import com.alsaria.android.foundation.framework.component.mvp.RequestCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.route.http.RouteUrls;

public class HolidayGroupDateModelImpl implements HolidayGroupDateContract.HolidayGroupDateModel{

    @Override
    public void loadGroupDate(Context context, HttpRequestParams params, RequestCallback callback) {
        ApiProvider.postUrl(context, RouteUrls.HOLIDAY_ROUTE_PRODUCT_GROUP_DATE, params, callback);
    }

}
