/*
 * Carries the reply to creating a visa order: data holds order-level status, payment, time and
 * amount fields, and data.mainOrderItem nests the product line of that order. Every field is a
 * public string except canCancel and the nested item, so callers parse numbers and times
 * themselves. Data and MainOrderItem are non-static inner classes, so each instance keeps a
 * reference to the VisaOrderCommit it was created in, and Java serialization writes that outer
 * object along with it.
 */
package com.tellevio.android.visa.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

/**
 * 签证订单生成
 *
 */
public class VisaOrderCommit extends BaseModel implements Serializable{
    /**
     * Null unless set, since the class gives it no value; readers must check it before reaching
     * any order field.
     */
    public Data data;
    
    /**
     * Constructing a Data needs an enclosing VisaOrderCommit because the class is not static.
     */
    public class Data implements Serializable{
        //订单ID
        public String orderId;
        //paymentTarget
        public String paymentTarget;
        //certConfirmStatus
        public String certConfirmStatus;
        //orderStatus
        public String orderStatus;
        // cancelTime
        public String cancelTime;
        // userId
        public String userId;
        // lastCancelTime
        public String lastCancelTime;
        // guarantee
        public String guarantee;
        // userNo
        public String userNo;
        // leaveTime
        public String leaveTime;
        // bookLimitType
        public String bookLimitType;
        // clientIpAddress
        public String clientIpAddress;
        // remark
        public String remark;
        // paymentTime
        public String paymentTime;
        // distributionChannel
        public String distributionChannel;
        // approveTime
        public String approveTime;
        // paymentStatus
        public String paymentStatus;
        // oughtAmount
        public String oughtAmount;
        // invoiceStatus
        public String invoiceStatus;
        // paymentType
        public String paymentType;
        // cancelReason
        public String cancelReason;
        // visitTime
        public String visitTime;
        // createTime
        public String createTime;
        // oughtAmountYuan
        public String oughtAmountYuan;
        public String waitPaymentTime;
        /**
         * The only primitive field here, so it reads false when never set, while the string fields
         * read null.
         */
        public boolean canCancel;
        // viewOrderStatus
        public String viewOrderStatus;
        // currencyCode
        public String currencyCode;

        // Object类型
        // mainOrderItem
        public MainOrderItem mainOrderItem;
        /**
         * Amounts and statuses stay as strings like the rest, so any arithmetic or comparison
         * needs parsing by the caller.
         */
        public String refundedAmount;
        public String cancelCertConfirmStatus;
    }
    
    /**
     * Describes the single main item of the order that Data.mainOrderItem points to.
     */
    public class MainOrderItem implements Serializable{
        /**
         * Pinning the version id keeps serialized MainOrderItem data readable after compatible
         * field changes; Data and the outer class declare none, so the JVM derives theirs from the
         * class shape.
         */
        private static final long serialVersionUID = 422731561205982651L;
        // desc
        public String desc;
        // childTotalPerson
        public String childTotalPerson;
        // visitTime
        public String visitTime;
        // price
        public String price;
        // memo
        public String memo;
        // adultNumber
        public String adultNumber;
        // cancelStrategy
        public String cancelStrategy;
        // copies
        public String copies;
        // mainItem
        public String mainItem;
        // performStatus
        public String performStatus;
        // orderId
        public String orderId;
        // orderItemId
        public String orderItemId;
        // productName
        public String productName;
        // amountType
        public String amountType;
        // productId
        public String productId;
        // actualLoss
        public String actualLoss;
        // adultTotalPerson
        public String adultTotalPerson;
        // categoryId
        public String categoryId;
        // refund
        public String refund;
        // childNumber
        public String childNumber;
        // suppGoodsName
        public String suppGoodsName;
        // deductType
        public String deductType;
        // quantity
        public String quantity;
        // amountValue
        public String amountValue;
        // suppGoodsId
        public String suppGoodsId;
        // personNumber
        public String personNumber;
        // taochanjiageChild
        public String taochanjiageChild;
        // performStatusCode
        public String performStatusCode;
        // name
        public String name;//套餐名称
        // unitPrice
        public String unitPrice;
        // totalPrice
        public String totalPrice;
        // taochanjiageAudit
        public String taochanjiageAudit;
    }
}
