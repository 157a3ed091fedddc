package com.alsaria.orderpay.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.network.ApiCallback;
import com.alsaria.android.foundation.network.ApiProvider;
import com.alsaria.android.foundation.business.route.ActivityRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.statistic.cm.CmStatistics;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.android.foundation.statistic.event.EventStatistics;
import com.alsaria.android.foundation.uikit.dialog.CommBackDialog;
import com.alsaria.android.foundation.uikit.view.ActionBarView;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.http.HttpRequestParams;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.bean.RopOrderMobilePayment;
import com.alsaria.android.pay.pbc.utils.PayCategoryUtils;
import com.alsaria.android.pay.pbc.utils.PayCommonUtils;
import com.alsaria.android.ui.OnWheelConfirmListener;
import com.alsaria.android.ui.wheel.DateWheelDialog;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.model.BookOrderVSTCardCodeModel;
import com.alsaria.orderpay.model.BookOrderVSTCardModel;
import com.alsaria.orderpay.model.HotelCardPayCustomModel;
import com.alsaria.orderpay.util.OrderPayUtil;
import com.alsaria.orderpay.view.CodeDialog;
import com.alsaria.orderpay.view.ConfirmDialog;
import com.alsaria.orderpay.view.HotelCardTopView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * vst预授权支付、信用卡支付
 *
 */
@NBSInstrumented
public class OrderPayVstPayCardFragment extends LvmmBaseFragment {
	public NBSTraceUnit _nbs_trace;
	private EditText card_pay_numbersEv, card_pay_cvv2_et, card_pay_ID_numbersEv, card_pay_mobilesEv;
	private TextView  orderIdTv, orderNameTv, hotel_ordermoney_tv, orderMoneyTv, submit_order,tv_summit;
	private TextView card_pay_typeEv, card_pay_expiry_datesEv,card_pay_gopreau_showtv;
	private RelativeLayout hotel_layout_740,detail_layout, cardpay_resour_notice, cardpay_nochange_layout, gocardpayLayout;
	private TextView cardpay_nochange_need, cardpay_nochange_resource,cardpay_showtoast,order_playtime_tv,peopleplay_resourcetv;
	private String[] years, months, cardTypes;
	private View cardpayLayout;
	private LayoutInflater inflaterall;
	private String card_number_str, card_cvv_str, expiryMonth, expiryYear, card_type_mobile_str, card_expiry_date_str, card_type_number_str;
	private RopBaseOrderResponse vstOrderDetailModel;
	private int cardTypeIndex;
	private String fromWhere = "", card_pay_typetv_codestr;
	private String paymentNameBocc, boccredit_Url;
	private LinearLayout cardpay_layout, cardpay_layout_addlayout,donkey_linearlayout,
	gomain_layout, card_pay_preauth_layout_all,cardpay_linearlayout
	,otherorder_ly_740,hotelyufu_ly_740,bottom_sumbitly_740,cardpay_yushou_layout_740
	,hotel_payment_740topview ;
	private TextView hotel_gotoMain_740,hotel_gotoOrderDetail_740;
	private boolean isneedpayMent = false,isresourceAmple =false ;
	private TextView hotel_ordername_tv1,hotel_ordername_tv2,hotel_ordername_tv3,hotel_ordername_tv4,hotel_ordermoney_detailtv;
	CodeDialog codeDialog;
	private HotelCardPayCustomModel customModels;
	private TextView hotel_orderid_tv;
	private ActionBarView mActionBarView;
	private TextView v740public_money;
	private  RelativeLayout 	resour_notice_daofu_740,resour_notice_yufu_740;
	private TextView pay_notice_three,donkey_tvone1,donkey_tvone2;
	private  View donkey_gopay_line ;
	private String fromOnlinePre="",oughtMoney="";
	private ResendCodeTimer myCount = null;

	public RopBaseOrderResponse getVstOrderDetailModel() {
		return vstOrderDetailModel;
	}

	public ActionBarView getActionBarView() {
		return mActionBarView;
	}

	public void setActionBarView(ActionBarView mActionBarView) {
		this.mActionBarView = mActionBarView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracingInFragment(getClass().getName());
		super.onCreate(savedInstanceState);
		initParams();
		NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
	}

