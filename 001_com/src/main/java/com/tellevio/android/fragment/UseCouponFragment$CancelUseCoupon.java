package com.tellevio.android.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.Utils.SDKUtil;
import com.tellevio.android.Utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 【监听器】点击取消
 */
public class UseCouponFragment$CancelUseCoupon implements View.OnClickListener {
    final UseCouponFragment fragment;
    private UseCouponFragment targetFragment;

    public UseCouponFragment$CancelUseCoupon(UseCouponFragment fragment, UseCouponFragment targetFragment) {
        this.fragment = fragment;
        this.targetFragment = targetFragment;
    }

    @Override
    public void onClick(View v) {
        // Clears the chosen coupon in the fragment and in the adapter and marks the choice as
        // changed. Then it rebinds the clicked view to a "使用" listener. The view's text decides
        // which kind: "取消" is the typed-code button and "已选择" is a list row.
        NBSEventTrace.onClickEvent(v);
        this.fragment.operateCoupon = true;
        this.targetFragment.setUsedCouponId("");
        Utils.showToast(this.targetFragment.getActivity(), R.drawable.icon_correct, "已成功取消使用该优惠券", 1);

        if (this.fragment.couponAdapter != null) {
            this.fragment.couponAdapter.setSelectedCode("");
        }

        // v must be a TextView. In the "取消" case it must also be a Button.
        if (((TextView) v).getText().toString().equals("取消")) {
            if (this.fragment.couponCodeInput != null) {
                this.fragment.couponCodeInput.setText("");
            }
            ((Button) v).setText("使用");
            ((Button) v).setOnClickListener(new UseCouponFragment$UseCoupon(this.targetFragment, this.targetFragment.getActivity(), this.targetFragment.couponCodeInput.getText()
                    .toString(), "100002", this.targetFragment));
        } else if (((TextView) v).getText().toString().equals("已选择")) {
            ((TextView) v).setText("使用");
            // The row background sits two parents above the label, so this depends on the row
            // layout's nesting.
            SDKUtil.setBackground((View) v.getParent().getParent(), null);
            ((TextView) v).setOnClickListener(new UseCouponFragment$UseCoupon(this.targetFragment, this.targetFragment.getActivity(), UseCouponFragment.couponParameter.getUsedCouponId(),
                    "100003", this.targetFragment));
        }
    }
}
