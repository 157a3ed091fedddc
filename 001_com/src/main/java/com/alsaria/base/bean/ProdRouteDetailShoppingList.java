package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any field change alters the computed one and breaks reading
 * older serialized copies.
 */
public class ProdRouteDetailShoppingList implements Serializable {

	public String address; // 购物地址

	public String createTime; // 创建时间

	public String updateTime; // 修改时间

	public String destId; // 目的地ID

	public String templateText;// 模板实际内容

	public String shoppingName; // 购物点名称
	public String useTemplateFlag; // 是否需要模板标识

	public String templateCode;// 模板编号

	public String travelType; // 行程类型
	/**
	 * This relation is to the previous entry, so reordering the list changes what it means.
	 */
	public String logicRelation;// 和上一条数据逻辑关系

	public String logicRelationName;// 和上一条数据逻辑关系名称

	public String subjoinProducts;// 附加产品

	public String shoppingId;
	public String shoppingDesc; // 购物点描述

	public String groupId; // 分组号
	public String recommendFlag;
	public String mainProducts;// 主要产品

	public String distanceKM; // 距离公里

	public String visitTime; // 到访时间

	public String travelTime; // 游览时间

	public ProdRouteDetailShoppingList() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

}
