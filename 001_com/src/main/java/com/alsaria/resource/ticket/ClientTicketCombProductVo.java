/*
 * Ticket goods entry for a combination package that adds package texts, refund details and
 * reschedule details to the ticket goods data. Entries can nest through lists of this same class,
 * so one combination can list its component goods. The product name getter derives and caches a
 * display name, and the reschedule check turns a string flag into a boolean.
 */
package com.alsaria.resource.ticket;

import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ClientTicketCombProductVo extends ClientTicketGoodsVo implements Serializable {

	private static final long serialVersionUID = 4611710886208795402L;
	
	/**
	 * Public list typed with this same class; it is read and written directly rather than through
	 * accessors.
	 */
	public List<ClientTicketCombProductVo> goodsNotice;
	
	/**
	 * Component entries of this combination; the field is null until set, and the getter returns
	 * the stored list itself.
	 */
	private List<ClientTicketCombProductVo> clientTicketGoodsVos;
	
	private String combName;
	
	private String productName;
	
	//包含项
	private String priceIncludes;
	
	//活动行前须知
	private String beforeTralNotice;
	
	//重要提示
	private String importantTips;
	
	//退款说明
	private String refundNotice;

	//套餐数量
	private int	packageCount;
	
	private String goodsSellPrice;
	
	//支持退款 true 支持，false 不支持
	private boolean refundAnytime;
	//退款类型
	private String refundType;
	
	//改期标记，"Y" 表示可改期
	private String rescheduleFlag;

	private String changeDescStr;

	private String costsNotIncluded;

	public ClientTicketCombProductVo() {
		super();
	}

	/**
	 * Fills productName the first time it is read: if empty, it takes combName when that is
	 * non-empty, otherwise the inherited name. Example: productName null and combName "Park A"
	 * gives "Park A" and stores it, so later changes to combName no longer change the result. If
	 * both sources are empty, the stored value stays empty and the fallback runs again on the next
	 * call.
	 */
	public String getProductName() {
		if(StringUtils.isEmpty(productName)){
			productName = !StringUtils.isEmpty(combName)?combName:name;
		}
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public List<ClientTicketCombProductVo> getClientTicketGoodsVos() {
		return clientTicketGoodsVos;
	}

	public void setClientTicketGoodsVos(List<ClientTicketCombProductVo> clientTicketGoodsVos) {
		this.clientTicketGoodsVos = clientTicketGoodsVos;
	}
	
	public String getPriceIncludes() {
		return priceIncludes;
	}

	public void setPriceIncludes(String priceIncludes) {
		this.priceIncludes = priceIncludes;
	}

	public String getBeforeTralNotice() {
		return beforeTralNotice;
	}

	public void setBeforeTralNotice(String beforeTralNotice) {
		this.beforeTralNotice = beforeTralNotice;
	}

	public String getImportantTips() {
		return importantTips;
	}

	public void setImportantTips(String importantTips) {
		this.importantTips = importantTips;
	}

	public String getRefundNotice() {
		return refundNotice;
	}

	public void setRefundNotice(String refundNotice) {
		this.refundNotice = refundNotice;
	}

	public int getPackageCount() {
		return packageCount;
	}

	public void setPackageCount(int packageCount) {
		this.packageCount = packageCount;
	}

	public String getGoodsSellPrice() {
		return goodsSellPrice;
	}

	public void setGoodsSellPrice(String goodsSellPrice) {
		this.goodsSellPrice = goodsSellPrice;
	}

	public boolean getRefundAnytime() {
		return refundAnytime;
	}
	
	public void setRefundAnytime(boolean refundAnytime) {
		this.refundAnytime = refundAnytime;
	}

	public String getRefundType() {
		return refundType;
	}

	public void setRefundType(String refundType) {
		this.refundType = refundType;
	}
	/**
	 * Only an exact, case-sensitive "Y" counts, so null, "N" and "y" all give false; calling
	 * equals on the literal avoids a null dereference.
	 */
	public boolean isReschedule() {
		return "Y".equals(rescheduleFlag);
	}
	public String getChangeDescStr(){
		return changeDescStr;
	}

	public String getCostsNotIncluded() {
		return costsNotIncluded;
	}

	public void setCostsNotIncluded(String costsNotIncluded) {
		this.costsNotIncluded = costsNotIncluded;
	}
}
