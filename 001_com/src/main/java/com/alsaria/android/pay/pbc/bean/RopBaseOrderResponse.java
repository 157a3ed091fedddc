/*
 * Carries one order's data as a serializable bean: identifiers, status codes, money amounts held
 * as double, flags that switch buttons and payment options, display URLs, and nested lists and
 * maps of items, persons, payment channels and addresses. State sits in a mix of public fields,
 * read and written directly, and private fields reached through get/set or is/set pairs that store
 * and return values unchanged. Only a few members derive anything: the status predicates compare
 * viewOrderStatus, paymentStatus or resourceConfirmStatus with fixed codes, orderPayCompleted also
 * weighs oughtAmountYuan, getPoiUrl appends a query flag, and the main client item falls back to
 * mainBasicOrderItem. No member validates input or synchronizes access.
 */
package com.alsaria.android.pay.pbc.bean;

import android.text.TextUtils;

import com.alsaria.android.foundation.bean.HotelEverydayDetailData;
import com.alsaria.base.bean.base.RopOrdPersonBaseVo;
import com.alsaria.base.bean.base.RopOrderMobilePayment;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Java serialization writes every non-static, non-transient field, so each object placed in the
 * nested fields (items, persons, addresses, payment channels, strategies and the like) must itself
 * be serializable, or writing an instance throws NotSerializableException.
 */
public class RopBaseOrderResponse implements Serializable {

    /**
     * Fixed at 1L so the serialized form stays readable across field changes that default
     * serialization tolerates, such as added fields; changing this value makes instances
     * serialized earlier fail to read back with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String orderStatus;
    private String paymentStatus;
    private String bizType;
    /**
     * Money amounts in this class are plain doubles, stored and returned as given; nothing here
     * rounds them or converts currency.
     */
    private double totalExpressPrice;
    private String guarantee;
    private boolean payToAlsaria;
    private String paymentTarget;
    private String createTime;
    private String viewOrderStatus;
    private String remark;
    private String visitTime;
    private String image;
    private String wapUrl;
    /**
     * Public fields such as this one have no accessors, so callers read and write them directly
     * and no fallback or formatting applies on the way.
     */
    public String visitTimeForShow;
    private String leaveTime;
    public String productName;
    private String productAddress;
    /**
     * Both lists are held by reference: the setters store the caller's list and the getters return
     * that same list, so changes made through either side show on the other; each stays null until
     * set.
     */
    private List<RopOrderItemBaseVo> orderItemList;
    private List<RopOrdPersonBaseVo> orderPersonList;
    /**
     * Fallback for the main client item: getMainClientOrderItemBaseVo returns this whenever
     * mainClientOrderItemBaseVo is null, and the setter copies it in when given null.
     */
    public RopOrderItemBaseVo mainBasicOrderItem;
    /**
     * Read it through getMainClientOrderItemBaseVo rather than directly, since the field alone may
     * be null while the getter still yields mainBasicOrderItem.
     */
    private RopOrderItemBaseVo mainClientOrderItemBaseVo;
    private boolean canCancel;
    private boolean canToPay;
    private double actualPay;
    private String categoryCode;
    /**
     * bookSize and bookTimeSize start as empty strings rather than null, so a freshly built
     * instance returns non-null values until something overwrites them, possibly with null.
     */
    public String bookSize = "";
    public String bookTimeSize = "";
    private String zhPaymentTarget;
    private String zhViewOrderStatus;
    private boolean repurchase;
    private boolean businessBuOrder;
    private boolean mobileCanChecked;
    // 能否申请退改
    public boolean canIntlLvfCancel;
    public boolean displayCtsPay;//能否插入直订游支付
    public boolean useCtsPay; //是否使用直订游支付
    public boolean canUseCtsPay; //能否使用直订游
    public boolean hideCtsPayTime;//支付直订游支付组件中的"下单x分钟内"
    public boolean openCtsBankPayment; //是否开启直订游网关支付
    public LittleDonkeyIouPayVo btPayVo; //直订游支付分期详情
    private boolean offlineBuOrOTO; // 离线业务订单

