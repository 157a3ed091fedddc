/*
 * Core ticket goods record extended by the detail and combination goods classes. It adds prices,
 * tag groups, present and insurance flags and selection state to the general goods base. The
 * checked flag and the purchase copy count have setters, while several display values have getters
 * only. Whether the goods can be changed is derived from two booleans.
 */
package com.alsaria.resource.ticket;

import java.io.Serializable;
import java.util.List;

public class ClientTicketGoodsVo extends ClientGoodsBaseVo implements Serializable {

	/**
	 * Meant to match INNERLINE or FOREIGNLINE below; the product base class declares the same
	 * constant values.
	 */
	public String productType;//INNERLINE/国内  FOREIGNLINE/国外
	public String bizCategoryId;
	public static final String INNERLINE = "INNERLINE";
	public static final String FOREIGNLINE = "FOREIGNLINE";

	private static final long serialVersionUID = -5881737456763193087L;
	
	//是否有购买赠送
	private boolean hasBuyPresent;
	
	//购买赠送描述
	private String buyPresentDesc;
	
	//销售价
	private String sellPrice;
	//市场价
	private String marketPrice;
	//商品类型
	private String clientGoodType;
	//价格是否显示负号
	private boolean isPriceNegativeSign;
	//是否无期限
	private boolean aperiodic;
	
	//第一组标签
	private List<ClientTicketGoodsTagItems> firstTagItems;
	
	//第二组标签
	private List<ClientTicketGoodsTagItems> secondTagItems;
	
	
	// 是否选中
	private boolean isChecked;
	// 提交套餐的购买份数
	private String itemCopies;
	
	// 是否有赠送保险
	private boolean hasFreeInsurance;
	
	// 与 noChangeFlag 任一为 true 即视为不可改
	private boolean noChange;
	
	/**
	 * Second input to isNoChange, and the only one of the two that this class can set.
	 */
	private boolean noChangeFlag;
	
	private String passLimit;
	
	private boolean entityTicketFlag;

	public ClientTicketGoodsVo() {
		super();
	}
	
	public boolean isHasBuyPresent() {
		return hasBuyPresent;
	}

	public String getBuyPresentDesc() {
		return buyPresentDesc;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getMarketPrice() {
		return marketPrice;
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

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * The purchase copy count is a string, so callers must parse it before doing arithmetic.
	 */
	public String getItemCopies() {
		return itemCopies;
	}

	public void setItemCopies(String itemCopies) {
		this.itemCopies = itemCopies;
	}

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
     * Reports the goods as unchangeable when either boolean is set; no method here writes
     * noChange, so it keeps whatever value it already had, which is false on a new instance.
     */
    public boolean isNoChange() {
        return noChange || noChangeFlag;
    }

    /**
     * Writes noChangeFlag only; passing false still leaves isNoChange true if noChange is already
     * set.
     */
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
}
