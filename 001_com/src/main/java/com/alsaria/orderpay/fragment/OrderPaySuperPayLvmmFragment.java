/*
 * Runs an order's payment page: it shows the order, a bonus offset, a stored-value deposit
 * ("cunkuan") offset and the server-provided payment channels, then drives payment through them in
 * a fixed order. onActivityCreated asks for the remaining pay time, and onRequestFinished
 * dispatches each response by its `extra` tag to render the order, continue a bonus payment or
 * hand off to a channel SDK or web page. The selected channel is the integer payState (1 to 6),
 * restored from and saved to the "pay_state" preference. The flags bonusEnabled, cunkuanEnabled
 * and payable are recomputed by the refresh methods and then read by submitPay and
 * selectPayMethod. Payment goes bonus first (server request), then deposit
 * (BookOrderCunKuanPayActivity for a result), then the chosen channel; onResume reloads the order
 * after a payment returns.
 */
package com.alsaria.orderpay.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.app.AppFlags;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.dialog.ConfirmDialog;
import com.alsaria.base.http.HttpClient;
import com.alsaria.base.http.Urls;
import com.alsaria.base.route.BundleRouteUtils;
import com.alsaria.base.pay.AlipayParams;
import com.alsaria.base.pay.bean.UminPayModel;
import com.alsaria.base.router.IntentNavigator;
import com.alsaria.base.util.AppInstallUtil;
import com.alsaria.base.util.SortTracker;
import com.alsaria.base.util.ToastUtil;
import com.alsaria.base.view.ActionBarView;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.orderpay.R;
import com.alsaria.orderpay.activity.BookOrderCunKuanPayActivity;
import com.alsaria.orderpay.activity.BookOrderPayActivity;
import com.alsaria.orderpay.http.OrderPayUrlEnum;
import com.alsaria.orderpay.model.BookOrderDetailItem;
import com.alsaria.orderpay.model.BookOrderDetailResponse;
import com.alsaria.orderpay.model.OrderPayBonusPayModel;
import com.alsaria.orderpay.model.OrderWaitPayTimeResponse;
import com.alsaria.orderpay.util.OrderPayDialogUtil;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.resource.base.RopOrderMobilePayment;
import com.alsaria.resource.wxapi.WeixinPayInfoModel;
import com.tellevio.android.Utils.BitmapUtil;
import com.alsaria.android.foundation.utils.JsonUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.SharedPrefsUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.util.HashMap;

public class OrderPaySuperPayLvmmFragment extends LvmmBaseFragment {

	private ActionBarView actionBar;
	/**
	 * Set by the two-argument constructor and replaced whenever an order-detail response arrives;
	 * most methods dereference it without a null check.
	 */
	BookOrderDetailItem orderDetail;
	/**
	 * Becomes true only in onDestroy; it is package-private like several other fields, so classes
	 * in the same package can read it.
	 */
	boolean destroyed = false;

	/**
	 * Channel code: 1 Alipay app, 2 Alipay WAP, 3 Tenpay WAP, 4 UPOMP1_5, 5 UPOMP_OTHER, 6
	 * WEIXIN_APP; -1 when the order lists no channels; 0 only until readArguments fills it.
	 */
	int payState = 0;
	private LoadingLayout1 loadingLayout;
	/**
	 * Set just before the UnionPay SDK starts; onActivityResult accepts a request-10 result only
	 * while it is true and then clears it.
	 */
	private boolean unionPayPending = false;
	/**
	 * Remaining seconds from the wait-time response, stored only when below 86400.
	 */
	int surplusSeconds;

	private String productId = "";
	private String productType = "";
	private String fromPage = "";
	private LinearLayout payTicketTopLayout;
	private RelativeLayout lvmmPayLayout;
	private RelativeLayout bonusLayout;
	private LinearLayout payCheckLayout;
	private LinearLayout payMethodsLayout;
	private LinearLayout payOrderLayout;
	private RelativeLayout detailLayout;
	private RelativeLayout resourceNotice;
	private RelativeLayout resourceNoticeChild;
	private RelativeLayout cunkuanLayout;
	private ImageView cunkuanCheck;
	private ImageView bonusCheck;
	private ImageView defaultPayCheck;
	private ImageView selectedPayCheck;
	private TextView payNoticeOne;
	private TextView payNoticeTwo;
	private TextView payNoticeThree;
	TextView submitOrderView;
	private TextView payOrderView;
	TextView countdownView;
	private TextView payNotice;
	private TextView orderName;
	private TextView orderMoney;
	private TextView orderIdView;
	private TextView cunkuanMoney;
	private TextView cunkuanNotice;
	private TextView bonusMoney;
	private TextView bonusNotice;
	private TextView payOrderMoney;
	private TextView orderNotice;
	private View trainNoticeView;
	/**
	 * Whether the bonus offset is applied; refreshBonusView clears it when no bonus can be used or
	 * one is already deducted, and submitPay starts a bonus request only while it is true.
	 */
	boolean bonusEnabled = true;
	/**
	 * Whether the deposit offset is applied; refreshCunkuanView clears it in every branch where
	 * the deposit cannot be used.
	 */
	boolean cunkuanEnabled = true;
	/**
	 * Set by payByChannel so that returning to this page in onResume reloads the order.
	 */
	private boolean payInProgress = false;
	/**
	 * Set when the bonus-pay request is posted; onResume treats it like payInProgress and reloads
	 * the order.
	 */
	private boolean bonusPayPending = false;
	/**
	 * Picks the request path in loadOrderDetail and, when an order-detail response arrives while
	 * set, makes onRequestFinished clear it and run checkAndPay again; onRequestError clears it.
	 */
	boolean reloadOrderDetail = false;
	/**
	 * This field and the four channel URLs after it are filled from the order's payment channels
	 * in showPayMethods; each start method does nothing while its URL is empty.
	 */
	private String alipayAppUrl = "";
	private String alipayWapUrl = "";
	private String tenpayWapUrl = "";
	private String unionPayUrl = "";
	private String weixinPayUrl = "";
	/**
	 * Channel code of the first listed channel, applied in showPayMethods when no row ended up
	 * selected.
	 */
	private int defaultPayChannel = 0;
	/**
	 * False when bonus and deposit together cover the whole amount; selectPayMethod then refuses a
	 * channel and submitPay skips the WeChat checks.
	 */
	private boolean payable = true;
	/**
	 * Cleared together with cunkuanEnabled wherever refreshCunkuanView finds the deposit unusable.
	 */
	boolean cunkuanSelectable = true;
	/**
	 * While true, onResume does not reload the order.
	 */
	private boolean alipayInProgress = false;
	/**
	 * Handler bound to this fragment, created with the instance.
	 */
	Handler handler = new OrderPayHandler(this);

	/**
	 * Android recreates fragments through the public no-argument constructor; an instance made
	 * this way has null actionBar and orderDetail, both of which onActivityCreated dereferences.
	 */
	public OrderPaySuperPayLvmmFragment() {
		super();
	}

	/**
	 * Both arguments are needed: onActivityCreated hides the action bar's right view and requests
	 * the wait time with the order id.
	 */
	public OrderPaySuperPayLvmmFragment(BookOrderDetailItem orderDetail, ActionBarView actionBar) {
		this.actionBar = actionBar;
		this.orderDetail = orderDetail;
	}

	private String buildAlipayParams(String orderId) {
		return new AlipayParams(orderId).build();
	}

	/**
	 * The four listeners are built once per fragment and bound to their views in
	 * onActivityCreated.
	 */
	private final View.OnClickListener detailClickListener = new DetailClickListener(this);

	private final View.OnClickListener submitClickListener = new SubmitClickListener(this);

	private final View.OnClickListener bonusClickListener = new BonusClickListener(this);

	private final View.OnClickListener cunkuanClickListener = new CunkuanClickListener(this);

