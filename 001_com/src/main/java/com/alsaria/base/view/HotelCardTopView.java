/*
 * A header for a hotel credit-card payment page that shows one order's product, room, stay and
 * price from a HotelCardPayCustomModel. It works in either guarantee mode or pre-authorization
 * mode. The four-argument constructor stores the model and the mode, inflates and configures the
 * layout, and then fills the texts. The notice link and the price-detail link both open the
 * hotel/HotelEverydayDetailActivity route, with a bundle built from the same model.
 */
package com.alsaria.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.base.R;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.resource.hotel.HotelCardPayCustomModel;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

/**
 * 酒店信用卡担保  预授权 头部view
 */
public class HotelCardTopView extends LinearLayout implements View.OnClickListener  {
	private Context context;
	private HotelCardPayCustomModel payModel;
	private TextView productNameView,goodsNameView,branchView,visitTimeView,priceView,guaranteeView,orderIdView;
	
	private boolean isGuarantee=true ;//当前是否是信用卡担保 true 是信用卡担保。false 是 预授权。
	private String fromWhere =null;
	public HotelCardTopView(Context context) {
		// Calls only super: no layout is inflated and payModel stays null, so this instance shows
		// nothing.
		super(context);
		
	}

	public HotelCardTopView(Context context, final HotelCardPayCustomModel payModel,final boolean isGuarantee,final String fromWhere) {
		super(context);
		this.context=context;
		this.payModel=payModel;
		this.isGuarantee = isGuarantee;
		this.fromWhere = fromWhere;
		// initView must run first, because bindData writes into the views that initView looks up.
		initView();
		bindData();

	}
	
	private void initView(){
		// Inflated without a parent and then added with addView, so it gets this LinearLayout's
		// default layout params.
		View view = LayoutInflater.from(context).inflate(R.layout.hotel_card_topview, null);
		RelativeLayout hotel_pay_toplayoug=(RelativeLayout)view.findViewById(R.id.hotel_pay_toplayoug);
		LinearLayout hotel_pay_middlelayoug=(LinearLayout)view.findViewById(R.id.hotel_pay_middlelayoug);
		guaranteeView = (TextView)view.findViewById(R.id.hotel_paytitle_three);
		// 担保解释
		TextView hotel_pay_notice_show=(TextView)view.findViewById(R.id.hotel_pay_notice_show);
		LinearLayout hotel_orderid_line=(LinearLayout) view.findViewById(R.id.hotel_orderid_line);
		orderIdView=(TextView) view.findViewById(R.id.hotel_orderid_tv);
		
		// Guarantee mode hides the top block and the order-id row, while pre-authorization shows
		// both. The middle block shows in either mode.
		if(isGuarantee){
			hotel_pay_toplayoug.setVisibility(View.GONE);
			hotel_pay_middlelayoug.setVisibility(View.VISIBLE);
			hotel_pay_notice_show.setText("什么是信用卡担保?");
			hotel_orderid_line.setVisibility(View.GONE);
		}else{
			hotel_pay_toplayoug.setVisibility(View.VISIBLE);
			hotel_pay_middlelayoug.setVisibility(View.VISIBLE);
			hotel_pay_notice_show.setText("什么是预授权?");
			hotel_orderid_line.setVisibility(View.VISIBLE);
		}
		
		
		hotel_pay_notice_show.setOnClickListener(this);
		

		// 产品名称
		productNameView = (TextView) view.findViewById(R.id.hotel_ordername_tv1);
		goodsNameView = (TextView) view.findViewById(R.id.hotel_ordername_tv2);
		branchView = (TextView) view.findViewById(R.id.hotel_ordername_tv3);
		// 入住日期
		visitTimeView = (TextView) view.findViewById(R.id.hotel_ordername_tv4);
		// 图标
		ImageView hotel_layout_right_iv = (ImageView) view.findViewById(R.id.hotel_layout_right_iv);
		// INVISIBLE hides the icon but keeps its space in the layout.
		hotel_layout_right_iv.setVisibility(View.INVISIBLE);
		
		// 明细
		TextView hotel_ordermoney_detailtv=(TextView) view.findViewById(R.id.hotel_ordermoney_detailtv);
		hotel_ordermoney_detailtv.setOnClickListener(this);
		priceView = (TextView) view.findViewById(R.id.hotel_ordermoney_tv);
		
		this.addView(view);
	}

