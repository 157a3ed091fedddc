package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the computed one and
 * older serialized copies no longer read back.
 */
public class ProdRouteDetailScenicList implements Serializable {

	public String updateTime; // 修改时间

	public String scenicExplain;// 景点简介(1500字以内)

	public String groupId; // 分组号

	public String useTemplateFlag; // 是否需要模板标识

	public String travelTime; // 游览时间

	/**
	 * Distances and times are kept as Strings; parse them before any arithmetic and allow for null
	 * or empty.
	 */
	public String distanceKM; // 距离公里

	public String scenicDesc;// 描述

	public String visitTime; // 到访时间

	public String createTime; // 创建时间

	public String otherFeesTip;// 其他费用

	public String scenicId; // 景点ID

	public String templateText;// 模板实际内容

	public String briefExplain;// 景点简介

	public String logicRelateionName;// 和上一条数据逻辑关系名称

	public String currency;// 币种

	public String travelType; // 行程类型

	public String scenicNameId; // 景点行程id

	/**
	 * This relation points at the previous entry, so the order of entries in the enclosing list
	 * carries meaning.
	 */
	public String logicRelateion;// 和上一条数据逻辑关系

	public String templateCode;// 模板编号

	public String referencePrice;// 参考价

	public String scenicName; // 景点名称

	public ProdRouteDetailScenicList() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
