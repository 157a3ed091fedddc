/*
 * Holds one order as returned to the client, as a Serializable bean. Private fields are reached
 * through getters and setters, and public fields are read and written directly. Only the main
 * order item accessors and getPoiUrl do more than pass a value through. The main order item falls
 * back to the public mainBasicOrderItem, so mainBasicOrderItem must be assigned before
 * setMainClientOrderItemBaseVo for its null substitution to apply. The boolean methods near the
 * end classify the order by comparing viewOrderStatus, resourceConfirmStatus and oughtAmountYuan
 * against fixed codes.
 */
package com.alsaria.resource.comment;

import android.text.TextUtils;

import com.alsaria.resource.base.ClientOrdOrderAmountItemVo;
import com.alsaria.resource.base.ConnectsPropVO;
import com.alsaria.resource.base.HotelCancelStrategy;
import com.alsaria.resource.base.HotelEverydayDetailData;
import com.alsaria.resource.base.InspolicyPeoplelVO;
import com.alsaria.resource.base.PreSellStampCode;
import com.alsaria.resource.base.PreSellStampDetails;
import com.alsaria.resource.base.PreSellStampDuration;
import com.alsaria.resource.base.PromBuyModel;
import com.alsaria.resource.base.RopAddressPerson;
import com.alsaria.resource.base.RopBtPayResponseBean;
import com.alsaria.resource.base.RopLianLianPay;
import com.alsaria.resource.base.RopOrdAddress;
import com.alsaria.resource.base.RopOrdBankCard;
import com.alsaria.resource.base.RopOrdPersonBaseVo;
import com.alsaria.resource.base.RopOrderItemBaseVo;
import com.alsaria.resource.base.RopOrderMobilePayment;
import com.alsaria.resource.base.RopPickingPoints;
import com.alsaria.resource.base.TravellerConfirmsVo;
import com.alsaria.resource.base.WifiPhoneMapmodel;
import com.alsaria.resource.dest.ClientDestVo;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * ROP基础主单信息
 */
public class RopBaseOrderResponse implements Serializable {
	
	/**
	 * Java serialization checks this value against the one stored in a serialized stream, and a
	 * mismatch rejects the stream with InvalidClassException. Keeping it at 1L lets streams
	 * written before a compatible field change still be read.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Has no default other than false, so the refund detail button stays hidden unless the
	 * response sets it.
	 */
	private boolean showRefundDetailBtn;
	// 退款详情提示文字
	private String refundStatusDetail;
	/**
	 * The getter returns this same list reference, so a caller that adds or removes entries
	 * changes the state held here; it stays null when never set.
	 */
	private List<PromBuyModel> promBuyPresentList;//第一次出行优惠
	private boolean canSplitToPay; //是否支持拆分支付
	private String depTime;//追加报名时 判断是否是直播票
	private boolean canChange;//列表 判断是否有改签按钮
	private String routeBizType;//列表 路线子订单用
	private String resourceStatus;//列表是否显示审核按钮，审核不通过时不显示报名按钮
	private ClientDestVo clientDestVo;//分享需要目的地id
	private String routeTravelUrl;//分享需要url
	private String shareContentTitle;//分享弹框内容
	private String shareWeiBoContent;//分享弹框内容
	private String shareWeiXinContent;//分享弹框内容
	/**
	 * Independent of cashRefundYuan below: setting one never updates the other, so callers must
	 * fill both when both are shown.
	 */
	private long cashRefund;//用户领的代金券额度
	private String cashRefundYuan;//用户领的代金券额度
	/**
	 * Kept as the raw channel text; nothing in this class compares it, so any matching against
	 * codes such as the one in the note happens in callers.
	 */
	private String saleChannel;//支付方式 SCALPING(黄牛票)
	private boolean needPayMentType; //是否需要第一次展示支付方式
	private String expressAddress;//快递地址
	//super父订单需要
	private String productTypeForSuper;//第一次下单产品类型，用于超级大礼包的判断
	private String categoryCode;//东东抽奖需要
	private String fatherCategoryCode;//东东抽奖需要
	/**
	 * A primitive boolean, so a response that omits it leaves the button enabled (false).
	 */
	private boolean greyBtn;//	活动下单填写异常不能提交订单该字段为true置灰按钮
	private String traveLockCopy; //锁定出游人文案
	private List<TravellerConfirmsVo> travellerConfirms;//出游人信息和认领明细
	/**
	 * Paired with traveLockCopy: the flag says whether locking applies and the text is what gets
	 * displayed; the two are set separately and not checked against each other.
	 */
	private boolean traveLockFlag; //是否有锁定出游人
	private boolean traveDelayFlag; //是否出游延期
	private boolean hasGroupAdviceNote ;//是否有参团通知书
	private boolean unPay;//出境跟团取消订单提示未支付（UNPAY）：该订单“订金总金额”显示为“￥0”
	
