/*
 * Holds one refund application through plain getters and setters with no checks: order identity,
 * refund status and reason, amounts, deduction details, rejection reason and description entries.
 * Each amount is stored twice, as an int and as a separate two-decimal string, and the setters
 * never keep the pair in step. It can also hold a nested RefundApplyDetails and a list of Refun
 * title and description pairs, and it implements Serializable so instances can be written whole.
 */
package com.alsaria.mine.order.model;

import java.io.Serializable;
import java.util.List;

public class RefundApplyDetails implements Serializable {
    private String orderName;
    private String orderId;
    private String refundStatus;
    private String refundReason;
    /**
     * actualPayAmount, deductAmount and refundAmount are ints defaulting to 0. Their TwoDecimal
     * strings default to null and are never derived from them here, so setting refundAmount to
     * 1250 leaves refundAmountTwoDecimal unchanged.
     */
    private int actualPayAmount;
    private String actualPayAmountTwoDecimal;
    private int deductAmount;
    private String deductAmountTwoDecimal;
    private String deductDetail;
    private int refundAmount;
    private String refundAmountTwoDecimal;
    private String rejectReason;
    private String refundType;
    private String refundDetailTitle;
    private String refundStatusCode;
    private String listCancelTime;
    private String deductTypeName;
    private String categoryCode;
    private String refundableDetail;
    private String refundDesc;
    /**
     * A nested instance of this same type, null unless set; the getter and setter pass the
     * reference through without copying.
     */
    private RefundApplyDetails refundApplyDetails;
    /**
     * Entries are Refun objects, which implement Serializable, but whether the list itself
     * serializes depends on the List implementation stored here.
     */
    private List<Refun> refundDescList;
    public static class Refun implements Serializable{
        public String title;
        public String refundDesc;
        /**
         * This is the only constructor, so every Refun needs both a title and a description
         * argument, and either may be null.
         */
        public Refun(String title,String refundDesc){
            this.title = title;
            this.refundDesc = refundDesc;
        }
    }

    public int getActualPayAmount() {
        return actualPayAmount;
    }

    /**
     * Only the int is updated, so call setActualPayAmountTwoDecimal as well to keep the text
     * matching the number.
     */
    public void setActualPayAmount(int actualPayAmount) {
        this.actualPayAmount = actualPayAmount;
    }

    public String getActualPayAmountTwoDecimal() {
        return actualPayAmountTwoDecimal;
    }

    public void setActualPayAmountTwoDecimal(String actualPayAmountTwoDecimal) {
        this.actualPayAmountTwoDecimal = actualPayAmountTwoDecimal;
    }

    public int getDeductAmount() {
        return deductAmount;
    }

    public void setDeductAmount(int deductAmount) {
        this.deductAmount = deductAmount;
    }

    public String getDeductAmountTwoDecimal() {
        return deductAmountTwoDecimal;
    }

    public void setDeductAmountTwoDecimal(String deductAmountTwoDecimal) {
        this.deductAmountTwoDecimal = deductAmountTwoDecimal;
    }

    public String getDeductDetail() {
        return deductDetail;
    }

    public void setDeductDetail(String deductDetail) {
        this.deductDetail = deductDetail;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public int getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(int refundAmount) {
        this.refundAmount = refundAmount;
    }

    public String getRefundAmountTwoDecimal() {
        return refundAmountTwoDecimal;
    }

    public void setRefundAmountTwoDecimal(String refundAmountTwoDecimal) {
        this.refundAmountTwoDecimal = refundAmountTwoDecimal;
    }

    public String getRefundableDetail() {
        return refundableDetail;
    }

    public void setRefundableDetail(String refundableDetail) {
        this.refundableDetail = refundableDetail;
    }

    public String getRefundType() {
        return refundType;
    }

    public void setRefundType(String refundType) {
        this.refundType = refundType;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public void setRejectReason(String rejectReason) {
        this.rejectReason = rejectReason;
    }

    public String getRefundStatus() {
        return refundStatus;
    }

    public void setRefundStatus(String refundStatus) {
        this.refundStatus = refundStatus;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }

    public String getRefundDetailTitle() {
        return refundDetailTitle;
    }

    public void setRefundDetailTitle(String refundDetailTitle) {
        this.refundDetailTitle = refundDetailTitle;
    }

    public String getRefundStatusCode() {
        return refundStatusCode;
    }

    public void setRefundStatusCode(String refundStatusCode) {
        this.refundStatusCode = refundStatusCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getDeductTypeName() {
        return deductTypeName;
    }

    public void setDeductTypeName(String deductTypeName) {
        this.deductTypeName = deductTypeName;
    }

    public String getListCancelTime() {
        return listCancelTime;
    }

    public void setListCancelTime(String listCancelTime) {
        this.listCancelTime = listCancelTime;
    }

    public String getRefundDesc() {
        return refundDesc;
    }

    public void setRefundDesc(String refundDesc) {
        this.refundDesc = refundDesc;
    }

    /**
     * Returns the nested instance as stored, so changes made through it show in this object.
     */
    public RefundApplyDetails getRefundApplyDetails() {
        return refundApplyDetails;
    }

    public void setRefundApplyDetails(RefundApplyDetails refundApplyDetails) {
        this.refundApplyDetails = refundApplyDetails;
    }

    /**
     * Returns the stored list itself, so additions or removals made by the caller show up in this
     * object.
     */
    public List<Refun> getRefundDescList() {
        return refundDescList;
    }

    public void setRefundDescList(List<Refun> refundDescList) {
        this.refundDescList = refundDescList;
    }
}
