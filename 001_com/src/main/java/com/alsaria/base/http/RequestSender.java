/*
 * Another set of names for RequestManager. Every GET-style method, including sendCmsRequest and
 * sendPlainRequest, calls RequestManager.request, and the two POST methods call
 * RequestManager.post. cancel hands the context to LvmmApi.release. No method changes the params
 * or callback on the way.
 */
package com.alsaria.base.http;

import android.content.Context;

import com.alsaria.android.networksdk.RequestParams;

/**
 * Request entry of the mine, login and hotel screens; the same calls as RequestManager.
 */
public class RequestSender {

    public static long request(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    public static long sendRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    public static long get(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    public static long send(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    public static long sendGetRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    public static long sendRequestWithParams(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    /**
     * sendPlainRequest does no plain-text handling of its own; the reply still goes through the
     * callback's own intercept setting.
     */
    public static long sendPlainRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    /**
     * Nothing CMS-specific happens here; this is the same GET as request.
     */
    public static long sendCmsRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    /**
     * The only method here that takes a full URL; it sends GET.
     */
    public static long sendDirectly(Context context, String url, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, url, params, callback);
    }

    public static long fetch(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    /**
     * post and sendPostRequest are the only POST methods in this class; every other send name is
     * GET.
     */
    public static long post(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.post(context, endpoint, params, callback);
    }

    public static long sendPostRequest(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.post(context, endpoint, params, callback);
    }

    /** Cancels the requests made for this screen. */
    public static void cancel(Context context) {
        // release is given only the Context, not a request id, so the long values the send methods
        // return play no part in cancelling here.
        LvmmApi.release(context);
    }
}
