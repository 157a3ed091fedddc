/*
 * Holds the refund terms of one goods record as strings: an id, the goods id, a cancel strategy, a
 * latest cancel time, and a deduction type and value.
 */
package com.tellevio.android.ticket.model.goods;

import java.io.Serializable;

public class ClientSuppGoodsRefundVo implements Serializable {

    private static final long serialVersionUID = 3161257833204960068L;

    private String refundId;

    private String goodsId;

    private String cancelStrategy;

    private String latestCancelTime;

    private String deductType;

    private String deductValue;

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCancelStrategy() {
        return cancelStrategy;
    }

    public void setCancelStrategy(String cancelStrategy) {
        // Trims surrounding whitespace and keeps null as null. setDeductType does the same.
        this.cancelStrategy = cancelStrategy == null ? null : cancelStrategy.trim();
    }

    public String getLatestCancelTime() {
        return latestCancelTime;
    }

    public void setLatestCancelTime(String latestCancelTime) {
        // Stored as given, without trimming, as are the two ids and deductValue.
        this.latestCancelTime = latestCancelTime;
    }

    public String getDeductType() {
        return deductType;
    }

    public void setDeductType(String deductType) {
        this.deductType = deductType == null ? null : deductType.trim();
    }

    public String getDeductValue() {
        return deductValue;
    }

    public void setDeductValue(String deductValue) {
        // The deduction amount is kept as raw text. Nothing here parses it or checks it against
        // deductType.
        this.deductValue = deductValue;
    }
}
