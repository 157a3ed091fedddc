/*
 * Used-coupons tab: supplies its layout, the USED type for loading and the adapter, and an empty
 * message that names red packets or coupons by selectMode.
 */
package com.alsaria.coupon.ui.fragment;

import com.alsaria.coupon.R;
import com.alsaria.coupon.ui.adapter.CouponListAdapter;

public class MineCouponsUsedFragment extends MineCouponsCommonFragment {


    @Override
    public int getLayoutId() {
        return R.layout.fragment_used_coupon;
    }

    @Override
    public String getEmptyText(boolean selectMode) {
        return "没有“使用过”的" + (selectMode ? "红包" : "优惠券") + "哦";
    }

    @Override
    public CouponListAdapter createAdapter() {
        return new CouponListAdapter(getActivity(), getCouponType());
    }

    @Override
    public String getCouponType() {
        return "USED";
    }
}
