package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Identifies the product bound to a stamp: category and subcategory, manager, department, product
 * id and name, and an effective date range held as a PreSellStampDuration.
 */
public class PreSellStampProduct  implements Serializable {
    public String categoryId;
    public String categoryCode;
    public String categoryName;
    public String subCategoryId;
    public String managerId;
    public String managerName;
    public String departId;
    public String productId;
    public String productName;
    public PreSellStampDuration effectDuration;
}
