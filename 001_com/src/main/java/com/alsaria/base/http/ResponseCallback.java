/*
 * Same shape as RequestCallback: no members of its own, and each constructor hands on to
 * HttpCallback with interception on by default.
 */
package com.alsaria.base.http;

import android.content.Context;

/**
 * Listener of a base-layer request (see HttpCallback).
 */
public abstract class ResponseCallback extends HttpCallback {

    public ResponseCallback() {
        super();
    }

    public ResponseCallback(boolean needIntercept) {
        super(needIntercept);
    }

    public ResponseCallback(Context context) {
        super(context);
    }
}
