/*
 * Callback reporting success, or failure with a message string.
 */
package com.alsaria.mine.wallet.view.iview;

public interface ResultCallback {
    public void onSuccess();

    public void onFailure(String message);
}
