/*
 * Holds one order's details as a serializable bean: its identity, amounts and bonuses, booking
 * dates, contact, payment channels and links, e-contract flags and resource-review state, each
 * behind a plain getter and setter. A few methods derive display decisions from these fields
 * instead of storing them. goToEcontractSign combines the contract flags, and the three resource*
 * predicates classify the resourceConfirmStatus and orderViewStatus codes. getResouceNotice and
 * getOrderDetailsNotice then pick message text from those results. The derived methods read
 * whatever the setters last stored, so they only give meaningful answers once the flags and status
 * strings are filled in; a null status makes every comparison false.
 */
package com.tellevio.android.model;

import com.alsaria.android.foundation.bean.PersonItem;
import java.io.Serializable;
import java.util.List;

/**
 * 订单详细信息实体类
 */

public class BookOrderDetailItem implements Serializable{
    
    /**
     * One selectable payment channel within paymentChannels; as a non-static inner class each
     * instance holds a reference to an enclosing BookOrderDetailItem, so one must exist to create
     * it.
     */
    public class PayMent implements Serializable {
        
        /**
         * Marks this channel as recommended; stored and returned as given, with no check against
         * the other channels in the list.
         */
        private boolean recommend;
        /**
         * 支付编码
         */
        private String paymentCode;
        /**
         * 支付名称
         */
        private String paymentName;
        /**
         * 支付链接
         */
        private String paymentUrl;
        
        public boolean isRecommend(){
            return recommend;
        }
        
        public void setRecommend(boolean recommend){
            this.recommend = recommend;
        }
        /**
         * 获取支付编码
         */
        public String getPaymentCode(){
            return paymentCode;
        }
        /**
         * 设置支付编码
         */
        public void setPaymentCode(String paymentCode){
            this.paymentCode = paymentCode;
        }
        /**
         * 获取支付名称
         */
        public String getPaymentName(){
            return paymentName;
        }
        /**
         * 设置支付名称
         */
        public void setPaymentName(String paymentName){
            this.paymentName = paymentName;
        }
        
        /**
         * 获取支付链接
         */
        public String getPaymentUrl(){
            return paymentUrl;
        }
        /**
         * 设置支付链接
         */
        public void setPaymentUrl(String paymentUrl){
            this.paymentUrl = paymentUrl;
        }
    }
    
    /**
     * 商品信息 第一个订子项
     */
    private List<OrderItem> orderItem;
    
    /**
     * Payment channels offered for this order, in the order the list was set; null until
     * setPaymentChannels is called.
     */
    private List<PayMent> paymentChannels;
    
    /**
     * 联系人手机号
     */
    private String contactPersonMobile; 
    
    /**
     * 订单编号
     */
    private String orderId;
    
    /**
     * 订单生成时间
     */
    private String createdTime;
    
    /**
     * 订单代金券
     */
    private String couponUsageAmount;
    
    /**
     * 活动抵用金额
     */
    private double bonus, actBonus;
    
    /**
     * 是否需要快递
     */
    private boolean physical;
    
    /**
     * 是否需要电子合同
     */
    private boolean needEContract;
    
    /**
     * 电子合同状态
     */
    private boolean  isEContractConfirmed, gotoSign;
    
    /**
     * 合同描述字段
     */
    private String contractConfig;
    
    /**
     * 合同地址字段
     */
    private String contractUrl;
    
    /**
     *订单价格
     */
    private double amount;
    
    /**
     * Number of units booked; 0 until set.
     */
    private int quantity;
    
    private String productId;
    
    /**
     * 接单方式
     */
    private String jieshen;
    
    /**
     * 此订单是否可以再支付
     */
    private boolean canToPay;
    
    /**
     * 是否可以取消
     */
    private boolean canCancel;
    
    /**
     * 是否可以发送凭证短息
     */
    private boolean canSendCert;
    
    /**
     * 是否是今天的订单
     */
    private boolean todayOrder;
    
    /**
     * 是否需要资源审核
     */
    private boolean needResourceConfirm;
    
    /**
     * 是否账期支付现付
     */
    private boolean payToAlsaria;
    
    /**
     * These three text fields sit beside the boolean payToAlsaria and the orderViewStatus code,
     * but unlike orderViewStatus none of them is read by the notice methods below.
     */
    private String payTarget;//渠道
    private String zhPayToAlsaria;//账期支付现付
    private String zhOrderViewState;//状态
    
