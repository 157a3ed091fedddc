package com.alsaria.storage.model;

import java.io.Serializable;

/**
 * Lists one goods item of a stamp with its category, goods and branch ids and names, plus child,
 * gap and audit prices as doubles.
 */
public class PreSellStampGoods  implements Serializable {
    public String categoryId;
    public String categoryCode;
    public String goodsId;
    public String goodsName;
    public String productBranchId;
    public String branchName;
    public double childPrice;
    public double gapPrice;
    public double auditPrice;
}
