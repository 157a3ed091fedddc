/*
 * Listener with a single no-argument onDismiss callback for share flows.
 */
package com.alsaria.android.share.pbc.service;

public interface ShareDismissListener {
    void onDismiss();
}
