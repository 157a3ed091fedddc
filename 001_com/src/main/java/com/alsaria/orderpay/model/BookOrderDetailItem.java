/*
 * Carries one order's payment and display data as a Serializable bean, passed to the success
 * fragment in a Bundle under bookOrderDetailItem. Most members are getter and setter pairs over
 * private fields. The only logic is in resourceConfirmed, resourceConfirming, resourceFonfirmLack
 * and goToEcontractSign, which derive states from the stored status strings and flags. Status
 * strings are matched by exact, case-sensitive equals, so any other spelling matches none of the
 * derived states.
 */
package com.alsaria.orderpay.model;

import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.resource.base.RopOrderMobilePayment;

import java.io.Serializable;
import java.util.List;

public class BookOrderDetailItem implements Serializable {
	/**
	 * Fixed so that a serialized instance can still be read after compatible changes to the class;
	 * changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 8571340635379487859L;

	
	/** 订单名称 */
	private String productName;

	/**
	 * Amount to pay, held as a float, while the order total in amount is a double.
	 */
	private float actualPay;
	/** 可支付积分 */
	private float maxPayMoney;

	/** 订单ID */
	private String orderId;
	/** 订单状态 */
	private String orderViewStatus;
	/** 中文订单状态 */
	private String zhOrderViewState;
	/** 资源确认类型 */
	private String resourceConfirmStatus;

	/**productId*/
	private String productId;


	/**
	 * 游玩人信息
	 */
	private List<PersonItem> listPerson;

	/**
	 * When true, and none of the earlier cases in the success fragment match, the notice leaves
	 * out the park-entry instruction.
	 */
	private boolean physical;
	private boolean tempCloseCashAccountPay;

	private boolean canToPay;

	/** 游玩时间 */
	private String visitTime;

	/** 非固定时间 */
	private String aperiodicDateStr;

	/** 最早直通车时间 */
	private String earliestPassTime;

	private String contractUrl;
	private String bizType;
	private String objectType;
	private String payMentType;
	private String sigKey;


	private double bonus;

	private double actBonus;

	private double bonusBalance;

	private double bonusPaidAmount;

	/** 最晚直通车时间 */
	private String latestPassTime;

	/** 订单创建时间 */
	private String createdTime;

	/** 订单出库前是否可以取消 */
	private boolean canCancel;

	/** 联系人电话 */
	private String contactPersonMobile;

	private String shareContent;


	private String shareContentTitle;
	/**
	 * 商品图片的url.
	 */
	private String imgUrl;


	/**
	 * 判断app支付按钮的状态.
	 */
	private boolean mobileCanChecked;


	/**
	 * 现金账户是否可用.
	 */
	private boolean cashAccountValid;

	/**
	 * 父订单支付对象
	 */
	private String payTarget;
	/**
	 * Boolean pay flag kept beside the display text in zhPayToAlsaria.
	 */
	private boolean payToAlsaria;
	/**
	 * 支付类型
	 */
	private String zhPayToAlsaria;
	/**
	 * 父订单支付对象,用于显示
	 */
	private String zhPaymentTarget;


	/**
	 * The success fragment compares this with ROUTE before any other case to pick the route
	 * notice.
	 */
	private String mainProductType;

	private String placeId;

	/** 点评地址 */
	private String descUrl;

	/** 订单总价格 */
	private double amount;


	/**
	 * Payment channels offered for the order, returned and replaced as the same list reference by
	 * its accessors.
	 */
	private List<RopOrderMobilePayment> paymentChannels;
	/**
	 * 签署电子合同
	 */
	private String contractConfig;
	/**
	 * 是不是显示电子合同.
	 */
	private boolean needEContract;
	/**
	 * 选中显示电子合同.
	 */
	private boolean isEContractConfirmed;
	//是否显示领用码
	private boolean canSendCert;
	//用户的备注
	private String userMemo;

	/** 优惠劵使用总金额 */
	private String couponUsageAmount;
	private String jieshen;

	private String[] additionList;

	private String seatType;

	private String alipayAppUrl;

	private String alipayWapUrl;

