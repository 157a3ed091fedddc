package com.alsaria.android.networksdk;

/**
 * The callback of a {@link NetworkClient} request, called on the main thread: onStart once the
 * request is sent, then the reply's status and body text, or the failure (status 0 when no reply
 * came, with an {@link HttpError}).
 */
public abstract class TextHttpResponseHandler {

    public void onStart(long requestId) {
    }

    public abstract void onSuccess(int statusCode, String responseString);

    public abstract void onFailure(int statusCode, Throwable error);
}
