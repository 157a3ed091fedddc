/*
 * Serializable notice entry for a product: a code, the product id, a type name and its text.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class ListNotice implements Serializable {

	/**
     * 编号
     */
    public String code;
    
    /**
     * 产品ID
     */
    public String productId;
    /**
     * 类型
     */
    public String name;
    /**
     * 内容
     */
    public String value;

}