	private String upompPayUrl;

	private String wapUrl;//收银台

	private String leaveTime;

	private boolean forbid;

	private boolean manual;

	/**
	 * The success fragment draws one detail row per element and iterates the list directly, so it
	 * must be non-null there.
	 */
	private List<OrderItem> orderItem;

	private boolean gotoSign;

	private boolean aperiodic;

	/**
	 * Fallback date text that the success fragment shows when visitTime is empty.
	 */
	public String getAperiodicDateStr() {
		return aperiodicDateStr;
	}

	public void setAperiodicDateStr(String aperiodicDateStr) {
		this.aperiodicDateStr = aperiodicDateStr;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getPayMentType() {
		return payMentType;
	}

	public void setPayMentType(String payMentType) {
		this.payMentType = payMentType;
	}

	public String getSigKey() {
		return sigKey;
	}

	public void setSigKey(String sigKey) {
		this.sigKey = sigKey;
	}

	public boolean isTempCloseCashAccountPay() {
		return tempCloseCashAccountPay;
	}

	public void setTempCloseCashAccountPay(boolean tempCloseCashAccountPay) {
		this.tempCloseCashAccountPay = tempCloseCashAccountPay;
	}

	public float getActualPay() {
		return actualPay;
	}

	public void setActualPay(float actualPay) {
		this.actualPay = actualPay;
	}

	public float getMaxPayMoney() {
		return maxPayMoney;
	}

	public void setMaxPayMoney(float maxPayMoney) {
		this.maxPayMoney = maxPayMoney;
	}

	public boolean isMobileCanChecked() {
		return mobileCanChecked;
	}

	public void setMobileCanChecked(boolean mobileCanChecked) {
		this.mobileCanChecked = mobileCanChecked;
	}

	public boolean isCashAccountValid() {
		return cashAccountValid;
	}

	public void setCashAccountValid(boolean cashAccountValid) {
		this.cashAccountValid = cashAccountValid;
	}

	public String getShareContentTitle() {
		return shareContentTitle;
	}

	public void setShareContentTitle(String shareContentTitle) {
		this.shareContentTitle = shareContentTitle;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this bean.
	 */
	public List<RopOrderMobilePayment> getPaymentChannels() {
		return paymentChannels;
	}

	public String getContractConfig() {
		return contractConfig;
	}

	public void setContractConfig(String contractConfig) {
		this.contractConfig = contractConfig;
	}

	public void setPaymentChannels(List<RopOrderMobilePayment> paymentChannels) {
		this.paymentChannels = paymentChannels;
	}

	public String getPayTarget() {
		return payTarget;
	}

	public void setPayTarget(String payTarget) {
		this.payTarget = payTarget;
	}

	public double getActBonus() {
		return actBonus;
	}

	public void setActBonus(double actBonus) {
		this.actBonus = actBonus;
	}

	public double getBonus() {
		return bonus;
	}

	public void setBonus(double bonus) {
		this.bonus = bonus;
	}

	public double getBonusBalance() {
		return bonusBalance;
	}

	public void setBonusBalance(double bonusBalance) {
		this.bonusBalance = bonusBalance;
	}

	public double getBonusPaidAmount() {
		return bonusPaidAmount;
	}

	public void setBonusPaidAmount(double bonusPaidAmount) {
		this.bonusPaidAmount = bonusPaidAmount;
	}

	public boolean isPhysical() {
		return physical;
	}

	public void setPhysical(boolean physical) {
		this.physical = physical;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getDescUrl() {
		return descUrl;
	}

	public void setDescUrl(String descUrl) {
		this.descUrl = descUrl;
	}

	/**
	 * Kept as a string; the success fragment treats null, empty and "0" as no coupon.
	 */
	public String getCouponUsageAmount() {
		return couponUsageAmount;
	}

	public void setCouponUsageAmount(String couponUsageAmount) {
		this.couponUsageAmount = couponUsageAmount;
	}

	public List<OrderItem> getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(List<OrderItem> orderItem) {
		this.orderItem = orderItem;
	}

	/**
	 * Order total as a double; the success fragment turns it into a string by concatenation before
	 * formatting.
	 */
	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	/**
	 * True when the resource is AMPLE or the order is VERIFIED. The constant-first equals accepts
	 * a null resourceConfirmStatus, but orderViewStatus is dereferenced whenever the first test
	 * fails. The three state methods overlap: resource LACK with order VERIFIED makes both this
	 * and resourceFonfirmLack true.
	 */
	public boolean resourceConfirmed() {

		return "AMPLE".equals(this.resourceConfirmStatus) || this.orderViewStatus.equals("VERIFIED");
	}

	/**
	 * True for UNCONFIRMED or BEFOLLOWUP resources, or an UNVERIFIED order. orderViewStatus must
	 * be non-null only when neither resource test matches.
	 */
	public boolean resourceConfirming() {

		return "UNCONFIRMED".equals(this.resourceConfirmStatus) || "BEFOLLOWUP".equals(this.resourceConfirmStatus) || this.orderViewStatus.equals("UNVERIFIED");
	}

	/**
	 * True for a LACK resource or a CANCEL order. A null resourceConfirmStatus with any other
	 * orderViewStatus makes all three state methods return false.
	 */
	public boolean resourceFonfirmLack() {

		return "LACK".equals(this.resourceConfirmStatus) || this.orderViewStatus.equals("CANCEL");
	}

	public boolean isCanToPay() {
		return canToPay;
	}

	public void setCanToPay(boolean canToPay) {
		this.canToPay = canToPay;
	}

	public String getContractUrl() {
		return contractUrl;
	}

	public void setContractUrl(String contractUrl) {
		this.contractUrl = contractUrl;
	}

	public String getEarliestPassTime() {
		return earliestPassTime;
	}

	public void setEarliestPassTime(String earliestPassTime) {
		this.earliestPassTime = earliestPassTime;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getLatestPassTime() {
		return latestPassTime;
	}

	public void setLatestPassTime(String latestPassTime) {
		this.latestPassTime = latestPassTime;
	}

	public String getMainProductType() {
		return mainProductType;
	}

	public void setMainProductType(String mainProductType) {
		this.mainProductType = mainProductType;
	}

	public boolean isNeedEContract() {
		return needEContract;
	}

	/**
	 * True only when a contract is needed and isEContractConfirmed is false. needEContract true
	 * with no confirmation sends the user to sign; needEContract false never does.
	 */
	public boolean goToEcontractSign() {
		return isNeedEContract() && !isEContractConfirmed;
	}

	public void setNeedEContract(final boolean needEContract) {
		this.needEContract = needEContract;
	}

	public boolean isNeedResourceConfirm() {
		return needResourceConfirm;
	}

	public void setNeedResourceConfirm(boolean needResourceConfirm) {
		this.needResourceConfirm = needResourceConfirm;
	}

	private boolean needResourceConfirm;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderViewStatus() {
		return orderViewStatus;
	}

	public void setOrderViewStatus(String orderViewStatus) {
		this.orderViewStatus = orderViewStatus;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getResourceConfirmStatus() {
		return resourceConfirmStatus;
	}

	public void setResourceConfirmStatus(String resourceConfirmStatus) {
		this.resourceConfirmStatus = resourceConfirmStatus;
	}

	/**
	 * Gates the earliest and latest pass times in the success fragment.
	 */
	public boolean isTodayOrder() {
		return todayOrder;
	}

	public void setTodayOrder(boolean todayOrder) {
		this.todayOrder = todayOrder;
	}

	/** 购买数量 */
	private int quantity;

	/** 是否为当天订单 */
	private boolean todayOrder;

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	/**
	 * Display form of the pay target, shown as the pay state text, while payTarget holds the code
	 * compared with TOSUPPLIER.
	 */
	public String getZhPaymentTarget() {
		return zhPaymentTarget;
	}

	public void setZhPaymentTarget(String zhPaymentTarget) {
		this.zhPaymentTarget = zhPaymentTarget;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public String getSeatType() {
		return seatType;
	}

	public void setSeatType(String seatType) {
		this.seatType = seatType;
	}

}
