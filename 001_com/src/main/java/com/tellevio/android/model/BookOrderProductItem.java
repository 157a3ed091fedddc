/*
 * Describes one product branch in a booking. It holds identity and type fields, child and adult
 * quantities, sell and market prices in yuan as doubles, minimum and maximum counts, and same-day
 * ordering flags, with plain accessors. It is Serializable so instances can be passed in a Bundle
 * or Intent. Because it declares no serialVersionUID, the JVM computes one from the class shape,
 * so adding or removing fields changes that value.
 */
package com.tellevio.android.model;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class BookOrderProductItem implements Serializable {

	/**
	 * The int quantities default to 0, so an untouched item counts no children and no adults.
	 */
	private int childQuantity;

	private int adultQuantity;

	private String subProductType;

	private String branchId;

	private boolean additional;

	/**
	 * Prices are doubles, so arithmetic can drift: for example 0.1 × 3 gives 0.30000000000000004.
	 * Round the result before showing or comparing it.
	 */
	private double sellPriceYuan;

	private double marketPriceYuan;

	private String todayOrderTips;

	private String shortName;

	private String description;

	/**
	 * Both same-day flags are false unless set. canOrderTodayCurrentTime is kept separately from
	 * canOrderToday.
	 */
	private boolean canOrderToday;

	private boolean canOrderTodayCurrentTime;

	private String saleNumType;

	/**
	 * minimum and maximum both default to 0. With neither set, a check of minimum <= n <= maximum
	 * admits only n = 0.
	 */
	private int minimum;

	private int maximum;

	private String branchType;

	private String fullName;

	private String porudctSubProductType;

	private String productId;

	public BookOrderProductItem() {
		// 引用补丁包中的类，防止本类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public boolean isAdditional() {
		return additional;
	}

	public void setAdditional(boolean additional) {
		this.additional = additional;
	}

	public int getAdultQuantity() {
		return adultQuantity;
	}

	public void setAdultQuantity(int adultQuantity) {
		this.adultQuantity = adultQuantity;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getSubProductType() {
		return subProductType;
	}

	public void setSubProductType(String subProductType) {
		this.subProductType = subProductType;
	}

	public boolean isCanOrderToday() {
		return canOrderToday;
	}

	public void setCanOrderToday(boolean canOrderToday) {
		this.canOrderToday = canOrderToday;
	}

	public boolean isCanOrderTodayCurrentTime() {
		return canOrderTodayCurrentTime;
	}

	public void setCanOrderTodayCurrentTime(boolean canOrderTodayCurrentTime) {
		this.canOrderTodayCurrentTime = canOrderTodayCurrentTime;
	}

	public int getChildQuantity() {
		return childQuantity;
	}

	public void setChildQuantity(int childQuantity) {
		this.childQuantity = childQuantity;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public double getMarketPriceYuan() {
		return marketPriceYuan;
	}

	public void setMarketPriceYuan(double marketPriceYuan) {
		this.marketPriceYuan = marketPriceYuan;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setMaximum(int maximum) {
		this.maximum = maximum;
	}

	public int getMinimum() {
		return minimum;
	}

	public void setMinimum(int minimum) {
		this.minimum = minimum;
	}

	public String getSaleNumType() {
		return saleNumType;
	}

	public void setSaleNumType(String saleNumType) {
		this.saleNumType = saleNumType;
	}

	public double getSellPriceYuan() {
		return sellPriceYuan;
	}

	public void setSellPriceYuan(double sellPriceYuan) {
		this.sellPriceYuan = sellPriceYuan;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public String getTodayOrderTips() {
		return todayOrderTips;
	}

	public void setTodayOrderTips(String todayOrderTips) {
		this.todayOrderTips = todayOrderTips;
	}

	public String getBranchType() {
		return branchType;
	}

	public void setBranchType(String branchType) {
		this.branchType = branchType;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getPorudctSubProductType() {
		return porudctSubProductType;
	}

	public void setPorudctSubProductType(String porudctSubProductType) {
		this.porudctSubProductType = porudctSubProductType;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

}
