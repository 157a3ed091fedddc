/*
 * Callback with one method for a finished download and one for a failed one.
 */
package com.alsaria.android.foundation.business.webview.hybrid;

/**
 * 离线包(RN bundle)下载结果
 */
public interface HybridDownloadCallback {

    void onDownloaded();

    void onDownloadFailed();
}
