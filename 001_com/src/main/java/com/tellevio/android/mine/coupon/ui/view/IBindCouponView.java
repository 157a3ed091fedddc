/*
 * Contract for a coupon-binding screen: a loading indicator and a message display.
 */
package com.tellevio.android.mine.coupon.ui.view;

public interface IBindCouponView {
    void showLoading2();

    void hideLoading2();

    void showMessage(String msg);
}
