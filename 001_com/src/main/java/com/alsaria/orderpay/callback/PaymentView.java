package com.alsaria.orderpay.callback;

import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;

/**
 * Display operations for a payment page. What the int and String arguments encode is set by each
 * implementation, not here.
 */
public interface PaymentView {
    public void resetView();
    public void showTitle(String s);
    public void showSubtitle(String s);
    public void showBanner(String s);
    public void showAmount(String s);
    public void showOrderId(String s);
    public void showLabel(String s);
    public void showTip(String s);
    public void showCountdown(String s, int s1);
    public void showPhone(String s);
    public void showAddress(String s);
    public void showCodeMessage(String s, int s1);
    public void clearInput();
    public void showDialog(String s, String s1, int s2);
    public void dismissDialog();
    public void showToast(String s);
    public void showProgress();
    public void hideLoading();
    public void setButtonState(boolean b, int s);
    public void setStepIndex(int s);
    public void setCheckedState(boolean b, String s);
    /**
     * Takes the same RopBaseOrderResponse type that PaymentPresenter passes to showOrderDetail.
     */
    public void showOrderResult(RopBaseOrderResponse ropBaseOrderResponse, int s);
    public void showStepError(int s, String s1);
    public void showPayResult(String s, int s1);
    public void showPayFailure(int s, String s1);
    public void showNotice(String s);
    public void showRetry(int s, String s1);
    public void showInvalid(int s, String s1);
    public void showEmpty();
}
