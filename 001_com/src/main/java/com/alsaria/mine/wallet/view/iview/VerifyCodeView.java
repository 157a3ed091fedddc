/*
 * Callbacks VerifyMobileCodeFragment implements: clear input, show a message, and start the
 * countdown.
 */
package com.alsaria.mine.wallet.view.iview;

public interface VerifyCodeView {
    public void clearInput();

    public void showMessage(String message);

    public void startCountdown();
}
