/*
 * Holds the response to an order submission. data carries order-level strings for status, payment,
 * cancellation, amounts and times, plus one boolean, canCancel, and a single MainOrderItem. That
 * item describes the booked product: its ids, name, quantity, prices, adult and child counts and
 * perform status. Every field is public and written directly rather than through accessors.
 */
package com.alsaria.ship.bean;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class ShipOrderFillCommitOrderModel extends BaseModel {

	private ShipOrderFillCommitOrderData data;

	public ShipOrderFillCommitOrderModel() {
		// 仅引用 ClassVerifier
		if (ClassVerifier.PREVENT_VERIFY) {
		}
	}

	public ShipOrderFillCommitOrderData getData() {
		return data;
	}

	public void setData(ShipOrderFillCommitOrderData data) {
		this.data = data;
	}

	public class ShipOrderFillCommitOrderData implements Serializable {
		private static final long serialVersionUID = 4569650198569469603L;
		/**
		 * A single item, not a list, so only one product line from the order is held here.
		 */
		public MainOrderItem mainOrderItem;
		/**
		 * visitTime also appears on MainOrderItem; the two are separate fields and are not kept in
		 * step by this code.
		 */
		public String visitTime;
		public String invoiceStatus;
		public String paymentType;
		public String guarantee;
		public String currencyCode;
		public String userId;
		public String approveTime;
		public String certConfirmStatus;
		/** 取消原因 */
		public String cancelReason;
		/**
		 * Both oughtAmountYuan and oughtAmount are plain strings; this class does no conversion
		 * between them.
		 */
		public String oughtAmountYuan;
		public String clientIpAddress;
		public String orderId;
		public String refundedAmount;
		public String oughtAmount;
		public String bookLimitType;
		public String paymentTarget;
		/** 最晚取消时间 */
		public String lastCancelTime;
		/** 取消时间 */
		public String cancelTime;
		public String remark;
		/**
		 * The only non-string field of the order data, so it can be tested directly without
		 * parsing.
		 */
		public boolean canCancel;
		public String viewOrderStatus;
		public String userNo;
		public String paymentStatus;
		public String paymentTime;
		public String orderStatus;
		public String cancelCertConfirmStatus;
		public String waitPaymentTime;
		public String distributionChannel;
		public String createTime;
		/** 出发时间 */
		public String leaveTime;

	}

	/**
	 * A non-static inner class, so an instance can only be created through an enclosing
	 * ShipOrderFillCommitOrderModel and keeps a reference to it.
	 */
	public class MainOrderItem implements Serializable {
		private static final long serialVersionUID = 422731561205982651L;
		public String name;
		public String orderItemId;
		/**
		 * Named like fields on FillVerifiOrderData but kept as separate strings here.
		 */
		public String cancelStrategy;
		public String deductType;
		public String quantity;
		/** 是否主产品 */
		public String mainItem;
		public String desc;
		public String categoryId;
		public String actualLoss;
		public String totalPrice;
		public String copies;
		public String memo;
		/** 成人数量 */
		public String adultNumber;
		public String productId;
		/** 价格 */
		public String price;
		/** 单价 */
		public String unitPrice;
		/** 成人总人数 */
		public String adultTotalPerson;
		/** 供货商码 */
		public String suppGoodsId;
		public String orderId;
		public String productName;
		public String personNumber;
		public String performStatusCode;
		/** 不同类型对应相应的参数 */
		public String amountValue;
		public String suppGoodsName;
		public String amountType;
		/** 套餐价格，成人 */
		public String taochanjiageAudit;
		/** 出行时间 */
		public String visitTime;
		/** 退款数量 */
		public String refund;
		/** 儿童数量 */
		public String childNumber;
		public String performStatus;
		/** 套餐价格，儿童 */
		public String taochanjiageChild;
		/** 儿童总人数 */
		public String childTotalPerson;
	}

}
