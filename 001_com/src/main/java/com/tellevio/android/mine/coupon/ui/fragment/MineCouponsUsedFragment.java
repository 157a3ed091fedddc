/*
 * Configures the shared coupon list for the USED status, with its own layout and empty-list text.
 * Its MineCouponListAdapter shows a translated status label on each row.
 */
package com.tellevio.android.mine.coupon.ui.fragment;

import com.tellevio.android.R;
import com.tellevio.android.mine.coupon.ui.adapter.MineCouponListAdapter;

public class MineCouponsUsedFragment extends MineCouponsCommonFragment{

    @Override
    public String getStatus() {
        return "USED";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_used_coupon;
    }

    @Override
    public String getEmptyMessage() {
        return "没有“使用过”的优惠券哦";
    }

    @Override
    public MineCouponListAdapter createAdapter() {
        return new MineCouponListAdapter(getActivity(),getStatus());
    }
}