	/**
	 * 支付之后打开订单完成页
	 */
	final void openOrderFinish() {
		// Tracks the event with the order id, opens the finish page by route with that id, then
		// finishes the host activity, which removes this payment page from the back stack.
		SortTracker.trackEvent(getActivity(), "F038", orderDetail.getOrderId());
		Intent intent = new Intent();
		intent.putExtra("orderId", orderDetail.getOrderId());
		IntentNavigator.navigate(getActivity(), "main/OrderPayFinishActivity", intent);
		getActivity().finish();
	}

	/**
	 * 获取当前对应的订单详情.
	 */
	public BookOrderDetailItem getOrderDetail() {
		// Returns the current order, which a detail reload may have replaced since construction.
		return orderDetail;
	}

	/**
	 * readArguments runs before inflation and needs getArguments() to be non-null, because it
	 * reads the bundle without a check.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogUtil.log("OrderPaySuperPayLvmmFragment  onCreateView:");
		readArguments();
		View view = inflater.inflate(R.layout.bookorder_payto_alsaria_super, null);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.loadingLayout);
		orderName = (TextView) view.findViewById(R.id.orderName);
		detailLayout = (RelativeLayout) view.findViewById(R.id.detail_layout);
		orderMoney = (TextView) view.findViewById(R.id.orderMoney);
		trainNoticeView = view.findViewById(R.id.train_notice);
		payTicketTopLayout = (LinearLayout) view.findViewById(R.id.payticket_top_layout);
		orderNotice = (TextView) view.findViewById(R.id.orderNotice);
		countdownView = (TextView) view.findViewById(R.id.order_countdown);
		lvmmPayLayout = (RelativeLayout) view.findViewById(R.id.lvmmpay_layout);
		payMethodsLayout = (LinearLayout) view.findViewById(R.id.pay_methods_layout);
		payCheckLayout = (LinearLayout) view.findViewById(R.id.pay_check_layout);
		bonusLayout = (RelativeLayout) view.findViewById(R.id.bonus_layout);
		bonusCheck = (ImageView) view.findViewById(R.id.bonus_check);
		submitOrderView = (TextView) view.findViewById(R.id.submit_order);
		payOrderView = (TextView) view.findViewById(R.id.pay_order);
		bonusMoney = (TextView) view.findViewById(R.id.bonus_money);
		bonusNotice = (TextView) view.findViewById(R.id.bonus_notice);
		payOrderLayout = (LinearLayout) view.findViewById(R.id.pay_order_layout);
		payOrderMoney = (TextView) view.findViewById(R.id.payorder_money);
		resourceNotice = (RelativeLayout) view.findViewById(R.id.resour_notice);
		resourceNoticeChild = (RelativeLayout) view.findViewById(R.id.resour_notice_child);
		payNotice = (TextView) view.findViewById(R.id.pay_notice);
		payNoticeOne = (TextView) view.findViewById(R.id.pay_notice_one);
		payNoticeTwo = (TextView) view.findViewById(R.id.pay_notice_two);
		payNoticeThree = (TextView) view.findViewById(R.id.pay_notice_three);
		orderIdView = (TextView) view.findViewById(R.id.orderId);
		// Both resource notices start hidden; refreshOrderView shows them depending on the order's
		// confirmation status.
		resourceNotice.setVisibility(View.GONE);
		resourceNoticeChild.setVisibility(View.GONE);
		cunkuanLayout = (RelativeLayout) view.findViewById(R.id.cunkuan_layout);
		cunkuanNotice = (TextView) view.findViewById(R.id.cunkuan_notice);
		cunkuanMoney = (TextView) view.findViewById(R.id.cunkuan_money);
		cunkuanCheck = (ImageView) view.findViewById(R.id.cunkuan_check);
		return view;
	}

	/**
	 * fromPage is normalised to "" because refreshOrderView calls equals and contains on it;
	 * productId and productType may stay null and are only passed on by goBackFromOrder.
	 */
	private void readArguments() {
		Bundle bundle = getArguments();

		fromPage = bundle.getString("from");

		if (StringUtils.isEmpty(fromPage))
			fromPage = "";
		LogUtil.log("initParms(): " + fromPage);
		productId = bundle.getString("productId");
		productType = bundle.getString("productType");

		// The saved channel is restored only while payState is still 0, so a value already set on
		// this instance is kept; a stored 0 falls back to 1, the Alipay app channel.
		if (payState == 0) {
			payState = SharedPrefsUtil.getInt(getActivity(), "pay_state");
			if (payState == 0) {
				payState = 1;
			}
		}
	}

	/**
	 * Resets the pending flags from any earlier attempt, then loads the remaining pay time;
	 * onRequestFinished handles a response tagged with that endpoint's method by rendering the
	 * order and then starting the countdown.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		actionBar.getRightView().setVisibility(View.GONE);
		unionPayPending = false;
		alipayInProgress = false;

		RequestParams params = new RequestParams();
		params.put("orderId", orderDetail.getOrderId());

		loadingLayout.get(OrderPayUrlEnum.QUERYORDERWAITPAYTIME_SUPER, params, new AreaSelectCallback(this));

		submitOrderView.setOnClickListener(submitClickListener);

		bonusLayout.setOnClickListener(bonusClickListener);
		detailLayout.setOnClickListener(detailClickListener);
		cunkuanLayout.setOnClickListener(cunkuanClickListener);

	}

	/**
	 * For WeChat (payState 6) with a payable amount, the app must be installed and report a
	 * supported API level at least the constant below, or an alert is shown and nothing is paid.
	 * The steps then run in order: a bonus request if a bonus applies; otherwise the deposit
	 * screen if the deposit is usable and nothing was paid from it yet; otherwise the channel.
	 * Example: amount 300, actualPay 0, bonusPaid 0 opens the deposit screen for 300; with
	 * actualPay 50 and bonusPaid 0, 50 > 0 fails the last test and payByChannel runs.
	 */
	final void submitPay() {
		if (payState == 6 && payable) {
			IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WEIXIN_APP_ID");
			msgApi.registerApp("YOUR_WEIXIN_APP_ID");

			if (!msgApi.isWXAppInstalled()) {
				ToastUtil.showAlert(getActivity(), getActivity().getResources().getString(R.string.pay_order_weixin_an));
				return;
			}
			if (msgApi.getWXAppSupportAPI() < 0x22000001) {
				ToastUtil.showAlert(getActivity(), getActivity().getResources().getString(R.string.pay_order_weixin_up));
				return;
			}

			// The WeChat API object is used only for these checks here, so it is unregistered
			// before continuing.
			msgApi.unregisterApp();
		}

		if (bonusEnabled && orderDetail.getActBonus() > 0) {
			showProgressDialog();
			bonusPayPending = true;
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			HttpClient.post(getActivity(), OrderPayUrlEnum.ORDER_BONUSPAY_SUPER, params, new SendEmailCallback(this));
		} else if (cunkuanEnabled && !orderDetail.isCashAccountValid() && !orderDetail.isMobileCanChecked() && orderDetail.getMaxPayMoney() > 0
				&& orderDetail.getAmount() - orderDetail.getActualPay() > 0 && orderDetail.getActualPay() - orderDetail.getBonusPaidAmount() <= 0) {

			startCunkuanPay(orderDetail.getAmount() - orderDetail.getBonusPaidAmount());

		} else {
			payByChannel();
		}
	}