    // 车导订单按钮控制
    public boolean canBusPay;
    public boolean canBusCancel;
    // 是否可以申请车导退改
    public boolean canCarCancel;
    public boolean canCarPay;
    // 能否插入VIP服务产品并申请退改
    public boolean canVipCancel;
    // 能否插入VIP服务产品支付
    public boolean canVipPay;

    public String type;

    private boolean traveLockFlag;

    private String traveLockCopy;

    private HotelCancelStrategy hotelCancelStrategy;
    // 支付倒计时，单位为秒
    private int seconds;

    private String cashBizType;
    private String objectType;
    /**
     * cashAccountValid and tempCloseCashAccountPay are separate flags; no method combines them, so
     * both have to be checked on their own.
     */
    private boolean cashAccountValid;
    private boolean tempCloseCashAccountPay;
    private String cashPaymentType;
    private String sigKey;
    private double bonusPaidAmount;
    private double bonus;
    private double actBonus;
    private boolean hasResourceAmple;
    private HotelEverydayDetailData priceDetail;
    private String productNameForPay;
    /**
     * travelSurveyUrl, subOrderId, contactPhone, h5Url, subCompanyCode, deleteFlag, invoiceMode
     * and the other fields given "" share the non-null default described for bookSize.
     */
    public String travelSurveyUrl = "";
    private String visaOrderProgressUrl;
    private String visaNodeName;
    private List<PromBuyModel> promBuyPresentList;
    // wifi产品
    private String wifiPhoneDetailUrl;
    private String telPhone;
    public String subOrderId = "";
    private List<RopPickingPoints> ropPickingPoints;//上车点信息
    private boolean imagePdfFlag; //是否需要pdf
    private String expressAddress; //物流地址
    private boolean prependPay;
    private String passCodeId;
    // 微信分享
    private boolean canShare;
    private String shareWeiXinContent;
    private String shareWeiBoContent;
    private String shareContentTitle;

    /**
     * Keyed by String and stored by reference; its iteration order depends on the Map
     * implementation the caller supplies.
     */
    private Map<String, WifiPhoneMapmodel> wifiPhoneMap;
    //个性化收货地址
    private RopOrdAddress ropOrdAddress;
    private RopAddressPerson ropAddressPerson;
    private double maxPayMoney;

    private String placeId;
    private String fileId;
    public String contactPhone = "";
    public String ticketDetailUrl;
    private String placeType;
    public OrderPayBonusInfo ticketOrderBounsVO;//优惠包信息

    public String contactName;

    private boolean traveDelayFlag;

    private String isAudit;

    private String zhAuditStatu;

    private String poiUrl;

    private boolean showRepurchaseForComment;
    private String checkInTimeInfo;//入住时间，退房时间信息
    /**
     * Private with no accessor in this class; only resourceConfirming and resourceFonfirmLack read
     * it. A null value, or any code other than UNCONFIRMED, BEFOLLOWUP and LACK, makes both return
     * false.
     */
    private String resourceConfirmStatus;
    // 是否显示“申请退款”按钮
    private boolean showRefundOnlineBtn;
    /**
     * Independent of showRefundOnlineBtn: the class never derives one from the other, so the two
     * flags must be checked separately, and notAllowTips is likewise just stored text.
     */
    private boolean allowRefundOnline;
    private String notAllowTips;
    public String ticketVoucherUrl;
    public String stayNum;

    public boolean canConfirm;
    public String servicePhone;
    public       String                  h5Url                   = "";

