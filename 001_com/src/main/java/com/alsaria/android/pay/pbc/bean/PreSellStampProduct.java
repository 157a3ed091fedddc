/*
 * Presale voucher product with identity, validity window, category and manager data; unlike its
 * sibling beans it does not implement Serializable.
 */
package com.alsaria.android.pay.pbc.bean;

public class PreSellStampProduct {
    /**
     * 商品id
     */
    public String productId;
    /**
     * 产品名称
     */
    public String productName;
    /**
     * 预售券开始时间到结束时间
     */
    public PreSellStampDuration effectDuration;
    /**
     * 品类id
     */
    public String categoryId;
    /**
     * 品类code
     */
    public String categoryCode;
    /**
     * Sub-category id, kept next to the category id and code.
     */
    public String subCategoryId;
    /**
     * 产品经理
     */
    public String managerId;
    public String managerName;
    public String departId;
    public String categoryName;
}
