/*
 * Serializable goods entry of a presale voucher: goods and category identity, three price figures
 * (non-presale, adult gap, child presale) and its ticket branch.
 */
package com.alsaria.android.pay.pbc.bean;

import java.io.Serializable;

public class PreSellStampGoods implements Serializable{

    /**
     * id
     */
    public String goodsId;
    /**
     * 商品名称
     */
    public String goodsName;
    /**
     * 品类id
     */
    public String categoryId;
    /**
     * 品类code
     */
    public String categoryCode;
    /**
     * 非预售价
     */
    public double auditPrice;
    /**
     * 成人差价
     */
    public double gapPrice;
    /**
     * 儿童预售价
     */
    public double childPrice;
    /**
     * 票种id
     */
    public String productBranchId;
    /**
     * 票种名称
     */
    public String branchName;
}
