/*
 * Shows one show-ticket order inside a fragment: the order passed in the arguments is drawn into
 * product, price, button, people, mailing and gift sections, and click listeners open the refund,
 * payment, cancel, map, nearby, share, phone and certificate-resend flows. initParams7 reads the
 * arguments in onCreate, onCreateView inflates and bindViews caches the views, and
 * onActivityCreated draws the argument order through fillOrderDetail. The refund and pay clicks
 * set needReload, so onResume asks for fresh detail through the loading layout, and
 * requestFinished handles both the detail reply and the cancel reply. The certificate button
 * shares state with the CountDown singleton, whose stored order id decides whether the button
 * shows a running countdown or the plain resend style.
 */
package com.tellevio.android.order.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.activity.NearbyActivity;
import com.tellevio.android.activity.OnLineBackMoneyActivity;
import com.tellevio.android.activity.ReSendCertActivity;
import com.tellevio.android.groupon.activity.SpecialDetailBaseActivity;
import com.tellevio.android.order.activity.RequestRefundActivity;
import com.tellevio.android.order.util.PromBuyView;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.mine.base.CATEGORY_CODE;
import com.alsaria.android.foundation.statistic.cm.EventIdsVo;
import com.alsaria.base.bean.base.ClientOrdOrderAmountItemVo;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopAddressPerson;
import com.alsaria.base.bean.base.RopOrdAddress;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.bean.dest.ClientComCoordinateVo;
import com.alsaria.base.bean.dest.ClientDestContentVo;
import com.alsaria.resource.dest.ClientDestVo;
import com.alsaria.base.constant.Constants;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.RequestManager;
import com.alsaria.base.router.ActivityRouter;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.EventTracker;
import com.alsaria.base.util.RequestHelper.RequestCallback;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.PhonePopup;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

/**
 * 订单详情的演出票展示界面
 */
public class MineOrderDetailShowTicketFragment extends OrderDetailBaseFragment implements RequestCallback {


	/**
	 * Starts as the "orderdetailbean" argument and is replaced by each successful detail reply in
	 * requestFinished; fillOrderDetail, share, getServicePhone, refreshCertButton and the map
	 * listener all read it, so it must be non-null before the view is built.
	 */
	private RopBaseOrderResponse orderDetail;// 记录订单数据
	/**
	 * Taken from the arguments and never changed; requestOrderDetail sends only these two values
	 * with bizType, so every reload asks for the same order even after orderDetail has been
	 * replaced.
	 */
	private String orderId5;
	private String bizType;
	private View rootView;
	/**
	 * These counters are reset to zero at the person step of each fillOrderDetail run and then
	 * decide which people sections are visible; in the shown loop only playPeopleCount grows, so
	 * the pickup and emergency sections end up hidden.
	 */
	int peoplesCount = 0;
	int playPeopleCount = 0;
	int emergencyCount = 0;
	private LinearLayout peoplesLayout;// 取票人
	private LinearLayout playPeopleLayout;// 出行人
	private LinearLayout emergencyLayout;// 紧急联系人
	private LinearLayout promBuyLayout;
	private LinearLayout promBuyAddLayout;
	private LinearLayout peoplesAddLayout;// 取票人
	private LinearLayout playPeopleAddLayout;// 出行人
	private LinearLayout emergencyAddLayout;// 紧急联系人
	private LinearLayout passInfoAddLayout;
	private LinearLayout totalPriceLayout;
	/**
	 * Saved in onCreateView and used by every row builder (price rows, coupon rows, person rows),
	 * so none of those builders may run before onCreateView.
	 */
	private LayoutInflater inflater;
	private LoadingLayout1 loadingLayout;// 加载圈
	/**
	 * Set to true by the refund and pay clicks just before leaving this screen; onResume consumes
	 * it once and re-requests the detail, and onActivityCreated clears it so the first display
	 * uses the argument order without a network call.
	 */
	private boolean needReload = false;
	private LinearLayout orderItemLayout;

	private LinearLayout orderItemV750Layout;// 商品列表new
	// 产品信息
	private TextView orderNameText;
	private RelativeLayout productAddressArea;
	private RelativeLayout productTimeArea;
	private TextView showDurationText;
	private TextView addressText;

	// 划线
	private View lineThree;
	private View lineFive;
	private View lineFiveNew;
	private View lineSix;

	// 按钮
	private Button goMapBtn;
	private Button goTicketBtn;
	private Button refundBtn;
	private Button onceGoBuyBtn;
	private Button canSendCertBtn;
	private TextView sumMoneyText;
	/**
	 * A new popup is created on every phone click and stored here; its buttons are handled by
	 * popupClickListener.
	 */
	PhonePopup phonePopup;// 选择电话弹窗
	private TextView qrCodeText;
	/**
	 * Set in onDestroy and reported by isDestroyed.
	 */
	private boolean destroyed;

	/**
	 * Built once with this fragment and handed to every PhonePopup created by showPhonePopup.
	 */
	private View.OnClickListener popupClickListener = new PopupClickListener(this);