	private String wifiPhoneDetailUrl;//预定wifi去网页的url
	private String payType;//第一次报名返回，是否有支付之内的
	private boolean imagePdfFlag;	//邀请函是否是image pdf形式
	private String fileId;	//邀请函文件id
	private String orderDate;
	private boolean payToAlsaria;//前段展示 用于和货到付款区分
	private List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList;//前段展示分项目金额
	private RopOrdPersonBaseVo contact;//前段展示联系人信息
	private String visaOrderProgressUrl;//签证引导用户到h5
	private String visaNodeName;//前段是否是新签证
	private boolean offlineBuOrOTO;//是否是线下事业部
	/**
	 * Nested map read and written as the same reference through its accessors; an absent value
	 * stays null rather than becoming an empty map.
	 */
	private Map<String, Map<String, String>> busStopInfo;//上车站点信息
	private Map<String, String> paySuccessTips;//下单跳转是页面展示优惠券信息
	private Map<String, String> preSellOrderPaySuccessTips;//预售下单成功后优惠券信息
	/**
	 * Stored apart from actualPay and totalPrice; no accessor derives one from another, so each
	 * must be supplied on its own.
	 */
	private double price;//没有涨价的单次下单 或集合产品的单次下单的单价，客户端下单成功看这个不看actualPay
	private boolean mobileCanChecked;//是否支持手机较验
	private double maxPayMoney;
	private String guarantee;//担保机构内容   跨团跟团需要担保
	/**
	 * Exposed only as a public field, with no getter or setter wrapping it, so code outside reads
	 * and writes it directly.
	 */
	public boolean outerBoundBuOrder;//是否是出境跟团业务部
	public String productId;//用户和跳到下单推出app返回接口
	private String userId;
	private boolean prependPay;//是否可以预售  true 激活优惠券弹窗码
	private String passCodeId;//优惠券弹框 用于绑定优惠券 
	private String productName;//认领跳转下单二次输入姓名 （未登录且下单返回needlogin进登录流程）
	private String bizType;//oss获取收件姓名用  SUPER预定
	/**
	 * A double, unlike waitPayAmout further down, which holds the same kind of amount as text;
	 * neither is computed from the other.
	 */
	private double waitPayAmoutYuan;//app下单成功后跳转底部文案 (订单底部需要)
	private Map<String, WifiPhoneMapmodel> wifiPhoneMap;//下单配置的wifi和手机号参数
	private List<RopPickingPoints> ropPickingPoints;//配置信息
	/**
	 * Read as-is by its getter; nothing here adds discounts, gift card amounts or express fees
	 * into it.
	 */
	private double actualPay;//是前端展示下单成功的金额   客户端展示app下单成功的金额
	private boolean repurchase;//是否可以复购
	private String point; //产品返点
	private boolean businessBuOrder;//是否是跟团游事业部订单
	private String image;//带团游咨询单返回订单产品图片
	private String productDestId;//用于确保登录
	private boolean payed;//是否支付

	/**
	 * A public field without accessors, set and read directly like the other public fields in this
	 * class.
	 */
	public String returnTicketUrl; // 跟团游退单url
	
