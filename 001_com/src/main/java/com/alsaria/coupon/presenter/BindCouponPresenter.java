/*
 * Binds a typed coupon code to the user's account and reports the outcome to a BindCouponView.
 * bindCoupon posts the code through CouponApi, parses the reply as a BaseModel and maps it to
 * onBindSuccess, onBindError or onBindNetworkError. One fixed server message is shown in a
 * one-button dialog instead of being passed on to the view.
 */
package com.alsaria.coupon.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.coupon.api.CouponApi;
import com.alsaria.coupon.ui.callback.BindCouponView;
import com.alsaria.base.dialog.ConfirmDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BindCouponPresenter {

    private Context context;

    private BindCouponView view;

    private CouponApi api;

    public BindCouponPresenter(Context context, BindCouponView view) {
        this.context = context;
        this.view = view;
        api = new CouponApi();
    }

    private void showMessageDialog(String message) {
        // A one-button notice: the negative button is hidden, and the click listener only reports
        // the click to the Sensors analytics helper.
        ConfirmDialog dialog = new ConfirmDialog(context, message,
                new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
        dialog.getTitleView().setText("提示信息");
        dialog.setPositiveText("确定");
        dialog.getNegativeButton().setVisibility(View.GONE);
        dialog.show();
    }

    public void bindCoupon(String couponCode) {
        // An empty or null code sends no request and gives the view no callback at all.
        if (TextUtils.isEmpty(couponCode)){
            return;
        }

        ApiCallback callback = new ApiCallback(false){
            @Override
            public void onSuccess(String response) {
                BaseModel base = JsonUtils.fromJson(response,BaseModel.class);
                // Code 1 means success. An unparsable response, or a failure with an empty
                // message, reaches onBindError with no message, which shows nothing.
                if(base != null && base.getCode() == 1)
                { // 绑定成功
                    view.onBindSuccess();
                }
                else if(base != null && base.getCode() != 1 && !TextUtils.isEmpty(base.getMessage()))
                { // 绑定失败
                    // This exact server message is shown in a dialog, and onBindError gets no
                    // message.
                    if (base.getMessage().equals("领券通道暂时拥堵,请稍后再试")) {
                        showMessageDialog(base.getMessage());
                        view.onBindError(null);
                    } else {
                        view.onBindError(base.getMessage());
                    }
                }
                else
                {
                    view.onBindError(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Throwable error) {
                // Every transport failure maps to onBindNetworkError, whatever the status code.
                view.onBindNetworkError();
            }
        };
        // The reply arrives later through the callback above; this method returns right after
        // sending.
        api.bindCoupon(context, couponCode, callback);
    }
}
