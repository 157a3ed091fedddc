/*
 * Requests one page of orders. Page and pageSize pass through as strings, queryType is fixed to
 * ALL, and the reply goes to the given ApiCallback.
 */
package com.alsaria.mine.customer_service.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.mine.base.MineUrls;

public class OrderByProductApi {

    public void getOrderListByProductType(Context context, String page, String pageSize, ApiCallback callback) {
        HttpRequestParams params = new HttpRequestParams();
        params.addParam("page", page);
        params.addParam("pageSize", pageSize);
        // This value is hard-coded, so callers cannot narrow the query type.
        params.addParam("queryType", "ALL");
        ApiProvider.requestUrl(context, MineUrls.MINE_ORDER_BY_PRODUCT_TYPE, params, callback);
    }
}
