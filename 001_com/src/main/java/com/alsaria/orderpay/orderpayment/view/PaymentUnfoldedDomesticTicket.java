/*
 * Domestic flight detail block found by id inside PaymentUnfoldedView: inflates its own layout and
 * keeps the departure row with layout, title and value, plus the cabin class and flight date rows.
 * Only the (Context, AttributeSet) constructor exists, so it is created from a layout file.
 */
package com.alsaria.orderpay.orderpayment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class PaymentUnfoldedDomesticTicket extends VstPayBaseView {
    private LinearLayout takeoffLayout;     //出发地布局
    private TextView takeoffTitle;          //出发地标题
    private TextView takeoffValue;          //出发地值
    private LinearLayout flightClassLayout;    //舱位布局
    private TextView flightClassValue;      //舱位值
    private LinearLayout flightDateLayout;      //航班日期布局
    private TextView flightDateValue;       //航班日期值

    public PaymentUnfoldedDomesticTicket(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Calls super first, then inflates payment_unfolded_domestic_ticket_layout into this view; the
     * class and date rows have no title field, only a value.
     */
    @Override
    protected void initView() {
        super.initView();

        inflate(getContext(), R.layout.payment_unfolded_domestic_ticket_layout, this);
        takeoffLayout = (LinearLayout) findView(this, R.id.payment_unfolded_domestic_takeoff);
        takeoffTitle = (TextView) findView(this, R.id.payment_unfolded_domestic_takeoff_title);
        takeoffValue = (TextView) findView(this, R.id.payment_unfolded_domestic_takeoff_value);
        flightClassLayout = (LinearLayout) findView(this, R.id.payment_unfolded_domestic_flight_class);
        flightClassValue = (TextView) findView(this, R.id.payment_unfolded_domestic_flight_class_value);
        flightDateLayout = (LinearLayout) findView(this, R.id.payment_unfolded_domestic_flight_date);
        flightDateValue = (TextView) findView(this, R.id.payment_unfolded_domestic_flight_date_value);
    }
}
