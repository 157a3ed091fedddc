/*
 * One related-sale entry: type, category, product, related id and branch id, its goods list, and
 * the related product and branch as ProductVo and ProductBranchBaseVo.
 */
package com.alsaria.base.bean;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;

public class SuppGoodsSaleReVo implements Serializable {

	public String reType;

	public long categoryId;

	public String productId;

	public String reId;

	public String reBranchId;

	public List<GoodsBaseVo> goodsVOList;

	public ProductBranchBaseVo reProductBranchBaseVo;

	public ProductVo reProduct;

	public boolean cancelInsurance; // 用于表示不需要购买旅游保险

	public SuppGoodsSaleReVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
}
