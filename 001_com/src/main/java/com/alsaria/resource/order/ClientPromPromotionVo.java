/*
 * Holds one promotion attached to an order: title and code, validity and visit time windows, rule
 * and price settings, exclusivity markers, the ids it applies to and a nested ClientPromResultVo
 * result. Almost every value is a string stored exactly as given, with no parsing, format check or
 * ordering check between begin and end times. Setters store the passed reference directly, so a
 * shared promResult object changed elsewhere also changes here.
 */
package com.alsaria.resource.order;

import com.alsaria.resource.base.ClientPromResultVo;

import java.io.Serializable;

/**
 * order中优惠类
 */
public class ClientPromPromotionVo implements Serializable {
	/**
	 * Fixed serial version so serialized instances stay readable while it is unchanged; changing
	 * it makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 3344092975381110466L;
	private String title;
	private String code;
	private String beginTime;
	private String timeType;
	private String endTime;
	/**
	 * exclusive (a string) and exclusivePromotion (a boolean) are separate fields; nothing in this
	 * class keeps them in agreement.
	 */
	private String exclusive;
	private boolean exclusivePromotion;
	private String valid;
	private String createTime;
	private String ruleType;
	private String ruleValue;
	private String priceType;
	private String favorableTarget;
	private ClientPromResultVo promResult;
	private String price;
	private String key;
	/**
	 * branchs and productIds are single strings, not lists; this class does not split them into
	 * separate ids.
	 */
	private String branchs;
	private String promPromotionId;
	private String startVistTime;
	private String endVistTime;
	private String instrs;
	private String promitionType;
	private String feeChanelCode;
	private String channelOrder;
	private String goodsId;
	private String productIds;
	private String categroyId;

	public String getProductIds() {
		return productIds;
	}

	public void setProductIds(String productIds) {
		this.productIds = productIds;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getBranchs() {
		return branchs;
	}

	public void setBranchs(String branchs) {
		this.branchs = branchs;
	}

	public String getFeeChanelCode() {
		return feeChanelCode;
	}

	public String getCategroyId() {
		return categroyId;
	}

	public void setCategroyId(String categroyId) {
		this.categroyId = categroyId;
	}

	public void setFeeChanelCode(String feeChanelCode) {
		this.feeChanelCode = feeChanelCode;
	}

	public String getPromitionType() {
		return promitionType;
	}

	public void setPromitionType(String promitionType) {
		this.promitionType = promitionType;
	}

	public String getChannelOrder() {
		return channelOrder;
	}

	public void setChannelOrder(String channelOrder) {
		this.channelOrder = channelOrder;
	}

	public String getInstrs() {
		return instrs;
	}

	public void setInstrs(String instrs) {
		this.instrs = instrs;
	}

	public String getStartVistTime() {
		return startVistTime;
	}

	public void setStartVistTime(String startVistTime) {
		this.startVistTime = startVistTime;
	}

	public String getEndVistTime() {
		return endVistTime;
	}

	public void setEndVistTime(String endVistTime) {
		this.endVistTime = endVistTime;
	}

	public String getPromPromotionId() {
		return promPromotionId;
	}

	public void setPromPromotionId(String promPromotionId) {
		this.promPromotionId = promPromotionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getTimeType() {
		return timeType;
	}

	public void setTimeType(String timeType) {
		this.timeType = timeType;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getExclusive() {
		return exclusive;
	}

	public void setExclusive(String exclusive) {
		this.exclusive = exclusive;
	}

	/**
	 * Boxes the primitive field, so it never returns null; no method here assigns
	 * exclusivePromotion, so it reads false unless the field is written directly.
	 */
	public Boolean isExclusivePromotion() {
		return exclusivePromotion;
	}

	public String getValid() {
		return valid;
	}

	public void setValid(String valid) {
		this.valid = valid;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getRuleValue() {
		return ruleValue;
	}

	public void setRuleValue(String ruleValue) {
		this.ruleValue = ruleValue;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getFavorableTarget() {
		return favorableTarget;
	}

	public void setFavorableTarget(String favorableTarget) {
		this.favorableTarget = favorableTarget;
	}

	public ClientPromResultVo getPromResult() {
		return promResult;
	}

	/**
	 * Stores the given result object itself, not a copy, and accepts null.
	 */
	public void setPromResult(ClientPromResultVo promResult) {
		this.promResult = promResult;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

}
