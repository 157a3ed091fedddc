/*
 * Shows the detail page of an insurance order inside a fragment, using the order object passed in
 * the arguments rather than a network call for the first render. showOrderDetail fills the status,
 * items, total, insurance dates, action buttons, person sections and promotions from one
 * RopBaseOrderResponse. Clicking cancel or pay sets needReload, so the next onResume fetches the
 * order again through loadingLayout. The response comes back in dispatchPaySuccessData, which
 * parses it and calls showOrderDetail again. The inflater stored in onCreateView and the views
 * bound in initViews must exist before any render.
 */
package com.tellevio.android.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

import com.tellevio.android.R;
import com.tellevio.android.Utils.CountDown;
import com.tellevio.android.order.activity.DestinationOrderCancelActivity;
import com.tellevio.android.order.util.PromBuyView;
import com.google.gson.reflect.TypeToken;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.base.bean.base.CommonModel;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.base.util.HostStateUtil;
import com.alsaria.base.util.SpannableHelper;
import com.alsaria.base.util.StatisticsUtil;
import com.alsaria.base.view.ILoadingLayout1;
import com.alsaria.base.view.LoadingLayout1;
import com.alsaria.base.view.ServicePhonePopupWindow;
import com.tellevio.android.Utils.JsonUtil;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.util.ToastUtil;
import com.alsaria.android.foundation.utils.DisplayUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import org.json.JSONObject;

/**
 * 订单详情 保险
 */
@SuppressLint("NewApi")
public class MineOrderDetailInsuranceFragment extends OrderDetailBaseFragment implements HostStateUtil.HostStateCallback {

	// 订单id
	private String orderId3;
	// 订单类型
	private String bizType;

	/**
	 * The order currently on screen. initParams sets it from the arguments, and a successful
	 * reload replaces it. getServicePhone reads it while the views are being bound, so it must be
	 * set before onCreateView runs.
	 */
	private RopBaseOrderResponse orderDetail;

	private View rootView;
	private LinearLayout orderItemsLayout;
	private LoadingLayout1 loadingLayout;

	/**
	 * Running index of contact rows. It is reset at the start of each render and passed to
	 * createPersonView to decide whether a row gets a divider.
	 */
	int contactCount = 0;
	private LinearLayout contactsLayout;
	private LinearLayout travellersLayout;
	private LinearLayout goodsLayout;
	private LinearLayout emergencyLayout;
	private LinearLayout promBuyLayout;

	private View lineFive;
	private View lineThree;

	/**
	 * Set in onDestroy and reported by requestShareSuccessData.
	 */
	private boolean destroyed;
	private LinearLayout promBuyAddLayout;
	// 添加联系人
	private LinearLayout contactsAddLayout;
	// 添加游客
	private LinearLayout travellersAddLayout;

	private LinearLayout emergencyAddLayout;
	/**
	 * Kept from onCreateView because showOrderDetail and createPersonView inflate rows with it.
	 * Neither may run before onCreateView.
	 */
	private LayoutInflater inflater;
	/**
	 * Running index of emergency-contact rows. It is reset per render like contactCount.
	 */
	int emergencyCount = 0;

	public MineOrderDetailInsuranceFragment() {
		// 引用 AntilazyLoad，避免类被提前校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtil.trackOrderDetail(getActivity(), "门票订单");
		// Requires the fragment to have been created with an arguments bundle carrying the
		// orderId, bizType and orderdetailbean entries.
		initParams();
	}

