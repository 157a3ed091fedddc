package com.tellevio.android.fragment;

import android.content.Context;
import android.view.View;

import com.tellevio.android.R;
import com.tellevio.android.Utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 【监听器】优惠券使用或者取消
 */
public class UseCouponFragment$UseCoupon implements View.OnClickListener {
    final UseCouponFragment fragment;
    private Context context;
    private String  couponCode;
    private String  action;
    private UseCouponFragment targetFragment;

    /**
     * 优惠券可输入 ：action = 100002 ——"使用"
     * 优惠券不可编辑：action = 100001 ——积分兑换优惠券
     * 优惠券不可编辑：action = 100003 ——"使用"
     */
    public UseCouponFragment$UseCoupon(UseCouponFragment fragment, Context context, String couponCode, String action, UseCouponFragment targetFragment) {
        this.fragment = fragment;
        this.couponCode = couponCode;
        this.action = action;
        this.context = context;
        this.targetFragment = targetFragment;
    }

    @Override
    public void onClick(View v)
    {
        NBSEventTrace.onClickEvent(v);
        // 100002 reads the input at click time. 100001 ignores couponCode. Any other action, such
        // as 100003, prices the captured code.
        if (this.action.equals("100002")) {
            this.couponCode = this.fragment.couponCodeInput.getText().toString();
            // Blank or whitespace-only input shows a prompt and sends nothing.
            if (this.couponCode != null && this.couponCode.trim().length() > 0) {
                this.targetFragment.computeCouponPrice(this.couponCode); // 订单总额的计算
                this.targetFragment.isEditCoupon = true;
            } else {
                Utils.showToast(UseCouponFragment$UseCoupon.this.context, R.drawable.toast_common_icon, "请输入优惠券代码", 1);
            }
        } else if (this.action.equals("100001")) {
            this.targetFragment.requestCouponPointChange();
            this.targetFragment.isEditCoupon = false;
        } else {
            this.targetFragment.computeCouponPrice(this.couponCode);
            // Captured and list coupons count as not typed.
            this.targetFragment.isEditCoupon = false;
        }
    }
}
