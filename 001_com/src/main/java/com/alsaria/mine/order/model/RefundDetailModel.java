/*
 * Extends BaseModel with a Serializable RefundDetail payload that wraps a single
 * RefundApplyDetails, reached by getData and then getRefundApplyDetails.
 */
package com.alsaria.mine.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class RefundDetailModel  extends BaseModel implements Serializable {

    private RefundDetail data;


    public RefundDetail getData() {
        return data;
    }

    public void setData(RefundDetail data) {
        this.data = data;
    }

    /**
     * As a non-static inner class, it holds a hidden reference to its enclosing RefundDetailModel,
     * so serializing it also writes that outer object.
     */
    public class RefundDetail implements Serializable{
        private RefundApplyDetails refundApplyDetails;

        public RefundApplyDetails getRefundApplyDetails() {
            return refundApplyDetails;
        }

        public void setRefundApplyDetails(RefundApplyDetails refundApplyDetails) {
            this.refundApplyDetails = refundApplyDetails;
        }
    }

}
