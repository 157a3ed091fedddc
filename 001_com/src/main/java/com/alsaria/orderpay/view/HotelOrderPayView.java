/*
 * Builds the booking summary shown on a hotel payment page from an order response. Item-level
 * fields come from the response's main order item when it is present, and fall back to order-level
 * values when it is null. The order number, room type, guests and contact each hide their row when
 * empty. The divider above the lower rows becomes invisible only when all three of the
 * order-number, guest and phone rows end up hidden.
 */
package com.alsaria.orderpay.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.utils.CollectionUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.orderpay.R;

/**
 * 酒店 - 预订详情
 */

public class HotelOrderPayView extends LinearLayout {
	private Context context;
	private RopBaseOrderResponse orderResponse;
	
	public HotelOrderPayView(Context cont){
		super(cont);
	}
	
	public HotelOrderPayView(Context cont, RopBaseOrderResponse parResponse){
		super(cont);
		context = cont;
		orderResponse = parResponse;
		// Everything is built at construction; the one-argument constructor leaves the view empty.
		initView();
	}
	
	private void initView(){
		setOrientation(LinearLayout.VERTICAL);
		View mainView = LayoutInflater.from(context).inflate(R.layout.orderpay_hotel_order_detail, null);
		TextView productNameTv = (TextView) mainView.findViewById(R.id.hotelPayDetailProductTv);
		TextView roomNameTv = (TextView) mainView.findViewById(R.id.hotelPayDetailSpecTv);
		TextView priceNameTv = (TextView) mainView.findViewById(R.id.hotelPayDetailGoodsTv);
		TextView branchNameTv = (TextView) mainView.findViewById(R.id.hotelPayDetailTypeTv);		
		TextView numberTv = (TextView) mainView.findViewById(R.id.hotelPayDetailNumberTv);
		TextView visitTimeTv = (TextView) mainView.findViewById(R.id.hotelPayDetailVisitTv);
		TextView stayTimeTv = (TextView) mainView.findViewById(R.id.hotelPayDetailNightTv);
		TextView leaveTv = (TextView) mainView.findViewById(R.id.hotelPayDetailLeaveTv);
		View mLine = mainView.findViewById(R.id.hotelPayDetailLine);
		LinearLayout checkInLayout = (LinearLayout) mainView.findViewById(R.id.hotelPayDetailCheckIn);
		TextView checkInTv = (TextView)mainView.findViewById(R.id.hotelPayDetailCheckInTv);
		LinearLayout phoneLayout = (LinearLayout)mainView.findViewById(R.id.hotelPayDetailPhone);
		TextView phoneTv = (TextView)mainView.findViewById(R.id.hotelPayDetailPhoneTv);
		LinearLayout orderIdLayout = (LinearLayout) mainView.findViewById(R.id.hotelPayDetailOrder);
		TextView  orderIdTv = (TextView)mainView.findViewById(R.id.hotelPayDetailOrderTv);

		// The response must be non-null; a null main item selects the fallback branch below.
		RopOrderItemBaseVo ropOrderItemBaseVo = orderResponse.getMainClientOrderItemBaseVo();
		if(ropOrderItemBaseVo != null){
			productNameTv.setText(ropOrderItemBaseVo.getProductName());
			String branchName = ropOrderItemBaseVo.getBranchName();
			if(!TextUtils.isEmpty(branchName)){
				roomNameTv.setText(branchName);
			}else{
				roomNameTv.setVisibility(View.GONE);
			}
			String suppGoodsName = ropOrderItemBaseVo.getSuppGoodsName();
			if(!TextUtils.isEmpty(suppGoodsName)){
				priceNameTv.setText(suppGoodsName);
			}else{
				priceNameTv.setVisibility(View.GONE);
			}
			// A missing quantity, arrival or departure shows "--" instead of an empty field.
			String quantity = ropOrderItemBaseVo.getQuantity();
			if(!TextUtils.isEmpty(quantity)){
				numberTv.setText(quantity);
			}else{
				numberTv.setText("--");
			}
			String visitTime = ropOrderItemBaseVo.hotelVisitTimeStr;
			if(!TextUtils.isEmpty(visitTime)){
				visitTimeTv.setText(visitTime);
			}else{
				visitTimeTv.setText("--");
			}
			String leaveTime = ropOrderItemBaseVo.hotelLeaveTimeStr;
			if(!TextUtils.isEmpty(leaveTime)){
				leaveTv.setText(leaveTime);
			}else{
				leaveTv.setText("--");
			}
			//入住夜数
			String stayNight = ropOrderItemBaseVo.stayNum;
			if(!TextUtils.isEmpty(stayNight)){
				// A stay count of "2" renders as 共2晚; a missing one gets the placeholder 共-晚.
				DisplayUtils.setText(stayTimeTv, "共"+stayNight+"晚");
			}else{
				stayTimeTv.setText("共-晚");
			}
		}else{
			// Without a main item, only the product name and the dates come from the order; room,
			// rate and quantity have no source.
			productNameTv.setText(orderResponse.getProductNameForPay());
			roomNameTv.setVisibility(View.GONE);
			priceNameTv.setVisibility(View.GONE);
			numberTv.setText("--");
			visitTimeTv.setText(orderResponse.getVisitTime());
			leaveTv.setText(orderResponse.getLeaveTime());
			stayTimeTv.setText("共-晚");
		}
		//房型
		if(!TextUtils.isEmpty(orderResponse.hotelDetailInfo)){
			branchNameTv.setVisibility(View.VISIBLE);
			branchNameTv.setText(orderResponse.hotelDetailInfo);
		}else{
			branchNameTv.setVisibility(View.GONE);
		}
		//订单号
		if(!TextUtils.isEmpty(orderResponse.getOrderId())){
			orderIdTv.setText(orderResponse.getOrderId());
		}else{
			orderIdLayout.setVisibility(View.GONE);
		}
		//入住人
		if(CollectionUtils.isNotEmpty(orderResponse.hotelPersonList)){
			// Empty names are skipped and each kept name is followed by a space, so ["A", "", "B"]
			// becomes "A B ".
			StringBuilder sb = new StringBuilder();
			for (String person : orderResponse.hotelPersonList) {
				if(TextUtils.isEmpty(person)){
					continue;
				}
				sb.append(person);
				sb.append(" ");
			}
			checkInTv.setText(sb.toString());
		}else{
			checkInLayout.setVisibility(View.GONE);
		}
		//联系人
		if(!TextUtils.isEmpty(orderResponse.hotelContactMobile)){
			phoneTv.setText(orderResponse.hotelContactMobile);
		}else{
			phoneLayout.setVisibility(View.GONE);
		}
		// This check must come after all three visibility decisions above, since it reads their
		// final state; INVISIBLE keeps the divider's space.
		if(orderIdLayout.getVisibility() == View.GONE
				&& checkInLayout.getVisibility() == View.GONE
				&& phoneLayout.getVisibility() == View.GONE){
			mLine.setVisibility(View.INVISIBLE);
		}
		// The inflated layout is attached last, after every field is filled.
		addView(mainView);
	}
}
