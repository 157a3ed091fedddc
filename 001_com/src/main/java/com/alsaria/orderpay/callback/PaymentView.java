/*
 * Callback contract for a payment screen. It covers loading and progress control, plain text
 * displays such as title, amount, order id, phone, address and countdown, results of SMS-code and
 * pay-password checks, gift-card and amusement pay outcomes, and error, retry, invalid and
 * risk-block notices, mostly as a string paired with an int code.
 */
package com.alsaria.orderpay.callback;

import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;

public interface PaymentView {
    public void dismissLoading();
    public void showTitle(String s);
    public void onPayStatusResult(String s);
    public void onOrderCanceled(String s);
    public void showAmount(String s);
    public void showOrderId(String s);
    public void showMessage(String s);
    public void onGiftCardPayFailed(String s);
    public void showCountdown(String s, int s1);
    public void showPhone(String s);
    public void showAddress(String s);
    public void showCodeMessage(String s, int s1);
    public void requestSmsVerify();
    public void showDialog(String s, String s1, int s2);
    public void onGiftCardPaySuccess();
    public void showToast(String s);
    public void showProgress();
    public void hideLoading();
    public void onSmsCodeChecked(boolean b, int s);
    public void resetView(int s);
    public void setCheckedState(boolean b, String s);
    /**
     * Unlike PaymentDetailView.showOrderDetail, this pairs the loaded order with an extra int
     * argument.
     */
    public void onOrderDetailLoaded(RopBaseOrderResponse ropBaseOrderResponse, int s);
    public void onPayPasswordChecked(int s, String s1);
    public void showWindControlBlocked(String s, int s1);
    public void onPayError(int s, String s1);
    public void showNotice(String s);
    public void showRetry(int s, String s1);
    public void showInvalid(int s, String s1);
    public void onAmusementPaySuccess();
}
