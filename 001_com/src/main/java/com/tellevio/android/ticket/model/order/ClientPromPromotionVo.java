/*
 * Carries one promotion offered at order submission as a serializable bean. Each setter stores its
 * argument as given, and each getter returns it unchanged, with no parsing, validation or
 * defaults. Times, prices, the rule type and the rule value therefore reach callers as raw text.
 * Any arithmetic on them, such as applying ruleValue under a given ruleType, happens outside this
 * class.
 */
package com.tellevio.android.ticket.model.order;

import com.tellevio.android.model.ClientPromResultVo;

import java.io.Serializable;

/**
 * 订单提交-优惠.
 */
public class ClientPromPromotionVo implements Serializable {

	/**
	 * Kept fixed so that serialized instances still deserialize after compatible edits to the
	 * class; changing it makes Java serialization reject forms written earlier with an
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 3344092975381110466L;

	private String title;

	private String code;

	/**
	 * Stored as text exactly as set; nothing here parses it or checks it against endTime.
	 */
	private String beginTime;

	private String endTime;

	private String timeType;

	private String categroyId;

	private String channelOrder;

	private String instrs;

	private String startVistTime;

	private String endVistTime;

	private String favorableTarget;

	private String exclusive;

	private String key;

	/**
	 * 0表示优惠前，1表示优惠后.
	 */
	private String priceType;

	/**
	 * Chooses how ruleValue is read, and both stay strings, so a caller must parse them before
	 * computing a discount; for example, ruleType "4" with ruleValue "100" has to be turned into
	 * the number 100 before it is taken off a price.
	 */
	private String ruleType;

	/**
	 * 例如ruleType=4，为优惠金额100元，如果ruleValue=100则为优惠100元 ruleType=1，为优惠自由殇，如果ruleValue=8，则为优惠8折
	 */
	private String ruleValue;

	private String promPromotionId;

	private String createTime;

	private String promitionType;

	/**
	 * Held by reference, so the setter keeps the caller's instance and later changes to it show
	 * through getPromResult; when non-null it must itself be Serializable for this object to
	 * serialize.
	 */
	private ClientPromResultVo promResult;

	/**
	 * 产品id.
	 */
	private String productIds;
	/**
	 * 子产品id.
	 */
	private String branchs;

	/**
	 * 产品id.
	 */
	private String goodsId;

	/**
	 * 渠道编号.
	 */
	private String feeChanelCode;

	/**
	 * A string like the other amounts, so a value such as "99.50" is neither rounded nor validated
	 * here.
	 */
	private String price;

	/**
	 * Primitive, so it starts false; it is independent of the string field exclusive, and
	 * setExclusive does not touch it.
	 */
	private boolean exclusivePromotion;

	private String valid;

	/**
	 * Leaves every reference field null and exclusivePromotion false, so the object is filled only
	 * through its setters.
	 */
	public ClientPromPromotionVo() {
	}

	/**
	 * Several ids may share this one string; any splitting into single ids is up to the caller.
	 */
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
	 * Autoboxes the primitive field, so the returned Boolean is never null.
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
