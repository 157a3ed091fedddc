/*
 * Configures the shared coupon list for the HAS_EXPIRED status, with its own layout and empty-list
 * text. Its MineCouponListAdapter shows a status label on each row.
 */
package com.tellevio.android.mine.coupon.ui.fragment;

import com.tellevio.android.R;
import com.tellevio.android.mine.coupon.ui.adapter.MineCouponListAdapter;

public class MineCouponsExpiredFragment extends MineCouponsCommonFragment{

    @Override
    public String getStatus() {
        return "HAS_EXPIRED";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_expired_coupon;
    }

    @Override
    public String getEmptyMessage() {
        return "没有“过期”的优惠券哦";
    }

    @Override
    public MineCouponListAdapter createAdapter() {
        return new MineCouponListAdapter(getActivity(),getStatus());
    }
}
