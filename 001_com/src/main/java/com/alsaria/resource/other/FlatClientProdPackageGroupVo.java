/*
 * Holds one flattened row of a product packaging group as a serializable bean, putting group,
 * detail, product-branch and goods values side by side on a single object. Every field is read and
 * written only through its own getter and setter. No setter derives or checks another field, so
 * callers must keep related pairs consistent themselves, such as price with priceYuan or
 * cancelFlag with isCancel. Several fields hold codes as plain strings, and the nested enums turn
 * such a code into its Chinese label through their static getCnName. Per-date prices for the
 * recommended list are stored in datePrices as DatePrice objects.
 */
package com.alsaria.resource.other;

import com.alsaria.base.util.ClassVerifier;
import com.alsaria.resource.client.ClientRouteProductVo;

import java.io.Serializable;
import java.util.List;

public class FlatClientProdPackageGroupVo implements Serializable {
	/**
	 * The serial version is fixed by hand. Changing it makes standard Java deserialization reject
	 * instances written with the old value, throwing InvalidClassException.
	 */
	private static final long serialVersionUID = -2237063052153722326L;
	/**
	 * This class stores the object by reference and passes it through its getter and setter;
	 * nothing here reads it.
	 */
	private ClientRouteProductVo.ClientProdTrafficVo clientProdTrafficVo;
	
	/**
	 * Stored as a free string that nothing here checks against AddtionRelationType. That enum also
	 * has a DEFAULT constant besides the three codes listed.
	 */
	private String addtionRelationType;//附加关系  OPTIONAL：任选   OPTION：可选    AMOUNT：等量
	
	private String ticketType;
	private Long groupId;;//商品打包组ID
	private Long productId;//商品打包商品ID
	private Long categoryId;//本品的categoryId
		
	/**
	 * Primitive, so it reads false until setEntityFlag(true) is called.
	 */
	private boolean entityFlag;//true的时候表示一个具体的实例
	private String groupType;//打包组类型，见GROUPTYPE
	private String groupName;//打包组名称
	private String selectType;//ONE:单选 		NOLIMIT:无限制     MORE:多选
	
	private String dateType;//详见DATETYPE
	private Long detailId;//打包商品详情ID
	private Long detailGroupId;//打包组具体关系id
	private String detailGroupType;//打包组具体关系类型
	
	private String objectType;//关联类型
	private Long objectId;//关联ID
	private String priceType;//结算定价类型
	/**
	 * Kept apart from priceYuan. setPrice does not update priceYuan and setPriceYuan does not
	 * update price, so whoever fills one must also fill the other.
	 */
	private Long price;//结算定价
	private Double priceYuan;//结算定价，元
	private Long packageCount;//价格份数
	/**
	 * Null until setDatePrices is called. The setter stores the caller's list itself, so later
	 * changes the caller makes to that list show through getDatePrices.
	 */
	private List<DatePrice> datePrices;//推荐列表日期价格
	
	/**
	 * 打包组类型
	 */
	public enum GROUPTYPE {
		/**
		 * Each constant's code is its name(), and its label is the string passed here. getCode and
		 * toString both return the name, so "" + HOTEL yields "HOTEL".
		 */
		UPDATE("升级"),
		CHANGE("可换"),
		HOTEL("酒店"),
		TRANSPROT("交通"),
		LINE_TICKET("线路门票"),
		TICKET("门票"),
		LINE("线路"),
		;
		/**
		 * Set once by the constructor and given no setter, so labels stay fixed for the life of
		 * the process.
		 */
		private String cnName;
		
		/**
		 * 按编码取中文名，没有对应的编码时原样返回
		 */
		public static String getCnName(String code){
			// Starts from the input, so an unmatched code is returned unchanged.
			// getCnName("HOTEL") returns the HOTEL label, while getCnName("hotel") returns "hotel"
			// because the match is case-sensitive. The code must be spelled exactly as the
			// constant is declared.
			String cnName=code;
			for(GROUPTYPE gt:GROUPTYPE.values()){
				// The test runs as constantCode.equals(code), so a null code matches nothing and
				// the method returns null instead of throwing. break stops at the first hit, and
				// since constant names are unique at most one can match.
				if(gt.getCode().equals(code)) {cnName=gt.getCnName();break;}
			}
			return cnName;
		}
		
