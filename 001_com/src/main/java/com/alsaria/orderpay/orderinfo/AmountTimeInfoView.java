/*
 * Shows the cashier header's payable amount, an optional already-paid amount and an optional
 * remaining-time row. The base constructor runs initViews, which inflates payment_amount_time_info
 * and caches the four child views. Callers then push values in through setAmount, setPayAmounts
 * and setTimeInfo. setPayAmounts feeds back into setAmount, so the amount text can be rewritten by
 * either call.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.orderpay.R;

/**
 * 订单信息View：支付金额，时间信息
 */
public class AmountTimeInfoView extends OrderInfoView {

    // 支付金额
    private TextView orderAmountText;

    // 已支付金额，可能没有
    private TextView nsAmountText;

    // 时间信息布局
    private LinearLayout timeLayout;

    // 时间信息
    private TextView playTimeText;


    public AmountTimeInfoView(Context context) {
        super(context);
    }

    public AmountTimeInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AmountTimeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context){
        super.initViews(context);

        // These fields have no initializers, so the values stored here while the superclass
        // constructor is still running are kept. Adding "= null" initializers would wipe them as
        // soon as super() returns.
        orderAmountText = findView(this, R.id.payTopOrderAmount);
        nsAmountText = findView(this, R.id.payTopNsAmount);
        timeLayout = findView(this, R.id.payTopTimeLayout);
        playTimeText = findView(this, R.id.payTopPlayTime);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_amount_time_info;
    }

    @Override
    protected void setAmount(double amountYuan){
        super.setAmount(amountYuan);

        DisplayUtils.setText(orderAmountText, ArithmeticUtils.formatPrice(amountYuan));
    }

    @Override
    protected void setPayAmounts(double oughtAmount, double payedAmount){
        super.setPayAmounts(oughtAmount, payedAmount);

        // A positive paid amount shows the paid label and makes the main amount the total: ought
        // 80 and paid 20 display 100. Zero or a negative paid amount hides the label and leaves
        // the amount text as it was.
        if(payedAmount > 0){
            nsAmountText.setVisibility(View.VISIBLE);
            DisplayUtils.setText(nsAmountText, "已支付金额 ¥" + ArithmeticUtils.formatPrice(payedAmount));

            setAmount(oughtAmount + payedAmount);
        } else{
            nsAmountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTimeInfo(boolean isTimeOrder, int timeRemain){
        super.setTimeInfo(isTimeOrder, timeRemain);

        if(isTimeOrder){
            timeLayout.setVisibility(View.VISIBLE);
            playTimeText.setText(OrderTypeChecks.formatDuration(timeRemain));
        }
        else{
            timeLayout.setVisibility(View.GONE);
        }

    }
}
