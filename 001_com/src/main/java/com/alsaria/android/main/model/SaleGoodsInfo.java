/*
 * Plain holder for one sale item: display fields, flash-sale start and end strings, and
 * identifiers kept as strings.
 */
package com.alsaria.android.main.model;

public class SaleGoodsInfo {

    public String name;
    public String price;
    public String imgUrl;
    public String url;
    public String type;
    public String seckillStart;
    public String seckillEnd;
    public String platform;
    public String fromPlaceId;
    public String productType;
    public String productId;
}
