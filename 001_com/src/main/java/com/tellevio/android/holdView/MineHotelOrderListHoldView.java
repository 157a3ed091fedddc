/*
 * Inflates one hotel order row and binds a RopBaseOrderResponse to it. createView looks up the
 * views and gives the refund, new refund, left area, cancel, pay and reorder controls their own
 * listener classes, but all six simply call dispatchClick, which forwards to the
 * OnItemClickListener from the constructor. bindOrder must run after createView; it fills the
 * texts, stamps each clickable control with the row position and chooses which buttons show from
 * the order's flags, hiding the dotted divider when none remain. A null item leaves the row as it
 * was.
 */
package com.tellevio.android.holdView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellevio.android.OnItemClickListener;
import com.tellevio.android.R;
import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.comment.RopBaseOrderResponse;
import com.alsaria.base.constant.QueryType;
import com.alsaria.base.util.AppUtil;
import com.alsaria.base.util.AppInfoUtil;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.util.LogUtil;
import com.alsaria.android.foundation.utils.StringUtils;
import com.alsaria.android.foundation.utils.DisplayUtils;

public class MineHotelOrderListHoldView {

	/**
	 * 订单图标
	 */
	private ImageView orderImage;

	/**
	 * 订单图标title
	 */
	private TextView orderImageTitle;

	/**
	 * 订单号
	 */
	private TextView orderNumber;

	/**
	 * 订单状态
	 */
	private TextView orderStatus;

	/**
	 * 订单名称
	 */
	private TextView orderName;

	/**
	 * 订单总价
	 */
	private TextView sumMoney;

	/**
	 * 实付金额
	 */
	private LinearLayout totalPriceLayout;

	/**
	 * 金额： +货币符号
	 */
	private TextView sumMoneyGradation;

	/**
	 * 状态结果辅助说明
	 */
	private TextView newRefundStatusText;

	/**
	 * 入住时间
	 */
	private TextView checkInTime;

	/**
	 * 再次预订
	 */
	private Button reorderButton;

	/**
	 * 取消订单
	 */
	private Button cancelButton;

	/**
	 * 去支付
	 */
	private Button payButton;

	/**
	 * 申请退款第一版
	 */
	private Button refundButton;

	/**
	 * 申请退款第二版
	 */
	private Button newRefundButton;

	/**
	 * 虚线
	 */
	private View dottedLine;
	/**
	 * 可点击区域，响应OnItemClickListener 返回左上方图片区域
	 */
	private LinearLayout leftArea;

	/**
	 * 新退款布局，包括申请退款按钮和退款详情
	 */
	private LinearLayout newRefundLayout;

	/**
	 * May be null; dispatchClick then ignores every click.
	 */
	OnItemClickListener itemListener;

	public MineHotelOrderListHoldView(OnItemClickListener itemListener) {
		if (ClassVerifier.ENABLED) {
			System.out.println(AntilazyLoad.class);
		}
		this.itemListener = itemListener;
	}

	/**
	 * 初始化view
	 * 
	 * @param context
	 * @return
	 */

	public View createView(Context context) {
		// Inflated with a null parent, so the view is returned unattached.
		View view = LayoutInflater.from(context).inflate(R.layout.mine_hotel_order_list_item, null);
		orderImage = (ImageView) view.findViewById(R.id.order_img);
		orderImageTitle = (TextView) view.findViewById(R.id.order_img_title);
		orderNumber = (TextView) view.findViewById(R.id.ordernum);
		orderStatus = (TextView) view.findViewById(R.id.orderstatus);
		orderName = (TextView) view.findViewById(R.id.order_name);
		sumMoney = (TextView) view.findViewById(R.id.order_sum_money);

		totalPriceLayout = (LinearLayout) view.findViewById(R.id.ll_show_total_price_gradation);
		// The order time and leave time views below are hidden once here and never shown by
		// bindOrder; the check-in text carries the visit and leave dates as one range.
		sumMoneyGradation = (TextView) view.findViewById(R.id.order_sum_money_gradation);
		((TextView) view.findViewById(R.id.order_time)).setVisibility(View.GONE);

		// 入住时间
		checkInTime = (TextView) view.findViewById(R.id.check_into_time);

		((TextView) view.findViewById(R.id.leave_time)).setVisibility(View.GONE);

		// 取消订单，再次预订，去支付按钮
		cancelButton = (Button) view.findViewById(R.id.cancelorder);
		reorderButton = (Button) view.findViewById(R.id.reorderBtn);
		payButton = (Button) view.findViewById(R.id.minehotellist_gotopay);

		// 对分割线的控制
		dottedLine = view.findViewById(R.id.dotted_line_2);
		
		// 可点击区域
		leftArea = (LinearLayout) view.findViewById(R.id.left_area);

		// 第一版申请退款
		refundButton = (Button) view.findViewById(R.id.refund);

		// 新退款部分
		newRefundLayout = (LinearLayout) view.findViewById(R.id.newrefund_layout);
		newRefundButton = (Button) view.findViewById(R.id.newrefund_btn);
		newRefundStatusText = (TextView) view.findViewById(R.id.newrefund_btntv);

		// Every listener receives this holder and ends in dispatchClick, so the receiver tells the
		// controls apart only by view id.
		refundButton.setOnClickListener(new OrderRefundClickListener(this));
		newRefundButton.setOnClickListener(new OrderNewRefundClickListener(this));
		leftArea.setOnClickListener(new OrderLeftAreaClickListener(this));
		cancelButton.setOnClickListener(new OrderCancelClickListener(this));
		payButton.setOnClickListener(new OrderPayClickListener(this));
		reorderButton.setOnClickListener(new OrderReorderClickListener(this));
		return view;
	}

