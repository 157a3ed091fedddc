/*
 * Shows the payment-success screen for an order passed in as a serialized BookOrderDetailItem
 * under the argument key "bookOrderDetailItem". The fragment lifecycle sets the order of work:
 * onCreate reads the item into orderDetailItem, onCreateView inflates the layout and bindViews
 * caches its widgets and listeners, and onActivityCreated fills those widgets, so both earlier
 * steps must have run first. onActivityCreated also starts an asynchronous pass-info request whose
 * success callback feeds showPassInfo, which pages the results through passIndicator and
 * passInfoAdapter. The two click listeners read orderDetailItem to open either the order detail
 * screen or the ticket detail screen.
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
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.adapter.MineOrderDetailPassInfoAdapter;
import com.tellevio.android.model.OrderItem;
import com.tellevio.android.orderpay.activity.BookOrderDetailMainActivity;
import com.tellevio.android.orderpay.model.BookOrderDetailItem;
import com.tellevio.android.orderpay.model.BookOrderPassInfoModel;
import com.tellevio.android.ticket.activity.TicketDetailMainActivity;
import com.tellevio.android.view.ViewPagerIndicator;
import com.alsaria.android.networksdk.RequestParams;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.android.foundation.bean.BaseModel;
import com.alsaria.base.constant.AppConstants;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.http.ApiPaths;
import com.alsaria.base.http.ILvmmRequestListenerImpl;
import com.alsaria.base.http.ParseFactory;
import com.alsaria.base.http.RequestManager;
import com.alsaria.share.util.ShareUtils;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 订单支付完成页面
 */
public class BookOrderPayToTicketFragment extends LvmmBaseFragment {

	private TextView noticeSuccessText;
	private TextView noticeOtherText;
	private TextView orderIdText;
	private TextView orderNameText;
	private TextView playDateText;
	private LinearLayout additionalDetailLayout;
	private TextView orderMoneyText;
	private TextView lookTicketButton;
	private TextView shareButton;
	private TextView payStateText;
	private TextView earliestPassText;
	private TextView passTimeText;
	private TextView couponMoneyText;
	private LinearLayout earliestLayout;

	private LinearLayout passTimeLayout;
	private LinearLayout couponLayout;
	private LinearLayout detailLayout;

	/**
	 * Order shown by the whole screen; set only in loadOrderDetailItem and read by
	 * onActivityCreated and both click listeners.
	 */
	BookOrderDetailItem orderDetailItem;

	/**
	 * Paging view added into passInfoLayout once in bindViews; it receives passInfoAdapter only
	 * after pass data arrives.
	 */
	private ViewPagerIndicator passIndicator;
	LinearLayout passInfoLayout;

	// 通票使用信息相关
	private MineOrderDetailPassInfoAdapter passInfoAdapter;

