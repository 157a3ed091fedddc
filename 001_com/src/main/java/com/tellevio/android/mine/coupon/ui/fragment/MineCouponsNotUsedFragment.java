/*
 * Configures the shared coupon list for the NOT_USED status. This tab alone reloads after a coupon
 * is bound, and its adapter shows each coupon's code instead of a status label.
 */
package com.tellevio.android.mine.coupon.ui.fragment;

import com.tellevio.android.R;
import com.tellevio.android.mine.coupon.ui.adapter.MineCouponListAdapter;

public class MineCouponsNotUsedFragment extends MineCouponsCommonFragment{

    @Override
    public String getStatus() {
        return "NOT_USED";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_not_used_coupon;
    }

    @Override
    public String getEmptyMessage() {
        return "您的优惠券空空如也，要不先去其他地方看看，说不定有惊喜哦！！！";
    }

    @Override
    public MineCouponListAdapter createAdapter() {
        return new MineCouponListAdapter(getActivity(),getStatus());
    }

}
