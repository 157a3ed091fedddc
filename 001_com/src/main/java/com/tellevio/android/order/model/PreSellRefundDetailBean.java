/*
 * Response model for a pre-sale refund's details: the base model holds one nested item with apply
 * and handling times, product, status, reason, order id, quantity, refunded price, failure message
 * and a list of ticket codes.
 */
package com.tellevio.android.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

public class PreSellRefundDetailBean extends BaseModel {
    public PreSellRefundDetailItemBean data;

    public class PreSellRefundDetailItemBean {
        /** 退款申请时间*/
        public String refundApplyDate;
        /** 产品名称*/
        public String productName;
        /**退款状态*/
        public String refundStatus;
        /**退款原因*/
        public String refundReason;
        /**订单号*/
        public String orderId;
        public String ticketName;
        /** 产品数量*/
        public int amount;
        /**退款金额*/
        public String price;
        /**退款处理时间*/
        public String refundDisposeDate;
        /** 失败原因*/
        public String msg;
        public List<String> ticketCodeList;
    }

}