    private String cmtType; //评论类型
    private String cmtCreateTime; //评论时间
    private String cmtContent;//评论内容
    public       String                  bargainDesc;
    public double lvpoundAmountYuan;
    public String cancelOrderUrl;
    public List<String> hotelPersonList;
    public boolean showBargainProgressBtn;//是否显示分享议价、查看详情按钮
    public boolean showStartBargainBtn;//是否显示发起议价按钮
    public String departureCity;//出发地
    public String departureDate;//出发日期
    public String subCompanyCode = "";//分公司编码
    public String takeOffTime;//飞机起飞时间
    public String flightNo;//航班号
    public String flightFrontRouteName;
    public String deleteFlag = "";//订单删除标志
    public RopTravelInfoExtensionVO ropTravelInfoExtensionVO;
    public ConnectsPropVO connectsPropVO;
    //新零售
    public String newRetailIndexUrl;
    public String newRetailPaySuccessUrl;
    public String wxappKjUrl;
    public int validDay;
    public String preSaleFlag;
    public String departureStation;
    public String arrvStation;
    public String insuranceCancelStrategy;
    public boolean orCodeOrder;
    public String showDuration;
    public boolean showTicketVoucher;
    public int exchangeNum;
    public List<String> showTicketSeatsRegionInfo;
    public boolean pickForFlight;
    public String pickUpAddress;//地址
    public String quantityForShow;//数量
    public String isYongLeTicket;
    public boolean firstPlayBtnFlag;
    public String fromTime;
    private int score;
    public String presaleQuantity;//预定容量
    /**
     * The only boolean here that defaults to true, so a new instance reports the survey button as
     * shown until the field is set to false.
     */
    public boolean hasTravelSurvey = true;//是否显示满意度调查按钮
    public String groupPoolingUrl;//凑团url
    public double backstagePayMoneyYuan;
    public       double                  hyconBalanceAllYuan;
    /**
     * fintechIsShow and fintechIsAvailable are strings, not booleans, and default to empty; their
     * meaning depends on the codes a caller compares them with.
     */
    public       String                  fintechIsShow           = "";
    public       String                  fintechIsAvailable      = "";
    /**
     * The fintech and hycon amounts are independent doubles; the class never sums them or checks
     * one against another, so fintechPayedMoneyYuan is not derived from fintechMoneyYuan and
     * fintechBalanceYuan.
     */
    public       double                  fintechMoneyYuan;
    public       double                  fintechBalanceYuan;
    public       double                  fintechPayedMoneyYuan;
    public       double                  payVerticalReduction;
    public       double                  discountsYuan;
    public       double                  totalAmount;
    public       double                  hyconBalanceYuan;
    public       double                  hyconPayedMoneyYuan;
    /**
     * A count stored on its own; nothing keeps it equal to the size of paymentChannels.
     */
    public       int                     payChannelNum;
    public       String                  invoiceMode             = "";
    public       int                     installment;
    public       String                  payFinishUrl;
    public       String                  unPayExchangOrderId;
    public       boolean                 editTravFlag;
    public       boolean                 zhimaUnfinishedOrderFlag;
    public       String                  zhimaAuthSuccessURL;
    public       String                  zhimaAuthFailURL;
    public       String                  zhimaIdCardNo;
    public       String                  zhimaContactName;
    public       String                  zhimaContactMobile;
    /**
     * 是否显示分享奖励
     */
    public       boolean                 showShareReward;
    public       String                  routeType;

    public       boolean                 firstPlayOrder;
    public       String                  deptStation;

