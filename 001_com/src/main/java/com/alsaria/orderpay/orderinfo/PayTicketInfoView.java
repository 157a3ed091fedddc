/*
 * Shows an admission-ticket order's product name and play date in the payment_ticket_info layout.
 * bindOrder builds the name, combining two name fields for certain ticket categories. It then
 * shows the date from the order or its main client order item, hiding the line when neither has
 * one.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.orderpay.R;

/**
 * 门票基本信息
 */
public class PayTicketInfoView extends OrderInfoView {
    private TextView productNameView;
    private TextView playDateView;

    public PayTicketInfoView(Context context) {
        super(context);
    }

    public PayTicketInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayTicketInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        productNameView = findView(this, R.id.ticket_productName);
        playDateView = findView(this, R.id.ticket_playDate);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_ticket_info;
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        StringBuilder name = new StringBuilder();

        // For categories accepted by OrderTypeChecks.isSingleTicket or isOtherTicket, a non-empty
        // getProductName is joined to getProductNameForPay with a dash, so Park and Adult give
        // Park-Adult. In all other cases only getProductNameForPay is shown.
        if (OrderTypeChecks.isSingleTicket(order.getCategoryCode())
                || OrderTypeChecks.isOtherTicket(order.getCategoryCode())) {
            if (!TextUtils.isEmpty(order.getProductName())) {
                name.append(order.getProductName());
                name.append("-");
                name.append(order.getProductNameForPay());
            } else {
                name.append(order.getProductNameForPay());
            }
        } else {
            name.append(order.getProductNameForPay());
        }

        productNameView.setText(name);
        // Visibility is reset before the checks so a reused view shows the date again. The date
        // text gets the 游玩日期 prefix and two spaces.
        playDateView.setVisibility(VISIBLE);
        if (!StringUtils.isEmpty(order.getVisitTime())) {
            DisplayUtils.setText(playDateView, "游玩日期  " + order.getVisitTime());
        } else {
            final RopOrderItemBaseVo itemBaseVo = order.getMainClientOrderItemBaseVo();
            if (itemBaseVo != null && !TextUtils.isEmpty(itemBaseVo.getVisitTime())) {
                DisplayUtils.setText(playDateView, "游玩日期  " + itemBaseVo.getVisitTime());
            } else {
                playDateView.setVisibility(GONE);
            }
        }
    }
}
