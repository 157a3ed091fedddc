/*
 * Shows a route product order's name, a play date line and, for global-category orders, a package
 * line in the payment_route_info layout. initViews caches the three text views and bindOrder fills
 * them. The play date comes from the order's visit time, then from its main client order item, and
 * the line is hidden when both are empty.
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
import com.alsaria.orderpay.R;

/**
 * 线路产品信息
 */
public class PayRouteInfoView extends OrderInfoView {
    private TextView productNameView;
    private TextView playDateView;
    private TextView globalContentView;

    public PayRouteInfoView(Context context) {
        super(context);
    }

    public PayRouteInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PayRouteInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_route_info;
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        productNameView = findView(this, R.id.route_productName);
        playDateView = findView(this, R.id.route_playDate);
        globalContentView = findView(this, R.id.route_global_content);
    }

    @Override
    protected void bindOrder(RopBaseOrderResponse order) {
        productNameView.setText(order.getProductNameForPay());
        // Reset to visible first so a reused view recovers after an order without a date. The date
        // text is prefixed with 游玩日期 and two spaces.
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
        // The category check ignores case, and the package name must be non-empty. The quantity is
        // appended only when num is non-empty, so packageName P with num 2 shows P x2, and with no
        // num shows just P.
        if ("global_category".equalsIgnoreCase(order.getCategoryCode()) && !TextUtils.isEmpty(order.packageName)) {
            globalContentView.setVisibility(VISIBLE);
            String display;
            display = order.packageName;
            if (!TextUtils.isEmpty(order.num)) {
                display = display + " x" + order.num;
            }
            globalContentView.setText(display);
        } else {
            globalContentView.setVisibility(GONE);
        }
    }
}
