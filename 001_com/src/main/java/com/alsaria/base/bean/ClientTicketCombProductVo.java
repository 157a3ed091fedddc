/*
 * Serializable view model for one sub-product of a ticket package, extending ClientTicketGoodsVo
 * with a product name, display notices, refund details and a sell price. It holds a list of its
 * own type, so a package can form a tree of sub-products that callers walk through
 * getClientTicketGoodsVos. All members are plain accessors over private fields, and the sell price
 * is kept as a string.
 */
package com.alsaria.base.bean;

import com.alsaria.ticket.bean.ClientTicketGoodsVo;

import java.io.Serializable;
import java.util.List;

/**
 * 套票子产品详情对象
 */
public class ClientTicketCombProductVo extends ClientTicketGoodsVo implements Serializable{
	
	
	/**
	 * Fixed version id for this class's serialized form, separate from the one in the superclass.
	 */
	private static final long serialVersionUID = 4611710886208795402L;

	/**
	 * 商品名称
	 */
	private String productName;

	/**
	 * 商品列表
	 */
	private List<ClientTicketCombProductVo> clientTicketGoodsVos;
	
	
	/**
	 * 包裹层级类型
	 */
	private String packageType;
	
	/**
	 * 包裹层级 中 所配置的详情说明
	 */
	private String priceIncludes;
	/**
	 * 出游须知
	 */
	private String beforeTralNotice;
	/**
	 * 重要提示
	 */
	private String importantTips;
	/**
	 * 退改说明
	 */
	private String refundNotice;
	/**
	 * 退改类型
	 */
	private String refundType;
	
	/**
	 * 标识一个套票中有多少个分类
	 */
	private int packageCount ;

	/**
	 * 商品售卖价格
	 */
	private String goodsSellPrice;
	
	/**
	 * 是否开启了随时退
	 */
	private boolean refundAnytime;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	/**
	 * Returns the child list as stored, which may be null; its elements are of this same class and
	 * may hold lists of their own.
	 */
	public List<ClientTicketCombProductVo> getClientTicketGoodsVos() {
		return clientTicketGoodsVos;
	}

	/**
	 * Stores the given list reference as is, so later changes the caller makes to that list show
	 * up here.
	 */
	public void setClientTicketGoodsVos(
			List<ClientTicketCombProductVo> clientTicketGoodsVos) {
		this.clientTicketGoodsVos = clientTicketGoodsVos;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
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

	/**
	 * Defaults to 0 when never set, because it is a primitive int.
	 */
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

	/**
	 * Defaults to false when never set; it is read through a get-prefixed accessor.
	 */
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
	
}
