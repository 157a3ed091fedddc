/*
 * Serializable product card for listings, with prices, rebate, rating and ids held as strings.
 * promotionTypes and tagNames start as null, unlike the string fields, so readers must check them
 * before iterating.
 */
package com.alsaria.travelnote.fuck.bean;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {
    private static final long serialVersionUID = 1L;
    // 返利
    public String cashBack = "0";
    // 品类名
    public String categoryName = "";
    // 评分
    public String commentAvg = "";
    // 商品图片
    public String imageThumb = "";
    // 市场价，原价，删除线
    public String marketPrice = "";
    public String orderId = "";
    public String productId = "";
    // 商品名称
    public String productName = "";
    // 品类名，产品类型
    public String productType = "";
    // 特价。。。
    public String promotionFlag = "";
    public List<String> promotionTypes = null;
    // 商品价格
    public String sellPrice = "";
    // 标签
    public List<String> tagNames = null;
    // 游玩天
    public String visitDays = "";
    public String categoryId = "";
    //目的地
    public String productDestId;
    
    

    
}
