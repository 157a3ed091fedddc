/*
 * Holds one order's details as a serializable bean. It has a large set of private fields, mostly
 * exposed through plain getter and setter pairs, plus a few public fields accessed directly.
 * Setters store exactly what they are given, with no checks, copies or conversions, and getters
 * for lists and maps hand back the stored reference. A few methods derive answers from stored
 * state: resourceConfirming and resourceFonfirmLack read resourceConfirmStatus, orderCancel,
 * orderWaitPay and orderConfirming read viewOrderStatus, orderPayCompleted reads oughtAmountYuan
 * together with viewOrderStatus, and getPoiUrl decorates poiUrl on each read. Those fields must be
 * assigned before the derived methods are called, or the field defaults decide the results.
 */
package com.alsaria.storage.model;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization writes every non-static, non-transient field, so each object held in a field
 * at write time must itself be serializable, or ObjectOutputStream throws
 * NotSerializableException. Because serialVersionUID is fixed, adding a field still lets older
 * streams load, with the new field left at its default value.
 */
public class RopBaseOrderResponse implements Serializable {
	/**
	 * Fixed at 1, so a stream written by any build of this class with the same value is accepted
	 * on read. Changing it makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String categoryCode;
	/**
	 * Held as a String, not a boolean, and exposed through getIsAudit and setIsAudit. No method
	 * here interprets its value.
	 */
	private String isAudit;
	private String image;
	private String score;
	private List<String> cmtPictures;
	private String cmtContent;

	/**
	 * 评论时间
	 */
	private String cmtCreateTime;

	public String getPresellRepurchaseUrl() {
		return presellRepurchaseUrl;
	}

	public void setPresellRepurchaseUrl(String presellRepurchaseUrl) {
		this.presellRepurchaseUrl = presellRepurchaseUrl;
	}

	/**
	 * Declared below its accessors. With no initializer, its position in the class body has no
	 * effect on behavior. The same holds for price, traveLockCopy, placeType, oughtAmountYuan and
	 * preSellOrderPaySuccessTips.
	 */
	private String presellRepurchaseUrl;
	private String bookPreSellUrl;
	private boolean showRepurchaseBu;
	private int unuseNum;
	private String wifiPhoneDetailUrl;
	private String fileId;
	private boolean imagePdfFlag;
	private ClientDestVo clientDestVo;
	/**
	 * Public and without accessors in this class, so it is read and written by direct field
	 * access. As a non-transient field it is still part of the serialized form.
	 */
	public String routeCancelStrategy;
	private String balanceDueWaitDate;
	/**
	 * 返现支付金额
	 */
	private double bonusPaidAmount;
	/**
	 * No method here converts between waitPayAmoutYuan and the String waitPayAmout. Each holds
	 * whatever was last assigned to it, so the two can disagree.
	 */
	private double waitPayAmoutYuan;
	private String waitPayAmout;
	private String compactInfo;
	private boolean eContractConfirmed;
	private boolean needResourceConfirm;
	private boolean showRefundOnlineBtn;
	private boolean allowRefundOnline;
	private String notAllowTips;
	private String productNameForPay;
	private boolean showBookPreSellBtn;
	private boolean canBookPreSell;
	private String bookLimitType;
	private boolean offlineBuOrOTO;
	private boolean notVisit;
	private boolean cmtValid;
	private String cmtType;
	private String isBest;
	private String placeName;
	private String placeId;
	/**
	 * Holds the URL exactly as passed to setPoiUrl. The suffix added by getPoiUrl is never written
	 * back into this field.
	 */
	private String poiUrl;

	private boolean mobileCanChecked;
	private boolean traveDelayFlag;
	private boolean traveLockFlag;

	private boolean hasGroupAdviceNote;
	private String groupAdviceNoteUrl;
	private boolean preSellDownHasPayed;
	private boolean showRepurchaseForComment;
	private boolean preSellBtnGrey;

	/**
	 * setCancleReasonList keeps the caller's list and getCancleReasonList returns that same list,
	 * so later edits by either side show through. refundReasonList follows the same rule.
	 */
	private List<String> cancleReasonList;
	private List<String> refundReasonList;

	private String clientIpAddress;
	/**
	 * Not read by orderPayCompleted, which tests only the double oughtAmountYuan. Setting this
	 * String alone leaves that check on whatever oughtAmountYuan holds, which is 0.0 by default.
	 */
	private String oughtAmount;
	private String cashRefundYuan;
	/**
	 * A long kept apart from the String cashRefundYuan. No code here derives one from the other,
	 * so each must be set on its own.
	 */
	private long cashRefund;
	// 渠道
	private String saleChannel;
	private String orderId;
	/**
	 * A separate reference from orderPersonList. setContact neither adds to nor looks up that
	 * list.
	 */
	private RopOrdPersonBaseVo contact;
	/** 订单状态 */
	private String orderStatus;
	/** 支付状态 */
	private String paymentStatus;
	/** 支付时间 */
	private String paymentTime;
	/** 审核时间 */
	private String approveTime;
	/** 数量 */
	private int amount;

