/*
 * Serializable value object describing one promotion result: the ids of the result and its
 * promotion, its type, and how the discount is computed. It stores fixed and rate amounts for
 * adults, children and the Sec and Thi variants, plus room-type and minimum-night fields. Every
 * field is a String read and written through plain accessors, so callers must parse the numbers
 * themselves.
 */
package com.alsaria.base.bean;

import java.io.Serializable;

/**
 * 标记右上角 特价/抢购/返XX元等VO
 */
public class ClientPromResultVo implements Serializable {
	
	/**
	 * Fixed version id, so serialized instances stay readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = -456902857052736279L;

	/**
	 * 活动结果ID
	 */
	private String promResultId;
	/**
	 * 活动ID
	 */
	private String promPromotionId;
	/**
	 * 结果的分类
	 */
	private String resultType;
	/**
	 * 优惠方式
	 */
	private String amountType;
	/**
	 * 固定减
	 */
	private String fixedAmount;

	/**
	 * 规则计算类型
	 */
	private String ruleCalcType;
	
	/**
	 * 百分数
	 */
	private String rateAmount;
	
	/**
	 * 价格类型
	 */
	private String priceType;
	
	/**
	 * 成人返固定值
	 */
	private String fixedAmountYuan;
	
	/**
	 * Fixed-amount and rate pairs for the Sec and Thi variants, following the same fixed/rate
	 * split as fixedAmount and rateAmount and, like them, held as strings.
	 */
	private String linerSecFixedAmount;
	private String linerSecRateAmount;
	private String linerThiFixedAmount;
	private String linerThiRateAmount;
	
	/**
	 * 儿童返固定值
	 */
	private String childFixedAmount;
	/**
	 * 儿童返百分比
	 */
	private String childRateAmount;
	
	/**
	 * 是否叠加
	 */
	private String addEach;
	
	/** ROOM ***/
	/**
	 * 房型
	 */
	private String roomType;
	/**
	 * 最小间夜数
	 */
	private String hotelNights;
	
	/**
	 * 优惠对象
	 */
	private String favorableTarget;
	
	/**
	 * Kept apart from childFixedAmount and childRateAmount; it has its own getter and setter and
	 * no further meaning given here.
	 */
	private String child;

	/**
	 * Accessors pass values straight through with no parsing, trimming or null checks, so callers
	 * get exactly what was stored, null included.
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

	// ==============ROOM部分=============
	
	public String getRoomType() {
		// Returns the room type string as set; an unset value is null.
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
	
	/**
	 * Declared among the methods, but with no initializer its position changes nothing; it starts
	 * null like the other fields.
	 */
	private String resultSecondType;

	public String getResultSecondType() {
		return resultSecondType;
	}

	public void setResultSecondType(String resultSecondType) {
		this.resultSecondType = resultSecondType;
	}

	/**
	 * Returns the adult fixed amount; this class declares no setter for this field.
	 */
	public String getFixedAmountYuan() {
		return fixedAmountYuan;
	}
}