		private GROUPTYPE(String cnName){
			this.cnName=cnName;
		}
		
		public String getCode(){return this.name();}
		public String getCnName(){return this.cnName;}		
		public String toString(){return this.name();}
	}
	
	/**
	 * 一个打包组里面几个组合项目的选择模式，目前有：单选，多选，无限制
	 *
	 */
	public enum SELECTTYPE {
		ONE("单选"),
		MORE("多选"),
		NOLIMIT("无限制"),
		;
		private String cnName;
		
		/**
		 * 按编码取中文名，没有对应的编码时原样返回
		 */
		public static String getCnName(String code){
			// Same lookup as GROUPTYPE.getCnName. getCnName("ONE") gives the ONE label, any other
			// string comes back as passed, and null returns null.
			String cnName=code;
			for(SELECTTYPE st:SELECTTYPE.values()){
				if(st.getCode().equals(code)) {cnName=st.getCnName();break;}
			}
			return cnName;
		}
		
		private SELECTTYPE(String cnName){
			this.cnName=cnName;
		}
		
		public String getCode(){return this.name();}
		public String getCnName(){return this.cnName;}		
		public String toString(){return this.name();}
	}
	
	/**
	 * 一个打包组合的从属组合项目的设定日期模式，目前有：指定日期不可选，区间日期不可选，区间日期可选
	 *
	 */
	public enum DATETYPE {
		NODATESELECT("指定日期，不可选"),
		NODATERANGESELECT("区间日期，不可选"),
		DATERANGESELECT("区间日期，可选"),
		;
		private String cnName;
		
		/**
		 * 按编码取中文名，没有对应的编码时原样返回
		 */
		public static String getCnName(String code){
			// Same lookup again. getCnName("DATERANGESELECT") gives that constant's label, and
			// unmatched input, null included, is returned as passed.
			String cnName=code;
			for(DATETYPE dt:DATETYPE.values()){
				if(dt.getCode().equals(code)) {cnName=dt.getCnName();break;}
			}
			return cnName;
		}
		
		private DATETYPE(String cnName){
			this.cnName=cnName;
		}
		
		public String getCode(){return this.name();}
		public String getCnName(){return this.cnName;}		
		public String toString(){return this.name();}
	}
	
	/**
	 * 附加关系类型
	 *
	 */
	public enum AddtionRelationType {
		/**
		 * For each of the four constants, key equals the constant name, so valueOf(getKey()) finds
		 * the same constant again. value holds the Chinese label.
		 */
		DEFAULT("DEFAULT", "请选择"),
		OPTIONAL("OPTIONAL", "任选"),
		OPTION("OPTION", "可选"),
		AMOUNT("AMOUNT", "等量");
		/**
		 * Unlike the label fields above, key and value have public setters. Enum constants are
		 * single process-wide instances, so calling setKey or setValue on one changes it for every
		 * caller.
		 */
		private String key;
		private String value;
		/**
		 * A constant declared without arguments would get a null key and value through this
		 * constructor.
		 */
		AddtionRelationType(){}
		AddtionRelationType(String key, String value){
			this.key = key;
			this.value = value;
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		
	}
	/**
	 * 主规格商品，打包商品，附加商品
	 *
	 */
	public enum ItemRelationVo {
		/**
		 * Same key/value layout as AddtionRelationType: key equals the constant name, and the
		 * setters change the shared constant for every caller.
		 */
		MAIN("MAIN","主规格商品"),
		PACK("PACK","打包商品"),
		ADDITION("ADDITION","附加商品"), 
		;
		
		private String key;
		private String value;
		ItemRelationVo() {
			
		}
		ItemRelationVo(String key, String value) {
			this.key = key;
			this.value = value;
		}
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
	}

