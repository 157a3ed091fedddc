/*
 * Shows the credit-card payment and pre-authorization page for one order, using an order object
 * passed in the fragment's arguments. onCreate reads the arguments, onCreateView inflates and
 * binds the views, and onActivityCreated then picks one screen. The screens are online
 * pre-authorization, hotel card payment, hotel prepay notice, or a card-only notice with a list of
 * payment channels. A card form is added only for a channel whose payment code is YEEPAY, and that
 * channel's URL becomes the target of both network requests. The first request is the
 * pre-authorization, built from the form fields and a signature; the second submits the SMS code.
 * The needPayment and hasResourceAmple flags, copied once from the order, together with the
 * visibility of a few layouts, decide what the back key and the analytics calls do.
 */
package com.tellevio.android.orderpay.fragment;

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

import com.tellevio.android.R;
import com.tellevio.android.dialog.CardCodeAlertDialog;
import com.tellevio.android.orderpay.activity.OrderPayFinishActivity;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.bean.hotel.HotelCardPayCustomModel;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.HotelCardTopView;
import com.alsaria.base.view.TopBarHelper;
import com.alsaria.base.view.wheel.WheelDatePicker;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.alsaria.android.foundation.utils.Md5Utils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 收银台信用卡支付页面
 * */
public class BookOrderPayVSTPayCardFragment extends LvmmBaseFragment {

	private LinearLayout hotelPaymentTopLayout;// 顶部酒店信息展示
	private LinearLayout gomainLayout;// 回到首页

	private RelativeLayout resourNoticeDaofuLayout;// 支付流程提示：到付
	private RelativeLayout resourNoticeYufuLayout;// 到付+预付
	private RelativeLayout hotelLayout;// 预付完成页酒店信息展示区域
	private TextView hotelGotoMainView;// 预付完成页，我要预定酒店按钮
	private TextView hotelGotoOrderDetailView;// 预付完成页，查看订单按钮
	private TextView hotelOrderIdView;// 预付完成页，订单号
	private TextView hotelOrderNameView1;// 预付完成页，订单名称1
	private TextView hotelOrderNameView2;// 预付完成页，订单名称2
	private TextView hotelOrderNameView3;// 预付完成页，订单名称3
	private TextView hotelOrderNameView4;// 预付完成页，订单名称4
	private TextView hotelOrderMoneyDetailView;// 预付完成页，金额详情
	private TextView hotelOrderMoneyView;// 预付完成页，金额
	private TextView payNoticeThreeView;// 预付成功后，去订单页支付房款
	private TextView publicMoneyView;// 收银台-付款金额

	private TextView orderPlayTimeView;// 新版收银台的时间
	private TextView peoplePlayResourceView;// 出行前提醒

	private TextView summitView;// 出行前提醒，确定

	private TextView donkeyGopayTvOne1View;
	private TextView donkeyGopayTvOne2View;

	/**
	 * 信用卡支付板块
	 * */
	private LinearLayout cardPayLinearLayout;
	/**
	 * ResendCountdown reads this dialog's send-code button on every tick and when the countdown
	 * ends.
	 */
	CardCodeAlertDialog cardCodeDialog;// 验证码输入框

	/**
	 * Filled by readCardInputs, then checked by validateCardInput and sent by buildPreauthParams;
	 * they stay null until the form has been read once.
	 */
	private String cardNumber, cardCvv, cardExpiry, idNumber;// 输入框值
	String mobileNumber;// 手机号输入框值

	private LinearLayout donkeyLinearLayout;// 中行信用卡支付
	private View donkeyGopayLineView;// ---分隔线

	/**
	 * Set in showPaymentChannels only when a BOCCREDIT_APP channel has a non-empty URL.
	 */
	String bocPaymentUrl;// 中行信用卡支付链接
	String bocPaymentName;// 中行信用卡支付名称

	/**
	 * Rebuilt by buildHotelCardModel on each showHotelTopView call and handed to the
	 * HotelCardTopView shown at the top.
	 */
	private HotelCardPayCustomModel hotelCardPayModel;

	private View cardPayFormView;// 信用卡表单数据填写页面布局
	private EditText cardNumberEdit, cvvEdit, idNumberEdit, mobileEdit;// 卡号，cvv2，证件号码，手机号
	TextView expiryDateView, cardTypeView;// 有效期，证件类型
	/**
	 * Filled by initDateOptions and passed to the wheel picker in showDatePicker.
	 */
	String[] yearOptions;// 年份选项
	private String[] monthOptions;// 月份选项
	/**
	 * Sent by buildPreauthParams as pa2_ExpireYear, pa3_ExpireMonth and pa_CredType.
	 */
	String expireYear, expireMonth, credType;// 年，月,证件类型值
	String[] cardTypeNames;// 证件类型
	int cardTypeIndex;// 证件类型选项索引

	/**
	 * Deserialized in loadArguments; almost every method dereferences it without a null check, so
	 * it must be present before the view is built.
	 */
	RopBaseOrderResponse orderResponse;// 订单详情数据
	/**
	 * Kept from onCreateView so that showYeepayChannels can inflate the card form later, after the
	 * channel list is known.
	 */
	private LayoutInflater inflater;// 布局填充器
	private RelativeLayout resourNoticeLayout, noChangeLayout, detailLayout, gopreauLayout;// 出行前提醒，信用卡，订单详情，
	private TextView orderIdView, orderNameView, orderMoneyView, submitView, noChangeNeedView, noChangeResourceView, showToastView, gopreauShowView;
	LinearLayout cardPayLayout;
	private LinearLayout cardPayAddLayout;
	private LinearLayout preauthLayoutAll;
	/**
	 * Never null after loadArguments; it is forwarded as the "from" extra to the payment-finish
	 * screen.
	 */
	String fromSource = "";
	/**
	 * Copied once from the order in loadArguments. needPayment selects the card-only path; when it
	 * is false, a false hasResourceAmple selects the notice path.
	 */
	private boolean needPayment = false, hasResourceAmple = false;// 是否需要支付判断，信用卡支付判断
	LinearLayout twoBottomLayouts;
	private LinearLayout hotelYufuLayout, otherOrderLayout;
	private LinearLayout yushouLayout;