	/**
	 * Independent of price, paidPrice, actualPay and oughtAmountYuan. None of these doubles is
	 * computed from another inside this class.
	 */
	private double totalPrice;
	private String remark;
	/** 支付方式 */
	private String paymentType;
	private boolean payToAlsaria;
	/** 支付对象 */
	private String paymentTarget;

	/** 创建时间 */
	private String createTime;
	/**
	 * Drives orderCancel, orderPayCompleted, orderWaitPay and orderConfirming, each of which
	 * compares it with exact upper-case literals. The comparison is case-sensitive, so wait_pay
	 * matches none of them.
	 */
	private String viewOrderStatus;
	/**
	 * Not consulted by any status predicate here; only viewOrderStatus is.
	 */
	private String zhViewOrderStatus;
	/** 实际支付总额 */
	private double paidPrice;

	/** 出游时间 */
	private String visitTime;
	/** 离开时间 */
	private String leaveTime;

	private boolean businessBuOrder;

	/** 子订单产品集合 */
	private List<RopOrderItemBaseVo> orderItemList;
	/** 下单人、出游人信息集合 */
	private List<RopOrdPersonBaseVo> orderPersonList;
	/** 主要订单项 */
	private RopOrderItemBaseVo mainClientOrderItemBaseVo;

	/** 可以取消订单 */
	private boolean canCancel;
	private String bizType;
	private String routeBizType;
	private String productName;
	/** 是否可以支付 */
	private boolean canToPay;
	/** 是否可以修改 */
	private boolean canChange;
	private String changeUrl;
	private String productTypeForSuper;
	private String resourceStatus;
	/**
	 * Read by resourceConfirming, which matches UNCONFIRMED or BEFOLLOWUP, and by
	 * resourceFonfirmLack, which matches LACK. Any other value, including null, makes both return
	 * false.
	 */
	private String resourceConfirmStatus;
	private String refundStatusDetail;
	private String lastCancelTime;
	/**
	 * A two-level map passed through as given. The getter returns the outer map, and the inner
	 * maps are whatever objects the caller put there.
	 */
	private Map<String, Map<String, String>> busStopInfo;

	public double getOughtAmountYuan() {
		return oughtAmountYuan;
	}

	public void setOughtAmountYuan(double oughtAmountYuan) {
		this.oughtAmountYuan = oughtAmountYuan;
	}

	/**
	 * Left at the double default 0.0 when never set. Since 0.0 already satisfies the first test in
	 * orderPayCompleted, an object whose amount was never assigned reports payment as completed.
	 */
	private double oughtAmountYuan;
	/**
	 * 下定金金额
	 */
	private double downPayment;

	private int monthPreSell;
	private List<String> clusterDateList;
	private PreSellStampDuration clusterDateDuration;
	private boolean includeWeekend;
	private boolean canPresellRepurchase;

	private double preSellStampPerPrice;

	private String depTime;
	private boolean canSplitToPay;
	private boolean partPay;
	private boolean canSendCert;

	private String payType;

	private RopAddressPerson ropAddressPerson;
	private double bonusBalance;
	private double maxPayMoney;
	private double actBonus;
	private double bonus;
	private double actualPay;

	private boolean payed;
	// 邮寄的地址
	private RopOrdAddress ropOrdAddress;
	// 自取的地址
	private List<RopPickingPoints> ropPickingPoints;
	// wifi信息集合
	private Map<String, WifiPhoneMapmodel> wifiPhoneMap;
	private String passCodeId;
	private boolean repurchase;
	private boolean prependPay;
	private boolean canShare;

	private List<RopOrderMobilePayment> paymentChannels;
	private String cashPaymentType;
	private String cashBizType;

	private String sigKey;

	private String objectType;
	private boolean tempCloseCashAccountPay;
	private boolean cashAccountValid;
	private HotelCancelStrategy hotelCancelStrategy;
	/**
	 * A public field with no accessor, like routeCancelStrategy, preSellOrder, currencyCode and
	 * stampProd. Callers touch it directly, so renaming it breaks every such access.
	 */
	public boolean orCodeOrder;
	private List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList;
	private String orderMainId;
	/**
	 * Independent of preSellOrderStatus. No method ties this boolean to that status string.
	 */
	public boolean preSellOrder;// 是否是预售订单

	private String checkInTimeInfo;
	private String productAddress;
	private String telPhone;
	private double totalExpressPrice;
	private int seconds;

	private String productDestId;
	private boolean canUseRefund;
	private String hotelDetailUrl;
	private boolean canToPayKeng;
	private HotelEverydayDetailData priceDetail;
	private boolean hasResourceAmple;
	private List<TravellerConfirmsVo> travellerConfirms;
	private String orderDate;
	private String guarantee;
	private String userId;
	private String userNo;

	private boolean showRefundDetailBtn;

	private List<PromBuyModel> promBuyPresentList;

	private PreSellStampDetails stamp;

	private List<PreSellStampCode> stampCodes;

	private String preSellOrderStatus;// 预售券订单状态
	private String shareContentTitle;
	private String shareWeiBoContent;
	private String shareWeiXinContent;
	private String routeTravelUrl;
	private boolean unPay;
	public String currencyCode;

	/**
	 * A separate map from preSellOrderPaySuccessTips. Each has its own accessor pair, and neither
	 * setter touches the other map.
	 */
	private Map<String,String> paySuccessTips;

