/*
 * Base serializable goods record that ClientTicketCombProductVo and ClientTicketGoodsDetailVo
 * extend. It carries identity, pricing, quantity limits, tag lists, group-buy and activity fields,
 * most of them public and written directly. Several getters merge two sources: getSellPrice falls
 * back to lowestSaledPrice, getGoodsName falls back to name, and isNoChange combines two flags.
 * isShowTicket and isSupplier derive booleans from string fields.
 */
package com.alsaria.ticket.bean;

import com.alsaria.base.bean.goods.ClientTicketGoodsTagItems;

import android.text.TextUtils;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品信息
 *
 */
public class ClientTicketGoodsVo implements Serializable {

    /**
     * Fixed serialization identifier; subclasses declare their own, so each class's identifier
     * must stay stable independently.
     */
    private static final long serialVersionUID = -5881737456763193087L;
	/**
	 * 商品类型-国内
	 */
	public static final String INNERLINE = "INNERLINE";
	/**
	 * 商品类型-国外
	 */
	public static final String FOREIGNLINE = "FOREIGNLINE";
	/**
	 * 商品id
	 */
	public String goodsId;
	/**
	 * 商品名称
	 */
    public String name;
	// 商品名称（门票商品使用此变量）
	protected String goodsName;
	/**
	 * supp商品id
	 */
	public String suppGoodsId;
	/**
	 * 商品支付目标
	 */
	public String payTarget;
	/**
	 * 商品产品id
	 */
	public String productId;
	/**
	 * 产品类型
	 */
	public String productType;
	/**
	 * 商品产品分支id
	 */
	protected String productBranchId;
	/**
	 * 售卖中文价格
	 */
	public String sellPrice;
	/**
	 * 售卖人民币价格
	 */
	private String lowestSaledPrice;
	/**
	 * 市场价格
	 */
	private String marketPrice;
	/**
	 * 是否折扣
	 */
	public boolean isDiscount;
	/**
	 * 最小起订量
	 */
	public int minQuantity;
	/**
	 * 最大起订量
	 */
	public int maxQuantity;
	/**
	 * 是否不可变商品标志
	 */
	private boolean noChange;
	/**
	 * The flag that setNoChange writes. The private noChange field has no setter in this class,
	 * and both feed isNoChange.
	 */
	public boolean noChangeFlag;
	/**
	 * 商品标签1
	 */
	public List<ClientTicketGoodsTagItems> firstTagItems;
	/**
	 * 商品标签2
	 */
	public List<ClientTicketGoodsTagItems> secondTagItems;
	/**
	 * 商品标签3
	 */
	public List<ClientTicketGoodsTagItems> thirdTagItems;
	/**
	 * 商品优先级
	 */
	public int packageCount;
	/**
	 * 商品类型
	 */
	public String packageType;
	/**
	 * 提交信息：1提交，其他不用提交；
	 */
	public String twoConfirm;
	/**
	 * 人教工会证： LTYJHZ
	 */
	public String passLimit;
	/**
	 * 免费购买份数
	 */
	private String itemCopies;
	/**
	 * 是否特价 true／false
	 */
	public boolean specialPriceFlag;
	/**
	 * 是否可以随时退款 true／false
	 */
	private boolean aperiodic;
	/**
	 * Separate from the private aperiodic field; isAperiodic and setAperiodic use only aperiodic,
	 * not this flag.
	 */
	public boolean aperiodicFlag;
	/**
	 * 实体票标示
	 * 是 true
	 * 否 false
	 */
	public boolean entityTicketFlag;
	/**
	 * 是否赠送保险
	 */
	public boolean hasFreeInsurance;
	/**
	 * 展示价格
	 */
	public String displayPrice;
	/**
	 * 本店价、淘乐逛价
	 */
	private boolean isPriceNegativeSign;

	//供应商商品优惠标志、礼等
	public String promotionRemark;
	/**
	 * 商品tag描述2 原品类套票title
	 * 
	 * 例：第二代通用票 长隆马戏表演
	 */
	public String rebateTag;
	/**
	 * 是否套票商品
	 * 
	 */
	private boolean isCombTicket;
	/**
	 * 团号说明
	 */
	public String teamNumberLabel;
	/**
	 * 拼团人数
	 */
	public int teamNumber;
	/**
	 * 供应商活动名称
	 */
	public String suppGoodsActivityName;
	//国内拼团用商品id 、国外不适用、分期不适用
	public String subGoodsId;
	//拼团商品名称（国内）
	public String subGoodsName;
	//国内产品名称
	public String subGoodsProductName;
	//国外活动id、分期 supGoodsId、国内拼团 supGoodsId、优惠券 supGoodsId
	public String supGoodsId;
	//活动商品名称
	public String supGoodsName;
	//活动id
	public String activityId;
	//活动名称
	public String activityName;
	
	/**
	 * 立即预定和选择规格 订单止限商品
	 */
	public String quantity;
	
	private String buyPresentDesc;
	private boolean hasBuyPresent;
	
	public List<ClientTicketGoodsTagItems> couponActivityItems;
	
	/**
	 * 结束日期
	 */
	public String endDate;
	
	public List<PriceDesc> priceDesc;
	
	/**
	 * 购买对象
	 */
	public String buttonStatus;
	
