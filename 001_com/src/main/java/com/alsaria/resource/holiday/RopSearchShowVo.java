/*
 * Holds one search-result entry in public fields only, with no methods or logic; every field
 * starts null and is read or written directly.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable without an explicit serialVersionUID, so the runtime derives one from
 * the class shape, and adding, removing or renaming a field changes it.
 */
public class RopSearchShowVo implements Serializable {

	/**
	 * 类别id
	 */
	public String categoryId;
	/**
	 * 产品id
	 */
	public String productId;
	/**
	 * 产品类型
	 */
	public String productType;
	/**
	 * 产品名称
	 */
	public String productName;
	/**
	 * 主题id
	 */
	public String subjectId;
	
	/**
	 * 主题名
	 */
	public String subjectName;
	
	/**
	 * 目的地id
	 */
	public String destId;

	/**
	 * 销售状态
	 */
	public String saleStatus;
	/**
	 * 目的地名称
	 */
	public String destName;
	/**
	 * 目的地名称英文
	 */
	public String enName;
	/**
	 * 商品名称的串
	 */
	public String goodsNames;
	/**
	 * 玩法id
	 */
	public String playMethodIds;
	/**
	 * 标签id
	 */
	public String tagId;
	/**
	 * 开售时间
	 */
	public String saleBeginTime;
	/**
	 * 玩法类型id
	 */
	public String playMethodTypeIds;
	/**
	 * 标签数据(新)
	 */
	public List<String> tagName;
	/**
	 * 演出日期类型
	 */
	public String showDateType;
	public String urlId;
	public String showTour;
	
	
	
	/**
	 * sellPrice
	 */
	public String sellPrice;
	/**
	 * photoUrl
	 */
	public String photoUrl;
	/**
	 * categoryName
	 */
	public String categoryName;
	/**
	 * commentGood
	 */
	public String commentGood;
	/**
	 * commentNum
	 */
	public String commentNum;
	
	/**
	 * cmsH5链接
	 */
	public String h5Url;
	
	/**
	 * Values such as playMethodTypeNames and playMethodNames are single strings; nothing in this
	 * class splits them into parts.
	 */
	public String showDuration;
	public String showDateStr;
	public String serviceLanguage;
	public String showLanguage;
	public String playMethodTypeNames;
	public String playMethodNames;
	/**
	 * photoContent
	 */
	public String photoContent;
	
}
