/*
 * Callbacks a presenter drives while coupons are chosen for use: loading indicators, a page of
 * coupons with a has-next flag, refresh state, failure text, back navigation and basis info.
 */
package com.tellevio.android.mine.coupon.ui.view;

import android.content.Intent;

import com.tellevio.android.mine.coupon.bean.MineCouponInfo;
import com.alsaria.base.bean.BasisModel;

import java.util.List;

public interface IUseCouponView {
    void hideLoading();

    void showCoupons(List<MineCouponInfo.MineCouponBean> list, boolean hasNext);

    void setRefreshing(boolean active);

    void handleIntent(Intent intent);

    void showLoading();

    void showFail(String msg);

    void onBack();

    void showBasisInfo(BasisModel basisModel);

    void showLoading3();
}
