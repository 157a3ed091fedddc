package com.alsaria.base.http;

import android.content.Context;

import com.alsaria.android.networksdk.RequestParams;

/**
 * An endpoint of the base layer as the home, ticket and ship screens name it, and their entry for
 * sending one (answered on the given HttpCallback).
 */
public interface ApiRequest extends ApiEndpoint {

    static long request(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    static long requestData(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    static long requestWithCache(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.requestWithCache(context, endpoint, params, callback);
    }
}
