package com.alsaria.resource.base;

import java.io.Serializable;

/**
 * Category fields are String IDs and codes. effectDuration is a nested PreSellStampDuration, so it
 * is serialized with this object and may be null.
 */
public class PreSellStampProduct implements Serializable {

	/** 绑定的商品ID**/
	public String productId;

	/** 下挂商品的名称**/
	public String productName;

	/**商品经理ID**/
	public String managerId;

	/**商品经理名称**/
	public String managerName;

    /**母产品类目 - 门票、酒店、交通等**/
    public String categoryId;

    /** 子产品类目 - 景点门票、交通门票等**/
    public String subCategoryId;


	/** 母产品类目名称**/
	public String categoryName;

	//母产品类目编码
	public String categoryCode;

	/**所属供应商id**/
	public String departId;

	/** 下挂商品生效时间**/
	public PreSellStampDuration effectDuration;

}
