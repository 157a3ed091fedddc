/*
 * Describes one item within a package group. groupId links it to a group, objectType and priceType
 * are codes kept as strings, and three lists hold the matching products, product branches or
 * goods. The nested enums turn such codes into display names through static getCnName lookups,
 * which return the input unchanged when no constant matches.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;
import java.util.List;

/* 描述：商品信息表 */
public class ClientProdPackageDetailVo implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds; changing it
	 * makes earlier serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -6744533677011667144L;

	private String detailId;

	private String groupId;

	private String objectType;

	private String objectId;

	private String priceType;

	/**
	 * price and packageCount are kept as strings, so any numeric check or parsing is left to the
	 * reader.
	 */
	private String price;
	
	private String packageCount;
	
	private String groupType;
	
	/**
	 * productList, productBranchList and suppGoodsList are independent; nothing here picks one by
	 * objectType or checks that the others are empty.
	 */
	private List<ClientProductBaseVo> productList;
	
	private List<ClientProductBranchBaseVo> productBranchList;

	private List<ClientGoodsBaseVo> suppGoodsList;
	
	public enum OBJECT_TYPE_DESC {

		PROD_PROCUT("产品"), PROD_BRANCH("产品规格"), SUPP_GOODS("商品");

		private String cnName;

		/**
		 * Compares each constant name with the argument, case-sensitively. For example,
		 * "SUPP_GOODS" yields that constant's label, while "supp_goods" or an unknown code comes
		 * back unchanged; null matches nothing and returns null.
		 */
		public static String getCnName(String objectType) {
			for (OBJECT_TYPE_DESC o : OBJECT_TYPE_DESC.values()) {
				if (o.getCode().equals(objectType)) {
					return o.getCnName();
				}
			}
			return objectType;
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

		/**
		 * Returns the constant name, the same value as getCode.
		 */
		public String toString() {
			return this.name();
		}
	}

	public enum PRICE_TYPE {

		FIXED_PRICE("固定价"), RATE_PRICE("比例加价"), FIXED_ADD_PRICE("固定加价");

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
		 * Same lookup as OBJECT_TYPE_DESC.getCnName: a matching code such as "RATE_PRICE" gives
		 * its label, and anything else, including null, is returned as passed.
		 */
		public static String getCnName(String priceType) {
			for (PRICE_TYPE p : PRICE_TYPE.values()) {
				if (p.getCode().equals(priceType)) {
					return p.getCnName();
				}
			}
			return priceType;
		}

		public String toString() {
			return this.name();
		}
	}

	public String getDetailId() {
		return detailId;
	}

	public void setDetailId(String detailId) {
		this.detailId = detailId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getObjectType() {
		return objectType;
	}

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public String getObjectId() {
		return objectId;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public String getPriceType() {
		return priceType;
	}

	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPackageCount() {
		return packageCount;
	}

	public void setPackageCount(String packageCount) {
		this.packageCount = packageCount;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public List<ClientProductBaseVo> getProductList() {
		return productList;
	}

	public void setProductList(List<ClientProductBaseVo> productList) {
		this.productList = productList;
	}

	public List<ClientProductBranchBaseVo> getProductBranchList() {
		return productBranchList;
	}

	public void setProductBranchList(
			List<ClientProductBranchBaseVo> productBranchList) {
		this.productBranchList = productBranchList;
	}

	public List<ClientGoodsBaseVo> getSuppGoodsList() {
		return suppGoodsList;
	}

	public void setSuppGoodsList(List<ClientGoodsBaseVo> suppGoodsList) {
		this.suppGoodsList = suppGoodsList;
	}

	
}
