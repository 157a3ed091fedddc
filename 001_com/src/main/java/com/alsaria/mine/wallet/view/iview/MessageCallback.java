/*
 * Callback for reporting an error message, optionally with an integer status code.
 */
package com.alsaria.mine.wallet.view.iview;

public interface MessageCallback {
    public void showError(String message);

    public void showErrorWithCode(String message, int statusCode);
}
