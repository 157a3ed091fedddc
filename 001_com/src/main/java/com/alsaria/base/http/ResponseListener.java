package com.alsaria.base.http;

import android.content.Context;

/**
 * Listener of a base-layer request (see HttpCallback); setIntercept switches the envelope check
 * off for one listener before it is sent.
 */
public abstract class ResponseListener extends HttpCallback {
    private boolean intercept;

    public ResponseListener() {
        this(true);
    }

    public ResponseListener(boolean intercept) {
        super(intercept);
        this.intercept = intercept;
    }

    public ResponseListener(Context context) {
        super(true, context);
        this.intercept = true;
    }

    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @Override
    public boolean needIntercept() {
        return intercept;
    }
}
