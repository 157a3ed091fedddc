package com.alsaria.android.foundation.business.webview;

import android.app.Activity;

/**
 * Notes that a page handed its payment to an outside app or pay page (Alipay without its app,
 * UnionPay), so the page knows, when it comes back to the front, that a result may be waiting.
 */
public final class WebViewPayHelper {

    private static boolean externalPayStarted;

    private WebViewPayHelper() {
    }

    public static void onStartExternalPay(Activity activity) {
        externalPayStarted = activity != null;
    }
}