	/**
	 * 初始化参数
	 */
	private void initParams() {
		Bundle b = getArguments();
		this.orderId3 = b.getString("orderId");
		this.bizType = b.getString("bizType");
		// The serialized order supplies the first render, so the page can show without waiting for
		// the network.
		this.orderDetail = (RopBaseOrderResponse) b.getSerializable("orderdetailbean");
		LogUtil.debug("OrderDetatil Ticket initParams() id:" + orderId3 + ",,biz:" + bizType + ",,mineOrder:" + orderDetail);
		String channel = b.getString("tailCode");
		AppUtil.trackOrderChannel(getActivity(), "门票订单", channel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = inflater;
		// Inflated with a null parent. The fields that initViews and showOrderDetail use are
		// looked up from this root.
		rootView = this.inflater.inflate(R.layout.mine_order_detail_insurance, null);
		initViews(rootView);
		return rootView;
	}

	/**
	 * 初始化view
	 */
	private void initViews(View view) {
		orderItemsLayout = (LinearLayout) view.findViewById(R.id.orderItem_v7);
		loadingLayout = (LoadingLayout1) view.findViewById(R.id.load_view);

		contactsLayout = (LinearLayout) view.findViewById(R.id.order_peoples_layout_v7);
		contactsAddLayout = (LinearLayout) view.findViewById(R.id.order_peoples_add_v7);
		travellersLayout = (LinearLayout) view.findViewById(R.id.order_playpeople_layout_v7);
		travellersAddLayout = (LinearLayout) view.findViewById(R.id.order_playpeople_add_v7);

		emergencyLayout = (LinearLayout) view.findViewById(R.id.order_emergency_layout_v7);
		emergencyAddLayout = (LinearLayout) view.findViewById(R.id.order_emergency_add_v7);

		lineFive = view.findViewById(R.id.line_five);
		lineThree = view.findViewById(R.id.line_three);
		RelativeLayout orderPhoneLayout = (RelativeLayout) view.findViewById(R.id.order_phone_area_v7);
		TextView orderPhoneTitle = (TextView) view.findViewById(R.id.order_phonetitle_v7);
		TextView orderPhoneValue = (TextView) view.findViewById(R.id.order_phonenum_v7);
		// Reads orderDetail, so the arguments must have carried an order by now.
		orderPhoneValue.setText(getServicePhone());
		// The layout, title and number each get their own listener instance, and all three open
		// the same popup.
		orderPhoneLayout.setOnClickListener(new ServicePhoneClickListener());
		orderPhoneTitle.setOnClickListener(new ServicePhoneClickListener());
		orderPhoneValue.setOnClickListener(new ServicePhoneClickListener());
		promBuyLayout = (LinearLayout) view.findViewById(R.id.order_prombuy_layout_v7);
		promBuyAddLayout = (LinearLayout) view.findViewById(R.id.order_prombuy_add_v7);
		goodsLayout = (LinearLayout) view.findViewById(R.id.orderItem_v750);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.debug("OrderDetatil Ticket  onActivityCreated()...");
		// The first render uses the argument data directly. Clearing the flag stops onResume from
		// refetching straight away.
		needReload = false;
		showOrderDetail(orderDetail);
	}

	/**
	 * Set by the cancel and pay click handlers. onResume consumes it once, so returning from those
	 * screens triggers one fresh load of the order.
	 */
	private boolean needReload = false;

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.debug("OrderDetatil Ticket  onResume()...");
		if (needReload) {
			// Cleared before loading so that a second resume does not send a second request.
			needReload = false;
			loadOrderDetail();
		}
	}

	private void loadOrderDetail() {
		// Sends orderId and bizType. loadingLayout hands the raw string result and its tag to
		// dispatchPaySuccessData, which uses the tag to tell the response type.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId3);
		params.put("bizType", bizType);
		loadingLayout.loadData(ApiPaths.RequestType.MINE_ORDER_DETAIL, params, new ILoadingLayout1.IHttpResponseListener() {

			@Override
			public void getNetSuccessData(Object result, String requestTag) {

				// A null result is passed on as null. Any other value is treated as a String.
				dispatchPaySuccessData(result == null ? null : ((String) result), requestTag);
			}

		});

	}

	@Override
	public void onDestroy() {
		LogUtil.debug("OrderDetatil Ticket  onDestroy()...");
		destroyed = true;
		super.onDestroy();
		
	}

