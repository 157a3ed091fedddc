/*
 * Builds request parameters for coupon endpoints and passes them to HttpClient, keeping no state
 * between calls. Coupon lists are fetched by GET with state, page and pageSize, while binding a
 * code goes by POST with couponCode. sendRequest and dispatchRequest both issue a GET to whatever
 * endpoint and params the caller supplies, so the presenters choose the endpoint.
 */
package com.tellevio.android.mine.coupon.biz;

import android.content.Context;

import com.alsaria.base.http.ApiEndpoints;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.ResponseCallback;
import com.alsaria.networksdk.RequestParams;

public class CouponBiz {

    public void loadCouponList(Context context, int pageNo, int pageSize, String type, ResponseCallback callback) {
        RequestParams params = new RequestParams();
        // The type argument is sent under the key state.
        params.put("state", type);
        params.put("page", pageNo);
        params.put("pageSize", pageSize);
        HttpClient.get(context, ApiEndpoints.Endpoint.MINE_GET_COUPON_LIST, params, callback);
    }

    public void bindCoupon(Context context, String couponCode, ResponseCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("couponCode", couponCode);
        HttpClient.post(context, ApiEndpoints.Endpoint.BIND_COUPON, requestParams, callback);
    }

    public void sendRequest(Context context, ApiEndpoints.Endpoint apiEndpoint, RequestParams params, ResponseCallback callback) {
        HttpClient.get(context, apiEndpoint, params, callback);
    }

    public void dispatchRequest(Context context, ApiEndpoints.Endpoint apiEndpoint, RequestParams params, ResponseCallback callback) {
        HttpClient.get(context, apiEndpoint, params, callback);
    }
}
