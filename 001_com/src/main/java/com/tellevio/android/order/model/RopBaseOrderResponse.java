/*
 * Carries one order's details to the client as a serializable bean. It holds identifiers, status
 * strings, timestamps and money amounts kept as strings, the ordered items, travellers and amount
 * lines, and boolean flags for which actions may be offered. Fields are filled through setters and
 * read back through getters, with no conversion or cross-checking between related fields. The only
 * logic is in resourceConfirming and resourceFonfirmLack, which both classify
 * resourceConfirmStatus. List fields start null, except paymentChannels, which starts as an empty
 * list.
 */
package com.tellevio.android.order.model;

import com.tellevio.android.ticket.biz.ClientDestVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单Response
 */
public class RopBaseOrderResponse implements Serializable {

	/**
	 * A fixed serialVersionUID means changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	

	/**
	 * 订单ID.
	 */
	private String orderId;

	/**
	 * 订单号码.
	 */
	private String orderMainId;

	/**
	 * 订单状态.
	 */
	private String orderStatus;
	
	
	/**
	 * 订单游玩日期
	 */
	private String visitTime;
	
	/**
	 * 订单离开日期
	 */
	private String leaveTime;

	/**
	 * 支付状态.
	 */
	private String paymentStatus;

	/**
	 * 总邮寄费用
	 */
	private String totalExpressPrice;

	/**
	 * 创建时间.
	 */
	private String createTime;

	/**
	 * 支付时间.
	 */
	private String paymentTime;

	/**
	 * 审核时间.
	 */
	private String approveTime;

	/**
	 * 取消原因.
	 */
	private String cancelReason;

	/**
	 * 取消时间.
	 */
	private String cancelTime;

	/**
	 * 用户ID
	 */
	private String userId;

	/**
	 * 用户登录信息.
	 */
	private String userNo;

	/**
	 * 订单备注.
	 */
	private String remark;

	/**
	 * 客户端ip地址.
	 */
	private String clientIpAddress;

	/**
	 * 订单所来自的渠道.
	 */
	private String saleChannel;

	/**
	 * 订单应付金额。账户已付 = 应付的时候，该订单支付成功.
	 */
	private String oughtAmount;
	/**
	 * 订单应付金额。账户已付 = 应付的时候，该订单支付成功.
	 */
	private String oughtAmountYuan;

	/**
	 * 多少钱以上需要结算。
	 */
	private String maxPayMoney;

	/**
	 * 现金返现金额
	 */
	private String cashRefund;

	/**
	 * 现金返现金额，单位：元
	 */
	private String cashRefundYuan;

	/**
	 * 奖金账户已付金额.
	 */
	private String bonusPaidAmount;

	/**
	 * 币种标识
	 */
	private String currencyCode;

	/**
	 * 付款目标,目标银行,如BOCO_EBANK
	 */
	private String paymentTarget;

	/**
	 * 逗号分隔的支付方式,如（CASH,ALIPAY,CREDIT_CARD）
	 */
	private String paymentType;

	/**
	 * 保障状态. ENSURED,NOT_INSURED,QUOTATION,NOT_SUPPORT
	 */
	private String guarantee;

	/**
	 * 订单是否已审核通过
	 */
	private String isAudit;

	/**
	 * 待支付的金额 Yuan
	 */
	private String waitPayAmoutYuan;

	/**
	 * 商品集合
	 */
	private List<RopOrderItemBaseVo> orderItemList;

	/**
	 * 游客集合
	 */
	private List<RopOrdPersonBaseVo> orderPersonList;

	/**
	 * 主订单项
	 */
	private RopOrderItemBaseVo mainClientOrderItemBaseVo;

	/**
	 * 是否可以展示退款按钮
	 */
	private boolean canCancel;

	/**
	 * Returns the double held in actualPay, which is declared just below. Unlike the string amount
	 * fields, it is a primitive, so an unset value reads as 0.0 rather than null.
	 */
	public double getActualPay() {
		return actualPay;
	}

