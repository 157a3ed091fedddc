/*
 * A pay-page section for an international ticket that lays out three rows, route, departure date
 * and passengers, each with a title and a content text.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.vstpaybase.VstPayBaseView;

public class InternationalTicketItemView extends VstPayBaseView {

	private LinearLayout wayLayout;// 去程
	private LinearLayout travelDateLayout;// 出发时间
	private LinearLayout passengerLayout;// 乘客

	private TextView wayTitle;// 去程标题
	private TextView wayContent;// 去程内容
	private TextView travelDateTitle;// 出发时间标题
	private TextView travelDateContent;// 出发时间内容
	private TextView passengerTitle;// 乘客标题
	private TextView passengerContent;// 乘客内容

	public InternationalTicketItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Runs the base setup first, then inflates the layout with this view as its root, so the rows
	 * become children here and the lookups below search this view. No text is set in this class;
	 * the fields only cache the views.
	 */
	@Override
	protected void initView() {
		super.initView();
		inflate(getContext(), R.layout.international_ticket_layout, this);

		wayLayout = (LinearLayout) findView(this, R.id.international_way);
		travelDateLayout = (LinearLayout) findView(this, R.id.international_travel_date);
		passengerLayout = (LinearLayout) findView(this, R.id.international_passenger);

		wayTitle = (TextView) findView(this, R.id.international_way_title);
		wayContent = (TextView) findView(this, R.id.international_way_content);
		travelDateTitle = (TextView) findView(this, R.id.international_travel_date_title);
		travelDateContent = (TextView) findView(this, R.id.international_travel_date_content);
		passengerTitle = (TextView) findView(this, R.id.international_passenger_title);
		passengerContent = (TextView) findView(this, R.id.international_passenger_content);
	}


}
