/*
 * Sends the ship introduction request for one product through ApiProvider and delivers the
 * response to the caller's callback.
 */
package com.alsaria.ship.company.biz;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.http.HttpRequestParams;

@Deprecated
public class ShipCompanyMidBiz {

    private Context context;

    public ShipCompanyMidBiz(Context context) {
        this.context = context;
    }

    /**
     * shipProductId is sent as given, together with a fixed page id on every call.
     */
    public void loadIntroduction(ApiCallback callback, String shipProductId) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("shipProductId", shipProductId);
        params.addParam("req_page_id", "1301");
        ApiProvider.request(context, Urls.UrlEnum.SHIP_INTRODUCTION, params, callback);
    }
}