	private void initParams() {
		Bundle bundle = getArguments();
		fromWhere = bundle.getString("from");
		if(StringUtils.isEmpty(fromWhere)){
			fromWhere = "";
		}
		fromOnlinePre = bundle.getString("ONLINE_PREAUTH");
		oughtMoney = bundle.getString("ONLINE_PREAUTH_MONEY");
		LogUtil.debug("PayCard.. fromWhere:"+fromWhere+",,fromOnlinePre:"+fromOnlinePre+",,oughtMoney:"+oughtMoney);
		vstOrderDetailModel = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
	    isneedpayMent = vstOrderDetailModel.isNeedPayMentType();
	    isresourceAmple =  vstOrderDetailModel.isHasResourceAmple();
	    LogUtil.debug("PayCard...needPayment:"+isneedpayMent+",resourceAmple:"+isresourceAmple+",fatherCode:"+vstOrderDetailModel.getFatherCategoryCode());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
				"com.alsaria.orderpay.fragment.OrderPayVstPayCardFragment");
		inflaterall = inflater;
		View mainView = inflaterall.inflate(R.layout.order_cardpay_layout, null);
		initCardLayout(mainView);
		NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), container,
				"com.alsaria.orderpay.fragment.OrderPayVstPayCardFragment");
		return mainView;
	}
	@Override
	public void onResume() {
		NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
				"com.alsaria.orderpay.fragment.OrderPayVstPayCardFragment");
		super.onResume();
		returnOrderPay(false, true, false, false, false, false,false);
		NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
				"com.alsaria.orderpay.fragment.OrderPayVstPayCardFragment");
	}
	@Override
	public void onPause() {
		NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
		super.onPause();
		returnOrderPay(false, false, true, false, false, false,false);
	}
	private void initCardLayout(View mainView) {
		bottom_sumbitly_740=(LinearLayout) mainView.findViewById(R.id.cardpay_two_bottom_layouts);
		hotelyufu_ly_740=(LinearLayout)mainView.findViewById(R.id.cardpay_hotelyufu_layout);
		otherorder_ly_740 =(LinearLayout)mainView.findViewById(R.id.cardpay_otherorder_layout);
		resour_notice_daofu_740=(RelativeLayout)mainView.findViewById(R.id.resour_notice_daofu);
		resour_notice_yufu_740=(RelativeLayout)mainView.findViewById(R.id.resour_notice_yufu);
		pay_notice_three =(TextView)mainView.findViewById(R.id.pay_notice_three);
		cardpay_yushou_layout_740 = (LinearLayout) mainView.findViewById(R.id.cardpay_yushou_layout);
		hotel_gotoMain_740 = (TextView) mainView.findViewById(R.id.hotel_gotoMain);  
		hotel_gotoOrderDetail_740 = (TextView) mainView.findViewById(R.id.hotel_gotoOrderDetail);  
		hotel_orderid_tv = (TextView) mainView.findViewById(R.id.hotel_orderid_tv);
		hotel_layout_740 = (RelativeLayout) mainView.findViewById(R.id.hotel_layout);
		hotel_ordername_tv1 =(TextView)mainView.findViewById(R.id.hotel_ordername_tv1);
		hotel_ordername_tv2 =(TextView)mainView.findViewById(R.id.hotel_ordername_tv2);
		hotel_ordername_tv3 =(TextView)mainView.findViewById(R.id.hotel_ordername_tv3);
		hotel_ordername_tv4 =(TextView)mainView.findViewById(R.id.hotel_ordername_tv4);
		hotel_ordermoney_detailtv = (TextView)mainView.findViewById(R.id.hotel_ordermoney_detailtv);
		hotel_ordermoney_tv = (TextView)mainView.findViewById(R.id.hotel_ordermoney_tv);
		hotel_payment_740topview=(LinearLayout)mainView.findViewById(R.id.hotel_payment_740topview);
		cardpay_nochange_layout = (RelativeLayout) mainView.findViewById(R.id.cardpay_nochange_layout);
		cardpay_nochange_need = (TextView) mainView.findViewById(R.id.cardpay_nochange_need);// 需要信用卡担保的文案
		cardpay_nochange_resource = (TextView) mainView.findViewById(R.id.cardpay_nochange_resource);// 没限制信用卡担保的文案
		cardpay_resour_notice = (RelativeLayout) mainView.findViewById(R.id.cardpay_resour_notice);// 预授权且可以变更的文案
		detail_layout = (RelativeLayout) mainView.findViewById(R.id.cardpay_detail_layout);
		orderIdTv = (TextView) mainView.findViewById(R.id.cardpay_orderId_tv);
		orderNameTv = (TextView) mainView.findViewById(R.id.cardpay_orderName);
		orderMoneyTv = (TextView) mainView.findViewById(R.id.cardpay_orderMoney);
		cardpay_layout = (LinearLayout) mainView.findViewById(R.id.cardpay_layout);
		cardpay_showtoast = (TextView) mainView.findViewById(R.id.cardpay_showtoast);
		cardpay_layout_addlayout = (LinearLayout) mainView.findViewById(R.id.cardpay_layout_addlayout);
		v740public_money = 	(TextView) mainView.findViewById(R.id.v740public_money);
		TextView v7public_tvamount = (TextView)mainView.findViewById(R.id.v7public_tvamount);
		v7public_tvamount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		submit_order = (TextView) mainView.findViewById(R.id.v7public_tvsummit);
		submit_order.setText(getActivity().getResources().getString(R.string.pay));
		gomain_layout = (LinearLayout) mainView.findViewById(R.id.gomain_layout);//返回主页区域
		card_pay_preauth_layout_all = (LinearLayout) mainView.findViewById(R.id.card_pay_preauth_layout_all);// 所有的预授权的区域
		gocardpayLayout = (RelativeLayout) mainView.findViewById(R.id.card_pay_gopreau_layout);
		card_pay_gopreau_showtv = (TextView) mainView.findViewById(R.id.card_pay_gopreau_showtv);
		DisplayUtils.setTextStyle(card_pay_gopreau_showtv, false);
		order_playtime_tv = (TextView) mainView.findViewById(R.id.order_playtime_tv);
		peopleplay_resourcetv=(TextView)mainView.findViewById(R.id.peopleplay_resourcetv);
		tv_summit =(TextView)mainView.findViewById(R.id.tv_summit);
		cardpay_linearlayout = (LinearLayout) mainView.findViewById(R.id.cardpay_linearlayout);// 一键付预授权
		donkey_linearlayout = (LinearLayout) mainView.findViewById(R.id.donkey_linearlayout);// 驴支付预授权
		donkey_gopay_line = mainView.findViewById(R.id.donkey_gopay_line);
		donkey_tvone1 = (TextView) mainView.findViewById(R.id.donkey_gopay_tvone1);
		donkey_tvone2 = (TextView) mainView.findViewById(R.id.donkey_gopay_tvone2);
		donkey_tvone2.setVisibility(View.GONE);
	}

	private void initActionBar() {
		if(isneedpayMent){
			initNeedPaymentBar();
		}else if(!isresourceAmple){
			if(cardPayReturnHotel()){
				setBarTitleTv(getActivity().getResources().getString(R.string.v740hotel_five));
			}else{
				setBarTitleTv(getActivity().getResources().getString(R.string.mine_order_detail));
			}
		}
	}
	
	private void initNeedPaymentBar(){
		if(cardPayReturnHotel()){
			setBarTitleTv(getActivity().getResources().getString(R.string.v740hotel_five));
		}else{
			setBarTitleTv(getActivity().getResources().getString(R.string.card_pay_paytitle));
		}
	}
	
	private void setBarTitleTv(String str){
		if (getActionBarView() != null) {
			getActionBarView().getTitleView().setText(str);
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if("ONLINE_PREAUTH".equals(fromOnlinePre)){//线上预授权
			setBarTitleTv(getActivity().getResources().getString(R.string.card_pay_paytitle));
			cardpay_resour_notice.setVisibility(View.GONE);
			showOrderDetailData(true);
			order_playtime_tv.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(vstOrderDetailModel.getVisitTime())) {
				order_playtime_tv.setText("游玩时间：" +vstOrderDetailModel.getVisitTime());
			}else{
				RopOrderItemBaseVo mainClientOrderItemBaseVo = vstOrderDetailModel.getMainClientOrderItemBaseVo();
				if(mainClientOrderItemBaseVo != null && !StringUtils.isEmpty(mainClientOrderItemBaseVo.getTicketAperiodicDateDesc())){
					order_playtime_tv.setText("游玩时间："+mainClientOrderItemBaseVo.getTicketAperiodicDateDesc());
				}
			}
			cardpay_layout.setVisibility(View.VISIBLE);
			showCardPayment();
		}else{
			initActionBar();
			if(cardPayReturnHotel()){
				if(isneedpayMent){
					showHotelNeedPayment();
				}else if(!isresourceAmple){
					showHotelResourceAmple();
				}
			}else{
				showOrderDetailData(false);
				showCardPayMentResourceAmpleLayout();
				gomain_layout.setOnClickListener(lookMainListener);
				gocardpayLayout.setOnClickListener(gocardpayListener);
				donkey_linearlayout.setOnClickListener(goDonkeyStageListener);
			}
		}
		submit_order.setOnClickListener(sumbitListener);//预授权
		card_pay_gopreau_showtv.setOnClickListener(toastListenen);
		cardpay_showtoast.setOnClickListener(safetoastListener);
	}

	private boolean cardPayReturnHotel(){
		return PayCategoryUtils.isHotelCategory(vstOrderDetailModel.getFatherCategoryCode());
	}
	
	private void showHotelResourceAmple() {
		CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD182);
