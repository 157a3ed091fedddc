/*
 * Shows one VIP service order summary. It fills the name, size, time and contact phone from the
 * bean into a trafficvip_orderpay_infolayout and adds that layout as this view's only child. The
 * time line gets a validity suffix only when a day count is present. The layout is built once, in
 * the two-argument constructor.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopTrafficVipOrderInfoBean;

public class TrafficVipView extends LinearLayout {

	private Context context;
	
	/**
	 * Must be non-null when the two-argument constructor runs; populateVipInfo reads its fields
	 * directly.
	 */
	private RopTrafficVipOrderInfoBean ropTrafficVipOrderInfoBean;
	
	public TrafficVipView(Context context) {
		super(context);
	}
	
	public TrafficVipView(Context context, RopTrafficVipOrderInfoBean ropTrafficVipOrderInfoBean) {
		super(context);
		this.context = context;
		this.ropTrafficVipOrderInfoBean = ropTrafficVipOrderInfoBean;
		populateVipInfo();
	}

	private void populateVipInfo() {
		View taxiInfoLayout = LayoutInflater.from(context).inflate(R.layout.trafficvip_orderpay_infolayout, null);
        TextView nameTextView = (TextView) taxiInfoLayout.findViewById(R.id.vipOrderContentOne);
        TextView sizeTextView = (TextView) taxiInfoLayout.findViewById(R.id.vipOrderContentTwo);
        TextView timeTextView = (TextView) taxiInfoLayout.findViewById(R.id.vipOrderContentThree);
        TextView phoneTextView = (TextView) taxiInfoLayout.findViewById(R.id.vipOrderContentFour);
        
        nameTextView.setText(ropTrafficVipOrderInfoBean.trafficVipName);
        // The name and size are set with no empty check.
        sizeTextView.setText(ropTrafficVipOrderInfoBean.trafficVipSize);
        
        // 有有效天数时附加在时间后面
        if (!TextUtils.isEmpty(ropTrafficVipOrderInfoBean.trafficVipTimeSize)) {
			// For time "T" and day count "3", the line reads "T (预订日开始3天内有效)". A null or empty
			// count shows just "T".
			timeTextView.setText(ropTrafficVipOrderInfoBean.trafficVipTime + " (预订日开始" + ropTrafficVipOrderInfoBean.trafficVipTimeSize + "天内有效)");
		} else {
			timeTextView.setText(ropTrafficVipOrderInfoBean.trafficVipTime);
		}
        phoneTextView.setText(ropTrafficVipOrderInfoBean.trafficVipPhone);// 联系人方式
        
        // The layout is attached only after all four fields are set.
        addView(taxiInfoLayout);
	}
	

}
