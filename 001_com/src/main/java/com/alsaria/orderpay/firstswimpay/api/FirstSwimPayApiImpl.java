/*
 * Model layer of the instalment-payment flow. Each of its three methods forwards the caller's
 * context, request parameters and callback unchanged to ApiProvider.request, and the methods
 * differ only in the OrderPayUrlEnum endpoint they pass, so the reply goes to whoever built the
 * callback, which here is the presenter.
 */
package com.alsaria.orderpay.firstswimpay.api;

import android.content.Context;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.orderpay.firstswimpay.contract.FirstSwimPayContract;
import com.alsaria.orderpay.http.OrderPayUrlEnum;

/**
 * M层
 * 分期付款
 */
public class FirstSwimPayApiImpl implements FirstSwimPayContract.FirstSwimPayApi{

    @Override
    public void queryAmountDate(Context context, HttpRequestParams requestParams, ApiCallback callback) {
        // The method is void, so the reply is only delivered through the callback.
        ApiProvider.request(context, OrderPayUrlEnum.NS_FIRSTSWIMPAY_AMOUNTDATE, requestParams, callback);
    }

    @Override
    public void queryRepayPlanList(Context context, HttpRequestParams requestParams, ApiCallback callback) {
        ApiProvider.request(context, OrderPayUrlEnum.NS_FIRSTSWIMPAY_PLANLIST, requestParams, callback);
    }

    @Override
    public void payRepayPlan(Context context, HttpRequestParams requestParams, ApiCallback callback) {
        ApiProvider.request(context, OrderPayUrlEnum.NS_FIRSTSWIMPAY_PLANPAY, requestParams, callback);
    }
}
