/*
 * Serializable description of one branch offered as a changed hotel: branch and goods IDs and
 * names, price and priceYuan as separate doubles, merchant id, a property list, and the day count
 * as text.
 */
package com.alsaria.resource.base;

import java.io.Serializable;
import java.util.List;

public class PreSellChangeHotel implements Serializable {

	/** 类枝编号**/
	public String productBranchId;

	/** 类枝名称**/
    public String branchName;

    /** 所属产品编号**/
    public String goodsId;

    /**所属产品名称**/
    public String goodsName;

    /** 类枝售卖价格**/
    public double price;

    /** 类枝售卖价格（元）**/
    public double priceYuan;

    /** 商家 id **/
    public int groupId;

    /** 属性列表**/
    public List<PreSellBranchPropVO> props;

    /** 包含天数**/
    public String days;
}