    /**
     * 订单状态
     */
    private String orderViewStatus;
    /**
     * 最早入住日期（酒店订单）
     */
    private String earliestPassTime;
    /**
     * 最迟离店日期（酒店订单）
     */
    private String latestPassTime;
    /**
     * 封禁
     */
    private boolean forbid;
    /**
     * 人工
     */
    private boolean manual;
    //缺省参与人的资料
    private List<PersonItem> listPerson;
    
    /**
     * Extra text entries for the order; the array is stored and returned as the same object, so
     * callers that change it change this order's copy.
     */
    private String[] additionList;
    //预定须知的url
    private String descUrl;
    //主产品类型
    private String mainProductType;
    //资源审核状态
    private String resourceConfirmStatus;
    
    /**
     * Payment links kept as separate strings, apart from the paymentUrl held by each PayMent in
     * paymentChannels; no method here chooses between them.
     */
    private String alipayWapUrl;
    private String alipayAppUrl;
    private String upompPayUrl;
    
    /**
     * 商品照片
     */
    private String imgUrl;
    
    //游玩日期
    private String visitTime;
    //出发日期
    private String leaveTime;
    //用户备注
    private String userMemo;
    //地点ID
    private String placeId;
    //商品名称
    private String productName;
    //可抵用金
    private double bonusBalance;
    //可使用钱包支付的金额
    private double bonusPaidAmount;
    
    /**
     * Display text for the payment target, kept apart from payTarget and changed only through its
     * own setter.
     */
    private String zhPaymentTarget;
    
    /**
     * 是否可以进入电子合同签订界面
     */
    public boolean goToEcontractSign(){
        // True only when a contract is required and not yet confirmed: needEContract true with
        // isEContractConfirmed false gives true, and either a confirmed contract or no contract
        // requirement gives false. The separate gotoSign flag is not consulted.
        return this.isNeedEContract() && !this.isEContractConfirmed;
    }
    
    /**
     * 是否已经签订电子合同
     */
    public boolean isEContractConfirmed(){
        // The getter carries the field's own name, so field and method are both
        // isEContractConfirmed; the matching setter is setEContractConfirmed.
        return isEContractConfirmed;
    }
    
    /**
     * 是否是今天的订单
     */
    public boolean isTodayOrder() {
        return todayOrder;
    }

    /**
     * 设置是否是今天的订单
     */
    public void setTodayOrder(boolean todayOrder) {
        this.todayOrder = todayOrder;
    }

    public String getOrderViewStatus() {
        return orderViewStatus;
    }

    /**
     * orderViewStatus codes tested in this class are CANCEL, UNVERIFIED and VERIFIED, with exact,
     * case-sensitive matching; any other value matches none of the predicates.
     */
    public void setOrderViewStatus(String orderViewStatus) {
        this.orderViewStatus = orderViewStatus;
    }

    public boolean isForbid() {
        return forbid;
    }

    public void setForbid(boolean forbid) {
        this.forbid = forbid;
    }

    public boolean isManual() {
        return manual;
    }

    public void setManual(boolean manual) {
        this.manual = manual;
    }

    public boolean isPhysical() {
        return physical;
    }

    public void setPhysical(boolean physical) {
        this.physical = physical;
    }

    public boolean isNeedEContract() {
        return needEContract;
    }

    public void setNeedEContract(boolean needEContract) {
        this.needEContract = needEContract;
    }

    public void setEContractConfirmed(boolean isEContractConfirmed){
        this.isEContractConfirmed = isEContractConfirmed;
    }

    public String getContractConfig(){
        return contractConfig;
    }

    public void setContractConfig(String contractConfig){
        this.contractConfig = contractConfig;
    }

    public boolean isGotoSign(){
        return gotoSign;
    }

    public void setGotoSign(boolean gotoSign){
        this.gotoSign = gotoSign;
    }

    public String getContractUrl(){
        return contractUrl;
    }

    public void setContractUrl(String contractUrl){
        this.contractUrl = contractUrl;
    }

    public String getEarliestPassTime() {
        return earliestPassTime;
    }

    public void setEarliestPassTime(String earliestPassTime) {
        this.earliestPassTime = earliestPassTime;
    }

    public String getLatestPassTime() {
        return latestPassTime;
    }

    public void setLatestPassTime(String latestPassTime) {
        this.latestPassTime = latestPassTime;
    }

    public List<OrderItem> getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(List<OrderItem> orderItem) {
        this.orderItem = orderItem;
    }

