/*
 * Describes a package group for a product: identifiers, a group type, a select type and a date
 * type stored as code strings, and the list of package details in the group. Three nested enums
 * map those codes to display labels through static getCnName lookups, which fall back to returning
 * the code itself.
 */
package com.alsaria.base.bean.ticket;

import java.io.Serializable;
import java.util.List;

/* 描述：打包分组信息 */
public class ClientProdPackageGroupVo implements Serializable {
	private static final long serialVersionUID = -2237063052153722326L;

	public enum GROUPTYPE {

		/**
		 * Codes are the constant names exactly as spelled, so a lookup must pass "TRANSPROT" and
		 * "LINE_TICKET" verbatim to find their labels.
		 */
		UPDATE("升级"), CHANGE("可换"), HOTEL("酒店"), TRANSPROT("交通"), LINE_TICKET(
				"线路门票"), TICKET("门票"), LINE("线路");

		private String cnName;

		/**
		 * Linear scan over the seven constants: an exact, case-sensitive match returns the label,
		 * and otherwise the argument, including null, comes back unchanged.
		 */
		public static String getCnName(String groupType) {
			for (GROUPTYPE g : GROUPTYPE.values()) {
				if (g.getCode().equals(groupType)) {
					return g.getCnName();
				}
			}
			return groupType;
		}

		private GROUPTYPE(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		public String toString() {
			return this.name();
		}
	}

	public enum SELECTTYPE {

		ONE("单选"), MORE("多选"), NOLIMIT("无限制");

		private String cnName;

		/**
		 * Same fallback: "MORE" gives that constant's label, while "more" returns "more".
		 */
		public static String getCnName(String selectType) {
			for (SELECTTYPE s : SELECTTYPE.values()) {
				if (s.getCode().equals(selectType)) {
					return s.getCnName();
				}
			}
			return selectType;
		}

		private SELECTTYPE(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		public String toString() {
			return this.name();
		}
	}

	public enum DATETYPE {

		NODATESELECT("指定日期，不可选"),NODATERANGESELECT(
				"区间日期，不可选"),DATERANGESELECT(
						"区间日期，可选");

		private String cnName;

		/**
		 * The parameter is named selectType but is matched against DATETYPE codes only.
		 */
		public static String getCnName(String selectType) {
			for (DATETYPE s : DATETYPE.values()) {
				if (s.getCode().equals(selectType)) {
					return s.getCnName();
				}
			}
			return selectType;
		}

		private DATETYPE(String cnName) {
			this.cnName = cnName;
		}

		public String getCode() {
			return this.name();
		}

		public String getCnName() {
			return cnName;
		}

		public String toString() {
			return this.name();
		}
	}
	private String groupId;

	private String productId;

	private String categoryId;

	private String groupType;
	
	private String groupName;
	
	/**
	 * selectType and dateType hold codes as strings; no check ties them to the SELECTTYPE or
	 * DATETYPE constants, so unknown codes are stored as given.
	 */
	private String selectType;
	
	private String dateType;
	
	/**
	 * Each detail carries its own groupId; nothing here checks that it equals this group's
	 * groupId.
	 */
	private List<ClientProdPackageDetailVo> prodPackageDetails;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getGroupType() {
		return groupType;
	}

	public void setGroupType(String groupType) {
		this.groupType = groupType;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public String getDateType() {
		return dateType;
	}

	public void setDateType(String dateType) {
		this.dateType = dateType;
	}

	public List<ClientProdPackageDetailVo> getProdPackageDetails() {
		return prodPackageDetails;
	}

	public void setProdPackageDetails(
			List<ClientProdPackageDetailVo> prodPackageDetails) {
		this.prodPackageDetails = prodPackageDetails;
	}



	
}
