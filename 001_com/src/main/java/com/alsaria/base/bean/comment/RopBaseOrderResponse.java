/*
 * Holds one order's data as a mutable, serializable bean. Most members are plain getters and
 * setters, or public fields, that store a value and hand it back unchanged. No setter checks or
 * copies its argument. A few methods derive an answer instead of returning a stored value.
 * resourceConfirming and resourceFonfirmLack test resourceConfirmStatus. orderCancel,
 * orderWaitPay, orderPayCompleted and orderConfirming test viewOrderStatus, and orderPayCompleted
 * also tests oughtAmountYuan. getPoiUrl adds a query parameter to poiUrl. These methods read
 * whatever was stored last, so fill the status and amount fields before calling them.
 */
package com.alsaria.base.bean.comment;

import android.text.TextUtils;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.base.ClientOrdOrderAmountItemVo;
import com.alsaria.base.bean.base.HotelCancelStrategy;
import com.alsaria.base.bean.base.HotelEverydayDetailData;
import com.alsaria.base.bean.base.InspolicyPeoplelVO;
import com.alsaria.base.bean.base.PreSellStampCode;
import com.alsaria.resource.base.PreSellStampDetails;
import com.alsaria.base.bean.base.PreSellStampDuration;
import com.alsaria.android.pay.pbc.bean.PromBuyModel;
import com.alsaria.base.bean.base.RopAddressPerson;
import com.alsaria.base.bean.base.RopBtPayResponseBean;
import com.alsaria.base.bean.base.RopLianLianPay;
import com.alsaria.base.bean.base.RopOrdAddress;
import com.alsaria.base.bean.base.RopOrdBankCard;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.base.bean.base.RopOrderMobilePayment;
import com.alsaria.base.bean.base.RopPickingPoints;
import com.alsaria.base.bean.base.TravellerConfirmsVo;
import com.alsaria.base.bean.base.WifiPhoneMapmodel;
import com.alsaria.resource.dest.ClientDestVo;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /rop接口返回的订单信息
 * 
 */