	/**
	 * 显示订单详情
	 */
	@SuppressLint({ "UseValueOf", "SimpleDateFormat", "ResourceAsColor" })
	@SuppressWarnings("deprecation")
	private void showOrderDetail(RopBaseOrderResponse mineOrder) {
		// A null order leaves every view exactly as it was.
		if (null != mineOrder) {
			((TextView) rootView.findViewById(R.id.ordernum_v7)).setText("订单号：" + mineOrder.getOrderId());

			TextView orderStatusTxt = (TextView) rootView.findViewById(R.id.orderstatus_v7);
			orderStatusTxt.setText(mineOrder.getZhViewOrderStatus().trim());
			String orderStatus = mineOrder.getViewOrderStatus();
			// Grey for cancelled, paid or complete orders, and for unpaid orders not paid through
			// isPayToAlsaria; every other state is shown in the highlight colour.
			if ("CANCEL".equals(orderStatus) || "PAYED".equals(orderStatus) || "COMPLETE".equals(orderStatus)
					|| (!mineOrder.isPayToAlsaria() && "UNPAY".equals(mineOrder.getPaymentStatus()))) {
				orderStatusTxt.setTextColor(Color.argb(255, 120, 120, 120));
			} else {
				orderStatusTxt.setTextColor(Color.argb(255, 243, 0, 122));
			}

			((TextView) rootView.findViewById(R.id.order_name_v7)).setText(mineOrder.getProductName());

			// orderItems begin
			orderItemsLayout.removeAllViews();
			// Stays 0 when the item list is null, which skips both the row loop and the play-time
			// block further down.
			int orderItemCount = 0;
			if (mineOrder.getOrderItemList() != null) {
				orderItemCount = mineOrder.getOrderItemList().size();
			}
			for (int i = 0; i < orderItemCount; i++) {
				RopOrderItemBaseVo item = mineOrder.getOrderItemList().get(i);
				// Null entries are still counted in orderItemCount but get no row. For example, a
				// list of [null, item] draws one row, and the play-time block then skips because
				// it reads the null first entry.
				if (null != item) {
					LinearLayout orderItemLayout = (LinearLayout) inflater.inflate(R.layout.mine_order_detail_goodsarea_v750, null);
					TextView orderItemName = (TextView) orderItemLayout.findViewById(R.id.shotName);
					TextView orderItemAmountAndQuantity = (TextView) orderItemLayout.findViewById(R.id.amount_quantity);
					// These four goods fields are hidden for every item row on this page.
					orderItemLayout.findViewById(R.id.order_goods_times).setVisibility(View.GONE);
					orderItemLayout.findViewById(R.id.order_goods_acttime).setVisibility(View.GONE);
					orderItemLayout.findViewById(R.id.order_goods_enterstyle).setVisibility(View.GONE);
					orderItemLayout.findViewById(R.id.order_goods_notUseTime).setVisibility(View.GONE);

					orderItemName.setText(item.getSuppGoodsName());
					StringBuilder sb = new StringBuilder();
					// For example, priceYuan 50 and quantity 2 give "¥50 X 2". setPriceText then
					// styles the string on the view.
					sb.append("¥").append(item.getPriceYuan()).append(" X ").append(item.getQuantity());
					SpannableHelper.getInstance().setPriceText(orderItemAmountAndQuantity, sb.toString());
					orderItemsLayout.addView(orderItemLayout);
				}
			}

			goodsLayout.removeAllViews();
			// The layout was just cleared, so its child count is always 0 here. The goods section
			// and lineThree are therefore hidden on every render.
			if (goodsLayout.getChildCount() == 0) {
				goodsLayout.setVisibility(View.GONE);
				lineThree.setVisibility(View.GONE);
			}
			// orderItems end

			TextView totalAmountTxt = (TextView) rootView.findViewById(R.id.order_sum_money_tv_v7);
			StringBuilder sb = new StringBuilder();
			// The ought amount is turned into a string before StringUtils.formatAmount formats it.
			sb.append("¥").append(StringUtils.formatAmount("" + mineOrder.getOughtAmountYuan()));
			SpannableHelper.getInstance().setPriceText(totalAmountTxt, sb.toString());

			// 游玩日期，其他信息
			if (orderItemCount > 0) {
				// Only the first item supplies the play time and branch name, whatever the number
				// of items.
				RopOrderItemBaseVo item = mineOrder.getOrderItemList().get(0);
				if (null != item) {
					((TextView) rootView.findViewById(R.id.tv_play_time)).setText("游玩时间：" + item.getVisitTime());
					((TextView) rootView.findViewById(R.id.tv_other)).setText("其        他：" + item.getBranchName());
				}
			}

			TextView tvReturnRuleTxt = (TextView) rootView.findViewById(R.id.tv_return_rule);
			TextView tvReturnruleItle = (TextView) rootView.findViewById(R.id.tv_return_rule_title);
			// A null or empty strategy hides both the text and its title. No later render in this
			// class makes them visible again.
			if (!TextUtils.isEmpty(mineOrder.insuranceCancelStrategy)) {
				tvReturnRuleTxt.setText(mineOrder.insuranceCancelStrategy);
			} else {
				tvReturnRuleTxt.setVisibility(View.GONE);
				tvReturnruleItle.setVisibility(View.GONE);
			}

			((TextView) rootView.findViewById(R.id.order_create_time_v7)).setText("下单时间：" + mineOrder.getCreateTime());
			((TextView) rootView.findViewById(R.id.pay_type_v7)).setText("支付方式：" + mineOrder.getZhPaymentTarget());
			((TextView) rootView.findViewById(R.id.tv_insurance_day)).setText("投保天数：" + mineOrder.insuranceDay + "天");
			TextView tvInsuranceTime = (TextView) rootView.findViewById(R.id.tv_insurance_time);
			// Start and end dates are shown only for PAYED or COMPLETE orders. Every other status
			// gets the fixed notice instead.
			if ("PAYED".equals(orderStatus) || "COMPLETE".equals(orderStatus)) {
				tvInsuranceTime.setText(mineOrder.inceptionStartDate + "——" + mineOrder.inceptionEndDate);
			} else {
				tvInsuranceTime.setText("起保时间和结束时间只有在投保成功之后才会显示");
			}
			LinearLayout orderActionsLayout = (LinearLayout) rootView.findViewById(R.id.statesLayout_v7);
			Button cancelBtn = (Button) rootView.findViewById(R.id.cancelorder_v7);
			Button gotopayBtn = (Button) rootView.findViewById(R.id.gotopay_v7);

			// Starts at 2, one for each button, and drops by one for each button hidden. For
			// example, an order that cannot be cancelled and is already PAYED ends at 2 - 1 - 1 =
			// 0, which hides the whole action bar and lineFive.
			int orderActionCount = 2;
			if (mineOrder.isCanCancel()) {
				cancelBtn.setVisibility(View.VISIBLE);
				boolean canRefund = AppUtil.canCancelAtOnce(mineOrder);
				cancelBtn.setOnClickListener(new CancelOrderClickListener(mineOrder, canRefund));
				cancelBtn.setText("取消订单");
			} else {
				cancelBtn.setVisibility(View.GONE);
				orderActionCount--;
			}
			// The active pay button appears only when the order can be paid and isPayToAlsaria
			// holds. Clicking it runs BookOrderPay.
			if (mineOrder.isCanToPay() && mineOrder.isPayToAlsaria()) {
				gotopayBtn.setVisibility(View.VISIBLE);
				gotopayBtn.setText("去支付");
				DisplayUtils.setBackground(gotopayBtn, getActivity().getResources().getDrawable(R.drawable.mine_v7order_gopay));
				gotopayBtn.setOnClickListener(new BookOrderPay(mineOrder));
			} else if (!mineOrder.isCanToPay() && mineOrder.isNeedResourceConfirm() && mineOrder.resourceConfirming()
					&& mineOrder.isPayToAlsaria()) { // 待资源确认显示
				// While resources are still being confirmed, the button shows with the other
				// background. This branch attaches no click listener to it.
				gotopayBtn.setVisibility(View.VISIBLE);
				gotopayBtn.setText("去支付");
				DisplayUtils.setBackground(gotopayBtn, getActivity().getResources().getDrawable(R.drawable.v7_order_anoclick));
			} else if (mineOrder.isCanToPay() && mineOrder.isNeedResourceConfirm() && mineOrder.resourceFonfirmLack()) { // 已拒单
				gotopayBtn.setVisibility(View.GONE);
				orderActionCount--;
			} else if (("PAYED".equals(orderStatus) || "COMPLETE".equals(orderStatus))) {
				// Paid and complete orders, and every case not matched above, hide the pay button
				// in the same way.
				gotopayBtn.setVisibility(View.GONE);
				orderActionCount--;
			} else {
				gotopayBtn.setVisibility(View.GONE);
				orderActionCount--;
			}
			if (orderActionCount == 0) {
				orderActionsLayout.setVisibility(View.GONE);
				lineFive.setVisibility(View.GONE);
			} else {
				// This branch shows the action bar again but does not touch lineFive.
				orderActionsLayout.setVisibility(View.VISIBLE);
			}

			/**
			 * 联系人、游玩人
			 */
			contactsAddLayout.removeAllViews();
			// The counters are fields that survive between renders, so they and the row containers
			// are reset before the person loop.
			contactCount = 0;
			travellersAddLayout.removeAllViews();
			emergencyAddLayout.removeAllViews();
			emergencyCount = 0;
			int tripPersonCount = 0;
			// Each person is routed by personType, and types other than CONTACT, TRAVELLER and
			// EMERGENCY are skipped. Each group keeps its own index, so the first row of every
			// group has no divider.
			for (RopOrdPersonBaseVo travel : mineOrder.getOrderPersonList()) {
				if ("CONTACT".equals(travel.getPersonType())) {
					LinearLayout tempLayout = createPersonView(travel, contactCount);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					contactsAddLayout.addView(tempLayout, params);
					contactCount++;
				} else if ("TRAVELLER".equals(travel.getPersonType())) {
					LinearLayout tempLayout = createPersonView(travel, tripPersonCount);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					travellersAddLayout.addView(tempLayout, params);
					tripPersonCount++;
				} else if ("EMERGENCY".equals(travel.getPersonType())) {
					LinearLayout tempLayout = createPersonView(travel, emergencyCount);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					emergencyAddLayout.addView(tempLayout, params);
					emergencyCount++;
				}
			}

			// A section is hidden when its group has no rows and shown again when a later render
			// finds some.
			if (contactCount <= 0) {
				contactsLayout.setVisibility(View.GONE);
			} else {
				contactsLayout.setVisibility(View.VISIBLE);
			}
			if (tripPersonCount <= 0) {
				travellersLayout.setVisibility(View.GONE);
			} else {
				travellersLayout.setVisibility(View.VISIBLE);
			}

			if (emergencyCount <= 0) {
				emergencyLayout.setVisibility(View.GONE);
			} else {
				emergencyLayout.setVisibility(View.VISIBLE);
			}

			// Promotions show only for a non-null, non-empty list. The old PromBuyView is removed
			// before the new one is added.
			if (mineOrder.getPromBuyPresentList() != null && mineOrder.getPromBuyPresentList().size() > 0) {
				promBuyLayout.setVisibility(View.VISIBLE);
				PromBuyView pbView = new PromBuyView(getActivity(), mineOrder.getPromBuyPresentList());
				promBuyAddLayout.removeAllViews();
				promBuyAddLayout.addView(pbView);
			} else {
				promBuyLayout.setVisibility(View.GONE);
			}
			// Hands the order that was just rendered to loadOrderData.
			loadOrderData(mineOrder);
		}
	}

