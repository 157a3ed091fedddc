/*
 * Shows the order-completion screen after payment. Arguments are read in onCreate, views are bound
 * in onCreateView and filled in onActivityCreated, so updateViews relies on both earlier steps
 * having run. Ticket orders and other orders use two separate layouts inside one inflated view.
 * Ticket orders get notices chosen by payment and confirmation state, plus an item list. Other
 * orders get the order ID, name, amount and either an express address or a visit time. Clicking
 * the detail areas routes to the order detail page, and the home link opens the main tab.
 */
package com.alsaria.orderpay.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsaria.android.foundation.business.navigation.SchemaRouter;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.pay.pbc.bean.RopBaseOrderResponse;
import com.alsaria.android.pay.pbc.bean.RopOrderItemBaseVo;
import com.alsaria.android.pay.pbc.utils.OrderTypeChecks;
import com.alsaria.orderpay.R;

import java.util.List;

public class OrderPayVstCompleteFragment extends LvmmBaseFragment  {

	private TextView payNoticeText, otherNoticeText, orderIdText, productNameText, moneyText, playTimeText,
			expressAddressText;
	private TextView ticketPlayTimeText, getTicketDateText, costMoneyText, ticketMoneyText, payStateText;

	private LinearLayout ticketAllLayout, addedItemsLayout, noTicketAllLayout;
	private LinearLayout noTicketPlayTimeLayout, expressAddressLayout;
	/**
	 * The order passed in the arguments; the click listener and every update method read it.
	 */
	private RopBaseOrderResponse orderResponse;
	/**
	 * The main client order item, which supplies the ticket type, dates and pickup information for
	 * ticket orders.
	 */
	private RopOrderItemBaseVo mainItem;

	/**
	 * 父品类
	 */
	private String fatherCategoryCode;