public class RopBaseOrderResponse implements Serializable {
	/**
	 * Java serialization compares this value when reading a stream. Keeping 1L while adding fields
	 * lets older streams load, with the new fields left at their defaults. Changing it makes those
	 * streams fail with InvalidClassException. Default serialization also writes every object
	 * these fields reference, so each one must itself be Serializable or writing throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Assigns no field, so every field starts at its Java default: null for objects, false for
	 * booleans, 0 or 0.0 for numbers. The body only prints a class reference when the static flag
	 * ClassVerifier.a is true, and it never touches this object's state.
	 */
	public RopBaseOrderResponse() {
		if (ClassVerifier.a) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this order's list.
	 * The result is null until a setter runs. Every list and map getter in this class behaves the
	 * same way.
	 */
	public List<RopPickingPoints> getRopPickingPoints() {
		return ropPickingPoints;
	}
	public void setRopPickingPoints(List<RopPickingPoints> ropPickingPoints) {
		this.ropPickingPoints = ropPickingPoints;
	}
	/**
	 * Kept as raw text; nothing here parses or checks the date format, so callers get exactly what
	 * the source supplied.
	 */
	private String depTime;//出团日期
	private String userNo;//会员编号
	private String score;
	private String isAudit;
	/**
	 * traveDelayFlag, traveLockFlag and traveLockCopy are set independently; no method here makes
	 * the copy text depend on either flag.
	 */
	private boolean traveDelayFlag;//预授权标识
	private String traveLockCopy;//预授权文案
	private boolean traveLockFlag;//是否支持预授权
	private List<TravellerConfirmsVo> travellerConfirms;//旅客确认项详情
	/**
	 * Amount line items are stored as received; no method here sums them or checks them against
	 * totalPrice, paidPrice or oughtAmountYuan.
	 */
	private List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList;
	private List<PromBuyModel> promBuyPresentList;//赠品
	private List<RopOrderMobilePayment> paymentChannels;//第三方支付
	/**
	 * 用户已付金额，快递总价
	 */
	private double paidPrice, totalExpressPrice;
	/**
	 * 订单状态
	 */
	private String orderStatus;
	private String orderDate;
	private String zhPaymentTarget;
	private String lastCancelTime;
	/**
	 * orderId is separate from the public orderMainId; no method here fills one from the other.
	 */
	private String orderId;
	private int amount;
	/**
	 * waitPayAmout (String) and waitPayAmoutYuan (double) are stored separately with no conversion
	 * between them. The misspelling Amout also appears in the accessor names, so a rename has to
	 * change field and accessors together.
	 */
	private String waitPayAmout;
	private double waitPayAmoutYuan;
	/**
	 * orderPayCompleted compares this value with zero. A value of 0.0, including the default when
	 * it was never set, makes that method return true.
	 */
	private double oughtAmountYuan;
	private String productName;
	private String image;
	private double latitude;
	private double longitude;
	private String productNameForPay;
	private String cmtContent;
	private List<String> cmtPictures;
	/**
	 * 产品所在目的地ID
	 */
	private String productDestId;
	/**
	 * 到店时间
	 */
	private String visitTime;
	/**
	 * Public and without accessors, so callers read and write it directly. Nothing keeps it in
	 * step with the private visitTime.
	 */
	public String visitTimeStr;
	/**
	 * 离店时间
	 */
	private String leaveTime;
	private ClientDestVo clientDestVo;
	/**
	 * 已补偿金额
	 */
	private long cashRefund;
	/**
	 * Stored independently of the long cashRefund above. No method converts between the two, so a
	 * display reading either one needs that one set.
	 */
	private String cashRefundYuan;
	private String objectType;
	private String categoryCode;
	/**
	 * 保险天数
	 */
	public int insuranceDay;
	/**
	 * Public text field that callers read directly; it is separate from routeCancelStrategy and
	 * hotelCancelStrategy.
	 */
	public String insuranceCancelStrategy;//保险退保规则
	public String lvfHotelUrl;

	/**
	 * 保险失效时间
	 */
	public String inceptionEndDate, inceptionStartDate;
	/**有效期*/
	public String showDuration;
	
	private String sigKey;
	private String productTypeForSuper;
	private String point;
	/**
	 * The main item and orderItemList are separate references. Nothing here ensures the main item
	 * is also an element of the list.
	 */
	private RopOrderItemBaseVo mainClientOrderItemBaseVo;
	private List<RopOrdPersonBaseVo> orderPersonList;
	private List<RopOrderItemBaseVo> orderItemList;
	/**
	 * viewOrderStatus is the status field the four order-state methods below read; the separate
	 * orderStatus field is never consulted by them. Matching uses String.equals, so it is
	 * case-sensitive: "cancel" does not count as CANCEL.
	 */
	private String viewOrderStatus, bizType;
	private String visaOrderProgressUrl, visaNodeName;
	public boolean orCodeOrder;
	public boolean stampProd;
	/**
	 * The refund flags (show button, allow online, allow not-online, show detail) are independent
	 * booleans defaulting to false. The class never derives one from another.
	 */
	private boolean showRefundOnlineBtn;//是否显示在线退款按钮
	private boolean allowRefundOnline;//是否能在线退款
	public boolean allowNotRefundOnline;
	private String refundStatusDetail;//在线退款状态
	private boolean showRefundDetailBtn;//是否显示查看退款详情按钮
	public boolean promotedOrder;//推广订单
	/**
	 * Tips map read back as is; preSellOrderPaySuccessTips is a separate map, and getters for
	 * neither merge the two.
	 */
	private Map<String,String> paySuccessTips;
	public double payVerticalReduction;
	private String productAddress;
	private String telPhone;
	private PreSellStampDuration clusterDateDuration;
	private List<String> clusterDateList;
	private String preSellWaitPayTime;
	private boolean canPresellRepurchase;
	/**
	 * Public URL field read directly; it is independent of the canPresellRepurchase flag.
	 */
	public String presellRepurchaseUrl;
	private boolean showBookPreSellBtn;
	private double preSellStampPerPrice;
	private boolean preSellDownHasPayed;
	private List<String> refundReasonList;
	private List<String> cancleReasonList;
	private String bookPreSellUrl;
	/**
	 * 提前支付核销券标志
	 */
	private boolean prependPay;
	private boolean payToAlsaria;
	private String passCodeId;
	/**
	 * Keys and values are kept as the source sent them; the getter hands out this same map
	 * instance.
	 */
	private Map<String,WifiPhoneMapmodel> wifiPhoneMap;
	/**
	 * Two-level map from a String key to an inner String-to-String map; the getter returns the
	 * outer map, and inner maps are shared references too.
	 */
	private Map<String, Map<String, String>> busStopInfo;
	private boolean offlineBuOrOTO;//是否是线下BU或者OTO订单


	private boolean showRepurchaseBu;
	private boolean showRepurchaseForComment;//评论页面是否展示再次预订按钮

	private String balanceDueWaitDate;
	/**
	 * These permission flags are stored as received. None of the derived status methods read them,
	 * so canCancel is not required to agree with orderCancel.
	 */
	private boolean canCancel;
	private boolean canChange;
	private boolean canSendCert;
	private boolean canSplitToPay;
	private boolean canToPay;
	private boolean canToPayKeng;
	private String cashBizType;
	private String cashPaymentType;
	private String changeUrl;
	private String clientIpAddress;
	private String createTime;
	private boolean greyBtn;
	/**
	 * Public list read directly by callers; it is null until assigned.
	 */
	public List<InspolicyPeoplelVO> inspolicyPeoplelVOs;
	private String latestPayTime;
	private String oughtAmount;
	private String paymentTarget;
	private boolean payed;
	private String poiUrl;
	private Map<String, String> preSellOrderPaySuccessTips;
	public String routeCancelStrategy;
	private List<RopPickingPoints> ropPickingPoints;
	private double totalPrice;
	private String wapUrl;
	private String zhViewOrderStatus;

	public String getVisitTime() {
		return visitTime;
	}
	public void setVisitTime(String visitTime) {
		this.visitTime = visitTime;
	}
	
	public Map<String, WifiPhoneMapmodel> getWifiPhoneMap() {
		return wifiPhoneMap;
	}
	public void setWifiPhoneMap(Map<String, WifiPhoneMapmodel> wifiPhoneMap) {
		this.wifiPhoneMap = wifiPhoneMap;
	}
	public String getPassCodeId() {
		return passCodeId;
	}
	public void setPassCodeId(String passCodeId) {
		this.passCodeId = passCodeId;
	}
	/**
	 * The accessors spell the property Imange, while the field is imagePdfFlag. Code that matches
	 * by accessor name and code that matches by field name will therefore see different keys.
	 */
	public boolean isImangePdfFlag() {
		return imagePdfFlag;
	}
	public boolean isCanShare() {
		return canShare;
	}
	public void setCanShare(boolean canShare) {
		this.canShare = canShare;
	}
	public void setImangePdfFlag(boolean imangePdfFlag) {
		this.imagePdfFlag = imangePdfFlag;
	}

	/**
	 * All four booleans default to false. The field sits after the accessors that use it, which
	 * Java allows because methods may read fields declared later in the class.
	 */
	private boolean imagePdfFlag,canShare,unPay,partPay;
	private String notAllowTips;
	private String fileId;
	private String shareContentTitle;
	private String shareWeiBoContent;
	private String shareWeiXinContent;
	private String routeTravelUrl;
	private String hotelDetailUrl;
	private String wifiPhoneDetailUrl;
	private String isBest;


	public String getFileId() {
		return fileId;
	}
	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	/**
	 * isBest is a String, not a boolean, so its getter is getIsBest. Callers must compare its text
	 * rather than test it as a flag.
	 */
	public String getIsBest() {
		return isBest;
	}
	public void setIsBest(String isBest) {
		this.isBest = isBest;
	}

	public String getHotelDetailUrl() {
		return hotelDetailUrl;
	}
	public void setHotelDetailUrl(String hotelDetailUrl) {
		this.hotelDetailUrl = hotelDetailUrl;
	}
	public String getWifiPhoneDetailUrl() {
		return wifiPhoneDetailUrl;
	}
	public void setWifiPhoneDetailUrl(String wifiPhoneDetailUrl) {
		this.wifiPhoneDetailUrl = wifiPhoneDetailUrl;
	}
	public Map<String, String> getPaySuccessTips() {
		return paySuccessTips;
	}
	public void setPaySuccessTips(Map<String, String> paySuccessTips) {
		this.paySuccessTips = paySuccessTips;
	}
	public Map<String, Map<String, String>> getBusStopInfo() {
		return busStopInfo;
	}
	public void setBusStopInfo(Map<String, Map<String, String>> busStopInfo) {
		this.busStopInfo = busStopInfo;
	}
	public boolean isOfflineBuOrOTO() {
		return offlineBuOrOTO;
	}
	public void setOfflineBuOrOTO(boolean offlineBuOrOTO) {
		this.offlineBuOrOTO = offlineBuOrOTO;
	}

	public String getVisaNodeName() {
		return visaNodeName;
	}
	public void setVisaNodeName(String visaNodeName) {
		this.visaNodeName = visaNodeName;
	}
	public String getVisaOrderProgressUrl() {
		return visaOrderProgressUrl;
	}
	public void setVisaOrderProgressUrl(String visaOrderProgressUrl) {
		this.visaOrderProgressUrl = visaOrderProgressUrl;
	}
	private HotelEverydayDetailData priceDetail;
	private String remark;
	private boolean hasResourceAmple;
	/**
	 * The bonus amounts are kept as separate doubles, and no method totals them or checks them
	 * against maxPayMoney.
	 */
	private double bonusBalance;//用户红包余额总数，单位：元
	private double actBonus;//本次支付的红包金额 
	private double bonus;//实付金额中使用的红包
	/**
	 * Described the same way as actBonus, but the two are separate fields with independent
	 * setters. A caller that reads both has to set both.
	 */
	private double bonusPaidAmount;//本次支付的红包金额
	private double maxPayMoney;//最大能使用多少元
	private boolean mobileCanChecked;
	private String zhOrderViewState;
	private String guarantee;
	private String placeId;
	private String paymentTime;
	/**
	 * All three share one declaration and default to null.
	 */
	private String zhAuditStatu, paymentStatus, cmtType;
	private String resourceStatus;
	/**
	 * paymentType is separate from payType and cashPaymentType; getPayType reads only payType.
	 */
	private String paymentType, routeBizType;// 支付方式，产品的bizType

	private String userId;

	private String placeType, saleChannel;

	private String waitPaymentTime;
	/**
	 * Public field that callers read directly; no amount field here refers to it.
	 */
	public String currencyCode;


	private String bookLimitType;//下单有效期类型
	private String approveTime;//审核时间
	private String cancelTime;//自动取消时间
	private String cancelReason;//取消原因
	private String compactInfo;

	/**
	 * 评论审核状态
	 */
	private boolean cmtValid;
	/**
	 * 评论时间
	 */
	private String cmtCreateTime;
	/**
	 * placeId and placeName are stored separately; nothing links them.
	 */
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
	private boolean needPayMentType;
	private String expressAddress;
	private boolean canUseRefund;
	/**
	 * Stored as a plain int; nothing here counts it down, so it reflects only the last value set.
	 */
	private int seconds;
	/**
	 * Public payment objects that callers read directly; they are null unless assigned.
	 */
	public RopLianLianPay ropLianLianPay;
	public RopOrdBankCard ropOrdBankCard;
	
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
	
	/**
	 * Public booleans such as this one and preSellOrder default to false and bypass setters
	 * entirely.
	 */
	public boolean  outerBoundBuOrder;
	
	/**
	 * 预售印花
	 */
	private PreSellStampDetails stamp;
	
	/**
	 * Returned and replaced as a whole list; the stamp object and this list are set independently.
	 */
	private List<PreSellStampCode> stampCodes;
	
	public boolean preSellOrder;
	/**
	 * 预售印花代付下单校验
	 */
	private String preSellOrderStatus;
	
	/**
	 * Read through getPayType/setPayType; distinct from paymentType and cashPaymentType declared
	 * earlier.
	 */
	private String payType;//支付方式
	private int unuseNum;
	/**
	 * downPayment and actualPay are independent doubles defaulting to 0.0; no method here derives
	 * one from the other or from totalPrice.
	 */
	private double downPayment, actualPay;
	
	private boolean repurchase;
	public RopBtPayResponseBean btpayresponse;
	/**
	 * 针对business的返回。
	 */
	private boolean businessBuOrder;
	/**
	 * 获取预售印花信息
	 */
	public PreSellStampDetails getStamp() {
		return stamp;
	}
	public void setStamp(PreSellStampDetails stamp) {
		this.stamp = stamp;
	}
	/**
	 * 获取印花明细列表
	 */
	public List<PreSellStampCode> getStampCodes() {
		return stampCodes;
	}
	public void setStampCodes(List<PreSellStampCode> stampCodes) {
		this.stampCodes = stampCodes;
	}
	/**
	 * 联系人信息
	 */
	private RopOrdPersonBaseVo contact;
	
	/**
	 * contact is a single person object kept apart from orderPersonList; nothing here ensures it
	 * is one of that list's entries.
	 */
	public RopOrdPersonBaseVo getContact() {
		return contact;
	}
	public void setContact(RopOrdPersonBaseVo contact) {
		this.contact = contact;
	}

	/**
	 * price is separate from totalPrice, paidPrice and actualPay; the class computes no relation
	 * between them.
	 */
	private double price;
	
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	
	public int getAmount() {
		return amount;
	}
	public void setAmount(int amount) {
		this.amount = amount;
	}
	
	/**
	 * 实际支付金额
	 * @param paidPrice
	 */
	public void setPaidPrice(double paidPrice) {
		// Only assigns; it does not affect oughtAmountYuan, so orderPayCompleted is unchanged by
		// paying through this setter.
		this.paidPrice = paidPrice;
	}
	
	public double getPaidPrice() {
		return paidPrice;
	}
	
	/**
	 * 获取预售下单状态
	 */
	public String getPreSellOrderStatus() {
		return preSellOrderStatus;
	}
	public void setPreSellOrderStatus(String preSellOrderStatus) {
		this.preSellOrderStatus = preSellOrderStatus;
	}
	
	/**
	 * 支付方式
	 * @param payType
	 */
	public void setPayType(String payType){
		this.payType = payType;
	}
	
	public String getPayType(){
		return payType;
	}
	
	/**
	 * 下定金额
	 */
	public void setDownPayment(double downPayment){
		this.downPayment = downPayment;
	}
	
	public double getDownPayment(){
		return downPayment;
	}
	/**
	 * 获取预售印花未使用次数
	 */
	public int getUnuseNum() {
		return unuseNum;
	}
	public void setUnuseNum(int unuseNum) {
		this.unuseNum = unuseNum;
	}
	
	/**
	 * 获得每张印花价格
	 */
	public double getPreSellStampPerPrice() {
		return preSellStampPerPrice;
	}
	public void setPreSellStampPerPrice(double preSellStampPerPrice) {
		this.preSellStampPerPrice = preSellStampPerPrice;
	}

	/**
	 * Getter appears before its setter further down; the pair still forms the boolean property
	 * businessBuOrder.
	 */
	public boolean isBusinessBuOrder(){
		return businessBuOrder;
	}


	/**
	 * 包含周末标志
	 */
	private boolean includeWeekend;

	/**
	 * 是否可以预约：true可以预约
	 */
	private boolean canBookPreSell;
	
	/**
	 * 显示预约支付尾款按钮：true显示尾款
	 */
	private boolean showPresellSendMsgBtn;
	
	/**
	 * repurchase is distinct from canPresellRepurchase, showRepurchaseBu and
	 * showRepurchaseForComment; each is set on its own.
	 */
	public boolean isRepurchase() {
		return repurchase;
	}

	public void setRepurchase(boolean repurchase) {
		this.repurchase = repurchase;
	}
	
	public void setActualPay(double actualPay){
		this.actualPay = actualPay;
	}
	
	public double getActualPay(){
		return actualPay;
	}

	public void setBusinessBuOrder(boolean businessBuOrder) {
		this.businessBuOrder = businessBuOrder;
	}

	public PreSellStampDuration getClusterDateDuration() {
		return clusterDateDuration;
	}
	public void setClusterDateDuration(PreSellStampDuration clusterDateDuration) {
		this.clusterDateDuration = clusterDateDuration;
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
	/**
	 * totalPrice is stored, not computed from items, express price or bonuses.
	 */
	public double getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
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

	/**
	 * checkInTimeInfo is declared below its accessors; Java permits this for fields used inside
	 * methods.
	 */
	public String getCheckInTimeInfo() {
		return checkInTimeInfo;
	}
	public void setCheckInTimeInfo(String checkInTimeInfo) {
		this.checkInTimeInfo = checkInTimeInfo;
	}
	private HotelCancelStrategy hotelCancelStrategy;
	private String checkInTimeInfo;
	
	public HotelCancelStrategy getHotelCancelStrategy() {
		return hotelCancelStrategy;
	}
	public void setHotelCancelStrategy(HotelCancelStrategy hotelCancelStrategy) {
		this.hotelCancelStrategy = hotelCancelStrategy;
	}
	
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
	
	
	private boolean preSellBtnGrey;
	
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

	private int monthPreSell;
	
	
	/**
	 * 现金账户是否有效 true:有效  false:无效
	 */
	private boolean cashAccountValid;
	/**
	 * cashAccountValid defaults to false, so until this runs the cash account reads as invalid.
	 * tempCloseCashAccountPay is a separate flag.
	 */
	public void setCashAccountValid(boolean valid){
		this.cashAccountValid = valid;
	}
	public boolean isCashAccountValid(){
		return cashAccountValid;
	}

	/**
	 * 判断资源确认中
	 * @return
	 */
	public boolean resourceConfirming() {
		// True only for the exact strings UNCONFIRMED or BEFOLLOWUP. Calling equals on the
		// constant means a null status gives false instead of throwing. Example: status "LACK"
		// gives false here and true in resourceFonfirmLack.
		return "UNCONFIRMED".equals(resourceConfirmStatus)
				|| "BEFOLLOWUP".equals(resourceConfirmStatus);
	}
	/**
	 * 判断资源确认无房
	 * @return
	 */
	public boolean resourceFonfirmLack() {
		// True only for exactly LACK; null or any other value gives false. It can never be true
		// together with resourceConfirming.
		return "LACK".equals(resourceConfirmStatus);
	}
	/**
	 * 判断已取消
	 * @return
	 */
	public boolean orderCancel() {
		// Reads viewOrderStatus, not orderStatus. Example: viewOrderStatus "WAIT_PAY" with
		// orderStatus "CANCEL" returns false.
		return "CANCEL".equals(viewOrderStatus);
	}

	/**
	 * 判断 是否完成支付了
	 * @return
	 */
	public boolean orderPayCompleted() {
		// True if oughtAmountYuan is at most zero, or viewOrderStatus is PAYED or COMPLETE.
		// Examples: 0.0 with WAIT_PAY gives true; 120.5 with PAYED gives true; 120.5 with WAIT_PAY
		// gives false; -1.0 with a null status gives true.
		return this.oughtAmountYuan <= 0|| "PAYED".equals(viewOrderStatus) || "COMPLETE".equals(viewOrderStatus);
	}
	public boolean orderWaitPay() {
		// Checks only the status text. It can be true at the same time as orderPayCompleted when
		// oughtAmountYuan is at most zero.
		return "WAIT_PAY".equals(viewOrderStatus);
	}
	/**
	 * 判断审核中
	 * @return
	 */
	public boolean orderConfirming() {
		// True for APPROVING or UNVERIFIED; null gives false because equals is called on the
		// constant.
		return "APPROVING".equals(viewOrderStatus) || "UNVERIFIED".equals(viewOrderStatus);
	}

	/**
	 * Defaults to false and is set independently of cashAccountValid.
	 */
	private boolean tempCloseCashAccountPay;

	/**
	 * Plain text address, kept apart from the structured ropOrdAddress and ropAddressPerson
	 * objects.
	 */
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
	public boolean isNeedPayMentType() {
		return needPayMentType;
	}
	public void setNeedPayMentType(boolean needPayMentType) {
		this.needPayMentType = needPayMentType;
	}

	public String getSaleChannel() {
		return saleChannel;
	}
	public void setSaleChannel(String saleChannel) {
		this.saleChannel = saleChannel;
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

	public List<String> getCmtPictures() {
		return cmtPictures;
	}

	public void setCmtPictures(List<String> cmtPictures) {
		this.cmtPictures = cmtPictures;
	}

	/**
	 * fatherCategoryCode is declared below, and nothing here relates it to categoryCode.
	 */
	public String getFatherCategoryCode() {
		return fatherCategoryCode;
	}

	public void setFatherCategoryCode(String fatherCategoryCode) {
		this.fatherCategoryCode = fatherCategoryCode;
	}

	private String fatherCategoryCode;
	
	public boolean isAllowRefundOnline() {
		return allowRefundOnline;
	}

	public void setAllowRefundOnline(boolean allowRefundOnline) {
		this.allowRefundOnline = allowRefundOnline;
	}
	
	public boolean isShowRefundOnlineBtn() {
		return showRefundOnlineBtn;
	}

	public void setShowRefundOnlineBtn(boolean showRefundOnlineBtn) {
		this.showRefundOnlineBtn = showRefundOnlineBtn;
	}

	/**
	 * This flag is not consulted by resourceConfirming or resourceFonfirmLack, which read only
	 * resourceConfirmStatus.
	 */
	public boolean isNeedResourceConfirm() {
		return needResourceConfirm;
	}

	public void setNeedResourceConfirm(boolean needResourceConfirm) {
		this.needResourceConfirm = needResourceConfirm;
	}

	/**
	 * needEContract and eContractConfirmed are independent booleans; nothing prevents a confirmed
	 * contract on an order that needs none.
	 */
	public boolean isNeedEContract() {
		return needEContract;
	}

	public void setNeedEContract(boolean needEContract) {
		this.needEContract = needEContract;
	}

	public String getResourceConfirmStatus() {
		return resourceConfirmStatus;
	}

	public void setResourceConfirmStatus(String resourceConfirmStatus) {
		this.resourceConfirmStatus = resourceConfirmStatus;
	}

	/**
	 * 资源确认 需要电子合同
	 */
	private boolean needResourceConfirm, needEContract;
	/**
	 * The only field read by resourceConfirming and resourceFonfirmLack. Values other than
	 * UNCONFIRMED, BEFOLLOWUP or LACK, including null, make both return false.
	 */
	private String resourceConfirmStatus;

	public List<ClientOrdOrderAmountItemVo> getClientOrdOrderAmountItemVoList() {
		return clientOrdOrderAmountItemVoList;
	}

	public void setClientOrdOrderAmountItemVoList(List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList) {
		this.clientOrdOrderAmountItemVoList = clientOrdOrderAmountItemVoList;
	}

	public boolean isCanSendCert() {
		return canSendCert;
	}

	public void setCanSendCert(boolean canSendCert) {
		this.canSendCert = canSendCert;
	}
	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}
	/**
	 * Returns the long amount; the text form in cashRefundYuan is not derived from it.
	 */
	public long getCashRefund() {
		return cashRefund;
	}

	public void setCashRefund(long cashRefund) {
		this.cashRefund = cashRefund;
	}

	/**
	 * 已补偿金额，单位：元
	 * @return
	 */
	public String getCashRefundYuan() {
		return cashRefundYuan;
	}

	public void setCashRefundYuan(String cashRefundYuan) {
		this.cashRefundYuan = cashRefundYuan;
	}

	/**
	 * The same value orderPayCompleted compares with zero.
	 */
	public double getOughtAmountYuan() {
		return oughtAmountYuan;
	}

	public void setOughtAmountYuan(double oughtAmountYuan) {
		this.oughtAmountYuan = oughtAmountYuan;
	}

	public String getProductTypeForSuper() {
		return productTypeForSuper;
	}

	public void setProductTypeForSuper(String productTypeForSuper) {
		this.productTypeForSuper = productTypeForSuper;
	}

	/**
	 * The flat item list; the public groupOrderItemMap is a separate structure that nothing here
	 * builds from it.
	 */
	public List<RopOrderItemBaseVo> getOrderItemList() {
		return orderItemList;
	}

	public void setOrderItemList(List<RopOrderItemBaseVo> orderItemList) {
		this.orderItemList = orderItemList;
	}

	/**
	 * 分组的订单列表
	 */
	public LinkedHashMap<String, List<RopOrderItemBaseVo>> groupOrderItemMap;

	private boolean notVisit;

	/**
	 * Public and separate from the private orderId; neither is filled from the other.
	 */
	public String orderMainId;

	private RopOrdAddress ropOrdAddress;
	/**
	 * groupAdviceNoteUrl and hasGroupAdviceNote are set independently; nothing ensures the URL is
	 * present when the flag is true.
	 */
	private String groupAdviceNoteUrl;//跟团须知的URL
	private boolean hasGroupAdviceNote;//是否有跟团须知
	public RopOrdAddress getRopOrdAddress() {
		return ropOrdAddress;
	}
	public void setRopOrdAddress(RopOrdAddress ropOrdAddress) {
		this.ropOrdAddress = ropOrdAddress;
	}
	/**
	 * Mailing person data, held apart from ropOrdAddress; both can be set, or neither.
	 */
	private RopAddressPerson ropAddressPerson;//邮寄信息地址实体bean

	public RopAddressPerson getRopAddressPerson() {
		return ropAddressPerson;
	}
	public void setRopAddressPerson(RopAddressPerson ropAddressPerson) {
		this.ropAddressPerson = ropAddressPerson;
	}
	public boolean isMobileCanChecked() {
		return mobileCanChecked;
	}
	public void setMobileCanChecked(boolean mobileCanChecked) {
		this.mobileCanChecked = mobileCanChecked;
	}
	public String getGuarantee() {
		return guarantee;
	}
	public void setGuarantee(String guarantee) {
		this.guarantee = guarantee;
	}
	public String getSigKey() {
		return sigKey;
	}
	public void setSigKey(String sigKey) {
		this.sigKey = sigKey;
	}

	public String getCmtCreateTime() {
		return cmtCreateTime;
	}

	public void setCmtCreateTime(String cmtCreateTime) {
		this.cmtCreateTime = cmtCreateTime;
	}

	public void setPrependPay(boolean prependPay){
		this.prependPay = prependPay;
	}
	public boolean isPrependPay(){
		return prependPay;
	}

	public void setPayToAlsaria(boolean payToAlsaria){
		this.payToAlsaria = payToAlsaria;
	}
	public boolean isPayToAlsaria(){
		return payToAlsaria;
	}

	public HotelEverydayDetailData getPriceDetail() {
		return priceDetail;
	}

	public void setPriceDetail(HotelEverydayDetailData priceDetail) {
		this.priceDetail = priceDetail;
	}

	public String getCompactInfo() {
		return compactInfo;
	}

	public void setCompactInfo(String compactInfo) {
		this.compactInfo = compactInfo;
	}

	/**
	 * Under JavaBeans naming, isEContractConfirmed maps to the property EContractConfirmed,
	 * because a name whose first two letters are capitals keeps its capitals. The field is
	 * eContractConfirmed, so name-based mapping by accessor and by field differ.
	 */
	public boolean isEContractConfirmed() {
		return eContractConfirmed;
	}

	public void setEContractConfirmed(boolean eContractConfirmed) {
		this.eContractConfirmed = eContractConfirmed;
	}

	private boolean eContractConfirmed;

	/**
	 * placeName is declared just below its accessors.
	 */
	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	private String placeName;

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

	/**
	 * Held as a String rather than a boolean, and it has no accessors, so callers cannot reach it
	 * through this class's methods.
	 */
	private String invoiceStatus;//是否可以申请发票
	
	public String getNotAllowTips() {
		return notAllowTips;
	}

	public void setNotAllowTips(String notAllowTips) {
		this.notAllowTips = notAllowTips;
	}

	public String getBookPreSellUrl() {
		return bookPreSellUrl;
	}

	public void setBookPreSellUrl(String bookPreSellUrl) {
		this.bookPreSellUrl = bookPreSellUrl;
	}

	/**
	 * Separate from paySuccessTips; the getter returns this map itself.
	 */
	public Map<String, String> getPreSellOrderPaySuccessTips() {
		return preSellOrderPaySuccessTips;
	}

	public void setPreSellOrderPaySuccessTips(Map<String, String> preSellOrderPaySuccessTips) {
		this.preSellOrderPaySuccessTips = preSellOrderPaySuccessTips;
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
	 * Returns a String despite the is prefix. JavaBeans introspection treats is-getters only as
	 * boolean getters, so bean tools see traveLockCopy as having only a setter.
	 */
	public String isTraveLockCopy() {
		return traveLockCopy;
	}

	public void setTraveLockCopy(String traveLockCopy) {
		this.traveLockCopy = traveLockCopy;
	}

	/**
	 * The channel list is returned as stored and may be null.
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

	public String getProductNameForPay() {
		return productNameForPay;
	}

	public void setProductNameForPay(String productNameForPay) {
		this.productNameForPay = productNameForPay;
	}

	public String getProductDestId() {
		return productDestId;
	}

	public void setProductDestId(String productDestId) {
		this.productDestId = productDestId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	/**
	 * orderStatus is never read by the derived status methods; use getViewOrderStatus for what
	 * they check.
	 */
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

	/**
	 * The value the four order-state methods above compare against.
	 */
	public String getViewOrderStatus() {
		return viewOrderStatus;
	}

	public void setViewOrderStatus(String viewOrderStatus) {
		this.viewOrderStatus = viewOrderStatus;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLeaveTime() {
		return leaveTime;
	}

	public void setLeaveTime(String leaveTime) {
		this.leaveTime = leaveTime;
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
	 * Stored flag; it is not derived from viewOrderStatus.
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
	 * Latitude and longitude default to 0.0, and 0,0 is a real coordinate, so an unset location
	 * cannot be told apart from one at that point by value alone.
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
	 * zhPaymentTarget and zhViewOrderStatus are separate from paymentTarget and viewOrderStatus;
	 * the derived methods read only viewOrderStatus.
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

	/**
	 * greyBtn is independent of preSellBtnGrey; each is set on its own.
	 */
	public boolean isGreyBtn() {
		return greyBtn;
	}

	public void setGreyBtn(boolean greyBtn) {
		this.greyBtn = greyBtn;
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

	/**
	 * Returns the double form; the text waitPayAmout is kept separately.
	 */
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

	/**
	 * cmtValid defaults to false and is not derived from zhAuditStatu or isAudit.
	 */
	public boolean isCmtValid() {
		return cmtValid;
	}

	public void setCmtValid(boolean cmtValid) {
		this.cmtValid = cmtValid;
	}

	public boolean isShowRepurchaseForComment() {
		return showRepurchaseForComment;
	}

	public void setShowRepurchaseForComment(boolean showRepurchaseForComment) {
		this.showRepurchaseForComment = showRepurchaseForComment;
	}

	/**
	 * 非空时附加跳转评论列表的参数
	 */
	public String getPoiUrl() {
		// A non-empty URL gets "?goCommentList=true" appended on each call: "poi/12" becomes
		// "poi/12?goCommentList=true". Null or an empty string comes back unchanged, since
		// TextUtils.isEmpty is true for both. The stored field is never modified, so repeated
		// calls do not stack the suffix.
		return !TextUtils.isEmpty(poiUrl) ? poiUrl + "?goCommentList=true" : poiUrl;
	}

	/**
	 * Stores the raw URL. Passing getPoiUrl's result back in here would store the suffix, and the
	 * next read would append it a second time.
	 */
	public void setPoiUrl(String poiUrl) {
		this.poiUrl = poiUrl;
	}
}
