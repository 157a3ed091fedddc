/*
 * Serializable holder for one promotion result: the amounts, rates, tier values, child settings
 * and calculation type, all kept as strings exactly as received and exposed through plain getters
 * and setters.
 */
package com.tellevio.android.model;

import java.io.Serializable;

/**
 * 促销结果
 */
public class ClientPromResultVo implements Serializable{
	/**
	 * Kept fixed so that Java serialization still reads older serialized instances after
	 * compatible field changes; changing it makes such data fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -456902857052736279L;

	private String promResultId;//活动规则每一级
	private String promPromotionId;//促销方案（活动方案）
	private String resultType;//结果类型
	private String amountType;//金额类型
	/**
	 * Amounts and rates are strings, so callers must parse them and handle null or non-numeric
	 * values themselves.
	 */
	private String fixedAmount;//固定金额
	private String rateAmount;//比例
	private String priceType;//价格类型
	private String hotelNights;//酒店晚数
	private String favorableTarget;//优惠对象
	private String resultSecondType;//结果子类型
	private String fixedAmountYuan;//以元为单位的固定金额
	/**
	 * The second and third tiers each pair a fixed amount with a rate, next to the base
	 * fixedAmount and rateAmount.
	 */
	private String linerSecFixedAmount;//2级固定金额
	private String linerSecRateAmount;// 2级比例
	private String linerThiFixedAmount;// 3级固定金额
	private String linerThiRateAmount;// 3级比例
	private String roomType;//入住类型
	/**
	 * Stored as a string flag, so callers compare its text rather than testing a boolean.
	 */
	private String child; //是否包含儿童
	private String childFixedAmount; // 儿童固定金额
	private String childRateAmount; // 儿童优惠比例

	/**
	 * Kept as raw text like the other fields; nothing here checks it against a set of known
	 * calculation types.
	 */
	private String ruleCalcType; //促销计算方式
	private String addEach;

	/**
	 * Accessors only read and write fields, with no parsing or validation, and any field never set
	 * stays null.
	 */
	public String getLinerSecFixedAmount() {
		return linerSecFixedAmount;
	}
	public void setLinerSecFixedAmount(String linerSecFixedAmount) {
		this.linerSecFixedAmount = linerSecFixedAmount;
	}
	public String getLinerSecRateAmount() {
		return linerSecRateAmount;
	}
	public void setLinerSecRateAmount(String linerSecRateAmount) {
		this.linerSecRateAmount = linerSecRateAmount;
	}
	public String getLinerThiFixedAmount() {
		return linerThiFixedAmount;
	}
	public void setLinerThiFixedAmount(String linerThiFixedAmount) {
		this.linerThiFixedAmount = linerThiFixedAmount;
	}
	public String getLinerThiRateAmount() {
		return linerThiRateAmount;
	}
	public void setLinerThiRateAmount(String linerThiRateAmount) {
		this.linerThiRateAmount = linerThiRateAmount;
	}
	public String getRoomType() {
		return roomType;
	}
	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}
	public String getChild() {
		return child;
	}
	public void setChild(String child) {
		this.child = child;
	}
	public String getChildFixedAmount() {
		return childFixedAmount;
	}
	public void setChildFixedAmount(String childFixedAmount) {
		this.childFixedAmount = childFixedAmount;
	}
	public String getChildRateAmount() {
		return childRateAmount;
	}
	public void setChildRateAmount(String childRateAmount) {
		this.childRateAmount = childRateAmount;
	}
	public String getRuleCalcType() {
		return ruleCalcType;
	}
	public void setRuleCalcType(String ruleCalcType) {
		this.ruleCalcType = ruleCalcType;
	}
	public String getAddEach() {
		return addEach;
	}
	public void setAddEach(String addEach) {
		this.addEach = addEach;
	}
	public String getPromResultId() {
		return promResultId;
	}
	public void setPromResultId(String promResultId) {
		this.promResultId = promResultId;
	}
	public String getPromPromotionId() {
		return promPromotionId;
	}
	public void setPromPromotionId(String promPromotionId) {
		this.promPromotionId = promPromotionId;
	}
	/**
	 * resultType and resultSecondType are separate strings; setting one leaves the other
	 * unchanged.
	 */
	public String getResultType() {
		return resultType;
	}
	public void setResultType(String resultType) {
		this.resultType = resultType;
	}
	public String getAmountType() {
		return amountType;
	}
	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}
	public String getFixedAmount() {
		return fixedAmount;
	}
	public void setFixedAmount(String fixedAmount) {
		this.fixedAmount = fixedAmount;
	}
	public String getRateAmount() {
		return rateAmount;
	}
	public void setRateAmount(String rateAmount) {
		this.rateAmount = rateAmount;
	}
	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public String getHotelNights() {
		return hotelNights;
	}
	public void setHotelNights(String hotelNights) {
		this.hotelNights = hotelNights;
	}
	public String getFavorableTarget() {
		return favorableTarget;
	}
	public void setFavorableTarget(String favorableTarget) {
		this.favorableTarget = favorableTarget;
	}
	public String getResultSecondType() {
		return resultSecondType;
	}
	public void setResultSecondType(String resultSecondType) {
		this.resultSecondType = resultSecondType;
	}
	/**
	 * Returns the yuan amount string unchanged; no conversion from fixedAmount happens here.
	 */
	public String getFixedAmountYuan() {
		return fixedAmountYuan;
	}
}
