/*
 * Extends ShareCallback with a result code and the builder it concerns.
 */
package com.alsaria.android.share.pbc.service;

public interface ShareEventCallback extends ShareCallback {
    void onChannelResult(int resultCode, ShareProvider.ShareBuilder shareBuilder);
}