	/**
	 * Returns one of two fixed numbers, chosen by orderDetail.orCodeOrder. The page and the popup
	 * both call it, so they always show the same number.
	 */
	final String getServicePhone() {
		return orderDetail.orCodeOrder ? "400-0000-111" : "4000-000-222";
	}

	ServicePhonePopupWindow servicePopup;

	private void showServicePopup() {
		// Builds a new popup on every call and overwrites the previous reference.
		servicePopup = new ServicePhonePopupWindow(getActivity(), servicePopupListener, null);
		servicePopup.getPhoneText().setText(getServicePhone());
		servicePopup.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private OnClickListener servicePopupListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The call entry, the custom entry and the cancel button each only dismiss the popup.
			// Clicks with any other id are ignored.
			switch (v.getId()) {
			case R.id.txt_serviceCall:
				servicePopup.dismiss();
				break;
			case R.id.rl_custom:
				servicePopup.dismiss();
				break;
			case R.id.btn_cancel_serviceCall:
				servicePopup.dismiss();
				break;
			}
		}

	};

	private class ServicePhoneClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The click is tracked before the popup opens, inside the trace engine's enter and
			// exit calls.
			StatisticsUtil.trackEvent(getActivity(), "WD062");
			showServicePopup();
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	/**
	 * @para orderPersion 订单持久化类
	 * @para personIndex
	 */
	private LinearLayout createPersonView(RopOrdPersonBaseVo orderPersion, int personIndex) {
		// Builds one person row. An index of 0 hides the divider, and each field is hidden when it
		// is empty.
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.mine_order_insurance_detail_personarea, null);
		View line = layout.findViewById(R.id.line);
		if (personIndex == 0) {
			line.setVisibility(View.GONE);
		} else {
			line.setVisibility(View.VISIBLE);
		}

		String fullName = orderPersion.getFullName();
		String mobilePhone = orderPersion.getMobile();
		String certType = orderPersion.getIdType();
		String certNumber = orderPersion.getIdNo();
		String email = orderPersion.getEmail();
		if (!StringUtils.isEmpty(fullName)) {
			TextView personNameTxt = (TextView) layout.findViewById(R.id.person_name);
			personNameTxt.setText(fullName);
		} else {
			layout.findViewById(R.id.person_name).setVisibility(View.GONE);
		}

		// The certificate line needs both a type and a number. The type code is turned into a
		// display name with QueryType.CertificateType.getNameByCode, giving text like
		// "name：number".
		if (!TextUtils.isEmpty(certType) && !TextUtils.isEmpty(certNumber)) {
			TextView personCertNumberTxt = (TextView) layout.findViewById(R.id.card_num);
			personCertNumberTxt.setVisibility(View.VISIBLE);
			String idType = QueryType.CertificateType.getNameByCode(certType);
			String id = idType + "：" + certNumber;
			personCertNumberTxt.setText(id);
		} else {
			layout.findViewById(R.id.card_num).setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(mobilePhone)) {
			TextView personPhoneNumberTxt = (TextView) layout.findViewById(R.id.phone_num);
			personPhoneNumberTxt.setVisibility(View.VISIBLE);
			personPhoneNumberTxt.setText("手机号：" + mobilePhone);
		} else {
			layout.findViewById(R.id.phone_num).setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(email)) {
			TextView emailTxt = (TextView) layout.findViewById(R.id.txt_email);
			emailTxt.setText("邮   箱：" + email);
			emailTxt.setVisibility(View.VISIBLE);
		} else {
			layout.findViewById(R.id.txt_email).setVisibility(View.GONE);
		}

		return layout;
	}

	/**
	 * Handles both detail and cancel responses, choosing between them by request tag. A detail
	 * response replaces orderDetail and re-renders only when the parsed model has code 1 and
	 * non-null data. Otherwise the previous order stays on screen.
	 */
	@SuppressLint("SimpleDateFormat")
	private void dispatchPaySuccessData(String result, String requestTag) {
		LogUtil.debug("order detail ticket requestFinished is:" + result);
		if (ApiPaths.RequestType.MINE_ORDER_DETAIL.getMethod().equals(requestTag)) {
			if (orderDetail == null) {
				// Makes sure the field is non-null, even when the parsed response below turns out
				// to be unusable.
				orderDetail = new RopBaseOrderResponse();
			}
			TypeToken<CommonModel<RopBaseOrderResponse>> xx = new TypeToken<CommonModel<RopBaseOrderResponse>>() {
			};
			CommonModel<RopBaseOrderResponse> new_orderDetail = (CommonModel<RopBaseOrderResponse>) JsonUtil.fromJson(result, xx.getType());
			if (new_orderDetail != null && new_orderDetail.getCode() == 1 && new_orderDetail.data != null) {
				orderDetail = new_orderDetail.data;
				showOrderDetail(orderDetail);
			}
		} else if (ApiPaths.RequestType.MINE_ORDER_CANCEL.getMethod().equals(requestTag)) {
			TypeToken<CommonModel<JSONObject>> x = new TypeToken<CommonModel<JSONObject>>() {
			};
			CommonModel<JSONObject> bean = (CommonModel<JSONObject>) JsonUtil.fromJson(result, x.getType());
			// The loading dialog is dismissed before the outcome is checked, so it closes on
			// success and on failure alike.
			dismissLoadingDialog();
			if (bean != null && bean.getCode() == 1) {
				ToastUtil.showToast(getActivity(), "订单取消成功！", true);
				// A successful cancel refetches the order so that the status and buttons update.
				loadOrderDetail();
			} else if (bean != null && !StringUtils.isEmpty(bean.getMessage())) {
				// When the cancel fails, the server's message is shown if it has one, and the
				// generic failure text otherwise.
				ToastUtil.showToast(getActivity(), bean.getMessage(), false);
			} else {
				ToastUtil.showToast(getActivity(), "订单取消失败！", false);
			}
		}
	}

	@Override
	public void requestFailure(Throwable error) {
		// Failures are only printed, and the views are left unchanged.
		error.printStackTrace();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.debug("TicketDetail onActivityResult()....request:" + requestCode + ",,result:" + resultCode);
		if (data != null) {
			Bundle b = data.getExtras();
			// Result code 105 with extras removes that order's entry from the shared CountDown
			// instance. The request code is not checked.
			if (resultCode == 105) {
				String orderId = b.getString("orderId");
				CountDown cd = CountDown.getInstance();
				cd.removeOrder(orderId);
			}
		}
	}

	/**
	 * 取消订单
	 * 
	 */
	private class CancelOrderClickListener implements OnClickListener {

		/**
		 * The order captured at render time. Only its id is sent to the cancel screen.
		 */
		private RopBaseOrderResponse orderResponse;
		@SuppressWarnings("unused")
		private boolean cancelAtOnce;

		public CancelOrderClickListener(RopBaseOrderResponse orderResponse, boolean atOnce) {
			this.orderResponse = orderResponse;
			this.cancelAtOnce = atOnce;
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			Intent intent = new Intent(getActivity(), DestinationOrderCancelActivity.class);
			Bundle b = new Bundle();
			b.putString("orderId", orderResponse.getOrderId());
			intent.putExtra("bundle", b);
			// Started with request code 1. The result arrives in onActivityResult, and needReload
			// makes onResume refetch after the cancel screen closes.
			startActivityForResult(intent, 1);
			needReload = true;
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	/**
	 * 立即支付
	 */
	public class BookOrderPay implements OnClickListener {

		/**
		 * Stays null when the constructor receives anything other than a RopBaseOrderResponse.
		 */
		private RopBaseOrderResponse orderResponse;

		public BookOrderPay(Object response) {
			if (response instanceof RopBaseOrderResponse) {
				this.orderResponse = (RopBaseOrderResponse) response;
			}
		}

		@Override
		public void onClick(View v) {
			NBSEventTraceEngine.onClickEventEnter(v, this);
			// The flag is set before leaving for payment, so the page refreshes once the user
			// comes back.
			needReload = true;
			AppUtil.goToPay(getActivity(), orderResponse);
			NBSEventTraceEngine.onClickEventExit();
		}

	}

	/**
	 * Reports whether onDestroy has already run, using the destroyed flag.
	 */
	@Override
	public boolean requestShareSuccessData() {
		return destroyed;
	}
}