	/**
	 * Holds the relation as a plain string. Nothing here ties it to the ItemRelationVo enum, so a
	 * value set here is not checked against MAIN, PACK or ADDITION.
	 */
	private String itemRelationVo;
	/**
	 * Subclasses and classes in this package can reach the protected fields below directly,
	 * bypassing their setters.
	 */
	protected Long productBranchId;
	protected Long branchId;
	/**
	 * 商品打包productId
	 */
	protected Long productBranchProductId;
	/**
	 * 商品打包名称
	 */
	protected String branchName;
	/**
	 * Separate from cancelFlag and isCancel; no setter copies one of them into another.
	 */
	protected String productBranchCancelFlag;
	protected String saleFlag;
	protected Long recommendLevel;
	protected Long maxVisitor;
	private String productName;
	
	private Long productBranchCategoryId;//具体商品的ProductBranch的categoryId
	private String categoryName;//商品的branch品类名称
	protected Long suppGoodsId;
	protected Long goodsProductId;
	protected Long goodsProductBranchId;
	protected String goodsName;
	protected String payTarget;
	protected Long certValidDay;
	protected Long adult;
	protected Long child;
	protected String cancelFlag;
	/**
	 * Primitive, false until set. setCancel changes only this field and leaves cancelFlag as it
	 * was.
	 */
	protected boolean isCancel;
	protected String onlineFlag;
	/**
	 * Independent of onlineFlag in the same way: setOnline leaves onlineFlag untouched, and this
	 * field reads false until set.
	 */
	protected boolean isOnline;//goods是否上线
	protected String goodsDesc;
	protected String alsariaFlag;
	protected String distributeFlag;
	protected Long minStayDay;
	protected Long maxStayDay;
	protected Long minQuantity;
	protected Long maxQuantity;
	
	protected String goodsBranchName;
	protected Long supplierId;
	protected Long mobileRebate;
	/**
	 * Kept apart from mobileRebate in the same way as priceYuan is kept apart from price; neither
	 * setter converts into the other.
	 */
	protected Double mobileRebateYuan;
	protected String goodsType;//goods的商品类型
	
	protected String faxFlag;
	protected String currencyType;//货币类型
	protected String goodsPriceType;//商品价格类型
	
	/**
	 * Non-static inner class, so each DatePrice holds a hidden reference to its enclosing
	 * FlatClientProdPackageGroupVo. It must be created as outer.new DatePrice(), and serializing
	 * it also writes that enclosing object. It declares no serialVersionUID, so the JVM computes
	 * one from the class's shape. Its price is a String, whereas the outer price is a Long.
	 */
	public class DatePrice implements Serializable{
 
		/**
		 * 商品ID
		 */
		private String goodsId;
		/**
		 * 价格
		 */
		private String price;
		/*
		 * 价格，元
		 */
		private double priceYuan;
		/**
		 * 游玩日期
		 */
		private String visitDate;
		/**
		 * 游玩日期文字
		 */
		private String visitDateStr;
		public String getGoodsId() {
			return goodsId;
		}
		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}
		public String getPrice() {
			return price;
		}
		public void setPrice(String price) {
			this.price = price;
		}
		/**
		 * priceYuan is a primitive double, so this returns 0.0 until setPriceYuan is called. It is
		 * not derived from the String price.
		 */
		public double getPriceYuan() {
			return priceYuan;
		}
		public void setPriceYuan(double priceYuan) {
			this.priceYuan = priceYuan;
		}
		public String getVisitDate() {
			return visitDate;
		}
		public void setVisitDate(String visitDate) {
			this.visitDate = visitDate;
		}
		public String getVisitDateStr() {
			return visitDateStr;
		}
		public void setVisitDateStr(String visitDateStr) {
			this.visitDateStr = visitDateStr;
		}
	}
	
	/**
	 * Sets no field. Reference fields start null and booleans false until setters run.
	 */
	public FlatClientProdPackageGroupVo() {
		// 引用ClassVerifier，使其随本类加载
		if (ClassVerifier.PREVENT_VERIFY) {}
	}
	