	/**
	 * 绑定数据
	 * 
	 * @param context
	 * @param item
	 * @param position
	 */

	public void bindOrder(Context context, RopBaseOrderResponse item, int position) {
		if (item != null) {
			// 添加点击事件的Tag值
			leftArea.setTag(Integer.valueOf(position));
			// Positions are written on every bind, so a holder bound again for another row reports
			// the new position when clicked.
			cancelButton.setTag(Integer.valueOf(position));
			payButton.setTag(Integer.valueOf(position));
			reorderButton.setTag(Integer.valueOf(position));
			refundButton.setTag(Integer.valueOf(position));
			newRefundButton.setTag(Integer.valueOf(position));

			orderNumber.setText("订单号：" + item.getOrderId());
			orderName.setText(item.getProductName());
			// Single line ending in an ellipsis; valueOf("END") resolves to TruncateAt.END.
			orderName.setSingleLine(true);
			orderName.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			// Appending an empty string turns the amount into text before formatAmount, and the
			// yen sign is prefixed to its result.
			sumMoney.setText("¥" + StringUtils.formatAmount(item.getOughtAmountYuan() + ""));
			checkInTime.setText(AppInfoUtil.formatDateRange(item.getVisitTime(), item.getLeaveTime(), false));
			// The divider is made visible first on each bind because the last step may hide it,
			// and an earlier bind of this holder may have left it hidden.
			dottedLine.setVisibility(View.VISIBLE);

			String status = item.getViewOrderStatus();
			String paymentType = item.getPaymentTarget();// 付款类型
			LogUtil.debug("...initData()... toPay：" + item.isCanToPay() + ",,status:" + status + ",,," + "paymentType:" + item.isNeedPayMentType() + ",,target:" + paymentType);

			AppInfoUtil.setCategoryIcon(orderImage, orderImageTitle, item.getFatherCategoryCode(), item.getCategoryCode(), item.getProductTypeForSuper(), null, context);

			if (item.isCanCancel()) {
				cancelButton.setVisibility(View.VISIBLE);
			} else {
				cancelButton.setVisibility(View.GONE);
			}
			// getZhViewOrderStatus must not be null here, since trim is called on it; the
			// gradation branch below may overwrite this text with the untrimmed value.
			orderStatus.setText(item.getZhViewOrderStatus().trim());

			// A payment target equal to the PAY code hides the pay button and greys the status
			// whatever isCanToPay says; any other target, including none, lets isCanToPay decide
			// the button and the status value decide the colour.
			if (!StringUtils.isEmpty(paymentType) && paymentType.equals(QueryType.PaymentType.PAY.getCode())) {// 全款不需要显示去支付
				payButton.setVisibility(View.GONE);
				orderStatus.setTextColor(Color.argb(255, 120, 120, 120));
			} else {
				if (item.isCanToPay()) {// canpay字段为true时显示去支付按钮
					payButton.setVisibility(View.VISIBLE);
				} else {
					payButton.setVisibility(View.GONE);
				}

				// CANCEL, PAYED and COMPLETE get grey text (120,120,120); every other status, an
				// empty one included, gets (243,0,122). For example "PAYED" shows grey.
				if (!StringUtils.isEmpty(status) && ("CANCEL".equals(status) || "PAYED".equals(status) || "COMPLETE".equals(status))) {
					orderStatus.setTextColor(Color.argb(255, 120, 120, 120));
				} else {
					orderStatus.setTextColor(Color.argb(255, 243, 0, 122));
				}
			}

			// Gradation orders that are not promoted show the staged price layout and hide
			// reorder, but the BU branch below runs afterwards and shows reorder again when
			// isRepurchase is true.
			if (AppUtil.isPriceGradationOrder(item) &&!item.promotedOrder) {
				AppUtil.showPriceGradation(totalPriceLayout, item, sumMoneyGradation);
				orderStatus.setText(item.getZhViewOrderStatus());
				reorderButton.setVisibility(View.GONE);
			} else {
				// Hidden for all other orders so a holder bound earlier to a gradation order does
				// not keep the layout.
				totalPriceLayout.setVisibility(View.GONE);
			}

			if (item.isBusinessBuOrder()) {// BU 业务订单的处理
				LogUtil.debug(" 750 再次预定 repurchase:" + item.isRepurchase());
				if (item.isRepurchase()) {
					reorderButton.setVisibility(View.VISIBLE);
				} else {
					reorderButton.setVisibility(View.GONE);
				}
				// BU 订单 申请退款

				LogUtil.debug(" 750 申请退款 showRefundOnlineBtn:" + item.isShowRefundOnlineBtn());
				if(item.isShowRefundOnlineBtn()){
					refundButton.setVisibility(View.VISIBLE);
					// The grey background is used only when isGreyBtn is true and the business
					// type is exactly BIZ_VST; otherwise the normal background is set, so the
					// drawable is reset on each bind rather than kept from the previous order.
					if (item.isGreyBtn()&&"BIZ_VST".equals(item.getBizType())) {
						DisplayUtils.setBackground(refundButton, context.getResources().getDrawable(R.drawable.v7_order_anoclick));
					} else {
						DisplayUtils.setBackground(refundButton, context.getResources().getDrawable(R.drawable.mine_v7order_gopay));
					}
				}else{
					refundButton.setVisibility(View.GONE);
				}
				// BU 订单 退款详情
				LogUtil.debug(" 750 退款详情 showRefundDetailBtn:" + item.isShowRefundDetailBtn());
				if (item.isShowRefundDetailBtn()) {
					newRefundLayout.setVisibility(View.VISIBLE);
					// getRefundStatusDetail must not be null when the detail flag is set, since
					// its value is trimmed.
					newRefundStatusText.setText(item.getRefundStatusDetail().trim());
				} else {
					newRefundLayout.setVisibility(View.GONE);
				}
			} else {// 非 BU 订单的处理
				// 再次预订
				reorderButton.setVisibility(View.GONE);
				// 申请退款
				refundButton.setVisibility(View.GONE);
				// 退款详情
				newRefundLayout.setVisibility(View.GONE);
			}

			// 当没有任何操作按钮时分割线隐藏
			if (cancelButton.getVisibility() == View.GONE && payButton.getVisibility() == View.GONE && reorderButton.getVisibility() == View.GONE && refundButton.getVisibility() == View.GONE
					&& newRefundLayout.getVisibility() == View.GONE) {
				// Reached only when all five controls are GONE; this check must stay after every
				// visibility decision above because it reads their final state. newRefundButton
				// itself is not checked, only its enclosing layout.
				dottedLine.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * 把点击交给列表的 OnItemClickListener：position 取自 bindOrder 设在按钮上的 tag，id 为被点控件的 id，
	 * 由接收方按 id 区分是哪种操作
	 */
	final void dispatchClick(View v) {
		if (itemListener != null) {
			// A view without an Integer tag, such as one clicked before bindOrder ran, is reported
			// with position -1.
			int position = v.getTag() instanceof Integer ? (Integer) v.getTag() : -1;
			itemListener.onItemClick(v, position, v.getId());
		}
	}

	/**
	 * Like the five listener classes below, keeps a strong reference to the holder and forwards
	 * the click unchanged; they differ only in which control createView attaches them to.
	 */
	static class OrderRefundClickListener implements View.OnClickListener {
		private final MineHotelOrderListHoldView holdView;

		OrderRefundClickListener(MineHotelOrderListHoldView holdView) {
			this.holdView = holdView;
		}

		@Override
		public void onClick(View v) {
			holdView.dispatchClick(v);
		}
	}

	static class OrderNewRefundClickListener implements View.OnClickListener {
		private final MineHotelOrderListHoldView holdView;

		OrderNewRefundClickListener(MineHotelOrderListHoldView holdView) {
			this.holdView = holdView;
		}

		@Override
		public void onClick(View v) {
			holdView.dispatchClick(v);
		}
	}

	static class OrderLeftAreaClickListener implements View.OnClickListener {
		private final MineHotelOrderListHoldView holdView;

		OrderLeftAreaClickListener(MineHotelOrderListHoldView holdView) {
			this.holdView = holdView;
		}

		@Override
		public void onClick(View v) {
			holdView.dispatchClick(v);
		}
	}

	static class OrderCancelClickListener implements View.OnClickListener {
		private final MineHotelOrderListHoldView holdView;

		OrderCancelClickListener(MineHotelOrderListHoldView holdView) {
			this.holdView = holdView;
		}

		@Override
		public void onClick(View v) {
			holdView.dispatchClick(v);
		}
	}

	static class OrderPayClickListener implements View.OnClickListener {
		private final MineHotelOrderListHoldView holdView;

		OrderPayClickListener(MineHotelOrderListHoldView holdView) {
			this.holdView = holdView;
		}

		@Override
		public void onClick(View v) {
			holdView.dispatchClick(v);
		}
	}

	static class OrderReorderClickListener implements View.OnClickListener {
		private final MineHotelOrderListHoldView holdView;

		OrderReorderClickListener(MineHotelOrderListHoldView holdView) {
			this.holdView = holdView;
		}

		@Override
		public void onClick(View v) {
			holdView.dispatchClick(v);
		}
	}
}
