/*
 * Callback that is handed the ShareBuilder a share request has configured.
 */
package com.alsaria.android.share.pbc.service;

public interface ShareCallback {
    void onShareConfigured(ShareProvider.ShareBuilder builderToShare);
}