    public String accInsDelayContent;
    public String accInsDelayOrder;
    public boolean allowNotRefundOnline;
    public boolean alreadyRescheduled;
    private int amount;
    public String arriveCity;
    public String arrvCity;
    public double bonusBalance;
    public int bookingSize;
    public boolean brandTag;
    public String brandTicketId;
    public String buCode;
    /**
     * Nested map held by reference: the outer and inner maps are whatever the caller supplied, and
     * getBusStopInfo hands back the same outer map, so edits made through it change this instance.
     */
    private Map<String, Map<String, String>> busStopInfo;
    public boolean canIntlLvfPay;
    private boolean canSendCert;
    private boolean canSplitToPay;
    public String cancelReason;
    public boolean cardKangLvFlag;
    public double cashPaidAmountYuan;
    private String cashRefundYuan;
    private ClientDestVo clientDestVo;
    private List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList;
    public String cmCategoryName;
    private List<String> cmtPictures;
    private boolean cmtValid;
    public boolean complaintButtonShow;
    public String complaintButtonText;
    public String complaintButtonUrl;
    public String departureTime;
    public String deptCity;
    private String fatherCategoryCode;
    /**
     * Distinct from fromTime, which differs only in letter case; each holds its own value and
     * neither is copied into the other.
     */
    public String fromtime;
    public double giftCardAmount;
    /**
     * No check keeps giftCardCount at or below giftCardMaxCount; both are assigned directly.
     */
    public int giftCardCount;
    public int giftCardMaxCount;
    public String giftCardStatus;
    private boolean greyBtn;
    public String groupAdviceNoteCreateTime;
    public String groupAdviceNoteFileName;
    public String groupAdviceNoteUrl;
    /**
     * Declared as LinkedHashMap, so iterating its keys follows insertion order; each key maps to
     * its own list of items.
     */
    public LinkedHashMap<String, List<RopOrderItemBaseVo>> groupOrderItemMap;
    public boolean hasGroupAdviceNote;
    public String hotelContactMobile;
    private String hotelDetailUrl;
    public String idCardNo;
    public String idCardType;
    public String inceptionEndDate;
    public String inceptionStartDate;
    public boolean insuranceCanceledFlag;
    public int insuranceDay;
    public List<RopInsureOrderInfo> insureOrderList;
    public List<RopIntilFlightOrderDetail> intilFlightOrderDetails;
    private String isBest;
    public String lvfHotelUrl;
    public String miniProgramId;
    private boolean needResourceConfirm;
    public String num;
    public String onlineSelection;
    public String orderConfirmUrl;
    public String orderContractUrl;
    public String orderDetailUrl;
    public String orderListUrl;
    public String orderMainId;
    public String orderNo;
    public boolean orderTracking;
    /**
     * Read by orderPayCompleted: any value at or below zero, including the default 0.0 of an
     * instance never filled, makes that method return true whatever the status.
     */
    private double oughtAmountYuan;
    /**
     * A separate String; nothing keeps it in step with the double oughtAmountYuan, so the two can
     * differ.
     */
    public String oughtAmountYuanStr;
    public String packageName;
    /**
     * Array held by reference and public, so its elements can be replaced in place by any holder
     * of the instance.
     */
    public String[] passengerNameArray;
    private Map<String, String> paySuccessTips;
    private List<RopOrderMobilePayment> paymentChannels;
    public String pickUpDateTime;
    private String placeName;
    private String point;
    private String productDestId;
    public String productDetailUrl;
    public String productId;
    private String productTypeForSuper;
    public boolean promotedOrder;
    public boolean refundKangLvCardFlag;
    private String refundStatusDetail;
    public String rescheduleTips;
    public boolean rescheduledBtnGrey;
    public String returnAddress;
    public String returnDateTime;
    private String routeBizType;
    public String routeCancelStrategy;
    public String routeNum;
    public boolean routeRepurchaseShowButton;
    private String saleChannel;
    public boolean showGroupAdviceNote;
    private boolean showRefundDetailBtn;
    public String totime;
    public boolean travDelayFlag;
    public String travelShow;
    private List<TravellerConfirmsVo> travellerConfirms;
    public String useTime;
    public boolean viewRescheduledBtn;
    public String visitTimeStr;
    /**
     * Not consulted by orderPayCompleted, which looks only at oughtAmountYuan and viewOrderStatus.
     */
    private double waitPayAmoutYuan;
    public String zhOrderViewState;
    public String zhTripType;
    /**
     * Empty-string defaults again: these nine fields read as non-null on a new instance.
     */
    public String depLocationName = "";
    public String arrLocationName = "";
    public String bookTime = "";
    public String redirectH5Url = "";
    public String pickUpTime = "";
    public String pickUpStoreName = "";
    public String returnTime = "";
    public String returnStoreName = "";
    public String vehicle = "";

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<TravellerConfirmsVo> getTravellerConfirms() {
        return travellerConfirms;
    }

