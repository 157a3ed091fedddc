/*
 * Expired-coupons tab: supplies its layout, the HAS_EXPIRED type used for loading and the adapter,
 * and an empty message that says red packets or coupons by selectMode.
 */
package com.alsaria.coupon.ui.fragment;

import com.alsaria.coupon.R;
import com.alsaria.coupon.ui.adapter.CouponListAdapter;

public class MineCouponsExpiredFragment extends MineCouponsCommonFragment {

    public MineCouponsExpiredFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expired_coupon;
    }

    @Override
    public String getEmptyText(boolean selectMode) {
        return "没有“过期”的" + (selectMode ? "红包" : "优惠券") + "哦";
    }

    @Override
    public CouponListAdapter createAdapter() {
        return new CouponListAdapter(getActivity(), getCouponType());
    }

    @Override
    public String getCouponType() {
        return "HAS_EXPIRED";
    }
}
