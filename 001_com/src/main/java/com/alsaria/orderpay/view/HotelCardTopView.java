/*
 * Renders the header of a hotel payment page in one of two modes chosen at construction:
 * credit-card guarantee when the flag is true, card pre-authorisation when it is false. The
 * constructor inflates the layout and caches its text views, then fills them from the pay model,
 * so the views must exist before binding. Taps on the help text or on the price-detail link both
 * open the hotel daily-detail screen, and they differ only in the bundle they pass.
 */
package com.alsaria.orderpay.view;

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

import com.alsaria.android.foundation.business.router.ActivityRouter;
import com.alsaria.android.foundation.utils.DateUtils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.HotelCardPayCustomModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 酒店信用卡担保/预授权支付页顶部View
 */

@NBSInstrumented
public class HotelCardTopView extends LinearLayout implements View.OnClickListener{

	private Context context;
	private TextView productNameView, goodsNameView, branchNameView, stayInfoView;
	private TextView priceView, guaranteePriceView, orderIdView;
	private HotelCardPayCustomModel payModel;

	/**
	 * Chooses the layout variant in initViews, the stay text and highlighted price in bindData,
	 * and the help key sent on click.
	 */
	private boolean guaranteeFlag = true;//true - showGuarantee  false - showPayMent
	private String fromWhere = null;

	public HotelCardTopView(Context context) {
		super(context);
	}

	public HotelCardTopView(Context context,
			HotelCardPayCustomModel parModel, boolean flag, String fromWhere) {
		super(context);
		this.context = context;
		payModel = parModel;
		guaranteeFlag = flag;
		this.fromWhere = fromWhere;
		initViews();
		bindData();
	}

	private void initViews(){
		View topView = LayoutInflater.from(context).inflate(R.layout.orderpay_card_topview, null);
		RelativeLayout middleLayout = (RelativeLayout) topView.findViewById(R.id.hotel_pay_toplayoug);
		LinearLayout bottomLayout = (LinearLayout) topView.findViewById(R.id.hotel_pay_middlelayoug);
		guaranteePriceView = (TextView) topView.findViewById(R.id.hotel_paytitle_three);
		TextView noticeShowView = (TextView) topView.findViewById(R.id.hotel_pay_notice_show);
		LinearLayout orderLayout = (LinearLayout) topView.findViewById(R.id.hotel_orderid_line);
		orderIdView = (TextView) topView.findViewById(R.id.hotel_orderid_tv);

		// Guarantee mode hides the upper block and the order-number row; pre-authorisation shows
		// both. The lower block is visible in either mode.
		if(guaranteeFlag){
			middleLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.VISIBLE);
			noticeShowView.setText("什么是信用卡担保?");
			orderLayout.setVisibility(View.GONE);
		}else{
			middleLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			noticeShowView.setText("什么是预授权?");
			orderLayout.setVisibility(View.VISIBLE);
		}
		noticeShowView.setOnClickListener(this);

		productNameView = (TextView) topView.findViewById(R.id.hotel_ordername_tv1);
		goodsNameView = (TextView) topView.findViewById(R.id.hotel_ordername_tv2);
		branchNameView = (TextView) topView.findViewById(R.id.hotel_ordername_tv3);
		stayInfoView = (TextView) topView.findViewById(R.id.hotel_ordername_tv4);

		ImageView ivArrow = (ImageView) topView.findViewById(R.id.hotel_layout_right_iv);
		// INVISIBLE rather than GONE keeps the arrow's space in the row.
		ivArrow.setVisibility(View.INVISIBLE);

		TextView moneyDetailView = (TextView) topView.findViewById(R.id.hotel_ordermoney_detailtv);
		moneyDetailView.setOnClickListener(this);
		priceView = (TextView) topView.findViewById(R.id.hotel_ordermoney_tv);
		addView(topView);
	}

	private void bindData(){
		// Formatted order price, used for the main price line and, in pre-authorisation mode, also
		// for the highlighted amount.
		String payMentPrice = StringUtils.formatPrice(payModel.cardHotelOrderPrice);
		String stayInfos 	= "";
		if(guaranteeFlag){
			stayInfos = "入住时间："+ DateUtils.formatDate(payModel.cardHotelVisttime)
							+" ("+payModel.cardHotelVistWeek+")"
							+" 共"+payModel.cardHotelStayNights+"晚";
			// An empty or null guarantee price falls back to "0", so the label reads ¥0.
			String guaranteePrice = (TextUtils.isEmpty(payModel.cardHotelGuaranteePrice))?"0":payModel.cardHotelGuaranteePrice;
			guaranteePriceView.setText("¥" + guaranteePrice);
		}else{
			orderIdView.setText(payModel.cardHotelOrderID);
			stayInfos = "入住时间："+ payModel.cardPayMentVisttime;
			// Same "0" fallback for the payment price.
			String payMentPrices = (TextUtils.isEmpty(payMentPrice))?"0":payMentPrice;
			guaranteePriceView.setText("¥" + payMentPrices);
		}
		productNameView.setText(payModel.cardHotelProductName);
		goodsNameView.setText(payModel.cardHotelGoodsName);
		// The room line joins the branch name, a space, the quantity and the room unit, so
		// quantity 2 ends in " 2间".
		String branchString = payModel.cardHotelBranchName+" "+payModel.cardHotelRoomQuantity+"间";
		branchNameView.setText(branchString);
		stayInfoView.setText(stayInfos);
		priceView.setText(payMentPrice);
	}

	@SensorsDataInstrumented
	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		// The help text sends a mode-specific key. The detail link sends null, which jumpToDetail
		// treats as a cost-detail request.
		if(view.getId() == R.id.hotel_pay_notice_show){
			if(guaranteeFlag){
				jumpToDetail("needGuarantee");
			}else{
				jumpToDetail("needPayMent");
			}
		}else if(view.getId() == R.id.hotel_ordermoney_detailtv){
			jumpToDetail(null);
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(view);
	}

	private void jumpToDetail(String guaranteePayMent){
		Intent jumpIntent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("PaymentGuarantee", guaranteePayMent);
		// A null or empty key marks the request as a price breakdown.
		if (StringUtils.isEmpty(guaranteePayMent)) {//价格明细
			bundle.putBoolean("isCostDetail", true);
		}
		if(payModel.priceDetail != null){
			bundle.putSerializable("priceDetail", payModel.priceDetail);
		}
		bundle.putString("goodsId", payModel.cardHotelGoodsID);
		bundle.putString("productId", payModel.cardHotelProductID);

		bundle.putString("arrivalDate", payModel.cardHotelVisttime);
		bundle.putString("departureDate", payModel.cardHotelLeaveDate);
		bundle.putString("arrivalTime", payModel.cardHotelArrivalTime);
		// The room quantity must be an integer string; otherwise parseInt throws
		// NumberFormatException and the screen is never opened.
		bundle.putInt("roomNum", Integer.parseInt(payModel.cardHotelRoomQuantity));
		bundle.putString("fromWhere", fromWhere);

		// All extras travel nested in a single bundle under the key "bundle".
		jumpIntent.putExtra("bundle", bundle);
		// 直接跳转到每日详情
		ActivityRouter.startActivity(context, "hotel/HotelEverydayDetailActivity", jumpIntent);
	}
}
