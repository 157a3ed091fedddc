/*
 * Holds one order's detail data for display and payment as plain fields with getter and setter
 * pairs. Setters store exactly what they are given, with no checks. The only logic is in four
 * status predicates: orderCancel, orderPayCompleted, orderWaitPay and orderConfirming. They
 * compare viewOrderStatus with Constants.ViewOrderStatus values, and orderPayCompleted also reads
 * oughtAmountYuan. No other field is derived from another, so paired fields such as an amount held
 * both as a String and as a double stay in step only if whoever fills the model sets both. The
 * class implements Serializable, so instances can be written whole through Java serialization.
 */
package com.tellevio.android.orderpay.model;

import com.alsaria.base.constant.Constants;
import com.alsaria.storage.model.ClientOrdOrderAmountItemVo;
import com.alsaria.storage.model.HotelCancelStrategy;
import com.alsaria.storage.model.HotelEverydayDetailData;
import com.alsaria.storage.model.PromBuyModel;
import com.alsaria.storage.model.RopAddressPerson;
import com.alsaria.storage.model.RopOrdAddress;
import com.alsaria.storage.model.RopOrdPersonBaseVo;
import com.alsaria.storage.model.RopOrderItemBaseVo;
import com.alsaria.storage.model.RopOrderMobilePayment;
import com.alsaria.storage.model.RopPickingPoints;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 订单详细展示页面订单内容
 */
@Deprecated
public class BookOrderVSTDetailModel implements Serializable{

    /**
     * Java serialization checks this number when reading a stream. Changing it makes instances
     * written under the old value fail with InvalidClassException. Adding or removing fields while
     * keeping the number is the compatible path.
     */
    private static final long serialVersionUID = -1216584740444258415L;
    private String orderId;
    private String orderMainId;
    private String categoryCode;
    private String fatherCategoryCode;
    private String productName;
    private String orderStatus;
    private String bizType;
    private String objectType;
    private String waitPaymentTime;
    /**
     * Every status predicate below keys off this string alone, plus oughtAmountYuan for payment
     * completion. None of them read orderStatus or zhViewOrderStatus, so setting those changes no
     * predicate result.
     */
    private String viewOrderStatus;
    private String zhViewOrderStatus;
    private String paymentTarget;
    private String zhPaymentTarget;
    /**
     * Times here and in leaveTime and createTime are kept as raw Strings. Nothing in the class
     * parses or validates them, so their format is whatever the source supplied.
     */
    private String visitTime;
    /**
     * Held as a double and not rounded by the setter. A value such as 0.1 is stored as the nearest
     * binary fraction, so sums or exact comparisons of these money doubles can be off by a tiny
     * amount.
     */
    private double actualPay; //应付现金。
    private String waitPayAmout; //待支付现金。
    private String productAddress;
    private String productNameForPay;
    private String userId;
    private String leaveTime; //出发时间。
    private String telPhone; //联系电话。
    private String createTime;
    private String shareWeiXinContent;
    private String shareWeiBoContent;
    private String shareContentTitle;
    private String wapUrl;
    private String hotelDetailUrl;
    //城市id
    private String productDestId;
    /**
     * This getter and the other List and Map getters return the stored object itself, not a copy.
     * Edits a caller makes through the returned list show up in this model, and the getter returns
     * null until the setter has run.
     */
    private List<PromBuyModel> promBuyPresentList;  //买赠列表
    /**
     * An integral long, so unlike the double money fields it cannot hold a fraction.
     * cashRefundYuan is a separate String that is not computed from this value.
     */
    private long cashRefund;
    private String guarantee;
    private String resourceStatus;
    private String resourceConfirmStatus;
    /**
     * setSeconds stores any int, including zero or negative values. Nothing in this class counts
     * the value down or keeps it current.
     */
    private int seconds;//倒计时时间，单位秒。
    /**
     * Stored as given. No method here compares it with oughtAmountYuan, actualPay or the other
     * amounts.
     */
    private double maxPayMoney;
    /**
     * Starts false, so a model where this was never set reports cash account payment as open.
     */
    private boolean tempCloseCashAccountPay; //暂时关闭现金账户支付，true为关闭, false为打开。
    private String cashRefundYuan;
    private double totalExpressPrice;//邮寄地址的邮寄费用。
    private List<RopOrderMobilePayment> paymentChannels;//支付渠道集合。
    private List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList;//付款明细

