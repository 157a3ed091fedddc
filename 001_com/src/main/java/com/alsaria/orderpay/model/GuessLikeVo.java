/*
 * Describes one recommended product, with images, ids, names, type, sale and market prices kept as
 * strings, and a detail URL; being Serializable lets it be put in a Bundle or Intent.
 */
package com.alsaria.orderpay.model;

import java.io.Serializable;

public class GuessLikeVo implements Serializable{
    public String smallImage;// 图片
    public String productDestId;
    public String productId;
    public String productName;
    public String productType;
    public String suppGoodId;
    public String sellPrice;// 售价（起）
    public String marketPrice;//市场价
    public String nsDetailUrl;//详情页
    public String middleImage;

    public String branchType;
    public String routeDataFrom;
}
