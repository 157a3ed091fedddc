/*
 * Holds a single recommended place within a route detail rather than a list; every field,
 * including the times, the price and the template flag, is a String and stays null when not set.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdRouteDetailRecommendList implements Serializable {
	/**
	 * 关联主键
	 */
	public String groupId;
	/**
	 * 推荐地点关联ID
	 */
	public String recommendId;
	/**
	 * 推荐地点
	 */
	public String recommendName;
	/**
	 * 参考时间
	 */
	public String visitTime;
	/**
	 * 推荐描述
	 */
	public String recommendDesc;
	/**
	 * 地址
	 */
	public String address;
	/**
	 * 小结模块文本
	 */
	public String templateText;
	/**
	 * 小结模块编号
	 */
	public String templateCode;
	/**
	 * 小结模块结算货币编号
	 */
	public String currency;
	/**
	 * 小结模块参考价格
	 */
	public String referencePrice;
	/**
	 * 推荐地点创建时间
	 */
	public String createTime;
	/**
	 * 推荐地点更新日期
	 */
	public String updateTime;
	/**
	 * 是否启用模板
	 */
	public String useTemplateFlag;

}
