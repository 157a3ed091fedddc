/*
 * Usable-coupons tab: supplies its layout, the NOT_USED type that also makes it the only tab
 * reloading after a bind, and an empty message chosen by selectMode.
 */
package com.alsaria.coupon.ui.fragment;

import com.alsaria.coupon.R;
import com.alsaria.coupon.ui.adapter.CouponListAdapter;

public class MineCouponsNotUsedFragment extends MineCouponsCommonFragment {

    public MineCouponsNotUsedFragment() {
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_not_used_coupon;
    }

    @Override
    public String getEmptyText(boolean selectMode) {
        return "您的" + (selectMode ? "红包" : "优惠券") + "空空如也，要不先去其他地方看看，说不定有惊喜哦！！！";
    }

    @Override
    public CouponListAdapter createAdapter() {
        return new CouponListAdapter(getActivity(), getCouponType());
    }

    @Override
    public String getCouponType() {
        return "NOT_USED";
    }
}