	private String preSellWaitPayTime;

	private boolean showPresellSendMsgBtn;
	private String visaOrderProgressUrl;
	private String visaNodeName;

	private boolean needPayMentType;
	private String expressAddress;
	private String invoiceStatus;
	// 审核状态
	private String zhAuditStatu;

	private String zhOrderViewState;

	private String cancelReason;

	private String cancelTime;

	private String latestPayTime;

	private String waitPaymentTime;
	private String fatherCategoryCode;
	private boolean needEContract;
	private boolean greyBtn;

	private double latitude;
	private double longitude;

	/**
	 * Wap 订单url
	 */
	private String wapUrl;

	private String point;

	/** 订单对应支付对象 */
	private String zhPaymentTarget;

	public boolean stampProd;

	public String getBookPreSellUrl() {
		return bookPreSellUrl;
	}

	public void setBookPreSellUrl(String bookPreSellUrl) {
		this.bookPreSellUrl = bookPreSellUrl;
	}

	public boolean isShowRepurchaseBu() {
		return showRepurchaseBu;
	}

	public void setShowRepurchaseBu(boolean showRepurchaseBu) {
		this.showRepurchaseBu = showRepurchaseBu;
	}

	public double getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public int getMonthPreSell() {
		return monthPreSell;
	}

	public void setMonthPreSell(int monthPreSell) {
		this.monthPreSell = monthPreSell;
	}

	public PreSellStampDuration getClusterDateDuration() {
		return clusterDateDuration;
	}

	public void setClusterDateDuration(PreSellStampDuration clusterDateDuration) {
		this.clusterDateDuration = clusterDateDuration;
	}

	public boolean isIncludeWeekend() {
		return includeWeekend;
	}

	public void setIncludeWeekend(boolean includeWeekend) {
		this.includeWeekend = includeWeekend;
	}

	public List<String> getClusterDateList() {
		return clusterDateList;
	}

	public void setClusterDateList(List<String> clusterDateList) {
		this.clusterDateList = clusterDateList;
	}

	public String getPreSellWaitPayTime() {
		return preSellWaitPayTime;
	}

	public void setPreSellWaitPayTime(String preSellWaitPayTime) {
		this.preSellWaitPayTime = preSellWaitPayTime;
	}

	public boolean isCanPresellRepurchase() {
		return canPresellRepurchase;
	}

	public void setCanPresellRepurchase(boolean canPresellRepurchase) {
		this.canPresellRepurchase = canPresellRepurchase;
	}

	public boolean isShowPresellSendMsgBtn() {
		return showPresellSendMsgBtn;
	}

	public void setShowPresellSendMsgBtn(boolean showPresellSendMsgBtn) {
		this.showPresellSendMsgBtn = showPresellSendMsgBtn;
	}

	public boolean isPreSellBtnGrey() {
		return preSellBtnGrey;
	}

	public void setPreSellBtnGrey(boolean preSellBtnGrey) {
		this.preSellBtnGrey = preSellBtnGrey;
	}

	public boolean isCanBookPreSell() {
		return canBookPreSell;
	}

	public void setCanBookPreSell(boolean canBookPreSell) {
		this.canBookPreSell = canBookPreSell;
	}

	public boolean isShowBookPreSellBtn() {
		return showBookPreSellBtn;
	}

	public void setShowBookPreSellBtn(boolean showBookPreSellBtn) {
		this.showBookPreSellBtn = showBookPreSellBtn;
	}

	public boolean isPreSellDownHasPayed() {
		return preSellDownHasPayed;
	}

	public void setPreSellDownHasPayed(boolean preSellDownHasPayed) {
		this.preSellDownHasPayed = preSellDownHasPayed;
	}

	public Map<String, String> getPreSellOrderPaySuccessTips() {
		return preSellOrderPaySuccessTips;
	}

	public void setPreSellOrderPaySuccessTips(Map<String, String> preSellOrderPaySuccessTips) {
		this.preSellOrderPaySuccessTips = preSellOrderPaySuccessTips;
	}

	public List<String> getCancleReasonList() {
		return cancleReasonList;
	}

	public void setCancleReasonList(List<String> cancleReasonList) {
		this.cancleReasonList = cancleReasonList;
	}

	public List<String> getRefundReasonList() {
		return refundReasonList;
	}

	public void setRefundReasonList(List<String> refundReasonList) {
		this.refundReasonList = refundReasonList;
	}

	public double getPreSellStampPerPrice() {
		return preSellStampPerPrice;
	}

	public void setPreSellStampPerPrice(double preSellStampPerPrice) {
		this.preSellStampPerPrice = preSellStampPerPrice;
	}

	private Map<String, String> preSellOrderPaySuccessTips;

	public int getUnuseNum() {
		return unuseNum;
	}

	public void setUnuseNum(int unuseNum) {
		this.unuseNum = unuseNum;
	}

	public String getBalanceDueWaitDate() {
		return balanceDueWaitDate;
	}

	public void setBalanceDueWaitDate(String balanceDueWaitDate) {
		this.balanceDueWaitDate = balanceDueWaitDate;
	}

	public double getDownPayment() {
		return downPayment;
	}

