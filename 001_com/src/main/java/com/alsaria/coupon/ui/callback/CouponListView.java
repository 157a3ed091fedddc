package com.alsaria.coupon.ui.callback;

import android.content.Intent;

import com.alsaria.coupon.bean.MineCouponInfo;

import java.util.List;

/**
 * The coupon picker's view, as UseCouponPresenter drives it: the usable coupons, the pages of
 * unusable ones, the empty and error states, and the result of applying a coupon.
 */
public interface CouponListView {

    void showUsableCoupons(List<MineCouponInfo.MineCouponBean> coupons, boolean replace);

    void clearUsableCoupons();

    void clearUnusableCoupons();

    void showEmptyState();

    void showLoadError();

    void showLoadMoreError();

    void resetLoadState();

    void setUnusableCoupons(List<MineCouponInfo.MineCouponBean> coupons);

    void appendUnusableCoupons(List<MineCouponInfo.MineCouponBean> coupons);

    void showNoMoreData();

    void showEmptyUnusable();

    void showApplying();

    void hideApplying();

    void finishWithResult(Intent data);
}
