/*
 * Serializable record of one branch property: its own ID, the standard property ID and name, the
 * value ID and the branch ID.
 */
package com.alsaria.resource.base;

import java.io.Serializable;

public class PreSellBranchPropVO implements Serializable {

	/** 商品属性ID **/
    public String productBranchPropId;

    /** 标准属性ID**/
    public String propId;

    /** 标准属性名称**/
    public String propName;

    /** 属性值ID**/
    public String propValue;

    /** 产品类枝SPUID**/
    public String productBranchId;
}