	/**
	 * onlinePreauth is only ever compared with the constant "ONLINE_PREAUTH". onlinePreauthMoney
	 * is shown unformatted on the pre-authorization path.
	 */
	private String onlinePreauth = "", onlinePreauthMoney = "";

	/**
	 * Supplies the title view. It is assigned only by the one-argument constructor, and every
	 * title-setting method dereferences it.
	 */
	private TopBarHelper callback;// 标题

	/** 构造函数 */
	public BookOrderPayVSTPayCardFragment() {
		super();
	}

	/**
	 * Use this constructor when the page must set its own title, because refreshTitle,
	 * showPayTitle and the pre-authorization branch all read callback.
	 */
	public BookOrderPayVSTPayCardFragment(TopBarHelper callback) {
		super();
		this.callback = callback;
	}

	/** 获取订单model */
	public RopBaseOrderResponse getOrderResponse() {
		return orderResponse;
	}

	/** 生命周期 */
	@Override
	public void onCreate(Bundle savestanceBundle) {
		// Arguments are read here so that the order and flags exist before onCreateView and
		// onActivityCreated use them.
		super.onCreate(savestanceBundle);
		loadArguments();
	}

	/** 获取传过来的值 */
	private void loadArguments() {
		// Requires non-null arguments and a serializable "bookOrderDetailItem" entry; a missing
		// order fails at the isNeedPayMentType call below.
		Bundle bundle = getArguments();
		fromSource = bundle.getString("from");
		// Normalizes a missing "from" value to an empty string, so later string use never sees
		// null.
		fromSource = StringUtils.isEmpty(fromSource) ? "" : fromSource;
		// May be null; the checks compare it with the constant on the left, so null just fails the
		// check.
		onlinePreauth = bundle.getString("ONLINE_PREAUTH");// 是否是在线预授权
		onlinePreauthMoney = bundle.getString("ONLINE_PREAUTH_MONEY");// 预授权时显示的金额
		LogUtil.debug("PayCard.. fromWhere:" + fromSource + ",,fromOnlinePre:" + onlinePreauth + ",,oughtMoney:" + onlinePreauthMoney);

		orderResponse = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
		needPayment = orderResponse.isNeedPayMentType();
		hasResourceAmple = orderResponse.isHasResourceAmple();
		LogUtil.debug("PayCard... isneedpayment:" + needPayment + ",isresourceAmple:" + hasResourceAmple + ",fathcode:" + orderResponse.getFatherCategoryCode());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// The layout is inflated with no parent; onActivityCreated reads the fields bound by
		// initViews, so this must happen first.
		View view = this.inflater.inflate(R.layout.order_cardpay_layout, null);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// With only the second flag set, no branch of trackPayPage records anything, so this call
		// sends no event for any category.
		trackPayPage(false, true, false, false, false, false, false);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Likewise, with only the onPause flag set, trackPayPage reaches no tracking call.
		trackPayPage(false, false, true, false, false, false, false);
	}

	/**
	 * Binds every view field once per view creation. All later methods assume these references are
	 * non-null.
	 */
	private void initViews(View contentView) {
		twoBottomLayouts = (LinearLayout) contentView.findViewById(R.id.cardpay_two_bottom_layouts);
		hotelYufuLayout = (LinearLayout) contentView.findViewById(R.id.cardpay_hotelyufu_layout);
		otherOrderLayout = (LinearLayout) contentView.findViewById(R.id.cardpay_otherorder_layout);
		resourNoticeDaofuLayout = (RelativeLayout) contentView.findViewById(R.id.resour_notice_daofu);
		resourNoticeYufuLayout = (RelativeLayout) contentView.findViewById(R.id.resour_notice_yufu);
		payNoticeThreeView = (TextView) contentView.findViewById(R.id.pay_notice_three);
		yushouLayout = (LinearLayout) contentView.findViewById(R.id.cardpay_yushou_layout);
		hotelGotoMainView = (TextView) contentView.findViewById(R.id.hotel_gotoMain);
		hotelGotoOrderDetailView = (TextView) contentView.findViewById(R.id.hotel_gotoOrderDetail);
		hotelOrderIdView = (TextView) contentView.findViewById(R.id.hotel_orderid_tv);
		hotelLayout = (RelativeLayout) contentView.findViewById(R.id.hotel_layout);
		hotelOrderNameView1 = (TextView) contentView.findViewById(R.id.hotel_ordername_tv1);
		hotelOrderNameView2 = (TextView) contentView.findViewById(R.id.hotel_ordername_tv2);
		hotelOrderNameView3 = (TextView) contentView.findViewById(R.id.hotel_ordername_tv3);
		hotelOrderNameView4 = (TextView) contentView.findViewById(R.id.hotel_ordername_tv4);
		hotelOrderMoneyDetailView = (TextView) contentView.findViewById(R.id.hotel_ordermoney_detailtv);
		hotelOrderMoneyView = (TextView) contentView.findViewById(R.id.hotel_ordermoney_tv);
		hotelPaymentTopLayout = (LinearLayout) contentView.findViewById(R.id.hotel_payment_740topview);

		noChangeLayout = (RelativeLayout) contentView.findViewById(R.id.cardpay_nochange_layout);
		noChangeNeedView = (TextView) contentView.findViewById(R.id.cardpay_nochange_need);
		noChangeResourceView = (TextView) contentView.findViewById(R.id.cardpay_nochange_resource);
		resourNoticeLayout = (RelativeLayout) contentView.findViewById(R.id.cardpay_resour_notice);
		detailLayout = (RelativeLayout) contentView.findViewById(R.id.cardpay_detail_layout);
		orderIdView = (TextView) contentView.findViewById(R.id.cardpay_orderId_tv);
		orderNameView = (TextView) contentView.findViewById(R.id.cardpay_orderName);
		orderMoneyView = (TextView) contentView.findViewById(R.id.cardpay_orderMoney);
		cardPayLayout = (LinearLayout) contentView.findViewById(R.id.cardpay_layout);
		showToastView = (TextView) contentView.findViewById(R.id.cardpay_showtoast);
		cardPayAddLayout = (LinearLayout) contentView.findViewById(R.id.cardpay_layout_addlayout);
		publicMoneyView = (TextView) contentView.findViewById(R.id.v740public_money);
		TextView tempAmountView = (TextView) contentView.findViewById(R.id.v7public_tvamount);
		// Removes any drawables the shared amount view carries, leaving only its text.
		tempAmountView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		submitView = (TextView) contentView.findViewById(R.id.v7public_tvsummit);
		submitView.setText(getActivity().getResources().getString(R.string.pay));
		gomainLayout = (LinearLayout) contentView.findViewById(R.id.gomain_layout);// 回到首页
		preauthLayoutAll = (LinearLayout) contentView.findViewById(R.id.card_pay_preauth_layout_all);// 预授权支付方式布局
		gopreauLayout = (RelativeLayout) contentView.findViewById(R.id.card_pay_gopreau_layout);// 预授权--提示采用在线支付
		gopreauShowView = (TextView) contentView.findViewById(R.id.card_pay_gopreau_showtv);
		DisplayUtils.applyStyle(gopreauShowView, false);
		orderPlayTimeView = (TextView) contentView.findViewById(R.id.order_playtime_tv);// 新版收银台的时间
		peoplePlayResourceView = (TextView) contentView.findViewById(R.id.peopleplay_resourcetv);// 出行前提醒
		summitView = (TextView) contentView.findViewById(R.id.tv_summit);// 出行前提醒，确定

		cardPayLinearLayout = (LinearLayout) contentView.findViewById(R.id.cardpay_linearlayout);// 易宝
		donkeyLinearLayout = (LinearLayout) contentView.findViewById(R.id.donkey_linearlayout);// 中行支付
		donkeyGopayLineView = contentView.findViewById(R.id.donkey_gopay_line);// --分隔线
		donkeyGopayTvOne1View = (TextView) contentView.findViewById(R.id.donkey_gopay_tvone1);
		donkeyGopayTvOne2View = (TextView) contentView.findViewById(R.id.donkey_gopay_tvone2);
		// The promotion line stays hidden until showPaymentChannels finds a BOCCREDIT_APP channel
		// with a promotion.
		donkeyGopayTvOne2View.setVisibility(View.GONE);
	}

