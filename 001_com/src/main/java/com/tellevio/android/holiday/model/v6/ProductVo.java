/*
 * Serializable summary of a related product: its id, name and base adult and child counts, both 0
 * until set.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class ProductVo implements Serializable {
	/**
     * 关联产品ID
     */
    public String productId;
    /**
     * 名称
     */
    public String productName;
    /**
     * 基础成人数量
     */
    public int baseAdultQuantity;
    /**
     * 基础儿童数量
     */
    public int baseChildQuantity;
    
}
