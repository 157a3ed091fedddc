/*
 * Builds the price-breakdown rows of an order detail page, with one row kind per instance chosen
 * by itemType and amounts read from a CouponExpressStandBean. addRow inflates order_amount_item,
 * sets a colon-ended label and an amount by type, shows the bottom line and appends the row. Only
 * types 0 to 3 are filled, and any other type adds the row as inflated.
 */
package com.alsaria.mine.order.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.mine.R;
import com.alsaria.mine.order.model.CouponExpressStandBean;

public class OrderDetailCouponExpressStandView extends LinearLayout {


    private Context context;
    /**
     * -1 matches no case, so rows added with the default type keep the layout's text.
     */
    private int itemType = -1;
    private CouponExpressStandBean bean;
    public OrderDetailCouponExpressStandView(Context context) {
        super(context);
    }


    public OrderDetailCouponExpressStandView(Context context, int itemType, CouponExpressStandBean bean) {
        super(context);
        this.context = context;
        this.itemType = itemType;
        this.bean = bean;
    }



    public void addRow(String shotName) {
        View view = LayoutInflater.from(context).inflate(R.layout.order_amount_item, null);
        TextView shotNameTv = (TextView) view.findViewById(R.id.coupon_usage_title);
        TextView amount_quantity = (TextView) view.findViewById(R.id.coupon_usage_amount);
        View space_line = view.findViewById(R.id.bottom_line);
        // Type 0 is the express fee, labelled by shotName or by the default when that is null or
        // empty. Type 1 uses payVerticalReduction via formatAmount, and types 2 and 3 use
        // itemAmountYuan via StringUtils.formatPrice.
        switch (itemType) {
            case 0:
                if (!TextUtils.isEmpty(shotName))
                    shotNameTv.setText(shotName);
                else
                    shotNameTv.setText("快递费：");
                amount_quantity.setText(PayNavigationHelper.formatPriceYuan(bean.totalExpressPrice));
                show(space_line);
                break;
            case 1:
                shotNameTv.setText("支付立减：");
                amount_quantity.setText(formatNegativeAmount(PayNavigationHelper.formatAmount(bean.payVerticalReduction)));
                show(space_line);
                break;
            case 2:
                shotNameTv.setText("优惠活动：");
                amount_quantity.setText(formatNegativeAmount(StringUtils.formatPrice(bean.itemAmountYuan)));
                show(space_line);
                break;
            case 3:
                shotNameTv.setText("优惠券：");
                amount_quantity.setText(formatNegativeAmount(StringUtils.formatPrice(bean.itemAmountYuan)));
                show(space_line);
                break;
            default:
                break;
        }

        // The row was inflated without a parent, so it joins this layout with LinearLayout's
        // default params.
        addView(view);
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Only prepends the prefix and leaves the formatting to the caller; for example, input 20.00
     * gives -¥20.00.
     */
    private String formatNegativeAmount(String amount) {
        return "-¥" + amount;
    }
}