    /**
     * Separate from the String waitPayAmout. setWaitPayAmoutYuan writes only this double, so the
     * two can disagree.
     */
    private double waitPayAmoutYuan;

    //当前余额。
    private double bonusBalance;
    /**
     * bonusBalance, bonus, bonusPaidAmount and actBonus are four independent doubles. No method
     * relates them; for example, nothing stops bonusPaidAmount from exceeding bonusBalance.
     */
    private double bonus ;

    //余额支付的金额-实际使用余额支付的金额。
    private double bonusPaidAmount;
    private double actBonus;

    private String paymentType;//支付类型。
    private String paymentStatus;
    private String currencyCode;
    private String remark;

    private String cashBizType;
    private String cashPaymentType;
    //是否支持现金账户支付。
    private boolean cashAccountValid;
    private boolean mobileCanChecked;
    private boolean payToAlsaria;
    //应付金额-支付金额-返现金额=客人实际还需支付金额。
    private double oughtAmountYuan; //0代表已经支付了。

    /**
     * String counterpart of oughtAmountYuan. The class never converts between the two, and
     * orderPayCompleted reads only the double, so a value placed here alone has no effect on that
     * check.
     */
    private String oughtAmount;

    /**
     * The explicit false initializers here and on unPay, canToPay and payed match Java's default.
     * Every boolean flag in the class starts false until its setter runs.
     */
    private boolean prependPay = false; // 是否拆分支付
    private boolean partPay;

    // 是否可以支付
    private boolean unPay = false;
    private boolean canToPay = false;
    private boolean payed = false;
    private boolean canSendCert;
    private boolean canUseRefund;

    /**
     * Latitude and longitude both start at 0.0, which is itself a valid coordinate. These fields
     * alone cannot tell an unset position from one at 0,0.
     */
    private double latitude; //纬度
    private double longitude;//经度
    private String placeType; //交通方式
    private String expressAddress; //终点坐标（详细地址）

    private String routeTravelUrl;
    private String routeBizType;

    //是否可以分拆支付
    private boolean canSplitToPay;
    /**
     * Independent of canSplitToPay and prependPay. No code here keeps the payment-mode flags
     * consistent with each other.
     */
    private boolean needPayMentType;
    private boolean needResourceConfirm;

    //取消时间
    private String cancelTime;
    private String lastCancelTime;
    private String cancelReason;

    //是否可以取消
    private boolean canCancel;

    private RopOrdAddress ropOrdAddress;
    //保存wifi云手机的url
    private String wifiPhoneDetailUrl;
    private String notAllowTips;

    private List<RopPickingPoints> ropPickingPoints;

    private boolean repurchase;

    //是否可以分享
    private boolean canShare;

    private boolean greyBtn;

    //退款详情按钮
    private boolean showRefundDetailBtn;

    private boolean allowRefundOnline;//是否允许使用原路退款
    private boolean showRefundOnlineBtn; //原路退款

    private String refundStatusDetail;//退款状态详情

    private String sigKey;
    private String userNo;
    private List<RopOrderItemBaseVo> orderItemList; //子订单信息集合。
    private List<RopOrdPersonBaseVo> orderPersonList;//出游人信息集合
    /**
     * Same type as the entries of orderItemList but set separately. Nothing here checks that it is
     * one of those entries or that the list is non-empty.
     */
    private RopOrderItemBaseVo mainClientOrderItemBaseVo;
    private String image;

    private boolean needEContract;
    private boolean eContractConfirmed;
    private String checkInTimeInfo;
    private String saleChannel;
    private boolean businessBuOrder;

    private String zhOrderViewState;

    private String visaNodeName;//"签证进度"
    private String visaOrderProgressUrl;//"签证进度url"
    private boolean offlineBuOrOTO; //酒店线下分销订单

    private boolean hasResourceAmple; //时间单价资源是否是充足

    private boolean hasGroupAdviceNote; //是否显示集合地点和时间

    //支付真成功2次确认弹框信息
    private Map<String,String> paySuccessTips;

    private boolean travellerDelayFlag;

    public boolean isTravellerDelayFlag() {
        return travellerDelayFlag;
    }

    public void setTravellerDelayFlag(boolean travellerDelayFlag) {
        this.travellerDelayFlag = travellerDelayFlag;
    }

