package com.alsaria.base.request;

import android.content.Context;

/**
 * Requests of a base screen, cancelled when the screen goes away.
 */
public class RequestSender {

    public static void cancel(Context context) {
        com.alsaria.base.http.RequestSender.cancel(context);
    }
}
