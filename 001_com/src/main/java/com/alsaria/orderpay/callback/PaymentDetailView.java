/*
 * View contract PaymentPresenter drives with order detail, status codes and pay info, plus
 * payment-outcome callbacks.
 */
package com.alsaria.orderpay.callback;

import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;

public interface PaymentDetailView extends PaymentMessageListener {

    public void showOrderDetail(RopBaseOrderResponse ropBaseOrderResponse);

    public void showStatus(int i, String s);

    public void showPayInfo(String s);
}
