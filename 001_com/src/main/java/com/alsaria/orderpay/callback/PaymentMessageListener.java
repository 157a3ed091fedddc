/*
 * Payment-outcome callbacks keyed by an int pay type, which PaymentPresenter uses to report
 * request results.
 */
package com.alsaria.orderpay.callback;

public interface PaymentMessageListener {
     void showMessage(String message, int payType);

     void onPaySuccess(int payType, String txt);

     void onPayFailure(int payType, String txt);
}
