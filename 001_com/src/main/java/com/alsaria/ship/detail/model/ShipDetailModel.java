/*
 * Builds the request for one cruise product's detail and sends it through ApiProvider, with the
 * result going to the given callback. requestDetail is the plain case, passing no coupons and no
 * points.
 */
package com.alsaria.ship.detail.model;

import android.content.Context;
import android.text.TextUtils;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.ship.base.ShipUrls;
import com.alsaria.ship.detail.contract.ShipDetailContract;

import java.util.List;

/**
 * Asks the server for one cruise product's detail (ShipUrls.SHIP_DETAIL).
 */
public class ShipDetailModel implements ShipDetailContract.Model {

    @Override
    public void requestDetail(Context context, ApiCallback callback, String resourceId) {
        requestDetailWithOptions(context, callback, resourceId, null, null);
    }

    @Override
    public void requestDetailWithOptions(Context context, ApiCallback callback, String resourceId,
                                         List<String> couponIds, String pointsPay) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("productId", resourceId);
        // Coupon ids are joined with commas, e.g. ["11","12"] becomes "11,12". A null or empty
        // list, or an empty pointsPay, adds no parameter.
        if (couponIds != null && !couponIds.isEmpty()) {
            params.addParam("couponIds", TextUtils.join(",", couponIds));
        }
        if (!TextUtils.isEmpty(pointsPay)) {
            params.addParam("pointsPay", pointsPay);
        }
        ApiProvider.request(context, ShipUrls.SHIP_DETAIL, params, callback);
    }
}
