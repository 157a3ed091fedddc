/*
 * Serializable related-sale entry: a relation id and type, the related product and branch, a
 * category id and the goods offered under it.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;
import java.util.List;

public class SuppGoodsSaleReVo implements Serializable{

	/**
	 * 关联ID
	 */
	public String reId;
	/**
	 * 产品ID
	 */
	public String productId;
	public ProductBranchBaseVo reProductBranchBaseVo;
	
	/**
	 * 关联类型
	 */
	public String reType;
	
	/**
	 * 关联的分支
	 */
	public String reBranchId;
	
	/**
	 * 关联的产品
	 */
	public ProductVo reProduct;
	
	public List<GoodsBaseVo> goodsVOList;
	
	public Long categoryId;
}
