/*
 * Declares one callback, onUrlChanged, that receives a URL string.
 */
package com.alsaria.android.foundation.business.webview;

public interface WebCallback {
    void onUrlChanged(String url);
}
