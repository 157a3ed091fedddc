/*
 * Shows the order-completion screen for a RopBaseOrderResponse passed under the argument key
 * "bookOrderDetailItem". onCreate caches the response together with its parent category code and
 * main order item, and onCreateView inflates one layout that holds both a ticket section and a
 * non-ticket section. onActivityCreated then calls refreshOrderView, which makes one section
 * visible and hides the other, fills it and sends analytics view events, before logging an order
 * event. The detail areas open the order detail screen for the response's order id, while the
 * look-ticket button returns a result code to the host activity.
 */
package com.tellevio.android.orderpay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.orderpay.activity.BookOrderDetailMainActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.base.bean.CmViews;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constant.AppConstants;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.DialogUtil;
import com.alsaria.base.util.EventTracker;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 订单完成页面
 * 
 * */
public class BookOrderPayVSTCompleteFragment extends LvmmBaseFragment {

	private TextView payNoticeText, orderIdText, productNameText, playTimeText, moneyText, noticeOtherText, expressAddressText;
	private TextView shareButton;
	/**
	 * Main item of the order; supplies the ticket type, play date and pickup fields in the ticket
	 * branch of refreshOrderView.
	 */
	private RopOrderItemBaseVo mainOrderItem;
	private LinearLayout ticketLayout, additionalLayout, noTicketLayout, expressLayout, playTimeLayout;
	private TextView ticketPlayTimeText, getTicketDateText, costMoneyText, ticketMoneyText, ticketPayStateText;

