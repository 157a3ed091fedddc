/*
 * Serializable result of a promotion: ids, discount form and target, price and amount type, fixed
 * and rate amounts for adults and children, per-item flag, rule type, hotel nights, room type, and
 * second and third fixed and rate amounts. Every value is kept as a string, so any number parsing
 * happens in the caller. Fields are private and reached through getters and setters.
 */
package com.alsaria.base.bean.base;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * 活动结果
 */
public class ClientPromResultVo implements Serializable {

	/**
	 * A fixed serial version keeps serialized forms readable after compatible field changes.
	 */
	private static final long serialVersionUID = -456902857052736279L;

	/**
	 * 结果ID.
	 */
	private String promResultId;

	private String promPromotionId;

	/**
	 * 优惠方式 直减/折扣.
	 */
	private String resultType;

	/**
	 * 折扣对象 机票/所有.
	 */
	private String favorableTarget;

	/**
	 * 优惠类型，成人/儿童... 立减中的单成人、亲子优惠中的是成人and儿童
	 */
	private String priceType;

	/**
	 * 金额类型 固定金额/基准扣率.
	 */
	private String amountType;

	/**
	 * 固定扣减金额.
	 */
	private String fixedAmount;

	/**
	 * Has a getter but no setter, so in this class it stays null unless written by
	 * deserialization.
	 */
	private String fixedAmountYuan;

	/**
	 * 按比例扣减，整数表示 注意这里的值，不是amount rate,请只理解成百分制即可.
	 */
	private String rateAmount;

	/**
	 * child, childFixedAmount and childRateAmount hold the child-side values, read and written
	 * only through their accessors as strings.
	 */
	private String child;

	private String childFixedAmount;

	private String childRateAmount;

	private String addEach;

	/**
	 * 计算规则类型(成人不享受、儿童不享受、儿童固定金额、儿童比例折扣)，只限亲子
	 */
	private String ruleCalcType;

	/**
	 * 酒店天数(0:适用于所以天数 ; 大于0:具体酒店第几天)
	 */
	private String hotelNights;

	// 入住单双间条件
	private String roomType;

	/**
	 * The second fixed amount is declared here while the second rate and the third fixed and rate
	 * fields are declared further down, after their accessors.
	 */
	private String linerSecFixedAmount;

	public ClientPromResultVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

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

	/**
	 * These three fields belong with the one declared above and are used only through the
	 * accessors just before them.
	 */
	private String linerSecRateAmount;
	private String linerThiFixedAmount;
	private String linerThiRateAmount;

	public String getRoomType() {
		return roomType;
	}

	public void setRoomType(String roomType) {
		this.roomType = roomType;
	}

	public String getChild() {
		return this.child;
	}

	public void setChild(String child) {
		this.child = child;
	}

	public String getChildFixedAmount() {
		return this.childFixedAmount;
	}

	public void setChildFixedAmount(String childFixedAmount) {
		this.childFixedAmount = childFixedAmount;
	}

	public String getChildRateAmount() {
		return this.childRateAmount;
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
		return this.addEach;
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

	/**
	 * Per the note on the field, this is a whole-number percentage, not a fraction.
	 */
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
	 * resultSecondType is declared just after this pair of accessors; field order has no effect in
	 * Java.
	 */
	public String getResultSecondType() {
		return resultSecondType;
	}

	public void setResultSecondType(String resultSecondType) {
		this.resultSecondType = resultSecondType;
	}

	/**
	 * 活动结果二级类型.
	 */
	private String resultSecondType;

	/**
	 * Only accessor for the yuan form; no matching setter exists.
	 */
	public String getFixedAmountYuan() {
		return fixedAmountYuan;
	}

}
