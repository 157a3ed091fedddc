package com.alsaria.android.hybrid.route;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * State that the web pages keep for the app's session.
 */
public final class HybridRouter {

    private HybridRouter() {
    }

    /**
     * On leaving the app: drops the web pages' session cookies.
     */
    public static void clear(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookies(null);
        cookieManager.flush();
    }
}