	private boolean cmtValid;//是否可以后续评论--前端新增
	private String cmtContent;//评论的内容
	private String score;//前段用来重新打分
	private String isAudit;//前段是否是审核中
	private String isBest;//前段是否是初评
	private String placeId;//点评页分享
	/**
	 * The four bonus amounts are separate doubles with their own accessors; none is computed from
	 * the others.
	 */
	private double actBonus;//抽奖码
	private double bonus;//抽奖码
	private double bonusBalance;//抽奖码
	private double bonusPaidAmount;//抽奖码
	private String cmtType;//评论--前端新增
	private List<String> cmtPictures;//点评图片  --前端新增
	public String ticketDetailUrl;//点评返回页面时，去点评页里的订单详情
	
	/**
	 * The three gift card fields are public and carry no accessors; the amount is a double while
	 * the count is kept as text.
	 */
	public double giftCardAmount;//礼品卡使用的金额
	public String giftCardStatus;//下单时候是否使用礼品卡
	public String giftCardCount;//使用礼品卡张数

	private String balanceDueWaitDate;//下单返回：上车补款截止时间

	private String placeType; //客户端用来判断滇西北
	private String productAddress;//目的地等的详情地址
	private String telPhone;//目的地等的详情地址的电话
	private String checkInTimeInfo;//用于入住人救援起到到家时间
	/**
	 * The getter hands back this same list reference, and it stays null until a setter call
	 * supplies one.
	 */
	private List<RopOrderMobilePayment> paymentChannels;//(只有传收银台参数并且选择报名支付通道后才会有值)低优先级，否则一直传
	private String cashPaymentType;//用户下单点击我自己的银行卡金额非0的
	private String cashBizType;//用户选择我自己的银行卡参数
	private String sigKey;
	//预售字段开始
	private boolean canBookPreSell;//是否可以预定预售，用户控制app上是否显示[提交预定]按钮
	private boolean showBookPreSellBtn;//是否显示预定预售按钮
	private boolean partPay;//是不是在尾款支付时间
	private String paymentTarget;//是小订or全款
	private List<String> clusterDateList;//返回集合时间
	/**
	 * Together with stampCodes, the stamp details and codes are held as received; their content is
	 * defined by their own types.
	 */
	private PreSellStampDetails stamp;
	private List<PreSellStampCode> stampCodes;
	//如预售的amount    1*2
	//押金的总额 downPayment
	//未使用张数 unuseNum
	//状态lvmama的paymentTarget付尾款订单类型 和 vendorOrder返回的ProductType产品类型
	private String zhPaymentTarget;
	/**
	 * Not consulted by orderCancel, orderWaitPay or the other status checks below, which read
	 * viewOrderStatus only.
	 */
	private String zhViewOrderStatus;
	private String preSellOrderStatus;
	public String preSellOrderRefundStatus;//判断该预售订单是否退款   目的端的java
	 //     NEED_PAY:待支付	 REFUNDED:已退款	 REFUNDING:退款中	 REFUND_FALSE:退款失败
	private double paidPrice;
	private double downPayment;
	/**
	 * An int that defaults to 0 when absent, which reads the same as zero unused items.
	 */
	private int unuseNum;
	private double preSellStampPerPrice;//originPrice 预售的单价
	//预售字段结束
	private List<String> cancleReasonList;
	private List<String> refundReasonList;

    /**
     * Fields in this class are declared both before and after their accessors; Java allows a field
     * to be used by methods that appear above its declaration.
     */
    public String getBookPreSellUrl() {
        return bookPreSellUrl;
    }

    public void setBookPreSellUrl(String bookPreSellUrl) {
        this.bookPreSellUrl = bookPreSellUrl;
    }

    private String bookPreSellUrl;

    public double getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * A separate total stored as given; it is not summed from price, amount or any item list.
     */
    private double totalPrice; // 总计

    /**
     * Holds a duration object alongside clusterDateList; the two are set independently and nothing
     * keeps them consistent.
     */
    public PreSellStampDuration getClusterDateDuration() {
        return clusterDateDuration;
    }