    public List<PayMent> getPaymentChannels() {
        return paymentChannels;
    }

    public void setPaymentChannels(List<PayMent> paymentChannels) {
        this.paymentChannels = paymentChannels;
    }

    public String getContactPersonMobile() {
        return contactPersonMobile;
    }

    public void setContactPersonMobile(String contactPersonMobile) {
        this.contactPersonMobile = contactPersonMobile;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCouponUsageAmount() {
        return couponUsageAmount;
    }

    public void setCouponUsageAmount(String couponUsageAmount) {
        this.couponUsageAmount = couponUsageAmount;
    }

    public double getBonus() {
        return bonus;
    }

    public void setBonus(double bonus) {
        this.bonus = bonus;
    }

    public double getActBonus() {
        return actBonus;
    }

    public void setActBonus(double actBonus) {
        this.actBonus = actBonus;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getJieshen() {
        return jieshen;
    }

    public void setJieshen(String jieshen) {
        this.jieshen = jieshen;
    }

    public boolean isCanToPay() {
        return canToPay;
    }

    /**
     * canToPay is the first test in getOrderDetailsNotice, and false there skips every other
     * status check.
     */
    public void setCanToPay(boolean canToPay) {
        this.canToPay = canToPay;
    }

    public boolean isCanCancel() {
        return canCancel;
    }

    public void setCanCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public boolean isCanSendCert() {
        return canSendCert;
    }

    public void setCanSendCert(boolean canSendCert) {
        this.canSendCert = canSendCert;
    }

    public List<PersonItem> getListPerson() {
        return listPerson;
    }

    public void setListPerson(List<PersonItem> listPerson) {
        this.listPerson = listPerson;
    }

    public String[] getAdditionList() {
        return additionList;
    }

    public void setAdditionList(String[] additionList) {
        this.additionList = additionList;
    }

    public String getPayTarget() {
        return payTarget;
    }

    public void setPayTarget(String payTarget) {
        this.payTarget = payTarget;
    }

    public String getZhPayToAlsaria() {
        return zhPayToAlsaria;
    }

    public void setZhPayToAlsaria(String zhPayToAlsaria) {
        this.zhPayToAlsaria = zhPayToAlsaria;
    }

    public String getZhOrderViewState() {
        return zhOrderViewState;
    }

    public void setZhOrderViewState(String zhOrderViewState) {
        this.zhOrderViewState = zhOrderViewState;
    }

    public String getDescUrl() {
        return descUrl;
    }

    public void setDescUrl(String descUrl) {
        this.descUrl = descUrl;
    }

    public String getMainProductType() {
        return mainProductType;
    }

    /**
     * Only the exact value ROUTE changes the path taken in getOrderDetailsNotice; null or any
     * other value counts as non-ROUTE.
     */
    public void setMainProductType(String mainProductType) {
        this.mainProductType = mainProductType;
    }

    public boolean isPayToAlsaria() {
        return payToAlsaria;
    }

    public void setPayToAlsaria(boolean payToAlsaria) {
        this.payToAlsaria = payToAlsaria;
    }

    public String getResourceConfirmStatus() {
        return resourceConfirmStatus;
    }

    /**
     * resourceConfirmStatus codes tested here are LACK, UNCONFIRMED, BEFOLLOWUP and AMPLE; any
     * other value matches none of the predicates.
     */
    public void setResourceConfirmStatus(String resourceConfirmStatus) {
        this.resourceConfirmStatus = resourceConfirmStatus;
    }

    public String getAlipayWapUrl() {
        return alipayWapUrl;
    }

    public void setAlipayWapUrl(String alipayWapUrl) {
        this.alipayWapUrl = alipayWapUrl;
    }

    public String getAlipayAppUrl() {
        return alipayAppUrl;
    }

    public void setAlipayAppUrl(String alipayAppUrl) {
        this.alipayAppUrl = alipayAppUrl;
    }

    public String getUpompPayUrl() {
        return upompPayUrl;
    }

    public void setUpompPayUrl(String upompPayUrl) {
        this.upompPayUrl = upompPayUrl;
    }

    public boolean isNeedResourceConfirm() {
        return needResourceConfirm;
    }

    /**
     * Gate for getResouceNotice: while this is false that method returns null whatever the status
     * strings hold.
     */
    public void setNeedResourceConfirm(boolean needResourceConfirm) {
        this.needResourceConfirm = needResourceConfirm;
    }

    /**
     * 是否没有资源信息
     */
    public boolean resourceFonfirmLack(){
		// Counts as lacking when the review status is LACK or the order itself is CANCEL, so a
		// cancelled order reports lack even when resourceConfirmStatus is AMPLE.
		return ("LACK".equals(this.resourceConfirmStatus)||"CANCEL".equals(this.orderViewStatus));
    }
    
    public boolean resourceConfirming(){
		// Under review when the review status is UNCONFIRMED or BEFOLLOWUP, or the order view
		// status is UNVERIFIED; the constant is always on the left of equals, so a null field just
		// yields false.
		return ("UNCONFIRMED".equals(this.resourceConfirmStatus)||"BEFOLLOWUP".equals(this.resourceConfirmStatus)|| "UNVERIFIED".equals(this.orderViewStatus));
    }
    
    public boolean resourceConfirmed(){
		// Confirmed when the review status is AMPLE or the order view status is VERIFIED; the
		// three predicates can overlap, e.g. AMPLE with CANCEL makes both this and
		// resourceFonfirmLack true.
		return ("AMPLE".equals(this.resourceConfirmStatus) ||"VERIFIED".equals(this.orderViewStatus));
    }
    
    public String getResouceNotice(){
    	// Tests run in a fixed order (under review, then confirmed, then lack) and the first match
    	// wins: needResourceConfirm true, resourceConfirmStatus AMPLE and orderViewStatus
    	// UNVERIFIED gives the still-under-review text, because resourceConfirming matches first.
    	// Returns null, not an empty string, when needResourceConfirm is false or no predicate
    	// matches, so callers must handle null.
    	return isNeedResourceConfirm() && resourceConfirming() ? "订单还在审核中哦，请稍后再试" 
            : isNeedResourceConfirm() && resourceConfirmed() ? "咦， 已经通过资源审核并确认有资源，赶紧支付吧！" 
            : isNeedResourceConfirm() && resourceFonfirmLack() ? "抱歉，预订的该度假线路已经全部卖完了（资源审核未通过）" : null;
    }
    
    /**
     * 根据订单状态显示对应的支付下面需要显示的
     */
    public String getOrderDetailsNotice(){
    	// Starts as an empty string, so any path that assigns nothing returns "" rather than null,
    	// unlike getResouceNotice.
    	String orderNotice = "";
    	// A not-payable order gets the fixed booking-success text whatever its product type or
    	// statuses.
    	if(!isCanToPay()){//不能再支付了
    		orderNotice = "1：恭喜你，您已成功预订2：预祝您游玩愉快！";
    	}
    	else{//还能再支付
            // Payable orders split on mainProductType: anything other than ROUTE, null included,
            // takes this branch, and ROUTE orders go to the resource-review checks in the else
            // branch.
            if(!"ROUTE".equals(mainProductType)){
                if("UNVERIFIED".equals(orderViewStatus))//待审核状态
                {
                    orderNotice = "";
                }
                else
                {
                	if (isTodayOrder()) {
                    
                }
                }
            }
            else {
               //以走的资源确认接口为准，首先判断资源审核通过的情况
                if(isNeedResourceConfirm() && !"UNCONFIRMED".equals(resourceConfirmStatus) && !"BEFOLLOWUP".equals(resourceConfirmStatus)){
                    // Reached only for payable ROUTE orders that need resource review and are past
                    // UNCONFIRMED and BEFOLLOWUP; AMPLE and LACK each assign the empty string, and
                    // any other status keeps the initial empty value.
                    if("AMPLE".equals(resourceConfirmStatus)){
                        orderNotice = "";
                    } 
                    else if("LACK".equals(resourceConfirmStatus)){//没有资源的情况
                        orderNotice = "";
                    }
                }
            }
    	}
    	
    	// As the branches stand, only the not-payable case yields non-empty text; every payable
    	// path returns the empty string.
    	return orderNotice;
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

	public String getUserMemo() {
		return userMemo;
	}

	public void setUserMemo(String userMemo) {
		this.userMemo = userMemo;
	}

	public String getPlaceId() {
		return placeId;
	}

	public void setPlaceId(String placeId) {
		this.placeId = placeId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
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

	public String getZhPaymentTarget() {
        return zhPaymentTarget;
    }

    public void setZhPaymentTarget(String zhPaymentTarget) {
        this.zhPaymentTarget = zhPaymentTarget;
    }

    public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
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
    
}
