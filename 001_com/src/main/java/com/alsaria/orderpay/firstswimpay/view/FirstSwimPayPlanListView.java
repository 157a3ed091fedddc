/*
 * Appends one repayment-plan row per call to a container given at construction, filling in the
 * period number, due date, amount and interest from a plan item.
 */
package com.alsaria.orderpay.firstswimpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.pay.pbc.utils.PayNavigationHelper;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.NsFirstSwimPayRepayPlanItem;

public class FirstSwimPayPlanListView  extends LinearLayout {

    private LinearLayout container;

    public FirstSwimPayPlanListView(Context context) {
        super(context);
    }

    public FirstSwimPayPlanListView(Context context, LinearLayout container) {
        super(context);
        this.container = container;
    }

    /**
     * Requires the two-argument constructor, because the container is only set there.
     */
    public void addPlanItem(LayoutInflater inflater, NsFirstSwimPayRepayPlanItem data) {
        View itemView = inflater.inflate(R.layout.firstswim_pay_planlist_item, null);
        TextView period = (TextView) itemView.findViewById(R.id.nsFirstSwimPayPlanTv1);
        TextView repaydate = (TextView) itemView.findViewById(R.id.nsFirstSwimPayPlanTv2);
        TextView repayamount = (TextView) itemView.findViewById(R.id.nsFirstSwimPayPlanTv3);
        TextView interest = (TextView) itemView.findViewById(R.id.nsFirstSwimPayPlanTv4);

        // An empty period number or date leaves the layout's default text in place. For periodNo 3
        // the label reads 第3期.
        if (!TextUtils.isEmpty(data.periodNo)) {
            period.setText("第"+data.periodNo+"期");
        }

        if (!TextUtils.isEmpty(data.repayDate)) {
            repaydate.setText(data.repayDate);
        }
        // Amount and interest are always written, formatted by PayNavigationHelper and prefixed
        // with a yuan sign.
        repayamount.setText("将还¥"+ PayNavigationHelper.formatAmount(data.repayAmount));
        interest.setText("含利息¥"+ PayNavigationHelper.formatAmount(data.repayInterest));

        container.addView(itemView);
    }
}