//		设置页面数据
		bottom_sumbitly_740.setVisibility(View.GONE);
		
		otherorder_ly_740.setVisibility(View.GONE);
		hotelyufu_ly_740.setVisibility(View.VISIBLE);
		resour_notice_daofu_740.setVisibility(View.GONE);
		resour_notice_yufu_740.setVisibility(View.VISIBLE);
		Spanned info = Html.fromHtml("<font color='#666666'>请在收到预订成功短信后进入<br></font>"+
				"<font color='#D30775'>订单详情页</font>"+
	                    "<font color='#666666'>支付房款</font>");
		pay_notice_three.setText(info);
		cardpay_yushou_layout_740.setVisibility(View.GONE);
		cardpay_yushou_layout_740.setOnClickListener(gotoHotelPayMent);
		cardpay_layout.setVisibility(View.GONE);
//		底部按钮的点击跳转
		hotel_gotoMain_740.setOnClickListener(lookMainListener);
		hotel_gotoOrderDetail_740.setOnClickListener(new OrderDetailClickListener(false));
		
		hotel_orderid_tv.setText(vstOrderDetailModel.getOrderId());
//			订单详情区域
		hotel_layout_740.setOnClickListener(new OrderDetailClickListener(true));
		OrderPayUtil.setHotelOrderName(vstOrderDetailModel, hotel_ordername_tv1, hotel_ordername_tv2, hotel_ordername_tv3);
		String vstortimestr = "入住时间：" + vstOrderDetailModel.getCheckInTimeInfo().trim();
		hotel_ordername_tv4.setText(vstortimestr);
		hotel_ordermoney_detailtv.setOnClickListener(hotelMoneyDetail);
		hotel_ordermoney_tv.setText(StringUtils.formatPrice(vstOrderDetailModel.getOughtAmountYuan()+""));
	}

	private View.OnClickListener gotoHotelPayMent = new View.OnClickListener() {//支付房款
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD183);
			initNeedPaymentBar();
			showHotelNeedPayment();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	
	//订单详情
	private void toOrderDetail() {
		String fatherCode = vstOrderDetailModel.getFatherCategoryCode();
		String orderId = vstOrderDetailModel.getOrderId();
		String bizType = vstOrderDetailModel.getBizType();
		String realName = vstOrderDetailModel.getGuarantee();
		if(StringUtils.isEmpty(fatherCode) || StringUtils.isEmpty(orderId) || StringUtils.isEmpty(bizType)){
			return;
		}
		if(!TextUtils.isEmpty(vstOrderDetailModel.h5Url)) {
			PayCommonUtils.openWebPage(getActivity(), vstOrderDetailModel.h5Url, false);
		} else{
			String url = PayCategoryUtils.isRouteCategory(fatherCode)||
           		PayCategoryUtils.isPackageCategory(fatherCode)||
           		PayCategoryUtils.isTrafficCategory(fatherCode)?vstOrderDetailModel.orderDetailUrl:vstOrderDetailModel.ticketDetailUrl;
			PayCommonUtils.goOrderDetail(getActivity(), orderId, bizType, fatherCode, realName, url);
		}
	}
	
	private void showHotelNeedPayment(){
		CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD151);
		hotelyufu_ly_740.setVisibility(View.GONE);
		resour_notice_daofu_740.setVisibility(View.GONE);
		resour_notice_yufu_740.setVisibility(View.GONE);
		cardpay_yushou_layout_740.setVisibility(View.GONE);
		otherorder_ly_740.setVisibility(View.VISIBLE);
		card_pay_preauth_layout_all.setVisibility(View.GONE);
		gomain_layout.setVisibility(View.GONE);
		hotel_payment_740topview.setVisibility(View.VISIBLE);
		showHotelPayMentTop();//展示顶部, 做页面数据
		cardpay_nochange_layout.setVisibility(View.GONE);
		cardpay_resour_notice.setVisibility(View.GONE);
		detail_layout.setVisibility(View.GONE);
		cardpay_layout.setVisibility(View.VISIBLE);//显示全部的支付方式
		showCardPayment();//显示支付方式
		bottom_sumbitly_740.setVisibility(View.VISIBLE);//底部支付
		v740public_money.setText("¥"+StringUtils.formatPrice(vstOrderDetailModel.getOughtAmountYuan()+""));//底部应付金额
	
	}
	private void customHotelData(){
		customModels = new HotelCardPayCustomModel();
		customModels.cardHotelOrderID = vstOrderDetailModel.getOrderId();// 订单编号;
		customModels.cardHotelOrderPrice = vstOrderDetailModel.getOughtAmountYuan()+"";// 订单应付金;

		// 酒店入住日期不取子订单的
		customModels.cardHotelVisttime = vstOrderDetailModel.getVisitTime();// 入住日期;
		customModels.cardHotelLeaveDate = vstOrderDetailModel.getLeaveTime();// 离开日期;
		customModels.cardPayMentVisttime = vstOrderDetailModel.getCheckInTimeInfo();

		if (vstOrderDetailModel.getPriceDetail() != null) {
			customModels.priceDetail = vstOrderDetailModel.getPriceDetail();
		}

		RopOrderItemBaseVo mainClientOrderItemBaseVo = vstOrderDetailModel
				.getMainClientOrderItemBaseVo();

		if (mainClientOrderItemBaseVo != null) {
			customModels.cardHotelProductName = mainClientOrderItemBaseVo.getProductName();
			customModels.cardHotelGoodsName = mainClientOrderItemBaseVo.getSuppGoodsName();
			customModels.cardHotelBranchName = mainClientOrderItemBaseVo.getBranchName();
			customModels.cardHotelRoomQuantity = mainClientOrderItemBaseVo.getQuantity();
			customModels.cardHotelProductID = mainClientOrderItemBaseVo.getProductId();
			customModels.cardHotelGoodsID = mainClientOrderItemBaseVo.getSuppGoodsId();
		} else {
			customModels.cardHotelProductName = vstOrderDetailModel.getProductNameForPay();
			customModels.cardHotelBranchName = vstOrderDetailModel.getPlaceType();
		}
	}
	private void showHotelPayMentTop(){//设置顶部区域
		customHotelData();
		HotelCardTopView cardView = new HotelCardTopView(getActivity(), customModels, false,"CARDPAYMENT");
		hotel_payment_740topview.removeAllViews();
		hotel_payment_740topview.addView(cardView);
	}
	
	
	private View.OnClickListener hotelMoneyDetail = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			PayCommonUtils.showPriceDetail(getActivity(), vstOrderDetailModel,"CARDNOPAYMENT");
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private void showOrderDetailData(boolean isonlinepre) {
		orderIdTv.setText(vstOrderDetailModel.getOrderId());
		orderNameTv.setText(vstOrderDetailModel.getProductNameForPay());
		orderMoneyTv.setText(StringUtils.formatPrice(vstOrderDetailModel.getOughtAmountYuan()+""));
		if(isonlinepre){
			v740public_money.setText(oughtMoney);
		}else{
			v740public_money.setText("¥"+StringUtils.formatPrice(vstOrderDetailModel.getOughtAmountYuan()+""));
		}
		detail_layout.setOnClickListener(new View.OnClickListener() {//订单详情区域
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				toOrderDetail();
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}
	
	private void showCardPayMentResourceAmpleLayout() {
		if (isneedpayMent) {
			initNeedPaymentLayout(false);
		} else {
			if(!isresourceAmple){
				cardpay_resour_notice.setVisibility(View.VISIBLE);
				cardpay_layout.setVisibility(View.GONE);
				gomain_layout.setVisibility(View.VISIBLE);//返回首页区域
				if(vstOrderDetailModel.isTraveDelayFlag()){
					peopleplay_resourcetv.setVisibility(View.VISIBLE);
					tv_summit.setText(getResources().getString(R.string.v762peopleplay_amplebtntv));
					tv_summit.setOnClickListener(new View.OnClickListener() {
						@Override
						@SensorsDataInstrumented
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							toOrderDetail();
							NBSActionInstrumentation.onClickEventExit();
							SensorsDataAutoTrackHelper.trackViewOnClick(v);
						}
					});
				}else{
					peopleplay_resourcetv.setVisibility(View.GONE);
				}
				if (vstOrderDetailModel.getPaymentChannels() != null&& vstOrderDetailModel.getPaymentChannels().size() > 0) {
					RopOrderMobilePayment vstPayment;
					card_pay_preauth_layout_all.setVisibility(View.VISIBLE);//显示预授权的区域
					for (int k = 0; k < vstOrderDetailModel.getPaymentChannels().size(); k++) {
						vstPayment = vstOrderDetailModel.getPaymentChannels().get(k);
						if (vstPayment != null && "YEEPAY".equals(vstPayment.getPaymentCode())) {
							card_pay_preauth_layout_all.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(vstPayment.getPaymentUrl())) {
								cardpay_linearlayout.setVisibility(View.VISIBLE);//对应一键付
							} else {
								cardpay_linearlayout.setVisibility(View.GONE);
							}
						}else if(vstPayment != null && "BOCCREDIT_APP".equals(vstPayment.getPaymentCode())){
							card_pay_preauth_layout_all.setVisibility(View.VISIBLE);
							if(!TextUtils.isEmpty(vstPayment.getPaymentUrl())){
								paymentNameBocc = vstPayment.getPaymentName();
								boccredit_Url = vstPayment.getPaymentUrl();
								
								donkey_linearlayout.setVisibility(View.VISIBLE); //驴分期预授权展示
								if (!TextUtils.isEmpty(vstPayment.getPaymentName())) {//驴分期
									donkey_tvone1.setText(vstPayment.getPaymentName());
								}
								if (!TextUtils.isEmpty(vstPayment.getPromotion())) {// 赠
									donkey_tvone2.setVisibility(View.VISIBLE);
									donkey_tvone2.setText(vstPayment.getPromotion());
								} else {
									donkey_tvone2.setVisibility(View.GONE);
								}
								if(cardpay_linearlayout.getVisibility() ==View.GONE){
									donkey_gopay_line.setVisibility(View.GONE);
								}else{
									donkey_gopay_line.setVisibility(View.VISIBLE);
								}
							}else{
								donkey_linearlayout.setVisibility(View.GONE);
							}
						}
					}
					if(donkey_linearlayout.getVisibility() ==View.GONE && cardpay_linearlayout.getVisibility() ==View.GONE){
						card_pay_preauth_layout_all.setVisibility(View.GONE);//预授权整体区域隐藏
					}
				} else {
					card_pay_preauth_layout_all.setVisibility(View.GONE);
				}
				bottom_sumbitly_740.setVisibility(View.GONE);//底部区域，隐藏
				returnOrderPay(false, false, false, false, false, false,true);
			}
		}
	}

	private void initNeedPaymentLayout(boolean resourcesNotice) {
		returnOrderPay(true, false, false, false, false, false,false);
		cardpay_resour_notice.setVisibility(View.GONE);
		gomain_layout.setVisibility(View.GONE);//不要返回到首页的区域
		card_pay_preauth_layout_all.setVisibility(View.GONE);
		cardpay_nochange_layout.setVisibility(View.VISIBLE);
		cardpay_nochange_need.setVisibility(View.VISIBLE);// 需要信用卡担保的文案
		if(cardPayReturnHotel()){
			cardpay_nochange_resource.setVisibility(View.GONE);// 没限制信用卡担保的文案
			cardpay_nochange_need.setText("房间紧张，需冻结信用卡信用额度。");
		}else{
			cardpay_nochange_resource.setVisibility(View.VISIBLE);// 没限制信用卡担保的文案
			if(resourcesNotice){
				cardpay_nochange_need.setText("提交成功后，将冻结相应订单金额。");
			}else{
				cardpay_nochange_need.setText("因资源有限，该订单只能使用信用卡支付。"+"提交成功后，将冻结相应订单金额。");
			}
			cardpay_nochange_resource.setText("订单一经确认，信用卡扣款完成预订。");
		}
		cardpay_layout.setVisibility(View.VISIBLE);
		showCardPayment();//显示支付方式
	}
	private void showCardPayment() {//显示支付方式
		if (vstOrderDetailModel.getPaymentChannels() != null && vstOrderDetailModel.getPaymentChannels().size() > 0) {
			int length = vstOrderDetailModel.getPaymentChannels().size();
			RopOrderMobilePayment vstPayment = null;
			if(length >1){
	            List<RopOrderMobilePayment> paypayList = new ArrayList<RopOrderMobilePayment>();
	            paypayList.clear();
	 			for (int i = 0; i < length; i++) {
	 				vstPayment = vstOrderDetailModel.getPaymentChannels().get(i);
	 				if (vstPayment!= null && "YEEPAY".equals(vstPayment.getPaymentCode())) {
	 					paypayList.add(vstPayment);
	 					break;
	 				}
	 			}
	 			dealYeepay750(paypayList.size(), paypayList);
			}else{
				dealYeepay750(length, vstOrderDetailModel.getPaymentChannels());
			}
		} else {
			cardpay_layout.setVisibility(View.GONE);
		}
	}
    private String yeePayUrl = "";
	private void dealYeepay750(int length,List<RopOrderMobilePayment> payList){
		RopOrderMobilePayment vstPayment;
		yeePayUrl = "";
		cardpay_layout_addlayout.removeAllViews();
		for (int j = 0; j < length; j++) {// add item data
			vstPayment = payList.get(j);
			if (vstPayment != null && "YEEPAY".equals(vstPayment.getPaymentCode())) {
				cardpay_layout.setVisibility(View.VISIBLE);
				yeePayUrl = vstPayment.getPaymentUrl();
				addCardPayLayout(inflaterall);
			} else {
				cardpay_layout.setVisibility(View.GONE);
			}
		}
	}
	private void addCardPayLayout(LayoutInflater inflater) {
		cardpayLayout = inflater.inflate(R.layout.card_pay_preauthorization, null);
		card_pay_numbersEv = (EditText) cardpayLayout.findViewById(R.id.card_pay_numbersEv);
		card_pay_cvv2_et = (EditText) cardpayLayout.findViewById(R.id.card_pay_cvv2_et);
		RelativeLayout card_pay_expiry_date_view = (RelativeLayout) cardpayLayout.findViewById(R.id.card_pay_expiry_date_view);// 有效期
		card_pay_expiry_datesEv = (TextView) cardpayLayout.findViewById(R.id.card_pay_expiry_datesEv);
		card_pay_expiry_date_view.setOnClickListener(dateViewClick);
		card_pay_expiry_datesEv.setOnClickListener(dateViewClick);
		RelativeLayout card_pay_typeView = (RelativeLayout) cardpayLayout.findViewById(R.id.card_pay_typeView);
		card_pay_typeEv = (TextView) cardpayLayout.findViewById(R.id.card_pay_typeEv);
		cardTypes = getActivity().getResources().getStringArray(R.array.card_pay_types);
		card_pay_typeView.setOnClickListener(typeViewClick);
		card_pay_typeEv.setOnClickListener(typeViewClick);
		card_pay_ID_numbersEv = (EditText) cardpayLayout.findViewById(R.id.card_pay_ID_numbersEv);
		card_pay_mobilesEv = (EditText) cardpayLayout.findViewById(R.id.card_pay_mobilesEv);
		cardpay_layout_addlayout.addView(cardpayLayout);
	}
	private void initYearsAndMonths() {//年份从今年起共100年，月份从本月到年底
		years = new String[100];
		int year = Calendar.getInstance().get(Calendar.YEAR);
		int month = Calendar.getInstance().get(Calendar.MONTH);
		months = new String[(12 - month)];
		years[0] = year + "";
		for (int i = 1; i < years.length; i++) {
			years[i] = (year + i) + "";
		}
		for (int i = 0; i < months.length; i++) {
			months[i] = (month + i + 1) + "";
		}
	}

	private void initDateSelectedDialog(final TextView dateView) {
		final  DateWheelDialog wheelDialog = new  DateWheelDialog(getActivity(),
				cardpayLayout, years, months);
		wheelDialog.setOnConfirmListener(new OnWheelConfirmListener() {
			@Override
			public void onConfirm() {
				String selectedYear = wheelDialog.getSelectedYear();
				String selectedMonth = wheelDialog.getSelectedMonth();
				if (!StringUtils.isEmpty(selectedYear)) {
					String date = selectedMonth + "月/" + selectedYear + "年";
					dateView.setText(date);
					expiryYear = selectedYear;
					expiryMonth = selectedMonth;
				}
			}

		});
		wheelDialog.showDialog();
	}

	private void getValues() {
		if (card_pay_numbersEv != null && card_pay_cvv2_et != null&& card_pay_expiry_datesEv != null
				&& card_pay_ID_numbersEv != null && card_pay_mobilesEv != null ) {
			card_number_str = card_pay_numbersEv.getText().toString().trim();
			card_cvv_str = card_pay_cvv2_et.getText().toString().trim();
			card_expiry_date_str = card_pay_expiry_datesEv.getText().toString().trim();
			card_type_number_str = card_pay_ID_numbersEv.getText().toString().trim();
			card_type_mobile_str = card_pay_mobilesEv.getText().toString().trim();
		}
	}
	
	private boolean checkValues() {
	   getValues();
	   if(StringUtils.isEmpty(card_number_str)){
		   PayCommonUtils.showToast(getActivity(), "请输入信用卡卡号");
		   return false;
	   }
	   if (StringUtils.isEmpty(card_cvv_str)) {
		   PayCommonUtils.showToast(getActivity(), "卡背面末三位数字");
			return false;
	   }
	   if (StringUtils.isEmpty(card_expiry_date_str)) {
		   PayCommonUtils.showToast(getActivity(), "有效期不能为空!");
			return false;
	   }
	   if (StringUtils.isEmpty(card_pay_typeEv.getText().toString().trim())) {
		   PayCommonUtils.showToast(getActivity(), "证件类型不能为空!");
		    return false;
	   }
	   if(StringUtils.isEmpty(card_type_number_str)){
		   PayCommonUtils.showToast(getActivity(), "请输入持卡人的证件号码");
			return false;
	   }
	   if(!StringUtils.isValidIdNumber(card_type_number_str)){
		   PayCommonUtils.showToast(getActivity(), "持卡人证件号码输入错误");
			return false;
	   }
	   if(StringUtils.isEmpty(card_type_mobile_str)){
		   PayCommonUtils.showToast(getActivity(), "请输入持卡人的手机号码");
			return false;
	   }
	   if (!StringUtils.isMobileNumber(card_type_mobile_str)) {
		   PayCommonUtils.showToast(getActivity(), "持卡人手机号码输入错误");
		   return false;
	   }
	   return true;
	}


	private HttpRequestParams cardParams() {
		HttpRequestParams params = new HttpRequestParams();
		Map<String, String> map = new HashMap<String, String> ();
		map.put("pa_CredType", card_pay_typetv_codestr);// 证件类型编码
		map.put("pb_CredCode", card_type_number_str); // 证件号码
		map.put("pe_BuyerTel", card_type_mobile_str); // 手机号码
		map.put("pt_ActId", card_number_str);// 信用卡卡号
		map.put("pa2_ExpireYear", expiryYear);
		map.put("pa3_ExpireMonth", expiryMonth);
		map.put("pa4_CVV", card_cvv_str);
		String cardJson = JsonUtil.toJson(map);
		String encryCard = OrderPayUtil.encrypt(cardJson);
		
		String orderId = vstOrderDetailModel.getOrderId();
		params.addParam("orderId", orderId);
		params.addParam("creditInfoJson", encryCard);
		try {
			String key = Md5Utils.md5(orderId + card_number_str + card_type_number_str).toUpperCase();
			params.addParam("md5", key);
		} catch (Exception e) {
		}
		return params;
	}

	// 预授权支付
	private void requestCardData() {
		ApiCallback asyncHttpResponseHandler = new ApiCallback() {
			@Override
			public void onSuccess(String arg0) {
				if(isStop || StringUtils.isEmpty(arg0)){
					dialogDismiss();
					return;
				}
				dialogDismiss();
				BookOrderVSTCardModel bookOrderVSTCard = JsonUtil.fromJson(arg0, BookOrderVSTCardModel.class);
				if (bookOrderVSTCard == null || bookOrderVSTCard.getCode() != 1 || bookOrderVSTCard.getData() == null){
					String error_msg = null;
					if(bookOrderVSTCard!=null) {
						error_msg = bookOrderVSTCard.getMessage();
						if (StringUtils.isEmpty(error_msg)) {
							error_msg = bookOrderVSTCard.getErrorMessage();
						}
						if(-10==bookOrderVSTCard.getCode()){
							ConfirmDialog dialog = new ConfirmDialog(getActivity(), error_msg);
							dialog.show();
							return;
						}
					}
					PayCommonUtils.showToast(getActivity(), error_msg);
				} else {
					final String code = bookOrderVSTCard.getData().getR1_Code();
					if (!StringUtils.isEmpty(code) && code.equals("1")) {
						cardPayFinish();
					} else if (!StringUtils.isEmpty(code)&& (code.equals("81100") || code.equals("81201") || code.equals("81202") || code.equals("81203"))) {
						final String r6_order = bookOrderVSTCard.getData().getR6_Order();
						codeDialog = new CodeDialog(getActivity(), "已经向手机"+ card_type_mobile_str+ "发送验证码");
						codeDialog.getCodeEditText().setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								NBSActionInstrumentation.onClickEventExit();
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
						codeDialog.getSendCodeView().setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								requestCardCodeData(r6_order, "",vstOrderDetailModel.getOrderId(),false);
								 myCount = new ResendCodeTimer(60000, 1000);
								 myCount.start();
								NBSActionInstrumentation.onClickEventExit();
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
						codeDialog.getCancelView().setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								if (codeDialog != null) {
									codeDialog.dismiss();
								}
								NBSActionInstrumentation.onClickEventExit();
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
						codeDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
							@Override
							@SensorsDataInstrumented
							public void onClick(View v) {
								NBSActionInstrumentation.onClickEventEnter(v, this);
								String codeString = codeDialog.getCodeEditText().getText().toString().trim();
								if (StringUtils.isEmpty(codeString)) {
									PayCommonUtils.showToast(getActivity(), "请输入验证码");
									NBSActionInstrumentation.onClickEventExit();
									SensorsDataAutoTrackHelper.trackViewOnClick(v);
									return;
								} else {
									if (codeString.length() < 3) {
									 PayCommonUtils.showToast(getActivity(), "请输入正确的验证码");
										NBSActionInstrumentation.onClickEventExit();
										SensorsDataAutoTrackHelper.trackViewOnClick(v);
										 return;
									}
								}
								requestCardCodeData(r6_order, codeString,vstOrderDetailModel.getOrderId(),true);
								if (codeDialog != null) {
									codeDialog.dismiss();
								}
								NBSActionInstrumentation.onClickEventExit();
								SensorsDataAutoTrackHelper.trackViewOnClick(v);
							}
						});
						codeDialog.show();
					} else {
						PayCommonUtils.showToast(getActivity(), bookOrderVSTCard.getData().getMessage());
					}
				}
			}

			@Override
			public void onFailure(int arg0, Throwable arg1) {
				dialogDismiss();
			}
		};

		dialogShow();
		ApiProvider.requestUrl(getActivity(), yeePayUrl, cardParams(), asyncHttpResponseHandler);
	}
	
	class ResendCodeTimer extends CountDownTimer {
		ResendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			codeDialog.getSendCodeView().setClickable(true);
			codeDialog.getSendCodeView().setPressed(false);
			codeDialog.getSendCodeView().setText("重新发送");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String resendStr ="重新发送" + "(" + Long.toString(millisUntilFinished / 1000) + ")";
			codeDialog.getSendCodeView().setText(resendStr);
			codeDialog.getSendCodeView().setClickable(false);
			codeDialog.getSendCodeView().setPressed(true);
		}
	}
	
	private void requestCardCodeData(String random,String smscode, String orderId,final boolean isVerify) {
		ApiCallback asyncHttpResponseHandler = new  ApiCallback() {
			@Override
			public void onSuccess(String ss) {
				if(isStop || StringUtils.isEmpty(ss)){
					dialogDismiss();
					return;
				}
				if(isVerify) {
					BookOrderVSTCardCodeModel bookOrderVSTCodeModel = JsonUtil.fromJson(ss, BookOrderVSTCardCodeModel.class);
					if (bookOrderVSTCodeModel== null || bookOrderVSTCodeModel.getData() == null
							|| bookOrderVSTCodeModel.getCode() != 1) {
						String error_msg = "";
						if(bookOrderVSTCodeModel!=null) {
							error_msg = bookOrderVSTCodeModel.getMessage();
							if (StringUtils.isEmpty(error_msg)) {
								error_msg = bookOrderVSTCodeModel.getErrorMessage();
							}
						}
						PayCommonUtils.showToast(getActivity(), error_msg);
					} else {
						String code = bookOrderVSTCodeModel.getData().getR1_Code();
						if (!StringUtils.isEmpty(code) && code.equals("1")) {
							cardPayFinish();
						} else {
							PayCommonUtils.showToast(getActivity(), bookOrderVSTCodeModel.getData().getMessage());
						}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Throwable arg1) {
				dialogDismiss();
			}
		};
		String url = yeePayUrl.startsWith("https") ? yeePayUrl : yeePayUrl.replaceFirst("http", "https");
		ApiProvider.requestUrl(getActivity(), url, cardCodeParams(random,smscode,orderId), asyncHttpResponseHandler);
	}

	private HttpRequestParams cardCodeParams(String random, String codestr, String orderId) {
		HttpRequestParams params = new HttpRequestParams();
		params.addParam("r6_Order", random);
		if (!StringUtils.isEmpty(codestr)) {
			params.addParam("pb_VerifyCode", codestr);// 填写验证码后的支付
		}
		params.addParam("orderId", orderId);
		return params;
	}

	private View.OnClickListener sumbitListener = new View.OnClickListener() {//提交 ,支付
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
		    if(vstOrderDetailModel == null || cardpay_layout.getVisibility() ==View.GONE ){
		    	NBSActionInstrumentation.onClickEventExit();
		    	SensorsDataAutoTrackHelper.trackViewOnClick(v);
		    	return;
		    }
		    if(!checkValues()) {
		    	NBSActionInstrumentation.onClickEventExit();
		    	SensorsDataAutoTrackHelper.trackViewOnClick(v);
		    	return;
		    }
			returnOrderPay(false, false, false, true, false, false,false);
			requestCardData();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	

	private View.OnClickListener gocardpayListener = new View.OnClickListener() {// 前往预授权支付
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			initNeedPaymentBar();
			initNeedPaymentLayout(true);
			bottom_sumbitly_740.setVisibility(View.VISIBLE);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	//驴分期支付
	private View.OnClickListener goDonkeyStageListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			OrderPayUtil.goBocCreditPay(getActivity(), vstOrderDetailModel,boccredit_Url,vstOrderDetailModel.getOrderId(),
					fromWhere , paymentNameBocc, true,"","",true);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	private View.OnClickListener toastListenen = new View.OnClickListener() {// 提示
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			 OrderPayUtil.showPreauthTip(getActivity(), cardPayReturnHotel());
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private View.OnClickListener safetoastListener = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			returnOrderPay(false, false, false, false, false, true,false);
			OrderPayUtil.showSafeTip(getActivity());
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};
	private View.OnClickListener lookMainListener = new View.OnClickListener() {//返回主页
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			returnOrderPay(false, false, false, false, true, false,false);
			PayCategoryUtils.goHomePage(getActivity(), 0);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private View.OnClickListener dateViewClick = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD158);
			if (years == null) {
				initYearsAndMonths();
			}
			initDateSelectedDialog(card_pay_expiry_datesEv);
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	private View.OnClickListener typeViewClick = new View.OnClickListener() {
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD159);
			new AlertDialog.Builder(getActivity())
					.setTitle("证件类型")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								@SensorsDataInstrumented
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									SensorsDataAutoTrackHelper.trackDialog(dialog, which);
								}
							})
					.setSingleChoiceItems(
							cardTypes,
							cardTypeIndex,
							new DialogInterface.OnClickListener() {
								@Override
								@SensorsDataInstrumented
								public void onClick(DialogInterface dialog,
										int which) {
									cardTypeIndex = which;
									card_pay_typeEv
											.setText(cardTypes[which]);
									card_pay_typetv_codestr =OrderPayUtil.getCardTypeCode(which);
									dialog.dismiss();
									SensorsDataAutoTrackHelper.trackDialog(dialog, which);
								}
							}).create().show();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
	};

	public void backDialog() {
		if (card_pay_preauth_layout_all.getVisibility() == View.VISIBLE) {
			backCardPay();
 		} else if (cardpay_yushou_layout_740.getVisibility() == View.VISIBLE) {
 			backCardPay();
 		} else if (cardpay_layout.getVisibility() == View.VISIBLE) {
			CommBackDialog dialog = new CommBackDialog(getActivity());
			dialog.setMessage("您的支付尚未完成，确认要离开吗？")
					.setCancelText("继续支付")
					.setOnButtonClickListener(new CommBackDialog.OnButtonClickListener() {

						@Override
						public void onCancel() {
							// 继续支付，留在当前页
						}

						@Override
						public void onConfirm() {
							backCardPay();
						}

					}).show();
		} else {
			backCardPay();
		}

	}

	private void backCardPay() {//返回
		getActivity().finish();
	}

	private void cardPayFinish() {
		Intent intent = new Intent();
		intent.putExtra("orderId", vstOrderDetailModel.getOrderId());// 返回id
		if("ONLINE_PREAUTH".equals(fromOnlinePre)){
			intent.putExtra("from_onlinepreau", "ONLINEPAY");
		}else{
			intent.putExtra("from_cardpay", "CARDPAY");
		}
		intent.putExtra("from", fromWhere);
		intent.putExtra("FatherCategoryCode", vstOrderDetailModel.getFatherCategoryCode());
		intent.putExtra("Traffic_H5Url", vstOrderDetailModel.getRouteBizType());
		ActivityRouter.startActivity(getActivity(), "orderpay/OrderPayFinishActivity", intent);// 支付完成页面
		getActivity().finish();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myCount != null){
			myCount.cancel();
			myCount = null;
		}
	}

	public boolean isVisibleGone() {
		if (card_pay_preauth_layout_all.getVisibility() == View.VISIBLE) {
			return false;
		} else if (cardpay_yushou_layout_740.getVisibility() == View.VISIBLE) {
			return false;
 		} else if (cardpay_layout.getVisibility() == View.VISIBLE) {
			return true;
		}
		return false;
	}
	
	// 统计打点
	private void returnOrderPay(boolean needPaymentOut,boolean isResume,boolean isPause,boolean isSumbit ,boolean isLookMain,boolean isSaveToast,boolean isMakeUpTo){
		String category = vstOrderDetailModel.getFatherCategoryCode();
		if(PayCategoryUtils.isHotelCategory(category)){
        	if(!isResume && !isPause){
        		if(isSumbit){
        			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD162);
        		}else if(isLookMain){
        			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD187);//返回主页
        		}else if(isSaveToast){
        			CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD155);//到付提示
        		}
        	}
		}else if(PayCategoryUtils.isStatisticCategory(category)){
			if(isSumbit){
				EventStatistics.onEvent(getActivity(), "YL038");//提交
			}else if(isLookMain){
				EventStatistics.onEvent(getActivity(), "YL039");
			}
		}
	}
	
	@Override
	public void onStart() {
		NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
				"com.alsaria.orderpay.fragment.OrderPayVstPayCardFragment");
		super.onStart();
		NBSFragmentSession.fragmentStartEnd(getClass().getName(),
				"com.alsaria.orderpay.fragment.OrderPayVstPayCardFragment");
	}
	
	@NBSInstrumented
	private class OrderDetailClickListener implements View.OnClickListener{
		private boolean isHotel = false;
		
		OrderDetailClickListener(boolean isHotel){
			this.isHotel = isHotel;
		}
		
		@Override
		@SensorsDataInstrumented
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			if(isHotel){
				CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD184);
			}else{
				CmStatistics.onEvent(getActivity(), EventIdsVo.DJJD188);
			}
			toOrderDetail();
			NBSActionInstrumentation.onClickEventExit();
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		}
		
	}
	
}