	public String getAddtionRelationType() {
		return addtionRelationType;
	}
	public void setAddtionRelationType(String addtionRelationType) {
		this.addtionRelationType = addtionRelationType;
	}
	public String getTicketType() {
		return ticketType;
	}
	public void setTicketType(String ticketType) {
		this.ticketType = ticketType;
	}
	public Long getGroupId() {
		return groupId;
	}
	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}
	public Long getProductId() {
		return productId;
	}
	public void setProductId(Long productId) {
		this.productId = productId;
	}
	public Long getCategoryId() {
		return categoryId;
	}
	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}
	public boolean isEntityFlag() {
		return entityFlag;
	}
	public void setEntityFlag(boolean entityFlag) {
		this.entityFlag = entityFlag;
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
	public Long getDetailId() {
		return detailId;
	}
	public void setDetailId(Long detailId) {
		this.detailId = detailId;
	}
	public Long getDetailGroupId() {
		return detailGroupId;
	}
	public void setDetailGroupId(Long detailGroupId) {
		this.detailGroupId = detailGroupId;
	}
	public String getObjectType() {
		return objectType;
	}
	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}
	public Long getObjectId() {
		return objectId;
	}
	public void setObjectId(Long objectId) {
		this.objectId = objectId;
	}
	public String getPriceType() {
		return priceType;
	}
	public void setPriceType(String priceType) {
		this.priceType = priceType;
	}
	public Long getPrice() {
		return price;
	}
	public void setPrice(Long price) {
		this.price = price;
	}
	public Double getPriceYuan() {
		return priceYuan;
	}
	public void setPriceYuan(Double priceYuan) {
		this.priceYuan = priceYuan;
	}
	public Long getPackageCount() {
		return packageCount;
	}
	public void setPackageCount(Long packageCount) {
		this.packageCount = packageCount;
	}
	public String getDetailGroupType() {
		return detailGroupType;
	}
	public void setDetailGroupType(String detailGroupType) {
		this.detailGroupType = detailGroupType;
	}
	public Long getProductBranchId() {
		return productBranchId;
	}
	public void setProductBranchId(Long productBranchId) {
		this.productBranchId = productBranchId;
	}
	public Long getBranchId() {
		return branchId;
	}
	public void setBranchId(Long branchId) {
		this.branchId = branchId;
	}
	public Long getProductBranchProductId() {
		return productBranchProductId;
	}
	public void setProductBranchProductId(Long productBranchProductId) {
		this.productBranchProductId = productBranchProductId;
	}
	public String getBranchName() {
		return branchName;
	}
	public void setBranchName(String branchName) {
		this.branchName = branchName;
	}
	public String getProductBranchCancelFlag() {
		return productBranchCancelFlag;
	}
	public void setProductBranchCancelFlag(String productBranchCancelFlag) {
		this.productBranchCancelFlag = productBranchCancelFlag;
	}
	public String getSaleFlag() {
		return saleFlag;
	}
	public void setSaleFlag(String saleFlag) {
		this.saleFlag = saleFlag;
	}
	public Long getRecommendLevel() {
		return recommendLevel;
	}
	public void setRecommendLevel(Long recommendLevel) {
		this.recommendLevel = recommendLevel;
	}
	public Long getMaxVisitor() {
		return maxVisitor;
	}
	public void setMaxVisitor(Long maxVisitor) {
		this.maxVisitor = maxVisitor;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public Long getProductBranchCategoryId() {
		return productBranchCategoryId;
	}
	public void setProductBranchCategoryId(Long productBranchCategoryId) {
		this.productBranchCategoryId = productBranchCategoryId;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getItemRelationVo() {
		return itemRelationVo;
	}
	public void setItemRelationVo(String itemRelationVo) {
		this.itemRelationVo = itemRelationVo;
	}
	public Long getSuppGoodsId() {
		return suppGoodsId;
	}
	public void setSuppGoodsId(Long suppGoodsId) {
		this.suppGoodsId = suppGoodsId;
	}
	public Long getGoodsProductId() {
		return goodsProductId;
	}
	public void setGoodsProductId(Long goodsProductId) {
		this.goodsProductId = goodsProductId;
	}
	public Long getGoodsProductBranchId() {
		return goodsProductBranchId;
	}
	public void setGoodsProductBranchId(Long goodsProductBranchId) {
		this.goodsProductBranchId = goodsProductBranchId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getPayTarget() {
		return payTarget;
	}
	public void setPayTarget(String payTarget) {
		this.payTarget = payTarget;
	}
	public Long getCertValidDay() {
		return certValidDay;
	}
	public void setCertValidDay(Long certValidDay) {
		this.certValidDay = certValidDay;
	}
	public Long getAdult() {
		return adult;
	}
	public void setAdult(Long adult) {
		this.adult = adult;
	}
	public Long getChild() {
		return child;
	}
	public void setChild(Long child) {
		this.child = child;
	}
	public String getCancelFlag() {
		return cancelFlag;
	}
	public void setCancelFlag(String cancelFlag) {
		this.cancelFlag = cancelFlag;
	}
	/**
	 * Bean introspection names the isCancel/setCancel pair the property cancel, which is distinct
	 * from the cancelFlag property.
	 */
	public boolean isCancel() {
		return isCancel;
	}
	public void setCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}
	public String getOnlineFlag() {
		return onlineFlag;
	}
	public void setOnlineFlag(String onlineFlag) {
		this.onlineFlag = onlineFlag;
	}
	/**
	 * Introspection reads this pair as the property online, which is separate from onlineFlag.
	 */
	public boolean isOnline() {
		return isOnline;
	}
	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}
	public String getGoodsDesc() {
		return goodsDesc;
	}
	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}
	public String getAlsariaFlag() {
		return alsariaFlag;
	}
	public void setAlsariaFlag(String alsariaFlag) {
		this.alsariaFlag = alsariaFlag;
	}
	public String getDistributeFlag() {
		return distributeFlag;
	}
	public void setDistributeFlag(String distributeFlag) {
		this.distributeFlag = distributeFlag;
	}
	public Long getMinStayDay() {
		return minStayDay;
	}
	public void setMinStayDay(Long minStayDay) {
		this.minStayDay = minStayDay;
	}
	public Long getMaxStayDay() {
		return maxStayDay;
	}
	public void setMaxStayDay(Long maxStayDay) {
		this.maxStayDay = maxStayDay;
	}
	public Long getMinQuantity() {
		return minQuantity;
	}
	public void setMinQuantity(Long minQuantity) {
		this.minQuantity = minQuantity;
	}
	public Long getMaxQuantity() {
		return maxQuantity;
	}
	public void setMaxQuantity(Long maxQuantity) {
		this.maxQuantity = maxQuantity;
	}
	public String getGoodsBranchName() {
		return goodsBranchName;
	}
	public void setGoodsBranchName(String goodsBranchName) {
		this.goodsBranchName = goodsBranchName;
	}
	public Long getSupplierId() {
		return supplierId;
	}
	public void setSupplierId(Long supplierId) {
		this.supplierId = supplierId;
	}
	public Long getMobileRebate() {
		return mobileRebate;
	}
	public void setMobileRebate(Long mobileRebate) {
		this.mobileRebate = mobileRebate;
	}
	public Double getMobileRebateYuan() {
		return mobileRebateYuan;
	}
	public void setMobileRebateYuan(Double mobileRebateYuan) {
		this.mobileRebateYuan = mobileRebateYuan;
	}
	public String getGoodsType() {
		return goodsType;
	}
	public void setGoodsType(String goodsType) {
		this.goodsType = goodsType;
	}
	
	public String getFaxFlag() {
		return faxFlag;
	}
	public void setFaxFlag(String faxFlag) {
		this.faxFlag = faxFlag;
	}
	public String getCurrencyType() {
		return currencyType;
	}
	public void setCurrencyType(String currencyType) {
		this.currencyType = currencyType;
	}
	public String getGoodsPriceType() {
		return goodsPriceType;
	}
	public void setGoodsPriceType(String goodsPriceType) {
		this.goodsPriceType = goodsPriceType;
	}
	/**
	 * Static accessor that returns the fixed serial version constant. It belongs to the class, not
	 * to any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public ClientRouteProductVo.ClientProdTrafficVo getClientProdTrafficVo() {
		return clientProdTrafficVo;
	}
	public void setClientProdTrafficVo(ClientRouteProductVo.ClientProdTrafficVo clientProdTrafficVo) {
		this.clientProdTrafficVo = clientProdTrafficVo;
	}
	/**
	 * Returns the stored list itself, or null if it was never set. A caller that modifies the
	 * returned list modifies this object's data.
	 */
	public List<DatePrice> getDatePrices() {
		return datePrices;
	}
	public void setDatePrices(List<DatePrice> datePrices) {
		this.datePrices = datePrices;
	}

}
