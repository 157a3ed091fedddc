/*
 * Shows the card-payment finish screen for a RopBaseOrderResponse passed under the argument key
 * "bookOrderDetailItem". onCreate reads the response, onCreateView inflates the layout and caches
 * its widgets, and onActivityCreated fills the order id, name, amount and item rows. It then wires
 * two tappable areas that both open the ticket detail screen.
 */
package com.tellevio.android.orderpay.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tellevio.android.R;
import com.tellevio.android.ticket.activity.TicketDetailMainActivity;
import com.alsaria.android.foundation.framework.component.LvmmBaseFragment;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constant.AppConstants;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;

import java.util.List;

/**
 * 订单支付完成页
 * */
public class OrderPayCardFinishFragment extends LvmmBaseFragment {

	/**
	 * Container that receives one inflated pay_additional_list row per order item.
	 */
	private LinearLayout additionalLayout;
	private TextView orderIdText, orderNameText, orderMoneyText;
	private RopBaseOrderResponse orderResponse;
	private RelativeLayout finishLayout;
	private TextView submitText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadParams();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View finishView = inflater.inflate(R.layout.order_cardpay_finish_layout, null);
		bindViews(finishView);
		return finishView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		fillViews();
		// Listeners are attached after fillViews, once the view exists; both areas share one
		// listener.
		finishLayout.setOnClickListener(finishClickListener);
		submitText.setOnClickListener(finishClickListener);
	}

	/**
	 * Reads the response once; fillViews and finishClickListener both depend on it.
	 */
	private void loadParams() {
		Bundle arg = getArguments();
		orderResponse = (RopBaseOrderResponse) arg.getSerializable("bookOrderDetailItem");
		LogUtil.log("PayCardFinish initParams() baseOrderResponse:" + orderResponse);
	}

	/**
	 * Shared by the bottom layout and the submit text; passes the order id, order view status and
	 * supplier id to the ticket detail screen.
	 */
	private OnClickListener finishClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Activity act = getActivity();
			Intent intent = new Intent(act, TicketDetailMainActivity.class);
			intent.putExtra("orderId", orderResponse.getOrderId());
			intent.putExtra(AppConstants.ORDERVIEWSTATUS, orderResponse.getOrderViewStatus());
			intent.putExtra("supplierId", orderResponse.getSupplierId());
			startActivity(intent);
		}
	};

	private void bindViews(View finishView) {
		orderIdText = (TextView) finishView.findViewById(R.id.cardpay_finish_orderId_tv);
		orderNameText = (TextView) finishView.findViewById(R.id.cardpay_finish_orderName);
		orderMoneyText = (TextView) finishView.findViewById(R.id.cardpay_finish_orderMoney);
		additionalLayout = (LinearLayout) finishView.findViewById(R.id.additionalDetail);
		ImageView jianTouMark = (ImageView) finishView.findViewById(R.id.cardpay_jiantou);
		// The arrow image is hidden every time the view is bound.
		jianTouMark.setVisibility(View.GONE);
		finishLayout = (RelativeLayout) finishView.findViewById(R.id.cardpay_finish_gomain_layout);
		submitText = (TextView) finishView.findViewById(R.id.tv_summit);
	}

	private void fillViews() {
		orderIdText.setText(orderResponse.getOrderId());
		orderNameText.setText(orderResponse.getProductNameForPay());
		orderMoneyText.setText(StringUtils.formatMoney("" + orderResponse.getOughtAmountYuan()));
		showOrderItems(orderResponse.getOrderItemList());
	}

	/**
	 * 显示附加数据
	 * */
	private void showOrderItems(List<RopOrderItemBaseVo> orderItems) {
		// A null or empty list keeps whatever rows the layout already has; otherwise they are
		// cleared before rebuilding.
		if (orderItems != null && orderItems.size() > 0) {
			LogUtil.log("...size:" + orderItems.size());
			additionalLayout.removeAllViews();
			for (int i = 0; i < orderItems.size(); i++) {
				addOrderItemView(orderItems.get(i));
			}
		}
	}

	private void addOrderItemView(RopOrderItemBaseVo orderItemVo) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		View orderInfoView = LayoutInflater.from(getActivity()).inflate(R.layout.pay_additional_list, null);

		TextView orderDatail = (TextView) orderInfoView.findViewById(R.id.orderDatail);
		TextView orderNumber = (TextView) orderInfoView.findViewById(R.id.orderNumber);
		orderNumber.setVisibility(View.VISIBLE);
		orderDatail.setText(orderItemVo.getSuppGoodsName());
		// Each row shows unit price and quantity, e.g. if getPriceYuan gives 120 and the quantity
		// is 2 the row reads ¥120x2.
		orderNumber.setText(("¥" + orderItemVo.getPriceYuan() + "x" + orderItemVo.getQuantity()).trim());
		additionalLayout.addView(orderInfoView, params);
	}

}
