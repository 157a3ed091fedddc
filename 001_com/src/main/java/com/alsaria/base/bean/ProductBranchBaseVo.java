/*
 * Serializable holder for one product branch: its ids, name, visitor limit, category, lowest daily
 * price, goods and recommended goods lists, traffic data, and the price maps and quantity ranges
 * chosen for a selected date. All fields are public and set directly; the constructor assigns none
 * of them, so objects and lists start null and numbers zero until filled.
 */
package com.alsaria.base.bean;

import com.alsaria.resource.client.ClientRouteProductVo;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.util.ClassVerifier;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProductBranchBaseVo implements Serializable {

	public BranchItemBaseVo branchVo;

	public long branchId;

	public String productBranchId;

	public String branchName;

	public int maxVisitor;

	public long categoryId;

	public String projectTypeName;

	public String productId;

	public String productName;

	public double dailyLowestPriceYuan;

	public String chinesePrice;

	public List<GoodsBaseVo> goodsBaseVoList;

	public List<GoodsBaseVo> recommendBaseVoList;

	public ClientRouteProductVo.ClientProdTrafficVo clientProdTrafficVo;

	public String suppGoodsId;

	public Map<String, String> selectPriceMap;

	public String selectDate;

	public String selectQuantityRange;
	
	public List<Inner> productBranchPropList;
	
	/**
	 * Inner is not static, so each instance keeps a reference to its enclosing ProductBranchBaseVo
	 * and can only be created from one, as outer.new Inner().
	 */
	public class Inner implements Serializable{
		private static final long serialVersionUID = 1L;
		public String code;
		public String name;
		public String productBranchPropId;
		public String value;
		public String dictValue;
	}

	public Map<String, String> selectGapPriceMap;

	public String selectGapQuantityRange;

	public ProductBranchBaseVo() {
		// 引用 AntilazyLoad，防止类被预校验
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}

	/**
	 * Static nested class, so it needs no enclosing ProductBranchBaseVo and can be created on its
	 * own.
	 */
	public static class BranchItemBaseVo implements Serializable {

		public long branchId;

		public String branchName;

		public String branchCode;

		public long categoryId;

		public boolean attachBranchFlag;

	}
}