	public void setActualPay(double actualPay) {
		this.actualPay = actualPay;
	}

	/**
     * 实际支付金额（元）
     */
	private double actualPay;
	
	
	/**
	 * 目的地id
	 */
	private String productDestId;
	
	
	
	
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
	 * orderStatus is a raw status string, while viewOrderStatus and zhViewOrderStatus are separate
	 * fields. Nothing here derives one from another, so whoever fills this object must set each
	 * one.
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

	/**
	 * totalExpressPrice is a plain string. It is not added into oughtAmount or any other amount by
	 * this class.
	 */
	public String getTotalExpressPrice() {
		return totalExpressPrice;
	}

	public void setTotalExpressPrice(String totalExpressPrice) {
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




	public String getPaymentTarget() {
		return paymentTarget;
	}

	public void setPaymentTarget(String paymentTarget) {
		this.paymentTarget = paymentTarget;
	}

	/**
	 * Time fields such as createTime, visitTime and leaveTime are plain strings. This class never
	 * parses them, so their format is whatever the sender wrote.
	 */
	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**
	 * 非酒店中显示：已付款，已成交，已成交，已完成<br>
	 * 酒店中显示：待确认，已确认，已付款，已成交,已成交，已完成
	 */
	private String viewOrderStatus;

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

	/**
	 * Returns the stored list itself, so changes the caller makes to it are seen by this object.
	 * It is null until setOrderItemList is called.
	 */
	public List<RopOrderItemBaseVo> getOrderItemList() {
		return orderItemList;
	}

	/**
	 * Stores the given reference without copying, so the caller and this object share the same
	 * list afterwards.
	 */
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
	 * The main item is held in its own field. Nothing here checks that it is also an element of
	 * orderItemList.
	 */
	public RopOrderItemBaseVo getMainClientOrderItemBaseVo() {
		return mainClientOrderItemBaseVo;
	}

	public void setMainClientOrderItemBaseVo(RopOrderItemBaseVo mainClientOrderItemBaseVo) {
		this.mainClientOrderItemBaseVo = mainClientOrderItemBaseVo;
	}

	/**
	 * canCancel, like the other boolean flags in this class, is false when never set, so an
	 * omitted flag reads the same as an explicit false.
	 */
	public boolean isCanCancel() {
		return canCancel;
	}

	public void setCanCancel(boolean canCancel) {
		this.canCancel = canCancel;
	}

	/**
	 * 随行订单类型.
	 */
	private String bizType;

	/**
	 * 产品名称
	 */
	private String productName;

	/**
	 * 是否可支付(未支付同时未取消)
	 */
	private boolean canToPay;

	/**
	 * 图片url
	 */
	private String image;

	/**
	 * 纬度
	 */
	private double latitude;

	/**
	 * 经度
	 */
	private double longitude;

	/**
	 * 产品url
	 */
	private String wapUrl;

	public String getZhPaymentTarget() {
		return zhPaymentTarget;
	}

	public void setZhPaymentTarget(String zhPaymentTarget) {
		this.zhPaymentTarget = zhPaymentTarget;
	}

	/**
	 * 中文的订单支付状态
	 */
	private String zhViewOrderStatus;

	private String zhPaymentTarget;

	private String zhOrderViewState;

	private boolean mobileCanChecked;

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
	 * 类别，用于判断是门票、酒店、机票或线路
	 */
	private String categoryCode;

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
	 * Latitude and longitude are primitive doubles, so an order with no position reports 0.0 for
	 * both. These getters alone cannot tell that apart from a real point at 0,0.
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
	 * greyBtn is a standalone flag with no link to canToPay or canCancel in this class; the sender
	 * decides each one.
	 */
	public boolean isGreyBtn() {
		return greyBtn;
	}

	public void setGreyBtn(boolean greyBtn) {
		this.greyBtn = greyBtn;
	}

	private boolean greyBtn;

	public String getFatherCategoryCode() {
		return fatherCategoryCode;
	}

	public void setFatherCategoryCode(String fatherCategoryCode) {
		this.fatherCategoryCode = fatherCategoryCode;
	}

	/**
	 * 父类别：备用
	 */
	private String fatherCategoryCode;

	public String getProductTypeForSuper() {
		return productTypeForSuper;
	}

	public void setProductTypeForSuper(String productTypeForSuper) {
		this.productTypeForSuper = productTypeForSuper;
	}

	/**
	 * 超级终点使用productType
	 */

	private String productTypeForSuper;
	
	
	/**
	 * canChange is separate from canCancel, and neither is derived from orderStatus here. The
	 * flags and the status can therefore disagree if the sender sets them inconsistently.
	 */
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
	 * 判断是否可以修改
	 */
	private boolean canChange;
	/**
	 * 出发时间
	 */
	private String depTime;

	private String changeUrl;

	private String bookLimitType;


	

	/**
	 * The yuan amount is stored separately from oughtAmount and nothing here converts between
	 * them. A sender that updates one must update the other to keep them consistent.
	 */
	public String getOughtAmountYuan() {
		return oughtAmountYuan;
	}

	public void setOughtAmountYuan(String oughtAmountYuan) {
		this.oughtAmountYuan = oughtAmountYuan;
	}

	/**
	 * cashRefund and cashRefundYuan follow the same pairing: two independent strings for one
	 * refund, with no conversion or cross-check in this class.
	 */
	public String getCashRefund() {
		return cashRefund;
	}

	public void setCashRefund(String cashRefund) {
		this.cashRefund = cashRefund;
	}

	public String getCashRefundYuan() {
		return cashRefundYuan;
	}

	public void setCashRefundYuan(String cashRefundYuan) {
		this.cashRefundYuan = cashRefundYuan;
	}

	/**
	 * 订单使用的积分
	 */
	private String point;
	
	
	
	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	/**
	 * 是否可以补寄纸质发票
	 */
	private boolean canSendCert;
	
	
	public boolean isCanSendCert() {
		return canSendCert;
	}

	public void setCanSendCert(boolean canSendCert) {
		this.canSendCert = canSendCert;
	}
	/**
	 * Each element is one amount line carrying an orderAmountType code.
	 * ClientOrdOrderAmountItemVo.ORDER_AMOUNT_TYPE.getCnName turns such a code into its label and
	 * passes unknown codes through unchanged. The list is null until set.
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

	public void setNeedResourceConfirm(boolean needResourceConfirm) {
		this.needResourceConfirm = needResourceConfirm;
	}

	/**
	 * resourceConfirmStatus is the only input of resourceConfirming and resourceFonfirmLack, so
	 * setting it changes what both return.
	 */
	public String getResourceConfirmStatus() {
		return resourceConfirmStatus;
	}

	public void setResourceConfirmStatus(String resourceConfirmStatus) {
		this.resourceConfirmStatus = resourceConfirmStatus;
	}

	/**
	 * needEContract and eContractConfirmed are separate flags, and nothing in this class ties one
	 * to the other.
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

	/**
	 * showRefundOnlineBtn and allowRefundOnline are kept apart, and nothing here makes one imply
	 * the other. notAllowTips is free text set alongside them.
	 */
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
	 * 是否需要显示申请售后按钮
	 */
	private boolean showRefundOnlineBtn;
	/**
	 * 是否允许售后
	 */
	private boolean allowRefundOnline;

	/**
	 * 是否需要资源审核
	 */
	private boolean needResourceConfirm;

	/**
	 * 资源审核状态
	 */
	private String resourceConfirmStatus;

	private List<ClientOrdOrderAmountItemVo> clientOrdOrderAmountItemVoList;
	
	/**
	 * 需要签合同
	 */
	private boolean needEContract;

	/**
	 * 不允许退单原因说明
	 */
	private String notAllowTips;
	
	
	/**
	 * Starts as an empty ArrayList, so a newly built instance holds an empty list here rather than
	 * null, unlike the other list fields.
	 */
	private List<RopOrderMobilePayment> paymentChannels = new ArrayList<RopOrderMobilePayment>();

	/**
	 * isAudit is a String rather than a boolean, so callers compare its text; null means it was
	 * never set.
	 */
	public String getIsAudit() {
		return isAudit;
	}

	public void setIsAudit(String isAudit) {
		this.isAudit = isAudit;
	}

	private String score;
	
	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	/**
	 * 晒单点评的图片集
	 */
	private List<String> cmtPictures;
	private String cmtContent;

	/**
	 * Returns the stored picture list directly; it is null until setCmtPictures is called.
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

	/**
	 * 中文审核状态，成功通过等
	 */
	  private String zhAuditStatu;

	  public String getSaleChannel()
	  {
	    return this.saleChannel;
	  }

	  public void setSaleChannel(String saleChannel)
	  {
	    this.saleChannel = saleChannel;
	  }

	  /**
	   * Reads needPayMentType, a primitive flag declared below, which is false when never set.
	   */
	  public boolean isNeedPayMentType()
	  {
	    return this.needPayMentType;
	  }

	  public void setNeedPayMentType(boolean needPayMentType)
	  {
	    this.needPayMentType = needPayMentType;
	  }
	  /**
	 *是否需要显示该支付方式
	 */
	private boolean needPayMentType;

	public String getExpressAddress()
	  {
	    return this.expressAddress;
	  }

	  public void setExpressAddress(String expressAddress)
	  {
	    this.expressAddress = expressAddress;
	  }
	  
	  private boolean unPay;

	  /**
	 * 奖金账户标识
	 */
	private String bonus;

	  /**
	 * 奖金账户余额，单位：分
	 */
	private String bonusBalance;
	/**
	 * 奖金账户本次使用金额，单位：分
	 */
	private String actBonus;

	  private String expressAddress;
	  
	  
	private String shareContentTitle;
	  
	  
	  public String getShareContentTitle() {
		return shareContentTitle;
	}

	public void setShareContentTitle(String shareContentTitle) {
		this.shareContentTitle = shareContentTitle;
	}

	private String shareWeiBoContent;
	  
	  
	public String getShareWeiBoContent() {
		return shareWeiBoContent;
	}

	public void setShareWeiBoContent(String shareWeiBoContent) {
		this.shareWeiBoContent = shareWeiBoContent;
	}

	private String shareWeiXinContent;
	
	
	public String getShareWeiXinContent() {
		return shareWeiXinContent;
	}

	public void setShareWeiXinContent(String shareWeiXinContent) {
		this.shareWeiXinContent = shareWeiXinContent;
	}

	private String routeTravelUrl;
	
	
	public String getRouteTravelUrl() {
		return routeTravelUrl;
	}

	public void setRouteTravelUrl(String routeTravelUrl) {
		this.routeTravelUrl = routeTravelUrl;
	}
	  
	private ClientDestVo clientDestVo;
	
	
	
	/**
	 * Returns the destination object held directly. productDestId is a separate string and is not
	 * derived from it.
	 */
	public ClientDestVo getClientDestVo() {
		return clientDestVo;
	}

	public void setClientDestVo(ClientDestVo clientDestVo) {
		this.clientDestVo = clientDestVo;
	}


	private String resourceStatus;
	
	
	public String getResourceStatus() {
		return resourceStatus;
	}

	public void setResourceStatus(String resourceStatus) {
		this.resourceStatus = resourceStatus;
	}

	private String routeBizType;
	
	
	/**
	 * routeBizType and bizType are separate strings, and neither is derived from the other here.
	 */
	public String getRouteBizType() {
		return routeBizType;
	}

	public void setRouteBizType(String routeBizType) {
		this.routeBizType = routeBizType;
	}

	  /**
	  * 判断是否可分期付款
	  */
	 private boolean canSplitToPay;


	/**
	 * canSplitToPay defaults to false, so an instance whose sender omits it reads as not allowing
	 * split payment.
	 */
	public boolean isCanSplitToPay()
	  {
	    return this.canSplitToPay;
	  }
	  public void setCanSplitToPay(boolean canSplitToPay){
	    this.canSplitToPay = canSplitToPay;
	  }
	  private List<PromBuyModel> promBuyPresentList;


	  /**
	   * Returns the stored PromBuyModel list as is; it is null until setPromBuyPresentList is
	   * called.
	   */
	  public List<PromBuyModel> getPromBuyPresentList()
	  {
	    return this.promBuyPresentList;
	  }

	  public void setPromBuyPresentList(List<PromBuyModel> promBuyPresentList)
	  {
	    this.promBuyPresentList = promBuyPresentList;
	  }

	  //是否显示退款明细按钮
	  private boolean showRefundDetailBtn;
	  
	  //退款状态的详细说明
	  private String refundStatusDetail;
	  
	  /**
	   * showRefundDetailBtn and refundStatusDetail are independent, so the detail text can be
	   * present while the flag is false.
	   */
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

	private String compactInfo;
	public String getCompactInfo() {
		return compactInfo;
	}

	public void setCompactInfo(String compactInfo) {
		this.compactInfo = compactInfo;
	}
	
	private boolean eContractConfirmed;

	public boolean isEContractConfirmed() {
		return eContractConfirmed;
	}

	public void setEContractConfirmed(boolean eContractConfirmed) {
		this.eContractConfirmed = eContractConfirmed;
	}
	/**
	 * Returns true only when resourceConfirmStatus equals "UNCONFIRMED" or "BEFOLLOWUP". The
	 * literal is the receiver of equals, so a null status returns false instead of throwing. For
	 * example, "LACK" returns false here but true from resourceFonfirmLack, and no status makes
	 * both methods return true.
	 */
	public boolean resourceConfirming() {
		if ("UNCONFIRMED".equals(this.resourceConfirmStatus)
				|| "BEFOLLOWUP".equals(this.resourceConfirmStatus)) {
			return true;
		}
		return false;
	}
	/**
	 * Returns true only for the exact, case-sensitive status "LACK", so "lack" or null give false.
	 */
	public boolean resourceFonfirmLack() {
		if ("LACK".equals(this.resourceConfirmStatus)) {
			return true;
		}
		return false;
	}

	private String lastCancelTime;

	private boolean tempCloseCashAccountPay;

	private boolean payToAlsaria;

	
	private boolean hasResourceAmple;

	private String waitPaymentTime;
	  
	  public boolean isPayToAlsaria()
	  {
	    return this.payToAlsaria;
	  }

	  public void setPayToAlsaria(boolean payToAlsaria)
	  {
	    this.payToAlsaria = payToAlsaria;
	  }

	private boolean cashAccountValid;

	  private boolean notVisit;
	  
	  //标志是否显示退款指引显示
	  private boolean hasGroupAdviceNote;
	  
		/**
		 * 退款指引跳转url
		 */
		private String groupAdviceNoteUrl;
		  
		  private String invoiceStatus;

		  
		  
		  /**
		   * Returns the pending amount string exactly as the sender set it, with no parsing. It is
		   * independent of oughtAmountYuan and actualPay.
		   */
		  public String getWaitPayAmoutYuan() {
			return waitPayAmoutYuan;
		}

		public void setWaitPayAmoutYuan(String waitPayAmoutYuan) {
			this.waitPayAmoutYuan = waitPayAmoutYuan;
		}

}
