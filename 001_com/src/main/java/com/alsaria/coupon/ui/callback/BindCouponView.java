/*
 * Callbacks through which the coupon-binding request reports success, a server error message or a
 * network failure.
 */
package com.alsaria.coupon.ui.callback;

public interface BindCouponView {

    void onBindSuccess();

    void onBindError(String errorMsg);

    void onBindNetworkError();
}
