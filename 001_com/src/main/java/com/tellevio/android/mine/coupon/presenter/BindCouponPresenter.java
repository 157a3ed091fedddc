/*
 * Sends a coupon code to the BIND_COUPON endpoint through CouponBiz's POST request and hands the
 * response to a callback that holds this presenter.
 */
package com.tellevio.android.mine.coupon.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.tellevio.android.mine.coupon.biz.CouponBiz;
import com.tellevio.android.mine.coupon.ui.view.IBindCouponView;

public class BindCouponPresenter {

    private CouponBiz biz;
    private Context context;
    IBindCouponView view;

    public BindCouponPresenter(Context context, IBindCouponView view) {
        this.context = context;
        this.view = view;
        biz = new CouponBiz();
    }

    public void bindCoupon(String couponCode) {
        // A null or empty code sends no request and tells the view nothing.
        if(!TextUtils.isEmpty(couponCode)){

            RemarkLayoutListener callback = new RemarkLayoutListener(this);
            biz.bindCoupon(context, couponCode, callback);
        }

    }


}
