/*
 * Lists coupons already used by supplying the status "USED", its layout, an empty-list hint and a
 * matching adapter to the shared list page.
 */
package com.alsaria.mine.coupon.ui.fragment;

import com.alsaria.mine.R;
import com.alsaria.mine.coupon.ui.adapter.CouponListAdapter;

/**
 * 已使用优惠券Fragment
 */
public class MineCouponsUsedFragment extends MineCouponsCommonFragment {

    @Override
    public String getStatus() {
        return "USED";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_used_coupon;
    }

    @Override
    public String getEmptyHint() {
        return "没有“使用过”的优惠券哦";
    }

    @Override
    public CouponListAdapter createAdapter() {
        return new CouponListAdapter(getActivity(), getStatus());
    }
}