	/** 给标题赋值 */
	private void refreshTitle() {
		if (needPayment) {
			showPayTitle();
		} else if (!hasResourceAmple) {
			if (isHotelCategory()) {
				callback.getTitleView().setText(getActivity().getResources().getString(R.string.v740hotel_five));
			} else {
				callback.getTitleView().setText(getActivity().getResources().getString(R.string.mine_order_detail));
			}
		}

	}

	/** 给标题赋值为支付 */
	final void showPayTitle() {
		if (isHotelCategory()) {
			callback.getTitleView().setText(getActivity().getResources().getString(R.string.v740hotel_five));
		} else {
			callback.getTitleView().setText(getActivity().getResources().getString(R.string.card_pay_paytitle));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The pre-authorization flag takes priority over the order's needPayment and
		// hasResourceAmple flags when choosing the screen.
		super.onActivityCreated(savedInstanceState);

		if ("ONLINE_PREAUTH".equals(onlinePreauth)) {// 预自动授权完成后点击立即支付
			EventTracker.trackView(getActivity(), CmViews.DUJIAHOTEL_NEWPAY_PAV750);

			callback.getTitleView().setText(getActivity().getResources().getString(R.string.card_pay_paytitle));
			resourNoticeLayout.setVisibility(View.GONE);
			// Passing true shows the pre-authorization amount from the arguments instead of the
			// order's formatted ought amount.
			fillOrderInfo(true);

			orderPlayTimeView.setVisibility(View.VISIBLE);// 游玩时间

			// Prefers the order's visit time and falls back to the main item's aperiodic ticket
			// description. If both are empty, the view stays visible with its layout text.
			if (!StringUtils.isEmpty(orderResponse.getVisitTime())) {
				orderPlayTimeView.setText("" + orderResponse.getVisitTime());
			} else {
				RopOrderItemBaseVo itemVo = orderResponse.getMainClientOrderItemBaseVo();
				if (itemVo != null) {
					if (!StringUtils.isEmpty(itemVo.getTicketAperiodicDateDesc())) {
						orderPlayTimeView.setText("" + itemVo.getTicketAperiodicDateDesc());
					}
				}
			}

			cardPayLayout.setVisibility(View.VISIBLE);
			// The card section is made visible first; showCardPaymentChannels may hide it again
			// when the order has no channels.
			showCardPaymentChannels();
		} else {

			refreshTitle();// 给标题赋值
			if (isHotelCategory()) {
				// A hotel order that needs no payment and has ample resources gets neither branch,
				// so only the title and listeners are set.
				if (needPayment) {
					showHotelCardPay();
				} else if (!hasResourceAmple) {
					showPrepayNotice();
				}
			} else {
				// The amounts are filled before the channels, because showPaymentChannels may hide
				// the card section.
				fillOrderInfo(false);
				showPaymentChannels();
				gomainLayout.setOnClickListener(mainClickListener);

				gopreauLayout.setOnClickListener(gopreauClickListener);// 预授权--提示采用在线支付

				donkeyLinearLayout.setOnClickListener(donkeyClickListener);// 中行信用卡支付
			}
		}

		// These three listeners are attached on every path, whichever screen was chosen.
		submitView.setOnClickListener(submitClickListener);// 支付
		gopreauShowView.setOnClickListener(gopreauShowClickListener);// 预授权--提示采用在线支付显示
		showToastView.setOnClickListener(toastClickListener);

	}

	/** 判断是否为酒店类型 */
	final boolean isHotelCategory() {
		return AppUtil.isHotel(orderResponse.getFatherCategoryCode());
	}

	/** 预付提示 */
	private void showPrepayNotice() {
		// Switches to the hotel prepay-complete layout: the two bottom layouts and the card
		// section are hidden, and the prepay notice is shown.
		EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD182);
		twoBottomLayouts.setVisibility(View.GONE);
		otherOrderLayout.setVisibility(View.GONE);
		hotelYufuLayout.setVisibility(View.VISIBLE);

		resourNoticeDaofuLayout.setVisibility(View.GONE);
		resourNoticeYufuLayout.setVisibility(View.VISIBLE);

		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#666666'>请在收到预订成功短信后进入<br></font>");
		sb.append("<font color='#D30775'>订单详情页</font>");
		sb.append("<font color='#666666'>支付房款</font>");
		// The HTML string gives the middle phrase a different colour from the text around it.
		Spanned span = Html.fromHtml(sb.toString());
		payNoticeThreeView.setText(span);

		yushouLayout.setVisibility(View.GONE);
		// The listener is attached even though the layout was just hidden, so it only fires if
		// something shows the layout again.
		yushouLayout.setOnClickListener(yushouClickListener);

		cardPayLayout.setVisibility(View.GONE);

		hotelGotoMainView.setOnClickListener(mainClickListener);
		// The two detail listeners differ only in the analytics event they record; both open the
		// same order detail.
		hotelGotoOrderDetailView.setOnClickListener(new OrderDetailClickListener(false));

		hotelOrderIdView.setText(orderResponse.getOrderId());

		hotelLayout.setOnClickListener(new OrderDetailClickListener(true));// 打开订单详情

		DialogUtil.fillOrderNames(orderResponse, hotelOrderNameView1, hotelOrderNameView2, hotelOrderNameView3);

		// Requires a non-null check-in info string from the order.
		String dateStr = orderResponse.getCheckInTimeInfo().trim();
		dateStr = "" + dateStr;

		hotelOrderNameView4.setText(dateStr);
		hotelOrderMoneyDetailView.setOnClickListener(hotelMoneyClickListener);// 打开订单详情-金额

		// formatPrice is applied to the amount's string form; the same expression is used in
		// fillOrderInfo and showHotelCardPay.
		hotelOrderMoneyView.setText(StringUtils.formatPrice("" + orderResponse.getOughtAmountYuan()));

		EventTracker.trackView(getActivity(), CmViews.TRAVELHOTEL_CARDRESOURCE_PAV);

	}

