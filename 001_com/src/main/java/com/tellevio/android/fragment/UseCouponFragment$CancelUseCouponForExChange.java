package com.tellevio.android.fragment;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class UseCouponFragment$CancelUseCouponForExChange implements View.OnClickListener
{
    final UseCouponFragment fragment;

    public UseCouponFragment$CancelUseCouponForExChange(UseCouponFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        // Carried to the caller as "operateCoupon" by finishWithResult.
        this.fragment.operateCoupon = true;
        this.fragment.setUsedCouponId("");
        Utils.showToast(this.fragment.getActivity(), R.drawable.icon_correct, "已成功取消使用该优惠券", 1);
        ((TextView) v).setText("使用");
        Drawable drawable = this.fragment.getResources().getDrawable(R.drawable.coupon_use_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) v).setOnClickListener(new UseCouponFragment$UseCoupon(this.fragment, this.fragment.getActivity(), UseCouponFragment.couponParameter.getUsedCouponId(), "100001", this.fragment));
    }
}
