/*
 * Builds the HTTP parameter set for an order-payment query. Callers fill an
 * OrderPayQueryParamsBuilder through chained setters and then call build(). build() runs the
 * private constructor, which copies the builder's fields into a new HttpRequestParams exactly
 * once. getRequestParams then returns that same object on every call. String fields are added only
 * when they are non-empty. The three boolean flags are always passed to addBooleanParam, including
 * when they are false.
 */
package com.alsaria.orderpay.util;

import android.text.TextUtils;

import com.alsaria.android.http.HttpRequestParams;

public class OrderPayQueryParams {

    private HttpRequestParams httpParams = new HttpRequestParams();

    private OrderPayQueryParams(OrderPayQueryParamsBuilder builder) {
        // orderMainId takes priority over orderId, so only one of the two keys is sent. For
        // example, orderMainId "" with orderId "A1" sends only orderId=A1. If both are empty,
        // orderId is still passed to addParam with its empty or null value.
        if (!TextUtils.isEmpty(builder.orderMainId)) {
            httpParams.addParam("orderMainId", builder.orderMainId);
        } else {
            httpParams.addParam("orderId", builder.orderId);
        }

        if (!TextUtils.isEmpty(builder.queryType)) {
            httpParams.addParam("queryType", builder.queryType);
        }

        if (!TextUtils.isEmpty(builder.androidPayType)) {
            httpParams.addParam("androidPayType", builder.androidPayType);
        }

        httpParams.addBooleanParam("useCtsPay", builder.useCtsPay);
        httpParams.addBooleanParam("onlyAli", builder.onlyAli);

        if (!TextUtils.isEmpty(builder.presaleOrderId)) {
            httpParams.addParam("presaleOrderId", builder.presaleOrderId);
        }

        httpParams.addBooleanParam("presaleFlag", builder.presaleFlag);
    }

    /**
     * Returns the field itself, so anything the caller adds to it changes this object's
     * parameters.
     */
    public HttpRequestParams getRequestParams() {
        return httpParams;
    }

    /**
     * Mutable builder in which each setter stores its value and returns the same builder for
     * chaining. Any field never set stays null or false, and the constructor of the outer class
     * applies the empty-string and priority rules to those values.
     */
    public static class OrderPayQueryParamsBuilder {

        private String orderId;                 // 主订单id
        private String orderMainId;             // 主子订单id, 该字段比 orderId 优先级高
        private String queryType;               // 查询类型
        private String androidPayType;          // 支付方式
        private boolean useCtsPay;
        private boolean onlyAli;                // 仅支付宝支付
        private String presaleOrderId;          // 预售订单ID
        private boolean presaleFlag;

        public OrderPayQueryParamsBuilder() {

        }

        /**
         * setOrderId
         *
         * @param orderId 订单id
         * @return
         */
        public OrderPayQueryParamsBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        /**
         * setOrderMainId
         *
         * @param orderMainId 子订单id
         * @return
         */
        public OrderPayQueryParamsBuilder setOrderMainId(String orderMainId) {
            this.orderMainId = orderMainId;
            return this;
        }

        /**
         * setQueryType
         *
         * @param queryType 查询类型
         * @return
         */
        public OrderPayQueryParamsBuilder setQueryType(String queryType) {
            this.queryType = queryType;
            return this;
        }

        public OrderPayQueryParamsBuilder setAndroidPayType(String androidPayType) {
            this.androidPayType = androidPayType;
            return this;
        }

        public OrderPayQueryParamsBuilder setUseCtsPay(boolean useCtsPay) {
            this.useCtsPay = useCtsPay;
            return this;
        }

        public OrderPayQueryParamsBuilder setOnlyAli(boolean onlyAli) {
            this.onlyAli = onlyAli;
            return this;
        }

        public OrderPayQueryParamsBuilder setPresaleOrderId(String presaleOrderId) {
            this.presaleOrderId = presaleOrderId;
            return this;
        }

        public OrderPayQueryParamsBuilder setPresaleFlag(boolean presaleFlag) {
            this.presaleFlag = presaleFlag;
            return this;
        }

        /**
         * Each call makes a new params object from the builder's current values, so one builder
         * can produce several results after further setter calls.
         */
        public OrderPayQueryParams build() {
            return new OrderPayQueryParams(this);
        }
    }
}
