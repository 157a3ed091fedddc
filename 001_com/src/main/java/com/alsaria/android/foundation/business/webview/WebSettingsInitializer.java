package com.alsaria.android.foundation.business.webview;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;

/**
 * The settings every app web page needs: the pages run scripts and keep DOM storage, and are laid
 * out for the phone's width.
 */
public final class WebSettingsInitializer {

    private WebSettingsInitializer() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void applyDefaults(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
