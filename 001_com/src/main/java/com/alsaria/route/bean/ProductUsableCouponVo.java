package com.alsaria.route.bean;

import java.util.List;

/**
 * Not Serializable. received is a 0/1 int, not a boolean.
 */
public class ProductUsableCouponVo {

    public int received;//0：没有领取 or 1：已经领取
    public List<String> validGoodIds;//有效商品ID
    public String hongBaoUrl;//红包链接
    public int totalCount;//可领红包总数

    public List<ProductTagModel> userCouponsProductResponse;



}
