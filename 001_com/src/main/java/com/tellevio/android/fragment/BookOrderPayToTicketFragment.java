/*
 * Shows the result screen after paying for a ticket order. onCreate reads the order from the
 * arguments, or finishes the activity. onCreateView binds the views and wires the contact and
 * detail listeners. onActivityCreated then fills in the status text, the order fields, one row per
 * order item, the pass-time rows for same-day orders and the coupon row.
 */
package com.tellevio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.alsaria.android.foundation.utils.StringUtils;
import com.tellevio.android.model.BookOrderDetailItem;
import com.tellevio.android.model.OrderItem;

import java.util.Iterator;

public class BookOrderPayToTicketFragment extends BaseFragment {
	private TextView statusTitleView;
	private TextView statusMessageView;
	private TextView orderIdView;
	private TextView productNameView;
	private TextView visitTimeView;
	private TextView amountView;
	private TextView earliestPassTimeView;
	private TextView latestPassTimeView;
	private TextView detailButton;
	private TextView payTargetView;
	private TextView couponAmountView;

	private LinearLayout orderItemsLayout;
	private LinearLayout earliestLayout;
	private LinearLayout latestLayout;
	private LinearLayout couponLayout;
	private LinearLayout clickLayout;

	BookOrderDetailItem bookOrderDetail;
	private View.OnClickListener layoutClickListener = new TicketLayoutClickListener(
			this);
	private View.OnClickListener detailClickListener = new TicketDetailClickListener(
			this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The checks run in order and the first match wins: ROUTE product, then TOSUPPLIER
		// payment, then UNVERIFIED status, then a physical ticket, and otherwise the default text.
		// So a ROUTE order that is also UNVERIFIED gets the ROUTE message.
		if (bookOrderDetail.getMainProductType().equals("ROUTE")) {
			statusTitleView.setText("恭喜你，订单支付成功");
			statusMessageView.setText("订单联系人手机将收到途乐订单确认短信！");
		} else if (bookOrderDetail.getPayTarget().equals("TOSUPPLIER")) {
			statusTitleView.setText("恭喜你，订单预订成功");
			statusMessageView.setText("取票人手机将收到途乐订单确认短信,按短信说明可顺利入园。");
		} else if (bookOrderDetail.getOrderViewStatus().equals("UNVERIFIED")) {
			statusTitleView.setText("恭喜你，订单支付成功");
			statusMessageView.setText("支付完成，该门票需要审核，审核通过后我们将以短信的形式通知你。");
		} else if (bookOrderDetail.isPhysical()) {
			statusTitleView.setText("恭喜你，订单支付成功");
			statusMessageView.setText("取票人手机将收到途乐订单确认短信。");
		} else {
			statusTitleView.setText("恭喜你，订单支付成功");
			statusMessageView.setText("取票人手机将收到途乐订单确认短信,按短信说明可顺利入园。");
		}

		payTargetView.setText(bookOrderDetail.getZhPaymentTarget());
		orderIdView.setText(bookOrderDetail.getOrderId());
		productNameView.setText(bookOrderDetail.getProductName());
		visitTimeView.setText(bookOrderDetail.getVisitTime());
		amountView.setText(StringUtils.subZeroAndDot(""
				+ bookOrderDetail.getAmount()));
		Iterator<OrderItem> iterator = bookOrderDetail.getOrderItem().iterator();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Old rows are cleared first so that a repeated onActivityCreated does not list the items
		// twice.
		orderItemsLayout.removeAllViews();
		while (iterator.hasNext()) {
			OrderItem item = iterator.next();
			View orderItemView = LayoutInflater
					.from(getActivity())
					.inflate(R.layout.book_order_pay_ticket_ordet_item, null);

			TextView nameView = (TextView) orderItemView
					.findViewById(R.id.order_item_product_name);

			TextView quantityView = (TextView) orderItemView
					.findViewById(R.id.quantity_price);
			nameView.setText(item.getProductName());
			// Each row reads price then quantity: price 50 and quantity 2 show "¥50x2".
			quantityView.setText("¥" + item.getPrice() + "x"
					+ item.getQuantity());

			orderItemsLayout.addView(orderItemView, layoutParams);
		}

		// Pass times are shown only for same-day orders; otherwise the two rows keep the
		// visibility set in the layout.
		if (bookOrderDetail.isTodayOrder()) {
			earliestPassTimeView.setText(bookOrderDetail.getEarliestPassTime());
			earliestLayout.setVisibility(View.VISIBLE);

			latestPassTimeView.setText(bookOrderDetail.getLatestPassTime());
			latestLayout.setVisibility(View.VISIBLE);
		}

		// The coupon row shows only when the usage amount is non-empty and not the exact string
		// "0"; "15" displays "¥-15".
		if (!StringUtils.equalsNullOrEmpty(bookOrderDetail
				.getCouponUsageAmount())
				&& !bookOrderDetail.getCouponUsageAmount().equals("0")) {
			couponAmountView.setText("¥-"
					+ bookOrderDetail.getCouponUsageAmount());
			couponLayout.setVisibility(View.VISIBLE);
		} else {
			couponLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();

		// Without arguments or a serialized order there is nothing to show, so the host activity
		// is closed.
		if (bundle == null) {
			getActivity().finish();
			return;
		}

		bookOrderDetail = (BookOrderDetailItem) bundle
				.getSerializable("bookOrderDetailItem");

		if (bookOrderDetail == null) {
			getActivity().finish();
			return;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View container2 = inflater.inflate(
				R.layout.book_order_pay_to_supplier, null);
		statusTitleView = (TextView) container2
				.findViewById(R.id.pay_status_title);

		statusMessageView = (TextView) container2
				.findViewById(R.id.pay_status_message);
		orderIdView = (TextView) container2.findViewById(R.id.order_id);
		productNameView = (TextView) container2.findViewById(R.id.product_name);
		visitTimeView = (TextView) container2.findViewById(R.id.visit_time);

		clickLayout = (LinearLayout) container2
				.findViewById(R.id.contact_layout);
		// Listeners are attached here, when the views are bound, so they are active even before
		// onActivityCreated fills in the data.
		clickLayout.setOnClickListener(layoutClickListener);

		orderItemsLayout = (LinearLayout) container2
				.findViewById(R.id.product_items);
		amountView = (TextView) container2.findViewById(R.id.amount);
		detailButton = (TextView) container2.findViewById(R.id.book_detail);

		detailButton.setOnClickListener(detailClickListener);

		payTargetView = (TextView) container2.findViewById(R.id.pay_target);

		earliestLayout = (LinearLayout) container2
				.findViewById(R.id.earliest_pass_time_layout);
		earliestPassTimeView = (TextView) container2
				.findViewById(R.id.earliest_pass_time);

		latestLayout = (LinearLayout) container2
				.findViewById(R.id.latest_pass_time_layout);
		latestPassTimeView = (TextView) container2
				.findViewById(R.id.latest_pass_time);

		couponAmountView = (TextView) container2
				.findViewById(R.id.coupon_amount);
		couponLayout = (LinearLayout) container2
				.findViewById(R.id.coupon_amount_layout);

		return container2;
	}

}