	/**
	 * 使用说明
	 */
	public String useDesc;
	public boolean  childLimitFlag;//true 是
	public boolean  childTicketFlag;//true 是
	/**
	 * 迪士尼活动预告标识  m_hotelcomb_disney_show
	 */
	protected boolean disneyShowFlag;
	/**
	 * 详情页地址
	 */
	public String showDetailUrl;
	
	public String bizCategoryId;
	public String bizCategoryName;
	/**
	 * 商品是否退役
	 */
	public boolean isRetirement;

	/**
	 * True when either buttonStatus or showDetailUrl is non-empty; false only when both are null
	 * or empty.
	 */
	public boolean isShowTicket(){
		return !TextUtils.isEmpty(buttonStatus)||!TextUtils.isEmpty(showDetailUrl);
	}

	public boolean isHasBuyPresent() {
		return hasBuyPresent;
	}
	public String getBuyPresentDesc() {
		return buyPresentDesc;
	}

	/**
	 * Example: sellPrice "" and lowestSaledPrice "99" gives "99". If both are empty,
	 * lowestSaledPrice is returned as is, possibly null. setSellPrice changes only sellPrice.
	 */
	public String getSellPrice() {
		return TextUtils.isEmpty(sellPrice) ? lowestSaledPrice : sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
	}

	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}

	public boolean isAperiodic() {
		return aperiodic;
	}

	public void setAperiodic(boolean aperiodic) {
		this.aperiodic = aperiodic;
	}

	public List<ClientTicketGoodsTagItems> getFirstTagItems() {
		return firstTagItems;
	}

	public void setFirstTagItems(List<ClientTicketGoodsTagItems> firstTagItems) {
		this.firstTagItems = firstTagItems;
	}

	public List<ClientTicketGoodsTagItems> getSecondTagItems() {
		return secondTagItems;
	}

	public void setSecondTagItems(List<ClientTicketGoodsTagItems> secondTagItems) {
		this.secondTagItems = secondTagItems;
	}

	public List<ClientTicketGoodsTagItems> getThirdTagItems() {
		return thirdTagItems;
	}
	
	/**
	 * Public field that is also exposed through isChecked and setChecked; direct writes and setter
	 * calls change the same value.
	 */
	public boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getItemCopies() {
		return itemCopies;
	}

	public void setItemCopies(String itemCopies) {
		this.itemCopies = itemCopies;
	}
	
	private String clientGoodType;

	public String getClientGoodType() {
		return clientGoodType;
	}

	public boolean isPriceNegativeSign() {
		return isPriceNegativeSign;
	}

	public void setPriceNegativeSign(boolean isPriceNegativeSign) {
		this.isPriceNegativeSign = isPriceNegativeSign;
	}

	public boolean isHasFreeInsurance() {
    return hasFreeInsurance;
  }

  public void setHasFreeInsurance(boolean hasFreeInsurance) {
    this.hasFreeInsurance = hasFreeInsurance;
  }

  /**
   * True if either flag is set. setNoChange writes only noChangeFlag, so setNoChange(false) cannot
   * make this false once noChange is true.
   */
  public boolean isNoChange() {
        return noChange || noChangeFlag;
    }

    public void setNoChange(boolean noChangeFlag) {
        this.noChangeFlag = noChangeFlag;
    }

	public String getPassLimit() {
		return passLimit;
	}

	public boolean isEntityTicketFlag() {
		return entityTicketFlag;
	}

	public void setEntityTicketFlag(boolean entityTicketFlag) {
		this.entityTicketFlag = entityTicketFlag;
	}

	public boolean isCombTicket() {
		return isCombTicket;
	}

	public void setCombTicket(boolean isCombTicket) {
		this.isCombTicket = isCombTicket;
	}

	public String getSuppGoodsId() {
		return suppGoodsId;
	}
	
	public void setSuppGoodsId(String suppGoodsId) {
		this.suppGoodsId = suppGoodsId;
	}
	
	/**
	 * Returns goodsName when it is non-empty; otherwise returns name, which may itself be null.
	 */
	public String getGoodsName() {
		return !StringUtils.isEmpty(goodsName) ? goodsName : name;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getPayTarget() {
		return payTarget;
	}
	public void setPayTarget(String payTarget) {
		this.payTarget = payTarget;
	}
	public String getProductId() {
		return productId;
	}
	public void setProductId(String productId) {
		this.productId = productId;
	}
	public String getProductBranchId() {
		return productBranchId;
	}
	public void setProductBranchId(String productBranchId) {
		this.productBranchId = productBranchId;
	}
	public int getMinQuantity() {
		return minQuantity;
	}
	public void setMinQuantity(int minQuantity) {
		this.minQuantity = minQuantity;
	}
	public int getMaxQuantity() {
		return maxQuantity;
	}
	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	public boolean getDisneyShowFlag() {
		return disneyShowFlag;
	}



	/**
	 * Returns "" when packageType is empty, otherwise "packageType=" followed by its value; no
	 * other field appears.
	 */
	@Override
	public String toString() {
		if(StringUtils.isEmpty(packageType)){
			return "";
		}
		return "packageType="+packageType;
	}

	/**
	 * Exact, case-sensitive match on packageType "SUPPLIER"; a null packageType gives false.
	 */
	public boolean isSupplier(){
	    return "SUPPLIER".equals(packageType);
    }
}
