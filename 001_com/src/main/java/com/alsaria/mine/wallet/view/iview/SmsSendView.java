/*
 * View contract told when an SMS send starts or fails with text.
 */
package com.alsaria.mine.wallet.view.iview;

public interface SmsSendView {
    public void onSendStart();

    public void onSendFailed(String errorText);
}