	private void bindData(){
		// Shown in priceView in both modes; in pre-authorization mode it is also the amount in
		// guaranteeView.
		String priceDetail = StringUtils.formatPrice(payModel.cardHotelOrderPrice);
		String str = "";
		if(isGuarantee){
			// Fields are joined as they are, so a null field prints as "null"; a stay of 2 nights
			// ends the line with 共2晚.
			String visitttime="入住时间："+StringUtils.formatDate(payModel.cardHotelVisttime)+" ("+payModel.cardHotelVistWeek+") 共"+payModel.cardHotelStayNights+"晚";
			str=visitttime;
			
			String guaranteePrice = "";
			// An empty or null guarantee price shows as ¥0, and "200" shows as ¥200.
			if(TextUtils.isEmpty(payModel.cardHotelGuaranteePrice)){
				guaranteePrice = "0";
			}else {
				guaranteePrice = payModel.cardHotelGuaranteePrice;
			}
			guaranteePrice = "¥"+guaranteePrice;
			guaranteeView.setText(guaranteePrice);
			
		}else{
			// Pre-authorization uses the visit time string as given, with no date formatting.
			orderIdView.setText(payModel.cardHotelOrderID);
			String visitttime="入住时间："+payModel.cardPayMentVisttime;
			str=visitttime;
			
			String guarantee = "";
			// If formatPrice returns an empty string, the amount reads ¥0.
			if(TextUtils.isEmpty(priceDetail)){
				guarantee = "0";
			}else {
				guarantee = priceDetail;
			}
			guarantee = "¥"+guarantee;
			guaranteeView.setText(guarantee);
		}
		productNameView.setText(payModel.cardHotelProductName);
		goodsNameView.setText(payModel.cardHotelGoodsName);
		// A room quantity of 2 ends this line with 2间.
		String rommdetail=payModel.cardHotelBranchName+" "+payModel.cardHotelRoomQuantity+"间";
		branchView.setText(rommdetail);
		visitTimeView.setText(str);

		
		priceView.setText(priceDetail);
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hotel_pay_notice_show) {
			// 担保解释
			if(isGuarantee){
				LogUtil.log("担保...");
				openDetail("needGuarantee");
			}else{
				LogUtil.log("预授权...");
				openDetail("needPayMent");
			}
	
		}else if(v.getId() == R.id.hotel_ordermoney_detailtv){
			// 明细
			LogUtil.log("明细...");
			// The detail link passes a null PaymentGuarantee. isCostDetail is then set only if
			// StringUtils.isGuaranteeRequest accepts null.
			openDetail(null);
			
		}
	}

	private void openDetail(String paymentGuarantee){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		
		bundle.putString("PaymentGuarantee",paymentGuarantee);
		// isCostDetail is added only when StringUtils.isGuaranteeRequest accepts the value.
		if(StringUtils.isGuaranteeRequest(paymentGuarantee)){
			bundle.putBoolean("isCostDetail",true);
		}
		// Left out when absent, so the receiver then finds no priceDetail key.
		if(payModel.priceDetail != null){
			bundle.putSerializable("priceDetail",payModel.priceDetail);
		}
		
		bundle.putString("goodsId",payModel.cardHotelGoodsID);
		bundle.putString("productId",payModel.cardHotelProductID);
		bundle.putString("arrivalDate",payModel.cardHotelVisttime);
		bundle.putString("departureDate",payModel.cardHotelLeaveDate);
		bundle.putString("arrivalTime",payModel.cardHotelArrivalTime);
		// parseInt throws NumberFormatException if the room quantity is null or not a whole
		// number; "2" gives 2.
		bundle.putInt("roomNum",Integer.parseInt(payModel.cardHotelRoomQuantity));
		bundle.putString("fromWhere",fromWhere);
		// The receiver finds every value inside the nested bundle stored under the key "bundle".
		intent.putExtra("bundle",bundle);
		IntentNavigator.open(context, "hotel/HotelEverydayDetailActivity", intent);
	}
	
	
}