	public MineOrderDetailShowTicketFragment() {
		super();
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Only prints the stack trace; nothing on screen changes and no retry is made.
	 */
	@Override
	public void requestFailure(Throwable e) {
		e.printStackTrace();
	}

	/**
	 * Handles only result code 105 with non-null data, the same code ReSendCert passes when it
	 * starts ReSendCertActivity: the returned order id becomes the CountDown owner and the
	 * certificate button is redrawn, so it switches to the countdown for that order. Other
	 * results, such as the refund result, are left to onResume and needReload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.d("TicketDetail onActivityResult()....request:" + requestCode + ",,result:" + resultCode);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (resultCode == 105) {
				String orderId = bundle.getString("orderId");
				CountDown.getInstance().setOrderId(orderId);
				refreshCertButton();
			}
		}
	}


	/**
	 * Records the order type label and reads the arguments before any view exists, because
	 * bindViews already needs orderDetail for the service phone text.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.setOrderType(getActivity(), "演出票");
		initParams7();
	}

	/**
	 * Requires arguments to be present; reads the order id, biz type, the serialized order and the
	 * tail code, and passes the tail code to AppUtil with the same type label used in onCreate.
	 */
	private void initParams7() {
		Bundle bundle = getArguments();
		orderId5 = bundle.getString("orderId");
		bizType = bundle.getString("bizType");
		orderDetail = (RopBaseOrderResponse) bundle.getSerializable("orderdetailbean");
		LogUtil.d("OrderDetatil ShowTicket initParams() id:" + orderId5 + ",,biz:" + bizType + ",,mineOrder:" + orderDetail);
		AppUtil.setOrderTailCode(getActivity(), "演出票", bundle.getString("tailCode"));
	}

	/**
	 * Keeps the inflater for the later row builders, then caches every reusable view once through
	 * bindViews; the order data itself is drawn later in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		rootView = this.inflater.inflate(R.layout.mine_order_detail_show_ticket, null);

		bindViews(rootView);
		return rootView;
	}

	/**
	 * 绑定控件
	 * 
	 * @param currentView
	 */
	private void bindViews(View currentView) {
		orderItemLayout = (LinearLayout) currentView.findViewById(R.id.orderItem_v7);// 项目列表
		loadingLayout = (LoadingLayout1) currentView.findViewById(R.id.load_view);
		// 取票人
		peoplesLayout = (LinearLayout) currentView.findViewById(R.id.order_peoples_layout_v7);
		peoplesAddLayout = (LinearLayout) currentView.findViewById(R.id.order_peoples_add_v7);
		// 演出人
		playPeopleLayout = (LinearLayout) currentView.findViewById(R.id.order_playpeople_layout_v7);
		playPeopleAddLayout = (LinearLayout) currentView.findViewById(R.id.order_playpeople_add_v7);
		// 紧急联系人
		emergencyLayout = (LinearLayout) currentView.findViewById(R.id.order_emergency_layout_v7);
		emergencyAddLayout = (LinearLayout) currentView.findViewById(R.id.order_emergency_add_v7);
		refundBtn = (Button) currentView.findViewById(R.id.refund_v7);

		lineFive = currentView.findViewById(R.id.line_five);
		// 邮寄通知人信息
		passInfoAddLayout = (LinearLayout) currentView.findViewById(R.id.order_passinfo_add_v7);
		// 项目信息
		lineThree = currentView.findViewById(R.id.line_three);
		orderNameText = (TextView) currentView.findViewById(R.id.tv_order_name);
		productTimeArea = (RelativeLayout) currentView.findViewById(R.id.order_product_time_v7);
		showDurationText = (TextView) currentView.findViewById(R.id.tv_show_duration);
		productAddressArea = (RelativeLayout) currentView.findViewById(R.id.order_product_address_v7);
		addressText = (TextView) currentView.findViewById(R.id.order_product_addresstv_v7);

		// 去地图&&查看周边
		goMapBtn = (Button) currentView.findViewById(R.id.order_gomap_btn);
		goTicketBtn = (Button) currentView.findViewById(R.id.order_goticket_btn);
		// 一键预订，去支付
		onceGoBuyBtn = (Button) currentView.findViewById(R.id.oncegobuy750);

		// 线条划分2
		lineFiveNew = currentView.findViewById(R.id.line_five_new);
		lineSix = currentView.findViewById(R.id.line_six);

		// 分享
		RelativeLayout shareArea = (RelativeLayout) currentView.findViewById(R.id.order_share_area_v7);
		TextView shareTitle = (TextView) currentView.findViewById(R.id.order_sharetitle_v7);
		// The share area and its title each get their own listener instance; both simply call
		// share().
		shareArea.setOnClickListener(new ShareClickListener());
		shareTitle.setOnClickListener(new ShareClickListener());

		// 电话
		RelativeLayout phoneArea = (RelativeLayout) currentView.findViewById(R.id.order_phone_area_v7);
		TextView phoneTitle = (TextView) currentView.findViewById(R.id.order_phonetitle_v7);
		TextView phoneNum = (TextView) currentView.findViewById(R.id.order_phonenum_v7);
		// getServicePhone reads orderDetail, so this relies on initParams7 having set it in
		// onCreate; the text is set only here and is not updated when a reload replaces
		// orderDetail.
		phoneNum.setText(getServicePhone());
		phoneArea.setOnClickListener(new PhoneClickListener());
		phoneTitle.setOnClickListener(new PhoneClickListener());
		phoneNum.setOnClickListener(new PhoneClickListener());

		totalPriceLayout = (LinearLayout) currentView.findViewById(R.id.ll_show_total_price_gradation);
		sumMoneyText = (TextView) currentView.findViewById(R.id.order_sum_money_gradation);

		promBuyLayout = (LinearLayout) currentView.findViewById(R.id.order_prombuy_layout_v7);
		promBuyAddLayout = (LinearLayout) currentView.findViewById(R.id.order_prombuy_add_v7);

		orderItemV750Layout = (LinearLayout) currentView.findViewById(R.id.orderItem_v750);
		qrCodeText = (TextView) currentView.findViewById(R.id.tv_goto_qrcode);
	}

	/**
	 * Draws the order that came in the arguments, with no network request; needReload is cleared
	 * first so a resume right after creation does not fetch again.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.d("OrderDetatil ShowTicket  onActivityCreated()...");
		needReload = false;
		fillOrderDetail(orderDetail);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d("OrderDetatil ShowTicket  onResume()...");
		// The flag is cleared before requesting, so one refund or pay round-trip causes exactly
		// one reload.
		if (needReload) {
			needReload = false;
			requestOrderDetail();
		}
	}

	/* 请求订单详情 */
	private void requestOrderDetail() {
		// The loading layout performs the request and shows its own loading state; the reply goes
		// to the LoadDetailCallback built with this fragment, and only orderId5 and bizType are
		// sent.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId5);
		params.put("bizType", bizType);
		loadingLayout.loadData(ApiPaths.RequestType.MINE_ORDER_DETAIL, params, new LoadDetailCallback(this));
	}

	@Override
	public void onDestroy() {
		LogUtil.d("OrderDetatil ShowTicket  onDestroy()...");
		// Raised before super.onDestroy so isDestroyed already reports true while the base class
		// tears down.
		destroyed = true;
		super.onDestroy();
	}

	/* 填充UI */
	private void fillOrderDetail(RopBaseOrderResponse orderDetail) {
		// Every container filled here is cleared first, so the method can run again after a reload
		// without duplicating rows. Steps run in this order: header, item rows, price adjustments,
		// totals, buttons, place and time, people, pass code, mailing address, gifts, and finally
		// loadOrderData.
		TextView ordernum = (TextView) rootView.findViewById(R.id.ordernum_v7);
		ordernum.setText("订单号：" + orderDetail.getOrderId());
		TextView orderstatus = (TextView) rootView.findViewById(R.id.orderstatus_v7);
		// getZhViewOrderStatus must not return null here, since trim is called on it directly.
		orderstatus.setText(orderDetail.getZhViewOrderStatus().trim()); // 用trim,不然文字保存不了美观
		String status = orderDetail.getViewOrderStatus();
		// Grey text marks cancelled, paid and completed orders, and orders whose isPayToAlsaria is
		// false while payment status is UNPAY; every other state is pink. Example: status UNPAY
		// with isPayToAlsaria true falls to the pink branch.
		if ("CANCEL".equals(status) || "PAYED".equals(status) || "COMPLETE".equals(status) 
				|| (!orderDetail.isPayToAlsaria() && "UNPAY".equals(orderDetail.getPaymentStatus()))) {
			orderstatus.setTextColor(Color.argb(255, 120, 120, 120));
		} else {
			orderstatus.setTextColor(Color.argb(255, 243, 0, 122));
		}

		RelativeLayout nameArea = (RelativeLayout) rootView.findViewById(R.id.order_name_area_v7);
		// Both the name area and the name text get a ShowProductDetail listener, so a tap on
		// either opens the product detail.
		nameArea.setOnClickListener(new ShowProductDetail(orderDetail));

		TextView name = (TextView) rootView.findViewById(R.id.order_name_v7);
		name.setText(orderDetail.getProductName());
		name.setOnClickListener(new ShowProductDetail(orderDetail));
		// 演出时间
		DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_show_time), "演出时间：" + orderDetail.visitTimeStr);
		// 入场方式
		if (orderDetail.getOrderItemList() != null && orderDetail.getOrderItemList().size() > 0 && orderDetail.getOrderItemList().get(0) != null) {
			TextView tvEnterStyle = (TextView) rootView.findViewById(R.id.tv_entry_style);
			DisplayUtils.setText(tvEnterStyle, "入场方式：" + ((RopOrderItemBaseVo) orderDetail.getOrderItemList().get(0)).getEnterStyle());
			if (!TextUtils.isEmpty(((RopOrderItemBaseVo) orderDetail.getOrderItemList().get(0)).getEnterStyle())) {
				tvEnterStyle.setVisibility(View.VISIBLE);
			}
		}

