/*
 * Fills the phone Wi-Fi order layout with the product name, formatted payable amount, order id and
 * a visit time row. initViews caches the five child views. bindOrder runs the inherited bindOrder
 * and then writes into those views. The visit time comes from the order itself, falling back to
 * its main client order item, and the whole row is hidden when neither has one.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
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
 * 手机WIFI订单
 */
public class PayPhoneWifiInfoView extends OrderInfoView {
    private TextView productNameView;
    private LinearLayout playTimeLayout;
    private TextView visitTimeView;
    private TextView amountView;
    private TextView orderIdView;

    public PayPhoneWifiInfoView(Context context) {
        super(context);
    }

    public PayPhoneWifiInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayPhoneWifiInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_phone_wifi_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        productNameView = findView(this, R.id.phonewifi_product_name);
        playTimeLayout = findView(this, R.id.phonewifi_playtime_layout);
        visitTimeView = findView(this, R.id.phonewifi_visit_time);
        amountView = findView(this, R.id.phonewifi_order_amount);
        orderIdView = findView(this, R.id.phonewifi_order_id);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        super.bindOrder(order);
        productNameView.setText(order.getProductNameForPay());
        amountView.setText("¥" + ArithmeticUtils.formatPrice(order.getOughtAmountYuan()) + OrderPayUtils.getBlankText());
        orderIdView.setText(order.getOrderId());

        // The row is made visible first so that a view bound earlier to an order without a visit
        // time shows it again. Only the last else branch hides it.
        playTimeLayout.setVisibility(VISIBLE);
        // The order-level visit time wins over the item's. When both the order and its main item
        // have a time, the order's is shown.
        if (!StringUtils.isEmpty(order.getVisitTime())) {
            DisplayUtils.setText(visitTimeView, order.getVisitTime());
        } else {
            // getMainClientOrderItemBaseVo is null-checked before its visit time is read. A null
            // item or an empty item time hides the row.
            final RopOrderItemBaseVo itemBaseVo = order.getMainClientOrderItemBaseVo();
            if (itemBaseVo != null && !TextUtils.isEmpty(itemBaseVo.getVisitTime())) {
                DisplayUtils.setText(visitTimeView, itemBaseVo.getVisitTime());
            } else {
                playTimeLayout.setVisibility(GONE);
            }
        }

    }


}
