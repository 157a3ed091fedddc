/*
 * Result for a request that produced no response: code reads 0, body is null and getError returns
 * the stored throwable.
 */
package com.alsaria.android.http.c;

import okhttp3.Call;

public class FailureResult extends HttpResult {
    protected final Throwable error;

    public FailureResult(long id, Call call, Throwable e) {
        super(id, call, null);
        this.error = e;
    }

    @Override
    public Throwable getError() {
        return error;
    }

}
