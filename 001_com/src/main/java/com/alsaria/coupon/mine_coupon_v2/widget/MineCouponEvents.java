/*
 * Declares the callbacks a coupon widget uses toward its host, which runs network requests for it,
 * receives either both loaded coupon lists (main and horizontal) or two failure texts, and shows
 * or hides a loading dialog.
 */
package com.alsaria.coupon.mine_coupon_v2.widget;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiEndpoint;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.coupon.bean.MineCouponInfo;

public interface MineCouponEvents {
    interface Listener {
        void requestData(ApiEndpoint endpoint, HttpRequestParams params, ApiCallback callback);

        void onCouponsLoaded(MineCouponInfo mineCouponInfo, MineCouponInfo horizontalCouponInfo);

        void onCouponsLoadFailed(String emptyString, String horizontalError);

        void showLoadingDialog();

        void dismissLoadingDialog();
    }
}
