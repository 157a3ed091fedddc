/*
 * Extends BaseModel with a payload of refund texts, a refund money link, a credit flag and an open
 * status.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

public class RefundKangLvCardBean extends BaseModel {

    public RefundKangLvData data;
    public class RefundKangLvData{
        public String overdueContext  = "";
        /**
         * Starts as "Y" and overdueContext starts empty, so both read as non-null until
         * overwritten; the other strings stay null.
         */
        public String openStatus = "Y";
        public boolean credit;
        public String refundContent;
        public String refundMoneyUrl;
        public String refundMoneyTrip;
        public String selfRefundMoneyTrip;
    }

}
