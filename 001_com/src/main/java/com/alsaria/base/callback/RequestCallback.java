/*
 * Abstract subclass of HttpCallback that adds no behaviour; each constructor hands its argument,
 * or none, to the matching HttpCallback constructor.
 */
package com.alsaria.base.callback;

import android.content.Context;

import com.alsaria.base.http.HttpCallback;

/**
 * Listener of a base-layer request (see HttpCallback).
 */
public abstract class RequestCallback extends HttpCallback {

    public RequestCallback() {
        super();
    }

    public RequestCallback(boolean needIntercept) {
        super(needIntercept);
    }

    public RequestCallback(Context context) {
        super(context);
    }
}
