package com.alsaria.base.http;

import android.content.Context;

import com.alsaria.android.foundation.network.VerificationDialog;
import com.alsaria.android.networksdk.RequestParams;

/**
 * Sends a request again, as GET or POST, with the verification code the user entered as
 * validateCode; its answer goes to the original callback.
 */
public class ResponseHandler implements VerificationDialog.VerificationCallback {
    private final RequestParams params;
    private final boolean isPost;
    private final Context context;
    private final String url;
    private final HttpCallback callback;

    public ResponseHandler(RequestParams params, boolean isPost, Context context, String url, HttpCallback callback) {
        this.params = params == null ? new RequestParams() : params;
        this.isPost = isPost;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void onVerified(String code) {
        params.put("validateCode", code);
        if (isPost) {
            LvmmApi.postData(context, url, params, callback);
        } else {
            LvmmApi.getData(context, url, params, callback);
        }
    }
}
