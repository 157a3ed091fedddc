/*
 * Lists the user's expired coupons by giving the shared list page the status "HAS_EXPIRED", its
 * own layout, an empty-list hint and an adapter built for that status.
 */
package com.alsaria.mine.coupon.ui.fragment;

import com.alsaria.mine.R;
import com.alsaria.mine.coupon.ui.adapter.CouponListAdapter;

/**
 * 已过期优惠券Fragment
 *
 */
public class MineCouponsExpiredFragment extends MineCouponsCommonFragment {

    @Override
    public String getStatus() {
        return "HAS_EXPIRED";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expired_coupon;
    }

    @Override
    public String getEmptyHint() {
        return "没有“过期”的优惠券哦";
    }

    @Override
    public CouponListAdapter createAdapter() {
        return new CouponListAdapter(getActivity(), getStatus());
    }
}
