/*
 * Shows a cruise order's product name, travel time, payable amount and order id, inflated from
 * payment_cruise_info. bindOrder takes the travel time from the order itself, falls back to the
 * main client order item, and hides the whole time row when neither has one. Unlike the other
 * fields, the time row can be hidden, and nothing in this class sets it visible again.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

/**
 * 订单信息：邮轮
 */
public class PayCruiseInfoView extends OrderInfoView {

    private TextView productNameText;
    private LinearLayout timeLayout;
    private TextView visitTimeText;
    private TextView amountText;
    private TextView orderIdText;

    public PayCruiseInfoView(Context context) {
        super(context);
    }

    public PayCruiseInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayCruiseInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context){
        super.initViews(context);

        // These lookups happen inside the superclass constructor. The fields have no initializers,
        // so these assignments are not overwritten afterwards.
        productNameText = findView(this, R.id.cruise_product_name);
        timeLayout = findView(this, R.id.cruise_ordertime_layout);
        visitTimeText = findView(this, R.id.cruise_order_time);
        amountText = findView(this, R.id.cruise_order_amount);
        orderIdText = findView(this, R.id.cruise_order_id);
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_cruise_info;
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        productNameText.setText(order.getProductNameForPay());

        // 出行时间
        if(!StringUtils.isEmpty(order.getVisitTime()))
            DisplayUtils.setText(visitTimeText, order.getVisitTime());
        else {
            // 从order detail中获取visitTime
            RopOrderItemBaseVo orderItemMain = order.getMainClientOrderItemBaseVo();
            // Example: an order with an empty visit time and a main item that carries one shows
            // the item's time. If the item is missing or its time is empty, the row is hidden.
            if (orderItemMain != null && !TextUtils.isEmpty(orderItemMain.getVisitTime())) {
                DisplayUtils.setText(visitTimeText, orderItemMain.getVisitTime());
            }
            else {
                // 不显示出行时间
                timeLayout.setVisibility(View.GONE);
            }
        }


        // 支付金额
        StringBuilder sb = new StringBuilder();
        // Same amount format as the other order views: the formatted payable yuan followed by
        // OrderPayUtils.getBlankText().
        sb.append("").append(ArithmeticUtils.formatPrice(order.getOughtAmountYuan())).append(OrderPayUtils.getBlankText());
        amountText.setText(sb);

        orderIdText.setText(order.getOrderId());
    }
}
