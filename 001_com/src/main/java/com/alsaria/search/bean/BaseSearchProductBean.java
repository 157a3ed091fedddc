/*
 * Serializable product fields shared by inserted search products, all public and with no methods.
 * firstDistrictName alone starts as an empty string. The other strings and both arrays start as
 * null, and starNum starts at 0.
 */
package com.alsaria.search.bean;

import java.io.Serializable;

/**
 * 插入的搜索产品基类
 */
public class BaseSearchProductBean implements Serializable {
    public String productId;
    public String productName;
    public String imageUrl;
    public String categoryId;
    public String productType;
    public String categoryName;
    public String firstDistrictName = "";//产品主目的地点
    public String sellPrice;
    public String nsDetailUrl;
    public String h5Url;
    public boolean promotionFlag;
    public String[] tagNames;
    public String[] subjectNames;
    public boolean mobileRebateFlag;
    public boolean todayOrderableFlag;
    public String starLevel;
    public int starNum;
}
