/*
 * Builds a vertical list of price rows for an order's fee and discount summary. Each instance is
 * fixed to one row kind by itemType and reads its amounts from a CouponExpressStandBean. Each
 * addRow call inflates one row, fills its label and amount by type, shows the separator and
 * appends the row. The one-argument constructor leaves context and bean unset, so addRow needs an
 * instance built with the three-argument one.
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

public class CouponExpressStandView extends LinearLayout {


    private Context context;
    /**
     * -1 matches no case, so a row added with the default type keeps its layout's own text.
     */
    private int itemType = -1;
    private CouponExpressStandBean bean;
    public CouponExpressStandView(Context context) {
        super(context);
    }


    public CouponExpressStandView(Context context, int itemType, CouponExpressStandBean bean) {
        super(context);
        this.context = context;
        this.itemType = itemType;
        this.bean = bean;
    }



    public void addRow(String shotName) {
        View view = LayoutInflater.from(context).inflate(R.layout.mine_order_detail_single_area, null);
        TextView shotNameTv = (TextView) view.findViewById(R.id.shotName);
        TextView amount_quantity = (TextView) view.findViewById(R.id.amount_quantity);
        View space_line = view.findViewById(R.id.space_line);
        // Only type 0 uses shotName, falling back to the default fee label when it is null or
        // empty. Type 1 shows payVerticalReduction. Types 2 to 4 have fixed labels with
        // itemAmountYuan as the amount, and any other type adds the row unfilled.
        switch (itemType) {
            case 0:
                if (!TextUtils.isEmpty(shotName))
                    shotNameTv.setText(shotName);
                else
                    shotNameTv.setText("快递费");
                amount_quantity.setText(PayNavigationHelper.formatPriceYuan(bean.totalExpressPrice));
                show(space_line);
                break;
            case 1:
                shotNameTv.setText("支付立减");
                // This amount gets the minus and yuan prefix directly from formatAmount output
                // rather than through formatNegativeAmount.
                amount_quantity.setText("-¥" + PayNavigationHelper.formatAmount(bean.payVerticalReduction));
                show(space_line);
                break;
            case 2:
                shotNameTv.setText("优惠活动");
                amount_quantity.setText(formatNegativeAmount(StringUtils.formatPrice(bean.itemAmountYuan)));
                show(space_line);
                break;
            case 3:
                shotNameTv.setText("优惠券");
                amount_quantity.setText(formatNegativeAmount(StringUtils.formatPrice(bean.itemAmountYuan)));
                show(space_line);
                break;
            case 4:
                shotNameTv.setText("驴镑抵现");
                amount_quantity.setText(formatNegativeAmount(StringUtils.formatPrice(bean.itemAmountYuan)));
                show(space_line);
            default:
                break;
        }

        // Inflating with a null parent drops the row root's layout params, so addView gives it
        // LinearLayout defaults.
        addView(view);
    }

    private void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Prefixes a minus sign and the yuan sign to the price text.
     */
    private String formatNegativeAmount(String amount) {
        return "-¥" + StringUtils.formatPrice(amount);
    }
}