    public boolean isOfflineBuOrOTO() {
        return offlineBuOrOTO;
    }

    public void setOfflineBuOrOTO(boolean offlineBuOrOTO) {
        this.offlineBuOrOTO = offlineBuOrOTO;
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

    public Map<String,String> getPaySuccessTips() {
        return paySuccessTips;
    }

    /**
     * Serializing the model also serializes this map. The Map passed here, and its contents, must
     * be serializable, or writing the model throws NotSerializableException.
     */
    public void setPaySuccessTips(Map<String,String> paySuccessTips) {
        this.paySuccessTips = paySuccessTips;
    }
    
    public String getWifiPhoneDetailUrl() {
        return wifiPhoneDetailUrl;
    }

    public void setWifiPhoneDetailUrl(String wifiPhoneDetailUrl) {
        this.wifiPhoneDetailUrl = wifiPhoneDetailUrl;
    }

    public String getNotAllowTips() {
        return notAllowTips;
    }

    public void setNotAllowTips(String notAllowTips) {
        this.notAllowTips = notAllowTips;
    }

    public boolean isPrependPay() {
        return prependPay;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }

    public boolean isGreyBtn() {
        return greyBtn;
    }

    public void setGreyBtn(boolean greyBtn) {
        this.greyBtn = greyBtn;
    }

    public String getRefundStatusDetail() {
        return refundStatusDetail;
    }

    public void setRefundStatusDetail(String refundStatusDetail) {
        this.refundStatusDetail = refundStatusDetail;
    }

    public boolean isShowRefundDetailBtn() {
        return showRefundDetailBtn;
    }

    public void setShowRefundDetailBtn(boolean showRefundDetailBtn) {
        this.showRefundDetailBtn = showRefundDetailBtn;
    }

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

    public void setPrependPay(boolean prependPay) {
        this.prependPay = prependPay;
    }

    /**
     * Declared among the accessors rather than with the other fields, as ropAddressPerson is
     * below. Field position has no effect on access, and Java serialization matches fields by
     * name, not by order.
     */
    private HotelCancelStrategy hotelCancelStrategy;

    private boolean normal;//预授权

    private HotelEverydayDetailData priceDetail;


    public HotelCancelStrategy getHotelCancelStrategy() {
        return hotelCancelStrategy;
    }

    public void setHotelCancelStrategy(HotelCancelStrategy hotelCancelStrategy) {
        this.hotelCancelStrategy = hotelCancelStrategy;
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

    private RopAddressPerson ropAddressPerson;

    public RopAddressPerson getRopAddressPerson() {
        return ropAddressPerson;
    }

    public void setRopAddressPerson(RopAddressPerson ropAddressPerson) {
        this.ropAddressPerson = ropAddressPerson;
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

    public String getSaleChannel() {
        return saleChannel;
    }

    public void setSaleChannel(String saleChannel) {
        this.saleChannel = saleChannel;
    }

    public String getCheckInTimeInfo() {
        return checkInTimeInfo;
    }

    public void setCheckInTimeInfo(String checkInTimeInfo) {
        this.checkInTimeInfo = checkInTimeInfo;
    }

    public String getGuarantee() {
        return guarantee;
    }

    public void setGuarantee(String guarantee) {
        this.guarantee = guarantee;
    }

    public long getCashRefund() {
        return cashRefund;
    }

    public void setCashRefund(long cashRefund) {
        this.cashRefund = cashRefund;
    }

    public String getProductDestId() {
        return productDestId;
    }

    public void setProductDestId(String productDestId) {
        this.productDestId = productDestId;
    }


    public String getZhViewOrderStatus() {
        return zhViewOrderStatus;
    }

    public void setZhViewOrderStatus(String zhViewOrderStatus) {
        this.zhViewOrderStatus = zhViewOrderStatus;
    }

    public List<PromBuyModel> getPromBuyPresentList() {
        return promBuyPresentList;
    }

    public void setPromBuyPresentList(List<PromBuyModel> promBuyPresentList) {
        this.promBuyPresentList = promBuyPresentList;
    }

    public double getWaitPayAmoutYuan() {
        return waitPayAmoutYuan;
    }

    public void setWaitPayAmoutYuan(double waitPayAmoutYuan) {
        this.waitPayAmoutYuan = waitPayAmoutYuan;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public boolean isCanSplitToPay() {
        return canSplitToPay;
    }

    public void setCanSplitToPay(boolean canSplitToPay) {
        this.canSplitToPay = canSplitToPay;
    }

    public String getOrderMainId() {
        return orderMainId;
    }

    public void setOrderMainId(String orderMainId) {
        this.orderMainId = orderMainId;
    }

    public String getRouteTravelUrl() {
        return routeTravelUrl;
    }

    public void setRouteTravelUrl(String routeTravelUrl) {
        this.routeTravelUrl = routeTravelUrl;
    }

    public String getRouteBizType() {
        return routeBizType;
    }

    public void setRouteBizType(String routeBizType) {
        this.routeBizType = routeBizType;
    }

    public String getExpressAddress() {
        return expressAddress;
    }

    public void setExpressAddress(String expressAddress) {
        this.expressAddress = expressAddress;
    }

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    /**
     * Returns only the stored flag, which is not derived from viewOrderStatus. It can therefore
     * disagree with orderCancel(): a caller may set canCancel true while the status already equals
     * the CANCEL value.
     */
    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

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

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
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

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getProductAddress() {
        return productAddress;
    }

    public void setProductAddress(String productAddress) {
        this.productAddress = productAddress;
    }

    public boolean isHasResourceAmple() {
        return hasResourceAmple;
    }

    public void setHasResourceAmple(boolean hasResourceAmple) {
        this.hasResourceAmple = hasResourceAmple;
    }

    public boolean isNeedPayMentType() {
        return needPayMentType;
    }

    public void setNeedPayMentType(boolean needPayMentType) {
        this.needPayMentType = needPayMentType;
    }

    public String getHotelDetailUrl() {
        return hotelDetailUrl;
    }

    public void setHotelDetailUrl(String hotelDetailUrl) {
        this.hotelDetailUrl = hotelDetailUrl;
    }

    public double getActBonus() {
        return actBonus;
    }

    public void setActBonus(double actBonus) {
        this.actBonus = actBonus;
    }

    public double getActualPay() {
        return actualPay;
    }

    public void setActualPay(double actualPay) {
        this.actualPay = actualPay;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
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

    public boolean isCanToPay() {
        return canToPay;
    }

    public void setCanToPay(boolean canToPay) {
        this.canToPay = canToPay;
    }

    /**
     * Read on its own; tempCloseCashAccountPay is a separate flag. A caller deciding whether cash
     * account payment is offered has to read both, because no method combines them.
     */
    public boolean isCashAccountValid() {
        return cashAccountValid;
    }

    public void setCashAccountValid(boolean cashAccountValid) {
        this.cashAccountValid = cashAccountValid;
    }

    public String getCashBizType() {
        return cashBizType;
    }

    public void setCashBizType(String cashBizType) {
        this.cashBizType = cashBizType;
    }

    public String getCashPaymentType() {
        return cashPaymentType;
    }

    public void setCashPaymentType(String cashPaymentType) {
        this.cashPaymentType = cashPaymentType;
    }

    public List<ClientOrdOrderAmountItemVo> getClientOrdOrderAmountItemVoList() {
        return clientOrdOrderAmountItemVoList;
    }

    public void setClientOrdOrderAmountItemVoList(List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList) {
        this.clientOrdOrderAmountItemVoList = clientOrdOrderAmountItemVoList;
    }

    public String getFatherCategoryCode() {
        return fatherCategoryCode;
    }

    public void setFatherCategoryCode(String fatherCategoryCode) {
        this.fatherCategoryCode = fatherCategoryCode;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public RopOrderItemBaseVo getMainClientOrderItemBaseVo() {
        return mainClientOrderItemBaseVo;
    }

    public void setMainClientOrderItemBaseVo(RopOrderItemBaseVo mainClientOrderItemBaseVo) {
        this.mainClientOrderItemBaseVo = mainClientOrderItemBaseVo;
    }

    public double getMaxPayMoney() {
        return maxPayMoney;
    }

    public void setMaxPayMoney(double maxPayMoney) {
        this.maxPayMoney = maxPayMoney;
    }

    public boolean isMobileCanChecked() {
        return mobileCanChecked;
    }

    public void setMobileCanChecked(boolean mobileCanChecked) {
        this.mobileCanChecked = mobileCanChecked;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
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

    public double getOughtAmountYuan() {
        return oughtAmountYuan;
    }

    /**
     * orderPayCompleted treats any value of zero or below as paid. Since the field starts at 0.0,
     * a model whose amount was never set already reports payment completed. Negative values, for
     * example -5.0, also count as paid.
     */
    public void setOughtAmountYuan(double oughtAmountYuan) {
        this.oughtAmountYuan = oughtAmountYuan;
    }

    public boolean isPayToAlsaria() {
        return payToAlsaria;
    }

    public void setPayToAlsaria(boolean payToAlsaria) {
        this.payToAlsaria = payToAlsaria;
    }

    public HotelEverydayDetailData getPriceDetail() {
        return priceDetail;
    }

    public void setPriceDetail(HotelEverydayDetailData priceDetail) {
        this.priceDetail = priceDetail;
    }

    public List<RopOrderMobilePayment> getPaymentChannels() {
        return paymentChannels;
    }

    public void setPaymentChannels(List<RopOrderMobilePayment> paymentChannels) {
        this.paymentChannels = paymentChannels;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductNameForPay() {
        return productNameForPay;
    }

    public void setProductNameForPay(String productNameForPay) {
        this.productNameForPay = productNameForPay;
    }

    public String getResourceStatus() {
        return resourceStatus;
    }

    public void setResourceStatus(String resourceStatus) {
        this.resourceStatus = resourceStatus;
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

    public double getTotalExpressPrice() {
        return totalExpressPrice;
    }

    public void setTotalExpressPrice(double totalExpressPrice) {
        this.totalExpressPrice = totalExpressPrice;
    }

    public String getViewOrderStatus() {
        return viewOrderStatus;
    }

    public void setViewOrderStatus(String viewOrderStatus) {
        this.viewOrderStatus = viewOrderStatus;
    }

    public String getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(String visitTime) {
        this.visitTime = visitTime;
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

    /**
     * 是否取消
     */
    public boolean orderCancel() {
        // False when StringUtils.isEmpty accepts viewOrderStatus; the && means equals runs only
        // after that check passes. Otherwise this is an exact, case-sensitive match with the value
        // of ViewOrderStatus.CANCEL.
        return !StringUtils.isEmpty(this.viewOrderStatus)
                && this.viewOrderStatus.equals(Constants.ViewOrderStatus.CANCEL.getValue());
    }

    /**
     * 支付完成
     */
    public boolean orderPayCompleted() {
        // Short-circuit: an oughtAmountYuan of 0 or less returns true before viewOrderStatus is
        // read, whatever the status. Otherwise the result is true only for the PAYED or COMPLETE
        // values. Examples: 0.0 with a null status gives true, 88.5 with the PAYED value gives
        // true, and 88.5 with the WAIT_PAY value gives false. A NaN amount fails the <= test and
        // falls through to the status check.
        return this.oughtAmountYuan <= 0 || (!StringUtils.isEmpty(this.viewOrderStatus) && (this.viewOrderStatus
                .equals(Constants.ViewOrderStatus.PAYED.getValue()) || this.viewOrderStatus
                .equals(Constants.ViewOrderStatus.COMPLETE.getValue())));
    }

    /**
     * 待支付
     */
    public boolean orderWaitPay() {
        // True only for the exact WAIT_PAY value. It can be true together with orderPayCompleted:
        // with oughtAmountYuan 0 and status WAIT_PAY, both return true. Callers that branch on
        // these predicates therefore depend on the order in which they test them.
        return !StringUtils.isEmpty(this.viewOrderStatus)
                && this.viewOrderStatus.equals(Constants.ViewOrderStatus.WAIT_PAY.getValue());
    }

    /**
     * 待确认
     */
    public boolean orderConfirming() {
        // Matches either the APPROVING or the UNVERIFIED value. The isEmpty guard comes first
        // because equals is called on viewOrderStatus itself, and a null reaching that call would
        // throw NullPointerException.
        return !StringUtils.isEmpty(this.viewOrderStatus)
                && (this.viewOrderStatus
                .equals(Constants.ViewOrderStatus.APPROVING.getValue()) || this.viewOrderStatus.equals(Constants.ViewOrderStatus.UNVERIFIED.getValue()));
    }
    
}
