/*
 * Holds an order record in two layers: the outer model exposes one ShipOrderFillCommitOrderData
 * through getData and setData, and that data object points at one MainOrderItem with product,
 * traveller-count and price details. Both inner types keep their state in public fields with no
 * accessors, so callers read and write them directly. Every amount, count and time is a String and
 * must be parsed before any arithmetic; canCancel is the only boolean.
 */
package com.tellevio.android.ship.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class ShipOrderFillCommitOrderModel extends BaseModel{
    private ShipOrderFillCommitOrderData data;

    public ShipOrderFillCommitOrderData getData() {
        return data;
    }

    public void setData(ShipOrderFillCommitOrderData data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so each instance is created through an enclosing
     * ShipOrderFillCommitOrderModel and holds a hidden reference to it.
     */
    public class MainOrderItem implements Serializable {
        /**
         * Fixed stream identifier; changing it makes instances serialized under the old value fail
         * to deserialize with an InvalidClassException.
         */
        private static final long serialVersionUID = 422731561205982651L;
        /**
         * 邮轮 主订单仓册
         */
        public String mainItem;
        public String orderId;
        /**
         * 产品id
         */
        public String productId;
        /**
         * 产品名称
         */
        public String productName;
        public String categoryId;
        /**
         * 规格ID
         */
        public String suppGoodsId;
        /**
         * 规格名称
         */
        public String suppGoodsName;
        public String orderItemId;
        public String desc;
        /**
         * 出行时间
         */
        public String visitTime;
        /**
         * 成人数
         */
        public String adultNumber;
        /**
         * 儿童数
         */
        public String childNumber;
        /**
         * personNumber is stored as given; nothing here ties it to adultNumber plus childNumber.
         */
        public String personNumber;
        public String quantity;
        public String copies;
        /**
         * unitPrice, price and totalPrice are separate strings, and this class derives none of
         * them from another, so any total is computed or checked by the caller.
         */
        public String unitPrice;
        public String price;
        public String totalPrice;
        public String actualLoss;
        public String memo;
        public String cancelStrategy;
        public String name;
        public String adultTotalPerson;
        public String childTotalPerson;
        /**
         * 返现
         */
        public String refund;
        /**
         * 执行状态码
         */
        public String performStatusCode;
        /**
         * 执行状态
         */
        public String performStatus;
        /**
         * 抵消类型
         */
        public String deductType;
        /**
         * 金额类型
         */
        public String amountType;
        /**
         * 抵消价格
         */
        public String amountValue;
        /**
         * 套产价格审核
         */
        public String taochanjiageAudit;
        /**
         * 套产儿童价
         */
        public String taochanjiageChild;
    }

    public class ShipOrderFillCommitOrderData implements Serializable {
        /**
         * Keep this value unchanged when adding fields, so previously serialized data still loads
         * and the new fields take their defaults.
         */
        private static final long serialVersionUID = 4569650198569469603L;
        /**
         * 主订单
         */
        public MainOrderItem mainOrderItem;
        /**
         * 用户编号
         */
        public String userNo;
        /**
         * 出发时间
         */
        public String visitTime;
        public String userId;
        /**
         * 取消状态
         */
        public String cancelCertConfirmStatus;
        public String oughtAmountYuan;
        public String refundedAmount;
        /**
         * 渠道
         */
        public String distributionChannel;
        /**
         * 是否能取消
         */
        public boolean canCancel;
        /**
         * 取消时间
         */
        public String cancelTime;
        public String viewOrderStatus;
        public String waitPaymentTime;
        public String lastCancelTime;
        /**
         * 创建时间
         */
        public String createTime;
        /**
         * 确认状态
         */
        public String certConfirmStatus;
        /**
         * 离开时间
         */
        public String leaveTime;
        public String clientIpAddress;
        public String cancelReason;
        public String paymentStatus;
        /**
         * 应付金额
         */
        public String oughtAmount;
        public String guarantee;
        public String invoiceStatus;
        public String bookLimitType;
        /**
         * 货币
         */
        public String currencyCode;
        /**
         * 审核时间
         */
        public String approveTime;
        public String remark;
        public String paymentTarget;
        /**
         * 支付类型
         */
        public String paymentType;
        /**
         * 订单号
         */
        public String orderId;
        public String paymentTime;
        /**
         * orderStatus, viewOrderStatus and paymentStatus are separate raw strings with no mapping
         * between them in this class.
         */
        public String orderStatus;
    }
}
