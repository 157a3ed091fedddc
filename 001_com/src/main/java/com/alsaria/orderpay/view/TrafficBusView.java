/*
 * Shows one bus ticket order summary. It fills the product name, departure time, passenger names
 * and amount due from the bean into a trafficbus_orderpay_infolayout, and adds that layout as this
 * view's only child. The layout is built once, in the two-argument constructor.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopTrafficBusOrderInfoBean;

public class TrafficBusView extends LinearLayout {

	private Context context;
	
	/**
	 * Must be non-null when the two-argument constructor runs; populateBusInfo reads its fields
	 * directly.
	 */
	private RopTrafficBusOrderInfoBean ropTrafficBusOrderInfoBean;
	
	public TrafficBusView(Context context) {
		super(context);
	}
	
	public TrafficBusView(Context context,  RopTrafficBusOrderInfoBean ropTrafficBusOrderInfoBean) {
		super(context);
		this.context = context;
		this.ropTrafficBusOrderInfoBean = ropTrafficBusOrderInfoBean;
		populateBusInfo();
	}

	private void populateBusInfo() {
		View busInfoLayout = LayoutInflater.from(context).inflate(R.layout.trafficbus_orderpay_infolayout, null);
        TextView productTextView = (TextView) busInfoLayout.findViewById(R.id.busOrderContentOne);
        TextView departureTextView = (TextView) busInfoLayout.findViewById(R.id.busOrderContentTwo);
        LinearLayout passengerLinearLayout = (LinearLayout) busInfoLayout.findViewById(R.id.busOrderPassengerName);
        TextView passengerTextView = (TextView) busInfoLayout.findViewById(R.id.busOrderContentThree);
        TextView amountTextView = (TextView) busInfoLayout.findViewById(R.id.busOrderContentFour);
        
        // The product name and departure time are set without an empty check, unlike the passenger
        // row below.
        productTextView.setText(ropTrafficBusOrderInfoBean.trafficBusProductName);
        departureTextView.setText(ropTrafficBusOrderInfoBean.trafficBusDepartureTime);
        String[] nameArray;
        // The passenger row shows only for a non-null, non-empty array. Names are joined with "/"
        // and the leading slash is dropped, so {"A","B"} builds "/A/B" and shows "A/B".
        if ((nameArray = ropTrafficBusOrderInfoBean.trafficBusPassengerNameArray) != null && nameArray.length > 0) {//乘车人
            passengerLinearLayout.setVisibility(View.VISIBLE);
            StringBuilder content = new StringBuilder();
            for (String name : nameArray) {
                content.append("/").append(name);
            }
            
			// 1 is the length of the leading "/" separator.
			int postion = 1;
			passengerTextView.setText(content.toString().substring(postion, content.toString().length()));
        } else {
            passengerLinearLayout.setVisibility(View.GONE);
        }
        // The amount string is shown as given, with no formatting here.
        amountTextView.setText(ropTrafficBusOrderInfoBean.trafficBusOughtAmountYuan);// 应付金额
        
        
        addView(busInfoLayout);
	}
	
}
