/*
 * Forwards each call unchanged. GET-style calls (request, get, send, requestUrl, getByUrl) go to
 * RequestManager.request, and post and submit go to RequestManager.post. The LvmmRequestCallBack
 * overload and postForm call LvmmApi directly. isSuccess is a standalone check on a status and
 * body, and none of the send calls here use it.
 */
package com.alsaria.base.http;

import android.content.Context;

import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.bean.BaseModel;

/**
 * Request entry of the travel-note, visa and search screens; the same calls as RequestManager,
 * plus form posts.
 */
public class HttpClient {

    public static long request(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    /**
     * This overload is chosen by the callback's static type; an HttpCallback argument picks the
     * overload above.
     */
    public static long request(Context context, ApiEndpoint endpoint, RequestParams params, LvmmRequestCallBack<?> callback) {
        return LvmmApi.request(context, endpoint, params, callback);
    }

    public static long get(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    public static long send(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, endpoint, params, callback);
    }

    /**
     * Takes a full URL instead of an endpoint; getByUrl is the same call.
     */
    public static long requestUrl(Context context, String url, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, url, params, callback);
    }

    public static long getByUrl(Context context, String url, RequestParams params, HttpCallback callback) {
        return RequestManager.request(context, url, params, callback);
    }

    public static long post(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.post(context, endpoint, params, callback);
    }

    /**
     * Both post overloads and both submit overloads send POST; submit is only another name for
     * post.
     */
    public static long post(Context context, String url, RequestParams params, HttpCallback callback) {
        return RequestManager.post(context, url, params, callback);
    }

    public static long submit(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        return RequestManager.post(context, endpoint, params, callback);
    }

    public static long submit(Context context, String url, RequestParams params, HttpCallback callback) {
        return RequestManager.post(context, url, params, callback);
    }

    /**
     * Returns nothing, unlike the other calls, so the caller gets no long value back.
     */
    public static void postForm(Context context, ApiEndpoint endpoint, RequestParams params, HttpCallback callback) {
        LvmmApi.postForm(context, endpoint, params, callback);
    }

    /** An HTTP 2xx reply whose envelope says code 1. */
    public static boolean isSuccess(int statusCode, String response) {
        // Examples: status 204 with a null body is false, 200 with {"code":0} is false, and 200
        // with {"code":1} is true. Any 3xx or 5xx status is false before the body is parsed.
        if (statusCode < 200 || statusCode >= 300 || response == null) {
            return false;
        }
        try {
            BaseModel model = JsonUtils.fromJson(response, BaseModel.class);
            return model != null && model.getCode() == 1;
        } catch (Exception e) {
            // An unparseable body counts as failure rather than throwing.
            return false;
        }
    }
}
