/*
 * Lists coupons not yet used, with status "NOT_USED". It is the only page that
 * MineCouponsCommonFragment refreshes after a coupon is bound, and it supplies its own layout,
 * hint and adapter.
 */
package com.alsaria.mine.coupon.ui.fragment;

import com.alsaria.mine.R;
import com.alsaria.mine.coupon.ui.adapter.CouponListAdapter;

/**
 * 未使用优惠券Fragment
 *
 */
public class MineCouponsNotUsedFragment extends MineCouponsCommonFragment {

    @Override
    public String getStatus() {
        return "NOT_USED";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_not_used_coupon;
    }

    @Override
    public String getEmptyHint() {
        return "您的优惠券空空如也，要不先去其他地方看看，说不定有惊喜哦！！！";
    }

    @Override
    public CouponListAdapter createAdapter() {
        return new CouponListAdapter(getActivity(), getStatus());
    }
}
