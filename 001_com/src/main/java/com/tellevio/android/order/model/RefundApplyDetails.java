/*
 * Serializable bean describing a refund application on an order. Three amounts, the requested
 * refund, the actual payment and the deduction, are each held twice: as an int and as a string
 * that marks whether a two-decimal part exists. Text fields carry the order name, refund type,
 * status and status code, reason, titles, descriptions, cancel time and rejection reason. Every
 * getter and setter only reads or writes its own field, with no checks or conversion.
 */
package com.tellevio.android.order.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * removing fields changes it.
 */
public class RefundApplyDetails implements Serializable {
	private String orderId;
	private String orderName;
	private int refundAmount;           //申请退款金额
	private String refundAmountTwoDecimal;  //申请退款金额（区分是否有二位小数部分）
	private int actualPayAmount;  //实际支付金额
	private String actualPayAmountTwoDecimal; //实际支付金额（区分是否有二位小数部分）
	private String refundType;
	private int deductAmount;  //手续费
	private String deductAmountTwoDecimal;  //手续费（区分是否有二位小数部分）
	private String deductDetail;   //手续费说明
	private String refundableDetail; //除去手续费后退款说明
	private String refundStatus;     //退款状态
	private String refundReason;    //退款原因
	private String refundDetailTitle;   //退款详情标题
	/**
	 * Kept apart from the display text in refundStatus; the setters do nothing to keep the two
	 * consistent.
	 */
	private String refundStatusCode;   //退款状态code
	private String categoryCode;      //订单分类
	private String deductTypeName;
	private String listCancelTime;		//取消时间
	private String refundDesc;		//退款详情文案提示
	private String rejectReason;   //拒绝原因

	/**
	 * Same type as the enclosing class, so details can nest; it stays null unless set through
	 * setRefundApplyDetails or restored by deserialization, which writes nested instances
	 * recursively.
	 */
	private RefundApplyDetails refundApplyDetails;
	public int getActualPayAmount() {
		return actualPayAmount;
	}
	/**
	 * Stores only the int form; actualPayAmountTwoDecimal is set separately and is not recomputed
	 * here.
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
	/**
	 * Changes only the int deduction; deductAmountTwoDecimal keeps its old value until set itself.
	 */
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
	/**
	 * Changes only the int refund; refundAmountTwoDecimal keeps its old value until set itself.
	 */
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
	 * Returns the nested details, or null when none was set.
	 */
	public RefundApplyDetails getRefundApplyDetails() {
		return refundApplyDetails;
	}
	public void setRefundApplyDetails(RefundApplyDetails refundApplyDetails) {
		this.refundApplyDetails = refundApplyDetails;
	}
}
