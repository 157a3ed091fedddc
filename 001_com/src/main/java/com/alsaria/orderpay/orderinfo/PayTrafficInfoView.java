/*
 * Shows one order's summary in the payment_traffic_info layout: product name, goods line, use
 * time, payable amount and order id. initViews looks up the five TextViews that bindOrder then
 * fills, so bindOrder relies on initViews having run first. When the order has items, the first
 * non-null item supplies the product name, use time and goods line. Otherwise the order-level
 * product name and visit time are used and the goods line is hidden.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.ArithmeticUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;

import java.util.List;

public class PayTrafficInfoView extends OrderInfoView {
    public PayTrafficInfoView(Context context) {
        super(context);
    }

    public PayTrafficInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTrafficInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private TextView productNameView;
    private TextView goodsNameView;
    private TextView useTimeView;
    private TextView orderAmountView;
    private TextView orderIdView;

    @Override
    protected int getLayoutId() {
        return R.layout.payment_traffic_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        productNameView = findView(this, R.id.traffic_product_name);
        goodsNameView = findView(this, R.id.traffic_goods_name);
        useTimeView = findView(this, R.id.traffic_use_time);
        orderAmountView = findView(this, R.id.traffic_order_amount);
        orderIdView = findView(this, R.id.traffic_order_id);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        super.bindOrder(order);

        //所在行：使用时间、类别、产品名称
        String useTime = "";
        String categoryName = "";
        List<RopOrderItemBaseVo> orderItems = order.getOrderItemList();
        if (orderItems != null && orderItems.size() > 0) {
            int length = orderItems.size();
            // The break stops at the first non-null item, so later items never show. If every item
            // is null, none of the three item-driven views is set in this pass.
            for (int i = 0; i < length; i++) {
                RopOrderItemBaseVo orderItem = orderItems.get(i);
                if (orderItem != null) {
                    // Example: visit time "T" with visitDay "D" gives "T(D)"; with an empty
                    // visitDay it stays "T".
                    useTime = orderItem.getVisitTime();
                    if (!TextUtils.isEmpty(orderItem.visitDay)) {
                        useTime = useTime + "(" + orderItem.visitDay + ")";
                    }

                    // With branch "A", goods "B" and quantity 2 this gives "A  B  2"; with no
                    // branch it is "B  2". Parts are joined by two spaces.
                    if (TextUtils.isEmpty(orderItem.getBranchName())) {
                        categoryName = orderItem.getSuppGoodsName() + "  " + orderItem.getQuantity();
                    } else {
                        categoryName = orderItem.getBranchName() + "  " + orderItem.getSuppGoodsName() + "  "
                                + orderItem.getQuantity();
                    }

                    useTimeView.setText("" + useTime);
                    goodsNameView.setText(categoryName);
                    // Set visible here because the else branch below hides this line.
                    goodsNameView.setVisibility(View.VISIBLE);
                    productNameView.setText(orderItem.getProductName());
                    break;
                }
            }
        } else {
            productNameView.setText(order.getProductNameForPay());
            DisplayUtils.setText(useTimeView, order.getVisitTime());
            goodsNameView.setVisibility(View.GONE);
        }

        //所在行：应付金额
        String amount = "";
        // The text is "¥", then the price as formatted by ArithmeticUtils.formatPrice, then
        // OrderPayUtils.getBlankText().
        amount = "¥" + ArithmeticUtils.formatPrice(order.getOughtAmountYuan())
                + OrderPayUtils.getBlankText();
        orderAmountView.setText(amount);

        // The order id is shown whichever branch ran above.
        orderIdView.setText(order.getOrderId());
    }

}
