/*
 * Expanded order details of the payment screen: inflates its layout into itself and keeps an arrow
 * image, a domestic and an international flight block, and rows for travel date, travelers and
 * contact, each a layout with title and value. The flight blocks are themselves VstPayBaseView
 * subclasses that inflate their own layouts in their initView.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentUnfoldedView extends VstPayBaseView {
    private ImageView rightImage;                       //右边的图片
    private PaymentUnfoldedDomesticTicket domesticTicketView;           //国内机票
    private PaymentUnfoldedInternationalTicket internationalTicketView; //国际机票
    private LinearLayout travelDateLayout;              //出游日期布局
    private TextView travelDateTitle;
    private TextView travelDateValue;                   //出游日期值
    private LinearLayout travelerLayout;                //出行人布局
    private TextView travelerTitle;
    private TextView travelerValue;                     //出行人
    private LinearLayout contactLayout;                 //联系人布局
    private TextView contactTitle;
    private TextView contactValue;                      //联系人

    public PaymentUnfoldedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls super before inflating payment_unfolded_layout; the two ticket ids must be declared in
     * that layout as the matching ticket classes, or the casts fail.
     */
    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_unfolded_layout, this);
        rightImage = (ImageView) findView(this, R.id.payment_unfolded_right_image);
        domesticTicketView = (PaymentUnfoldedDomesticTicket) findView(this, R.id.payment_unfolded_domestic_ticket);
        internationalTicketView = (PaymentUnfoldedInternationalTicket) findView(this, R.id.payment_unfolded_international_ticket);
        // The international ticket block binds these same travel-date ids within its own layout.
        travelDateLayout = (LinearLayout) findView(this, R.id.payment_unfolded_travel_date);
        travelDateTitle = (TextView) findView(this, R.id.payment_unfolded_travel_date_title);
        travelDateValue = (TextView) findView(this, R.id.payment_unfolded_travel_date_value);
        travelerLayout = (LinearLayout) findView(this, R.id.payment_unfolded_traveler);
        travelerTitle = (TextView) findView(this, R.id.payment_unfolded_traveler_title);
        travelerValue = (TextView) findView(this, R.id.payment_unfolded_traveler_value);
        contactLayout = (LinearLayout) findView(this, R.id.payment_unfolded_contact);
        contactTitle = (TextView) findView(this, R.id.payment_unfolded_contact_title);
        contactValue = (TextView) findView(this, R.id.payment_unfolded_contact_value);
    }
}