	/**
	 * 跳转订单详情
	 * */
	private void openOrderDetail() {
		// Only the order ID is checked here, while openOrderDetailChecked also requires the biz
		// type and category code.
		if (!StringUtils.isEmpty(orderResponse.getOrderId())) {
			DialogUtil.openOrderDetail(getActivity(), orderResponse.getOrderId(), orderResponse.getBizType(), orderResponse.getFatherCategoryCode(), orderResponse.getGuarantee(),
					orderResponse.getRouteTravelUrl(), true);
		}
	}

	private class OrderDetailClickListener implements View.OnClickListener {
		private boolean openDetail = false;

		OrderDetailClickListener(boolean openDetail) {
			this.openDetail = openDetail;
		}

		@Override
		public void onClick(View v) {
			// The NBS enter and exit calls wrap the click body so the instrumentation engine can
			// time it.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			if (openDetail) {
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD184);
			} else {
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD188);
			}
			openOrderDetail();
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	/** 酒店信用卡支付 */
	final void showHotelCardPay() {
		// Hides every notice and pre-authorization layout and shows the hotel header plus the card
		// section.
		EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD151);
		hotelYufuLayout.setVisibility(View.GONE);

		resourNoticeDaofuLayout.setVisibility(View.GONE);
		resourNoticeYufuLayout.setVisibility(View.GONE);

		yushouLayout.setVisibility(View.GONE);
		otherOrderLayout.setVisibility(View.VISIBLE);
		preauthLayoutAll.setVisibility(View.GONE);// 预授权支付方式布局
		gomainLayout.setVisibility(View.GONE);// 回到首页

		hotelPaymentTopLayout.setVisibility(View.VISIBLE);
		// The header is built from a fresh model each time, so it reflects the current order.
		showHotelTopView();

		noChangeLayout.setVisibility(View.GONE);
		resourNoticeLayout.setVisibility(View.GONE);
		detailLayout.setVisibility(View.GONE);
		cardPayLayout.setVisibility(View.VISIBLE);
		showCardPaymentChannels();

		twoBottomLayouts.setVisibility(View.VISIBLE);

		publicMoneyView.setText("" + StringUtils.formatPrice("" + orderResponse.getOughtAmountYuan()));

		EventTracker.trackView(getActivity(), CmViews.TRAVELHOTEL_CARDPAYMENT_PAV);

	}

	/**
	 * 数据初始化
	 * */
	private void buildHotelCardModel() {
		// Copies order fields into a new model. The main item's fields are used when that item
		// exists; otherwise the model falls back to the order's pay name and place type, and the
		// goods, room and ID fields stay unset.
		hotelCardPayModel = new HotelCardPayCustomModel();
		hotelCardPayModel.cardHotelOrderID = orderResponse.getOrderId();
		hotelCardPayModel.cardHotelOrderPrice = "" + orderResponse.getOughtAmountYuan();
		hotelCardPayModel.cardHotelVisttime = orderResponse.getVisitTime();
		hotelCardPayModel.cardHotelLeaveDate = orderResponse.getLeaveTime();
		hotelCardPayModel.cardPayMentVisttime = orderResponse.getCheckInTimeInfo();

		// Only overwrites the model's default price detail when the order has one.
		if (orderResponse.getPriceDetail() != null) {
			hotelCardPayModel.priceDetail = orderResponse.getPriceDetail();
		}

		RopOrderItemBaseVo itemVo = orderResponse.getMainClientOrderItemBaseVo();
		if (itemVo != null) {
			hotelCardPayModel.cardHotelProductName = itemVo.getProductName();
			hotelCardPayModel.cardHotelGoodsName = itemVo.getSuppGoodsName();
			hotelCardPayModel.cardHotelBranchName = itemVo.getBranchName();
			hotelCardPayModel.cardHotelRoomQuantity = itemVo.getQuantity();
			hotelCardPayModel.cardHotelProductID = itemVo.getProductId();
			hotelCardPayModel.cardHotelGoodsID = itemVo.getSuppGoodsId();
		} else {
			hotelCardPayModel.cardHotelProductName = orderResponse.getProductNameForPay();
			hotelCardPayModel.cardHotelBranchName = orderResponse.getPlaceType();
		}

	}

	/** 填充酒店信息 */
	private void showHotelTopView() {
		buildHotelCardModel();
		HotelCardTopView hotelCardtopView = new HotelCardTopView(getActivity(), hotelCardPayModel, false, "CARDPAYMENT");
		// Clearing first stops repeated calls from stacking several headers in the layout.
		hotelPaymentTopLayout.removeAllViews();
		hotelPaymentTopLayout.addView(hotelCardtopView);
	}

	/**
	 * 填充订单信息以及付款金额
	 * */
	private void fillOrderInfo(boolean payType) {
		// The order-level amount is always the formatted ought amount. Only the shared bottom
		// amount switches to the pre-authorization value when payType is true.
		orderIdView.setText(orderResponse.getOrderId());
		orderNameView.setText(orderResponse.getProductNameForPay());
		orderMoneyView.setText(StringUtils.formatPrice("" + orderResponse.getOughtAmountYuan()));

		if (payType) {
			publicMoneyView.setText(onlinePreauthMoney);
		} else {
			publicMoneyView.setText("" + StringUtils.formatPrice("" + orderResponse.getOughtAmountYuan()));
		}

	}

	private void showPaymentChannels() {
		// needPayment leads to the card-only notice. Otherwise, a false hasResourceAmple leads to
		// the notice with its channel list; if both checks fail, nothing here changes.
		if (needPayment) {
			showNoChangeNotice(false);
		} else if (!hasResourceAmple) {
			resourNoticeLayout.setVisibility(View.VISIBLE);
			cardPayLayout.setVisibility(View.GONE);
			gomainLayout.setVisibility(View.VISIBLE);
			// The delay reminder's confirm button gets its own listener built with this fragment.
			if (orderResponse.isTraveDelayFlag()) {// 出行延迟时显示提醒
				peoplePlayResourceView.setVisibility(View.VISIBLE);

				summitView.setText(getResources().getString(R.string.v762peopleplay_amplebtntv));
				summitView.setOnClickListener(new PeoplePlayClickListener(this));// 确定点击事件
			} else {
				peoplePlayResourceView.setVisibility(View.GONE);
			}
			if (null != orderResponse.getPaymentChannels() && orderResponse.getPaymentChannels().size() > 0) {
				preauthLayoutAll.setVisibility(View.VISIBLE);// 预授权支付方式布局
				int size = orderResponse.getPaymentChannels().size();
				// Entries are processed in list order, and a later entry with the same code
				// overwrites the visibility set by an earlier one. For example, a YEEPAY entry
				// with a URL followed by one without leaves the card row hidden.
				for (int n = 0; n < size; n++) {
					RopOrderMobilePayment paymentChannel = orderResponse.getPaymentChannels().get(n);
					if (paymentChannel != null && "YEEPAY".equals(paymentChannel.getPaymentCode())) {
						preauthLayoutAll.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(paymentChannel.getPaymentUrl())) {
							cardPayLinearLayout.setVisibility(View.VISIBLE);
						} else {
							cardPayLinearLayout.setVisibility(View.GONE);
						}
					} else if (paymentChannel != null && "BOCCREDIT_APP".equals(paymentChannel.getPaymentCode())) {
						preauthLayoutAll.setVisibility(View.VISIBLE);
						if (!TextUtils.isEmpty(paymentChannel.getPaymentUrl())) {
							bocPaymentName = paymentChannel.getPaymentName();
							bocPaymentUrl = paymentChannel.getPaymentUrl();
							donkeyLinearLayout.setVisibility(View.VISIBLE);
							if (!TextUtils.isEmpty(paymentChannel.getPaymentName())) {
								donkeyGopayTvOne1View.setText(paymentChannel.getPaymentName());
							}
							if (!TextUtils.isEmpty(paymentChannel.getPromotion())) {
								donkeyGopayTvOne2View.setVisibility(View.VISIBLE);
								donkeyGopayTvOne2View.setText(paymentChannel.getPromotion());
							} else {
								donkeyGopayTvOne2View.setVisibility(View.GONE);
							}

							// The separator depends on the card row's visibility at the moment
							// this entry is processed. If the BOCCREDIT_APP entry comes before the
							// YEEPAY one, the separator reflects the card row's earlier state.
							if (cardPayLinearLayout.getVisibility() == View.GONE) {
								donkeyGopayLineView.setVisibility(View.GONE);
							} else {
								donkeyGopayLineView.setVisibility(View.VISIBLE);
							}
						} else {
							donkeyLinearLayout.setVisibility(View.GONE);
						}
					}

				}

				// YEEPAY与BOCCREDIT_APP都不显示时，隐藏预授权支付方式
				if (donkeyLinearLayout.getVisibility() == View.GONE && cardPayLinearLayout.getVisibility() == View.GONE) {
					preauthLayoutAll.setVisibility(View.GONE);// 预授权支付方式布局
				}

			} else {
				preauthLayoutAll.setVisibility(View.GONE);// 预授权支付方式布局
			}

			twoBottomLayouts.setVisibility(View.GONE);
			// The last flag is the travel-delay flag, which records the check-order view for
			// categories with a matching branch.
			trackPayPage(false, false, false, false, false, false, true);
		}
	}

	final void openOrderDetailChecked() {
		String orderId = orderResponse.getOrderId();
		String bizCode = orderResponse.getBizType();
		String categoryCode = orderResponse.getFatherCategoryCode();
		// Opens the detail only when the category code, order ID and biz type are all non-empty.
		if (!StringUtils.isEmpty(categoryCode) && !StringUtils.isEmpty(orderId) && !StringUtils.isEmpty(bizCode)) {
			DialogUtil.openOrderDetail(getActivity(), orderId, bizCode, categoryCode, orderResponse.getGuarantee(), orderResponse.getRouteTravelUrl(), true);
		}
	}

	/** 只能信用卡支付的提示 */
	final void showNoChangeNotice(boolean isPrepaid) {
		// The first flag records the card-only view for every category branch in trackPayPage.
		trackPayPage(true, false, false, false, false, false, false);

		resourNoticeLayout.setVisibility(View.GONE);
		gomainLayout.setVisibility(View.GONE);
		preauthLayoutAll.setVisibility(View.GONE);// 预授权支付方式布局
		noChangeLayout.setVisibility(View.VISIBLE);
		noChangeNeedView.setVisibility(View.VISIBLE);

		// Hotels get a single credit-freeze line. Other orders get two lines, and the first line's
		// text depends on isPrepaid.
		if (isHotelCategory()) {
			noChangeResourceView.setVisibility(View.GONE);
			noChangeNeedView.setText("房间紧张，需冻结信用卡信用额度。");
		} else {
			noChangeResourceView.setVisibility(View.VISIBLE);
			if (isPrepaid) {
				noChangeNeedView.setText("提交成功后，将冻结相应订单金额。");
			} else {
				noChangeNeedView.setText("因资源有限，该订单只能使用信用卡支付。提交成功后，将冻结相应订单金额。");
			}
			noChangeResourceView.setText("订单一经确认，信用卡扣款完成预定。");
		}
		cardPayLayout.setVisibility(View.VISIBLE);
		showCardPaymentChannels();

	}

	private void showCardPaymentChannels() {
		// With no channels the card section is hidden. With exactly one channel, that entry is
		// passed on whatever its code. With several, only the first YEEPAY entry is kept.
		if (orderResponse.getPaymentChannels() != null && orderResponse.getPaymentChannels().size() > 0) {

			int size = orderResponse.getPaymentChannels().size();

			LogUtil.debug("PayCard...showCardPayMent()..,,,size:" + size);
			// If several channels contain no YEEPAY entry, an empty list is passed. The form is
			// then cleared, but the section keeps the visibility the caller gave it.
			if (size > 1) {// 多个支付通道时只取易宝支付
				List<RopOrderMobilePayment> listChannels = new ArrayList<RopOrderMobilePayment>();
				listChannels.clear();
				for (int j = 0; j < size; j++) {
					RopOrderMobilePayment chanelPayItem = orderResponse.getPaymentChannels().get(j);
					if (chanelPayItem != null && "YEEPAY".equals(chanelPayItem.getPaymentCode())) {// 易宝支付
						listChannels.add(chanelPayItem);
						break;
					}
				}
				showYeepayChannels(listChannels.size(), listChannels);

			} else {
				showYeepayChannels(size, orderResponse.getPaymentChannels());
			}

		} else {
			cardPayLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Reset on each showYeepayChannels call. It is the URL for both the pre-authorization and the
	 * SMS-code request, so it is empty when no YEEPAY entry was found.
	 */
	private String yeepayUrl = "";

	/**
	 * 功能：支付通道之易宝信用卡支付区域
	 * 
	 * @param size
	 * @param list
	 */
	private void showYeepayChannels(int size, List<RopOrderMobilePayment> list) {
		// Resets the URL and clears any earlier form before rebuilding from the list.
		yeepayUrl = "";
		cardPayAddLayout.removeAllViews();
		for (int m = 0; m < size; m++) {
			RopOrderMobilePayment itemVo = list.get(m);
			if (itemVo != null && "YEEPAY".equals(itemVo.getPaymentCode())) {// 易宝信用卡支付
				// Each entry sets the section's visibility, so the last entry decides it. For
				// example, one non-YEEPAY channel hides the section.
				cardPayLayout.setVisibility(View.VISIBLE);
				yeepayUrl = itemVo.getPaymentUrl();
				LogUtil.debug("PayCard..dealYeepay750()..yeePayUrl:" + yeepayUrl);
				addCardPayForm(inflater);
			} else {
				cardPayLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Inflates a new form and repoints every form field reference at it. The form is added to
	 * cardPayAddLayout, which showYeepayChannels clears beforehand.
	 */
	private void addCardPayForm(LayoutInflater inflater) {
		LogUtil.debug("PayCard...addCardPayLayout()...");

		// 信用卡支付表单(包括卡号、CVV2等)
		cardPayFormView = inflater.inflate(R.layout.card_pay_preauthorization, null);

		// 卡号CVV2
		cardNumberEdit = (EditText) cardPayFormView.findViewById(R.id.card_pay_numbersEv);
		cvvEdit = (EditText) cardPayFormView.findViewById(R.id.card_pay_cvv2_et);

		// 有效期
		RelativeLayout expireDate = (RelativeLayout) cardPayFormView.findViewById(R.id.card_pay_expiry_date_view);
		expiryDateView = (TextView) cardPayFormView.findViewById(R.id.card_pay_expiry_datesEv);
		// Both the row and its text view open the date picker, so a tap anywhere on the row works.
		expireDate.setOnClickListener(expiryClickListener);
		expiryDateView.setOnClickListener(expiryClickListener);

		// 证件类型
		RelativeLayout typeLayout = (RelativeLayout) cardPayFormView.findViewById(R.id.card_pay_typeView);
		cardTypeView = (TextView) cardPayFormView.findViewById(R.id.card_pay_typeEv);
		// The certificate type names are loaded here, so they exist only after a form has been
		// added.
		cardTypeNames = getActivity().getResources().getStringArray(R.array.card_pay_types);

		typeLayout.setOnClickListener(typeClickListener);
		cardTypeView.setOnClickListener(typeClickListener);

		// 证件号码
		idNumberEdit = (EditText) cardPayFormView.findViewById(R.id.card_pay_ID_numbersEv);

		// 手机号
		mobileEdit = (EditText) cardPayFormView.findViewById(R.id.card_pay_mobilesEv);

		cardPayAddLayout.addView(cardPayFormView);

	}

	/**
	 * 功能：时间选择
	 */
	final void initDateOptions() {// 初使化年月选项
		// Builds 100 year options from the current year upward, and month options from the current
		// month to December. Calendar.MONTH starts at zero, so in March (2) there are 10 options,
		// "3" through "12".
		yearOptions = new String[100];

		int yearNow = Calendar.getInstance().get(Calendar.YEAR);
		int monthNow = Calendar.getInstance().get(Calendar.MONTH);

		monthOptions = new String[12 - monthNow];

		yearOptions[0] = "" + yearNow;
		for (int i = 1; i < 100; i++) {
			yearOptions[i] = "" + (yearNow + i);
		}

		for (int i = 0; i < 12 - monthNow; i++) {
			monthOptions[i] = "" + (monthNow + i + 1);
		}
	}

	/** 功能：时间选择弹窗：弹出控件并设置回调方法 */
	private void showDatePicker(TextView txt) {
		// Needs initDateOptions to have run first and a form to exist, because both arrays and
		// cardPayFormView are passed to the picker.
		WheelDatePicker datePicker = new WheelDatePicker(getActivity(), cardPayFormView, yearOptions, monthOptions);
		datePicker.setOnDatePickListener(new DatePickCallback(this, datePicker, txt));
		datePicker.show();
	}

	/**
	 * 读取输入框值
	 */
	private void readCardInputs() {
		// If any form field is missing, the previous values are kept; before the first read, they
		// are null.
		if (null != cardNumberEdit && null != cvvEdit && null != expiryDateView && null != idNumberEdit && null != mobileEdit) {
			cardNumber = cardNumberEdit.getText().toString().trim();
			cardCvv = cvvEdit.getText().toString().trim();
			cardExpiry = expiryDateView.getText().toString().trim();
			idNumber = idNumberEdit.getText().toString().trim();
			mobileNumber = mobileEdit.getText().toString().trim();
		}
	}

	/** 校验信用卡表单 */
	final boolean validateCardInput() {
		// Checks run in a fixed order, and the first failure shows its toast and returns false.
		// true is returned only when every check passes.
		boolean ret = false;

		readCardInputs();
		if (StringUtils.isEmpty(cardNumber)) {
			DialogUtil.showToast(getActivity(), "请输入信用卡卡号");
		} else if (StringUtils.isEmpty(cardCvv)) {
			DialogUtil.showToast(getActivity(), "卡背面末三位数字");
		} else if (StringUtils.isEmpty(cardExpiry)) {
			DialogUtil.showToast(getActivity(), "有效期不能为空!");
		} else if (StringUtils.isEmpty(cardTypeView.getText().toString().trim())) {
			DialogUtil.showToast(getActivity(), "证件类型不能为空!");
		} else if (StringUtils.isEmpty(idNumber)) {
			DialogUtil.showToast(getActivity(), "请输入持卡人的证件号码");
		} else if (!StringUtils.isValidIdNumber(idNumber)) {
			DialogUtil.showToast(getActivity(), "");
		} else if (StringUtils.isEmpty(mobileNumber)) {
			DialogUtil.showToast(getActivity(), "请输入持卡人的手机号码");
		} else if (!StringUtils.isMobile(mobileNumber)) {
			DialogUtil.showToast(getActivity(), "持卡人手机号码输入错误");
		} else {
			ret = true;
		}
		return ret;
	}

	/**
	 * 功能：提交--->预授权
	 */
	final void submitPreauth() {
		SubmitPreauthCallback responseCallback = new SubmitPreauthCallback(this);
		// The loading dialog is shown before the request is sent; handling the response is left to
		// SubmitPreauthCallback.
		showLoadingDialog();
		RequestManager.request(getActivity(), yeepayUrl, buildPreauthParams(), false, responseCallback);

	}

	/**
	 * 功能：请求参数
	 * 
	 * @return
	 */
	private RequestParams buildPreauthParams() {
		// The card fields are put into a map, serialized to JSON and passed through
		// DialogUtil.encode. If anything throws, the trace is printed and the params are returned
		// with whatever was put before the failure.
		RequestParams params = new RequestParams();

		try {
			HashMap<String, String> paramsMap = new HashMap<String, String>();

			paramsMap.put("pa_CredType", credType);
			paramsMap.put("pb_CredCode", idNumber);
			paramsMap.put("", mobileNumber);
			paramsMap.put("", cardNumber);
			paramsMap.put("pa2_ExpireYear", expireYear);
			paramsMap.put("pa3_ExpireMonth", expireMonth);
			paramsMap.put("", cardCvv);

			String creditInfoJson = DialogUtil.encode(JsonUtil.toJson(paramsMap));

			String orderId = orderResponse.getOrderId();// 签名拼接格式：订单号+卡号+证件号

			// The signature input is the order ID, card number and ID number joined with no
			// separator. For example, "12" + "34" + "56" gives "123456", whose MD5 digest is then
			// upper-cased.
			String orderInfo = orderId + cardNumber + idNumber;

			String key = Md5Utils.digest(orderInfo).toUpperCase();

			params.put("orderId", orderId);
			params.put("creditInfoJson", creditInfoJson);
			params.put("", key);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * 提交短信验证码
	 * */
	final void submitCardPay(String recur, String pb_VerifyCode, String orderId, boolean isCode) {
		// isCode is passed only to the callback; the request itself does not depend on it.
		SubmitCardPayCallback responseCallback = new SubmitCardPayCallback(this, isCode);
		RequestManager.request(getActivity(), yeepayUrl, buildCodeParams(recur, pb_VerifyCode, orderId), true, responseCallback);
	}

	/**
	 * 功能：短信验证码请求参数
	 */
	private RequestParams buildCodeParams(String r6_Order, String pb_VerifyCode, String orderId) {
		// pb_VerifyCode is left out when the code is empty or null, while r6_Order and orderId are
		// always sent.
		RequestParams params = new RequestParams();

		params.put("r6_Order", r6_Order);
		if (!StringUtils.isEmpty(pb_VerifyCode)) {
			params.put("pb_VerifyCode", pb_VerifyCode);
		}
		params.put("orderId", orderId);
		LogUtil.debug("PayCard...codeParams...");
		return params;
	}

	/**
	 * 验证码倒计时
	 */
	class ResendCountdown extends CountDownTimer {
		/**
		 * Durations are in milliseconds, as CountDownTimer takes them.
		 */
		public ResendCountdown(long miliInFuture, long countDownInterval) {
			super(miliInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Re-enables the send-code button once the countdown ends.
			cardCodeDialog.getSendCodeButton().setClickable(true);
			cardCodeDialog.getSendCodeButton().setPressed(false);
			cardCodeDialog.getSendCodeButton().setText("");
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,500 ms remaining shows as "59)".
			String timeLeft = Long.toString(millisUntilFinished / 1000);
			String text = timeLeft + ")";
			cardCodeDialog.getSendCodeButton().setText(text);
			// The button stays unclickable and pressed-looking while the countdown runs.
			cardCodeDialog.getSendCodeButton().setClickable(false);
			cardCodeDialog.getSendCodeButton().setPressed(true);
		}
	}

	/**
	 * 功能：跳转支付完成页
	 */
	final void goToPayFinish() {
		Intent intent = new Intent(getActivity(), OrderPayFinishActivity.class);
		// The extra key depends on the pre-authorization flag: the online-pre-authorization key
		// for that flow, the card-pay key otherwise.
		intent.putExtra("orderId", orderResponse.getOrderId());

		if ("ONLINE_PREAUTH".equals(onlinePreauth)) {
			intent.putExtra("from_onlinepreau", "ONLINEPAY");
		} else {
			intent.putExtra("from_cardpay", "CARDPAY");
		}
		intent.putExtra("from", fromSource);
		startActivity(intent);
		// The current activity is finished after the finish screen starts, so back does not return
		// to this page.
		this.getActivity().finish();
	}

	/**
	 * 返回键
	 */
	public boolean handleBackPressed() {
		// Checks run in a fixed order, and the pre-authorization layout is checked first. true,
		// meaning the back press was handled, is returned only when the leave-confirmation dialog
		// is shown; every other branch finishes the activity and returns false.
		if (preauthLayoutAll.getVisibility() == View.VISIBLE) {
			finishActivity();
		} else if (yushouLayout.getVisibility() == View.VISIBLE) {
			finishActivity();
		} else if (cardPayLayout.getVisibility() == View.VISIBLE) {
			// LeaveConfirmListener receives this fragment.
			ConfirmDialog createDialogWithTitle = new ConfirmDialog(getActivity(), "您的支付尚未完成，是否确定要离开当前页面？", new LeaveConfirmListener(this));
			createDialogWithTitle.getTitleView().setText("");
			createDialogWithTitle.getCancelButton().setText("");
			createDialogWithTitle.getConfirmButton().setText("");
			createDialogWithTitle.show();
			return true;
		} else {
			finishActivity();
		}
		return false;
	}

	final void finishActivity() {
		getActivity().finish();
	}

	/** 预售 */
	private View.OnClickListener yushouClickListener = new YushouClickListener(this);

	/** 金额详情 */
	private View.OnClickListener hotelMoneyClickListener = new HotelMoneyClickListener(this);

	/** 回到首页 */
	private View.OnClickListener mainClickListener = new MainClickListener(this);

	/** 支付 */
	private View.OnClickListener submitClickListener = new SubmitClickListener(this);

	/** 点击日期控件弹出时间选择框 */
	private View.OnClickListener expiryClickListener = new ExpiryClickListener(this);

	/** 证件类型 */
	private View.OnClickListener typeClickListener = new TypeClickListener(this);

	/** 预授权--提示采用在线支付 */
	private View.OnClickListener gopreauClickListener = new GopreauClickListener(this);

	/**
	 * Attached to showToastView in onActivityCreated.
	 */
	private View.OnClickListener toastClickListener = new ToastClickListener(this);

	/** 预授权--提示采用在线支付显示 */
	private View.OnClickListener gopreauShowClickListener = new GopreauShowClickListener(this);

	/** 中行信用卡支付 */
	private View.OnClickListener donkeyClickListener = new DonkeyClickListener(this);

	/** 判断是否可见 */
	public boolean isCardPayOnlyVisible() {
		// Uses the same checks in the same order as handleBackPressed, so it is true exactly when
		// a back press would show the leave dialog.
		boolean returnState = false;
		if (preauthLayoutAll.getVisibility() == View.VISIBLE) {
			returnState = false;
		} else if (yushouLayout.getVisibility() == View.VISIBLE) {
			returnState = false;
		} else if (cardPayLayout.getVisibility() == View.VISIBLE) {
			returnState = true;
		}

		LogUtil.debug("PayCard...isVisibleGone()...returnState:" + returnState);
		return returnState;
	}

	/** 统计埋点 */
	final void trackPayPage(boolean noChangeVisibility, boolean autoPreauth, boolean onPause, boolean isPreNotice, boolean isArriveNotice, boolean isPayPage, boolean isTraveDelay) {
		// Within each category chain, the first true flag in parameter order decides the event.
		// The hotel and free-tour chain is evaluated separately from the ticket, route, biz-type,
		// visa and combination chain, so an order matching a check in each chain is tracked in
		// both.
		String categoryCode = orderResponse.getFatherCategoryCode();
		String traveBizType = orderResponse.getRouteBizType();

		if (AppUtil.isHotel(categoryCode)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (autoPreauth || onPause) {
				// 页面显示或暂停时不统计
			} else if (isPreNotice) {
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD162);
			} else if (isArriveNotice) {
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD187);
			} else if (isPayPage) {
				EventTracker.trackEvent(getActivity(), EventIdsVo.DJJD155);
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}
		} else if (AppUtil.isFreeTour(categoryCode)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isPreNotice) {
				StatisticsUtil.onEvent(getActivity(), "");
			} else if (isArriveNotice) {
				StatisticsUtil.onEvent(getActivity(), "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		}
		if (AppUtil.isTicket(categoryCode)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		} else if (AppUtil.isRoute(categoryCode)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		} else if (AppUtil.isLocalBizType(traveBizType)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		} else if (AppUtil.isOutboundBizType(traveBizType)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		} else if (AppUtil.isInboundBizType(traveBizType)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		} else if (AppUtil.isAroundBizType(traveBizType)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		} else if (AppUtil.isVisa(categoryCode)) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		} else if (AppUtil.isCombination(categoryCode, orderResponse.getCategoryCode())) {
			if (noChangeVisibility) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.BOOKORDERPAY_PAYCARD, "");
			} else if (isTraveDelay) {
				EventTracker.trackViewWithParams(getActivity(), CmViews.CHECKORDER_PAV750, "");
			}

		}

	}

}
