/*
 * Serializable description of one order line. It covers supplier goods, product and category
 * identifiers, ticket and branch types, visit, departure, return and change times, cancel
 * strategy, ticket-region text, and price and stay details. Most fields are private with get/set
 * pairs that store and return values unchanged. notUseTime, price, itemCancel and the leave, stay
 * and visit-day fields are public and read or written directly. Dates, amounts and counts are
 * strings, except price, which is a long; nothing in this class converts or validates them.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public  class RopOrderItemBaseVo implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across compatible class
	 * changes, instead of relying on a hash the runtime computes.
	 */
	private static final long serialVersionUID = -1451106605431017092L;
	
	private String suppGoodsId;
	
	private String suppGoodsName;
	
	/**
	 * Text value independent of the numeric price field; nothing here derives one from the other.
	 */
	private String priceYuan;
	
	/**
	 * Quantity is text, so callers must parse it before arithmetic; a null or non-numeric value is
	 * stored as given.
	 */
	private String quantity;
	
	private String productName;
	
	private String orderItemId;
	
	private String categoryCode;
	
	private String productType;
	
	private String ticketType;
	
	private String branchType;
	
	private String orderId;
	
	private String mainItem;
	
	private String mainProductId;
	
	private String validBeginTime;
	
	private String visitTime;
	
	/** 有效结束时间 **/
	private String validEndTime;
	
	private String cancelStrategy;
	
	private String changeTime;
	
	private String changeAddress;
	
	private String branchName;

	/*配送信息*/
	private String depTime;
	
	/*无时间表时，无法自动检查出日期，需要确认 接口返回*/
	private String weekDay;
	
	/*马戏活动日期(多选择日期)*/
	private String circusActTime;
	
	/*交通 则需要 一卡通 手机取票 二维码 人工取票 换成 以上常量值*/
	private String goodsSpec;
	
	/*是否不定期票*/
	private boolean hasTicketAperiodic;
	
	/*不定期 预选日期*/
	private String ticketAperiodicDateDesc;
	
	/*回程时间 ，去程自动取 visitTime*/
	private String backTime;
	
	/*商家凭证 对应PDF HTML*/
	private String showTicketRegion;
	
	/**
	 * Kept apart from mainProductId and categoryCode, which have their own fields and accessors.
	 */
	private String productId;
	
	private String categoryId;
	
	/*不允许使用时间*/
    public String notUseTime= "";
	
	/**
	 * 检票方式（进园模式）
	 */
	private String enterStyle;
	
	/**
	 * Numeric price as a long, 0 when never set, separate from the text priceYuan.
	 */
	public long price;

	/**
	 * itemCancel defaults to false, and the string fields after it stay null until assigned
	 * directly.
	 */
	public boolean itemCancel;

	public String leaveDay;

	public String leaveTime;

	public String stayNum;

	public String visitDay;
	
	/**
	 * Each accessor pair below stores and returns its field unchanged, with no null checks or
	 * trimming, so null and empty values pass straight through.
	 */
	public String getGoodsSpec() {
		return goodsSpec;
	}

	public void setGoodsSpec(String goodsSpec) {
		this.goodsSpec = goodsSpec;
	}

	public String getShowTicketRegion() {
		return showTicketRegion;
	}

	public void setShowTicketRegion(String showTicketRegion) {
		this.showTicketRegion = showTicketRegion;
	}

	public String getBackTime() {
		return backTime;
	}

	public void setBackTime(String backTime) {
		this.backTime = backTime;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getMainProductId() {
		return mainProductId;
	}

	public void setMainProductId(String mainProductId) {
		this.mainProductId = mainProductId;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public String getCircusActTime() {
		return circusActTime;
	}

	public void setCircusActTime(String circusActTime) {
		this.circusActTime = circusActTime;
	}
	
	public String getEnterStyle() {
		return enterStyle;
	}

	public void setEnterStyle(String enterStyle) {
		this.enterStyle = enterStyle;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public String getChangeTime() {
		return changeTime;
	}

	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}

	public String getChangeAddress() {
		return changeAddress;
	}

	public void setChangeAddress(String changeAddress) {
		this.changeAddress = changeAddress;
	}

	public String getBranchName() {
		return branchName;
	}

	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public String getCancelStrategy() {
		return cancelStrategy;
	}

	public void setCancelStrategy(String cancelStrategy) {
		this.cancelStrategy = cancelStrategy;
	}

	public String getTicketType() {
		return ticketType;
	}

	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}

	public String getBranchType() {
		return branchType;
	}

	public void setBranchType(String branchType) {
		this.branchType = branchType;
	}

	public String getSuppGoodsId() {
		return suppGoodsId;
	}

	public void setSuppGoodsId(String suppGoodsId) {
		this.suppGoodsId = suppGoodsId;
	}

	public String getSuppGoodsName() {
		return suppGoodsName;
	}

	public void setSuppGoodsName(String suppGoodsName) {
		this.suppGoodsName = suppGoodsName;
	}

	public String getPriceYuan() {
		return priceYuan;
	}

	public void setPriceYuan(String priceYuan) {
		this.priceYuan = priceYuan;
	}

	/**
	 * Returns the quantity as text; callers convert it themselves.
	 */
	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	/**
	 * JavaBeans naming turns isHasTicketAperiodic into the boolean property hasTicketAperiodic,
	 * which matches the field name.
	 */
	public boolean isHasTicketAperiodic() {
		return hasTicketAperiodic;
	}

	public void setHasTicketAperiodic(boolean hasTicketAperiodic) {
		this.hasTicketAperiodic = hasTicketAperiodic;
	}

	public String getTicketAperiodicDateDesc() {
		return ticketAperiodicDateDesc;
	}

	public void setTicketAperiodicDateDesc(String ticketAperiodicDateDesc) {
		this.ticketAperiodicDateDesc = ticketAperiodicDateDesc;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}
}
