/*
 * Provides a header button that expands or collapses a detail layout owned by another view. That
 * layout must be handed in through the two-argument constructor, because both the click listener
 * and setExpanded change its visibility; with the one-argument constructor it stays null. A click
 * flips the state, swaps the end drawable, reports a payment event and stores the new state with
 * SharedPrefsUtil. setExpanded only updates the views.
 */
package com.alsaria.orderpay.orderinfo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.util.OrderPayUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 订单信息View的头部的：收起详情或展开详情
 */
public class DetailsOrRetractView extends OrderInfoView {

    /**
     * This initializer runs after the superclass constructor has already called initViews, so it
     * resets the state to collapsed. The view fields below have no initializer, so what initViews
     * stored in them is kept.
     */
    private boolean expanded = false;
    private TextView detailButton;

    private LinearLayout detailLayout;
    public DetailsOrRetractView(Context context) {
        super(context);
    }

    public DetailsOrRetractView(Context context, LinearLayout detailLayout) {
        // Running this(context) first inflates the layout and attaches the listener. The listener
        // reads detailLayout only when clicked, and by then it has been assigned here.
        this(context);
        this.detailLayout = detailLayout;
    }

    @Override
    protected int getLayoutId(){
        return R.layout.payment_detail_retract_info;
    }

    @Override
    protected void initViews(Context context){
        super.initViews(context);

        detailButton = findView(this, R.id.payTopDetailRetract);

        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (!expanded) {
                    expanded = true;
                    detailLayout.setVisibility(View.VISIBLE);
                    detailButton.setText("");
                    detailButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.pay_top_retract), null);
                    OrderPayUtils.trackPaymentEvent("", "", 2);
                } else {
                    expanded = false;
                    detailLayout.setVisibility(View.GONE);
                    detailButton.setText("");
                    detailButton.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.pay_top_detail), null);
                    OrderPayUtils.trackPaymentEvent("", "", 3);
                }
                SharedPrefsUtil.putBoolean(DetailsOrRetractView.this.context, "", expanded);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void setExpanded(boolean expanded){
        this.expanded = expanded;

        detailLayout.setVisibility(expanded ? View.VISIBLE : View.GONE);
        detailButton.setText(expanded ? "" : "");

        Drawable drawable = expanded ? getResources().getDrawable(R.drawable.pay_top_retract) : getResources().getDrawable(R.drawable.pay_top_detail);
        detailButton.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }
}
