/*
 * Shows one car-rental order summary. It inflates rentcar_orderpay_infolayout, fills in the pickup
 * and return time and place, the contact name, the ID and the phone from the bean, and adds the
 * layout as this view's only child. A field is hidden when its bean value is empty (null or ""),
 * so only the details the order carries are shown. The layout is built once, in the two-argument
 * constructor.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.RopRentCarOrderInfoBean;

public class RentCarView extends LinearLayout {

	private Context context;

	/**
	 * Read only by populateRentCarInfo. It must be non-null when the two-argument constructor
	 * runs.
	 */
	private RopRentCarOrderInfoBean ropRentCarOrderInfoBean;

	public RentCarView(Context context) {
		super(context);
	}

	public RentCarView(Context context, RopRentCarOrderInfoBean ropRentCarOrderInfoBean) {
		super(context);
		this.context = context;
		this.ropRentCarOrderInfoBean = ropRentCarOrderInfoBean;
		populateRentCarInfo();
	}

	private void populateRentCarInfo() {
		View rentCarInfoLayout = LayoutInflater.from(context).inflate(R.layout.rentcar_orderpay_infolayout, null);
		TextView pickUpTimeTextView = (TextView) rentCarInfoLayout.findViewById(R.id.rentCarPickUpTime);
		TextView pickUpAddressTextView = (TextView) rentCarInfoLayout.findViewById(R.id.rentCarPickUpAddress);
		TextView returnTimeTextView = (TextView) rentCarInfoLayout.findViewById(R.id.rentCarReturnTime);
		TextView returnAddressTextView = (TextView) rentCarInfoLayout.findViewById(R.id.rentCarReturnAddress);
		TextView nameTextView = (TextView) rentCarInfoLayout.findViewById(R.id.rentCarName);
		TextView idCardTextView = (TextView) rentCarInfoLayout.findViewById(R.id.rentCarIdCard);
		TextView phoneTextView = (TextView) rentCarInfoLayout.findViewById(R.id.rentCarPhone);
		
		// TextUtils.isEmpty treats null and "" alike, so either value hides this field.
		if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carPickUpDateTime)){
			pickUpTimeTextView.setText(ropRentCarOrderInfoBean.carPickUpDateTime);
		}else{
			pickUpTimeTextView.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carPickUpAddress)){
			pickUpAddressTextView.setText(ropRentCarOrderInfoBean.carPickUpAddress);
		}else{
			pickUpAddressTextView.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carReturnDateTime)){
			returnTimeTextView.setText(ropRentCarOrderInfoBean.carReturnDateTime);
		}else{
			returnTimeTextView.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carReturnAddress)){
			returnAddressTextView.setText(ropRentCarOrderInfoBean.carReturnAddress);
		}else{
			returnAddressTextView.setVisibility(View.GONE);
		}
		
		if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carContactName)){
			nameTextView.setText(ropRentCarOrderInfoBean.carContactName);
		}else{
			nameTextView.setVisibility(View.GONE);
		}
		
		// The ID line combines the type and the number. Type "T" with number "N" gives "T N", type
		// alone gives "T", and number alone gives "N". With neither, the view is hidden.
		if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carIdCardType)){
			String idCart = ropRentCarOrderInfoBean.carIdCardType;
			if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carIdCardNo)){
				idCart = idCart + " " + ropRentCarOrderInfoBean.carIdCardNo;
			}
			idCardTextView.setText(idCart);
		}else{
			if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carIdCardNo)){
				// Only this branch sets VISIBLE explicitly; the other shown fields keep the
				// visibility they had when inflated.
				idCardTextView.setVisibility(View.VISIBLE);
				idCardTextView.setText(ropRentCarOrderInfoBean.carIdCardNo);
			}else{
				idCardTextView.setVisibility(View.GONE);
			}
		}
		
		if(!TextUtils.isEmpty(ropRentCarOrderInfoBean.carContactPhone)){
			phoneTextView.setText(ropRentCarOrderInfoBean.carContactPhone);
		}else{
			phoneTextView.setVisibility(View.GONE);
		}
		
		// The single inflated layout is attached only after every field has been set or hidden.
		addView(rentCarInfoLayout);
	}
	
	

}
