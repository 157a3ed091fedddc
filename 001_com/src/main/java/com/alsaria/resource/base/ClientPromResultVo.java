/*
 * Serializable record of one promotion result, holding every value as a string, including amounts,
 * rates and type codes. Each field except fixedAmountYuan has a plain getter and setter. Nothing
 * checks the codes listed in the field docs, such as resultType 1 or 2, so callers parse and
 * validate them.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * 优惠活动结果表
 */
public class ClientPromResultVo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable after compatible field changes.
	 */
	private static final long serialVersionUID = -456902857052736279L;

	/**
     * 结果ID
     */
    private String promResultId;

    /**
     * 活动ID
     */
    private String promPromotionId;

    /**
     * 1.立减 2.返现
     */
    private String resultType;

    /**
     * 优惠价格 1元以上 直接显示元 1元以下 显示几角
     */
    private String fixedAmountYuan;
    
    /**
     * 1.固定值，2.百分比
     */
    private String amountType;
    /**
	 * 立减，固定金额
	 */
	private String fixedAmount;

	/**
	 * 立减，百分比
	 */
	private String rateAmount;

    /**
     * 1 成人价关联类 2 儿童价关联类
     */
    private String priceType;


	/**
	 * 计算类型RuleCalcType 
	 */
	private String ruleCalcType;
	
	/**
	 * 类型
	 */
	private String resultSecondType;
    
    /**
     * hotelNights is kept as text; any count must be parsed by the caller.
     */
    private String hotelNights;
    
    private String favorableTarget;
    
    /**
     * 套餐 二次增加
     */
    private String linerSecFixedAmount;
    
    
    /**
     * linerSecRateAmount and the two linerThi fields that follow are plain strings with no tie to
     * fixedAmount or rateAmount in this class.
     */
    private String linerSecRateAmount;
    
    private String linerThiFixedAmount;
    
    private String linerThiRateAmount;
    
    private String roomType;

    /**
     * The three child fields are stored independently; setting child does not change
     * childRateAmount or childFixedAmount.
     */
    private String childRateAmount; 
    private String childFixedAmount; 
    private String child; 
    
    private String addEach;
    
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

	/**
	 * Accepts any string; there is no check against a set of calc types.
	 */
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

	/**
	 * fixedAmount and rateAmount are independent; nothing here chooses one of them by amountType.
	 */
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

	/**
	 * Stores the code as given; values other than the documented 1 and 2 are not rejected.
	 */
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
	 * fixedAmountYuan is the only field with a getter and no setter, so code that builds this
	 * object through setters cannot fill it. It stays null unless set during deserialization.
	 */
	public String getFixedAmountYuan() {
		return fixedAmountYuan;
	}

}
