/*
 * Shows one car-service order summary. It inflates trafficcar_orderpay_infolayout, fills in the
 * car type, route, time and contact phone straight from the bean, and adds the layout as this
 * view's only child. No field is checked for empty or hidden, and the layout is built once, in the
 * two-argument constructor.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopTrafficCarOrderInfoBean;

public class TrafficCarView extends LinearLayout {

	private Context context;
	
	/**
	 * Must be non-null when the two-argument constructor runs. Its four fields map one-to-one onto
	 * the four content views.
	 */
	private RopTrafficCarOrderInfoBean ropTrafficCarOrderInfoBean;

	public TrafficCarView(Context context) {
		super(context);
	}
	
	public TrafficCarView(Context context, RopTrafficCarOrderInfoBean ropTrafficCarOrderInfoBean) {
		super(context);
		this.context = context;
		this.ropTrafficCarOrderInfoBean = ropTrafficCarOrderInfoBean;
		populateCarInfo();
	}

	private void populateCarInfo() {
		// Inflated without a parent; the addView call at the end attaches it to this view.
		View taxiInfoLayout = LayoutInflater.from(context).inflate(R.layout.trafficcar_orderpay_infolayout, null);
        TextView typeTextView = (TextView) taxiInfoLayout.findViewById(R.id.carOrderContentOne);
        TextView strokeTextView = (TextView) taxiInfoLayout.findViewById(R.id.carOrderContentTwo);
        TextView timeTextView = (TextView) taxiInfoLayout.findViewById(R.id.carOrderContentThree);
        TextView phoneTextView = (TextView) taxiInfoLayout.findViewById(R.id.carOrderContentFour);
        
        typeTextView.setText(ropTrafficCarOrderInfoBean.trafficCarType);// 车型
        strokeTextView.setText(ropTrafficCarOrderInfoBean.trafficCarStroke);// 行程
        timeTextView.setText(ropTrafficCarOrderInfoBean.trafficCarTime);// 时间
        phoneTextView.setText(ropTrafficCarOrderInfoBean.trafficCarPhone);// 联系人方式
        
        addView(taxiInfoLayout);
	}
	

}
