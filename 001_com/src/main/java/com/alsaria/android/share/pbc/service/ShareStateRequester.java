/*
 * Single no-argument hook, requestShareState, which returns nothing.
 */
package com.alsaria.android.share.pbc.service;

public interface ShareStateRequester {
    void requestShareState();
}
