/*
 * Serializable data holder for one supplier, with public mutable fields and no behaviour of its
 * own. The fields cover identity, classification, region, contact details and several flag
 * strings. A supplier can refer to its parent by id (fatherId) and also hold the parent as a
 * nested ShipSuppSupplier, so instances can form a chain.
 */
package com.alsaria.ship.bean;

import java.io.Serializable;

/**
 * 供应商信息
 */
public class ShipSuppSupplier implements Serializable {
    
    /**
     * Fixed stream version for Java serialization. Keep it unchanged unless the field layout
     * changes in a way that older stored or sent instances cannot be read.
     */
    private static final long serialVersionUID = 1L;
    
    /** 供应商ID	 */
    public Long supplierId;
    
    /** 供应商名称	 */
    public String supplierName;
    
    /** 供应商类型	 */
    public String supplierType;
    
    /** 资质类型	 */
    public String qualifyType;
    
    /** 供应商级别	 */
    public String supplierLevelType;
    
    /** 供应商采购类型	 */
    public String supplierPurchaseType;
    
    /** 供应商所在行政区	 */
    public String supplierDistrict;
    
    /** 供应商所在行政区ID	 */
    public Long districtId;
    
    /** 父供应商ID	 */
    public Long fatherId;
    
    /**
     * This is a plain string kept alongside fatherId and parentSupplier. Nothing in this class
     * keeps the three in step.
     */
    public String fatherSupplier;

    /** 父供应商	 */
    public ShipSuppSupplier parentSupplier;
    
    public String notInTimeFlag;
    
    /** 是否为分公司	 */
    public String subsidiaryFlag;
    
    public String site;
    
    /** 法定代表人	 */
    public String legalRep;
    
    /** 供应商地址	 */
    public String address;
    
    /** 邮政编码	 */
    public String zip;
    
    /** 联系电话	 */
    public String tel;
    
    /** 传真	 */
    public String fax;
    
    public String permit;
    
    public String cancelFlag;
    
    public String apiFlag;
    
    /**电话*/
    public String supplierTel;

}
