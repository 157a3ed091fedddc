/*
 * Requests one order's details over the network through a LoadingLayout1 and hands the parsed
 * order, or a failure, to the OrderLoadCallback given at construction. Intention orders go to the
 * intention endpoint through postData with only the shared query params. Other orders add parent
 * and category fields and go to the detail endpoint through fetchData. The callback receives the
 * endpoint, so one listener can tell which request answered.
 */
package com.alsaria.mine.order.util;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.alsaria.android.foundation.bean.CommonModel;
import com.alsaria.android.foundation.business.transition.LoadingLayout1;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.foundation.network.Urls;
import com.alsaria.android.foundation.uikit.toast.ToastUtils;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;

import java.lang.reflect.Type;

/**
 * 订单详情加载器
 * 封装加载订单详情的网络请求逻辑
 */
public class OrderDetailLoader {

    /**
     * Used only to show the server message as a toast when a reply is not a success.
     */
    private Context context;
    private OrderLoadCallback callback;

    public OrderDetailLoader(Context context, OrderLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 加载订单详情
     *
     * @param orderId      订单id
     * @param categoryCode 产品类型编码
     * @param layout       加载视图布局
     * @param isIntention  是否为意向订单
     */
    public void loadOrderDetail(String orderId, String parentId, String categoryCode, LoadingLayout1 layout, boolean isIntention) {
        // The base params come from OrderQueryHelper.buildQueryParams, which always adds orderId
        // and adds queryType only for the categories it recognises.
        HttpRequestParams params = OrderQueryHelper.buildQueryParams(categoryCode, orderId);
        ApiEndpoint endpoint;
        if (isIntention) {
            endpoint = Urls.UrlEnum.MINE_INTENTION_ORDER;
        } else {
            // Only non-intention requests carry parentId and fatherCategoryCode; for these,
            // categoryCode is sent a second time under the father key.
            params.addParam("", parentId);
            params.addParam("fatherCategoryCode", categoryCode);
            endpoint = Urls.UrlEnum.MINE_ORDER_DETAIL;
        }

        ApiCallback apiCallback = new ApiCallback() {
            @Override
            public void onSuccess(String data) {
                Type type = new TypeToken<CommonModel<RopBaseOrderResponse>>() {
                }.getType();
                CommonModel<RopBaseOrderResponse> model = (CommonModel<RopBaseOrderResponse>) JsonUtils.fromJsonType(data, type);
                RopBaseOrderResponse orderResponse = null;
                // Success requires code 1 and non-null data. Otherwise the server message is
                // toasted, and onOrderLoaded still runs with null, so listeners must handle a null
                // order. If parsing itself yields null, there is no toast but the null order is
                // still passed on.
                if (model != null && model.getCode() == 1 && model.data != null) {
                    orderResponse = model.data;
                } else if (model != null) {
                    ToastUtils.showMessage(context, model.getMessage(), false);
                }
                callback.onOrderLoaded(endpoint, orderResponse);
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // Only the endpoint is passed on; statusCode and error are not forwarded.
                callback.onOrderLoadFailed(endpoint);
            }
        };

        // The endpoint decides the transport: the detail endpoint uses fetchData and the intention
        // endpoint uses postData.
        if (endpoint == Urls.UrlEnum.MINE_ORDER_DETAIL) {
            layout.fetchData(endpoint, params, apiCallback);
        } else {
            layout.postData(endpoint, params, apiCallback);
        }
    }

    /**
     * onOrderLoaded is called with a RopBaseOrderResponse or null, whatever T is declared as.
     */
    public interface OrderLoadCallback<T> {
        void onOrderLoaded(ApiEndpoint endpoint, T data);
        void onOrderLoadFailed(ApiEndpoint endpoint);
    }
}
