/*
 * Plain, non-serializable holder of a product summary: name, category, inclusions, visit date,
 * night text, adult and child counts, combination quantity bounds, child sale flags, the
 * supplier-package flag and stock.
 */
package com.alsaria.route.bean;

public class ProductInfoModel {
    /**
     * 线路产品名
     */
    public String productName;
    public long bizCategoryId;
    /**
     * 包含
     */
    public String including;

    /**
     * 游玩时间
     */
    public String visitDate;

    /**
     * 获取几晚
     */
    public String dayNight;


    public int adultNum;
    public int childNum;
    public int baseAdultQuantity;//成人数量
    public int baseChildQuantity;//儿童数量
    public int productNum;
    public ClientQuantity clientQuantity;

    /**
     * 是否套餐
     */
    public boolean combHotelFlag;

    /**
     * 最多
     */
    public int combMaxQuantity;

    /**
     * 最少
     */
    public int combMinQuantity;


    public boolean isChildOnSaleFlag;
    public boolean suppChildOnSaleFlag;
    public boolean supplierPackage;//供应商打包商品标识
    public int stock;//商品库存


}
