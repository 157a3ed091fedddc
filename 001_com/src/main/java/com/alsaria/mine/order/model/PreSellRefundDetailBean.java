/*
 * Response with a presale refund's details: price, amount, status, dates, reason, order and
 * product names, and the ticket codes involved.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.util.List;

/**
 * 预售退款信息
 */
public class PreSellRefundDetailBean extends BaseModel {
    public PreSellRefundDetailItemBean data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing bean instance.
     */
    public class PreSellRefundDetailItemBean {
        public String price;
        public int amount;
        public String msg;
        public String refundStatus;
        public String refundDisposeDate;
        public String refundApplyDate;
        public String refundReason;
        public String orderId;
        public List<String> ticketCodeList;
        public String ticketName;
        public String productName;
    }
}