	/**
	 * 品类ID
	 */
	private String categoryCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadArguments();
	}

	private void loadArguments() {
		Bundle bundle = getArguments();
		// Without arguments or a serialized order, every field stays null.
		if (bundle == null) {
			return;
		}
		// The argument key is bookOrderDetailItem, and its value must be a serialized
		// RopBaseOrderResponse.
		orderResponse = (RopBaseOrderResponse) bundle.getSerializable("bookOrderDetailItem");
		if (orderResponse == null) {
			return;
		}
		fatherCategoryCode = orderResponse.getFatherCategoryCode();
		categoryCode = orderResponse.getCategoryCode();
		mainItem = orderResponse.getMainClientOrderItemBaseVo();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.bookorder_pay_ticket_fragment, null);
		bindViews(mView);
		return mView;
	}

	/**
	 * Looks up every widget that updateViews writes to and wires both click listeners, so it must
	 * run before updateViews.
	 */
	private void bindViews(View mView) {
		payNoticeText = (TextView) mView.findViewById(R.id.pay_notice);
		otherNoticeText = (TextView) mView.findViewById(R.id.notice_other);

		((TextView) mView.findViewById(R.id.lookTicketHome)).setOnClickListener(homeClickListener);

		ticketAllLayout = (LinearLayout) mView.findViewById(R.id.orderticket_alllv);
		addedItemsLayout = (LinearLayout) mView.findViewById(R.id.orderticket_addlv);
		ticketPlayTimeText = (TextView) mView.findViewById(R.id.orderticket_playtime_tv);
		getTicketDateText = (TextView) mView.findViewById(R.id.orderticket_getticketDate);
		costMoneyText = (TextView) mView.findViewById(R.id.costmoney_tv);
		ticketMoneyText = (TextView) mView.findViewById(R.id.orderMoneyTicket);
		payStateText = (TextView) mView.findViewById(R.id.orderpaystateTicket);

		LinearLayout orderTicketDetailLayout = (LinearLayout) mView.findViewById(R.id.orderticket_detail_lv);
		RelativeLayout orderTicketLayout = (RelativeLayout) mView.findViewById(R.id.orderticket_getticketlv);
		orderTicketDetailLayout.setOnClickListener(detailClickListener);
		orderTicketLayout.setOnClickListener(detailClickListener);

		orderIdText = (TextView) mView.findViewById(R.id.order_noticket_orderidtv);
		productNameText = (TextView) mView.findViewById(R.id.order_noticket_nametv);
		moneyText = (TextView) mView.findViewById(R.id.order_noticket_money);
		noTicketPlayTimeLayout = (LinearLayout) mView.findViewById(R.id.order_noticket_playtimelv);
		playTimeText = (TextView) mView.findViewById(R.id.order_noticket_playtime_tv);

		RelativeLayout orderNoTicketLayout = (RelativeLayout) mView.findViewById(R.id.order_noticket_orderlv);
		noTicketAllLayout = (LinearLayout) mView.findViewById(R.id.order_noticket_alllv);
		noTicketAllLayout.setOnClickListener(detailClickListener);
		orderNoTicketLayout.setOnClickListener(detailClickListener);
		expressAddressLayout = (LinearLayout) mView.findViewById(R.id.expressAddress_layout);
		expressAddressText = (TextView) mView.findViewById(R.id.expressAddress_tv);
	}

	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Without an order ID and a business type there is nothing to route to, so the click
			// is ignored.
			if (StringUtils.isEmpty(orderResponse.getOrderId())
					|| StringUtils.isEmpty(orderResponse.getBizType())) {
				return;
			}

			Intent intent = new Intent();
			intent.putExtra("orderId", orderResponse.getOrderId());
			intent.putExtra("bizType", orderResponse.getBizType());
			// The detail page receives the father category code under the key order_catecode.
			intent.putExtra("order_catecode", fatherCategoryCode);
			SchemaRouter.openSchemaWithIntent(getActivity(), "mine/MineOrderDetailActivity", intent);

		}
	};

	private View.OnClickListener homeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			OrderTypeChecks.openMainTab(getActivity(), 0);
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the widgets bound there already exist when they are filled.
		updateViews();
	}

	/**
	 * @方法功能说明：更新布局
	 */
	private void updateViews() {
		// The father category alone picks the ticket layout. The other layout is hidden so that
		// only one of them shows.
		if (OrderTypeChecks.isTicket(fatherCategoryCode)) {
			ticketAllLayout.setVisibility(View.VISIBLE);
			noTicketAllLayout.setVisibility(View.GONE);
			// When isPayToAlsaria() is false the order is only reported as submitted. For paid
			// orders the notice depends on confirmation state, then on ticket type.
			if (!orderResponse.isPayToAlsaria()) {
				payNoticeText.setText("订单提交成功");
				otherNoticeText.setText("稍后您将收到确认信息！");
			} else {
				// Orders still awaiting confirmation get the review notice, whatever their ticket
				// type.
				if (orderResponse.orderConfirming()) {

					payNoticeText.setText("订单支付成功");
					otherNoticeText.setText("支付完成，该门票需要审核，审核通过后我们将以短信的形式通知您。");
				} else {
					// Only ticket type EXPRESSTYPE_DISPLAY leaves the entry hint out of the SMS
					// notice.
					if ("EXPRESSTYPE_DISPLAY".equals(mainItem.getTicketType())) {
						payNoticeText.setText("订单支付成功");
						otherNoticeText.setText("取票人手机将收到途悦订单确认短信。");
					} else {
						payNoticeText.setText("订单支付成功");
						otherNoticeText.setText("取票人手机将收到途悦订单确认短信，按短信说明可顺利入园。");
					}
				}
			}

			addOrderItems(orderResponse.getOrderItemList());

			// When the main item reports the aperiodic flag, its date description replaces the
			// order's visit time.
			if (mainItem.isHasTicketAperiodic()) {
				ticketPlayTimeText.setText(mainItem.getTicketAperiodicDateDesc());
			} else {
				ticketPlayTimeText.setText(orderResponse.getVisitTime());
			}
			getTicketDateText.setText(mainItem.getChangeTime());
			costMoneyText.setText(mainItem.getChangeAddress());
			// The yuan amount is concatenated with an empty string to turn it into text before
			// formatPrice.
			ticketMoneyText.setText(StringUtils.formatPrice(orderResponse.getOughtAmountYuan() + ""));
			payStateText.setText(orderResponse.getZhPaymentTarget());
		} else {
			ticketAllLayout.setVisibility(View.GONE);
			noTicketAllLayout.setVisibility(View.VISIBLE);

			payNoticeText.setText("订单支付成功");
			otherNoticeText.setText("途悦将尽快处理，稍后您将收到确认信息。");

			orderIdText.setText(orderResponse.getOrderId());
			productNameText.setText(orderResponse.getProductNameForPay());

			moneyText.setText(StringUtils.formatPrice(orderResponse.getOughtAmountYuan() + ""));

			updateExpressView();
		}

	}

	private void updateExpressView() {

		// Visa orders, caught either by father category or by the combined category check, show
		// the express address and hide the visit-time row. All other orders do the reverse.
		if (OrderTypeChecks.isVisa(fatherCategoryCode) || OrderTypeChecks.isNsAndVisa
				(fatherCategoryCode, categoryCode)) {
			noTicketPlayTimeLayout.setVisibility(View.GONE);
			expressAddressLayout.setVisibility(View.VISIBLE);
			expressAddressText.setText(orderResponse.getExpressAddress());
		} else {
			noTicketPlayTimeLayout.setVisibility(View.VISIBLE);
			playTimeText.setText(orderResponse.getVisitTime());
			expressAddressLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * @方法功能说明：添加附加条目
	 */
	private void addOrderItems(List<RopOrderItemBaseVo> items) {
		// A null or empty list leaves the added-items layout as it is, keeping any rows already
		// there.
		if (items == null || items.size() <= 0)
			return;
		// Old rows are cleared so that repeated calls do not stack duplicate rows.
		addedItemsLayout.removeAllViews();

		for (int i = 0; i < items.size(); i++) {
			addOrderItem(items.get(i));
		}
	}

	/**
	 * @方法功能说明：添加一条附加项目
	 * @参数：@param orderItem
	 */
	private void addOrderItem(RopOrderItemBaseVo orderItem) {
		// Each row fills the container's width and wraps its height.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.pay_additional_list, null);
		TextView orderDetail = (TextView) view.findViewById(R.id.orderDatail);
		TextView orderNumber = (TextView) view.findViewById(R.id.orderNumber);
		orderNumber.setVisibility(View.VISIBLE);
		orderDetail.setText(orderItem.getSuppGoodsName());
		// The quantity label is forced visible and coloured, and a quantity of 2 is shown as x2.
		orderNumber.setTextColor(Color.parseColor("#CA1272"));
		orderNumber.setText("x" + orderItem.getQuantity());
		addedItemsLayout.addView(view, layoutParams);
	}
}