    public void setClusterDateDuration(PreSellStampDuration clusterDateDuration) {
        this.clusterDateDuration = clusterDateDuration;
    }

    private PreSellStampDuration clusterDateDuration;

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

	/**
	 * Kept as text; no parsing or time comparison happens in this class.
	 */
	private String preSellWaitPayTime;//预售截止时间
	
	// 预售门票 下单成功是否可以复购
	private boolean canPresellRepurchase;
	
	public boolean isCanPresellRepurchase() {
		return canPresellRepurchase;
	}

	public void setCanPresellRepurchase(boolean canPresellRepurchase) {
		this.canPresellRepurchase = canPresellRepurchase;
	}

	// 预售门票 下单成功是否可以订阅预售券，就是点击“申请预售”部分的按钮是否可点击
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

	/**
	 * Like the other presale flags, it defaults to false when the response leaves it out.
	 */
	private boolean preSellDownHasPayed;//如果是预售公式需要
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

	public int getUnuseNum() {
		return unuseNum;
	}

	public void setUnuseNum(int unuseNum) {
		this.unuseNum = unuseNum;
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
	 * Backed by the int field amount declared further down, which defaults to 0.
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

	private int amount;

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
	 * Despite the is prefix, this returns the String field. JavaBeans introspection accepts
	 * is-prefixed read methods only for boolean, so bean-based tools see no read method for this
	 * property.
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

	/**
	 * Backed by hotelCancelStrategy, declared lower down with the other late fields.
	 */
	public HotelCancelStrategy getHotelCancelStrategy() {
		return hotelCancelStrategy;
	}

	public void setHotelCancelStrategy(HotelCancelStrategy hotelCancelStrategy) {
		this.hotelCancelStrategy = hotelCancelStrategy;
	}


	/**
	 * The int field seconds defaults to 0 when not provided.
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

	/**
	 * objectType, tempCloseCashAccountPay and cashAccountValid are declared below these accessors,
	 * at the end of this group.
	 */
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

	private String objectType;
	private boolean tempCloseCashAccountPay;
	private boolean cashAccountValid;
	private HotelCancelStrategy hotelCancelStrategy;//取消策略
	/**
	 * An int with no unit stated in this class; it is only stored and returned.
	 */
	private int seconds;
	
	public boolean isMobileCanChecked() {
		return mobileCanChecked;
	}

	public void setMobileCanChecked(boolean mobileCanChecked) {
		this.mobileCanChecked = mobileCanChecked;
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

	/**
	 * Primitive flag, false by default, with plain accessors below.
	 */
	private boolean hasResourceAmple;
	private HotelEverydayDetailData priceDetail;
	/**
	 * Stored separately from productName; the getter for one never falls back to the other.
	 */
	private String productNameForPay;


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
	 * The accessor pair is spelled differently from the field imagePdfFlag, so bean tools derive
	 * the property name imangePdfFlag from these methods.
	 */
	public boolean isImangePdfFlag() {
		return imagePdfFlag;
	}

	public void setImangePdfFlag(boolean imagePdfFlag) {
		this.imagePdfFlag = imagePdfFlag;
	}

	/**
	 * Backed by canShare, which is declared near latitude and longitude further down.
	 */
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

	/**
	 * Backed by ropOrdAddress in the large field block near the end of the class.
	 */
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

	/**
	 * Public with no accessors, read and written directly like the other public flags.
	 */
	public boolean orderTracking;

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
	 * Reads the stored item first and uses mainBasicOrderItem only when that field is null,
	 * checking again on every call. With the field null and mainBasicOrderItem changed from A to
	 * C, the next call returns C. With both null it returns null.
	 */
	public RopOrderItemBaseVo getMainClientOrderItemBaseVo() {
		return mainClientOrderItemBaseVo == null ? mainBasicOrderItem : mainClientOrderItemBaseVo;
	}

	/**
	 * If the argument is null and mainBasicOrderItem is set, mainBasicOrderItem is stored instead.
	 * For example, with mainBasicOrderItem = A, a call with B stores B, and a call with null
	 * stores A. When mainBasicOrderItem is null, the argument is stored as given, null included.
	 * mainBasicOrderItem therefore has to be assigned before the call for the fallback
	 * branch to apply.
	 */
	public void setMainClientOrderItemBaseVo(RopOrderItemBaseVo mainClientOrderItemBaseVo) {
		// The setter copies the mainBasicOrderItem reference once, at call time, whereas the
		// getter's fallback is live. After a null argument stores A, reassigning
		// mainBasicOrderItem to C still leaves the getter returning A.
		if (mainClientOrderItemBaseVo == null && mainBasicOrderItem != null) {
			this.mainClientOrderItemBaseVo = mainBasicOrderItem;
		} else {
			this.mainClientOrderItemBaseVo = mainClientOrderItemBaseVo;
		}
	}


	// 取消按钮，为true表示显示
	private boolean canCancel;
	// 支付按钮，为true表示显示
	private boolean canToPay;
	/**
	 * latitude and longitude default to 0.0 when the response omits them, which cannot be told
	 * apart from a real zero coordinate.
	 */
	private double latitude;
	private double longitude;
	private String wapUrl;
	private boolean canShare;
	private boolean eContractConfirmed;

	/**
	 * Has no getter or setter, so it is reachable only from inside this class.
	 */
	private String zhOrderViewState;//订单详情 出现集合页面就是currentPlace，否则 空

	// *****************************
	public List<InspolicyPeoplelVO> inspolicyPeoplelVOs;	//邀请函填写相关信息
	private String cancelTime; // (目的地自由行)
	public String cancelOrderUrl; // (目的地自由行)
	public boolean viewRescheduledBtn; // (长线跟团)
	public boolean rescheduledBtnGrey; // (长线跟团)
	public String rescheduleTips; // (长线跟团)
	public boolean routeRepurchaseShowButton; // (长线跟团)
	public String totime; // (目的地自由行)
	public String orderMainId; // (保)
	public String orderIdShow; // (保)
	public boolean alreadyRescheduled; // (保)
	public boolean insuranceCanceledFlag; // (保)
	public String insuranceCancelStrategy; // (保)
	public boolean accInsDelayOrder; // (保)
	public String accInsDelayContent; // (保)
	private String cancelReason; // (目的地自由行)
	public String deleteOrderUrl; // (目的地自由行)
	public String currencyCode; // (保)
	public int insuranceDay; // (保)
	public String packageType; // (保)
	public String fromtime; // (目的地自由行)
	public String orCodeUserId; // (保)
	public boolean orCodeOrder; // (保)
	public String takeOffTime;
	public String flightNo;
	public String deptCity;  //出发 城市
	public String arrvCity;  //目的地城市
	public String createTimeForSort; //用于排序;
	/**
	 * Stored as text; no comparison against the group type code in the note is done here.
	 */
	public String producTourtType ; //团型: 长线跟团(GROUP_LONG_LINE)
	public String visitTimeStr;//起始时间
	public String showDuration; //行程天数
	public String flightFrontRouteName;
	public String arrivedate; // 入住时间 (酒店)
	public String arrvStation;  //目的地车站
	/**
	 * Declared as LinkedHashMap rather than Map so that iterating the groups follows the order in
	 * which they were put into the map.
	 */
	public LinkedHashMap<String, List<RopOrderItemBaseVo>> groupOrderItemMap; //保险，目的地自由行子订单
	public String cmProductType;//产品类型 "T"
	public String cmProductRangeType;
	public String cmCategoryName;
	public String deptStation;
	public RopLianLianPay ropLianLianPay;
	public boolean stampProd;
	public String paySuccessUrl;
	private boolean preSellBtnGrey;
	private boolean needEContract;//长线跟团判定是否是长线跟团合同
	public String inceptionStartDate;//保险生效开始时间
	public String inceptionEndDate;//保险生效结束时间

	/**
	 * The fallback source for the main order item accessors above; being public, it can be
	 * assigned directly at any time, and the getter sees that change while
	 * mainClientOrderItemBaseVo is null.
	 */
	public RopOrderItemBaseVo mainBasicOrderItem;
	public boolean allowNotRefundOnline;
	public boolean promotedOrder;
	public boolean freeRefund;
	private boolean showPresellSendMsgBtn;
	public String lvfHotelUrl;
	public boolean preSellOrder; // 是否是预售订单
	public String presellRepurchaseUrl;
	private boolean includeWeekend; // 跟团游（长线跟团）中是否包含周末
	public String buCode; // (目的地自由行)酒店业务部的编号为2
	public String buName;
	private boolean needResourceConfirm; // (ROP) 用来标识是否需要签证确认(目前只有目的地自由行需要)
	/**
	 * Read by resourceConfirming and resourceFonfirmLack below. CONFIRMED, null or any other text
	 * makes both of them false.
	 */
	private String resourceConfirmStatus; // 签证确认状态 ：UNCONFIRMED：未确认或者升位中  ;BEFOLLOWUP：待跟进或者变位(显示签证确认中); CONFIRMED：资源已确认；LACK：需单独联系';
	public RopBtPayResponseBean btpayresponse;
	private String bookLimitType;
	private String paymentType;
	private boolean canToPayKeng;
	private boolean notVisit;//跟团游已出发置灰
	private String invoiceStatus; //发票的状态
	private String paymentTime;
	private String lastCancelTime;
	/**
	 * Text form of an amount due; it has no accessor, and waitPayAmoutYuan above is stored without
	 * reference to it.
	 */
	private String waitPayAmout;
	private String latestPayTime;
	public String servicePhone;
	public String destBuOrdviewOrderStatus;
	public boolean desBuOrderCanCancel;

	private boolean allowRefundOnline;
	private String approveTime;
	private boolean canSendCert;
	private boolean canUseRefund;
	private String changeUrl;
	private String clientIpAddress;
	private String cmtCreateTime;
	private String compactInfo;
	public ConnectsPropVO connectsPropVO;
	private String createTime;
	public boolean editTravFlag;
	private String groupAdviceNoteUrl;
	private String hotelDetailUrl;
	private String leaveTime;
	/**
	 * Written only by setMainClientOrderItemBaseVo and read only through
	 * getMainClientOrderItemBaseVo, which adds the fallback.
	 */
	private RopOrderItemBaseVo mainClientOrderItemBaseVo;
	private int monthPreSell;
	private String notAllowTips;
	private String orderId;
	private List<RopOrderItemBaseVo> orderItemList;
	private List<RopOrdPersonBaseVo> orderPersonList;
	private String orderStatus;
	/**
	 * oughtAmount is text and oughtAmountYuan is a double; only the double takes part in
	 * orderPayCompleted.
	 */
	private String oughtAmount;
	private double oughtAmountYuan;
	public double payVerticalReduction;
	private String paymentStatus;
	private String placeName;
	private String poiUrl;
	private String remark;
	private RopAddressPerson ropAddressPerson;
	private RopOrdAddress ropOrdAddress;
	public RopOrdBankCard ropOrdBankCard;
	public String routeCancelStrategy;
	private boolean showRefundOnlineBtn;
	private boolean showRepurchaseBu;
	private boolean showRepurchaseForComment;
	private double totalExpressPrice;
	public boolean travDelayFlag;
	private String userNo;
	/**
	 * The value every order status check below compares against; changing it through
	 * setViewOrderStatus immediately changes what those checks return.
	 */
	private String viewOrderStatus;
	private String visitTime;
	private String waitPaymentTime;
	private String zhAuditStatu;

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

	/**
	 * The value read here is the same one orderPayCompleted treats as fully paid when it is zero
	 * or below.
	 */
	public double getOughtAmountYuan() {
		return oughtAmountYuan;
	}

	public void setOughtAmountYuan(double oughtAmountYuan) {
		this.oughtAmountYuan = oughtAmountYuan;
	}

	/**
	 * A long, unlike the String cashRefundYuan; the two are set through separate setters and are
	 * not kept in step.
	 */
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

	public List<ClientOrdOrderAmountItemVo> getClientOrdOrderAmountItemVoList() {
		return clientOrdOrderAmountItemVoList;
	}

	public void setClientOrdOrderAmountItemVoList(List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList) {
		this.clientOrdOrderAmountItemVoList = clientOrdOrderAmountItemVoList;
	}

	public boolean isNeedResourceConfirm() {
		return needResourceConfirm;
	}

	public void setNeedResourceConfirm(boolean needResourceConfirm) {
		this.needResourceConfirm = needResourceConfirm;
	}

	/**
	 * Setting this to UNCONFIRMED, BEFOLLOWUP or LACK changes the results of resourceConfirming
	 * and resourceFonfirmLack; other values leave both false.
	 */
	public String getResourceConfirmStatus() {
		return resourceConfirmStatus;
	}

	public void setResourceConfirmStatus(String resourceConfirmStatus) {
		this.resourceConfirmStatus = resourceConfirmStatus;
	}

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
	 * The constants sit on the left of equals, so a null status returns false instead of throwing.
	 * Matching is exact and case-sensitive, so "unconfirmed" does not count.
	 */
	public boolean resourceConfirming() {
		return "UNCONFIRMED".equals(resourceConfirmStatus) || "BEFOLLOWUP".equals(resourceConfirmStatus);
	}

	/**
	 * True only for the exact text LACK. It does not overlap resourceConfirming, since one status
	 * value cannot equal two codes.
	 */
	public boolean resourceFonfirmLack() {
		return "LACK".equals(resourceConfirmStatus);
	}

	/**
	 * Exact match on CANCEL; a null status gives false.
	 */
	public boolean orderCancel() {
		return "CANCEL".equals(viewOrderStatus);
	}

	/**
	 * True when the amount due is zero or negative, or the status is PAYED or COMPLETE. For
	 * example, 0 with WAIT_PAY gives true, 0.01 with WAIT_PAY gives false, and 120 with PAYED
	 * gives true. With oughtAmountYuan never set it is 0.0, so the result is true regardless of
	 * status, and orderWaitPay can be true at the same moment.
	 */
	public boolean orderPayCompleted() {
		return oughtAmountYuan <= 0 || "PAYED".equals(viewOrderStatus) || "COMPLETE".equals(viewOrderStatus);
	}

	/**
	 * Looks only at viewOrderStatus, not at the amount due, so it can report waiting for payment
	 * while orderPayCompleted also reports true.
	 */
	public boolean orderWaitPay() {
		return "WAIT_PAY".equals(viewOrderStatus);
	}

	/**
	 * True for either APPROVING or UNVERIFIED; as with the other checks, a null status yields
	 * false.
	 */
	public boolean orderConfirming() {
		return "APPROVING".equals(viewOrderStatus) || "UNVERIFIED".equals(viewOrderStatus);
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
	 * TextUtils.isEmpty treats null and length zero alike, and both are returned unchanged. Any
	 * other value gets "?goCommentList=true" appended on each read, so "poi/123" becomes
	 * "poi/123?goCommentList=true". The setter stores the raw value, so passing a value from this
	 * getter back into setPoiUrl appends the suffix a second time.
	 */
	public String getPoiUrl() {
		return !TextUtils.isEmpty(poiUrl) ? poiUrl + "?goCommentList=true" : poiUrl;
	}

	/**
	 * Stores the link undecorated; the query suffix is added only when getPoiUrl reads it.
	 */
	public void setPoiUrl(String poiUrl) {
		this.poiUrl = poiUrl;
	}

	public String getCmtCreateTime() {
		return cmtCreateTime;
	}

	public void setCmtCreateTime(String cmtCreateTime) {
		this.cmtCreateTime = cmtCreateTime;
	}
}
