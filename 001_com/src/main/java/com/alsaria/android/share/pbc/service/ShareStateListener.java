/*
 * Three no-argument callbacks for show, hide and cancel; ShareBuilder keeps one per channel.
 */
package com.alsaria.android.share.pbc.service;

public interface ShareStateListener {
    void onShow();

    void onHide();

    void onCancel();
}
