/*
 * Extends BaseModel with a RequestRefund payload carrying refund trip and content text, a list of
 * refund reason strings and a RefundApplyDetails. All of these pass through getters and setters
 * without copying.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;
import java.util.List;

public class RequestRefundModel extends BaseModel implements Serializable {

    private RequestRefund data;


    public RequestRefund getData() {
        return data;
    }

    public void setData(RequestRefund data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each RequestRefund is tied to an enclosing
     * RequestRefundModel instance.
     */
    public class RequestRefund{
        public String refundTrip;
        public String refundContent;
        private List<String> reasonList;
        private RefundApplyDetails refundApplyDetails;

        /**
         * Returns the stored list itself, or null if it was never assigned.
         */
        public List<String> getReasonList() {
            return reasonList;
        }

        public void setReasonList(List<String> reasonList) {
            this.reasonList = reasonList;
        }

        public RefundApplyDetails getRefundApplyDetails() {
            return refundApplyDetails;
        }

        public void setRefundApplyDetails(RefundApplyDetails refundApplyDetails) {
            this.refundApplyDetails = refundApplyDetails;
        }
    }
}
