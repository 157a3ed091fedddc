/*
 * Minimal view contract that shows a progress indicator with a message.
 */
package com.alsaria.android.main.message.campaign.view;

public interface ProgressView {
    void showProgress(String msg);
}
