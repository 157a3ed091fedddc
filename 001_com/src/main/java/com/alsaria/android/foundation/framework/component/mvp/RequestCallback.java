package com.alsaria.android.foundation.framework.component.mvp;

import com.alsaria.android.foundation.network.ApiCallback;

/**
 * The callback a presenter or model hands to ApiProvider. The reply body reaches onSuccess, which
 * passes it on to onResponse unless overridden; onStart() marks the request as sent. With
 * needIntercept false the caller handles error codes itself.
 */
public abstract class RequestCallback extends ApiCallback {

    /**
     * @param host the presenter or model that issues the request
     */
    public RequestCallback(Object host) {
        this(host, true);
    }

    public RequestCallback(Object host, boolean needIntercept) {
        super(needIntercept);
    }

    @Override
    public void onStart(long requestId) {
        onStart();
    }

    public void onStart() {
    }

    @Override
    public void onSuccess(String content) {
        onResponse(content);
    }

    public void onResponse(String content) {
    }

    @Override
    public void onFailure(int statusCode, Throwable error) {
        onRequestFailed(statusCode, error);
    }

    public void onRequestFailed(int statusCode, Throwable error) {
    }
}