	RopBaseOrderResponse orderResponse;
	/**
	 * Parent category code of the order; it decides ticket versus non-ticket layout, visa address
	 * handling and which analytics label is sent.
	 */
	String categoryCode;
	ShareUtils shareUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	/**
	 * With no arguments all three fields stay null; with arguments the response is read once and
	 * its category code and main item are cached from it.
	 */
	private void loadArguments() {
		Bundle argument = getArguments();
		if (argument != null) {
			orderResponse = (RopBaseOrderResponse) argument.getSerializable("bookOrderDetailItem");
			categoryCode = orderResponse.getFatherCategoryCode();
			mainOrderItem = orderResponse.getMainClientOrderItemBaseVo();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View ticketView = inflater.inflate(R.layout.bookorder_pay_ticket_fragment, null);
		bindViews(ticketView);
		return ticketView;
	}

	private void bindViews(View ticketView) {
		payNoticeText = (TextView) ticketView.findViewById(R.id.pay_notice);
		noticeOtherText = (TextView) ticketView.findViewById(R.id.notice_other);
		TextView lookTicketButton = (TextView) ticketView.findViewById(R.id.lookTicketHome);
		lookTicketButton.setOnClickListener(lookTicketClickListener);
		shareButton = (TextView) ticketView.findViewById(R.id.share_order);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 分享
			}
		});

		// 电子码订单
		ticketLayout = (LinearLayout) ticketView.findViewById(R.id.orderticket_alllv);
		additionalLayout = (LinearLayout) ticketView.findViewById(R.id.orderticket_addlv);
		ticketPlayTimeText = (TextView) ticketView.findViewById(R.id.orderticket_playtime_tv);
		getTicketDateText = (TextView) ticketView.findViewById(R.id.orderticket_getticketDate);
		costMoneyText = (TextView) ticketView.findViewById(R.id.costmoney_tv);
		ticketMoneyText = (TextView) ticketView.findViewById(R.id.orderMoneyTicket);
		ticketPayStateText = (TextView) ticketView.findViewById(R.id.orderpaystateTicket);

		LinearLayout detailLayout = (LinearLayout) ticketView.findViewById(R.id.orderticket_detail_lv);
		// This local RelativeLayout named ticketLayout shadows the field of the same name, so the
		// field still holds the LinearLayout found above and this pickup row only receives the
		// detail listener.
		RelativeLayout ticketLayout = (RelativeLayout) ticketView.findViewById(R.id.orderticket_getticketlv);
		detailLayout.setOnClickListener(detailClickListener);
		ticketLayout.setOnClickListener(detailClickListener);

		// 非电子码订单
		orderIdText = (TextView) ticketView.findViewById(R.id.order_noticket_orderidtv);
		productNameText = (TextView) ticketView.findViewById(R.id.order_noticket_nametv);
		moneyText = (TextView) ticketView.findViewById(R.id.order_noticket_money);
		playTimeLayout = (LinearLayout) ticketView.findViewById(R.id.order_noticket_playtimelv);
		playTimeText = (TextView) ticketView.findViewById(R.id.order_noticket_playtime_tv);
		RelativeLayout noTicketDetailLayout = (RelativeLayout) ticketView.findViewById(R.id.order_noticket_orderlv);
		noTicketLayout = (LinearLayout) ticketView.findViewById(R.id.order_noticket_alllv);

		// Both the whole non-ticket section and its order row open order details, as do the ticket
		// detail and pickup rows above.
		noTicketLayout.setOnClickListener(detailClickListener);
		noTicketDetailLayout.setOnClickListener(detailClickListener);

		// 收货地址
		expressLayout = (LinearLayout) ticketView.findViewById(R.id.expressAddress_layout);
		expressAddressText = (TextView) ticketView.findViewById(R.id.expressAddress_tv);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshOrderView();
		
		// Runs after refreshOrderView; the amount is turned into a string, and the category label
		// from DialogUtil gets "-_-" appended.
		EventTracker.trackOrder(getActivity(), orderResponse.getOrderId(), orderResponse.getOughtAmountYuan()+"", "0", orderResponse.getUserId(), "", "", "", orderResponse.currencyCode, DialogUtil.getCategoryName(orderResponse.getFatherCategoryCode(), orderResponse
				.getRouteBizType(), orderResponse.getSaleChannel())
				+ "-_-");
	}

	private OnClickListener detailClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Activity fragmentActivity = BookOrderPayVSTCompleteFragment.this.getActivity();
			Intent intent = new Intent(fragmentActivity, BookOrderDetailMainActivity.class);
			intent.putExtra("orderId", orderResponse.getOrderId());
			fragmentActivity.startActivity(intent);
		}

	};

	private OnClickListener lookTicketClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sets the result code and finishes the activity so the result is delivered.
			getActivity().setResult(AppConstants.RESULTCODE_ORDERPAY);
			getActivity().finish();
		}

	};

	private void refreshOrderView() {
		// Ticket categories show the ticket section and hide the other one; every other category
		// takes the else branch below.
		if (AppUtil.isTicket(categoryCode)) {
			ticketLayout.setVisibility(View.VISIBLE);
			noTicketLayout.setVisibility(View.GONE);

			// 确定门票支付文案
			if (!orderResponse.isPayToAlsaria()) {
				// The first matching case wins: when isPayToAlsaria is false the submitted text
				// and its own view event are used even if the order is also confirming, and only
				// orders that pass both checks are split by ticket type.
				payNoticeText.setText("订单提交成功");
				noticeOtherText.setText("稍后您将收到确认信息！");
				
				EventTracker.trackView(getActivity(), CmViews.TICKETBOOKOK_NOPAY_PAV750);
				
			} else if (orderResponse.orderConfirming()) {
				payNoticeText.setText("订单支付成功");
				noticeOtherText.setText("支付完成，该门票需要审核，审核通过后我们将以短信的形式通知您。");
			} else {
				// The constant comes first in equals, so a null ticket type falls to the
				// other-subcategory text.
				if ("EXPRESSTYPE_DISPLAY".equals(mainOrderItem.getTicketType())) {
					LogUtil.log("...VSTComplete...Ticket...one");
					payNoticeText.setText("订单支付成功");
					noticeOtherText.setText("取票人手机将收到途悦订单确认短信。");
				} else { // 其他子品类逻辑
					LogUtil.log("...VSTComplete...Ticket...other");
					payNoticeText.setText("订单支付成功");
					noticeOtherText.setText("取票人手机将收到途悦订单确认短信，按短信说明可顺利入园。");
				}

			}

			showOrderItems(orderResponse.getOrderItemList());

			// Shows the aperiodic date description when the main item has one, otherwise the
			// order's visit time.
			if(mainOrderItem.isHasTicketAperiodic())
				ticketPlayTimeText.setText(mainOrderItem.getTicketAperiodicDateDesc());
			else
				ticketPlayTimeText.setText(orderResponse.getVisitTime());
			getTicketDateText.setText(mainOrderItem.getChangeTime());
			// costMoneyText receives the main item's change address, not an amount.
			costMoneyText.setText(mainOrderItem.getChangeAddress());
			
			ticketMoneyText.setText(StringUtils.formatMoney("" + orderResponse.getOughtAmountYuan()));
			ticketPayStateText.setText(orderResponse.getZhPaymentTarget());
		} else {
			ticketLayout.setVisibility(View.GONE);
			noTicketLayout.setVisibility(View.VISIBLE);
			payNoticeText.setText("订单支付成功");
			noticeOtherText.setText("途悦将尽快处理，稍后您将收到确认信息。");
			orderIdText.setText(orderResponse.getOrderId());
			productNameText.setText(orderResponse.getProductNameForPay());
			moneyText.setText(StringUtils.formatMoney("" + orderResponse.getOughtAmountYuan()));

			// Visa orders swap the play-time row for the express address; the category chain below
			// then sends one view event with the first matching label, and a category matching
			// none of them sends no event.
			refreshAddressView();

			// 按品类进入预订成功埋点
			if(AppUtil.isCruise(categoryCode))
				EventTracker.trackViewWithArgs(getActivity(), CmViews.BOOKOK_NOPAY_PAV750, "邮轮");
			else if(AppUtil.isRoute(categoryCode))
				EventTracker.trackViewWithArgs(getActivity(), CmViews.BOOKOK_NOPAY_PAV750, "线路");
			else if(AppUtil.isVisa(categoryCode))
				EventTracker.trackViewWithArgs(getActivity(), CmViews.BOOKOK_NOPAY_PAV750, "签证");
			else if(AppUtil.isWifi(categoryCode))
				EventTracker.trackViewWithArgs(getActivity(), CmViews.BOOKOK_NOPAY_PAV750, "WIFI-电话卡");
			else if(AppUtil.isPresale(categoryCode))
				EventTracker.trackViewWithArgs(getActivity(), CmViews.BOOKOK_NOPAY_PAV750, "预售券");
			else if(AppUtil.isIntention(categoryCode))
				EventTracker.trackViewWithArgs(getActivity(), CmViews.BOOKOK_NOPAY_PAV750, "意向单");
		}
	}

	/**
	 * Each call sets all three views: visa orders hide the share button and play time and show the
	 * shipping address, and all others show share and play time and hide the address.
	 */
	private void refreshAddressView() {
		if (AppUtil.isVisa(categoryCode)) {
			shareButton.setVisibility(View.GONE);
			playTimeLayout.setVisibility(View.GONE);
			expressLayout.setVisibility(View.VISIBLE);

			expressAddressText.setText(orderResponse.getExpressAddress());
		} else {
			shareButton.setVisibility(View.VISIBLE);
			playTimeLayout.setVisibility(View.VISIBLE);

			playTimeText.setText(orderResponse.getVisitTime());
			expressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示订单列表
	 * */
	private void showOrderItems(List<RopOrderItemBaseVo> orderItems) {
		// A null or empty list leaves any existing rows in place; otherwise old rows are cleared
		// first so the list appears once.
		if (orderItems != null && orderItems.size() > 0) {
			additionalLayout.removeAllViews();
			for (int i = 0; i < orderItems.size(); i++) {
				addOrderItemView(orderItems.get(i));
			}
		}
	}

	/**
	 * Each row shows the goods name and only the quantity, e.g. quantity 3 reads x3, in
	 * color_ca1272; no price is shown, unlike the card-payment finish fragment.
	 */
	private void addOrderItemView(RopOrderItemBaseVo orderItemVo) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View orderInfoView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_additional_list, null);

		TextView orderDatail = (TextView) orderInfoView.findViewById(R.id.orderDatail);
		TextView orderNumber = (TextView) orderInfoView.findViewById(R.id.orderNumber);
		orderNumber.setVisibility(View.VISIBLE);
		orderDatail.setText(orderItemVo.getSuppGoodsName());
		orderNumber.setTextColor(getActivity().getResources().getColor(R.color.color_ca1272));
		orderNumber.setText("x" + orderItemVo.getQuantity());
		LogUtil.log("...VSTComplete...name..."+orderItemVo.getSuppGoodsName());
		additionalLayout.addView(orderInfoView, params);
	}

}
