/*
 * Funnels every request of the base screens into LvmmApi. Each GET-style name ends in one of the
 * two request overloads, which call LvmmApi.getData. Each POST-style name ends in one of the two
 * post overloads, which call LvmmApi.postData. The returned long is whatever LvmmApi gives back,
 * passed through unchanged. The nested listener classes only fix the interception default of
 * HttpCallback.
 */
package com.alsaria.base.http;

import android.content.Context;

import com.alsaria.android.networksdk.RequestParams;

/**
 * Entry of the base screens' requests: GET calls (request and its other names) and POST calls
 * (post, submit) of an endpoint or a full URL, answered on the given HttpCallback.
 */
public class RequestManager {

    public static long request(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return LvmmApi.getData(context, endpoint, params, callback);
    }

    public static long request(Context context, String url, RequestParams params, HttpCallback callback) {
        return LvmmApi.getData(context, url, params, callback);
    }

    public static long get(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long sendRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    /**
     * sendRefreshRequest, requestPage, requestWithVersion and requestWithCache differ from request
     * only in name. No refresh, paging, version or cache handling happens here, so changing
     * request changes them all.
     */
    public static long sendRefreshRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long requestPage(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long requestWithVersion(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long requestWithCache(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long requestString(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long load(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long fetch(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return request(context, endpoint, params, callback);
    }

    public static long requestUrl(Context context, String url, RequestParams params, HttpCallback callback) {
        return request(context, url, params, callback);
    }

    public static long post(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return LvmmApi.postData(context, endpoint, params, callback);
    }

    public static long post(Context context, String url, RequestParams params, HttpCallback callback) {
        return LvmmApi.postData(context, url, params, callback);
    }

    public static long submit(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return post(context, endpoint, params, callback);
    }

    /**
     * Despite its send prefix, this method sends POST, unlike sendRequest.
     */
    public static long sendVstRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return post(context, endpoint, params, callback);
    }

    /**
     * Listener of a request made through RequestManager.
     */
    public abstract static class ResponseListener extends com.alsaria.base.http.ResponseListener {
        /**
         * This nested class shares its simple name with com.alsaria.base.http.ResponseListener, so
         * its superclass must be written in full. Inside RequestManager, the bare name means this
         * nested class.
         */
        public ResponseListener() {
            super();
        }

        /**
         * Passes the flag on, so setIntercept, inherited from the outer class, can still change it
         * later.
         */
        public ResponseListener(boolean intercept) {
            super(intercept);
        }
    }

    /**
     * Listener that takes the reply as plain text, without the envelope check.
     */
    public abstract static class OkStringResponseListener extends HttpCallback {
        public OkStringResponseListener() {
            // Turns interception off, so onSuccess(String) receives every reply, including empty
            // ones and negative codes, with no toast or logout. A subclass that overrides
            // needIntercept can turn it back on.
            super(false);
        }
    }
}
