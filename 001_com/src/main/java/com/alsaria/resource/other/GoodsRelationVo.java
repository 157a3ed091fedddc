/*
 * Links a main goods item to a secondary one, with its relation type, label and quantity cap, as
 * public fields.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;

public class GoodsRelationVo implements Serializable {
	

	/** 主商品id */
	public Long mainGoodsId;

	/** 从商品id */
	public String secGoodsId;

	/** 从商品关系类型 */
	public String relationType;

	/** 从商品关系类型名称 */
	public String relationTypeCnName;

	/** 关系id */
	public String relationId;

	/** 最大数量 */
	public int maxQuantity;

	/**
	 * Sets no field, so maxQuantity reads 0 until assigned. mainGoodsId is a Long, while
	 * secGoodsId is a String.
	 */
	public GoodsRelationVo() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
	
}
