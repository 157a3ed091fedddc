package com.alsaria.android.foundation.business.webview;

import android.webkit.WebSettings;

/**
 * The settings the app's embedded web views share: scripts and DOM storage on, pages fitted to the
 * view's width, text in UTF-8.
 */
public final class WebSettingsHelper {

    private WebSettingsHelper() {
    }

    public static void applyDefaults(WebSettings settings) {
        WebSettingsInitializer.applyDefaults(settings);
        settings.setDefaultTextEncodingName("UTF-8");
    }

    /**
     * The defaults, plus the page's own cache rules and mixed content allowed (the templates'
     * pictures may come over plain http).
     */
    public static void configure(WebSettings settings) {
        applyDefaults(settings);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }
}
