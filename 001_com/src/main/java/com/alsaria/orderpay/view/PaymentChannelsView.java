package com.alsaria.orderpay.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopOrderMobilePayment;
import com.alsaria.orderpay.R;

/**
 * Fills one payment method row and appends it to container. It needs the three-argument
 * constructor, which sets context and container.
 */
public class PaymentChannelsView extends LinearLayout {

    private Context context;
    private LinearLayout container;
    private boolean gradationMode = true;

    public PaymentChannelsView(Context context) {
        super(context);
    }

    public PaymentChannelsView(Context context, LinearLayout container, boolean gradationMode) {
        super(context);
        this.context = context;
        this.container = container;
        this.gradationMode = gradationMode;
    }

    /**
     * A null paymentView is inflated fresh. A supplied one must have no parent, because addView at
     * the end throws otherwise. Each call adds one more row.
     */
    public void bindPaymentView(LayoutInflater inflater, RopOrderMobilePayment methodInfo, int drawId, OnClickListener clickListener, OnClickListener activeListener, View paymentView) {
        if (paymentView == null) {
            paymentView = inflater.inflate(R.layout.orderpay_pay_method_layout, null);
        }
        ImageView iPayImg = (ImageView) paymentView.findViewById(R.id.payIcon);
        TextView tPayText = (TextView) paymentView.findViewById(R.id.payTitle);
        ImageView iPayCheck = (ImageView) paymentView.findViewById(R.id.payCheck);
        TextView tPayShow = (TextView) paymentView.findViewById(R.id.payTitle_showtv);
        ImageView unionSmallIv = (ImageView) paymentView.findViewById(R.id.unionSmallIv);
        ImageView unionMiddleIv = (ImageView) paymentView.findViewById(R.id.unionMiddleIv);
        ImageView payActiveIv = (ImageView) paymentView.findViewById(R.id.payActiveIv);
        DisplayUtils.setImage(iPayImg, drawId);
        // Gradation mode shows fixed texts and leaves the union and activity icons untouched.
        if (gradationMode) {
            tPayText.setText(context.getResources().getString(R.string.v730gradation_channel_tvone));
            tPayShow.setVisibility(View.VISIBLE);
            tPayShow.setTextColor(Color.parseColor("#888888"));
            tPayShow.setText(context.getResources().getString(R.string.v730gradation_channel_tvtwo));
        } else {
            tPayText.setText(methodInfo.getPaymentName());
            String promotion = methodInfo.getPromotion();
            if (StringUtils.isEmpty(promotion)) {
                tPayShow.setVisibility(View.GONE);
            } else {
                tPayShow.setVisibility(View.VISIBLE);
                tPayShow.setText(promotion);
                tPayShow.setBackgroundResource(R.drawable.payment_label_shape);
            }
            // The union icon size follows the label: the small icon sits beside a visible label,
            // and the middle icon is used when the label is gone.
            if ("UPOMP1_5".equals(methodInfo.getPaymentCode())) {
                if (tPayShow.getVisibility() == View.VISIBLE) {
                    unionSmallIv.setVisibility(View.VISIBLE);
                    unionMiddleIv.setVisibility(View.GONE);
                } else {
                    unionSmallIv.setVisibility(View.GONE);
                    unionMiddleIv.setVisibility(View.VISIBLE);
                }
            } else {
                unionSmallIv.setVisibility(View.GONE);
                unionMiddleIv.setVisibility(View.GONE);
            }
            if (methodInfo.haveActiveSign
                    && !TextUtils.isEmpty(methodInfo.activityDescription)) {
                payActiveIv.setVisibility(View.VISIBLE);
                // The activity icon stays visible but gets no click handler when the label says
                // the amount exceeds the maximum supported.
                if (!(tPayShow.getVisibility() == View.VISIBLE
                        && tPayShow.getText().toString().contains("超过最大支持金额"))
                        && activeListener != null) {
                    payActiveIv.setOnClickListener(activeListener);
                }
            } else {
                payActiveIv.setVisibility(View.GONE);
            }
        }
        // Every row starts unchecked, whatever the mode.
        DisplayUtils.setImage(iPayCheck, R.drawable.payment_nocheck);

        if (clickListener != null) {
            paymentView.setOnClickListener(clickListener);
        }
        container.addView(paymentView);
    }
}
