/*
 * Response model for committing an order refund: the base model carries one CommitOrderRefund
 * holding the refund type and amount before and after an edit, each amount also as a two-decimal
 * string, a commit flag, and whether the requested amount changed.
 */
package com.tellevio.android.order.model;

import com.alsaria.android.foundation.bean.BaseModel;

import java.io.Serializable;

public class CommitOrdRefundModel extends BaseModel  implements Serializable {
    CommitOrderRefund data;

    /**
     * Non-static inner class, so each instance is tied to an enclosing CommitOrdRefundModel.
     */
    public class CommitOrderRefund implements Serializable {
        //任意退修改前信息
        private String beforeRefundType;
        private String beforeRefundAmount;
        //任意退修改前（区分是否有二位小数部分）
        private String beforeRefundAmountTwoDecimal;
        //任意退修改后
        private String nowRefundType;
        private String nowRefundAmount;
        //任意退修改后（区分是否有二位小数部分）
        private String nowRefundAmountTwoDecimal;
        private boolean commitFlag;
        //是否更改过申请金额
        private boolean isChange;
        public boolean isChange() {
            return isChange;
        }
        public void setIsChange(boolean change) {
            this.isChange = change;
        }
    }
    public CommitOrderRefund getData() {
        return data;
    }
    public void setData(CommitOrderRefund data) {
        this.data = data;
    }
}
