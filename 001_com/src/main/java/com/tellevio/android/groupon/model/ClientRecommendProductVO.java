package com.tellevio.android.groupon.model;

import java.io.Serializable;

/**
 * 推荐商品信息
 */
public class ClientRecommendProductVO implements Serializable {
	 
	/**
	 * Every field is a string, prices and ids included. Unset fields stay null, so parse and
	 * null-check before use.
	 */
	public String productId; // 产品id
	public String suppGoodsId; // 销售产品id
	public String marketPrice; // 市场价
	public String sellPrice; // 销售价
	public String saleName; // 销售名称
	public String photoUrl; // 图片url
	public String branchType; // 销售产品类型
	public String vstCategory;
	public String fromPlaceId; //产品出发地id
	public String salesFlag; //产品是不是限售
	public String muiltDepartureFlag; //是否是多出发地,Y/N
	public ClientRecommendProductVO() {
		super();
	}
}
