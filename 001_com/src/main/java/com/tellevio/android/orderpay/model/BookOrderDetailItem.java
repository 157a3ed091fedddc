/*
 * Carries one order's detail for the order and payment flow: identifiers, product and timing
 * strings, money amounts, bonus figures, contract and resource flags, payment URLs and a list of
 * payment channels. Most state is private and reached through getter and setter pairs that store
 * and return references without copying. Four derived checks read the status strings and the
 * contract flags. Those checks are tested independently, so more than one can be true at once.
 * BookOrderDetailResponse wraps instances of this class.
 */
package com.tellevio.android.orderpay.model;

import com.tellevio.android.model.OrderItem;
import com.brinorex.AntilazyLoad;
import com.alsaria.android.foundation.bean.PersonItem;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly rather than extending BaseModel. Every non-transient field must
 * therefore be serializable, including the elements inside listPerson, orderItem and
 * paymentChannels, or writing an instance throws NotSerializableException.
 */
public class BookOrderDetailItem implements Serializable{

	/**
	 * Fixed stream version; changing it makes previously serialized instances fail to deserialize
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 8571340635379487859L;
	
	private String createdTime;
	private String userMemo;
	private String orderId;
	private List<PersonItem> listPerson;
	/**
	 * Money fields use mixed types: amount and the bonus figures are double, actualPay and
	 * maxPayMoney are float, and couponUsageAmount is a String, so arithmetic across them mixes
	 * precisions or needs parsing.
	 */
	private double amount;
	private String productName;
	private String imgUrl;
	private String mainProductType;
	private boolean aperiodic;
	private String aperiodicDateStr;
	private String visitTime;
	private String latestPassTime;
	private String earliestPassTime;
	private String leaveTime;
	private int quantity;
	private double actBonus;
	private String orderViewStatus;
	private String resourceConfirmStatus;
	private String payTarget;
	private String zhPaymentTarget;
	private String zhPayToAlsaria;
	private String objectType;
	private String bizType;
	/**
	 * Same as String[] additionList; it holds null until assigned.
	 */
	private String additionList[];
	private String zhOrderViewState;
	private double bonus;
	private double bonusBalance;
	private double bonusPaidAmount;
	private String contactPersonMobile;
	/**
	 * Read directly by goToEcontractSign. A false value here, including the default, counts as
	 * unsigned whenever needEContract is true.
	 */
	private boolean isEContractConfirmed;
	private boolean canToPay;
	private String descUrl;
	private boolean canSendCert;
	
	
	private boolean todayOrder;//是否需要当天打印
	private boolean forbid;//是否取消订单
	private String shareContent;
	private boolean physical;
	private boolean gotoSign;
	private String placeId;
	private String productId;
	private String seatType;
	
	/**
	 * Kept as a String, unlike the numeric amount fields, so callers receive it unparsed and
	 * possibly null.
	 */
	private String couponUsageAmount;
	private String contractUrl;
	private String contractConfig;
	private List<OrderItem> orderItem;
	private String payMentType;
	private boolean manual;//0:游轮，话费充值需要1人工，1：自动
	private String jieshen;//0:接机，1:接站
	private boolean needEContract;//是否需要填写电子合同
	private boolean needResourceConfirm;//是否需要等待订单确认
	private boolean canCancel;//是否还能取消订单
	private boolean payToAlsaria;//是否从348改为走本平台；false:改为走348，true从348改为走本平台
	private String sigKey;
	private float actualPay;//actualPay < amount,优惠券使用，允许满减后的价格低于实际支付的价格
	private float maxPayMoney;
	private boolean mobileCanChecked;
	private boolean cashAccountValid;//是否可以使用现金帐户（金额是否足够）
	private boolean tempCloseCashAccountPay;// 是否临时关闭现金账户支付功能
	private String shareContentTitle;
	//社保卡
	private String wapUrl;//socialSecurityBuy 跳转地址 
	private String alipayWapUrl;
	private String alipayAppUrl;
	private String upompPayUrl;
	
	/**
	 * Stored and returned by reference. Changes a caller makes to the list from getPaymentChannels
	 * also change this item's state.
	 */
	private List<RopOrderMobilePayment> paymentChannels;
	
	
	/**
	 * Prints AntilazyLoad.class to standard output only when the static flag ClassVerifier.a is
	 * true. Otherwise it does nothing, leaving every field at its Java default of null, false or
	 * 0.
	 */
	public BookOrderDetailItem(){
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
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
	
	/**
	 * cashAccountValid and tempCloseCashAccountPay are kept as separate flags and nothing in this
	 * class combines them, so a caller deciding on cash-account payment must read both.
	 */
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
	public String getCouponUsageAmount() {
		return couponUsageAmount;
	}
	public void setCouponUsageAmount(String couponUsageAmount) {
		this.couponUsageAmount = couponUsageAmount;
	}
	/**
	 * Returns the stored list itself, or null if none was set, so callers should check for null
	 * before iterating.
	 */
	public List<OrderItem> getOrderItem() {
		return orderItem;
	}
	public void setOrderItem(List<OrderItem> orderItem) {
		this.orderItem = orderItem;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	/**
	 * True when resourceConfirmStatus is AMPLE or orderViewStatus is VERIFIED. Each equals is
	 * called on the literal, so a null status yields false instead of throwing. For example,
	 * UNCONFIRMED with VERIFIED makes both this and resourceConfirming true, so callers branching
	 * on them must choose an order.
	 */
	public boolean resourceConfirmed() {
		return ("AMPLE".equals(resourceConfirmStatus)||"VERIFIED".equals(orderViewStatus));
	}
	/**
	 * True for resourceConfirmStatus UNCONFIRMED or BEFOLLOWUP, or for orderViewStatus UNVERIFIED.
	 * When both status strings are null, this method, resourceConfirmed and resourceFonfirmLack
	 * all return false, so callers need a fallback case.
	 */
	public boolean resourceConfirming() {
		return ("UNCONFIRMED".equals(resourceConfirmStatus) || "BEFOLLOWUP".equals(resourceConfirmStatus)||"UNVERIFIED".equals(orderViewStatus));
	}
	/**
	 * True for resourceConfirmStatus LACK or orderViewStatus CANCEL. For example, AMPLE with
	 * CANCEL makes both this and resourceConfirmed true, because the two fields are tested
	 * independently.
	 */
	public boolean resourceFonfirmLack() {
		return ("LACK".equals(resourceConfirmStatus)||"CANCEL".equals(orderViewStatus));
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
	 * Returns true only when needEContract is true and isEContractConfirmed is false; every other
	 * pairing gives false. It reads the first flag through its getter and the second field
	 * directly.
	 */
	public boolean goToEcontractSign(){
		return isNeedEContract() && !isEContractConfirmed; 
	}
	public void setNeedEContract(boolean needEContract) {
		this.needEContract = needEContract;
	}
	public boolean isNeedResourceConfirm() {
		return needResourceConfirm;
	}
	public void setNeedResourceConfirm(boolean needResourceConfirm) {
		this.needResourceConfirm = needResourceConfirm;
	}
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
	public boolean isTodayOrder() {
		return todayOrder;
	}
	public void setTodayOrder(boolean todayOrder) {
		this.todayOrder = todayOrder;
	}
	public String getVisitTime() {
		return visitTime;
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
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
