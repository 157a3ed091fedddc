/*
 * Describes one package detail entry: the object it refers to, supplier goods, product, group and
 * price fields, and a list of product branches. The three lookup methods share one pattern: they
 * read the first branch in productBranchList and then the first entry of recommendBaseVoList when
 * categoryId is 0, or of goodsBaseVoList otherwise. When any list on that path is null or empty,
 * they return an empty string. getSuppGoodsId first returns the suppGoodsId field itself if it is
 * non-empty. Two nested enums map type codes to display names.
 */
package com.tellevio.android.holiday.model.v6;

import com.brinorex.AntilazyLoad;
import com.alsaria.base.bean.GoodsBaseVo;
import com.alsaria.base.bean.GoodsRelationVo;
import com.alsaria.base.bean.ProductBranchBaseVo;
import com.alsaria.base.bean.ProductVo;
import com.alsaria.base.util.ClassVerifier;
import com.alsaria.android.foundation.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class ProdPackageDetailVo implements Serializable{

	/**
	 * Explicit serial version; changing it stops earlier serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 8970573879113069556L;

	public Long objectId;
	public String objectType;
	public String tourUrl;
	public GoodsRelationVo goodsRelationVo;
	
	public String  itemRelationvo;
	public boolean isShowTitle;
	public boolean isLast;
	public List<GoodsBaseVo> suppGoodsList; 		//商品列表 
	public ProductVo productVo;						//产品VO
	public Long groupId;							//所属的group
	public Long detailId;	
	public Long packageCount;						//默认数量，客人人数
	public String priceType;						//价格策略
	public double price; 							//成本价
	public double operationPrice;					//运营价
	
	public String suppGoodsId;						//商品id
	public List<ProductBranchBaseVo> productBranchList; //产品类型
	public Long categoryId;
	public Long categoryIdApp;
	public String groupType;
	
	public ProdPackageDetailVo(){
		if (ClassVerifier.PREVENT_VERIFY) {
			System.out.println(AntilazyLoad.class);
		}
	}
	
	/**
	 * Shortcut for categoryId 0: without its own suppGoodsId it falls back to the first
	 * recommended entry, not the first goods entry.
	 */
	public String getSuppGoodsId() {
		return getSuppGoodsId(0);
	}
	/*
	 * 返回suppGoodsId
	 */
	public String getSuppGoodsId(int categoryId) {

		// The empty string is returned only when the lookup path fails; if the chosen entry's
		// suppGoodsId is null, null is returned instead.
		String resultStr = "";
		// A non-empty own suppGoodsId wins, whatever categoryId is passed.
		if(!StringUtils.isEmpty(suppGoodsId)){
			return suppGoodsId;
		}
		
		//第2结构类型是推荐, 确定
		if(categoryId == 0){
			// categoryId 0 selects recommendBaseVoList; for example, with no own id, one branch
			// and recommended entries [A, B], getSuppGoodsId(0) returns A's suppGoodsId and
			// ignores B.
			if(productBranchList !=null && productBranchList.size()>0
			   ){
				if(productBranchList.get(0).recommendBaseVoList !=null && 
				   productBranchList.get(0).recommendBaseVoList.size()>0){
					resultStr = productBranchList.get(0).recommendBaseVoList.get(0).suppGoodsId;
				}
			}
		}
		else{
			// Any non-zero categoryId, negative included, reads goodsBaseVoList instead, and again
			// only index 0 of each list is consulted.
			if(productBranchList !=null && productBranchList.size()>0
					){
					if(productBranchList.get(0).goodsBaseVoList !=null && 
					   productBranchList.get(0).goodsBaseVoList.size()>0){
						resultStr = productBranchList.get(0).goodsBaseVoList.get(0).suppGoodsId;
					}
				}
		}

		return resultStr;
	}
	/**
	 * 返回productId
	 * @param categoryId
	 * @return
	 */
	public String getProductId(int categoryId){

		// Unlike getSuppGoodsId, there is no own field to check first; the result comes only from
		// the first entry of the chosen list, or stays empty.
		String resultId = "";
		//第2结构类型是推荐, 确定
		if(categoryId==0){
			if(productBranchList !=null && productBranchList.size()>0
					){
					if(productBranchList.get(0).recommendBaseVoList !=null && 
						productBranchList.get(0).recommendBaseVoList.size()>0){
						resultId=productBranchList.get(0).recommendBaseVoList.get(0).productId;
					}
				}
		}
		else{
			if(productBranchList !=null && productBranchList.size()>0
					){
					if(productBranchList.get(0).goodsBaseVoList !=null && 
							productBranchList.get(0).goodsBaseVoList.size()>0){
						resultId=productBranchList.get(0).goodsBaseVoList.get(0).productId;
					}
				}

		}

		return resultId;
		
	}
	
	/**
	 * 返回product_branch_id
	 * @param categoryId
	 * @return
	 */
	public String getProductBranchId(int categoryId){

		// Uses the same selection as getProductId, so calls with the same categoryId read the same
		// entry and the returned ids belong to one record.
		String resultId = "";
		//第2结构类型是推荐, 确定
		if(categoryId==0){
			if(productBranchList !=null && productBranchList.size()>0
					){
					if(productBranchList.get(0).recommendBaseVoList !=null && 
						productBranchList.get(0).recommendBaseVoList.size()>0){
						resultId=productBranchList.get(0).recommendBaseVoList.get(0).productBranchId;
					}
				}
		}
		else{
			if(productBranchList !=null && productBranchList.size()>0
					){
					if(productBranchList.get(0).goodsBaseVoList !=null && 
							productBranchList.get(0).goodsBaseVoList.size()>0){
						resultId=productBranchList.get(0).goodsBaseVoList.get(0).productBranchId;
					}
				}
			
		}
		
		return resultId;
		
	}


	/**
	 * Maps object type codes to display names; the code is the constant's own name, so getCode and
	 * toString both return text such as PROD_BRANCH.
	 */
	public enum OBJECT_TYPE_DESC{
		PROD_PROCUT("产品"),
		PROD_BRANCH("产品规格"),
		SUPP_GOODS("商品");

		private String cnName;

		/**
		 * Linear search by code: an unknown name comes back unchanged, so getCnName("OTHER") gives
		 * "OTHER", and null also comes back as null because equals(null) is false.
		 */
		public static String getCnName(String name) {
			for(OBJECT_TYPE_DESC desc: values()) {
				if(desc.getCode().equals(name)) {
					return desc.getCnName();
				}
			}
			return name;
		}

		private OBJECT_TYPE_DESC(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}

	/**
	 * Price strategy codes with display names, following the same code-equals-name scheme as
	 * OBJECT_TYPE_DESC.
	 */
	public enum PRICE_TYPE{
		FIXED_PRICE("固定价"),
		RATE_PRICE("比例加价"),
		FIXED_ADD_PRICE("固定加价");

		private String cnName;

		private PRICE_TYPE(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		/**
		 * Same fallback: a name that matches no constant, including null, is returned unchanged.
		 */
		public static String getCnName(String name) {
			for (PRICE_TYPE value : values()) {
				if(value.getCode().equals(name)) {
					return value.getCnName();
				}
			}
			return name;
		}

		@Override
		public String toString() {
			return this.name();
		}
	}

	
}
