/*
 * Adds nothing to HttpCallback; each constructor passes to the matching one there, so interception
 * is on unless false is given.
 */
package com.alsaria.base.http;

import android.content.Context;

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
