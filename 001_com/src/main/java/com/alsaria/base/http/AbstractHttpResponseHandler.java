package com.alsaria.base.http;

import android.content.Context;

/** A reply handler that is told a reply with the context it was made for (none when made without one). */
public abstract class AbstractHttpResponseHandler extends HttpCallback {

    @Override
    public void onSuccess(String response) {
        onSuccess(contextRef.get(), response);
    }

    public void onSuccess(Context context, String content) {
    }
}
