/*
 * Serializable contract detail row for a product: an id, a type string naming the section, its
 * name and text, plus stay and other notes and an address.
 */
package com.tellevio.android.holiday.model.v6;

import java.io.Serializable;

public class ProdContractDetailList implements Serializable {
	/**
     * 详情ID
     */
    public String detailId;
    /**
     * 产品ID
     */
    public String productId;
    /**
     * 详情类型[]集合，对应type机值Annex（附件）ContactDesc（联系说明）Fitness（体格要求）Cost（费用说明）
     */
    public String detailType;
    /**
     * 详情名称
     */
    public String detailName;
    /**
     * 留宿说明
     */
    public String stay;
    /**
     * 其他迁程说明
     */
    public String other过程中;
    /**
     * 详情内容
     */
    public String detailValue;
    
    public String address;

}