		// 项目列表
		orderItemLayout.removeAllViews();
		// Two dp converted to pixels; used only as the top margin between coupon rows.
		int vMargin = DisplayUtils.dp2px(getActivity(), 2);
		// Null items are skipped, but the list itself is read without a null check here.
		int itemCount = orderDetail.getOrderItemList().size();
		for (int i = 0; i < itemCount; i++) {
			RopOrderItemBaseVo item = (RopOrderItemBaseVo) orderDetail.getOrderItemList().get(i);
			if (item == null) {
				continue;
			}
			LinearLayout singleArea = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_goodsarea_v750, null);
			TextView shotName = (TextView) singleArea.findViewById(R.id.shotName);
			TextView amountQuantity = (TextView) singleArea.findViewById(R.id.amount_quantity);
			TextView goodsTimes = (TextView) singleArea.findViewById(R.id.order_goods_times);
			TextView actTime = (TextView) singleArea.findViewById(R.id.order_goods_acttime);
			TextView enterStyleTv = (TextView) singleArea.findViewById(R.id.order_goods_enterstyle);
			TextView notUseTime = (TextView) singleArea.findViewById(R.id.order_goods_notUseTime);
			// Each row shows spec and region, then price times quantity; for example price 180 and
			// quantity 2 give "¥180×2". The time, act time, enter style and not-use rows of the
			// item layout are all hidden for show tickets.
			shotName.setText(item.getGoodsSpec() + " " + item.getShowTicketRegion());
			SpannableHelper.getInstance().setPriceText(amountQuantity, "¥" + item.getPriceYuan() + "×" + item.getQuantity());
			notUseTime.setVisibility(View.GONE);
			actTime.setVisibility(View.GONE);
			enterStyleTv.setVisibility(View.GONE);
			goodsTimes.setVisibility(View.GONE);
			orderItemLayout.addView(singleArea);
		}

		// 项目列表
		orderItemV750Layout.removeAllViews();

		// 快递费
		addExpressPrice(orderDetail, orderItemV750Layout);
		// 处理优惠券
		addCouponItems(orderDetail, orderItemV750Layout, vMargin);

		// 添加支付立减
		addVerticalReduction(orderDetail, orderItemV750Layout);
		if(orderItemV750Layout.getChildCount()==0){
			orderItemV750Layout.setVisibility(View.GONE);
			lineThree.setVisibility(View.GONE);
		}
		// 订单总金额
		TextView sumMoney = (TextView) rootView.findViewById(R.id.order_sum_money_tv_v7);
		// The total is the ought amount in yuan, turned into a string and passed through
		// StringUtils.formatPrice.
		SpannableHelper.getInstance().setPriceText(sumMoney, "¥" + StringUtils.formatPrice(String.valueOf(orderDetail.getOughtAmountYuan())));
		
		/* 阶梯价 */
		if(AppUtil.isGradationOrder(orderDetail) && !orderDetail.promotedOrder){
			AppUtil.showGradationPrice(totalPriceLayout, orderDetail, sumMoneyText);
		} else {
			totalPriceLayout.setVisibility(View.GONE);
		}

		// 下单时间
		TextView order_create_time = (TextView) rootView.findViewById(R.id.order_create_time_v7);
		DisplayUtils.setText(order_create_time, "下单时间：" + orderDetail.getCreateTime());
		// 支付方式
		TextView payType = (TextView) rootView.findViewById(R.id.pay_type_v7);
		DisplayUtils.setText(payType, "支付方式：" + orderDetail.getZhPaymentTarget());

		LinearLayout btnArea = (LinearLayout) rootView.findViewById(R.id.statesLayout_v7);
		Button cancelOrderBtn = (Button) rootView.findViewById(R.id.cancelorder_v7);
		Button gotoPayBtn = (Button) rootView.findViewById(R.id.gotopay_v7);
		canSendCertBtn = (Button) rootView.findViewById(R.id.can_send_certBtn_v7);
		
		
		// Counts down from 4, and every branch below that hides an action button subtracts one.
		// The button area and its divider are hidden only when this reaches zero.
		int showCount = 4;
		// 申请退款
		if (orderDetail.isShowRefundOnlineBtn() || orderDetail.allowNotRefundOnline) {
			refundBtn.setVisibility(View.VISIBLE);
			if(orderDetail.allowNotRefundOnline) {
				refundBtn.setText("不可退款");
			}
			if (orderDetail.isGreyBtn() && "BIZ_VST".equals(orderDetail.getBizType())) {
				DisplayUtils.setBackground(refundBtn, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
			} else {
				DisplayUtils.setBackground(refundBtn, getActivity().getResources().getDrawable(R.drawable.mine_v7order_gopay));
			}
			refundBtn.setOnClickListener(new refundOrder(orderDetail));
		} else {
			refundBtn.setVisibility(View.GONE);
			showCount--;
		}
		if (orderDetail.isCanCancel()) {
			cancelOrderBtn.setVisibility(View.VISIBLE);
			// Gradation orders get the two-step cancel dialog; the flag is computed here once per
			// render.
			cancelOrderBtn.setOnClickListener(new CancelOrderListner(orderDetail, AppUtil.isGradationOrder(orderDetail)));
			cancelOrderBtn.setText("取消订单");
		} else {
			cancelOrderBtn.setVisibility(View.GONE);
			showCount--;
		}
		// Payable orders paid to isPayToAlsaria get an active pay button. An unpayable order still
		// waiting for resource confirmation gets a visible grey pay button with no listener set
		// here. Every remaining case hides the button and counts it off. Example: isCanToPay
		// false, needs confirmation, confirming, isPayToAlsaria true selects the grey branch.
		if(orderDetail.isCanToPay() && orderDetail.isPayToAlsaria()){
			gotoPayBtn.setVisibility(View.VISIBLE);
			gotoPayBtn.setText("去支付");
			DisplayUtils.setBackground(gotoPayBtn, getActivity().getResources().getDrawable(R.drawable.mine_v7order_gopay));
			gotoPayBtn.setOnClickListener(new BookOrderPay(orderDetail));
		}else if(!orderDetail.isCanToPay() && orderDetail.isNeedResourceConfirm() && orderDetail.resourceConfirming() && orderDetail.isPayToAlsaria()){
			gotoPayBtn.setVisibility(View.VISIBLE);
			gotoPayBtn.setText("去支付");
			DisplayUtils.setBackground(gotoPayBtn,getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
		}else if(orderDetail.isCanToPay() && orderDetail.isNeedResourceConfirm() && orderDetail.resourceFonfirmLack()){
			gotoPayBtn.setVisibility(View.GONE);
			showCount--;
		}else if(!"PAYED".equals(status) 
				&& !"COMPLETE".equals(status)){
			gotoPayBtn.setVisibility(View.GONE);
			showCount--;
		}else{
			gotoPayBtn.setVisibility(View.GONE);
			showCount--;
		}
		if (orderDetail.isCanSendCert()) {
			// refreshCertButton decides text, background and countdown; a shown certificate button
			// is not counted off.
			refreshCertButton();
		} else {
			canSendCertBtn.setVisibility(View.GONE);
			showCount--;
		}
		// Example: refund and cancel hidden, pay shown, certificate hidden gives 4 − 3 = 1, so the
		// area stays visible; with all four hidden the count is 0 and both the area and lineFive
		// are hidden.
		if (showCount == 0) {
			btnArea.setVisibility(View.GONE);
			lineFive.setVisibility(View.GONE);
		} else {
			btnArea.setVisibility(View.VISIBLE);
		}

		// 地点时间
		fillDestInfo(orderDetail);

		// 处理所有人员：出行人，取票人或联系人
		peoplesAddLayout.removeAllViews();
		// Each container is cleared together with its counter so a re-render starts from an empty
		// section.
		peoplesCount = 0;
		playPeopleAddLayout.removeAllViews();
		playPeopleCount = 0;
		emergencyAddLayout.removeAllViews();
		emergencyCount = 0;
		// The person list is read without a null check. Contacts are skipped and emergency persons
		// add nothing; only travellers become rows.
		for (RopOrdPersonBaseVo person : orderDetail.getOrderPersonList()) {
			if ("CONTACT".equals(person.getPersonType())) {
				// 联系人不在此处显示
			} else if ("TRAVELLER".equals(person.getPersonType())) {
				LinearLayout singleView = null;
				// Only the first traveller gets the contact tag; index 0 also hides the divider,
				// so the first row has no line above it and a "(联系人)" suffix.
				if (playPeopleCount == 0) {
					singleView = createPersonView(person, playPeopleCount, true);
				} else {
					singleView = createPersonView(person, playPeopleCount, false);
				}
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				playPeopleAddLayout.addView(singleView, layoutParams);
				playPeopleCount++;
			} else if ("EMERGENCY".equals(person.getPersonType())) {
			}
		}

		if (peoplesCount <= 0) {
			peoplesLayout.setVisibility(View.GONE);
		} else {
			peoplesLayout.setVisibility(View.VISIBLE);
		}
		if (playPeopleCount <= 0) {
			playPeopleLayout.setVisibility(View.GONE);
		} else {
			playPeopleLayout.setVisibility(View.VISIBLE);
		}
		if (emergencyCount <= 0) {
			emergencyLayout.setVisibility(View.GONE);
		} else {
			emergencyLayout.setVisibility(View.VISIBLE);
		}
		
		// The pass code entry appears only when the order has a non-empty pass code id; its
		// listener gets this fragment and the current order.
		if(TextUtils.isEmpty(orderDetail.getPassCodeId())){
			qrCodeText.setVisibility(View.GONE);
		}else{
			qrCodeText.setVisibility(View.VISIBLE);
			qrCodeText.setOnClickListener(new PassCodeClickListener(this, orderDetail));
		}

		// 邮寄函类型的收取人信息放在下面
		RopAddressPerson ropAddressPerson = orderDetail.getRopAddressPerson();
		// The recipient block is filled only for mailed-notice tickets that have both an address
		// person and a main order item; otherwise the whole block is hidden. The address and
		// postcode are set only when an order address exists, and the address text comes from its
		// toString.
		if (ropAddressPerson != null && orderDetail.getMainClientOrderItemBaseVo() != null
				&& "NOTICETYPE_DISPLAY".equals(orderDetail.getMainClientOrderItemBaseVo().getTicketType())) {
			DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_name), "收件人：" + ropAddressPerson.fullName);
			DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_phone), "联系电话：" + ropAddressPerson.mobile);
			RopOrdAddress ropOrdAddress = orderDetail.getRopOrdAddress();
			if (ropOrdAddress != null) {
				DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_address), "地址：" + ropOrdAddress.toString());
				DisplayUtils.setText((TextView) rootView.findViewById(R.id.tv_recipient_postcode), "邮政编码：" + ropOrdAddress.postalCode);
			}
		} else {
			rootView.findViewById(R.id.ll_recipient).setVisibility(View.GONE);
		}

		// The gift section is rebuilt from a fresh PromBuyView each render and hidden when the
		// list is null or empty.
		if (orderDetail.getPromBuyPresentList() != null && orderDetail.getPromBuyPresentList().size() > 0) {
			promBuyLayout.setVisibility(View.VISIBLE);
			PromBuyView promBuyView = new PromBuyView(getActivity(), orderDetail.getPromBuyPresentList());
			promBuyAddLayout.removeAllViews();
			promBuyAddLayout.addView(promBuyView);
		} else {
			promBuyLayout.setVisibility(View.GONE);
		}

		// Runs last, so the same order is handed to loadOrderData only after every section above
		// is filled.
		loadOrderData(orderDetail);

	}

	/**
	 * 添加快递费
	 * 
	 * @param orderDetail
	 * @param orderItemLayout
	 */
	private void addExpressPrice(RopBaseOrderResponse orderDetail, LinearLayout orderItemLayout) {
		// 先看需不需要添加邮费
		double expressPrice = orderDetail.getTotalExpressPrice();
		// A fee row is added only for a positive total express price; the amount is the raw double
		// joined to the text, so 10 shows as "¥10.0", unlike the formatted pay-reduction row.
		if (expressPrice > 0) {
			// 如果邮费大于0，填充邮费
			RelativeLayout expreeTv = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
			TextView express = (TextView) expreeTv.findViewById(R.id.shotName);
			TextView expressPriceTv = (TextView) expreeTv.findViewById(R.id.amount_quantity);
			express.setText("快递费");
			expressPriceTv.setText("¥" + expressPrice);

			orderItemLayout.addView(expreeTv);
		}
	}

	/**
	 * 添加优惠券及其他 PROMOTION_PRICE("优惠活动") COUPON_PRICE("优惠券")
	 */
	private void addCouponItems(RopBaseOrderResponse orderDetail, LinearLayout orderItemLayout, int margin) {
		// Only entries whose type name is PROMOTION_PRICE or COUPON_PRICE become rows, each with
		// the given top margin and a "-¥" amount; any other type is skipped after its row is
		// inflated, so nothing is added for it. A null or empty list adds nothing.
		List<ClientOrdOrderAmountItemVo> couponList = orderDetail.getClientOrdOrderAmountItemVoList();
		if (couponList != null && couponList.size() > 0) {
			LogUtil.d("coupone size:" + couponList.size());
			for (ClientOrdOrderAmountItemVo amount : couponList) {
				RelativeLayout couponTv = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
				LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				linearParams.setMargins(0, margin, 0, 0);
				TextView amountTypeName = (TextView) couponTv.findViewById(R.id.shotName);
				TextView amountTv = (TextView) couponTv.findViewById(R.id.amount_quantity);

				String amountType = amount.getOrderAmountType();
				// Types are compared by enum name against the string from the order, so the
				// spelling must match the enum constants exactly.
				if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.PROMOTION_PRICE.name().equals(amountType)) {
					amountTypeName.setText("优惠活动");
				} else if (ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.COUPON_PRICE.name().equals(amountType)) {
					amountTypeName.setText("优惠券");
				} else {
					continue;
				}
				amountTv.setText("-¥" + amount.getItemAmountYuan());
				orderItemLayout.addView(couponTv, linearParams);
			}
		}
	}

	/**
	 * 添加支付立减
	 * 
	 * @param orderDetail
	 * @param orderItemLayout
	 */
	private void addVerticalReduction(RopBaseOrderResponse orderDetail, LinearLayout orderItemLayout) {
		// 先看需不需要添加立减项
		double verticalReduction = orderDetail.payVerticalReduction;
		// A row is added only for a positive reduction; its margins of 3 are raw pixels, not
		// converted from dp, and the amount goes through StringUtils.formatPrice.
		if (verticalReduction > 0) {
			// 如果支付立减金额大于0，填充支付立减项
			RelativeLayout couponTv = (RelativeLayout) inflater.inflate(R.layout.mine_order_detail_single_area, null);
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			linearParams.setMargins(0, 3, 0, 3);
			TextView amountTypeName = (TextView) couponTv.findViewById(R.id.shotName);
			TextView amountTv = (TextView) couponTv.findViewById(R.id.amount_quantity);
			amountTypeName.setText("支付立减");
			amountTv.setText("-¥" + StringUtils.formatPrice(verticalReduction + ""));
			orderItemLayout.addView(couponTv, linearParams);
		}
	}

	/**
	 * 查找百度坐标，没有百度坐标时返回列表中的最后一个坐标
	 * 
	 * @param destVo
	 */
	private ClientComCoordinateVo findBaiduCoordinate(ClientDestVo destVo) {
		// Each coordinate is remembered as the loop passes it, and the loop stops at the first
		// BAIDU entry; with none, the last entry is returned, and a null or empty list returns
		// null. Example: types [A, BAIDU, B] return the BAIDU entry, while [A, B] return B.
		ClientComCoordinateVo des = null;
		List<ClientComCoordinateVo> coordinateVos = destVo.getClientComCoordinateVos();
		if (coordinateVos != null) {
			for (ClientComCoordinateVo coordinate : coordinateVos) {
				des = coordinate;
				if (ClientComCoordinateVo.COORD_TYPE.BAIDU.getCode().equals(coordinate.getCoordType())) {
					break;
				}
			}
		}
		return des;
	}

	/**
	 * Without a destination nothing here runs, so the name, duration, address and map listeners
	 * are not updated.
	 */
	private void fillDestInfo(RopBaseOrderResponse detail) {

		ClientDestVo dest = detail.getClientDestVo();

		if (dest == null)
			return;

		/* 景点 */
		orderNameText.setText(detail.getProductName());

		// Coordinates stay 0 when no coordinate is found; LocationMapClickListener treats a zero
		// latitude or longitude as "cannot locate".
		double latitude = 0;
		double longitude = 0;
		ClientComCoordinateVo des = findBaiduCoordinate(dest);
		if (des != null) {
			latitude = des.getLatitude();
			longitude = des.getLongitude();
		}
		// The duration is always shown, joined into the text as it stands, even when the value is
		// null.
		String showDuration = detail.showDuration;
		DisplayUtils.setText(showDurationText, "演出时长:" + showDuration + "分钟(以实际演出时间为准)");
		ClientDestContentVo destContent = dest.getClientDestContentVo();
		// An empty address is still passed to the map listener when the destination content has
		// none.
		String address = "";
		if (destContent != null && !StringUtils.isEmpty(destContent.getAddress())) {
			productAddressArea.setVisibility(View.VISIBLE);
			lineSix.setVisibility(View.VISIBLE);
			address = destContent.getAddress();
			addressText.setText(address);
		} else {// address为空,不显示
			productAddressArea.setVisibility(View.GONE);
			lineSix.setVisibility(View.GONE);
		}

		// New listeners replace the old ones on every render, so they always carry this render's
		// coordinates and address.
		goMapBtn.setOnClickListener(new LocationMapClickListener(latitude, longitude, address));
		goTicketBtn.setOnClickListener(new NearbyClickListener(latitude, longitude));
	}


	/* 分享 */
	private void share() {
		// shareUtils is created once and reused on later clicks, even after a reload replaces
		// orderDetail. The content is picked by comparing rootView's id with weibo_share;
		// otherwise the WeiXin content is used. If construction throws, the error is logged and
		// the method returns, so the next click tries again.
		if (shareUtils == null) {
			String shareContent = "";
			if (rootView.getId() == R.id.weibo_share) {
				shareContent = orderDetail.getShareWeiBoContent();
			} else {
				shareContent = orderDetail.getShareWeiXinContent();
			}
			String iconUrl = orderDetail.getImage();
			Bundle shareBundle = new Bundle();

			shareBundle.putString("productURL", orderDetail.getWapUrl());
			shareBundle.putString("shareTitle", orderDetail.getShareContentTitle());
			shareBundle.putString("shareContent", shareContent);
			shareBundle.putString("shareImage_url", iconUrl);
			shareBundle.putString("productType", Constants.ProductType.TICKET.getValue());
			try{
				shareUtils = new ShareUtils(getActivity(), shareBundle);
			}catch(Exception e){
				LogUtil.d("shareUtils "+e.getMessage());
				return;
			}
		}
		shareUtils.share();
	}

	final String getServicePhone() {
		// Chooses between two service numbers by the order's orCodeOrder flag; used both for the
		// phone text in bindViews and for the popup.
		return orderDetail.orCodeOrder ? "400-1234-567" : "4000-123-456";
	}

	// 打电话
	private void showPhonePopup() {
		// A new popup is built on every call, given this call's number, and anchored at the bottom
		// centre of rootView.
		phonePopup = new PhonePopup(getActivity(), popupClickListener, null);
		phonePopup.getPhoneText().setText(getServicePhone());
		phonePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * 创建人员信息视图
	 * 
	 * @param data
	 *        人员信息
	 * @param index
	 *        序号，第一个不显示分隔线
	 * @param showContactTag
	 *        姓名后是否标注联系人
	 */
	private LinearLayout createPersonView(Object data, int index, boolean showContactTag) {
		// The data must be a person object, since the cast is unchecked. The name text is set only
		// when non-empty, the phone row is hidden when the mobile is empty, and the ID row is
		// shown only when both type and number exist; with an empty ID type this code leaves the
		// ID row's visibility as the layout has it.
		RopOrdPersonBaseVo person = (RopOrdPersonBaseVo) data;
		LinearLayout personArea = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_personarea, null);
		View line = personArea.findViewById(R.id.line);
		if (index == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}
		TextView nameText = (TextView) personArea.findViewById(R.id.person_name);
		String fullName = person.getFullName();
		String mobile = person.getMobile();
		String idType = person.getIdType();
		String idNo = person.getIdNo();
		if (!StringUtils.isEmpty(fullName)) {
			if (showContactTag) {
				nameText.setText("姓名：" + fullName + "(联系人)");
			} else {
				nameText.setText("姓名：" + fullName);
			}
		}
		TextView phoneText = (TextView) personArea.findViewById(R.id.phone_num);
		if (!StringUtils.isEmpty(mobile)) {
			phoneText.setVisibility(View.VISIBLE);
			phoneText.setText("手机号：" + mobile);
		} else {
			phoneText.setVisibility(View.GONE);
		}
		TextView cardText = (TextView) personArea.findViewById(R.id.card_num);
		if (!StringUtils.isEmpty(idType)) {
			if (!StringUtils.isEmpty(idNo)) {
				cardText.setVisibility(View.VISIBLE);
				// Constants.IdType.getName turns the type code into its display label, placed
				// before the number.
				cardText.setText(Constants.IdType.getName(idType) + "：" + idNo);
			} else {
				cardText.setVisibility(View.GONE);
			}
		}
		return personArea;
	}

	public class refundOrder implements OnClickListener {

		private RopBaseOrderResponse orderResponse;

		/**
		 * orderResponse stays null when the argument is not an order.
		 */
		refundOrder(Object data) {
			if (data instanceof RopBaseOrderResponse) {
				this.orderResponse = (RopBaseOrderResponse) data;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// When online refund is not allowed the click only shows the tip, before any other
			// check.
			if(orderResponse.allowNotRefundOnline) {
				AppUtil.showTipsDialog(getActivity(), orderResponse.getNotAllowTips());
				// Every early return calls onClickEventExit so each enter event is paired with an
				// exit.
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			if (orderResponse.isShowRefundOnlineBtn()) {
				// When online refund is shown and allowed: the event is tracked, offline or O2O
				// orders get only the tip, an empty order id gets a toast, and otherwise the
				// refund screen opens; when refund is shown but not allowed the tip is shown
				// instead.
				if (orderResponse.isAllowRefundOnline()) {// 可退款在线退款
					EventTracker.onEvent(getActivity(), EventIdsVo.WD161);
					// 线下或O2O订单只提示不可退
					if (orderResponse.isOfflineBuOrOTO()) {
						AppUtil.showTipsDialog(getActivity(), orderResponse.getNotAllowTips());
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					if (StringUtils.isEmpty(orderResponse.getOrderId())) {
						ToastUtil.show(getActivity(), "没有订单号，您不能退款哦", false);
						NBSEventTraceEngine.onClickEventExit();
						return;
					}
					// getBizType must not be null here. BIZ_VST orders go to RequestRefundActivity
					// with the id inside a nested "bundle" extra, and all others go to
					// OnLineBackMoneyActivity with flat extras.
					if (orderResponse.getBizType().equals("BIZ_VST")){
						//票类新退款
						Intent intent = new Intent(getActivity(),RequestRefundActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", orderResponse.getOrderId());
						intent.putExtra("bundle", bundle);
						startActivityForResult(intent,22134);
					}else{
						//老退款
						Intent intent = new Intent(getActivity(), OnLineBackMoneyActivity.class);
						intent.putExtra("orderId", orderResponse.getOrderId());
						// Within this branch the biz type is not BIZ_VST, so old_order is always
						// true here.
						intent.putExtra("old_order", "BIZ_VST".equals(orderResponse.getBizType()) ? false : true);
						startActivityForResult(intent, 22134);
					}
					// 返回后需要重新刷新订单详情
					needReload = true;

				} else {
					AppUtil.showTipsDialog(getActivity(), orderResponse.getNotAllowTips());
				}
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/* 打电话 */
	private class PhoneClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Records the WD062 statistics event before opening the phone popup.
			StatisticsUtil.onEvent(getActivity(), "WD062");
			showPhonePopup();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/* 分享 */
	private class ShareClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			share();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/* 商品详情 */
	public class ShowProductDetail implements OnClickListener {
		RopBaseOrderResponse orderResponse;

		public ShowProductDetail(Object data) {
			if (data instanceof RopBaseOrderResponse) {
				this.orderResponse = (RopBaseOrderResponse) data;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Nothing happens when the listener was built from something that is not an order.
			if (orderResponse != null) {
				openProductDetail();
			}
			NBSEventTraceEngine.onClickEventExit();
		}

		/**
		 * Group-buy and seckill orders with a main item open SpecialDetailBaseActivity with
		 * product, goods and branch ids inside a nested "bundle" extra; all other orders go by
		 * father category.
		 */
		private void openProductDetail() {
			// 团购拉起新的有团号的详情页
			if (orderResponse.getMainClientOrderItemBaseVo() != null
					&& ("groupbuy".equals(orderResponse.getSaleChannel()) || "seckill".equals(orderResponse.getSaleChannel()))) {
				RopOrderItemBaseVo orderItem = orderResponse.getMainClientOrderItemBaseVo();
				Intent intent = new Intent(getActivity(), SpecialDetailBaseActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("productId", orderItem.getProductId());
				bundle.putString("suppGoodsId", orderItem.getSuppGoodsId());
				bundle.putString("branchType", orderItem.getBranchType());
				intent.putExtra("bundle", bundle);
				startActivity(intent);
			} else {
				openCategoryDetail(orderResponse);
			}
		}

		/**
		 * Maps the father category code onto one of six CATEGORY_CODE values and lets that value
		 * open its detail screen; an unmatched code leaves code null and the click does nothing.
		 */
		private void openCategoryDetail(RopBaseOrderResponse orderDetail) {
			CATEGORY_CODE code = null;
			if (CATEGORY_CODE.CATEGORY_TICKET.getCode().equals(orderDetail.getFatherCategoryCode())){
				//门票订单,
				code = CATEGORY_CODE.CATEGORY_TICKET;
			} else if (CATEGORY_CODE.CATEGORY_ROUTE.getCode().equals(orderDetail.getFatherCategoryCode())){
				//跟团或自由行订单
				code = CATEGORY_CODE.CATEGORY_ROUTE;
			} else if (CATEGORY_CODE.CATEGORY_HOTEL.getCode().equals(orderDetail.getFatherCategoryCode())){
				//酒店
				code = CATEGORY_CODE.CATEGORY_HOTEL;
			} else if (CATEGORY_CODE.CATEGORY_CRUISE.getCode().equals(orderDetail.getFatherCategoryCode())){
				//邮轮
				code = CATEGORY_CODE.CATEGORY_CRUISE;
			} else if (CATEGORY_CODE.CATEGORY_VISA.getCode().equals(orderDetail.getFatherCategoryCode())){
				//签证
				code = CATEGORY_CODE.CATEGORY_VISA;
			} else if (CATEGORY_CODE.CATEGORY_LOCAL_PLAY.getCode().equals(orderDetail.getFatherCategoryCode())){
				//当地参团订单,
				code = CATEGORY_CODE.CATEGORY_LOCAL_PLAY;
			}
			if(code!=null){
				code.intent2DetailActivity(getActivity(), orderDetail);
			}
		}
	}

	/* 周边游 */
	private class NearbyClickListener implements OnClickListener {
		private double latitude;
		private double longitude;

		public NearbyClickListener(double lati, double longi) {
			this.latitude = lati;
			this.longitude = longi;
		}

		@Override
		public void onClick(View v) {
			// Coordinates are passed as they were at render time with no zero check, so an order
			// without coordinates opens the nearby screen at 0, 0.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent(getActivity(), NearbyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("show_left_bar", true);
			bundle.putString("from", "from_ticket");
			bundle.putDouble("lon", longitude);
			bundle.putDouble("lat", latitude);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/** 百度地图参数 */
	private class LocationMapClickListener implements OnClickListener {
		private String address = "";
		private double latitude;
		private double longitude;

		public LocationMapClickListener(double lati, double longi, String address) {
			latitude = lati;
			longitude = longi;
			this.address = address;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// A missing order or a zero latitude or longitude shows "无法定位该景点" instead of opening
			// the map.
			if (null == orderDetail || latitude == 0.0 || longitude == 0.0) {
				ToastUtil.show(getActivity(), "无法定位该景点", false);
				NBSEventTraceEngine.onClickEventExit();
				return;
			}
			Intent intent = new Intent();
			// The values pass through LatLng and are read straight back, so the bundle carries the
			// same latitude and longitude.
			LatLng latLng = new LatLng(latitude, longitude);
			double lat = latLng.latitude;
			double lon = latLng.longitude;
			Bundle bundle = new Bundle();
			bundle.putDouble("lat", lat);
			bundle.putDouble("lon", lon);
			// The main order item must exist here, since its main product id is read directly.
			bundle.putString("id", orderDetail.getMainClientOrderItemBaseVo().getMainProductId());
			bundle.putString("name", orderDetail.getProductName());
			bundle.putString("adress", address);// 地址
			bundle.putString("price", StringUtils.formatPrice("" + orderDetail.getOughtAmountYuan()));
			bundle.putString("url", orderDetail.getImage());
			intent.putExtra("bundle", bundle);
			// The map screen is opened through ActivityRouter by its route string, not by class.
			ActivityRouter.startActivity(getActivity(),"ticket/TicketLocationMapActivity",intent);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/* 网络请求相关 */
	private void requestFinished(String result, String requestMethod) {
		LogUtil.d("order detail ticket requestFinished is:" + result);
		// Replies are told apart by request method; any other method is ignored.
		if (ApiPaths.RequestType.MINE_ORDER_DETAIL.getMethod().equals(requestMethod)) {
			if (orderDetail == null)
				orderDetail = new RopBaseOrderResponse();
			// On a code of 1 with data, orderDetail is replaced and the screen redrawn; any other
			// reply leaves the previous order on screen.
			CommonModel commonModel = (CommonModel) JsonUtil.fromJson(result, new OrderDetailTypeToken(this).getType());
			if (commonModel != null && commonModel.getCode() == 1 && commonModel.data != null) {
				orderDetail = (RopBaseOrderResponse) commonModel.data;
				fillOrderDetail(orderDetail);
			}
		} else if (ApiPaths.RequestType.MINE_ORDER_CANCEL.getMethod().equals(requestMethod)) {
			CommonModel commonModel = (CommonModel) JsonUtil.fromJson(result, new CancelOrderTypeToken(this).getType());
			// Dismisses the progress that cancelOrder showed, before any result branch.
			dismissProgress();

			// Success toasts and reloads the detail; failure shows the server's message when it
			// has one and a fixed failure text otherwise.
			if (commonModel != null && commonModel.getCode() == 1) {
				ToastUtil.show(getActivity(), "订单取消成功！", true);
				requestOrderDetail();
			} else if (commonModel != null && !StringUtils.isEmpty(commonModel.getMessage())) {
				ToastUtil.show(getActivity(), commonModel.getMessage(), false);
			} else {
				ToastUtil.show(getActivity(), "订单取消失败！", false);
			}

		}
	}

	/* 取消订单 */
	private void cancelOrder(String orderId) {
		// The progress shown here is dismissed only when the cancel reply reaches requestFinished.
		showProgress();
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		// The reply goes to CancelOrderCallback built with this fragment and false.
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_ORDER_CANCEL, params, new CancelOrderCallback(this, false));
	}

	public class CancelOrderListner implements OnClickListener {
		RopBaseOrderResponse orderResponse;
		boolean twoStepCancel;

		/**
		 * twoStepCancel stays false when the argument is not an order.
		 */
		public CancelOrderListner(Object data,boolean twoStepCancel) {
			if (data instanceof RopBaseOrderResponse) {
				this.orderResponse = (RopBaseOrderResponse) data;
				this.twoStepCancel = twoStepCancel;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			String content_one = getResources().getString(R.string.v730cancelorder_one);
			// Two-step orders use the second message and hide the dialog's cancel button, leaving
			// only confirm; others show both buttons. The confirm is handled by
			// CancelDialogListener built with this listener.
			String message = twoStepCancel ? getResources().getString(R.string.v730cancelorder_two) : content_one;
			ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), message, new CancelDialogListener(this));
			confirmDialog.getTitleView().setText("取消订单");
			
			if(twoStepCancel) {
				confirmDialog.getCancelButton().setVisibility(View.GONE);
			} else {
				confirmDialog.getCancelButton().setVisibility(View.VISIBLE);
				confirmDialog.getCancelButton().setText("取消");
			}
			confirmDialog.getConfirmButton().setText("确定");
			confirmDialog.show();
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 去支付
	 */
	public class BookOrderPay implements OnClickListener {

		private RopBaseOrderResponse orderResponse;

		public BookOrderPay(Object data) {
			if (data instanceof RopBaseOrderResponse) {
				this.orderResponse = (RopBaseOrderResponse) data;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// Set before leaving for payment so the returning onResume refreshes the order state.
			needReload = true;
			AppUtil.gotoPay(getActivity(), orderResponse);
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	public class ReSendCert implements OnClickListener {

		private Context context;
		private RopBaseOrderResponse orderResponse;
		/**
		 * The handler is bound to the thread that builds the listener, which is the thread running
		 * fillOrderDetail.
		 */
		private Handler handler = new Handler();

		public ReSendCert(Context context, Object data) {
			this.context = context;
			if (data instanceof RopBaseOrderResponse) {
				this.orderResponse = (RopBaseOrderResponse) data;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// When CountDown holds any order id, ReSendRunnable is posted; otherwise
			// ReSendCertActivity opens with request code 105, whose result onActivityResult
			// handles.
			String id = CountDown.getInstance().getOrderId();
			if (id != null) {
				handler.post(new ReSendRunnable(this));
			} else {
				Intent intent = new Intent();
				intent.setClass(context, ReSendCertActivity.class);
				intent.putExtra("order", orderResponse);
				startActivityForResult(intent, 105);
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 获取订单状态，调整申请发送凭证按钮
	 */
	public void refreshCertButton() {
		// canSendCertBtn is assigned only in fillOrderDetail, so this check skips a call from
		// onActivityResult that arrives before the first render.
		if (canSendCertBtn != null) {
			canSendCertBtn.setVisibility(View.VISIBLE);
			// 查看当前倒计时所属订单号
			String current = CountDown.getInstance().getOrderId();
			CountDown.getInstance().setContext(getActivity());
			// 将倒计时所属订单号先缓存
			canSendCertBtn.setTag(current);

			// 刷新当前订单号
			String orderId = orderDetail.getOrderId();
			if (!StringUtils.isEmpty(orderId)) {
				// 匹配看是否跟缓存的订单一致
				if (orderId.equals(current)) {
					CountDown.getInstance().setButton(canSendCertBtn);
					DisplayUtils.setBackground(canSendCertBtn, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
					canSendCertBtn.setText(getActivity().getResources().getString(R.string.can_send_cert_new) + CountDown.getInstance().getRemainTime());
					if (!CountDown.getInstance().isRunning()) {
						CountDown.getInstance().start();
					}
				} else {
					canSendCertBtn.setTag(orderId);
					canSendCertBtn.setText(getActivity().getResources().getString(R.string.can_send_cert_new));
					DisplayUtils.setBackground(canSendCertBtn, getActivity().getResources().getDrawable(R.drawable.mine_v7order_resend));
				}
				// The resend listener is attached only when this order has a non-empty id.
				canSendCertBtn.setOnClickListener(new ReSendCert(getActivity(), orderDetail));
			}
		}
	}

	@Override
	public boolean isDestroyed() {
		// Reports the flag set in onDestroy.
		return destroyed;
	}
}
