package com.alsaria.base.http;

import android.content.Context;

import com.alsaria.android.foundation.network.VerificationDialog;

/**
 * The check a request must pass when the server answers -5: the verification page is shown, and
 * the handler sends the request again with the code the user entered.
 */
public class RequestTask {
    private final Context context;
    private final String verificationUrl;
    private final ResponseHandler handler;

    public RequestTask(Context context, String verificationUrl, ResponseHandler handler) {
        this.context = context;
        this.verificationUrl = verificationUrl;
        this.handler = handler;
    }

    public void execute() {
        new VerificationDialog(context, verificationUrl, handler).show();
    }
}