	public void setDownPayment(double downPayment) {
		this.downPayment = downPayment;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public String getLatestPayTime() {
		return latestPayTime;
	}

	public void setLatestPayTime(String latestPayTime) {
		this.latestPayTime = latestPayTime;
	}

	public String getPreSellOrderStatus() {
		return preSellOrderStatus;
	}

	public void setPreSellOrderStatus(String preSellOrderStatus) {
		this.preSellOrderStatus = preSellOrderStatus;
	}

	public double getPaidPrice() {
		return paidPrice;
	}

	public void setPaidPrice(double paidPrice) {
		this.paidPrice = paidPrice;
	}

	/**
	 * An int that defaults to 0. No code here ties it to the size of orderItemList or
	 * orderPersonList.
	 */
	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	private double price;

	public RopOrdPersonBaseVo getContact() {
		return contact;
	}

	public void setContact(RopOrdPersonBaseVo contact) {
		this.contact = contact;
	}

	public List<PreSellStampCode> getStampCodes() {
		return stampCodes;
	}

	public void setStampCodes(List<PreSellStampCode> stampCodes) {
		this.stampCodes = stampCodes;
	}

	public PreSellStampDetails getStamp() {
		return stamp;
	}

	public void setStamp(PreSellStampDetails stamp) {
		this.stamp = stamp;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public List<TravellerConfirmsVo> getTravellerConfirms() {
		return travellerConfirms;
	}

	public void setTravellerConfirms(List<TravellerConfirmsVo> travellerConfirms) {
		this.travellerConfirms = travellerConfirms;
	}

	/**
	 * Despite the is prefix, this returns the String traveLockCopy as stored. It is separate from
	 * the boolean traveLockFlag, which is read by isTraveLockFlag.
	 */
	public String isTraveLockCopy() {
		return traveLockCopy;
	}

	public void setTraveLockCopy(String traveLockCopy) {
		this.traveLockCopy = traveLockCopy;
	}

	public boolean isTraveDelayFlag() {
		return traveDelayFlag;
	}

	public void setTraveDelayFlag(boolean traveDelayFlag) {
		this.traveDelayFlag = traveDelayFlag;
	}

	public boolean isTraveLockFlag() {
		return traveLockFlag;
	}

	public void setTraveLockFlag(boolean traveLockFlag) {
		this.traveLockFlag = traveLockFlag;
	}

	private String traveLockCopy;

	public HotelCancelStrategy getHotelCancelStrategy() {
		return hotelCancelStrategy;
	}

	public void setHotelCancelStrategy(HotelCancelStrategy hotelCancelStrategy) {
		this.hotelCancelStrategy = hotelCancelStrategy;
	}

	/**
	 * Returns the int as set, or 0 if it was never assigned. Nothing here counts it down or
	 * relates it to waitPaymentTime or latestPayTime.
	 */
	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

	public String getPlaceType() {
		return placeType;
	}

	public void setPlaceType(String placeType) {
		this.placeType = placeType;
	}

	private String placeType;

	public String getProductAddress() {
		return productAddress;
	}

	public void setProductAddress(String productAddress) {
		this.productAddress = productAddress;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getCheckInTimeInfo() {
		return checkInTimeInfo;
	}

	public void setCheckInTimeInfo(String checkInTimeInfo) {
		this.checkInTimeInfo = checkInTimeInfo;
	}

	/**
	 * Returns the stored list itself, or null if setPaymentChannels was never called. Changes made
	 * to the returned list change this object.
	 */
	public List<RopOrderMobilePayment> getPaymentChannels() {
		return paymentChannels;
	}

	public void setPaymentChannels(List<RopOrderMobilePayment> paymentChannels) {
		this.paymentChannels = paymentChannels;
	}

	public String getCashPaymentType() {
		return cashPaymentType;
	}

	public void setCashPaymentType(String cashPaymentType) {
		this.cashPaymentType = cashPaymentType;
	}

	public String getCashBizType() {
		return cashBizType;
	}

	public void setCashBizType(String cashBizType) {
		this.cashBizType = cashBizType;
	}

	public String getSigKey() {
		return sigKey;
	}

	public void setSigKey(String sigKey) {
		this.sigKey = sigKey;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public boolean isTempCloseCashAccountPay() {
		return tempCloseCashAccountPay;
	}

	public void setTempCloseCashAccountPay(boolean tempCloseCashAccountPay) {
		this.tempCloseCashAccountPay = tempCloseCashAccountPay;
	}

	public boolean isCashAccountValid() {
		return cashAccountValid;
	}

	public void setCashAccountValid(boolean cashAccountValid) {
		this.cashAccountValid = cashAccountValid;
	}

	public boolean isMobileCanChecked() {
		return mobileCanChecked;
	}

	public void setMobileCanChecked(boolean mobileCanChecked) {
		this.mobileCanChecked = mobileCanChecked;
	}

	/**
	 * Returned as stored. No method here caps actualPay, bonus or actBonus against this value.
	 */
	public double getMaxPayMoney() {
		return maxPayMoney;
	}

	public void setMaxPayMoney(double maxPayMoney) {
		this.maxPayMoney = maxPayMoney;
	}

	public double getBonusBalance() {
		return bonusBalance;
	}

	public void setBonusBalance(double bonusBalance) {
		this.bonusBalance = bonusBalance;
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

	public double getBonusPaidAmount() {
		return bonusPaidAmount;
	}

	public void setBonusPaidAmount(double bonusPaidAmount) {
		this.bonusPaidAmount = bonusPaidAmount;
	}

	public boolean isHasResourceAmple() {
		return hasResourceAmple;
	}

	public void setHasResourceAmple(boolean hasResourceAmple) {
		this.hasResourceAmple = hasResourceAmple;
	}

	public HotelEverydayDetailData getPriceDetail() {
		return priceDetail;
	}

	public void setPriceDetail(HotelEverydayDetailData priceDetail) {
		this.priceDetail = priceDetail;
	}

	public String getProductNameForPay() {
		return productNameForPay;
	}

	public void setProductNameForPay(String productNameForPay) {
		this.productNameForPay = productNameForPay;
	}

	public String getVisaOrderProgressUrl() {
		return visaOrderProgressUrl;
	}

	public void setVisaOrderProgressUrl(String visaOrderProgressUrl) {
		this.visaOrderProgressUrl = visaOrderProgressUrl;
	}

	public String getVisaNodeName() {
		return visaNodeName;
	}

	public void setVisaNodeName(String visaNodeName) {
		this.visaNodeName = visaNodeName;
	}

	public boolean isOfflineBuOrOTO() {
		return offlineBuOrOTO;
	}

	public void setOfflineBuOrOTO(boolean offlineBuOrOTO) {
		this.offlineBuOrOTO = offlineBuOrOTO;
	}

	public Map<String, Map<String, String>> getBusStopInfo() {
		return busStopInfo;
	}

	public void setBusStopInfo(Map<String, Map<String, String>> busStopInfo) {
		this.busStopInfo = busStopInfo;
	}

	public Map<String, String> getPaySuccessTips() {
		return paySuccessTips;
	}

	public void setPaySuccessTips(Map<String, String> paySuccessTips) {
		this.paySuccessTips = paySuccessTips;
	}

	public String getWifiPhoneDetailUrl() {
		return wifiPhoneDetailUrl;
	}

	public void setWifiPhoneDetailUrl(String wifiPhoneDetailUrl) {
		this.wifiPhoneDetailUrl = wifiPhoneDetailUrl;
	}

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * Callers must use the accessor spelling isImangePdfFlag and setImangePdfFlag. Both read and
	 * write the field imagePdfFlag.
	 */
	public boolean isImangePdfFlag() {
		return imagePdfFlag;
	}

	public void setImangePdfFlag(boolean imagePdfFlag) {
		this.imagePdfFlag = imagePdfFlag;
	}

	public boolean isCanShare() {
		return canShare;
	}

	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}

	public boolean isPrependPay() {
		return prependPay;
	}

	public void setPrependPay(boolean prependPay) {
		this.prependPay = prependPay;
	}

	public String getPassCodeId() {
		return passCodeId;
	}

	public void setPassCodeId(String passCodeId) {
		this.passCodeId = passCodeId;
	}

	/**
	 * Returns the stored map reference with its keys exactly as the caller supplied them. No
	 * lookup or default is applied here.
	 */
	public Map<String, WifiPhoneMapmodel> getWifiPhoneMap() {
		return wifiPhoneMap;
	}

	public void setWifiPhoneMap(Map<String, WifiPhoneMapmodel> wifiPhoneMap) {
		this.wifiPhoneMap = wifiPhoneMap;
	}

	public List<RopPickingPoints> getRopPickingPoints() {
		return ropPickingPoints;
	}

	public void setRopPickingPoints(List<RopPickingPoints> ropPickingPoints) {
		this.ropPickingPoints = ropPickingPoints;
	}

	public RopOrdAddress getRopOrdAddress() {
		return ropOrdAddress;
	}

	public void setRopOrdAddress(RopOrdAddress ropOrdAddress) {
		this.ropOrdAddress = ropOrdAddress;
	}

	public RopAddressPerson getRopAddressPerson() {
		return ropAddressPerson;
	}

	public void setRopAddressPerson(RopAddressPerson ropAddressPerson) {
		this.ropAddressPerson = ropAddressPerson;
	}

	public double getActualPay() {
		return actualPay;
	}

	public void setActualPay(double actualPay) {
		this.actualPay = actualPay;
	}

	public boolean isRepurchase() {
		return repurchase;
	}

	public void setRepurchase(boolean repurchase) {
		this.repurchase = repurchase;
	}

	public boolean isBusinessBuOrder() {
		return businessBuOrder;
	}

	public void setBusinessBuOrder(boolean businessBuOrder) {
		this.businessBuOrder = businessBuOrder;
	}

	public String getProductDestId() {
		return productDestId;
	}

	public void setProductDestId(String productDestId) {
		this.productDestId = productDestId;
	}

	public String getHotelDetailUrl() {
		return hotelDetailUrl;
	}

	public void setHotelDetailUrl(String hotelDetailUrl) {
		this.hotelDetailUrl = hotelDetailUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public double getTotalExpressPrice() {
		return totalExpressPrice;
	}

	public void setTotalExpressPrice(double totalExpressPrice) {
		this.totalExpressPrice = totalExpressPrice;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNo() {
		return userNo;
	}

	public void setUserNo(String userNo) {
		this.userNo = userNo;
	}

	public String getGuarantee() {
		return guarantee;
	}

	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}

	public boolean isPayToAlsaria() {
		return payToAlsaria;
	}

	public void setPayToAlsaria(boolean payToAlsaria) {
		this.payToAlsaria = payToAlsaria;
	}

	public String getPaymentTarget() {
		return paymentTarget;
	}

	public void setPaymentTarget(String paymentTarget) {
		this.paymentTarget = paymentTarget;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getViewOrderStatus() {
		return viewOrderStatus;
	}

	/**
	 * Stored verbatim with no trimming or case change. A value such as " PAYED" with a leading
	 * space therefore fails every literal match in the status predicates.
	 */
	public void setViewOrderStatus(String viewOrderStatus) {
		this.viewOrderStatus = viewOrderStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getVisitTime() {
		return visitTime;
	}

	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
	}

	/**
	 * Returns the live list. mainClientOrderItemBaseVo is held separately, and nothing here checks
	 * that it is one of these items.
	 */
	public List<RopOrderItemBaseVo> getOrderItemList() {
		return orderItemList;
	}

	public void setOrderItemList(List<RopOrderItemBaseVo> orderItemList) {
		this.orderItemList = orderItemList;
	}

	public List<RopOrdPersonBaseVo> getOrderPersonList() {
		return orderPersonList;
	}

	public void setOrderPersonList(List<RopOrdPersonBaseVo> orderPersonList) {
		this.orderPersonList = orderPersonList;
	}

	public RopOrderItemBaseVo getMainClientOrderItemBaseVo() {
		return mainClientOrderItemBaseVo;
	}

	public void setMainClientOrderItemBaseVo(RopOrderItemBaseVo mainClientOrderItemBaseVo) {
		this.mainClientOrderItemBaseVo = mainClientOrderItemBaseVo;
	}

	/**
	 * A stored flag, separate from orderCancel, which reports only whether viewOrderStatus is
	 * already CANCEL.
	 */
	public boolean isCanCancel() {
		return canCancel;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	public String getBizType() {
		return bizType;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * A stored flag set by the caller. It is not derived from orderWaitPay or orderPayCompleted,
	 * so it can disagree with them.
	 */
	public boolean isCanToPay() {
		return canToPay;
	}

	public void setCanToPay(boolean canToPay) {
		this.canToPay = canToPay;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * Defaults to 0.0 when never set. Nothing here tells that default apart from an assigned 0.0;
	 * longitude behaves the same way.
	 */
	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	/**
	 * Separate from paymentTarget. setPaymentTarget does not fill this field.
	 */
	public String getZhPaymentTarget() {
		return zhPaymentTarget;
	}

	public void setZhPaymentTarget(String zhPaymentTarget) {
		this.zhPaymentTarget = zhPaymentTarget;
	}

	public String getZhViewOrderStatus() {
		return zhViewOrderStatus;
	}

	public void setZhViewOrderStatus(String zhViewOrderStatus) {
		this.zhViewOrderStatus = zhViewOrderStatus;
	}

	public String getCategoryCode() {
		return categoryCode;
	}

	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	public boolean isGreyBtn() {
		return greyBtn;
	}

	public void setGreyBtn(boolean greyBtn) {
		this.greyBtn = greyBtn;
	}

	public String getFatherCategoryCode() {
		return fatherCategoryCode;
	}

	public void setFatherCategoryCode(String fatherCategoryCode) {
		this.fatherCategoryCode = fatherCategoryCode;
	}

	public String getProductTypeForSuper() {
		return productTypeForSuper;
	}

	public void setProductTypeForSuper(String productTypeForSuper) {
		this.productTypeForSuper = productTypeForSuper;
	}

	public long getCashRefund() {
		return cashRefund;
	}

	public void setCashRefund(long cashRefund) {
		this.cashRefund = cashRefund;
	}

	public String getCashRefundYuan() {
		return cashRefundYuan;
	}

	public void setCashRefundYuan(String cashRefundYuan) {
		this.cashRefundYuan = cashRefundYuan;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public boolean isCanSendCert() {
		return canSendCert;
	}

	public void setCanSendCert(boolean canSendCert) {
		this.canSendCert = canSendCert;
	}

	/**
	 * Returns the stored list. No total or sum is computed from its items anywhere in this class.
	 */
	public List<ClientOrdOrderAmountItemVo> getClientOrdOrderAmountItemVoList() {
		return clientOrdOrderAmountItemVoList;
	}

	public void setClientOrdOrderAmountItemVoList(List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList) {
		this.clientOrdOrderAmountItemVoList = clientOrdOrderAmountItemVoList;
	}

	public boolean isNeedResourceConfirm() {
		return needResourceConfirm;
	}

	/**
	 * Not consulted by resourceConfirming or resourceFonfirmLack, which read only
	 * resourceConfirmStatus. This flag and that status can therefore be set independently.
	 */
	public void setNeedResourceConfirm(boolean needResourceConfirm) {
		this.needResourceConfirm = needResourceConfirm;
	}

	public String getResourceConfirmStatus() {
		return resourceConfirmStatus;
	}

	/**
	 * Stored verbatim. Because the predicates compare case-sensitively, lack makes
	 * resourceFonfirmLack false, while LACK makes it true.
	 */
	public void setResourceConfirmStatus(String resourceConfirmStatus) {
		this.resourceConfirmStatus = resourceConfirmStatus;
	}

	/**
	 * needEContract and eContractConfirmed are separate booleans, both defaulting to false.
	 * Setting one leaves the other unchanged.
	 */
	public boolean isNeedEContract() {
		return needEContract;
	}

	public void setNeedEContract(boolean needEContract) {
		this.needEContract = needEContract;
	}

	public String getNotAllowTips() {
		return notAllowTips;
	}

	public void setNotAllowTips(String notAllowTips) {
		this.notAllowTips = notAllowTips;
	}

	public boolean isShowRefundOnlineBtn() {
		return showRefundOnlineBtn;
	}

	public void setShowRefundOnlineBtn(boolean showRefundOnlineBtn) {
		this.showRefundOnlineBtn = showRefundOnlineBtn;
	}

	public boolean isAllowRefundOnline() {
		return allowRefundOnline;
	}

	public void setAllowRefundOnline(boolean allowRefundOnline) {
		this.allowRefundOnline = allowRefundOnline;
	}

	public String getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * Returns the stored list itself. Adding to or clearing the returned list changes this object,
	 * and a never-set list comes back as null.
	 */
	public List<String> getCmtPictures() {
		return cmtPictures;
	}

	public void setCmtPictures(List<String> cmtPictures) {
		this.cmtPictures = cmtPictures;
	}

	public String getCmtContent() {
		return cmtContent;
	}

	public void setCmtContent(String cmtContent) {
		this.cmtContent = cmtContent;
	}

	public String getZhAuditStatu() {
		return zhAuditStatu;
	}

	public void setZhAuditStatu(String zhAuditStatu) {
		this.zhAuditStatu = zhAuditStatu;
	}

	public String getSaleChannel() {
		return saleChannel;
	}

	public void setSaleChannel(String saleChannel) {
		this.saleChannel = saleChannel;
	}

	public boolean isNeedPayMentType() {
		return needPayMentType;
	}

	public void setNeedPayMentType(boolean needPayMentType) {
		this.needPayMentType = needPayMentType;
	}

	public String getExpressAddress() {
		return expressAddress;
	}

	public void setExpressAddress(String expressAddress) {
		this.expressAddress = expressAddress;
	}

	public String getShareContentTitle() {
		return shareContentTitle;
	}

	public void setShareContentTitle(String shareContentTitle) {
		this.shareContentTitle = shareContentTitle;
	}

	public String getShareWeiBoContent() {
		return shareWeiBoContent;
	}

	public void setShareWeiBoContent(String shareWeiBoContent) {
		this.shareWeiBoContent = shareWeiBoContent;
	}

	public String getShareWeiXinContent() {
		return shareWeiXinContent;
	}

	public void setShareWeiXinContent(String shareWeiXinContent) {
		this.shareWeiXinContent = shareWeiXinContent;
	}

	public String getRouteTravelUrl() {
		return routeTravelUrl;
	}

	public void setRouteTravelUrl(String routeTravelUrl) {
		this.routeTravelUrl = routeTravelUrl;
	}

	public ClientDestVo getClientDestVo() {
		return clientDestVo;
	}

	public void setClientDestVo(ClientDestVo clientDestVo) {
		this.clientDestVo = clientDestVo;
	}

	public String getResourceStatus() {
		return resourceStatus;
	}

	public void setResourceStatus(String resourceStatus) {
		this.resourceStatus = resourceStatus;
	}

	public String getRouteBizType() {
		return routeBizType;
	}

	public void setRouteBizType(String routeBizType) {
		this.routeBizType = routeBizType;
	}

	public boolean isCanChange() {
		return canChange;
	}

	public void setCanChange(boolean canChange) {
		this.canChange = canChange;
	}

	public String getDepTime() {
		return depTime;
	}

	public void setDepTime(String depTime) {
		this.depTime = depTime;
	}

	public double getWaitPayAmoutYuan() {
		return waitPayAmoutYuan;
	}

	public void setWaitPayAmoutYuan(double waitPayAmoutYuan) {
		this.waitPayAmoutYuan = waitPayAmoutYuan;
	}

	public boolean isCanSplitToPay() {
		return canSplitToPay;
	}

	public void setCanSplitToPay(boolean canSplitToPay) {
		this.canSplitToPay = canSplitToPay;
	}

	public List<PromBuyModel> getPromBuyPresentList() {
		return promBuyPresentList;
	}

	public void setPromBuyPresentList(List<PromBuyModel> promBuyPresentList) {
		this.promBuyPresentList = promBuyPresentList;
	}

	public boolean isShowRefundDetailBtn() {
		return showRefundDetailBtn;
	}

	public void setShowRefundDetailBtn(boolean showRefundDetailBtn) {
		this.showRefundDetailBtn = showRefundDetailBtn;
	}

	public String getRefundStatusDetail() {
		return refundStatusDetail;
	}

	public void setRefundStatusDetail(String refundStatusDetail) {
		this.refundStatusDetail = refundStatusDetail;
	}

	public String getCompactInfo() {
		return compactInfo;
	}

	public void setCompactInfo(String compactInfo) {
		this.compactInfo = compactInfo;
	}

	public boolean isEContractConfirmed() {
		return eContractConfirmed;
	}

	public void setEContractConfirmed(boolean eContractConfirmed) {
		this.eContractConfirmed = eContractConfirmed;
	}

	/**
	 * Calls equals on the literal rather than on the field, so a null resourceConfirmStatus gives
	 * false instead of throwing. UNCONFIRMED and BEFOLLOWUP give true; CONFIRMED and unconfirmed
	 * give false.
	 */
	public boolean resourceConfirming() {
		return "UNCONFIRMED".equals(this.resourceConfirmStatus) || "BEFOLLOWUP".equals(this.resourceConfirmStatus);
	}

	/**
	 * Uses the same literal-first comparison, so null is tolerated. Only the exact string LACK
	 * returns true, and because it tests values disjoint from resourceConfirming, at most one of
	 * the two can be true.
	 */
	public boolean resourceFonfirmLack() {
		return "LACK".equals(this.resourceConfirmStatus);
	}

	/**
	 * Calls equals on the field itself, and only after StringUtils.isEmpty reports the status as
	 * non-empty. Exact CANCEL gives true; Cancel and CANCELLED give false.
	 */
	public boolean orderCancel() {
		return !StringUtils.isEmpty(this.viewOrderStatus) && this.viewOrderStatus.equals("CANCEL");
	}

	// 应付金额不大于0，或订单已支付/已完成时，视为支付完成
	public boolean orderPayCompleted() {
		// Because && binds tighter than ||, this reads oughtAmountYuan <= 0 || (non-empty status
		// && (PAYED || COMPLETE)). Examples: an amount of 0.0 or -5 gives true whatever the
		// status; 120.5 with PAYED or COMPLETE gives true; 120.5 with WAIT_PAY gives false. A NaN
		// amount fails <= 0, so the status alone decides. With an amount of 0.0 and status
		// WAIT_PAY, orderWaitPay is true at the same time.
		return  oughtAmountYuan <= 0
				|| !StringUtils.isEmpty(this.viewOrderStatus)
				&& (this.viewOrderStatus.equals("PAYED") || this.viewOrderStatus.equals("COMPLETE"));
	}

	/**
	 * Checks the status only and ignores oughtAmountYuan. The exact string WAIT_PAY is the only
	 * match.
	 */
	public boolean orderWaitPay() {
		return !StringUtils.isEmpty(this.viewOrderStatus) && this.viewOrderStatus.equals("WAIT_PAY");
	}

	/**
	 * True only for APPROVING or UNVERIFIED, using the same guard and case-sensitive equals as
	 * orderCancel. Since the literal sets do not overlap, one status value satisfies at most one
	 * of orderCancel, orderWaitPay and orderConfirming.
	 */
	public boolean orderConfirming() {
		return !StringUtils.isEmpty(this.viewOrderStatus) && (this.viewOrderStatus.equals("APPROVING") || this.viewOrderStatus.equals("UNVERIFIED"));
	}

	public boolean isCmtValid() {
		return cmtValid;
	}

	public void setCmtValid(boolean cmtValid) {
		this.cmtValid = cmtValid;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getCmtType() {
		return cmtType;
	}

	public void setCmtType(String cmtType) {
		this.cmtType = cmtType;
	}

	public String getIsBest() {
		return isBest;
	}

	public void setIsBest(String isBest) {
		this.isBest = isBest;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public boolean isShowRepurchaseForComment() {
		return showRepurchaseForComment;
	}

	public void setShowRepurchaseForComment(boolean showRepurchaseForComment) {
		this.showRepurchaseForComment = showRepurchaseForComment;
	}

	/**
	 * Does not return the stored value as is. When poiUrl is non-empty by StringUtils.isEmpty,
	 * "?goCommentList=true" is appended on each read. For example, "a/b" is stored once and read
	 * as "a/b?goCommentList=true". Otherwise the stored value is returned unchanged.
	 */
	public String getPoiUrl() {
		// Concatenation builds a new String on each call while the field keeps its stored value.
		// Repeated reads therefore all return the same single suffix.
		if(!StringUtils.isEmpty(poiUrl)){
			return poiUrl+"?goCommentList=true";
		}else{
			// Reached whenever StringUtils.isEmpty reports poiUrl as empty. That value comes back
			// unchanged, with no suffix added.
			return poiUrl;
		}
	}

	/**
	 * Stores the argument as is. Passing in a value read from getPoiUrl stores the suffix too, so
	 * the next read adds it again: a/b becomes a/b?goCommentList=true?goCommentList=true.
	 */
	public void setPoiUrl(String poiUrl) {
		this.poiUrl = poiUrl;
	}

	public String getCmtCreateTime() {
		return cmtCreateTime;
	}

	/**
	 * Stored as the raw String with no parsing. Any text is accepted, and nothing here checks it
	 * as a date.
	 */
	public void setCmtCreateTime(String cmtCreateTime) {
		this.cmtCreateTime = cmtCreateTime;
	}

}