	/**
	 * Marks a payment as started, then starts the channel for payState. A payState of -1 or 0
	 * matches no branch, so only the tracking event is sent and it has no payChannel entry. The
	 * event id is L039 when fromPage is exactly "train" and F037 otherwise.
	 */
	private void payByChannel() {
		LogUtil.log("payMentOfMethod");
		HashMap sydOrderDetailObj = new HashMap();
		sydOrderDetailObj.put("ProductId", orderDetail.getProductId());
		sydOrderDetailObj.put("PlaceId", orderDetail.getPlaceId());
		sydOrderDetailObj.put("Amount", "" + orderDetail.getAmount());
		sydOrderDetailObj.put("Coupon", orderDetail.getCouponUsageAmount());

		payInProgress = true;

		if (payState == 1) {
			sydOrderDetailObj.put("payChannel", "ALIPAY_APP");
			startAlipayAppPay();
		} else if (payState == 2) {
			sydOrderDetailObj.put("payChannel", "ALIPAY_WAP");
			startAlipayWapPay();
		} else if (payState == 3) {
			sydOrderDetailObj.put("payChannel", "TENPAY_WAP");
			startTenpayWapPay();
		} else if (payState == 4 || payState == 5) {
			sydOrderDetailObj.put("payChannel", "UPOMP");
			startUnionWapPay();
		} else if (payState == 6) {
			sydOrderDetailObj.put("payChannel", "WEIXIN_APP");
			startWeixinPay();
		}

		if (fromPage != null && fromPage.equals("train")) {
			SortTracker.trackEventMap(getActivity(), "L039", sydOrderDetailObj);
		} else {
			SortTracker.trackEventMap(getActivity(), "F037", sydOrderDetailObj);
		}
	}

	/**
	 * Orders needing resource confirmation only get a dialog for lack, confirmed or confirming;
	 * any other status does nothing. Other orders are refused as timed out only when the countdown
	 * is visible, the product type is not ROUTE, it is a same-day order and the countdown text is
	 * exactly "00:00", which formatCountdown gives for 0 seconds.
	 */
	final void checkAndPay() {
		if (orderDetail != null) {
			if (orderDetail.isNeedResourceConfirm()) {
				if (orderDetail.resourceFonfirmLack()) {// 无资源
					OrderPayDialogUtil.showResourceLackDialog(getActivity());
				} else if (orderDetail.resourceConfirmed()) {
					showResourceConfirmDialog();
				} else if (orderDetail.resourceConfirming()) {
					OrderPayDialogUtil.showResourceConfirmingDialog(getActivity());
				}
			} else {// 有资源或者不需要资源确认，直接跳入支付方式页面
				if (countdownView.getVisibility() == View.VISIBLE
						&& !orderDetail.getMainProductType().equals("ROUTE") && orderDetail.isTodayOrder() && countdownView.getText().toString().equals("00:00")) {
					showPayTimeoutDialog();
				} else {
					submitPay();
				}
			}
		}
	}

	/**
	 * When bonus and deposit cover everything (payable false) a tip is shown instead. Otherwise
	 * the clicked row's check image is swapped with the previous one and the code is saved under
	 * "pay_state", which readArguments restores on a later visit.
	 */
	private void selectPayMethod(int payIndex, View view) {
		if (!payable) {
			com.alsaria.util.ToastUtil.showTip(getActivity(), R.drawable.face_fail, "你已选存款等且足够支付，无要选择第三方支付。", 0);
		} else {
			payState = payIndex;
			ImageView payCheckImageView = (ImageView) view.findViewById(R.id.payCheck);
			if (selectedPayCheck != payCheckImageView) {
				if (selectedPayCheck != null) {
					DisplayUtils.setBackground(selectedPayCheck, R.drawable.pay_choose_nocheck);
				}
				DisplayUtils.setBackground(payCheckImageView, R.drawable.pay_choose_ischeck);
				selectedPayCheck = payCheckImageView;
			}

			SharedPrefsUtil.putInt(getActivity(), "pay_state", payState);
		}
	}

