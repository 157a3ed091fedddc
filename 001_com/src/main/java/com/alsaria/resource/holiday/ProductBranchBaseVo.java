/*
 * Describes one branch of a product: ids, name, traveler limit, lowest daily price in yuan,
 * selected date and quantity ranges, price maps, play choices, recommendations, traffic info and
 * branch properties. All fields are public. branchId, categoryId and branchName also appear in
 * branchVo, and each copy is set separately.
 */
package com.alsaria.resource.holiday;

import com.alsaria.resource.client.ClientRouteProductVo;
import com.alsaria.resource.other.GoodsBaseVo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ProductBranchBaseVo implements Serializable {

	public long branchId;
	public long categoryId;
	public String branchName;
	
	public String productId;
	public String productBranchId;
	public String suppGoodsId;
	
	public int maxVisitor;//最多出行人数
	public String projectTypeName;
	public double dailyLowestPriceYuan;
	public String chinesePrice;
	public String selectDate;
	public String selectQuantityRange;
	public String selectGapQuantityRange;
	
	public Map<String, String> selectPriceMap;//最低价(成人、儿童、房差)
	public Map<String, String> selectGapPriceMap;//房差价
	public List<GoodsBaseVo> goodsBaseVoList;//玩乐选择
	public List<GoodsBaseVo> recommendBaseVoList;//精品推荐
	
	public BranchItemBaseVo branchVo;
	public ClientRouteProductVo.ClientProdTrafficVo clientProdTrafficVo;//交通
	public String productName;
	
	public List<Inner> productBranchPropList;

	/**
	 * A non-static inner class, so each instance is created through an enclosing
	 * ProductBranchBaseVo and keeps a hidden reference to it.
	 */
	public class Inner implements Serializable {

		private static final long serialVersionUID = 1L;
		
		public String productBranchPropId;
		public String name;
		public String code;
		public String value;
		public String dictValue;
	}
	 
	/**
	 * Static nested, so it can be created without an outer instance.
	 */
	public static class BranchItemBaseVo implements Serializable{

		public long branchId;
		public long categoryId;
		public String branchName;
		public boolean attachBranchFlag;//附加子项
		public String branchCode;
	}
	
}