    public void setTravellerConfirms(List<TravellerConfirmsVo> travellerConfirms) {
        this.travellerConfirms = travellerConfirms;
    }

    /**
     * Reads the String traveLockCopy; traveLockFlag is the separate boolean returned by
     * isTraveLockFlag.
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
     * Returns the stored list itself, not a copy, and null if it was never set, so callers
     * iterating it should test for null.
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
     * Stored as given; the class does not compare it with actualPay or oughtAmountYuan.
     */
    public double getMaxPayMoney() {
        return maxPayMoney;
    }

    public void setMaxPayMoney(double maxPayMoney) {
        this.maxPayMoney = maxPayMoney;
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

    /**
     * bonusPaidAmount, bonus and actBonus are three independent values; none is computed from the
     * others here.
     */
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
     * Accessor pair for the imagePdfFlag field, under these method names.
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

    /**
     * Independent of oughtAmountYuan and waitPayAmoutYuan; no method here derives one from
     * another.
     */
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

    /**
     * Returns mainClientOrderItemBaseVo, or mainBasicOrderItem when it is null, and null when both
     * are. Example: with only mainBasicOrderItem = A set the result is A; after
     * setMainClientOrderItemBaseVo(B) it is B.
     */
    public RopOrderItemBaseVo getMainClientOrderItemBaseVo() {
        return mainClientOrderItemBaseVo == null ? mainBasicOrderItem : mainClientOrderItemBaseVo;
    }

    /**
     * A null argument stores mainBasicOrderItem when that is set; any other argument is stored
     * as given. Example: with mainBasicOrderItem = A, setMainClientOrderItemBaseVo(B) stores B,
     * and a call with null stores A.
     */
    public void setMainClientOrderItemBaseVo(
            RopOrderItemBaseVo mainClientOrderItemBaseVo) {
        // The fallback is copied at call time, not linked: a null argument with mainBasicOrderItem
        // = A stores A, and a later mainBasicOrderItem = C still leaves the getter returning A. If
        // both are null, null is stored and the getter keeps following mainBasicOrderItem, so
        // setting it to C afterwards makes the getter return C.
        if (mainClientOrderItemBaseVo == null
                && this.mainBasicOrderItem != null) {
            this.mainClientOrderItemBaseVo = mainBasicOrderItem;
            return;
        }
        this.mainClientOrderItemBaseVo = mainClientOrderItemBaseVo;
    }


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
     * orderCanToPay returns this same flag unchanged.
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

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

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

    public double getOughtAmountYuan() {
        return oughtAmountYuan;
    }

    public void setOughtAmountYuan(double oughtAmountYuan) {
        this.oughtAmountYuan = oughtAmountYuan;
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

    public List<ClientOrdOrderAmountItemVo> getClientOrdOrderAmountItemVoList() {
        return clientOrdOrderAmountItemVoList;
    }

    public void setClientOrdOrderAmountItemVoList(
            List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList) {
        this.clientOrdOrderAmountItemVoList = clientOrdOrderAmountItemVoList;
    }

    public boolean isNeedResourceConfirm() {
        return needResourceConfirm;
    }

    public void setNeedResourceConfirm(boolean needResourceConfirm) {
        this.needResourceConfirm = needResourceConfirm;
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

    /**
     * isAudit is a String, so this getter returns the stored text, null included, not a boolean.
     */
    public String getIsAudit() {
        return isAudit;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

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

    public ClientDestVo getClientDestVo() {
        return clientDestVo;
    }

    public void setClientDestVo(ClientDestVo clientDestVo) {
        this.clientDestVo = clientDestVo;
    }


    public String getRouteBizType() {
        return routeBizType;
    }

    public void setRouteBizType(String routeBizType) {
        this.routeBizType = routeBizType;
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

    /**
     * True only for the exact codes UNCONFIRMED or BEFOLLOWUP; calling equals on the literal lets
     * a null status give false instead of throwing, and matching is case-sensitive, so a
     * lower-case code gives false.
     */
    public boolean resourceConfirming() {
        return "UNCONFIRMED".equals(resourceConfirmStatus)
                || "BEFOLLOWUP".equals(resourceConfirmStatus);
    }

    /**
     * True only when resourceConfirmStatus is exactly LACK; it is never true together with
     * resourceConfirming, since that one matches other codes.
     */
    public boolean resourceFonfirmLack() {
        return "LACK".equals(resourceConfirmStatus);
    }

    /**
     * Checks viewOrderStatus, not orderStatus; the two are separate fields and may hold different
     * codes.
     */
    public boolean orderCancel() {
        return "CANCEL".equals(viewOrderStatus);
    }

    /**
     * Amount test first: oughtAmountYuan <= 0 is enough, otherwise viewOrderStatus must be PAYED
     * or COMPLETE. Examples: 0.0 with UNVERIFIED gives true, 120.5 with PAYED gives true, 120.5
     * with CANCEL gives false. A NaN amount fails the comparison and leaves the decision to the
     * status.
     */
    public boolean orderPayCompleted() {
        return oughtAmountYuan <= 0 || orderPayedComplete();
    }

    /**
     * Returns the canToPay flag alone; it does not consult viewOrderStatus, paymentStatus or any
     * amount, so it can be true while orderPayCompleted is also true.
     */
    public boolean orderCanToPay() {
        return isCanToPay();
    }

    /**
     * True for the exact codes APPROVING or UNVERIFIED in viewOrderStatus; null or any other code
     * gives false.
     */
    public boolean orderConfirming() {
        return "APPROVING".equals(viewOrderStatus)
                || "UNVERIFIED".equals(viewOrderStatus);
    }

    /**
     * Reads viewOrderStatus, while orderPaymentStatus reads the separate paymentStatus field, so
     * the two can disagree for one order: viewOrderStatus COMPLETE with paymentStatus null makes
     * this true and that false.
     */
    public boolean orderPayedComplete() {
        return "PAYED".equals(viewOrderStatus)
                || "COMPLETE".equals(viewOrderStatus);
    }

    /**
     * True only when paymentStatus is exactly PAYED; COMPLETE in this field does not count, unlike
     * in orderPayedComplete.
     */
    public boolean orderPaymentStatus() {
        return "PAYED".equals(paymentStatus);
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
     * Appends the query flag on each call while the stored field stays raw, so
     * setPoiUrl(getPoiUrl()) would add it twice. TextUtils.isEmpty is true for null and for a
     * zero-length string, and both come back as stored. Example: poi/12 gives
     * poi/12?goCommentList=true; the suffix always begins with ?, whatever the stored value
     * already contains.
     */
    public String getPoiUrl() {
        return !TextUtils.isEmpty(poiUrl) ? poiUrl + "?goCommentList=true" : poiUrl;
    }

    /**
     * Stores the URL without the suffix; only getPoiUrl adds it.
     */
    public void setPoiUrl(String poiUrl) {
        this.poiUrl = poiUrl;
    }

    /**
     * The comment fields cmtType, cmtCreateTime, cmtContent, cmtPictures and cmtValid are set
     * independently; none is derived from another.
     */
    public String getCmtCreateTime() {
        return cmtCreateTime;
    }

    public void setCmtCreateTime(String cmtCreateTime) {
        this.cmtCreateTime = cmtCreateTime;
    }
}
