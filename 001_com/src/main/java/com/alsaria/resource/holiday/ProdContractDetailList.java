/*
 * One contract clause item of a product, with id, productId, type, name, address, content and
 * stay, all public Strings. It has no explicit serialVersionUID, so the JVM derives one from the
 * class shape.
 */
package com.alsaria.resource.holiday;

import java.io.Serializable;

public class ProdContractDetailList implements Serializable{

    /**
     * 条目主键
     */
    public String detailId;


    /**
     * 产品id
     */
    public String productId;
	
    /**
     * 条目类型
     */
    public String detailType;

    /**
     * 条目名称
     */
    public String detailName;

    /**
     * 地址
     */
    public String address;
    
    /**
     * 条目内容
     */
    public String detailValue;
    
    /**
     * 停留
     */
    public String stay;
}