	/**
	 * 绑定手机号.
	 */
	final void showBindPhoneDialog() {
		// The confirm callback is built with this fragment; the dialog only sets its title and
		// button texts.
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), "绑定手机号去开通存款支付功能吗?", new CheckOrderCallback(this));

		dialog.getTitleView().setText("提示");
		dialog.getConfirmButton().setText("确定");
		dialog.getCancelButton().setText("取消");

		dialog.show();
	}

	/**
	 * Reloads the order once after a bonus request, a channel payment or a global success flag.
	 * Because && binds tighter than ||, the status test is "non-empty and equal to the literal".
	 * All three markers are cleared before the reload so it is not repeated on the next resume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 支付宝正处于启动状态中，不再刷新订单详情！
		if (!alipayInProgress) {
			String sucess = AppFlags.payStatus;
			if (bonusPayPending || payInProgress || !StringUtils.isEmpty(sucess) && sucess.equals("sucess")) {
				bonusPayPending = false;
				payInProgress = false;
				AppFlags.payStatus = "";
				loadOrderDetail();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		destroyed = true;
	}

	/**
	 * Dispatches on the `extra` tag, which must be non-null. The host activity must be a
	 * BookOrderPayActivity because it is cast before any branch runs.
	 */
	public void onRequestFinished(String content, String extra) {
		LogUtil.log("requestFinished :" + content);

		((BookOrderPayActivity) getActivity()).dismissLoading();

		// The UnionPay trade number is used only when code is 1, success is the string "true" and
		// tn is non-empty; every other parsed reply shows its message, and an unparsable reply
		// shows nothing.
		if (extra.equals("unimpay")) {
			dismissProgressDialog();
			UminPayModel payModel = JsonUtils.fromJson(content, UminPayModel.class);
			if (payModel != null && payModel.getCode() == 1 && payModel.getData() != null) {
				UminPayModel.UminPaySuccess successModel = payModel.getData();

				if ("true".equals(successModel.success) && !StringUtils.isEmpty(successModel.tn)) {
					startUnionPay(successModel.tn);
				} else {
					ToastUtil.showMessage(getActivity(), payModel.getMessage());
				}

			} else if (payModel != null) {
				ToastUtil.showMessage(getActivity(), payModel.getMessage());
			}

		} else if (extra.equals("apppay")) {
			// A body containing "code" is taken as an error object; any other body is passed as-is
			// to the Alipay SDK.
			if (content.contains("code")) {
				BaseModel base = JsonUtils.fromJson(content, BaseModel.class);
				dismissProgressDialog();
				if (base != null)
					com.alsaria.util.ToastUtil.showTip(getActivity(), R.drawable.failure, base.getMessage(), 0);
			} else {
				if (extra.equals("apppay")) {
					startAlipaySdk(content);
				}
			}
		} else if (extra.equals("weixinpay")) {
			// A body containing "message" is taken as an error; otherwise it is parsed as prepay
			// info and handed with the order id and fromPage to the WXPayEntryActivity route.
			LogUtil.log("weixin pay start...");
			dismissProgressDialog();

			if (content.contains("message")) {
				BaseModel base = JsonUtils.fromJson(content, BaseModel.class);
				if (base != null)
					com.alsaria.util.ToastUtil.showTip(getActivity(), R.drawable.failure, base.getMessage(), 0);
			} else {
				WeixinPayInfoModel wmodel = JsonUtils.fromJson(content, WeixinPayInfoModel.class);
				Intent intent = new Intent();
				intent.putExtra("from", fromPage);
				intent.putExtra("orderId", orderDetail.getOrderId());
				intent.putExtra("prePayId", wmodel);
				IntentNavigator.navigate(getActivity(), "main/WXPayEntryActivity", intent);
			}

		} else if (extra.equals(OrderPayUrlEnum.QUERYORDERWAITPAYTIME_SUPER.getMethod())) {
			// The order is rendered before the countdown is set, because refreshOrderView changes
			// the countdown's visibility.
			refreshOrderView();

			handleWaitPayTime(content);

		} else if (extra.equals(Urls.UrlEnum.MINE_BOOKORDER_ORDERDETAIL.getMethod())) {
			// A parsed detail replaces orderDetail and re-renders; if this load was asked to
			// continue paying, the flag is cleared first so checkAndPay runs only once.
			BookOrderDetailResponse bookOrderDetailResponse = JsonUtils.fromJson(content, BookOrderDetailResponse.class);
			if (bookOrderDetailResponse != null && bookOrderDetailResponse.getData() != null) {
				orderDetail = bookOrderDetailResponse.getData();
				refreshOrderView();

				if (reloadOrderDetail) {
					reloadOrderDetail = false;
					checkAndPay();
				}
			}

		} else if (extra.equals(OrderPayUrlEnum.ORDER_BONUSPAY_SUPER.getMethod())) {
			// Code 1 either finishes (fully paid) or goes on with the rest. Example: amount 300,
			// actualPay 0, actBonus 20 leaves 280 > 0, so the deposit screen opens for 300 - 20 =
			// 280 when the deposit is usable; otherwise the channel pays. Code -1 shows the
			// message and reloads; other codes only dismiss the progress dialog.
			dismissProgressDialog();
			OrderPayBonusPayModel payModel = JsonUtils.fromJson(content, OrderPayBonusPayModel.class);
			if (payModel != null) {
				if (payModel.getCode() == 1) {
					if (payModel.getData() != null && payModel.getData().isPayFinished()) {
						openOrderFinish();
					} else if (cunkuanEnabled && !orderDetail.isCashAccountValid() && !orderDetail.isMobileCanChecked() && orderDetail.getMaxPayMoney() > 0
							&& orderDetail.getAmount() - orderDetail.getActualPay() - orderDetail.getActBonus() > 0) {
						// The amount passed ignores actualPay, unlike the test above it.
						startCunkuanPay(orderDetail.getAmount() - orderDetail.getActBonus());
					} else {
						payByChannel();
					}
				} else if (payModel.getCode() == -1) {
					com.alsaria.util.ToastUtil.showTip(getActivity(), R.drawable.failure, payModel.getMessage(), 0);
					loadOrderDetail();
				}
			}
		}
	}

	/**
	 * 开始存款支付.
	 */
	private void startCunkuanPay(double amount) {
		// The extra "cunkuan_pay_isback_pay" is false when the deposit balance covers what
		// remains, true otherwise. Example with both offsets on: 300 - 0 - 20 - 500 = -220 <= 0
		// gives false; with a balance of 100, 180 > 0 gives true. Request code 1 is what
		// onActivityResult checks.
		Intent intent = new Intent(getActivity(), BookOrderCunKuanPayActivity.class);
		Bundle b = new Bundle();
		b.putString("orderId", orderDetail.getOrderId());
		b.putString("objectType", orderDetail.getObjectType());
		b.putString("amount", "" + amount);
		b.putString("payMentType", orderDetail.getPayMentType());
		b.putString("bizType", orderDetail.getBizType());
		b.putString("sigKey", orderDetail.getSigKey());
		if ((cunkuanEnabled && bonusEnabled && (orderDetail.getAmount() - orderDetail.getActualPay() - orderDetail.getActBonus() - orderDetail.getMaxPayMoney() <= 0))
				|| ((cunkuanEnabled && !bonusEnabled && (orderDetail.getAmount() - orderDetail.getActualPay() - orderDetail.getMaxPayMoney() <= 0)))) {
			b.putBoolean("cunkuan_pay_isback_pay", false);
		} else {
			b.putBoolean("cunkuan_pay_isback_pay", true);
		}
		intent.putExtra("bundle", b);
		startActivityForResult(intent, 1);

	}

	/**
	 * A null data intent is ignored completely, including for request 10.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.log("OrderPaySuperPayLvmmFragment onActivityResult------");
		LogUtil.log("OrderPaySuperPayLvmmFragment......requestCode:" + requestCode + ",,,resultCode:" + resultCode);

		if (data != null) {
			// resultCode 0 is Activity.RESULT_CANCELED; the deposit screen reports success through
			// the "cunkuan_pay_success" extra instead, and 1 continues with the channel for the
			// remainder.
			if (requestCode == 1 && resultCode == 0) {// 存款支付返回
				int success = data.getIntExtra("cunkuan_pay_success", -1);
				LogUtil.log("OrderPaySuperPayLvmmFragment onActivityResult------success:" + success);
				if (success == 1) {
					payByChannel();
				}
			}

			// Request 10 carries a "pay_result" string; a missing extras bundle throws and is
			// caught below as a failure.
			if (requestCode == 10) {
				try {
					String resultMsg = data.getExtras().getString("pay_result");
					LogUtil.log("VST...PayToLVMMFragment... onActivityResult---银联手机支付:" + resultMsg);

					// A result that arrives while no UnionPay payment is pending is reported as a
					// failure and does not open the finish page.
					if (!StringUtils.isEmpty(resultMsg) && unionPayPending) {
						unionPayPending = false;
						if ("success".equals(resultMsg)) {
							openOrderFinish();
						} else if ("fail".equals(resultMsg)) {
							ToastUtil.showToast(getActivity(), "支付失败，请重试");
						} else if ("cancel".equals(resultMsg)) {
							ToastUtil.showToast(getActivity(), "取消支付啦");
						} else {
							ToastUtil.showToast(getActivity(), "支付失败，请重试");
						}
					} else
						ToastUtil.showToast(getActivity(), "支付失败，请重试");
				} catch (Exception ex) {
					ToastUtil.showToast(getActivity(), "支付失败，请重试");
				}
			}
		}
	}

	/**
	 * The countdown is shown only for code 1 with an order whose pay target is TOLVMAMA or whose
	 * status is CANCEL, and only under 86400 seconds (24 hours); otherwise it is hidden. Example:
	 * 86399 shows "23:59:59", 86400 hides it.
	 */
	private void handleWaitPayTime(String content) {
		OrderWaitPayTimeResponse waitPayTimeResponse = JsonUtils.fromJson(content, OrderWaitPayTimeResponse.class);
		if (waitPayTimeResponse != null && waitPayTimeResponse.getCode() == 1 && orderDetail != null
				&& (orderDetail.getPayTarget().equals("TOLVMAMA") || orderDetail.getOrderViewStatus().equals("CANCEL"))) {
			if (waitPayTimeResponse.getData().getSurplusSeconds() < 86400) {// 大于24小时不显示
				this.surplusSeconds = waitPayTimeResponse.getData().getSurplusSeconds();
				countdownView.setText(formatCountdown(surplusSeconds));
				// The countdown runnable is built with this fragment and runs on its own thread.
				Thread thread = new Thread(new LeaveDialogListener(this));
				thread.start();
			} else {
				countdownView.setVisibility(View.GONE);
			}
		} else {
			countdownView.setVisibility(View.GONE);
		}
	}

	/**
	 * 把秒转换为分:秒.
	 */
	private String formatCountdown(int seconds) {
		// Formats as h:mm:ss above one hour and as mm:ss otherwise, padding each part to two
		// digits.
		int m = seconds / 60;
		int s = seconds % 60;
		StringBuffer count = new StringBuffer();

		String timeString = null;
		// Strictly greater than: 3725 gives h 1, m (3725 - 3600) / 60 = 2, s 5, so "01:02:05";
		// exactly 3600 takes the other branch with m 60, so "60:00". Callers pass under 86400, so
		// hours stay two digits.
		if (seconds > 3600) {
			int h = seconds / 3600;
			m = (seconds - 3600 * h) / 60;
			s = (seconds - ((3600 * h) + (60 * m)));

			String h_s = h + "";
			String m_s = m + "";
			String s_s = s + "";

			if (h < 10) {
				h_s = "0" + h;
			}
			if (m < 10) {
				m_s = "0" + m;
			}
			if (s < 10) {
				s_s = "0" + s;
			}

			timeString = h_s + ":" + m_s + ":" + s_s;
		} else {
			// Example: 125 gives m 2, s 5, so "02:05"; 0 gives "00:00".
			if (m >= 10)
				count.append(m + ":");
			else
				count.append("0" + m + ":");// 分钟

			if (s >= 10)
				count.append(s + "");
			else
				count.append("0" + s);// 秒

			timeString = count.toString();
		}
		return timeString;
	}

	/**
	 * 显示当前的订单详情.
	 */
	private void refreshOrderView() {

		// showPayMethods runs first so selectedPayCheck exists before the bonus and deposit
		// refreshes mark it by payable. Each later refresh overwrites payOrderMoney, so the
		// deposit refresh, which subtracts both offsets, sets the amount last.
		LogUtil.log("BookOrderPayToLvmm responseOrderDetail ----1");
		if (orderDetail != null) {
			// 展示支付方式
			showPayMethods();

			payTicketTopLayout.setVisibility(View.GONE);
			lvmmPayLayout.setVisibility(View.GONE);
			actionBar.getTitleView().setText("订单信息");
			refreshPayAmount();
			refreshBonusView(false);
			refreshCunkuanView(false);
			// An order still waiting for resource confirmation gets the greyed submit background.
			if (orderDetail.isNeedResourceConfirm() && !orderDetail.resourceConfirmed()) {
				DisplayUtils.setBackground(submitOrderView, R.drawable.mine_gotopay_no);
			} else {
				DisplayUtils.setBackground(submitOrderView, R.drawable.orderbook_button_bg);
			}

			// TOSUPPLIER orders show only the top layout; every other pay target goes through the
			// status branches below, which require getOrderViewStatus() to be non-null.
			if (orderDetail.getPayTarget().equals("TOSUPPLIER")) {
				payTicketTopLayout.setVisibility(View.VISIBLE);
			} else {
				actionBar.getTitleView().setText("订单信息");
				lvmmPayLayout.setVisibility(View.VISIBLE);
				orderNotice.setVisibility(View.GONE);
				countdownView.setVisibility(View.GONE);
				LogUtil.log("BookOrderPayToLvmmFragment responseOrderDetail " + orderDetail.isNeedResourceConfirm() + "  " + orderDetail.getResourceConfirmStatus() + " "
						+ orderDetail.getOrderViewStatus());
				// The branches are tested in order: cancelled or lacking resources, verified or
				// ready to pay, still under review, same-day order, then the rest.
				if (orderDetail.isNeedResourceConfirm() && ("LACK".equals(orderDetail.getResourceConfirmStatus()) || "CANCEL".equals(orderDetail.getOrderViewStatus()))) {
					Resources r = getResources();
					payNotice.setTextColor(r.getColor(R.color.color_f3007a));
					resourceNotice.setVisibility(View.VISIBLE);
					resourceNoticeChild.setVisibility(View.GONE);
					orderNotice.setVisibility(View.GONE);
					payNotice.setText("抱歉，订单已取消或未审核通过。");
					actionBar.getRightView();
				} else if (orderDetail.isNeedResourceConfirm()
						&& (orderDetail.getOrderViewStatus().equals("VERIFIED") || orderDetail.getOrderViewStatus().equals("UNPAY") || "AMPLE".equals(orderDetail
								.getResourceConfirmStatus()))) {
					countdownView.setVisibility(View.VISIBLE);
					payNotice.setTextColor(getActivity().getResources().getColor(R.color.color_4dabfb));
					resourceNotice.setVisibility(View.GONE);
					resourceNoticeChild.setVisibility(View.GONE);
					orderNotice.setVisibility(View.GONE);
					payNotice.setText("订单提交成功，赶紧支付吧！");
					actionBar.getRightView().setVisibility(View.GONE);
				} else if (orderDetail.isNeedResourceConfirm()
						&& (orderDetail.getOrderViewStatus().equals("UNVERIFIED") || "UNCONFIRMED".equals(orderDetail.getResourceConfirmStatus()) || "BEFOLLOWUP".equals(orderDetail
								.getResourceConfirmStatus()))) {
					resourceNotice.setVisibility(View.VISIBLE);
					resourceNoticeChild.setVisibility(View.VISIBLE);
					orderNotice.setVisibility(View.GONE);
					payNotice.setText("订单已提交，等待客服审核");
					Resources r = getResources();
					payNotice.setTextColor(r.getColor(R.color.color_f3007a));
					payNoticeOne.setText("1.客服会尽快审核你的订单是否有资源，审核结果以短信方式通知到你。");
					Spanned three = Html.fromHtml("<font color='#666666'>2.如果确认有资源，请到<br></font>" + "<font color='#ff6600'>我的旅途家> 我的订单</font>"
							+ "<font color='#666666'> 页面进行支付。</font>");
					payNoticeTwo.setText(three);
					payNoticeThree.setText("提示：如确定无资源，订单将自动取消");
					actionBar.getRightView();
				} else if (orderDetail.isTodayOrder()) {// 当天预定
					resourceNotice.setVisibility(View.GONE);
					orderNotice.setVisibility(View.VISIBLE);
					countdownView.setVisibility(View.VISIBLE);
					orderNotice.setText("请在30分钟内完成订单支付，超时系统将自动取消订单。");
					actionBar.getRightView().setVisibility(View.GONE);
				} else {
					// Train pages show the train notice in place of the payment notice.
					if (fromPage.equals("train") || fromPage.equals("train_order")) {
						trainNoticeView.setVisibility(View.VISIBLE);
						resourceNotice.setVisibility(View.GONE);
						orderNotice.setVisibility(View.GONE);
						payTicketTopLayout.setVisibility(View.GONE);
						countdownView.setVisibility(View.VISIBLE);
					} else {
						resourceNotice.setVisibility(View.GONE);
						resourceNoticeChild.setVisibility(View.GONE);
						orderNotice.setVisibility(View.GONE);

						payNotice.setText("订单提交成功，赶紧支付吧！");
						countdownView.setVisibility(View.VISIBLE);
						actionBar.getRightView().setVisibility(View.GONE);
					}
				}
			}
			String productName = orderDetail.getProductName();
			// contains matches both "train" and "train_order", so the seat type and quantity are
			// appended for either page.
			if (fromPage.contains("train"))
				productName = productName + " " + orderDetail.getSeatType() + " X" + orderDetail.getQuantity();

			orderName.setText(productName);
			orderIdView.setText(orderDetail.getOrderId());
			orderMoney.setText(StringUtils.formatPrice("" + orderDetail.getAmount()));

			orderDetail.getOrderItem().iterator();
		}

		LogUtil.log("BookOrderPayToLvmm responseOrderDetail ----2");
	}

	/**
	 * 显示支付方式列表.
	 */
	private void showPayMethods() {
		// With no channels the list is hidden and payState becomes -1, so payByChannel starts
		// nothing.
		LogUtil.log("OrderPaySuperPayLvmmFragment showPayMent " + payState);
		if (orderDetail.getPaymentChannels() == null || orderDetail.getPaymentChannels().size() <= 0) {
			payMethodsLayout.setVisibility(View.GONE);
			payState = -1;

		} else {
			payMethodsLayout.setVisibility(View.VISIBLE);

			LayoutInflater inflater = LayoutInflater.from(getActivity());

			// Four of the five channel URLs are reset, so a channel missing from the new list
			// cannot start with an older URL.
			alipayAppUrl = "";
			alipayWapUrl = "";
			tenpayWapUrl = "";
			unionPayUrl = "";

			payCheckLayout.removeAllViews();
			// Rows are added only for the six known codes. The index passed is the list position,
			// so skipped entries still count toward the divider and default tests.
			for (int i = 0; i < orderDetail.getPaymentChannels().size(); i++) {
				RopOrderMobilePayment payMethod = (RopOrderMobilePayment) orderDetail.getPaymentChannels().get(i);

				if (payMethod.getPaymentCode().equals("ALIPAY_APP")) {
					alipayAppUrl = payMethod.getPaymentUrl();
					addPayMethodView(inflater, payMethod, R.drawable.v7app_payicon, i, new PayMethodClickListener(1));

				} else if (payMethod.getPaymentCode().equals("ALIPAY_WAP")) {
					alipayWapUrl = payMethod.getPaymentUrl();
					addPayMethodView(inflater, payMethod, R.drawable.v7app_payicon, i, new PayMethodClickListener(2));

				} else if (payMethod.getPaymentCode().equals("TENPAY_WAP")) {
					tenpayWapUrl = payMethod.getPaymentUrl();
					addPayMethodView(inflater, payMethod, R.drawable.v7tencent_payicon, i, new PayMethodClickListener(3));

				} else if (payMethod.getPaymentCode().equals("UPOMP1_5")) {
					unionPayUrl = payMethod.getPaymentUrl();
					addPayMethodView(inflater, payMethod, R.drawable.v7union_payicon, i, new PayMethodClickListener(4));

				} else if (payMethod.getPaymentCode().equals("UPOMP_OTHER")) {
					addPayMethodView(inflater, payMethod, R.drawable.v7cashcard_payicon, i, new PayMethodClickListener(5));

				} else if (payMethod.getPaymentCode().equals("WEIXIN_APP")) {
					weixinPayUrl = payMethod.getPaymentUrl();
					addPayMethodView(inflater, payMethod, R.drawable.v7weixin_payicon, i, new PayMethodClickListener(6));
				}
			}

			// If no row was marked selected while building, the first row's check and its channel
			// code become the selection.
			if (selectedPayCheck == null) {
				selectedPayCheck = defaultPayCheck;
				DisplayUtils.setBackground(selectedPayCheck, R.drawable.pay_choose_ischeck);
				payState = defaultPayChannel;
			}
		}
	}

	/**
	 * Builds one channel row. The ALIPAY_APP title is replaced with fixed text, and the divider is
	 * hidden on the last list position.
	 */
	private void addPayMethodView(LayoutInflater inflater, RopOrderMobilePayment payMethod, int iconRes, int methodIndex, View.OnClickListener listener) {
		View payMethodView = inflater.inflate(R.layout.pay_method_layout, null);
		RelativeLayout payLayout = ((RelativeLayout) payMethodView.findViewById(R.id.payLayout));
		ImageView payIcon = ((ImageView) payMethodView.findViewById(R.id.payIcon));
		TextView payTitle = ((TextView) payMethodView.findViewById(R.id.payTitle));
		TextView payRecommend = ((TextView) payMethodView.findViewById(R.id.payRecomment));
		ImageView payCheck = ((ImageView) payMethodView.findViewById(R.id.payCheck));
		View item_line = payMethodView.findViewById(R.id.line);

		DisplayUtils.setBackground(payIcon, iconRes);
		payTitle.setText(payMethod.getPaymentName());
		if (payMethod.getPaymentCode().equals("ALIPAY_APP")) {
			payTitle.setText("支付宝客户端支付");
		}
		if (payMethod.isRecommend()) {
			payRecommend.setVisibility(View.VISIBLE);
		} else {
			payRecommend.setVisibility(View.GONE);
		}

		if (methodIndex >= orderDetail.getPaymentChannels().size() - 1) {
			item_line.setVisibility(View.GONE);
		} else {
			item_line.setVisibility(View.VISIBLE);
		}

		// Only the first list position records the default check image and channel code.
		if (methodIndex == 0) {
			defaultPayCheck = payCheck;
			if (payMethod.getPaymentCode().equals("ALIPAY_APP")) {
				defaultPayChannel = 1;
			} else if (payMethod.getPaymentCode().equals("ALIPAY_WAP")) {
				payState = 2;
			} else if (payMethod.getPaymentCode().equals("TENPAY_WAP")) {
				defaultPayChannel = 3;
			} else if (payMethod.getPaymentCode().equals("UPOMP1_5")) {
				defaultPayChannel = 4;
			} else if (payMethod.getPaymentCode().equals("UPOMP_OTHER")) {
				defaultPayChannel = 5;
			} else if (payMethod.getPaymentCode().equals("WEIXIN_APP")) {
				defaultPayChannel = 6;
			}
		}

		// The ALIPAY_APP row is checked when payState is 1 or not yet positive; every other row is
		// checked only when payState equals its own code. For example, payState 4 checks only the
		// UPOMP1_5 row.
		if ((payState > 0 && payState != 1) || !payMethod.getPaymentCode().equals("ALIPAY_APP")) {
			if (payState == 2 && payMethod.getPaymentCode().equals("ALIPAY_WAP")) {
				DisplayUtils.setBackground(payCheck, R.drawable.pay_choose_ischeck);
				selectedPayCheck = payCheck;
			} else if (payState == 3 && payMethod.getPaymentCode().equals("TENPAY_WAP")) {
				DisplayUtils.setBackground(payCheck, R.drawable.pay_choose_ischeck);
				selectedPayCheck = payCheck;
			} else if (payState == 4 && payMethod.getPaymentCode().equals("UPOMP1_5")) {
				DisplayUtils.setBackground(payCheck, R.drawable.pay_choose_ischeck);
				selectedPayCheck = payCheck;
			} else if (payState == 5 && payMethod.getPaymentCode().equals("UPOMP_OTHER")) {
				DisplayUtils.setBackground(payCheck, R.drawable.pay_choose_ischeck);
				selectedPayCheck = payCheck;
			} else if (payState == 6 && payMethod.getPaymentCode().equals("WEIXIN_APP")) {
				DisplayUtils.setBackground(payCheck, R.drawable.pay_choose_ischeck);
				selectedPayCheck = payCheck;
			} else {
				DisplayUtils.setBackground(payCheck, R.drawable.pay_choose_nocheck);
			}
		} else {
			DisplayUtils.setBackground(payCheck, R.drawable.pay_choose_ischeck);
			selectedPayCheck = payCheck;
		}

		if (listener != null)
			payLayout.setOnClickListener(listener);
		payCheckLayout.addView(payMethodView);
	}

	/**
	 * Maps the row's fixed channel number to selectPayMethod and passes the clicked view, in which
	 * selectPayMethod looks up the payCheck image.
	 */
	@NBSInstrumented
	private class PayMethodClickListener implements View.OnClickListener {
		int channel;

		PayMethodClickListener(int channel) {
			this.channel = channel;
		}

		@Override
		public void onClick(View v) {
			// The NetworkBench enter and exit calls bracket the click for instrumentation.
			NBSEventTraceEngine.onClickEventEnter(v, this);
			switch (channel) {
			case 1:
				selectPayMethod(1, v);
				break;

			case 2:
				selectPayMethod(2, v);
				break;

			case 3:
				selectPayMethod(3, v);
				break;

			case 4:
				selectPayMethod(4, v);
				break;

			case 5:
				selectPayMethod(5, v);
				break;

			case 6:
				selectPayMethod(6, v);
				break;
			}
			NBSEventTraceEngine.onClickEventExit();
		}
	}

	/**
	 * 刷新支付金额
	 */
	private void refreshPayAmount() {
		// Hides the pay views and shows the full amount rounded to 2 places; the bonus and deposit
		// refreshes replace this text.
		payOrderView.setVisibility(View.GONE);
		payOrderLayout.setVisibility(View.GONE);
		payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(orderDetail.getAmount(), 2)));
	}

	/**
	 * 刷新奖金支付视图.
	 */
	private void refreshBonusView(boolean trackerNeeded) {
		// Starts from amount minus actualPay; the bonus is subtracted only while bonusEnabled is
		// true. Example: 300 - 0 - 20 gives 280 shown.
		double payMoney = orderDetail.getAmount() - orderDetail.getActualPay();
		// The row is hidden when there is no balance or no applicable bonus, unless a bonus was
		// already deducted from this order.
		if ((orderDetail.getBonusBalance() <= 0 && orderDetail.getBonusPaidAmount() <= 0) || (orderDetail.getActBonus() <= 0 && orderDetail.getBonusPaidAmount() <= 0)) {
			bonusEnabled = false;
			bonusLayout.setVisibility(View.GONE);
			payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payMoney, 2)));
		} else {
			bonusLayout.setVisibility(View.VISIBLE);
			bonusCheck.setVisibility(View.VISIBLE);
			StringBuffer notice = new StringBuffer();
			// An earlier deduction disables further bonus use and shows the deducted amount.
			if (orderDetail.getBonusPaidAmount() > 0) {// 已经使用奖金
				bonusEnabled = false;

				bonusCheck.setImageBitmap(BitmapUtil.getBitmap(getActivity(), R.drawable.checkbox_pressed));
				bonusMoney.setText("¥" + StringUtils.formatPrice("" + orderDetail.getBonusPaidAmount()) + "(已抵扣)");
				payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payMoney, 2)));
				bonusNotice.setText("奖金余额¥" + StringUtils.formatPrice("" + orderDetail.getBonusBalance()) + "当前订单已抵扣¥"
						+ StringUtils.formatPrice("" + orderDetail.getBonusPaidAmount()));
			} else if (orderDetail.isCashAccountValid()) {
				// The same cash-account flag that blocks the deposit also hides the bonus row.
				bonusEnabled = false;
				bonusLayout.setVisibility(View.GONE);
				payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payMoney, 2)));
			} else {
				notice.append("奖金余额¥" + StringUtils.formatPrice("" + orderDetail.getBonusBalance()));

				if (bonusEnabled) {

					if (trackerNeeded)
						SortTracker.trackEvent(getActivity(), "J071", "选中");

					// Subtraction and rounding go through StringUtils so the shown amount is
					// rounded to 2 places.
					payMoney = StringUtils.round(StringUtils.subtract(payMoney, orderDetail.getActBonus()), 2);

					bonusCheck.setImageBitmap(BitmapUtil.getBitmap(getActivity(), R.drawable.checkbox_pressed));
					// When the balance covers the allowed bonus only the used amount is shown;
					// otherwise both the allowed and the actually used amounts are listed.
					if (orderDetail.getBonusBalance() >= orderDetail.getBonus()) {
						notice.append(",当前订单用¥" + StringUtils.formatPrice("" + orderDetail.getActBonus()));
					} else {
						notice.append(",当前订单可用¥" + StringUtils.formatPrice("" + (orderDetail.getBonus())));
						notice.append(",实际用¥" + StringUtils.formatPrice("" + orderDetail.getActBonus()));
					}
					bonusMoney.setText("¥" + StringUtils.formatPrice("" + orderDetail.getActBonus()));
				} else {
					if (trackerNeeded)
						SortTracker.trackEvent(getActivity(), "J071", "取消");
					bonusCheck.setImageBitmap(BitmapUtil.getBitmap(getActivity(), R.drawable.checkbox_normal));
					bonusMoney.setText("¥0");
					notice.append(",可勾选使用");
				}
				payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payMoney, 2)));

				// Nothing left to pay (for example actBonus 300 on 300) sets payable false and
				// clears the channel check; any positive remainder restores it.
				if (selectedPayCheck != null && payMoney > 0) {
					payable = true;
					DisplayUtils.setBackground(selectedPayCheck, R.drawable.pay_choose_ischeck);
				} else if (selectedPayCheck != null && payMoney <= 0) {
					payable = false;
					DisplayUtils.setBackground(selectedPayCheck, R.drawable.pay_choose_nocheck);
				}

				// 同时刷新存款方式。
				if (cunkuanEnabled) {
					// The deposit view is refreshed so its amount reflects the new bonus state.
					refreshCunkuanView(false);
				}
				bonusNotice.setText("" + notice);
			}
		}
	}

	/**
	 * 刷新存款视图.
	 */
	private void refreshCunkuanView(boolean trackerNeeded) {
		// actualPay includes bonusPaidAmount, so actualPay minus bonusPaidAmount is the part
		// already paid from the deposit.
		double payMoney = StringUtils.round(StringUtils.subtract(orderDetail.getAmount(), orderDetail.getActualPay()), 2);
		cunkuanCheck.setVisibility(View.VISIBLE);

		if (trackerNeeded)
			payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payMoney, 2)));

		// Example: actualPay 70 and bonusPaid 20 show 50 as already paid from the deposit. The
		// checks below are ordered, and each one disables the deposit.
		if (orderDetail.getActualPay() - orderDetail.getBonusPaidAmount() > 0) {// 已经使用存款支付
			cunkuanEnabled = false;
			cunkuanSelectable = false;

			cunkuanCheck.setImageBitmap(BitmapUtil.getBitmap(getActivity(), R.drawable.checkbox_pressed));
			cunkuanMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(StringUtils.subtract(orderDetail.getActualPay(), orderDetail.getBonusPaidAmount()), 2)) + "(已支付)");
			cunkuanNotice.setText("存款余额¥" + StringUtils.formatPrice("" + orderDetail.getMaxPayMoney()) + ",当前订单已支付¥"
					+ StringUtils.formatPrice("" + StringUtils.round(StringUtils.subtract(orderDetail.getActualPay(), orderDetail.getBonusPaidAmount()), 2)));
		} else if (orderDetail.isTempCloseCashAccountPay()) {// 临时关闭存款功能
			cunkuanEnabled = false;
			cunkuanSelectable = false;

			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("抱歉,该产品不支持存款支付");
		} else if (orderDetail.isCashAccountValid()) {
			cunkuanEnabled = false;
			cunkuanSelectable = false;

			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("存款账户已冻结,请拨打4000000000");
		} else if (orderDetail.getMaxPayMoney() <= 0) {
			cunkuanEnabled = false;
			cunkuanSelectable = false;

			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("存款余额¥0,存款支付记得要提前充值哦");
		} else if (orderDetail.getMaxPayMoney() > 0 && orderDetail.isMobileCanChecked()) {// 存款账户没有激活.
			cunkuanEnabled = false;
			cunkuanSelectable = false;

			cunkuanCheck.setVisibility(View.GONE);
			cunkuanMoney.setText("¥0");
			cunkuanNotice.setText("存款余额¥" + StringUtils.formatPrice("" + orderDetail.getMaxPayMoney()) + ",存款账户没有激活");
		} else {
			// Usable deposit: the bonus is taken off first when enabled, then the deposit covers
			// the smaller of its balance and the remainder.
			StringBuffer notice = new StringBuffer();
			notice.append("存款余额¥" + StringUtils.formatPrice("" + orderDetail.getMaxPayMoney()));

			if (bonusEnabled) {
				payMoney = StringUtils.round(StringUtils.subtract(payMoney, orderDetail.getActBonus()), 2);
			}

			double payCunkuan = 0;
			if (cunkuanEnabled) {
				cunkuanCheck.setImageBitmap(BitmapUtil.getBitmap(getActivity(), R.drawable.checkbox_pressed));
				double maxPay = orderDetail.getMaxPayMoney();
				// Example: remainder 280 with balance 500 uses 280 and leaves 0, so payable
				// becomes false; with balance 100 it uses 100 and leaves 180.
				if (maxPay >= payMoney) {
					payCunkuan = payMoney;
					payMoney = 0;
					notice.append(",当前订单用¥" + StringUtils.formatPrice("" + StringUtils.round(payCunkuan, 2)));
				} else {
					payMoney = StringUtils.round(StringUtils.subtract(payMoney, maxPay), 2);
					payCunkuan = maxPay;
					notice.append(",当前订单用¥" + StringUtils.formatPrice("" + StringUtils.round(payCunkuan, 2)));

				}
				if (trackerNeeded)
					SortTracker.trackEvent(getActivity(), "J072", "选中");
			} else {
				cunkuanCheck.setImageBitmap(BitmapUtil.getBitmap(getActivity(), R.drawable.checkbox_normal));
				notice.append(",可勾选使用");
				if (trackerNeeded)
					SortTracker.trackEvent(getActivity(), "J072", "取消");
			}

			// The same payable rule as the bonus view, applied after both offsets.
			if (selectedPayCheck != null && payMoney > 0) {
				payable = true;
				DisplayUtils.setBackground(selectedPayCheck, R.drawable.pay_choose_ischeck);
			} else if (selectedPayCheck != null && payMoney <= 0) {
				payable = false;
				DisplayUtils.setBackground(selectedPayCheck, R.drawable.pay_choose_nocheck);
			}

			payOrderMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payMoney, 2)));
			cunkuanMoney.setText("¥" + StringUtils.formatPrice("" + StringUtils.round(payCunkuan, 2)));

			cunkuanNotice.setText(notice);
		}
	}

	public void onRequestError(Throwable error) {
		// The flag is cleared so a later order-detail response does not resume paying. The host
		// must be a BookOrderPayActivity because of the cast.
		reloadOrderDetail = false;
		loadingLayout.showFailure();
		dismissProgressDialog();
		((BookOrderPayActivity) getActivity()).dismissLoading();
		com.alsaria.util.ToastUtil.showTip(getActivity(), R.drawable.face_fail, "哎呀，网络不给力\n请稍后再试试吧", 0);
	}

	private void startTenpayWapPay() {
		// Opens the Tenpay page in the pay web view with the order id appended as a query
		// parameter; nothing happens without a URL.
		if (orderDetail != null && !StringUtils.isEmpty(tenpayWapUrl)) {
			Intent intent = new Intent();
			intent.putExtra("url", tenpayWapUrl + "?orderId=" + orderDetail.getOrderId());
			intent.putExtra("title", "财付通支付");
			intent.putExtra("orderId", orderDetail.getOrderId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentNavigator.navigate(getActivity(), "main/WebViewPayActivity", intent);
		}
	}

	private void startAlipayWapPay() {
		// Same as the Tenpay path, using the Alipay WAP URL and title.
		if (orderDetail != null && !StringUtils.isEmpty(alipayWapUrl)) {
			Intent intent = new Intent();
			intent.putExtra("url", alipayWapUrl + "?orderId=" + orderDetail.getOrderId());
			intent.putExtra("title", "支付宝网页支付");
			intent.putExtra("orderId", orderDetail.getOrderId());
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentNavigator.navigate(getActivity(), "main/WebViewPayActivity", intent);
		}
	}

	private void startAlipayAppPay() {
		// Requests the Alipay order string from the channel URL. onRequestFinished's apppay branch
		// passes a body without a code field to startAlipaySdk.
		if (orderDetail != null && !StringUtils.isEmpty(alipayAppUrl)) {
			String target = alipayAppUrl;
			RequestParams params = new RequestParams();
			String alipayAccessToken = SharedPrefsUtil.getString(getActivity(), "alipayAccessToken");
			String alipayRefreshToken = SharedPrefsUtil.getString(getActivity(), "alipayRefreshToken");
			// Both stored tokens are sent only when a refresh token exists.
			if (!StringUtils.isEmpty(alipayRefreshToken)) {
				params.put("alipayAccessToken", alipayAccessToken);
				params.put("refreshToken", alipayRefreshToken);
			}
			showProgressDialog();
			HttpClient.requestUrl(getActivity(), target, params, new AlipayAppCallback(this, false));
		}
	}

	/**
	 * 开始执行支付宝sdk支付.
	 */
	private void startAlipaySdk(String url) {
		// An empty order string only dismisses the progress dialog; otherwise the SDK call runs on
		// a new thread built from this fragment and the string.
		if (StringUtils.isEmpty(url)) {
			dismissProgressDialog();
		} else {
			alipayInProgress = true;
			Runnable payRunnable = new AlipayPayRunnable(this, url);
			Thread payThread = new Thread(payRunnable);
			payThread.start();

			// Without the Alipay app installed, a hidden WebView is created and resumeTimers is
			// called, which acts on every WebView in the process.
			boolean hasAlipayInstalled = AppInstallUtil.isInstalled(getActivity(), "com.eg.android.AlipayGphone");
			if (!hasAlipayInstalled) {
				WebView payWeb = new WebView(getActivity());
				payWeb.setVisibility(View.GONE);
				payWeb.resumeTimers();
			}

			dismissProgressDialog();

			alipayInProgress = false;
		}
	}

	private void startUnionWapPay() {

		// Requests a UnionPay trade number; onRequestFinished's unimpay branch starts the SDK with
		// it.
		if (orderDetail != null && !StringUtils.isEmpty(unionPayUrl)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			HttpClient.requestUrl(getActivity(), unionPayUrl, params, new UnionPayCallback(this));
		}

	}

	/**
	 * 开始银联
	 * 
	 * @param tn
	 */
	protected void startUnionPay(String tn) {
		// 支付中
		unionPayPending = true;

		// unionPayPending is set before the SDK starts so the result in onActivityResult is
		// accepted; if the start throws, a toast is shown and the flag stays set.
		LogUtil.log("银联支付 接口返回 交易流水号:" + tn); // 接口返回 交易流水号

		try {
			// The two null arguments and the mode string are passed to the UnionPay SDK unchanged.
			UPPayAssistEx.startPay(getActivity(), null, null, tn, "00");
		} catch (Exception ex) {
			ToastUtil.showToast(getActivity(), "支付服务有问题，请重试");
		}
	}

	/**
	 * 开始微信支付
	 */
	private void startWeixinPay() {
		// Requests WeChat prepay info; onRequestFinished's weixinpay branch opens the WeChat entry
		// route with it.
		if (orderDetail != null && !StringUtils.isEmpty(weixinPayUrl)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			HttpClient.requestUrl(getActivity(), weixinPayUrl, params, new WeixinPayCallback(this));
		}
	}

	/**
	 * 显示支付确认框
	 */
	private void showResourceConfirmDialog() {

		// Shown by checkAndPay for a confirmed order; the confirm callback is built with this
		// fragment.
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), "已经通过资源审核并确认有资源，赶紧支付吧！", new ResourceConfirmDialogListener(this));
		dialog.getTitleView().setText(" 审核通过");
		dialog.getCancelButton().setText("取消");
		dialog.getConfirmButton().setText("前往");
		dialog.show();
	}

	/**
	 * 显示订单过期提示
	 */
	final void showPayTimeoutDialog() {
		// The dialog cannot be cancelled by back or by an outside touch, so only its confirm
		// button closes it.
		ConfirmDialog dialog = new ConfirmDialog(getActivity(), "亲,您已超过最晚可支付时间,请重新下单", new PayTimeoutDialogListener(this));
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.getTitleView().setText("支付超时");
		dialog.getConfirmButton().setText("我知道了");
		dialog.show();

	}

	/**
	 * 返回到订单填写，继续预定.
	 */
	final void goBackFromOrder() {
		// Routes back to the product page that fromPage names, passing productId; any other source
		// only finishes the host activity.
		Bundle bundle = new Bundle();
		bundle.putString("productId", productId);

		if (!StringUtils.isEmpty(fromPage) && fromPage.equals("from_holiday")) {
			BundleRouteUtils.gotoHolidayDetail(getActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (!StringUtils.isEmpty(fromPage) && fromPage.equals("from_ticket")) {
			BundleRouteUtils.gotoTicketDetail(getActivity(), bundle, Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else if (!StringUtils.isEmpty(fromPage) && (fromPage.equals("from_group_holiday") || fromPage.equals("from_group_ticket"))) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("productType", productType);
			intent.putExtra("productId", productId);
			intent.putExtra("bundle", bundle);

			IntentNavigator.navigate(getActivity(), "special/SpecialDetailBaseActivity", intent);
		} else {
			getActivity().finish();

		}

	}

	/**
	 * 加载订单详情.
	 */
	final void loadOrderDetail() {
		// With reloadOrderDetail set, the detail is fetched through HttpClient without the loading
		// layout; otherwise the loading layout makes the request. onRequestFinished's
		// MINE_BOOKORDER_ORDERDETAIL branch then replaces orderDetail.
		if (reloadOrderDetail) {
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			HttpClient.request(getActivity(), Urls.UrlEnum.MINE_BOOKORDER_ORDERDETAIL, params, new OrderDetailCallback(this));
		} else {
			RequestParams params = new RequestParams();
			params.put("orderId", orderDetail.getOrderId());
			loadingLayout.get(Urls.UrlEnum.MINE_BOOKORDER_ORDERDETAIL, params, new OrderDetailLoadingCallback(this));
		}
	}

}