	ShareUtils shareUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		loadOrderDetailItem();
	}

	/**
	 * Finishes the host activity when there are no arguments or no item under
	 * "bookOrderDetailItem"; otherwise keeps the deserialized item for the later lifecycle steps.
	 */
	private void loadOrderDetailItem() {
		Bundle argument = getArguments();
		if (argument == null) {
			getActivity().finish();
		} else {
			orderDetailItem = (BookOrderDetailItem) argument.getSerializable("bookOrderDetailItem");
			if (orderDetailItem == null) {
				getActivity().finish();
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View paytoticketView = inflater.inflate(
				R.layout.bookorder_payto_ticket_super, null);
		bindViews(paytoticketView);
		return paytoticketView;
	}

	/**
	 * Caches the widgets that onActivityCreated and showPassInfo write to later and attaches the
	 * click listeners, so it has to run before those methods.
	 */
	private void bindViews(View paytoticketView) {
		noticeSuccessText = (TextView) paytoticketView
				.findViewById(R.id.notice_sucess);
		noticeOtherText = (TextView) paytoticketView
				.findViewById(R.id.notice_other);
		orderIdText = (TextView) paytoticketView.findViewById(R.id.orderId);
		orderNameText = (TextView) paytoticketView.findViewById(R.id.orderName);
		playDateText = (TextView) paytoticketView
				.findViewById(R.id.orderPlayDate);
		detailLayout = (LinearLayout) paytoticketView.findViewById(R.id.detail_layout);
		detailLayout.setOnClickListener(detailClickListener);
		additionalDetailLayout = (LinearLayout) paytoticketView
				.findViewById(R.id.additionalDetail);
		orderMoneyText = (TextView) paytoticketView
				.findViewById(R.id.orderMoney);
		lookTicketButton = (TextView) paytoticketView
				.findViewById(R.id.lookTicketHome);
		lookTicketButton.setOnClickListener(lookTicketClickListener);
		shareButton = (TextView) paytoticketView.findViewById(R.id.share_order);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {// 分享
			}
		});

		payStateText = (TextView) paytoticketView.findViewById(R.id.paystate);

		earliestLayout = (LinearLayout) paytoticketView.findViewById(R.id.earlist_layout);
		earliestPassText = (TextView) paytoticketView.findViewById(R.id.earlist);

		passTimeLayout = (LinearLayout) paytoticketView.findViewById(R.id.passtime_layout);
		passTimeText = (TextView) paytoticketView.findViewById(R.id.passtime);

		couponMoneyText = (TextView) paytoticketView.findViewById(R.id.coupon_money);
		couponLayout = (LinearLayout) paytoticketView.findViewById(R.id.coupon_layout);

		// 通票使用信息
		passInfoLayout = (LinearLayout) paytoticketView.findViewById(R.id.layout_order_pay_pass);
		// The indicator and adapter are built once per view; showPassInfo later only hands new
		// data to the adapter and attaches it.
		passIndicator = new ViewPagerIndicator(getActivity());
		passInfoAdapter = new MineOrderDetailPassInfoAdapter(getActivity());
		passInfoLayout.addView(passIndicator);
	}

	private String convertProductType(String productType) {
		String returnstr = "";
		if (StringUtils.isEmpty(productType)) {
			returnstr = "";
		} else if (productType.equals("TICKET")) {
			returnstr = QueryType.ProductType.TICKET.getValue();
		} else if (productType.equals("ROUTE")) {
			returnstr = QueryType.ProductType.ROUTE.getValue();
		} else {
			returnstr = "";
		}
		LogUtil.log("super ok returnProductType() returnstr:" + returnstr);
		return returnstr;
	}

	private OnClickListener detailClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opens the order detail screen keyed by the order id of the shown item.
			Activity fragmentActivity = BookOrderPayToTicketFragment.this
					.getActivity();
			Intent intent = new Intent(fragmentActivity,
					BookOrderDetailMainActivity.class);
			intent.putExtra("orderId", orderDetailItem.getOrderId());
			fragmentActivity.startActivity(intent);
		}

	};

	private OnClickListener lookTicketClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Sets the result code on the host before launching the ticket screen; the host
			// activity is not finished here, unlike the look-ticket button of the VST completion
			// fragment.
			getActivity().setResult(AppConstants.RESULTCODE_ORDERPAY);

			Intent ticketIntent = new Intent(getActivity(),
					TicketDetailMainActivity.class);
			// The ticket screen is opened by supplier id rather than by order id.
			ticketIntent.putExtra("supplierId", orderDetailItem.getSupplierId());
			startActivity(ticketIntent);
		}

	};

	/**
	 * 填充通票使用信息
	 * @param bookOrderPassInfoModels
	 */
	private void showPassInfo(List<BookOrderPassInfoModel.PassInfo> bookOrderPassInfoModels) {
		// A null or empty list hides the whole pass section; otherwise the new list is set on the
		// adapter before the adapter is attached, so the indicator pages over the fresh data.
		if (bookOrderPassInfoModels != null && bookOrderPassInfoModels.size() > 0) {
			passInfoLayout.setVisibility(View.VISIBLE);
			passInfoAdapter.setPassInfos(bookOrderPassInfoModels);
			passIndicator.setPagerAdapter(passInfoAdapter);
		} else {
			passInfoLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载通票使用信息
	 * @param orderId
	 */
	private void loadPassInfo(String orderId) {
		// Posts the order id to the MINE_ORDER_BEE_PASS request type; this code handles only the
		// success callback.
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		RequestManager.request(getActivity(), ApiPaths.RequestType.MINE_ORDER_BEE_PASS, params, new ILvmmRequestListenerImpl() {
			@Override
			public void OnSuccess(BaseModel baseModel, String content) {
				BookOrderPassInfoModel passInfoModel = ParseFactory.createParse(content).parseObject(BookOrderPassInfoModel.class);
				// A response that parses to null changes nothing on screen, while a parsed model
				// with a null or empty data list hides the section through showPassInfo.
				if (passInfoModel != null) {
					showPassInfo(passInfoModel.data);
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The branches are checked in order and the first match wins: a ROUTE order gets the route
		// text even when it is paid to the supplier, and a ticket order paid to the supplier gets
		// the booked text even if its status is UNVERIFIED. Only orders matching none of the first
		// three cases reach the paper-versus-electronic-code split.
		if (orderDetailItem.getMainProductType().equals("ROUTE")) {
			noticeSuccessText.setText("恭喜你，订单支付成功");
			noticeOtherText.setText("订单联系人手机将收到途悦订单确认短信！");
		} else if (orderDetailItem.getPayTarget().equals("TOSUPPLIER")) {// 供应商支付
			noticeSuccessText.setText("恭喜你，订单预订成功");
			noticeOtherText.setText("取票人手机将收到途悦订单确认短信,按短信说明可顺利入园。");
		} else if (orderDetailItem.getOrderViewStatus().equals("UNVERIFIED")) {// 门票待审核
			noticeSuccessText.setText("恭喜你，订单支付成功");
			noticeOtherText.setText("支付完成，该门票需要审核，审核通过后我们将以短信的形式通知你。");
		} else {
			if (orderDetailItem.isPhysical()) {// 门票纸张
				noticeSuccessText.setText("恭喜你，订单支付成功");
				noticeOtherText.setText("取票人手机将收到途悦订单确认短信。");
			} else {// 电子码
				noticeSuccessText.setText("恭喜你，订单支付成功");
				noticeOtherText.setText("取票人手机将收到途悦订单确认短信,按短信说明可顺利入园。");
			}
		}

		payStateText.setText(orderDetailItem.getZhPaymentTarget());
		String orderId = orderDetailItem.getOrderId();
		orderIdText.setText(orderId);
		orderNameText.setText(orderDetailItem.getProductName());

		// 异步请求通票使用信息
		loadPassInfo(orderId);

		// Falls back to getAperiodicDateStr when the visit time is empty, so the label always
		// carries the 游玩时间 prefix.
		if (!StringUtils.isEmpty(orderDetailItem.getVisitTime()))
			playDateText.setText("游玩时间：" + orderDetailItem.getVisitTime());
		else
			playDateText.setText("游玩时间："
					+ orderDetailItem.getAperiodicDateStr());

		orderMoneyText.setText(StringUtils.formatMoney("" + orderDetailItem.getAmount()));

		// 附加数据
		List<OrderItem> orderItems = orderDetailItem.getOrderItem();
		Iterator<OrderItem> itera = orderItems.iterator();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Clears rows left from an earlier run of onActivityCreated so items are not duplicated;
		// each item then becomes one inflated row, e.g. if getPrice gives 50 and the quantity is 2
		// the row reads ¥50x2.
		additionalDetailLayout.removeAllViews();
		while (itera.hasNext()) {
			OrderItem item = itera.next();
			View orderDetailView = LayoutInflater.from(getActivity()).inflate(
					R.layout.pay_additional_list, null);
			TextView orderDatail = (TextView) orderDetailView
					.findViewById(R.id.orderDatail);
			TextView orderNumber = (TextView) orderDetailView
					.findViewById(R.id.orderNumber);
			orderDatail.setText(item.getProductName());
			orderNumber.setText("¥" + item.getPrice() + "x" + item.getQuantity());
			additionalDetailLayout.addView(orderDetailView, params);
		}

		// 当天订单的最早和最晚通关时间
		if (orderDetailItem.isTodayOrder()) {
			earliestPassText.setText(orderDetailItem.getEarliestPassTime());
			earliestLayout.setVisibility(View.VISIBLE);

			passTimeText.setText(orderDetailItem.getLatestPassTime());
			passTimeLayout.setVisibility(View.VISIBLE);
		}

		// The coupon row is hidden when the amount is empty or exactly the string "0"; the check
		// is textual, so "0.00" would still show as ¥-0.00, and an amount of 15 shows ¥-15.
		if (StringUtils.isEmpty(orderDetailItem.getCouponUsageAmount())
				|| orderDetailItem.getCouponUsageAmount().equals("0")) {
			couponLayout.setVisibility(View.GONE);
		} else {
			couponMoneyText.setText("¥-"
					+ orderDetailItem.getCouponUsageAmount());
			couponLayout.setVisibility(View.VISIBLE);
		}

	}

}
