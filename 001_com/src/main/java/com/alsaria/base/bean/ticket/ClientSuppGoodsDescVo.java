/*
 * Serializable holder of supplier goods description values, every one kept as a String.
 * ClientTicketGoodsVo carries one through its clientSuppGoodsDescVo field. Most setters trim
 * leading and trailing whitespace and pass null through unchanged. The setters for descId,
 * suppGoodsId and limitTime store the value exactly as given, so code comparing those three must
 * trim them itself.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;

/**
 * 供应商商品配置表
 */
public class ClientSuppGoodsDescVo implements Serializable{
	
	private static final long serialVersionUID = -540140640311391573L;
	private String descId;
	
	private String suppGoodsId;

	private String priceIncludes;

	private String changeTime;

	private String changeAddress;

	private String enterStyle;

	private String limitFlag;

	private String limitTime;

	private String height;

	private String age;

	private String region;

	private String maxQuantity;

	private String express;

	private String entityTicket;

	private String others;

	public String getDescId() {
		return descId;
	}

	/**
	 * Stored untrimmed, so " A1" and "A1" stay different ids.
	 */
	public void setDescId(String descId) {
		this.descId = descId;
	}

	public String getSuppGoodsId() {
		return suppGoodsId;
	}

	public void setSuppGoodsId(String suppGoodsId) {
		this.suppGoodsId = suppGoodsId;
	}

	public String getPriceIncludes() {
		return priceIncludes;
	}

	public void setPriceIncludes(String priceIncludes) {
		// Trims so that "  adult ticket " is stored as "adult ticket"; null stays null instead of
		// throwing, and an all-blank value becomes the empty string.
		this.priceIncludes = priceIncludes == null ? null : priceIncludes.trim();
	}

	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime == null ? null : changeTime.trim();
	}

	public String getChangeAddress() {
		return changeAddress;
	}

	public void setChangeAddress(String changeAddress) {
		this.changeAddress = changeAddress == null ? null : changeAddress
				.trim();
	}

	public String getEnterStyle() {
		return enterStyle;
	}

	public void setEnterStyle(String enterStyle) {
		this.enterStyle = enterStyle == null ? null : enterStyle.trim();
	}

	public String getLimitFlag() {
		return limitFlag;
	}

	public void setLimitFlag(String limitFlag) {
		this.limitFlag = limitFlag == null ? null : limitFlag.trim();
	}

	public String getLimitTime() {
		return limitTime;
	}

	public void setLimitTime(String limitTime) {
		// Stored untrimmed, unlike limitFlag beside it, so surrounding spaces reach getLimitTime
		// as given.
		this.limitTime = limitTime;
	}

	public String getHeight() {
		return height;
	}

	/**
	 * Height and age are held as text rather than numbers, so any unit or range format, and
	 * turning it into a number, is left to callers.
	 */
	public void setHeight(String height) {
		this.height = height == null ? null : height.trim();
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age == null ? null : age.trim();
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region == null ? null : region.trim();
	}

	public String getMaxQuantity() {
		return maxQuantity;
	}

	/**
	 * maxQuantity is a trimmed String, so a caller needing a count must parse it and handle text
	 * that does not parse.
	 */
	public void setMaxQuantity(String maxQuantity) {
		this.maxQuantity = maxQuantity == null ? null : maxQuantity.trim();
	}

	public String getExpress() {
		return express;
	}

	public void setExpress(String express) {
		this.express = express == null ? null : express.trim();
	}

	public String getEntityTicket() {
		return entityTicket;
	}

	public void setEntityTicket(String entityTicket) {
		this.entityTicket = entityTicket == null ? null : entityTicket.trim();
	}

	public String getOthers() {
		return others;
	}

	public void setOthers(String others) {
		this.others = others == null ? null : others.trim();
	}
}
