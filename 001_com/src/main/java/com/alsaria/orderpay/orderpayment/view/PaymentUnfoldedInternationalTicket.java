/*
 * International flight detail block found by id inside PaymentUnfoldedView: inflates its own
 * layout and keeps three rows, one-way with title and value, and travel date and passenger with a
 * value only.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentUnfoldedInternationalTicket extends VstPayBaseView {
    private LinearLayout oneWayLayout;          //单程布局
    private TextView oneWayTitle;
    private TextView oneWayValue;
    private LinearLayout travelDateLayout;      //旅游时间布局
    private TextView travelDateValue;
    private LinearLayout passengerLayout;       //乘客布局
    private TextView passengerValue;

    public PaymentUnfoldedInternationalTicket(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls super first, then inflates payment_unfolded_international_ticket_layout into this
     * view; each id must name a view of the cast type in that layout.
     */
    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_unfolded_international_ticket_layout, this);
        oneWayLayout = (LinearLayout) findView(this, R.id.payment_unfolded_one_way);
        oneWayTitle = (TextView) findView(this, R.id.payment_unfolded_one_way_title);
        oneWayValue = (TextView) findView(this, R.id.payment_unfolded_one_way_value);
        travelDateLayout = (LinearLayout) findView(this, R.id.payment_unfolded_travel_date);
        travelDateValue = (TextView) findView(this, R.id.payment_unfolded_travel_date_value);
        passengerLayout = (LinearLayout) findView(this, R.id.payment_unfolded_passenger);
        passengerValue = (TextView) findView(this, R.id.payment_unfolded_passenger_value);
    }
}
